/*
 * Extends the QR code contract with share setup, avatar bitmap, name and uid text colors, and QR
 * visibility.
 */
package com.tencent.solromex.social.core.widget.qrcodeshareview;

import android.graphics.Bitmap;

public interface IQrCodeBottomView extends IQrCode {
    void initShare();
    void setHeadBitmap(Bitmap bitmap);
    void setNameTextColor(int color);
    void setUidTextColor(int color);
    void setQrCodeVisibility(boolean flag);
}
