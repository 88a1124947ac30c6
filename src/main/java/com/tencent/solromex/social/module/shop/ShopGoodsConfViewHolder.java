/*
 * Wraps a shop list row. bindGoods resets and fills the row only when its view is a ShopGoodsView,
 * so header, empty and coming-soon rows ignore binding.
 */
package com.tencent.solromex.social.module.shop;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import solromex.ShopConfOuterClass;

public class ShopGoodsConfViewHolder extends RecyclerView.ViewHolder {

    public ShopGoodsView goodsView;

    public ShopGoodsConfViewHolder(View itemView) {
        super(itemView);
        if(itemView instanceof ShopGoodsView){
            goodsView=(ShopGoodsView) itemView;
        }

    }

    public void bindGoods(ShopConfOuterClass.GoodsConf goodsConf) {
        if(goodsView!=null){
            goodsView.reset();
            goodsView.bindGoods(goodsConf);
        }
    }

}
