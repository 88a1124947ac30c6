/*
 * Resolves resource files, preferring copies under ResourceUpdateManager.getResDir() and passing
 * paths it finds missing or empty to ResourceUpdateManager.notifyResourceFileError. getFileBytes
 * reads raw asset bytes and falls back to the APK's assets, the path helpers return a full path or
 * an empty string, and getResBitmap decodes a drawable PNG scaled to screen width. The emoji
 * helpers report a missing path but still return it. All members are static and share the flags
 * reset at the start of each read.
 */
package com.tencent.solromex.social.module.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.util.ImageUtils;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资源访问代理类
 */
public class ResourceProxy {

    private static boolean sReadApkOnly = false;
    private static boolean sReadResApkOnly = false;
    private static boolean sReadDrawableApkOnly = false;

    private static boolean sApkFallbackDisabled = false;

    /**
     * Returns the bytes of assets/path from the resource directory, else from the APK assets under
     * getOnlineResPrefix(); if the APK asset cannot be opened either, the IOException is logged
     * and whatever resultBytes already held is returned, null when no SD file was read.
     */
    public static byte[] getFileBytes(String path) {
        sReadApkOnly = false;
        sReadResApkOnly = false;
        sReadDrawableApkOnly = false;
        byte[] resultBytes = null;
        if (!sReadApkOnly) {
            //从SD卡读取最新的资源
            String fullPath = ResourceUpdateManager.getResDir() + "/assets/" + path;
            if (FileUtils.isFileExist(fullPath)) {
                InputStream is = null;
                try {
                    is = new FileInputStream(new File(fullPath));
                    resultBytes = new byte[is.available()];
                    is.read(resultBytes);
                } catch (Exception e) {
                    Logger.e("ResourceProxy", e.toString(), e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            Logger.e("ResourceProxy", e.toString(), e);
                        }
                    }
                }
            }

            // A zero-length file is treated like a missing one and falls through to the APK copy.
            if (resultBytes != null && resultBytes.length > 0) {
                Logger.i("ResourceProxy", "getFileByte read resource SUCCESS - " + path);
                return resultBytes;
            } else {
                //从SD卡读取资源失败(包括文件不存在)，改为读取apk包里面的资源
                Logger.e("ResourceProxy", "getFileByte read from sd resource error, read inner assets - " + path);
                // This reports the relative path, whereas the path helpers below report full
                // paths.
                ResourceUpdateManager.notifyResourceFileError(path);
            }
        } else {
            Logger.i("ResourceProxy", "DEBUG sReadApkOnly, read inner assets - " + path);
        }
        InputStream is = null;
        try {
            is = BaseAppLike.getGlobalContext().getAssets().open(ResourceUpdateManager.getOnlineResPrefix() + path);
            resultBytes = new byte[is.available()];
            is.read(resultBytes);
        } catch (IOException e) {
            Logger.e("ResourceProxy", e.toString(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.e("ResourceProxy", e.toString(), e);
                }
            }
        }
        return resultBytes;
    }

    private static boolean isEmptyPath(String imgPath) {
        // A path whose only dot is its first character, such as ".png", counts as empty.
        return TextUtils.isEmpty(imgPath) || imgPath.lastIndexOf(".") == 0;
    }

    /**
     * Returns the full path under res/, or "" when the path is empty or the file is missing, so
     * callers must check for "".
     */
    public static String getResImgLocalPath(String imgPath) {
        String fullPath = "";
        if (!isEmptyPath(imgPath)) {
            fullPath = ResourceUpdateManager.getResDir() + "/res/" + imgPath;
            if (!FileUtils.isFileExist(fullPath)) {
                Logger.e("ResourceProxy", "getResImgLocalPath fileNotExist " + imgPath);
                ResourceUpdateManager.notifyResourceFileError(fullPath);
                fullPath = "";
            }
        }
        return fullPath;
    }

    public static String getResDrawablePath(String drawablePath) {
        String fullPath = "";
        if (!isEmptyPath(drawablePath)) {
            fullPath = ResourceUpdateManager.getResDir() + "/res/drawable/" + drawablePath;
            if (!FileUtils.isFileExist(fullPath)) {
                Logger.e("ResourceProxy", "getResImgLocalPath fileNotExist " + drawablePath);
                ResourceUpdateManager.notifyResourceFileError(fullPath);
                fullPath = "";
            }
        }
        return fullPath;
    }

    public static Bitmap getResBitmap(String resPath) {
        Bitmap resultBitmap = null;
        if (!isEmptyPath(resPath)) {
            sReadApkOnly = false;
            sReadResApkOnly = false;
            sReadDrawableApkOnly = false;
            if (!sReadResApkOnly) {
                //从SD卡读取最新的资源
                String fullPath = ResourceUpdateManager.getResDir() + "/res/drawable/" + resPath + ".png";
                if (FileUtils.isFileExist(fullPath)) {
                    InputStream is = null;
                    try {
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        // The first decode only fills outWidth and outHeight without allocating
                        // pixels.
                        op.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(fullPath, op);
                        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
                        op.inPreferredConfig = Bitmap.Config.RGB_565;
                        // Images are scaled against a 750-px-wide layout. Example: on a 1080-px
                        // screen scale is 1.44, so a 100-px-wide image gets scaleWidth 144 and is
                        // scaled by 144 / 100.
                        float scale = ScreenManager.getInstance().getScreenWidthPx() / 750.0f;
                        int scaleWidth = (int) (op.outWidth * scale);
                        int scaleHeight = (int) (op.outHeight * scale);
                        op.inJustDecodeBounds = false;
                        op.inPurgeable = true;
                        op.inInputShareable = true;
                        resultBitmap = BitmapFactory.decodeFile(fullPath, op);
                        if (resultBitmap != null) {
                            // The factor is computed from the decoded width, so the result is
                            // width-scaled to scaleWidth, with the height following by the same
                            // factor.
                            resultBitmap = ImageUtils.scaleBitmap(resultBitmap, (float) scaleWidth / resultBitmap.getWidth());
                        }
                    } catch (Exception e) {
                        Logger.e("ResourceProxy", e.toString(), e);
                    } catch (OutOfMemoryError e) {
                        Logger.e("ResourceProxy", e.toString(), e);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else {
                    // Only a missing file is reported; a file that exists but fails to decode is
                    // just logged.
                    ResourceUpdateManager.notifyResourceFileError(fullPath);
                }
                if (resultBitmap != null) {
                    return resultBitmap;
                } else {
                    //从SD卡读取资源失败(包括文件不存在)
                    Logger.e("ResourceProxy", "getResImgDrawable read error, read inner res - " + resPath);
                }
            }
            //查找APK内的资源id
            int resId = -1;
            Context context = BaseAppLike.getGlobalContext();
            resId = context.getResources().getIdentifier(resPath, "drawable", context.getPackageName());
            if (resId > 0) {
            }
        }
        return resultBitmap;
    }

    public static String getEmojiPreviewPath(int id) {
        // The path is returned even when the file is missing, after reporting it.
        String fullPath = ResourceUpdateManager.getResDir() + "/res/drawable/emoji/preview/" + id + ".png";
        if (!FileUtils.isFileExist(fullPath)) {
            ResourceUpdateManager.notifyResourceFileError(fullPath);
        }
        return fullPath;
    }

    public static String getEmojiAnimationPath(int id) {
        // A directory path ending in a slash, built from the emoji id, e.g. id 3 gives emoji_3/;
        // it is returned even when missing.
        String fullPath = ResourceUpdateManager.getResDir() + "/res/animation/emoji/emoji_" + id + "/";
        if (!FileUtils.isFileExist(fullPath)) {
            ResourceUpdateManager.notifyResourceFileError(fullPath);
        }
        return fullPath;
    }

}
