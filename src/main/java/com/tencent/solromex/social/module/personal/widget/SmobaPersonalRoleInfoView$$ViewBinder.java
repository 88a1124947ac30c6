/*
 * Generated ButterKnife binder that wires the views of a SmobaPersonalRoleInfoView to its fields
 * and click handlers. bind looks up each view by resource id in the given source, casts it to the
 * field's type where needed, stores it on the target and attaches debounced click listeners that
 * call the target's handler methods. It has to run after the layout is inflated, because every
 * lookup is required and fails if the id is absent. unbind undoes the field side by clearing every
 * view reference, so the target must not touch those fields after it runs.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.record.view.GradeStarView;

public class SmobaPersonalRoleInfoView$$ViewBinder<T extends SmobaPersonalRoleInfoView> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per inflate, and initView calls it right after inflating the layout. The quoted
     * strings name the field or method that needs the view; they serve only as the failure message
     * when a lookup fails, which is why two of them mention both a field and a method.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below is attached to the view
        // found just before it.
        View view;
        // findRequiredView throws instead of returning null when the id is missing, so a layout
        // without any of these ids fails here rather than later with a null field.
        view = finder.findRequiredView(source, R.id.no_role_text, "field 'noRoleTextView'");
        target.noRoleTextView = finder.castView(view, R.id.no_role_text, "field 'noRoleTextView'");
        // Assigned with no castView because the field is declared as plain View.
        view = finder.findRequiredView(source, R.id.role_change_arrow, "field 'roleChangeArrowView' and method 'onChangeArrowClick'");
        target.roleChangeArrowView = view;
        // DebouncingOnClickListener drops a click that arrives before its shared reset has run
        // after the previous one, so rapid repeat taps reach the handler once. onChangeArrowClick
        // also has its own NoDoubleClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeArrowClick();
            }
        });
        // Plain-View fields are assigned directly and typed fields go through castView, which
        // throws a descriptive error if the view in the layout is not of the field's type.
        view = finder.findRequiredView(source, R.id.role_name_text, "field 'roleNameTextView'");
        target.roleNameTextView = finder.castView(view, R.id.role_name_text, "field 'roleNameTextView'");
        // The partition text and the change arrow both call onChangeArrowClick, matching the two
        // ids listed in that method's @OnClick annotation.
        view = finder.findRequiredView(source, R.id.role_partition_text, "field 'rolePartitionTextView' and method 'onChangeArrowClick'");
        target.rolePartitionTextView = finder.castView(view, R.id.role_partition_text, "field 'rolePartitionTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeArrowClick();
            }
        });
        view = finder.findRequiredView(source, R.id.arrow_image, "field 'arrowImageView'");
        target.arrowImageView = finder.castView(view, R.id.arrow_image, "field 'arrowImageView'");
        view = finder.findRequiredView(source, R.id.grade_star, "field 'gradeStarView'");
        target.gradeStarView = finder.castView(view, R.id.grade_star, "field 'gradeStarView'");
        view = finder.findRequiredView(source, R.id.total_num, "field 'totalNumTextView'");
        target.totalNumTextView = finder.castView(view, R.id.total_num, "field 'totalNumTextView'");
        view = finder.findRequiredView(source, R.id.win_rate, "field 'winRateTextView'");
        target.winRateTextView = finder.castView(view, R.id.win_rate, "field 'winRateTextView'");
        view = finder.findRequiredView(source, R.id.mvp_num, "field 'mvpNumTextView'");
        target.mvpNumTextView = finder.castView(view, R.id.mvp_num, "field 'mvpNumTextView'");
        // Containers such as this one are kept only so their visibility can be toggled, so they
        // stay plain View references.
        view = finder.findRequiredView(source, R.id.max_grade_container, "field 'maxGradeContainer'");
        target.maxGradeContainer = view;
        view = finder.findRequiredView(source, R.id.max_grade_text, "field 'maxGradeTextView'");
        target.maxGradeTextView = finder.castView(view, R.id.max_grade_text, "field 'maxGradeTextView'");
        view = finder.findRequiredView(source, R.id.max_grade_image, "field 'maxGradeImageView'");
        target.maxGradeImageView = finder.castView(view, R.id.max_grade_image, "field 'maxGradeImageView'");
        view = finder.findRequiredView(source, R.id.honor_container, "field 'honorContainer'");
        target.honorContainer = view;
        view = finder.findRequiredView(source, R.id.honor_title_text, "field 'honorTitleTextView'");
        target.honorTitleTextView = finder.castView(view, R.id.honor_title_text, "field 'honorTitleTextView'");
        view = finder.findRequiredView(source, R.id.honor_title_image, "field 'honorTitleImageView'");
        target.honorTitleImageView = finder.castView(view, R.id.honor_title_image, "field 'honorTitleImageView'");
        view = finder.findRequiredView(source, R.id.honor_rank_text, "field 'honorRankTextView'");
        target.honorRankTextView = finder.castView(view, R.id.honor_rank_text, "field 'honorRankTextView'");
        view = finder.findRequiredView(source, R.id.best_position_container, "field 'bestPositionContainer'");
        target.bestPositionContainer = view;
        view = finder.findRequiredView(source, R.id.best_position_text, "field 'bestPositionTextView'");
        target.bestPositionTextView = finder.castView(view, R.id.best_position_text, "field 'bestPositionTextView'");
        // The best-hero container is both stored and clickable, and its handler opens the combat
        // page with a "pos" extra of 1.
        view = finder.findRequiredView(source, R.id.best_hero_container, "field 'bestHeroContainer' and method 'onBestHeroContainerClick'");
        target.bestHeroContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBestHeroContainerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.best_hero_1, "field 'bestHeroImageView1'");
        target.bestHeroImageView1 = finder.castView(view, R.id.best_hero_1, "field 'bestHeroImageView1'");
        view = finder.findRequiredView(source, R.id.best_hero_2, "field 'bestHeroImageView2'");
        target.bestHeroImageView2 = finder.castView(view, R.id.best_hero_2, "field 'bestHeroImageView2'");
        view = finder.findRequiredView(source, R.id.best_hero_3, "field 'bestHeroImageView3'");
        target.bestHeroImageView3 = finder.castView(view, R.id.best_hero_3, "field 'bestHeroImageView3'");
        view = finder.findRequiredView(source, R.id.filter_area, "field 'filterArea'");
        target.filterArea = view;
        // The two filter texts form a pair of toggle buttons, and each handler returns early if
        // its mode is already selected.
        view = finder.findRequiredView(source, R.id.combat_all_text, "field 'combatAllTextView' and method 'onSelectAllTextClick'");
        target.combatAllTextView = finder.castView(view, R.id.combat_all_text, "field 'combatAllTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectAllTextClick();
            }
        });
        view = finder.findRequiredView(source, R.id.combat_ladder_text, "field 'combatLadderTextView' and method 'onSelectOnlyLadderTextClick'");
        target.combatLadderTextView = finder.castView(view, R.id.combat_ladder_text, "field 'combatLadderTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectOnlyLadderTextClick();
            }
        });
        view = finder.findRequiredView(source, R.id.combo_flag_image, "field 'comboFlagImageView'");
        target.comboFlagImageView = finder.castView(view, R.id.combo_flag_image, "field 'comboFlagImageView'");
        view = finder.findRequiredView(source, R.id.combo_win_text, "field 'comboWinTextView'");
        target.comboWinTextView = finder.castView(view, R.id.combo_win_text, "field 'comboWinTextView'");
        view = finder.findRequiredView(source, R.id.self_combo_win_lose_anim, "field 'selfComboWinLoseAnim'");
        target.selfComboWinLoseAnim = finder.castView(view, R.id.self_combo_win_lose_anim, "field 'selfComboWinLoseAnim'");
        // roleContainerOld is the anchor whose window position showShareGuide measures to place
        // the share tip.
        view = finder.findRequiredView(source, R.id.role_container, "field 'roleContainerOld'");
        target.roleContainerOld = view;
        // combat_container has a click handler but no field, so it is not found again after
        // binding and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.combat_container, "method 'onCombatContainerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCombatContainerClick();
            }
        });
    }

    /**
     * Clears every field set in bind, 29 in all, so the detached views can be collected. The click
     * listeners stay on the views and still hold the target.
     */
    @Override
    public void unbind(T target) {
        // After this point any code path that reads these fields, such as bindRoleInfo or
        // showShareGuide, would hit null, so unbind belongs at the end of the view's life.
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
        target.filterArea = null;
        target.combatAllTextView = null;
        target.combatLadderTextView = null;
        target.comboFlagImageView = null;
        target.comboWinTextView = null;
        target.selfComboWinLoseAnim = null;
        target.roleContainerOld = null;
    }
}
