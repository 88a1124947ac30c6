/*
 * Binds the seventeen views of CheckinSuccessDialogView's layout to its fields, each found by id
 * and then cast to the field's type, and nulls every one on unbind. The bind must run after the
 * layout is inflated, because each lookup is required and fails on a missing id. The dialog view's
 * initView reads these fields right after binding to set texts, rewards, listeners and animations,
 * so none may be null at that point.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckinSuccessDialogView$$ViewBinder<T extends CheckinSuccessDialogView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.continue_text, "field 'continueCheckinStatus'");
    target.continueCheckinStatus = finder.castView(view, R.id.continue_text, "field 'continueCheckinStatus'");
    // The description string repeats the target's field name, reowardIcon1, so renaming the field
    // means changing it in both places.
    view = finder.findRequiredView(source, R.id.reward_icon1, "field 'reowardIcon1'");
    target.reowardIcon1 = finder.castView(view, R.id.reward_icon1, "field 'reowardIcon1'");
    view = finder.findRequiredView(source, R.id.reward_icon2, "field 'reowardIcon2'");
    target.reowardIcon2 = finder.castView(view, R.id.reward_icon2, "field 'reowardIcon2'");
    view = finder.findRequiredView(source, R.id.reward_icon3, "field 'reowardIcon3'");
    target.reowardIcon3 = finder.castView(view, R.id.reward_icon3, "field 'reowardIcon3'");
    view = finder.findRequiredView(source, R.id.reward_text1, "field 'rewardText1'");
    target.rewardText1 = finder.castView(view, R.id.reward_text1, "field 'rewardText1'");
    view = finder.findRequiredView(source, R.id.reward_text2, "field 'rewardText2'");
    target.rewardText2 = finder.castView(view, R.id.reward_text2, "field 'rewardText2'");
    view = finder.findRequiredView(source, R.id.reward_text3, "field 'rewardText3'");
    target.rewardText3 = finder.castView(view, R.id.reward_text3, "field 'rewardText3'");
    // Icon, text and container with the same number make up one reward slot. The dialog fills slot
    // 1 from the config and hides containers 2 and 3 depending on the reward count.
    view = finder.findRequiredView(source, R.id.reward_container1, "field 'rewardContainer1'");
    target.rewardContainer1 = finder.castView(view, R.id.reward_container1, "field 'rewardContainer1'");
    view = finder.findRequiredView(source, R.id.reward_container2, "field 'rewardContainer2'");
    target.rewardContainer2 = finder.castView(view, R.id.reward_container2, "field 'rewardContainer2'");
    view = finder.findRequiredView(source, R.id.reward_container3, "field 'rewardContainer3'");
    target.rewardContainer3 = finder.castView(view, R.id.reward_container3, "field 'rewardContainer3'");
    // This is the view the dialog starts its rotation animation on and clears again in
    // onDetachedFromWindow.
    view = finder.findRequiredView(source, R.id.rotation_icon, "field 'rotationView'");
    target.rotationView = finder.castView(view, R.id.rotation_icon, "field 'rotationView'");
    view = finder.findRequiredView(source, R.id.month_checkin, "field 'monthCheckInStatus'");
    target.monthCheckInStatus = finder.castView(view, R.id.month_checkin, "field 'monthCheckInStatus'");
    view = finder.findRequiredView(source, R.id.go_lottery, "field 'goLottery'");
    target.goLottery = finder.castView(view, R.id.go_lottery, "field 'goLottery'");
    view = finder.findRequiredView(source, R.id.look_up, "field 'goLookUp'");
    target.goLookUp = finder.castView(view, R.id.look_up, "field 'goLookUp'");
    // The content area, whose empty click listener stops taps from reaching whatever lies behind
    // the dialog.
    view = finder.findRequiredView(source, R.id.container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.container, "field 'contentContainer'");
    // Cast to SafeLottieAnimationView, so castView fails if the layout puts a view of another type
    // under this id.
    view = finder.findRequiredView(source, R.id.top_animate, "field 'topAnimate'");
    target.topAnimate = finder.castView(view, R.id.top_animate, "field 'topAnimate'");
  }

  /**
   * Nulls every bound field. Any call after unbind that reads them, such as a later
   * resumeTopAnimation, finds null fields.
   */
  @Override
  public void unbind(T target) {
    target.close = null;
    target.continueCheckinStatus = null;
    target.reowardIcon1 = null;
    target.reowardIcon2 = null;
    target.reowardIcon3 = null;
    target.rewardText1 = null;
    target.rewardText2 = null;
    target.rewardText3 = null;
    target.rewardContainer1 = null;
    target.rewardContainer2 = null;
    target.rewardContainer3 = null;
    target.rotationView = null;
    target.monthCheckInStatus = null;
    target.goLottery = null;
    target.goLookUp = null;
    target.contentContainer = null;
    target.topAnimate = null;
  }
}
