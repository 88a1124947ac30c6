/*
 * Binds the three views GameTimesRankTabFragment uses (the single rank page, the sub tab strip and
 * the nested pager), finding each by id in the given source and casting it to its field's type.
 * The layout must contain all three ids, or findRequiredView fails with the quoted field
 * description.
 */
package com.tencent.solromex.social.module.rank;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.SubTabView;
import com.tencent.solromex.social.module.rank.widget.RankPageView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class GameTimesRankTabFragment$$ViewBinder<T extends GameTimesRankTabFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rank_page, "field 'rankPageView'");
        target.rankPageView = finder.castView(view, R.id.rank_page, "field 'rankPageView'");
        view = finder.findRequiredView(source, R.id.rank_tab, "field 'tabView'");
        target.tabView = finder.castView(view, R.id.rank_tab, "field 'tabView'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Unbind nulls the same three fields that bind set, so the fragment keeps no view
        // references once its view is gone.
        target.rankPageView = null;
        target.tabView = null;
        target.viewPager = null;
    }

}
