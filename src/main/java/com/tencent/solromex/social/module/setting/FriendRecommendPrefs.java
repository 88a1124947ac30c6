package com.tencent.solromex.social.module.setting;

import com.zennoren.lib.sharepreference.SharePreferenceManager;

/**
 * 好友推荐消息免打扰配置
 */
public class FriendRecommendPrefs {

    /**
     * Holds the last stored flag; every read refreshes it from the current user's preference,
     * and setRecommendDisturb writes both the preference and this cache.
     */
    private static volatile Boolean disturbCache = null;

    public static boolean isRecommendDisturb() {
        boolean disturb = SharePreferenceManager.getInstance().getUserSP().getBoolean("friend_recommend_disturb", false);
        disturbCache = disturb;
        return disturb;
    }

    public static void setRecommendDisturb(boolean disturb) {
        SharePreferenceManager.getInstance().getUserSP().putBoolean("friend_recommend_disturb", disturb);
        disturbCache = disturb;
    }

}
