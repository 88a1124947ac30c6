/*
 * Copies the two views a ChangeDefaultAccountView needs out of its inflated layout into the
 * target's public fields, and clears them again on unbind. Each view is looked up by id as
 * required and cast to its field's type, and the quoted text names the field in any error.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ChangeDefaultAccountView$$ViewBinder<T extends com.tencent.solromex.social.module.personal.widget.ChangeDefaultAccountView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.actionsheet_content, "field 'contentLayout'");
    target.contentLayout = (LinearLayout) finder.castView(view, R.id.actionsheet_content, "field 'contentLayout'");
    view = (View) finder.findRequiredView(source, R.id.actionsheet_scroll_view, "field 'scrollingView'");
    target.scrollingView = (ScrollView) finder.castView(view, R.id.actionsheet_scroll_view, "field 'scrollingView'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references.
    target.contentLayout = null;
    target.scrollingView = null;
  }
}
