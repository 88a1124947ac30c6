/*
 * Extends ViewPager with a CustomSpeedScoller installed by reflection for fixed-length page
 * animations, flags that block scrolling or touch, an optional fixed answer for
 * canScrollHorizontally, and idle-time preloading. Positions reached by setCurrentItem, and by
 * swipes once setPreloading has added its listener, are recorded in mLoadedIndexMap. setPreloading
 * registers one callback and, about three seconds later once the message queue is idle, calls it
 * for each adapter position not yet recorded. A right fading edge is shown while content remains
 * to the right.
 */
package com.zennoren.lib.imageviewer.view;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.lang.reflect.Field;
import java.util.HashMap;

public class CustomViewPager extends ViewPager {

    private boolean mIsScrollForbidden;
    private boolean mIsTouchForbidden;

    // 非空时覆盖 canScrollHorizontally 的结果
    private boolean[] isCanScrollOverride;

    private boolean visible = true;

    private boolean needLayoutWhenVisible = false;

    /**
     * Sum of child widths, cached by getRightFadingEdgeStrength and zeroed by setAdapter so the
     * next query sums again.
     */
    private int mChildTotalWidth;

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 去掉阴影
        setOverScrollMode(OVER_SCROLL_NEVER);

        // If the private field can't be found or set, the error is logged and the default scroller
        // stays in place.
        try {
            Field mScroller;

            //通过反射获得私有的mScroller属性
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            //传入一个插值器，控制动画速率
            CustomSpeedScoller scroller = new CustomSpeedScoller(
                    getContext(), CustomSpeedScoller.customViewPagerInterpolator);

            scroller.setmDuration(275);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            Logger.i("pv_ViewPagerPreLoad", "setCutomScroller error ", e);
        }
    }

    public void setForbiddenSroll(boolean isForbidden) {
        mIsScrollForbidden = isForbidden;
    }
    public void setForbiddenTouch(boolean isForbidden) {
        mIsTouchForbidden = isForbidden;
    }

    /**
     * The array is never set back to null here, so after the first call canScrollHorizontally
     * returns the stored value for both directions.
     */
    public void setIsCanScroll(boolean isCanScroll) {
        if(isCanScrollOverride == null) {
            isCanScrollOverride = new boolean[1];
        }
        isCanScrollOverride[0] = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // ViewPager moves pages through scrollTo itself, so while this flag is set neither drags
        // nor settling move the content.
        if (mIsScrollForbidden) {
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Together with onInterceptTouchEvent returning false, the pager ignores touch entirely
        // while this flag is set.
        if (mIsTouchForbidden) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Used as a set of visited positions: values are always true, and only the keys and the size
     * are read.
     */
    private HashMap<Integer, Boolean> mLoadedIndexMap = new HashMap<>();
    PagerPreLoadCallback mPreloadListener;
    public interface PagerPreLoadCallback {
        void onPreLoadPage(int position);
    }

    /**
     * Only the first non-null callback is kept; once a listener is set, later calls do nothing.
     */
    public void setPreloading(PagerPreLoadCallback callback) {
        if (mPreloadListener == null) {
            mPreloadListener = callback;

            this.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    doWhenPageLoaded(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            addIdleTaskIfNecessary();
        }
    }

    /**
     * Checks now and again after 3000 ms, and skips when every position is recorded. The idle
     * handler returns false, so it runs once and is removed. Example: with 5 pages and positions 0
     * and 1 visited, the idle pass calls onPreLoadPage for 2, 3 and 4. A null adapter passes both
     * checks, but if it is still null the idle pass preloads nothing.
     */
    private void addIdleTaskIfNecessary() {
        if (getAdapter() == null || mLoadedIndexMap.size() != getAdapter().getCount()) {
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getAdapter() == null || mLoadedIndexMap.size() != getAdapter().getCount()) {
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                Logger.i("pv_ViewPagerPreLoad", "queueIdle - " + getAdapter());
                                if (getAdapter() != null) {
                                    // preload the others
                                    for (int i = 0; i < getAdapter().getCount(); i++) {
                                        if (!mLoadedIndexMap.containsKey(i) && mPreloadListener != null) {
                                            mPreloadListener.onPreLoadPage(i);
                                        }
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Recorded here as well, so positions set in code count even before a page-change listener
        // exists or when the item didn't change; recording a position twice changes nothing.
        doWhenPageLoaded(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        doWhenPageLoaded(item);
    }

    private void doWhenPageLoaded(int page) {
        if (!mLoadedIndexMap.containsKey(page)) {
            mLoadedIndexMap.put(page, true);
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        mChildTotalWidth = 0;
    }

    /**
     * Returns 1 while content lies beyond the right edge, else 0. Example: three 1080-px children
     * total 3240, and at offset 1080 with extent 1080, 2160 < 3240 gives 1.0. The total is summed
     * again only while it is zero or less.
     */
    protected float getRightFadingEdgeStrength() {
        if (mChildTotalWidth <= 0) {
            mChildTotalWidth = 0;
            for (int i = 0; i < getChildCount(); i++) {
                mChildTotalWidth += getChildAt(i).getWidth();
            }
        }
        // 滚动距离
        int scrollPosi = this.computeHorizontalScrollOffset();
        // 展示范围（宽度）
        int scrollRange = this.computeHorizontalScrollExtent();
        // Calls super.canScrollHorizontally, so the override from setIsCanScroll does not affect
        // the fading edge.
        if (scrollPosi + scrollRange < mChildTotalWidth || super.canScrollHorizontally(1)) {
            return 1.0f;
        }

        return 0.0f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsTouchForbidden) {
            return false;
        }
        // Exceptions from ViewPager's own intercept logic are printed and treated as not
        // intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if(isCanScrollOverride != null && isCanScrollOverride.length > 0) {
            return isCanScrollOverride[0];
        }
        return super.canScrollHorizontally(direction);
    }

    public void onVisibleChanged(boolean visible) {
    }
}
