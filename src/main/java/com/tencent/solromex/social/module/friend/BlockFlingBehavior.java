/*
 * Coordinates flings between an AppBarLayout and a RecyclerView that scrolls it. Each nested
 * pre-scroll records the scroll direction and cancels any handoff still pending. While the app bar
 * has scroll range left, a pre-fling is consumed and the app bar is flung; any distance past its
 * range is queued on AppBarOffsetListener and replayed as a RecyclerView fling once the bar is
 * fully collapsed. A fling toward the top that would travel farther than the list's scroll offset
 * is held in FlingResumeScrollListener and resumed on the app bar when the list stops at its top.
 * Velocities and distances are converted with spline formulas scaled by screen density.
 */
package com.tencent.solromex.social.module.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout behavior that hands a RecyclerView fling over between the list and the app bar.
 */
public class BlockFlingBehavior extends AppBarLayout.Behavior {

    public static String TAG = "BlockFlingBehavior";

    // 速度与距离换算用的比例
    private final float minFlingRatio = 0.35f;

    // 根据手机物理参数
    private float physicalScale = 0.0f;

    // fling效果值
    private float scrollFriction = ViewConfiguration.getScrollFriction();

    // 减速率
    private float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));

    //滚动方向
    private boolean isScrollingDown;

    @Nullable
    FlingResumeScrollListener scrollListener;

    AppBarOffsetListener offsetListener;

    public BlockFlingBehavior() {
        super();
        // Both constructors compute physicalScale, which the velocity and distance conversions
        // divide by.
        initPhysics();
    }

    public BlockFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPhysics();
    }

    private void initPhysics() {
        // physicalScale grows linearly with screen density: a density of 2 gives twice the value
        // for a density of 1.
        physicalScale = VitualDom.getDensity() * 160.0f * 386.0878f * 0.84f;
    }

    /**
     * The three overrides only forward to public methods, so the fling logic can also be called
     * directly.
     */
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return flingRecyclerView(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        return preFlingRecyclerView(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        handleNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }


    /**
     * Tracks the app bar's offset and runs one queued action when the bar becomes fully collapsed.
     */
    private static class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        @NonNull
        private final CoordinatorLayout coordinatorLayout;
        @NonNull
        private final AppBarLayout appBarLayout;
        @NonNull
        private final BlockFlingBehavior behavior;
        /**
         * Latest vertical offset, from 0 when the bar is expanded down to minus the total scroll
         * range when it is collapsed.
         */
        private int currentOffset;
        private boolean hasPendingAction = false;
        private Runnable pendingAction;

        public AppBarOffsetListener(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout,
                                    @NonNull BlockFlingBehavior behavior) {
            this.coordinatorLayout = coordinatorLayout;
            this.appBarLayout = appBarLayout;
            this.behavior = behavior;
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            this.currentOffset = verticalOffset;
            final int totalScrollRange = appBarLayout.getTotalScrollRange();
            // 完全收起时执行挂起的动作
            if (totalScrollRange == Math.abs(verticalOffset)) {
                // The action runs once and is cleared, so later offset callbacks at full collapse
                // do not repeat it.
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }
            }
        }

        public void setPendingAction(final Runnable action) {
            this.pendingAction = action;
        }

        /**
         * Pixels the app bar can still collapse: a total range of 300 with an offset of -100 gives
         * 200, and full collapse gives 0.
         */
        public int getScrollRemaining() {
            if (appBarLayout == null || appBarLayout == null) {
                return -1;
            }
            return appBarLayout.getTotalScrollRange() - Math.abs(currentOffset);
        }

    }

    /**
     * Holds one pending app-bar fling and releases it when the list goes idle at its top.
     */
    private static class FlingResumeScrollListener extends RecyclerView.OnScrollListener {
        @NonNull
        private final CoordinatorLayout coordinatorLayout;
        @NonNull
        private final AppBarLayout appBarLayout;
        @NonNull
        private final BlockFlingBehavior behavior;

        int lastScrollDy;

        /**
         * True when no handoff is armed; set through setPendingFling and set again after a
         * release, so each armed fling fires at most once.
         */
        private boolean isFlingBlocked = false;
        private float pendingVelocity;

        public FlingResumeScrollListener(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout,
                                         @NonNull BlockFlingBehavior behavior) {
            this.coordinatorLayout = coordinatorLayout;
            this.appBarLayout = appBarLayout;
            this.behavior = behavior;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && coordinatorLayout != null && appBarLayout != null && behavior != null && !isFlingBlocked) {
                // canScrollVertically(-1) is false only when the list is at its top, the one case
                // in which the app bar is flung with the stored velocity.
                if (!recyclerView.canScrollVertically(-1)) {
                    behavior.callSuperNestedFling(coordinatorLayout, appBarLayout, recyclerView, 0, pendingVelocity, isFlingBlocked);
                }
                isFlingBlocked = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            lastScrollDy = dy;
            // AppBarLayout已完全收起时停止其fling
            if (dy > 0 && Math.abs(behavior.getTopAndBottomOffset()) == appBarLayout.getTotalScrollRange()) {
                behavior.callSuperNestedFling(coordinatorLayout, appBarLayout, recyclerView, 0, 0, false);
            }
        }


        /**
         * (0, true) disarms the listener; (velocity, false) arms it to fling the app bar with that
         * velocity.
         */
        public void setPendingFling(float velocity, boolean isFlingBlocked) {
            this.pendingVelocity = velocity;
            this.isFlingBlocked = isFlingBlocked;
        }

    }

    /**
     * Lets the nested listeners reach AppBarLayout.Behavior's own fling without going through this
     * class's override.
     */
    public boolean callSuperNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
    }

    public boolean flingRecyclerView(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // 按当前滚动方向校正速度符号
        if (velocityY > 0 && !isScrollingDown || velocityY < 0 && isScrollingDown) {
            velocityY = velocityY * -1f;
        }

        if (target instanceof RecyclerView) {
            final RecyclerView recyclerView = ((RecyclerView) target);
            // Fling distance is derived from the corrected velocity, and the scroll offset is how
            // far the list sits below its top.
            final double originFlingDistance = this.getFlingDistance((int) velocityY);
            final int scrollYOffset = recyclerView.computeVerticalScrollOffset();

            if (scrollListener == null) {
                scrollListener = new FlingResumeScrollListener(coordinatorLayout, child, this);
            }
            // Removing before adding keeps the shared listener attached to the list only once.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);

            if (scrollListener != null) {
                // Each fling starts disarmed, so an earlier pending velocity cannot fire.
                scrollListener.setPendingFling(0, true);
            }

            // fling距离超过列表已滚动的距离时先阻断，列表停止后再用剩余速度继续fling
            if (originFlingDistance > scrollYOffset && velocityY < 0 && scrollListener != null) {
                // Example: a distance of 500 with an offset of 200 leaves 300, converted back to a
                // velocity and negated so that it points toward the top.
                final double finalFlingDistance = originFlingDistance - scrollYOffset;
                final int finalVelocityY = this.getFlingVelocityForDistance(finalFlingDistance) * -1;
                scrollListener.setPendingFling(finalVelocityY, false);
                // Returning false without flinging the app bar lets the list fling alone; the
                // stored velocity is applied later by onScrollStateChanged.
                return false;
            }
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    public boolean preFlingRecyclerView(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // Runs only after handleNestedPreScroll has created offsetListener; until then, and once
        // the bar is fully collapsed (remaining 0), the default pre-fling is used.
        if (this.offsetListener != null && target instanceof RecyclerView) {
            final RecyclerView recyclerView = ((RecyclerView) target);
            final int totalRange = this.offsetListener.getScrollRemaining();
            if (totalRange > 0) {
                double preFlingDistance = 0.0f;
                float preFlingVelocityY = velocityY;
                //下
                if (velocityY > 0) {
                    //不动或轻微移动，至少带一个fling
                    if (velocityY < 1000) {
                        preFlingVelocityY = 1500f;
                    }
                    //满足条件直接做preFling到底操作
                    else {
                        // Example: with 300 px remaining and a velocity of 3000, the velocity
                        // needed to travel 300 px is computed; if it is not above 3000, the
                        // original 3000 is kept and its own distance is used instead.
                        preFlingDistance = totalRange;
                        preFlingVelocityY = getFlingVelocityForDistance(preFlingDistance);
                        // 带下去的速度不超过本身的速度时，使用本身的速度
                        if (!(preFlingVelocityY > velocityY)) {
                            preFlingVelocityY = velocityY;
                            preFlingDistance = 0;
                        }
                    }
                }
                //上
                else if (velocityY < 0) {
                    //上，不动或轻微移动，至少带一个fling
                    if (velocityY > -1000) {
                        preFlingVelocityY = -1500f;
                    }
                    //满足条件直接做preFling到底操作
                    else {
                        preFlingDistance = totalRange;
                        preFlingVelocityY = -getFlingVelocityForDistance(preFlingDistance);
                        // 上滑fling是负速度，带上去的速度不超过本身的速度时，使用本身的速度
                        if (!(preFlingVelocityY < velocityY)) {
                            preFlingVelocityY = velocityY;
                            preFlingDistance = 0;
                        }
                    }
                }

                // A distance of 0 means a velocity was chosen directly, so its distance is
                // computed from that velocity.
                if (preFlingDistance == 0) {
                    preFlingDistance = getFlingDistance((int) preFlingVelocityY);
                }

                // Same sign correction as in flingRecyclerView, so the app bar is flung in the
                // direction of the last pre-scroll.
                if (preFlingVelocityY > 0 && !isScrollingDown || preFlingVelocityY < 0 && isScrollingDown) {
                    preFlingVelocityY = preFlingVelocityY * -1f;
                }

                // 超出AppBarLayout剩余范围的部分，等其收起后交给RecyclerView继续fling
                if (preFlingDistance > totalRange && isScrollingDown) {
                    // Example: a distance of 800 against 300 px remaining leaves 500 px, whose
                    // velocity is replayed on the list after the bar collapses.
                    final int remainFlingVelocity = getFlingVelocityForDistance(preFlingDistance - totalRange);

                    // The queued fling runs from onOffsetChanged at full collapse; the next
                    // pre-scroll clears it if collapse never happens.
                    offsetListener.setPendingAction(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.fling((int) velocityX, remainFlingVelocity);
                        }
                    });
                    callSuperNestedFling(coordinatorLayout, child, target, velocityX, preFlingVelocityY, false);
                } else {
                    callSuperNestedFling(coordinatorLayout, child, target, velocityX, preFlingVelocityY, false);
                }

                // Returning true consumes the pre-fling, so the RecyclerView does not start its
                // own fling.
                return true;
            }
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }


    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {

        // The offset listener is created on the first pre-scroll; preFlingRecyclerView depends on
        // it being present.
        if (offsetListener == null) {
            offsetListener = new AppBarOffsetListener(coordinatorLayout, child, this);
            child.addOnOffsetChangedListener(offsetListener);
        }
        if (offsetListener != null) {
            // A new drag cancels both kinds of pending handoff, so a fling from an earlier gesture
            // cannot resume mid-drag.
            offsetListener.setPendingAction(null);
        }
        if (scrollListener != null) {
            scrollListener.setPendingFling(0, true);
        }
        // A dy of 0 counts as not scrolling down.
        isScrollingDown = dy > 0 ? true : false;

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }


    /**
     * Computes the amount of scroll (in pixels) that will occur for the given velocity.
     * @param velocity - The original velocity.
     * @return - The amount of pixels scrolled as a result of the fling
     */
    public double getFlingDistance(int velocity) {
        // With k = scrollFriction * physicalScale, l = ln(0.35 * |v| / k) and the distance is k *
        // exp(D / (D - 1) * l). Example: when 0.35 * |v| equals k, l is 0 and the distance is
        // exactly k.
        double l = getSplineDeceleration(velocity);
        double decelMinusOne = decelerationRate - 1.0;
        return scrollFriction * physicalScale * Math.exp(decelerationRate / decelMinusOne * l);
    }


    /**
     * @return x's ln
     */
    private double getSplineDeceleration(int velocity) {
        // Because decelerationRate is above 1, the exponent factor is positive, so a velocity of 0
        // gives ln(0) = -infinity and a distance of 0.
        return Math.log(minFlingRatio * Math.abs(velocity) / (scrollFriction * physicalScale));
    }


    /**
     * Inverse of getFlingDistance: a distance of k gives l = 0 and a velocity of k / 0.35, which
     * maps back to distance k. The result is always non-negative, so callers set the sign.
     */
    public int getFlingVelocityForDistance(final double positionDistance) {
        final double l = getSplineDecelerationInverse(positionDistance);
        return Math.abs((int) (Math.exp(l) * scrollFriction * physicalScale / minFlingRatio));
    }


    private double getSplineDecelerationInverse(final double flingRange) {
        final double d = scrollFriction * physicalScale;
        // A flingRange of 0 makes the logarithm -infinity, so getFlingVelocityForDistance returns
        // 0.
        return ((decelerationRate - 1.0) * Math.log(flingRange / d)) / decelerationRate;
    }

}
