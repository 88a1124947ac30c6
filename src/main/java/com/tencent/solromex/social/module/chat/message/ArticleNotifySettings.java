/*
 * Keeps the article notification do-not-disturb switch in the user's shared preferences, and reads
 * it into memory on first use.
 */
package com.tencent.solromex.social.module.chat.message;

import com.zennoren.lib.sharepreference.SharePreferenceManager;

public class ArticleNotifySettings {

    /**
     * Null until the first read, which loads the stored value or false when it is unset;
     * setArticleNotifyDisturb writes the preference before it updates this copy.
     */
    private static volatile Boolean articleNotifyDisturbCache = null;

    public static boolean isArticleNotifyDisturb(){
        if(articleNotifyDisturbCache == null){
            articleNotifyDisturbCache = SharePreferenceManager.getInstance().getUserSP().getBoolean("article_notify_disturb", false);
        }
        return articleNotifyDisturbCache;
    }

    public static void setArticleNotifyDisturb(boolean isDisturb){
        SharePreferenceManager.getInstance().getUserSP().putBoolean("article_notify_disturb", isDisturb);

        articleNotifyDisturbCache = isDisturb;
    }
}
