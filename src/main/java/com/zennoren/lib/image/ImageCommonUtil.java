package com.zennoren.lib.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.image.upload.ImageUploaderConstant;

/**
 * Download urls of uploaded images and EXIF helpers. An image is stored by the file id the upload
 * server returned; its url is the download server, the app id of its kind (avatar, feeds, chat,
 * personal background), the file id and the wanted edge length (0 for the original). Values that
 * already are urls or local paths are returned unchanged.
 */
public class ImageCommonUtil {
    private static final String TAG = "ImageCommonUtil";

    private static int sAvatarDefaultSize = ImageUploaderConstant.Download.SIZE_256;
    private static int sFeedsDefaultSize = ImageUploaderConstant.Download.SIZE_512;
    private static int sChatDefaultSize = ImageUploaderConstant.Download.SIZE_256;
    private static int sPersonalBgDefaultSize = ImageUploaderConstant.Download.SIZE_1080;

    /**
     * Picks the default sizes for the screen density: low density screens load the smaller
     * variants.
     */
    public static void initDefaultSize(float density) {
        if (density <= 2f) {
            sAvatarDefaultSize = ImageUploaderConstant.Download.SIZE_128;
            sFeedsDefaultSize = ImageUploaderConstant.Download.SIZE_256;
            sChatDefaultSize = ImageUploaderConstant.Download.SIZE_128;
            sPersonalBgDefaultSize = ImageUploaderConstant.Download.SIZE_750;
        } else {
            sAvatarDefaultSize = ImageUploaderConstant.Download.SIZE_256;
            sFeedsDefaultSize = ImageUploaderConstant.Download.SIZE_512;
            sChatDefaultSize = ImageUploaderConstant.Download.SIZE_256;
            sPersonalBgDefaultSize = ImageUploaderConstant.Download.SIZE_1080;
        }
    }

    /**
     * True for http(s), file and content urls and absolute local paths.
     */
    private static boolean isCompleteUrl(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("content://") || url.startsWith("/");
    }

    private static String buildUrl(String appId, String fileId, int size) {
        if (TextUtils.isEmpty(fileId)) {
            return "";
        }
        if (isCompleteUrl(fileId)) {
            return fileId;
        }
        return ImageUploaderConstant.Download.SERVER_URL_FINAL + "/" + appId + "/" + fileId + "/" + Math.max(size, 0);
    }

    public static String getImageUrlForAvatar(String fileId) {
        return getImageUrlForAvatar(fileId, sAvatarDefaultSize);
    }

    public static String getImageUrlForAvatar(String fileId, int size) {
        return buildUrl(ImageUploaderConstant.Download.APPID_AVATAR, fileId, size);
    }

    public static String getImageUrlForFeedsDefaultSize(String fileId) {
        return getImageUrlForFeeds(fileId, sFeedsDefaultSize);
    }

    public static String getImageUrlForFeeds(String fileId, int size) {
        return buildUrl(ImageUploaderConstant.Download.APPID_FEEDS, fileId, size);
    }

    public static String getImageUrlForPersonalBg(String fileId) {
        return buildUrl(ImageUploaderConstant.Download.APPID_PERSONAL_BG, fileId, sPersonalBgDefaultSize);
    }

    public static String getImageUrlForChatDefaultSize(String fileId, long chatId) {
        return getImageUrlForChat(fileId, sChatDefaultSize, chatId);
    }

    /**
     * Chat images are fetched with the id of the chat they were sent in ("chid"), which the
     * download server checks.
     */
    public static String getImageUrlForChat(String fileId, int size, long chatId) {
        String url = buildUrl(ImageUploaderConstant.Download.APPID_CHAT, fileId, size);
        if (TextUtils.isEmpty(url) || isCompleteUrl(fileId)) {
            return url;
        }
        return url + "?chid=" + chatId;
    }

    /**
     * The EXIF orientation (ExifInterface.ORIENTATION_*) of the image file; ORIENTATION_NORMAL
     * when it has none or cannot be read.
     */
    public static int getImageOrientation(String path) {
        if (TextUtils.isEmpty(path)) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return orientation == ExifInterface.ORIENTATION_UNDEFINED ? ExifInterface.ORIENTATION_NORMAL : orientation;
        } catch (Exception e) {
            Logger.e(TAG, "getImageOrientation error, path = " + path, e);
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Turns (and mirrors) the bitmap so it shows upright for the given EXIF orientation. The
     * source bitmap is recycled when a new one was made; it is returned as is for the normal
     * orientation or when the transform fails.
     */
    public static Bitmap rotateByExifOrientation(Bitmap bitmap, int orientation) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "rotateByExifOrientation oom", e);
            return bitmap;
        }
    }
}
