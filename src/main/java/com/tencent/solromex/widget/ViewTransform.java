/*
 * Grey is applied through a hardware layer whose paint carries a zero-saturation colour filter.
 * The view and its children are filtered as that layer is composited. reset drops the layer, and
 * the filter goes with it.
 */
package com.tencent.solromex.widget;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a view (with its children) in grey, and back in colour.
 */
public final class ViewTransform {

    private ViewTransform() {
    }

    public static void transformToGray(View view) {
        if (view == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 maps each colour to its grey luminance.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void reset(View view) {
        if (view == null) {
            return;
        }
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
