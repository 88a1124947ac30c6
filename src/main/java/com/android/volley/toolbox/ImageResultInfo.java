/*
 * Groups a Bitmap with a url string, two int dimensions and an inSampleSize value in public
 * fields. The no-argument constructor leaves them null and zero.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

/**
 * ImageResultInfo包裹类
 *
 */
public class ImageResultInfo {

    public Bitmap mBitmap;
    public String mUrl;
    public int mActionWidth;
    public int mActionHeight;
    public int mInSampleSize;

    public ImageResultInfo() {

    }

    public ImageResultInfo(Bitmap mBitmap, String mUrl, int mActionWidth, int mActionHeight, int mInSampleSize) {
        this.mBitmap = mBitmap;
        this.mUrl = mUrl;
        this.mActionWidth = mActionWidth;
        this.mActionHeight = mActionHeight;
        this.mInSampleSize = mInSampleSize;
    }
}
