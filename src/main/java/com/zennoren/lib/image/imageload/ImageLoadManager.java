/*
 * Central singleton for showing and fetching images, with the loading done by Glide. loadImage
 * drives an ImageView. get decodes a bitmap into a preload target and hands it to a Volley-style
 * ImageListener by wrapping it in a container from the Volley ImageLoader; that loader is built
 * over SimpleDQueue and a queue from RequestQueueHelper. Both paths first ask
 * ImageLocalRelationManager for a local file mapped to the URL and use it when the file exists;
 * generateImgCacheFromLocalFile records such mappings. Result callbacks are posted to the UI
 * thread, and getBitmapIfExist probes Glide's memory and disk caches without starting a download.
 */
package com.zennoren.lib.image.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideRequest;
import com.tencent.solromex.glide.GlideRequests;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.glide.target.FixedPreloadTarget;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.ImageViewerGlobalAppFacade;
import com.zennoren.lib.image.imageload.DQueue.SimpleDQueue;
import com.zennoren.lib.image.imageload.core.ImageLoaderCore;
import com.zennoren.lib.image.imageload.local.ImageLocalRelationManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.widget.BlurImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ImageLoadManager sInstance;

    private Context mContext;

    private ImageLoader.ImageCache mVolleyImageCache;
    private RequestQueue mVolleyRequestQueue;
    private ImageLoader mVolleyImageLoader;

    public static final String TAG = "ImageLoadManager";

    private ImageLoadManager() {
        // 单例要引用ImageViewerGlobalAppFacade的Context
        mContext = ImageViewerGlobalAppFacade.getContext();

        // The load methods below never enqueue requests on this Volley loader; get only uses it to
        // wrap finished bitmaps in ImageContainers.
        mVolleyImageCache = SimpleDQueue.getInstance();
        mVolleyRequestQueue = RequestQueueHelper.newInstance(mContext);
        mVolleyImageLoader = new ImageLoader(mVolleyRequestQueue, mVolleyImageCache);
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from building two managers.
     */
    public static ImageLoadManager getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoadManager();
                }
            }
        }

        return sInstance;
    }

    public ImageLoader getVolleyImageLoader() {
        return mVolleyImageLoader;
    }

    /**
     * 获取之前协议的imagecache
     */
    @Deprecated
    public ImageLoader.ImageCache getVolleyImageCache() {
        return mVolleyImageCache;
    }

    /**
     * 通过ImageView展示图片
     *
     * @param imageView        显示图片的ImageView
     * @param url              图片的url
     */
    public void loadImage(ImageView imageView, String url) {
        // Zero resource ids mean no placeholder and no error drawable, because loadImage only
        // applies ids above zero.
        loadImage(imageView, url, 0, 0, ImageLoaderCore.defaultConfig, null);
    }

    public void loadImage(ImageView imageView, String url, Bitmap.Config config) {
        loadImage(imageView, url, 0, 0, config, null);
    }

    public void loadImage(ImageView imageView, String url, int placeHolderResId, int errorResId) {
        // Passing a null config makes the full overload decode as RGB_565, whereas the other short
        // overloads use ImageLoaderCore.defaultConfig.
        loadImage(imageView, url, placeHolderResId, errorResId, null, null);
    }

    public void loadImage(ImageView imageView, String url, int placeHolderResId, int errorResId, ImageLoadCallback callback) {
        loadImage(imageView, url, placeHolderResId, errorResId,  ImageLoaderCore.defaultConfig, callback);
    }

    public void loadImage(ImageView imageView, String url, int placeHolderResId, int errorResId, Bitmap.Config config, ImageLoadCallback callback) {
        loadImage(imageView, url, placeHolderResId, errorResId, 0, 0, config, callback);
    }

    /**
     * outWidth and outHeight resize the result only when both are positive, and the callback, if
     * given, is told onLoadSuccess or onLoadFail on the UI thread.
     */
    public void loadImage(final ImageView imageView, final String imgUrl, int placeHolderResId, int errorResId, int outWidth, int outHeight, Bitmap.Config config, final ImageLoadCallback callback) {

        String finalImgUrl;

        // A URL mapped to a local file that still exists is loaded from disk; otherwise, including
        // when the lookup yields null or empty, the original URL is used.
        String localPath = ImageLocalRelationManager.getInstance().tryQueryLocalFilePath(imgUrl);
        if (ImageHelper.isLocalUrlAndFileExist(localPath)) {
            finalImgUrl = localPath;
        } else {
            finalImgUrl = imgUrl;
        }

        DecodeFormat decodeFormat;
        // Only ARGB_8888 keeps full colour; every other config, null included, asks for RGB_565,
        // which uses 2 bytes per pixel instead of 4.
        if (config != null && config == Bitmap.Config.ARGB_8888) {
            decodeFormat = DecodeFormat.PREFER_ARGB_8888;
        } else {
            decodeFormat = DecodeFormat.PREFER_RGB_565;
        }

        GlideRequest glideRequest = GlideUtils.load(finalImgUrl).format(decodeFormat);

        //模糊处理
        if (imageView instanceof BlurImageView) {
            // Blurring forces ARGB_8888 over the format chosen above; the second blur argument
            // inverts the view's scale, so a scale of 0.25 gives 4.
            glideRequest.format(DecodeFormat.PREFER_ARGB_8888).blur(((BlurImageView) imageView).getRadius(), (int) (1.0f / ((BlurImageView) imageView).getScale()));
        }

        if (placeHolderResId > 0) {
            glideRequest.placeholder(placeHolderResId);
        }

        if (errorResId > 0) {
            glideRequest.error(errorResId);
        }

        final String tmpUrl = finalImgUrl;
        // Both listener methods return false so Glide still hands the result or the error drawable
        // to the target; the listener only logs and notifies.
        glideRequest.addListener(new RequestListener() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                Logger.e(TAG, "load image exception:" + tmpUrl, e);
                if (callback != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoadFail();
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoadSuccess();
                        }
                    });
                }
                return false;
            }
        });

        if (outWidth > 0 && outHeight > 0) {
            glideRequest.override(outWidth, outHeight);
        }

        // Glide's into(ImageView) must run on the main thread, so calls made from worker threads
        // are reposted to the UI thread.
        if (Util.isOnMainThread()) {
            glideRequest.into(imageView);
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    glideRequest.into(imageView);
                }
            });
        }
    }

    public void get(String imgUrl, final ImageLoader.ImageListener imageListener, int outWidth, int outHeight, ImageView.ScaleType scaleType) {
        get(imgUrl, imageListener, outWidth, outHeight, scaleType, ImageLoaderCore.defaultConfig);
    }

    /**
     * Unlike loadImage, scaleType is ignored, the request decodes a Bitmap with cdnStrategy set
     * from the final URL, and the caller receives the result only through imageListener.
     */
    public void get(String imgUrl, final ImageLoader.ImageListener imageListener, int outWidth, int outHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        //todo：暂不需要支持scaleType

        //首先尝试查询是否有本地缓存数据
        String finalImgUrl;
        String localPath = ImageLocalRelationManager.getInstance().tryQueryLocalFilePath(imgUrl);
        if (ImageHelper.isLocalUrlAndFileExist(localPath)) {
            finalImgUrl = localPath;
        } else {
            finalImgUrl = imgUrl;
        }

        GlideRequests requestManager = GlideApp.with(GlideUtils.getContext());
        GlideRequest<Bitmap> glideRequest = requestManager.asBitmap().load(finalImgUrl).cdnStrategy(finalImgUrl);

        DecodeFormat decodeFormat;
        if (config != null && config == Bitmap.Config.ARGB_8888) {
            decodeFormat = DecodeFormat.PREFER_ARGB_8888;
        } else {
            decodeFormat = DecodeFormat.PREFER_RGB_565;
        }

        glideRequest.format(decodeFormat);

        final String tmpUrl = finalImgUrl;
        glideRequest.addListener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                Logger.e(TAG, "load image exception:" + tmpUrl, e);
                if (imageListener != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Failures reach the Volley listener as a bare VolleyError without the
                            // Glide exception, which is only logged.
                            imageListener.onErrorResponse(new VolleyError());
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (imageListener != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // The Bitmap is wrapped in a Volley ImageContainer keyed by the URL
                            // actually loaded, which may be a local path, and is reported with
                            // isImmediate set to true.
                            ImageLoader.ImageContainer imageContainer = getVolleyImageLoader().newImageContainerWithBitmap(resource, tmpUrl);
                            imageListener.onResponse(imageContainer, true);
                        }
                    });
                }
                return false;
            }
        });

        // Unless both dimensions are positive, the target asks for SIZE_ORIGINAL, so the bitmap
        // keeps the source's full size.
        if (outWidth > 0 && outHeight > 0) {
            FixedPreloadTarget fixedPreloadTarget = new FixedPreloadTarget(requestManager, outWidth, outHeight);
            glideRequest.into(fixedPreloadTarget);
        } else {
            FixedPreloadTarget fixedPreloadTarget = new FixedPreloadTarget(requestManager, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            glideRequest.into(fixedPreloadTarget);
        }
    }

    /**
     * 预先建立原图和缩略图的缓存索引关系
     */
    public void generateImgCacheFromLocalFile(List<ImageLocalRelationInfo> relationInfoList) {
        // A null or empty list does nothing and logs nothing.
        if (relationInfoList != null && relationInfoList.size() > 0) {
            long startTime = System.currentTimeMillis();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("  ## ImgCacheRelation ##");
            List<ImageLocalRelationInfo> imgRelationInfoList = new ArrayList<>();
            for (ImageLocalRelationInfo info : relationInfoList) {
                // Every entry is logged, including those skipped by the check below.
                logBuilder.append("\nLocal_").append(info.localFilePath).append(", Net_").append(info.netUrl);
                // An entry needs an existing local file and a non-empty net URL; other entries add
                // no relations.
                if (ImageHelper.isLocalUrlAndFileExist(info.localFilePath) && !TextUtils.isEmpty(info.netUrl)) {
                    //构建原图和多种分辨率缓存的关系
                    List<String> netUrls = new ArrayList<>();
                    // For cy_article the net URL is expanded through getImageUrlForFeeds with
                    // arguments 0, 128, 256, 512, 2000, 3000 and 4000, giving up to seven URLs
                    // that can each be mapped to the same local file.
                    if ("cy_article".equals(info.downloadAppId)) {
                        netUrls.add(ImageCommonUtil.getImageUrlForFeeds(info.netUrl, 0));

                        String smallUrl = ImageCommonUtil.getImageUrlForFeeds(info.netUrl, 128);
                        // The contains checks drop variants that come out identical, so no URL is
                        // related twice for one entry.
                        if (!netUrls.contains(smallUrl)) {
                            netUrls.add(smallUrl);
                        }


                        String smallUrl_256 = ImageCommonUtil.getImageUrlForFeeds(info.netUrl, 256);
                        if (!netUrls.contains(smallUrl_256)) {
                            netUrls.add(smallUrl_256);
                        }

                        String smallUrl_512 = ImageCommonUtil.getImageUrlForFeeds(info.netUrl, 512);
                        if (!netUrls.contains(smallUrl_512)) {
                            netUrls.add(smallUrl_512);
                        }

                        String smallUrl_2000 = ImageCommonUtil.getImageUrlForFeeds(info.netUrl, 2000);
                        if (!netUrls.contains(smallUrl_2000)) {
                            netUrls.add(smallUrl_2000);
                        }

                        String smallUrl_3000 = ImageCommonUtil.getImageUrlForFeeds(info.netUrl, 3000);
                        if (!netUrls.contains(smallUrl_3000)) {
                            netUrls.add(smallUrl_3000);
                        }

                        String smallUrl_4000 = ImageCommonUtil.getImageUrlForFeeds(info.netUrl, 4000);
                        if (!netUrls.contains(smallUrl_4000)) {
                            netUrls.add(smallUrl_4000);
                        }

                    } else if ("cy_chat".equals(info.downloadAppId)) {
                        //do nothing now
                    } else if ("cy_head".equals(info.downloadAppId)) {
                        // cy_head uses getImageUrlForAvatar with arguments 0, 128 and 256,
                        // deduplicated the same way.
                        netUrls.add(ImageCommonUtil.getImageUrlForAvatar(info.netUrl, 0));

                        String smallUrl = ImageCommonUtil.getImageUrlForAvatar(info.netUrl, 128);
                        if (!netUrls.contains(smallUrl)) {
                            netUrls.add(smallUrl);
                        }

                        String smallUrl_256 = ImageCommonUtil.getImageUrlForAvatar(info.netUrl, 256);
                        if (!netUrls.contains(smallUrl_256)) {
                            netUrls.add(smallUrl_256);
                        }
                    }

                    // Each variant becomes its own relation carrying the same app id and local
                    // file; cy_chat and unknown app ids reach this loop with an empty list and add
                    // nothing.
                    for (String tmpUrl : netUrls) {
                        imgRelationInfoList.add(new ImageLocalRelationInfo(info.downloadAppId, info.localFilePath, tmpUrl));
                    }
                }
            }
            // The relations are handed to ImageLocalRelationManager in one batch, and only when at
            // least one was built.
            if (imgRelationInfoList.size() > 0) {

                ImageLocalRelationManager.getInstance().putImgRelationInfo(imgRelationInfoList);
            }
            long costTime = System.currentTimeMillis() - startTime;
            Logger.i(TAG, "generateImgCacheFromLocalFile, costTime = " + costTime + logBuilder.toString());
        }
    }

    /**
     * Plain holder linking a local file path to a network URL under an app id; the fields are
     * public and mutable.
     */
    public static class ImageLocalRelationInfo {
        public String downloadAppId;
        public String localFilePath;
        public String netUrl;

        public ImageLocalRelationInfo(String downloadAppId, String localFilePath, String netUrl) {
            this.downloadAppId = downloadAppId;
            this.localFilePath = localFilePath;
            this.netUrl = netUrl;
        }
    }

    /**
     * 获取图片 如果图片存在则返回图片，不存在则返回null
     */
    public static Bitmap getBitmapIfExist(String imgUrl) {
        // Returns null for an empty URL, a missing cache file or a failed decode.
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        Bitmap tempBitmap = null;
        // Glide's memory cache is consulted only on the main thread; worker threads go straight to
        // the disk cache file.
        if (Util.isOnMainThread()) {
            tempBitmap = GlideUtils.loadFromMemoryCache(GlideUtils.getContext(), imgUrl, 0, 0);
        }
        if (tempBitmap != null) {
            return tempBitmap;
        }
        String filePath = GlideUtils.getGlideCachePath(imgUrl);
        File file = new File(filePath);
        if (file.exists()) {
            Bitmap ret = null;
            try {
                // Decoded as a mutable ARGB_8888 bitmap so callers can draw into it; BitmapFactory
                // returns null when the file cannot be decoded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inMutable = true;
                ret = BitmapFactory.decodeFile(filePath, options);
            } catch (Exception e) {
                Logger.e(TAG, "getBitmapIfExist error " + imgUrl, e);
            }
            return ret;
        } else {
            Logger.e(TAG, "getBitmapIfExist file not exist  " + imgUrl);
        }
        return null;
    }

    /**
     * Notified on the UI thread by the Glide listener set up in loadImage.
     */
    public interface ImageLoadCallback {
        void onLoadSuccess();

        void onLoadFail();
    }
}
