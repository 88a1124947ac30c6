/*
 * Fetches the list of players recently in gang-up sessions over the socket and mirrors it into the
 * local RecentGangUp table. getRecentGangUpList sends an empty request through the SocketRequest
 * singleton. On success it posts a background job that replaces the table contents, and it
 * notifies the caller's listener at once on the listener's thread. Errors are passed through
 * unchanged. A null callback still sends the request and still updates the cache.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.RecentGangUpUserModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.recommend.GetRecentGangUpRequest;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Push;

import java.util.ArrayList;
import java.util.List;

public class RecommendProtocolUtil {
    // 获取最近参与过开黑的玩家列表
    public static void getRecentGangUpList(final IResultListener<GetRecentGangUpRequest.ResponseInfo> callback) {

        GetRecentGangUpRequest.RequestInfo requestInfo = new GetRecentGangUpRequest.RequestInfo();
        RequestTask<GetRecentGangUpRequest.RequestInfo, GetRecentGangUpRequest.ResponseInfo> requestTask = new RequestTask<>(GetRecentGangUpRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetRecentGangUpRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecentGangUpRequest.ResponseInfo responseInfo) {
                // 更新数据
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        RecentGangUpUserModel.RecentGangUpDao dao = DatabaseHelper.getRecentGangUpUserInfoDao();
                        // The table is cleared before the response is checked, so a null response
                        // or an empty list leaves no cached players at all.
                        dao.deleteAll();
                        if (responseInfo != null && responseInfo.response != null && responseInfo.response.getGangUpListCount() > 0) {
                            List<RecentGangUpUserModel> modelList = new ArrayList<>();
                            for (int i = 0; i < responseInfo.response.getGangUpListCount(); i++) {
                                Push.OnlineUserInfo info = responseInfo.response.getGangUpList(i);
                                RecentGangUpUserModel model = new RecentGangUpUserModel();
                                model.uid = info.getUid();
                                model.status = info.getStatus();
                                model.relation = info.getRelation();
                                // The route room and server fields keep their defaults when an
                                // entry carries no route info.
                                if (info.hasRouteInfo()) {
                                    model.routeRoomId = info.getRouteInfo().getRoomId();
                                    model.routeSvrId = info.getRouteInfo().getServerId();
                                }
                                modelList.add(model);
                            }
                            dao.insertOrUpdateAll(modelList);
                        }
                    }
                });
                // A null callback skips only this notice; the cache job has already been posted.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
