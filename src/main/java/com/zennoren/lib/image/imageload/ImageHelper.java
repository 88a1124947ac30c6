/*
 * Classifies image URL strings as local paths or network addresses, checks whether a local file or
 * an .mp4 video behind such a string exists, maps a URL to a file path under a shared folder, and
 * decides from an error code whether to retry a request. All methods are static and keep no state.
 */
package com.zennoren.lib.image.imageload;

import android.text.TextUtils;

import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;

public class ImageHelper {
    /**
     * url是否是本地url
     */
    public static boolean isLocalUrlFormat(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Lowercased first so the prefix checks match regardless of case, including the
            // storage parent path, which is lowercased too; a string starting with http is never
            // treated as local.
            url = url.toLowerCase();
            if (!url.startsWith("http")) {
                if (url.startsWith("/data/") || url.startsWith("file") || url.startsWith("/sdcard") || url.startsWith("/storage")
                        || url.startsWith(EnvironmentUtil.getSDParentPath().toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLocalUrlAndFileExist(String localUrl) {
        if (!TextUtils.isEmpty(localUrl)) {
            if (!localUrl.startsWith("http")) {
                String localPath = localUrl;
                if (localUrl.startsWith("file://")) {
                    localPath = localUrl.substring("file://".length());
                }

                File file = new File(localPath);
                if (file.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLocalVideoAndFileExist(String url) {
        return isLocalUrlAndFileExist(url) && isFileUrlVideoFormat(url);
    }

    public static boolean isFileUrlVideoFormat(final String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".mp4");
    }

    /**
     * 获取指定URL对应的本地缓存文件路径
     */
    public static String getImagePathFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "defaultxxxpic";
        }

        StringBuilder sb = new StringBuilder(EnvironmentUtil.getApolloParentPath());
        sb.append(File.separator).append("shared").append(File.separator);
        // Example: "a.png" gives <parent>/shared/a.png and "abc" gives <parent>/shared/abc.jpeg;
        // an empty url becomes defaultxxxpic.jpeg. The suffix check is case-sensitive.
        if (url.endsWith(".jpeg") || url.endsWith(".png")) {
            sb.append(url);
        } else {
            sb.append(url).append(".jpeg");
        }

        return sb.toString();
    }

    /**
     * 是否需要重新请求图片
     */
    public static boolean needRetryImageRequest(int error) {
        // Codes of 400 and above ask for a retry, so 404 returns true and 304 returns false.
        return error >= 400;
    }

}
