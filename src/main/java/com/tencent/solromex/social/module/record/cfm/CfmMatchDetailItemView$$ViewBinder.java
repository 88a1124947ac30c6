/*
 * ButterKnife binder for CfmMatchDetailItemView. bind copies twelve views from the layout into the
 * target's package-private fields. unbind clears the same twelve fields.
 * CfmMatchDetailItemView.init triggers bind through ButterKnife.bind after inflating its layout.
 * Because of that order, every looked-up id must already exist in the inflated view tree.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CfmMatchDetailItemView$$ViewBinder<T extends CfmMatchDetailItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given "field ..." description when the id is absent;
        // castView then casts the found view to the field's declared type.
        target.headImage = finder.castView((View) finder.findRequiredView(source, R.id.head_image, "field 'headImage'"), R.id.head_image, "field 'headImage'");
        target.selfTag = finder.castView((View) finder.findRequiredView(source, R.id.self_tag, "field 'selfTag'"), R.id.self_tag, "field 'selfTag'");
        target.nick = finder.castView((View) finder.findRequiredView(source, R.id.nick, "field 'nick'"), R.id.nick, "field 'nick'");
        target.gradeName = finder.castView((View) finder.findRequiredView(source, R.id.grade_name, "field 'gradeName'"), R.id.grade_name, "field 'gradeName'");
        target.level = finder.castView((View) finder.findRequiredView(source, R.id.level, "field 'level'"), R.id.level, "field 'level'");
        target.aceTag = finder.castView((View) finder.findRequiredView(source, R.id.ace_tag, "field 'aceTag'"), R.id.ace_tag, "field 'aceTag'");
        target.topKillerTag = finder.castView((View) finder.findRequiredView(source, R.id.top_killer_tag, "field 'topKillerTag'"), R.id.top_killer_tag, "field 'topKillerTag'");
        target.topAssisterTag = finder.castView((View) finder.findRequiredView(source, R.id.top_assister_tag, "field 'topAssisterTag'"), R.id.top_assister_tag, "field 'topAssisterTag'");
        target.killCountText = finder.castView((View) finder.findRequiredView(source, R.id.kill_count_text, "field 'killCountText'"), R.id.kill_count_text, "field 'killCountText'");
        target.deadCountText = finder.castView((View) finder.findRequiredView(source, R.id.dead_count_text, "field 'deadCountText'"), R.id.dead_count_text, "field 'deadCountText'");
        target.assistantCountText = finder.castView((View) finder.findRequiredView(source, R.id.assistant_count_text, "field 'assistantCountText'"), R.id.assistant_count_text, "field 'assistantCountText'");
        target.matchWeapon = finder.castView((View) finder.findRequiredView(source, R.id.match_weapon, "field 'matchWeapon'"), R.id.match_weapon, "field 'matchWeapon'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field releases the view references; the target must not be used for
        // display until bind runs again.
        target.headImage = null;
        target.selfTag = null;
        target.nick = null;
        target.gradeName = null;
        target.level = null;
        target.aceTag = null;
        target.topKillerTag = null;
        target.topAssisterTag = null;
        target.killCountText = null;
        target.deadCountText = null;
        target.assistantCountText = null;
        target.matchWeapon = null;
    }
}
