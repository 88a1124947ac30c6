/*
 * Holds the views of one shop row and fills them from a GoodsInfo. The constructor looks up the
 * icon, name, amount and price views by id. bind then writes the name, the price as plain number
 * text, an image URL built from the resource name, and a stock label whose text and background
 * depend on the remaining count.
 */
package com.tencent.cymini.social.module.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.userinfo.UserInfoViewWrapper;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Shop;

public class ShopGoodsViewHolder extends RecyclerView.ViewHolder {

    public RoundedImageView iconImage;
    public TextView nameText;
    public TextView priceText;
    public TextView amountText;

    /**
     * Also built for the coming-soon and empty rows, where these lookups can return null. Only
     * priceText is guarded here, so bind is only safe on holders made from the goods layout, which
     * is the only case the adapter binds.
     */
    public ShopGoodsViewHolder(View itemView) {
        super(itemView);

        iconImage = (RoundedImageView) itemView.findViewById(R.id.goods_icon_image);
        nameText = (TextView) itemView.findViewById(R.id.goods_name_text);
        amountText = (TextView) itemView.findViewById(R.id.left_amount_text);
        priceText = (TextView) itemView.findViewById(R.id.goods_price_text);
        if (priceText != null) {
            priceText.setTypeface(FontUtils.getNumberTypeface(itemView.getContext()));
        }
    }

    public void bind(Shop.GoodsInfo goodsInfo) {
        nameText.setText(goodsInfo.getName());
        // Concatenating with an empty string turns the int price into its decimal text.
        priceText.setText(goodsInfo.getPrice() + "");
        iconImage.setImageUrl(GoodsImageUrlHelper.getImageUrl(goodsInfo.getResourceName()), UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);
        int availableNum = goodsInfo.getAvailableNum();
        // A positive count shows the remaining number on the available background, for example 3
        // shows "剩3份". Zero or a negative count shows the sold-out-today text on the disabled
        // background.
        if (availableNum > 0) {
            amountText.setText("剩" + availableNum + "份");
            amountText.setBackgroundResource(R.drawable.shop_goods_amount_available_bg);
        } else {
            amountText.setText("今日已兑完");
            amountText.setBackgroundResource(R.drawable.shop_goods_amount_disable_bg);
        }
    }

}
