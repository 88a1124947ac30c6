/*
 * Looks up the view with id listview in the source, fails if it is missing, casts it and stores it
 * in the fragment's pullToRefreshListView field. Unbinding nulls that field so the fragment stops
 * holding the view.
 */
package com.tencent.solromex.social.module.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;

public class ExchangeRecordFragment$$ViewBinder<T extends ExchangeRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(
      final ButterKnife.Finder finder,
      final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.listview, "field 'pullToRefreshListView'");
  }

  @Override
  public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
