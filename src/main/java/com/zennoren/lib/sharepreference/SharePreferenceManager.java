/*
 * Wraps named key-value stores behind a process-wide singleton, opening each one as an
 * MMKVSharePreference. init stores the context, and getInstance lazily creates the fixed global
 * store. setServerType and setUserId create stores whose names embed their arguments.
 * CustomSharePreference pairs one store with one editor and turns a missing store into the
 * caller's default or a skipped write. getInstance returns null until init has run, and the env
 * and user getters fall back to broader stores until their own are set.
 */
package com.zennoren.lib.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.solromex.log.Logger;
import com.tencent.mmkv.MMKV;

/**
 * 自定义若干sp对象
 */
public class SharePreferenceManager {

    private static final String TAG = "SharePreferenceManager";

    /**
     * One named store and its single editor. If construction throws, both stay null, so reads
     * return the caller's default and writes and removes do nothing.
     */
    public static class CustomSharePreference {

        private static final String TAG = "CustomSharePreference";

        /**
         * Created once and reused. Each put calls commit right away, so writes are not batched.
         */
        private SharedPreferences.Editor editor;
        private SharedPreferences preferences;
        /**
         * Assigned before the store is built, so it keeps the name even when construction fails.
         */
        private String mShareKey = "";

        public CustomSharePreference(Context context, String shareKey) {
            try {
                mShareKey = shareKey;
                // Opened with MODE_MULTI_PROCESS. Any exception here is only logged, leaving
                // preferences and editor null.
                preferences = new MMKVSharePreference(context, shareKey, Context.MODE_MULTI_PROCESS);
                editor = preferences.edit();
            } catch (Exception e) {
                Logger.e(TAG, e.toString(), e);
            }
        }

        public SharedPreferences.Editor getEditor() {
            return editor;
        }
        
        public String getSPKey() {
            return mShareKey;
        }
        
        public SharedPreferences getPreferences() {
            return preferences;
        }

        public String getString(String key, String defaultValue) {
            if (preferences != null) {
                return preferences.getString(key, defaultValue);
            } else {
                return defaultValue;
            }

        }

        public void putString(String key, String value) {
            if (editor != null) {
                // commit writes synchronously and its boolean result is ignored. A null editor
                // silently drops the value.
                editor.putString(key, value).commit();
            }
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            if (preferences != null) {
                return preferences.getBoolean(key, defaultValue);
            } else {
                return defaultValue;
            }

        }

        public void putBoolean(String key, boolean value) {
            if (editor != null) {
                editor.putBoolean(key, value).commit();
            }
        }

        public int getInt(String key, int defaultValue) {
            if (preferences != null) {
                return preferences.getInt(key, defaultValue);
            } else {
                return defaultValue;
            }
        }

        public long getLong(String key, long defaultValue) {
            if (preferences != null) {
                return preferences.getLong(key, defaultValue);
            } else {
                // Only the long getter logs a missing store; the other getters return the default
                // silently.
                Logger.e(TAG, "getLong but preferences is null!!!");
                return defaultValue;
            }
        }

        public void putInt(String key, int value) {
            if (editor != null) {
                editor.putInt(key, value).commit();
            }
        }

        public void putLong(String key, long value) {
            if (editor != null) {
                editor.putLong(key, value).commit();
            }
        }

        public void cleanKey(String key) {
            if (editor != null) {
                editor.remove(key).commit();
            }
        }
        
        public MMKV getMMKV() {
            // Opens MMKV directly by the same name given to the wrapper, and does not check
            // whether construction succeeded.
            return MMKV.mmkvWithID(getSPKey());
        }

        @Deprecated
        public void deleteAll() {
            Logger.e(TAG, "deleteAll - " + getSPKey());
            if (editor != null) {
                // Clears every key in this one store, leaving other stores untouched.
                editor.clear().commit();
            }
        }
    }

    /**
     * Set by init under the class lock but read without a lock in ensureInit, hence volatile.
     */
    private static volatile SharePreferenceManager sInstance;

    private Context mContext;
    private int mServerType = 0;
    // 当前用户uin
    private long mUserId;

    private CustomSharePreference mNewsChannelCacheSP;

    private CustomSharePreference mGlobalEnvSP;

    private CustomSharePreference mUserSP;


    /**
     * Built on the first getInstance after init; volatile because ensureInit reads it outside the
     * lock.
     */
    private volatile CustomSharePreference mGlobalStaticSP;
    private int databaseVersion;

    public static SharePreferenceManager getInstance() {
        ensureInit();
        return sInstance;
    }

    private static boolean ensureInit(){
        // Fast path that takes no lock once both the instance and the global store exist.
        if(sInstance != null && sInstance.mGlobalStaticSP != null) {
            return true;
        }
        synchronized (SharePreferenceManager.class) {
            // Without init there is no instance, so getInstance returns null.
            if(sInstance == null) {
                return false;
            }
            if(sInstance.mGlobalStaticSP != null){
                return true;
            }
            sInstance.initGlobalSP();
            return true;
        }
    }

    public synchronized static void init(Context context, int databaseVersion) {
        // Each call replaces the singleton, discarding stores held by the earlier instance; the
        // global store is rebuilt on the next getInstance.
        sInstance = new SharePreferenceManager();
        sInstance.setContext(context, databaseVersion);
    }

    private void setContext(Context context, int databaseVersion) {
        mContext = context;
        this.databaseVersion = databaseVersion;
    }

    private void initGlobalSP() {
        if (mGlobalStaticSP == null) {
            synchronized (SharePreferenceManager.class) {
                if (mGlobalStaticSP == null) {
                    mGlobalStaticSP = new CustomSharePreference(mContext, "solromex_global");
                }
            }
        }
    }

    public void setServerType(int serverType, int databaseVersion) {
        mServerType = serverType;

        // One env store per server type, e.g. server type 2 gives "solromex_2_global".
        String spKey = "solromex_" + mServerType + "_global";

        // Reuses the current store when the name is unchanged, so repeated calls with the same
        // server type keep one instance.
        if (mGlobalEnvSP == null || !spKey.equals(mGlobalEnvSP.getSPKey())) {
            mGlobalEnvSP = new CustomSharePreference(mContext, spKey);
        }
    }

    public void setUserId(int serverType, long userId, int databaseVersion) {
        mServerType = serverType;
        mUserId = userId;

        // The key embeds the constant 187, not the databaseVersion argument, e.g. server 1, user
        // 42 gives "solromex_1_user_42_database_ver_187".
        String spKey = "solromex_" + mServerType + "_user_" + userId + "_" + "database_ver_"+ 187;

        // Builds a new store only when server type or user id changes the name.
        if (mUserSP == null || !spKey.equals(mUserSP.getSPKey())) {
            mUserSP = new CustomSharePreference(mContext, spKey);
        }

    }

    public CustomSharePreference getGlobalStaticSP() {
        return mGlobalStaticSP;
    }
    
    public CustomSharePreference getGlobalEnvSP() {
        if(mGlobalEnvSP != null) {
            return mGlobalEnvSP;
        }else{
            Logger.e(TAG, "getGlobalEnvSP, but not inited!");
            return getGlobalStaticSP();
        }
    }

    public CustomSharePreference getUserSP() {
        if(mUserSP != null) {
            return mUserSP;
        }else{
            // Falls back user to env to global, so before setUserId, user data lands in a shared
            // store.
            Logger.e(TAG, "getUserSP, but not inited!");
            return getGlobalEnvSP();
        }
    }

    public CustomSharePreference getUserRoleSP() {
        return getUserSP();
    }

    /**
     * 新闻频道缓存
     */
    public CustomSharePreference getNewsChannelCacheSP() {
        // Lazily created without a lock, so two first calls on different threads may each build a
        // store.
        if(mNewsChannelCacheSP == null){
            mNewsChannelCacheSP = new CustomSharePreference(mContext, "solromex_global_news_cache");
        }
        return mNewsChannelCacheSP;
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        SharedPreferences sharedPreferences = null;
        // Builds a new wrapper on every call with the caller's name and mode; nothing is cached.
        sharedPreferences = new MMKVSharePreference(mContext, name, mode);
        return sharedPreferences;
    }

}
