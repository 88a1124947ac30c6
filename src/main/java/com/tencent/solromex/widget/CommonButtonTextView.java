/*
 * A text view that sizes and colours itself as one of the shared button styles and shrinks while
 * pressed. On release or cancel it springs back to full size over 200 ms. Only clickable instances
 * react, and every event still reaches the base class, so normal click handling is kept.
 */
package com.tencent.solromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.common.widget.R;

public class CommonButtonTextView extends AppCompatTextView {

    /**
     * This is the press scale; it becomes 0.85 only when the three-argument constructor receives
     * one of the Button1 styles.
     */
    private float downScale = 0.9f;

    public CommonButtonTextView(Context context) {
        super(context);
    }

    public CommonButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(defStyleAttr);
    }

    private void init(int defStyleAttr) {
        if (defStyleAttr == R.style.Button1_Blue
                || defStyleAttr == R.style.Button1_Red
                || defStyleAttr == R.style.Button1_Gray
                || defStyleAttr == R.style.Button1_Tips) {
            downScale = 0.85f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setScaleX(downScale);
                    setScaleY(downScale);
                    // Cancelling stops a running release animation from pulling the view back to
                    // 1.0 while it is still held.
                    animate().cancel();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The release animation runs on the view's own property animator, so the
                    // cancel on the next press stops it.
                    animate().setDuration(200);
                    animate().setInterpolator(CommonAnimationUtil.ButtonAnimation.INTERPOLATOR).scaleX(1.0f).scaleY(1.0f);
                    animate().start();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uses the pixel values directly, and the text size is given in PX units so that it is not
     * scaled a second time.
     */
    public void setStyle(CommonButtonUtils.Size buttonSize, CommonButtonUtils.Color buttonColor) {
        setWidth((int) CommonButtonUtils.getWidthPx(buttonSize));
        setHeight((int) CommonButtonUtils.getHeightPx(buttonSize));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonButtonUtils.getTextSizePx(buttonSize));
        setTextColor(CommonButtonUtils.getTextColor(buttonColor));
        setBackgroundDrawable(CommonButtonUtils.getBackground(buttonColor));
    }

}
