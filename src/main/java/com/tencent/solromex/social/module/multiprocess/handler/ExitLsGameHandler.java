/*
 * Relays a request to exit an LS game across processes. The caller packs a GameRouteInfo and an
 * int flag into a Bundle with createBundle; onCall on the receiving side unpacks them with
 * getRouteInfo and getFlag and passes them to ExitLSGameRequestUtil.ExitLSGame. The outcome goes
 * back to the caller as success or error, each with an empty Bundle, and the content of
 * ResponseInfo is not forwarded.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.ExitLSGameRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.ExitLSGameRequestUtil;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

import solromex.Common;

public class ExitLsGameHandler extends TNHInterProcessHandler {
    public static String routeInfoKey = "route_info";
    public static String flagKey = "flag";



    @Override
    public void onCall(long callId, Bundle data, TNHAidlCallback callback) {
        // Any exception from parsing the route info or starting the request is logged under the
        // LSReport tag, and then neither responseSuccess nor responseError is called for this
        // callId.
        try {
            Bundle result = new Bundle();
            ExitLSGameRequestUtil.ExitLSGame(getRouteInfo(data),getFlag(data), new IResultListener<ExitLSGameRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(ExitLSGameRequestBase.ResponseInfo response) {
                    handleResponse(response);
                }

                public void handleResponse(ExitLSGameRequestBase.ResponseInfo response) {
                    responseSuccess(callId, callback, result);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    responseError(callId, errCode, errMsg, callback, result);
                }
            });
        } catch (Exception e) {
            Logger.i("LSReport", "LSReport error " + e.getMessage());
        }
    }

    /**
     * Mirror of getRouteInfo and getFlag: the route info travels as its protobuf bytes, so both
     * sides must use the same routeInfoKey and flagKey.
     */
    public static Bundle createBundle(Common.GameRouteInfo gameRouteInfo, int flag) {
        Bundle data = new Bundle();
        data.putByteArray(routeInfoKey, gameRouteInfo.toByteArray());
        data.putInt(flagKey,flag);
        return data;
    }

    public static Common.GameRouteInfo getRouteInfo(Bundle bundle) throws InvalidProtocolBufferException {
        return Common.GameRouteInfo.parseFrom(bundle.getByteArray(routeInfoKey));
    }

    /**
     * Returns 0 when the flag is absent.
     */
    public static int getFlag(Bundle bundle) {
        return bundle.getInt(flagKey);
    }

    @Override
    public String getMethodName() {
        return "exitLsGame";
    }
}
