/*
 * Looks up DataWebDialog's cancel icon and container by id and casts them into its fields;
 * findRequiredView fails when an id is missing from the inflated layout. unbind clears both
 * fields. DataWebDialog.onCreate calls ButterKnife.bind right after setContentView, so the fields
 * are usable only from then on.
 */
package com.tencent.solromex.social.module.appdata.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class DataWebDialog$$ViewBinder<T extends DataWebDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'mCancelImageView'");
    target.mCancelImageView = finder.castView(view, R.id.iv_cancel, "field 'mCancelImageView'");
    view = finder.findRequiredView(source, R.id.fl_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.fl_container, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mCancelImageView = null;
    target.mContainer = null;
  }
}
