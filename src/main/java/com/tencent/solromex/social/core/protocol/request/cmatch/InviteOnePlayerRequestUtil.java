/*
 * Invites one player to a match and passes the parsed reply to an IResultListener. The nine
 * arguments go unchanged into an InviteOnePlayerRequestBase.RequestInfo. That is wrapped with the
 * ResponseInfo class name and a forwarding listener in a RequestTask and queued on the shared
 * SocketRequest. The method returns at once, and results arrive only through the callbacks.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/*
 * 单人匹配工具类
 * 邀请单人游戏
 * */

public class InviteOnePlayerRequestUtil {
    /**
     * Arguments are positional and many share the type int or long, so their order must match the
     * RequestInfo constructor exactly.
     */
    public static void InviteOnePlayer(int game_id, int mode_id, long invited_uid, long invite_id, int is_play_again, String game_version, int scene_type, int new_user_first_play, int ai_play_again_flag, final IResultListener<InviteOnePlayerRequestBase.ResponseInfo> listener) {

        InviteOnePlayerRequestBase.RequestInfo requestInfo = new InviteOnePlayerRequestBase.RequestInfo(game_id,mode_id,invited_uid,invite_id,is_play_again,game_version,scene_type,new_user_first_play,ai_play_again_flag);
        RequestTask<InviteOnePlayerRequestBase.RequestInfo, InviteOnePlayerRequestBase.ResponseInfo> mRequestTask = new RequestTask<>(InviteOnePlayerRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<InviteOnePlayerRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(InviteOnePlayerRequestBase.ResponseInfo data) {
                        // A null listener is permitted; both outcomes are then dropped.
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
