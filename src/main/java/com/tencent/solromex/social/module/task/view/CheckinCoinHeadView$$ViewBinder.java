/*
 * Looks up each of the six views of CheckinCoinHeadView by id in the source and stores it in the
 * matching field of the target. Binding has to run after the layout is inflated, because every
 * lookup is required and a missing id fails the bind.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckinCoinHeadView$$ViewBinder<T extends CheckinCoinHeadView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. findRequiredView and castView get the same id and a
    // field description, which names the field if the lookup or the type conversion fails.
    View view;
    view = finder.findRequiredView(source, R.id.my_heibei_num, "field 'coinText'");
    target.coinText = finder.castView(view, R.id.my_heibei_num, "field 'coinText'");
    view = finder.findRequiredView(source, R.id.go_shop, "field 'goShop'");
    target.goShop = finder.castView(view, R.id.go_shop, "field 'goShop'");
    view = finder.findRequiredView(source, R.id.my_heibei_txt, "field 'myCoin'");
    target.myCoin = finder.castView(view, R.id.my_heibei_txt, "field 'myCoin'");
    view = finder.findRequiredView(source, R.id.my_heibei_icon, "field 'myCoinIcon'");
    target.myCoinIcon = finder.castView(view, R.id.my_heibei_icon, "field 'myCoinIcon'");
    view = finder.findRequiredView(source, R.id.tv_check_in_setting, "field 'mCheckInSettingTv'");
    target.mCheckInSettingTv = finder.castView(view, R.id.tv_check_in_setting, "field 'mCheckInSettingTv'");
    view = finder.findRequiredView(source, R.id.civ_msg_setting, "field 'mMsgSettingCheckInView'");
    target.mMsgSettingCheckInView = finder.castView(view, R.id.civ_msg_setting, "field 'mMsgSettingCheckInView'");
  }

  /**
   * Clears every bound field; the view must not touch them after unbind.
   */
  @Override
  public void unbind(T target) {
    target.coinText = null;
    target.goShop = null;
    target.myCoin = null;
    target.myCoinIcon = null;
    target.mCheckInSettingTv = null;
    target.mMsgSettingCheckInView = null;
  }
}
