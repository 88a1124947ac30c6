/*
 * Supplies the banner library with its item views and loads each item's image from a URL string.
 * createImageView builds a plain or rounded ImageView and, when itemMargin is positive, wraps it
 * in a FrameLayout that carries horizontal margins. displayImage finds the ImageView again, either
 * as the view itself or as the first child of that wrapper, and passes it to ImageLoadManager with
 * the configured target size. The setters only affect views created, or images loaded, after they
 * are called.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;
import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<View> {

    /**
     * A positive radius makes createImageView build a RoundedImageView; at 0 a plain ImageView is
     * used.
     */
    private float cornerRadius = 0f;
    private int itemMargin = 0;
    /**
     * Target width and height passed to ImageLoadManager; both start from
     * UserInfoViewWrapper.DEFAULT_MOBA_SKIN_ID until setImageSize replaces them.
     */
    private int imageWidth = UserInfoViewWrapper.DEFAULT_MOBA_SKIN_ID;
    private int imageHeight = UserInfoViewWrapper.DEFAULT_MOBA_SKIN_ID;

    /**
     * 设置itemView的横向Margin,单位是PX
     */
    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    /**
     * Takes effect on the next displayImage call; images already loaded keep their size.
     */
    public void setImageSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public View createImageView(Context context) {
        View result = null;
        final ImageView imageViewInter;
        if (cornerRadius > 0f) {
            RoundedImageView roundedImageView = new RoundedImageView(context);
            roundedImageView.setCornerRadius(cornerRadius);
            imageViewInter = roundedImageView;
        } else {
            ImageView imageView = new ImageView(context);
            imageViewInter = imageView;
        }
        // The margins sit on the image's FrameLayout.LayoutParams, so the wrapper becomes the
        // banner item. With itemMargin 16, each image is inset 16 px on both sides.
        if (itemMargin > 0) {
            FrameLayout layout = new FrameLayout(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = itemMargin;
            layoutParams.rightMargin = itemMargin;
            layout.addView(imageViewInter, layoutParams);
            result = layout;
        } else {
            result = imageViewInter;
        }
        return result;
    }

    @Override
    public void displayImage(Context context, Object path, View view, int realIndex, ImageView.ScaleType scaleType) {
        // path must be a String; any other type makes this cast throw ClassCastException.
        String url = (String) path;
        Logger.i("wjy_BannerImageLoader", "displayImage - " + path + "  realIndex - " + realIndex);

        ImageView imageView = null;
        // Mirrors createImageView: a bare ImageView is used directly, and a wrapper yields its
        // first child. scaleType is applied only in the wrapper case, so a bare ImageView keeps
        // its current scale type.
        if (view instanceof ImageView) {
            imageView = (ImageView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                View child = viewGroup.getChildAt(0);
                if (child instanceof ImageView) {
                    imageView = (ImageView) child;
                    if (scaleType != null) {
                        imageView.setScaleType(scaleType);
                    }
                }
            }
        }
        // When no ImageView is found, nothing is loaded; the callback ignores both success and
        // failure.
        if (imageView != null) {
            ImageLoadManager.getInstance().loadImage(imageView, url, imageWidth, imageHeight, new ImageLoadManager.ImageLoadCallback() {
                @Override
                public void onLoadSuccess() {

                }

                @Override
                public void onLoadFail() {

                }
            });
        }
    }
}
