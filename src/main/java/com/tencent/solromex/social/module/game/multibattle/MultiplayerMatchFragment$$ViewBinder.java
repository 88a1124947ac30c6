/*
 * Binds the seven view fields of MultiplayerMatchFragment to views in its layout and clears them
 * again. bind looks up each id in source through the ButterKnife finder, requires that view to be
 * present and casts it to the field's type. The string passed with each lookup names the field for
 * the finder's error message. unbind sets every one of those fields back to null, so the fragment
 * keeps no view references after teardown.
 */
package com.tencent.solromex.social.module.game.multibattle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.game.view.MultiplayerMatchView;

public class MultiplayerMatchFragment$$ViewBinder<T extends MultiplayerMatchFragment> implements ButterKnife.ViewBinder<T> {
    public MultiplayerMatchFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is a required one, so a layout that lacks any of these ids makes binding
        // fail rather than leaving a field null.
        target.matchBg = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.multibattle_match_bg, "field 'matchBg'"), R.id.multibattle_match_bg, "field 'matchBg'");
        target.matchStatusTxt = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.multibattle_match_status_txt, "field 'matchStatusTxt'"), R.id.multibattle_match_status_txt, "field 'matchStatusTxt'");
        target.matchStatusSubtxt = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.multibattle_match_status_subtxt, "field 'matchStatusSubtxt'"), R.id.multibattle_match_status_subtxt, "field 'matchStatusSubtxt'");
        target.timeText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.time, "field 'timeText'"), R.id.time, "field 'timeText'");
        target.timeContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.time_container, "field 'timeContainer'"), R.id.time_container, "field 'timeContainer'");
        target.matchTip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.multibattle_match_tips_txt, "field 'matchTip'"), R.id.multibattle_match_tips_txt, "field 'matchTip'");
        target.matchView = (MultiplayerMatchView)finder.castView((View)finder.findRequiredView(source, R.id.multibattle_match_view, "field 'matchView'"), R.id.multibattle_match_view, "field 'matchView'");
    }

    @Override
    public void unbind(T target) {
        // Fragment code checks matchView, timeText, timeContainer and matchStatusSubtxt for null
        // because they are cleared here.
        target.matchBg = null;
        target.matchStatusTxt = null;
        target.matchStatusSubtxt = null;
        target.timeText = null;
        target.timeContainer = null;
        target.matchTip = null;
        target.matchView = null;
    }
}
