/*
 * Requests room rankings from the server: hero, grade level and call rank lists for a room id.
 * Each method packs its arguments into a request info, wraps it with a listener in a RequestTask
 * carrying the response class name, and sends it through the SocketRequest singleton. Results and
 * errors reach the optional IResultListener unchanged, with no caching, thread switching or
 * message translation here.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupCallRankRequest;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupGradeLevelRankRequest;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupHeroRankRequest;

public class RankProtocolUtil {
    /**
     * heroRankType is passed through as given; no range is checked here.
     */
    public static void getGroupHeroRankList(long roomId, int heroRankType, final IResultListener<GetGroupHeroRankRequest.ResponseInfo> callback) {
        GetGroupHeroRankRequest.RequestInfo requestInfo = new GetGroupHeroRankRequest.RequestInfo(roomId, heroRankType);
        // Nothing is sent until the task is handed to SocketRequest below.
        RequestTask task = new RequestTask<GetGroupHeroRankRequest.RequestInfo, GetGroupHeroRankRequest.ResponseInfo>(GetGroupHeroRankRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGroupHeroRankRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGroupHeroRankRequest.ResponseInfo ret) {
                // A null callback is accepted, which makes the call fire-and-forget.
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
        // The method returns nothing; the result reaches the caller only through the listener.
        SocketRequest.getInstance().send(task);
    }

    /**
     * Only the room id is needed for the grade level ranking.
     */
    public static void getGroupGradeLevelRankList(long roomId, final IResultListener<GetGroupGradeLevelRankRequest.ResponseInfo> callback) {
        GetGroupGradeLevelRankRequest.RequestInfo requestInfo = new GetGroupGradeLevelRankRequest.RequestInfo(roomId);
        RequestTask task = new RequestTask<GetGroupGradeLevelRankRequest.RequestInfo, GetGroupGradeLevelRankRequest.ResponseInfo>(GetGroupGradeLevelRankRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGroupGradeLevelRankRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGroupGradeLevelRankRequest.ResponseInfo ret) {
                if (callback != null) {
                    callback.onSuccess(ret);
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

    /**
     * Same pattern for the call ranking, keyed by the GetGroupCallRankRequest response class name.
     */
    public static void getGroupCallRankList(long roomId, final IResultListener<GetGroupCallRankRequest.ResponseInfo> callback) {
        GetGroupCallRankRequest.RequestInfo requestInfo = new GetGroupCallRankRequest.RequestInfo(roomId);
        RequestTask task = new RequestTask<GetGroupCallRankRequest.RequestInfo, GetGroupCallRankRequest.ResponseInfo>(GetGroupCallRankRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGroupCallRankRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGroupCallRankRequest.ResponseInfo ret) {
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // The server's code and message are passed on without changes.
                    callback.onError(errCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

}
