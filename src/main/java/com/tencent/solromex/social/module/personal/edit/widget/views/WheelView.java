/*
 * Shows a window of an adapter's items as a vertical stack of fixed-height rows, and turns
 * vertical drags into one-item steps of the current item. Every change of the current item,
 * whether from setCurrentItem or a drag, goes through rebuild. Rebuild drops all rows, asks the
 * adapter for fresh ones around the current index, and then the listeners are told. Until an
 * adapter is set, the view stays empty and setCurrentItem does nothing.
 */
package com.tencent.solromex.social.module.personal.edit.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.solromex.social.module.personal.edit.widget.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems rows of its adapter with the current item in the middle.
 * Dragging moves the current item by one row per row height dragged; the listeners hear every
 * change.
 */
public class WheelView extends LinearLayout {
    private static final int DEFAULT_ROW_HEIGHT_DP = 40;

    private AbstractWheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Listeners are kept in the order added; a listener added twice hears each change twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastTouchY;
    /**
     * Holds the drag in pixels that has not yet become item steps; a positive value means the
     * finger moved down.
     */
    private float dragDistance;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        // A count below one is raised to one, so the wheel always has a middle row.
        this.visibleItems = Math.max(1, count);
        rebuild();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        // A current index past the new adapter's end falls back to 0 without notifying the
        // listeners.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        rebuild();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates over a copy, so a listener may add or remove listeners inside onChanged.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getRowHeight() {
        // Converts 40 dp to pixels, e.g. 120 px at density 3; both the row height and the drag
        // step use this value.
        return (int) (DEFAULT_ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // The adapter is told first so that getItem gives the middle row currentTextSize.
        adapter.setCurrentItem(currentItem);
        // With 5 visible items and current 0, the rows are indices -2 to 2. With 4 visible items
        // they run from current-2 to current+1, so the current row is the third.
        int half = visibleItems / 2;
        int first = currentItem - half;
        for (int i = 0; i < visibleItems; i++) {
            int index = first + i;
            View row = adapter.getItem(index, null, this);
            // Indices before the first item or after the last get an empty placeholder, which
            // keeps the current item in its slot at both ends.
            if (row == null) {
                row = new View(getContext());
            }
            row.setAlpha(index == currentItem ? 1f : 0.5f);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getRowHeight()));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the rows, so rows never receive clicks and every drag reaches
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragDistance = 0;
                // Keeps a scrolling parent from taking the drag until ACTION_UP or ACTION_CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragDistance += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                int rowHeight = getRowHeight();
                // Works one row at a time: with 120 px rows, a 250 px drag down gives two steps
                // back and leaves 10 px. At either end the step is ignored but the distance is
                // still used up, so dragging past the end is not stored.
                while (Math.abs(dragDistance) >= rowHeight) {
                    // Dragging down brings the earlier items into the middle.
                    int step = dragDistance > 0 ? -1 : 1;
                    dragDistance += step * rowHeight;
                    setCurrentItem(currentItem + step);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDistance = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
