// Stand-in for QBar QR-code SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qbar.QRCodeUtil;

import android.graphics.Bitmap;
import android.graphics.Color;

/** QR-code drawing. No encoder here: the bitmap is plain white of the asked size. */
public class QRCodeUtil {
    public static Bitmap createQRCodeBitmap(String content, int size) {
        int side = Math.max(1, size);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    public static Bitmap createQRCodeBitmap(String content, int size, Bitmap logo, float logoRatio) {
        return createQRCodeBitmap(content, size);
    }
}
