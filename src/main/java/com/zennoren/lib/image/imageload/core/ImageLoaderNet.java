/*
 * Loads images through a Volley ImageLoader into ImageViews, choosing placeholders and a decode
 * size from the view type. get forwards a request unchanged, while loadImage builds one listener
 * that shows the bitmap or a placeholder, reports to the optional callback, and tags the view
 * through ImageMonitorTracker by where the bitmap came from. SmoothImageView, NetworkImageView and
 * other views each take their own request path.
 */
package com.zennoren.lib.image.imageload.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zennoren.lib.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.imageload.monitor.ImageMonitorTracker;
import com.zennoren.lib.imageviewer.view.SmoothImageView;

public class ImageLoaderNet extends ImageLoaderCore {
    public ImageLoaderNet(ImageLoader volleyImageLoader) {
        super(volleyImageLoader);
    }

    @Override
    public void get(String requestUrl, ImageLoader.ImageListener imageListener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        // Forwards the request as is, with no placeholders, callback or monitor tagging.
        mVolleyImageLoader.get(requestUrl, imageListener, maxWidth, maxHeight, scaleType, config);
    }

    @Override
    public void loadImage(final ImageView imgView, String imgUrl, int defaultImageResId, int errorImageResId, int displayWidth, int displayHeight, final Bitmap.Config config, final ImageLoadManager.ImageLoadCallback mCallback) {
        // A null view makes the call do nothing, so the callback is never invoked.
        if (null != imgView) {
            //default
            if (defaultImageResId <= 0) {
                // Zero or negative ids fall back to the shared loading drawable, for the error
                // image as well.
                defaultImageResId = R.drawable.zennoren_image_loading;
            }
            if (errorImageResId <= 0) {
                errorImageResId = R.drawable.zennoren_image_loading;
            }
            // The parameters were reassigned above, so the anonymous listener needs these final
            // copies to capture them.
            final int finalDefaultImageResId = defaultImageResId;
            final int finalErrorImageResId = errorImageResId;
            ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        imgView.setImageBitmap(response.getBitmap());

                        if (mCallback != null) {
                            mCallback.onLoadSuccess();
                        }
                        // An immediate response with a bitmap means Volley served it synchronously
                        // from its memory cache inside get.
                        if (isImmediate) {
                            ImageMonitorTracker.setImgMaskIfMemoryCacheHit(imgView);
                        } else {
                            // For late responses, only hasAlpha decides the tag: bitmaps with
                            // alpha count as disk-cache hits, all others as network loads.
                            if (response.getBitmap().hasAlpha()) {
                                ImageMonitorTracker.setImgMaskIfSDCacheHit(imgView);
                            } else {
                                ImageMonitorTracker.setImgMaskIfNetwork(imgView);
                            }
                        }
                    } else {
                        // Volley first calls back immediately with a null bitmap while the load is
                        // pending; that shows the placeholder without reporting failure.
                        if (finalDefaultImageResId != 0) {
                            imgView.setImageResource(finalDefaultImageResId);
                            if (!isImmediate) {
                                if (mCallback != null) {
                                    mCallback.onLoadFail();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors show the error placeholder and then always report failure.
                    if (finalErrorImageResId != 0) {
                        imgView.setImageResource(finalErrorImageResId);
                    }
                    if (mCallback != null) {
                        mCallback.onLoadFail();
                    }
                }
            };
            // For SmoothImageView the display width and height are passed as the maximum width and height;
            // 4096 as the second selects CENTER_INSIDE.
            if (imgView instanceof SmoothImageView && displayWidth > 0 && displayHeight > 0) {
                if (displayHeight == 4096) {
                    mVolleyImageLoader.get(imgUrl, listener, displayWidth, displayHeight, ImageView.ScaleType.CENTER_INSIDE, config);
                } else {
                    // Any other positive height, for example 1080 by 1920, decodes within those
                    // bounds using CENTER_CROP.
                    mVolleyImageLoader.get(imgUrl, listener, displayWidth, displayHeight, ImageView.ScaleType.CENTER_CROP, config);
                }
            } else if (imgView instanceof NetworkImageView) {
                ((NetworkImageView) imgView).setDefaultImageResId(defaultImageResId);
                ((NetworkImageView) imgView).setErrorImageResId(errorImageResId);
                ((NetworkImageView) imgView).setImageUrl(imgUrl, mVolleyImageLoader, mCallback);
            } else {
                // Also reached by a SmoothImageView without a positive display size; an empty url
                // is routed through the listener so the error image and onLoadFail still happen.
                if (TextUtils.isEmpty(imgUrl)) {
                    if (listener != null) {
                        listener.onErrorResponse(new VolleyError("url is empty"));
                    }
                } else {
                    // Before layout both sizes are zero.
                    int width = imgView.getWidth();
                    int height = imgView.getHeight();
                    // Layout params are used only when both are positive, so wrap_content keeps 0
                    // by 0, which Volley treats as no size limit.
                    if (width == 0 && height == 0) {
                        ViewGroup.LayoutParams lp = imgView.getLayoutParams();
                        if (lp != null && lp.width > 0 && lp.height > 0) {
                            width = lp.width;
                            height = lp.height;
                        }
                    }
                    mVolleyImageLoader.get(imgUrl, listener, width, height, imgView.getScaleType(), config);
                }
            }
        }

    }

}
