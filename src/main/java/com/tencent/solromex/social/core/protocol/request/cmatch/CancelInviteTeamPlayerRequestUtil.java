/*
 * Withdraws a team match invitation and returns the parsed reply through an IResultListener. The
 * three arguments become a CancelInviteTeamPlayerRequestBase.RequestInfo. That is wrapped with the
 * ResponseInfo class name and a forwarding listener in a RequestTask and queued on the shared
 * SocketRequest. Nothing is returned; the caller learns the outcome only from onSuccess or
 * onError.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/*
 * 多人匹配工具类
 * 取消居间多人匹配邀请
 * */

public class CancelInviteTeamPlayerRequestUtil {
    public static void CancelInviteTeamPlayer(int game_id, int mode_id, long invited_uid, final IResultListener<CancelInviteTeamPlayerRequestBase.ResponseInfo> listener) {

        CancelInviteTeamPlayerRequestBase.RequestInfo requestInfo = new CancelInviteTeamPlayerRequestBase.RequestInfo(game_id,mode_id,invited_uid);
        RequestTask<CancelInviteTeamPlayerRequestBase.RequestInfo, CancelInviteTeamPlayerRequestBase.ResponseInfo> mRequestTask = new RequestTask<>(CancelInviteTeamPlayerRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<CancelInviteTeamPlayerRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(CancelInviteTeamPlayerRequestBase.ResponseInfo data) {
                        // Both callbacks check for null, so callers may pass null when they do not
                        // need the reply.
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }
                });

        SocketRequest.getInstance().send(mRequestTask);
    }

}
