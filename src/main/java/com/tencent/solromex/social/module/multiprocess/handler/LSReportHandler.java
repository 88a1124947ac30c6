/*
 * Relays a game result report across processes. toBundle packs a route info, a flag and a result
 * into a Bundle as serialized protobuf bytes plus an int, and onCall unpacks them with the
 * matching parse methods and sends the report. reportGameResult retries errors that RequestCode
 * marks as retryable, up to three extra attempts, before replying with the error. The three key
 * fields are used by both the packing and the unpacking side and must stay in step.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.LSReportGameResultRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.LSReportGameResultRequestUtil;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

import solromex.Common;
import solromex.LockstepGame;

public class LSReportHandler extends TNHInterProcessHandler {

    /**
     * The key names are public mutable statics read by both toBundle on the sending side and the
     * parse methods on the receiving side, so changing one changes both.
     */
    public static String routeInfoKey = "route_info";
    public static String flagKey = "flag";
    public static String gameResultKey = "LSGameResult";

    @Override
    public void onCall(long requestId, Bundle data, TNHAidlCallback callback) {
        try {
            // This empty bundle is the reply payload for both success and error; the report's
            // response body is not forwarded.
            Bundle response = new Bundle();
            // The 3 allows up to three retries after the first attempt, so at most four requests.
            // If either byte array fails to parse, the exception is thrown before any request is
            // sent and lands in the catch below.
            reportGameResult(parseRouteInfo(data), getFlag(data),  parseGameResult(data), 3, new IResultListener<Integer>(){
                @Override
                public void onSuccess(Integer errorCode) {
                    responseSuccess(requestId, callback, response);
                }

                @Override
                public void onError(int errorCode, String message) {
                    responseError(requestId, errorCode, message, callback, response);
                }
            });
        } catch (Exception e) {
            Logger.i("LSReport", "LSReport error " + e.getMessage());
        }
    }

    /**
     * Retries by calling itself with retryCount minus one on each retryable error. Traced from 3:
     * errors at counts 3, 2 and 1 each retry, and an error at count 0 goes to the listener. A
     * non-retryable error goes to the listener at once, whatever count remains.
     */
    private void reportGameResult(Common.GameRouteInfo routeInfo, int flag, LockstepGame.LSGameResult result, int retryCount, IResultListener listener) {
        LSReportGameResultRequestUtil.LSReportGameResult(routeInfo, flag, result, new IResultListener<LSReportGameResultRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(LSReportGameResultRequestBase.ResponseInfo value) {
                if(listener != null){
                    // Success is signalled as 0; the server's response value is dropped.
                    listener.onSuccess(0);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (RequestCode.isNeedRetry(errCode)) {
                    if (retryCount >= 1) {
                        reportGameResult(routeInfo,flag, result, retryCount - 1, listener);
                    } else {
                        if(listener != null){
                            listener.onError(errCode, msg);
                        }
                    }
                } else {
                    if(listener != null){
                        listener.onError(errCode, msg);
                    }
                }
            }
        });
    }

    @Override
    public String getMethodName() {
        return "lsReportGameResult";
    }

    public static Bundle toBundle(Common.GameRouteInfo info, int flag, LockstepGame.LSGameResult result) {
        Bundle bundle = new Bundle();
        bundle.putByteArray(routeInfoKey, info.toByteArray());
        bundle.putInt(flagKey, flag);
        bundle.putByteArray(gameResultKey, result.toByteArray());
        return bundle;
    }

    public static Common.GameRouteInfo parseRouteInfo(Bundle bundle) throws InvalidProtocolBufferException {
        return Common.GameRouteInfo.parseFrom(bundle.getByteArray(routeInfoKey));
    }

    public static int getFlag(Bundle bundle) {
        return bundle.getInt(flagKey);
    }

    public static LockstepGame.LSGameResult parseGameResult(Bundle bundle) throws InvalidProtocolBufferException {
        return LockstepGame.LSGameResult.parseFrom(bundle.getByteArray(gameResultKey));
    }
}
