/*
 * Binding code for ExchangeGoodsView. bind looks up each of the card's eight views by id in the
 * source and stores it in the matching field, casting it when the field type is narrower than
 * View. unbind clears the fields again. ExchangeGoodsView calls ButterKnife.bind(this, this) after
 * inflating its layout, which leads here, so every id must be present in that layout.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class ExchangeGoodsView$$ViewBinder<T extends com.tencent.solromex.social.module.lottery.view.ExchangeGoodsView> implements ButterKnife.ViewBinder<T> {
  /**
   * A layout lacking any of these ids fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_container, "field 'goodsContainer'");
    // castView checks the found view against the field's type, and the id and description are
    // named in the error if it does not match, so goods_container must be a ViewGroup.
    target.goodsContainer = finder.castView(view, R.id.goods_container, "field 'goodsContainer'");
    view = finder.findRequiredView(source, R.id.shadow_bg, "field 'shadowBg'");
    // shadowBg, goodsCardBg and goodsFinishView are plain View fields, so they are stored without
    // a cast.
    target.shadowBg = view;
    view = finder.findRequiredView(source, R.id.goods_card_bg, "field 'goodsCardBg'");
    target.goodsCardBg = view;
    view = finder.findRequiredView(source, R.id.goods_icon, "field 'goodsIconView'");
    target.goodsIconView = finder.castView(view, R.id.goods_icon, "field 'goodsIconView'");
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goodsNameView'");
    target.goodsNameView = finder.castView(view, R.id.goods_name, "field 'goodsNameView'");
    view = finder.findRequiredView(source, R.id.game_name, "field 'gameNameView'");
    target.gameNameView = finder.castView(view, R.id.game_name, "field 'gameNameView'");
    view = finder.findRequiredView(source, R.id.goods_finish, "field 'goodsFinishView'");
    target.goodsFinishView = view;
    view = finder.findRequiredView(source, R.id.goods_price, "field 'goodsPriceView'");
    target.goodsPriceView = finder.castView(view, R.id.goods_price, "field 'goodsPriceView'");
  }

  /**
   * Nulls every bound view reference held by the card.
   */
  @Override public void unbind(T target) {
    // After unbind, any bindGift call on the card would reach these nulls.
    target.goodsContainer = null;
    target.shadowBg = null;
    target.goodsCardBg = null;
    target.goodsIconView = null;
    target.goodsNameView = null;
    target.gameNameView = null;
    target.goodsFinishView = null;
    target.goodsPriceView = null;
  }
}
