/*
 * Connects a SmobaGameBriefRoleInfoView to the views in its inflated layout. bind finds each
 * required id under source, stores it in the target's package-visible field after a type-checked
 * cast, and attaches debounced click listeners. The arrow, role name and partition views all call
 * onChangeArrowClick, and the combat container calls onCombatContainerClick without being stored.
 * unbind clears the eleven stored fields but leaves the listeners on the views, so bind must run
 * before any field is read.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.record.view.GradeStarView;

public class SmobaGameBriefRoleInfoView$$ViewBinder<T extends SmobaGameBriefRoleInfoView> implements ButterKnife.ViewBinder<T>{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing under source and uses this description in the
    // message; the arrow's field is a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.role_change_arrow, "field 'roleChangeArrowView' and method 'onChangeArrowClick'");
    target.roleChangeArrowView = view;
    // ButterKnife's debouncing listener drops clicks on any debounced view until the frame after a
    // handled click; this stacks with the double-click check inside onChangeArrowClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeArrowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.role_name_text, "field 'roleNameTextView' and method 'onChangeArrowClick'");
    // castView checks the found view against the field's type and throws with this description on
    // a mismatch.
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
    // The combat container is looked up only to attach its listener, so no target field keeps it
    // and unbind has nothing to clear for it.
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
    // Nulling the fields drops the target's references to the view tree, while the listeners set
    // in bind still capture the target until the views themselves are released.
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
  }

}
