// Stand-in for com.yarolegovich.discretescrollview.DiscreteScrollView of DiscreteScrollView (not
// served by any registry): a horizontal RecyclerView carousel that always settles with one item in
// the centre. Items are passed to the item transformer by their distance from the centre; scroll
// listeners hear the scroll between two items and item-changed listeners the new centre item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private DiscreteScrollItemTransformer itemTransformer;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = 2100;
    private int itemTransitionTimeMillis = 150;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Unlike the library, which lays items out with its own layout manager and can also scroll
        // vertically, this stub always uses a horizontal LinearLayoutManager with a
        // LinearSnapHelper to settle on the centre item.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyTransform();
                notifyScroll(dx);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View center = findCenterChild();
                    if (center != null) {
                        int position = getChildAdapterPosition(center);
                        if (position != NO_POSITION && position != currentPosition) {
                            currentPosition = position;
                            notifyItemChanged(position);
                        }
                    }
                }
            }
        });
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyTransform();
    }

    @SuppressWarnings("unchecked")
    public void addScrollListener(@NonNull ScrollListener<?> listener) {
        scrollListeners.add((ScrollListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(final int position) {
        currentPosition = position;
        post(new Runnable() {
            @Override
            public void run() {
                View child = layoutManager.findViewByPosition(position);
                int childWidth = child != null ? child.getWidth() : 0;
                layoutManager.scrollToPositionWithOffset(position, (getWidth() - childWidth) / 2 - getPaddingLeft());
                post(new Runnable() {
                    @Override
                    public void run() {
                        applyTransform();
                        notifyItemChanged(position);
                    }
                });
            }
        });
        layoutManager.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            super.smoothScrollToPosition(position);
            return;
        }
        int childCenter = (child.getLeft() + child.getRight()) / 2;
        smoothScrollBy(childCenter - getWidth() / 2, 0, null, itemTransitionTimeMillis);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (slideOnFling && Math.abs(velocityX) >= slideOnFlingThreshold) {
            return super.fling(velocityX, velocityY);
        }
        // A slow fling (or any fling without slide-on-fling) moves one item at most.
        View center = findCenterChild();
        if (center == null || velocityX == 0) {
            return super.fling(velocityX, velocityY);
        }
        int position = getChildAdapterPosition(center) + (velocityX > 0 ? 1 : -1);
        if (getAdapter() != null && position >= 0 && position < getAdapter().getItemCount()) {
            smoothScrollToPosition(position);
        } else {
            smoothScrollToPosition(getChildAdapterPosition(center));
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Padding of half the free width lets the first and last items reach the centre.
        if (getChildCount() > 0) {
            int childWidth = getChildAt(0).getWidth();
            int side = Math.max(0, (getWidth() - childWidth) / 2);
            if (getPaddingLeft() != side || getPaddingRight() != side) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
        applyTransform();
    }

    private View findCenterChild() {
        int center = getWidth() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    private void applyTransform() {
        if (itemTransformer == null) {
            return;
        }
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = Math.max(1, child.getWidth());
            float position = ((child.getLeft() + child.getRight()) / 2f - center) / width;
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    private void notifyScroll(int dx) {
        if (scrollListeners.isEmpty() || dx == 0 || currentPosition == NO_POSITION) {
            return;
        }
        ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
        int newPosition = currentPosition + (dx > 0 ? 1 : -1);
        ViewHolder next = findViewHolderForAdapterPosition(newPosition);
        float scrollPosition = 0f;
        if (current != null) {
            int width = Math.max(1, current.itemView.getWidth());
            float offset = (current.itemView.getLeft() + current.itemView.getRight()) / 2f - getWidth() / 2f;
            scrollPosition = Math.max(-1f, Math.min(1f, -offset / width));
        }
        for (ScrollListener<ViewHolder> listener : scrollListeners) {
            listener.onScroll(scrollPosition, currentPosition, newPosition, current, next);
        }
    }

    private void notifyItemChanged(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<ViewHolder> listener : itemChangedListeners) {
            listener.onCurrentItemChanged(holder, position);
        }
    }
}
