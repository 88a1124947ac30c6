/*
 * Draws a microphone level meter by showing only the bottom part of the ImageView's bitmap, with
 * the visible share equal to the volume read as a 0–100 percentage. setVolume keeps the old level
 * in previousVolume, stores the new one and schedules a redraw. onDraw blends the two levels with
 * a fixed progress of 1, so the current level is always the one drawn.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MicVolumeView extends ImageView {
    private int animationOffset   = 0;
    /**
     * 动画进度
     */
    private float animationProgress = 0;
    /**
     * 动画时长
     */
    private int animationDuration = 500;
    /**
     * 前一音量
     */
    private int previousVolume;
    /**
     * 当前音量
     */
    private int volume;
    private long lastUpdateTime = 0;


    public MicVolumeView(Context context) {
        this(context, null);
    }

    public MicVolumeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor both levels start at 80 so the preview shows a mostly filled meter;
        // at runtime the meter starts empty.
        previousVolume = isInEditMode() ? 80 : 0;
        volume = isInEditMode() ? 80 : 0;
        initPaint(attrs);
    }

    private void initPaint(AttributeSet attrs) {
        paint.setAntiAlias(true);
        this.setLayerType(View.LAYER_TYPE_NONE, paint);
    }

    RectF rect = new RectF();
    Path path = new Path();
    Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        // 进度固定为 1，直接显示当前音量
        float progress = 1.0f;
        // With progress at 1 the else branch gives previousVolume + (volume - previousVolume),
        // which is just the current volume; for example, a change from 20 to 60 draws 60.
        int volume = this.volume;
        if (progress > 1) {
            volume = this.volume;
        } else if (progress < 0) {
            volume = previousVolume;
        } else {
            volume = (int) (previousVolume +  (this.volume - previousVolume) * progress);
        }
        Drawable drawable = this.getDrawable();
        // Only bitmap drawables are drawn, and super.onDraw is not called, so any other drawable
        // leaves the view blank.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Rect src = new Rect();
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Source and destination are cut at the same fraction from the top. Volume 30 on a
            // 200px bitmap keeps rows 140–200 and draws them into the lower 30% of the view, from
            // y 70 on a 100px-tall view.
            src.top = (int)(bitmap.getHeight() * (100 - volume) / 100f);
            src.bottom = bitmap.getHeight();
            src.left = 0;
            src.right = bitmap.getWidth();
            Rect dis = new Rect();
            dis.top = (int)((100 - volume) * this.getHeight() / 100f);
            dis.bottom = this.getHeight();
            dis.left = 0;
            dis.right = this.getWidth();
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), src, dis, paint);
        }
    }

    public void setVolume(int volume) {
        this.previousVolume = this.volume;
        this.volume = volume;
        lastUpdateTime = System.currentTimeMillis();
        postInvalidate();
    }
}
