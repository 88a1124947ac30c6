package com.tencent.solromex.social.module.chat.message2;

import com.zennoren.lib.sharepreference.SharePreferenceManager.CustomSharePreference;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

/**
 * 帖子操作消息通知开启关闭配置
 */
public class ArticleNotifyConfig {

    /**
     * Caches the stored flag after the first read; setNotifyDisturb writes both the preference and
     * this cache so later reads from the same user preferences skip the preference lookup.
     */
    private static volatile Boolean disturbCache = null;
    private static volatile Object disturbOwner = null;

    public static boolean isNotifyDisturb() {
        CustomSharePreference sp = SharePreferenceManager.getInstance().getUserSP();
        if (disturbCache == null || disturbOwner != sp) {
            disturbCache = sp.getBoolean("article_notify_disturb", false);
            disturbOwner = sp;
        }
        return disturbCache;
    }

    public static void setNotifyDisturb(boolean disturb) {
        CustomSharePreference sp = SharePreferenceManager.getInstance().getUserSP();
        sp.putBoolean("article_notify_disturb", disturb);
        disturbCache = disturb;
        disturbOwner = sp;
    }

}
