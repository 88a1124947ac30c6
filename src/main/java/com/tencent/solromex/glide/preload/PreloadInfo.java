package com.tencent.solromex.glide.preload;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;

/**
 * One image to preload: its url, the size (in px) and options it will be shown with. Only a
 * preload with exactly the options of the later load is found in the memory cache.
 */
public class PreloadInfo {
    public String url;
    public int width;
    public int height;
    public Transformation<Bitmap> transformation;
    public DecodeFormat format;
    /**
     * Placeholder resource of the view that will show it, 0 for none.
     */
    public int placeholder;

    public PreloadInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
