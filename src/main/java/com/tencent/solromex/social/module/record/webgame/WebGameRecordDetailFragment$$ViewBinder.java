/*
 * ButterKnife binder that assigns the fragment's pull-to-refresh list from the view with id
 * recycler and clears that field on unbind.
 */
package com.tencent.solromex.social.module.record.webgame;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class WebGameRecordDetailFragment$$ViewBinder<T extends WebGameRecordDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an exception naming the field when the layout lacks this id.
        target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler, "field 'pullToRefreshRecyclerView'"), R.id.recycler, "field 'pullToRefreshRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshRecyclerView = null;
    }
}
