/*
 * Handles a web-layer request to accept a one-on-one battle invite. The parameter string is parsed
 * into SingleBattleInviteParam. RoomUtils.prepareEnterRoom then runs its room checks against the
 * current top activity and shows any dialog through ShowDialogHandler.showRemoteDialog. The accept
 * request goes out through CMatchProtocolUtil only when those checks call onProceed. Every outcome
 * is reported through listener.onSuccess with a code: 0 on success, -1000 with no top activity,
 * -1001 for the same room, -1002 on cancel, or the server's error code.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.AcceptInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;

import solromex.Cmatch;

/**
 * 同意 1v1 邀请。
 */
public class AcceptOneVsOneInviteHandler extends WebRequestHandler {

    @Override
    void handle(String paramStr, final IResultListener<String> listener) {
        final SingleBattleInviteParam param = WebProtoUtil.getParams(paramStr, SingleBattleInviteParam.class);
        if (param != null) {
            // The cast requires the current activity to be a BaseFragmentActivity; any other
            // activity type throws ClassCastException here.
            final BaseFragmentActivity topActivity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
            if (topActivity != null) {
                // Long.parseLong throws NumberFormatException for a non-numeric inviteUid, and
                // nothing in this method catches it.
                RoomUtils.prepareEnterRoom(topActivity, true, RoomUtils.MatchSource.SINGLEBATTLE, Long.parseLong(param.inviteUid), null, false, 0, new RoomUtils.RoomActionCallback() {
                    @Override
                    public void onProceed() {
                        // inviteUid and inviteId are parsed from strings again here; the scene
                        // type marks this accept as coming from the game page.
                        CMatchProtocolUtil.AcceptInviteOnePlayer(param.gameId, param.modeId, Long.parseLong(param.inviteUid),
                                Long.parseLong(param.inviteId), Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeGamePage,
                                false, new IResultListener() {

                                    @Override
                                    public void onSuccess(Object o) {
                                        AcceptInviteOnePlayerRequestBase.ResponseInfo response = (AcceptInviteOnePlayerRequestBase.ResponseInfo) o;
                                        handleAcceptResponse(response);
                                    }

                                    @Override
                                    public void onError(int errorCode, String message) {
                                        // Server errors are wrapped as a normal result carrying
                                        // the error code, so this handler never calls the
                                        // listener's onError.
                                        listener.onSuccess(buildErrorResponse(errorCode, message));
                                    }

                                    void handleAcceptResponse(AcceptInviteOnePlayerRequestBase.ResponseInfo response) {
                                        // The response contents are not read; any successful reply
                                        // yields code 0 with message "success".
                                        listener.onSuccess(buildErrorResponse(0, "success"));
                                    }
                                });
                    }

                    @Override
                    public void onSameRoom() {
                        listener.onSuccess(buildErrorResponse(-1001, "onSameRoomClick"));
                    }

                    @Override
                    public void onCancel() {
                        listener.onSuccess(buildErrorResponse(-1002, "checkFail"));
                    }
                }, new RoomUtils.AlertDialogShower() {
                    @Override
                    public void showAlert(Context context, String title, boolean showClose, String message, String positive, DialogInterface.OnClickListener positiveClick, String negative, DialogInterface.OnClickListener negativeClick) {
                        // The dialog is shown by ShowDialogHandler.showRemoteDialog with the
                        // original button listeners, so a button choice still reaches
                        // prepareEnterRoom.
                        ShowDialogHandler.showRemoteDialog(title, showClose, message, positive, positiveClick, negative, negativeClick);
                    }
                });
            } else {
                listener.onSuccess(buildErrorResponse(-1000, "topActivity is null"));
            }
        } else {
            // Parameters that fail to parse get the shared illegal-parameter response.
            listener.onSuccess(buildIllegalParamResponse());
        }
    }

    @Override
    public String getMethodName() {
        return "accept1v1Invite";
    }
}
