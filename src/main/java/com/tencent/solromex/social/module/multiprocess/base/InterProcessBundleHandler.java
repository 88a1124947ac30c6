/*
 * Carries calls between processes as Android Bundles: a request carries one string under
 * param_str, and a response object is serialized to bytes by SerializableUtil and stored under
 * response_bytes. parseResponse reverses createResponseBundle on the receiving side. The error
 * helpers pass through to the inherited responseError with a null final argument.
 */
package com.tencent.solromex.social.module.multiprocess.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

public abstract class InterProcessBundleHandler extends TNHInterProcessHandler {
    /**
     * Both keys are public, static and non-final, so a change made in one process must also be
     * made on the reading side, or lookups miss.
     */
    public static String paramStrKey = "param_str";
    public static String responseBytesKey = "response_bytes";

    public static Bundle createParamBundle(String paramString) {
        Bundle bundle = new Bundle();
        bundle.putString(paramStrKey, paramString);
        return bundle;
    }

    /**
     * The response must be something SerializableUtil can turn into bytes, since only the byte
     * array is put in the Bundle.
     */
    public <T> Bundle createResponseBundle(T response) {
        byte[] bytes = SerializableUtil.toByteArray(response);

        Bundle bundle = new Bundle();
        bundle.putByteArray(responseBytesKey, bytes);
        return bundle;
    }

    /**
     * T is inferred from the caller's assignment and is not checked here, so the caller must
     * expect the same type that createResponseBundle serialized. A Bundle without response_bytes
     * yields a null array from getByteArray.
     */
    public static <T> T parseResponse(Bundle responseBundle) {
        byte[] response = responseBundle.getByteArray(responseBytesKey);

        T response2 = SerializableUtil.toObject(response);

        return response2;
    }

    public void respondError(long requestId, int errCode, String errMsg, @NonNull TNHAidlCallback callback) {
        responseError(requestId, errCode, errMsg, callback, null);
    }

    public void respondIllegalParam(long requestId, @NonNull TNHAidlCallback callback) {
        // Illegal parameters are always reported with error code -1 and the fixed message "illegal
        // param".
        responseError(requestId, -1, "illegal param", callback, null);
    }
}
