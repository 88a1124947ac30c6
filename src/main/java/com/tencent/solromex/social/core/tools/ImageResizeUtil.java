package com.tencent.solromex.social.core.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.NetworkStateUtils;

import solromex.UploadImage;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageResizeUtil {

    private static final String TAG = "ImageResizeUtil";

    /**
     * retCode set when the file to send, original or compressed, is still larger than the byte
     * limit; the caller gets the original path with zero dimensions.
     */
    public static final int ERR_FILE_TOO_BIG = -100;

    public static final String RESIZE_PIC_PATH = EnvironmentUtil.getApolloParentPath() + "/Resize/Image";

    /**
     * Paths containing this marker are compressed only above 600 KB instead of above 100 KB.
     */
    public static final String COMPRESS_IMG_FILTER_SHARE = "filter_share1121_";

    public static ResizeResult compressImageForChatIfNecessary(String imagePath) {
        File file = new File(imagePath);
        long originalFileLength = file.length();

        // Compression runs for files over 100 KB, except that files whose path holds the marker
        // need more than 600 KB; for example a 300 KB file is compressed without the marker and
        // sent as is with it. A missing file has length 0 and takes the else branch.
        ResizeResult rs;

        //小于100KB的不管，发原图
        if (originalFileLength > 100 * 1024 && (originalFileLength > 600 * 1024 || !imagePath.contains
                (COMPRESS_IMG_FILTER_SHARE))) {
            // Byte limit, 2,000,000 by default, replaced by the server configuration when present.
            int limit = 2000000; //文件大小上限
            UploadImage.ImageSizeConf conf = ConfigUtil.getImageSizeConf();
            if (conf != null)
                limit = conf.getFileSizeLimit();

            rs = compressImageAndSave(imagePath);
            //只是压一遍，收益小于10%的话，直接发送原图
            long afterSize = new File(rs.path).length();
            // Ratio of compressed to original size; 1,000,000 bytes shrinking to 950,000 gives
            // 0.95, which counts as too little gain.
            float shou = (float) afterSize / originalFileLength;
            Logger.i(TAG, "压缩收益  = " + shou + " resultCode = " + rs.retCode + " afterSize = " + afterSize + " width=" +
                    " " + rs.imageWidth + " height= " + rs.imageHeight);

            // On a failed compression, or a gain under 10% while the original fits the limit, the
            // original path and its displayed dimensions are used instead, and afterSize is reset
            // so the limit check below applies to the original.
            if (rs.retCode != 0 || ((shou > 0.90) && originalFileLength <= limit)) {
                rs = calculateImageSize(imagePath);
                afterSize = originalFileLength;
            }
            //仍超过文件大小上限的，不予发送
            if (afterSize > limit) {
                // For example, a 3,000,000-byte original compressed to 2,500,000 (ratio 0.83)
                // keeps the compressed file, which still exceeds the 2,000,000 default and is
                // rejected here.
                ResizeResult err = new ResizeResult();
                err.retCode = ERR_FILE_TOO_BIG;
                err.path = imagePath;
                err.imageHeight = 0;
                err.imageWidth = 0;
                rs = err;
                Logger.e(TAG, "文件过大，不予发送  = " + afterSize + " path:" + imagePath);
            }
        } else {
            // Small files are not recompressed; only their displayed dimensions are read, and a
            // rotated copy is written if EXIF asks for one.
            rs = calculateImageSize(imagePath);
            int rotate = ImageCommonUtil.getImageOrientation(imagePath);
            //方向不是正常方向时，按EXIF方向旋转后另存一份
            if (rotate != ExifInterface.ORIENTATION_NORMAL) {
                try {
                    // Full-resolution decode without sampling; running out of memory here is
                    // caught below and reported as -2.
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                    if (bmp == null) {
                        throw new IllegalStateException("decode failed: " + imagePath);
                    }
                    Bitmap nBmp = ImageCommonUtil.rotateByExifOrientation(bmp, rotate);
                    // The rotated copy is saved as WEBP at quality 100. If saving fails, rs.path
                    // keeps the original file.
                    String newFile = savePhotoToSDCard(RESIZE_PIC_PATH, createFileName(".webp"), nBmp, 100);
                    if (!TextUtils.isEmpty(newFile)) {
                        rs.path = newFile;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    // The path and dimensions from calculateImageSize are kept, so the caller
                    // receives the unrotated original together with retCode -1.
                    rs.retCode = -1;
                } catch (OutOfMemoryError e) {
                    Logger.e(TAG, e.toString(), e);
                    rs.retCode = -2;
                }
            }
            Logger.i(TAG, "文件小于100K不做压缩 originalFileLength = " + originalFileLength);
        }
        return rs;
    }

    /**
     * Resizes an image within the short-side, long-side and total-pixel limits and saves it as
     * WEBP. It does this in two stages: decoding with a power-of-two sample size, then exact
     * scaling. When the path is empty or the file does not exist, it returns retCode 0 with the
     * unchanged path and zero dimensions.
     */
    public static ResizeResult compressImageAndSave(String imagePath) {
        int longSideLimit = 50000;
        int shortSideLimit = 1280;
        int totalPixelLimit = 10000000;
        int highLevelPixelNum = 3000000; //分辨率 高低阈值

        // Size limits depend only on the server config, while the compression quality levels
        // depend on the current network type.
        UploadImage.ImageSizeConf conf = ConfigUtil.getImageSizeConf();
        UploadImage.ImageCompressConf compressConf = ConfigUtil.getImageCompressConf(NetworkStateUtils
                .getNetType(BaseAppLike.getGlobalContext()));

        int compressHighLevel = 70; //高质量图片
        int compressLowLevel = 60; //低质量图片

        if (conf != null) {
            longSideLimit = conf.getLongSideLimit();
            shortSideLimit = conf.getShortSideLimit();
            totalPixelLimit = conf.getTotalPixelLimit();
            highLevelPixelNum = conf.getHighLevelPixelNum();
        }

        if (compressConf != null) {
            compressHighLevel = compressConf.getHighLevel();
            compressLowLevel = compressConf.getLowLevel();
        }

        // retCode starts at 0, so any early exit for an empty path or a missing file looks like
        // success to the caller.
        ResizeResult returnValue = new ResizeResult();
        returnValue.path = imagePath;
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("file://")) {
                imagePath = imagePath.substring("file://".length());
            }

            if (new File(imagePath).exists()) {
                try {
                    String path = imagePath;
                    Options opts = new Options();
                    // Reads only the header into outWidth and outHeight; no pixels are allocated.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    //先处理一次角度，然后再根据旋转角度处理长宽参数
                    int rotateInfo = ImageCommonUtil.getImageOrientation(path);
                    int outWidth = 0;
                    int outHeight = 0;
                    // For EXIF 90 or 270 rotations the stored width and height are swapped, so all
                    // limits apply to the image as it will be shown.
                    if (rotateInfo == ExifInterface.ORIENTATION_ROTATE_90 || rotateInfo == ExifInterface
                            .ORIENTATION_ROTATE_270) {
                        outWidth = opts.outHeight;
                        outHeight = opts.outWidth;
                    } else {
                        outWidth = opts.outWidth;
                        outHeight = opts.outHeight;
                    }
                    Options resultOpts = new Options();
                    resultOpts.outWidth = outWidth;
                    resultOpts.outHeight = outHeight;
                    // Traced with the defaults, 4000x3000 gives inSampleSize 2, so the decoded
                    // bitmap is 2000x1500 before exact scaling.
                    int sampleSize = calculateInSampleSizeByMaxSide(resultOpts, shortSideLimit,
                            longSideLimit, totalPixelLimit);
                    int maxWidth = 0;
                    int maxHeight = 0;
                    // Target sizes use the displayed dimensions: the short side is capped, then the
                    // long side, keeping aspect ratio. For example, 4000x3000 with shortSideLimit
                    // 1280 gives 1706x1280.
                    if (outWidth >= outHeight) {
                        maxHeight = Math.min(shortSideLimit, outHeight);
                        maxWidth = (int) (((float) maxHeight / outHeight) * outWidth);

                        if (maxWidth > longSideLimit) {
                            maxWidth = longSideLimit;
                            maxHeight = (int) (((float) maxWidth / outWidth) * outHeight);
                        }
                    } else {
                        maxWidth = Math.min(shortSideLimit, outWidth);
                        maxHeight = (int) (((float) maxWidth / outWidth) * outHeight);

                        if (maxHeight > longSideLimit) {
                            maxHeight = longSideLimit;
                            maxWidth = (int) (((float) maxHeight / outHeight) * outWidth);
                        }
                    }

                    //如果总像素还是超过限制，那就等比缩小
                    if (maxWidth * maxHeight > totalPixelLimit) {
                        // Both sides shrink by the square root of the pixel excess, keeping the
                        // aspect ratio; for example 40000x1280 exceeds 10,000,000 by 5.12 times,
                        // scale is about 2.263 and the result is 17677x565.
                        double scale = Math.sqrt((maxWidth * maxHeight) / (float) totalPixelLimit);
                        double finalWidth = maxWidth / scale;
                        double finalHeight = maxHeight / scale;
                        maxWidth = (int) (finalWidth);
                        maxHeight = (int) (finalHeight);
                    }
                    Logger.i(TAG, "compressImageAndSave::: options.outWidth= " + opts.outWidth + " options.outHeight= " + opts
                            .outHeight
                            + "  maxWidth= " + maxWidth + " maxHeight= " + maxHeight + " sampleSize= " + sampleSize);

                    Options options = new Options();
                    options.inSampleSize = sampleSize;

                    // Decodes at 1/sampleSize of each side, then rotates the pixels so the bitmap
                    // matches the displayed orientation used for maxWidth and maxHeight.
                    Bitmap decodedBitmap = BitmapFactory.decodeFile(path, options);
                    Bitmap sampledBitmap = ImageCommonUtil.rotateByExifOrientation(decodedBitmap, rotateInfo);

                    int originalWidth = sampledBitmap.getWidth();
                    int originalHeight = sampledBitmap.getHeight();
                    // For the sampled 2000x1500 and target 1706x1280 the ratios are 0.853 and
                    // 0.853, so the smaller is used and the aspect ratio is preserved.
                    float scaleRatio = calculateBitmapScale(originalWidth, originalHeight, maxWidth, maxHeight);
                    Bitmap finalBitmap = Bitmap.createScaledBitmap(sampledBitmap, (int) (originalWidth * scaleRatio),
                            (int) (originalHeight * scaleRatio), false);
                    Logger.i(TAG, "compressImageAndSave, sampledBitmap.bitmapWidth= " + originalWidth + " sampledBitmap" +
                            ".bitmapHeight= " + originalHeight
                            + "\n  finalBitmap.width= " + finalBitmap.getWidth() + " finalBitmap.height= " + finalBitmap
                            .getHeight());
                    // createScaledBitmap can return the same bitmap when the size is unchanged, so
                    // the source is recycled only when a new bitmap was made.
                    if (finalBitmap != sampledBitmap) {
                        sampledBitmap.recycle();
                    }
                    // Quality is lowered for smaller images; 1706x1279 is about 2.18 million
                    // pixels, below the 3,000,000 default, so compressLowLevel (60 by default) is
                    // used.
                    int quality = compressHighLevel;
                    //像素个数小于highLevelPixelNum的，压缩系数选择 compressLowLevel
                    if ((finalBitmap.getWidth() * finalBitmap.getHeight()) < highLevelPixelNum) {
                        quality = compressLowLevel;
                    }
                    String savePath = savePhotoToSDCard(RESIZE_PIC_PATH, createFileName(".webp"), finalBitmap, quality);
                    // An empty result from savePhotoToSDCard is turned into an exception so the
                    // catch below reports -1 with the original path.
                    if (TextUtils.isEmpty(savePath)) {
                        throw new IllegalStateException("save webp failed");
                    }
                    returnValue.retCode = 0;
                    returnValue.path = savePath;
                    returnValue.imageWidth = finalBitmap.getWidth();
                    returnValue.imageHeight = finalBitmap.getHeight();
                } catch (Exception e) {
                    // Any failure falls back to the original path with zero dimensions so the
                    // caller can still send the untouched file.
                    Logger.e(TAG, e.toString(), e);
                    returnValue.retCode = -1;
                    returnValue.path = imagePath;
                    returnValue.imageHeight = 0;
                    returnValue.imageWidth = 0;
                } catch (OutOfMemoryError e) {
                    Logger.e(TAG, e.toString(), e);
                    returnValue.retCode = -2;
                    returnValue.path = imagePath;
                    returnValue.imageHeight = 0;
                    returnValue.imageWidth = 0;
                }
            }
        }
        return returnValue;
    }

    /**
     * 长宽限制参数看成一种约束，
     * 如果是长边超过限制，对长边限制压缩，
     * 如果是短边超过限制，对短边进行限制压缩，
     * 总像素超过限制时同样继续压缩
     *
     * @param opts           options
     * @param shortSideLimit 允许的短边最大值
     * @param longSideLimit  允许的长边最大值
     * @param totalPixelLimit 允许的最大总像素
     * @return sampleSize(2的幂)
     */
    public static int calculateInSampleSizeByMaxSide(BitmapFactory.Options opts, int shortSideLimit, int
            longSideLimit, int totalPixelLimit) {

        final int height = opts.outHeight;
        final int width = opts.outWidth;
        int inSampleSize = 1;

        // Sampling starts only when a limit is exceeded; a square image is judged with width as
        // the short side and height as the long side.
        if ((height >= width && width > shortSideLimit)
                || (height >= width && height > longSideLimit)
                || (width > height && height > shortSideLimit)
                || (width > height && width > longSideLimit)
                || (height * width > totalPixelLimit)) {
            // The loop tests half the size, so the returned power of two is the first at which the
            // decoded image stops exceeding the limits. For 4000x3000 with the defaults, 1500/1 >
            // 1280 doubles once, and at 2 the halves 1000x750 pass every limit. Zero dimensions
            // never enter the loop and give 1.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Keep doubling inSampleSize while the halved size still exceeds any of the limits.
            while ((halfHeight / inSampleSize) >= (halfWidth / inSampleSize) && (halfWidth / inSampleSize) >
                    shortSideLimit
                    || (halfHeight / inSampleSize) >= (halfWidth / inSampleSize) && (halfHeight / inSampleSize) >
                    longSideLimit
                    || (halfWidth / inSampleSize) > (halfHeight / inSampleSize) && (halfHeight / inSampleSize) >
                    shortSideLimit
                    || (halfWidth / inSampleSize) > (halfHeight / inSampleSize) && (halfWidth / inSampleSize) >
                    longSideLimit
                    || (halfWidth / inSampleSize) * halfHeight / inSampleSize > totalPixelLimit) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int
            reqHeight) {
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        int inSampleSize = 1;

        // Picks the largest power of two keeping both sides at least the requested size; for
        // 4000x3000 with 1000x1000 requested, halves 2000x1500 pass at 1, fail at 2 (750 < 1000),
        // so 2 is returned.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * calculateBitmapScale
     * 计算Bitmap缩放的比例。如果输出的宽高大于输入的宽高，比例固定为1.0
     *
     * @param originalWidth  the original width of the bitmap
     * @param originalHeight the original height of the bitmap
     * @param maxWidth       the maximum target width for resize
     * @param maxHeight      the maximum target height for resize
     * @return float        the scale for the bitmap
     */
    public static float calculateBitmapScale(int originalWidth, int originalHeight, int maxWidth, int maxHeight) {
        // Takes the tighter of the two axis ratios and caps it at 1.0, so a bitmap is never
        // enlarged.
        float scale = 1.0f;
        float scaleX = (float) maxWidth / originalWidth;
        float scaleY = (float) maxHeight / originalHeight;
        scale = Math.min(scaleX, scaleY);
        scale = Math.min(scale, 1.0f);
        return scale;
    }



    /**
     * Returns the written file path, or "" when external storage is not mounted, compress()
     * returns false, or writing throws. A partially written file is deleted in both cases.
     */
    public static String savePhotoToSDCard(String path, String photoName, Bitmap photoBitmap, int quality) {
        String pathName = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(path);
            // The mkdirs result is not checked; if the folder cannot be created, opening the
            // stream throws, the catch deletes the file and "" is returned.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File photoFile = new File(path, photoName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap.compress(Bitmap.CompressFormat.WEBP, quality,
                        fileOutputStream)) {
                    fileOutputStream.flush();
                    pathName = photoFile.getPath();
                } else {
                    photoFile.delete();
                }
            } catch (Exception e) {
                if (photoFile != null) {
                    photoFile.delete();
                }
                e.printStackTrace();

            } finally {
                // When the stream was never opened, close() on null throws NullPointerException,
                // which this catch absorbs.
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        return pathName;
    }

    public static String createFileName(String sufName) {
        Date date = new Date(System.currentTimeMillis());
        // The quoted img is literal, so names take the form img_ followed by the two-digit month
        // and day, then an underscore, the tid and the suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'img'_MMdd");
        long tid = BaseRequestInfo.generateTid();

        return dateFormat.format(date) + "_" + tid + sufName;
    }

    /**
     * 计算一张图片的宽高（按EXIF方向对调）
     *
     * @return retCode 0，计算成功
     * -1，出错
     * -2，内存不足
     */
    public static ResizeResult calculateImageSize(String imagePath) {
        // Reads dimensions without decoding pixels; for an empty path or a missing file it returns
        // retCode 0, the given path and zero dimensions.
        ResizeResult result = new ResizeResult();
        result.path = imagePath;
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("file://")) {
                imagePath = imagePath.substring("file://".length());
            }

            File sizeFile = new File(imagePath);
            if (sizeFile.exists()) {
                try {
                    String path = imagePath;
                    Options opts = new Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    //先处理一次角度，然后再根据旋转角度处理长宽参数
                    int rotateInfo = ImageCommonUtil.getImageOrientation(path);
                    if (rotateInfo == ExifInterface.ORIENTATION_ROTATE_90 || rotateInfo == ExifInterface
                            .ORIENTATION_ROTATE_270) {
                        result.imageWidth = opts.outHeight;
                        result.imageHeight = opts.outWidth;
                    } else {
                        result.imageWidth = opts.outWidth;
                        result.imageHeight = opts.outHeight;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    result.retCode = -1;
                    result.path = imagePath;
                    result.imageHeight = 0;
                    result.imageWidth = 0;
                } catch (OutOfMemoryError e) {
                    Logger.e(TAG, e.toString(), e);
                    result.retCode = -2;
                    result.path = imagePath;
                    result.imageHeight = 0;
                    result.imageWidth = 0;
                }
            }
        }

        return result;
    }


    /**
     * Result shared by all resize helpers; path is the file to send and the dimensions are as
     * displayed, or 0 on any failure.
     */
    public static class ResizeResult {
        /**
         * Starts at 0, meaning success, until a failure branch changes it.
         */
        public int retCode = 0;
        public String path;
        public int imageWidth;
        public int imageHeight;
        public boolean isKeepOriginal;
    }
}
