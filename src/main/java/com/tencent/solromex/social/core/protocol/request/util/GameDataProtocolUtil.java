/*
 * Keeps the locally cached user profile and the per-game role tables in step with two server
 * requests. The privacy path sends a change and, on success, rewrites the matching privacy field
 * in the current account's stored AllUserInfoModel on a background thread, then reports success on
 * the UI thread. The mini-info path reads the stored version of each game's card, sends all four
 * versions, and on success works on the heavy pool. There it merges the returned privacy and
 * stores each returned game record whose server version differs from the local one, then notifies
 * the caller on the UI thread. A request error skips all database work and goes straight to the
 * callback.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameMiniInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.UpdateUserGamePrivacyRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.UpdateUserGamePrivacyRequestUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameData;
import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

/**
 * 游戏信息存库工具类，把获取到的游戏角色信息和隐私设置入库
 */

public class GameDataProtocolUtil {

    private static final String TAG = "GameDataProtocolUtil";

    /**
     * Sends the privacy change first and touches the database only once the server accepts it, so
     * a failed request leaves the cached profile as it was. The callback may be null, and every
     * notification checks for that.
     */
    public static void UpdateUserGamePrivacy(int gameId, int privacy, IResultListener<UpdateUserGamePrivacyRequestBase.ResponseInfo> callback) {
        UpdateUserGamePrivacyRequestUtil.UpdateUserGamePrivacy(gameId, privacy, new IResultListener<UpdateUserGamePrivacyRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final UpdateUserGamePrivacyRequestBase.ResponseInfo result) {
                // The read-modify-write of the stored profile runs off the callback thread. The UI
                // notification is posted only after the write, so a caller that reloads the
                // profile in onSuccess already sees the new privacy value.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the signed-in account's record is patched. If nothing is cached for
                        // that user id, nothing is written, but the caller is still told the
                        // request succeeded.
                        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                        if (allUserInfoModel != null) {
                            if (allUserInfoModel.getUserGameRoleInfo() != null) {
                                Profile.UserGameRoleInfo userGameRoleInfo = allUserInfoModel.getUserGameRoleInfo();
                                // A stored profile that has no privacy message yet is left alone.
                                // Only an existing privacy block gets one field overwritten; none
                                // is created here.
                                if (userGameRoleInfo.hasUserGamePrivacy()) {
                                    try {
                                        Profile.UserGamePrivacy userGamePrivacy = userGameRoleInfo.getUserGamePrivacy();
                                        // gameId picks which privacy field to set: 101 sets smoba,
                                        // 102 cfm, 103 snake and 104 qsm. Any other id leaves the
                                        // privacy message unchanged, yet the record is still
                                        // rebuilt and rewritten below.
                                        switch (gameId) {
                                            case 101:
                                                userGamePrivacy = userGamePrivacy.toBuilder().setSmobaPrivacy(privacy).build();
                                                break;
                                            case 102:
                                                userGamePrivacy = userGamePrivacy.toBuilder().setCfmPrivacy(privacy).build();
                                                break;
                                            case 103:
                                                userGamePrivacy = userGamePrivacy.toBuilder().setSnakePrivacy(privacy).build();
                                                break;
                                            case 104:
                                                userGamePrivacy = userGamePrivacy.toBuilder().setQsmPrivacy(privacy).build();
                                                break;
                                        }
                                        // Protobuf messages are immutable, so both the privacy
                                        // message and its enclosing role info are rebuilt through
                                        // toBuilder. The new role info is set back on the model
                                        // before insertOrUpdate persists it.
                                        allUserInfoModel.setUserGameRoleInfo(userGameRoleInfo.toBuilder().setUserGamePrivacy(userGamePrivacy).build());
                                        DatabaseHelper.getAllUserInfoDao().insertOrUpdate(allUserInfoModel);
                                    } catch (Exception e) {
                                        Logger.i("GameDataProtocol", "UpdateUserGamePrivacy " + gameId + " " + privacy + " " + e.getMessage());
                                    }
                                }

                            }
                        }
                        // Hops back to the UI thread so listeners can touch views directly.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        });

                    }
                });
            }

            // Server errors are logged and then forwarded to the caller's callback.
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("GameDataProtocol", "UpdateUserGamePrivacy error " + gameId + " " + privacy + " " + errorCode + " " + errorMessage);
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Asks the server only for game cards that changed, by sending the version of each card
     * already cached for uid. Cached records are loaded once here and captured by the callback, so
     * the save helpers receive exactly the rows whose versions were sent.
     */
    public static void getGameMiniInfo(long uid, IResultListener<GetGameMiniInfoRequestBase.ResponseInfo> callback) {
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(uid);
        GameRoleInfoModel smobaGameRoleInfoModel;
        SnakeMiniInfoModel snakeMiniInfoModel;
        CfmRoleInfoModel cfmGameRoleInfoModel;
        QsmMiniInfoModel qsmMiniInfoModel;
        // Each game's row is looked up with the partition, area and platform stored on the user's
        // profile. The smoba row is keyed only by uid and partition. Without a cached profile no
        // lookup happens and every model is null.
        if (allUserInfoModel != null) {
            smobaGameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(allUserInfoModel.uid, allUserInfoModel.gamePartition);
            cfmGameRoleInfoModel = DatabaseHelper.getCfmRoleInfoDao().query(allUserInfoModel.uid, allUserInfoModel.cfmPartition, allUserInfoModel.cfmAreaCode, allUserInfoModel.cfmPlatfrom);
            snakeMiniInfoModel = DatabaseHelper.getSnakeMiniInfoDao().query(allUserInfoModel.uid, allUserInfoModel.snakePartition, allUserInfoModel.snakeAreaCode, allUserInfoModel.snakePlatfrom);
            qsmMiniInfoModel = DatabaseHelper.getQsmMiniInfoDao().query(allUserInfoModel.uid, allUserInfoModel.qsmPartition, allUserInfoModel.qsmAreaCode, allUserInfoModel.qsmPlatfrom);
        } else {
            smobaGameRoleInfoModel = null;
            snakeMiniInfoModel = null;
            cfmGameRoleInfoModel = null;
            qsmMiniInfoModel = null;
        }
        // A missing local row is reported as version 0. For example, with no cfm row cached,
        // cfm_client_version is 0, so any non-zero cfm version from the server counts as a change
        // and the card is written.
        long smoba_client_version = smobaGameRoleInfoModel == null ? 0 : smobaGameRoleInfoModel.miniCardVersion;
        long cfm_client_version = cfmGameRoleInfoModel == null ? 0 : cfmGameRoleInfoModel.baseInfoVersion;
        long snake_client_version = snakeMiniInfoModel == null ? 0 : snakeMiniInfoModel.baseInfoVersion;
        long qsm_client_version = qsmMiniInfoModel == null ? 0 : qsmMiniInfoModel.baseInfoVersion;

        GameData.GameVersion gameVersion = GameData.GameVersion
                .newBuilder()
                .setCfmVersion(cfm_client_version)
                .setSmobaVersion(smoba_client_version)
                .setSnakeVersion(snake_client_version)
                .setQsmVersion(qsm_client_version)
                .build();
        // The version message and uid go out together. The four local versions are also handed on
        // to the save helpers, which compare them with the server's versions.
        GetGameMiniInfoRequestUtil.GetGameMiniInfo(gameVersion, uid, new IResultListener<GetGameMiniInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetGameMiniInfoRequestBase.ResponseInfo response) {

                // Logging, privacy merging and up to four database writes all run on the heavy
                // pool, not on the network callback thread.
                ThreadPool.postHeavy(new Runnable() {
                    @Override
                    public void run() {

                        if (response != null && response.response != null) {
                            // The protobuf text form spans many lines, so newlines are flattened
                            // to spaces to keep the whole response in one log entry.
                            String temp = response.response.toString();
                            if (!TextUtils.isEmpty(temp)) {
                                temp = temp.replace("\n", " ");
                            }
                            Logger.i(TAG, String.format("GetGameMiniInfo response:%s", temp));

                        }
                        // All merging and saving requires a mini info payload. Without one, the
                        // response is only logged and passed to the callback.
                        if (response != null && response.response != null && response.response.hasGameMiniInfo()) {
                            Profile.UserGamePrivacy userGamePrivacy = response.response.getGameMiniInfo().getUserGamePrivacy();
                            // 本地有用户信息,GetGameMiniInfo有返回隐私的时候, 判断如果两份隐私对象不相同就更新
                            if (allUserInfoModel != null
                                    && allUserInfoModel.getUserGameRoleInfo() != null
                                    && userGamePrivacy != null
                                    && response.response.getGameMiniInfo().hasUserGamePrivacy()) {
                                // The server's privacy is compared with the cached one by
                                // hashCode. A differing hash means the contents differ, and then
                                // the cached role info is rebuilt with only its privacy replaced
                                // and written back.
                                Profile.UserGamePrivacy localPrivacy = allUserInfoModel.getUserGameRoleInfo().getUserGamePrivacy();
                                if (userGamePrivacy.hashCode() != localPrivacy.hashCode()) {
                                    Logger.i("GameDataProtocol", "GetGameMiniInfo rewrite alluserinfo userGamePrivacy " + localPrivacy);
                                    // newBuilder(existing) copies every other role info field
                                    // unchanged, so only the privacy block is swapped out.
                                    Profile.UserGameRoleInfo userGameRoleInfo = Profile.UserGameRoleInfo.newBuilder(allUserInfoModel.getUserGameRoleInfo())
                                            .setUserGamePrivacy(Profile.UserGamePrivacy.newBuilder(userGamePrivacy))
                                            .build();
                                    allUserInfoModel.setUserGameRoleInfo(userGameRoleInfo);
                                    DatabaseHelper.getAllUserInfoDao().insertOrUpdate(allUserInfoModel);
                                }
                            }
                            if (response.response.hasGameMiniInfo()) {
                                GameData.GameMiniInfo gameMiniInfo = response.response.getGameMiniInfo();
                                // Each game is saved on its own and only when both its role id and
                                // its mini info are present. A game missing either keeps its
                                // cached row, and the result of each helper is ignored here.
                                if (gameMiniInfo.hasSmobaRoleId() && gameMiniInfo.hasSmobaMiniInfo()) {
                                    saveSmobaRoleInfo(uid, gameMiniInfo, smoba_client_version, smobaGameRoleInfoModel, allUserInfoModel, response);
                                }
                                if (gameMiniInfo.hasSnakeRoleId() && gameMiniInfo.hasSnakeMiniInfo()) {
                                    saveSnakeMiniInfo(uid, gameMiniInfo, snake_client_version, snakeMiniInfoModel, allUserInfoModel, response);
                                }
                                if (gameMiniInfo.hasCfmRoleId() && gameMiniInfo.hasCfmMiniInfo()) {
                                    saveCfmBaseRoleInfo(uid, gameMiniInfo, cfm_client_version, cfmGameRoleInfoModel, allUserInfoModel, response);
                                }
                                if (gameMiniInfo.hasQsmRoleId() && gameMiniInfo.hasQsmMiniInfo()) {
                                    saveQsmBaseRoleInfo(uid, gameMiniInfo, qsm_client_version, qsmMiniInfoModel, allUserInfoModel, response);
                                }

                            }
                        }
                        // Posted only after all database writes finish, so the caller sees the
                        // updated rows when onSuccess runs.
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
            public void onError(int errorCode, String errorMessage) {
                // Unlike the privacy request, this error is passed on without logging, and no
                // database work is done.
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * Stores the qsm card when the server's qsm version differs from the local one. It returns
     * true right away when the versions match. The returned role id, not the profile's stored
     * partition, decides which local row is updated.
     */
    private static boolean saveQsmBaseRoleInfo(long uid, GameData.GameMiniInfo gameMiniInfo, long client_version, QsmMiniInfoModel qsmGameRoleInfoModel, AllUserInfoModel allUserInfoModel, GetGameMiniInfoRequestBase.ResponseInfo response) {
        QsmRoleInfoOuterClass.QsmRoleId qsmRoleId = gameMiniInfo.getQsmRoleId();
        // 返回的角色大区与本地记录不同时，按返回的大区重新查本地缓存
        if (allUserInfoModel != null && (qsmRoleId.getPartition() != allUserInfoModel.qsmPartition
                || qsmRoleId.getArea() != allUserInfoModel.qsmAreaCode
                || qsmRoleId.getPlatId() != allUserInfoModel.qsmPlatfrom)) {
            // The caller looked up the row for the profile's stored region, but the server may
            // report another one. For example, a stored qsmPartition 1 with a returned partition 2
            // loads the partition-2 row instead, and its version (or 0 if there is none) replaces
            // client_version.
            qsmGameRoleInfoModel = DatabaseHelper.getQsmMiniInfoDao().query(allUserInfoModel.uid,
                    qsmRoleId.getPartition(),
                    qsmRoleId.getArea(),
                    qsmRoleId.getPlatId());
            client_version = qsmGameRoleInfoModel != null ? qsmGameRoleInfoModel.baseInfoVersion : 0;
        }
        // Any mismatch triggers a write, including a server version lower than the local one; only
        // exact equality skips it.
        boolean needUpdate = response.response.getServerVersion().getQsmVersion() != client_version;
        if (!needUpdate) {
            return true;
        }

        QsmMiniInfoModel.QsmMiniInfoDao qsmGameRoleInfoDao = DatabaseHelper.getQsmMiniInfoDao();
        QsmRoleInfoOuterClass.QsmMiniInfo qsmRoleInfo = gameMiniInfo.getQsmMiniInfo();
        if (qsmRoleInfo != null) {
            try {
                // With no cached row for this region, a fresh model is created, and createOrUpdate
                // inserts it.
                if (qsmGameRoleInfoModel == null) {
                    qsmGameRoleInfoModel = new QsmMiniInfoModel();
                }
                // The row's key fields come from the returned role id, including its own uid, so
                // the saved row matches the region the server reported.
                qsmGameRoleInfoModel.uid = qsmRoleId.getSolromexUid();
                qsmGameRoleInfoModel.area = qsmRoleId.getArea();
                qsmGameRoleInfoModel.partition = qsmRoleId.getPartition();
                qsmGameRoleInfoModel.plat_id = qsmRoleId.getPlatId();
                qsmGameRoleInfoModel.open_id = qsmRoleId.getQsmOpenid();

                qsmGameRoleInfoModel.setQsmMiniInfo(qsmRoleInfo);
                // The server's version is stored with the card. The next getGameMiniInfo sends it
                // back, and an unchanged card is then skipped.
                qsmGameRoleInfoModel.baseInfoVersion = response.response.getServerVersion().getQsmVersion();
                qsmGameRoleInfoDao.createOrUpdate(qsmGameRoleInfoModel);
            } catch (Exception e) {
                // Database or conversion failures are traced and reported as false, and nothing
                // further is written.
                TraceLogger.e(8, e.toString(), e);
                return false;
            }
        }
        return false;
    }

    /**
     * Stores the cfm card with the same steps as the qsm helper: it re-resolves the local row by
     * the returned role id, skips when versions are equal, and otherwise fills and upserts the
     * model.
     */
    private static boolean saveCfmBaseRoleInfo(long uid, GameData.GameMiniInfo gameMiniInfo, long client_version, CfmRoleInfoModel cfmGameRoleInfoModel, AllUserInfoModel allUserInfoModel, GetGameMiniInfoRequestBase.ResponseInfo response) {
        CfmRoleInfoOuterClass.CfmRoleId cfmRoleId = gameMiniInfo.getCfmRoleId();
        // When the returned partition, area or platform differs from the profile's cfm values, the
        // row for the returned region is loaded, and its baseInfoVersion becomes the version to
        // compare.
        if (allUserInfoModel != null && (cfmRoleId.getPartition() != allUserInfoModel.cfmPartition
                || cfmRoleId.getArea() != allUserInfoModel.cfmAreaCode
                || cfmRoleId.getPlatId() != allUserInfoModel.cfmPlatfrom)) {
            cfmGameRoleInfoModel = DatabaseHelper.getCfmRoleInfoDao().query(allUserInfoModel.uid,
                    cfmRoleId.getPartition(),
                    cfmRoleId.getArea(),
                    cfmRoleId.getPlatId());
            client_version = cfmGameRoleInfoModel != null ? cfmGameRoleInfoModel.baseInfoVersion : 0;
        }
        // Exact inequality with the server's cfm version decides the write; a missing row counts
        // as version 0.
        boolean needUpdate = response.response.getServerVersion().getCfmVersion() != client_version;
        if (!needUpdate) {
            return true;
        }


        CfmRoleInfoModel.CfmRoleInfoDao cfmGameRoleInfoDao = DatabaseHelper.getCfmRoleInfoDao();
        CfmRoleInfoOuterClass.CfmRoleBaseInfo cfmRoleBaseInfo = gameMiniInfo.getCfmMiniInfo();
        if (cfmRoleBaseInfo != null) {
            try {
                // A fresh model is created when no row exists for the returned region.
                if (cfmGameRoleInfoModel == null) {
                    cfmGameRoleInfoModel = new CfmRoleInfoModel();
                }
                cfmGameRoleInfoModel.uid = cfmRoleId.getSolromexUid();
                cfmGameRoleInfoModel.area = cfmRoleId.getArea();
                cfmGameRoleInfoModel.partition = cfmRoleId.getPartition();
                cfmGameRoleInfoModel.plat_id = cfmRoleId.getPlatId();
                cfmGameRoleInfoModel.open_id = cfmRoleId.getCfmOpenid();

                // The whole base info message is handed to the model, along with the server
                // version that future requests will send back.
                cfmGameRoleInfoModel.setCfmRoleInfo(cfmRoleBaseInfo);
                cfmGameRoleInfoModel.baseInfoVersion = response.response.getServerVersion().getCfmVersion();
                cfmGameRoleInfoDao.createOrUpdate(cfmGameRoleInfoModel);
            } catch (Exception e) {
                TraceLogger.e(8, e.toString(), e);
                return false;
            }
        }
        return false;
    }

    /**
     * Stores the snake card with the same steps as the other per-game helpers. It re-resolves the
     * row by the returned region, skips on equal versions, and otherwise writes the card with the
     * server version.
     */
    private static boolean saveSnakeMiniInfo(long uid, GameData.GameMiniInfo gameMiniInfo, long client_version, SnakeMiniInfoModel snakeMiniInfoModel, AllUserInfoModel allUserInfoModel, GetGameMiniInfoRequestBase.ResponseInfo response) {
        SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId = gameMiniInfo.getSnakeRoleId();
        // 返回的角色大区与本地记录不同时，按返回的大区重新查本地缓存
        if (allUserInfoModel != null && (snakeRoleId.getPartition() != allUserInfoModel.snakePartition
                || snakeRoleId.getArea() != allUserInfoModel.snakeAreaCode
                || snakeRoleId.getPlatId() != allUserInfoModel.snakePlatfrom)) {
            // The row is looked up again under the returned region, so a role that moved
            // partitions is stored in its own row and does not overwrite the old one.
            snakeMiniInfoModel = DatabaseHelper.getSnakeMiniInfoDao().query(allUserInfoModel.uid,
                    snakeRoleId.getPartition(),
                    snakeRoleId.getArea(),
                    snakeRoleId.getPlatId());
            client_version = snakeMiniInfoModel != null ? snakeMiniInfoModel.baseInfoVersion : 0;
        }
        // Exact equality with the server's snake version means the cached card is current, and the
        // method returns true.
        boolean needUpdate = response.response.getServerVersion().getSnakeVersion() != client_version;
        if (!needUpdate) {
            return true;
        }

        SnakeMiniInfoModel.SnakeRoleInfoDao snakeRoleInfoDao = DatabaseHelper.getSnakeMiniInfoDao();
        SnakeRoleInfoOuterClass.SnakeMiniInfo snakeRoleInfo = gameMiniInfo.getSnakeMiniInfo();
        if (snakeRoleInfo != null) {
            try {
                // A fresh model is created when nothing is cached for this region.
                if (snakeMiniInfoModel == null) {
                    snakeMiniInfoModel = new SnakeMiniInfoModel();
                }
                snakeMiniInfoModel.uid = snakeRoleId.getSolromexUid();
                snakeMiniInfoModel.area = snakeRoleId.getArea();
                snakeMiniInfoModel.partition = snakeRoleId.getPartition();
                snakeMiniInfoModel.plat_id = snakeRoleId.getPlatId();
                snakeMiniInfoModel.open_id = snakeRoleId.getSnakeOpenid();

                // The mini info is stored together with the server's snake version, so the next
                // request reports the card as current.
                snakeMiniInfoModel.setSnakeMiniInfo(snakeRoleInfo);
                snakeMiniInfoModel.baseInfoVersion = response.response.getServerVersion().getSnakeVersion();
                snakeRoleInfoDao.createOrUpdate(snakeMiniInfoModel);
            } catch (Exception e) {
                TraceLogger.e(8, e.toString(), e);
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the smoba card. Unlike the other helpers, its rows are keyed by uid and partition
     * only, the uid parameter is written as the row's uid, and each field is copied into its own
     * model column.
     */
    private static boolean saveSmobaRoleInfo(long uid, GameData.GameMiniInfo gameMiniInfo, long client_version, GameRoleInfoModel gameRoleInfoModel, AllUserInfoModel allUserInfoModel, GetGameMiniInfoRequestBase.ResponseInfo response) {
        GameRoleInfoOuterClass.GameRoleId smobaRoleId = gameMiniInfo.getSmobaRoleId();
        // A re-lookup happens when the returned partition differs from gamePartition or the
        // returned area differs from gamePlatform. The lookup itself uses only the partition, and
        // its miniCardVersion (or 0) becomes the version to compare.
        if (allUserInfoModel != null && (smobaRoleId.getPartition() != allUserInfoModel.gamePartition || smobaRoleId.getArea() != allUserInfoModel.gamePlatform)) {

            gameRoleInfoModel = DatabaseHelper.getGameRoleInfoDao().query(allUserInfoModel.uid,
                    smobaRoleId.getPartition());
            client_version = gameRoleInfoModel != null ? gameRoleInfoModel.miniCardVersion : 0;
        }

        GameRoleInfoOuterClass.GameRoleInfo gameRoleInfo = gameMiniInfo.getSmobaMiniInfo();
        long heroCount = gameMiniInfo.getSmobaMiniInfo().getHeroCount();
        int compareClientVersion = 0;
        if (heroCount < client_version) {
            compareClientVersion = -1;
        } else if (heroCount == client_version) {
            compareClientVersion = 0;
        } else if (heroCount > client_version) {
            compareClientVersion = 1;
        }
        // The server's smoba version is the only thing compared against client_version. Equal
        // values mean the cached card is current.
        long server_version = response.response.getServerVersion().getSmobaVersion();
        boolean needUpdate = server_version != client_version;
        if (!needUpdate) {
            return true;
        }


        GameRoleInfoModel.GameRoleInfoDao gameRoleInfoDao = DatabaseHelper.getGameRoleInfoDao();

        // The base info supplies the profile, rank and match fields. hero count, skin count,
        // symbol level, role privacy and match list come from the outer role info message.
        GameRoleInfoOuterClass.GameRoleBaseInfo gameRoleBaseInfo = gameRoleInfo.getBaseInfo();
        if (gameRoleBaseInfo != null) {
            try {
                // A new row is created when nothing is cached for this uid and partition.
                if (gameRoleInfoModel == null) {
                    gameRoleInfoModel = new GameRoleInfoModel();
                }
                gameRoleInfoModel.uid = uid;
                gameRoleInfoModel.area = smobaRoleId.getArea();
                gameRoleInfoModel.partition = smobaRoleId.getPartition();
                gameRoleInfoModel.hero_count = gameRoleInfo.getHeroCount();
                gameRoleInfoModel.skin_count = gameRoleInfo.getSkinCount();
                gameRoleInfoModel.symbol_level = gameRoleInfo.getSymbolLevel();
                gameRoleInfoModel.head_url = gameRoleBaseInfo.getHeadUrl();
                gameRoleInfoModel.charac_name = gameRoleBaseInfo.getCharacName();
                gameRoleInfoModel.level = gameRoleBaseInfo.getPvplevel();
                gameRoleInfoModel.grade_level = gameRoleBaseInfo.getGradeLevel();
                gameRoleInfoModel.ranking_star = gameRoleBaseInfo.getRankingStar();
                gameRoleInfoModel.nobility_level = gameRoleBaseInfo.getNobilityLevel();
                gameRoleInfoModel.is_team = gameRoleBaseInfo.getIsTeam();
                gameRoleInfoModel.team_name = gameRoleBaseInfo.getTeamName();
                gameRoleInfoModel.win_num = gameRoleBaseInfo.getWinNum();
                gameRoleInfoModel.lose_num = gameRoleBaseInfo.getLoseNum();
                gameRoleInfoModel.mvp = gameRoleBaseInfo.getMvp();
                gameRoleInfoModel.lose_soul = gameRoleBaseInfo.getLoseSoul();
                gameRoleInfoModel.user_privacy = gameRoleBaseInfo.getUserPrivacy();
                gameRoleInfoModel.wujun_score = gameRoleBaseInfo.getWujunScore();
                gameRoleInfoModel.open_id = smobaRoleId.getSmobaOpenid();
                gameRoleInfoModel.max_grade_of_rank = gameRoleBaseInfo.getMaxGradeOfRank();
                // A missing first or second position is stored as -1, so the value can be told
                // apart from any position the server sent.
                gameRoleInfoModel.first_position = gameRoleBaseInfo.hasFirstPosition() ? gameRoleBaseInfo.getFirstPosition() : -1;
                gameRoleInfoModel.second_position = gameRoleBaseInfo.hasSecondPosition() ? gameRoleBaseInfo.getSecondPosition() : -1;
                // A missing role privacy is stored as 0.
                gameRoleInfoModel.role_privacy = gameRoleInfo.hasRolePrivacy() ? gameRoleInfo.getRolePrivacy() : 0;
                // Combo win and loss counts come from the nested match list, and protobuf returns
                // its default instance when the list is absent.
                gameRoleInfoModel.comboWinCount = gameRoleInfo.getMatchList().getConWinNum();
                gameRoleInfoModel.comboLoseCount = gameRoleInfo.getMatchList().getConLoseNum();
                // Saving the server version as miniCardVersion lets the next getGameMiniInfo send
                // it back, so an unchanged smoba card is not rewritten.
                gameRoleInfoModel.miniCardVersion = server_version;
                gameRoleInfoModel.wangZheCount = gameRoleBaseInfo.getWangZheCnt();
                gameRoleInfoModel.creditValue = gameRoleBaseInfo.getCreditValue();
                gameRoleInfoDao.createOrUpdate(gameRoleInfoModel);
            } catch (Exception e) {
                // Failures while filling or saving the row are traced and give false, and the row
                // is not written.
                TraceLogger.e(8, e.toString(), e);
                return false;
            }
        }
        return false;
    }
}
