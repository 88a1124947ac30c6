/*
 * Cancels a pending invitation for one player on behalf of a web page. The JSON parameter string
 * is parsed into SingleBattleInviteParam, and its ids are passed to
 * CMatchProtocolUtil.CancelInviteOnePlayer. Every outcome, including server errors and bad input,
 * goes back through listener.onSuccess as a JSON string with a code and message.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

public class CancelInviteOnePlayerHandler extends WebRequestHandler {

    @Override
    public String getMethodName() {
        return "cancelInviteOnePlayer";
    }

    @Override
    void handle(String paramString, final IResultListener<String> listener) {
        SingleBattleInviteParam inviteParam = WebProtoUtil.getParams(paramString, SingleBattleInviteParam.class);
        if (inviteParam != null) {
            // inviteUid and inviteId arrive as strings and are parsed to long here; a non-numeric
            // value makes Long.parseLong throw NumberFormatException before any request is sent.
            CMatchProtocolUtil.CancelInviteOnePlayer(inviteParam.gameId, inviteParam.modeId, Long.parseLong(inviteParam.inviteUid),
                    Long.parseLong(inviteParam.inviteId), new IResultListener() {

                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((CancelInviteOnePlayerRequestBase.ResponseInfo) response);
                        }


                        public void handleResponse(CancelInviteOnePlayerRequestBase.ResponseInfo info) {
                            // Success is signalled through the error-response builder with code 0
                            // and "success".
                            listener.onSuccess(buildErrorResponse(0, "success"));
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Server failures are reported via onSuccess with the server's code,
                            // so the web caller sees them inside the JSON rather than as an
                            // inter-process error.
                            listener.onSuccess(buildErrorResponse(code, msg));
                        }
                    });
        } else {
            listener.onSuccess(buildIllegalParamResponse());
        }
    }
}
