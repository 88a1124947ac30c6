/*
 * Deprecated button that shrinks while pressed and animates back to full size on release or
 * cancel, but only while it is clickable. The pressed scale is 0.9, or 0.85 when the view is built
 * with one of four Button1 styles as its default style attribute.
 */
package com.tencent.solromex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.common.widget.R;

@Deprecated
public class CommonButton extends AppCompatButton {

    private float downScale = CommonAnimationUtil.ButtonAnimation.DOWN_SCALE;

    public CommonButton(Context context) {
        super(context);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor runs init; the other two always keep the 0.9 press scale.
     */
    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(defStyleAttr);
    }

    private void init(int defStyleAttr){
        // defStyleAttr is compared against style resource ids, so the smaller press scale applies
        // only when one of these styles is passed here.
        if(defStyleAttr == R.style.Button1_Blue
                || defStyleAttr == R.style.Button1_Red
                || defStyleAttr == R.style.Button1_Gray
                || defStyleAttr == R.style.Button1_Tips){
            downScale = 0.85f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isClickable()){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setScaleX(downScale);
                    setScaleY(downScale);

                    // Stops a release animation still running from an earlier tap, which would
                    // otherwise keep raising the scale while the finger is down.
                    animate().cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break ;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // animate() returns the view's single ViewPropertyAnimator, so these three
                    // calls set up and start the same animation.
                    animate().setDuration(CommonAnimationUtil.ButtonAnimation.DURATION);
                    animate().setInterpolator(CommonAnimationUtil.ButtonAnimation.INTERPOLATOR).scaleX(1.0f).scaleY(1.0f);
                    animate().start();
                    break;
            }
        }
        // The touch is always handed to the base class, so click handling works whatever the
        // scaling does.
        return super.onTouchEvent(event);
    }
}
