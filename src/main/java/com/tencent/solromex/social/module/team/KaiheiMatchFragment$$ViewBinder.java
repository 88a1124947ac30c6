/*
 * Copies the five views the fragment needs from the inflated layout into its fields, and clears
 * them again. bind looks up each id as a required view and casts it to the field's type, so a
 * missing or mistyped view fails at bind time. unbind nulls the same fields so the fragment stops
 * holding the view tree.
 */
package com.tencent.solromex.social.module.team;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchModeChooseView;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchingAnimateView;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchingHeadView;
import com.tencent.solromex.widget.CommonButtonTextView;

public class KaiheiMatchFragment$$ViewBinder<T extends KaiheiMatchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup passes the field name as the description used in failure messages, so an
        // error names the field that could not be filled.
        target.matchingHeadView = (KaiheiMatchingHeadView) finder.castView((View) finder.findRequiredView(source, R.id.kaihei_match_head, "field 'matchingHeadView'"), R.id.kaihei_match_head, "field 'matchingHeadView'");
        target.matchingAnimateView = (KaiheiMatchingAnimateView) finder.castView((View) finder.findRequiredView(source, R.id.match_animate_view, "field 'matchingAnimateView'"), R.id.match_animate_view, "field 'matchingAnimateView'");
        target.matchModeChooseView = (KaiheiMatchModeChooseView) finder.castView((View) finder.findRequiredView(source, R.id.kaihei_choose_view, "field 'matchModeChooseView'"), R.id.kaihei_choose_view, "field 'matchModeChooseView'");
        target.matchButto = (CommonButtonTextView) finder.castView((View) finder.findRequiredView(source, R.id.do_match, "field 'matchButto'"), R.id.do_match, "field 'matchButto'");
        target.matchTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.match_tip, "field 'matchTip'"), R.id.match_tip, "field 'matchTip'");
    }

    @Override
    public void unbind(T target) {
        // Keep this list in step with bind so that no bound view reference outlives the layout.
        target.matchingHeadView = null;
        target.matchingAnimateView = null;
        target.matchModeChooseView = null;
        target.matchButto = null;
        target.matchTip = null;
    }
}
