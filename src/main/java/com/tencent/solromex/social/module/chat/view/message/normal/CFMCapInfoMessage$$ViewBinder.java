/*
 * Fills the five ButterKnife-bound fields of CFMCapInfoMessage from a source view. Each id is
 * looked up as a required view and cast to TextView or ImageView, with the field name passed
 * along, so a missing or wrongly typed view raises an error that names the field. unbind sets all
 * five fields back to null, so the target must not use them until bind runs again.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CFMCapInfoMessage$$ViewBinder<T extends CFMCapInfoMessage> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.levelText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.level,
                "field 'levelText'"), R.id.level, "field 'levelText'");
        target.totalNumText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_num,
                "field 'totalNumText'"), R.id.total_num, "field 'totalNumText'");
        target.scoreText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.score,
                "field 'scoreText'"), R.id.score, "field 'scoreText'");
        target.winRateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.win_rate,
                "field 'winRateText'"), R.id.win_rate, "field 'winRateText'");
        target.icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"),
                R.id.icon, "field 'icon'");
    }

    @Override public void unbind(T target) {
        target.levelText = null;
        target.totalNumText = null;
        target.scoreText = null;
        target.winRateText = null;
        target.icon = null;
    }
}
