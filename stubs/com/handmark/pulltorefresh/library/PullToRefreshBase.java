// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of the PullToRefresh library
// fork (not served by any registry). Written from the project's callers: a vertical layout holding
// a header, the refreshable view and a footer; pulling the content past its start (or end) shows
// the header (footer), releasing beyond its size refreshes and calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which pulls may refresh.
     */
    public enum Mode {
        /**
         * The library also has a MANUAL_REFRESH_ONLY mode, which this stub lacks.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        /**
         * The library's State also has OVERSCROLLING, which this stub neither declares nor enters.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public enum Orientation {
        /**
         * The library also offers HORIZONTAL, but this stub knows only VERTICAL and always pulls
         * along Y.
         */
        VERTICAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /**
     * Told the pull offset (negative while pulled from the start, positive from the end).
     */
    public interface OnPullScrollListener {
        void onScroll(int scrollValue);
    }

    /**
     * Told each scroll value a smooth scroll (e.g. back after a refresh) passes, then that it ended.
     */
    public interface OnSmoothScrollFinishedListener {
        void onScroll(int value);

        void onSmoothScrollFinished();
    }

    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_MS = 200;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean pullToRefreshEnabled = true;
    private boolean beingDragged;
    private float initialX, initialY, lastX, lastY;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    private OnPullScrollListener onPullScrollListener;
    private OnSmoothScrollFinishedListener onSmoothScrollFinishedListener;
    private ValueAnimator smoothScroll;

    private boolean dispatchCancelToContent;
    private boolean coordinateExpand;
    private boolean fileLogger;
    private boolean refreshOnFirstSize;
    private boolean firstSizeRefreshScroll = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's constructor, which reads the ptr attributes (mode and the like) from
     * the layout XML, this stub only passes the attributes on to createRefreshableView. A mode set
     * in XML therefore has no effect here, and setMode must be called instead.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        headerLayout = new LoadingLayout(context, true);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
        headerParams.topMargin = -size;
        addViewInternal(headerLayout, headerParams);

        refreshableView = createRefreshableView(context, attrs);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        addViewInternal(refreshableView, contentParams);

        footerLayout = new LoadingLayout(context, false);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
        footerParams.bottomMargin = -size;
        addViewInternal(footerLayout, footerParams);
        updateLoadingViews();
    }

    private void addViewInternal(View child, LayoutParams params) {
        super.addView(child, -1, params);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    protected final View getHeaderLayout() {
        return headerLayout;
    }

    /**
     * The library hands out a proxy covering both the header and the footer, but this stub returns
     * the header alone, so label changes made through it never reach the footer.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    public final void setMode(Mode mode) {
        if (mode == null) {
            mode = Mode.PULL_FROM_START;
        }
        this.mode = mode;
        updateLoadingViews();
    }

    public final Mode getMode() {
        return mode;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh (and calls the refresh listener) unless one is running.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            currentMode = Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /**
     * Starts one refresh as soon as the view has its size (at once when it already has one).
     */
    public void setRefreshingFirstTime() {
        setRefreshingFirstTime(true);
    }

    public void setRefreshingFirstTime(boolean doScroll) {
        firstSizeRefreshScroll = doScroll;
        if (getWidth() > 0 || getHeight() > 0) {
            refreshOnFirstSize = false;
            setRefreshing(doScroll);
        } else {
            refreshOnFirstSize = true;
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public void setOnPullScrollListener(OnPullScrollListener listener) {
        onPullScrollListener = listener;
    }

    public void setOnSmoothScrollFinishedListener(OnSmoothScrollFinishedListener listener) {
        onSmoothScrollFinishedListener = listener;
    }

    /**
     * When set, the content gets a cancel event as soon as a pull takes the gesture over.
     */
    public void shouldDispatchATouchEventNow(boolean dispatch) {
        dispatchCancelToContent = dispatch;
    }

    /**
     * When set, a pull from the start also needs the view to be fully shown inside its parent
     * (a collapsing parent is expanded).
     */
    public void coodinateExpendFlag(boolean flag) {
        coordinateExpand = flag;
    }

    public void setEnableFileLogger(boolean enable) {
        fileLogger = enable;
    }

    protected final void setState(State state, final boolean... params) {
        this.state = state;
        switch (state) {
            case RESET:
                headerLayout.reset();
                footerLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                currentLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayout().releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length == 0 || params[0]);
                break;
            default:
                break;
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, this.state, currentMode);
        }
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    /**
     * The library calls the refresh listener only after the scroll to the header finishes when
     * doScroll is set, but this stub calls it right away, while the scroll is still running.
     */
    private void onRefreshing(boolean doScroll) {
        LoadingLayout layout = currentLayout();
        layout.refreshing();
        int target = currentMode == Mode.PULL_FROM_END ? layout.getLayoutParams().height : -layout.getLayoutParams().height;
        if (doScroll) {
            smoothScrollTo(target);
        } else {
            setHeaderScroll(target);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void updateLoadingViews() {
        headerLayout.setVisibility(mode.permitsPullFromStart() ? View.VISIBLE : View.INVISIBLE);
        footerLayout.setVisibility(mode.permitsPullFromEnd() ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isPullEnabled() {
        return pullToRefreshEnabled && mode != Mode.DISABLED;
    }

    private boolean isReadyForPullStartNow() {
        if (!isReadyForPullStart()) {
            return false;
        }
        if (coordinateExpand && getParent() instanceof View) {
            int[] mine = new int[2];
            int[] parent = new int[2];
            getLocationOnScreen(mine);
            ((View) getParent()).getLocationOnScreen(parent);
            return mine[1] >= parent[1];
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, this stub returns false and lets the content scroll. The library eats
        // move events during a refresh unless scrolling while refreshing is enabled.
        if (!isPullEnabled() || isRefreshing()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = event.getX();
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                float x = event.getX();
                float diff = y - lastY;
                if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(x - lastX)) {
                    if (mode.permitsPullFromStart() && diff >= 1f && isReadyForPullStartNow()) {
                        lastY = y;
                        lastX = x;
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    } else if (mode.permitsPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
                        lastY = y;
                        lastX = x;
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_END;
                    }
                    if (beingDragged && dispatchCancelToContent) {
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        refreshableView.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                break;
            }
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStartNow() || isReadyForPullEnd()) {
                    initialX = lastX = event.getX();
                    initialY = lastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    lastX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH
                            && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int newScroll;
        int size;
        if (currentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
            size = footerLayout.getLayoutParams().height;
        } else {
            newScroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
            size = headerLayout.getLayoutParams().height;
        }
        setHeaderScroll(newScroll);
        if (newScroll != 0) {
            if (state != State.PULL_TO_REFRESH && size >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && size < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void setHeaderScroll(int value) {
        scrollTo(0, value);
        if (onPullScrollListener != null) {
            onPullScrollListener.onScroll(value);
        }
    }

    private void smoothScrollTo(int target) {
        if (smoothScroll != null) {
            smoothScroll.cancel();
        }
        if (getScrollY() == target) {
            setHeaderScroll(target);
            if (onSmoothScrollFinishedListener != null) {
                onSmoothScrollFinishedListener.onScroll(target);
                onSmoothScrollFinishedListener.onSmoothScrollFinished();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), target);
        animator.setDuration(SMOOTH_SCROLL_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setHeaderScroll(value);
                if (onSmoothScrollFinishedListener != null) {
                    onSmoothScrollFinishedListener.onScroll(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (smoothScroll == animator) {
                    smoothScroll = null;
                }
                if (!cancelled && onSmoothScrollFinishedListener != null) {
                    onSmoothScrollFinishedListener.onSmoothScrollFinished();
                }
            }
        });
        smoothScroll = animator;
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (refreshOnFirstSize && (w > 0 || h > 0)) {
            refreshOnFirstSize = false;
            post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(firstSizeRefreshScroll);
                }
            });
        }
    }

    /**
     * The header or footer: a progress spinner and a label.
     */
    private static final class LoadingLayout extends FrameLayout implements ILoadingLayout {
        private final TextView label;
        private final ProgressBar progress;
        private CharSequence pullLabel = "下拉刷新";
        private CharSequence releaseLabel = "松开刷新";
        private CharSequence refreshingLabel = "正在刷新…";

        LoadingLayout(Context context, boolean header) {
            super(context);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            progress.setVisibility(View.GONE);
            int spinner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            row.addView(progress, new LinearLayout.LayoutParams(spinner, spinner));
            label = new TextView(context);
            label.setText(header ? pullLabel : "上拉加载");
            row.addView(label, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            if (!header) {
                pullLabel = "上拉加载";
                releaseLabel = "松开加载";
                refreshingLabel = "正在加载…";
            }
        }

        void reset() {
            progress.setVisibility(View.GONE);
            label.setText(pullLabel);
        }

        void pullToRefresh() {
            label.setText(pullLabel);
        }

        void releaseToRefresh() {
            label.setText(releaseLabel);
        }

        void refreshing() {
            progress.setVisibility(View.VISIBLE);
            label.setText(refreshingLabel);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            if (progress.getVisibility() != View.VISIBLE) {
                label.setText(pullLabel);
            }
        }
    }
}
