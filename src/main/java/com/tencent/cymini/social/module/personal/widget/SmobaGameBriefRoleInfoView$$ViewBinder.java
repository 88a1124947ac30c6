/*
 * Connects a SmobaGameBriefRoleInfoView's child views to its fields and click handlers through
 * ButterKnife. bind looks up each id in the source and casts it to the field's type before storing
 * it in the target. It also attaches debounced click listeners that forward to the target's
 * handler methods. The role arrow, role name and partition text all call onChangeArrowClick. The
 * share image calls onCombatShareClick, and the combat container only receives a click handler.
 * unbind sets every bound view field back to null.
 */
package com.tencent.cymini.social.module.personal.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.cymini.R;
import com.tencent.cymini.social.module.record.view.GradeStarView;
import com.tencent.cymini.ui.SafeLottieAnimationView;

public class SmobaGameBriefRoleInfoView$$ViewBinder<T extends com.tencent.cymini.social.module.personal.widget.SmobaGameBriefRoleInfoView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the given description when
    // an id is missing, so the inflated layout must contain every id below.
    View view;
    // roleChangeArrowView is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.role_change_arrow, "field 'roleChangeArrowView' and method 'onChangeArrowClick'");
    target.roleChangeArrowView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so
    // rapid taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeArrowClick();
      }
    });
    // The same handler is attached to three views, so tapping the name or the partition text
    // behaves like tapping the arrow.
    view = finder.findRequiredView(source, R.id.role_name_text, "field 'roleNameTextView' and method 'onChangeArrowClick'");
    // castView checks that the found view matches the field's declared type and reports the
    // description if it does not.
    target.roleNameTextView = finder.castView(view, R.id.role_name_text, "field 'roleNameTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeArrowClick();
      }
    });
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
    view = finder.findRequiredView(source, R.id.gangup_container, "field 'gangupContainer'");
    target.gangupContainer = finder.castView(view, R.id.gangup_container, "field 'gangupContainer'");
    view = finder.findRequiredView(source, R.id.gangup_amount, "field 'gangupAmount'");
    target.gangupAmount = finder.castView(view, R.id.gangup_amount, "field 'gangupAmount'");
    view = finder.findRequiredView(source, R.id.gangup_winrate, "field 'gangupWinrate'");
    target.gangupWinrate = finder.castView(view, R.id.gangup_winrate, "field 'gangupWinrate'");
    view = finder.findRequiredView(source, R.id.share_lottie_view, "field 'shareAnimationView'");
    target.shareAnimationView = finder.castView(view, R.id.share_lottie_view, "field 'shareAnimationView'");
    // This view is both stored in a field and given a click listener, unlike the display-only
    // views above.
    view = finder.findRequiredView(source, R.id.share_image, "field 'shareImageView' and method 'onCombatShareClick'");
    target.shareImageView = finder.castView(view, R.id.share_image, "field 'shareImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCombatShareClick();
      }
    });
    // The combat container has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.combat_container, "method 'onCombatContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCombatContainerClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.roleChangeArrowView = null;
    target.roleNameTextView = null;
    target.rolePartitionTextView = null;
    target.arrowImageView = null;
    target.gradeStarView = null;
    target.totalNumTextView = null;
    target.winRateTextView = null;
    target.mvpNumTextView = null;
    target.gangupContainer = null;
    target.gangupAmount = null;
    target.gangupWinrate = null;
    target.shareAnimationView = null;
    target.shareImageView = null;
  }
}
