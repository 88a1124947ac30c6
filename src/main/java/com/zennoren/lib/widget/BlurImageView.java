/*
 * A deprecated AppCompatImageView that reads a blur radius and a scale from XML attributes and
 * checks both against their valid ranges. On every draw it paints the image and then fills the
 * whole view with one foreground color. All three constructors call init, which creates the Paint
 * that onDraw needs. At runtime, setForegroundColor stores the color and schedules a redraw, while
 * setRadius only stores a value that passes checkValid.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.image_loader.R;

@Deprecated
public class BlurImageView extends AppCompatImageView {
    /**
     * Starts at 0, which as an ARGB int is fully transparent, so the overlay drawn in onDraw shows
     * nothing until setForegroundColor is called.
     */
    private int foregroundColor;
    private Paint paint;

    private final int MIN_RADIUS = 1;
    private final int MAX_RADIUS = 25;
    private final float DEFAULT_SCALE = 1.0f;

    protected int  radius = 0;//模糊半径(有效范围是[1,25]，无效时为0)
    protected float scale = DEFAULT_SCALE;//缩小比例(值的范围是(0,1])
    protected volatile int bitmapHashCode = 0;


    public BlurImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BlurImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BlurImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // defStyleAttr is passed through and defStyleRes is 0, so only the theme attribute and the
        // XML attributes supply values; the array is recycled once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlurImageView, defStyleAttr, 0);
        if (null != a){
            radius = a.getInt(R.styleable.BlurImageView_blur_radius, 0);
            // An out-of-range XML value such as 30 becomes 0, not 25, so 0 is the marker for "no
            // valid radius".
            if (!checkValid(radius)){
                radius = 0;
            }
            scale = a.getFloat(R.styleable.BlurImageView_blur_scale, DEFAULT_SCALE);
            // The scale must lie in (0, 1]; for example 0 or 1.5 falls back to 1.0, while 0.5 is
            // kept.
            if (scale <= 0 || scale > 1.0f){
                scale = DEFAULT_SCALE;
            }
            a.recycle();
        }
    }

    /**
     * An invalid value such as 0 or 26 is ignored and the previous radius stays; no redraw is
     * requested either way.
     */
    public void setRadius(int radius) {
        if(checkValid(radius)) {
            this.radius = radius;
        }
    }

    public int getRadius() {
        return radius;
    }

    public float getScale() {
        return scale;
    }

    public void setForegroundColor(int foregroundColor){
        this.foregroundColor = foregroundColor;
        // postInvalidate rather than invalidate, so this setter may be called from a thread other
        // than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is drawn after super.onDraw, so it covers the image, and the alpha of
        // foregroundColor decides how much of the image shows through.
        paint.setColor(foregroundColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
    
    /**
     * Both bounds are inclusive: 1 and 25 pass, 0 and 26 fail.
     */
    public boolean  checkValid(int radius) {
        
        return (radius >= this.MIN_RADIUS && radius <= this.MAX_RADIUS);
    } 
    
}
