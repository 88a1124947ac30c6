/*
 * Binds the fragment's pull-to-refresh list field to the view with id recycler_view, throwing
 * through ButterKnife's finder if that view is absent.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class MomentsFollowedFragment$$ViewBinder<T extends MomentsFollowedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'pullToRefreshRecyclerView'");
    // castView checks the found view against the field type and reports with the field name on
    // mismatch.
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.recycler_view, "field 'pullToRefreshRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference on unbind lets the view hierarchy be released with the fragment.
    target.pullToRefreshRecyclerView = null;
  }
}
