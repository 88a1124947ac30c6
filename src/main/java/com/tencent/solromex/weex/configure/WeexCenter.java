/*
 * Maps page ids to JS bundle names, page-view titles, the activity class and version numbers. The
 * constructor fills the in-memory name tables once for the singleton. Version, force version,
 * target version, download URL, JS name and the refresh flag live in the global static shared
 * preferences, under keys built as prefix + "_" + page id, for example "weex_version_2".
 * ConfigureManager writes these values from server data, and the getters supply defaults when a
 * key is missing.
 */
package com.tencent.solromex.weex.configure;

import android.text.TextUtils;

import com.tencent.solromex.weex.activity.WeexActivity;
import com.tencent.solromex.weex.constants.WeexConstants;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class WeexCenter {
    private Map<String, String> mWeexToJsMap = new HashMap<>();
    private Map<String, Class> mWeexToClsMap = new HashMap<>();
    /**
     * Nothing in this class puts entries here, so getInnerVersion reports 0 for every name.
     */
    private Map<String, Integer> mInnerVersionMap = new HashMap<>();
    private Map<String, String> mWeexToPvNameMap = new HashMap<>();

    /**
     * Page ids used as keys in the maps below and inside preference keys.
     */
    public final static String TEST = "1";                     //测试页
    public final static String PERSONAL_RECORD = "2";           //个人战绩页面
    public final static String WEB_GAME_THEME_WEEK = "3";       //theme
    public final static String WEB_GAME_THEME_WEEK_RANK = "4";   //theme排行榜
    public final static String ONLINE_LIST = "5";   //在线列表

    private static class SingletonInstance {
        private static final WeexCenter INSTANCE = new WeexCenter();
    }

    public static WeexCenter getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private WeexCenter() {
        initWeexToClsMap();
        initWeexToJsMap();
        initInnerVersionMap();
        initWeexToPvNameMap();
    }

    private void initWeexToPvNameMap() {
        mWeexToPvNameMap.put(TEST, "测试页");
        mWeexToPvNameMap.put(PERSONAL_RECORD, "个人战绩");
        mWeexToPvNameMap.put(WEB_GAME_THEME_WEEK, "云游戏主题周");
        mWeexToPvNameMap.put(WEB_GAME_THEME_WEEK_RANK, "云游戏主题周排行榜");
        mWeexToPvNameMap.put(ONLINE_LIST, "在线列表");
    }

    private void initWeexToJsMap() {
        mWeexToJsMap.put(TEST, "test.js");
        mWeexToJsMap.put(PERSONAL_RECORD, "personal_record.js");
        mWeexToJsMap.put(WEB_GAME_THEME_WEEK, "web_game_theme_week.js");
        mWeexToJsMap.put(WEB_GAME_THEME_WEEK_RANK, "web_game_theme_week_rank.js");
        mWeexToJsMap.put(ONLINE_LIST, "online_list.js");
    }

    private void initWeexToClsMap() {
    }

    private void initInnerVersionMap() {
    }

    /**
     * Returns WeexActivity whatever the name; mWeexToClsMap is not consulted.
     */
    public Class getWeexCls(String weexName) {
        return WeexActivity.class;
    }

    /**
     * Reads the JS name from preferences through getWeexToJsNameMap, not from mWeexToJsMap.
     */
    public String getWeexJs(String weexName) {
        return getWeexToJsNameMap(weexName);
    }

    public String getWeexPvName(String weexName) {
        return mWeexToPvNameMap.get(weexName);
    }

    public int getInnerVersion(String weexName) {
        // Looks the name up twice; a missing entry gives 0 rather than unboxing null.
        return mInnerVersionMap.get(weexName) == null ? 0 : mInnerVersionMap.get(weexName);
    }

    public int getCurrentVersion(String weexName) {
        // The larger of the bundled and stored versions wins, so inner 0 and stored 4 gives 4.
        // With neither present the result is 0, which ConfigureManager treats as no local bundle
        // for page "1".
        return Math.max(getInnerVersion(weexName),
                SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(WeexConstants.WEEX_VERSION + "_" + weexName, 0));
    }

    public void setCurrentVersion(String weexName, int version) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt(WeexConstants.WEEX_VERSION + "_" + weexName, version);
    }

    public int getForceVersion(String weexName) {
        // 0 when no force version has been stored.
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(WeexConstants.WEEX_FORCE_VERSION + "_" + weexName, 0);
    }

    public void setForceVersion(String weexName, int version) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt(WeexConstants.WEEX_FORCE_VERSION + "_" + weexName, version);
    }

    public String getWeexDownLoadUrl(String key){
        // Empty string when no URL has been stored.
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getString(WeexConstants.WEEX_DOWNLOAD_URL + "_" + key, "");
    }

    public void setWeexDownLoadUrl(String key, String weexDownLoadUrl){
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString(WeexConstants.WEEX_DOWNLOAD_URL + "_" + key, weexDownLoadUrl);
    }

    public int getTargetVersion(String weexName) {
        // With no stored target it falls back to the current version, so an unconfigured page
        // looks up to date.
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getInt(WeexConstants.WEEX_TARGET_VERSION + "_" + weexName, getCurrentVersion(weexName));
    }

    public void setTargetVersion(String weexName, int version) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putInt(WeexConstants.WEEX_TARGET_VERSION + "_" + weexName, version);
    }

    public String getWeexToJsNameMap(String key){
        String value = SharePreferenceManager.getInstance().getGlobalStaticSP().getString(WeexConstants.WEEX_JS_NAME + "_" + key, "");
        // Only page "1" gets a fallback bundle name; any other page returns the empty string. A
        // null key throws here.
        if(key.equals("1") && TextUtils.isEmpty(value)){
            return "easy_app_index.js";
        }
        return value;
    }

    public void setWeexToJsNameMap(String key, String jsName){
        SharePreferenceManager.getInstance().getGlobalStaticSP().putString(WeexConstants.WEEX_JS_NAME + "_" + key, jsName);
    }

    public boolean getWeexIndexHotRefreshed(String weexName) {
        // False when the flag was never set.
        return SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean(WeexConstants.WEEX_INDEX_HOTUPDATE + "_" + weexName, false);
    }

    public void setWeexIndexHotRefreshed(String weexName, boolean enable) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean(WeexConstants.WEEX_INDEX_HOTUPDATE + "_" + weexName, enable);
    }
}
