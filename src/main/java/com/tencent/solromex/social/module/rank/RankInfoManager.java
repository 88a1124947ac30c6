/*
 * Keeps ranking lists and the current user's own rank entry in two static in-memory maps backed by
 * MMKV, and fills them from network rank requests. Most fetch methods first give the listener the
 * cached list, then send a request whose success handler saves the owner entry and the list under
 * a key built from gameId, groupId, rank type and index. The handler then rereads the list through
 * the cache and posts it on the handler named "handler_thread_ui", so a listener can get onSuccess
 * twice. Cache getters and savers are static synchronized, so ThreadPool tasks and request
 * callbacks share one class lock. RankCategory supplies the rank type codes used in group keys.
 */
package com.tencent.solromex.social.module.rank;

import androidx.annotation.NonNull;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.rank.GetArticleActiveRankRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetArticleActiveRankRequestUtil;
import com.tencent.solromex.social.core.protocol.request.rank.GetGameActivieRankRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetGameActivieRankRequestUtil;
import com.tencent.solromex.social.core.protocol.request.rank.GetGangUpRankRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetGangUpRankRequestUtil;
import com.tencent.solromex.social.core.protocol.request.rank.GetGommonGameRankRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetGommonGameRankRequestUtil;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupCallRankRequest;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupGradeLevelRankRequest;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupHeroRankRequest;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupRankRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetGroupRankRequestUtil;
import com.tencent.solromex.social.core.protocol.request.rank.GetLastWeekGameActiveRankRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetLastWeekGameActiveRankRequestUtil;
import com.tencent.solromex.social.core.protocol.request.rank.GetSingleGameRankRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetSingleGameRankRequestUtil;
import com.tencent.solromex.social.core.protocol.request.rank.GetWebGameRankRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetWebGameRankRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.RankProtocolUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.mmkv.MMKV;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Rank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * All state is static and every cache accessor is static synchronized, so they all lock
 * RankInfoManager.class; the fetch methods themselves hold no lock and only lock briefly inside
 * each getter or saver they call.
 */
public class RankInfoManager {

    /**
     * Keyed by buildCacheKey; filled on a read miss from MMKV or on each save. The uid-only
     * placeholder returned on a miss is not stored here.
     */
    private static HashMap<String, Rank.RankInfo> ownRankInfoCache = new HashMap<>();  // 自己当前gamdId、dataType的排名信息cache
    /**
     * Keyed the same way as ownRankInfoCache, but misses are stored too, as empty lists, so a
     * later read of that key skips MMKV until a save replaces it.
     */
    private static HashMap<String, List<Rank.RankInfo>> rankListCache = new HashMap<>();  // 当前排行榜的cache

    //  获取自己当前gamdId、dataType的排名信息，读取cache数据
    public static synchronized Rank.RankInfo getOwnRankInfo(int gameId, Rank.RankDateType dataType, int index) {
        // Maps a null dataType to rank type 0, which buildCacheKey writes as "null", and fixes
        // groupId to 0, so these entries never collide with group entries that use a nonzero
        // groupId.
        return getOwnRankInfoById(gameId, 0, dataType == null ? 0 : dataType.getNumber(), index);
    }

    //  获取自己当前gamdId、dataType的排名信息，读取cache数据，没有时返回只含自己uid的空信息
    public static synchronized Rank.RankInfo getOwnRankInfoById(int gameId, long groupId, int rankType, int index) {
        // Lookup order is memory map, then MMKV under the "own_game_rank_info_" prefix, then a
        // placeholder holding only the current user's uid.
        String key = buildCacheKey(gameId, groupId, rankType, index);
        Rank.RankInfo rankInfo = ownRankInfoCache.get(key);
        if (rankInfo == null) {
            try {
                // The MMKV instance is opened by the id taken from the user SharePreference key on
                // each call; the same id is used by every read and write in this class, so all
                // cached rank data lives in one store.
                MMKV handler  = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
                byte[] bytes = handler.decodeBytes("own_game_rank_info_" + key);
                if (bytes != null) {
                    // A parse or MMKV failure lands in the catch, leaves rankInfo null and falls
                    // through to the placeholder, so callers get a non-null result here unless the
                    // placeholder build itself throws.
                    rankInfo = Rank.RankInfo.parseFrom(bytes);
                    ownRankInfoCache.put(key, rankInfo);
                }

            } catch (Exception e) {
                Logger.i("RankInfoManager", "getOwnerRankInfoByGameId error " + key + " " + e.getMessage());
            }
        }

        // Because the placeholder is not put into ownRankInfoCache, the next call for this key
        // reads MMKV again and will pick up data saved meanwhile.
        if (rankInfo == null) {
            rankInfo = Rank.RankInfo.newBuilder()
                    .setUid(AccountManager.getInstance().getUserId2())
                    .build();
        }
        return rankInfo;
    }

    //  自己当前gamdId、dataType的排名信息，存cache数据
    private static synchronized void saveOwnRankInfo(int gameId, Rank.RankInfo ownerRankInfo, Rank.RankDateType dataType) {
        // Writes with groupId 0 and index 0, the same key getOwnRankInfo(gameId, dataType, 0)
        // reads.
        saveOwnRankInfoById(gameId, 0, ownerRankInfo, dataType != null ? dataType.getNumber() : 0, 0);
    }

    //  自己当前gamdId、dataType的排名信息，存cache数据
    private static synchronized void saveOwnRankInfoWithIndex(int gameId, Rank.RankInfo ownerRankInfo, Rank.RankDateType dataType, int index) {
        // Writes with groupId 0 and the given index, the key that getOwnRankInfo with the same
        // index reads.
        saveOwnRankInfoById(gameId, 0, ownerRankInfo, dataType != null ? dataType.getNumber() : 0, index);
    }

    /**
     * Writes with index 0 for group rankings, where rankType is a RankCategory code rather than a
     * date type number.
     */
    private static synchronized void saveOwnRankInfoWithId(int gameId, long groupId, Rank.RankInfo ownerRankInfo, int rankType) {
        saveOwnRankInfoById(gameId, groupId, ownerRankInfo, rankType, 0);
    }

    /**
     * Shared writer for the owner entry: the memory map is updated first, then the serialized
     * protobuf is encoded to MMKV, so a persistence failure still leaves the in-memory value
     * current for this process.
     */
    private static synchronized void saveOwnRankInfoById(int gameId, long groupId, Rank.RankInfo ownerRankInfo, int rankType, int index) {
        String key = buildCacheKey(gameId, groupId, rankType, index);
        try {
            ownRankInfoCache.put(key, ownerRankInfo);

            MMKV handler  = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
            handler.encode("own_game_rank_info_" + key, ownerRankInfo.toByteArray());
        } catch (Exception e) {
            // The message contains the entry itself, not the exception text, so the cause of a
            // failed write is not logged here.
            Logger.i("RankInfoManager", "updateOwnerRankInfo error " + key + "  " + ownerRankInfo);
        }
    }

    /**
     * Reads the list for groupId 0 and index 0; a null dataType gives the "null" rank type
     * segment.
     */
    public static synchronized List<Rank.RankInfo> getRankInfos(int gameId, Rank.RankDateType dataType) {
        return getRankInfosById(gameId, 0, dataType == null ? 0 : dataType.getNumber(), 0);
    }

    /**
     * Same as getRankInfos but with the index as the last key part, matching what
     * saveRankInfosWithIndex writes.
     */
    public static synchronized List<Rank.RankInfo> getRankInfosWithIndex(int gameId, Rank.RankDateType dataType, int index) {
        return getRankInfosById(gameId, 0, dataType == null ? 0 : dataType.getNumber(), index);
    }

    /**
     * Group variant with index 0; rankType is expected to be a RankCategory value.
     */
    public static synchronized List<Rank.RankInfo> getRankInfosWithId(int gameId, long groupId, int rankType) {
        return getRankInfosById(gameId, groupId, rankType, 0);
    }

    /**
     * Returns the cached list object itself, not a copy, so callers holding it see whatever list a
     * later save puts under the key only if they read again; the old object is replaced, not
     * mutated.
     */
    public static synchronized List<Rank.RankInfo> getRankInfosById(int gameId, long groupId, int rankType, int index) {
        String key = buildCacheKey(gameId, groupId, rankType, index);
        List<Rank.RankInfo> rankInfos = rankListCache.get(key);
        if (rankInfos != null) {
            return rankInfos;
        }

        try {
            MMKV handler  = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
            // The list is persisted under the "game_rank_infos_" prefix, separate from the owner
            // entry prefix, so both can share one cache key.
            byte[] bytes = handler.decodeBytes("game_rank_infos_" + key);
            if (bytes != null) {
                // Lists are stored wrapped in a GetCommonGameRankRsp message's rank list,
                // whichever request produced them, so reading unwraps that message.
                rankInfos = Rank.GetCommonGameRankRsp.parseFrom(bytes).getRankListList();
            }
        } catch (Exception e) {
            Logger.i("RankInfoManager", "getRankInfosByGameId error " + key + " " + e.getMessage());
        }

        if (rankInfos == null) {
            rankInfos = new ArrayList<>();
        }
        // An empty list is cached on a miss or parse failure, so later reads return it without
        // touching MMKV until a save for this key.
        rankListCache.put(key, rankInfos);

        return rankInfos;
    }

    private static synchronized void saveRankInfos(int gameId, RankInfoHolder rankInfos, Rank.RankDateType dataType) {
        // Saves with groupId 0 and index 0, the key getRankInfos reads for the same gameId and
        // dataType.
        saveRankInfosById(gameId, 0, rankInfos, dataType == null ? 0 : dataType.getNumber(), 0);
    }

    private static synchronized void saveRankInfosWithIndex(int gameId, RankInfoHolder rankInfos, Rank.RankDateType dataType, int index) {
        // Saves under the given index, the key getRankInfosWithIndex reads.
        saveRankInfosById(gameId, 0, rankInfos, dataType == null ? 0 : dataType.getNumber(), index);
    }

    private static synchronized void saveRankInfosWithId(int gameId, long groupId, RankInfoHolder rankInfos, int rankType) {
        // Group variant with index 0, matching getRankInfosWithId.
        saveRankInfosById(gameId, groupId, rankInfos, rankType, 0);
    }

    /**
     * Replaces the memory entry with the holder's list and persists it. Unlike saveOwnRankInfoById
     * there is no try/catch, so an MMKV or serialization exception propagates to the fetch method
     * that called it.
     */
    private static synchronized void saveRankInfosById(int gameId, long groupId, RankInfoHolder rankInfos, int rankType, int index) {
        String key = buildCacheKey(gameId, groupId, rankType, index);
        rankListCache.put(key, rankInfos.getRankInfos());

        MMKV handler  = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
        // Wraps the list in a GetCommonGameRankRsp before encoding, the same message
        // getRankInfosById parses.
        handler.encode("game_rank_infos_" + key, Rank.GetCommonGameRankRsp.newBuilder().addAllRankList(rankInfos.getRankInfos()).build().toByteArray());
    }
    
    /**
     * Builds "gameId_groupId_rankType_index", writing rank type 0 as "null". Example: gameId 7,
     * groupId 0, rankType 3, index 1 gives "7_0_3_1"; the same with rankType 0 gives "7_0_null_1".
     * Negative gameIds such as -1 and -2 produce keys like "-1_0_…" and keep those lists apart
     * from gameId 0.
     */
    private static String buildCacheKey(int gameId, long groupId, int rankType, int index) {
        return gameId + "_" + groupId + "_" + (rankType != 0 ? rankType : "null") + "_" + index;
    }

    /**
     * Does nothing when the listener is null; otherwise onSuccess runs later on the named handler,
     * after the calling method has returned.
     */
    private static void postResult(List<Rank.RankInfo> rankInfos, IResultListener<List<Rank.RankInfo>> resultListener) {

        if (resultListener != null) {

            // The handler is looked up by name each time; the rankInfos reference captured here is
            // the cache's list, not a copy.
            HandlerFactory.getHandler("handler_thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    resultListener.onSuccess(rankInfos);
                }
            });
        }
    }

    // 获取游戏内工会的段位排行榜单
    public static void fetchGroupGradeLevelRank(final int gameId, final long groupId,
                                                final IResultListener<List<Rank.RankInfo>> listener) {

        // Only gameId 101 is handled; for any other gameId no request is sent and the listener is
        // never called.
        if (gameId == 101) {
            // The cached list is read and posted from a ThreadPool task, so the caller's thread
            // does not touch MMKV; this task may finish before or after the network result.
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }

                    // The cache key uses this gameId, groupId, the SMOBA_DUANWEI code and index 0.
                    postResult(getRankInfosWithId(gameId, groupId, RankCategory.SMOBA_DUANWEI.getValue()), listener);     // 先返回老的缓存数据
                }
            });

            // The request takes only groupId; the gameId appears only in the cache key.
            RankProtocolUtil.getGroupGradeLevelRankList(groupId, new IResultListener<GetGroupGradeLevelRankRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetGroupGradeLevelRankRequest.ResponseInfo responseInfo) {
                    handleResponse(responseInfo);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                    if (listener != null) {
                        // Errors go straight to the listener on the callback's thread, not through
                        // postResult, and the cache is left untouched.
                        listener.onError(errCode, errMsg);
                    }
                }

                // Parsing and saving are moved to ThreadPool so the callback thread does not do
                // MMKV writes.
                public void handleResponse(GetGroupGradeLevelRankRequest.ResponseInfo responseInfo) {

                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // Works on a mutable copy of the response list so entries can be
                            // removed before saving.
                            if (responseInfo.response != null && responseInfo.response.getRankListList() != null) {
                                List<Rank.RankInfo> infoList = new ArrayList<>(responseInfo.response.getRankListList());
                                Rank.RankInfo ownerRankInfo = null;
                                Iterator<Rank.RankInfo> iterator = infoList.iterator();
                                while (iterator.hasNext()) {
                                    Rank.RankInfo rankInfo = iterator.next();
                                    // Compares each uid with the current user's id; if the user
                                    // appears more than once the last match becomes ownerRankInfo.
                                    if (rankInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                                        ownerRankInfo = rankInfo;
                                        // An own entry with rank number 0 is kept as the owner
                                        // entry but dropped from the saved list, so an unranked
                                        // user is not shown as a row.
                                        if (rankInfo.getRankNo() == 0) {
                                            iterator.remove();
                                        }
                                    }
                                }

                                // With no own entry in the response, a uid-only entry is saved so
                                // later getOwnRankInfoById calls find a stored value. This branch
                                // writes with gameId 101, which equals gameId here given the check
                                // above.
                                if (ownerRankInfo == null) {
                                    Logger.i("rank", " getGroupGradeLevelRank " + gameId + " groupId " + groupId + " owner not find " + responseInfo);
                                    saveOwnRankInfoWithId(101, groupId, Rank.RankInfo.newBuilder().setUid(AccountManager.getInstance().getUserId2()).build(), RankCategory.SMOBA_DUANWEI.getValue());
                                } else {
                                    saveOwnRankInfoWithId(gameId, groupId, ownerRankInfo, RankCategory.SMOBA_DUANWEI.getValue());
                                }

                                // The filtered list replaces the cached one for this key.
                                saveRankInfosWithId(gameId, groupId, new RankInfoHolder(infoList), RankCategory.SMOBA_DUANWEI.getValue());
                            }

                            // Runs even when the response or its list is null, in which case the
                            // listener gets the previously cached list again.
                            postResult(getRankInfosWithId(gameId, groupId, RankCategory.SMOBA_DUANWEI.getValue()), listener);
                        }
                    });
                }
            });
        }
    }

    /**
     * Generic group ranking: category's code serves both as the request's rank type and as the
     * rankType part of the cache key. No gameId filter applies here.
     */
    public static void fetchGroupRank(final int gameId, final long groupId, @NonNull final RankCategory category,
                                                final IResultListener<List<Rank.RankInfo>> listener) {

        // Same cache-first step as the other group fetchers, run on ThreadPool and skipped when
        // listener is null.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }

                postResult(getRankInfosWithId(gameId, groupId, category.getValue()), listener);
            }
        });

        Logger.i("rank", " getGroupRankData " + gameId + " groupId " + groupId + " rankType " + category.getValue());
        // Rank.GameRankType.forNumber converts the category code into the request's enum.
        GetGroupRankRequestUtil.GetGroupRank(groupId, gameId, Rank.GameRankType.forNumber(category.getValue()), 0, new IResultListener<GetGroupRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGroupRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are logged and passed to the listener directly; the cache is unchanged.
                Logger.i("rank", " getGroupRankData error " + errCode + " " + errMsg);
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }

            public void handleResponse(GetGroupRankRequestBase.ResponseInfo responseInfo) {

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("rank", " getGroupRankData " + gameId + " groupId " + groupId + " rankType " + category.getValue() + " data" + responseInfo.response);
                        // When the response is null nothing is saved and no second result is
                        // posted, unlike the group fetchers that post regardless.
                        if (responseInfo.response != null) {
                            // The owner entry is saved only if the response carries one; otherwise
                            // any earlier saved owner entry stays.
                            if (responseInfo.response.hasOwnerRankInfo()) {
                                saveOwnRankInfoWithId(gameId, groupId, responseInfo.response.getOwnerRankInfo(), category.getValue());
                            }

                            // An empty list is not saved, so the previous cached list survives and
                            // is what gets posted below.
                            if (responseInfo.response.getRankListCount() > 0) {
                                saveRankInfosWithId(gameId, groupId, new RankInfoHolder(responseInfo.response.getRankListList()), category.getValue());
                            }

                            postResult(getRankInfosWithId(gameId, groupId, category.getValue()), listener);
                        }
                    }
                });

            }
        });
    }

    /**
     * Hero ranking always uses gameId 101 in its keys, and index is both sent with the request and
     * part of the key, so each index has its own cached list and owner entry.
     */
    public static void fetchGroupHeroRank(final long groupId, final int index,
                                          final IResultListener<List<Rank.RankInfo>> listener) {

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }

                // Reads the key for gameId 101, this group, the YINGXIONG code and the given
                // index.
                postResult(getRankInfosById(101, groupId, RankCategory.YINGXIONG.getValue(), index), listener);     // 先返回老的缓存数据
            }
        });

        RankProtocolUtil.getGroupHeroRankList(groupId, index, new IResultListener<GetGroupHeroRankRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGroupHeroRankRequest.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {

                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }

            public void handleResponse(GetGroupHeroRankRequest.ResponseInfo responseInfo) {

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {

                        // Same owner scan as the other filtered group fetchers: the last uid match
                        // wins, and a match with rank number 0 is removed from the list.
                        if (responseInfo.response != null && responseInfo.response.getRankListList() != null) {
                            List<Rank.RankInfo> infoList = new ArrayList<>(responseInfo.response.getRankListList());
                            Rank.RankInfo ownerRankInfo = null;
                            Iterator<Rank.RankInfo> iterator = infoList.iterator();
                            while (iterator.hasNext()) {
                                Rank.RankInfo rankInfo = iterator.next();
                                if (rankInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                                    ownerRankInfo = rankInfo;
                                    if (rankInfo.getRankNo() == 0) {
                                        iterator.remove();
                                    }
                                }
                            }

                            if (ownerRankInfo == null) {
                                Logger.i("rank", " GetGroupHeroRankRequest " + 101 + " groupId " + groupId + " owner not find " + responseInfo);
                                // The uid-only placeholder is saved under the same index as the
                                // list, so getOwnRankInfoById with that index returns it.
                                saveOwnRankInfoById(101, groupId, Rank.RankInfo.newBuilder().setUid(AccountManager.getInstance().getUserId2()).build(), RankCategory.YINGXIONG.getValue(), index);
                            } else {
                                saveOwnRankInfoById(101, groupId, ownerRankInfo, RankCategory.YINGXIONG.getValue(), index);
                            }

                            saveRankInfosById(101, groupId, new RankInfoHolder(infoList), RankCategory.YINGXIONG.getValue(), index);
                        }

                        // Posted even when the response was null, giving the listener the cached
                        // list for this index.
                        postResult(getRankInfosById(101, groupId, RankCategory.YINGXIONG.getValue(), index), listener);
                    }
                });
            }
        });
    }

    // 获取游戏内工会的人气排行榜单
    public static void fetchGroupCallRank(final int gameId, final long groupId,
                                                final IResultListener<List<Rank.RankInfo>> listener) {

        // Like fetchGroupGradeLevelRank but for RENQI; any gameId other than 101 makes this a
        // no-op with no callback.
        if (gameId == 101) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }

                    postResult(getRankInfosWithId(gameId, groupId, RankCategory.RENQI.getValue()), listener);     // 先返回老的缓存数据
                }
            });

            // The request takes only groupId; gameId is used only for the cache key.
            RankProtocolUtil.getGroupCallRankList(groupId, new IResultListener<GetGroupCallRankRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetGroupCallRankRequest.ResponseInfo responseInfo) {
                    handleResponse(responseInfo);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                    if (listener != null) {
                        listener.onError(errCode, errMsg);
                    }
                }

                public void handleResponse(GetGroupCallRankRequest.ResponseInfo responseInfo) {

                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null response or list skips saving, and the cached list is
                            // reposted below.
                            if (responseInfo.response != null && responseInfo.response.getRankListList() != null) {
                                List<Rank.RankInfo> infoList = new ArrayList<>(responseInfo.response.getRankListList());
                                Rank.RankInfo ownerRankInfo = null;
                                Iterator<Rank.RankInfo> iterator = infoList.iterator();
                                while (iterator.hasNext()) {
                                    Rank.RankInfo rankInfo = iterator.next();
                                    if (rankInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                                        ownerRankInfo = rankInfo;
                                        if (rankInfo.getRankNo() == 0) {
                                            iterator.remove();
                                        }
                                    }
                                }

                                // Unlike the grade-level fetcher, the placeholder here is saved
                                // under the passed gameId.
                                if (ownerRankInfo == null) {
                                    Logger.i("rank", " getGroupCallRankList " + gameId + " groupId " + groupId + " owner not find " + responseInfo);
                                    saveOwnRankInfoWithId(gameId, groupId, Rank.RankInfo.newBuilder().setUid(AccountManager.getInstance().getUserId2()).build(), RankCategory.RENQI.getValue());
                                } else {
                                    saveOwnRankInfoWithId(gameId, groupId, ownerRankInfo, RankCategory.RENQI.getValue());
                                }

                                saveRankInfosWithId(gameId, groupId, new RankInfoHolder(infoList), RankCategory.RENQI.getValue());
                            }

                            // Rereads through the cache so the listener gets the stored list
                            // object for this key.
                            postResult(getRankInfosWithId(gameId, groupId, RankCategory.RENQI.getValue()), listener);
                        }
                    });
                }
            });
        }
    }

    //获取游戏时长排行榜单
    public static void fetchGameActiveRank(final Rank.RankDateType datetype,
                                           final IResultListener<List<Rank.RankInfo>> rankInfoListener) {
        // The cached list is read on the caller's thread here, which may hit MMKV synchronously;
        // gameId 0 is the key slot for this ranking.
        postResult(getRankInfos(0, datetype), rankInfoListener);

        // datetype is sent with the request and also selects the rankType part of the cache key.
        GetGameActivieRankRequestUtil.GetGameActivieRank(datetype, new IResultListener<GetGameActivieRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameActivieRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Failure goes to the listener directly; the cached result posted above has
                // already been delivered or queued.
                if (rankInfoListener != null) {
                    rankInfoListener.onError(errCode, errMsg);
                }
            }

            // Runs on the callback's thread, not ThreadPool, and reads response fields without a
            // null check.
            public void handleResponse(GetGameActivieRankRequestBase.ResponseInfo mRespInfo) {
                Logger.d("RankInfoManager", "getGameTimesRank,self rank info:" + mRespInfo.response.getOwnerRankInfo());

                // Owner entry and list are saved under gameId 0 with this datetype, index 0.
                saveOwnRankInfo(0, mRespInfo.response.getOwnerRankInfo(), datetype);
                saveRankInfos(0, new RankInfoHolder(mRespInfo.response.getRankListList()), datetype);

                postResult(getRankInfos(0, datetype), rankInfoListener);
            }

        });
    }

    //获取上周的游戏时长排行榜
    public static void fetchLastWeekActiveRank(final IResultListener<List<Rank.RankInfo>> rankInfoListener) {
        // gameId -2 with the week date type is the key slot for last week's list, keeping it apart
        // from the current week list stored under gameId 0.
        postResult(getRankInfos(-2, Rank.RankDateType.kRankDateWeek), rankInfoListener);

        GetLastWeekGameActiveRankRequestUtil.GetLastWeekGameActiveRank(new IResultListener<GetLastWeekGameActiveRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetLastWeekGameActiveRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (rankInfoListener != null) {
                    rankInfoListener.onError(errCode, errMsg);
                }
            }

            public void handleResponse(GetLastWeekGameActiveRankRequestBase.ResponseInfo mRespInfo) {
                // Only the list is saved; no owner entry is stored for this ranking.
                saveRankInfos(-2, new RankInfoHolder(mRespInfo.response.getRankListList()), Rank.RankDateType.kRankDateWeek);
                postResult(getRankInfos(-2, Rank.RankDateType.kRankDateWeek), rankInfoListener);
            }
        });
    }

    //获取文章活跃排行
    public static void fetchArticleActiveRank(final IResultListener<List<Rank.RankInfo>> rankInfoListener) {
        // gameId -1 with the week date type is the key slot for the article list.
        postResult(getRankInfos(-1, Rank.RankDateType.kRankDateWeek), rankInfoListener);

        GetArticleActiveRankRequestUtil.GetArticleActiveRank(new IResultListener<GetArticleActiveRankRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(GetArticleActiveRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (rankInfoListener != null) {
                    rankInfoListener.onError(errCode, errMsg);
                }
            }

            public void handleResponse(GetArticleActiveRankRequestBase.ResponseInfo mRespInfo) {
                // As with last week's list, the owner entry is not saved.
                saveRankInfos(-1, new RankInfoHolder(mRespInfo.response.getRankListList()), Rank.RankDateType.kRankDateWeek);
                postResult(getRankInfos(-1, Rank.RankDateType.kRankDateWeek), rankInfoListener);
            }

        });
    }

    /**
     * Sends the request without posting cached data first, so on success the listener gets exactly
     * one result.
     */
    public static void fetchSingleGameRank(final int gameId, final Rank.RankDateType datetype, final IResultListener<List<Rank.RankInfo>> rankCallback) {
        GetSingleGameRankRequestUtil.GetSingleGameRank(gameId, datetype, new IResultListener<GetSingleGameRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSingleGameRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            // Saves the owner entry and list under this gameId and datetype, index 0, then posts
            // the reread list.
            public void handleResponse(GetSingleGameRankRequestBase.ResponseInfo mRespInfo) {
                saveOwnRankInfo(gameId, mRespInfo.response.getOwnerRankInfo(), datetype);
                saveRankInfos(gameId, new RankInfoHolder(mRespInfo.response.getRankListList()), datetype);

                postResult(getRankInfos(gameId, datetype), rankCallback);
            }

            @Override
            public void onError(int errorCode, String message) {
                // 出错时返回缓存数据
                if (rankCallback != null) {
                    // On failure the listener receives the cached list through onSuccess, never
                    // onError, so callers cannot tell a fresh result from a cached one by callback
                    // type.
                    postResult(getRankInfos(gameId, datetype), rankCallback);
                }
            }
        });
    }

    /**
     * Same request as fetchSingleGameRank, but posts the cached list first and reports failures
     * through onError.
     */
    public static void fetchSingleGameRankWithCache(final int gameId, final Rank.RankDateType datetype, final IResultListener<List<Rank.RankInfo>> rankCallback) {

        // The cached read runs on the caller's thread before the request is sent.
        postResult(getRankInfos(gameId,datetype),rankCallback);
        GetSingleGameRankRequestUtil.GetSingleGameRank(gameId, datetype, new IResultListener<GetSingleGameRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSingleGameRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetSingleGameRankRequestBase.ResponseInfo mRespInfo) {
                saveOwnRankInfo(gameId, mRespInfo.response.getOwnerRankInfo(), datetype);
                saveRankInfos(gameId, new RankInfoHolder(mRespInfo.response.getRankListList()), datetype);

                postResult(getRankInfos(gameId, datetype), rankCallback);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (rankCallback != null) {
                    // No cached list is reposted on failure; the earlier cached post is the only
                    // data the listener gets.
                    rankCallback.onError(errorCode, message);
                }
            }
        });
    }

    /**
     * Gang-up ranking is stored under this gameId with the week date type; it shares keys with
     * fetchWebGameRank and with single or common game rankings requested for the same gameId and
     * week date type.
     */
    public static void fetchGangUpRank(final int gameId, final IResultListener<List<Rank.RankInfo>> rankCallback) {

        postResult(getRankInfos(gameId, Rank.RankDateType.kRankDateWeek), rankCallback);
        GetGangUpRankRequestUtil.GetGangUpRank(gameId, new IResultListener<GetGangUpRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGangUpRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (rankCallback != null) {
                    rankCallback.onError(errCode, errMsg);
                }
            }

            public void handleResponse(GetGangUpRankRequestBase.ResponseInfo mRespInfo) {
                // The owner entry and list overwrite whatever was saved under that shared key.
                saveOwnRankInfo(gameId, mRespInfo.response.getOwnerRankInfo(), Rank.RankDateType.kRankDateWeek);
                saveRankInfos(gameId, new RankInfoHolder(mRespInfo.response.getRankListList()), Rank.RankDateType.kRankDateWeek);

                postResult(getRankInfos(gameId, Rank.RankDateType.kRankDateWeek), rankCallback);
            }

        });
    }

    public  static void fetchWebGameRank(final int gameId, final IResultListener<List<Rank.RankInfo>> rankCallback){
        postResult(getRankInfos(gameId, Rank.RankDateType.kRankDateWeek), rankCallback);
        // The request is sent with this gameId and a second argument of 0; cached data was already
        // posted above.
        GetWebGameRankRequestUtil.GetWebGameRank(gameId, 0, new IResultListener<GetWebGameRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetWebGameRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (rankCallback != null) {
                    rankCallback.onError(errCode, errMsg);
                }
            }

            public void handleResponse(GetWebGameRankRequestBase.ResponseInfo mRespInfo) {
                // Saved under the same gameId and week date type as fetchGangUpRank, so the two
                // overwrite each other for equal gameIds.
                saveOwnRankInfo(gameId, mRespInfo.response.getOwnerRankInfo(), Rank.RankDateType.kRankDateWeek);
                saveRankInfos(gameId, new RankInfoHolder(mRespInfo.response.getRankListList()), Rank.RankDateType.kRankDateWeek);

                postResult(getRankInfos(gameId, Rank.RankDateType.kRankDateWeek), rankCallback);
            }
        });
    }

    /**
     * No cached post first; index is both sent with the request and used as the key's last part.
     */
    public static void fetchCommonGameRank(final int gameId, final Rank.RankDateType datetype, final int index, final IResultListener<List<Rank.RankInfo>> rankCallback) {
        GetGommonGameRankRequestUtil.GetGommonGameRank(gameId, index, datetype, new IResultListener<GetGommonGameRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGommonGameRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetGommonGameRankRequestBase.ResponseInfo mRespInfo) {
                // Saving with the index keeps each index's owner entry and list separate from
                // index 0 entries written by the other per-game fetchers.
                saveOwnRankInfoWithIndex(gameId, mRespInfo.response.getOwnerRankInfo(), datetype, index);
                saveRankInfosWithIndex(gameId, new RankInfoHolder(mRespInfo.response.getRankListList()), datetype, index);

                // Reread with the same index, so the listener gets the list just saved for this
                // index.
                postResult(getRankInfosWithIndex(gameId, datetype, index), rankCallback);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (rankCallback != null) {
                    rankCallback.onError(errorCode, message);
                }
            }
        });
    }

    /**
     * Cache-first variant of fetchCommonGameRank: the cached list for this index is posted before
     * the request, and failures go to onError.
     */
    public static void fetchCommonGameRankWithCache(final int gameId, final Rank.RankDateType datetype, final int index, final IResultListener<List<Rank.RankInfo>> rankCallback) {
        postResult(getRankInfosWithIndex(gameId, datetype, index), rankCallback);
        GetGommonGameRankRequestUtil.GetGommonGameRank(gameId, index, datetype, new IResultListener<GetGommonGameRankRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGommonGameRankRequestBase.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetGommonGameRankRequestBase.ResponseInfo mRespInfo) {
                // Logs the owner entry before saving it; the response is read without a null
                // check.
                Logger.d("RankInfoManager", "getCommonGameRank,gameId:" + gameId + ",owner rank:" + mRespInfo.response.getOwnerRankInfo());
                saveOwnRankInfoWithIndex(gameId, mRespInfo.response.getOwnerRankInfo(), datetype, index);
                saveRankInfosWithIndex(gameId, new RankInfoHolder(mRespInfo.response.getRankListList()), datetype, index);

                postResult(getRankInfosWithIndex(gameId, datetype, index), rankCallback);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (rankCallback != null) {
                    rankCallback.onError(errorCode, message);
                }
            }
        });
    }

    /**
     * Each constant holds an int code; group fetchers pass these codes as rankType, both into the
     * cache key and, in fetchGroupRank, into the request.
     */
    public enum RankCategory {
        SMOBA_DUANWEI(9979),   // 工会游戏内的段位排行榜单
        YINGXIONG(401),        // 游戏英雄排行
        YUN_DUANWEI(201),      // 云游戏段位
        RENQI(402),            // 人气榜
        KAIHEI(111),           //开黑玩家排行
        ZIYOU(101),            //自由玩家排行
        ZHIYE(102),            //职业玩家排行
        TOTAL(303),            // 总排行榜
        WEEK(301),             // 周榜
        MONTH(302);            // 月榜

        /**
         * Set once in the constructor and only read through getValue.
         */
        private int value;

        RankCategory(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse lookup of getValue by a switch over each code in the constants; any other code,
         * for example 0, returns null, so callers must handle a null result.
         */
        public static RankCategory fromValue(int value) {
            switch (value) {
                case 9979:
                    return SMOBA_DUANWEI;
                case 401:
                    return YINGXIONG;
                case 201:
                    return YUN_DUANWEI;
                case 402:
                    return RENQI;
                case 111:
                    return KAIHEI;
                case 101:
                    return ZIYOU;
                case 102:
                    return ZHIYE;
                case 303:
                    return TOTAL;
                case 301:
                    return WEEK;
                case 302:
                    return MONTH;
            }

            return null;
        }
    }
}
