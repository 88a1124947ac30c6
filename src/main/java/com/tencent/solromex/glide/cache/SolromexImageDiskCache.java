package com.tencent.solromex.glide.cache;

import android.content.Context;

import com.tencent.solromex.env.Env;

import java.io.File;

/**
 * Folders of the image disk caches: Glide's decoded/source cache and the OkHttp response cache,
 * both under the app's cache directory, and the folder Glide used by default before.
 */
public final class SolromexImageDiskCache {

    private static final String ROOT = "solromex_image";
    private static final String GLIDE_DIR = "glide";
    private static final String HTTP_DIR = "http";
    /**
     * Glide's own default folder name (InternalCacheDiskCacheFactory).
     */
    private static final String OLD_GLIDE_DIR = "image_manager_disk_cache";

    private SolromexImageDiskCache() {
    }

    public static String getGlideImageCache() {
        return getDir(GLIDE_DIR);
    }

    public static String getHttpImageCache() {
        return getDir(HTTP_DIR);
    }

    public static String getOldGlideCacheDir() {
        return new File(getCacheDir(), OLD_GLIDE_DIR).getAbsolutePath();
    }

    private static String getDir(String name) {
        File dir = new File(new File(getCacheDir(), ROOT), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File getCacheDir() {
        Context context = Env.getApplication();
        return context.getCacheDir();
    }
}
