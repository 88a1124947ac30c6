/*
 * ButterKnife binder that fills the view fields of CombatRecordDetailFragment from an inflated
 * layout and clears them again. bind looks up each view id in source and casts it to the field's
 * type before assigning it. unbind nulls the same ten fields, so the fragment stops holding views
 * once its layout is gone.
 */
package com.tencent.solromex.social.module.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.StrokeTextView;
import com.tencent.solromex.social.module.friend.widget.CommonTabView;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

public class CombatRecordDetailFragment$$ViewBinder<T extends CombatRecordDetailFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field in that error; castView likewise fails with that text when the view is not of the
        // field's type.
        view = (View) finder.findRequiredView(source, R.id.tab_view, "field 'tabLayout'");
        target.tabLayout = (CommonTabView) finder.castView(view, R.id.tab_view, "field 'tabLayout'");
        view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = (CustomViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.win_lose, "field 'winLose'");
        target.winLose = (ImageView) finder.castView(view, R.id.win_lose, "field 'winLose'");
        view = (View) finder.findRequiredView(source, R.id.match_info, "field 'matchInfo'");
        target.matchInfo = (TextView) finder.castView(view, R.id.match_info, "field 'matchInfo'");
        view = (View) finder.findRequiredView(source, R.id.match_score, "field 'matchScore'");
        target.matchScore = (TextView) finder.castView(view, R.id.match_score, "field 'matchScore'");
        view = (View) finder.findRequiredView(source, R.id.head_container, "field 'headContainer'");
        target.headContainer = (RelativeLayout) finder.castView(view, R.id.head_container, "field 'headContainer'");
        view = (View) finder.findRequiredView(source, R.id.tu_wei_result_container, "field 'tuWeiContainer'");
        target.tuWeiContainer = (RelativeLayout) finder.castView(view, R.id.tu_wei_result_container, "field 'tuWeiContainer'");
        view = (View) finder.findRequiredView(source, R.id.self_rank, "field 'selfRank'");
        target.selfRank = (StrokeTextView) finder.castView(view, R.id.self_rank, "field 'selfRank'");
        view = (View) finder.findRequiredView(source, R.id.total_num, "field 'totalGameNum'");
        target.totalGameNum = (TextView) finder.castView(view, R.id.total_num, "field 'totalGameNum'");
        view = (View) finder.findRequiredView(source, R.id.title_bar_combat_detail, "field 'titleBar'");
        target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar_combat_detail, "field 'titleBar'");
    }

    /**
     * Must null exactly the fields bind assigns; a field added to bind but not here would keep its
     * view alive after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.tabLayout = null;
        target.viewPager = null;
        target.winLose = null;
        target.matchInfo = null;
        target.matchScore = null;
        target.headContainer = null;
        target.tuWeiContainer = null;
        target.selfRank = null;
        target.totalGameNum = null;
        target.titleBar = null;
    }
}
