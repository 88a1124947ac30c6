/*
 * Draws only the bottom part of the ImageView's bitmap, in proportion to a 0–100 volume value, so
 * the image appears to fill from the bottom up. setVolume stores the new value and posts a redraw.
 * onDraw then picks the matching slice of the bitmap and stretches it over the same bottom slice
 * of the view. In the layout editor both volume fields start at 80, so the preview shows most of
 * the image.
 */
package com.tencent.cymini.social.module.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 侵入式麦位音量动画View
 * 基于父类ImageView，直接使用BitmapDrawable，给其做裁剪等
 */
public class MicVolumeView extends ImageView {

    private int animationState = 0;

    private float progressRatio = 0;

    private int animationDuration = 500;

    private int previousVolume = isInEditMode() ? 80 : 0;
    private int currentVolume = isInEditMode() ? 80 : 0;

    private long lastUpdateTime = 0;

    //资源
    RectF volumeRect = new RectF();
    Path   volumePath    = new Path();
    /**
     * Shared by every onDraw call so no Paint is allocated per frame; anti-aliasing smooths the
     * edges when the bitmap slice is scaled.
     */
    Paint  paint         = new Paint();
    public MicVolumeView(Context context) {
        this(context, null);
    }

    public MicVolumeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs);
    }

    private void initPaint(AttributeSet attrs) {
        paint.setAntiAlias(true);
        // Applies the paint to the view's layer settings while leaving layer type NONE, so drawing
        // goes straight to the canvas.
        setLayerType(View.LAYER_TYPE_NONE, paint);
    }


    /**
     * Replaces ImageView's own drawing, because super.onDraw is not called. Only a BitmapDrawable
     * is drawn; any other drawable, or none, leaves the view blank.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The difference between the two volumes is multiplied by 1.0f, so the result always
        // equals currentVolume.
        int volume = (int)((float)previousVolume + (float)(currentVolume - previousVolume) * 1.0f);

        Drawable drawable = getDrawable();
        if(drawable != null && drawable instanceof BitmapDrawable){
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // 只绘制底部 volume% 的部分
            Rect rectSrc = new Rect(0, (int)((float)(100 - volume) * bitmap.getHeight() / 100f), bitmap.getWidth(),(int)(bitmap.getHeight()));
            // The destination uses the same percentage of the view's height. For example, volume
            // 80 with a 200px bitmap and a 100px view copies bitmap rows 40–200 into view rows
            // 20–100.
            Rect rectDst = new Rect(0, (int)((float)(100 - volume) * getHeight() / 100f), getWidth(),(int)(getHeight()));
            canvas.drawBitmap(bitmapDrawable.getBitmap(),rectSrc,rectDst, paint);
        }
    }

    /**
     * Expects a percentage from 0 to 100. postInvalidate schedules the redraw on the UI thread, so
     * this may be called from any thread.
     */
    public void setVolume(int volume) {
        previousVolume = currentVolume;
        currentVolume = volume;
        lastUpdateTime = System.currentTimeMillis();
        postInvalidate();
    }
}
