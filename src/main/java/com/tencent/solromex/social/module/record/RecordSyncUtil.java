/*
 * Keeps locally cached record data in step with the server for four kinds of data: ranked season
 * summaries, role capability info, match player lists and uid conversions. Each queryAndSync
 * method reads its DAO synchronously and returns what is cached. Its sync counterpart sends a
 * request and, on a ThreadPool background task, writes the response into the database; the
 * caller's listener is notified before that write for rank summaries and after it for the others.
 * The rank-summary and capability syncs send a client version kept in the user SharedPreferences
 * under a per-role key, and they skip the write when the server returns the same version. A
 * returned value can therefore be stale, and fresh data only arrives through the listener.
 */
package com.tencent.solromex.social.module.record;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.database.game.SolromexUidSmobaUidConvertModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.gamerole.GetSolromexUidBySmobaUidReqest;
import com.tencent.solromex.social.core.protocol.request.gamerole.GetGameMatchDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.record.GetGameRoleCapInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.record.GetGameRoleCapInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.record.GetRankSeanSumListRequest;
import com.tencent.solromex.social.core.protocol.request.util.GameRoleInfoProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.RecordProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds only static methods and no fields; what calls share is the database tables and the stored
 * version numbers.
 */
public class RecordSyncUtil {


    /**
     * Returns the cached rows for uid and partition at once and starts a refresh whose result
     * reaches listener; area is used only by the request and the version key, not by this query.
     * When the DAO is unavailable it returns null and sends no request, so listener is never
     * called.
     */
    public static List<RankSeanSumInfoModel> queryAndSyncRankSeanSum(long uid, int area, int partition, String plat_game_openid, IResultListener<GetRankSeanSumListRequest.ResponseInfo> listener) {
        RankSeanSumInfoModel.RankSeanSumInfoDao rankSeanSumInfoDao = DatabaseHelper.getRankSeanSumInfoDao();
        if (rankSeanSumInfoDao == null) {
            return null;
        }
        List<RankSeanSumInfoModel> cacheList = rankSeanSumInfoDao.query(uid, partition);
        syncRankSeanSumList(uid, area, partition, plat_game_openid, listener);
        return cacheList;
    }

    /**
     * Sends the stored client version so the server can tell whether anything changed; a first
     * call sends 0 because nothing has been stored under the key yet.
     */
    public static void syncRankSeanSumList(long uid, int area, int partition, String plat_game_openid, IResultListener<GetRankSeanSumListRequest.ResponseInfo> listener) {
        GameRoleInfoOuterClass.GameRoleId roleId = GameRoleInfoOuterClass.GameRoleId.newBuilder()
                .setUid(uid)
                .setArea(area)
                .setPartition(partition)
                .setSmobaOpenid(plat_game_openid)
                .build();
        // The key covers uid, area and partition, so each role keeps its own version; uid 5, area
        // 1, partition 2 gives the suffix 5_1_2.
        final String versionKey = "REQ_RANK_SEAN_LIST_CLIENT_VERSION_" + String.valueOf(uid) + "_" + String.valueOf(area) + "_" + String.valueOf(partition);
        long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(versionKey, 0);
        RecordProtocolUtil.getRankSeanSumList(roleId, clientVersion, new IResultListener<GetRankSeanSumListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetRankSeanSumListRequest.ResponseInfo info) {
                onResponse(info);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            // The listener is told before the database is touched and even when info is null, so a
            // listener that reads the DAO right away may still see the old rows.
            private void onResponse(GetRankSeanSumListRequest.ResponseInfo info) {
                if (listener != null) {
                    listener.onSuccess(info);
                }
                if (info == null || info.response == null) {
                    return;
                }
                long serverVersion = info.response.getServerVersion();
                // An unchanged version means the cached rows are current, so nothing is rewritten
                // and the stored version stays as it is.
                if (serverVersion == clientVersion) {
                    return;
                }
                // Conversion and database writes run on a ThreadPool background task, off the
                // thread that delivered the response.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        RankSeanSumInfoModel.RankSeanSumInfoDao rankSeanSumInfoDao = DatabaseHelper.getRankSeanSumInfoDao();
                        if (rankSeanSumInfoDao == null) {
                            return;
                        }
                        List<GameRoleInfoOuterClass.RankSeanSumInfo> responseList = info.response.getRankSeanSumListList();
                        // An empty list from the server clears the old rows for this partition.
                        if (responseList != null) {
                            List<RankSeanSumInfoModel> list = new ArrayList<>();
                            for (GameRoleInfoOuterClass.RankSeanSumInfo rankSeanSumInfo : responseList) {
                                // Entries that parseFromRankSeanSumInfo turns into null are
                                // dropped, so the stored list can be shorter than the server's.
                                RankSeanSumInfoModel model = RankSeanSumInfoModel.parseFromRankSeanSumInfo(uid, area, partition, rankSeanSumInfo);
                                if (model != null) {
                                    list.add(model);
                                }
                            }
                            // Deleting the partition's rows first removes seasons the server no
                            // longer returns, which insert-or-update alone would leave behind.
                            rankSeanSumInfoDao.deleteByPartition(uid, partition);
                            rankSeanSumInfoDao.batchInsertOrUpdate(list, new ICallback() {
                                @Override
                                public void onCallback(boolean success, int resultCode, String resultMsg, Object result) {
                                    // The version is saved only after a successful batch write; if
                                    // the write fails the old version stays, so the next sync
                                    // sends it again and the data is requested once more.
                                    if (success) {
                                        SharePreferenceManager.getInstance().getUserSP().putLong(versionKey, serverVersion);
                                    }
                                }
                            });
                            return;
                        }
                        // With no list in the response the version is still saved and the cached
                        // rows are left untouched.
                        SharePreferenceManager.getInstance().getUserSP().putLong(versionKey, serverVersion);
                    }
                });
            }
        });
    }

    /**
     * Returns the single cached row for this role, bigType and childType, then starts a refresh; a
     * null DAO returns null with no request and no callback.
     */
    public static GameRoleCapInfoModel queryAndSyncGameRoleCapInfo(long uid, int area, int partition, String plat_game_openid, int bigType, int childType, IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo> listener) {
        GameRoleCapInfoModel.GameRoleCapInfoDao gameRoleCapInfoDao = DatabaseHelper.getGameRoleCapInfoDao();
        if (gameRoleCapInfoDao == null) {
            return null;
        }
        GameRoleCapInfoModel cacheModel = gameRoleCapInfoDao.query(uid, partition, bigType, childType);
        syncGameRoleCapInfo(uid, area, partition, plat_game_openid, bigType, childType, listener);
        return cacheModel;
    }

    public static void syncGameRoleCapInfo(long uid, int area, int partition, String plat_game_openid, int bigType, int childType, IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo> listener) {
        GameRoleInfoOuterClass.GameRoleId roleId = GameRoleInfoOuterClass.GameRoleId.newBuilder()
                .setUid(uid)
                .setArea(area)
                .setPartition(partition)
                .setSmobaOpenid(plat_game_openid)
                .build();
        // This key includes bigType and childType, so every type of one role keeps its own
        // version value.
        final String versionKey = "REQ_GAME_ROLE_CAP_INFO_CLIENT_VERSION_" + String.valueOf(uid) + "_" + String.valueOf(area) + "_" + String.valueOf(partition) + "_" + String.valueOf(bigType) + "_" + String.valueOf(childType);
        // Defaults to 0 when this type has never been stored.
        long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(versionKey, 0);
        GetGameRoleCapInfoRequestUtil.GetGameRoleCapInfo(roleId, bigType, childType, clientVersion, new IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo info) {
                onResponse(info);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
                // Besides forwarding the error, two specific codes also show a network toast; any
                // other code reaches only the listener.
                if (errorCode == -8020) {
                    CustomToastView.showToastView("网络不给力");
                } else if (errorCode == -8000) {
                    CustomToastView.showToastView("网络已断开，请检查网络");
                }
            }

            // Unlike the rank-summary sync, the database is written first and listener is called
            // afterwards on the UI thread, so a listener that reads the DAO sees the new row.
            private void onResponse(GetGameRoleCapInfoRequestBase.ResponseInfo info) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null && info.response != null) {
                            long serverVersion = info.response.getServerVersion();
                            if (serverVersion != clientVersion) {
                                GameRoleCapInfoModel.GameRoleCapInfoDao gameRoleCapInfoDao = DatabaseHelper.getGameRoleCapInfoDao();
                                if (gameRoleCapInfoDao != null) {
                                    GameRoleInfoOuterClass.GameRoleCapInfo capInfo = info.response.getCapInfo();
                                    // The response is stored only when its cap info carries the
                                    // requested bigType and childType, so a reply for another type
                                    // cannot overwrite this row or this type's version.
                                    if (capInfo != null && capInfo.getBigType() == bigType && capInfo.getChildType() == childType) {
                                        // An existing row is updated through updateRoleCapInfo
                                        // rather than replaced; with no row a new model is parsed
                                        // from the cap info.
                                        GameRoleCapInfoModel cacheModel = gameRoleCapInfoDao.query(uid, partition, bigType, childType);
                                        GameRoleCapInfoModel saveModel = null;
                                        if (cacheModel == null) {
                                            saveModel = GameRoleCapInfoModel.parseFromGameRoleCapInfo(uid, area, partition, capInfo);
                                        } else {
                                            saveModel = cacheModel.updateRoleCapInfo(uid, area, partition, capInfo);
                                        }
                                        if (saveModel != null) {
                                            gameRoleCapInfoDao.insertOrUpdate(saveModel);
                                        }
                                        // The version is stored once the types match, even when no
                                        // model was produced to save.
                                        SharePreferenceManager.getInstance().getUserSP().putLong(versionKey, serverVersion);
                                    }
                                }
                            }
                        }
                        // Posted in every case, including a null info, an unchanged version or a
                        // type mismatch, and the listener always receives the raw info.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(info);
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Serves cached matches without a network call when any exist; only an empty or missing cache
     * starts syncGameMatchPlayers. With a non-empty cache listener is called synchronously on the
     * caller's thread before the list is returned; otherwise null is returned and the result
     * arrives later. A null roleId returns null and never calls listener.
     */
    public static List<GameMatchPlayerInfoModel> queryAndSyncGameMatchPlayers(GameRoleInfoOuterClass.GameRoleId roleId, int descId, int descReq, int startTime, int endTime, IResultListener<List<GameMatchPlayerInfoModel>> listener) {
        if (roleId == null) {
            return null;
        }
        GameMatchPlayerInfoModel.GameMatchPlayerInfoDao gameMatchPlayerInfoDao = DatabaseHelper.getGameMatchPlayerInfoDao();
        if (gameMatchPlayerInfoDao != null) {
            List<GameMatchPlayerInfoModel> playerInfoModelList = null;
            // Both descId and descReq must be non-zero to look up by them; if either is 0 the time
            // range is used, so descId 7 with descReq 0 queries by startTime and endTime.
            if (descId != 0 && descReq != 0) {
                playerInfoModelList = gameMatchPlayerInfoDao.query(roleId.getUid(), roleId.getPartition(), descId, descReq);
            } else {
                playerInfoModelList = gameMatchPlayerInfoDao.queryByTime(roleId.getUid(), roleId.getPartition(), startTime, endTime);
            }
            if (playerInfoModelList != null && playerInfoModelList.size() > 0) {
                if (listener != null) {
                    listener.onSuccess(playerInfoModelList);
                }
                return playerInfoModelList;
            }
        }
        syncGameMatchPlayers(roleId, descId, descReq, startTime, endTime, listener);
        return null;
    }

    /**
     * listener is called without a null check on every path, so callers must pass one. It picks
     * between desc keys and time range by the same rule as the query.
     */
    public static void syncGameMatchPlayers(final GameRoleInfoOuterClass.GameRoleId roleId, int descId, int descReq, int startTime, int endTime, final IResultListener<List<GameMatchPlayerInfoModel>> listener) {
        GameRoleInfoProtocolUtil.getGameMatchDetail(roleId, descId, descReq, startTime, endTime, new IResultListener<GetGameMatchDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameMatchDetailRequestBase.ResponseInfo info) {
                onResponse(info);
            }

            private void onResponse(final GetGameMatchDetailRequestBase.ResponseInfo info) {
                // An incomplete response is reported as success with an empty list, on the
                // callback's own thread, and leaves the cache untouched.
                if (info == null || info.response == null || !info.response.hasBaseInfo() || !info.response.hasOwnerSmobaUid() || info.response.getFightDataListList() == null) {
                    listener.onSuccess(new ArrayList<>());
                    return;
                }
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the DAO is missing the list is still sorted and reported, but not cached.
                        GameMatchPlayerInfoModel.GameMatchPlayerInfoDao gameMatchPlayerInfoDao = DatabaseHelper.getGameMatchPlayerInfoDao();
                        List<GameMatchPlayerInfoModel> fightModelList = new ArrayList<>();
                        for (GameRoleInfoOuterClass.GameFightDataInfo gameFightDataInfo : info.response.getFightDataListList()) {
                            // Every entry is converted with the response's owner uid and base
                            // info, and the result is added without a null check.
                            GameMatchPlayerInfoModel fightModel = GameMatchPlayerInfoModel.parseFrom(roleId, info.response.getOwnerSmobaUid(), info.response.getBaseInfo(), gameFightDataInfo);
                            fightModelList.add(fightModel);
                        }
                        if (gameMatchPlayerInfoDao != null) {
                            if (descId != 0 && descReq != 0) {
                                // Old rows for the same keys are deleted before inserting so
                                // matches missing from the new response do not remain; these
                                // deletes also take area, which the cache query does not.
                                gameMatchPlayerInfoDao.deleteByRole(roleId.getUid(), roleId.getArea(), roleId.getPartition(), descId, descReq);
                            } else {
                                gameMatchPlayerInfoDao.deleteByTime(roleId.getUid(), roleId.getArea(), roleId.getPartition(), startTime, endTime);
                            }
                            // The list is stored before it is sorted, so only the reported list is
                            // in camp_ranking order; rows read back later come in the DAO's query
                            // order.
                            gameMatchPlayerInfoDao.insertOrUpdateAll(fightModelList);
                        }
                        //排序一波数据
                        Collections.sort(fightModelList, new Comparator() {
                            // Sorts ascending by camp_ranking, so rankings 3, 1, 2 reach the
                            // listener as 1, 2, 3; players with equal rankings keep their relative
                            // order because Collections.sort is stable.
                            int compareByCampRanking(GameMatchPlayerInfoModel model0, GameMatchPlayerInfoModel model1) {
                                // Equal rankings compare as 0, in line with Integer.compare-style
                                // ordering.
                                return model0.camp_ranking < model1.camp_ranking ? -1 : (model0.camp_ranking == model1.camp_ranking ? 0 : 1);
                            }

                            @Override
                            public int compare(Object o0, Object o1) {
                                return compareByCampRanking((GameMatchPlayerInfoModel) o0, (GameMatchPlayerInfoModel) o1);
                            }
                        });

                        postResult(listener, fightModelList);
                    }
                });
            }

            // Moves delivery to the UI thread so listener runs there, as in the capability and uid
            // syncs.
            private void postResult(IResultListener<List<GameMatchPlayerInfoModel>> listener, List<GameMatchPlayerInfoModel> fightModelList) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(fightModelList);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Reads the cached mapping synchronously and always sends a request, returning the cache,
     * possibly null, before any callback. Unlike the other queries, the DAO is used here without a
     * null check.
     */
    public static SolromexUidSmobaUidConvertModel queryAndSyncSolromexUid(final long smobaUid, final int logicWorldId, final IResultListener<SolromexUidSmobaUidConvertModel> listener) {
        SolromexUidSmobaUidConvertModel cache = DatabaseHelper.getSolromexUidSmobaUidConvertDao().query(smobaUid, logicWorldId);
        GameRoleInfoProtocolUtil.getSolromexUidBySmobaUid(smobaUid, logicWorldId, new IResultListener<GetSolromexUidBySmobaUidReqest.ResponseInfo>() {
            @Override
            public void onSuccess(GetSolromexUidBySmobaUidReqest.ResponseInfo info) {
                onResponse(info);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            private void onResponse(final GetSolromexUidBySmobaUidReqest.ResponseInfo info) {
                // A null response leaves the cache as it is and is reported as an error.
                if (info.response == null) {
                    if (listener != null) {
                        listener.onError(-1, "response is null");
                    }
                    return;
                }
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        GameRoleInfoOuterClass.GetSolromexUidBySmobaUidRsp response = info.response;
                        SolromexUidSmobaUidConvertModel.SolromexUidSmobaUidConvertDao dao = DatabaseHelper.getSolromexUidSmobaUidConvertDao();
                        // An existing row is reused so fields the response does not carry survive,
                        // such as the role fields when hasRoleId is false.
                        SolromexUidSmobaUidConvertModel model = dao.query(smobaUid, logicWorldId);
                        if (model == null) {
                            model = new SolromexUidSmobaUidConvertModel();
                        }
                        model.solromex_uid = response.getSolromexUid();
                        // Partition, area and openid are overwritten only when the response
                        // carries a role id; otherwise the stored values, or a new model's
                        // defaults, remain.
                        if (response.hasRoleId()) {
                            model.partition = response.getRoleId().getPartition();
                            model.area = response.getRoleId().getArea();
                            model.smoba_openid = response.getRoleId().getSmobaOpenid();
                        }
                        model.plat_flag = response.getPlatFlag();
                        // The key fields come from the request arguments, not the response, so the
                        // row is found again by the same smobaUid and logicWorldId.
                        model.smoba_uid = smobaUid;
                        model.logic_world_id = logicWorldId;
                        dao.insertOrUpdate(model);
                        if (listener != null) {
                            // A separate final copy is needed because model is reassigned above
                            // and so cannot be captured by the anonymous Runnable.
                            SolromexUidSmobaUidConvertModel finalModel1 = model;
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(finalModel1);
                                }
                            });
                        }
                    }
                });
            }
        });
        return cache;
    }

}
