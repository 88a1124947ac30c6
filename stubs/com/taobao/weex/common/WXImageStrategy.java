// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.common;

import android.widget.ImageView;

import java.util.Map;

/** Image loading options of a page. */
public class WXImageStrategy {
    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    public String placeHolder;

    private ImageListener imageListener;

    public ImageListener getImageListener() {
        return imageListener;
    }
}
