/*
 * Sends game-role socket requests through the SocketRequest singleton and hands each result to an
 * optional IResultListener. GetGameRoleInfo first reads the cached role row to find its stored
 * version and sends that version with the role id. On success, inside a task posted to ThreadPool,
 * it rewrites the role row and replaces its match summaries only when the server reports a
 * different version, then delivers the response through ThreadPool.postUI. The match-detail,
 * privacy and uid-lookup calls wrap their arguments in a request object and pass success or error
 * straight to the callback. Errors from every call reach the callback directly, with no thread
 * hop.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.gamerole.GetSolromexUidBySmobaUidReqest;
import com.tencent.solromex.social.core.protocol.request.gamerole.GetGameMatchDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.gamerole.UpdateGameRolePrivacyReqest;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 电竞：获取游戏中个人信息
 */
public class GameRoleInfoProtocolUtil {
    /**
     * Log tag for the debug lines that GetGameRoleInfo writes for its request and response.
     */
    private static final String TAG = "GameRoleInfo";


    /**
     *
     * @param gameRoleId 游戏角色ID，可以是uid，也可以是openid
     * @param callback 回调
     */
    public static void GetGameRoleInfo(final GameRoleInfoOuterClass.GameRoleId gameRoleId, final IResultListener<GetGameRoleInfoRequest.ResponseInfo> callback){
        // Area and partition must both be positive. Zero or negative values end the call here with
        // error 101, and no request is sent. When callback is null, both the error and the trace
        // log line are skipped.
        if (gameRoleId.getArea() <= 0 || gameRoleId.getPartition() <= 0){
            if (callback != null) {
                callback.onError(101, "游戏大区信息异常！");
                TraceLogger.e(0, "拉取游戏角色参数错误，area = " + gameRoleId.getArea() + " partition = " + gameRoleId.getPartition() + " uid: " + gameRoleId.getUid());
            }
            return;
        }

        // The protobuf text form spans several lines, so newlines are replaced with spaces to keep
        // the logged request on one log line.
        String requestInfo = gameRoleId.toString();
        if (!TextUtils.isEmpty(requestInfo)) {
            requestInfo = requestInfo.replace("\n", " ");
        }
        Logger.d(TAG, "request info:" + requestInfo);

        // Stays 0 when no cached row is found. That value is sent to the server and later compared
        // against the server version.
        long localVersion = 0;
        GameRoleInfoModel gameRoleInfoModel;
        // A positive uid selects the cached row by uid and partition. Otherwise the smoba openid
        // and partition are used, for example for an id that carries only an openid.
        if (gameRoleId.getUid() > 0) {
            gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(gameRoleId.getUid(), gameRoleId.getPartition());

        } else {
            gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(gameRoleId.getSmobaOpenid(), gameRoleId.getPartition());

        }

        if (gameRoleInfoModel != null) {
            localVersion = gameRoleInfoModel.clientVersion;
        }

        // A final copy, so the anonymous listener and runnable below can compare against the
        // version the request was sent with.
        final long client_version = localVersion;

        // The request carries the role id and the cached version. The task pairs it with the
        // response class name and the listener that handles the reply.
        GetGameRoleInfoRequest.RequestInfo requestInfo1 = new GetGameRoleInfoRequest.RequestInfo(gameRoleId, localVersion);
        RequestTask<GetGameRoleInfoRequest.RequestInfo, GetGameRoleInfoRequest.ResponseInfo> requestTask = new RequestTask<>(GetGameRoleInfoRequest.ResponseInfo.class.getName(),
                requestInfo1, new SocketRequest.RequestListener<GetGameRoleInfoRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetGameRoleInfoRequest.ResponseInfo response) {
                // Database work runs in a task posted to ThreadPool rather than directly in the
                // listener. The callback is posted only at the end of that task, so it fires after
                // any rewrite of the cached data has finished or failed.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {

                        // A null response or null inner response skips all database work but still
                        // reaches the callback below, which receives that response as it is.
                        if (response != null && response.response != null){
                            boolean hasNewVersion = response.response.getServerVersion() != client_version;
                            String responseStr = response.response.toString();
                            if (!TextUtils.isEmpty(responseStr)) {
                                responseStr = responseStr.replace("\n", " ");
                            }
                            Logger.d(TAG, String.format("hasNewVersion:%s,GetGameRoleInfo response:%s", hasNewVersion, responseStr));
                            long serverVersion = response.response.getServerVersion();
                            //新版本才更新数据库
                            if (serverVersion != client_version){
                                // Any difference counts, not only a higher number. With a cached
                                // version of 5, a server version of 5 leaves the database
                                // untouched, while 7 or 3 both rewrite the row and its summaries.
                                final GameRoleInfoModel.GameRoleInfoDao gameRoleInfoDao = DatabaseHelper.getGameRoleInfoDao();
                                final GameMatchSummaryModel.GameMatchSummaryDao gameMatchSummaryDao = DatabaseHelper.getGameMatchSummaryDao();


                                GameRoleInfoOuterClass.GameRoleInfo gameRoleInfo = response.response.getGameRoleInfo();
                                if (gameRoleInfo != null) {
                                    GameRoleInfoOuterClass.GameRoleBaseInfo baseInfo = gameRoleInfo.getBaseInfo();
                                    // Returning here exits the runnable before the postUI step at
                                    // its end, so in this case the callback is never called.
                                    if (baseInfo == null) {
                                        return;
                                    }

                                    try {
                                        // The row is looked up again here. A positive uid selects
                                        // it by uid, area and partition. For openid-only ids, the
                                        // same openid lookup used for the version selects the row
                                        // that is rewritten.
                                        GameRoleInfoModel gameRoleInfoModel = gameRoleId.getUid() > 0
                                                ? gameRoleInfoDao.queryBuilder().where().eq("uid", gameRoleId.getUid()).and()
                                                .eq("area", gameRoleId.getArea()).and().eq("partition", gameRoleId.getPartition()).queryForFirst()
                                                : gameRoleInfoDao.query(gameRoleId.getSmobaOpenid(), gameRoleId.getPartition());

                                        // When there is no cached row yet, a fresh model is filled
                                        // and then inserted by createOrUpdate below.
                                        if (gameRoleInfoModel == null) {
                                            gameRoleInfoModel = new GameRoleInfoModel();
                                        }

                                        // Identity columns are overwritten from the request id. A
                                        // row found by openid takes the request's uid, area and
                                        // partition, and any row takes the request's openid at
                                        // open_id below.
                                        gameRoleInfoModel.uid = gameRoleId.getUid();
                                        gameRoleInfoModel.area = gameRoleId.getArea();
                                        gameRoleInfoModel.partition = gameRoleId.getPartition();

                                        gameRoleInfoModel.hero_count = gameRoleInfo.getHeroCount();
                                        gameRoleInfoModel.skin_count = gameRoleInfo.getSkinCount();
                                        gameRoleInfoModel.symbol_level = gameRoleInfo.getSymbolLevel();

                                        gameRoleInfoModel.head_url = baseInfo.getHeadUrl();
                                        gameRoleInfoModel.charac_name = baseInfo.getCharacName();
                                        gameRoleInfoModel.level = baseInfo.getPvplevel();
                                        gameRoleInfoModel.grade_level = baseInfo.getGradeLevel();
                                        gameRoleInfoModel.ranking_star = baseInfo.getRankingStar();
                                        gameRoleInfoModel.nobility_level = baseInfo.getNobilityLevel();
                                        gameRoleInfoModel.is_team = baseInfo.getIsTeam();
                                        gameRoleInfoModel.team_name = baseInfo.getTeamName();
                                        gameRoleInfoModel.win_num = baseInfo.getWinNum();
                                        gameRoleInfoModel.lose_num = baseInfo.getLoseNum();
                                        gameRoleInfoModel.mvp = baseInfo.getMvp();
                                        gameRoleInfoModel.lose_soul = baseInfo.getLoseSoul();
                                        gameRoleInfoModel.user_privacy = baseInfo.getUserPrivacy();
                                        gameRoleInfoModel.wujun_score = baseInfo.getWujunScore();
                                        gameRoleInfoModel.open_id = gameRoleId.getSmobaOpenid();
                                        gameRoleInfoModel.max_grade_of_rank = baseInfo.getMaxGradeOfRank();
                                        // Positions the message leaves unset are stored as -1
                                        // instead of the protobuf default value.
                                        gameRoleInfoModel.first_position = baseInfo.hasFirstPosition() ? baseInfo.getFirstPosition() : -1;
                                        gameRoleInfoModel.second_position = baseInfo.hasSecondPosition() ? baseInfo.getSecondPosition() : -1;
                                        // has_more comes from the outer response wrapper, not from
                                        // the role-info message.
                                        gameRoleInfoModel.has_more = response.hasMore();
                                        // Role privacy that the message leaves unset is stored as
                                        // 0.
                                        gameRoleInfoModel.role_privacy = gameRoleInfo.hasRolePrivacy() ? gameRoleInfo.getRolePrivacy() : 0;

                                        //当前连赢场次
                                        gameRoleInfoModel.comboWinCount = gameRoleInfo.getMatchList().getConWinNum();
                                        //当前连败场次
                                        gameRoleInfoModel.comboLoseCount = gameRoleInfo.getMatchList().getConLoseNum();

                                        // Storing the server version here means the next
                                        // GetGameRoleInfo sends it as the client version. If the
                                        // server version is still the same then, that call skips
                                        // all database work.
                                        gameRoleInfoModel.clientVersion = serverVersion;
                                        gameRoleInfoModel.wangZheCount = baseInfo.getWangZheCnt();
                                        gameRoleInfoModel.creditValue = baseInfo.getCreditValue();

                                        //更新GameRoleInfoModel
                                        gameRoleInfoDao.createOrUpdate(gameRoleInfoModel);

                                        //解析
                                        final List<GameMatchSummaryModel> gameMatchSummaryModels = new ArrayList<>();
                                        // Each summary is tagged with the same uid, openid, area
                                        // and partition that deleteByRole receives below.
                                        for (GameRoleInfoOuterClass.GameMatchSummary gameMatchSummary : response.getGameMatchSummaryList()) {
                                            gameMatchSummaryModels.add(GameMatchSummaryModel.parseFrom(gameRoleId.getUid(), gameRoleId.getSmobaOpenid(), gameRoleId.getArea(), gameRoleId.getPartition(), gameMatchSummary));
                                        }

                                        //更新GameMatchSummaryModel
                                        gameMatchSummaryDao.executeBatchTasks(new Callable<Object>() {
                                            @Override
                                            public Object call() throws Exception {
                                                // The role's stored summaries are deleted before the
                                                // insert, so the server list replaces them rather
                                                // than merging with them. An empty list leaves the
                                                // role with no stored summaries. Both steps run
                                                // together through executeBatchTasks.
                                                gameMatchSummaryDao.deleteByRole(gameRoleId.getUid(), gameRoleId.getSmobaOpenid(), gameRoleId.getArea(), gameRoleId.getPartition());
                                                gameMatchSummaryDao.insertOrUpdateAll(gameMatchSummaryModels);
                                                return null;
                                            }
                                        });

                                    } catch (Exception e) {
                                        // Any exception from the queries, writes or parsing is
                                        // only logged. Control then continues to the postUI step,
                                        // so the callback still receives the response.
                                        TraceLogger.e(8, e.toString(), e);
                                    }
                                }
                            }
                        }

                        // Runs whether or not the database was updated, including when the version
                        // was unchanged.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // The callback gets the response object exactly as it was
                                    // received, which may be null.
                                    callback.onSuccess(response);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are passed on from the listener directly, without the ThreadPool hop that
                // the success path uses.
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });

        // Nothing is sent until this line. The listener above runs only once the socket layer
        // reports a result.
        SocketRequest.getInstance().send(requestTask);

    }

    /**
     * The match type, start match id, start match time and region are copied into the request
     * unchanged. Nothing is checked or cached here, and both outcomes reach the callback directly
     * from the listener.
     */
    public static void getGameMatchDetail(GameRoleInfoOuterClass.GameRoleId gameRoleId, int gameMatchType, int beginMatchId, int beginMatchTime, int gameRegion, final IResultListener<GetGameMatchDetailRequestBase.ResponseInfo> callback){
        GetGameMatchDetailRequestBase.RequestInfo requestInfo = new GetGameMatchDetailRequestBase.RequestInfo(gameRoleId, gameMatchType, beginMatchId, beginMatchTime, gameRegion);
        RequestTask<GetGameMatchDetailRequestBase.RequestInfo, GetGameMatchDetailRequestBase.ResponseInfo> requestTask = new RequestTask<>(GetGameMatchDetailRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GetGameMatchDetailRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetGameMatchDetailRequestBase.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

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
     * 改变游戏角色隐私保护状态
     *
     * @param gameRoleId 游戏角色Id
     * @param rolePrivacy 隐私状态
     * @param callback 回调
     */
    public static void updateGameRolePrivacy(GameRoleInfoOuterClass.GameRoleId gameRoleId, int rolePrivacy, final IResultListener<UpdateGameRolePrivacyReqest.ResponseInfo> callback){
        // Only sends the new privacy value. The cached role_privacy column is not touched here; it
        // changes only when a later GetGameRoleInfo sees a different server version.
        UpdateGameRolePrivacyReqest.RequestInfo requestInfo = new UpdateGameRolePrivacyReqest.RequestInfo(gameRoleId, rolePrivacy);
        RequestTask<UpdateGameRolePrivacyReqest.RequestInfo, UpdateGameRolePrivacyReqest.ResponseInfo> requestTask = new RequestTask<>(UpdateGameRolePrivacyReqest.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<UpdateGameRolePrivacyReqest.ResponseInfo>() {
            @Override
            public void onSuccess(final UpdateGameRolePrivacyReqest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });

        // The request is sent only after the listener is attached to the task.
        SocketRequest.getInstance().send(requestTask);

    }

    /**
     * 根据游戏Openid，获取对应的cyminiUid
     * @param smobaOpenId 游戏Openid
     * @param queryType 查询的方式
     * @param callback 回调
     */
    public static void getSolromexUidBySmobaUid(long smobaOpenId, int queryType, final IResultListener<GetSolromexUidBySmobaUidReqest.ResponseInfo> callback){
        // The openid and query type go into the request unchanged. The response is relayed as
        // received, and nothing is stored locally.
        GetSolromexUidBySmobaUidReqest.RequestInfo requestInfo = new GetSolromexUidBySmobaUidReqest.RequestInfo(smobaOpenId, queryType);
        RequestTask<GetSolromexUidBySmobaUidReqest.RequestInfo, GetSolromexUidBySmobaUidReqest.ResponseInfo> requestTask = new RequestTask<>(GetSolromexUidBySmobaUidReqest.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GetSolromexUidBySmobaUidReqest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetSolromexUidBySmobaUidReqest.ResponseInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });

        SocketRequest.getInstance().send(requestTask);
    }

}
