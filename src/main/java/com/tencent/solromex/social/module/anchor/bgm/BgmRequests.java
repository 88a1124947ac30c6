/*
 * Sends background-music album requests over the socket connection: add, delete and pin a track by
 * id, and fetch the album list. Add, delete and top send their request and ignore both success and
 * error. getBgmList runs only while the static enabled flag is true. On success it hands the
 * server's music ids to a pool thread that merges them into the local database as album rows, and
 * informs the caller's listener without waiting for that write.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import com.tencent.solromex.log.Logger;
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
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BgmRequests {
    /**
     * Starts false and nothing in this class sets it, so getBgmList sends nothing until package
     * code sets it to true.
     */
    static boolean enabled = false;

    public static void addBgm(int bgm_id) {
        AddChatBgmRequestBase.RequestInfo requestInfo = new AddChatBgmRequestBase.RequestInfo(bgm_id);
        RequestTask task = new RequestTask(AddChatBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo baseResponseInfo) {
                onResponse((AddChatBgmRequestBase.ResponseInfo) baseResponseInfo);
            }

            // The response and error handlers are empty, so callers learn nothing of the outcome.
            public void onResponse(AddChatBgmRequestBase.ResponseInfo response) {

            }

            @Override
            public void onError(int errorCode, String errMsg) {

            }
        });
        SocketRequest.getInstance().send(task);
    }

    public static void deleteBgm(int bgm_id) {
        DeleteChatBgmRequestBase.RequestInfo requestInfo = new DeleteChatBgmRequestBase.RequestInfo(bgm_id);
        RequestTask task = new RequestTask(DeleteChatBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo baseResponseInfo) {
                onResponse((DeleteChatBgmRequestBase.ResponseInfo) baseResponseInfo);
            }

            // As in addBgm, the outcome is not reported.
            public void onResponse(DeleteChatBgmRequestBase.ResponseInfo response) {

            }

            @Override
            public void onError(int errorCode, String errMsg) {

            }
        });
        SocketRequest.getInstance().send(task);
    }

    public static void getBgmList(IResultListener<GetBgmListRequestBase.ResponseInfo> listener) {
        // While disabled, no request is sent and the listener is never called.
        if (!enabled) {
            return;
        }
        GetBgmListRequestBase.RequestInfo requestInfo = new GetBgmListRequestBase.RequestInfo();
        RequestTask task = new RequestTask(GetBgmListRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo baseResponseInfo) {
                onResponse((GetBgmListRequestBase.ResponseInfo) baseResponseInfo);
            }

            public void onResponse(GetBgmListRequestBase.ResponseInfo response) {
                // The database merge leaves the callback thread and runs on the pool.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sync the server's album list into the local database, stamping fresh album times
                            BgmModel.BgmDao dao = DatabaseHelper.getBgmtDao();
                            // Current album rows have albumlist_time above 0, newest first; a null
                            // result is treated as an empty list.
                            List<BgmModel> localBgmList = dao.queryBuilder().orderBy("albumlist_time", false).where().gt("albumlist_time", 0).query();
                            List<BgmModel> modifiedBgmList = null;
                            if (localBgmList != null) {
                                // A copy of the list, but the objects are the same rows, so a
                                // restamped row is saved through updateBgmList.
                                modifiedBgmList = new ArrayList<>(localBgmList);
                            } else {
                                modifiedBgmList = new ArrayList<>();
                            }

                            List<BgmModel> updateBgmList = new ArrayList<>();
                            // Walked from last to first, so the first server id gets the largest
                            // time offset.
                            List<Integer> onlinBgmList = response.response.getMusicIdListList();
                            int newItem = 0;

                            // Worked example: the server sends [A, B] and the local album holds B.
                            // j=1 (B) matches and gets time now + 0; j=0 (A) is new and gets now +
                            // 1. Sorting by albumlist_time descending then lists A before B,
                            // keeping the server order.
                            for (int j = onlinBgmList.size() - 1; j >= 0; j--) {
                                boolean find = false;
                                // No break, so every local row with the same musicId is restamped,
                                // each with its own offset.
                                for (int i = modifiedBgmList.size() - 1; i >= 0; i--) {
                                    if (onlinBgmList.get(j) == modifiedBgmList.get(i).musicId) {
                                        // newItem gives each stamped row a distinct time even
                                        // within one server-time tick.
                                        modifiedBgmList.get(i).albumListTime = TimeUtils.getCurrentServerTime() + newItem++;
                                        updateBgmList.add(modifiedBgmList.get(i));
                                        find = true;
                                    }
                                }
                                // Ids missing locally become new rows carrying only musicId and
                                // albumListTime.
                                if (!find) {
                                    // Effectively final copies for the anonymous initializer;
                                    // newItem is increased here so the next row gets the next
                                    // offset.
                                    int finalJ = j;
                                    int finalNewItem = newItem++;
                                    updateBgmList.add(new BgmModel() {{
                                        musicId = onlinBgmList.get(finalJ);
                                        albumListTime = TimeUtils.getCurrentServerTime() + finalNewItem;
                                    }});
                                }
                            }

                            // Local album rows whose ids the server no longer lists keep their old
                            // times; this merge only adds or restamps.
                            if (updateBgmList.size() > 0) {
                                dao.insertOrUpdateAll(updateBgmList);
                            }
                        } catch (SQLException e) {
                            Logger.e("Logger", e.toString(), e);
                        }
                    }
                });
                // Called right after the post, so the listener can run before the database write
                // has happened.
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                // Errors are only forwarded; the database is not touched.
                if (listener != null) {
                    listener.onError(errorCode, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }


    /**
     * Pins a track on the server; as with addBgm, the response and any error are ignored.
     */
    public static void topBgm(int bgm_id) {
        TopBgmRequestBase.RequestInfo requestInfo = new TopBgmRequestBase.RequestInfo(bgm_id);
        RequestTask task = new RequestTask(TopBgmRequestBase.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo baseResponseInfo) {
                onResponse((TopBgmRequestBase.ResponseInfo) baseResponseInfo);
            }

            public void onResponse(TopBgmRequestBase.ResponseInfo response) {

            }

            @Override
            public void onError(int errorCode, String errMsg) {

            }
        });
        SocketRequest.getInstance().send(task);
    }
}
