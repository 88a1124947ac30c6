/*
 * Binds the two views GameTimesRankFragment uses. Each one is found by id in the given source and
 * cast to its field's type, and both fields are cleared again on unbind.
 */
package com.tencent.solromex.social.module.rank;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.TabView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class GameTimesRankFragment$$ViewBinder<T extends GameTimesRankFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent, so the
        // inflated layout must contain both rank_tab and view_pager.
        view = finder.findRequiredView(source, R.id.rank_tab, "field 'tabView'");
        target.tabView = finder.castView(view, R.id.rank_tab, "field 'tabView'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        target.tabView = null;
        target.viewPager = null;
    }

}
