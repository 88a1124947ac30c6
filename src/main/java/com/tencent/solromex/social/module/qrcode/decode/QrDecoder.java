package com.tencent.solromex.social.module.qrcode.decode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;

import com.tencent.qbar.QbarNative;
import com.tencent.solromex.log.Logger;

/**
 * Decoder on the QBar engine: each frame's luminance inside the scan rect is handed to QbarNative,
 * and the first code found is reported. The engine reads codes in any rotation, so the frame is
 * not turned.
 */
public class QrDecoder implements Decoder {
    private final DecodeListener listener;
    private QbarNative qbar;

    public QrDecoder(Context context, DecodeListener listener) {
        this.listener = listener;
        qbar = new QbarNative();
        // The same engine set-up as the gallery decoder (SyncGalleryDecoder).
        int ret = qbar.init(2, 0, 1, "ANY", "UTF-8");
        if (ret != 0) {
            Logger.e("QrDecoder", "qbar init failed: " + ret);
        }
        int[] readers = {2};
        qbar.setReaders(readers, readers.length);
    }

    @Override
    public synchronized void decode(byte[] data, RectF rect, int rotation, Point resolution) {
        if (qbar == null || data == null || resolution == null || resolution.x <= 0 || resolution.y <= 0) {
            notifyFail();
            return;
        }
        int frameWidth = resolution.x;
        int frameHeight = resolution.y;
        int left = 0, top = 0, right = frameWidth, bottom = frameHeight;
        if (rect != null) {
            left = Math.max(0, (int) rect.left);
            top = Math.max(0, (int) rect.top);
            right = Math.min(frameWidth, (int) rect.right);
            bottom = Math.min(frameHeight, (int) rect.bottom);
        }
        int width = right - left;
        int height = bottom - top;
        if (width <= 0 || height <= 0 || data.length < frameWidth * frameHeight) {
            notifyFail();
            return;
        }
        // The luminance plane comes first in the frame, one byte per pixel, row by row.
        byte[] grey = new byte[width * height];
        for (int row = 0; row < height; row++) {
            System.arraycopy(data, (top + row) * frameWidth + left, grey, row * width, width);
        }
        if (qbar.scanImage(grey, width, height, 0) == 1) {
            StringBuilder type = new StringBuilder();
            StringBuilder text = new StringBuilder();
            if (qbar.GetOneResult(type, text) == 0 && text.length() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("dataType", type.toString());
                bundle.putString("dataInfo", text.toString());
                if (listener != null) {
                    listener.onDecodeSuccess(bundle);
                }
                return;
            }
        }
        notifyFail();
    }

    private void notifyFail() {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isZoom", false);
            listener.onDecodeFail(bundle);
        }
    }

    @Override
    public synchronized void release() {
        if (qbar != null) {
            qbar.release();
            qbar = null;
        }
    }
}
