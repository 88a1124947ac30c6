/*
 * A pull-to-refresh container whose refreshable content is a HomeHeaderView and which can only be
 * pulled from the top. It can also start one automatic refresh after the first layout. If a size
 * is already known, refreshOnFirstLayout schedules the refreshing state; otherwise it sets a flag
 * that onSizeChanged acts on. firstTimePullToRefresh makes that automatic start fire at most once
 * per view.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.home.content.HomeHeaderView;

public class PullToRefreshHomePageView extends PullToRefreshBase {
    public PullToRefreshHomePageView(Context context) {
        super(context);
    }

    protected void addExtraCoverView(FrameLayout frameLayout) {
    }

    protected HomeHeaderView createContentView(Context context, AttributeSet attributeSet) {
        HomeHeaderView homeHeaderView = new HomeHeaderView(context);
        // -1 is LayoutParams.MATCH_PARENT, so the header view fills both dimensions.
        homeHeaderView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        return homeHeaderView;
    }

    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Pulling from the bottom is never enabled.
     */
    protected boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * A pull-down can start only while the first child's top is at 0 and the header reports its
     * content top at 0.
     */
    protected boolean isReadyForPullStart() {
        return ((HomeHeaderView) getRefreshableView()).getChildAt(0).getTop() == 0 && ((HomeHeaderView) getRefreshableView()).getContentViewTop() == 0;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attributeSet) {
        return createContentView(context, attributeSet);
    }

    private String TAG = "PullToRefreshHomePageView";
    private boolean firstTimePullToRefresh = false;
    private boolean sizeChanged = false; //尺寸改变
    private boolean needRefreshAfterSizeChange = false;
    private boolean doScroll = true;

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.i(TAG, "onSizeChanged call needRefreshAfterSizeChange " + needRefreshAfterSizeChange + ". w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh + ". hashCode:" + hashCode());
        //首次Layout以完成 开始刷新
        sizeChanged = true;
        // A refresh request that arrived before the first layout is carried out here.
        if (this.needRefreshAfterSizeChange) {
            refreshOnFirstLayout();
        }
    }

    public void refreshOnFirstLayout() {
        Logger.i(TAG, "setRefreshingFirstTime doScroll " + doScroll + " isRefreshing() " + isRefreshing() + " onSizeChange " + sizeChanged + " firstTimePullToRefresh " + firstTimePullToRefresh);
        // While a refresh is already running, the call does nothing and stores no flag.
        if (!isRefreshing()) {
            if (sizeChanged && !firstTimePullToRefresh) {
                firstTimePullToRefresh = true;
                // The refreshing state is posted on the header layout 200 ms later. doScroll,
                // which stays true in this class, is passed on to setState.
                getHeaderLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG,"setRefreshingFirstTime du set status State.MANUAL_REFRESHING"+doScroll);
                        setState(State.MANUAL_REFRESHING,doScroll);
                    }
                },200);
            }
            // needRefreshAfterSizeChange is never cleared, so later size changes call back in, but
            // firstTimePullToRefresh blocks a second start.
            if (!sizeChanged){
                needRefreshAfterSizeChange = true;
            }
        }
    }

}
