package com.tencent.solromex.weex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.tencent.solromex.glide.GlideUtils;

import java.net.URI;

public class WeexImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, final WXImageStrategy strategy) {
        // All view work is posted to the UI thread with no delay, so setImage can be called from
        // any thread. The checks below run inside the posted task and see the view's state at that
        // moment.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 is the value getIdentifier returns when no resource matches, so it means no
                // placeholder; every fallback below tests it.
                int placeHolderId = 0;
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                // Views without a positive layout width and height are skipped entirely. Android's
                // MATCH_PARENT and WRAP_CONTENT constants are negative, so such sizes leave the
                // view untouched.
                if (view.getLayoutParams().width <= 0 || view.getLayoutParams().height <= 0) {
                    return;
                }
                if (strategy != null && !TextUtils.isEmpty(strategy.placeHolder)) {
                    if (view.getContext() != null) {
                        Context context = view.getContext();
                        Uri uri = Uri.parse(strategy.placeHolder);
                        if (uri != null && "file".equals(uri.getScheme()) && "image".equals(uri.getHost())) {
                            placeHolderId = context.getResources().getIdentifier(uri.getQueryParameter("android"), "drawable", context.getPackageName());

                            // When no drawable has that name, a color resource with the same name
                            // is tried.
                            if (placeHolderId == 0) {
                                placeHolderId = context.getResources().getIdentifier(uri.getQueryParameter("android"), "color", context.getPackageName());
                            }
                        }
                    }
                }

                // An empty url shows the placeholder, or clears the image when there is none.
                if (TextUtils.isEmpty(url)) {
                    if (placeHolderId == 0) {
                        view.setImageBitmap(null);
                    } else {
                        view.setImageResource(placeHolderId);
                    }
                    return;
                }
                Uri uri = Uri.parse(url);
                if (uri != null && "file".equals(uri.getScheme()) && "image".equals(uri.getHost())) {
                    if (view.getContext() != null) {
                        Context context = view.getContext();
                        int imageId = context.getResources().getIdentifier(uri.getQueryParameter("android"), "drawable", context.getPackageName());
                        if (imageId == 0) {
                            imageId = context.getResources().getIdentifier(uri.getQueryParameter("android"), "color", context.getPackageName());
                        }
                        if (imageId == 0) {
                            if (placeHolderId == 0) {
                                view.setImageBitmap(null);
                            } else {
                                view.setImageResource(placeHolderId);
                            }
                        } else {
                            view.setImageResource(imageId);
                        }
                        return;
                    }
                }
                String connectUrl = url;
                // Protocol-relative URLs such as //host/a.png get http: prepended so that they
                // parse and load.
                if (connectUrl.startsWith("//")) {
                    connectUrl = "http:" + url;
                }
                try {
                    // The URI is built only as a syntax check; a string that fails to parse shows
                    // the placeholder and is never passed to Glide.
                    URI netUrl = new URI(connectUrl);
                } catch (Exception e) {
                    if (placeHolderId == 0) {
                        view.setImageBitmap(null);
                    } else {
                        view.setImageResource(placeHolderId);
                    }
                    return;
                }

                // The same id is used for placeholder and error, so a failed load keeps showing
                // the placeholder. The callbacks report the original url, not connectUrl, to the
                // listener.
                GlideUtils.load(connectUrl).fitCenter().placeholder(placeHolderId).error(placeHolderId).into(new DrawableImageViewTarget(view) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        if (strategy != null) {
                            strategy.getImageListener().onImageFinish(url, view, true, null);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (strategy != null) {
                            strategy.getImageListener().onImageFinish(url, view, false, null);
                        }
                    }
                });
            }
        }, 0);
    }
}
