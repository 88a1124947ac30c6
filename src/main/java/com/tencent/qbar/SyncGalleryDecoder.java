/*
 * Runs the same native barcode scan as the handler-based decoder, but synchronously, returning the
 * code and data in a Result. Before scanning, it scales the bitmap down so that neither side
 * exceeds 800 pixels. It enables only reader 2 and passes 1 instead of 0 as the third init
 * argument. The native instance is created, used and released within one call, so no state
 * persists between calls.
 */
package com.tencent.qbar;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

public class SyncGalleryDecoder {
    /**
     * result holds the scanImage return code. bundle is never null, but it holds dataType and
     * dataInfo only when result is 1.
     */
    public static class Result {
        public int result;
        public Bundle bundle;
    }

    public static Result decode(Bitmap bitmap) {
        int result = 0;
        //限制图片大小
        float ratio = Math.min(800f/bitmap.getWidth(), 800f/bitmap.getHeight());
        // A 1600x1200 image gives min(0.5, 0.667) = 0.5 and scales to 800x600. A 400x300 image
        // gives 2, which is clamped to 1, so images are never enlarged. The (int) casts truncate
        // any fractional size.
        ratio = Math.min(1f, ratio);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*ratio), (int)(bitmap.getHeight()*ratio), false);

        // The pixel and byte buffers below are sized from the scaled bitmap, not the caller's one.
        QbarNative qn = new QbarNative();
        Bundle qrBundle = new Bundle();
        qn.init(2, 0, 1, "ANY", "UTF-8");
        int[] readers = {2};
        qn.setReaders(readers, readers.length);
        Log.v("TAG", "version:"+QbarNative.getVersion());

        int pixels[] = new int[bitmap.getHeight()*bitmap.getWidth()];
        byte bytes[] = new byte[bitmap.getHeight()*bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        QbarNative.TransBytes(pixels, bytes, bitmap.getWidth(), bitmap.getHeight());
        long startTime = System.currentTimeMillis();
        result = qn.scanImage(bytes, bitmap.getWidth(), bitmap.getHeight(), 0);
        long endTime = System.currentTimeMillis();
        Log.v("TAG", "image detect time:"+(endTime-startTime));

        // On any code other than 1, qrBundle is returned empty.
        if (result == 1) {
            Point[] points = new Point[10];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Point();
            }
            StringBuilder type = new StringBuilder("");
            StringBuilder qrdata = new StringBuilder("");
            qn.GetOneResult(type, qrdata);
            qrBundle.putString("dataType", type.toString());
            qrBundle.putString("dataInfo", qrdata.toString());
        }
        qn.release();

        final int qrResult = result;
        final Bundle mBundle = qrBundle;
        // Inside the anonymous subclass, result and bundle name the inherited fields and hide the
        // method's locals, so the values are passed in through the final copies qrResult and
        // mBundle.
        return new Result() {{
            result = qrResult;
            bundle = mBundle;
        }};
    }
}
