/*
 * Keeps the player config JSON in LocalCache under one fixed key, gives a general LocalCache
 * lookup by key, and reads a per-app player-choice string from SharedPreferences. TVKConfigProcess
 * reads the cached config before each fetch and writes back every server reply that parses as
 * JSON.
 */
package com.tencent.qqlive.tvkplayer.tools.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.qqlive.tvkplayer.thirdparties.LocalCache;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

/**
 * Description: 播放器配置存储
 * <p/>
 */
public class TVKConfigStorage {

    private static final String TAG = "TVKPlayer[TVKConfigStorage.java]";

    /**
     * Changing this key makes getPlayerConfig stop returning text written under the old one.
     */
    private static final String KEY_PLAYER_CONFIG = "PLAYER_CONFIGV8.4.000.1023";

    public static final String KEY_SELF_PLAYER_RETRY_TIMES = "self_player_retry_times";

    /**
     * 获取协议层缓存(Cache.File)的播放器配置
     * 
     * @param context
     * @return
     */
    public static String getPlayerConfig(Context context) {
        String key = KEY_PLAYER_CONFIG;

        // Any exception from the cache is logged and turns into null, which TVKConfigProcess
        // treats like an empty cache.
        try {
            String value = LocalCache.get(context).getAsString(key);
            return value;
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }

        return null;
    }


    /**
     * 更新/存储播放器配置至协议层cache
     * 
     * @param context
     * @param playerConfig
     */
    public static void setPlayerConfig(Context context, String playerConfig) {
        String key = KEY_PLAYER_CONFIG;
        // Not guarded, so exceptions reach the caller; in TVKConfigProcess that call sits inside a
        // catch-all.
        LocalCache.get(context).put(key, playerConfig);
    }

    public static String getGerenalConfig(Context mContext, String key) {
        String retStr = LocalCache.get(mContext).getAsString(key);
        return retStr;
    }

    private static SharedPreferences getSharedPreferences(Context context,
            String dbName, int mode) {
        // On API level 10 and below the mode stays as given (| 0 changes nothing); above it,
        // MODE_MULTI_PROCESS is added.
        if (Build.VERSION.SDK_INT <= 10) {
            mode = mode | 0;
        } else {
            mode = mode | Context.MODE_MULTI_PROCESS;
        }
        return context.getSharedPreferences(dbName, mode);
    }

    public static String getPlayerChoiceConfig(Context context, String key) {
        String retSP = "auto";
        // A null context or a missing key gives auto; values are read from the preferences file
        // named after the package plus _PlayerChoice, e.g. com.example.app_PlayerChoice.
        if (context == null) {
            return retSP;
        }
        String packageName = context.getPackageName();
        String name = packageName + "_PlayerChoice";
        SharedPreferences SP = getSharedPreferences(context, name,
                Context.MODE_PRIVATE);

        retSP = SP.getString(key, "auto");
        return retSP;
    }

}
