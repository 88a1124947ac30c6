/*
 * Keeps up to stackSize adapter views as children, adding each new one behind the others during
 * layout and placing each child by its depth with a scale, a vertical offset and an alpha; the
 * last child is the front card, and it is handed to a SwipeTouchHelper. currentIndex is the next
 * adapter position to inflate, so the front card's position is currentIndex minus the child count.
 * While a drag runs, updateChildrenForProgress moves the cards behind toward the slot in front of
 * them. After a swipe, notifySwipedLeft or notifySwipedRight reports the position and
 * recycleTopView moves the front card into recycledViews, which addNextView reuses when the next
 * layout refills the stack.
 */
package com.tencent.cymini.social.module.soundwave.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Random;

import link.fls.swipestack.R;

public class CustomSwipeStack extends FrameLayout {

    /**
     * Most children kept at once; onLayout stops adding at this count, and the attribute default
     * is 3.
     */
    private int stackSize;
    /**
     * Adapter position that addNextView inflates next; it runs ahead of the front card's position
     * by the child count.
     */
    private int currentIndex;
    /**
     * Vertical pixel step between neighbouring cards before contentScale is applied.
     */
    private int stackSpacing;
    /**
     * Width in degrees of the random tilt given to each new card; 0 turns the tilt off.
     */
    private int rotationRange;
    private float swipeRotation;
    private float scaleFactor;
    /**
     * Per-depth scale multiplier: a card d places behind the front one is scaled by scaleDecay to
     * the power d.
     */
    private float scaleDecay;
    private int animationDuration;
    private boolean hardwareLayer;
    private int allowedSwipeDirections;
    /**
     * Views removed from the front, kept so addNextView can pass them to the adapter as the view
     * to reuse.
     */
    public ArrayList<View> recycledViews = new ArrayList<>();

    private Adapter adapter;
    private Random random;
    private View topView;
    private DataSetObserver dataSetObserver;
    private SwipeTouchHelper swipeHelper;
    private SwipeStackListener listener;
    private SwipeProgressListener swipeProgressListener;
    /**
     * True until the first layout with data, and again after reset; while true, layoutChildren
     * sets positions directly instead of animating them, and it reports a new front card at once.
     */
    private boolean firstLayout = true;

    /**
     * Multiplies each card's computed vertical offset; the setter does not request a layout.
     */
    private float contentScale = 1f;

    public CustomSwipeStack(Context context) {
        this(context, null);
    }

    public CustomSwipeStack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    /**
     * Reads the SwipeStack styleable by index, with defaults of 300 ms duration, stack size 3,
     * rotation range 8, swipe rotation 30, scale factor and decay 1 and hardware layer true; the
     * spacing falls back to a dimension resource. The finally block recycles the TypedArray even
     * when a read throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeStack);
        try {
            allowedSwipeDirections = arr.getInt(0, 0);
            animationDuration = arr.getInt(1, 300);
            stackSize = arr.getInt(5, 3);
            stackSpacing = arr.getDimensionPixelSize(6, getResources().getDimensionPixelSize(com.tencent.cymini.R.dimen.default_stack_spacing));
            rotationRange = arr.getInt(4, 8);
            swipeRotation = arr.getFloat(8, 30f);
            scaleFactor = arr.getFloat(7, 1f);
            scaleDecay = arr.getFloat(3, 1f);
            hardwareLayer = arr.getBoolean(2, true);
        } finally {
            arr.recycle();
        }
    }

    /**
     * Runs after readAttributes so the helper gets the attribute values. Clipping is turned off so
     * tilted, scaled and offset cards can draw past the padding and the bounds.
     */
    private void init() {
        this.random = new Random();
        setClipToPadding(false);
        setClipChildren(false);

        this.swipeHelper = new SwipeTouchHelper(this);
        this.swipeHelper.setAnimationDuration(animationDuration);
        this.swipeHelper.setMaxRotation(swipeRotation);
        this.swipeHelper.setScaleFactor(scaleFactor);


        // Any adapter change only schedules a redraw and a layout; onLayout then tops the stack up
        // from currentIndex.
        this.dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                invalidate();
                requestLayout();
            }
        };
    }

    /**
     * Saves the front card's adapter position rather than currentIndex, so after a restore the
     * next layout starts inflating from the card that was in front.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("currentIndex", currentIndex - getChildCount());
        return bundle;
    }

    /**
     * State that is not a Bundle is passed straight to the superclass.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentIndex = bundle.getInt("currentIndex");
            superState = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(superState);
    }

    /**
     * Set while onLayout runs so recycleTopView does nothing during a layout pass.
     */
    boolean inLayout = false;

    /**
     * With no adapter or an empty one, the stack is cleared and currentIndex is set back to 0.
     * Otherwise it adds views until the stack is full or the adapter runs out. For example, with
     * stackSize 3 and 5 items, starting from 0 it adds positions 0, 1 and 2, and currentIndex
     * becomes 3.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        inLayout = true;
        if (adapter == null || adapter.isEmpty()) {
            currentIndex = 0;
            notifyAllViewsDetached();
            removeAllViewsInLayout();
        } else {
            while (getChildCount() < stackSize && currentIndex < adapter.getCount()) {
                addNextView();
            }

            layoutChildren();

            firstLayout = false;
            inLayout = false;
        }
    }


    /**
     * Does nothing once currentIndex reaches the adapter count. It takes the oldest recycled view
     * and clears its animation listener, translationX and rotation, so the leftover end listener
     * and fly-off pose from its swipe do not carry over to the new card.
     */
    private void addNextView() {
        if (currentIndex < adapter.getCount()) {

            View _recycledView = null;
            if (recycledViews.size() > 0) {
                _recycledView = recycledViews.remove(0);
                _recycledView.animate().setListener(null);
                _recycledView.setTranslationX(0);
                _recycledView.setRotation(0);
            }

            View view = adapter.getView(currentIndex, _recycledView, this);
            // This tag tells layoutChildren to fade the view in from its target slot on an
            // animated layout.
            view.setTag(com.tencent.cymini.R.id.new_view, true);
            if (!hardwareLayer) {
                view.setLayerType(LAYER_TYPE_HARDWARE, null);
            }

            if (rotationRange > 0) {
                // nextInt(range) minus range/2 in integer math; with range 8 the tilt is a whole
                // number from -4 to 3 degrees.
                float rotateBy = random.nextInt(rotationRange) - rotationRange / 2;

                view.setRotation(rotateBy);
            }

            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }

            // The spec is built by OR-ing the mode with a size. MATCH_PARENT gives EXACTLY and
            // anything else gives AT_MOST, and a negative width (MATCH_PARENT or WRAP_CONTENT)
            // uses the stack's width inside its padding, otherwise the fixed width.
            int widthSpec =
                    (params.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST)
                            | (params.width < 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : params.width);
            int heightSpec =
                    (params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST)
                            | (params.height < 0 ? getHeight() - getPaddingTop() - getPaddingBottom() : params.height);

            view.measure(widthSpec, heightSpec);
            // Index 0 puts the new card behind every existing child, so the front card stays the
            // last child.
            addViewInLayout(view, 0, params, false);

            currentIndex++;
        }
    }

    /**
     * For child i of n, depth is n-i-1, scale is scaleDecay^depth, and the offset is
     * stackSpacing*(n-1-i) + height*(1-scale)/2, truncated, times contentScale, plus top padding.
     * Example: n=3, spacing 20, decay 0.9, height 400 gives child 0 scale 0.81 and offset
     * 40+38=78, and the front child scale 1 and offset 0. Each child is laid out at the top
     * padding, and its offset is applied through setY.
     */
    private void layoutChildren() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            float scale = (float) Math.pow(scaleDecay, Math.max(getChildCount() - index - 1, 0));
            float scaledSpacing = stackSpacing * (getChildCount() - 1) - (stackSpacing * index)
                    + (child.getMeasuredHeight() * (1 - scale)) / 2.0f;
            int top = (int) ((int) scaledSpacing * contentScale);
            int left = (getWidth() - child.getMeasuredWidth()) / 2;

            top += getPaddingTop();

            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());

            // Only the first three indexes get a fixed alpha; others keep their current one. For
            // the front card, attachView below sets alpha to 1 before the animated branch reads
            // it.
            switch (index) {
                case 0:
                    child.setAlpha(0.1f);
                    break;
                case 1:
                    child.setAlpha(0.2f);
                    break;
                case 2:
                    child.setAlpha(1);
                    break;
                default:
                    break;
            }

            // Every child comes from addNextView, which always sets this tag, so the cast finds a
            // value.
            boolean isNewView = (boolean) child.getTag(com.tencent.cymini.R.id.new_view);

            // When the front card changes, the change is reported after animationDuration on later
            // layouts, replacing any pending report, and at once on the first layout. The helper
            // is then moved to the card, with its laid-out left and computed top as the rest
            // position.
            if (index == getChildCount() - 1) {
                if (topView != child) {
                    if (!firstLayout) {
                        removeCallbacks(topViewChangedRunnable);
                        postDelayed(topViewChangedRunnable, animationDuration);
                    } else {
                        topViewChangedRunnable.run();
                    }
                }
                swipeHelper.detachView();
                topView = child;
                swipeHelper.attachView(topView, left, top);
            }
            // An animated layout fades a new card in from alpha 0 at its target y and scale, while
            // existing cards animate from where they are to their slot.
            final boolean animated = !firstLayout;
            if (animated) {
                float alpha = child.getAlpha();
                if (isNewView) {
                    child.setTag(com.tencent.cymini.R.id.new_view, false);
                    child.setAlpha(0);
                    child.setY(top);
                    child.setScaleY(scale);
                    child.setScaleX(scale);
                }

                child.animate().y(top)
                        .scaleX(scale).scaleY(scale)
                        .alpha(alpha)
                        .setDuration(animationDuration);
            } else {
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                child.setTag(com.tencent.cymini.R.id.new_view, false);
                child.setY(top);
                child.setScaleY(scale);
                child.setScaleX(scale);
            }
        }
    }

    /**
     * Reports getCurrentPosition at the moment it runs, not when it was posted.
     */
    Runnable topViewChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTopViewChanged(getCurrentPosition());
            }
        }
    };

    /**
     * Removes the front card, tells the listener, and keeps the card for reuse. removeView
     * requests a new layout, and that layout refills the stack and attaches the helper to the next
     * card.
     */
    private void recycleTopView() {

        if (inLayout)
            return;
        if (topView != null) {
            removeView(topView);
            if (listener != null) {
                listener.onViewDetached(topView);
            }
            recycledViews.add(topView);
            topView = null;
        }

        // Notify the listener once the stack has run empty
        if (getChildCount() == 0 && listener != null) {
            listener.onStackEmpty();
        }
    }

    /**
     * Last absolute drag progress seen by updateChildrenForProgress.
     */
    float swipeProgress;
    /**
     * Factor 4 means 1-(1-t)^8, so the cards behind brighten almost fully early in a drag.
     */
    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(4);

    public void notifySwipeStart() {
        if (swipeProgressListener != null) {
            swipeProgressListener.onSwipeStart(getCurrentPosition());
        }
    }

    /**
     * For each card except the front one, this computes its own rest slot and the slot of the card
     * one step nearer the front, using the current child count. It moves the card between the two
     * by |progress| with zero duration. Example: a card at index 1 of 3 with progress -0.5 moves
     * halfway in y and scale, and its alpha goes from 0.2 to about 0.997 because the eased
     * fraction is 1-0.5^8.
     */
    public void updateChildrenForProgress(float progress) {
        if (swipeProgressListener != null) {
            swipeProgressListener.onSwipeProgress(getCurrentPosition(), progress);
        }


        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int childrenCount = getChildCount() - 1;
            if (childrenCount != index) {
                float scale = (float) Math.pow(scaleDecay, Math.max(getChildCount() - index - 1, 0));
                float scaledSpacing = stackSpacing * (getChildCount() - 1) - (stackSpacing * index)
                        + (child.getMeasuredHeight() * (1 - scale)) / 2.0f;
                int top = (int) ((int) scaledSpacing * contentScale);
                int left = (getWidth() - child.getMeasuredWidth()) / 2;

                top += getPaddingTop();
                float alpha = 1;
                switch (index) {
                    case 0:
                        alpha = 0.1f;
                        break;
                    case 1:
                        alpha = 0.2f;
                        break;
                    default:
                        break;

                }

                int nextChildIndex = index + 1;
                float nextScale = (float) Math.pow(scaleDecay, Math.max(getChildCount() - nextChildIndex - 1, 0));
                float nextScaledSpacing = stackSpacing * (getChildCount() - 1) - (stackSpacing * nextChildIndex)
                        + (child.getMeasuredHeight() * (1 - nextScale)) / 2.0f;
                int nextTop = (int) ((int) nextScaledSpacing * contentScale);
                int nextLeft = (getWidth() - child.getMeasuredWidth()) / 2;

                nextTop += getPaddingTop();
                float nextAlpha = 1;
                switch (nextChildIndex) {
                    case 0:
                        nextAlpha = 0.1f;
                        break;
                    case 1:
                        nextAlpha = 0.2f;
                        break;
                    default:
                        break;

                }


                swipeProgress = Math.abs(progress);
                float _top = top + swipeProgress * (nextTop - top);
                float _scaleX = scale + (nextScale - scale) * swipeProgress;
                float _scaleY = scale + (nextScale - scale) * swipeProgress;
                float _alpha = alpha + (nextAlpha - alpha) * decelerateInterpolator.getInterpolation(swipeProgress);

                child.animate()
                        .y(_top)
                        .scaleX(_scaleX)
                        .scaleY(_scaleY)
                        .alpha(_alpha)
                        .setDuration(0);
            }
        }
    }

    /**
     * Moves every card except the front one fully into the slot of the card in front of it:
     * progress is fixed at 1, and the move takes animationDuration.
     */
    public void animateChildrenBack() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int childrenCount = getChildCount() - 1;
            if (childrenCount != index) {
                float scale = (float) Math.pow(scaleDecay, Math.max(getChildCount() - index - 1, 0));
                float scaledSpacing = stackSpacing * (getChildCount() - 1) - (stackSpacing * index)
                        + (child.getMeasuredHeight() * (1 - scale)) / 2.0f;
                int top = (int) ((int) scaledSpacing * contentScale);
                int left = (getWidth() - child.getMeasuredWidth()) / 2;

                top += getPaddingTop();
                float alpha = 1;
                switch (index) {
                    case 0:
                        alpha = 0.1f;
                        break;
                    case 1:
                        alpha = 0.2f;
                        break;
                    default:
                        break;

                }

                int nextChildIndex = index + 1;
                float nextScale = (float) Math.pow(scaleDecay, Math.max(getChildCount() - nextChildIndex - 1, 0));
                float nextScaledSpacing = stackSpacing * (getChildCount() - 1) - (stackSpacing * nextChildIndex)
                        + (child.getMeasuredHeight() * (1 - nextScale)) / 2.0f;
                int nextTop = (int) ((int) nextScaledSpacing * contentScale);
                int nextLeft = (getWidth() - child.getMeasuredWidth()) / 2;

                nextTop += getPaddingTop();
                float nextAlpha = 1;
                switch (nextChildIndex) {
                    case 0:
                        nextAlpha = 0.1f;
                        break;
                    case 1:
                        nextAlpha = 0.2f;
                        break;
                    default:
                        break;

                }


                float swipeProgress = Math.abs(1);
                float _top = top + swipeProgress * (nextTop - top);
                float scaleFactor = scale + (nextScale - scale) * swipeProgress;
                float _alpha = alpha + (nextAlpha - alpha) * swipeProgress;

                child.animate()
                        .y(_top)
                        .scaleX(scaleFactor)
                        .scaleY(scaleFactor)
                        .alpha(_alpha)
                        .setDuration((long) Math.max(0, animationDuration * swipeProgress));

            }
        }
    }

    public void notifySwipeEnd() {
        if (swipeProgressListener != null) {
            swipeProgressListener.onSwipeEnd(getCurrentPosition());
        }
    }

    /**
     * The position is read before the card is removed, so the listener gets the swiped card's
     * position.
     */
    public void notifySwipedLeft() {
        if (listener != null) {
            listener.onViewSwipedLeft(getCurrentPosition());
        }
        recycleTopView();
    }

    public void notifySwipedRight() {
        if (listener != null) {
            listener.onViewSwipedRight(getCurrentPosition());
        }
        recycleTopView();
    }

    /**
     * Example: currentIndex 3 with 3 children gives 0. After the front card is recycled, 2
     * children give 1, and after the refill, 4 and 3 still give 1.
     */
    public int getCurrentPosition() {
        return currentIndex - getChildCount();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * The new adapter must be non-null because the observer is registered on it unchecked.
     * currentIndex and existing children are left as they are; reset clears them.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
    }

    public SwipeTouchHelper getSwipeHelper() {
        return swipeHelper;
    }

    public int getAllowedSwipeDirections() {
        return allowedSwipeDirections;
    }

    /**
     * SwipeTouchHelper refuses a left fling when this is 2 and a right fling when it is 1; any
     * other value allows both.
     */
    public void setAllowedSwipeDirections(int allowedSwipeDirections) {
        this.allowedSwipeDirections = allowedSwipeDirections;
    }

    public void setListener(@Nullable SwipeStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeProgressListener(@Nullable SwipeProgressListener listener) {
        this.swipeProgressListener = listener;
    }

    public View getTopView() {
        return topView;
    }

    /**
     * Clears the stack and restarts from position 0. firstLayout is set so the refill is placed
     * without animation and the new front card is reported at once.
     */
    public void reset() {
        firstLayout = true;
        currentIndex = 0;
        notifyAllViewsDetached();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Tells the listener about every child still attached; callers call this before removing all
     * views.
     */
    void notifyAllViewsDetached() {
        if (listener != null)
            for (int i = 0; i < getChildCount(); i++) {
                listener.onViewDetached(getChildAt(i));
            }
    }

    public void setContentScale(float contentScale) {
        this.contentScale = contentScale;
    }

    /**
     * Drag events from the touch helper, each with the front card's position; onSwipeProgress gets
     * the signed fraction of stack width dragged.
     */
    public interface SwipeProgressListener {
        void onSwipeStart(int position);

        void onSwipeProgress(int position, float progress);

        void onSwipeEnd(int position);
    }


    /**
     * Stack events: swipes report the swiped card's position, onViewDetached gets each removed
     * view, and onStackEmpty fires when a recycle leaves no children.
     */
    public interface SwipeStackListener {
        void onStackEmpty();

        void onViewDetached(View topView);

        void onViewSwipedLeft(int position);

        void onViewSwipedRight(int position);

        void onTopViewChanged(int position);
    }

}
