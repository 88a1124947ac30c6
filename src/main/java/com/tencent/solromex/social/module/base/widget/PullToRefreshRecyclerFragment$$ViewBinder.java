/*
 * Looks up the pull-to-refresh list by resource id and stores it in mPullToRefreshRecyclerView,
 * failing through the ButterKnife Finder if the view is absent or of another type. unbind clears
 * the field so no view is held after the layout is gone.
 */
package com.tencent.solromex.social.module.base.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class PullToRefreshRecyclerFragment$$ViewBinder<T extends PullToRefreshRecyclerFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pull_refresh_recycler_view, "field 'mPullToRefreshRecyclerView'");
        target.mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.pull_refresh_recycler_view, "field 'mPullToRefreshRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mPullToRefreshRecyclerView = null;
    }
}
