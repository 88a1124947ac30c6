/*
 * Binds four views of the fragment's layout into its fields and clears them again. Each lookup
 * fails fast if the view is missing. The fragment can rely on tabScrollView, tabView, filterIcon
 * and gatherViewpager being set before it uses them, and loses those references on unbind.
 */
package com.tencent.solromex.social.module.team;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.TabView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class KaiheiGatherChildFragment$$ViewBinder<T extends com.tencent.solromex.social.module.team.KaiheiGatherChildFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(
            final ButterKnife.Finder finder,
            final T target,
            Object source) {
        View view;
        // Each field is filled in two steps: findRequiredView locates the view by id in the
        // source, then castView converts it to the field's type; the quoted field name is used in
        // the error raised when either step fails.
        view = (View) finder.findRequiredView(source, R.id.kaihei_gather_tab_scrollview,
                "field 'tabScrollView'");
        target.tabScrollView = (HorizontalScrollView) finder.castView(view, R.id.kaihei_gather_tab_scrollview,
                "field 'tabScrollView'");
        view = (View) finder.findRequiredView(source, R.id.kaihei_gather_tab_view, "field 'tabView'");
        target.tabView = (TabView) finder.castView(view, R.id.kaihei_gather_tab_view, "field 'tabView'");
        view = (View) finder.findRequiredView(source, R.id.filter_icon, "field 'filterIcon'");
        target.filterIcon = (ImageView) finder.castView(view, R.id.filter_icon, "field 'filterIcon'");
        view = (View) finder.findRequiredView(source, R.id.kaihei_gather_viewpager, "field 'gatherViewpager'");
        target.gatherViewpager = (CustomViewPager) finder.castView(view, R.id.kaihei_gather_viewpager, "field 'gatherViewpager'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the fragment release its views once the layout is torn
        // down.
        target.tabScrollView = null;
        target.tabView = null;
        target.filterIcon = null;
        target.gatherViewpager = null;
    }
}
