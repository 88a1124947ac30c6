/*
 * Bridges the battle exit request between processes. A caller in another process uses
 * requestExitGame, which packs the battle id into a bundle with createRequestBundle and sends it
 * to MainProcessService under the method name "cClientExitGame". The framework routes that call to
 * onCall, which reads the id back with getBattleId, issues the server request and returns the
 * protobuf response as bytes under resultKey. Back in the caller, parseResponse rebuilds a
 * CClientExitGameRsp from those bytes before the listener sees it. The method name string and the
 * two bundle keys must be identical on both sides for this pairing to work.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.CClientExitGameRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.CClientExitGameRequestUtil;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Battle;

public class CClientExitGameHandler extends TNHInterProcessHandler {

    /**
     * Written by createRequestBundle and read by getBattleId; if only one side changed, getLong
     * would return its default of 0.
     */
    public static String battleIdKey = "battleId";
    /**
     * Key under which onCall stores the serialized response and parseResponse reads it back.
     */
    public static String resultKey = "cc_result";

    @Override
    public String getMethodName() {
        return "cClientExitGame";
    }

    @Override
    public void onCall(final long battleId, Bundle param, final TNHAidlCallback callback) {
        try {
            // Created before the request so the success path and the error path both reply with
            // this same bundle.
            final Bundle resultBundle = new Bundle();
            CClientExitGameRequestUtil.CClientExitGame(getBattleId(param), new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((CClientExitGameRequestBase.ResponseInfo) response);
                }

                public void handleResponse(CClientExitGameRequestBase.ResponseInfo info) {
                    // The response travels as its serialized bytes, and parseResponse reverses
                    // this on the requesting side.
                    resultBundle.putByteArray(resultKey, info.response.toByteArray());
                    responseSuccess(battleId, callback, resultBundle);
                }

                @Override
                public void onError(int code, String msg) {
                    responseError(battleId, code, msg, callback, resultBundle);
                }
            });
        } catch (Exception e) {
            // An exception while starting the request is only logged, so the callback gets no
            // reply from this path.
            Logger.i("CClientExit", "CClientExit error " + e.getMessage());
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
     * Returns null when the bytes are not a valid CClientExitGameRsp, so a listener's onSuccess
     * can receive null.
     */
    public static Battle.CClientExitGameRsp parseResponse(Bundle responseBundle) {
        byte[] resultByte = responseBundle.getByteArray(resultKey);
        Battle.CClientExitGameRsp rsp = null;
        try {
            rsp = Battle.CClientExitGameRsp.parseFrom(resultByte);
        } catch (InvalidProtocolBufferException e) {
            Logger.i("cclient", "getresponse error " + e.getMessage());
        }
        return rsp;
    }

    /**
     * Both listener callbacks are posted to the UI thread through ThreadPool.postUI; with a null
     * listener the reply is simply dropped.
     */
    public static void requestExitGame(long battleId, final IResultListener<Battle.CClientExitGameRsp> listener) {


        // The method name here must match getMethodName for the service to route the call to
        // onCall.
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("cClientExitGame")
                .setData(createRequestBundle(battleId))
                .setCallbackInMainThread(true)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {

                    @Override
                    public void onSuccess(final Bundle result) {
                        if (listener != null) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(parseResponse(result));
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(final int errorCode, final String errorMsg, Bundle errorReturn) {
                        if (listener != null) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(errorCode, errorMsg);
                                }
                            });
                        }
                    }
                });
    }


}
