/*
 * Loads per-user web game records, using the local database as a cache and a server request that
 * sends the cached version. loadRecord answers from the database when the same uid was fetched
 * within the last minute, and otherwise calls fetchFromServer. fetchFromServer runs on a pool
 * thread, reads the cached version and season, and hands them to requestRecord. requestRecord
 * stores a newer server record or falls back to the stored one, and delivers success on the UI
 * thread.
 */
package com.tencent.solromex.social.module.record.webgame;

import android.util.LongSparseArray;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.game.WebGameRecordModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.GetWebGameRecordsRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.GetWebGameRecordsRequestUtil;
import com.zennoren.lib.thread.ThreadPool;

public class WebGameRecordLoader {
    /**
     * Per-uid time in milliseconds when a fetch last started; it is shared across threads, so
     * every access locks it.
     */
    private static LongSparseArray<Long> lastFetchTimes = new LongSparseArray<>();

    public static WebGameRecordModel queryRecord(long uid) {
        return DatabaseHelper.getWebGameRecordDao().query(uid);
    }

    public static void loadRecord(long uid, IResultListener<WebGameRecordModel> listener) {
        // Fetched within the last minute: answer from the local database
        boolean recent;
        synchronized (lastFetchTimes) {
            // Example: a fetch started 30 s ago gives 30000 < 60000, so the database answers
            // synchronously on the caller's thread.
            recent = lastFetchTimes.indexOfKey(uid) >= 0 && (System.currentTimeMillis() - lastFetchTimes.get(uid) < 1 * 60 * 1000l);
        }
        if (recent) {
            if (listener != null) {
                listener.onSuccess(queryRecord(uid));
            }
            return;
        }

        fetchFromServer(uid, listener);
    }

    public static void fetchFromServer(long uid, IResultListener<WebGameRecordModel> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lastFetchTimes) {
                    // Stamped when the fetch starts, not when it succeeds, so a failed request
                    // still counts as recent for loadRecord.
                    lastFetchTimes.put(uid, System.currentTimeMillis());
                }
                WebGameRecordModel originalRecord = queryRecord(uid);
                // Without a cached record, version 0 and season 0 are sent.
                long version = originalRecord == null ? 0 : originalRecord.serverVersion;
                int seasonId = originalRecord == null ? 0 : originalRecord.clientSeasonId;
                requestRecord(uid, version, seasonId, new IResultListener<WebGameRecordModel>() {
                    @Override
                    public void onSuccess(WebGameRecordModel record) {
                        if (listener != null) {
                            listener.onSuccess(record);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (listener != null) {
                            listener.onError(errorCode, msg);
                        }
                    }
                });
            }
        });
    }

    public static void requestRecord(final long uid, final long serverVersion, int seasonId, final IResultListener<WebGameRecordModel> listener) {
        final WebGameRecordModel.WebGameRecordDao webGameRecordDao = DatabaseHelper.getWebGameRecordDao();
        GetWebGameRecordsRequestUtil.GetWebGameRecords(uid, serverVersion, seasonId, new IResultListener<GetWebGameRecordsRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(final GetWebGameRecordsRequestBase.ResponseInfo info) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {

                        WebGameRecordModel r;
                        // A newer version replaces the stored record, e.g. 7 against a sent 5; an
                        // equal or absent version keeps the database copy, which may be null.
                        if (info.response.hasServerVersion() && info.response.getServerVersion() > serverVersion) {
                            r = new WebGameRecordModel(uid, info.response);
                            webGameRecordDao.insertOrUpdate(r);
                        } else {
                            // 服务版本没有变化
                            r = webGameRecordDao.query(uid);
                        }
                        final WebGameRecordModel result = r;
                        // Success is delivered on the UI thread, so listeners may touch views.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Errors are forwarded directly, without the UI-thread post used for success.
                if (listener != null) {
                    listener.onError(errorCode, msg);
                }
            }
        });
    }
}
