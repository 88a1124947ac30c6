/*
 * Connects a ShopGoodsView to the views of its inflated layout and lets go of them again. bind
 * looks up each id in the source, fits the view to the type of the matching field and stores it on
 * the target. unbind sets those same fields back to null. ShopGoodsView calls bind from initView
 * before it touches any of these fields, so no field can be used before bind or after unbind.
 */
package com.tencent.solromex.social.module.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

public class ShopGoodsView$$ViewBinder<T extends ShopGoodsView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id makes the finder fail, and the quoted text names the
   * field in the error. castView then checks the found view against the field's declared type,
   * such as RoundedImageView or CountDownTextView, and fails in the same way on a mismatch.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.goodsContainer = finder.castView((View) finder.findRequiredView(source, R.id.goods_container, "field 'goodsContainer'"), R.id.goods_container, "field 'goodsContainer'");
    target.goodsInfoContainer = finder.castView((View) finder.findRequiredView(source, R.id.goods_info_container, "field 'goodsInfoContainer'"), R.id.goods_info_container, "field 'goodsInfoContainer'");
    // shadowBg and goodsCardBg are declared as plain View, so the found view is stored without a
    // cast.
    target.shadowBg = finder.findRequiredView(source, R.id.shadow_bg, "field 'shadowBg'");
    target.goodsCardBg = finder.findRequiredView(source, R.id.goods_card_bg, "field 'goodsCardBg'");
    target.goodsIconView = finder.castView((View) finder.findRequiredView(source, R.id.goods_icon, "field 'goodsIconView'"), R.id.goods_icon, "field 'goodsIconView'");
    target.leftAmountTextView = finder.castView((View) finder.findRequiredView(source, R.id.left_amount_text, "field 'leftAmountTextView'"), R.id.left_amount_text, "field 'leftAmountTextView'");
    target.goodsNameView = finder.castView((View) finder.findRequiredView(source, R.id.goods_name, "field 'goodsNameView'"), R.id.goods_name, "field 'goodsNameView'");
    target.goodsNameViewWidth = finder.castView((View) finder.findRequiredView(source, R.id.goods_name_width, "field 'goodsNameViewWidth'"), R.id.goods_name_width, "field 'goodsNameViewWidth'");
    target.gameNameView = finder.castView((View) finder.findRequiredView(source, R.id.game_name, "field 'gameNameView'"), R.id.game_name, "field 'gameNameView'");
    target.goodsOriginPriceView = finder.castView((View) finder.findRequiredView(source, R.id.goods_origin_price, "field 'goodsOriginPriceView'"), R.id.goods_origin_price, "field 'goodsOriginPriceView'");
    target.goodsPriceView = finder.castView((View) finder.findRequiredView(source, R.id.goods_price, "field 'goodsPriceView'"), R.id.goods_price, "field 'goodsPriceView'");
    target.discountContainer = finder.castView((View) finder.findRequiredView(source, R.id.discount_container, "field 'discountContainer'"), R.id.discount_container, "field 'discountContainer'");
    target.discountBigView = finder.castView((View) finder.findRequiredView(source, R.id.discount_big, "field 'discountBigView'"), R.id.discount_big, "field 'discountBigView'");
    target.discountSmallView = finder.castView((View) finder.findRequiredView(source, R.id.discount_small, "field 'discountSmallView'"), R.id.discount_small, "field 'discountSmallView'");
    target.styleDescView = finder.castView((View) finder.findRequiredView(source, R.id.style_desc, "field 'styleDescView'"), R.id.style_desc, "field 'styleDescView'");
  }

  /**
   * Clears all fifteen references so the target stops holding the views. The views themselves, and
   * anything set on them, are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.goodsContainer = null;
    target.goodsInfoContainer = null;
    target.shadowBg = null;
    target.goodsCardBg = null;
    target.goodsIconView = null;
    target.leftAmountTextView = null;
    target.goodsNameView = null;
    target.goodsNameViewWidth = null;
    target.gameNameView = null;
    target.goodsOriginPriceView = null;
    target.goodsPriceView = null;
    target.discountContainer = null;
    target.discountBigView = null;
    target.discountSmallView = null;
    target.styleDescView = null;
  }
}
