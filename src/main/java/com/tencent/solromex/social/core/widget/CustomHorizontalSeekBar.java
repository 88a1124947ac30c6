/*
 * Horizontal seek bar drawn by hand, with a float value between 0 and maxValue that touches can
 * snap to multiples of minStep. The track is inset by half the thumb width at each end. The
 * progress layer fills left of the value and the background layer right of it, with the thumb
 * centred on the boundary. Touch input updates progress and notifies OnSeekBarChangeListener on
 * each change, while OnSeekGestureListener separately hears when a gesture starts and when it ends
 * or is cancelled. setProgress applies the same range but no step snapping.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;

public class CustomHorizontalSeekBar extends View {

    private OnSeekBarChangeListener onSeekBarChangeListener;
    private OnSeekGestureListener onSeekGestureListener;
    /**
     * Current value, kept within [0, maxValue] by touches and setProgress.
     */
    private float progress = 0;

    public LayerDrawable mProgressDrawable;
    public Drawable mProgressBackgroundDrawable;
    public Drawable mProgressForgroundDrawable;

    public Drawable thumbDrawable;
    /**
     * Upper bound of progress; it is 100 unless setSeekParam changes it.
     */
    private float maxValue = 100;
    /**
     * Step for snapping touch values; 0 or less turns snapping off.
     */
    private float minStep = 0;
    public float sliderHeight = 10;
    public float thumbWidth = 0;
    public float thumbHeight = 0;

    public CustomHorizontalSeekBar(Context context) {
        super(context);
        init(null);
    }

    public CustomHorizontalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomHorizontalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads the styleable by index. Index 0 is the LayerDrawable with background and progress
     * layers, 1 is the track height (10px default) and 2 is the thumb. Indices 4 and 3 give the
     * thumb width and height (7px default) and are read only when a thumb is set. Without a thumb
     * its size stays 0 and the track spans the full width.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHorizontalSeekBar);
            if (typedArray != null) {
                Drawable progressDrawable = typedArray.getDrawable(0);
                if (progressDrawable != null && progressDrawable instanceof LayerDrawable) {
                    mProgressDrawable = (LayerDrawable) progressDrawable;
                    mProgressBackgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.background);
                    mProgressForgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.progress);
                } else {
                    Log.e("CustomHorizontalSeekBar", "progressDrawable not instanceOf LayerDrawable");
                }

                thumbDrawable = typedArray.getDrawable(2);
                if (thumbDrawable != null) {
                    thumbWidth = typedArray.getDimensionPixelSize(4, 7);
                    thumbHeight = typedArray.getDimensionPixelSize(3, 7);
                }
                sliderHeight = typedArray.getDimensionPixelSize(1, 10);
                typedArray.recycle();
            }
        }
    }

    /**
     * Only stores the range and step, then redraws; the current progress stays as it is until the
     * next touch or setProgress clamps it.
     */
    public void setSeekParam(float maxValue, float minStep) {
        this.maxValue = maxValue;
        this.minStep = minStep;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()){
            return false;
        }
        // Maps x onto [0, maxValue] over the inset track, then snaps before clamping. For example,
        // width 220, thumbWidth 20, maxValue 100 and x=110 give (110-10)/200*100 = 50, which
        // minStep 30 rounds to 60. At x=220 the value is 105, snapped to 120 and clamped to 100,
        // so maxValue is reachable even when it is not a multiple of the step.
        float curValue = (event.getX() - thumbWidth / 2) / (getWidth()-thumbWidth) * maxValue;
        if(minStep>0){
            curValue = Math.round(curValue/minStep)*minStep;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // CANCEL is left out here, so a cancelled gesture reports the current progress
                // to onGestureComplete without moving it.
                curValue = Math.max(curValue, 0);
                curValue = Math.min(curValue, maxValue);
                if (curValue != progress) {
                    progress = curValue;
                    invalidate();
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressChanged(this, progress, true);
                    }
                }
                break;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onSeekGestureListener != null) {
                    // On DOWN, curValue has already been clamped, snapped and stored above, so the
                    // start value equals progress.
                    onSeekGestureListener.onGestureStart(curValue);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onSeekGestureListener != null) {
                    // Completion reports progress rather than the touch value, so UP gives the
                    // value just set and CANCEL gives the last value reached.
                    onSeekGestureListener.onGestureComplete(progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // 轨道左右两边缩进一点，好看点
        int left = (int) thumbWidth/2;
        int top = (int) ((height - sliderHeight)/2);
        int bottom = (int) ((height + sliderHeight)/2);
        int right = (int) (width - thumbWidth/2);

        // X of the value boundary. With the example above, left is 10 and right 210, so progress
        // 50 gives 200*50/100 + 10 = 110, the same x a touch needs to produce 50.
        int progressPlace = (int) ((right-left) * progress/maxValue + thumbWidth/2);
        if (mProgressBackgroundDrawable != null) {
            mProgressBackgroundDrawable.setBounds(progressPlace, top, right, bottom);
            mProgressBackgroundDrawable.draw(canvas);
        }

        if (mProgressForgroundDrawable != null) {
            mProgressForgroundDrawable.setBounds(left, top, progressPlace, bottom);
            mProgressForgroundDrawable.draw(canvas);
        }

        if (thumbDrawable != null) {
            int thumbLeft = (int) ((progressPlace - thumbWidth/2));
            int thumbRight = (int) ((progressPlace + thumbWidth/2));
            int thumbTop = (int) ((height / 2 - thumbHeight/2));
            int thumbBottom = (int) ((height/2 + thumbHeight/2));
            thumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
            thumbDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setOnSeekGestureListener(OnSeekGestureListener onSeekGestureListener) {
        this.onSeekGestureListener = onSeekGestureListener;
    }

    /**
     * Clamps to [0, maxValue] without step snapping. The listener is told only about a changed
     * value, with fromUser as passed.
     */
    public void setProgress(float progress, boolean fromUser) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > maxValue) {
            progress = maxValue;
        }

        if (progress != this.progress) {
            this.progress = progress;
            invalidate();
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onProgressChanged(this, this.progress, fromUser);
            }
        }
    }

    public float getProgress() {
        return progress;
    }

    public interface OnSeekBarChangeListener {
        public void onProgressChanged(CustomHorizontalSeekBar customVerticalSeekBar, float curValue, boolean fromUser);
    }

    public interface OnSeekGestureListener {
        void onGestureStart(float curValue);

        void onGestureComplete(float curValue);
    }
}
