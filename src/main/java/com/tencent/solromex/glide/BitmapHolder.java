package com.tencent.solromex.glide;

import android.graphics.Bitmap;

/**
 * 持有一个 Bitmap 引用
 */
public class BitmapHolder {
    public Bitmap bitmap;
}
