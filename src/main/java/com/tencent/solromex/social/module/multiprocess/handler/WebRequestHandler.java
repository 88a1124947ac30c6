/*
 * Base class for inter-process calls whose input and output are JSON strings for web pages. onCall
 * takes the string stored under requestDataKey and hands it to the subclass's handle. Whatever
 * string comes back is wrapped under responseDataKey for the caller, which reads it with
 * getResponseString. The static builders produce the JSON reply strings that subclasses pass to
 * the listener, and the subclasses here send error results as a success reply carrying a nonzero
 * code.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

import org.jetbrains.annotations.NotNull;

public abstract class WebRequestHandler extends TNHInterProcessHandler {

    /**
     * Paired with createRequestBundle on the sending side.
     */
    public static String requestDataKey = "req_data";
    public static String responseDataKey = "rsp_data";

    @Override
    public void onCall(final long callId, Bundle data, final TNHAidlCallback callback) {

        // A subclass's onError becomes a responseError with no bundle, while any onSuccess string,
        // including error JSON, arrives as a successful call.
        handle(data.getString(requestDataKey), new IResultListener<String>() {

            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                Bundle rspBundle = createResponseBundle(response);
                responseSuccess(callId, callback, rspBundle);
            }

            @Override
            public void onError(int code, String msg) {
                responseError(callId, code, msg, callback, null);
            }
        });
    }

    /**
     * Implementations must call the listener, because onCall replies to the callback only from
     * inside it.
     */
    abstract void handle(String paramString, final IResultListener<String> listener);

    public static Bundle createRequestBundle(String paramString) {
        Bundle bundle = new Bundle();
        bundle.putString(requestDataKey, paramString);
        return bundle;
    }

    @NotNull
    public Bundle createResponseBundle(String responeString) {
        Bundle bundle = new Bundle();
        bundle.putString(responseDataKey, responeString);
        return bundle;
    }

    public static String getResponseString(Bundle rspBundle) {
        return rspBundle.getString(responseDataKey);
    }

    public static <T> String buildSuccessResponse(T result) {
        String rspString = WebProtoUtil.getRspString(0, result);
        // If serialization yields an empty string, the reply falls back to an error with code -10.
        if (TextUtils.isEmpty(rspString)) {
            rspString = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return rspString;
    }

    public static String buildErrorResponse(int code, String msg) {
        String rspString = WebProtoUtil.getRspErrorString(code, msg);
        if (TextUtils.isEmpty(rspString)) {
            rspString = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return rspString;
    }

    /**
     * Unlike buildSuccessResponse, this lets the caller set the code and message alongside the
     * data.
     */
    protected <T> String buildResponse(int errorCode, String errorMsg, T data) {
        String wrapStr = WebProtoUtil.getRspString(errorCode, errorMsg, data);
        if (TextUtils.isEmpty(wrapStr)) {
            wrapStr = WebProtoUtil.getRspErrorString(-10, "getRspString error");
        }
        return wrapStr;
    }

    protected void logResult(String methodName, String rsp) {
        Logger.i(TAG, methodName + " return:" + rsp);
    }

    /**
     * Illegal input, like other failures built with buildFailureResponse, carries code -1.
     */
    public static String buildIllegalParamResponse() {
        return  buildFailureResponse("illegal param");
    }

    public static String buildFailureResponse(String msg){
        return buildErrorResponse(-1, msg);
    }
}
