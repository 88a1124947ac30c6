/*
 * Assigns the fragment's pullToRefreshRecyclerView field from the required view with id
 * recycler_view, cast to PullToRefreshRecyclerView, and names the field so a lookup failure can
 * report it. unbind sets the field back to null, which drops the fragment's reference to that
 * view.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class CloudGameOverviewFragment$$ViewBinder<T extends CloudGameOverviewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'pullToRefreshRecyclerView'"), R.id.recycler_view, "field 'pullToRefreshRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshRecyclerView = null;
    }
}
