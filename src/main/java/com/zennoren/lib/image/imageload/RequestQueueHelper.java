/*
 * Builds and starts a Volley RequestQueue with a network stack and two disk caches: a bounded one
 * for ordinary images and one with an int-maximum limit for core large images. ImageLoadManager
 * creates its queue here.
 */
package com.zennoren.lib.image.imageload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.zennoren.lib.image.ImageViewerGlobalPath;

import java.io.File;

public class RequestQueueHelper {

    /**
     * 400 MiB, which is 419,430,400 bytes.
     */
    private static final int DEFAULT_DISK_USAGE_BYTES = 400 * 1024 * 1024;

    /**
     * The largest int, about 2 GiB, so the core cache is in practice limited by free storage.
     */
    private static final int CORE_IMG_DISK_USAGE_BYTES = Integer.MAX_VALUE;

    public static RequestQueue newInstance(Context context) {
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            // If the package lookup fails, the user agent stays volley/0.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        HttpStack stack;
        // On API 9 and later HurlStack is used and does not receive the user agent; only the older
        // HttpClientStack gets it.
        if (Build.VERSION.SDK_INT >= 9) {
            stack = new HurlStack();
        } else {
            stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
        }

        BasicNetwork network = new BasicNetwork(stack);
        File cacheDir = new File(ImageViewerGlobalPath.IMAGE_CACHE_DIRECTORY);
        DiskBasedCache diskCache = new DiskBasedCache(cacheDir, DEFAULT_DISK_USAGE_BYTES);

        // 存储核心大图的缓存目录
        File cacheCoreDir = new File(ImageViewerGlobalPath.getImageCacheDirectoryCore(context));
        DiskBasedCache diskCacheCore = new DiskBasedCache(cacheCoreDir, CORE_IMG_DISK_USAGE_BYTES);

        RequestQueue queue = new RequestQueue(diskCache, diskCacheCore, network);
        // Started here so the returned queue already has its dispatchers running.
        queue.start();

        return queue;
    }
}
