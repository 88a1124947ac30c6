/*
 * Fills the two view fields of a QsmStrengthTopView from its inflated layout. bind finds each id
 * through the finder and casts the result into the target's field, and unbind reverses this.
 */
package com.tencent.solromex.social.module.record.qsm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;

public class QsmStrengthTopView$$ViewBinder<T extends QsmStrengthTopView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is done by findRequiredView and then cast, so the same local view is reused for
    // both fields.
    view = finder.findRequiredView(source, R.id.season_list, "field 'seasonRecyclerView'");
    target.seasonRecyclerView = finder.castView(view, R.id.season_list, "field 'seasonRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * unbind clears both fields, so the view must not be used after it.
   */
  @Override
  public void unbind(T target) {
    target.seasonRecyclerView = null;
    target.emptyView = null;
  }
}
