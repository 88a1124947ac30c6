package com.tencent.solromex.social.module.chat.message2;

import com.zennoren.lib.sharepreference.SharePreferenceManager;

/**
 * 帖子操作消息通知开启关闭配置
 */
public class ArticleNotifyConfig {

    /**
     * Caches the stored flag after the first read; setNotifyDisturb writes both the preference and
     * this cache so later reads skip the preference lookup.
     */
    private static volatile Boolean disturbCache = null;

    public static boolean isNotifyDisturb() {
        if (disturbCache == null) {
            disturbCache = SharePreferenceManager.getInstance().getUserSP().getBoolean("article_notify_disturb", false);
        }
        return disturbCache;
    }

    public static void setNotifyDisturb(boolean disturb) {
        SharePreferenceManager.getInstance().getUserSP().putBoolean("article_notify_disturb", disturb);
        disturbCache = disturb;
    }

}
