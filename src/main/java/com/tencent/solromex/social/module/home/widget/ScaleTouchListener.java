/*
 * Gives clickable views press feedback by scaling them with ViewPropertyAnimator, while leaving
 * the touch for the view's own handling.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.solromex.widget.CommonAnimationUtil;

public class ScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views that are not clickable get no effect.
        if (v.isClickable()) {
            switch (event.getAction()) {
                // The view shrinks to 90% at once, and any release animation still running is
                // cancelled so it cannot scale the view back up.
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                    v.animate().cancel();
                    break;

                // On release or cancel the view grows back to full size over 200 ms.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().setDuration(200);
                    v.animate().setInterpolator(CommonAnimationUtil.ButtonAnimation.INTERPOLATOR)
                            .scaleX(1).scaleY(1);
                    v.animate().start();
                    break;
            }
        }
        // Returning false lets the view's own touch handling run, so clicks still fire.
        return false;
    }
}
