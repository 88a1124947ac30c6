/*
 * Binds the fragment's pull-to-refresh list field to the view with id moment_recommend_recycler
 * through the finder, which treats that view as required, and sets the field back to null on
 * unbind.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class MomentsRecommendFragment$$ViewBinder<T extends MomentsRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.moment_recommend_recycler, "field 'pullToRefreshRecyclerView'"), R.id.moment_recommend_recycler, "field 'pullToRefreshRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshRecyclerView = null;
  }
}
