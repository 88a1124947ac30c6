/*
 * Prepares local images for sending in chat. It measures them and, when they are large, downscales
 * them and re-encodes them as WebP files under RESIZE_PIC_PATH. compressImageForChatIfNecessary
 * picks the route: GIFs and small files are only measured, and a rotated small file gets an
 * upright copy. Larger files go through compressImageAndSave, which uses
 * calculateInSampleSizeByMaxSide for a cheap power-of-two decode and calculateBitmapScale for the
 * exact final size. savePhotoToSDCard then writes the result under a name from createFileName.
 * Limits and quality levels come from ConfigUtil when present, with built-in defaults otherwise,
 * and outcomes come back as a ResizeResult whose retCode 0 means success.
 */
package com.tencent.cymini.social.core.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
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
     * Folder for each WebP written by this class; savePhotoToSDCard creates it when it is missing.
     */
    public static final String RESIZE_PIC_PATH = EnvironmentUtil.getApolloParentPath() + "/Resize/Image";
    /**
     * Matched with contains on the source path. A file carrying this marker is left uncompressed
     * when its size is above 100 KB but at most 600 KB.
     */
    public static final String COMPRESS_IMG_FILTER_SHARE = "filter_share0305_";
    public static final int ERR_FILE_TOO_BIG = -100;

    /**
     * retCode starts at ERR_FILE_TOO_BIG, so a result returned early for an empty path or a
     * missing file also carries -100. Otherwise 0 is success, -1 a caught exception and -2 an
     * OutOfMemoryError.
     */
    public static class ResizeResult {
        public int retCode=ERR_FILE_TOO_BIG;
        public String path;
        public boolean isKeepOriginal;
        public int imageWidth;
        public int imageHeight;
    }


    /**
     * 计算图片大小
     *
     * @param srcImagePath 原始路径
     * @return 计算结果
     */
    public static ResizeResult calculateImageSize(String srcImagePath) {
        ResizeResult resizeResult = new ResizeResult();
        resizeResult.path = srcImagePath;

        if (TextUtils.isEmpty(srcImagePath)) {
            return resizeResult;
        }

        if (srcImagePath.startsWith("file://")) {
            srcImagePath = srcImagePath.substring("file://".length());
        }

        if (!new File(srcImagePath).exists()) {
            return resizeResult;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated for the measurement.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcImagePath, options);
            // 计算宽高
            int orientation = ImageCommonUtil.getImageOrientation(srcImagePath);
            // Sides are swapped for 90 and 270 degree EXIF rotations so the size matches the image
            // as displayed. For example, a 4000x3000 file tagged ROTATE_90 reports 3000x4000.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                resizeResult.imageWidth = options.outHeight;
                resizeResult.imageHeight = options.outWidth;
            } else {
                resizeResult.imageWidth = options.outWidth;
                resizeResult.imageHeight = options.outHeight;
            }
            resizeResult.retCode = 0;
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            resizeResult.retCode = -1;
            resizeResult.path = srcImagePath;
            resizeResult.imageWidth = 0;
            resizeResult.imageHeight = 0;
        }catch (OutOfMemoryError throwable){
            Logger.e(TAG, throwable.toString(), throwable);
            resizeResult.retCode = -2;
            resizeResult.path = srcImagePath;
            resizeResult.imageWidth = 0;
            resizeResult.imageHeight = 0;
        }

        return resizeResult;
    }

    /**
     * Chooses between measuring only, writing an upright copy, and full compression, then rejects
     * results over the byte limit. The returned path is the file to send unless retCode is
     * non-zero.
     */
    public static ResizeResult compressImageForChatIfNecessary(String srcImagePath) {

        final long originalFileLength = new File(srcImagePath).length();
        ResizeResult resizeResult;

        //如果是gif 不能压缩
        if (srcImagePath.endsWith(".gif")) {
            // The suffix test is case-sensitive, so only a lowercase .gif ending skips compression
            // here.
            resizeResult = calculateImageSize(srcImagePath);
            Logger.i(TAG,"Gif不做压缩 srcPath = " +srcImagePath);
            return resizeResult;
        }

        // Example: a 300 KB file whose path contains the share marker is not compressed, while a
        // 700 KB one is. Any file over 100 KB without the marker is compressed.
        if (originalFileLength > 100*1024 &&
                (originalFileLength > 600 * 1024 || !srcImagePath.contains(COMPRESS_IMG_FILTER_SHARE)))  {
            long ts = System.currentTimeMillis();
            // Largest size in bytes that may be sent: 2,000,000 unless the size config from
            // ConfigUtil supplies one.
            int limitSize = 2000000;

            UploadImage.ImageSizeConf conf = ConfigUtil.getImageSizeConf();
            if (conf != null) {
                limitSize = conf.getFileSizeLimit();
            }

            resizeResult = compressImageAndSave(srcImagePath);
            // When compression failed, the result path is the source, so afterSize equals the
            // original length and sizeRate is 1.
            long afterSize = new File(resizeResult.path).length();
            float sizeRate = afterSize/(float)originalFileLength;
            Logger.i(TAG,"压缩收益  = " + sizeRate + " resultCode = "+resizeResult.retCode + " afterSize = " +afterSize +
                            " width= " +resizeResult.imageWidth + " height= " +resizeResult.imageHeight+
                            " costTime = " +(System.currentTimeMillis() - ts));
            // Example with the default limit: 1,000,000 bytes compressed to 950,000 gives a rate
            // of 0.95, so the original is kept. A 3,000,000-byte original keeps its compressed
            // copy even at that rate, because the original itself is over the limit.
            if (resizeResult.retCode != 0 || (sizeRate > 0.9f && originalFileLength<=limitSize)) {
                // 压缩失败 或者压缩效果不明显,且原文件体积符合要求 则使用原文件
                resizeResult = calculateImageSize(srcImagePath);
                afterSize = originalFileLength;
            }

            // This check covers whichever file was kept, so a compressed copy still above the
            // limit is rejected as well.
            if (afterSize > limitSize) {
                resizeResult = new ResizeResult();
                resizeResult.retCode = ERR_FILE_TOO_BIG;
                resizeResult.path = srcImagePath; //这种情况下，resizeResult.path=原始文件路径，而不是空。resultCode作为错误依据
                resizeResult.imageWidth = 0;
                resizeResult.imageHeight = 0;
                Logger.e(TAG,"文件过大，不予发送  = " +afterSize + " path:"+srcImagePath);
            }

        } else {

            //不压缩的图片如果有旋转，还要生成一张webp
            resizeResult = calculateImageSize(srcImagePath);
            // The width and height from calculateImageSize already describe the displayed
            // orientation, so a rotated file needs pixels that match them.
            int orientation = ImageCommonUtil.getImageOrientation(srcImagePath);
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                try {
                    // This decode is at full resolution with no sample size. It is reached only
                    // for files of at most 100 KB, or share-marked files of at most 600 KB.
                    Bitmap sampledBitmap = BitmapFactory.decodeFile(srcImagePath);
                    if (sampledBitmap == null) {
                        throw new IllegalStateException("decode failed: " + srcImagePath);
                    }
                    sampledBitmap = ImageCommonUtil.rotateByExifOrientation(sampledBitmap, orientation);
                    // The copy is saved at quality 100. If the returned path is empty, the result
                    // keeps the original path and the retCode set by calculateImageSize.
                    String webpImgPath = savePhotoToSDCard(RESIZE_PIC_PATH, createFileName(".webp"), sampledBitmap, 100);
                    if (!TextUtils.isEmpty(webpImgPath)) {
                        resizeResult.path = webpImgPath;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    // On failure the path and dimensions from calculateImageSize stay in place;
                    // only retCode marks the error.
                    resizeResult.retCode = -1;
                } catch (OutOfMemoryError throwable) {
                    Logger.e(TAG, throwable.toString(), throwable);
                    resizeResult.retCode = -2;
                }
            }

            Logger.i(TAG,"文件小于100K不做压缩 originalFileLength = " +originalFileLength);
        }
        return resizeResult;
    }

    /**
     * Downscales one image to the configured side and pixel limits, applies its EXIF rotation and
     * writes it as WebP. On success retCode is 0 and path, width and height describe the new file.
     * On an exception or OutOfMemoryError the source path comes back with zero size and retCode -1
     * or -2.
     */
    public static ResizeResult compressImageAndSave(String srcImagePath) {

        UploadImage.ImageSizeConf conf = ConfigUtil.getImageSizeConf();
        UploadImage.ImageCompressConf compressConf = ConfigUtil.getImageCompressConf(NetworkStateUtils.getNetType(BaseAppLike.getGlobalContext()));
        // maxWidth is the long-side limit and maxHeight the short-side limit, as the config
        // getters below show, not a width and a height.
        int maxWidth = 50000;
        int maxHeight = 1280;
        int pixelLimit = 10000000; //长x宽最多1000万个像素
        int highLevelPixelNum = 3000000; //长x宽大于这个数值 压缩率低点

        if (conf != null) {
            maxWidth = conf.getLongSideLimit();
            maxHeight = conf.getShortSideLimit(); //宽或者高不超过1280
            pixelLimit = conf.getTotalPixelLimit();
            highLevelPixelNum = conf.getHighLevelPixelNum();
        }

        // highLevel is the WebP quality for outputs with at least highLevelPixelNum pixels, and
        // lowLevel is used otherwise. The compress config is looked up for the current network
        // type.
        int highLevel = 70;
        int lowLevel = 60;
        if (compressConf != null) {
            highLevel = compressConf.getHighLevel();
            lowLevel = compressConf.getLowLevel();
        }

        ResizeResult resizeResult = new ResizeResult();
        resizeResult.path = srcImagePath;

        if (TextUtils.isEmpty(srcImagePath)) {
            return resizeResult;
        }

        if (srcImagePath.startsWith("file://")) {
            srcImagePath = srcImagePath.substring("file://".length());
        }

        if (!new File(srcImagePath).exists()) {
            return resizeResult;
        }

        try {
            long ts = System.currentTimeMillis();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(srcImagePath, options);
            // 计算宽高
            int w;
            int h;
            int orientation = ImageCommonUtil.getImageOrientation(srcImagePath);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                w = options.outHeight;
                h = options.outWidth;
            } else {
                w = options.outWidth;
                h = options.outHeight;
            }

            // 计算压缩相关参数
            BitmapFactory.Options rotatedOptions = new BitmapFactory.Options();
            rotatedOptions.outWidth = w;
            rotatedOptions.outHeight = h;

            // maxHeight goes in as the short-side limit and maxWidth as the long-side limit.
            int sampleSize = calculateInSampleSizeByMaxSide(rotatedOptions, maxHeight, maxWidth, pixelLimit);

            // 长宽/旋转与压缩
            int newWidth = 0;
            int newHeight = 0;
            // These targets use the display-oriented bounds. Example: 4000x3000 with a 1280 short
            // side gives 1706x1280.
            if (w >= h) {
                //以宽为基准
                newHeight = Math.min(maxHeight, h);
                newWidth = (int) ((float)newHeight/h  * w);

                // If the long side would still exceed its limit, the long side is clamped instead
                // and the short side recomputed. For example, 40000x1000 with a 10000 long-side
                // limit gives 10000x250.
                if (newWidth>maxWidth) {
                    newHeight = (int) ((float)maxWidth/w  * h);
                    newWidth = maxWidth;
                }

            } else {
                //以高为基准
                newWidth = Math.min(maxHeight, w);
                newHeight = (int) ((float)newWidth/w  * h);
                if (newHeight>maxWidth) {
                    newWidth = (int) ((float)maxWidth/h * w);
                    newHeight = maxWidth;
                }
            }

            int maintainRatioSizeWH = newWidth*newHeight;
            //像素不能超过
            if (maintainRatioSizeWH > pixelLimit) {
                // Both sides shrink by the square root of the overshoot. Example with a 10,000,000
                // limit: 1280x10000 has 12,800,000 pixels, so k is sqrt(1.28), about 1.131, giving
                // about 1131x8838.
                double k = Math.sqrt((float) maintainRatioSizeWH/pixelLimit);
                newHeight = (int) (newHeight/k);
                newWidth = (int) (newWidth/k);
            }

            Logger.i(TAG, "compressImageAndSave::: " + "options.outWidth= " + options.outWidth + " options.outHeight= " + options.outHeight + "  maxWidth= " + newWidth + " maxHeight= " + newHeight + " sampleSize= " + sampleSize + "  costTime1= " + (System.currentTimeMillis() - ts));

            // A fresh Options object leaves inJustDecodeBounds off, so this decode loads pixels,
            // reduced by the power-of-two sample size.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap sampledBitmap = BitmapFactory.decodeFile(srcImagePath, options);

            // Rotation happens before measuring, so bitmapWidth and bitmapHeight are in the same
            // orientation as newWidth and newHeight.
            sampledBitmap = ImageCommonUtil.rotateByExifOrientation(sampledBitmap, orientation);
            int bitmapWidth = sampledBitmap.getWidth();
            int bitmapHeight = sampledBitmap.getHeight();

            // The sampled bitmap is usually still larger than the target, so an exact scale brings
            // it within newWidth x newHeight. For example, 4000x3000 samples to 2000x1500 and
            // scales by about 0.853 to roughly 1706x1280.
            float scale = calculateBitmapScale(bitmapWidth, bitmapHeight, newWidth, newHeight);
            Bitmap finalBitmap = Bitmap.createScaledBitmap(sampledBitmap, (int) (bitmapWidth * scale), (int) (bitmapHeight * scale), false);

            Logger.i(TAG, "compressImageAndSave, sampledBitmap" + ".bitmapWidth= " + bitmapWidth + " sampledBitmap.bitmapHeight= " + bitmapHeight + "\n  finalBitmap.width= " + finalBitmap.getWidth() + " finalBitmap.height= " + finalBitmap.getHeight() + "  costTime2= " + (System.currentTimeMillis() - ts));
            // createScaledBitmap can return the same object when the size is unchanged, and
            // recycling it then would destroy finalBitmap.
            if (sampledBitmap != finalBitmap) {
                sampledBitmap.recycle();
            }

            int quality;
            // Example with the defaults: 1706x1280 is 2,183,680 pixels, under 3,000,000, so
            // lowLevel 60 is used.
            if (finalBitmap.getWidth() * finalBitmap.getHeight() >= highLevelPixelNum) {
                quality = highLevel;
            } else {
                quality = lowLevel;
            }
            String webpImgPath = savePhotoToSDCard(RESIZE_PIC_PATH, createFileName(".webp"), finalBitmap, quality);
            Logger.i(TAG, "compressImageAndSave convertWebpAndSave costTime3= " + (System.currentTimeMillis() - ts));
            // An empty path means the save failed. Throwing sends this to the catch below, which
            // reports retCode -1 with the source path.
            if (TextUtils.isEmpty(webpImgPath)) {
                throw new IllegalStateException("save webp failed");
            }

            resizeResult.retCode = 0;
            resizeResult.path = webpImgPath;
            resizeResult.imageWidth = finalBitmap.getWidth();
            resizeResult.imageHeight = finalBitmap.getHeight();
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            resizeResult.retCode = -1;
            resizeResult.path = srcImagePath;
            resizeResult.imageWidth = 0;
            resizeResult.imageHeight = 0;
        }catch (OutOfMemoryError throwable){
            Logger.e(TAG, throwable.toString(), throwable);
            resizeResult.retCode = -2;
            resizeResult.path = srcImagePath;
            resizeResult.imageWidth = 0;
            resizeResult.imageHeight = 0;
        }

        return resizeResult;
    }

    /**
     * 使短边、长边和总像素都在限制以内
     */
    public static int calculateInSampleSizeByMaxSide(BitmapFactory.Options options, int minSideMaxSize, int maxSideMaxSize, int pixelLimit) {
        final int w = options.outWidth;
        final int h = options.outHeight;
        boolean needCompress = false;

        if ((h >= w && w > minSideMaxSize) || (h >= w && h > maxSideMaxSize) || (w > h && h > minSideMaxSize) || (w > h && w > maxSideMaxSize) || (w * h > pixelLimit)) {
            needCompress = true;
        }

        int inSampleSize = 1;
        if (needCompress) {
            int halfWidth = w / 2;
            int halfHeight = h / 2;

            // Each test uses the size at twice the current sample, so doubling stops once the next
            // step would be within limits. The returned sample can therefore decode up to about
            // twice a limit, and the caller scales the rest. Example: 4000x3000 with limits 1280,
            // 50000 and 10,000,000 returns 2, decoding 2000x1500.
            while ((halfHeight / inSampleSize >= halfWidth / inSampleSize && halfWidth / inSampleSize > minSideMaxSize) || (halfHeight / inSampleSize >= halfWidth / inSampleSize && halfHeight / inSampleSize > maxSideMaxSize) || (halfWidth / inSampleSize > halfHeight / inSampleSize && halfHeight / inSampleSize > minSideMaxSize) || (halfWidth / inSampleSize > halfHeight / inSampleSize && halfWidth / inSampleSize > maxSideMaxSize) || (halfWidth / inSampleSize * halfHeight / inSampleSize > pixelLimit)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the largest power of two that still leaves both decoded sides at least reqWidth and
     * reqHeight. Example: 4000x3000 with a 1000x1000 request gives 2, since 2000x1500 stays above
     * the request but 1000x750 would not.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率 
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高 
            // 一定都会大于等于目标的宽和高。 
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Taking the smaller ratio fits both sides inside the box with the aspect ratio kept. The cap
     * at 1 means images already small enough are never enlarged, so 800x600 into 1706x1280 gives
     * 1.
     */
    public static float calculateBitmapScale(int sourceBitmapWidth, int sourceBitmapHeight, int maxWidth, int maxHeight) {
        float scale;  // 用来降低图片尺寸的一个scale
        scale = Math.min((float) maxWidth / sourceBitmapWidth, (float) maxHeight / sourceBitmapHeight);
        return Math.min(scale, 1.0f); // 尺寸只能比原始图小.
    }


    /**
     * 以webp格式保存图片到sd卡
     */
    public static String savePhotoToSDCard(String filePath, String fileName,
                                              Bitmap bmp, int quality) {
        // The path stays empty unless compression succeeds, so callers treat an empty result as
        // failure, including when external storage is not mounted.
        String path = "";

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return path;
        }

        File f = new File(filePath);
        if (!f.exists()) {
            f.mkdirs();
        }

        File photoFile = new File(filePath, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoFile);
            // A false return or an exception deletes the partly written file. An existing file
            // with the same name is overwritten by the stream.
            if (bmp.compress(Bitmap.CompressFormat.WEBP, quality,
                    fileOutputStream)) {
                fileOutputStream.flush();
                path = photoFile.getPath();
            } else {
                photoFile.delete();
            }
        } catch (Exception e) {
            photoFile.delete();
            e.printStackTrace();
        } finally {
            try {
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    /**
     * Builds img_MMdd_<tid><suffix>, with img quoted as a literal in the pattern. The month-day
     * stamp repeats all day, so names differ only through the value from generateTid.
     */
    public static String createFileName(String suffix) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'img'_MMdd");
        String dateStr = dateFormat.format(date);
        return dateStr + "_" + BaseRequestInfo.generateTid() + suffix;
    }

}
