/*
 * Builds one view intent for a url and starts it either with any browser app or pinned to the
 * package in QQ_BROWSER_PACKAGE, falling back to any browser when that package is missing or fails
 * to start.
 */
package com.zennoren.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

/**
 * Opens web addresses in a browser app.
 */
public class BrowserUtil {
    private static final String TAG = "BrowserUtil";
    private static final String QQ_BROWSER_PACKAGE = "com.tencent.mtt";

    private static Intent viewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens the url in the user's browser; false when none can open it.
     */
    public static boolean gotoBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            context.startActivity(viewIntent(context, url));
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "gotoBrowser failed, url = " + url, e);
            return false;
        }
    }

    /**
     * Opens the url in QQ Browser when it is installed, else in the user's browser.
     */
    public static boolean gotoQQBrowserFirst(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (AppUtils.isAppExist(context, QQ_BROWSER_PACKAGE)) {
            try {
                Intent intent = viewIntent(context, url);
                intent.setPackage(QQ_BROWSER_PACKAGE);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.e(TAG, "gotoQQBrowserFirst failed, url = " + url, e);
            }
        }
        // Also reached after the pinned start failed; gotoBrowser builds a fresh intent without
        // the package.
        return gotoBrowser(context, url);
    }
}
