/*
 * Caches the home screen's data for the signed-in user and routes taps on games and rooms to the
 * matching launch flow. A full response from fetchHomeAllData, or one read back from MMKV by
 * loadHomeAllData, fills homeAllData and the per-game maps. The narrower fetch methods then
 * replace single sections, and several of them call cacheHomeData to write the merged state back
 * to disk. After each successful fetch the listener is notified first, and the user ids found in
 * the response are then passed to UserInfoManager on a ThreadPool thread. The recent and beta game
 * lists persist as JSON in the user's shared preferences, while the game launch paths run config,
 * stop-window, time-limit and login checks before dispatching on game type.
 */
package com.tencent.solromex.social.module.home;

import android.net.Uri;
import android.text.TextUtils;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideRequests;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.glide.target.FixedPreloadTarget;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.home.BatchGetHomeGameInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.home.BatchGetHomeGameInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.home.BatchGetHomeRoomInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.home.BatchGetHomeRoomInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.home.Get1V1CloudGameRequestBase;
import com.tencent.solromex.social.core.protocol.request.home.Get1V1CloudGameRequestUtil;
import com.tencent.solromex.social.core.protocol.request.home.GetFriendsPlayingRequestBase;
import com.tencent.solromex.social.core.protocol.request.home.GetFriendsPlayingRequestUtil;
import com.tencent.solromex.social.core.protocol.request.home.GetHomeAllDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.home.GetHomeAllDataRequestUtil;
import com.tencent.solromex.social.core.protocol.request.home.GetHomeRoomListRequestBase;
import com.tencent.solromex.social.core.protocol.request.home.GetHomeRoomListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.home.GetOnlinePlayingRequestBase;
import com.tencent.solromex.social.core.protocol.request.home.GetOnlinePlayingRequestUtil;
import com.tencent.solromex.social.core.protocol.request.home.GetRecentPKHistoryListRequestBase;
import com.tencent.solromex.social.core.protocol.request.home.GetRecentPKHistoryListRequestUtil;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.create.GameModeSelectDialog;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.multibattle.MultiplayerMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.home.event.Filler;
import com.tencent.solromex.social.module.home.event.OnlinePlayingListUpdateEvent;
import com.tencent.solromex.social.module.homepage.HomePageFragment;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.multiprocess.ProcessRequestHelper;
import com.tencent.solromex.social.module.push.XGPushUtils;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.team.KaiheiMatchFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.mmkv.MMKV;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AppUtils;
import com.zennoren.lib.utils.StreamManager;

import solromex.Chat;
import solromex.Cmatch;
import solromex.Common;
import solromex.Common.GamePara;
import solromex.Common.HomeGameExtInfo;
import solromex.Common.HomeGameInfo;
import solromex.GameConf;
import solromex.GameConf.GameListConf;
import solromex.GameConf.ResGameListType;
import solromex.GameModeConfOuterClass.GameModeConf;
import solromex.Profile.PKHistoryItem;
import solromex.RoomProxy;
import solromex.RoomProxy.CompanionInfo;
import solromex.RoomProxy.FriendsPlaying;
import solromex.RoomProxy.GetHomeAllDataRsp;
import solromex.RoomProxy.OnlinePlaying;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 首页数据管理器，负责首页全量数据的获取，以及多个接口的数据（缓存）管理
 */


public class HomeDataManager extends StreamManager {
    /**
     * The single instance is bound to sUserId. getInstance replaces it whenever the logged-in user
     * id changes, so every cached map and list below belongs to one user and starts empty for a
     * new one.
     */
    private static volatile HomeDataManager sInstance;
    /**
     * The user id the current sInstance was built for; getInstance compares it on every call.
     */
    private static volatile long sUserId;

    /**
     * The last full home response, from either the network or the disk cache. It is null until one
     * of them arrives, and loadHomeAllData and cacheHomeData both treat null as nothing loaded
     * yet.
     */
    private volatile RoomProxy.GetHomeAllDataRsp homeAllData;
    /**
     * Maps game id to player count. It is filled from every HomeGameInfo that passes through the
     * full, batch and cloud 1v1 responses, and getPlayerNumMap hands out this live map.
     */
    private Map<Integer, Integer> playerNumMap = new HashMap<>();
    /**
     * Null means no register prize. It changes only through setPrizeStyle, so a Filler event
     * always follows each change.
     */
    private RegisterPrizeType prizeStyle = null;

    /**
     * Holds, per game id, the PK history list from the last successful fetchRecentPKHistory. Games
     * never fetched are absent, and getRecentPKHistory returns a fresh empty list for them.
     */
    private Map<Integer, List<PKHistoryItem>> pkHistoryMap = new HashMap<>();
    /**
     * Holds the latest HomeGameInfo per game id, merged from every response that carries games; a
     * later response for the same id replaces the item. cacheHomeData writes these values back to
     * disk, not the original response list.
     */
    private Map<Integer, HomeGameItem> gameInfoMap = new HashMap<>();
    /**
     * Holds the extra per-game info from the cloud 1v1 section, which getRecentUidList reads.
     * Entries are added or replaced but never removed.
     */
    private Map<Integer, HomeGameExtInfo> gameExtInfoMap = new HashMap<>();
    /**
     * Starts as a wrapper around the default message so that getCloud1v1Info and cacheHomeData
     * never see null.
     */
    private Cloud1v1Item cloud1v1Info = new Cloud1v1Item(Common.Cloud1v1GameInfo.getDefaultInstance(), 0);
    /**
     * Both this field and friendsPlaying start as empty messages so cacheHomeData can copy them
     * before any fetch. Each is replaced wholesale by its own fetch or by a full response.
     */
    private volatile OnlinePlaying onlinePlaying = OnlinePlaying.newBuilder().build();
    private volatile FriendsPlaying friendsPlaying = FriendsPlaying.newBuilder().build();

    /**
     * Loaded lazily by getRecentGameList and volatile for its double-checked lock. addRecentGame
     * may swap in a new, trimmed list.
     */
    private volatile List<Integer> recentGameIds;//首页显示用

    /**
     * Null until loadBetaGameList first runs, and never null after that.
     */
    private List<Integer> betaGameIds;

    /**
     * Wall-clock time of the last successful fetchHomeAllData in this instance, or zero if none
     * has succeeded.
     */
    private long lastFetchTime;

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public OnlinePlaying getOnlinePlaying() {
        return onlinePlaying;
    }

    public Cloud1v1Item getCloud1v1Info() {
        return cloud1v1Info;
    }

    /**
     * Returns the default instance until home data has loaded, so callers need no null check.
     */
    public CompanionInfo getCompanionInfo() {
        return homeAllData != null ? homeAllData.getCompanionInfo() : CompanionInfo.getDefaultInstance();
    }

    /**
     * Builds the short player-count label. Integer division happens before the decimal, so the
     * last shown digit is cut off rather than rounded. For example, 9999 gives "9,999", with
     * grouping that follows the default locale. 12999 becomes 12999/1000 = 12, then 1.2, so
     * "1.2w". 123456789 becomes 123456789/1000000 = 123, then 12.3, so "12.3kw". Any value up to
     * 9999, negatives included, takes the first branch.
     */
    public static String formatCount(long playerNum) {
        String playerNumStr;
        if (playerNum <= 9999) {
            // 不超过9999直接显示
            playerNumStr = String.format("%,d", playerNum);
        } else if (playerNum <= 9999999) {
            // 以万为单位
            playerNumStr = String.format("%.1fw", (((double) (playerNum / 1000)) / 10));
        } else {
            // 以千万为单位
            playerNumStr = String.format("%,.1fkw", (((double) (playerNum / 1000000)) / 10));
        }
        return playerNumStr;
    }

    /**
     * Returns the time of the last online-playing refresh attempt or success; see
     * fetchOnlinePlaying and fetchHomeAllData.
     */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * Set when fetchOnlinePlaying starts, and set again when it or fetchHomeAllData succeeds, so a
     * failed online-playing request still moves this time forward.
     */
    private volatile long lastRefreshTime = 0;

    /**
     * In the main process the update is posted to the UI thread. In any other process it is sent
     * to the main process as an "AddRecentGame" request, with the game id as a string.
     */
    public void recordRecentGame(Integer gameId) {
        if (AppUtils.isMainProcess(BaseAppLike.getGlobalContext())) {
            ThreadPool.postUI(() -> {
                addRecentGameOnMain(gameId);
            });
        } else {
            ProcessRequestHelper.mainProcessRequest().setMethodName("AddRecentGame").setData(String.valueOf(gameId)).request();
        }
    }

    private void addRecentGameOnMain(Integer gameId) {
        addRecentGame(gameId);
    }

    /**
     * Moves gameId to the front of the recent list, persists the list as JSON under "recent_games"
     * and posts a Filler event. A game whose cached config is hidden or has isShown 0 is ignored,
     * and so are ids 30001 and 30002; a game with no cached config is still recorded. For example,
     * the list [3, 5, 7] with gameId 5 becomes [5, 3, 7]. Adding a new id to a six-item list keeps
     * only the newest six.
     */
    public void addRecentGame(Integer gameId) {
        GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
        if (gameListConf != null) {
            if (ConfigUtil.isGameHidden(gameListConf) || gameListConf.getIsShown() == 0) {
                return;
            }
        }
        if (gameId == 30001 || gameId == 30002) {
            return;
        }
        recentGameIds = getRecentGameList();
        // gameId is an Integer, so this calls remove(Object) and drops the existing entry by
        // value. With an int argument, the call would remove by index instead.
        recentGameIds.remove(gameId);
        recentGameIds.add(0, gameId);
        // Copies the first six into a new list instead of keeping the subList view, which would
        // stay tied to the longer backing list.
        if (recentGameIds.size() > 6) { //首页只显示6个
            List<Integer> newRecentGameIds = new ArrayList<Integer>();
            newRecentGameIds.addAll(recentGameIds.subList(0, 6));
            recentGameIds = newRecentGameIds;
        }

        String recentGameStr = (new Gson()).toJson(recentGameIds);
        SharePreferenceManager.getInstance().getUserSP().putString("recent_games", recentGameStr);

        EventBus.getDefault().post(new Filler());
    }

    /**
     * Replaces the contents of the beta list with list and persists them under "beta_games".
     * loadBetaGameList runs first so that betaGameIds is non-null before clear is called.
     */
    public void saveBetaGameList(List<Integer> list) {
        loadBetaGameList();
        betaGameIds.clear();
        betaGameIds.addAll(list);
        String betaGamesJson = (new Gson()).toJson(betaGameIds);
        SharePreferenceManager.getInstance().getUserSP().putString("beta_games", betaGamesJson);
        Logger.i("HomeDataManager", "saveBetaGameList:" + betaGamesJson);
    }

    /**
     * Reads through loadBetaGameList, so the first call in a fresh instance reads shared
     * preferences.
     */
    public boolean isBetaGame(int gameId) {
        loadBetaGameList();
        return betaGameIds.contains(gameId);
    }

    /**
     * Reads "beta_games" only while the in-memory list is null or empty, so an empty list reads
     * storage again on every call. A missing value, a JSON null or a parse failure leaves an empty
     * list, never null.
     */
    private void loadBetaGameList() {
        if (betaGameIds == null || betaGameIds.size() == 0) {
            String betaGameStr = SharePreferenceManager.getInstance().getUserSP().getString("beta_games", "");
            if (!TextUtils.isEmpty(betaGameStr)) {
                try {
                    betaGameIds = (new Gson()).fromJson(betaGameStr, new TypeToken<List<Integer>>() {}.getType());
                } catch (Exception e) {
                    Logger.d("HomeDataManager", "decode beta game list error", e);
                }
            }
            if (betaGameIds == null) {
                betaGameIds = new ArrayList<>();
            }
        }
    }

    /**
     * Returns the live list, so any change a caller makes alters the same list that isBetaGame
     * reads.
     */
    public List<Integer> getBetaGameList() {
        loadBetaGameList();
        return betaGameIds;
    }

    /**
     * Uses a double-checked lazy load; because the field is volatile, other threads see the fully
     * built list once it is assigned. The returned list is the live one that addRecentGame edits.
     */
    public List<Integer> getRecentGameList() {
        if (recentGameIds == null) {
            synchronized (this) {
                if (recentGameIds == null) {
                    recentGameIds = loadRecentGameList();
                }
            }
        }
        return recentGameIds;
    }

    /**
     * Decodes "recent_games" and applies the same filters as addRecentGame, so games hidden since
     * they were saved drop out. An empty value or a parse failure yields an empty list. The
     * six-item cap is not applied again here.
     */
    private synchronized List<Integer> loadRecentGameList() {
        List<Integer> recentGameIdList = new ArrayList<Integer>();
        String recentGameStr = SharePreferenceManager.getInstance().getUserSP().getString("recent_games", "");
        if (recentGameStr.length() > 0) {
            try {
                List<Integer> tmp = (new Gson()).fromJson(recentGameStr, new TypeToken<List<Integer>>() {}.getType());
                if (tmp != null && tmp.size() > 0) {
                    recentGameIdList = new ArrayList<>();
                    for (Integer gameId : tmp) {
                        GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
                        if (gameListConf != null) {
                            if (ConfigUtil.isGameHidden(gameListConf) || gameListConf.getIsShown() == 0) {
                                continue;
                            }
                        }
                        if (gameId == 30001 || gameId == 30002) {
                            continue;
                        }
                        recentGameIdList.add(gameId);
                    }
                }
            } catch (Exception e) {
                Logger.d("HomeDataManager", "decode recent game list error", e);
            }
        }
        return recentGameIdList;
    }

    public RegisterPrizeType getPrizeStyle() {
        return prizeStyle;
    }

    /**
     * Every change, including a change to null, posts a Filler event so that subscribers can
     * react.
     */
    public void setPrizeStyle(RegisterPrizeType prizeStyle) {
        this.prizeStyle = prizeStyle;
        EventBus.getDefault().post(new Filler());
    }

    /**
     * Chooses the prize style using the flag stored under "has_show_new_register_big_prize". When
     * newUserCondition is false the style becomes null. When it is true, the first call (flag
     * unset) gives big and sets the flag. Later calls keep big only if this instance already holds
     * big, and otherwise give small. A fresh instance, after a user switch or a process restart,
     * therefore holds null and gets small on its next true call.
     */
    public void refreshRegisterPrize(boolean newUserCondition) {

        RegisterPrizeType prizeStyle = null;
        if (newUserCondition) {
            prizeStyle = RegisterPrizeType.big;
            if (SharePreferenceManager.getInstance().getUserSP().getBoolean("has_show_new_register_big_prize", false)) {
                if (this.prizeStyle == RegisterPrizeType.big) {
                    prizeStyle = RegisterPrizeType.big;
                } else {
                    prizeStyle = RegisterPrizeType.small;
                }
            }
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_show_new_register_big_prize", true);
        }
        setPrizeStyle(prizeStyle);
    }

    public enum RegisterPrizeType {
        big,
        small
    }

    /**
     * Takes a snapshot of the in-memory state as a GetHomeAllDataRsp and saves it. Game infos come
     * from the gameInfoMap values, so their order follows HashMap iteration rather than the
     * server's list. The cloud 1v1, friends and online sections come from the current fields, and
     * the remaining sections are copied from homeAllData. Nothing happens until homeAllData is
     * set.
     */
    public void cacheHomeData() {
        RoomProxy.GetHomeAllDataRsp cacheData = null;
        if (homeAllData == null) {
            return;
        } else {
            List<Common.HomeGameInfo> gameInfos = new ArrayList<>();
            for (HomeGameItem item : gameInfoMap.values()) {
                gameInfos.add(item.gameInfo);
            }
            cacheData = RoomProxy.GetHomeAllDataRsp.newBuilder()
                    .setHomeGameList(Common.HomeGameList.newBuilder()
                            .addAllRecommendGameIdList(homeAllData.getHomeGameList().getRecommendGameIdListList())
                            .addAllOperateGameList(homeAllData.getHomeGameList().getOperateGameListList())
                            .addAllMoreGameIdList(homeAllData.getHomeGameList().getMoreGameIdListList())
                            .addAllGameInfoList(gameInfos)
                            .setCloud1V1GameInfo(cloud1v1Info.gameInfo)
                            .addAllNewGameList(homeAllData.getHomeGameList().getNewGameListList())
                            .build())
                    .setFriendsPlaying(friendsPlaying)
                    .setOnlinePlaying(onlinePlaying)
                    .setHomeRank(homeAllData.getHomeRank())
                    .setCompanionInfo(homeAllData.getCompanionInfo())
                    .setHomeRoomList(Common.HomeRoomList.newBuilder()
                            .addAllRecommendRoomList(homeAllData.getHomeRoomList().getRecommendRoomListList())
                            .addAllMoreRoomList(homeAllData.getHomeRoomList().getMoreRoomListList())
                            .build())
                    .build();

            RoomProxy.GetHomeAllDataRsp finalCache = cacheData;
            // The message is built on the caller's thread. Only toByteArray and the MMKV write run
            // on the "handler_thread_ui_data" handler, which is the same handler loadHomeAllData
            // reads through.
            HandlerFactory.getHandler("handler_thread_ui_data").post(() -> saveHomeAllDataToDisk(finalCache));
        }
    }

    /**
     * Stores the bytes in the MMKV instance named by the user shared-preference key, which keeps
     * each user's cache separate.
     */
    private static void saveHomeAllDataToDisk(RoomProxy.GetHomeAllDataRsp cache) {
        MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey()).encode("home_all_data", cache.toByteArray());
    }

    /**
     * Serves home data without going to the network. The in-memory copy is returned at once;
     * otherwise the disk cache is read on the data handler and applied on the UI thread. A null
     * listener returns immediately, so nothing is loaded into memory in that case.
     */
    public void loadHomeAllData(IResultListener<GetHomeAllDataRsp> listener) {
        if (listener == null) {
            return;
        }
        if (homeAllData != null) {
            listener.onSuccess(homeAllData);
            return;
        }
        HandlerFactory.getHandler("handler_thread_ui_data").post(() -> loadHomeAllDataFromCache(listener));
    }

    /**
     * If reading or parsing throws, the default empty instance is applied instead. homeAllData
     * then becomes non-null, so later loadHomeAllData calls return that empty response without
     * reading disk again until a fetch replaces it.
     */
    private void loadHomeAllDataFromCache(IResultListener listener) {
        RoomProxy.GetHomeAllDataRsp cacheData = RoomProxy.GetHomeAllDataRsp.getDefaultInstance();
        try {
            cacheData = RoomProxy.GetHomeAllDataRsp.parseFrom(MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey()).decodeBytes("home_all_data"));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d("HomeDataManager", "getAllDataFromCache fail", e);
        }

        RoomProxy.GetHomeAllDataRsp finalCacheData = cacheData;
        ThreadPool.postUI(() -> applyHomeAllData(finalCacheData, listener));
    }

    /**
     * Runs on the UI thread. If a network response or an earlier apply set homeAllData while the
     * disk read was pending, that data wins and the cached copy is discarded. Otherwise it fills
     * the same maps and fields as fetchHomeAllData, but passes 0 as the item time where the
     * network paths pass the current time. It also leaves lastFetchTime and lastRefreshTime
     * unchanged and posts no events.
     */
    private void applyHomeAllData(GetHomeAllDataRsp result, IResultListener listener) {
        if (homeAllData != null) {
            listener.onSuccess(homeAllData);
            return;
        }
        homeAllData = result;
        for (HomeGameInfo gameInfo : homeAllData.getHomeGameList().getGameInfoListList()) {
            gameInfoMap.put(gameInfo.getGameId(), new HomeGameItem(gameInfo, 0));
            playerNumMap.put(gameInfo.getGameId(), gameInfo.getPlayerNum());
        }

        cloud1v1Info = new Cloud1v1Item(homeAllData.getHomeGameList().getCloud1V1GameInfo(), 0);

        for (HomeGameExtInfo extInfo : homeAllData.getHomeGameList().getCloud1V1GameInfo().getGameExtListList()) {
            gameExtInfoMap.put(extInfo.getGameId(), extInfo);
        }

        friendsPlaying = homeAllData.getFriendsPlaying();
        onlinePlaying = homeAllData.getOnlinePlaying();

        listener.onSuccess(homeAllData);

    }

    /**
     * 预加载首页所有游戏图片
     */
    public void preloadHomeGameImages() {
        // Goes through loadHomeAllData, so images come from the memory or disk copy, and a later
        // network response does not start this preload. Errors are ignored.
        loadHomeAllData(new IResultListener<RoomProxy.GetHomeAllDataRsp>() {
            @Override
            public void onSuccess(RoomProxy.GetHomeAllDataRsp data) {
                handleHomeData(data);
            }

            public void handleHomeData(RoomProxy.GetHomeAllDataRsp data) {
                List<Common.HomeGameInfo> gameList = new ArrayList<>();
                gameList.addAll(data.getHomeGameList().getGameInfoListList());
                HomeDataManager.this.preloadGameImages(gameList);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Warms Glide's cache for each game's top background and bottom strip. Width is half of
     * getPixel(340); heights are getPixel(125) and getPixel(46), with getPixel(3) rounding on the
     * top or bottom corners. Glide caches a transformed result per size and transformation, so
     * this only helps later loads that use the same values. Games without a cached config are
     * skipped.
     */
    private void preloadGameImages(List<Common.HomeGameInfo> gameInfoList) {
        for (Common.HomeGameInfo gameInfo : gameInfoList) {
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameInfo.getGameId());
            if (gameListConf == null) continue;

            // 获取尺寸信息
            int halfWidth = (int) VitualDom.getPixel(340f) / 2;
            int topHeight = (int) VitualDom.getPixel(125f);
            int bottomHeight = (int) VitualDom.getPixel(46f);

            // 缓存图片
            GlideRequests glideRequests = GlideApp.with(GlideUtils.getContext());
            String topUrl = CDNConstant.getCompleteUrl(gameListConf.getHomeGameBg());
            GlideUtils.load(topUrl)
                    .optionalTransform(new RoundedCornersTransformation((int) VitualDom.getPixel(3), 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(new FixedPreloadTarget(glideRequests, halfWidth, topHeight));

            String bottomUrl = CDNConstant.getCompleteUrl(gameListConf.getHomeGameBottom());
            GlideUtils.load(bottomUrl)
                    .optionalTransform(new RoundedCornersTransformation((int) VitualDom.getPixel(3), 0, RoundedCornersTransformation.CornerType.BOTTOM))
                    .into(new FixedPreloadTarget(glideRequests, halfWidth, bottomHeight));
        }
    }

    /**
     * Time of the previous guarded click, shared by every caller of isDoubleClick.
     */
    private static long sLastClickTime;

    /**
     * Treats a click as a double click when it comes 0 to 500 ms after the previous one; a
     * negative gap, for example after a clock change, does not count. The time is updated even for
     * rejected clicks, so taps 400 ms apart keep being rejected after the first. For example,
     * clicks at 0, 300 and 900 ms give false, true and false.
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - sLastClickTime >= 0 && currentTime - sLastClickTime <= 500) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }
        sLastClickTime = currentTime;
        return isClick2;
    }

    /**
     * Logs the room, game and entry path, then joins the anchor room unless the shared
     * double-click guard rejects the tap.
     */
    public static void handleRoomClick(BaseFragmentActivity activity, long roomId, int gameId, Chat.EnterRoomPath path) {
        Logger.i("HomeDataManager", "handleRoomClick roomId= " + roomId + ", gameId= " + gameId + ", " + path);
        if (isDoubleClick()) {
            Logger.e("HomeDataManager", "DoubleClick!!!");
            return;
        }
        RoomUtils.joinAnchorRoomWithCallback(roomId, gameId, false, path, activity, null);
    }

    /**
     * Matches four source tags exactly and case-sensitively; a null source returns false.
     */
    public static boolean isHomeSourceTab(String source) {
        return "home_recent".equals(source) ||
                "home_recommend".equals(source) ||
                "home_moregame".equals(source) ||
                "rankpage".equals(source);
    }

    /**
     * Forwards its arguments unchanged to handleGameClick.
     */
    public static void clickGame(BaseFragmentActivity activity, int gameId, GamePara gamePara, String source, boolean checkTimeLimit) {
        handleGameClick(activity, gameId, gamePara, source, checkTimeLimit);
    }

    /**
     * The checks run in this order: double click, cached config exists, not inside a stop window,
     * the optional time-limit check, then login for every type except single games. An app game
     * with no gamePara opens KaiheiMatchFragment, and single games launch the console activity.
     * Every other game jumps to a landing URI that carries source, the encoded gamePara and the
     * time-limit flag. Each failing check returns at once.
     */
    public static void handleGameClick(BaseFragmentActivity activity, int gameId, GamePara gamePara, String source, boolean checkTimeLimit) {
        Logger.i("HomeDataManager", "handleGameClick gameId=" + gameId + " " + source);
        if (isDoubleClick()) {
            Logger.e("HomeDataManager", "DoubleClick!!!");
            return;
        }

        GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);

        if (gameListConf == null) {
            CustomToastView.showToastView("游戏不存在");
            return;
        }

        if (ConfigUtil.isInStopWindow(gameListConf)) {
            CustomToastView.showToastView("停服更新中");
            return;
        }

        if(checkTimeLimit) {
            if (RoomUtils.checkGameAvailableToast(gameId)) {
            } else {
                Logger.e("HomeDataManager", "checkGameTimeAvaliableWithToast!!!");
                return;
            }
        }

        if (gameListConf.getGameType() != ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME) {
            if (!RoomUtils.ensureLoggedIn(true)) {
                return;
            }
        }

        if (gamePara == null && ConfigUtil.isAppGame(gameId)) {
            KaiheiMatchFragment.start(activity, gameId);
            return;
        }

        switch (gameListConf.getGameType()) {
            case RES_GAME_LIST_TYPE_SINGLE_GAME:
                SolromexGameActivity.launchConsoleGame(activity, gameId);
                break;
            default:
                String websiteUrl;

                // Game 101 uses its own landing target. Every other id uses matchGame, with the id
                // as a query value.
                if (gameId == 101) {
                    websiteUrl = XGPushUtils.toLandingUri("matchSmoba");
                } else {
                    websiteUrl = XGPushUtils.toLandingUri("matchGame&gameId=" + gameId);
                }
                // source is appended as "from" only when the landing URI has no from value of its
                // own and XGPushUtils finds no web URL in it.
                String fromValue = Uri.parse(websiteUrl).getQueryParameter("from");
                if (TextUtils.isEmpty(fromValue) && TextUtils.isEmpty(XGPushUtils.getWebUrlFromLanding(websiteUrl))) {
                    websiteUrl = websiteUrl + "&from=" + source;
                }

                if (gamePara != null) {
                    // The game parameter bytes are appended as UTF-8 text with URL encoding.
                    websiteUrl += "&defaultGameParam=" + Uri.encode(gamePara.toByteString().toStringUtf8());
                }

                // Only the false case is appended; when checkTimeLimit is true, the URL carries no
                // such parameter.
                if (!checkTimeLimit) {
                    websiteUrl += "&checkTimeLimitedGame=false";
                }
                TaskJumpHelper.jump(websiteUrl);
                break;
        }
    }

    /**
     * Launches a game straight into a match. It applies the same checks as handleGameClick except
     * the double-click guard, then dispatches on the ordinal of the game type enum, so reordering
     * that enum changes which branch runs. The default branch hands over to handleGameClick with
     * no gamePara and source "homepage"; that call applies the double-click guard and repeats the
     * checks.
     */
    public static void quickPlay(BaseFragmentActivity activity, int gameId, int modeId, boolean wifiPingChecked, boolean checkTimeLimit) {
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);

        if (gameListConf == null) {
            Logger.e("HomeDataManager", "quickPlay gameListConf is null! - " + gameId + " " + wifiPingChecked);
            return;
        }

        if (ConfigUtil.isInStopWindow(gameListConf)) {
            CustomToastView.showToastView("停服更新中");
            return;
        }

        if(checkTimeLimit) {
            if (RoomUtils.checkGameAvailableToast(gameId)) {
            } else {
                Logger.e("HomeDataManager", "checkGameTimeAvaliableWithToast!!!");
                return;
            }
        }

        if (gameListConf.getGameType() != ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME) {
            if (!RoomUtils.ensureLoggedIn(true)) {
                return;
            }
        }

        // 按游戏类型的枚举序号分发
        int gameTypeOrdinal = gameListConf.getGameType().ordinal();
        switch (gameTypeOrdinal) {
            case 5:
                SolromexGameActivity.launchConsoleGame(activity, gameId);
                break;

            case 6:
                // The mode falls back in three steps: the requested modeId, then the mode saved
                // under "last_select_game_mode_<gameId>" (0 if none is saved), then the first
                // configured mode. For example, if modeId 3 has no config and 2 is saved, mode 2
                // is used. If every step fails, a retry toast is shown.
                GameModeConf gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, modeId);

                if (gameModeConf == null) {
                    gameModeConf = GameModeConfigUtil.getGameModeConf(gameId, SharePreferenceManager.getInstance().getUserSP().getInt("last_select_game_mode_" + gameId, 0));
                }
                if (gameModeConf == null) {
                    List<GameModeConf> gameModeConfs = GameModeConfigUtil.getGameModeConfs(gameId);
                    if (gameModeConfs != null && gameModeConfs.size() > 0) {
                        gameModeConf = gameModeConfs.get(0);
                    }
                }

                if (gameModeConf != null) {
                    final GameModeConf selectedMode = gameModeConf;
                    if (activity != null && !activity.isFinishing()) {
                        // The mode is saved before the room check, so the next fallback lookup
                        // finds it even if entering is then cancelled.
                        SharePreferenceManager.getInstance().getUserSP().putInt("last_select_game_mode_" + gameId, selectedMode.getModeId());

                        // prepareEnterRoomDefault, with source ANCHOR, decides whether entering
                        // may go ahead. Only onProceed starts matching, and it checks the activity
                        // again before doing so.
                        RoomUtils.prepareEnterRoomDefault(activity, true, RoomUtils.MatchSource.ANCHOR, -1L, null, false, 0, new RoomUtils.RoomActionCallback() {
                            @Override
                            public void onProceed() {
                                if (activity != null && !activity.isFinishing()) {
                                    if (GameModeConfigUtil.isOneVsOne(selectedMode)) {
                                        // One-vs-one modes go to single-battle matching. Its scene
                                        // type is the game home page when wifiPingChecked is true
                                        // and home quick play otherwise. Other modes go to
                                        // multiplayer matching.
                                        SingleBattleMatchFragment.startMatch(activity, gameId, selectedMode.getModeId(), selectedMode.getMatchStrategyId(), wifiPingChecked ? Cmatch.MatchOnePlayerSceneType.kMatchOnePlayerSceneTypeGameHomePage : Cmatch.MatchOnePlayerSceneType.kMatchOnePlayerSceneTypeHomeQuickPlay);
                                    } else {
                                        MultiplayerMatchFragment.gotoMatch(gameId, selectedMode.getModeId(), activity);
                                    }
                                } else {
                                    CustomToastView.showToastView("操作异常，请重试");
                                }
                            }

                            @Override
                            public void onSameRoom() {

                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        CustomToastView.showToastView("操作异常，请重试");
                    }
                } else {
                    CustomToastView.showToastView("操作异常，请重试");
                }
                break;
            case 4:
                KaiheiMatchFragment.start(activity, gameId);
                break;
            default:
                handleGameClick(activity, gameId, null, "homepage", checkTimeLimit);
                break;
        }
    }

    /**
     * Quick play with the time-limit check turned on.
     */
    public static void quickPlaySimple(BaseFragmentActivity activity, int gameId, boolean isFromHomePage) {
        quickPlayGame(activity, gameId, isFromHomePage, true);
    }

    /**
     * Works like quickPlay, with two differences. It also refuses games whose config has isShown
     * 0. For the mode-based branch it shows a dialog listing every configured mode instead of
     * falling back automatically, and the chosen mode goes to startQuickPlayMatch. It dispatches
     * on the enum ordinal in the same way and falls back to handleGameClick.
     */
    public static void quickPlayGame(BaseFragmentActivity activity, int gameId, boolean isFromHomePage, boolean checkTimeLimit) {
        GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);

        if (gameListConf == null) {
            Logger.e("HomeDataManager", "quickPlay gameListConf is null! - " + gameId + " " + isFromHomePage);
            return;
        }

        Logger.i("HomeDataManager", "quickPlay " + gameId + " " + isFromHomePage + " " + gameListConf.getGameName());


        if (ConfigUtil.isInStopWindow(gameListConf)) {
            CustomToastView.showToastView("停服更新中");
            return;
        }

        if (gameListConf != null) {
            if (gameListConf.getIsShown() == 0) {
                CustomToastView.showToastView("游戏已下架，暂时无法玩该款游戏");
                return;
            }
        }

        if(checkTimeLimit) {
            if (RoomUtils.checkGameAvailableToast(gameId)) {
            } else {
                Logger.e("HomeDataManager", "checkGameTimeAvaliableWithToast!!!");
                return;
            }
        }

        if (gameListConf.getGameType() != ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME) {
            if (!RoomUtils.ensureLoggedIn(true)) {
                return;
            }
        }

        // 按游戏类型的枚举序号分发
        int gameTypeOrdinal = gameListConf.getGameType().ordinal();
        switch (gameTypeOrdinal) {
            case 5:
                SolromexGameActivity.launchConsoleGame(activity, gameId);
                break;

            case 6:
                GameModeSelectDialog.OnModeClickListener onModeClickListener = (gamModeConf) -> {
                    startQuickPlayMatch(activity, gameId, isFromHomePage, gamModeConf);
                };

                List<GameModeConf> gameModeConfs = GameModeConfigUtil.getGameModeConfs(gameId);
                // isFromHomePage is captured in the listener and decides the match scene type only
                // after a mode is picked.
                GameModeSelectDialog.show3(activity, gameListConf != null ? gameListConf.getGameName() : "", gameModeConfs, false, onModeClickListener);
                break;
            case 4:
                KaiheiMatchFragment.start(activity, gameId);
                break;
            default:
                handleGameClick(activity, gameId, null, "homepage", checkTimeLimit);
                break;
        }
    }

    /**
     * Runs the same enter-room flow as quickPlay's mode branch, but with source QUICK_PLAY_MATCH
     * and a scene type chosen by isFromHomePage. A finished activity or a null mode shows a retry
     * toast instead. The chosen mode is not saved as the last selected mode here.
     */
    private static void startQuickPlayMatch(BaseFragmentActivity activity, int gameId, boolean isFromHomePage, GameModeConf gamModeConf) {
        if (activity != null && !activity.isFinishing() && gamModeConf != null) {
            RoomUtils.prepareEnterRoomDefault(activity, true, RoomUtils.MatchSource.QUICK_PLAY_MATCH, -1L, null, false, 0, new RoomUtils.RoomActionCallback() {
                @Override
                public void onProceed() {
                    if (activity != null && !activity.isFinishing()) {
                        if (GameModeConfigUtil.isOneVsOne(gamModeConf)) {
                            SingleBattleMatchFragment.startMatch(activity, gameId, gamModeConf.getModeId(), gamModeConf.getMatchStrategyId(), isFromHomePage ? Cmatch.MatchOnePlayerSceneType.kMatchOnePlayerSceneTypeGameHomePage : Cmatch.MatchOnePlayerSceneType.kMatchOnePlayerSceneTypeHomeQuickPlay);
                        } else {
                            MultiplayerMatchFragment.gotoMatch(gameId, gamModeConf.getModeId(), activity);
                        }
                    } else {
                        CustomToastView.showToastView("操作异常，请重试");
                    }
                }

                @Override
                public void onSameRoom() {

                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            CustomToastView.showToastView("操作异常，请重试");
        }
    }

    /**
     * Opens the game's home page after the double-click guard and a cached-config check. Unlike
     * the launch paths, it checks no stop window, time limit or login.
     */
    public static void gotoGameHomePage(BaseFragmentActivity activity, int gameId) {
        Logger.i("HomeDataManager", "gotoGameHomePage gameId=" + gameId);
        if (isDoubleClick()) {
            Logger.e("HomeDataManager", "DoubleClick!!!");
            return;
        }

        GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);

        if (gameListConf == null) {
            CustomToastView.showToastView("游戏不存在");
            return;
        }
        HomePageFragment.startHomePage(gameId, activity);
    }

    /**
     * Fetches the whole home payload. On success it records lastFetchTime, merges everything into
     * memory, posts OnlinePlayingListUpdateEvent(1), writes the disk cache and notifies the
     * listener, and only then prefetches user info on a pool thread. Errors are logged and passed
     * to the listener without changing any state.
     */
    public void fetchHomeAllData(IResultListener<GetHomeAllDataRequestBase.ResponseInfo> listener) {
        Logger.i("HomeDataManager", "getHomeAllData");

        GetHomeAllDataRequestUtil.GetHomeAllData(new IResultListener<GetHomeAllDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetHomeAllDataRequestBase.ResponseInfo responseInfo) {
                lastFetchTime = System.currentTimeMillis();
                handleResponse(responseInfo);
            }

            public void handleResponse(GetHomeAllDataRequestBase.ResponseInfo responseInfo) {
                // homeAllData is replaced outright, but the maps are merged, so games missing from
                // this response keep their older entries.
                homeAllData = responseInfo.response;

                for (HomeGameInfo gameInfo : homeAllData.getHomeGameList().getGameInfoListList()) {
                    gameInfoMap.put(gameInfo.getGameId(), new HomeGameItem(gameInfo, System.currentTimeMillis()));
                    playerNumMap.put(gameInfo.getGameId(), gameInfo.getPlayerNum());
                }

                // Uses the single-argument Cloud1v1Item constructor, whereas the cache path passes
                // 0 explicitly.
                cloud1v1Info = new Cloud1v1Item(homeAllData.getHomeGameList().getCloud1V1GameInfo());

                for (HomeGameExtInfo extInfo : homeAllData.getHomeGameList().getCloud1V1GameInfo().getGameExtListList()) {
                    gameExtInfoMap.put(extInfo.getGameId(), extInfo);
                }

                friendsPlaying = responseInfo.response.getFriendsPlaying();
                onlinePlaying = responseInfo.response.getOnlinePlaying();
                // lastRefreshTime is set here as well, because this response also carries online
                // playing.
                lastRefreshTime = System.currentTimeMillis();

                EventBus.getDefault().post(new OnlinePlayingListUpdateEvent(1));

                // 更新缓存
                cacheHomeData();
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }

                // Runs after the listener and on a ThreadPool thread, so the listener sees the
                // data before any user-info request starts.
                ThreadPool.post(() -> preloadResponseData(responseInfo));
            }

            // Room host ids from every recommended and more-room area go through reportRoomHosts.
            // The uids from the three rank lists, game followers, friends playing, cloud 1v1
            // recent players and online playing then go in one more fetchUserInfoList call.
            // mapList gathers the list each element yields into one list; map takes one value per
            // element.
            private void preloadResponseData(GetHomeAllDataRequestBase.ResponseInfo responseInfo) {
                List<Common.HomeRoomInfo> roomInfos = new ArrayList<>();
                roomInfos.addAll(mapList(responseInfo.response.getHomeRoomList().getRecommendRoomListList(), Common.HomeRoomArea::getRoomListList));
                roomInfos.addAll(mapList(responseInfo.response.getHomeRoomList().getMoreRoomListList(), Common.HomeRoomArea::getRoomListList));

                reportRoomHosts(roomInfos);

                List<Long> uidList = new ArrayList<>();
                uidList.addAll(responseInfo.response.getHomeRank().getArticleActiveTopRankListList());
                uidList.addAll(responseInfo.response.getHomeRank().getGameActiveTopRankListList());
                uidList.addAll(responseInfo.response.getHomeRank().getRoomCharmTopRankListList());

                uidList.addAll(mapList(responseInfo.response.getHomeGameList().getGameInfoListList(), HomeDataManager::followUidsOf));
                uidList.addAll(map(responseInfo.response.getFriendsPlaying().getFriendsPlayingListList(), RoomProxy.FriendsPlayingInfo::getUid));
                uidList.addAll(mapList(responseInfo.response.getHomeGameList().getCloud1V1GameInfo().getGameExtListList(), HomeGameExtInfo::getRecentUidListList));
                uidList.addAll(map(responseInfo.response.getOnlinePlaying().getOnlinePlayingListList(), RoomProxy.OnlinePlayingInfo::getUid));
                UserInfoManager.fetchUserInfoList(uidList, null);

                Logger.i("HomeDataManager", "getHomeAllData suc:" + WebProtoUtil.toJson(responseInfo.response, false));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("HomeDataManager", "getHomeAllData error : " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Fetches room lists for the given game ids and room types and stores nothing here. The
     * listener gets the response first, and room host ids are then prefetched on a pool thread.
     */
    public void fetchHomeRoomList(List<Integer> gameIds, List<Integer> roomTypes, IResultListener<GetHomeRoomListRequestBase.ResponseInfo> listener) {
        Logger.i("HomeDataManager", "getHomeRoomList：" + WebProtoUtil.toJson(gameIds, false) + "," + WebProtoUtil.toJson(roomTypes, false));

        GetHomeRoomListRequestUtil.GetHomeRoomList(gameIds, roomTypes, new IResultListener<GetHomeRoomListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetHomeRoomListRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetHomeRoomListRequestBase.ResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        List<Common.HomeRoomInfo> roomInfos = new ArrayList<>();
                        roomInfos.addAll(mapList(responseInfo.response.getHomeRoomList().getRecommendRoomListList(), Common.HomeRoomArea::getRoomListList));
                        roomInfos.addAll(mapList(responseInfo.response.getHomeRoomList().getMoreRoomListList(), Common.HomeRoomArea::getRoomListList));

                        reportRoomHosts(roomInfos);
                        Logger.i("HomeDataManager", "getHomeRoomList suc:" + WebProtoUtil.toJson(responseInfo.response, false));
                    }
                });
            }


            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("HomeDataManager", "getHomeRoomList fail");
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Refreshes the given games. Each returned HomeGameInfo replaces its gameInfoMap entry,
     * stamped with the current time, and updates playerNumMap. The disk cache is then rewritten,
     * the listener notified and follower uids prefetched in the background.
     */
    public void batchGetHomeGameInfo(List<Integer> gameIds, IResultListener<BatchGetHomeGameInfoRequestBase.ResponseInfo> listener) {
        Logger.i("HomeDataManager", "batchGetHomeGameInfo: " + WebProtoUtil.toJson(gameIds, false));
        BatchGetHomeGameInfoRequestUtil.BatchGetHomeGameInfo(gameIds, new IResultListener<BatchGetHomeGameInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetHomeGameInfoRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(BatchGetHomeGameInfoRequestBase.ResponseInfo responseInfo) {
                for (HomeGameInfo gameInfo : responseInfo.response.getGameListList()) {
                    gameInfoMap.put(gameInfo.getGameId(), new HomeGameItem(gameInfo, System.currentTimeMillis()));
                    playerNumMap.put(gameInfo.getGameId(), gameInfo.getPlayerNum());
                }

                cacheHomeData();

                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
                ThreadPool.post(() -> preloadResponseData(responseInfo));
            }

            private void preloadResponseData(BatchGetHomeGameInfoRequestBase.ResponseInfo responseInfo) {
                reportGameFollowers(responseInfo.response.getGameListList());
                Logger.d("HomeDataManager", "batchGetHomeGameInfo suc:" + WebProtoUtil.toJson(responseInfo.response, false));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("HomeDataManager", "batchGetHomeGameInfo error : " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Room details go straight to the listener. Nothing is cached; only host uids are prefetched.
     */
    public void batchGetHomeRoomInfo(List<RoomProxy.HomeRoomId> homeRoomIDs, IResultListener<BatchGetHomeRoomInfoRequestBase.ResponseInfo> listener) {
        Logger.i("HomeDataManager", "batchGetHomeRoomInfo: " + WebProtoUtil.toJson(homeRoomIDs, false));
        BatchGetHomeRoomInfoRequestUtil.BatchGetHomeRoomInfo(homeRoomIDs, new IResultListener<BatchGetHomeRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetHomeRoomInfoRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(BatchGetHomeRoomInfoRequestBase.ResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
                ThreadPool.post(() -> preloadResponseData(responseInfo));
            }


            private void preloadResponseData(BatchGetHomeRoomInfoRequestBase.ResponseInfo responseInfo) {
                reportRoomHosts(responseInfo.response.getRoomListList());
                Logger.d("HomeDataManager", "batchGetHomeRoomInfo suc:" + WebProtoUtil.toJson(responseInfo.response, false));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("HomeDataManager", "batchGetHomeRoomInfo error : " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Returns the stored list or, for a game never fetched, a new empty list that is not stored.
     */
    public List<PKHistoryItem> getRecentPKHistory(int gameId) {
        List<PKHistoryItem> pkHistoryItemList = pkHistoryMap.get(gameId);
        if (pkHistoryItemList == null) {
            pkHistoryItemList = new ArrayList<>();
        }
        return pkHistoryItemList;
    }

    /**
     * Stores the server's PK history for gameId, replacing any earlier list, then notifies the
     * listener and prefetches the uids in the history. It is not written to the disk cache.
     */
    public void fetchRecentPKHistory(int gameId, IResultListener<GetRecentPKHistoryListRequestBase.ResponseInfo> listener) {
        GetRecentPKHistoryListRequestUtil.GetRecentPKHistoryList(gameId, new IResultListener<GetRecentPKHistoryListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecentPKHistoryListRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetRecentPKHistoryListRequestBase.ResponseInfo responseInfo) {
                pkHistoryMap.put(gameId, responseInfo.response.getPkHistoryListList());

                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
                ThreadPool.post(() -> preloadPkHistory(responseInfo));
            }

            private void preloadPkHistory(GetRecentPKHistoryListRequestBase.ResponseInfo responseInfo) {
                List<Long> uids = new ArrayList<>();
                uids.addAll(map(responseInfo.response.getPkHistoryListList(), PKHistoryItem::getUid));
                UserInfoManager.fetchUserInfoList(uids, null);
                Logger.d("HomeDataManager", "getRecentPKList suc:" + WebProtoUtil.toJson(responseInfo.response, false));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("HomeDataManager", "getRecentPKList error : " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * gameId goes into the request, but the result replaces the single shared friendsPlaying
     * value, which cacheHomeData then persists. The last successful call wins, whatever its game.
     */
    public void fetchFriendsPlaying(int gameId, IResultListener<GetFriendsPlayingRequestBase.ResponseInfo> listener) {
        GetFriendsPlayingRequestUtil.GetFriendsPlaying(gameId, new IResultListener<GetFriendsPlayingRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetFriendsPlayingRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetFriendsPlayingRequestBase.ResponseInfo responseInfo) {
                friendsPlaying = responseInfo.response.getFriendsPlaying();

                cacheHomeData();
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
                ThreadPool.post(() -> preloadFriendsPlaying(responseInfo));
            }

            private void preloadFriendsPlaying(GetFriendsPlayingRequestBase.ResponseInfo responseInfo) {
                List<Long> uids = map(responseInfo.response.getFriendsPlaying().getFriendsPlayingListList(), RoomProxy.FriendsPlayingInfo::getUid);
                UserInfoManager.fetchUserInfoList(uids, null);
                Logger.d("HomeDataManager", "getFriendsPlayingRList suc:" + WebProtoUtil.toJson(responseInfo.response, false));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("HomeDataManager", "getFriendsPlayingRList error : " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * lastRefreshTime is set before the request, so getLastRefreshTime reflects the attempt even
     * if it fails. On success the time is set again, onlinePlaying is replaced,
     * OnlinePlayingListUpdateEvent(1) is posted and the cache is rewritten before the listener
     * runs.
     */
    public void fetchOnlinePlaying(int source, IResultListener<GetOnlinePlayingRequestBase.ResponseInfo> listener) {
        Logger.d("HomeDataManager", "getOnlinePlayingRList Source:" + source);
        lastRefreshTime = System.currentTimeMillis();
        GetOnlinePlayingRequestUtil.GetOnlinePlaying(source, new IResultListener<GetOnlinePlayingRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetOnlinePlayingRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetOnlinePlayingRequestBase.ResponseInfo responseInfo) {
                onlinePlaying = responseInfo.response.getOnlinePlaying();
                lastRefreshTime = System.currentTimeMillis();

                EventBus.getDefault().post(new OnlinePlayingListUpdateEvent(1));
                cacheHomeData();
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
                ThreadPool.post(() -> preloadOnlinePlaying(responseInfo));
            }

            private void preloadOnlinePlaying(GetOnlinePlayingRequestBase.ResponseInfo responseInfo) {
                List<Long> uids = map(responseInfo.response.getOnlinePlaying().getOnlinePlayingListList(), RoomProxy.OnlinePlayingInfo::getUid);
                UserInfoManager.fetchUserInfoList(uids, null);
                Logger.d("HomeDataManager", "getOnlinePlayingRList suc:" + WebProtoUtil.toJson(responseInfo.response, false));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("HomeDataManager", "getOnlinePlayingList error : " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Applies the cloud 1v1 section the same way fetchHomeAllData does. Its games merge into
     * gameInfoMap and playerNumMap, cloud1v1Info is rebuilt and ext infos are merged by game id.
     * The cache is then rewritten and recent uids prefetched.
     */
    public void fetchCloud1V1Games(IResultListener<Get1V1CloudGameRequestBase.ResponseInfo> listener) {
        Logger.d("HomeDataManager", "get1V1CloudGameList");
        Get1V1CloudGameRequestUtil.Get1V1CloudGame(new IResultListener<Get1V1CloudGameRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(Get1V1CloudGameRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(Get1V1CloudGameRequestBase.ResponseInfo responseInfo) {
                for (HomeGameInfo gameInfo : responseInfo.response.getCloud1V1GameInfo().getGameListList()) {
                    gameInfoMap.put(gameInfo.getGameId(), new HomeGameItem(gameInfo, System.currentTimeMillis()));
                    playerNumMap.put(gameInfo.getGameId(), gameInfo.getPlayerNum());
                }

                cloud1v1Info = new Cloud1v1Item(responseInfo.response.getCloud1V1GameInfo());

                for (HomeGameExtInfo extInfo : responseInfo.response.getCloud1V1GameInfo().getGameExtListList()) {
                    gameExtInfoMap.put(extInfo.getGameId(), extInfo);
                }

                cacheHomeData();
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
                ThreadPool.post(() -> preloadCloud1V1Games(responseInfo));
            }

            private void preloadCloud1V1Games(Get1V1CloudGameRequestBase.ResponseInfo responseInfo) {
                List<Long> uids = mapList(responseInfo.response.getCloud1V1GameInfo().getGameExtListList(), HomeGameExtInfo::getRecentUidListList);
                UserInfoManager.fetchUserInfoList(uids, null);
                Logger.d("HomeDataManager", "get1V1CloudGameList suc:" + WebProtoUtil.toJson(responseInfo.response, false));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i("HomeDataManager", "get1V1CloudGameList error : " + errorMessage);
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Requests user info for every follower uid of the given games, with no callback.
     */
    private void reportGameFollowers(List<HomeGameInfo> gameInfos) {
        List<Long> uids = new ArrayList<>();
        uids.addAll(mapList(gameInfos, HomeDataManager::followUidsOf));
        UserInfoManager.fetchUserInfoList(uids, null);

    }

    private static List<Long> followUidsOf(HomeGameInfo info) {
        return info.getFollowUidListList();
    }

    /**
     * Requests user info for each room's host in a single call, with no callback.
     */
    private void reportRoomHosts(List<Common.HomeRoomInfo> roomInfos) {
        List<Long> uids = new ArrayList<>();
        uids.addAll(map(roomInfos, HomeDataManager::getRoomHostUid));
        UserInfoManager.fetchUserInfoList(uids, null);

    }

    /**
     * Room type 2 reads the host from the smoba-room field, and any other type reads the chat
     * room's creator. If the matching field is unset, the result is the protobuf default of 0.
     */
    private static Long getRoomHostUid(Common.HomeRoomInfo info) {
        return info.getRoomType() == 2 ? info.getSmobaRoom().getHostUid() : info.getChatRoom().getCreateUid();
    }

    /**
     * Builds a new instance when none exists or when the login service reports a different user
     * id, so a user switch starts with empty caches. The unlocked first check keeps the common
     * path off the lock, and both static fields are volatile.
     */
    public static HomeDataManager getInstance() {
        if (sInstance == null || sUserId != ServiceCenter.getService(ILoginCoreService.class).getUserId()) {
            synchronized (HomeDataManager.class) {
                // The check is repeated under the lock, and the instance is assigned before the
                // user id, so a second instance is not built for the same user.
                long userId = ServiceCenter.getService(ILoginCoreService.class).getUserId();
                if (sInstance == null || sUserId != userId) {
                    sInstance = new HomeDataManager();
                    sUserId = userId;
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns the live map, so callers see later updates, and any writes they make change this
     * instance's state.
     */
    public Map<Integer, Integer> getPlayerNumMap() {
        return playerNumMap;
    }

    /**
     * Returns null for an unknown game; needWarn controls only the error log.
     */
    public HomeGameItem getGameInfo(int gameId, boolean needWarn) {
        HomeGameItem item = gameInfoMap.get(gameId);
        if (item == null && needWarn) {
            Logger.e("HomeDataManager", "getHomeGameInfoWrapper is null: " + gameId);
        }
        return item;
    }

    /**
     * Same lookup, logging an error on a miss.
     */
    public HomeGameItem getGameInfo(int gameId) {
        return getGameInfo(gameId, true);
    }

    /**
     * Returns the recent uids from the cloud 1v1 ext info for gameId, or a new empty list if none
     * has been received.
     */
    public List<Long> getRecentUidList(int gameId) {
        HomeGameExtInfo extInfo = gameExtInfoMap.get(gameId);
        if (extInfo != null) {
            return extInfo.getRecentUidListList();
        } else {
            return new ArrayList<>();
        }
    }
}
