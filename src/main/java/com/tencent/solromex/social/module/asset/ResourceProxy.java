package com.tencent.solromex.social.module.asset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本类用于获取资源，优先读取SD卡上的升级资源，不存在时回退到apk内置资源
 */

public class ResourceProxy {

    private static final String TAG = "wjyResourceProxy";
    private static boolean debugFlag = false;
    private static boolean readApkAssetsOnly = false; // 是否强制只读apk资源文件，不读SD卡资源
    private static boolean bitmapLoadDisabled = false; // 是否强制禁掉读取sd卡图片
    private static boolean debugFallback = false;

    /**
     * Outside real debug mode, or when the server name is "2", all overrides are reset. In debug
     * with load source 1 only the apk assets are read. With any other source those two flags are
     * cleared again, and nothing here sets bitmapLoadDisabled to true.
     */
    private static void refreshFlags() {
        boolean isDebug = Env.isRealDebugMode() && !"2".equals(SocialUtil.getCurServerName());
        if (!isDebug) {
            readApkAssetsOnly = false;
            bitmapLoadDisabled = false;
            debugFallback = false;
        } else {
            // 1 表示只读取内置资源
            if (ResourceUpdateManager.getResLoadSource() == 1) {
                readApkAssetsOnly = true; // 是否强制只读apk资源文件，不读SD卡资源
                debugFallback = true;
            } else {
                readApkAssetsOnly = false;
                debugFallback = false;
            }
        }

    }

    /********************************
     * 通用API
     ********************************/
    public static byte[] readAssetBytes(String path) {
        // Recomputed on every call so a change of debug mode or load source takes effect on the
        // next read.
        refreshFlags();
        byte[] buffer = null;
        // When either condition holds, the SD lookup is skipped and control goes straight to the
        // apk asset read below.
        if (readApkAssetsOnly || ResourceUpdateManager.isNeedUseAssetsRes()) {
            Logger.i(TAG, "DEBUG sReadApkOnly, read inner assets - " + path);
        } else {
            // Updated copies live at <curResDir>/assets/<path>; for example "conf/a.json" becomes
            // "<curResDir>/assets/conf/a.json".
            String localPath = ResourceUpdateManager.getCurResDir() + "/assets/" + path;
            if (FileUtils.isFileExist(localPath)) {
                InputStream in = null;
                try {
                    in = new FileInputStream(new File(localPath));
                    // The buffer is sized from available() and filled with a single read call.
                    int length = in.available();
                    buffer = new byte[length];
                    in.read(buffer);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e1) {
                        Logger.e(TAG, e1.toString(), e1);
                    }
                }
            }
            // A zero-length or failed SD read counts as missing, so an empty updated file also
            // falls back to the apk copy.
            if (buffer != null && buffer.length > 0) {
                Logger.i(TAG, "getFileByte read resource SUCCESS - " + path);
                return buffer;
            } else {
                Logger.e(TAG, "getFileByte read from sd resource error, read inner assets - " + path);
            }
        }
        InputStream in = null;
        try {
            in = Env.getApplication().getAssets().open(ResourceUpdateManager.getInnerResRootPath() + path);
            int size = in.available();
            buffer = new byte[size];
            in.read(buffer);
        } catch (IOException e) {
            Logger.e(TAG, "getFileByte read from inner assets error - " + path + " sReadApkAssetsOnly = " + readApkAssetsOnly, e);
            // The failure is reported unless the apk-only debug flag is set, so a failure while
            // isNeedUseAssetsRes alone forced the apk read is still reported.
            if (!readApkAssetsOnly) {
                ResourceUpdateManager.notifyResourceFileError(path);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e1) {
                Logger.e(TAG, e1.toString(), e1);
            }
        }
        // Callers must check the result: it stays null when nothing could be opened, or is the
        // empty array from the SD attempt if the apk read then fails.
        return buffer;
    }

    /**
     * Rejects null or empty names and names whose last dot is at index 0: ".png" is rejected,
     * while "a.png", "..png" and "noext" all pass.
     */
    private static boolean isInvalidFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        return path.lastIndexOf(".") == 0;
    }

    /********************************
     * res/ 资源读取相关方法
     ********************************/
    public static String getResImagePath(String fileName) {
        if (isInvalidFileName(fileName)) {
            return "";
        }
        String path = ResourceUpdateManager.getCurResDir() + "/res/" + fileName;
        if (FileUtils.isFileExist(path)) {
            return path;
        } else {
            Logger.e(TAG, "getResImgLocalPath fileNotExist " + fileName);
            return "file:///android_asset/" + ResourceUpdateManager.getInnerResRootPath()+"inner_res/res" + File.separator + fileName;
        }
    }

    /**
     * Same lookup, but a miss is reported and yields "" instead of an asset URL.
     */
    public static String getResImagePathOrEmpty(String fileName) {
        if (isInvalidFileName(fileName)) {
            return "";
        }
        String path = ResourceUpdateManager.getCurResDir() + "/res/" + fileName;
        if (FileUtils.isFileExist(path)) {
            return path;
        } else {
            Logger.e(TAG, "getResImgLocalPath fileNotExist " + fileName);
            ResourceUpdateManager.notifyResourceFileError(path);
            return "";
        }
    }

    /**
     * 获取res/drawable目录下图片的路径，不存在时回退到内置资源
     *
     * @param path drawable目录下图片名(比如:wechat@3x.png)
     */
    public static String getDrawableImagePath(String path) {
        if (isInvalidFileName(path)) {
            return "";
        }
        String localPath = ResourceUpdateManager.getCurResDir() + "/res/drawable/" + path;

        if (FileUtils.isFileExist(localPath)) {
            return localPath;
        } else {
            Logger.e(TAG, "getResImgLocalPath fileNotExist " + path);
            ResourceUpdateManager.notifyResourceFileError(localPath);
            return "file:///android_asset/" + ResourceUpdateManager.getInnerResRootPath()+"inner_res/res/drawable" + File.separator + path;
        }
    }

    /**
     * dir and path are concatenated as is, and there is no apk fallback, so null comes back when
     * loading is disabled, the name is invalid, the file is missing or decoding fails.
     */
    public static Bitmap decodeResBitmap(String dir, String path) {
        if (isInvalidFileName(path)) {
            return null;
        }
        refreshFlags();
        Bitmap bm = null;
        if (!bitmapLoadDisabled) {
            String localPath = dir + path;
            if (FileUtils.isFileExist(localPath)) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass fills only outWidth and outHeight, allocating no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localPath, options);
                    options.inPreferredConfig = Bitmap.Config.RGB_565; //设置解码为16位

                    // Width is scaled by screen width / 750; on a 1080px-wide screen scale is
                    // 1.44, so a 100px-wide image targets 144px.
                    float scale = ScreenManager.getScreenWidthPx() / 750f;

                    int scaleWidth = (int) (options.outWidth * scale);
                    int scaleHeight = options.outHeight;

                    options.inJustDecodeBounds = false; //这里一定要设置为false，因为上边我们把这个设为了true
                    options.inPurgeable = true;  //同时设置才会有效
                    options.inInputShareable = true;  //当系统内存不够时候图片自动被回收
                    bm = BitmapFactory.decodeFile(localPath, options);
                    if (null != bm) {
                        // The factor passed is target width over decoded width, 144 / 100 = 1.44
                        // in the example above.
                        bm = ImageUtils.scaleBitmap(bm, (float) scaleWidth / bm.getWidth());
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                } catch (OutOfMemoryError e) {
                    Logger.e(TAG, e.toString(), e);
                }
            } else {
                ResourceUpdateManager.notifyResourceFileError(localPath);
            }
            if (bm != null) {
                return bm;
            } else {
                Logger.e(TAG, "getResImgDrawable read error, read inner res - " + path);
            }
        }
        return bm;
    }


    /**
     * Builds <curResDir>/res/drawable/emoji/preview/<resId>.png, e.g. resId 12 gives
     * ".../preview/12.png"; on a miss it reports the path and returns the matching android_asset
     * URL.
     */
    public static String getEmojiPreviewPath(int resId) {
        String path = ResourceUpdateManager.getCurResDir() + "/res/drawable/emoji/preview/" + resId + ".png";
        if (!FileUtils.isFileExist(path)) {
            ResourceUpdateManager.notifyResourceFileError(path);
            path = "file:///android_asset/" + ResourceUpdateManager.getInnerResRootPath() + "inner_res/res/drawable/emoji/preview/" + resId + ".png";
        }
        return path;
    }

    /**
     * Checks a per-emoji directory rather than a file; the returned path ends in "/" in both
     * branches.
     */
    public static String getEmojiAnimationPath(int resId) {
        String path = ResourceUpdateManager.getCurResDir() + "/res/animation/emoji/emoji_" + resId + "/";
        if (!FileUtils.isFileExist(path)) {
            ResourceUpdateManager.notifyResourceFileError(path);
            path = "file:///android_asset/" + ResourceUpdateManager.getInnerResRootPath() + "inner_res/res/animation/emoji/emoji_" + resId + "/";
        }
        return path;
    }

}
