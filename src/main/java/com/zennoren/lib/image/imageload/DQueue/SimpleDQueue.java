/*
 * Two-tier in-memory bitmap cache behind Volley's ImageCache interface. putBitmap stores new
 * bitmaps in L1. A lookup checks L2 first; on an L1 hit it moves the entry out of L1 into L2, so
 * bitmaps read at least once sit in L2 and L1 holds those not yet read. Both tiers count entries
 * in bytes via getBitmapSize, with budgets the constructor sets as fractions of the heap limit. A
 * separate concurrent map keeps decoded dimensions per URL. Lookups, puts of a non-null bitmap and
 * evictAll report the entry count and byte total to the monitor tracker when it is enabled.
 */
package com.zennoren.lib.image.imageload.DQueue;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.device.yearclass.YearClass;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.image.ImageViewerGlobalAppFacade;
import com.zennoren.lib.image.imageload.monitor.ImageMonitorTracker;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Simple dual queue cache.
 */
public class SimpleDQueue implements ImageLoader.ImageCache {

    public static final boolean sEnableInBitmap =  false;

    private static SimpleDQueue sInstance;
    private Set<SoftReference<Bitmap>> mReusableBitmaps;
    /**
     * First tier: receives every bitmap from putBitmap and gives up an entry as soon as it is
     * read.
     */
    private LruCache<String, Bitmap> mL1Cache;
    /**
     * Second tier: holds bitmaps read at least once; both getBitmap variants search it before L1.
     */
    private LruCache<String, Bitmap> mL2Cache;

    /**
     * Per-URL actual dimensions kept apart from the bitmap tiers; evictAll leaves this map
     * untouched, and nothing in this class removes entries from it.
     */
    private ConcurrentHashMap<String, ImageBitmapSize> mCachedBitmapSizeMap = new ConcurrentHashMap<String, ImageBitmapSize>();

    private SimpleDQueue() {
        int l1CacheSize;
        int l2CacheSize;
        int totalMemorySize;

        // With no application context the process check is skipped and the non-tools sizes are
        // used.
        boolean isToolsProcess;
        if (ImageViewerGlobalAppFacade.getContext() != null) {
            isToolsProcess = TextUtils.equals(Env.getProcessSuffix(), ":tools");
        } else {
            isToolsProcess = false;
        }
        // Budgets are in bytes because sizeOf returns byte counts. Example: a 256 MB heap limit on
        // a 2014-class device in the main process gives L1 = 32 MB and L2 = 64 MB.
        totalMemorySize = (int) Runtime.getRuntime().maxMemory();
        int year = YearClass.get(ImageViewerGlobalAppFacade.getContext());

        // Devices of year class 2012 and later get larger caches; the tools process gets a larger L1 cache
        if (!isToolsProcess) {
            if (year < 2012) {
                l1CacheSize = totalMemorySize / 16;
            }else  {
                l1CacheSize = totalMemorySize / 8;
            }
        }else {
            if (year >= 2012) {
                l1CacheSize = totalMemorySize / 4;
            } else {
                l1CacheSize = totalMemorySize / 8;
            }
        }

        // Both process branches compute the same L2 budget: a quarter of the heap for year class
        // 2012 or later, an eighth otherwise.
        if (isToolsProcess) {
            if (year >= 2012) {
                l2CacheSize = totalMemorySize / 4;
            } else {
                l2CacheSize = totalMemorySize / 8;
            }
        } else {
            if (year >= 2012) {
                l2CacheSize = totalMemorySize / 4;
            } else {
                l2CacheSize = totalMemorySize / 8;
            }
        }

        // Measuring by byte size makes the LruCache max size a byte budget; the empty entryRemoved
        // means evicted bitmaps are simply dropped from the tier.
        mL1Cache = new LruCache<String, Bitmap>(l1CacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return getBitmapSize(value);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldVal, Bitmap newVal) {
            }
        };

        mL2Cache = new LruCache<String, Bitmap>(l2CacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return getBitmapSize(value);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldVal, Bitmap newVal) {
            }
        };

        // Integer division truncates each figure to whole megabytes in the log.
        Logger.i("ImageLoadManager", "ImageCache SimpleDQueue# l1CacheSize = " + l1CacheSize/1024/1024 + "M, " +
                "l2CacheSize = " + l2CacheSize/1024/1024 + "M, " +
                "RuntimeMaxMemory = " + totalMemorySize/1024/1024 + "M, " +
                "year = " + year + ", " +
                "isToolsProcess = " + isToolsProcess);
    }

    /**
     * Gets the singleton.
     *
     * @return The singleton.
     */
    public static synchronized SimpleDQueue getInstance() {
        // Lazy creation under the class lock, so only one instance is ever built.
        if (null == sInstance) {
            sInstance = new SimpleDQueue();
        }
        return sInstance;
    }

    /**
     * Null or empty URLs are ignored; a second call for the same URL replaces the earlier
     * dimensions.
     */
    public void putBitmapSize(String url, int width, int height){
        if (!TextUtils.isEmpty(url)) {
            ImageBitmapSize imageBitmapSize = new ImageBitmapSize();
            imageBitmapSize.mActualHeight = height;
            imageBitmapSize.mActualWidth = width;
            mCachedBitmapSizeMap.put(url, imageBitmapSize);
        }
    }

    /**
     * Returns null both for an empty URL and for a URL with no recorded dimensions.
     */
    public ImageBitmapSize getBitmapSize(String url) {
        if (!TextUtils.isEmpty(url)) {
            return mCachedBitmapSizeMap.get(url);
        }
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.android.volley.toolbox.ImageLoader.ImageCache#getBitmap(java.lang
     * .String)
     */
    @Override
    public Bitmap getBitmap(String url) {
        // An L2 hit only refreshes its recency there; L1 is not consulted.
        Bitmap bitmap = mL2Cache.get(url);
        if (null == bitmap) {
            // remove rather than get, so a promoted bitmap lives in one tier only; putting it into
            // L2 can push L2's least recently used entries out when the budget is exceeded.
            bitmap = mL1Cache.remove(url);
            if (null != bitmap) {
                mL2Cache.put(url, bitmap);
                removeBitmapFromResuable(bitmap);
            }
        }

        // Reported on every lookup, hit or miss.
        reportImgMonitor();
        return bitmap;
    }

    @Override
    public Bitmap getBitmap(String url, boolean isCheckAllSize) {
        // false takes the exact-key path; true matches any stored key that contains url as a
        // substring.
        if (!isCheckAllSize) {
            return getBitmap(url);
        }

        Bitmap bitmap = null;

        // Scans a snapshot copy, so the match does not change L2 recency; the first containing key
        // in snapshot order wins, which can be an entry stored for a different size of the same
        // URL.
        for (Map.Entry<String, Bitmap> tmpEntry : mL2Cache.snapshot().entrySet()) {
            if (tmpEntry.getKey().contains(url)) {
                bitmap = tmpEntry.getValue();
                break;
            }
        }

        if (bitmap == null) {
            String keyL1 = null;
            for (Map.Entry<String, Bitmap> tmpEntry : mL1Cache.snapshot().entrySet()) {
                if (tmpEntry.getKey().contains(url)) {
                    keyL1 = tmpEntry.getKey();
                    bitmap = tmpEntry.getValue();
                    break;
                }
            }

            // A match in L1 is promoted under its full stored key, not under the shorter url that
            // was searched for.
            if (null != keyL1) {
                bitmap = mL1Cache.remove(keyL1);
                removeBitmapFromResuable(bitmap);
            }

            // remove returns null if the entry left L1 after the snapshot was taken; then nothing
            // is promoted and null is returned.
            if (null != bitmap && null != keyL1) {
                mL2Cache.put(keyL1, bitmap);
            }
        }

        reportImgMonitor();
        return bitmap;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.android.volley.toolbox.ImageLoader.ImageCache#putBitmap(java
     * .lang.String, android.graphics.Bitmap)
     */
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Null bitmaps are never cached; debug builds show a toast, and every case logs an error
        // with a fresh stack trace pointing at the caller.
        if (null != bitmap) {
            mL1Cache.put(url, bitmap);
            reportImgMonitor();
        } else {
            if (Env.isRealDebugMode()) {
                Toast.makeText(ImageViewerGlobalAppFacade.getContext(), "DebugOnly 请查看日志！！！\nImageCache.putBitmap null!!", Toast.LENGTH_SHORT).show();
            }
            Logger.e("ImageLoadManager", "zkxzkx-SimpleDQueue putBitmap null!!! " + url, new Throwable());
        }
    }

    /**
     * Byte size with an API-level fallback chain. Example: a 100x100 ARGB_8888 bitmap has 400-byte
     * rows, so the last branch gives 400 * 100 = 40000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Gets the total recorded size in L1 and L2 buffers.
     *
     * @return Total recorded size.
     */
    public int size() {
        // Sum of both LruCache sizes, which are bytes because sizeOf reports bytes.
        return mL1Cache.size() + mL2Cache.size();
    }

    /**
     * Evicts the cache content of the L1 and L2 buffers.
     */
    public void evictAll() {
        mL1Cache.evictAll();
        mL2Cache.evictAll();
        reportImgMonitor();
        Logger.e("ImageLoadManager", "SimpleDQueue ImageCache evictAll!!!");
    }

    /**
     * Entry count comes from the snapshots, while the size string comes from the byte total
     * returned by size().
     */
    private void reportImgMonitor() {
        if (ImageMonitorTracker.isEnable()) {
            ImageMonitorTracker.reportMemoryCache(mL1Cache.snapshot().size() + mL2Cache.snapshot().size(),
                    ImageMonitorTracker.convertSizeToString(size()));
        }
    }

    /**
     * Checks whether the bitmap can be reused as the inBitmap for the given options.
     *
     * @param bitmap   candidate bitmap
     * @param options  BitmapFactory.Options
     * @return bitmap is usable or not
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean canUseForInBitmap(Bitmap bitmap, BitmapFactory.Options options) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getWidth() == options.outWidth && bitmap.getHeight() == options.outHeight
                    && options.inSampleSize == 1;
        }

        int width = options.outWidth / options.inSampleSize;
        int height = options.outHeight / options.inSampleSize;
        int byteCount = width * height * getBytesPerPixel(bitmap.getConfig());

        return byteCount <= bitmap.getAllocationByteCount();
    }

    /**
     * Gets the per-pixel memory footprint of the given Config.
     *
     * @param config Bitmap config
     * @return bytes per pixel
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        // Null and unlisted configs fall through to 1 byte per pixel.
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    /**
     * Removes the bitmap from the reusable set. Reuse is disabled, so nothing is removed.
     *
     * @param bitmap  The bitmap to remove from the collection
     * @return always false
     */
    private boolean removeBitmapFromResuable(Bitmap bitmap) {
        return false;
    }

    /**
     * Takes a reusable bitmap from the set. Reuse is disabled, so none is returned.
     *
     * @param options  BitmapFactory.Options
     * @return always null
     */
    public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
        return null;
    }

    /**
     * Mutable holder for one URL's dimensions, filled by putBitmapSize.
     */
    public static class ImageBitmapSize {
        public int mActualHeight;
        public int mActualWidth;
    }
}
