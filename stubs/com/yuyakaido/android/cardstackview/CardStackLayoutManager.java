// Stand-in for com.yuyakaido.android.cardstackview.CardStackLayoutManager of CardStackView (not
// served by any registry): lays the adapter's items out as a stack, the top card (topPosition)
// over up to visibleCount-1 smaller cards, moves the top card while it is dragged, and swipes it
// away or brings the previous one back, telling the CardStackListener.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which moves the top card by RecyclerView scrolling (it overrides
 * canScrollHorizontally and scrollHorizontallyBy), this stub leaves scrolling off, so a card moves
 * only through drag, release, swipe and rewind.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator = new LinearInterpolator();
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private RewindAnimationSetting rewindAnimationSetting = new RewindAnimationSetting.Builder().build();

    private int topPosition;
    private int appearedPosition = RecyclerView.NO_POSITION;
    private float dragX;
    private float dragY;
    private boolean animating;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setVisibleCount(int visibleCount) {
        // A count below 1 is raised to 1 here; the library throws IllegalArgumentException
        // instead.
        this.visibleCount = Math.max(1, visibleCount);
        requestLayout();
    }

    /**
     * In dp.
     */
    public void setTranslationInterval(float translationInterval) {
        // No range check here; the library throws IllegalArgumentException for a negative
        // interval.
        this.translationInterval = translationInterval;
        requestLayout();
    }

    public void setScaleInterval(float scaleInterval) {
        // No range check here; the library throws IllegalArgumentException for a negative scale
        // interval.
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    /**
     * The part of the width (or height) a card must be dragged to be swiped away.
     */
    public void setSwipeThreshold(float swipeThreshold) {
        // No range check here; the library throws IllegalArgumentException outside 0 to 1.
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        // No range check here; the library throws IllegalArgumentException outside -90 to 90.
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = new ArrayList<>(directions);
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting setting) {
        swipeAnimationSetting = setting;
    }

    public void setRewindAnimationSetting(RewindAnimationSetting setting) {
        rewindAnimationSetting = setting;
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (topPosition > itemCount) {
            topPosition = itemCount;
        }
        int shown = Math.min(visibleCount, itemCount - topPosition);
        for (int i = shown - 1; i >= 0; i--) {
            View view = recycler.getViewForPosition(topPosition + i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            placeCard(view, i, i == 0 ? 0f : dragRatio());
        }
        if (shown > 0 && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            View top = findViewByPosition(topPosition);
            if (listener != null && top != null) {
                listener.onCardAppeared(top, topPosition);
            }
        }
    }

    /**
     * Puts a card at its place in the stack: the top card (depth 0) follows the drag, the others
     * move up one step as the drag ratio grows.
     */
    private void placeCard(View view, int depth, float ratio) {
        if (depth == 0) {
            view.setTranslationX(dragX);
            view.setTranslationY(dragY);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setRotation(getWidth() == 0 ? 0f : dragX / getWidth() * maxDegree);
            return;
        }
        float step = depth - overlayInterpolator.getInterpolation(Math.min(1f, ratio));
        // The library scales each depth linearly, 1 - depth * (1 - scaleInterval), giving 0.9 at
        // depth 2 with 0.95; this power gives 0.9025 there, and the two agree only at depths 0 and
        // 1.
        float scale = (float) Math.pow(scaleInterval, step);
        float density = context.getResources().getDisplayMetrics().density;
        float offset = step * translationInterval * density;
        view.setRotation(0f);
        view.setTranslationX(0f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        if (stackFrom == StackFrom.Bottom) {
            view.setTranslationY(offset + view.getHeight() * (1f - scale) / 2f);
        } else if (stackFrom == StackFrom.Top) {
            view.setTranslationY(-offset - view.getHeight() * (1f - scale) / 2f);
        } else {
            view.setTranslationY(0f);
        }
    }

    private float dragRatio() {
        float rx = getWidth() == 0 ? 0f : Math.abs(dragX) / getWidth();
        float ry = getHeight() == 0 ? 0f : Math.abs(dragY) / getHeight();
        return Math.max(rx, ry);
    }

    private Direction dragDirection() {
        if (Math.abs(dragX) >= Math.abs(dragY)) {
            return dragX < 0 ? Direction.Left : Direction.Right;
        }
        return dragY < 0 ? Direction.Top : Direction.Bottom;
    }

    private void applyDrag() {
        for (int i = 0; i < visibleCount; i++) {
            View view = findViewByPosition(topPosition + i);
            if (view != null) {
                placeCard(view, i, dragRatio());
            }
        }
    }

    boolean canDrag() {
        return !animating && swipeableMethod.canSwipeManually() && topPosition < getItemCount();
    }

    void drag(float dx, float dy) {
        dragX = canScrollHorizontal ? dx : 0f;
        dragY = canScrollVertical ? dy : 0f;
        applyDrag();
        if (listener != null) {
            listener.onCardDragging(dragDirection(), dragRatio());
        }
    }

    /**
     * Finishes a drag: past the threshold in an allowed direction the card is swiped away,
     * otherwise it goes back.
     */
    void release() {
        Direction direction = dragDirection();
        if (dragRatio() >= swipeThreshold && directions.contains(direction)) {
            swipeTop(direction, Duration.Normal.duration, overlayInterpolator);
        } else {
            final View top = findViewByPosition(topPosition);
            dragX = 0f;
            dragY = 0f;
            if (top == null) {
                return;
            }
            animating = true;
            top.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(Duration.Fast.duration)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                            applyDrag();
                            if (listener != null) {
                                listener.onCardCanceled();
                            }
                        }
                    }).start();
        }
    }

    void swipe() {
        if (!animating && swipeableMethod.canSwipeAutomatically()) {
            swipeTop(swipeAnimationSetting.direction, swipeAnimationSetting.duration, swipeAnimationSetting.interpolator);
        }
    }

    private void swipeTop(final Direction direction, int duration, Interpolator interpolator) {
        final View top = findViewByPosition(topPosition);
        if (top == null) {
            return;
        }
        animating = true;
        float toX = direction == Direction.Left ? -getWidth() * 1.5f : direction == Direction.Right ? getWidth() * 1.5f : dragX;
        float toY = direction == Direction.Top ? -getHeight() * 1.5f : direction == Direction.Bottom ? getHeight() * 1.5f : dragY;
        top.animate().translationX(toX).translationY(toY)
                .rotation(direction == Direction.Left ? -maxDegree : direction == Direction.Right ? maxDegree : 0f)
                .setDuration(duration).setInterpolator(interpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        int gone = topPosition;
                        topPosition++;
                        dragX = 0f;
                        dragY = 0f;
                        animating = false;
                        if (listener != null) {
                            listener.onCardDisappeared(top, gone);
                            listener.onCardSwiped(direction);
                        }
                        requestLayout();
                    }
                }).start();
    }

    void rewind(final RecyclerView recyclerView) {
        if (animating || topPosition == 0) {
            return;
        }
        animating = true;
        topPosition--;
        Direction direction = rewindAnimationSetting.direction;
        dragX = direction == Direction.Left ? -getWidth() : direction == Direction.Right ? getWidth() : 0f;
        dragY = direction == Direction.Top ? -getHeight() : direction == Direction.Bottom ? getHeight() : 0f;
        requestLayout();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View top = findViewByPosition(topPosition);
                dragX = 0f;
                dragY = 0f;
                if (top == null) {
                    animating = false;
                    return;
                }
                top.animate().translationX(0f).translationY(0f).rotation(0f)
                        .setDuration(rewindAnimationSetting.duration).setInterpolator(rewindAnimationSetting.interpolator)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                animating = false;
                                applyDrag();
                                if (listener != null) {
                                    listener.onCardRewound();
                                }
                            }
                        }).start();
            }
        });
    }
}
