// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.utility;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

/** Helpers of the ads views. */
public class Utils {
    /** Screen density, set by initParams (1 before). */
    public static float sDensity = 1f;
    /** Application context, set by initParams. */
    public static Context CONTEXT;

    public static void initParams(Context context) {
        if (context == null) {
            return;
        }
        CONTEXT = context.getApplicationContext();
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    /** The ads SDK's asset images are not shipped: null. */
    public static Drawable drawableFromAssets(String name, float scale) {
        return null;
    }

    public static String getValueFromLink(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** No intercept list is configured here. */
    public static boolean isIntercepted(String url) {
        return false;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isNumeric(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static void shortToast(String msg) {
        if (CONTEXT != null) {
            Toast.makeText(CONTEXT, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** The activity the view group lives in, or null. */
    public static Activity getActivity(ViewGroup view) {
        Context c = view == null ? null : view.getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
