/*
 * Holds one application context in a static field and reads colours, strings, dimensions and
 * drawables from its resources. init must be called first, or every method except getContext
 * throws.
 */
package com.tencent.solromex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

public class CommonWidgetUtils {
    private static Context sContext;
    public static void init(Context context) {
        // The application context lives as long as the process, so keeping it in a static field
        // does not hold an activity alive.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getColor(@ColorRes int colorRes) {
        return sContext.getResources().getColor(colorRes);
    }

    public static String getString(@StringRes int stringRes) {
        return sContext.getResources().getString(stringRes);
    }

    public static float getDimen(@DimenRes int dimenRes) {
        return sContext.getResources().getDimension(dimenRes);
    }

    public static Drawable getDrawable(int drawableId) {
        return sContext.getResources().getDrawable(drawableId);
    }

    public static int px2dp(float pxValue) {
        final float scale = sContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 45 px
        // at density 2 gives 22.5 + 0.5, which is 23.
        return (int) (pxValue / scale + 0.5);
    }
}
