/*
 * Keeps web game stats and match history per user and game in two layers: static in-memory maps
 * and MMKV storage opened under the current user's preference key. The get methods read memory,
 * then MMKV, and finally fall back to an empty response, keeping whatever they return in memory so
 * later calls skip the disk. The fetch methods deliver that local copy on the UI thread, request
 * fresh data, save it to both layers and deliver it again, so a listener may get onSuccess twice.
 * Gets and saves are synchronized on the class, guarding both maps across pool threads.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.record.GetSpecifiedUserPKHistoryRequestBase;
import com.tencent.solromex.social.core.protocol.request.record.GetSpecifiedUserPKHistoryRequestUtil;
import com.tencent.solromex.social.core.protocol.request.record.GetSpecifiedUserWebGameDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.record.GetSpecifiedUserWebGameDataRequestUtil;
import com.tencent.mmkv.MMKV;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Profile;

import java.util.HashMap;

public class GameRecordCache {

    private static final String logTag = "c";
    /**
     * Keys come from buildKey; nothing here removes entries, so they stay for the life of the
     * process.
     */
    private static HashMap<String, Profile.GetSpecifiedUserWebGameDataRsp> webGameDataCache = new HashMap<>();
    private static HashMap<String, Profile.GetSpecifiedUserPKHistoryRsp> pkHistoryCache = new HashMap<>();

    private static String buildKey(long uid, int gameId) {
        // User 1001 and game 7 give 1001_7, and the stored stats entry is then
        // web_game_data_1001_7.
        return uid + "_" + gameId;
    }

    public synchronized static Profile.GetSpecifiedUserWebGameDataRsp getWebGameData(long uid, int gameId) {
        String key = buildKey(uid, gameId);
        Profile.GetSpecifiedUserWebGameDataRsp result = webGameDataCache.get(key);
        if (result != null) return result;

        try {
            // A missing MMKV entry gives a null buffer and a parse failure is logged; both end at
            // the empty default below.
            MMKV mmkv = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
            byte[] buffer = mmkv.decodeBytes("web_game_data_" + key);
            if (buffer != null) {
                result = Profile.GetSpecifiedUserWebGameDataRsp.parseFrom(buffer);
            }
        } catch (Exception e) {
            Logger.i(logTag, "getWebGameData error " + key + " " + e.getMessage());
        }
        // Never returns null. The empty default is cached as well, so later calls do not read the
        // disk again until a save replaces it.
        if (result == null) {
            result = Profile.GetSpecifiedUserWebGameDataRsp.newBuilder().build();
        }
        webGameDataCache.put(key, result);
        return result;
    }

    private synchronized static void saveWebGameData(long uid, int gameId, Profile.GetSpecifiedUserWebGameDataRsp response) {
        String key = buildKey(uid, gameId);
        // Memory and disk are updated together under the class lock.
        webGameDataCache.put(key, response);
        MMKV mmkv = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
        mmkv.encode("web_game_data_" + key, response.toByteArray());
    }

    private static <T> void postResult(T rsp, IResultListener<T> listener) {
        // A null listener is allowed; the results are then only cached.
        if (listener != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(rsp);
                }
            });
        }
    }

    public static void fetchWebGameData(long uid, int gameId, IResultListener<Profile.GetSpecifiedUserWebGameDataRsp> listener) {
        // The local read runs on a pool thread because it may hit the disk, and its result is
        // posted to the UI thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Profile.GetSpecifiedUserWebGameDataRsp result = getWebGameData(uid, gameId);
                postResult(result, listener);
            }
        });

        // The request is sent at once without waiting for the local read, so this code does not
        // order the two deliveries.
        GetSpecifiedUserWebGameDataRequestUtil.GetSpecifiedUserWebGameData(uid, gameId, new IResultListener<GetSpecifiedUserWebGameDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSpecifiedUserWebGameDataRequestBase.ResponseInfo response) {
                onResponse(response);
            }

            public void onResponse(GetSpecifiedUserWebGameDataRequestBase.ResponseInfo responseInfo) {
                // Saving serializes and writes to disk, so it runs on a pool thread before the
                // result is posted to the UI.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        saveWebGameData(uid, gameId, responseInfo.response);
                        postResult(responseInfo.response, listener);
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors go straight to the listener without ThreadPool.postUI, on whatever thread
                // the request utility calls back on.
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }

        });
    }

    /**
     * Same lookup as getWebGameData, but over pkHistoryCache and the key prefix
     * web_game_pk_history_.
     */
    public synchronized static Profile.GetSpecifiedUserPKHistoryRsp getPKHistory(long uid, int gameId) {
        String key = buildKey(uid, gameId);
        Profile.GetSpecifiedUserPKHistoryRsp result = pkHistoryCache.get(key);
        if (result != null) return result;

        try {
            MMKV mmkv = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
            byte[] buffer = mmkv.decodeBytes("web_game_pk_history_" + key);
            if (buffer != null) {
                result = Profile.GetSpecifiedUserPKHistoryRsp.parseFrom(buffer);
            }
        } catch (Exception e) {
            Logger.i(logTag, "getPKHistory error " + key + " " + e.getMessage());
        }
        if (result == null) {
            result = Profile.GetSpecifiedUserPKHistoryRsp.newBuilder().build();
        }
        pkHistoryCache.put(key, result);
        return result;
    }


    private synchronized static void savePKHistory(long uid, int gameId, Profile.GetSpecifiedUserPKHistoryRsp response) {
        String key = buildKey(uid, gameId);
        pkHistoryCache.put(key, response);
        MMKV mmkv = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
        mmkv.encode("web_game_pk_history_" + key, response.toByteArray());
    }


    /**
     * Same two-step flow as fetchWebGameData: the local copy first, then the network copy, which
     * is saved and delivered again.
     */
    public static void fetchPKHistory(long uid, int gameId, IResultListener<Profile.GetSpecifiedUserPKHistoryRsp> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Profile.GetSpecifiedUserPKHistoryRsp result = getPKHistory(uid, gameId);
                postResult(result, listener);
            }
        });

        GetSpecifiedUserPKHistoryRequestUtil.GetSpecifiedUserPKHistory(uid, gameId, new IResultListener<GetSpecifiedUserPKHistoryRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSpecifiedUserPKHistoryRequestBase.ResponseInfo response) {
                onResponse(response);
            }

            public void onResponse(GetSpecifiedUserPKHistoryRequestBase.ResponseInfo responseInfo) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        savePKHistory(uid, gameId, responseInfo.response);
                        postResult(responseInfo.response, listener);
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }

        });
    }



}
