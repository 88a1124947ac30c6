/*
 * ButterKnife view binder for LbsPoiChooserFragment. On bind it finds the required
 * common_recyclerview view, casts it and stores it in the fragment's recyclerView field.
 */
package com.tencent.cymini.social.module.lbs.chooser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.cymini.R;

public class LbsPoiChooserFragment$$ViewBinder<T extends com.tencent.cymini.social.module.lbs.chooser.LbsPoiChooserFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.common_recyclerview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field on unbind stops the fragment from keeping a view that belongs to a
    // torn-down layout.
    target.recyclerView = null;
  }
}
