package com.zennoren.lib.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the image code: where pictures the user saves go (the public pictures folder) and
 * where downloaded images are cached.
 */
public class ImageViewerGlobalPath {

    public static String CUSTOM_SAVED_DIRECTORY =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * Disk cache of downloaded images; under the app's cache folder once init ran (the temporary
     * folder before).
     */
    public static String IMAGE_CACHE_DIRECTORY =
            System.getProperty("java.io.tmpdir") + File.separator + "image";

    static void init(Context context) {
        IMAGE_CACHE_DIRECTORY = context.getCacheDir().getAbsolutePath() + File.separator + "image";
    }

    /**
     * Cache of the large ("core") images, kept apart from the general cache so it is not evicted
     * with it.
     */
    public static String getImageCacheDirectoryCore(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "image_core";
    }
}
