/*
 * Connects a PayMainFragment's two view fields and its click handler to the inflated layout. bind
 * looks up both views by id, stores them in the target's fields, and sends clicks on the diamond
 * action through a debouncing listener to onViewClicked. unbind clears both fields.
 */
package com.tencent.solromex.social.module.pay;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class PayMainFragment$$ViewBinder<T extends PayMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description names the field and
    // method in the error.
    view = finder.findRequiredView(source, R.id.pay_action_diamond, "field 'actionDiamond' and method 'onViewClicked'");
    target.actionDiamond = finder.castView(view, R.id.pay_action_diamond, "field 'actionDiamond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_num_diamond_count, "field 'diamondCountTxt'");
    target.diamondCountTxt = finder.castView(view, R.id.pay_num_diamond_count, "field 'diamondCountTxt'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener set in bind remains on the view.
    target.actionDiamond = null;
    target.diamondCountTxt = null;
  }
}
