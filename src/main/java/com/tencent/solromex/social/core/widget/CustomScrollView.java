/*
 * A ScrollView without scroll bars that passes every scroll change to a listener and also reports
 * reaching the bottom, at most once every two seconds. onScrollChanged does both, judging the end
 * by the scrolled top plus the view height against the child's measured height. Nothing is
 * reported until setCustomScrollListener supplies a listener.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    /** 滚动到底部回调的最小时间间隔 */
    private static final long CALLBACK_DURATION = 2000L;

    /**
     * Time of the last end callback; starting at 0 lets the first bottom hit fire at once.
     */
    private long mLastCallBackTime;
    private CustomScrollListener mScrollListener;

    public CustomScrollView(Context context) {
        super(context);
        init();
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
            long currentTime = System.currentTimeMillis();
            // Only a reported end updates the time, so ordinary scrolling never restarts the
            // two-second window.
            if (currentTime - mLastCallBackTime >= CALLBACK_DURATION) {
                if (mScrollListener != null) {
                    // Needs the single child a ScrollView holds. It compares the top offset plus
                    // the view height with that child's measured height.
                    int heightLength = this.getChildAt(0).getMeasuredHeight();
                    // E.g. view height 800 and child height 2000: t=1200 gives 2000 and fires,
                    // t=1100 gives 1900 and does not.
                    if (t + getHeight() >= heightLength) {
                        mLastCallBackTime = currentTime;
                        mScrollListener.onScrollToEnd();
                    }
                }
            }
        }
    }

    public void setCustomScrollListener(CustomScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    public interface CustomScrollListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollToEnd();
    }
}
