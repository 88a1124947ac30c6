/*
 * Vertical seek bar drawn by hand. It shows a track of sliderWidth centred in the view, with a
 * background layer above the value, a progress layer below it and an optional thumb at the
 * boundary. progress is an integer kept between minProgress and 100, where 100 is the top. Touches
 * and setProgress both clamp the value, then redraw and notify the listener only when it changes.
 * onTouchEvent maps the y position with the same thumbRadius inset that onDraw uses, so a touch
 * lands where the thumb is drawn.
 */
package com.tencent.cymini.social.core.widget;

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

import com.tencent.cymini.R;

public class CustomVerticalSeekBar extends View {

    private OnSeekBarChangeListener onSeekBarChangeListener;
    /**
     * Current value, 50 until changed; it is kept within [minProgress, 100].
     */
    private int progress = 50;
    private int minProgress = 0;

    private LayerDrawable mProgressDrawable;
    private Drawable mProgressBackgroundDrawable;
    private Drawable mProgressForgroundDrawable;

    /**
     * Inset at the top and bottom of the track: 7dp when a thumb drawable is set, otherwise 0 so
     * the track fills the height.
     */
    private float thumbRadius = 0;
    private float sliderWidth = 10;
    private Drawable thumbDrawable;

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

    /**
     * Reads the styleable by index. Index 0 must be a LayerDrawable whose background and progress
     * layers are used, 1 is the track width (10px default) and 2 is the thumb. Without attrs no
     * drawables are set, so onDraw draws nothing.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomVerticalSeekBar);
            if (typedArray != null) {
                Drawable progressDrawable = typedArray.getDrawable(0);
                if (progressDrawable != null && progressDrawable instanceof LayerDrawable) {
                    mProgressDrawable = (LayerDrawable) progressDrawable;
                    mProgressBackgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.background);
                    mProgressForgroundDrawable = mProgressDrawable.findDrawableByLayerId(android.R.id.progress);
                } else {
                    Log.e("CustomVerticalSeekBar", "progressDrawable not instanceOf LayerDrawable");
                }

                thumbDrawable = typedArray.getDrawable(2);
                if (thumbDrawable != null) {
                    thumbRadius = getContext().getResources().getDisplayMetrics().density * 7;
                }
                sliderWidth = typedArray.getDimensionPixelSize(1, 10);
                typedArray.recycle();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the touch is not consumed; when enabled, every event is
        // consumed.
        if (!isEnabled()){
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Measures from the bottom of the track, inset by thumbRadius at both ends as in
                // the drawing.
                int curValue = (int) ((getHeight() - thumbRadius - event.getY()) / (getHeight() - 2 * thumbRadius) * 100);
                // For example, height 114 and thumbRadius 7 give a 100px track, and a touch at
                // y=57 gives (114-7-57)/100*100 = 50. The int cast truncates toward zero, then
                // values outside [minProgress, 100], such as touches above or below the track, are
                // clamped.
                if (curValue < minProgress) {
                    curValue = minProgress;
                }
                if (curValue > 100) {
                    curValue = 100;
                }

                if (curValue != progress) {
                    progress = curValue;
                    invalidate();
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressChanged(this, progress, true);
                    }
                }
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // 轨道左右两边缩进一点，好看点
        int left = (int) ((width - sliderWidth)/2);
        int right = (int) ((width + sliderWidth)/2);
        int top = (int) thumbRadius; // 上下各有thumbRadius的缩进
        int bottom = (int) (height - thumbRadius);

        // Y of the progress boundary is the top inset plus the unfilled share. With the example
        // above and progress 50 it is 7 + 100*50/100 = 57, matching the touch mapping.
        int progressPlace = (int) (thumbRadius + (bottom-top) * (100 - progress)/100.0F);
        if (mProgressBackgroundDrawable != null) {
            // The background layer covers the part above the boundary and the progress layer the
            // part below, so the fill grows upward.
            mProgressBackgroundDrawable.setBounds(left, top, right, progressPlace);
            mProgressBackgroundDrawable.draw(canvas);
        }

        if (mProgressForgroundDrawable != null) {
            mProgressForgroundDrawable.setBounds(left, progressPlace, right, bottom);
            mProgressForgroundDrawable.draw(canvas);
        }

        if (thumbDrawable != null) {
            // The thumb is a square of side 2*thumbRadius, centred horizontally and on the
            // boundary.
            int thumbLeft = (int) ((width/2 - thumbRadius));
            int thumbRight = (int) ((width/2 + thumbRadius));
            int thumbTop = (int) ((progressPlace - thumbRadius));
            int thumbBottom = (int) ((progressPlace + thumbRadius));
            thumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
            thumbDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Clamps to [minProgress, 100]. The listener receives fromUser as passed, and a value equal to
     * the current one is not reported.
     */
    public void setProgress(int progress, boolean fromUser) {
        if (progress < minProgress) {
            progress = minProgress;
        } else if (progress > 100) {
            progress = 100;
        }

        if (progress != this.progress) {
            this.progress = progress;
            invalidate();
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onProgressChanged(this, this.progress, fromUser);
            }
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Raising the minimum above the current value pulls progress up through setProgress and
     * reports it with fromUser true.
     */
    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
        if (progress < minProgress) {
            setProgress(minProgress, true);
        }
    }

    public interface OnSeekBarChangeListener {
        public void onProgressChanged(CustomVerticalSeekBar customVerticalSeekBar, int curValue, boolean fromUser);
    }
}
