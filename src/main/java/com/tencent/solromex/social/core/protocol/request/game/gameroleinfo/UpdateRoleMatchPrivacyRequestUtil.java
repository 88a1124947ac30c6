/*
 * Sends the command 523 role match privacy update over the SocketRequest singleton and relays the
 * outcome to a caller's listener. UpdateRoleMatchPrivacy builds a RequestInfo from its arguments
 * and wraps it in a RequestTask with a forwarding listener before handing the task to send.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

public class UpdateRoleMatchPrivacyRequestUtil {

    public static void UpdateRoleMatchPrivacy(int gameId,
                                              final GameRoleInfoOuterClass.GameRoleId smobaRoleId,
                                              final CfmRoleInfoOuterClass.CfmRoleId cfmRoleId,
                                              final SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId,
                                              final QsmRoleInfoOuterClass.QsmRoleId qsmRoleId,
                                              int roleMatchPrvacy,
                                              final IResultListener<UpdateRoleMatchPrivacyRequestBase.ResponseInfo> callback) {

        // Any of the four role ids may be null, because RequestInfo leaves a null id unset rather
        // than failing.
        UpdateRoleMatchPrivacyRequestBase.RequestInfo requestInfo = new UpdateRoleMatchPrivacyRequestBase.RequestInfo(gameId, smobaRoleId, cfmRoleId, snakeRoleId, qsmRoleId, roleMatchPrvacy);
        // The task is given ResponseInfo's fully qualified class name, the request and an
        // anonymous listener. The listener captures callback, which is why that parameter is
        // final.
        final RequestTask task = new RequestTask<>(UpdateRoleMatchPrivacyRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<UpdateRoleMatchPrivacyRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(UpdateRoleMatchPrivacyRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed: the request is still sent, and both success and
                // error results are then dropped.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
