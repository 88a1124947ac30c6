package com.tencent.solromex.social.module.qrcode.decode;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * Decodes codes in camera preview frames and tells its DecodeListener the result of each frame.
 */
public interface Decoder {

    /**
     * data is one preview frame (NV21/YV12, luminance plane first) of the given camera resolution;
     * only the part inside rect (camera coordinates; null means the whole frame) is searched.
     */
    void decode(byte[] data, RectF rect, int rotation, Point resolution);

    void release();
}
