/*
 * Sends a microphone on/off change for a user in a battle from another process to the main
 * process. requestModifyVoiceSwitch packs userId, battleId and micOpen into a bundle. onCall
 * unpacks the same three keys and issues the server request. The reply carries no data, only
 * success or error. The literal keys and the method name "cModifyVoiceSwitch" must match across
 * createRequestBundle, onCall and getMethodName.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.CModifyVoiceSwitchRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.CModifyVoiceSwitchRequestUtil;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

public class CModifyVoiceSwitchHandler extends TNHInterProcessHandler {

    public CModifyVoiceSwitchHandler() {
    }

    @Override
    public String getMethodName() {
        return "cModifyVoiceSwitch";
    }

    @Override
    public void onCall(final long callId, Bundle param, final TNHAidlCallback callback) {
        // Missing keys read as 0 from the bundle, so an incomplete request is sent with zeros
        // rather than rejected.
        long userId = param.getLong("userId");
        long battleId = param.getLong("battleId");
        // micOpen travels as an int, and this class passes it through without checking its range.
        int micOpenInt = param.getInt("micOpen");
        CModifyVoiceSwitchRequestUtil.CModifyVoiceSwitch(userId, battleId, micOpenInt, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((CModifyVoiceSwitchRequestBase.ResponseInfo) response);
            }

            public void handleResponse(CModifyVoiceSwitchRequestBase.ResponseInfo info) {
                // The server response is not forwarded, so on success the caller receives an empty
                // bundle.
                responseSuccess(callId, callback, new Bundle());
            }

            @Override
            public void onError(int code, String msg) {
                responseError(callId, code, msg, callback, new Bundle());
            }
        });
    }

    public static Bundle createRequestBundle(long userId, long battleId, int micOpenInt) {
        Bundle requestBundle = new Bundle();
        requestBundle.putLong("battleId", battleId);
        requestBundle.putLong("userId", userId);
        requestBundle.putInt("micOpen", micOpenInt);
        return requestBundle;
    }


    /**
     * The listener is untyped, and its onSuccess receives the raw result Bundle rather than a
     * parsed response.
     */
    public static void requestModifyVoiceSwitch(long userId, long battleId, int micOpenInt, final IResultListener listener) {

        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("cModifyVoiceSwitch").setData(createRequestBundle(userId, battleId, micOpenInt)).request(new TNHInterProcessRequest.OnInterProcessCallback() {
            @Override
            public void onSuccess(Bundle result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle errorReturn) {
                if (listener != null) {
                    listener.onError(errorCode,errorMsg);
                }
            }
        });
    }

}
