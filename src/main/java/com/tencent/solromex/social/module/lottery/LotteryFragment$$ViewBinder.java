/*
 * Fills the fragment's recycler view field from a view source by id lookup and cast, and clears
 * that field again on unbind.
 */
package com.tencent.solromex.social.module.lottery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class LotteryFragment$$ViewBinder<T extends LotteryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the failure if no view with this id exists.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Drops the target's reference to the view once unbound.
    target.mRecyclerView = null;
  }
}
