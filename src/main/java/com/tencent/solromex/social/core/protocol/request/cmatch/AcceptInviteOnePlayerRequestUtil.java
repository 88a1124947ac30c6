/*
 * Accepts a one-player match invitation and delivers the parsed reply through an IResultListener.
 * The arguments go unchanged into an AcceptInviteOnePlayerRequestBase.RequestInfo. That is wrapped
 * with the ResponseInfo class name and a forwarding listener in a RequestTask and queued on the
 * shared SocketRequest. The method returns at once, and results come only through onSuccess or
 * onError.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

/*
 * 单人匹配工具类
 * 接受单人匹配邀请
 * */

public class AcceptInviteOnePlayerRequestUtil {
    /**
     * Argument order must match the RequestInfo constructor: several neighbouring parameters share
     * the type int or long, so a swap would still compile.
     */
    public static void AcceptInviteOnePlayer(int game_id, int mode_id, long invite_uid, long invite_id, int from_ai_play_again, String game_version, int scene_type, int new_user_first_play, final IResultListener<AcceptInviteOnePlayerRequestBase.ResponseInfo> listener) {

        AcceptInviteOnePlayerRequestBase.RequestInfo requestInfo = new AcceptInviteOnePlayerRequestBase.RequestInfo(game_id,mode_id,invite_uid,invite_id,from_ai_play_again,game_version,scene_type,new_user_first_play);
        RequestTask<AcceptInviteOnePlayerRequestBase.RequestInfo, AcceptInviteOnePlayerRequestBase.ResponseInfo> mRequestTask = new RequestTask<>(AcceptInviteOnePlayerRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<AcceptInviteOnePlayerRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(AcceptInviteOnePlayerRequestBase.ResponseInfo data) {
                        // With a null listener both outcomes are silently dropped.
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
