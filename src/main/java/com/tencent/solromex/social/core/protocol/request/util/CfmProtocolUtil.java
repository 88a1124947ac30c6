/*
 * Fetches a game role's base info, full role info, season list and match detail from the server,
 * caches each reply in the local database, then hands the reply to the caller. Each method first
 * rejects a role id whose area, partition and plat id are all non-positive. The three versioned
 * methods then read the cached row and send its stored version with the request, using 0 when
 * nothing is cached. On success they move to a ThreadPool background task, which skips the
 * database write when the server version equals the sent one. The match detail method sends no
 * version and writes every reply. In every success case callback.onSuccess is posted to the UI
 * thread with postUI.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.cfm.CfmMatchDetailModel;
import com.tencent.solromex.social.core.database.cfm.CfmMatchListModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmSeanListModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmMatchDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmMatchDetailRequestUtil;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleBaseInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleBaseInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmSeanListRspuestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmSeanListRspuestUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.zennoren.lib.thread.ThreadPool;

import solromex.CfmRoleInfoOuterClass;

import java.util.concurrent.Callable;

/**
 * 和游戏服务器交互的底层逻辑（网络请求和解析缓存）
 */
public class CfmProtocolUtil {


    /**
     * Tag for the Logger calls; the TraceLogger calls in this class take numeric codes instead of
     * a tag.
     */
    private static final String TAG = "CfmProtocol";

    /**
     * 拉取战功服个人信息
     */
    public static void GetGameRoleBaseInfo(final CfmRoleInfoOuterClass.CfmRoleId gameRoleId, final IResultListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo> callback) {
        // The role is rejected only when all three region fields are non-positive, because the &&
        // chain needs every test to be true; for example area 0, partition 0, plat id 2 passes
        // through to the request.
        if (gameRoleId.getArea() <= 0 && gameRoleId.getPartition() <= 0 && gameRoleId.getPlatId() <= 0) {
            // With a null callback the method returns without reporting or logging anything; the
            // error code 101 and its message are the same in all four methods.
            if (callback != null) {
                callback.onError(101, "游戏大区信息异常！");
                TraceLogger.e(0, "拉取游戏角色参数错误，area = " + gameRoleId.getArea() + " partition = " + gameRoleId.getPartition() + " uid: " + gameRoleId.getSolromexUid());
            }
            return;
        }

        // The protobuf text form spans several lines, so newlines are replaced with spaces to keep
        // the role id in one log entry.
        String info = gameRoleId.toString();
        if (!TextUtils.isEmpty(info)) {
            info = info.replace("\n", " ");
        }
        Logger.i(TAG, "GetGameRoleBaseInfo info:" + info);

        long uid = gameRoleId.getSolromexUid();

        // Stays 0 when no cached row exists, so any non-zero server version leads to a write.
        long version = 0;
        CfmRoleInfoModel baseInfoModel = null;
        // Cache lookup key: the solromex uid when it is positive, otherwise the game open id,
        // together with partition, area and plat id.
        if (uid > 0) {
            baseInfoModel = DatabaseHelper.getCfmRoleInfoDao()
                    .query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId
                            .getArea(), gameRoleId.getPlatId());

        } else {
            baseInfoModel = DatabaseHelper.getCfmRoleInfoDao()
                    .query(gameRoleId.getCfmOpenid(), gameRoleId.getPartition(), gameRoleId
                            .getArea(), gameRoleId.getPlatId());

        }

        // Only baseInfoVersion is read here; the same row also carries roleInfoVersion, written by
        // GetGameRoleInfo, so each request compares against its own version field.
        if (baseInfoModel != null) {
            version = baseInfoModel.baseInfoVersion;
        }

        // A final copy is needed because the anonymous listener below captures it; the reply's
        // server version is compared against exactly this sent value.
        final long client_version = version;


        // The cache is read before the request but written only in the reply handler below.
        GetCfmRoleBaseInfoRequestUtil.GetCfmRoleBaseInfo(gameRoleId, version, new IResultListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetCfmRoleBaseInfoRequestBase.ResponseInfo response) {
                // Database reads and writes run on a ThreadPool background task, and the caller's
                // callback is posted back with postUI, so the caller gets onSuccess on the UI
                // thread.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or null inner response skips caching but still falls
                        // through to the onSuccess post at the end, so the caller can receive a
                        // null response.
                        if (response != null && response.response != null) {
                            // needUpdate feeds only the log line; the branch below makes the same
                            // comparison again.
                            boolean needUpdate = response.response.getServerVersion() != client_version;
                            String info = response.response.toString();
                            if (!TextUtils.isEmpty(info)) {
                                info = info.replace("\n", " ");
                            }
                            Logger.d(TAG, String.format("hasNewVersion:%s,GetGameRoleBaseInfo response:%s", needUpdate, info));
                            long server_version = response.response.getServerVersion();
                            // Example: cached baseInfoVersion 5 and server version 5 means the
                            // cache is current, so the response is delivered with no write; server
                            // version 7 falls through and stores 7.
                            if (server_version == client_version) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(response);
                                        }
                                    }
                                });
                                // The return keeps this path from rewriting the row and from
                                // posting onSuccess a second time through the post at the end.
                                return;
                            }

                            CfmRoleInfoModel.CfmRoleInfoDao gameRoleInfoDao = DatabaseHelper.getCfmRoleInfoDao();
                            DatabaseHelper.getGameMatchSummaryDao();

                            //存入数据库
                            CfmRoleInfoOuterClass.CfmRoleBaseInfo gameRoleInfo = response.response.getCfmRoleBaseInfo();
                            // The row is read again here on the background thread rather than
                            // reusing the model from before the request, so the write starts from
                            // the row as it is when the reply arrives.
                            if (gameRoleInfo != null) {
                                try {
                                    // Re-reads the row with the same key as the earlier lookup:
                                    // the uid when it is positive, otherwise the open id.
                                    CfmRoleInfoModel baseInfoModel = gameRoleId.getSolromexUid() > 0
                                            ? gameRoleInfoDao.query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId())
                                            : gameRoleInfoDao.query(gameRoleId.getCfmOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId());

                                    // With no cached row a fresh model is created, and
                                    // createOrUpdate below stores it as a new row.
                                    if (baseInfoModel == null) {
                                        baseInfoModel = new CfmRoleInfoModel();
                                    }

                                    //更新缓存
                                    baseInfoModel.uid = gameRoleId.getSolromexUid();
                                    // All key fields are rewritten from the request's role id, so
                                    // a new row carries the same uid, open id, area, partition and
                                    // plat id that the lookups use.
                                    baseInfoModel.area = gameRoleId.getArea();
                                    baseInfoModel.partition = gameRoleId.getPartition();
                                    baseInfoModel.plat_id = gameRoleId.getPlatId();
                                    baseInfoModel.open_id = gameRoleId.getCfmOpenid();
                                    baseInfoModel.setCfmRoleInfo(gameRoleInfo);
                                    // The stored version becomes the server's, so the next call
                                    // sends it and takes the no-write path until the server
                                    // version changes again.
                                    baseInfoModel.baseInfoVersion = server_version;
                                    gameRoleInfoDao.createOrUpdate(baseInfoModel);

                                } catch (Exception e) {
                                    // A failed write is logged and swallowed; the onSuccess post
                                    // below still runs, so the caller gets the response even when
                                    // caching failed.
                                    TraceLogger.e(8, e.toString(), e);
                                }
                            }
                        }
                        // Reached after a write, after a failed write, or when the response or its
                        // payload was null.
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

            // Errors are forwarded unchanged and nothing in the cache is touched; unlike onSuccess
            // this is not re-posted with postUI, so it runs on whatever thread
            // GetCfmRoleBaseInfoRequestUtil calls it from.
            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });


    }

    /**
     * 拉取战功服账户个人信息
     */
    public static void GetGameRoleInfo(final CfmRoleInfoOuterClass.CfmRoleId gameRoleId, final IResultListener<GetCfmRoleInfoRequestBase.ResponseInfo> callback) {
        // Same region check as GetGameRoleBaseInfo: rejected only when area, partition and plat id
        // are all non-positive.
        if (gameRoleId.getArea() <= 0 && gameRoleId.getPartition() <= 0 && gameRoleId.getPlatId() <= 0) {
            if (callback != null) {
                callback.onError(101, "游戏大区信息异常！");
                TraceLogger.e(0, "拉取游戏角色参数错误，area = " + gameRoleId.getArea() + " partition = " + gameRoleId.getPartition() + " uid: " + gameRoleId.getSolromexUid());
            }
            return;
        }

        String info = gameRoleId.toString();
        if (!TextUtils.isEmpty(info)) {
            info = info.replace("\n", " ");
        }
        Logger.d(TAG, "GetGameRoleInfo info:" + info);

        long uid = gameRoleId.getSolromexUid();
        long version = 0;
        // Declared final because the background task below reuses this model from before the
        // request for its write, instead of querying again.
        final CfmRoleInfoModel gameRoleInfoModel;
        if (uid > 0) {
            gameRoleInfoModel = DatabaseHelper.getCfmRoleInfoDao()
                    .query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId
                            .getPlatId());

        } else {
            gameRoleInfoModel = DatabaseHelper.getCfmRoleInfoDao()
                    .query(gameRoleId.getCfmOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId
                            .getPlatId());

        }

        // Reads roleInfoVersion rather than baseInfoVersion, although both live in the same row,
        // so a base-info fetch alone does not make this call skip its write.
        if (gameRoleInfoModel != null) {
            version = gameRoleInfoModel.roleInfoVersion;
        }

        final long client_version = version;
        // The cached role info version goes in the second argument; the third is passed as 0.
        GetCfmRoleInfoRequestUtil.GetCfmRoleInfo(gameRoleId, version, 0, new IResultListener<GetCfmRoleInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetCfmRoleInfoRequestBase.ResponseInfo response) {
                // As in GetGameRoleBaseInfo, the cache work runs in the background and onSuccess
                // is posted to the UI thread.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.response != null) {
                            boolean needUpdate = response.response.getServerVersion() != client_version;
                            String info = response.response.toString();
                            if (!TextUtils.isEmpty(info)) {
                                info = info.replace("\n", " ");
                            }
                            Logger.d(TAG, String.format("hasNewVersion:%s,GetGameRoleBaseInfo response:%s", needUpdate, info));
                            long server_version = response.response.getServerVersion();
                            // Matching versions deliver the response without rewriting either the
                            // role row or the cached match lists.
                            if (server_version == client_version) {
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

                            CfmRoleInfoModel.CfmRoleInfoDao cfmRoleInfoDao = DatabaseHelper.getCfmRoleInfoDao();
                            // Held in a final local because the Callable given to
                            // executeBatchTasks below uses it.
                            final CfmMatchListModel.CfmMatchListDao gameMatchSummaryDao = DatabaseHelper
                                    .getCfmMatchListDao();
                            //存入数据库
                            final CfmRoleInfoOuterClass.CfmRoleInfo gameRoleInfo = response.response.getCfmRoleInfo();
                            if (gameRoleInfo != null) {
                                CfmRoleInfoOuterClass.CfmRoleBaseInfo baseInfo = gameRoleInfo.getCfmBaseInfo();
                                if(baseInfo == null){
                                    return;
                                }
                                try {
                                    // Unlike GetGameRoleBaseInfo, this reuses the model read
                                    // before the request rather than a fresh query; when nothing
                                    // was cached a new model is made.
                                    CfmRoleInfoModel baseInfoModel = gameRoleInfoModel;
                                    if (baseInfoModel == null) {
                                        baseInfoModel = new CfmRoleInfoModel();
                                    }

                                    //更新缓存
                                    baseInfoModel.uid = gameRoleId.getSolromexUid();
                                    baseInfoModel.area = gameRoleId.getArea();
                                    baseInfoModel.partition = gameRoleId.getPartition();
                                    baseInfoModel.plat_id = gameRoleId.getPlatId();
                                    baseInfoModel.open_id = gameRoleId.getCfmOpenid();
                                    baseInfoModel.setCfmRoleInfo(baseInfo);
                                    // roleMatchPrivacy comes only from this full role info reply,
                                    // so GetGameRoleBaseInfo leaves it as it was.
                                    baseInfoModel.roleMatchPrivacy = response.response.getCfmRoleInfo().getRoleMatchPrivacy();
                                    // Only roleInfoVersion advances here; baseInfoVersion keeps
                                    // whatever GetGameRoleBaseInfo stored last.
                                    baseInfoModel.roleInfoVersion = server_version;
                                    // The role row is saved before the match lists are replaced;
                                    // an exception in either step lands in the catch below.
                                    cfmRoleInfoDao.createOrUpdate(baseInfoModel);

                                    // The delete and up to three inserts are handed to
                                    // executeBatchTasks as one Callable, so they run as one batch.
                                    gameMatchSummaryDao.executeBatchTasks(new Callable<Object>() {
                                        @Override
                                        public Object call() throws Exception {
                                            // Every cached match list of this role is deleted
                                            // first, so a match type that is missing or empty in
                                            // the reply ends with no cached list rather than a
                                            // stale one.
                                            gameMatchSummaryDao.deleteByRole(gameRoleId.getSolromexUid(), gameRoleId.getCfmOpenid(), gameRoleId.getArea(), gameRoleId.getPartition(), gameRoleId.getPlatId());
                                            // Each type is inserted only when its list is present
                                            // and holds at least one match; for example classic
                                            // with 10 matches, competition absent and pro with 0
                                            // leaves only the classic row.
                                            if (gameRoleInfo.hasCfmClassicMatchList() && gameRoleInfo.getCfmClassicMatchList().getMatchListCount() > 0) {
                                                gameMatchSummaryDao.insertOrUpdate(new CfmMatchListModel(CfmConfigUtil.MatchType.MATCH_TYPE_CLASSIC.getValue(), gameRoleInfo.getCfmClassicMatchList(), gameRoleId));
                                            }
                                            if(gameRoleInfo.hasCfmCompetitionList() && gameRoleInfo.getCfmCompetitionList().getMatchListCount() > 0){
                                                gameMatchSummaryDao.insertOrUpdate(new CfmMatchListModel(CfmConfigUtil.MatchType.MATCH_TYPE_COMPETITION.getValue(), gameRoleInfo.getCfmCompetitionList(), gameRoleId));
                                            }

                                            if (gameRoleInfo.hasCfmProMatchList() && gameRoleInfo.getCfmProMatchList().getMatchListCount() > 0) {
                                                gameMatchSummaryDao.insertOrUpdate(new CfmMatchListModel(CfmConfigUtil.MatchType.MATCH_TYPE_PRO.getValue(), gameRoleInfo.getCfmProMatchList(), gameRoleId));
                                            }
                                            // The Callable must return a value; null is returned
                                            // because the batch result is not read.
                                            return null;
                                        }
                                    });
                                } catch (Exception e) {
                                    // A failure in the role row write or in the match list batch
                                    // is logged here, and the onSuccess post still follows.
                                    TraceLogger.e(8, e.toString(), e);
                                }
                            }
                        }

                        // Posted whether caching succeeded, failed with an exception, or was
                        // skipped.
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

            // Errors pass straight to the caller with no cache change and no postUI.
            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * 拉取游戏赛季信息
     */
    public static void GetSeasonList(final CfmRoleInfoOuterClass.CfmRoleId gameRoleId, final CfmConfigUtil.SeasonType seanType, final IResultListener<GetCfmSeanListRspuestBase.ResponseInfo> callback) {
        // Same region check as the role methods: rejected only when area, partition and plat id
        // are all non-positive.
        if (gameRoleId.getArea() <= 0 && gameRoleId.getPartition() <= 0 && gameRoleId.getPlatId() <= 0) {
            if (callback != null) {
                callback.onError(101, "游戏大区信息异常！");
                TraceLogger.e(0, "拉取游戏角色参数错误，area = " + gameRoleId.getArea() + " partition = " + gameRoleId.getPartition() + " uid: " + gameRoleId.getSolromexUid());
            }
            return;
        }

        String info = gameRoleId.toString();
        if (!TextUtils.isEmpty(info)) {
            info = info.replace("\n", " ");
        }
        Logger.i(TAG, "GetSeasonList info:" + info);


        // Season lists are cached per role and per season type, so the lookup adds seanType to the
        // usual uid-or-open-id key.
        CfmSeanListModel model = null;
        if (gameRoleId.getSolromexUid() > 0) {
            model = DatabaseHelper.getCfmSeanListDao()
                    .query(gameRoleId.getSolromexUid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId(), seanType);
        } else {
            model = DatabaseHelper.getCfmSeanListDao()
                    .query(gameRoleId.getCfmOpenid(), gameRoleId.getPartition(), gameRoleId.getArea(), gameRoleId.getPlatId(), seanType);
        }

        // Filled from the field named clientVersion, which holds the server version stored on the
        // last write; 0 means no list is cached.
        long client_version = 0;

        if (model != null) {
            client_version = model.clientVersion;
        }

        // Final copies let the anonymous listener capture the model and version read before the
        // request.
        final CfmSeanListModel finalModel = model;
        final long finalClient_version = client_version;
        // The season type is sent as its numeric getValue(), together with the cached version.
        GetCfmSeanListRspuestUtil.GetCfmSeanList(gameRoleId, seanType.getValue(), client_version, new IResultListener<GetCfmSeanListRspuestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetCfmSeanListRspuestBase.ResponseInfo response) {

                // Cache work runs in the background and the reply goes back to the UI thread, as
                // in the role methods.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.response != null) {
                            boolean needUpdate = response.response.getServerVersion() != finalClient_version;
                            String info = response.response.toString();
                            if (!TextUtils.isEmpty(info)) {
                                info = info.replace("\n", " ");
                            }
                            Logger.d(TAG, String.format("hasNewVersion:%s,GetSeasonList response:%s", needUpdate, info));
                            long server_version = response.response.getServerVersion();
                            // Same short-circuit as the role methods: equal versions mean no
                            // database write.
                            if (server_version == finalClient_version) {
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
                            CfmSeanListModel.CfmSeanListDao cfmSeanListDao = DatabaseHelper.getCfmSeanListDao();
                            CfmRoleInfoOuterClass.CfmSeanList info_new = response.response.getCfmSeanList();
                            if (info_new != null) {
                                try {
                                    // Reuses the model from before the request; a new one is made
                                    // only when no list was cached for this role and season type.
                                    CfmSeanListModel model = finalModel;
                                    if (model == null) {
                                        model = new CfmSeanListModel();
                                    }

                                    //更新缓存
                                    model.uid = gameRoleId.getSolromexUid();
                                    model.area = gameRoleId.getArea();
                                    model.partition = gameRoleId.getPartition();
                                    model.plat_id = gameRoleId.getPlatId();
                                    model.open_id = gameRoleId.getCfmOpenid();
                                    // Storing the season type lets the type-specific query above
                                    // find this row on the next call.
                                    model.seanType = seanType.getValue();
                                    // The list is kept as serialized protobuf bytes from
                                    // toByteArray, not through a typed setter.
                                    model.cfmSeanList = info_new.toByteArray();
                                    // The server version is stored under clientVersion, so the
                                    // next call sends it and skips the write while it still
                                    // matches.
                                    model.clientVersion = server_version;
                                    cfmSeanListDao.createOrUpdate(model);
                                } catch (Exception e) {
                                    // A failed write is logged and the response is still delivered
                                    // below.
                                    TraceLogger.e(8, e.toString(), e);
                                }
                            }
                        }

                        // Posted on every success path after the version check, including a null
                        // response or a failed write.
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

            // Errors are forwarded unchanged, with no cache change and no postUI.
            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }


    /**
     * 拉取游戏对局详情
     */
    public static void GetGameMatchDetail(final CfmRoleInfoOuterClass.CfmRoleId gameRoleId, final long roomId,
                                          final int roomCrateTime, final String dsvrId, final CfmConfigUtil.MatchType matchType,
                                          final IResultListener<GetCfmMatchDetailRequestBase.ResponseInfo> callback) {

        // Same region check as the other methods: rejected only when area, partition and plat id
        // are all non-positive.
        if (gameRoleId.getArea() <= 0 && gameRoleId.getPartition() <= 0 && gameRoleId.getPlatId() <= 0) {
            if (callback != null) {
                callback.onError(101, "游戏大区信息异常！");
                TraceLogger.e(0, "拉取游戏角色参数错误，area = " + gameRoleId.getArea() + " partition = " + gameRoleId.getPartition() + " uid: " + gameRoleId.getSolromexUid());
            }
            return;
        }


        String info = gameRoleId.toString();
        if (!TextUtils.isEmpty(info)) {
            info = info.replace("\n", " ");
        }
        // Logs the room id, room create time and dsvrId together with the one-line role id.
        Logger.i(TAG, "GetGameMatchDetail info:" + info + " roomId " + roomId + " roomCrateTime " + roomCrateTime + " dsvrId " + dsvrId);
        // No cached version is sent, so every successful reply is written to the cache; the match
        // type goes as its getValue().
        GetCfmMatchDetailRequestUtil.GetCfmMatchDetail(gameRoleId, roomId, roomCrateTime, dsvrId, matchType.getValue(),new IResultListener<GetCfmMatchDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetCfmMatchDetailRequestBase.ResponseInfo response) {
                // The lookup and the write both run in this background task, after the reply has
                // arrived.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or null inner response skips caching but still reaches
                        // the onSuccess post.
                        if (response != null && response.response != null) {

                            CfmMatchDetailModel.CfmMatchDetailDao gameMatchDetailDao = DatabaseHelper.getCfmMatchDetailDao();
                            //存入数据库
                            CfmRoleInfoOuterClass.CfmMatchDetail gameMatchDetail = response.response.getCfmMatchDetail();
                            if (gameMatchDetail != null) {

                                try {

                                    // The key is the uid when positive, otherwise the open id,
                                    // plus room id, room create time, dsvrId and match type value;
                                    // area, partition and plat id are not part of it.
                                    CfmMatchDetailModel baseInfoModel = null;
                                    if (gameRoleId.getSolromexUid() > 0) {
                                        baseInfoModel = DatabaseHelper.getCfmMatchDetailDao().query(gameRoleId.getSolromexUid(), roomId, roomCrateTime, dsvrId, matchType.getValue());
                                    } else {
                                        baseInfoModel = DatabaseHelper.getCfmMatchDetailDao().query(gameRoleId.getCfmOpenid(), roomId, roomCrateTime, dsvrId, matchType.getValue());
                                    }

                                    // With no cached detail for this match a new model is created
                                    // and inserted by createOrUpdate.
                                    if (baseInfoModel == null) {
                                        baseInfoModel = new CfmMatchDetailModel();
                                    }

                                    //更新缓存
                                    baseInfoModel.uid = gameRoleId.getSolromexUid();
                                    baseInfoModel.area = gameRoleId.getArea();
                                    baseInfoModel.partition = gameRoleId.getPartition();
                                    baseInfoModel.plat_id = gameRoleId.getPlatId();
                                    baseInfoModel.open_id = gameRoleId.getCfmOpenid();
                                    // Match identity fields are stored so the next lookup with the
                                    // same room id, create time, dsvrId and match type finds this
                                    // row.
                                    baseInfoModel.dsvrId = dsvrId;
                                    baseInfoModel.roomId = roomId;
                                    baseInfoModel.matchType = matchType.getValue();
                                    baseInfoModel.roomCreateTime = roomCrateTime;
                                    // The detail is replaced on every call, so an existing row
                                    // always ends up holding the newest reply.
                                    baseInfoModel.setCfmMatchDetail(gameMatchDetail);

                                    gameMatchDetailDao.createOrUpdate(baseInfoModel);
                                } catch (Exception e) {
                                    // A failed write is logged and swallowed; the caller still
                                    // gets onSuccess.
                                    TraceLogger.e(8, e.toString(), e);
                                }
                            }
                        }

                        // onSuccess is posted to the UI thread in every success case, whether the
                        // write happened, failed or was skipped.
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

            // Errors pass straight through to the caller without touching the cache and without
            // postUI.
            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }
}
