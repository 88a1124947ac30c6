package com.tencent.solromex.architecture;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.widget.util.DisplayHelper;

/**
 * dp/px conversion with the density the app's resources use, and the way back to the device's own
 * density for screens that must not be rescaled (DisplayHelper rescales it to a preferred width).
 */
public final class UIAdapter {

    private UIAdapter() {
    }

    public static float getDensity() {
        Resources resources = Env.getApplication() != null ? Env.getApplication().getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * getDensity() + 0.5f);
    }

    public static float px2dp(float px) {
        return px / getDensity();
    }

    /**
     * Puts the density recorded by DisplayHelper before it adapted the metrics back into
     * resources. Nothing changes while no adaptation has happened.
     */
    public static void restoreToDefaultDensity(Resources resources) {
        if (resources == null) {
            return;
        }
        float sourceDensity = DisplayHelper.getSourceDensity();
        if (sourceDensity <= 0) {
            return;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm.density == sourceDensity) {
            return;
        }
        DisplayMetrics sysDm = Resources.getSystem().getDisplayMetrics();
        dm.density = sourceDensity;
        dm.densityDpi = DisplayHelper.getSourceDensityDpi();
        dm.scaledDensity = sourceDensity * (sysDm.scaledDensity / sysDm.density);
        dm.xdpi = dm.densityDpi;
        dm.ydpi = dm.densityDpi;
    }
}
