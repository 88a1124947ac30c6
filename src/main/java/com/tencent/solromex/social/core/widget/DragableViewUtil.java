/*
 * Makes a view draggable by installing a touch listener that turns raw screen movement into new
 * left and top positions for a DragListener to apply; the view itself is not moved here. A gesture
 * counts as a drag only once the finger has moved at least the threshold on either axis. From then
 * on each MOVE reports the start position plus the movement, and UP or CANCEL ends the drag.
 * Gestures that never pass the threshold are left to the view's normal touch handling, so taps
 * still click.
 */
package com.tencent.solromex.social.core.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class DragableViewUtil {

    // 最小移动多少像素才算dragging
    private static final int DEFAULT_DRAG_THRESHOLD = 10;


    /**
     * Uses the 10px default threshold.
     */
    public static void setDragable(View view, DragListener dragListener) {
        setDragable(view, DEFAULT_DRAG_THRESHOLD, dragListener);
    }

    /**
     * The wrapper is reachable only through the view's touch listener, and binding replaces any
     * touch listener set before.
     */
    public static void setDragable(View view, int dragThreshold, DragListener dragListener) {
        DragableWrapper dragableWrapper = new DragableWrapper(view, dragThreshold, dragListener);
        dragableWrapper.bind();
    }

    public static class DragableWrapper {
        private View view;
        private int threshold;                      // 移动距离超过threshold才算dragging
        private boolean dragging = false;           // 是否在dragging
        private DragListener dragListener;

        private float startTouchX;                  // 开始触摸的点
        private float startTouchY;
        private float startViewX;                   // view一开始的x、y位置
        private float startViewY;

        public DragableWrapper(View view, int dragThreshold, DragListener dragListener) {
            this.view = view;
            threshold = dragThreshold;
            this.dragListener = dragListener;
        }

        /**
         * Returns false except on the UP or CANCEL that ends a drag, so the view's own
         * onTouchEvent sees every other event. The view must consume ACTION_DOWN itself, for
         * example by being clickable, or the MOVE events never arrive here.
         */
        private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Rect outRect = new Rect();
                        view.getGlobalVisibleRect(outRect);
                        // The start position is the top-left of the visible part of the view in
                        // root coordinates, paired with raw screen touch coordinates.
                        startViewX = outRect.left;
                        startViewY = outRect.top;
                        startTouchX = event.getRawX();
                        startTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float curMoveX = event.getRawX();
                        float curMoveY = event.getRawY();

                        if (!dragging) {
                            // 判断是否让他dragging
                            float movedX = curMoveX - startTouchX;
                            float movedY = curMoveY - startTouchY;

                            // Either axis alone can pass the threshold: with threshold 10, moving
                            // 6px right and 10px down starts the drag.
                            if (Math.abs(movedX) >= threshold || Math.abs(movedY) >= threshold) {
                                dragging = true;

                                if (dragListener != null) {
                                    dragListener.onDragStart();
                                }


                                // 为了防止按下点击的水波动画，设置setPressed(false)这个方法会清除所有drawable的state
                                view.setPressed(false);
                            }
                        }

                        if (dragging) {
                            if (dragListener != null) {
                                // For example, with the view's top-left at (100, 200), DOWN at raw
                                // (300, 500) and a MOVE to (340, 520), the listener gets (140,
                                // 220).
                                float newMovedX = curMoveX - startTouchX;
                                float newMovedY = curMoveY - startTouchY;
                                // 给出新的view left和top
                                dragListener.onDrag(startViewX + newMovedX, startViewY + newMovedY);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // State is reset on UP or CANCEL, so the next gesture starts afresh.
                        if (dragging) {
                            // dragging中不触发点击事件
                            if (dragListener != null) {
                                dragListener.onDragEnd();
                            }

                            // 重置
                            dragging = false;
                            startViewX = 0;
                            startViewY = 0;
                            startTouchX = 0;
                            startTouchY = 0;
                            // Consuming the ending UP keeps the view's onTouchEvent from turning
                            // it into a click.
                            return true;
                        }
                        break;
                }
                return false;
            }
        };

        public void bind() {
            view.setOnTouchListener(onTouchListener);
        }
    }

    public interface DragListener {
        // dragging
        public void onDrag(float x, float y);
        // start dragging
        public void onDragStart();
        // end dragging
        public void onDragEnd();
    }
}
