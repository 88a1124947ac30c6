/*
 * Fetches game-role data over the socket layer, adding a version-checked local cache for a role's
 * hero list. getRoleHeroListReq sends the version last stored in user preferences for that role.
 * When the server reports a newer version, the role's cached rows are replaced on a background
 * thread, the new version is saved, and the fresh models are handed to the caller on the UI
 * thread. Otherwise the cached rows are read and returned. getGameMatchList builds a role id from
 * its parts and forwards the match list reply untouched.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.GetGameMatchListRequest;
import com.tencent.solromex.social.core.protocol.request.gamerole.GetGameRoleHeroListRequest;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;

public class GameRoleProtocolUtil {

    /**
     * gameRoleId must be non-null, since its getters build the preference key before anything is
     * sent. callback may be null; the request is still sent and any cache update still runs. Every
     * success path ends in onSuccess with a list, empty when the reply is missing. This happens
     * even when a database step has failed and only logged.
     */
    public static void getRoleHeroListReq(GameRoleInfoOuterClass.GameRoleId gameRoleId, final IResultListener<ArrayList<GameRoleHeroInfoModel>> callback) {
        // The key is unique per role. For example, uid 100, partition 2 and area 1 give
        // "gamerole_herolist_client_version_uid100_partition2_area1".
        final String spKey = "gamerole_herolist_client_version_uid" + gameRoleId.getUid() + "_partition" + gameRoleId.getPartition() + "_area" + gameRoleId.getArea();

        // A role that has never been synced reads 0, so any positive server version triggers a
        // full refresh.
        final long reqClientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(spKey, 0L);
        final GetGameRoleHeroListRequest.RequestInfo requestInfo = new GetGameRoleHeroListRequest.RequestInfo(gameRoleId, reqClientVersion);
        final RequestTask requestTask = new RequestTask<>(GetGameRoleHeroListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGameRoleHeroListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetGameRoleHeroListRequest.ResponseInfo response) {

                ArrayList<GameRoleHeroInfoModel> list = new ArrayList<>();

                if (response.response != null) {

                    // Only a strictly greater server version rewrites the cache. An equal or lower
                    // version falls through to reading the stored rows.
                    if (response.response.getServerVersion() > reqClientVersion) {
                        // Replacing the cache runs off the calling thread, so in this branch the
                        // result reaches callback later, through postUI.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<GameRoleHeroInfoModel> needWriteModels = new ArrayList<>();
                                try {
                                    GameRoleHeroInfoModel.GameRoleHeroInfoDao gameRoleHeroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
                                    // All stored hero rows for this role are removed first. The
                                    // new list then fully replaces the old one, and heroes the
                                    // server no longer sends disappear.
                                    DeleteBuilder<GameRoleHeroInfoModel, Long> deleteBuilder = gameRoleHeroInfoDao.deleteBuilder();
                                    deleteBuilder.where().eq("uid", gameRoleId.getUid()).and().eq("partition", gameRoleId.getPartition()).and().eq("area", gameRoleId.getArea());
                                    final int deleted = deleteBuilder.delete();

                                    if (response.response.getHeroListCount() > 0) {
                                        for (int i = 0; i < response.response.getHeroListCount(); i++) {
                                            GameRoleInfoOuterClass.GameRoleHeroInfo pbHeroInfo = response.response.getHeroList(i);
                                            GameRoleHeroInfoModel infoModel = new GameRoleHeroInfoModel();
                                            infoModel.uid = gameRoleId.getUid();
                                            infoModel.area = gameRoleId.getArea();
                                            infoModel.patition = gameRoleId.getPartition();
                                            infoModel.heroId = pbHeroInfo.getHeroId();
                                            infoModel.winNum = pbHeroInfo.getWinNum();
                                            infoModel.failNum = pbHeroInfo.getFailNum();
                                            infoModel.skilledValue = pbHeroInfo.getSkilled();
                                            infoModel.skilledLevel = pbHeroInfo.getSkilledLevel();
                                            infoModel.skilledTitle = pbHeroInfo.getSkilledTitle();
                                            infoModel.fightScore = pbHeroInfo.getFightScore();
                                            // winPercent is the win fraction. For example, 3 wins
                                            // and 1 loss give a total of 4 and 3/4 = 0.75. A total
                                            // of 0 gives 0, and a negative total, which the int
                                            // fields allow, gives -1.
                                            int totalNum = infoModel.winNum + infoModel.failNum;
                                            infoModel.winPercent = totalNum >= 0 ? (totalNum > 0 ? ((float) infoModel.winNum / (float) totalNum) : 0) : -1f;
                                            needWriteModels.add(infoModel);
                                        }
                                    }
                                    // The new version is saved only once the rows are written,
                                    // so a failed write is fetched again by the next call.
                                    gameRoleHeroInfoDao.batchInsertOrUpdate(needWriteModels, new ICallback<Integer>() {
                                        @Override
                                        public void onCallback(boolean success, int type, String msg, Integer data) {
                                            // The version is stored only when the batch write
                                            // succeeds and the delete returned a non-negative
                                            // count.
                                            if (success && deleted >= 0) {
                                                SharePreferenceManager.getInstance().getUserSP().putLong(spKey, response.response.getServerVersion());
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    TraceLogger.e(8, e.toString(), e);
                                }

                                // This runs after the try block whatever happened inside it, so
                                // after an exception the caller gets only the models built before
                                // that point.
                                if (callback != null) {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(needWriteModels);
                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        if (callback != null) {
                            // With the version unchanged, this role's cached rows are read on the
                            // calling thread.
                            try {
                                list.addAll(DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().where().eq("uid", gameRoleId.getUid()).and().eq("partition", gameRoleId.getPartition()).and().eq("area", gameRoleId.getArea()).query());
                            } catch (Exception e) {
                                TraceLogger.e(8, e.toString(), e);
                            }
                            // If the query throws, the error is logged and callback still receives
                            // the empty list.
                            callback.onSuccess(list);
                        }
                    }
                } else {
                    // A reply that parsed to null yields an empty list, and the cache and stored
                    // version are left untouched.
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                }

            }

            // Network errors skip the cache entirely and pass on the code and message when a
            // callback exists.
            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });

        SocketRequest.getInstance().send(requestTask);
    }


    /**
     * Unlike the delete helpers, a null listener does not stop the request: it is still sent and
     * the reply is dropped. page and needDetail are passed through unchanged into the request.
     */
    public static void getGameMatchList(long uid, int area, int partition, String smobaOpenid, int page, boolean needDetail, final IResultListener<GetGameMatchListRequest.ResponseInfo> listener) {
        GameRoleInfoOuterClass.GameRoleId roleId = GameRoleInfoOuterClass.GameRoleId.newBuilder().setUid(uid).setArea(area).setPartition(partition).setSmobaOpenid(smobaOpenid).build();

        GetGameMatchListRequest.RequestInfo requestInfo = new GetGameMatchListRequest.RequestInfo(roleId, page, needDetail);
        RequestTask requestTask = new RequestTask<>(GetGameMatchListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetGameMatchListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameMatchListRequest.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });

        SocketRequest.getInstance().send(requestTask);
    }
}
