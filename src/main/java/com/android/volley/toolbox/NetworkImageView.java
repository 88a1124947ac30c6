package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zennoren.lib.image.imageload.ImageLoadManager;

/**
 * Loads an image from a URL into this view.
 */
public class NetworkImageView extends ImageView {
    /** The default image ID. */
    private int mDefaultImageId = 0;

    /** The error image ID. */
    private int mErrorImageId = 0;

    /** 是否忽略不带网络地址的图片，默认不会 **/
    private boolean mIsIgnoreUrl = false;

    /**
     * Constructs a new NetworkImageView.
     */
    public NetworkImageView(Context context) {
        this(context, null);
    }
    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No attributes are read here, so default and error images come only from the setters.
     */
    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads with no callback and the default bitmap config.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, null, null);
    }

    public void setImageUrl(String url, ImageLoader imageLoader, ImageLoadManager.ImageLoadCallback imageLoadCallback) {
        setImageUrl(url, imageLoader, imageLoadCallback, null);
    }

    /**
     * Sets URL of the image that should be loaded into this view.
     *
     * NOTE: If applicable, {@link NetworkImageView#setDefaultImageResId(int)} and
     * {@link NetworkImageView#setErrorImageResId(int)} should be called prior to calling
     * this function.
     *
     * @param url The URL that should be loaded into this ImageView.
     * @param imageLoader not used; loading goes through ImageLoadManager.
     * @param imageLoadCallback 图片加载回调，如果不需要回调，则把这参数写为null
     * @param config 可以指定 图片的ARGB色域格式 {@link  Bitmap.Config }
     */
    public void setImageUrl(String url, ImageLoader imageLoader, ImageLoadManager.ImageLoadCallback imageLoadCallback, Bitmap.Config config) {
        // imageLoader is never used; the 0, 0 size arguments and the default and error ids are
        // passed through, so those ids must be set before this call to take effect.
        ImageLoadManager.getInstance().loadImage(this, url, mDefaultImageId, mErrorImageId, 0, 0, config, imageLoadCallback);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        // Read only when a later setImageUrl starts a load; a load already started keeps the old
        // id.
        mDefaultImageId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        // Like the default id, it only affects loads started after this call.
        mErrorImageId = errorImage;
    }


    /**
     * 直接设置bitmap图片，重用 ImageView.setImageBitmap 方法
     * 注意：这个方法不包含url，即不带url地址的本地图片，不需要网络加载、缓存的事情
     * @param bitmap    只是设置一个bitmap 到 imageview
     */
    public void setImageBitmapWithoutUrl(Bitmap bitmap) {
        // Sets the bitmap directly with no load through ImageLoadManager.
        setImageBitmap(bitmap);
    }

    public void setImageResourceWithoutUrl(int resId) {
        setImageResource(resId);
    }

    public void setImageDrawableWithoutUrl(@Nullable Drawable drawable) {
        setImageDrawable(drawable);
    }
}
