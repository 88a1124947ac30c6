package com.tencent.solromex.weex.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space checks before Weex packages are downloaded to external storage or internal storage.
 */
public final class MemorySpaceUtil {

    private MemorySpaceUtil() {
    }

    public static boolean isExternalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when external storage is mounted and has more than size bytes free. An unknown size
     * (zero or less) only needs the storage to be mounted.
     */
    public static boolean enoughSpaceOnSdCard(long size) {
        if (!isExternalMemoryAvailable()) {
            return false;
        }
        return size <= 0 || getAvailableBytes(Environment.getExternalStorageDirectory()) > size;
    }

    /**
     * True when internal storage (the data partition) has more than size bytes free.
     */
    public static boolean isEnoughRomSpace(long size) {
        return getAvailableBytes(Environment.getDataDirectory()) > size;
    }

    private static long getAvailableBytes(File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }
}
