/*
 * Joins a web header target and a list target into one vertical scroll; the list starts with a
 * placeholder header. A vertical move past touch slop is intercepted, and onTouchEvent turns each
 * move into scrollBy. Going forward (dy >= 0), scrollBy scrolls the header first and passes the
 * leftover to the list; going back, it scrolls the list first and passes the leftover to the
 * header. The header view's translationY follows the placeholder's top, and flings run on a
 * Scroller stepped in computeScroll. bindViews must be called before touches, alignment or
 * scrolling.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HybridScrollView extends FrameLayout {

    /**
     * notifyScrollState forwards these to the list RecyclerView's onScrollStateChanged; DRAGGING
     * and SETTLING hold the same values as RecyclerView's constants.
     */
    public static int SCROLL_STATE_IDLE = RecyclerView.SCROLL_STATE_IDLE;
    public static int SCROLL_STATE_DRAGGING = 1;
    public static int SCROLL_STATE_SETTLING = 2;

    /**
     * Y of the last handled touch, in this view's coordinates. Each move measures its delta from
     * here, so it is reset on down, on a pointer switch and after every applied move.
     */
    private float lastTouchY;
    private int activePointerId;
    /**
     * Set by descendants through requestDisallowInterceptTouchEvent and cleared on each
     * ACTION_DOWN; while it is true, moves are left to the children.
     */
    private boolean disallowIntercept = false;
    /**
     * When true, both touch callbacks return true at once, taking every touch without scrolling.
     */
    private boolean scrollingDisabled = false;
    /**
     * When false, interception only records the down position and pointer and never takes the
     * gesture.
     */
    private boolean interceptionEnabled = true;
    /**
     * When false, a downward drag (dy > 0) with both header and list at top is left to the
     * children.
     */
    private boolean interceptVerticalWhenTop = true;
    private View.OnTouchListener touchListener;
    private TouchDetailListener touchDetailListener;

    public interface TouchDetailListener {
        boolean onTouchDetail(MotionEvent event, int activePointerId, float touchPointY);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.touchListener = l;
    }

    public void setOnTouchDetailListener(TouchDetailListener l) {
        this.touchDetailListener = l;
    }

    public interface OffsetChangeListener {
        void onOffsetChanged(int scrolledDistance, int headerScrollOffset, float placeholderTop);
    }

    public interface ScrollChangeListener {
        void onScrollChanged(boolean isListConsumed);
    }

    /**
     * 头部（web）滚动目标
     */
    public interface HeaderScrollTarget extends ScrollMetrics {

        boolean scrollHeaderBy(int dx, int dy, @NonNull int[] consumed);

        int getHeaderScrollOffset();

        int getScaledContentHeight();

        View getHeaderView();
    }

    /**
     * 列表滚动目标，列表中包含一个占位头部
     */
    public interface ListScrollTarget extends ScrollMetrics {
        @NonNull
        ViewGroup getListView();

        @NonNull
        View getPlaceholderHeader();

        boolean scrollListBy(int dx, int dy, @NonNull int[] consumed);
    }


    private HeaderScrollTarget header;
    private ListScrollTarget listTarget;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int lastFlingY;
    private List<OffsetChangeListener> offsetListeners = new ArrayList<>();
    private List<ScrollChangeListener> scrollChangeListeners = new LinkedList<>();

    /**
     * Shared in/out array for the targets' scroll calls, overwritten by each call. Afterwards
     * index 0 is read as the distance left unconsumed and passed to the other target; a non-zero
     * index 1 means the placeholder moved.
     */
    private int[] consumedBuffer = new int[2];
    /**
     * Hold the boolean results of the last header or list scroll call; when either is true,
     * invalidateOnScroll always posts a frame.
     */
    private boolean webConsumed = false;
    private boolean listConsumed = false;

    public HybridScrollView(Context context) {
        this(context, null);
    }

    public HybridScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HybridScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

        setVerticalScrollBarEnabled(true);
        setWillNotDraw(false);
    }

    public void setDisableScrolling(boolean disablingScrolling) {
        this.scrollingDisabled = disablingScrolling;
    }

    public void setEnableInterception(boolean enable) {
        this.interceptionEnabled = enable;
    }

    public void setInterceptVerticalWhenTop(boolean enable) {
        this.interceptVerticalWhenTop = enable;
    }

    /**
     * 绑定实际需要滚动的项目中使用场景中的 headerChild listChild
     */
    public void bindViews(HeaderScrollTarget headerChild, ListScrollTarget listChild) {
        // checkBindings throws until both targets are set. The placeholder gets MATCH_PARENT
        // params here, so setContentHeight later finds params to resize.
        this.header = headerChild;
        this.listTarget = listChild;
        checkBindings();
        listChild.getPlaceholderHeader().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollingDisabled) {
            return true;
        }

        if (!interceptionEnabled) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastTouchY = ev.getY();
                activePointerId = ev.getPointerId(0);
            }
            return false;
        }

        boolean intercept = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // stopFling returns false when it aborted a running fling. That down is then
                // intercepted at once and reported as dragging, so the finger that caught the
                // fling carries on as a drag; this early return skips the touch listener.
                boolean noAction = stopFling();
                lastTouchY = ev.getY();
                activePointerId = ev.getPointerId(0);
                disallowIntercept = false;

                if (!noAction) {
                    //设定为拖拽
                    notifyScrollState(SCROLL_STATE_DRAGGING);
                    return true;
                } else {
                    trackVelocity(ev);
                }
                break;
            // Falls through into switchActivePointer, which returns early because the new pointer
            // is not the active one; a second finger simply claims the gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
                intercept = true;
            case MotionEvent.ACTION_POINTER_UP:
                switchActivePointer(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                if (disallowIntercept) {
                    break;
                }

                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    break;
                }

                float y = ev.getY(pointerIndex);
                // Positive when the finger moves down. Example: with touchSlop 8 and lastTouchY
                // 100, y 105 gives 5 and is not intercepted, while y 110 gives 10 and is.
                float dy = y - lastTouchY;
                if (Math.abs(dy) < touchSlop) {
                    break;
                }

                if (interceptVerticalWhenTop) {
                    lastTouchY = ev.getY();
                    // Calls super so ancestors stop intercepting, without setting this view's own
                    // disallowIntercept flag.
                    super.requestDisallowInterceptTouchEvent(true);
                    intercept = true;
                } else if (isAtTop() && dy > 0) {
                    break;
                } else {
                    lastTouchY = ev.getY();
                    super.requestDisallowInterceptTouchEvent(true);
                    intercept = true;
                }

                break;
        }

        if (intercept) {
            // Turns off the children's own scrollbars; this view's bar, built from the summed
            // metrics, remains.
            hideScrollBars();
        }

        dispatchTouchListener(ev);

        return intercept;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded so that onInterceptTouchEvent leaves moves alone until the next down.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private void switchActivePointer(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (activePointerId != pointerId) {
            return;
        }

        // Picks the other of the first two pointers: if index 0 lifted, index 1 takes over,
        // otherwise index 0. Its y becomes lastTouchY and old velocity samples are dropped, so
        // neither the next delta nor the fling jumps.
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        activePointerId = ev.getPointerId(newPointerIndex);
        lastTouchY = ev.getY(newPointerIndex);
        clearVelocityTracker();
        log("抬起的是主手指[%d]，切换到手指[%d]", pointerIndex, newPointerIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollingDisabled) {
            return true;
        }

        checkBindings();
        // Receives the active pointer and lastTouchY as they were before this event updates them.
        if (touchDetailListener != null) {
            touchDetailListener.onTouchDetail(ev, activePointerId, lastTouchY);
        }

        trackVelocity(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    break;
                }

                int y = (int) ev.getY(pointerIndex);
                // The sign is the reverse of interception: a finger moving up gives a positive dy,
                // pushing content forward. Example: lastTouchY 300 and y 280 give scrollBy(0, 20),
                // header first. Both values are truncated to int, so fractions are dropped on
                // every move.
                int dy = (int) (lastTouchY - y);

                scrollBy(0, dy);
                lastTouchY = y;
                invalidateScroll();

                notifyScrollState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                switchActivePointer(ev);
                break;

            case MotionEvent.ACTION_UP:
                // Negated so an upward swipe, which has a negative tracker velocity, flings in the
                // same positive direction as dragging. A speed at or below the minimum yields 0
                // and ends in idle instead.
                int velocityY = (int) -getScrollVelocity();
                if (velocityY == 0) {
                    notifyScrollState(SCROLL_STATE_IDLE);
                } else {
                    fling(velocityY);
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyScrollState(SCROLL_STATE_IDLE);
                releaseVelocityTracker();
                break;
        }

        dispatchTouchListener(ev);

        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void dispatchTouchListener(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
    }

    /**
     * 按当前视图高度重新设置web与占位头部的高度，
     * 占位头部已上移时校正web与list的滚动位置
     */
    public void alignContent() {
        int viewHeight = getHeight();
        setContentHeight(viewHeight);
        // Reapplies the header position and dispatches offsets without moving; with dy 0 the
        // consumed flags keep their last values.
        scrollBy(0, 0);
        // The placeholder has already moved up, so overflow is how much web content lies below the
        // header's window. Example: content 3000, web view 1000 and header offset 1500 give 500;
        // with placeholder top -200 the list scrolls back 500 and the header scrolls forward 200.
        // The top is read before the list scroll changes it.
        if (getListPlaceholderTop() < 0) {
            int overflowHeight = getWebContentHeight() - getWebViewHeight() - header.getHeaderScrollOffset();
            if (overflowHeight > 0) {
                int placeholderTop = getListPlaceholderTop();
                listTarget.scrollListBy(0, -Math.max(0, overflowHeight), consumedBuffer);
                //通知监听滚动距离
                notifyOffsetListeners(getWebContentHeight());
                header.scrollHeaderBy(0, -placeholderTop, consumedBuffer);
            }
            syncHeaderTranslation();
        } else if (getListPlaceholderTop() == 0 && getWebContentHeight() < viewHeight) {
            syncHeaderTranslation();
        }
    }

    /**
     * 获得占位头部距离滚动0位置的偏移量
     */
    private int getListPlaceholderTop() {
        // Negative once the placeholder has scrolled above the list's top.
        return ScrollUtils.getTopOffset(listTarget.getPlaceholderHeader());
    }

    private int setContentHeight(int viewHeight) {
        int webHeight = getWebContentHeight();
        // Both heights become the smaller of view height and web content height. Example: a view
        // of 1800 with content of 1200 gives 1200.
        int listHeight = viewHeight;

        if (webHeight < listHeight) {
            listHeight = webHeight;
        }

        //设置高度
        //在头部适配web内容高度
        ViewGroup.LayoutParams webLayoutParams = header.getHeaderView().getLayoutParams();
        if (webLayoutParams != null) {
            webLayoutParams.height = listHeight;
        }
        header.getHeaderView().setLayoutParams(webLayoutParams);

        //在list里面适配占位头部高度
        View listPlaceholderHeader = listTarget.getPlaceholderHeader();
        ViewGroup.LayoutParams listLayoutParams = listPlaceholderHeader.getLayoutParams();
        if (listLayoutParams != null) {
            listLayoutParams.height = listHeight;
        }

        listPlaceholderHeader.setLayoutParams(listLayoutParams);
        return listHeight;
    }

    @Override
    public void scrollBy(int dx, int dy) {
        // Overrides View.scrollBy without calling super, so content moves inside the two targets
        // while this view's own scroll position stays put.
        consumedBuffer[0] = 0;
        consumedBuffer[1] = 0;

        // The flags are reset only for real motion.
        if (dy != 0) {
            webConsumed = false;
            listConsumed = false;
        }
        boolean stopped = false;
        // Moving forward scrolls the header first and hands what it leaves to the list; a true
        // result from the list is kept in listConsumed and ends any fling.
        if (dy >= 0) {

            header.scrollHeaderBy(0, dy, consumedBuffer);
            if (consumedBuffer[0] != 0) {
                log("web尝试滚动[%d]，剩余[%d]未消费，传递给list继续滚动", dy, consumedBuffer[0]);
                stopped = listTarget.scrollListBy(0, consumedBuffer[0], consumedBuffer);
                listConsumed = stopped;
                syncHeaderTranslation();
            }
        } else {
            // Moving back scrolls the list first. If the placeholder moved, the header translation
            // follows it, and any leftover scrolls the header back, with that result kept in
            // webConsumed.
            listTarget.scrollListBy(0, dy, consumedBuffer);
            if (consumedBuffer[1] != 0) {
                log("list尝试滚动[%d]，占位header移动[%d]，web进行整体平移", dy, consumedBuffer[1]);
                syncHeaderTranslation();
            }

            if (consumedBuffer[0] != 0) {

                log("list尝试滚动[%d]，剩余[%d]未消费，传递给web继续滚动", dy, consumedBuffer[0]);
                stopped = header.scrollHeaderBy(0, consumedBuffer[0], consumedBuffer);
                webConsumed = stopped;
            }
        }

        if (stopped) {
            stopFling();
        }

        dispatchScrollOffset();
        notifyScrollChanged(listConsumed);
    }

    /**
     * @return 是否有改变
     */
    public boolean syncHeaderTranslation() {
        // Requires the header target to be a View. Its translationY is kept equal to the
        // placeholder's top, so the web view rides up with the placeholder as the list scrolls.
        View view = (View) header;
        int listPlaceholderTop = getListPlaceholderTop();
        float translationY = view.getTranslationY();
        if (translationY != (float) listPlaceholderTop) {
            view.setTranslationY((float) listPlaceholderTop);
            return true;
        }
        return false;
    }

    protected void dispatchScrollOffset() {
        if (header == null || listTarget == null) {
            return;
        }

        int webOffset = header.getHeaderScrollOffset();
        // The total is header offset plus list offset; ScrollUtils reports 0 for a ListView.
        int listOffset = ScrollUtils.getScrollOffset(listTarget.getListView());
        notifyOffsetListeners(webOffset + listOffset);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Ignores x. The list jumps to its first item at offset 0, and the rest is posted to run
        // after the current message. It then rewinds the header to 0 and scrolls forward by y
        // through scrollBy.
        stopFling();
        scrollListTo(0, 0);
        post(new Runnable() {
            @Override
            public void run() {
                alignContentPosition(true);
                scrollBy(0, y);
                syncHeaderTranslation();
                dispatchScrollOffset();
            }
        });

        invalidateScroll();
    }

    private void notifyOffsetListeners(int scrolledDistance) {
        // Each listener also gets the header offset and the header's translationY, which equals
        // the placeholder top after syncHeaderTranslation.
        int headerOffset = 0;
        float placeholderTop = 0;
        if (header != null) {
            headerOffset = header.getHeaderScrollOffset();
            placeholderTop = ((View) header).getTranslationY();
        }

        for (OffsetChangeListener listener : offsetListeners) {
            listener.onOffsetChanged(scrolledDistance, headerOffset, placeholderTop);
        }
    }

    private void notifyScrollChanged(boolean isListConsumed) {
        for (ScrollChangeListener listener : scrollChangeListeners) {
            listener.onScrollChanged(isListConsumed);
        }
    }

    private void scrollListTo(int i, int scrollY) {
        ScrollUtils.scrollViewTo(listTarget.getListView(), i, scrollY);
    }

    private void invalidateScroll() {
        invalidateOnScroll(0);
    }

    private void invalidateOnScroll(int duration) {
        // Frames drive computeScroll. When a target reported true, or awakenScrollBars did not
        // invalidate, a frame is posted so that a fling keeps stepping.
        if (webConsumed || listConsumed) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (duration > 0) {
            if (!awakenScrollBars(duration)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            if (!awakenScrollBars()) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    public void alignContentPosition(boolean head) {
        // true scrolls the header back to offset 0 and reports 0. false scrolls it forward by its
        // remaining overflow and reports that overflow; example: content 3000, web view 1000 and
        // offset 500 give 1500.
        if (head) {
            header.scrollHeaderBy(0, -header.getHeaderScrollOffset(), consumedBuffer);
            notifyOffsetListeners(0);
        } else {
            int overflowHeight = Math.max(0, getWebContentHeight() - getWebViewHeight() - header.getHeaderScrollOffset());
            header.scrollHeaderBy(0, overflowHeight, consumedBuffer);
            notifyOffsetListeners(overflowHeight);
        }
    }

    private int getWebViewHeight() {
        return header.getHeaderView().getHeight();
    }

    private int getWebContentHeight() {
        return header.getScaledContentHeight();
    }

    public boolean isAtTop() {
        return header.getHeaderScrollOffset() == 0 && getListPlaceholderTop() == 0;
    }

    /**
     * Scroller版本的fling效果实现
     */
    public void fling(int velocityY) {
        // The Scroller starts at 0 with no Y bounds, and lastFlingY restarts at 0 so computeScroll
        // applies deltas from the start.
        lastFlingY = 0;

        scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        log("开始fling，velocity:%d", velocityY);
        invalidateOnScroll(scroller.getDuration());
        notifyScrollState(SCROLL_STATE_SETTLING);
    }

    public void notifyScrollState(int state) {
        ViewGroup listView = listTarget.getListView();
        // Only a RecyclerView list hears the state, through its onScrollStateChanged method called
        // directly.
        if (listView instanceof RecyclerView) {
            ((RecyclerView) listView).onScrollStateChanged(state);
        }
    }

    /**
     * Returns false when a running fling was aborted and true when nothing was running.
     */
    public boolean stopFling() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            log("停止fling");
            return false;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // Steps the Scroller on each draw and applies only the change since the last step.
        // Example: currY 0, 120, 200 gives scrollBy 120 and then 80.
        if (scroller.computeScrollOffset()) {

            final int currentY = scroller.getCurrY();
            final int dy = currentY - lastFlingY;

            scrollBy(0, dy);
            lastFlingY = currentY;
            invalidateScroll();

            if (scroller.isFinished()) {
                notifyScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    private void hideScrollBars() {
        checkBindings();
        header.getHeaderView().setVerticalScrollBarEnabled(false);
        listTarget.getListView().setVerticalScrollBarEnabled(false);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained lazily on the first tracked event and recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void clearVelocityTracker() {
        if (velocityTracker != null) {
            // Keeps the tracker but drops the samples of the lifted pointer.
            velocityTracker.clear();
        }
    }

    /**
     * 在合适的流速下才启用fling
     */
    private float getScrollVelocity() {
        float velocityY = 0;
        if (velocityTracker != null) {
            // Pixels per second, capped at the maximum fling velocity; values at or below the
            // minimum become 0. Example: with a minimum of 50, -40 gives 0.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            velocityY = velocityTracker.getYVelocity(activePointerId);
        }

        if (Math.abs(velocityY) > minFlingVelocity) {
            return velocityY;
        }
        return 0;
    }

    private void checkBindings() {
        if (header == null || listTarget == null) {
            throw new RuntimeException("请调用 #bindViews，为布局绑定 headerChild 和 listChild ");
        }
    }

    @Override
    public int computeVerticalScrollExtent() {
        // Header and list metrics are summed, so this view's single scrollbar spans both as one
        // document.
        return header.getScrollExtent() + listTarget.getScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return header.getScrollOffset() + listTarget.getScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return header.getScrollRange() + listTarget.getScrollRange();
    }

    private void log(String pattern, Object... args) {
    }
}
