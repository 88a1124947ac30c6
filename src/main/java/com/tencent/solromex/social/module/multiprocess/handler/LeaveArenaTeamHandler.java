/*
 * Lets another process ask the main process to leave an arena team. leaveArenaTeam in the caller
 * packs the route info as protobuf bytes under teamRouteKey and sends "leaveArenaTeam" to
 * MainProcessService. onCall there decodes it, sends the leave request, stores the serialized
 * LeaveArenaTeamRsp under resultKey and replies, and the caller decodes that reply with
 * parseResponse. After a leave counted as successful, the main process also pops its UI back to
 * the arena page or the main page.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.arena.LeaveArenaTeamRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.arena.LeaveArenaTeamRequestUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.game.arena.event.TreasureArenaGameFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

import solromex.Common;
import solromex.Team;

public class LeaveArenaTeamHandler extends TNHInterProcessHandler {

    public static String teamRouteKey = "team_route";
    /**
     * Shared with parseResponse in the calling process, which reads the reply bytes under this
     * key.
     */
    public static String resultKey = "result";

    @Override
    public void onCall(long requestId, Bundle data, TNHAidlCallback callback) {
        try {
            Logger.i(TAG, "LeaveArenaTeamHandler LeaveArenaTeam");
            Bundle response = new Bundle();
            // parseRouteInfo throws on missing or malformed bytes; the catch below takes that
            // exception and no reply is sent.
            LeaveArenaTeamRequestUtil.LeaveArenaTeam(parseRouteInfo(data), new IResultListener<LeaveArenaTeamRequestBase.ResponseInfo>(){
                @Override
                public void onSuccess(LeaveArenaTeamRequestBase.ResponseInfo response_) {
                    Logger.i(TAG, "LeaveArenaTeamHandler LeaveArenaTeam success");
                    // The reply goes out before navigation, so the caller is answered whichever
                    // page is on top.
                    response.putByteArray(resultKey, response_.response.toByteArray());
                    responseSuccess(requestId, callback, response);
                    popToArenaOrMain();
                }

                @Override
                public void onError(int code, String msg) {
                    // These three server codes are handled as if the leave succeeded: the reply
                    // carries an empty default LeaveArenaTeamRsp and the UI is popped the same
                    // way, so callers see success rather than an error. Other codes go back as
                    // errors and leave the UI where it is.
                    if (code == 2402001 || code == 2600013 || code == 2600002) {
                        Logger.e(TAG, "LeaveArenaTeamHandler LeaveArenaTeam error not in team arena - " + code);
                        response.putByteArray(resultKey, Team.LeaveArenaTeamRsp.getDefaultInstance().toByteArray());
                        responseSuccess(requestId, callback, response);
                        popToArenaOrMain();
                    }else{
                        Logger.e(TAG, "LeaveArenaTeamHandler LeaveArenaTeam error  - " + code);
                        responseError(requestId, code, msg, callback, response);
                    }
                }

            });
        } catch (Exception e) {
            Logger.i("LeaveArenaTeamHandler", "GameAutoEnterHandler call error " + e.getMessage());
        }
    }

    @Override
    public String getMethodName() {
        return "leaveArenaTeam";
    }

    /**
     * Acts only when the main activity is on top; with any other activity, or none, the back stack
     * is left alone.
     */
    private static void popToArenaOrMain() {
        // The instanceof check happens before the cast, so any top activity is accepted.
        Object top = ActivityManager.getInstance().currentActivity();
        if (top != null && top instanceof MainActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) top;
            // 竞技场页面在栈中则弹出到该页面，否则回到主页
            if(activity.isFragmentExists(TreasureArenaGameFragment.class)){
                activity.popUntil(TreasureArenaGameFragment.class);
            }else{
                activity.popUntil(MainFragment.class);
            }
        }
    }


    public static Bundle toBundle(Common.CArenaTeamRouteInfo info) {
        Bundle bundle = new Bundle();
        bundle.putByteArray(teamRouteKey, info.toByteArray());
        return bundle;
    }

    public static Common.CArenaTeamRouteInfo parseRouteInfo(Bundle bundle) throws InvalidProtocolBufferException {
        return Common.CArenaTeamRouteInfo.parseFrom(bundle.getByteArray(teamRouteKey));
    }

    /**
     * Returns null when the bytes fail to parse, so the listener in leaveArenaTeam can receive
     * null on success.
     */
    public static Team.LeaveArenaTeamRsp parseResponse(Bundle bundle) {
        byte[] data = bundle.getByteArray(resultKey);
        try {
            return Team.LeaveArenaTeamRsp.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            Logger.i("LeaveArenaTeamHandler", "getresponse error " + e.getMessage());
        }
        return null;
    }

    /**
     * Callbacks arrive on the main thread. A null listener is allowed and makes the call fire and
     * forget.
     */
    public static void leaveArenaTeam(Common.CArenaTeamRouteInfo routeInfo, IResultListener<Team.LeaveArenaTeamRsp> listener) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("leaveArenaTeam")
                .setCallbackInMainThread(true)
                .setData(toBundle(routeInfo))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if(listener != null){
                            listener.onSuccess(LeaveArenaTeamHandler.parseResponse(bundle));
                        }

                    }

                    @Override
                    public void onError(int errorCode, String message, Bundle bundle) {
                        if(listener != null) {
                            listener.onError(errorCode, message);
                        }
                    }
                });
    }
}
