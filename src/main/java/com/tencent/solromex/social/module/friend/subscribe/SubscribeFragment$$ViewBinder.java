/*
 * Connects SubscribeFragment's three @Bind fields to views found by id in the given source, and
 * clears them again on unbind. Each lookup goes through findRequiredView, so a missing id fails
 * with the quoted field description. castView then converts the view to the field's declared type.
 * After unbind the fields are null, so fragment code that can run later has to null-check
 * viewPager and tabView.
 */
package com.tencent.solromex.social.module.friend.subscribe;

import android.view.View;

import butterknife.ButterKnife;

public class SubscribeFragment$$ViewBinder<T extends SubscribeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.tencent.solromex.R.id.app_bar, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, com.tencent.solromex.R.id.app_bar, "field 'appBarLayout'");
        view = finder.findRequiredView(source, com.tencent.solromex.R.id.tab_view, "field 'tabView'");
        target.tabView = finder.castView(view, com.tencent.solromex.R.id.tab_view, "field 'tabView'");
        view = finder.findRequiredView(source, com.tencent.solromex.R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, com.tencent.solromex.R.id.view_pager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references is what makes the fragment's later null checks on viewPager
        // and tabView meaningful.
        target.appBarLayout = null;
        target.tabView = null;
        target.viewPager = null;
    }
}
