/*
 * Checks, before a user joins or creates a single-battle room, whether they may leave their
 * current state, using the default room-entry check against the invited uid. A proceed result is
 * answered as a code 0 response through onSuccess, while a same-room, cancelled or invalid request
 * goes through listener.onError with its own code.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;

public class SingleBattleStatusHandler extends WebRequestHandler {
    @Override
    public String getMethodName() {
        return "CheckStatusWhenJoinOrCreateInBattle";
    }

    @Override
    void handle(String paramStr, IResultListener<String> listener) {
        // A null result means the parameter string could not be parsed and leads to code -1.
        SingleBattleInviteParam param = WebProtoUtil.getParams(paramStr, SingleBattleInviteParam.class);

        if (param != null) {
            // The check needs a foreground activity to host its dialogs; without one the reply is
            // -1000.
            final BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
            if (activity != null) {
                // invitedUid is parsed as a long before the check starts, and unlike the invite
                // handler no custom dialog shower is passed here.
                RoomUtils.prepareEnterRoomDefault(activity, false, RoomUtils.MatchSource.SINGLEBATTLE, Long.parseLong(param.invitedUid), null, false, 0, new RoomUtils.RoomActionCallback() {
                    @Override
                    public void onProceed() {
                        // Proceeding is reported as a code 0 body with an empty message.
                        listener.onSuccess(WebRequestHandler.buildErrorResponse(0, ""));
                    }

                    @Override
                    public void onSameRoom() {
                        // -1001 means the user is already in that room, and -1002 means the check
                        // did not pass.
                        listener.onError(-1001, "onSameRoomClick");
                    }

                    @Override
                    public void onCancel() {
                        listener.onError(-1002, "checkFail");
                    }
                });
            } else {
                listener.onError(-1000, "topActivity is null");
            }
        } else {
            listener.onError(-1, "illegal param");
        }
    }
}
