/*
 * Caches each game's home data response in memory and in a per-user MMKV store, and refreshes it
 * from the network. loadGameHomeData reads memory, then MMKV, and keeps whatever it gets. On
 * network success, both request methods save the response through saveToCache on a background
 * thread, give it to the listener on the UI thread, post a GameIdEvent and record the online user
 * count in HomeDataManager's player map. fetchGameHomeData also delivers the stored copy first.
 */
package com.tencent.solromex.social.module.homepage;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.rank.GetGameHomeDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.rank.GetGameHomeDataRequestUtil;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.mmkv.MMKV;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameMisc.GetGameHomeDataRsp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GameHomeDataManager {

    private static final String logTag = "";

    /**
     * Keyed by the decimal string of the game id. It is only read or written inside the
     * class-synchronized load and save methods, so all access shares one lock.
     */
    private static HashMap<String, GetGameHomeDataRsp> rspCache = new HashMap<>();

    private static String idToString(int gameLongId) {
        return String.valueOf(gameLongId);
    }

    /**
     * Returns a non-null response. An MMKV or parse failure is logged, and an empty default
     * response is used instead. That empty response is cached too, so later calls return it
     * without rereading MMKV until saveToCache replaces it.
     */
    public static synchronized GetGameHomeDataRsp loadGameHomeData(int gameLongId) {
        String gameIdStr = idToString(gameLongId);
        GetGameHomeDataRsp cache = rspCache.get(gameIdStr);
        if (cache != null)
            return cache;

        byte[] bytes = null;
        try {
            MMKV mmkv = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
            // The key is the prefix plus the game id, so game 7 reads game_home_data_7.
            // saveToCache writes the same key.
            bytes = mmkv.decodeBytes("game_home_data_" + gameIdStr);
            if(bytes != null) {
                cache = GetGameHomeDataRsp.parseFrom(bytes);
            }
        } catch (Exception e) {
            Logger.i(logTag, "getWebGameData error "+idToString(gameLongId) + " " + e.getMessage());
        }
        if (cache == null)
            cache = GetGameHomeDataRsp.newBuilder().build();

        rspCache.put(gameIdStr, cache);

        return cache;
    }

    /**
     * Writes memory and MMKV together, with the response stored as protobuf bytes. A later load,
     * even in a new process, then returns it.
     */
    private static synchronized void saveToCache(int gameLongId, GetGameHomeDataRsp response) {
        String gameIdStr = idToString(gameLongId);
        rspCache.put(gameIdStr, response);

        MMKV mmkv = MMKV.mmkvWithID(SharePreferenceManager.getInstance().getUserSP().getSPKey());
        mmkv.encode("game_home_data_" + gameIdStr, response.toByteArray());
    }

    /**
     * Delivers only success, and always on the UI thread. With a null listener the result is
     * dropped.
     */
    private static <T> void postResult(final T objData, final IResultListener<T> listener) {
        if (listener != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(objData);
                }
            });
        }
    }

    /**
     * Network-only refresh. Errors go to the listener on the callback's own thread and leave the
     * cache untouched.
     */
    public static void requestGameHomeData(final int gameLongId, final IResultListener<GetGameHomeDataRsp> listener) {
        GetGameHomeDataRequestUtil.GetGameHomeData(gameLongId, new IResultListener<GetGameHomeDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetGameHomeDataRequestBase.ResponseInfo info) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        saveToCache(gameLongId, info.response);
                        postResult(info.response, listener);
                        EventBus.getDefault().post(new GameIdEvent(gameLongId));

                        HomeDataManager.getInstance().getPlayerNumMap().put(gameLongId, info.response.getOnlineUserNum());
                    }
                });
            }

            @Override
            public void onError(int errorno, String errmsg) {
                if (listener != null) {
                    listener.onError(errorno, errmsg);
                }
            }
        });
    }

    /**
     * 先用老的数据（如果有的话)，再请求新的
     */
    public static void fetchGameHomeData(final int gameLongId, final IResultListener<GetGameHomeDataRsp> listener) {
        // The listener can get onSuccess twice: once with the stored copy (an empty default if
        // nothing is stored) and once with the fresh response. If the request fails, it gets the
        // stored copy and then onError.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                GetGameHomeDataRsp rsp = loadGameHomeData(gameLongId);
                postResult(rsp, listener);
            }
        });

        GetGameHomeDataRequestUtil.GetGameHomeData(gameLongId, new IResultListener<GetGameHomeDataRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetGameHomeDataRequestBase.ResponseInfo info) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        saveToCache(gameLongId, info.response);
                        postResult(info.response, listener);
                        EventBus.getDefault().post(new GameIdEvent(gameLongId));

                        HomeDataManager.getInstance().getPlayerNumMap().put(gameLongId, info.response.getOnlineUserNum());
                    }
                });
            }

            @Override
            public void onError(int errorno, String errmsg) {
                if (listener != null) {
                    listener.onError(errorno, errmsg);
                }
            }
        });
    }

}
