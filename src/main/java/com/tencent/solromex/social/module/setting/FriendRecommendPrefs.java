package com.tencent.solromex.social.module.setting;

import com.zennoren.lib.sharepreference.SharePreferenceManager;

/**
 * 好友推荐消息免打扰配置
 */
public class FriendRecommendPrefs {

    /**
     * Caches the stored flag after the first read; setRecommendDisturb writes both the preference
     * and this cache so later reads skip the preference lookup.
     */
    private static volatile Boolean disturbCache = null;

    public static boolean isRecommendDisturb() {
        if (disturbCache == null) {
            disturbCache = SharePreferenceManager.getInstance().getUserSP().getBoolean("friend_recommend_disturb", false);
        }
        return disturbCache;
    }

    public static void setRecommendDisturb(boolean disturb) {
        SharePreferenceManager.getInstance().getUserSP().putBoolean("friend_recommend_disturb", disturb);
        disturbCache = disturb;
    }

}
