/*
 * Hosts a real Android View inside the node tree and paints it onto the node's canvas. On each
 * draw the view is detached from any parent, measured exactly to the node's pixel size and laid
 * out at the origin. It is then drawn, shifted by offsetX and offsetY in dp when either is
 * non-zero. Touches reach the view only when the node is clickable, with coordinates made relative
 * to the node.
 */
package com.drararen.node;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.VitualPool;
import com.drararen.layout.YogaLayout;

public class RawNode extends ViewNode {
    /**
     * Instances come from VitualPool rather than a constructor.
     */
    public static RawNode create(float left, float top, float width, float height) {
        return VitualPool.obtainComponent(RawNode.class, left, top, width, height);
    }

    public View view;
    public float offsetX, offsetY;

    @Override
    public void drawInherit(YogaLayout layout, Canvas mCanvas, Paint mPaint) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setVisibility(View.VISIBLE);

            // Math.ceil rounds fractional pixel sizes up. For example, 10.2 px becomes an exact 11
            // px spec.
            view.measure(View.MeasureSpec.makeMeasureSpec((int) Math.ceil(getLayoutWidth() * VitualDom.getDensity()), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((int) Math.ceil(getLayoutHeight() * VitualDom.getDensity()), View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            boolean needShift = offsetX != 0 || offsetY != 0;
            if (needShift) {
                mCanvas.save();
                mCanvas.translate(offsetX * VitualDom.getDensity(), offsetY * VitualDom.getDensity());
            }
            view.draw(mCanvas);
            if (needShift) {
                mCanvas.restore();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e, float offsetX, float offsetY) {
        boolean result = super.dispatchTouchEvent(e, offsetX, offsetY);
        if (view != null && clickable) {
            MotionEvent event = null;
            try {
                // Works on a copy so the offset does not change the caller's event; the finally
                // block always recycles it.
                event = MotionEvent.obtain(e);
                event.offsetLocation(-getLayoutX() * VitualDom.getDensity(), -getLayoutY() * VitualDom.getDensity());
                // Once a long press has been handled, the view no longer receives the touch, but
                // the result from super is still returned.
                if (!isLongPressedHandled) {
                    result |= view.dispatchTouchEvent(event);
                }
            } finally {
                if (event != null) {
                    event.recycle();
                }
            }
            if (result) {
                callYoga();
            }
        }
        return result;
    }


}
