/*
 * Stretches the app bar when the user drags down past its full height, then shrinks it back.
 * Nested pre-scroll events drive the stretch: applyStretch accumulates the pull, scales the zoom
 * view, and pushes the bar's bottom, the content view and the title container down by the same
 * amount. onStopNestedScroll then restores them, animated unless a fast fling ended the gesture.
 * onLayoutChild must run before any stretch, because it caches the bar height and title container
 * the stretch depends on.
 */
package com.tencent.solromex.social.module.friend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.news.VideoViewManager;

import java.lang.reflect.Field;

public class CustomZoomAppbarBehavior extends AppBarLayout.Behavior {

    View zoomView;
    View contentView;


    private OnScrollStopListener scrollStopListener;

    private ScrollListener scrollListener;

    /**
     * Bar height cached at layout; a bottom beyond it means the bar is currently stretched.
     */
    private int appBarHeight;

    /**
     * Bottom set by the latest stretch step; the restore animation interpolates from it back to
     * appBarHeight.
     */
    private int targetBottom;

    private View titleContainer;

    private OverScroller overScroller;

    public CustomZoomAppbarBehavior() {

    }

    /**
     * Only this constructor installs overScroller, which onNestedPreScroll relies on during
     * flings.
     */
    public CustomZoomAppbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindScroller(context);
    }

    private void bindScroller(Context context) {
        if (overScroller != null) {
            return;
        }
        overScroller = new OverScroller(context);
        try {
            // Swap the base behavior's private "scroller" for our own so pending flings can be aborted
            Class classFileHeaderBehaviorClass = getClass().getSuperclass().getSuperclass().getSuperclass();
            // The field is looked up three superclasses above the runtime class; on any failure
            // the error is only logged and the base behavior keeps its own scroller.
            Field scrollerField = classFileHeaderBehaviorClass.getDeclaredField("scroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, overScroller);
        } catch (Exception e) {
            Logger.e("CustomZoomAppbarBehavior", "bindScrollerValue error", e);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // The base layout runs first so getHeight returns the laid-out height before it is cached.
        boolean b = super.onLayoutChild(parent, abl, layoutDirection);
        cacheAppBarState(abl);
        return b;
    }

    private void cacheAppBarState(AppBarLayout abl) {
        // Lets the scaled zoom view draw past the bar's bounds.
        abl.setClipChildren(false);
        appBarHeight = abl.getHeight();
        titleContainer = abl.findViewById(R.id.content_viewpager_title_container);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target,
                                       int nestedScrollAxes, int type) {
        // Every nested scroll is accepted whatever its axis, and each gesture starts out set to
        // animate back unless a fast fling clears it.
        animateBack = true;
        return true;
    }

    /**
     * While this animation runs, scrolls that don't stretch the bar are not passed to the base
     * behavior.
     */
    ValueAnimator zoomAnimator;

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        // Type 1 is a non-touch (fling) scroll: the fling on the shared scroller is stopped, and
        // when the bar is fully expanded the target's nested scroll is ended too.
        if (type == 1) {
            if (overScroller.computeScrollOffset()) {
                overScroller.abortAnimation();
            }
            if (getTopAndBottomOffset() == 0) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
        // A downward drag with the bar at or past full height stretches it further; an upward drag
        // while stretched shrinks it.
        if (zoomView != null && child.getBottom() >= appBarHeight && dy < 0 && type == ViewCompat.TYPE_TOUCH) {
            applyStretch(child, dy);
        } else if (zoomView != null && child.getBottom() > appBarHeight && dy > 0 && type == ViewCompat.TYPE_TOUCH) {
            // Consuming all of dy keeps the target from scrolling while the stretch shrinks back.
            consumed[1] = dy;
            applyStretch(child, dy);
        } else if (zoomAnimator == null || !zoomAnimator.isRunning()) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
        VideoViewManager.getInstance().refreshLayout();
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }


    /**
     * Total pull in pixels, positive while stretched; reset to zero on restore.
     */
    private float overScrollDistance;

    private float zoomScale;

    private int baseHeight;

    private void applyStretch(AppBarLayout abl, int dy) {
        overScrollDistance += -dy;
        // Caps the pull at 500 pixels, so a 400-pixel zoom view scales to at most 2.25.
        overScrollDistance = Math.min(overScrollDistance, 500);
        baseHeight = zoomView.getHeight();
        // Example: a 40-pixel pull on a 400-pixel view gives scale 1.1.
        zoomScale = 1.0f + overScrollDistance / baseHeight;
        zoomView.setScaleX(zoomScale);
        zoomView.setScaleY(zoomScale);
        // With that scale the bottom moves by 400 / 2 * 0.1 = 20 pixels; the integer halving means
        // odd heights lose half a pixel.
        targetBottom = appBarHeight + (int) (baseHeight / 2 * (zoomScale - 1));
        abl.setBottom(targetBottom);
        contentView.setTranslationY(targetBottom - appBarHeight);
        titleContainer.setTranslationY(targetBottom - appBarHeight);
    }

    private boolean animateBack;

    public boolean handleNestedPreFling(@NonNull CoordinatorLayout parent,
                                        @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        // A fling faster than 100 makes restoreZoom snap back instead of animating.
        if (velocityY > 100) {
            animateBack = false;
        }
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout parent,
                                    @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        return handleNestedPreFling(parent, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        restoreZoom(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        if (scrollStopListener != null) {
            scrollStopListener.onScrollStop();
        }
    }

    private void restoreZoom(AppBarLayout abl) {
        if (overScrollDistance > 0) {
            overScrollDistance = 0;
            if (animateBack) {
                // Scale runs from the last stretch value back to 1 over 220 ms.
                zoomAnimator = ValueAnimator.ofFloat(zoomScale, 1).setDuration(220);
                zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        zoomView.setScaleX(value);
                        zoomView.setScaleY(value);
                        // The bottom moves linearly with the fraction: with 20 extra pixels it is
                        // targetBottom minus 10 halfway through.
                        int bottom = (int) (targetBottom - (targetBottom - appBarHeight) * animation.getAnimatedFraction());
                        abl.setBottom(bottom);
                        contentView.setTranslationY(bottom - appBarHeight);
                        titleContainer.setTranslationY(bottom - appBarHeight);
                        VideoViewManager.getInstance().refreshLayout();
                    }
                });
                zoomAnimator.start();
            } else {
                // Snaps every stretched view straight back to its resting state.
                zoomView.setScaleX(1);
                zoomView.setScaleY(1);
                abl.setBottom(appBarHeight);
                contentView.setTranslationY(0);
                titleContainer.setTranslationY(0);
            }
        }
    }

    public interface OnScrollStopListener {
        void onScrollStop();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * The zoom view is scaled when the bar is pulled past its height, and the content view moves
     * down with the stretch; without them no stretch is applied.
     */
    public void setZoomViews(View zoomView, View contentView) {
        this.zoomView = zoomView;
        this.contentView = contentView;
    }

    public interface ScrollListener {
        void onScroll();
    }
}
