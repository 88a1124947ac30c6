/*
 * Holds one shop row view and binds goods data to it only when that view is a ShopGoodsView. For
 * other row kinds, binding does nothing.
 */
package com.tencent.solromex.social.module.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import solromex.ShopConfOuterClass;

public class ShopGoodsViewHolder extends RecyclerView.ViewHolder {
    public ShopGoodsView goodsView;

    public ShopGoodsViewHolder(View itemView) {
        super(itemView);

        if (itemView instanceof ShopGoodsView) {
            goodsView = (ShopGoodsView) itemView;
        }
    }

    /**
     * Applies the card background before binding the goods data.
     */
    public void bind(ShopConfOuterClass.GoodsConf goodsConf) {
        if (goodsView != null) {
            goodsView.applyCardBackground();
            goodsView.bindGoods(goodsConf);
        }
    }
}
