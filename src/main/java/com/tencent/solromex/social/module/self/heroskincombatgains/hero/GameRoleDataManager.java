/*
 * Caches a game role's profile, hero list, hero honor, skin list and recent-visitor list in the
 * local database, and refreshes each of them from the server. The load methods return what is
 * already stored right away and then start a network request whose listener fires later, so
 * callers can show cached data first and update it when the callback arrives. The hero, skin and
 * visitor requests send a client version kept in user preferences. When the server's version
 * differs, the stored rows for that role are deleted, rebuilt from the response, and the new
 * version is saved. Rows are matched by uid, area and partition when uid is positive, and
 * otherwise by open id with area and partition.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.hero;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroHonorModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleSkinInfoModel;
import com.tencent.solromex.social.core.database.battle.VisitorInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.protocol.request.game.skinlist.GetSkinListRequest;
import com.tencent.solromex.social.core.protocol.request.game.visitorlist.GetVisitorListRequest;
import com.tencent.solromex.social.core.protocol.request.util.GameRoleInfoProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.HeroListProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.SkinListProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.VisitorListProtocolUtil;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;
import solromex.Profile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and keep no state of their own; everything they share lives in the
 * database DAOs and the user preference stores.
 */
public class GameRoleDataManager {

    /**
     * Returns the cached role row, which may be null, at once and also starts a server refresh.
     * This class only forwards the fresh response to the listener; it does not write it to the
     * database.
     */
    public static GameRoleInfoModel getGameRoleInfo(long uid, int area, int partition, String openId, IResultListener<GetGameRoleInfoRequest.ResponseInfo> onResultListener) {

        GameRoleInfoModel roleInfoModel = queryGameRoleInfo(uid, area, partition, openId);

        requestGameRoleInfo(uid, area, partition, openId, onResultListener);

        return roleInfoModel;
    }

    /**
     * Looks up a single role row. A positive uid selects by uid; otherwise the open_id column is
     * used, and both cases are limited to area and partition. The result is null when the DAO is
     * missing, nothing matches, or the query throws; if several rows match, queryForFirst returns
     * the first.
     */
    public static GameRoleInfoModel queryGameRoleInfo(long uid, int area, int partition, String openId) {
        GameRoleInfoModel.GameRoleInfoDao dao = DatabaseHelper.getGameRoleInfoDao();

        try {
            if (dao != null) {
                GameRoleInfoModel gameRoleInfoModel = null;
                // A uid of 0 or less means the role is known only by open id. For example, uid 0
                // with openId "x" matches rows whose open_id is "x".
                if (uid > 0) {
                    gameRoleInfoModel = dao.queryBuilder()
                            .where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition)
                            .queryForFirst();
                } else {
                    gameRoleInfoModel = dao.queryBuilder()
                            .where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition)
                            .queryForFirst();
                }

                return gameRoleInfoModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void requestGameRoleInfo(long uid, int area, int partition, String openId, IResultListener<GetGameRoleInfoRequest.ResponseInfo> onResultListener) {
        // Protobuf builders throw on a null string, so a missing openId is sent as an empty
        // string.
        String roleOpenId = openId != null ? openId : "";
        solromex.GameRoleInfoOuterClass.GameRoleId gameRoleId = solromex.GameRoleInfoOuterClass.GameRoleId.newBuilder()
                .setUid(uid).setArea(area).setPartition(partition).setSmobaOpenid(roleOpenId).build();

        // Both callbacks only forward to the caller's listener, which may be null; errors are
        // logged first.
        GameRoleInfoProtocolUtil.GetGameRoleInfo(gameRoleId, new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {

            @Override
            public void onSuccess(GetGameRoleInfoRequest.ResponseInfo responseInfo) {
                if (onResultListener != null) {
                    onResultListener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.e("terry", "###### GameRoleInfoManager_GetGameRoleInfo onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                if (onResultListener != null) {
                    onResultListener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Same as loadGameRoleHeroList with no listener: the refresh still rewrites the stored heroes,
     * but no caller is told when it finishes.
     */
    public static List<GameRoleHeroInfoModel> getGameRoleHeroList(long uid, int area, int partition, String openId) {
        return loadGameRoleHeroList(uid, area, partition, openId, null);
    }

    /**
     * Returns the stored heroes sorted by fight score descending, with ties broken by total game
     * count descending. The server refresh starts only when the DAO exists. If the query throws,
     * the result is null but the refresh still runs.
     */
    public static List<GameRoleHeroInfoModel> loadGameRoleHeroList(long uid, int area, int partition, String openId, IResultListener<GetHeroListRequest.ResponseInfo> onResultListener) {
        List<GameRoleHeroInfoModel> gameRoleHeroInfoList = null;

        GameRoleHeroInfoModel.GameRoleHeroInfoDao dao = DatabaseHelper.getGameRoleHeroInfoDao();
        if (dao == null) {
            Logger.i("terry_gr", "@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
        } else {
            try {
                if (uid > 0) {
                    gameRoleHeroInfoList = dao.queryBuilder().orderBy(
                            "fight_score", false).orderBy("total_game_count", false)
                            .where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                } else {
                    gameRoleHeroInfoList = dao.queryBuilder().orderBy(
                            "fight_score", false).orderBy("total_game_count", false)
                            .where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestGameRoleHeroList(uid, area, partition, openId, onResultListener);
        }

        return gameRoleHeroInfoList;
    }

    /**
     * Sends the stored version. On success, all database work runs on the "thread_db" handler, and
     * the listener is then called on the UI thread, so it can read the rows that were just
     * written. Errors are forwarded without switching threads.
     */
    public static void requestGameRoleHeroList(long uid, int area, int partition, String openId, IResultListener<GetHeroListRequest.ResponseInfo> onResultListener) {
        // The version key holds uid, area and partition, plus openId when uid is 0 or less, so
        // each openId-only role keeps its own stored version.
        String keyClientVersion = "REQ_GAME_ROLE_HERO_INFO_CLIENT_VERSION_" + String.valueOf(uid) + "_" + String.valueOf(area) + "_" + String.valueOf(partition) + (uid > 0 ? "" : "_" + String.valueOf(openId));
        // The default is 0 when the role was never synced, so the first response carrying any
        // nonzero server version triggers a full replace.
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(keyClientVersion, 0);

        GameRoleInfoOuterClass.GameRoleId.Builder builder = GameRoleInfoOuterClass.GameRoleId.newBuilder();
        builder.setUid(uid).setArea(area).setPartition(partition);
        // openId is left unset when null, because the protobuf setter would reject a null value.
        if (openId != null) {
            builder.setSmobaOpenid(openId);
        }
        HeroListProtocolUtil.GetGameRoleHeroList(builder.build(), clientVersion, new IResultListener<GetHeroListRequest.ResponseInfo>() {

            @Override
            public void onSuccess(final GetHeroListRequest.ResponseInfo responseInfo) {
                // The delete and insert run on the database handler thread, so the network
                // callback thread never blocks on them.
                HandlerFactory.getHandler("thread_db").post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseInfo != null && responseInfo.response != null) {
                            long serverVersion = responseInfo.response.getServerVersion();
                            // Equal versions mean the stored heroes and honor are current, so
                            // nothing is touched. The listener is still notified below.
                            if (serverVersion != clientVersion) {
                                // Old heroes and honor for this role are removed before inserting,
                                // so heroes missing from the new list do not remain. For example,
                                // stored A, B, C followed by a response of A, B leaves only A and
                                // B.
                                if (uid > 0) {
                                    DatabaseHelper.getGameRoleHeroInfoDao().deleteRoleHeroByUid(uid, area, partition);
                                    //根据UID删除本地荣誉
                                    DatabaseHelper.getHeroHonorDao().deleteHeroHonorByUid(uid, area, partition);
                                } else {
                                    DatabaseHelper.getGameRoleHeroInfoDao().deleteRoleHeroByOpenId(openId, area, partition);
                                    //根据OpenId删除本地荣誉
                                    DatabaseHelper.getHeroHonorDao().deleteRoleHeroByOpenId(openId, area, partition);
                                }

                                List<GameRoleInfoOuterClass.GameRoleHeroInfo> listHeroInfo = responseInfo.response.getHeroListList();
                                if (listHeroInfo != null && listHeroInfo.size() > 0) {
                                    List<GameRoleHeroInfoModel> gameRoleHeroInfoList = new ArrayList<>();
                                    for (GameRoleInfoOuterClass.GameRoleHeroInfo gameRoleHeroInfo : listHeroInfo) {
                                        // Each server entry becomes one model tied to this role's
                                        // uid, openId, area and partition, so later uid or open id
                                        // queries find it.
                                        gameRoleHeroInfoList.add(new GameRoleHeroInfoModel(uid, openId, area, partition, gameRoleHeroInfo.getHeroId(),
                                                gameRoleHeroInfo.getWinNum(), gameRoleHeroInfo.getFailNum(), gameRoleHeroInfo.getSkilled(),
                                                gameRoleHeroInfo.getSkilledLevel(), gameRoleHeroInfo.getSkilledTitle(),
                                                gameRoleHeroInfo.getFightScore(), gameRoleHeroInfo.getTitleLocationType(),
                                                gameRoleHeroInfo.getTitleRank()));
                                    }
                                    if (gameRoleHeroInfoList != null && gameRoleHeroInfoList.size() > 0) {
                                        saveHeroList(gameRoleHeroInfoList);
                                    }
                                }

                                //将荣誉信息存入本地
                                GameRoleInfoOuterClass.GameRoleHeroHonorTitle gameRoleHeroHonorTitle = responseInfo.response.getHeroHonorTitle();
                                if (gameRoleHeroHonorTitle != null) {
                                    Logger.e("HeroHonor", gameRoleHeroHonorTitle.toString());
                                    // The honor is saved with insertOrUpdate under the same role
                                    // key, after the honor rows were cleared above.
                                    GameRoleHeroHonorModel gameRoleHeroHonor = new GameRoleHeroHonorModel(uid, openId, area, partition, gameRoleHeroHonorTitle);
                                    DatabaseHelper.getHeroHonorDao().insertOrUpdate(gameRoleHeroHonor);
                                } else {
                                    Logger.e("HeroHonor", "GetGameRoleHeroList server return empty GameRoleHeroHonorTitle");
                                }

                                // The version is saved only after the rows are replaced. If
                                // anything throws earlier in this runnable, the old version stays
                                // and the next request repeats the full sync.
                                SharePreferenceManager.getInstance().getUserSP().putLong(keyClientVersion, serverVersion);
                            }
                        }

                        // Posted after the database work, so the listener sees updated rows. It is
                        // called whether or not the version changed, and even when the response is
                        // null.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (onResultListener != null) {
                                    onResultListener.onSuccess(responseInfo);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("terry_gr", "@@@ getGameRoleHeroInfoListFromNet onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                if (onResultListener != null) {
                    onResultListener.onError(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * On a worker thread, either asks the server for fresh heroes and then reads the top three by
     * fight score from the database, or reads them without a request. The listener always gets a
     * list, which is empty when the query fails. The success callback runs on the UI thread in the
     * request path and on the worker thread in the cache-only path.
     */
    public static void getHeroListFromChat(final long uid, final int area, final int partition, final String openId, final IResultListener<ArrayList<GameRoleHeroInfoModel>> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GameRoleHeroInfoModel> gameRoleHeroInfoList = new ArrayList<>();
                long lastFetch = SharePreferenceManager.getInstance().getUserRoleSP().getLong("get_hero_list_from_chat", 0l);
                // A request is made when no fetch time is stored, or when the stored time is not
                // later than the current clock. Only a stored time in the future takes the
                // cache-only branch.
                if (lastFetch == 0 || System.currentTimeMillis() - lastFetch >= 0) {
                    GameRoleDataManager.requestGameRoleHeroList(uid, area, partition, openId, new IResultListener<GetHeroListRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetHeroListRequest.ResponseInfo responseInfo) {
                            // requestGameRoleHeroList calls this on the UI thread after its
                            // database writes, so the query reads the refreshed rows, but it also
                            // runs on the UI thread.
                            try {
                                List<GameRoleHeroInfoModel> list;
                                if (uid > 0) {
                                    list = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3l).orderBy("fight_score", false).
                                            where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                                } else {
                                    list = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3l).orderBy("fight_score", false).
                                            where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                                }

                                gameRoleHeroInfoList.addAll(list);
                            } catch (Exception e) {
                                Logger.d(GameRoleDataManager.class.getName(), "query failed", e);
                            }

                            if (listener != null) {
                                listener.onSuccess(gameRoleHeroInfoList);
                            }
                            // The fetch time is recorded only on success, after the listener has
                            // run; an error leaves it unchanged.
                            SharePreferenceManager.getInstance().getUserRoleSP().putLong("get_hero_list_from_chat", System.currentTimeMillis());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // As in onSuccess, the listener may be null.
                            if (listener != null) {
                                listener.onError(errorCode, errorMessage);
                            }
                        }
                    });
                } else {
                    // Same top-three query as the success path, run directly on the worker thread
                    // with no network call.
                    try {
                        List<GameRoleHeroInfoModel> list;
                        if (uid > 0) {
                            list = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3l).orderBy("fight_score", false).
                                    where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
                        } else {
                            list = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3l).orderBy("fight_score", false).
                                    where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
                        }
                        gameRoleHeroInfoList.addAll(list);
                    } catch (Exception e) {
                        Logger.d(GameRoleDataManager.class.getName(), "query failed", e);
                    }

                    if (listener != null) {
                        listener.onSuccess(gameRoleHeroInfoList);
                    }
                }
            }
        });
    }

    /**
     * Synchronous form of the top-three read, run on the caller's thread. It returns up to three
     * heroes by fight score descending, and an empty list when nothing is stored or the query
     * throws.
     */
    public static ArrayList<GameRoleHeroInfoModel> queryTopHeroes(long uid, int area, int partition, String openId) {
        final ArrayList<GameRoleHeroInfoModel> gameRoleHeroInfoList = new ArrayList<>();
        try {
            List<GameRoleHeroInfoModel> list;
            if (uid > 0) {
                list = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3l).orderBy("fight_score", false).
                        where().eq("uid", uid).and().eq("area", area).and().eq("partition", partition).query();
            } else {
                list = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3l).orderBy("fight_score", false).
                        where().eq("open_id", openId).and().eq("area", area).and().eq("partition", partition).query();
            }

            gameRoleHeroInfoList.addAll(list);
        } catch (Exception e) {
            Logger.d(GameRoleDataManager.class.getName(), "query failed", e);
        }
        return gameRoleHeroInfoList;
    }

    /**
     * Used only from the database handler thread in requestGameRoleHeroList, after that role's old
     * hero rows are deleted.
     */
    private static void saveHeroList(final List<GameRoleHeroInfoModel> list) {
        final GameRoleHeroInfoModel.GameRoleHeroInfoDao heroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
        heroInfoDao.batchInsertOrUpdate(list, null);
    }


    /**
     * Unlike the hero request, the listener is called before the database is updated, and all
     * database work runs on the callback thread instead of a dedicated database thread.
     */
    public static void requestGameRoleSkinList(final long uid, final int area, final int partition, final String openId, final IResultListener<GetSkinListRequest.ResponseInfo> onResultListener) {
        // As with heroes, the key adds openId when uid is 0 or less, so each openId-only role
        // keeps its own stored version.
        String keyClientVersion = "REQ_GAME_ROLE_SKIN_INFO_CLIENT_VERSION_" + String.valueOf(uid) + "_" + String.valueOf(area) + "_" + String.valueOf(partition) + (uid > 0 ? "" : "_" + String.valueOf(openId));
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(keyClientVersion, 0);

        solromex.GameRoleInfoOuterClass.GameRoleId gameRoleId = solromex.GameRoleInfoOuterClass.GameRoleId.newBuilder()
                .setUid(uid).setArea(area).setPartition(partition).setSmobaOpenid(openId != null ? openId : "").build();

        SkinListProtocolUtil.GetGameRoleSkinList(gameRoleId, clientVersion, new IResultListener<GetSkinListRequest.ResponseInfo>() {

            @Override
            public void onSuccess(GetSkinListRequest.ResponseInfo responseInfo) {
                Logger.i("terry_skin", "@@@ getGameRoleSkinInfoFromNet 111 uid == " + uid + " area == " + area + " partition == " + partition);
                if (onResultListener != null) {
                    onResultListener.onSuccess(responseInfo);
                }

                if (responseInfo != null && responseInfo.response != null) {
                    long serverVersion = responseInfo.response.getServerVersion();
                    // The role's skins are deleted before the new set is written, so a response
                    // with fewer skins shrinks the stored set.
                    if (serverVersion != clientVersion) {
                        if (uid > 0) {
                            DatabaseHelper.getGameRoleSkinInfoDao().deleteRoleHeroByUid(uid, area, partition);
                        } else {
                            DatabaseHelper.getGameRoleSkinInfoDao().deleteRoleHeroByOpenId(openId, area, partition);
                        }

                        List<GameRoleInfoOuterClass.GameRoleSkinInfo> listSkinInfo = responseInfo.response.getSkinListList();
                        if (listSkinInfo != null && listSkinInfo.size() > 0) {
                            // All skins of the role go into one row holding an id list and a
                            // space-separated text. For example, ids 101 and 205 give "101 205 "
                            // with a trailing space.
                            GameRoleSkinInfoModel roleSkinInfo = new GameRoleSkinInfoModel();
                            roleSkinInfo.uid = uid;
                            roleSkinInfo.area = area;
                            roleSkinInfo.patition = partition;
                            roleSkinInfo.open_id = openId;

                            List<Integer> gameSkinList = new ArrayList<>();
                            StringBuffer stringBuffer = new StringBuffer();
                            for (GameRoleInfoOuterClass.GameRoleSkinInfo gameRoleSkinInfo : listSkinInfo) {
                                gameSkinList.add(gameRoleSkinInfo.getSkinId());
                                stringBuffer.append(String.valueOf(gameRoleSkinInfo.getSkinId())).append(" ");
                            }

                            Logger.i("terry_skin", "@@@ getGameRoleSkinInfoFromNet 111 uid == " + uid + " area == " + area + " partition == " + partition + " skin == " + stringBuffer.toString());

                            roleSkinInfo.game_skin_text = stringBuffer.toString();

                            if (gameSkinList != null && gameSkinList.size() > 0) {
                                try {
                                    roleSkinInfo.setGameSkinList(gameSkinList);

                                    DatabaseHelper.getGameRoleSkinInfoDao().createOrUpdate(roleSkinInfo);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }

                        // The new version is stored even when the list is empty; a failed write
                        // returns before this, so the next call retries the sync.
                        SharePreferenceManager.getInstance().getUserSP().putLong(keyClientVersion, serverVersion);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("terry_skin", "@@@ getGameRoleSkinInfoFromNet onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                if (onResultListener != null) {
                    onResultListener.onError(errorCode, errorMessage);
                }
            }
        });
    }


    /***************************************** 最近来访 *****************************************/

    public static List<VisitorInfoModel> loadVisitorList(long uid, IResultListener<GetVisitorListRequest.ResponseInfo> onResultListener) {

        // Visitors for the target uid are read newest first by the time column, and then a refresh
        // starts. The result is null when the DAO is missing (in which case no refresh runs) or
        // when the query throws.
        List<VisitorInfoModel> visitorList = null;

        VisitorInfoModel.VisitorInfoDao dao = DatabaseHelper.getVisitorInfoDao();
        if (dao == null) {
            Logger.i("terry_visitor", "@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
        } else {
            try {
                visitorList = dao.queryBuilder().orderBy("time", false).where().eq("target_uid", uid).query();
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestVisitorList(uid, onResultListener);
        }

        return visitorList;
    }

    /**
     * Visitor sync is keyed by the target uid alone. The listener receives the response before any
     * version comparison or storage.
     */
    public static void requestVisitorList(final long uid, final IResultListener<GetVisitorListRequest.ResponseInfo> onResultListener) {
        String keyClientVersion = "REQ_VISITOR_INFO_CLIENT_VERSION_" + String.valueOf(uid);
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(keyClientVersion, 0l);

        VisitorListProtocolUtil.GetVisitorList(uid, clientVersion, new IResultListener<GetVisitorListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetVisitorListRequest.ResponseInfo responseInfo) {
                if (onResultListener != null) {
                    onResultListener.onSuccess(responseInfo);
                }

                if (responseInfo != null && responseInfo.response != null) {
                    long serverVersion = responseInfo.response.getServerVisitorListVersion();
                    // An unchanged version means there is nothing to store, so the method returns
                    // without touching rows or preferences.
                    if (serverVersion == clientVersion) {
                        Logger.i("terry_visitor", "@@@ getVisitorInfoFromNet 222_ERR target_uid == " + uid + " finalReqClientVersion == " + clientVersion + " serverVersion == " + serverVersion);
                        return;
                    }

                    final VisitorInfoModel.VisitorInfoDao visitorInfoDao = com.tencent.solromex.social.core.database.DatabaseHelper.getVisitorInfoDao();
                    // Returning here skips saving the version, so the next request sends the old
                    // version again.
                    if (visitorInfoDao == null) {
                        return;
                    }

                    List<Profile.VisitorInfo> listVisitorInfo = responseInfo.response.getVisitorListList();
                    if (listVisitorInfo != null && listVisitorInfo.size() > 0) {
                        List<Long> visitorUids = new ArrayList<>();
                        final List<VisitorInfoModel> li = new ArrayList<>();
                        // Each entry becomes a row owned by the target uid, holding the visitor's
                        // uid and visit time.
                        for (Profile.VisitorInfo visitorInfo : listVisitorInfo) {
                            VisitorInfoModel visitorInfoModel = new VisitorInfoModel();
                            visitorInfoModel.target_uid = uid;
                            visitorInfoModel.uid = visitorInfo.getUid();
                            visitorInfoModel.time = visitorInfo.getTime();
                            li.add(visitorInfoModel);
                            visitorUids.add(visitorInfoModel.uid);
                        }


                        if (li != null && li.size() > 0) {
                            //先行获取用户信息
                            UserInfoManager.fetchUserInfos(visitorUids, null);
                            // The delete and insert run on a worker thread, which stores the
                            // version only after both succeed.
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        visitorInfoDao.deleteByTargetUid(uid);
                                        visitorInfoDao.insertOrUpdateAll(li);
                                        SharePreferenceManager.getInstance().getUserSP().putLong(keyClientVersion, serverVersion);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Returning here keeps the version write below from running before the
                            // worker has finished its delete and insert.
                            return;
                        }
                    }

                    // Reached when the server sends an empty visitor list. The version is stored,
                    // and the existing visitor rows are left as they are.
                    SharePreferenceManager.getInstance().getUserSP().putLong(keyClientVersion, serverVersion);
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors are logged and forwarded to the caller's listener, which may be null.
                Logger.i("terry_visitor", "@@@ getGameRoleSkinInfoFromNet onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                if (onResultListener != null) {
                    onResultListener.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
