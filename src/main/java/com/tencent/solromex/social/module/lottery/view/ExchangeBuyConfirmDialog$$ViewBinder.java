/*
 * Binds the confirm dialog's view fields to views found by id in the inflated layout, and clears
 * them again on unbind. ButterKnife.bind(dialog, layout) is what reaches bind, so the fields are
 * set before any code reads them.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class ExchangeBuyConfirmDialog$$ViewBinder<T extends com.tencent.solromex.social.module.lottery.view.ExchangeBuyConfirmDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, and the quoted field description is passed to the Finder for its error
   * report. castView converts each view to its field's declared type, while iconClose stays a
   * plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_close, "field 'iconClose'");
    target.iconClose = view;
    view = finder.findRequiredView(source, R.id.gift_image, "field 'giftImage'");
    target.giftImage = finder.castView(view, R.id.gift_image, "field 'giftImage'");
    view = finder.findRequiredView(source, R.id.gift_name, "field 'giftName'");
    target.giftName = finder.castView(view, R.id.gift_name, "field 'giftName'");
    view = finder.findRequiredView(source, R.id.gift_value, "field 'giftValue'");
    target.giftValue = finder.castView(view, R.id.gift_value, "field 'giftValue'");
    view = finder.findRequiredView(source, R.id.confirm_buy, "field 'confirmBuy'");
    target.confirmBuy = finder.castView(view, R.id.confirm_buy, "field 'confirmBuy'");
  }

  /**
   * Nulls every field bound above so the target no longer holds the layout's views.
   */
  @Override public void unbind(T target) {
    target.iconClose = null;
    target.giftImage = null;
    target.giftName = null;
    target.giftValue = null;
    target.confirmBuy = null;
  }
}
