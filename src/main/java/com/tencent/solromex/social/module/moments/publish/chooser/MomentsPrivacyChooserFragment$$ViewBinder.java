/*
 * Finds the fragment's recycler view in the inflated layout and stores it in the fragment's field
 * during bind. It clears that field again in unbind, so the fragment holds the view only between
 * the two calls.
 */
package com.tencent.solromex.social.module.moments.publish.chooser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MomentsPrivacyChooserFragment$$ViewBinder<T extends MomentsPrivacyChooserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.common_recyclerview, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
