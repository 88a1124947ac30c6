/*
 * Widens a child view's touch area to a square of 44 scaled units by installing a TouchDelegate on
 * its parent. The work is posted to the parent's queue so that the child's hit rect is read once
 * layout is done.
 */
package com.tencent.solromex.social.core.widget.titlebar;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;

public class TouchAreaHelper {

    public static void expandTouchArea(View childView) {
        expandTouchArea(childView, (int) VitualDom.getPixel(44));
    }

    /**
     * Each edge moves out by half the gap between touchAreaSize and the layout-param size: a
     * 60-pixel target for a 40-pixel view moves each edge out by 10. Layout params must hold exact
     * sizes, because WRAP_CONTENT and MATCH_PARENT are negative. The child must already have a
     * parent, and a parent holds only one delegate, so a later call replaces an earlier one.
     */
    private static void expandTouchArea(final View childView, final int touchAreaSize) {
        final View parentView = (View) childView.getParent();
        parentView.post(() -> {
            Rect rect = new Rect();
            childView.getHitRect(rect);

            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            int viewWidth = layoutParams.width;
            int viewHeight = layoutParams.height;

            rect.top -= (touchAreaSize - viewHeight) / 2;
            rect.bottom += (touchAreaSize - viewHeight) / 2;
            rect.left -= (touchAreaSize - viewWidth) / 2;
            rect.right += (touchAreaSize - viewWidth) / 2;

            TouchDelegate touchDelegate = new TouchDelegate(rect, childView);
            parentView.setTouchDelegate(touchDelegate);
        });
    }
}
