/*
 * Resolves and caches the base storage directories the app writes to, then builds named subfolder
 * paths on top of them. getSDParentPath picks shared external storage when it is mounted, else the
 * context's files directory, else the system data directory. getUserDirectoryExternal prefers the
 * context's app-specific external files directory and falls back to the SOLROMEX folder under that
 * parent. setContext should run first: without a context the parent falls back to the data
 * directory, and getUserDirectoryExternal reads the context directly.
 */
package com.zennoren.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

import java.io.File;

public class EnvironmentUtil {
    /**
     * Cached result of getSDParentPath; an empty string means not resolved yet, and
     * resetSDPathWhenStateChanged sets it back to empty.
     */
    private static String cacheSDParentPath = "";
    /**
     * Cached result of getUserDirectoryExternal, filled on the first call; nothing in this class
     * clears it, so a reset of the SD path leaves it unchanged.
     */
    private static String externalFileStrCache = "";
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Clears only the parent-path cache, so the next getSDParentPath call reads the storage state
     * again.
     */
    public static void resetSDPathWhenStateChanged() {
        cacheSDParentPath = "";
        Logger.i("EnvironmentUtil", "resetSDPathWhenStateChanged");
    }

    public static String getSDParentPath() {
        if (!TextUtils.isEmpty(cacheSDParentPath)) {
            return cacheSDParentPath;
        }
        String storageState = null;
        // If reading the state throws, storageState stays null and the mounted branch is skipped.
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any state other than "mounted", including a read-only mount, uses the app's files
        // directory (the system data directory while no context is set).
        if ("mounted".equals(storageState)) {
            cacheSDParentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else if (mContext != null) {
            cacheSDParentPath = mContext.getFilesDir().getAbsolutePath();
        } else {
            cacheSDParentPath = Environment.getDataDirectory().getAbsolutePath();
        }
        return cacheSDParentPath;
    }

    public static String getApolloParentPath() {
        return getSDParentPath() + File.separator + "SOLROMEX";
    }

    public static String getUserDirectoryExternal() {
        if (TextUtils.isEmpty(externalFileStrCache)) {
            File externalFilesDir = mContext.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable; the fallback is
            // the SOLROMEX folder under getSDParentPath.
            if (externalFilesDir == null) {
                externalFileStrCache = getApolloParentPath();
            } else {
                externalFileStrCache = externalFilesDir.getAbsolutePath();
            }
        }
        return externalFileStrCache;
    }

    /**
     * Each folder getter below appends a fixed relative path to getUserDirectoryExternal without
     * creating the folder; some end with a slash and some do not, so callers joining a file name
     * must allow for both.
     */
    public static String getImageCopyDistFolderPath() {
        return getUserDirectoryExternal() + "/image/chosenImageBackup/";
    }

    public static String getTakePhotoFolderPath() {
        return getUserDirectoryExternal() + "/image/takePhoto/";
    }

    public static String getMusicDownloadFolderPath() {
        return getUserDirectoryExternal() + "/media/download";
    }

    public static String getKtvFileDownloadFolderPath() {
        return getUserDirectoryExternal() + "/ktv/download";
    }

    public static String getFileDownloadDefaultPath() {
        return getUserDirectoryExternal() + "/download";
    }

    public static String getEditImageProductFolderPath() {
        return getUserDirectoryExternal() + "/image/edit/product/";
    }

    public static String getPersonalPath() {
        return getUserDirectoryExternal() + "/personal/";
    }

    public static String getGameFileFolderPath() {
        return getUserDirectoryExternal() + "/gameFile/";
    }

    public static String getGameResourceDownloadFolderPath() {
        return getUserDirectoryExternal() + "/gameRes";
    }

    public static String getSharedFromExternal() {
        return getUserDirectoryExternal() + "/sharedFromExternal/";
    }
}
