/*
 * Fetches the voice switch list for a battle across processes. requestVoiceSwitchList sends a
 * bundle holding the battle id to MainProcessService under "CGetVoiceSwitchList". onCall runs the
 * request in the main process and replies with the serialized CGetVoiceSwitchListRsp, and
 * parseResponse rebuilds it on the caller's side. The method name string and the battleIdKey and
 * resultKey values form the contract between the two ends.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.CGetVoiceSwitchListRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.CGetVoiceSwitchListRequestUtil;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

import solromex.Battle;

public class CGetVoiceSwitchListHandler extends TNHInterProcessHandler {

    /**
     * Shared by createRequestBundle and getBattleId; if the key is absent, the battle id reads as
     * 0.
     */
    public static String battleIdKey = "battleId";
    /**
     * This value differs from the exit handler's result key; each parseResponse only reads the key
     * its own onCall writes.
     */
    public static String resultKey = "result";

    @Override
    public String getMethodName() {
        return "CGetVoiceSwitchList";
    }

    @Override
    public void onCall(final long battleId, Bundle param, final TNHAidlCallback callback) {

        try {

            final Bundle resultBundle = new Bundle();
            CGetVoiceSwitchListRequestUtil.CGetVoiceSwitchList(getBattleId(param), new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((CGetVoiceSwitchListRequestBase.ResponseInfo) response);
                }

                public void handleResponse(CGetVoiceSwitchListRequestBase.ResponseInfo info) {
                    // Storing bytes lets the response cross the process boundary as plain data.
                    resultBundle.putByteArray(resultKey, info.response.toByteArray());
                    responseSuccess(battleId, callback, resultBundle);
                }

                @Override
                public void onError(int code, String msg) {
                    responseError(battleId, code, msg, callback, resultBundle);
                }
            });
        } catch (Exception e) {
            // If starting the request throws, only a log line results and no reply goes to the
            // callback.
            Logger.i("CGetVoiceSwitchListHandler", "CGetVoiceSwitchListHandler call error " + e.getMessage());
        }
    }

    public static Bundle createRequestBundle(long battleId) {
        Bundle requestBundle = new Bundle();
        requestBundle.putLong(battleIdKey, battleId);
        return requestBundle;
    }

    private static long getBattleId(Bundle requestBundle) {
        return requestBundle.getLong(battleIdKey);
    }

    /**
     * Yields null on malformed bytes, and the success listener then receives that null.
     */
    public static Battle.CGetVoiceSwitchListRsp parseResponse(Bundle responseBundle) {
        byte[] resultByte = responseBundle.getByteArray(resultKey);
        Battle.CGetVoiceSwitchListRsp rsp = null;
        try {
            rsp = Battle.CGetVoiceSwitchListRsp.parseFrom(resultByte);
        } catch (InvalidProtocolBufferException e) {
            Logger.i("CGetVoiceSwitchListHandler", "getresponse error " + e.getMessage());
        }
        return rsp;
    }

    /**
     * Unlike the exit-game request, this uses no main-thread flag and no UI post, so the listener
     * runs on whichever thread delivers the inter-process callback.
     */
    public static void requestVoiceSwitchList(long battleId, final IResultListener<Battle.CGetVoiceSwitchListRsp> listener) {

        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("CGetVoiceSwitchList").setData(createRequestBundle(battleId)).request(new TNHInterProcessRequest.OnInterProcessCallback() {

            @Override
            public void onSuccess(Bundle result) {
                if (listener != null) {
                    listener.onSuccess(CGetVoiceSwitchListHandler.parseResponse(result));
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
