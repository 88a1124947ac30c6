/*
 * Generated ButterKnife binder that sets the single image field from the R.id.root view and clears
 * it on unbind.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class RecommendMoreItemView$$ViewBinder<T extends RecommendMoreItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.root, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
