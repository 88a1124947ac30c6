/*
 * Fetches snake game role data: a mini profile backed by a version-checked local cache, and full
 * role info with no caching. GetGameRoleMiniInfo reads the cached row to learn which version it
 * already holds and sends that version with the request. On success it compares that version with
 * the server's on a background thread. When they match the cache is left alone; otherwise the
 * returned mini info is written back. Either way success is posted to the UI thread, while errors
 * reach the callback on the listener's thread.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeRoleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeRoleInfoRequestUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.SnakeRoleInfoOuterClass;

public class SnakeGameRoleInfoProtocolUtil {

    private static final String TAG = "SnakeGameRoleI";

    /**
     * 获取游戏内角色基础资料
     *
     * @param gameRoleId 游戏角色ID
     * @param callback   回调
     */
    public static void GetGameRoleMiniInfo(final SnakeRoleInfoOuterClass.SnakeRoleId gameRoleId, final IResultListener<GetSnakeMiniInfoRequestBase.ResponseInfo> callback) {
        // gameRoleId is dereferenced here, so it must not be null. Newlines in its protobuf text
        // form are replaced so the id logs on one line.
        final String logInfo = gameRoleId.toString();
        Logger.d(TAG, "request info:" + (!TextUtils.isEmpty(logInfo) ? logInfo.replace("\n", " ") : logInfo));

        // Stays 0 when no cached row exists, so a first request for a role always sends version 0.
        long client_version = 0;
        SnakeMiniInfoModel infoModel = null;
        // A positive solromex uid is the lookup key; otherwise the cached row is found by the snake
        // openid instead.
        if (gameRoleId.getSolromexUid() > 0 ) {
            infoModel = DatabaseHelper
                    .getSnakeMiniInfoDao().query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId());
        } else {
            infoModel = DatabaseHelper
                    .getSnakeMiniInfoDao().query(gameRoleId.getSnakeOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId());
        }
        if (infoModel != null) {
            client_version = infoModel.baseInfoVersion;
        }

        // A final copy so the background runnable can compare against exactly the version that was
        // sent.
        final long temp_version = client_version;
        GetSnakeMiniInfoRequestUtil.GetSnakeMiniInfo(gameRoleId, client_version, new IResultListener<GetSnakeMiniInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetSnakeMiniInfoRequestBase.ResponseInfo responseInfo) {

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseInfo != null && responseInfo.response != null) {
                            // Example: with cached version 5, a server version of 5 gives false
                            // and the cache is untouched, while a server version of 7 gives true
                            // and the row is rewritten with baseInfoVersion 7.
                            boolean hasNewVer = responseInfo.response.getServerVersion() != temp_version;
                            String logInfo = responseInfo.response.toString();
                            logInfo = !TextUtils.isEmpty(logInfo) ? logInfo.replace("\n", " ") : logInfo;
                            Logger.d(TAG, String.format("hasNewVersion:%s,GetGameRoleBaseInfo response:%s", hasNewVer, logInfo));

                            long version = responseInfo.response.getServerVersion();
                            // Equal versions end here with the callback posted to the UI thread;
                            // the return keeps the final post below from delivering it a second
                            // time.
                            if (version == temp_version) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(responseInfo);
                                        }
                                    }
                                });
                                return;
                            }
                            SnakeMiniInfoModel.SnakeRoleInfoDao snakeMiniInfoDao = DatabaseHelper.getSnakeMiniInfoDao();
                            // A new version that carries no mini info payload leaves the cache
                            // unchanged, but the callback below still fires.
                            if (responseInfo.response.hasSnakeMiniInfo()) {
                                SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo = responseInfo.response.getSnakeMiniInfo();

                                try {
                                    // The existing row is looked up by uid when it is positive,
                                    // otherwise by the snake openid, matching the read above.
                                    SnakeMiniInfoModel model = gameRoleId.getSolromexUid() > 0
                                            ? snakeMiniInfoDao.queryBuilder().where().eq("uid", gameRoleId.getSolromexUid()).and().eq("area", gameRoleId.getArea()).and().eq("plat_id", gameRoleId.getPlatId()).and().eq("partition", gameRoleId.getPartition()).queryForFirst()
                                            : snakeMiniInfoDao.query(gameRoleId.getSnakeOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId());
                                    if (model == null) {
                                        model = new SnakeMiniInfoModel();
                                    }
                                    // Key fields are copied from the request id on every write,
                                    // including a zero uid and the openid of a row that was found
                                    // by uid.
                                    model.uid = gameRoleId.getSolromexUid();
                                    model.area = gameRoleId.getArea();
                                    model.partition = gameRoleId.getPartition();
                                    model.plat_id = gameRoleId.getPlatId();
                                    model.open_id = gameRoleId.getSnakeOpenid();
                                    model.setSnakeMiniInfo(miniInfo);
                                    // Storing the server version lets the next call send it and
                                    // skip the rewrite when nothing has changed.
                                    model.baseInfoVersion = version;
                                    snakeMiniInfoDao.createOrUpdate(model);
                                } catch (Exception e) {
                                    // Any failure while reading or writing the row is logged and
                                    // swallowed, and the callback below still runs.
                                    TraceLogger.e(8, e.toString(), e);
                                }
                            }
                        }
                        // Also reached with a null response or payload, in which case the callback
                        // receives that value as is.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(responseInfo);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                // Errors are forwarded directly rather than posted to the UI thread.
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Sends a full snake role info request with fixed zero values for the two extra arguments and
     * forwards the result unchanged, without reading or writing any cache.
     */
    public static void GetSnakeRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleId id, final IResultListener<GetSnakeRoleInfoRequestBase.ResponseInfo> callback) {
        final String logInfo = id.toString();
        Logger.d(TAG, "request info:" + (!TextUtils.isEmpty(logInfo) ? logInfo.replace("\n", " ") : logInfo));

        GetSnakeRoleInfoRequestUtil.GetSnakeRoleInfo(id, 0L, 0, new IResultListener<GetSnakeRoleInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSnakeRoleInfoRequestBase.ResponseInfo responseInfo) {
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
    }
}
