/*
 * Binds the fragment's pull-to-refresh list view: bind finds the required view with id
 * kaihei_recycler in the source, casts it and stores it in the target's field, and unbind sets
 * that field back to null.
 */
package com.tencent.solromex.social.module.team;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class KaiheiChildFragment$$ViewBinder<T extends KaiheiChildFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.kaihei_recycler, "field 'pullToRefreshRecyclerView'"), R.id.kaihei_recycler, "field 'pullToRefreshRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshRecyclerView = null;
    }
}
