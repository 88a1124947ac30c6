/*
 * Embeds a native Android view by drawing it onto the host canvas. On each draw the view is
 * detached from any parent, measured exactly to the component size, laid out at the origin and
 * drawn, shifted by the prop offsets. When the prop is clickable, touch events are copied, moved
 * into the view's coordinates and forwarded, and a handled event asks the host layout to redraw.
 */
package com.melbelor.vitualdom.component.raw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.VitualPool;

/**
 * 原生控件组件，主要用于嵌套原生控件
 *
 */
public class RawComponent extends ViewComponent {

    public RawComponent(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public static RawComponent create(float x, float y, float width, float height) {
        return VitualPool.obtainComponent(RawComponent.class, x, y, width, height);
    }

    @Override
    public RawComponent setProp(Prop prop) {
        super.setProp(prop);
        return this;
    }

    @Override
    public void drawInherit(FlashLayout flashLayout, Canvas canvas, Paint paint, float globalOffsetX, float globalOffsetY, int globalAlpha) {
        if (prop == null || !(prop instanceof RawProp)) {
            return;
        }

        final View view = ((RawProp) prop).view;
        if (view != null) {
            // The view is measured and drawn by hand here, so any current parent (taken to be a
            // ViewGroup) releases it first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setVisibility(View.VISIBLE);
            // Sizes are rounded up, so 10.2 by 5 becomes 11 by 5 pixels and a fractional size
            // never cuts the view short.
            view.measure(View.MeasureSpec.makeMeasureSpec((int) Math.ceil(bounds.width()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) Math.ceil(bounds.height()), View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Save and restore both depend on this flag, which keeps the canvas stack balanced
            // when no offset is applied.
            boolean offset = (((RawProp) prop).offsetX != 0 || ((RawProp) prop).offsetY != 0);
            if (offset) {
                canvas.save();
                canvas.translate(((RawProp) prop).offsetX * VitualDom.getDensity(), ((RawProp) prop).offsetY * VitualDom.getDensity());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                dispatchOnPreDraw(view);
            }

            view.draw(canvas);

            if (offset) {
                canvas.restore();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (prop instanceof RawProp && prop.clickable) {
            final View view = ((RawProp) prop).view;
            if (view != null) {
                MotionEvent tempEvent = null;
                try{
                    tempEvent = MotionEvent.obtain(event);
                    // The copy is moved by the component position times density, so the view sees
                    // coordinates relative to its own top-left while the original event stays
                    // untouched.
                    tempEvent.offsetLocation(-x * VitualDom.getDensity(), -y * VitualDom.getDensity());
                    // Once a long press has been handled, the view no longer receives events.
                    if (!this.isLongPressedHandled) {
                        handled |= view.dispatchTouchEvent(tempEvent);
                    }
                }finally {
                    if (tempEvent != null) {
                        tempEvent.recycle();
                    }
                }

                if (handled) {
                    final FlashLayout flashLayout = flashLayoutRef != null ? flashLayoutRef.get() : null;
                    if (flashLayout != null) {
                        // A tiny invalidate that can be posted from any thread schedules a host
                        // redraw, so the view's new state gets painted.
                        flashLayout.postInvalidate(0, 0, 1, 1);
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Walks the subtree depth first, firing each view's pre-draw listeners before view.draw runs.
     */
    private void dispatchOnPreDraw(View view) {
        view.getViewTreeObserver().dispatchOnPreDraw();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchOnPreDraw(viewGroup.getChildAt(i));
            }
        }
    }
}
