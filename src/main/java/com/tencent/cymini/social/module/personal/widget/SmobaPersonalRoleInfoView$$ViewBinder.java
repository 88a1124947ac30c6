/*
 * Fills every ButterKnife-bound field of the role info view from a view hierarchy and wires its
 * click handlers. bind looks each id up in source, checks its type, stores it on target and, for
 * clickable ids, attaches a listener that calls back into the target's handler method. unbind
 * clears the same fields. The target's fields and handlers are package-private, so this class has
 * to stay in the same package as the view it binds.
 */
package com.tencent.cymini.social.module.personal.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.cymini.R;

/**
 * Typed on a subclass bound so that subclasses of the view can reuse this binder. It relies on
 * every field named here existing on SmobaPersonalRoleInfoView.
 */
public class SmobaPersonalRoleInfoView$$ViewBinder<T extends SmobaPersonalRoleInfoView>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Reused for each id that also gets a click handler, so that the same View object is both
		// stored in the field and given the listener.
		View view;
		// findRequiredView fails with this description when the id is missing, and castView uses
		// the same description when the view has the wrong type. A layout change that drops or
		// retypes a view breaks binding at once rather than leaving a null field.
		view = (View) finder.findRequiredView(source, R.id.combat_container, "field 'combatContainer' and method 'onCombatContainerClick'");
		target.combatContainer = finder.castView(view, R.id.combat_container, "field 'combatContainer'");
		// The debouncing listener drops repeat clicks that arrive in quick succession before
		// forwarding to the target's handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCombatContainerClick();
			}
		});
		// Ids without a click handler are looked up and cast in a single expression.
		target.changeRoleContainer = finder.castView((View) finder.findRequiredView(source, R.id.change_role_container, "field 'changeRoleContainer'"), R.id.change_role_container, "field 'changeRoleContainer'");
		target.combatNumContainer = finder.castView((View) finder.findRequiredView(source, R.id.combat_num_container, "field 'combatNumContainer'"), R.id.combat_num_container, "field 'combatNumContainer'");
		target.noRoleTextView = finder.castView((View) finder.findRequiredView(source, R.id.no_role_text, "field 'noRoleTextView'"), R.id.no_role_text, "field 'noRoleTextView'");
		// The field is a plain View, so the found view is stored without a cast.
		view = (View) finder.findRequiredView(source, R.id.role_change_arrow, "field 'roleChangeArrowView' and method 'onChangeArrowClick'");
		target.roleChangeArrowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChangeArrowClick();
			}
		});
		target.roleNameTextView = finder.castView((View) finder.findRequiredView(source, R.id.role_name_text, "field 'roleNameTextView'"), R.id.role_name_text, "field 'roleNameTextView'");
		// A second id routed to onChangeArrowClick, so tapping the server text opens the role
		// dialog just like the arrow does.
		view = (View) finder.findRequiredView(source, R.id.role_partition_text, "field 'rolePartitionTextView' and method 'onChangeArrowClick'");
		target.rolePartitionTextView = finder.castView(view, R.id.role_partition_text, "field 'rolePartitionTextView'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChangeArrowClick();
			}
		});
		target.arrowImageView = finder.castView((View) finder.findRequiredView(source, R.id.arrow_image, "field 'arrowImageView'"), R.id.arrow_image, "field 'arrowImageView'");
		target.gradeStarView = finder.castView((View) finder.findRequiredView(source, R.id.grade_star, "field 'gradeStarView'"), R.id.grade_star, "field 'gradeStarView'");
		target.totalNumTextView = finder.castView((View) finder.findRequiredView(source, R.id.total_num, "field 'totalNumTextView'"), R.id.total_num, "field 'totalNumTextView'");
		target.winRateTextView = finder.castView((View) finder.findRequiredView(source, R.id.win_rate, "field 'winRateTextView'"), R.id.win_rate, "field 'winRateTextView'");
		target.mvpNumTextView = finder.castView((View) finder.findRequiredView(source, R.id.mvp_num, "field 'mvpNumTextView'"), R.id.mvp_num, "field 'mvpNumTextView'");
		// Fields typed View need no castView; only typed widgets go through the checked cast.
		target.maxGradeContainer = (View) finder.findRequiredView(source, R.id.max_grade_container, "field 'maxGradeContainer'");
		target.maxGradeTextView = finder.castView((View) finder.findRequiredView(source, R.id.max_grade_text, "field 'maxGradeTextView'"), R.id.max_grade_text, "field 'maxGradeTextView'");
		target.maxGradeImageView = finder.castView((View) finder.findRequiredView(source, R.id.max_grade_image, "field 'maxGradeImageView'"), R.id.max_grade_image, "field 'maxGradeImageView'");
		target.honorContainer = (View) finder.findRequiredView(source, R.id.honor_container, "field 'honorContainer'");
		target.honorTitleTextView = finder.castView((View) finder.findRequiredView(source, R.id.honor_title_text, "field 'honorTitleTextView'"), R.id.honor_title_text, "field 'honorTitleTextView'");
		target.honorTitleImageView = finder.castView((View) finder.findRequiredView(source, R.id.honor_title_image, "field 'honorTitleImageView'"), R.id.honor_title_image, "field 'honorTitleImageView'");
		target.honorRankTextView = finder.castView((View) finder.findRequiredView(source, R.id.honor_rank_text, "field 'honorRankTextView'"), R.id.honor_rank_text, "field 'honorRankTextView'");
		target.bestPositionContainer = (View) finder.findRequiredView(source, R.id.best_position_container, "field 'bestPositionContainer'");
		target.bestPositionTextView = finder.castView((View) finder.findRequiredView(source, R.id.best_position_text, "field 'bestPositionTextView'"), R.id.best_position_text, "field 'bestPositionTextView'");
		// The best-hero container opens the hero list through onBestHeroContainerClick.
		view = (View) finder.findRequiredView(source, R.id.best_hero_container, "field 'bestHeroContainer' and method 'onBestHeroContainerClick'");
		target.bestHeroContainer = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBestHeroContainerClick();
			}
		});
		target.bestHeroImageView1 = finder.castView((View) finder.findRequiredView(source, R.id.best_hero_1, "field 'bestHeroImageView1'"), R.id.best_hero_1, "field 'bestHeroImageView1'");
		target.bestHeroImageView2 = finder.castView((View) finder.findRequiredView(source, R.id.best_hero_2, "field 'bestHeroImageView2'"), R.id.best_hero_2, "field 'bestHeroImageView2'");
		target.bestHeroImageView3 = finder.castView((View) finder.findRequiredView(source, R.id.best_hero_3, "field 'bestHeroImageView3'"), R.id.best_hero_3, "field 'bestHeroImageView3'");
		// The handler is named onSkinCountContainer, and the listener must call exactly that name.
		view = (View) finder.findRequiredView(source, R.id.skin_count_container, "field 'skinCountContainer' and method 'onSkinCountContainer'");
		target.skinCountContainer = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSkinCountContainer();
			}
		});
		target.skinCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.skin_count_text, "field 'skinCountTextView'"), R.id.skin_count_text, "field 'skinCountTextView'");
		target.matchVisible = finder.castView((View) finder.findRequiredView(source, R.id.match_visible, "field 'matchVisible'"), R.id.match_visible, "field 'matchVisible'");
		target.filterArea = (View) finder.findRequiredView(source, R.id.filter_area, "field 'filterArea'");
		target.listTab = finder.castView((View) finder.findRequiredView(source, R.id.list_tab, "field 'listTab'"), R.id.list_tab, "field 'listTab'");
		target.comboFlagImageView = finder.castView((View) finder.findRequiredView(source, R.id.combo_flag_image, "field 'comboFlagImageView'"), R.id.combo_flag_image, "field 'comboFlagImageView'");
		target.comboWinTextContainer = finder.castView((View) finder.findRequiredView(source, R.id.combo_text_container, "field 'comboWinTextContainer'"), R.id.combo_text_container, "field 'comboWinTextContainer'");
		target.comboWinCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.combo_win_count_text, "field 'comboWinCountTextView'"), R.id.combo_win_count_text, "field 'comboWinCountTextView'");
		target.comboWinDescTextView = finder.castView((View) finder.findRequiredView(source, R.id.combo_win_desc_text, "field 'comboWinDescTextView'"), R.id.combo_win_desc_text, "field 'comboWinDescTextView'");
		target.selfComboWinLoseAnim = finder.castView((View) finder.findRequiredView(source, R.id.self_combo_win_lose_anim, "field 'selfComboWinLoseAnim'"), R.id.self_combo_win_lose_anim, "field 'selfComboWinLoseAnim'");
		// The legacy role card is bound last; its window position is later used to place the share
		// tip popup.
		target.roleContainerOld = (View) finder.findRequiredView(source, R.id.role_container, "field 'roleContainerOld'");
	}

	@Override
	public void unbind(T target) {
		target.combatContainer = null;
		target.changeRoleContainer = null;
		target.combatNumContainer = null;
		target.noRoleTextView = null;
		target.roleChangeArrowView = null;
		target.roleNameTextView = null;
		target.rolePartitionTextView = null;
		target.arrowImageView = null;
		target.gradeStarView = null;
		target.totalNumTextView = null;
		target.winRateTextView = null;
		target.mvpNumTextView = null;
		target.maxGradeContainer = null;
		target.maxGradeTextView = null;
		target.maxGradeImageView = null;
		target.honorContainer = null;
		target.honorTitleTextView = null;
		target.honorTitleImageView = null;
		target.honorRankTextView = null;
		target.bestPositionContainer = null;
		target.bestPositionTextView = null;
		target.bestHeroContainer = null;
		target.bestHeroImageView1 = null;
		target.bestHeroImageView2 = null;
		target.bestHeroImageView3 = null;
		target.skinCountContainer = null;
		target.skinCountTextView = null;
		target.matchVisible = null;
		target.filterArea = null;
		target.listTab = null;
		target.comboFlagImageView = null;
		target.comboWinTextContainer = null;
		target.comboWinCountTextView = null;
		target.comboWinDescTextView = null;
		target.selfComboWinLoseAnim = null;
		target.roleContainerOld = null;
	}
}
