/*
 * Connects the rank fragment to its layout: bind finds each required view by id, casts it to the
 * field's type and stores it on the target, and unbind nulls the same seven fields. bind must run
 * after the layout is inflated and before any field is read; after unbind the fields stay null
 * until the next bind.
 */
package com.tencent.solromex.social.module.rank;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the fragment's annotated views from the inflated layout. Missing required views fail at
 * bind time.
 */
public class TotalRankFragment$$ViewBinder<T extends TotalRankFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted text names the field in the error raised when the id is absent or the view's
        // type does not fit the field.
        target.rankHeadFirst = finder.castView((View) finder.findRequiredView(source, R.id.rank_head_first, "field 'rankHeadFirst'"), R.id.rank_head_first, "field 'rankHeadFirst'");
        target.rankHeadSecond = finder.castView((View) finder.findRequiredView(source, R.id.rank_head_second, "field 'rankHeadSecond'"), R.id.rank_head_second, "field 'rankHeadSecond'");
        target.rankHeadThird = finder.castView((View) finder.findRequiredView(source, R.id.rank_head_third, "field 'rankHeadThird'"), R.id.rank_head_third, "field 'rankHeadThird'");
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        target.magicIndicator = finder.castView((View) finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'"), R.id.magic_indicator, "field 'magicIndicator'");
        target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        // No cast is needed here, because the field is typed as a plain View.
        target.awardContainer = (View) finder.findRequiredView(source, R.id.award_container, "field 'awardContainer'");
    }

    /**
     * Clears exactly the fields bind sets, so a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.rankHeadFirst = null;
        target.rankHeadSecond = null;
        target.rankHeadThird = null;
        target.viewPager = null;
        target.magicIndicator = null;
        target.titleBar = null;
        target.awardContainer = null;
    }
}
