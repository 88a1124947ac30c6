/*
 * Gives a view a pressed look by swapping a resource on touch: the image source for an ImageView,
 * or the background for any other view.
 */
package com.tencent.solromex.social.core.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView或者Button, TextView设置按键颜色更改
 */
public class TouchViewUtil {

    /**
     * 按下时切换为pressedResId, 抬起或取消时恢复为normalResId
     */
    public static void setTouchState(View view, final int normalResId, final int pressedResId) {
        if (view == null) {
            return;
        }

        // Replaces any touch listener already on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v instanceof ImageView) {
                            ((ImageView) v).setImageResource(pressedResId);
                        } else {
                            v.setBackgroundResource(pressedResId);
                        }
                        break;
                    // Cancel restores the normal resource too, so a press that is dragged away or
                    // cancelled does not stay in the pressed look.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (v instanceof ImageView) {
                            ((ImageView) v).setImageResource(normalResId);
                        } else {
                            v.setBackgroundResource(normalResId);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so clicks and other touch handling
                // still run.
                return false;
            }
        });
    }
}
