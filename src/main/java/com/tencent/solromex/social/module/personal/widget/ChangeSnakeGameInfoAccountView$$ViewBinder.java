/*
 * Binds the two views of the inflated account layout into a ChangeSnakeGameInfoAccountView: bind
 * looks up the content container and the scroll view by id and casts them into the target's public
 * fields, and unbind sets both fields back to null.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ChangeSnakeGameInfoAccountView$$ViewBinder<T extends ChangeSnakeGameInfoAccountView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView makes a layout that lacks either id fail at bind time, with the quoted
        // field name in the error.
        view = finder.findRequiredView(source, R.id.actionsheet_content, "field 'contentLayout'");
        target.contentLayout = finder.castView(view, R.id.actionsheet_content, "field 'contentLayout'");
        view = finder.findRequiredView(source, R.id.actionsheet_scroll_view, "field 'scrollingView'");
        target.scrollingView = finder.castView(view, R.id.actionsheet_scroll_view, "field 'scrollingView'");
    }

    @Override public void unbind(final T target) {
        target.contentLayout = null;
        target.scrollingView = null;
    }
}
