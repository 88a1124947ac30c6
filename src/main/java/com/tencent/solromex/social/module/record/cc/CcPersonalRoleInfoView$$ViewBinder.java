/*
 * Connects CcPersonalRoleInfoView's annotated fields to views in its inflated layout. bind looks
 * up each id through the Finder, which reports the given field description if the view is missing,
 * and casts the result to the field's type. unbind nulls the same six fields so the target no
 * longer holds those views.
 */
package com.tencent.solromex.social.module.record.cc;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CcPersonalRoleInfoView$$ViewBinder<T extends CcPersonalRoleInfoView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The id and field name here must match the @Bind annotation on the target, since a
        // missing view fails with this description.
        target.combatRoleInfoView = finder.castView((View) finder.findRequiredView(source, R.id.role_card, "field 'combatRoleInfoView'"), R.id.role_card, "field 'combatRoleInfoView'");
        target.historyMaxGradeView = finder.castView((View) finder.findRequiredView(source, R.id.item_history_max_grade, "field 'historyMaxGradeView'"), R.id.item_history_max_grade, "field 'historyMaxGradeView'");
        target.singleMaxKillView = finder.castView((View) finder.findRequiredView(source, R.id.item_single_max_kill, "field 'singleMaxKillView'"), R.id.item_single_max_kill, "field 'singleMaxKillView'");
        target.maxSkinView = finder.castView((View) finder.findRequiredView(source, R.id.item_max_skin, "field 'maxSkinView'"), R.id.item_max_skin, "field 'maxSkinView'");
        // matchPrivacyView is declared as a plain View, so it is assigned without a cast.
        target.matchPrivacyView = finder.findRequiredView(source, R.id.match_privacy, "field 'matchPrivacyView'");
        target.emptyView = finder.castView((View) finder.findRequiredView(source, R.id.no_role_text, "field 'emptyView'"), R.id.no_role_text, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.combatRoleInfoView = null;
        target.historyMaxGradeView = null;
        target.singleMaxKillView = null;
        target.maxSkinView = null;
        target.matchPrivacyView = null;
        target.emptyView = null;
    }
}
