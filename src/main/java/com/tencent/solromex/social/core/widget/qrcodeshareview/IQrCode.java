/*
 * Contract for views that show a QR code: load it from a URL, append a parameter, and set its text
 * color or bitmap.
 */
package com.tencent.solromex.social.core.widget.qrcodeshareview;

import android.graphics.Bitmap;

/**
 * 需要转化二维码的view必须实现这个方法
 */
public interface IQrCode {
    void loadQrCode(String QrCodeUrl);
    void appendParam(String key, String value);
    void setQrCodeTextColor(int color);
    void setQrCodeBitmap(Bitmap bitmap);
}
