/*
 * Builds a screen configuration whose density makes the shorter screen side about 375 units wide.
 * It also carries the image-loading and task-posting engines that callers plug in through chained
 * setters. Both factory methods run the same setup, which stores the given context in a static
 * field, so getContext on any instance returns the context passed to the most recent factory call.
 */
package com.melbelor.vitualdom.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class Configuration {
    public float density;
    /**
     * Density reported by the system, kept apart from the scaled density above.
     */
    public float oridensity;
    public int screenWidthDp;
    public int screenHeightDp;

    public INetImageEngine netImageEngine;
    public IRunnableEngine runnableEngine;

    private static Context context;

    public static Configuration createDefault(Context context) {
        return internalCreate(context);
    }

    public static Configuration createDefaultForPreview(Context context) {
        return internalCreate(context);
    }

    /**
     * Example: on a 1080 by 1920 pixel screen, density is 1080 / 750 * 2 = 2.88, width is 1080 /
     * 2.88 = 375, and height is 1920 / 2.88 = 666 because the int cast truncates 666.67.
     */
    private static Configuration internalCreate(Context context) {
        Configuration.context = context;
        Configuration configuration = new Configuration();
        int[] screenSize = getScreenSize();
        configuration.density = screenSize[0] / 750f * 2;
        configuration.oridensity = Resources.getSystem().getDisplayMetrics().density;
        configuration.screenWidthDp = (int) (screenSize[0] / configuration.density);
        configuration.screenHeightDp = (int) (screenSize[1] / configuration.density);
        return configuration;
    }

    public Configuration setNetImageEngine(INetImageEngine netImageEngine) {
        this.netImageEngine = netImageEngine;
        return this;
    }

    public Configuration setRunnableEngine(IRunnableEngine runnableEngine) {
        this.runnableEngine = runnableEngine;
        return this;
    }

    /**
     * Returns the shorter side first and the longer second, so the result does not change when the
     * device rotates.
     */
    private static int[] getScreenSize() {
        int[] size = new int[2];
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        size[0] = Math.min(dm.widthPixels, dm.heightPixels);
        size[1] = Math.max(dm.widthPixels, dm.heightPixels);
        return size;
    }

    public interface INetImageEngine {
        void load(String url, int width, int height, ImageView.ScaleType scaleType, Bitmap.Config rgb8888, INetImageCallback imageCallback);

        Bitmap loadSync(String url, int width, int height, ImageView.ScaleType scaleType, Bitmap.Config rgb8888);
    }

    public interface IRunnableEngine {
        void post(Runnable runnable);

        void postDelay(Runnable runnable, long delay);

        void postMainThread(Runnable runnable);

        void postMainThreadDelay(Runnable runnable, long delay);

        void removeCallbacks(Runnable r);

        void removeCallbacksMainThread(Runnable r);
    }

    public interface INetImageCallback {
        void onResponse(String url, Bitmap response, boolean isImmediate);

        void onErrorResponse(String url, int width);
    }

    public Context getContext() {
        return context;
    }
}
