/*
 * Card view for one exchangeable gift: name, remaining quantity or a sold-out state, image and
 * ticket price. The constructor inflates the card layout into the view itself and binds the
 * fields. bindGift then fills or hides the card for one gift and can be called again to show
 * another.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Shop;
import solromex.ShopConfOuterClass;

public class ExchangeGoodsView extends RelativeLayout {

    @Bind(R.id.goods_container)
    ViewGroup goodsContainer;
    @Bind(R.id.shadow_bg)
    View shadowBg;
    @Bind(R.id.goods_card_bg)
    View goodsCardBg;
    @Bind(R.id.goods_icon)
    RoundedImageView goodsIconView;
    @Bind(R.id.goods_name)
    TextView goodsNameView;
    @Bind(R.id.game_name)
    TextView gameNameView;
    @Bind(R.id.goods_finish)
    View goodsFinishView;
    @Bind(R.id.goods_price)
    TextView goodsPriceView;

    public ExchangeGoodsView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with this as root attaches the layout's views as children, so binding with this as
     * both target and source finds them; the setters below need the bound fields.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_exchange_goods, this);
        ButterKnife.bind(this, this);
        goodsPriceView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        shadowBg.setBackgroundResource(R.drawable.wode_heibeishangcheng_dibantouying);
        goodsCardBg.setBackgroundResource(R.drawable.bg_white_alpha_100_corner_5);
    }

    /**
     * A null gift hides the whole card instead of leaving stale content; a non-null gift makes it
     * visible again.
     */
    public void bindGift(Shop.ExchangeGiftInfo giftInfo) {
        if (giftInfo != null) {

            giftInfo.getEndTime();
            giftInfo.getGoodsType();
            giftInfo.getId();
            giftInfo.getOrder();
            giftInfo.getStartTime();
            giftInfo.getUserCanBuyTimes();


            setVisibility(View.VISIBLE);
            goodsNameView.setText(giftInfo.getName());
            // A remaining total of zero or less counts as sold out and shows the finish marker;
            // for example 3 puts the count 3 into the text and hides the marker.
            if (giftInfo.getTotalCanBuyTimes() > 0) {
                gameNameView.setText("剩" + giftInfo.getTotalCanBuyTimes() + "份");
                goodsFinishView.setVisibility(GONE);
            } else {
                gameNameView.setText("已兑完");
                goodsFinishView.setVisibility(VISIBLE);
            }

            ShopConfOuterClass.ExchangeGiftConf conf = ShopConfigUtil.getExchangeGift(giftInfo.getId());
            if (conf != null) {
                String giftImgUrl = "https://cdn.app.example/business/" + conf.getBigImg();
                GlideApp.with(GlideUtils.getContext())
                        .asBitmap()
                        .load(giftImgUrl)
                        .cdnStrategy(giftImgUrl)
                        .into(goodsIconView);
            } else {
                // Without config the pending load is cancelled and the drawable removed, so a card
                // rebound to a gift without config does not keep the previous gift's picture.
                GlideApp.with(GlideUtils.getContext()).clear(goodsIconView);
                goodsIconView.setImageDrawable(null);
            }
            goodsPriceView.setText(giftInfo.getExchangeTicketNum() + "");

        } else {
            setVisibility(GONE);
        }
    }
}
