/*
 * Draws a vertical slider whose value, an int from 0 to 100, rises from the bottom of the view to
 * the top, and lets touch or setProgress change it. init reads a layered track image, a thumb
 * image and a track width from XML attributes. onDraw splits the track at the height that matches
 * the value and centres the thumb on that split. onTouchEvent and setProgress both clamp the
 * value, store it, redraw and notify the single registered listener, but only when the value
 * actually changes.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.solromex.R;

public class CustomVerticalSeekBar extends View {

    private LayerDrawable mProgressDrawable;
    private Drawable mProgressBackgroundDrawable;
    private Drawable mProgressForgroundDrawable;
    private Drawable thumbDrawable;
    /**
     * 0 puts the thumb at the bottom of the track and 100 at the top; both paths that write it
     * clamp to this range.
     */
    private int progress = 50;// [0-100]
    private float sliderWidth = 10;//默认滑块宽度为10px
    /**
     * Half the thumb's intrinsic width, found by integer division, so a width of 25 gives 12. It
     * insets the track at the top and bottom so the thumb stays inside the view at either end.
     */
    private float thumbRadius = 0;

    public CustomVerticalSeekBar(Context context) {
        super(context);
        init(null);
    }

    public CustomVerticalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomVerticalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomVerticalSeekBar);
            if (array != null) {
                // 属性顺序：0 进度图，1 滑块图，2 滑条宽度
                Drawable drawable = array.getDrawable(0);
                // If the image is not a LayerDrawable, both track layers stay null and onDraw
                // skips the track, drawing only the thumb.
                if (drawable != null && drawable instanceof LayerDrawable) {
                    mProgressDrawable = (LayerDrawable) drawable;
                    mProgressBackgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.background);
                    mProgressForgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.progress);
                } else {
                    Log.e("CustomVerticalSeekBar", "progressDrawable not instanceOf LayerDrawable");
                }

                thumbDrawable = array.getDrawable(1);
                if (thumbDrawable != null) {
                    thumbRadius = thumbDrawable.getIntrinsicWidth() / 2;
                }
                // Falls back to 10 px when the attribute is absent, the same as the field's
                // default.
                sliderWidth = array.getDimensionPixelSize(2, 10);
                array.recycle();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //禁用disable状态下不响应触摸事件
        if (!isEnabled())
            return false;

        //判定合法的手势动作
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                //这里通过Y值，将view纵向高度进度定为[0 - 100]
                int p = (int) ((getHeight() - thumbRadius - event.getY()) / (getHeight() - 2 * thumbRadius) * 100);
                if (p < 0)
                    p = 0;
                if (p > 100)
                    p = 100;
                // Redraws and notifies with fromUser true only when the rounded value changes, so
                // small moves inside the same percent stay silent.
                if (p != progress) {
                    progress = p;
                    invalidate();
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressChanged(this, progress, true);
                    }
                }
                break;
        }

        // Returns true for every event while enabled, so the view keeps receiving the rest of the
        // gesture after the first touch.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int sliderLeft = (int) ((width - sliderWidth) / 2);
        int sliderRight = (int) ((width + sliderWidth) / 2);

        int bgTop = (int) (thumbRadius);
        int bgBottom = (int) (height - thumbRadius);

        // The split point between the two track layers. With height 220, thumbRadius 10 and
        // progress 50, the span is 200 and fgTop = 10 + 200*50/100 = 110.
        int fgTop = (int) (thumbRadius + (bgBottom - bgTop) * (100 - progress) / 100.0f);

        if (mProgressBackgroundDrawable != null) {
            // The background layer fills the track from its top down to the split, and the
            // progress layer fills from the split to the bottom, so the filled part grows upward
            // as the value rises.
            mProgressBackgroundDrawable.setBounds(sliderLeft, bgTop, sliderRight, fgTop);
            mProgressBackgroundDrawable.draw(canvas);
        }

        if(mProgressForgroundDrawable != null) {
            mProgressForgroundDrawable.setBounds(sliderLeft, fgTop, sliderRight, bgBottom);
            mProgressForgroundDrawable.draw(canvas);
        }

        if (thumbDrawable != null) {
            int left = (int) (width / 2 - thumbRadius);
            int right = (int) (width / 2 + thumbRadius);

            // The thumb is centred on the split, which is why the track is inset by thumbRadius at
            // both ends.
            int top = (int) (fgTop - thumbRadius);
            int bottom = (int) (fgTop + thumbRadius);
            thumbDrawable.setBounds(left, top, right, bottom);
            thumbDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CustomVerticalSeekBar seekBar, int progress, boolean fromUser);
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns callbacks off.
     */
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.onSeekBarChangeListener = listener;
    }

    /**
     * Clamps to [0, 100] and does nothing if the value is unchanged; fromUser is passed to the
     * listener as is.
     */
    public void setProgress(int val, boolean fromUser) {
        if (val < 0)
            val = 0;
        else if (val > 100)
            val = 100;

        if (val == progress) {
            return;
        }

        progress = val;
        invalidate();
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(this, progress, fromUser);
        }
    }

    public int getProgress() {
        return progress;
    }

}
