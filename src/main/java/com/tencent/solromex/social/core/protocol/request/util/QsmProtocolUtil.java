/*
 * Fetches a game role's season list, mini info and full role info over the network, keeps the last
 * result in local database tables, and uses a stored version to skip rewriting unchanged data.
 * Each method logs the role id, looks up the cached row by uid when it is positive and by openid
 * otherwise, and sends the stored version, or 0 without a row, with the request. On success the
 * work moves to a ThreadPool background thread: if the server version equals the one sent nothing
 * is written, otherwise the new data and version are saved. The success callback is posted to the
 * UI thread afterwards, even when the write throws.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmRoleDetailModel;
import com.tencent.solromex.social.core.database.qsm.QsmSeanListModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmMiniInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmRoleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmRoleInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmSeanListRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmSeanListRequestUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.QsmRoleInfoOuterClass;

import java.util.concurrent.Callable;

public class QsmProtocolUtil {
    /**
     * Log tag shared by all three requests.
     */
    private static final String TAG = "QsmProtocol";

    /**
     * gameRoleId must be non-null, since its toString is called before anything else.
     */
    public static void GetSeasonList(final QsmRoleInfoOuterClass.QsmRoleId gameRoleId, final IResultListener<GetQsmSeanListRequestBase.ResponseInfo> callback) {
        // The protobuf text form spans several lines; newlines become spaces so the id logs on one
        // line.
        String info = gameRoleId.toString();
        if (!TextUtils.isEmpty(info)) {
            info = info.replace("\n", " ");
        }
        Logger.i(TAG, "GetSeasonList info:" + info);
        final QsmSeanListModel qsmSeanListModel;
        // A uid above 0 identifies the role; with 0 or below the openid lookup is used instead,
        // both narrowed by partition, area and platform id.
        if (gameRoleId.getSolromexUid() > 0) {
            qsmSeanListModel = DatabaseHelper.getQsmSeanListDao().query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId.getArea(),gameRoleId.getPlatId());
        } else {
            qsmSeanListModel = DatabaseHelper.getQsmSeanListDao().query(gameRoleId.getQsmOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(),gameRoleId.getPlatId());
        }
        // The cached season list's version is sent so the server can report whether it changed.
        // Example: a cached row at version 5 sends 5; with no row 0 is sent, so any nonzero server
        // version leads to a save.
        final long clientVersion = qsmSeanListModel == null ? 0 : qsmSeanListModel.clientVersion;
        GetQsmSeanListRequestUtil.GetQsmSeanList(gameRoleId, clientVersion, new IResultListener<GetQsmSeanListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetQsmSeanListRequestBase.ResponseInfo response) {
                // The database work runs on a ThreadPool background thread rather than the thread
                // delivering the reply.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.response != null) {
                            // Used only in the log line below.
                            boolean hasNewVersion = response.response.getServerVersion() != clientVersion;
                            String info = response.response.toString();
                            if (!TextUtils.isEmpty(info)) {
                                info = info.replace("\n", " ");
                            }
                            Logger.d(TAG, String.format("hasNewVersion:%s,GetSeasonList response:%s", hasNewVersion, info));
                            long serverVersion = response.response.getServerVersion();
                            // Equal versions mean the cached list is current; the callback is
                            // posted and the method returns, so it is not posted a second time at
                            // the end.
                            if (serverVersion == clientVersion) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(response);
                                        }
                                    }
                                });
                                return;
                            }
                            QsmSeanListModel.QsmSeanListDao qsmSeanListDao = DatabaseHelper.getQsmSeanListDao();
                            QsmRoleInfoOuterClass.QsmSeanList seanList = response.response.getQsmSeanList();
                            if (seanList != null) {
                                try {
                                    // The row read before the request is reused so its stored data
                                    // is overwritten; a fresh model is made only when no row
                                    // existed.
                                    QsmSeanListModel dbModel = qsmSeanListModel;
                                    if (dbModel == null) {
                                        dbModel = new QsmSeanListModel();
                                    }
                                    // Both uid and openid are stored, so the row holds both keys
                                    // whichever one was used for the lookup.
                                    dbModel.uid = gameRoleId.getSolromexUid();
                                    dbModel.area = gameRoleId.getArea();
                                    dbModel.partition = gameRoleId.getPartition();
                                    dbModel.plat_id = gameRoleId.getPlatId();
                                    dbModel.open_id = gameRoleId.getQsmOpenid();
                                    // The season list is stored as its serialized protobuf bytes.
                                    dbModel.qsmSeanList = seanList.toByteArray();
                                    // The new version is saved with the data, so the next call
                                    // sends it and an unchanged server version skips the write.
                                    // Example: server version 6 against client 5 saves the list
                                    // with clientVersion 6.
                                    dbModel.clientVersion = serverVersion;
                                    qsmSeanListDao.createOrUpdate(dbModel);
                                } catch (Exception e) {
                                    // A failed write is only logged; the callback below still runs
                                    // with the server response.
                                    TraceLogger.e(8, e.toString(), e);
                                }
                            }
                        }
                        // Also reached when the response or its payload is null, so onSuccess may
                        // receive a null response or one with no payload.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors reach the callback without a thread switch or message translation.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Same flow for the role's mini info, versioned by baseInfoVersion in the mini info table.
     */
    public static void GetGameRoleMiniInfo(final QsmRoleInfoOuterClass.QsmRoleId gameRoleId,
            final IResultListener<GetQsmMiniInfoRequestBase.ResponseInfo> callback) {
        String info = gameRoleId.toString();
        if (!TextUtils.isEmpty(info)) {
            info = info.replace("\n", " ");
        }
        Logger.i(TAG, "GetGameRoleBaseInfo info:" + info);

        final QsmMiniInfoModel gameRoleInfoModel;
        if (gameRoleId.getSolromexUid() > 0) {
            gameRoleInfoModel = DatabaseHelper.getQsmMiniInfoDao().query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId.getArea(),gameRoleId.getPlatId());
        } else {
            gameRoleInfoModel = DatabaseHelper.getQsmMiniInfoDao().query(gameRoleId.getQsmOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(),gameRoleId.getPlatId());
        }

        // baseInfoVersion and roleInfoVersion sit in the same row but are tracked separately, so
        // refreshing one does not mark the other as current.
        final long clientVersion = gameRoleInfoModel == null ? 0 : gameRoleInfoModel.baseInfoVersion;
        GetQsmMiniInfoRequestUtil.GetQsmMiniInfo(gameRoleId, clientVersion, new IResultListener<GetQsmMiniInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetQsmMiniInfoRequestBase.ResponseInfo response) {
                // The cache check and write happen off the thread that delivers the reply.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.response != null) {
                            boolean hasNewVersion = response.response.getServerVersion() != clientVersion;
                            String info = response.response.toString();
                            if (!TextUtils.isEmpty(info)) {
                                info = info.replace("\n", " ");
                            }
                            Logger.d(TAG, String.format("hasNewVersion:%s,GetGameRoleBaseInfo response:%s", hasNewVersion, info));
                            long serverVersion = response.response.getServerVersion();
                            // An unchanged version leaves the row untouched and returns after
                            // posting the callback once.
                            if (serverVersion == clientVersion) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(response);
                                        }
                                    }
                                });
                                return;
                            }
                            QsmMiniInfoModel.QsmMiniInfoDao gameRoleInfoDao = DatabaseHelper.getQsmMiniInfoDao();
                            QsmRoleInfoOuterClass.QsmMiniInfo gameRoleInfo = response.response.getQsmMiniInfo();
                            if (gameRoleInfo != null) {
                                try {
                                    // The row is searched again here with the same uid or openid
                                    // lookup used before the request.
                                    QsmMiniInfoModel dbModel = gameRoleId.getSolromexUid() > 0
                                            ? gameRoleInfoDao.query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId())
                                            : gameRoleInfoDao.query(gameRoleId.getQsmOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId());
                                    if (dbModel == null) {
                                        dbModel = new QsmMiniInfoModel();
                                    }
                                    // Both keys are written so the row can be matched by uid or by
                                    // openid.
                                    dbModel.uid = gameRoleId.getSolromexUid();
                                    dbModel.area = gameRoleId.getArea();
                                    dbModel.partition = gameRoleId.getPartition();
                                    dbModel.plat_id = gameRoleId.getPlatId();
                                    dbModel.open_id = gameRoleId.getQsmOpenid();
                                    dbModel.setQsmMiniInfo(gameRoleInfo);
                                    // Only baseInfoVersion advances here; roleInfoVersion keeps
                                    // its old value even though the mini info content was
                                    // replaced.
                                    dbModel.baseInfoVersion = serverVersion;
                                    gameRoleInfoDao.createOrUpdate(dbModel);
                                } catch (Exception e) {
                                    // The failure is logged and the callback below still receives
                                    // the response.
                                    TraceLogger.e(8, e.toString(), e);
                                }
                            }
                        }
                        // Posted on the UI thread after the write, or directly when there was no
                        // payload to store.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Same flow for the full role info; its mini info goes into the shared mini info row under
     * roleInfoVersion, and its match list and statistics replace the role's entries in the role
     * detail table.
     */
    public static void GetGameRoleInfo(final QsmRoleInfoOuterClass.QsmRoleId gameRoleId, final IResultListener<GetQsmRoleInfoRequestBase.ResponseInfo> callback) {
        String info = gameRoleId.toString();
        if (!TextUtils.isEmpty(info)) {
            info = info.replace("\n", " ");
        }
        Logger.d(TAG, "GetGameRoleInfo info:" + info);
        final QsmMiniInfoModel gameRoleInfoModel;
        if (gameRoleId.getSolromexUid() > 0) {
            gameRoleInfoModel = DatabaseHelper.getQsmMiniInfoDao().query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId.getArea(),gameRoleId.getPlatId());
        } else {
            gameRoleInfoModel = DatabaseHelper.getQsmMiniInfoDao().query(gameRoleId.getQsmOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(),gameRoleId.getPlatId());
        }

        // Uses roleInfoVersion, so a row filled only by GetGameRoleMiniInfo still sends 0 here and
        // gets the full role info.
        final long clientVersion = gameRoleInfoModel == null ? 0 : gameRoleInfoModel.roleInfoVersion;
        GetQsmRoleInfoRequestUtil.GetQsmRoleInfo(gameRoleId, clientVersion, 0, new IResultListener<GetQsmRoleInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetQsmRoleInfoRequestBase.ResponseInfo response) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.response != null) {
                            boolean hasNewVersion = response.response.getServerVersion() != clientVersion;
                            String info = response.response.toString();
                            if (!TextUtils.isEmpty(info)) {
                                info = info.replace("\n", " ");
                            }
                            Logger.d(TAG, String.format("hasNewVersion:%s,GetGameRoleBaseInfo response:%s", hasNewVersion, info));
                            long serverVersion = response.response.getServerVersion();
                            // Matching versions skip both the mini info update and the detail
                            // rewrite.
                            if (serverVersion == clientVersion) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(response);
                                        }
                                    }
                                });
                                return;
                            }
                            QsmMiniInfoModel.QsmMiniInfoDao gameRoleInfoDao = DatabaseHelper.getQsmMiniInfoDao();
                            final QsmRoleDetailModel.QsmRoleDetailDao gameMatchSummaryDao = DatabaseHelper.getQsmRoleDetailDao();
                            final QsmRoleInfoOuterClass.QsmRoleInfo gameRoleInfo = response.response.getQsmRoleInfo();
                            if (gameRoleInfo != null) {
                                final QsmRoleInfoOuterClass.QsmMiniInfo game_role_info = gameRoleInfo.getMiniInfo();
                                if (game_role_info == null) {
                                    return;
                                }
                                try {
                                    // This method reuses the row read before the request, while
                                    // GetGameRoleMiniInfo queries again at write time.
                                    QsmMiniInfoModel dbModel = gameRoleInfoModel;
                                    if (dbModel == null) {
                                        dbModel = new QsmMiniInfoModel();
                                    }
                                    dbModel.uid = gameRoleId.getSolromexUid();
                                    dbModel.area = gameRoleId.getArea();
                                    dbModel.partition = gameRoleId.getPartition();
                                    dbModel.plat_id = gameRoleId.getPlatId();
                                    dbModel.open_id = gameRoleId.getQsmOpenid();
                                    dbModel.setQsmMiniInfo(game_role_info);
                                    // The match privacy setting from the role info is kept on the
                                    // mini info row.
                                    dbModel.roleMatchPrivacy = response.response.getQsmRoleInfo().getRoleMatchPrivacy();
                                    dbModel.roleInfoVersion = serverVersion;
                                    // The mini info row is saved before the detail batch, so a
                                    // failure in the batch still leaves the new mini info and
                                    // roleInfoVersion stored.
                                    gameRoleInfoDao.createOrUpdate(dbModel);

                                    // The delete and the insert are handed together to one
                                    // executeBatchTasks call on the detail DAO.
                                    gameMatchSummaryDao.executeBatchTasks(new Callable<Object>() {
                                        @Override
                                        public Object call() throws Exception {
                                            // The role's old rows, matched on uid, openid, area,
                                            // partition and platform id, are removed first so
                                            // earlier match data is not kept beside the new entry.
                                            gameMatchSummaryDao.deleteByRole(gameRoleId.getSolromexUid(), gameRoleId.getQsmOpenid(), gameRoleId.getArea(), gameRoleId.getPartition(),gameRoleId.getPlatId());
                                            // One detail model is built from the match list, the
                                            // game statistics and the role id.
                                            gameMatchSummaryDao.insertOrUpdate(new QsmRoleDetailModel(gameRoleInfo.getMatchList(),gameRoleInfo.getGameStatisticInfo(),gameRoleId));
                                            return null;
                                        }
                                    });
                                } catch (Exception e) {
                                    // An exception from either write is logged here and does not
                                    // stop the callback.
                                    TraceLogger.e(8, e.toString(), e);
                                }
                            }
                        }
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Errors are forwarded as received, with no retry or cache fallback.
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }
}
