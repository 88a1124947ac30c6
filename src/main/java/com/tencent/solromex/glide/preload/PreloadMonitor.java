package com.tencent.solromex.glide.preload;

import android.util.LruCache;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;

/**
 * Debug aid for preloading: remembers the size each url was last preloaded at and, in debug
 * builds, logs when a url is preloaded again at another size (each size is a separate cache entry,
 * so one of the two preloads is wasted).
 */
public final class PreloadMonitor {

    private static final String TAG = "PreloadMonitor";

    private static final LruCache<String, String> sSizes = new LruCache<>(300);

    private PreloadMonitor() {
    }

    public static void monitor(String url, int width, int height) {
        if (url == null) {
            return;
        }
        String size = width + "x" + height;
        String previous;
        synchronized (sSizes) {
            previous = sSizes.put(url, size);
        }
        if (Env.isRealDebugMode() && previous != null && !previous.equals(size)) {
            Logger.w(TAG, "preload size changed " + previous + " -> " + size + " : " + url);
        }
    }
}
