/*
 * Scans a bitmap for a barcode on whichever thread runs it and posts the outcome to a UI handler.
 * run configures a fresh QbarNative, reads the bitmap's pixels, converts them with TransBytes into
 * a one-byte-per-pixel buffer, and scans that buffer. When the scan returns 1, run reads one
 * result's type and data into the bundle. Either way it posts a message with what 1 and arg1 set
 * to the scan code, then releases the native instance.
 */
package com.tencent.qbar;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class GalleryDecoder implements Runnable {
    private Bitmap bitmap;
    private Handler uiHandler;

    private QbarNative qbarNative = new QbarNative();

    private Bundle bundle;

    private int pixels[];
    private byte bytes[];

    public GalleryDecoder(Handler uiHandler, Bitmap bitmap) {
        this.uiHandler = uiHandler;
        this.bitmap = bitmap;

        bundle = new Bundle();
    }

    @Override
    public void run() {
        int result = 0;
        qbarNative.init(2, 0, 0, "ANY", "UTF-8");
        int[] readers = {2, 0, 3};
        qbarNative.setReaders(readers, readers.length);
        Log.v("TAG", "version:"+QbarNative.getVersion());

        // Both buffers hold one entry per pixel, so a 640x480 bitmap needs 307200 ints and 307200
        // bytes; the width is also the row stride passed to getPixels.
        pixels = new int[bitmap.getHeight()*bitmap.getWidth()];
        bytes = new byte[bitmap.getHeight()*bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        QbarNative.TransBytes(pixels, bytes, bitmap.getWidth(), bitmap.getHeight());
        long startTime = System.currentTimeMillis();
        result = qbarNative.scanImage(bytes, bitmap.getWidth(), bitmap.getHeight(), 0);
        long endTime = System.currentTimeMillis();
        Log.v("TAG", "image detect time:"+(endTime-startTime));

        // Only code 1 carries data. Any other code is posted without a bundle, so the receiver
        // must check arg1 before reading dataType or dataInfo.
        if (result == 1) {
            Point[] points = new Point[10];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Point();
            }
            StringBuilder type = new StringBuilder("");
            StringBuilder qrdata = new StringBuilder("");
            qbarNative.GetOneResult(type, qrdata);
            bundle.putString("dataType", type.toString());
            bundle.putString("dataInfo", qrdata.toString());
            sendMsg(result, bundle);
        } else {
            sendMsg(result);
        }

        // The message is already queued here, so the handler may act on the result before the
        // native instance is released.
        qbarNative.release();
    }

    /**
     * Both overloads use what 1, so a receiver tells them apart only by arg1 and by whether the
     * message carries data.
     */
    public void sendMsg(int result) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = result;
        uiHandler.sendMessage(msg);
    }

    public void sendMsg(int result, Bundle bundle) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = result;
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }
}
