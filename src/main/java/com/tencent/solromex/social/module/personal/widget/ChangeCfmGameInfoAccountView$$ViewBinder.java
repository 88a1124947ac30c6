/*
 * Binds ChangeCfmGameInfoAccountView's contentLayout and scrollingView to the actionsheet_content
 * and actionsheet_scroll_view views found from source, and nulls both fields again on unbind.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ChangeCfmGameInfoAccountView$$ViewBinder<T extends ChangeCfmGameInfoAccountView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if an id is missing, so the
    // inflated layout must provide both ids.
    view = finder.findRequiredView(source, R.id.actionsheet_content, "field 'contentLayout'");
    target.contentLayout = (LinearLayout) finder.castView(view, R.id.actionsheet_content, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.actionsheet_scroll_view, "field 'scrollingView'");
    target.scrollingView = (ScrollView) finder.castView(view, R.id.actionsheet_scroll_view, "field 'scrollingView'");
  }

  @Override
  public void unbind(T target) {
    target.contentLayout = null;
    target.scrollingView = null;
  }
}
