/*
 * Displays one image on top of SubsamplingScaleImageView, choosing between a local or Glide-cached
 * full image, a preview, a bundled drawable and a network download, and derives zoom limits from
 * the image's size. loadImage is the entry point: it stores the URLs, resolves each to a local or
 * cache path, works out imageSize, calls reset for scale limits, then sets the image; a finished
 * download calls loadImage again with downloading off. onReady and onImageLoaded share readyEvent,
 * so each ready cycle posts at most one ImageLoadedEvent to EventBus. Confirmed single taps can
 * close the screen, and long presses go to the superclass's handler.
 */
package com.zennoren.lib.imageviewer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.imageviewer.ImageViewerActivity;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.imageviewer.event.ImageLoadedEvent;
import com.zennoren.lib.utils.ICallback;
import com.melbelor.viewpool.ReflectionUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

public class CustomPhotoView extends SubsamplingScaleImageView {

    public static final String PREFIX_INNER_RES = "res://";

    // 屏幕宽高
    int screenWidth;
    /**
     * Read once in init from the default display; used as the maximum tile size and in reset's
     * double-tap scale.
     */
    int screenHeight;

    // 本张图片的大小，需要在加载之后获取，默认-1
    private ImageUtils.ImageSize imageSize = new ImageUtils.ImageSize(-1, -1);
    private ImageUtils.ImageSize previewImageSize;

    // 判定超长图/超高图的宽高比阈值
    final int RATIO_START = 3;

    // 本页是否可以点击finish
    private boolean isClickableFinish;

    /**
     * The superclass's private "handler" field, fetched by reflection; long presses post
     * MESSAGE_LONG_CLICK to it rather than going through a long-click listener here.
     */
    private Handler childHandler;

    private View.OnLongClickListener photoLongClickListener;

    /**
     * Created by each onReady and nulled once posted, so a non-null value means the ready event is
     * still waiting for onImageLoaded.
     */
    private ImageLoadedEvent readyEvent;

    // 大图请求网络url
    private String requestUrl;

    // 长按消息
    private int MESSAGE_LONG_CLICK = 1;

    /**
     * Assigned in loadImage only after its first reset call, and read by hasPreview when onReady
     * fires.
     */
    private String previewUrl;

    public CustomPhotoView(Context context) {
        super(context);
        init();
    }

    public CustomPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        // 按EXIF信息确定图片方向
        setOrientation(ORIENTATION_USE_EXIF);
        // 内层的handler
        childHandler = (Handler) ReflectionUtils.getFieldValue(this, "handler");
        // 获取屏幕宽高
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // onSingleTapConfirmed fires only once a tap can no longer become a double tap, so a
        // double-tap zoom does not also close the screen.
        final GestureDetector gesturedetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isClickableFinish) {
                    onClickFinish();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Removing any pending copy first keeps at most one long-click message queued.
                childHandler.removeMessages(MESSAGE_LONG_CLICK);
                childHandler.sendEmptyMessage(MESSAGE_LONG_CLICK);
            }

        });

        // When the detector reports an event as handled, the view's own onTouchEvent is skipped
        // for it, so pan and zoom see only the events the detector returns false for.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesturedetector.onTouchEvent(event);
            }
        });

        // 以屏幕宽高为最大分块尺寸
        setMaxTileSize(screenWidth, screenHeight);
    }

    @Override
    protected void onReady() {
        // A new event is built on every ready callback. It is posted here only when both the full
        // image and the preview are already on disk; otherwise onImageLoaded posts it later.
        readyEvent = new ImageLoadedEvent(requestUrl);
        if (!TextUtils.isEmpty(requestUrl) && hasPreview()) {
            EventBus.getDefault().post(readyEvent);
            Log.i("PhotoLoad", "hide when ready");
            readyEvent = null;
        }
    }

    @Override
    protected void onImageLoaded() {
        // Posts the event left by onReady and clears it; if onReady already posted it, readyEvent
        // is null and nothing is sent.
        if (!TextUtils.isEmpty(requestUrl) && readyEvent != null) {
            EventBus.getDefault().post(readyEvent);
            Log.i("PhotoLoad", "hide when loaded");
            readyEvent = null;

            // Requests one more redraw two seconds after the full image loads.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 2000);
        }
    }

    /**
     * Picks the minimum scale type from the aspect ratio, and sets the double-tap and maximum zoom
     * from how the image compares with the screen. Example on a 1080 x 1920 screen: 1000 x 4000 is
     * very tall (ratio 4), and with rates 1.08 and 0.48 gets double-tap 2 x 1.08 = 2.16 and max
     * 6.48. 4000 x 1000 is very long and gets double-tap max(0.27, 1.92) = 1.92 and max 5.76. The
     * default -1 x -1 size gives ratio 1 and negative rates, so double-tap is 2 and max is 6.
     */
    public void reset() {
        if (!TextUtils.isEmpty(requestUrl)) {
            // 超高图使用缩放类型4，其余按完整显示
            boolean isVeryTallBitmap = (float) imageSize.height / imageSize.width >= RATIO_START;
            boolean isVeryLongBitmap = (float) imageSize.width / imageSize.height >= RATIO_START;
            if (isVeryTallBitmap) {
                setMinimumScaleType(4);
            }
            else {
                setMinimumScaleType(SCALE_TYPE_CENTER_INSIDE);
            }
            resetScaleAndCenter();

            // 双击放大比例
            float expectScaleRateX = (float) screenWidth / imageSize.width;
            float expectScaleRateY = (float) screenHeight / imageSize.height;
            float expectScale;
            if (isVeryLongBitmap) {
                // 超长图，希望占屏
                expectScale = Math.max(expectScaleRateX, expectScaleRateY);
            }
            else {
                expectScale = 2f * Math.max(1, Math.max(expectScaleRateX, expectScaleRateY));
            }
            setDoubleTapZoomScale(expectScale);
            setMaxScale(3f * expectScale);
        } else {
            // Without a request URL the view is only recentred; earlier scale limits are kept.
            resetScaleAndCenter();
        }
    }

    public void setClickableFinish(boolean isClickableFinish) {
        this.isClickableFinish = isClickableFinish;
    }

    /**
     * ImageViewerActivity goes through its doOnBackPressed path, any other Activity is finished,
     * and a context that isn't an Activity does nothing.
     */
    private void onClickFinish() {
        Context activity = getContext();
        if (activity instanceof ImageViewerActivity) {
            ((ImageViewerActivity) activity).doOnBackPressed();
        } else if (activity instanceof Activity) {
            ((Activity) activity).finish();
        }
    }

    /**
     * Both URLs are resolved the same way loadImage resolves them. The result is true only when
     * both resolved files exist, and false when either URL is empty.
     */
    private boolean hasPreview() {
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(previewUrl)) {
            return false;
        }
        String imageUrl = requestUrl;
        if (!ImageHelper.isLocalUrlAndFileExist(imageUrl)) {
            imageUrl = GlideUtils.getGlideCachePath(imageUrl);
        }

        String previewUrl = this.previewUrl;
        if (!ImageHelper.isLocalUrlAndFileExist(previewUrl)) {
            previewUrl = GlideUtils.getGlideCachePath(previewUrl);
        }

        File orignalFile = new File(imageUrl);
        File previewFile = new File(previewUrl);
        if (orignalFile.exists() && previewFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public void loadImage(final ImageDataBean imageDataBean, final int defaultImageResId, final int errorImageResId, final int imageMaxWidth, final int imageMaxHeight, final boolean allowDownload
    ) {
        final String requestUrl = imageDataBean.getUrl();
        final String previewUrl = imageDataBean.getPreviewUrl();

        // This first reset runs with the imageSize left from the previous call, or -1 x -1 on a
        // fresh view.
        this.requestUrl = requestUrl;
        reset();
        this.previewUrl = previewUrl;
        String imagePath = requestUrl;
        // A URL naming an existing local file is used as is; anything else is mapped to Glide's
        // on-disk cache path for that URL.
        if (!ImageHelper.isLocalUrlAndFileExist(imagePath)) {
            imagePath = GlideUtils.getGlideCachePath(imagePath);
        }

        Log.i("PhotoLoad", "loadImage path:" + imagePath);

        // 消息中携带的图片尺寸
        Log.i("PhotoLoad", "imageDataBean size:" + imageDataBean.getImageWidth() + "X" + imageDataBean.getImageHeight());
        // 界面尺寸
        Log.i("PhotoLoad", "imageDataBean view size:" + imageDataBean.getViewWidth() + "X" + imageDataBean.getViewHeight());
        // Dimensions carried in the bean win when both are positive; otherwise they are read from
        // the file at imagePath.
        if (imageDataBean.getImageWidth() > 0 && imageDataBean.getImageHeight() > 0) {
            imageSize = new ImageUtils.ImageSize(imageDataBean.getImageWidth(), imageDataBean.getImageHeight());
        } else {
            imageSize = ImageUtils.getImageSize(imagePath, true);
        }

        // The second reset applies the new imageSize to the zoom limits.
        reset();

        Log.i("PhotoLoad", "imageSize size:" + imageSize.width + "X" + imageSize.height);

        String previewPath = previewUrl;
        if (!ImageHelper.isLocalUrlAndFileExist(previewPath)) {
            previewPath = GlideUtils.getGlideCachePath(previewPath);
        }

        File imageFile = new File(imagePath);
        final File previewFile = new File(previewPath);
        boolean hasImageFile = imageFile.exists();
        boolean hasPreview = previewFile.exists();

        // A preview bitmap already in Glide's memory cache at the bean's view size is preferred;
        // otherwise the preview is read from its path.
        Bitmap previewBitmap = GlideUtils.loadFromMemoryCache(getContext(), previewUrl, imageDataBean.getViewWidth(), imageDataBean.getViewHeight());
        final ImageSource previewImageSource;
        if (previewBitmap != null) {
            previewImageSource = ImageSource.cachedBitmap(previewBitmap);
        }
        else {
            previewImageSource = ImageSource.uri(previewPath);
        }
        // In both full-file branches the image is set only when the size callback returns, with
        // those dimensions attached, and the method returns before any download.
        if (hasImageFile && hasPreview) {
            // 有大图和预览图，不需要load
            final String fullImagePath = imagePath;
            final ImageSource finalPreviewImageSource = previewImageSource;
            ImageUtils.getImageSize(imagePath, true, new ICallback<ImageUtils.ImageSize>() {
                @Override
                public void onCallback(boolean isSuc, int errorCode, String message, ImageUtils.ImageSize data) {
                    setImage(ImageSource.uri(fullImagePath).dimensions(data.width, data.height), finalPreviewImageSource);
                }
            });

            Log.i("PhotoLoad", "with file and preview");
            return;
        }
        else if (hasImageFile) {
            final String fullImagePath = imagePath;
            ImageUtils.getImageSize(imagePath, true, new ICallback<ImageUtils.ImageSize>() {
                @Override
                public void onCallback(boolean isSuc, int errorCode, String message, ImageUtils.ImageSize data) {
                    setImage(ImageSource.uri(fullImagePath).dimensions(data.width, data.height));
                }
            });
            // 有完整图，不需要load
            Log.i("PhotoLoad", "with file");
            return;
        }else if(hasPreview){
            // 只有预览图
            if (previewBitmap != null) {
                final ImageSource finalPreviewImageSource1 = previewImageSource;
                ImageUtils.getImageSize(previewPath, true, new ICallback<ImageUtils.ImageSize>() {
                    @Override
                    public void onCallback(boolean isSuc, int errorCode, String message, ImageUtils.ImageSize data) {
                        finalPreviewImageSource1.dimensions(data.width, data.height);
                        setImage(finalPreviewImageSource1);
                    }
                });
            }
            else {
                setImage(previewImageSource);
            }

            // There is no return here, so after the preview is set the code continues to the
            // bundled-resource check and the download.
            Log.i("PhotoLoad", "with preview file,need load image from network");
        }


        // 没有正常图片
        // 尝试加载内置资源
        if (!TextUtils.isEmpty(requestUrl) && requestUrl.startsWith(PREFIX_INNER_RES)) {
            setImage(ImageSource.resource(getResources().getIdentifier(requestUrl.substring(PREFIX_INNER_RES.length()), "drawable", getContext().getPackageName())));
            return;
        }


        // With allowDownload false the method ends here. The download callback passes false, so a
        // reload after a download never starts another download.
        if(allowDownload)
        {
            final String finalPreviewPath = previewPath;
            Log.i("PhotoLoad", "no file load");
            GlideApp.with(this)
                    .downloadOnly()
                    .cdnStrategy(requestUrl)
                    .load(requestUrl)
                    .into(new CustomTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File localImagePath, @Nullable Transition<? super File> transition) {
                            Log.i("PhotoLoad", "onResourceReady:" + localImagePath.getAbsolutePath());
                            // The file handed to this callback is not used; loadImage resolves
                            // requestUrl to the cache path again.
                            loadImage(imageDataBean, defaultImageResId,errorImageResId,imageMaxWidth,imageMaxHeight,false);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // 加载失败时展示预览图
                            if (previewFile.exists()) {
                                // Reached only when the preview file exists at the time of
                                // failure; otherwise the failure leaves the view as it was.
                                final String fullImagePath =  finalPreviewPath;
                                ImageUtils.getImageSize(finalPreviewPath, true, new ICallback<ImageUtils.ImageSize>() {
                                    @Override
                                    public void onCallback(boolean isSuc, int errorCode, String message, ImageUtils.ImageSize data) {
                                        setImage(ImageSource.uri(fullImagePath).dimensions(data.width, data.height));
                                    }
                                });
                                Log.i("PhotoLoad", "onLoadFailed with preview file");
                            }
                        }
                    });
        }
    }
}
