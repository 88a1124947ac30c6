/*
 * Binds the fragment's pull-to-refresh recycler field to the view with id medallist_recycler in
 * bind, where ButterKnife's findRequiredView fails if that view is missing. unbind sets the field
 * back to null, so the fragment keeps no stale view.
 */
package com.tencent.solromex.social.module.medal;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class MedalListFragment$$ViewBinder<T extends MedalListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.pullToRefreshRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.medallist_recycler, "field 'pullToRefreshRecyclerView'"), R.id.medallist_recycler, "field 'pullToRefreshRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshRecyclerView = null;
    }
}
