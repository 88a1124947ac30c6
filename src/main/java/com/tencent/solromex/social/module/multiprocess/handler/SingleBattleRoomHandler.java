/*
 * Forwards single-battle room operations from another process to SingleBattleRoomManager in the
 * main process. Callers use requestBattleRouteInfo or resetSingleBattleStatus. Each puts an
 * operation code under "op" and sends a "SingleBattleRoomManagerOp" request to MainProcessService,
 * where onCall turns the code back into a SingleBattleOp and runs it. Route info crosses the
 * process boundary as protobuf bytes: toByteArray on the main side, parseFrom on the caller's
 * side.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

import solromex.Common;

public class SingleBattleRoomHandler extends TNHInterProcessHandler {

    /**
     * Operation codes shared by both processes. fromCode indexes values() by code, so each code
     * must equal its constant's position in declaration order: getBattleRouteInfo 0,
     * resetNormalStatus 1.
     */
    public enum SingleBattleOp {
        getBattleRouteInfo(0),
        resetNormalStatus(1),
        ;
        /**
         * Filled on first use, because values() returns a fresh array on every call.
         */
        private static SingleBattleOp[] cachedValues = null;

        final int code;

        SingleBattleOp(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static SingleBattleOp fromCode(int code) {
            if (cachedValues == null) {
                cachedValues = values();
            }
            return cachedValues[code];
        }
    }

    /**
     * The result comes back through the listener once the main process replies. A null listener is
     * allowed; the reply is then only logged.
     */
    public static void requestBattleRouteInfo(IResultListener<Common.CBattleRouteInfo> listener){
        // Any exception while building or sending the request is only logged, and the listener
        // gets no call in that case.
        try {
            Logger.i(" SingleBattleRemote","getBattleRouteInfo");
            Bundle bundle = new Bundle();
            bundle.putInt("op", SingleBattleOp.getBattleRouteInfo.getCode());
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("SingleBattleRoomManagerOp")
                    .setData(bundle)
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            Logger.i(" SingleBattleRemote","getBattleRouteInfo onSuccess");
                            if(listener != null){
                                // The main process leaves "BattleRouteInfo" out when it has no
                                // info; the listener then gets null. A parsing failure is answered
                                // as an error.
                                Common.CBattleRouteInfo info;
                                try {
                                    byte[] routeInfo = bundle.getByteArray("BattleRouteInfo");
                                    info = routeInfo == null ? null : Common.CBattleRouteInfo.parseFrom(routeInfo);
                                }catch (Exception e){
                                    Logger.i(" SingleBattleRemote","getBattleRouteInfo parseFrom error");
                                    listener.onError(-1, "getBattleRouteInfo parseFrom error");
                                    return;
                                }
                                listener.onSuccess(info);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String s, Bundle bundle) {
                            Logger.i(" SingleBattleRemote","getBattleRouteInfo onError "+errorCode);
                            if(listener != null){
                                // Transport errors pass their code and message straight through.
                                listener.onError(errorCode,s);
                            }
                        }
                    });
        }catch (Exception e){
            Logger.i(" SingleBattleRemote","getBattleRouteInfo with exception "+e.getMessage());
        }
    }

    /**
     * Sends the reset and does not wait: sendOperation ignores both the reply and any error.
     */
    public static void resetSingleBattleStatus(){
        Logger.i(" SingleBattleRemote","resetNormalStatus");
        Bundle bundle = new Bundle();
        bundle.putInt("op", SingleBattleOp.resetNormalStatus.getCode());
        sendOperation(bundle);
    }

    private static void sendOperation(Bundle data){
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("SingleBattleRoomManagerOp")
                .setData(data)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                    }

                    @Override
                    public void onError(int errorCode, String s, Bundle bundle) {

                    }
                });
    }

    @Override
    public void onCall(long callId, Bundle data, TNHAidlCallback tnhAidlCallback) {

        // getInt returns 0 when "op" is absent, and fromCode maps 0 to getBattleRouteInfo.
        SingleBattleOp op = SingleBattleOp.fromCode(data.getInt("op"));
        Bundle bundle = new Bundle();
        switch (op){
            case getBattleRouteInfo:
                Common.CBattleRouteInfo cBattleRouteInfo = SingleBattleRoomManager.getInstance().getBattleRouteInfo();;
                if (cBattleRouteInfo != null) {
                    bundle.putByteArray("BattleRouteInfo", cBattleRouteInfo.toByteArray());
                }
                // The reply is sent whether or not info was added, so the waiting caller always
                // hears back.
                responseSuccess(callId, tnhAidlCallback, bundle);
                break;
            case resetNormalStatus:
                // The reset finishes before the empty success reply is sent.
                SingleBattleRoomManager.getInstance().resetNormalStatus();
                responseSuccess(callId, tnhAidlCallback, bundle);
                break;
        }
    }

    @Override
    public String getMethodName() {
        return "SingleBattleRoomManagerOp";
    }
}
