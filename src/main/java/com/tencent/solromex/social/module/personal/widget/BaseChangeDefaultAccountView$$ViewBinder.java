/*
 * ButterKnife binder that fills the two view fields of BaseChangeDefaultAccountView from the
 * inflated layout, failing through findRequiredView when either id is absent.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class BaseChangeDefaultAccountView$$ViewBinder<T extends BaseChangeDefaultAccountView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.contentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.actionsheet_content, "field 'contentLayout'"), R.id.actionsheet_content, "field 'contentLayout'");
        target.scrollingView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.actionsheet_scroll_view, "field 'scrollingView'"), R.id.actionsheet_scroll_view, "field 'scrollingView'");
    }

    /**
     * After unbind both fields are null, so the view must not touch them until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.contentLayout = null;
        target.scrollingView = null;
    }
}
