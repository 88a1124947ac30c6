/*
 * Connects CheckInTaskGridShopItemView's containerView and testTitle fields to the container and
 * title_name views found in source, and nulls both on unbind. A missing id or a view of the wrong
 * type makes binding fail with the quoted field name.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskGridShopItemView$$ViewBinder<T extends CheckInTaskGridShopItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
        target.containerView = finder.castView(view, R.id.container, "field 'containerView'");
        view = finder.findRequiredView(source, R.id.title_name, "field 'testTitle'");
        target.testTitle = finder.castView(view, R.id.title_name, "field 'testTitle'");
    }

    @Override
    public void unbind(T target) {
        target.containerView = null;
        target.testTitle = null;
    }
}
