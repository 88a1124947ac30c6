/*
 * Turns a view's clicks into a double-click detector. The time of a click is kept in the view's
 * tag, and a second click within MAX_DOUBLE_CLICK_GAP milliseconds calls the listener.
 */
package com.tencent.solromex.social.core.tools;

import android.view.View;

import com.tencent.solromex.R;

public class DoubleClickUtils {

    public static final int MAX_DOUBLE_CLICK_GAP = 400;

    public static void setOnDoubleClickListener(final View v, final OnDoubleClickListener onDoubleClickListener) {
        // Replaces any click listener already set on v; single clicks trigger nothing.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object lastClickTimeObj = v.getTag(R.id.double_click_time_tag);
                long lastClickTime = System.currentTimeMillis();
                if (lastClickTimeObj instanceof Long) {
                    long generator = (Long) lastClickTimeObj;
                    long gap = lastClickTime - generator;
                    // The bound is inclusive: clicks at 1000 and 1400 ms fire, but 1000 and 1401
                    // do not, and then the later click becomes the new first click.
                    if (gap <= MAX_DOUBLE_CLICK_GAP) {
                        if (onDoubleClickListener != null) {
                            onDoubleClickListener.onDoubleClick(v);
                        }
                        // Stores an Integer 0, not a Long, so the next click fails the instanceof
                        // check and starts over. A third quick click therefore does not fire
                        // again.
                        v.setTag(R.id.double_click_time_tag, 0);
                    } else {
                        v.setTag(R.id.double_click_time_tag, lastClickTime);
                    }
                } else {
                    v.setTag(R.id.double_click_time_tag, lastClickTime);
                }
            }
        });
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }
}
