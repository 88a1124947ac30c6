/*
 * Fills the host view's pullToRefreshRecyclerView field with the view whose id is rank_recycler
 * when ButterKnife binds a RankGameHomePageView, and sets that field back to null on unbind.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class RankGameHomePageView$$ViewBinder<T extends com.tencent.solromex.social.module.homepage.rank.RankGameHomePageView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // inflated layout must contain rank_recycler.
    view = finder.findRequiredView(source, R.id.rank_recycler, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.rank_recycler, "field 'pullToRefreshRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.pullToRefreshRecyclerView = null;
  }
}
