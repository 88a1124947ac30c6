package com.tencent.solromex.social.module.push;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPush4Msdk;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.Notification;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.tinker.BaseAppLike;

/**
 * Landing links and the XG push account binding.
 * A landing link has the form "solromex://landing?P=page&...": P names the page to open. A jump
 * url given as a bare page ("matchSmoba", "matchGame&gameId=101" or "P=taskPage") is turned into
 * that form; a web address ("http://" or "https://") stays as it is and opens in the browser.
 */
public class XGPushUtils {

    private static final String TAG = "XGPushUtils";

    public static final String LANDING_PREFIX = "solromex://landing?P=";

    /**
     * Returns the landing form of a jump url. Empty urls and urls that already carry a scheme
     * (landing links, other solromex links, web addresses) come back unchanged.
     */
    public static String toLandingUri(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl) || jumpUrl.contains("://")) {
            return jumpUrl;
        }
        String page = jumpUrl;
        if (page.startsWith("?")) {
            page = page.substring(1);
        }
        if (page.startsWith("P=")) {
            page = page.substring(2);
        }
        return LANDING_PREFIX + page;
    }

    /**
     * Returns the web address the link opens, or null when the link opens a page of the app.
     */
    public static String getWebUrlFromLanding(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return null;
        }
        String url = jumpUrl.trim();
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        return null;
    }

    /**
     * Returns the P value of a landing link (the page it opens), or null for any other link.
     */
    public static String getJumpPageFromLanding(String jumpUrl) {
        String landingUri = toLandingUri(jumpUrl);
        if (TextUtils.isEmpty(landingUri)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(landingUri);
            if ("landing".equals(uri.getHost())) {
                return uri.getQueryParameter("P");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getJumpPageFromLanding exception " + jumpUrl, e);
        }
        return null;
    }

    /**
     * Binds this device's push token to the account.
     */
    public static void registerPush(String account, XGIOperateCallback callback) {
        Logger.i(TAG, "registerPush " + account);
        XGPush4Msdk.registerPush(BaseAppLike.getGlobalContext(), account, callback);
    }

    public static void unregisterPush() {
        Logger.i(TAG, "unregisterPush");
        XGPush4Msdk.unregisterPush(BaseAppLike.getGlobalContext(), null);
    }

    /**
     * Posts a local notification. A click opens the app through the splash page with a landing
     * link that carries the push id and innerPush=1, which MainActivity reports as a push click.
     */
    public static void showNotification(String title, String content, String pushId) {
        Intent intent = new Intent(BaseAppLike.getGlobalContext(), SplashActivity.class);
        intent.setData(Uri.parse("solromex://landing?pushId=" + Uri.encode(pushId) + "&innerPush=1"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.getInstance().notification(title, content, intent);
    }
}
