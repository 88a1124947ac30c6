/*
 * Wraps two game-record queries, role cap info and ranked season summary, as socket requests. Each
 * method builds its request object and wraps it with a listener in a RequestTask named after the
 * response class. It then sends the task through the SocketRequest singleton. Success and error go
 * straight to the caller's listener, with no caching and no change to the values.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.record.GetGameRoleCapInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.record.GetRankSeanSumListRequest;

import solromex.GameRoleInfoOuterClass;

/**
 * 游戏资料接口
 */

public class RecordProtocolUtil {


    public static void getRoleCapInfo(GameRoleInfoOuterClass.GameRoleId mGameRoleId, long myUin,
                                      int seanId, int cap, final IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo> callback) {
        // Without a listener nothing would receive the result, so the method returns before any
        // request is built or sent.
        if (callback == null)
            return;
        // The constructor takes the role id, season id, cap and uin in that order, which differs
        // from the order of the method's own parameters.
        GetGameRoleCapInfoRequestBase.RequestInfo requestInfo = new GetGameRoleCapInfoRequestBase.RequestInfo(mGameRoleId, seanId, cap, myUin);
        RequestTask<GetGameRoleCapInfoRequestBase.RequestInfo, GetGameRoleCapInfoRequestBase.ResponseInfo> requestTask =
                new RequestTask<>(GetGameRoleCapInfoRequestBase.ResponseInfo.class.getName(),
                        requestInfo, new SocketRequest.RequestListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo responseInfo) {
                        callback.onSuccess(responseInfo);
                    }

                    @Override
                    public void onError(final int code, final String msg) {
                        // The error code and message reach the caller as received, with no retry.
                        callback.onError(code, msg);
                    }
                });
        SocketRequest.getInstance().send(requestTask);
    }

    public static void getRankSeanSumList(GameRoleInfoOuterClass.GameRoleId mGameRoleId,
                                          long myUin, final IResultListener<GetRankSeanSumListRequest.ResponseInfo> callback) {
        // Same early return as getRoleCapInfo: with a null callback no request is sent.
        if (callback == null)
            return;
        GetRankSeanSumListRequest.RequestInfo requestInfo = new GetRankSeanSumListRequest.RequestInfo(mGameRoleId, myUin);
        RequestTask<GetRankSeanSumListRequest.RequestInfo, GetRankSeanSumListRequest.ResponseInfo> requestTask = new RequestTask<>(GetRankSeanSumListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetRankSeanSumListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetRankSeanSumListRequest.ResponseInfo responseInfo) {
                callback.onSuccess(responseInfo);
            }

            @Override
            public void onError(final int code, final String msg) {
                callback.onError(code, msg);
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
