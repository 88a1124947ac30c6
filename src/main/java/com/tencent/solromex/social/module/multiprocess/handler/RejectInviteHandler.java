/*
 * Refuses a one-player match invite on behalf of a web caller. The parameter string is parsed into
 * a SingleBattleInviteParam, the refusal is sent with the game-page scene type, and the outcome
 * goes back to the caller as a response string.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.RefuseInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

import solromex.Cmatch;

/**
 * 拒绝比赛的邀请
 */
public class RejectInviteHandler extends WebRequestHandler {

    @Override
    void handle(String paramStr, IResultListener<String> listener) {

        // When getParams yields null, no refusal is sent and the caller gets the illegal-parameter
        // response instead.
        SingleBattleInviteParam param = WebProtoUtil.getParams(paramStr, SingleBattleInviteParam.class);
        if (param != null) {
            //拒绝对战
            CMatchProtocolUtil.RefuseInviteOnePlayer(param.gameId, param.modeId, Long.parseLong(param.inviteUid), Long.parseLong(param.inviteId), Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeGamePage, false, new IResultListener<RefuseInviteOnePlayerRequestBase.ResponseInfo>() {
                // Success is reported as code 0 with "success". The listener's onSuccess carries
                // the outcome either way, so callers have to read the code inside the string.
                @Override
                public void onSuccess(RefuseInviteOnePlayerRequestBase.ResponseInfo responseInfo) {
                    //拒绝之后要返回

                    listener.onSuccess(buildErrorResponse(0, "success"));
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                    // Server errors pass on their own code and message, still through onSuccess
                    // rather than onError.
                    listener.onSuccess(buildErrorResponse(errorCode, errorMsg));
                }
            });
        } else {
            listener.onSuccess(buildIllegalParamResponse());
        }
    }

    @Override
    public String getMethodName() {
        return "reject1v1InviteOnePlayer";
    }
}
