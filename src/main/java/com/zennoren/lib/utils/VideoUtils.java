package com.zennoren.lib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cover pictures of local videos: a frame taken from the video, kept as a PNG file in the video
 * cover folder.
 */
public class VideoUtils {
    private static final String TAG = "VideoUtils";

    private static String toFilePath(String url) {
        return url.startsWith("file://") ? url.substring("file://".length()) : url;
    }

    /**
     * Where the cover of the video is (or will be) kept; the name is made from the video path. The
     * folder is created when missing, so the cover can be written there directly.
     */
    public static String getVideoCoverFullPath(String videoUrl) {
        String path = TextUtils.isEmpty(videoUrl) ? "" : toFilePath(videoUrl);
        File folder = new File(EnvironmentUtil.getUserDirectoryExternal() + "/video/cover/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator + MD5Utils.md5(path) + ".png";
    }

    /**
     * The frame at the start of the local video; null when it cannot be read.
     */
    public static Bitmap getVideoThumbBitmap(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(toFilePath(videoUrl));
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            Logger.e(TAG, "getVideoThumbBitmap error, url = " + videoUrl, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Path of the cover file of the local video, made now when missing; "" when no cover could be
     * made. Reads and writes files, so it runs off the UI thread.
     */
    public static String getVideoCoverFileSync(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return "";
        }
        String coverPath = getVideoCoverFullPath(videoUrl);
        File coverFile = new File(coverPath);
        if (coverFile.exists() && coverFile.length() > 0) {
            return coverPath;
        }
        Bitmap bitmap = getVideoThumbBitmap(videoUrl);
        if (bitmap == null) {
            return "";
        }
        FileOutputStream fos = null;
        try {
            FileUtils.ensureFile(coverFile);
            fos = new FileOutputStream(coverFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return coverPath;
        } catch (Exception e) {
            Logger.e(TAG, "save video cover error", e);
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            bitmap.recycle();
        }
    }
}
