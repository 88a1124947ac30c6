/*
 * ButterKnife binder for SnakePersonalRoleInfoView. bind looks up each bound field's view by id in
 * source and assigns it to the target, and unbind clears the same fields again. Every id used here
 * must match the @Bind id on the corresponding target field.
 */
package com.tencent.solromex.social.module.record.snake;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.personal.widget.CombatItemView;

public class SnakePersonalRoleInfoView$$ViewBinder<T extends SnakePersonalRoleInfoView> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws when the id is absent from source, and castView checks the
		// view's type. The quoted field name is what appears in those error messages.
		target.combatRoleInfoView = (SnakeCombatRoleInfoView) finder
				.castView((View) finder.findRequiredView(source, R.id.role_card, "field 'combatRoleInfoView'"), R.id.role_card, "field 'combatRoleInfoView'");

		target.historyMaxGradeView = (CombatItemView) finder
				.castView((View) finder.findRequiredView(source, R.id.item_history_max_grade, "field 'historyMaxGradeView'"), R.id.item_history_max_grade, "field 'historyMaxGradeView'");

		target.historyMaxLengthView = (CombatItemView) finder
				.castView((View) finder.findRequiredView(source, R.id.item_history_max_length, "field 'historyMaxLengthView'"), R.id.item_history_max_length, "field 'historyMaxLengthView'");

		target.singleMaxKillView = (CombatItemView) finder
				.castView((View) finder.findRequiredView(source, R.id.item_single_max_kill, "field 'singleMaxKillView'"), R.id.item_single_max_kill, "field 'singleMaxKillView'");

		target.maxSkinView = (CombatItemView) finder.castView((View) finder.findRequiredView(source, R.id.item_max_skin, "field 'maxSkinView'"), R.id.item_max_skin, "field 'maxSkinView'");

		// This field is typed as a plain View, so it is assigned without a cast check.
		target.matchPrivacyView = (View) finder.findRequiredView(source, R.id.match_privacy, "field 'matchPrivacyView'");

		target.emptyView = (ListEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.no_role_text, "field 'emptyView'"), R.id.no_role_text, "field 'emptyView'");

	}

	@Override
	public void unbind(T target) {
		// Nulling every field drops the target's references to the bound views; any use of them
		// after unbind throws NullPointerException.
		target.combatRoleInfoView = null;
		target.historyMaxGradeView = null;
		target.historyMaxLengthView = null;
		target.singleMaxKillView = null;
		target.maxSkinView = null;
		target.matchPrivacyView = null;
		target.emptyView = null;
	}
}
