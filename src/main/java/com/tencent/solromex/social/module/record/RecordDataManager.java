/*
 * Pairs a local database cache with network requests for a player's record data: each get method
 * reads the cached rows, returns them at once, and may start a request whose response is written
 * back to the database on a thread pool. Season sums and role capability keep a version number per
 * key in the user's shared preferences and skip the database write when the server version equals
 * the saved one. Match player lists are fetched only when the cache has no rows for the query. For
 * role capability, match players and uid conversion, a non-null listener is called on the UI
 * thread after the cache write; season sums report to the listener before any write.
 */
package com.tencent.solromex.social.module.record;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.database.game.SolromexUidSmobaUidConvertModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.gamerole.GetGameMatchDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.gamerole.GetSolromexUidBySmobaUidReqest;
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
 * Holds no state of its own; the DAOs from DatabaseHelper and the user shared preferences carry
 * data between a request and later cache reads.
 */
public class RecordDataManager {

    /**
     * 获取战绩-我-赛季积分列表信息 本地&网络
     * @param uid
     * @param area
     * @param partition
     */
    public static List<RankSeanSumInfoModel> getRankSeanSumList(final long uid, final int area, final int partition, final String smobaOpenid,
                                                    final IResultListener<GetRankSeanSumListRequest.ResponseInfo> listener) {
        // The cached list, possibly null or stale, is returned at once, and the listener hears
        // only about the network request; with no DAO, null is returned and nothing is requested.
        List<RankSeanSumInfoModel> list = null;
        RankSeanSumInfoModel.RankSeanSumInfoDao dao = DatabaseHelper.getRankSeanSumInfoDao();
        if (dao != null) {
            list = dao.query(uid, partition);
            requestRankSeanSumList(uid, area, partition, smobaOpenid, listener);
        }
        return list;
    }

    /**
     * The saved client version is sent with the request so the server response can carry a version
     * to compare against it.
     */
    public static void requestRankSeanSumList(final long uid, final int area, final int partition, final String smobaOpenid,
                                              final IResultListener<GetRankSeanSumListRequest.ResponseInfo> listener) {
        GameRoleInfoOuterClass.GameRoleId roleId = GameRoleInfoOuterClass.GameRoleId.newBuilder()
                .setUid(uid)
                .setArea(area)
                .setPartition(partition)
                .setSmobaOpenid(smobaOpenid)
                .build();
        // The saved version is per uid, area and partition; until one is saved, getLong yields 0
        // and that is what the request sends.
        final String key = "REQ_RANK_SEAN_LIST_CLIENT_VERSION" +
                "_" + String.valueOf(uid) +
                "_" + String.valueOf(area) +
                "_" + String.valueOf(partition);
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(key, 0);
        RecordProtocolUtil.getRankSeanSumList(roleId, clientVersion, new IResultListener<GetRankSeanSumListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetRankSeanSumListRequest.ResponseInfo responseInfo) {
                // The listener gets the raw response on the callback's own thread before any check
                // or cache write, so it cannot rely on the database already holding the new rows.
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
                if (responseInfo == null || responseInfo.response == null) {
                    return;
                }
                final GetRankSeanSumListRequest.ResponseInfo info = responseInfo;
                long serverVersion = info.response.getServerVersion();
                // An equal version means the cache is current, so nothing is rewritten and the
                // saved version stays.
                if (serverVersion == clientVersion) {
                    return;
                }

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // The DAO is fetched again on the pool thread; if it is unavailable there,
                        // the response is dropped and the version is not saved.
                        RankSeanSumInfoModel.RankSeanSumInfoDao dao = DatabaseHelper.getRankSeanSumInfoDao();
                        if (dao == null) {
                            return;
                        }

                        List<GameRoleInfoOuterClass.RankSeanSumInfo> list = info.response.getRankSeanSumListList();
                        // An empty list from the server clears the old rows for this partition.
                        if (list != null) {

                            // Rows whose parse returns null are dropped rather than inserted.
                            List<RankSeanSumInfoModel> listToInsert = new ArrayList<>();
                            for (GameRoleInfoOuterClass.RankSeanSumInfo info : list) {
                                RankSeanSumInfoModel model = RankSeanSumInfoModel.parseFromRankSeanSumInfo(uid, area, partition, info);
                                if (model != null) {
                                    listToInsert.add(model);
                                }
                            }
                            // The delete runs before the insert so seasons missing from the
                            // response do not remain; it is keyed by uid and partition only, not
                            // area.
                            dao.deleteByPartition(uid, partition);

                            dao.batchInsertOrUpdate(listToInsert, new ICallback<Integer>() {
                                @Override
                                public void onCallback(boolean success, int errno, String errmsg, Integer result) {
                                    // The version is saved only after the batch insert succeeds,
                                    // so a failed insert is fetched again on a later call.
                                    if (success) {
                                        SharePreferenceManager.getInstance().getUserSP().putLong(key, serverVersion);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(int errno, String errmsg) {
                if (listener != null) {
                    listener.onError(errno, errmsg);
                }
            }
        });
    }

    /**
     * 获取英雄能力 本地&网络
     * @param uid
     * @param area
     * @param partition
     * @param bigType
     * @param childType
     * @param listener
     */
    public static GameRoleCapInfoModel getGameRoleCapInfo(final long uid, final int area, final int partition, String smobaOpenid, final int bigType, final int childType,
                                                    final IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo> listener) {
        // Returns the cached row for this exact uid, partition and type pair, or null, and starts
        // a request; with no DAO, null is returned and nothing is requested.
        GameRoleCapInfoModel infoModel = null;
        GameRoleCapInfoModel.GameRoleCapInfoDao dao = DatabaseHelper.getGameRoleCapInfoDao();
        if (dao == null) {
            return infoModel;
        }
        infoModel = dao.query(uid, partition, bigType, childType);
        requestGameRoleCapInfo(uid, area, partition, smobaOpenid, bigType, childType, listener);
        return infoModel;
    }

    public static void requestGameRoleCapInfo(final long uid, final int area, final int partition, String smobaOpenid, final int bigType, final int childType,
                                              final IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo> listener) {
        GameRoleInfoOuterClass.GameRoleId roleId = GameRoleInfoOuterClass.GameRoleId.newBuilder()
                .setUid(uid)
                .setArea(area)
                .setPartition(partition)
                .setSmobaOpenid(smobaOpenid)
                .build();
        // There is one version key per uid, area, partition and bigType/childType pair.
        final String key = "REQ_GAME_ROLE_CAP_INFO_CLIENT_VERSION" +
                "_" + String.valueOf(uid) +
                "_" + String.valueOf(area) +
                "_" + String.valueOf(partition) +
                "_" + String.valueOf(bigType) +
                "_" + String.valueOf(childType);
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(key, 0);
        GetGameRoleCapInfoRequestUtil.GetGameRoleCapInfo(roleId, bigType, childType, clientVersion, new IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo info) {
                handleResponse(info);
            }

            public void handleResponse(final GetGameRoleCapInfoRequestBase.ResponseInfo info) {
                // All response handling, including the null checks, runs on the thread pool; a
                // non-null listener is then called on the UI thread with the raw info, even when
                // info is null or nothing was written.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null && info.response != null) {
                            long serverVersion = info.response.getServerVersion();
                            if (serverVersion != clientVersion) {
                                GameRoleCapInfoModel.GameRoleCapInfoDao dao = DatabaseHelper.getGameRoleCapInfoDao();
                                if (dao != null) {
                                    GameRoleInfoOuterClass.GameRoleCapInfo capInfo = info.response.getCapInfo();
                                    // Capability data for a bigType or childType other than the
                                    // requested one is ignored and the version is left unsaved, so
                                    // the next call asks again.
                                    if (capInfo != null && capInfo.getBigType() == bigType && capInfo.getChildType() == childType) {
                                        GameRoleCapInfoModel oldModel = dao.query(uid, partition, bigType, childType);
                                        // An existing row is updated through updateRoleCapInfo;
                                        // only when no row exists is a new model parsed from
                                        // capInfo.
                                        GameRoleCapInfoModel insertModel = oldModel == null ? GameRoleCapInfoModel.parseFromGameRoleCapInfo(uid, area, partition, capInfo) : oldModel.updateRoleCapInfo(uid, area, partition, capInfo);
                                        if (insertModel != null) {
                                            dao.insertOrUpdate(insertModel);
                                        }
                                        // The version is saved even when insertModel is null, so
                                        // such a response is not written again until the server
                                        // version changes.
                                        SharePreferenceManager.getInstance().getUserSP().putLong(key, serverVersion);
                                    }
                                }
                            }
                        }

                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onSuccess(info);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errno, String errmsg) {
                if (listener != null) {
                    listener.onError(errno, errmsg);
                }
                // Toasts follow the listener call only for these two error codes; any other error
                // reaches the listener alone.
                if (errno == -8020) {
                    CustomToastView.showToastView("网络不给力");
                } else if (errno == -8000) {
                    CustomToastView.showToastView("网络已断开，请检查网络");
                }
            }
        });
    }

    /**
     * 获取英雄比赛详情 本地&网络
     * @param roleId
     * @param bigType
     * @param childType
     * @param startTime
     * @param endTime
     * @param listener
     */
    public static List<GameMatchPlayerInfoModel> getGameMatchPlayers(final GameRoleInfoOuterClass.GameRoleId roleId, final int bigType, final int childType, final int startTime, final int endTime,
                                                                     final IResultListener<List<GameMatchPlayerInfoModel>> listener) {
        // A null roleId does nothing and returns null, and the listener is never called.
        if (roleId != null) {
            GameMatchPlayerInfoModel.GameMatchPlayerInfoDao dao = DatabaseHelper.getGameMatchPlayerInfoDao();
            if (dao != null) {
                List<GameMatchPlayerInfoModel> list = null;
                // A zero in either type switches the query from the type pair to the startTime to
                // endTime window, the same rule requestGameMatchPlayers uses to choose which rows
                // to delete.
                if (bigType == 0 || childType == 0) {
                    list = dao.queryByTime(roleId.getUid(), roleId.getPartition(), startTime, endTime);
                } else {
                    list = dao.query(roleId.getUid(), roleId.getPartition(), bigType, childType);
                }
                // A non-empty cache hit is final: the listener is called synchronously on the
                // caller's thread and no request is made, so cached matches are not refreshed
                // here.
                if (list != null && list.size() > 0) {
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                    return list;
                }
            }
            // Reached when the cache is empty or null or the DAO is missing; the method then
            // returns null and results arrive only through the listener.
            requestGameMatchPlayers(roleId, bigType, childType, startTime, endTime, listener);
        }
        return null;
    }

    /**
     * listener must be non-null, because the invalid-response branch, postResult and onError call
     * it without a check.
     */
    public static void requestGameMatchPlayers(final GameRoleInfoOuterClass.GameRoleId roleId, final int bigType, final int childType, final int startTime, final int endTime,
                                               final IResultListener<List<GameMatchPlayerInfoModel>> listener) {
        GameRoleInfoProtocolUtil.getGameMatchDetail(roleId, bigType, childType, startTime, endTime, new IResultListener<GetGameMatchDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameMatchDetailRequestBase.ResponseInfo response) {
                handleResponse(response);
            }

            public void handleResponse(final GetGameMatchDetailRequestBase.ResponseInfo info) {
                // The response needs base info, the owner uid and a fight data list; otherwise the
                // listener gets an empty list at once on the callback's thread, and nothing is
                // deleted or cached.
                if (info != null && info.response != null && info.response.hasBaseInfo() && info.response.hasOwnerSmobaUid() && info.response.getFightDataListList() != null) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            GameMatchPlayerInfoModel.GameMatchPlayerInfoDao dao = DatabaseHelper.getGameMatchPlayerInfoDao();
                            List<GameMatchPlayerInfoModel> list = new ArrayList<>();
                            for (GameRoleInfoOuterClass.GameFightDataInfo dataInfo : info.response.getFightDataListList()) {
                                // Each fight entry becomes one row, combined with the shared owner
                                // uid and base info; the parsed model is added without a null
                                // check.
                                GameMatchPlayerInfoModel model = GameMatchPlayerInfoModel.parseFrom(roleId, info.response.getOwnerSmobaUid(), info.response.getBaseInfo(), dataInfo);
                                list.add(model);
                            }
                            // Without the DAO the list is still sorted and reported, but not cached.
                            if (dao != null) {
                                if (bigType == 0 || childType == 0) {
                                    // Old rows for the same time window or type pair are deleted
                                    // first, so players absent from the new response do not
                                    // linger; the delete takes area, while the cache reads use
                                    // only uid and partition.
                                    dao.deleteByTime(roleId.getUid(), roleId.getArea(), roleId.getPartition(), startTime, endTime);
                                } else {
                                    dao.deleteByRole(roleId.getUid(), roleId.getArea(), roleId.getPartition(), bigType, childType);
                                }
                                dao.insertOrUpdateAll(list);
                            }
                            // Players are sorted by camp_ranking in ascending order. Equal
                            // rankings compare as 0.
                            Collections.sort(list, new Comparator<GameMatchPlayerInfoModel>() {
                                @Override
                                public int compare(GameMatchPlayerInfoModel o1, GameMatchPlayerInfoModel o2) {
                                    return compareByCampRanking(o1, o2);
                                }

                                // Collections.sort is stable, so players with equal camp_ranking
                                // keep the order of the fight data list; e.g. rankings 3, 1, 2
                                // come out as 1, 2, 3.
                                private int compareByCampRanking(GameMatchPlayerInfoModel o1, GameMatchPlayerInfoModel o2) {
                                    return o1.camp_ranking > o2.camp_ranking ? 1 : (o1.camp_ranking < o2.camp_ranking ? -1 : 0);
                                }
                            });

                            // The sorted list is handed to the UI thread only after the delete and
                            // insert calls have been made on this pool thread.
                            postResult(listener, list);
                        }
                    });
                } else {
                    listener.onSuccess(new ArrayList<GameMatchPlayerInfoModel>());
                }
            }

            private void postResult(final IResultListener<List<GameMatchPlayerInfoModel>> listener, final List<GameMatchPlayerInfoModel> list) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(list);
                    }
                });
            }

            @Override
            public void onError(int errno, String errmsg) {
                listener.onError(errno, errmsg);
            }
        });
    }

    /**
     * 通过游戏内角色id获取平台角色id 包含游戏+区+服+openid信息 本地&网络
     * @param smobaUid
     * @param logicWorldId
     * @param listener
     */
    public static SolromexUidSmobaUidConvertModel getSolromexUidBySmobaUid(final long smobaUid, final int logicWorldId, final IResultListener<SolromexUidSmobaUidConvertModel> listener) {
        // dao is used without a null check, so the DAO must be available before this is called.
        SolromexUidSmobaUidConvertModel.SolromexUidSmobaUidConvertDao dao = DatabaseHelper.getSolromexUidSmobaUidConvertDao();
        // The cached model, or null, is returned immediately; unlike getGameMatchPlayers, the
        // request is sent whether or not a cached row exists.
        SolromexUidSmobaUidConvertModel model = dao.query(smobaUid, logicWorldId);
        GameRoleInfoProtocolUtil.getSolromexUidBySmobaUid(smobaUid, logicWorldId, new IResultListener<GetSolromexUidBySmobaUidReqest.ResponseInfo>() {
            @Override
            public void onSuccess(GetSolromexUidBySmobaUidReqest.ResponseInfo response) {
                handleResponse(response);
            }

            public void handleResponse(final GetSolromexUidBySmobaUidReqest.ResponseInfo info) {
                // A response with no body is reported to the listener as an error.
                if (info != null && info.response != null) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            GameRoleInfoOuterClass.GetSolromexUidBySmobaUidRsp rsp = info.response;
                            SolromexUidSmobaUidConvertModel.SolromexUidSmobaUidConvertDao dao = DatabaseHelper.getSolromexUidSmobaUidConvertDao();
                            // The row is read again on the pool thread instead of reusing the
                            // earlier one, so the update applies to what is stored when the
                            // response arrives.
                            SolromexUidSmobaUidConvertModel model = dao.query(smobaUid, logicWorldId);
                            if (model == null) {
                                model = new SolromexUidSmobaUidConvertModel();
                            }
                            model.solromex_uid = rsp.getSolromexUid();
                            // Area, partition and openid change only when the response carries a
                            // role id; otherwise the cached values stay, or the defaults of a new
                            // model.
                            if (rsp.hasRoleId()) {
                                model.partition = rsp.getRoleId().getPartition();
                                model.area = rsp.getRoleId().getArea();
                                model.smoba_openid = rsp.getRoleId().getSmobaOpenid();
                            }
                            model.plat_flag = rsp.getPlatFlag();
                            // The key fields come from the request arguments, so a newly created
                            // model is stored under the same smobaUid and logicWorldId that later
                            // queries use.
                            model.smoba_uid = smobaUid;
                            model.logic_world_id = logicWorldId;
                            // There is no version check here: every non-empty response overwrites
                            // the row.
                            dao.insertOrUpdate(model);
                            if (listener != null) {
                                final SolromexUidSmobaUidConvertModel finalModel = model;
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(finalModel);
                                    }
                                });
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onError(-1, "response is null");
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                if (listener != null) {
                    listener.onError(errno, errmsg);
                }
            }
        });

        return model;
    }
}
