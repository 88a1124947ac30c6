/*
 * Serves the virtual DOM's process-wide state from one lazily created Configuration: screen
 * metrics for dp to pixel conversion, resource and drawable lookup, task posting and network image
 * loading. Every accessor goes through getConfiguration, which builds the default configuration
 * from the global context on first use unless init ran before. init fills in a
 * worker-plus-main-thread task engine and a Glide-backed image engine when the configuration has
 * none. The posting and image calls forward to those engines, so a later init redirects every call
 * made after it.
 */
package com.melbelor.vitualdom.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.solromex.tinker.BaseAppLike;

import java.util.Map;

/**
 * Static entry of the virtual DOM: screen metrics in dp units, resources, the task engine and the
 * net image engine of the current Configuration. Without an explicit init the default
 * configuration of the application context is used, with a worker thread plus the main thread as
 * task engine and a memory-cached Glide loader as image engine.
 */
public class VitualDom {

    /**
     * Volatile so the unsynchronized null check in getConfiguration sees a configuration only
     * after init has finished filling in its engines.
     */
    private static volatile Configuration configuration;

    /**
     * Replaces any earlier configuration; config must not be null.
     */
    public static synchronized void init(Configuration config) {
        if (config.runnableEngine == null) {
            config.setRunnableEngine(new DefaultRunnableEngine());
        }
        if (config.netImageEngine == null) {
            config.setNetImageEngine(new DefaultNetImageEngine(config.getContext()));
        }
        // Written last, so no reader of the volatile field sees a configuration whose engines are
        // still null.
        configuration = config;
    }

    public static Configuration getConfiguration() {
        if (configuration == null) {
            // Double-checked: the lock is taken only while no configuration exists, and init, also
            // synchronized on VitualDom.class, re-enters the same lock.
            synchronized (VitualDom.class) {
                if (configuration == null) {
                    init(Configuration.createDefault(BaseAppLike.getGlobalContext()));
                }
            }
        }
        return configuration;
    }

    public static Context getContext() {
        return getConfiguration().getContext();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    /**
     * Pixels per virtual dp (the short screen edge spans 375 dp).
     */
    public static float getDensity() {
        return getConfiguration().density;
    }

    /**
     * The system's own display density.
     */
    public static float getOriginDensity() {
        return getConfiguration().oridensity;
    }

    public static int getWidthDp() {
        return getConfiguration().screenWidthDp;
    }

    public static int getHeightDp() {
        return getConfiguration().screenHeightDp;
    }

    public static float getPixel(float dp) {
        return dp * getDensity();
    }

    /**
     * Truncates toward zero: with density 2.88, 10.5 dp gives 30.24 and so 30 pixels.
     */
    public static int getPixelInt(float dp) {
        return (int) (dp * getDensity());
    }

    /** The drawable at its own size, as callers hand it to spans and compound drawables without bounds of their own. */
    public static Drawable getDrawable(int resId) {
        Drawable drawable = getResource().getDrawable(resId);
        // Intrinsic size is -1 for drawables without one, such as colors; Math.max turns that into
        // empty bounds instead of negative ones.
        drawable.setBounds(0, 0, Math.max(drawable.getIntrinsicWidth(), 0), Math.max(drawable.getIntrinsicHeight(), 0));
        return drawable;
    }

    /**
     * Looks a drawable up by its resource name ("name" or "@drawable/name"); null when there is
     * no such drawable.
     */
    public static Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // "@drawable/icon" and "icon" both look up "icon" in this app's package.
        String resName = name.startsWith("@drawable/") ? name.substring("@drawable/".length()) : name;
        int resId = getResource().getIdentifier(resName, "drawable", getContext().getPackageName());
        // getIdentifier answers 0 when no drawable has that name.
        return resId != 0 ? getDrawable(resId) : null;
    }

    /**
     * The resource drawable, taken from the cache when it holds it, else loaded and put there.
     */
    public static Drawable getDrawable(int resId, Map<Integer, Drawable> cache) {
        // Every caller sharing this cache gets the same Drawable object, so bounds set on it by
        // one caller are what the next caller sees.
        Drawable drawable = cache.get(resId);
        if (drawable == null) {
            drawable = getDrawable(resId);
            cache.put(resId, drawable);
        }
        return drawable;
    }

    /**
     * The resource drawable with bounds of the given size in dp.
     */
    public static Drawable getDrawable(int resId, float widthDp, float heightDp) {
        // mutate gives this drawable its own state, so tint or alpha changes made on it stay off
        // other drawables of the same resource; the casts truncate as in getPixelInt.
        Drawable drawable = getDrawable(resId).mutate();
        drawable.setBounds(0, 0, (int) (widthDp * getDensity()), (int) (heightDp * getDensity()));
        return drawable;
    }

    /**
     * Wraps the bitmap in a drawable whose bounds are the given size in dp.
     */
    public static Drawable getDrawable(Bitmap bitmap, float widthDp, float heightDp) {
        BitmapDrawable drawable = new BitmapDrawable(getResource(), bitmap);
        // The bounds decide the drawn size; the bitmap is scaled into them whatever its own pixel
        // size.
        drawable.setBounds(0, 0, (int) (widthDp * getDensity()), (int) (heightDp * getDensity()));
        return drawable;
    }

    /**
     * With the default engine this runs on the single VitualDom thread, so posted tasks run one at
     * a time in posting order.
     */
    public static void post(Runnable runnable) {
        getConfiguration().runnableEngine.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delay) {
        getConfiguration().runnableEngine.postDelay(runnable, delay);
    }

    /**
     * With the default engine this runs on the main looper.
     */
    public static void postMainThread(Runnable runnable) {
        getConfiguration().runnableEngine.postMainThread(runnable);
    }

    public static void postMainThreadDelay(Runnable runnable, long delay) {
        getConfiguration().runnableEngine.postMainThreadDelay(runnable, delay);
    }

    /**
     * Removes only pending posts of that runnable on the background side; main-thread posts need
     * removeCallbacksMainThread.
     */
    public static void removeCallbacks(Runnable runnable) {
        getConfiguration().runnableEngine.removeCallbacks(runnable);
    }

    public static void removeCallbacksMainThread(Runnable runnable) {
        getConfiguration().runnableEngine.removeCallbacksMainThread(runnable);
    }

    /**
     * The callback answers at once on the calling thread when the bitmap is cached, else later
     * from the engine; the bitmap config is fixed to ARGB_8888 here.
     */
    public static void loadImage(String url, int width, int height, ImageView.ScaleType scaleType, Configuration.INetImageCallback callback) {
        getConfiguration().netImageEngine.load(url, width, height, scaleType, Bitmap.Config.ARGB_8888, callback);
    }

    /**
     * With the default engine this does not wait for the network: null unless an earlier load with
     * the same url, size and scale type has put the bitmap in its cache.
     */
    public static Bitmap loadImageSync(String url, int width, int height, ImageView.ScaleType scaleType) {
        return getConfiguration().netImageEngine.loadSync(url, width, height, scaleType, Bitmap.Config.ARGB_8888);
    }

    /**
     * Background work on one worker thread, UI work on the main looper.
     */
    private static class DefaultRunnableEngine implements Configuration.IRunnableEngine {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Handler workHandler;

        DefaultRunnableEngine() {
            HandlerThread thread = new HandlerThread("VitualDom");
            thread.start();
            // getLooper blocks until the started thread has made its looper, so workHandler is
            // ready when the constructor returns.
            workHandler = new Handler(thread.getLooper());
        }

        @Override
        public void post(Runnable runnable) {
            workHandler.post(runnable);
        }

        @Override
        public void postDelay(Runnable runnable, long delay) {
            workHandler.postDelayed(runnable, delay);
        }

        @Override
        public void postMainThread(Runnable runnable) {
            mainHandler.post(runnable);
        }

        @Override
        public void postMainThreadDelay(Runnable runnable, long delay) {
            mainHandler.postDelayed(runnable, delay);
        }

        @Override
        public void removeCallbacks(Runnable r) {
            workHandler.removeCallbacks(r);
        }

        @Override
        public void removeCallbacksMainThread(Runnable r) {
            mainHandler.removeCallbacks(r);
        }
    }

    /**
     * Loads through Glide into a memory cache keyed by url and size. loadSync is called while
     * drawing, so it only answers from the cache; load fetches and reports whether the answer was
     * immediate (cached) or arrived later.
     */
    private static class DefaultNetImageEngine implements Configuration.INetImageEngine {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final LruCache<String, Bitmap> cache;

        DefaultNetImageEngine(Context context) {
            // Holds the application context when there is one, so the engine, which lives as long
            // as the configuration, does not keep an activity passed in.
            this.context = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // Cache budget in KB, a sixteenth of the heap limit: with a 256 MB limit, 268435456 /
            // 1024 / 16 = 16384 KB.
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 16);
            cache = new LruCache<String, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Same unit as the budget: a 100x100 ARGB_8888 bitmap is 40000 bytes, counted
                    // as 39 KB.
                    return value.getByteCount() / 1024;
                }
            };
        }

        private static String key(String url, int width, int height, ImageView.ScaleType scaleType) {
            // E.g. "a.png#200x100#CENTER_CROP"; size and scale type in the key keep different
            // requests for one url apart.
            return url + "#" + width + "x" + height + "#" + scaleType;
        }

        @Override
        public void load(final String url, final int width, final int height, final ImageView.ScaleType scaleType, Bitmap.Config rgb8888, final Configuration.INetImageCallback imageCallback) {
            // Error code 0 is also what a failed Glide load reports, so callers cannot tell the
            // two cases apart by code.
            if (TextUtils.isEmpty(url) || context == null) {
                if (imageCallback != null) {
                    imageCallback.onErrorResponse(url, 0);
                }
                return;
            }
            final String key = key(url, width, height, scaleType);
            Bitmap cached = cache.get(key);
            // A cache hit answers on the calling thread with the flag true, before this method
            // returns.
            if (cached != null) {
                if (imageCallback != null) {
                    imageCallback.onResponse(url, cached, true);
                }
                return;
            }
            // Glide takes targets on the main thread, so the request is started there even when
            // load is called from the worker.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Without a positive width and height the target asks Glide for the original
                    // size.
                    CustomTarget<Bitmap> target = width > 0 && height > 0 ? new BitmapTarget(url, key, width, height, imageCallback)
                            : new BitmapTarget(url, key, imageCallback);
                    Glide.with(context).asBitmap().load(url).into(target);
                }
            });
        }

        @Override
        public Bitmap loadSync(String url, int width, int height, ImageView.ScaleType scaleType, Bitmap.Config rgb8888) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // Reads the cache only; a miss gives null and starts no download.
            return cache.get(key(url, width, height, scaleType));
        }

        private class BitmapTarget extends CustomTarget<Bitmap> {
            private final String url;
            private final String key;
            private final Configuration.INetImageCallback callback;

            BitmapTarget(String url, String key, int width, int height, Configuration.INetImageCallback callback) {
                super(width, height);
                this.url = url;
                this.key = key;
                this.callback = callback;
            }

            BitmapTarget(String url, String key, Configuration.INetImageCallback callback) {
                super();
                this.url = url;
                this.key = key;
                this.callback = callback;
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Cached under the requested key, so later load and loadSync calls with the same
                // arguments answer from memory.
                cache.put(key, resource);
                if (callback != null) {
                    callback.onResponse(url, resource, false);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onErrorResponse(url, 0);
                }
            }

            /**
             * No view to reset; bitmaps already handed out stay in the LRU cache.
             */
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        }
    }
}
