/*
 * Combines a local database cache with socket requests for per-game role data: role and mini info,
 * match details, season lists, hero and skin lists, visitors and match lists. Most load methods
 * read a cached row synchronously through a DAO from DatabaseHelper and then start a network
 * request. They return the cached value, which may be stale or null, and the fresh response
 * reaches the caller's listener later. The hero, skin and visitor requests keep a version number
 * in user shared preferences and send it with each request. They replace cached rows only when the
 * server answers with a different version. Role lookups use the uid when it is positive and fall
 * back to the openId otherwise.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.api;

import androidx.annotation.Nullable;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroHonorModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleSkinInfoModel;
import com.tencent.solromex.social.core.database.battle.VisitorInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmMatchDetailModel;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.database.cfm.CfmSeanListModel;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmRoleDetailModel;
import com.tencent.solromex.social.core.database.qsm.QsmSeanListModel;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.GetGameMatchListRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmMatchDetailRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleBaseInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmSeanListRspuestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmRoleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmSeanListRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeRoleInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.protocol.request.game.skinlist.GetSkinListRequest;
import com.tencent.solromex.social.core.protocol.request.game.visitorlist.GetVisitorListRequest;
import com.tencent.solromex.social.core.protocol.request.util.CfmProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.GameDataProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.GameRoleInfoProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.HeroListProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.QsmProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.SkinListProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.SnakeGameRoleInfoProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.VisitorListProtocolUtil;
import com.tencent.solromex.social.module.config.CfmConfigUtil.MatchType;
import com.tencent.solromex.social.module.config.CfmConfigUtil.SeasonType;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static methods, with no fields. The plain request wrappers pass responses
 * and errors to the caller's listener unchanged, and that listener may be null.
 */
public class GameRoleDataRepository {

    /**
     * Returns whatever the local table holds for this Snake role before the network request
     * starts. The returned model and the later listener call can therefore differ; the caller gets
     * old data at once and new data asynchronously.
     */
    public static SnakeMiniInfoModel loadSnakeMiniInfo(long targetUid, int area, int partition, int platId, String openId, IResultListener<GetSnakeMiniInfoRequestBase.ResponseInfo> listener) {
        SnakeMiniInfoModel SnakeMiniInfoModel = querySnakeMiniInfo(targetUid, area, partition, platId, openId);
        requestSnakeMiniInfo(targetUid, area, partition, platId, openId, listener);
        return SnakeMiniInfoModel;
    }

    /**
     * Builds a SnakeRoleId from every identity field, uid and openId both included, and hands it
     * to the protocol util. Both outcomes are relayed to the listener without any database write,
     * so the cache read by querySnakeMiniInfo is not refreshed here.
     */
    private static void requestSnakeMiniInfo(long uid, int area, int partition, int platId, String openId, final IResultListener<GetSnakeMiniInfoRequestBase.ResponseInfo> listener) {
        // Generated protobuf setters reject null, so a missing openId is sent as an empty string
        // instead of throwing while the message is built.
        if (openId == null) {
            openId = "";
        }
        // The callback is a raw IResultListener, so onSuccess receives Object and casts it. A
        // response of another type would throw ClassCastException inside the callback.
        SnakeGameRoleInfoProtocolUtil.GetGameRoleMiniInfo(SnakeRoleInfoOuterClass.SnakeRoleId.newBuilder().setSnakeOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetSnakeMiniInfoRequestBase.ResponseInfo) response);
            }

            // Separate typed method so the cast happens once in onSuccess and the null check on
            // the caller's listener stays in one place.
            public void handleResponse(GetSnakeMiniInfoRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            // Errors pass through with their original code and message; nothing is logged or
            // cached here.
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Unlike the other Snake and CFM entry points, this one has no cache read and returns nothing.
     * The caller only learns the result through the listener.
     */
    public static void loadSnakeRoleInfo(long uid, int area, int partition, int platId, String openId, final IResultListener<GetSnakeRoleInfoRequestBase.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        // Uses the same SnakeRoleId shape as the mini-info request, with openId, area, uid,
        // partition and platId, but a different protocol call.
        SnakeGameRoleInfoProtocolUtil.GetSnakeRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleId.newBuilder().setSnakeOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetSnakeRoleInfoRequestBase.ResponseInfo) response);
            }

            public void handleResponse(GetSnakeRoleInfoRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Returns null in three cases: the DAO is unavailable, no row matches, or the query throws.
     * The exception is printed and swallowed, so callers must treat null as "nothing cached" and
     * not as an error signal.
     */
    public static SnakeMiniInfoModel querySnakeMiniInfo(long uid, int area, int partition, int platId, String openId) {
        SnakeMiniInfoModel.SnakeRoleInfoDao dao = DatabaseHelper.getSnakeMiniInfoDao();
        if (dao != null) {
            try {
                // A positive uid is the preferred key. For example, uid 0 or -1 falls through to
                // the openId lookup below.
                if (uid > 0) {
                    // This DAO method takes partition before area, the reverse of this method's
                    // own parameter order.
                    return dao.query(uid, partition, area, platId);
                }
                // With a non-positive uid, the openId passed in is used as is; a null openId
                // reaches the DAO here, unlike the request path, which replaces it with "".
                return dao.query(openId, partition, area, platId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same cache-then-network pattern as the Snake methods, applied to CFM base role info: the
     * cached model is returned and the listener later gets the base-info response.
     */
    public static CfmRoleInfoModel loadCfmRoleBaseInfo(long uid, int area, int partition, int platId, String openId, IResultListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo> listener) {
        CfmRoleInfoModel model = queryCfmRoleBaseInfo(uid, area, partition, platId, openId);
        requestCfmRoleBaseInfo(uid, area, partition, platId, openId, listener);
        return model;
    }

    /**
     * Reads through the same CfmRoleInfoDao, with the same arguments, as queryCfmRoleInfo, so base
     * info and full role info share one cached lookup.
     */
    public static CfmRoleInfoModel queryCfmRoleBaseInfo(long uid, int area, int partition, int platId, String openId) {
        CfmRoleInfoModel.CfmRoleInfoDao dao = DatabaseHelper.getCfmRoleInfoDao();
        if (dao != null) {
            try {
                if (uid > 0) {
                    return dao.query(uid, partition, area, platId);
                }
                return dao.query(openId, partition, area, platId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Calls GetGameRoleBaseInfo with a CfmRoleId; the response goes only to the listener and no
     * cache row is written in this method.
     */
    private static void requestCfmRoleBaseInfo(long uid, int area, int partition, int platId, String openId, final IResultListener<GetCfmRoleBaseInfoRequestBase.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        CfmProtocolUtil.GetGameRoleBaseInfo(CfmRoleInfoOuterClass.CfmRoleId.newBuilder().setCfmOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetCfmRoleBaseInfoRequestBase.ResponseInfo) response);
            }

            public void handleResponse(GetCfmRoleBaseInfoRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Cached match detail for one page and battle is returned at once, while the same parameters
     * start a network request whose answer reaches the listener.
     */
    public static CfmMatchDetailModel loadCfmMatchDetail(long uid, int area, int partition, int platId, String openId, long seasonLevel, int page, String battleId, MatchType matchType, IResultListener<GetCfmMatchDetailRequestBase.ResponseInfo> listener) {
        CfmMatchDetailModel model = queryCfmMatchDetail(uid, area, partition, platId, openId, seasonLevel, page, battleId, matchType);
        requestCfmMatchDetail(uid, area, partition, platId, openId, seasonLevel, page, battleId, matchType, listener);
        return model;
    }

    /**
     * The lookup key is uid or openId plus seasonLevel, page, battleId and the numeric value of
     * matchType. Area, partition and platId are not part of it.
     */
    public static CfmMatchDetailModel queryCfmMatchDetail(long uid, int area, int partition, int platId, String openId, long seasonLevel, int page, String battleId, MatchType matchType) {
        CfmMatchDetailModel.CfmMatchDetailDao dao = DatabaseHelper.getCfmMatchDetailDao();
        if (dao != null) {
            try {
                if (uid > 0) {
                    // matchType.getValue() sits inside the try, so a null matchType ends in the
                    // catch and the method returns null.
                    return dao.query(uid, seasonLevel, page, battleId, matchType.getValue());
                }
                return dao.query(openId, seasonLevel, page, battleId, matchType.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Passes seasonLevel, page, battleId and matchType alongside the role id, so the server query
     * matches the cache key used by queryCfmMatchDetail.
     */
    private static void requestCfmMatchDetail(long uid, int area, int partition, int platId, String openId, long seasonLevel, int page, String battleId, MatchType matchType, final IResultListener<GetCfmMatchDetailRequestBase.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        CfmProtocolUtil.GetGameMatchDetail(CfmRoleInfoOuterClass.CfmRoleId.newBuilder().setCfmOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), seasonLevel, page, battleId, matchType, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetCfmMatchDetailRequestBase.ResponseInfo) response);
            }

            public void handleResponse(GetCfmMatchDetailRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Reads the CFM role row and requests full role info; note that the returned model comes from
     * the same DAO as loadCfmRoleBaseInfo.
     */
    public static CfmRoleInfoModel loadCfmRoleInfo(long uid, int area, int partition, int platId, String openId, IResultListener<GetCfmRoleInfoRequestBase.ResponseInfo> listener) {
        CfmRoleInfoModel model = queryCfmRoleInfo(uid, area, partition, platId, openId);
        requestCfmRoleInfo(uid, area, partition, platId, openId, listener);
        return model;
    }

    /**
     * Identical lookup to queryCfmRoleBaseInfo: uid when positive, otherwise openId, both with
     * partition, area and platId.
     */
    public static CfmRoleInfoModel queryCfmRoleInfo(long uid, int area, int partition, int platId, String openId) {
        CfmRoleInfoModel.CfmRoleInfoDao dao = DatabaseHelper.getCfmRoleInfoDao();
        if (dao != null) {
            try {
                if (uid > 0) {
                    return dao.query(uid, partition, area, platId);
                }
                return dao.query(openId, partition, area, platId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Uses GetGameRoleInfo from the CFM protocol util; the listener receives the full role-info
     * response type rather than the base-info one.
     */
    private static void requestCfmRoleInfo(long uid, int area, int partition, int platId, String openId, final IResultListener<GetCfmRoleInfoRequestBase.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        CfmProtocolUtil.GetGameRoleInfo(CfmRoleInfoOuterClass.CfmRoleId.newBuilder().setCfmOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetCfmRoleInfoRequestBase.ResponseInfo) response);
            }

            public void handleResponse(GetCfmRoleInfoRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * seasonType narrows both the cache lookup and the network request to one kind of season list.
     */
    public static CfmSeanListModel loadCfmSeanList(long uid, int area, int partition, int platId, String openId, SeasonType seasonType, IResultListener<GetCfmSeanListRspuestBase.ResponseInfo> listener) {
        CfmSeanListModel model = queryCfmSeanList(uid, area, partition, platId, openId, seasonType);
        requestCfmSeanList(uid, area, partition, platId, openId, seasonType, listener);
        return model;
    }

    /**
     * Same uid-or-openId rule as the other CFM queries, with seasonType passed through as the
     * fifth DAO argument.
     */
    public static CfmSeanListModel queryCfmSeanList(long uid, int area, int partition, int platId, String openId, SeasonType seasonType) {
        CfmSeanListModel.CfmSeanListDao dao = DatabaseHelper.getCfmSeanListDao();
        if (dao != null) {
            try {
                if (uid > 0) {
                    return dao.query(uid, partition, area, platId, seasonType);
                }
                return dao.query(openId, partition, area, platId, seasonType);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The season type travels as a separate argument next to the CfmRoleId, not inside it.
     */
    private static void requestCfmSeanList(long uid, int area, int partition, int platId, String openId, SeasonType seasonType, final IResultListener<GetCfmSeanListRspuestBase.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        CfmProtocolUtil.GetSeasonList(CfmRoleInfoOuterClass.CfmRoleId.newBuilder().setCfmOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), seasonType, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetCfmSeanListRspuestBase.ResponseInfo) response);
            }

            public void handleResponse(GetCfmSeanListRspuestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * platId is absent here. The game role id for this game carries only uid, area, partition and
     * openId.
     */
    public static GameRoleInfoModel loadGameRoleInfo(long uid, int area, int partition, String openId, IResultListener<GetGameRoleInfoRequest.ResponseInfo> listener) {
        GameRoleInfoModel model = queryGameRoleInfo(uid, area, partition, openId);
        requestGameRoleInfo(uid, area, partition, openId, listener);
        return model;
    }

    /**
     * Builder query on columns "uid", "area" and "partition", or "open_id" with the same two,
     * taking the first match. Returns null when the DAO is missing, nothing matches or the query
     * fails.
     */
    @Nullable
    public static GameRoleInfoModel queryGameRoleInfo(long uid, int area, int partition, String openId) {
        GameRoleInfoModel.GameRoleInfoDao dao = DatabaseHelper.getGameRoleInfoDao();
        if (dao != null) {
            try {
                if (uid > 0) {
                    // Numbers are boxed explicitly before eq(); with uid 42, area 1 and partition
                    // 3, this matches rows where uid = 42, area = 1 and partition = 3.
                    return dao.queryBuilder().where().eq("uid", Long.valueOf(uid)).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).queryForFirst();
                }
                // Used only when uid is 0 or negative. A null openId reaches eq() unchanged here.
                return dao.queryBuilder().where().eq("open_id", openId).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The openId ends up in the setSmobaOpenid field; the role id is otherwise uid, area and
     * partition.
     */
    private static void requestGameRoleInfo(long uid, int area, int partition, String openId, final IResultListener<GetGameRoleInfoRequest.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        // The response goes to the listener as is; this method writes nothing back to the
        // GameRoleInfo table.
        GameRoleInfoProtocolUtil.GetGameRoleInfo(GameRoleInfoOuterClass.GameRoleId.newBuilder().setUid(uid).setArea(area).setPartition(partition).setSmobaOpenid(openId).build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetGameRoleInfoRequest.ResponseInfo) response);
            }

            public void handleResponse(GetGameRoleInfoRequest.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Keyed only by uid, with no cache read and no role id; the listener receives the mini-info
     * response or the error.
     */
    public static void requestGameMiniInfo(long uid, final IResultListener<GetGameMiniInfoRequestBase.ResponseInfo> listener) {
        GameDataProtocolUtil.getGameMiniInfo(uid, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetGameMiniInfoRequestBase.ResponseInfo) response);
            }

            public void handleResponse(GetGameMiniInfoRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Cache-then-network for QSM mini info: the stored model is returned and the listener later
     * gets the server response.
     */
    public static QsmMiniInfoModel loadQsmMiniInfo(long uid, int area, int partition, int platId, String openId, IResultListener<GetQsmMiniInfoRequestBase.ResponseInfo> listener) {
        QsmMiniInfoModel QsmMiniInfoModel = queryQsmMiniInfo(uid, area, partition, platId, openId);
        requestQsmMiniInfo(uid, area, partition, platId, openId, listener);
        return QsmMiniInfoModel;
    }

    /**
     * Same fallback as the other queries: uid when positive, else openId, with partition, area and
     * platId in that DAO argument order.
     */
    public static QsmMiniInfoModel queryQsmMiniInfo(long uid, int area, int partition, int platId, String openId) {
        QsmMiniInfoModel.QsmMiniInfoDao dao = DatabaseHelper.getQsmMiniInfoDao();
        if (dao != null) {
            try {
                if (uid > 0) {
                    return dao.query(uid, partition, area, platId);
                }
                return dao.query(openId, partition, area, platId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * QsmRoleId is built from all five identity fields; a null openId becomes "" so building the
     * message cannot throw.
     */
    private static void requestQsmMiniInfo(long uid, int area, int partition, int platId, String openId, final IResultListener<GetQsmMiniInfoRequestBase.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        QsmProtocolUtil.GetGameRoleMiniInfo(QsmRoleInfoOuterClass.QsmRoleId.newBuilder().setQsmOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetQsmMiniInfoRequestBase.ResponseInfo) response);
            }

            public void handleResponse(GetQsmMiniInfoRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * The cached value comes from the role-detail table, while the request is the QSM role-info
     * call; the two are paired only by this method.
     */
    public static QsmRoleDetailModel loadQsmRoleDetail(long uid, int area, int partition, int platId, String openId, IResultListener<GetQsmRoleInfoRequestBase.ResponseInfo> listener) {
        QsmRoleDetailModel QsmRoleDetailModel = queryQsmRoleDetail(uid, area, partition, platId, openId);
        requestQsmRoleInfo(uid, area, partition, platId, openId, listener);
        return QsmRoleDetailModel;
    }

    /**
     * Returns null on a missing DAO, no match or any query exception, which is printed and
     * swallowed.
     */
    public static QsmRoleDetailModel queryQsmRoleDetail(long uid, int area, int partition, int platId, String openId) {
        QsmRoleDetailModel.QsmRoleDetailDao dao = DatabaseHelper.getQsmRoleDetailDao();
        if (dao != null) {
            try {
                if (uid > 0) {
                    return dao.query(uid, partition, area, platId);
                }
                return dao.query(openId, partition, area, platId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Relays GetGameRoleInfo from the QSM util to the listener without touching the role-detail
     * cache.
     */
    private static void requestQsmRoleInfo(long uid, int area, int partition, int platId, String openId, final IResultListener<GetQsmRoleInfoRequestBase.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        QsmProtocolUtil.GetGameRoleInfo(QsmRoleInfoOuterClass.QsmRoleId.newBuilder().setQsmOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetQsmRoleInfoRequestBase.ResponseInfo) response);
            }

            public void handleResponse(GetQsmRoleInfoRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Returns the cached QSM season list and starts the season-list request; unlike CFM, there is
     * no season type argument.
     */
    public static QsmSeanListModel loadQsmSeanList(long uid, int area, int partition, int platId, String openId, IResultListener<GetQsmSeanListRequestBase.ResponseInfo> listener) {
        QsmSeanListModel qsmSeanListModel = queryQsmSeanList(uid, area, partition, platId, openId);
        requestQsmSeanList(uid, area, partition, platId, openId, listener);
        return qsmSeanListModel;
    }

    /**
     * Lookup by uid when positive, otherwise by openId, then by partition, area and platId.
     */
    public static QsmSeanListModel queryQsmSeanList(long uid, int area, int partition, int platId, String openId) {
        QsmSeanListModel.QsmSeanListDao dao = DatabaseHelper.getQsmSeanListDao();
        if (dao != null) {
            try {
                if (uid > 0) {
                    return dao.query(uid, partition, area, platId);
                }
                return dao.query(openId, partition, area, platId);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * GetSeasonList takes only the role id, so the server decides which seasons come back.
     */
    private static void requestQsmSeanList(long uid, int area, int partition, int platId, String openId, final IResultListener<GetQsmSeanListRequestBase.ResponseInfo> listener) {
        if (openId == null) {
            openId = "";
        }
        QsmProtocolUtil.GetSeasonList(QsmRoleInfoOuterClass.QsmRoleId.newBuilder().setQsmOpenid(openId).setArea(area).setSolromexUid(uid).setPartition(partition).setPlatId(platId).build(), new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetQsmSeanListRequestBase.ResponseInfo) response);
            }

            public void handleResponse(GetQsmSeanListRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Passes a null listener, so the network refresh started inside still runs and updates the
     * database, but nobody is told when it ends.
     */
    public static List<GameRoleHeroInfoModel> loadGameRoleHeroList(long targetUid, int area, int partition, String openId) {
        return queryGameRoleHeroList(targetUid, area, partition, openId, null);
    }

    /**
     * Returns the cached hero list sorted by fight_score descending, ties broken by
     * total_game_count descending. Whenever the DAO exists it also starts requestGameRoleHeroList,
     * even if the query threw. When the DAO is missing, no request is made and null is returned.
     */
    public static List<GameRoleHeroInfoModel> queryGameRoleHeroList(long uid, int area, int partition, final String openId, final IResultListener<GetHeroListRequest.ResponseInfo> listener) {
        List<GameRoleHeroInfoModel> resultList = null;
        GameRoleHeroInfoModel.GameRoleHeroInfoDao gameRoleHeroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
        // A missing DAO is only logged; resultList stays null and the else branch, including the
        // network refresh, is skipped.
        if (gameRoleHeroInfoDao == null) {
            Logger.i("dev_gr", "@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
        } else {
            try {
                if (uid > 0) {
                    // Both orderBy calls come before where(), so every matching row is returned
                    // and none are dropped; only the ordering is set.
                    resultList = gameRoleHeroInfoDao.queryBuilder().orderBy("fight_score", false).orderBy("total_game_count", false).where().eq("uid", Long.valueOf(uid)).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).query();
                } else {
                    resultList = gameRoleHeroInfoDao.queryBuilder().orderBy("fight_score", false).orderBy("total_game_count", false).where().eq("open_id", openId).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).query();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The refresh runs after the local read, so the returned list reflects the cache
            // before any server update lands.
            requestGameRoleHeroList(uid, area, partition, openId, listener);
        }
        return resultList;
    }

    /**
     * Sends the stored version with the request and, on a new server version, replaces every
     * cached hero and hero-honor row for the role on the "handler_thread_db" thread. The listener
     * is then called on the UI thread.
     */
    public static void requestGameRoleHeroList(final long uid, final int area, final int partition, final String openId, final IResultListener<GetHeroListRequest.ResponseInfo> listener) {
        // The preference key holds uid, area and partition, plus openId when uid is 0 or less.
        // For example, uid 42, area 1 and partition 3 give
        // "REQ_GAME_ROLE_HERO_INFO_CLIENT_VERSION_42_1_3". A role with no stored key sends
        // version 0.
        final String sp_key_prefix = "REQ_GAME_ROLE_HERO_INFO_CLIENT_VERSION_" + String.valueOf(uid) + "_" + String.valueOf(area) + "_" + String.valueOf(partition) + (uid > 0 ? "" : "_" + String.valueOf(openId));
        // Reads from the user-scoped preferences, so each signed-in user keeps separate versions
        // for the same role key.
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(sp_key_prefix, 0L);
        GameRoleInfoOuterClass.GameRoleId.Builder infoBuilder = GameRoleInfoOuterClass.GameRoleId.newBuilder();
        infoBuilder.setUid(uid).setArea(area).setPartition(partition);
        // openId is set only when non-null; the builder otherwise keeps the protobuf default for
        // that field.
        if (openId != null) {
            infoBuilder.setSmobaOpenid(openId);
        }
        HeroListProtocolUtil.GetGameRoleHeroList(infoBuilder.build(), clientVersion, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetHeroListRequest.ResponseInfo) response);
            }

            public void handleResponse(final GetHeroListRequest.ResponseInfo info) {
                // Database work is posted to the named database handler thread, so deletes and
                // inserts stay off the network callback thread and run in posting order.
                HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                    @Override
                    public void run() {
                        // A null info or null response skips all writes but still reaches the
                        // listener below, which then receives that same info.
                        if (!(info == null || info.response == null)) {
                            long serverVersion = info.response.getServerVersion();
                            // The cached data is replaced only when the server reports a new version
                            if (serverVersion != clientVersion) {
                                // Old rows are removed before the new list is written. Each stored
                                // hero belongs to the current server version, and heroes the
                                // server no longer sends do not linger.
                                if (uid > 0) {
                                    DatabaseHelper.getGameRoleHeroInfoDao().deleteRoleHeroByUid(uid, area, partition);
                                    DatabaseHelper.getHeroHonorDao().deleteHeroHonorByUid(uid, area, partition);
                                } else {
                                    DatabaseHelper.getGameRoleHeroInfoDao().deleteRoleHeroByOpenId(openId, area, partition);
                                    DatabaseHelper.getHeroHonorDao().deleteRoleHeroByOpenId(openId, area, partition);
                                }
                                List<GameRoleInfoOuterClass.GameRoleHeroInfo> roleHeroList = info.response.getHeroListList();
                                // An empty server list still counts as an update: old rows were
                                // already deleted and the new version is stored below, leaving the
                                // role with no cached heroes.
                                if (roleHeroList != null && roleHeroList.size() > 0) {
                                    List<GameRoleHeroInfoModel> heroInfoList = new ArrayList<>();
                                    for (GameRoleInfoOuterClass.GameRoleHeroInfo resultInfo : roleHeroList) {
                                        // Each proto entry becomes one model row tagged with uid,
                                        // openId, area and partition, so later queries by either
                                        // key can find it.
                                        heroInfoList.add(new GameRoleHeroInfoModel(uid, openId, area, partition, resultInfo.getHeroId(), resultInfo.getWinNum(), resultInfo.getFailNum(), resultInfo.getSkilled(), resultInfo.getSkilledLevel(), resultInfo.getSkilledTitle(), resultInfo.getFightScore(), resultInfo.getTitleLocationType(), resultInfo.getTitleRank()));
                                    }
                                    if (heroInfoList.size() > 0) {
                                        // saveGameRoleHeroList does a batch insert-or-update
                                        // through the hero DAO; it is skipped when nothing was
                                        // built.
                                        GameRoleDataRepository.saveGameRoleHeroList(heroInfoList);
                                    }
                                }
                                // The honor title is stored as its own row for the same role,
                                // after the honor table was cleared above.
                                GameRoleInfoOuterClass.GameRoleHeroHonorTitle heroHonorTitle = info.response.getHeroHonorTitle();
                                if (heroHonorTitle != null) {
                                    Logger.e("HeroHonor", heroHonorTitle.toString());
                                    GameRoleHeroHonorModel heroHonorModel = new GameRoleHeroHonorModel(uid, openId, area, partition, heroHonorTitle);
                                    DatabaseHelper.getHeroHonorDao().insertOrUpdate(heroHonorModel);
                                } else {
                                    Logger.e("HeroHonor", "GetGameRoleHeroList server return empty GameRoleHeroHonorTitle");
                                }
                                // The version is written last, after the deletes and inserts in
                                // this run. A later request then sends serverVersion, and the
                                // server can answer with the same version to signal no change.
                                SharePreferenceManager.getInstance().getUserSP().putLong(sp_key_prefix, serverVersion);
                            }
                        }
                        // The listener always runs on the UI thread and only after the database
                        // step above has finished, so it can read the new rows at once.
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

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors skip the database and preferences entirely; the stored version stays as
                // it was and the next request sends it again.
                Logger.i("dev_gr", "@@@ getGameRoleHeroInfoListFromNet onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Runs on a ThreadPool worker and returns at most three heroes with the highest fight_score to
     * the listener. The network path refreshes the hero list first and then reads the top three
     * from the database.
     */
    public static void loadGameRoleHeroListForChat(final long uid, final int area, final int partition, final String openId, final IResultListener<ArrayList<GameRoleHeroInfoModel>> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Shared by both paths; it is final so the inner listener below can fill it.
                final ArrayList<GameRoleHeroInfoModel> gameRoleHeroInfoList = new ArrayList<>();
                long lastGetChatHeroListTime = SharePreferenceManager.getInstance().getUserRoleSP().getLong("get_hero_list_from_chat", 0L);
                if (lastGetChatHeroListTime != 0 && System.currentTimeMillis() - lastGetChatHeroListTime < 0) {
                    try {
                        gameRoleHeroInfoList.addAll(uid > 0 ? DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3L).orderBy("fight_score", false).where().eq("uid", Long.valueOf(uid)).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).query() : DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3L).orderBy("fight_score", false).where().eq("open_id", openId).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).query());
                    } catch (Exception e) {
                        Logger.d(GameRoleDataRepository.class.getName(), "query failed", e);
                    }
                    if (listener != null) {
                        listener.onSuccess(gameRoleHeroInfoList);
                        return;
                    }
                    return;
                }
                // On this path the caller's listener is called only after the hero list has been
                // saved. requestGameRoleHeroList finishes its database writes before calling back.
                GameRoleDataRepository.requestGameRoleHeroList(uid, area, partition, openId, new IResultListener<GetHeroListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetHeroListRequest.ResponseInfo response) {
                        try {
                            // This callback arrives through ThreadPool.postUI, so this top-three
                            // query runs on the UI thread after the database thread has stored the
                            // new heroes.
                            gameRoleHeroInfoList.addAll(uid > 0 ? DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3L).orderBy("fight_score", false).where().eq("uid", Long.valueOf(uid)).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).query() : DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3L).orderBy("fight_score", false).where().eq("open_id", openId).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).query());
                        } catch (Exception e2) {
                            Logger.d(GameRoleDataRepository.class.getName(), "query failed", e2);
                        }
                        // A failed query is logged and an empty or partial list is still delivered
                        // as success.
                        if (listener != null) {
                            listener.onSuccess(gameRoleHeroInfoList);
                        }
                        // The timestamp under "get_hero_list_from_chat" is saved in user-role
                        // preferences only after a successful refresh; errors leave it unchanged.
                        SharePreferenceManager.getInstance().getUserRoleSP().putLong("get_hero_list_from_chat", System.currentTimeMillis());
                    }

                    // Errors from the hero request pass through unchanged and no local fallback
                    // list is sent.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onError(errorCode, errorMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pure local read: the top three heroes by fight_score for the role, by uid when positive and
     * otherwise by openId. It starts no request and returns an empty list, never null, when
     * nothing matches or the query fails.
     */
    public static ArrayList<GameRoleHeroInfoModel> queryGameRoleHeroListForChat(long uid, int area, int partition, String openId) {
        ArrayList<GameRoleHeroInfoModel> resultList = new ArrayList<>();
        try {
            // limit(3L) with orderBy("fight_score", false) gives, for example, scores 900, 850 and
            // 700 out of rows scoring 900, 700, 850 and 400.
            resultList.addAll(uid > 0 ? DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3L).orderBy("fight_score", false).where().eq("uid", Long.valueOf(uid)).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).query() : DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(3L).orderBy("fight_score", false).where().eq("open_id", openId).and().eq("area", Integer.valueOf(area)).and().eq("partition", Integer.valueOf(partition)).query());
        } catch (Exception e) {
            Logger.d(GameRoleDataRepository.class.getName(), "query failed", e);
        }
        return resultList;
    }

    /**
     * Called only from the database-thread block in requestGameRoleHeroList, after the role's old
     * rows were deleted.
     */
    private static void saveGameRoleHeroList(List<GameRoleHeroInfoModel> heroInfoList) {
        GameRoleHeroInfoModel.GameRoleHeroInfoDao gameRoleHeroInfoDao = DatabaseHelper.getGameRoleHeroInfoDao();
        gameRoleHeroInfoDao.batchInsertOrUpdate(heroInfoList, null);
    }

    /**
     * The preference key is per uid, area and partition, plus openId when uid is 0 or less.
     * Version 0 is sent when nothing is stored, which forces a full list.
     */
    public static void requestGameRoleSkinInfo(final long uid, final int area, final int partition, final String openId, final IResultListener<GetSkinListRequest.ResponseInfo> listener) {
        final String sp_key_prefix = "REQ_GAME_ROLE_SKIN_INFO_CLIENT_VERSION_" + String.valueOf(uid) + "_" + String.valueOf(area) + "_" + String.valueOf(partition) + (uid > 0 ? "" : "_" + String.valueOf(openId));
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(sp_key_prefix, 0L);
        // A null openId becomes "" here because, unlike the hero request, the setter is always
        // called.
        SkinListProtocolUtil.GetGameRoleSkinList(GameRoleInfoOuterClass.GameRoleId.newBuilder().setUid(uid).setArea(area).setPartition(partition).setSmobaOpenid(openId != null ? openId : "").build(), clientVersion, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetSkinListRequest.ResponseInfo) response);
            }

            // Unlike the hero flow, this runs on the callback's thread, and the listener is called
            // before the database is updated, so it must not expect new skin rows yet.
            public void handleResponse(GetSkinListRequest.ResponseInfo info) {
                Logger.i("dev_skin", "@@@ getGameRoleSkinInfoFromNet 111 uid == " + uid + " area == " + area + " partition == " + partition);
                if (listener != null) {
                    listener.onSuccess(info);
                }
                if (!(info == null || info.response == null)) {
                    long serverVersion = info.response.getServerVersion();
                    // Same version means the cache is current; the listener has already been
                    // called, so the method just stops.
                    if (serverVersion == clientVersion) {
                        return;
                    }
                    // Existing skin rows for the role are deleted before the new list is parsed,
                    // even if saving later fails.
                    if (uid > 0) {
                        DatabaseHelper.getGameRoleSkinInfoDao().deleteRoleHeroByUid(uid, area, partition);
                    } else {
                        DatabaseHelper.getGameRoleSkinInfoDao().deleteRoleHeroByOpenId(openId, area, partition);
                    }
                    List<GameRoleInfoOuterClass.GameRoleSkinInfo> roleSkinList = info.response.getSkinListList();
                    if (roleSkinList != null && roleSkinList.size() > 0) {
                        // All skins of a role go into one model row, not one row per skin.
                        GameRoleSkinInfoModel skinInfoModel = new GameRoleSkinInfoModel();
                        skinInfoModel.uid = uid;
                        skinInfoModel.area = area;
                        skinInfoModel.patition = partition;
                        skinInfoModel.open_id = openId;
                        List<Integer> skinList = new ArrayList<>();
                        // Builds game_skin_text from each skin id followed by a space; for
                        // example, skins 101 and 205 give "101 205 ".
                        StringBuffer sbLogSkins = new StringBuffer();
                        for (GameRoleInfoOuterClass.GameRoleSkinInfo skinInfo : roleSkinList) {
                            skinList.add(Integer.valueOf(skinInfo.getSkinId()));
                            sbLogSkins.append(String.valueOf(skinInfo.getSkinId()));
                            sbLogSkins.append(" ");
                        }
                        Logger.i("dev_skin", "@@@ getGameRoleSkinInfoFromNet 111 uid == " + uid + " area == " + area + " partition == " + partition + " skin == " + sbLogSkins.toString());
                        skinInfoModel.game_skin_text = sbLogSkins.toString();
                        // Always true once the list above was non-empty, because every entry adds
                        // one id.
                        if (skinList.size() > 0) {
                            try {
                                skinInfoModel.setGameSkinList(skinList);
                                // createOrUpdate declares SQLException; it is caught here, and the
                                // return below skips the version write.
                                DatabaseHelper.getGameRoleSkinInfoDao().createOrUpdate(skinInfoModel);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    // A failed createOrUpdate returns before this, so the next request asks for
                    // the list again.
                    SharePreferenceManager.getInstance().getUserSP().putLong(sp_key_prefix, serverVersion);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("dev_skin", "@@@ getGameRoleSkinInfoFromNet onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Returns cached visitors for targetUid, newest first by the "time" column, and starts a
     * network refresh. When the DAO is missing, it returns null and sends no request.
     */
    public static List<VisitorInfoModel> loadVisitorList(long targetUid, IResultListener<GetVisitorListRequest.ResponseInfo> listener) {
        List<VisitorInfoModel> visitorInfoList = null;
        VisitorInfoModel.VisitorInfoDao visitorInfoDao = DatabaseHelper.getVisitorInfoDao();
        if (visitorInfoDao == null) {
            Logger.i("dev_visitor", "@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
        } else {
            try {
                // Only target_uid filters the rows; there is no area or partition for visitors.
                visitorInfoList = visitorInfoDao.queryBuilder().orderBy("time", false).where().eq("target_uid", Long.valueOf(targetUid)).query();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request runs even when the query above threw, in which case null is returned
            // while the refresh proceeds.
            requestVisitorList(targetUid, listener);
        }
        return visitorInfoList;
    }

    /**
     * Versioned like the hero and skin requests, but keyed by uid alone. For example, uid 42 uses
     * the key "REQ_VISITOR_INFO_CLIENT_VERSION_42", and a missing key sends version 0.
     */
    public static void requestVisitorList(final long uid, final IResultListener<GetVisitorListRequest.ResponseInfo> listener) {
        final String sp_key_prefix = "REQ_VISITOR_INFO_CLIENT_VERSION_" + String.valueOf(uid);
        final long clientVersion = SharePreferenceManager.getInstance().getUserSP().getLong(sp_key_prefix, 0L);
        VisitorListProtocolUtil.GetVisitorList(uid, clientVersion, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((GetVisitorListRequest.ResponseInfo) response);
            }

            public void handleResponse(GetVisitorListRequest.ResponseInfo info) {
                // The listener gets the raw response before any cache work, on the callback's
                // thread, so the visitor table may still hold old rows at that moment.
                if (listener != null) {
                    listener.onSuccess(info);
                }
                if (!(info == null || info.response == null)) {
                    long serverVersion = info.response.getServerVisitorListVersion();
                    // Equal versions mean nothing changed; a log line is written and the stored
                    // rows stay.
                    if (serverVersion == clientVersion) {
                        Logger.i("dev_visitor", "@@@ getVisitorInfoFromNet 222_ERR target_uid == " + uid + " finalReqClientVersion == " + clientVersion + " serverVersion == " + serverVersion);
                        return;
                    }
                    // Without a DAO the method returns before storing the version, so the next
                    // request asks with the old version again.
                    final VisitorInfoModel.VisitorInfoDao visitorInfoDao = DatabaseHelper.getVisitorInfoDao();
                    if (visitorInfoDao == null) {
                        return;
                    }
                    List<Profile.VisitorInfo> visitorInfoList = info.response.getVisitorListList();
                    if (visitorInfoList != null && visitorInfoList.size() > 0) {
                        // Each visitor becomes a model tagged with target_uid = uid, and its uid
                        // is collected for a bulk profile fetch.
                        final List<Long> uids = new ArrayList<>();
                        final List<VisitorInfoModel> modelList = new ArrayList<>();
                        for (Profile.VisitorInfo visitor : visitorInfoList) {
                            VisitorInfoModel model = new VisitorInfoModel();
                            model.target_uid = uid;
                            model.uid = visitor.getUid();
                            model.time = visitor.getTime();
                            modelList.add(model);
                            uids.add(Long.valueOf(model.uid));
                        }
                        if (modelList.size() > 0) {
                            // Asks UserInfoManager for the visitors' user info with a null
                            // listener. No result is awaited, and the database write below does
                            // not depend on it.
                            UserInfoManager.fetchUserInfoList(uids, null);
                            // The delete and insert run later on ThreadPool, which stores the
                            // version only after both succeed.
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Deleting by target uid first means the table ends up
                                        // holding exactly the server's list for this uid; if
                                        // either step throws, the version is not stored.
                                        visitorInfoDao.deleteByTargetUid(uid);
                                        visitorInfoDao.insertOrUpdateAll(modelList);
                                        SharePreferenceManager.getInstance().getUserSP().putLong(sp_key_prefix, serverVersion);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return;
                        }
                    }
                    // Reached when the server list is null or empty; the new version is stored
                    // right away and no delete or insert runs.
                    SharePreferenceManager.getInstance().getUserSP().putLong(sp_key_prefix, serverVersion);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("dev_visitor", "@@@ getGameRoleSkinInfoFromNet onError errorCode == " + errorCode + " errorMessage == " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Sends the match-list request straight through SocketRequest as a RequestTask named after the
     * response class, with no cache read, no version and no database write.
     */
    public static void requestGameMatchList(long Uid, int area, int partition, String openId, int targetUid, boolean loadOnlineGame, final IResultListener<GetGameMatchListRequest.ResponseInfo> listener) {
        // openId goes to the setter without a null check; generated protobuf setters reject null,
        // so callers must pass a non-null string.
        GameRoleInfoOuterClass.GameRoleId gameRoleId = GameRoleInfoOuterClass.GameRoleId.newBuilder().setUid(Uid).setArea(area).setPartition(partition).setSmobaOpenid(openId).build();
        GetGameMatchListRequest.RequestInfo requestInfo = new GetGameMatchListRequest.RequestInfo(gameRoleId, targetUid, loadOnlineGame);
        // The task is identified by GetGameMatchListRequest.ResponseInfo's class name, and the
        // request info carries the role id, target uid and the loadOnlineGame flag.
        SocketRequest.getInstance().send(new RequestTask(GetGameMatchListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleResponse((GetGameMatchListRequest.ResponseInfo) response);
            }

            // The response is cast from BaseResponseInfo in onSuccess and passed on unchanged when
            // a listener is present.
            public void handleResponse(GetGameMatchListRequest.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        }));
    }
}
