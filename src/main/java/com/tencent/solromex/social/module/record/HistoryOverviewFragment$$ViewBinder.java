/*
 * Binds the layout's recycler_view into the target's pullToRefreshRecyclerView field, failing if
 * that view is missing, and clears the field on unbind so the fragment no longer holds the view.
 */
package com.tencent.solromex.social.module.record;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class HistoryOverviewFragment$$ViewBinder<T extends HistoryOverviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = finder.castView(view, R.id.recycler_view, "field 'pullToRefreshRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.pullToRefreshRecyclerView = null;
  }
}
