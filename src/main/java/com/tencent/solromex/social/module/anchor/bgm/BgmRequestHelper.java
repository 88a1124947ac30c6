/*
 * Sends background-music album requests over the socket layer. topBgm, addBgm and deleteBgm each
 * send one music id and ignore the reply. fetchBgmList, which runs only while enabled is true,
 * gets the server's id list and merges it into local BGM records on a background thread. The merge
 * stamps albumlist_time so that local newest-first order follows server order.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.bgm.AddChatBgmRequestBase;
import com.tencent.solromex.social.core.protocol.request.bgm.DeleteChatBgmRequestBase;
import com.tencent.solromex.social.core.protocol.request.bgm.GetBgmListRequestBase;
import com.tencent.solromex.social.core.protocol.request.bgm.TopBgmRequestBase;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BgmRequestHelper {
    /**
     * Defaults to false and is package-visible. While it is false, fetchBgmList returns without
     * sending anything or calling its listener.
     */
    static boolean enabled = false;
    /**
     * Both callbacks are empty, so neither success nor failure changes local state.
     */
    public static void topBgm(int musicId) {
        TopBgmRequestBase.RequestInfo requestInfo = new TopBgmRequestBase.RequestInfo(musicId);
        RequestTask<TopBgmRequestBase.RequestInfo, TopBgmRequestBase.ResponseInfo> task = new RequestTask<>(TopBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<TopBgmRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(TopBgmRequestBase.ResponseInfo responseInfo) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Local album records are not touched here. They change only when fetchBgmList merges the
     * server list.
     */
    public static void addBgm(int musicId) {
        AddChatBgmRequestBase.RequestInfo requestInfo = new AddChatBgmRequestBase.RequestInfo(musicId);
        RequestTask<AddChatBgmRequestBase.RequestInfo, AddChatBgmRequestBase.ResponseInfo> task = new RequestTask<>(AddChatBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<AddChatBgmRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(AddChatBgmRequestBase.ResponseInfo responseInfo) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        SocketRequest.getInstance().send(task);
    }

    public static void deleteBgm(int musicId) {
        DeleteChatBgmRequestBase.RequestInfo requestInfo = new DeleteChatBgmRequestBase.RequestInfo(musicId);
        RequestTask<DeleteChatBgmRequestBase.RequestInfo, DeleteChatBgmRequestBase.ResponseInfo> task = new RequestTask<>(DeleteChatBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<DeleteChatBgmRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(DeleteChatBgmRequestBase.ResponseInfo responseInfo) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        SocketRequest.getInstance().send(task);
    }

    public static void fetchBgmList(final IResultListener<GetBgmListRequestBase.ResponseInfo> listener) {
        if (!enabled) {
            return;
        }
        GetBgmListRequestBase.RequestInfo requestInfo = new GetBgmListRequestBase.RequestInfo();
        RequestTask<GetBgmListRequestBase.RequestInfo, GetBgmListRequestBase.ResponseInfo> task = new RequestTask<>(GetBgmListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetBgmListRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(final GetBgmListRequestBase.ResponseInfo responseInfo) {
                // The merge is posted to a background thread. The listener below is called right
                // after posting, so it can run before the records are saved.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BgmModel.BgmDao bgmtDao = DatabaseHelper.getBgmtDao();
                            // Local album rows are those with albumlist_time above 0, newest
                            // first, copied into a mutable list.
                            List<BgmModel> localList = bgmtDao.queryBuilder().orderBy("albumlist_time", false).where().gt("albumlist_time", 0).query();
                            ArrayList<BgmModel> localAddedContainer = new ArrayList<BgmModel>();
                            if (localList != null) {
                                localAddedContainer.addAll(localList);
                            }
                            ArrayList<BgmModel> saveContainer = new ArrayList<>();
                            final List<Integer> musicIdListList = responseInfo.response.getMusicIdListList();
                            boolean added = false;
                            int timeIndex = 0;
                            // Walk the server list from the end so its first entry gets the latest album time
                            for (int i = musicIdListList.size() - 1; i >= 0; i--) {
                                added = false;
                                // There is no break, so every local row with this musicId is
                                // restamped and saved, each with its own time offset.
                                for (int j = localAddedContainer.size() - 1; j >= 0; j--) {
                                    if (musicIdListList.get(i) == localAddedContainer.get(j).musicId) {
                                        added = true;
                                        // Example: with server ids [7, 9], a local row only for 9
                                        // and server time T, i=1 stamps 9 with T+0 and i=0 creates
                                        // 7 with T+1. Sorting newest first then puts 7 before 9,
                                        // as the server listed them.
                                        localAddedContainer.get(j).albumListTime = TimeUtils.getCurrentServerTime() + timeIndex;
                                        timeIndex++;
                                        saveContainer.add(localAddedContainer.get(j));
                                    }
                                }

                                // A server id with no local row gets a new model holding only
                                // musicId and albumListTime; every other field keeps its default.
                                if (!added) {
                                    // Final copies are needed because the anonymous initializer
                                    // can only read final locals.
                                    final int index = i;
                                    final int timeIndexForT = timeIndex;
                                    saveContainer.add(new BgmModel() {{
                                        musicId = musicIdListList.get(index);
                                        albumListTime = TimeUtils.getCurrentServerTime() + timeIndexForT;
                                    }});
                                    timeIndex++;
                                }
                            }
                            // Local album rows whose id is missing from the server list are not
                            // added to saveContainer, so they keep their old albumlist_time.
                            if (saveContainer != null && saveContainer.size() > 0) {
                                bgmtDao.insertOrUpdateAll(saveContainer);
                            }
                        } catch (SQLException e) {
                            Logger.e(Logger.TAG, e.toString(), e);
                        }
                    }
                });
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are passed on unchanged, and no local records are written.
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
