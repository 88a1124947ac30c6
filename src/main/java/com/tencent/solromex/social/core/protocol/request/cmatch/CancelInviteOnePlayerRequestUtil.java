/*
 * Withdraws a one-player match invitation and reports the result through an IResultListener. It
 * builds a CancelInviteOnePlayerRequestBase.RequestInfo from the four identifiers and wraps it in
 * a RequestTask with the ResponseInfo class name and a forwarding listener. The task goes to the
 * shared SocketRequest, and the reply reaches the caller only through the listener callbacks.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/*
 * 单人匹配工具类
 * 取消单人匹配邀请
 * */

public class CancelInviteOnePlayerRequestUtil {
    /**
     * invited_uid and invite_id are both long and sit next to each other, so swapping them
     * compiles but sends the wrong values.
     */
    public static void CancelInviteOnePlayer(int game_id, int mode_id, long invited_uid, long invite_id, final IResultListener<CancelInviteOnePlayerRequestBase.ResponseInfo> listener) {

        CancelInviteOnePlayerRequestBase.RequestInfo requestInfo = new CancelInviteOnePlayerRequestBase.RequestInfo(game_id,mode_id,invited_uid,invite_id);
        RequestTask<CancelInviteOnePlayerRequestBase.RequestInfo, CancelInviteOnePlayerRequestBase.ResponseInfo> mRequestTask = new RequestTask<>(CancelInviteOnePlayerRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<CancelInviteOnePlayerRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(CancelInviteOnePlayerRequestBase.ResponseInfo data) {
                        // A null listener is tolerated; outcomes are then discarded.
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
