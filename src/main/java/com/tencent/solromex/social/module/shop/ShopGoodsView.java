/*
 * A shop goods card: a RelativeLayout that inflates its own layout, binds its child views and
 * fills them from one GoodsConf. Every constructor runs initView, which inflates, binds and gives
 * the price and discount texts the number typeface. Callers can restyle the card with
 * applyModuleStyle, applyCompactLayout and updateImageSize, and then call bindGoods. When a card
 * is reused, reset clears the icon and texts first. bindGoods gets the tab name and the per-goods
 * GoodsInfo through ShopConfigUtil, and the server clock through TimeUtils, to decide whether a
 * time-limited discount is running.
 */
package com.tencent.solromex.social.module.shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Shop;
import solromex.ShopConfOuterClass;

public class ShopGoodsView extends RelativeLayout {

    @Bind(R.id.goods_container)
    ViewGroup goodsContainer;
    @Bind(R.id.goods_info_container)
    ViewGroup goodsInfoContainer;
    @Bind(R.id.shadow_bg)
    View shadowBg;
    @Bind(R.id.goods_card_bg)
    View goodsCardBg;
    @Bind(R.id.goods_icon)
    RoundedImageView goodsIconView;
    @Bind(R.id.left_amount_text)
    TextView leftAmountTextView;
    @Bind(R.id.goods_name)
    TextView goodsNameView;
    @Bind(R.id.goods_name_width)
    TextView goodsNameViewWidth;
    @Bind(R.id.game_name)
    TextView gameNameView;
    @Bind(R.id.goods_origin_price)
    TextView goodsOriginPriceView;
    @Bind(R.id.goods_price)
    TextView goodsPriceView;
    @Bind(R.id.discount_container)
    ViewGroup discountContainer;
    @Bind(R.id.discount_big)
    TextView discountBigView;
    @Bind(R.id.discount_small)
    TextView discountSmallView;
    /**
     * The tag on the card. bindGoods gives it either a fixed text or a text with a countdown to an
     * end time.
     */
    @Bind(R.id.style_desc)
    CountDownTextView styleDescView;


    public ShopGoodsView(Context context) {
        super(context);
        initView();
    }

    public ShopGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShopGoodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShopGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void applyCardBackground() {
        shadowBg.setBackgroundResource(R.drawable.wode_heibeishangcheng_dibantouying);
        goodsCardBg.setBackgroundResource(R.drawable.bg_white_alpha_100_corner_5);
    }

    public void applyIconStyle() {
        // The radius is in pixels and scales with screen density: 5 at density 3 gives 15 px.
        goodsIconView.setCornerRadius(5 * VitualDom.getDensity());
        // An eight-digit color string is read as ARGB, so the first pair sets the alpha.
        gameNameView.setTextColor(Color.parseColor("#7f83859e"));
    }

    /**
     * The look of the goods cards in a shop module: card background with its shadow and the
     * rounded icon.
     */
    public void applyModuleStyle() {
        applyCardBackground();
        applyIconStyle();
    }

    /**
     * Clears what the previous goods left on a recycled card before the next bindGoods: the icon
     * and the texts.
     */
    public void reset() {
        // Only the image and texts are cleared. Visibilities, backgrounds and the tag are left as
        // they are, and bindGoods sets those again itself.
        goodsIconView.setImageDrawable(null);
        goodsNameView.setText("");
        goodsNameViewWidth.setText("");
        gameNameView.setText("");
        goodsPriceView.setText("");
        goodsOriginPriceView.setText("");
        leftAmountTextView.setText("");
    }

    public ImageView getGoodsIconView() {
        return goodsIconView;
    }

    private void initView() {
        // The layout is inflated into this view, so binding with this view as the source finds its
        // ids. The fields stay null until bind returns, which is why the typefaces are set
        // afterwards.
        inflate(getContext(), R.layout.view_shop_goods, this);
        ButterKnife.bind(this, this);
        goodsOriginPriceView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        goodsPriceView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        discountBigView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        discountSmallView.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }


    /**
     * Centers the info block and hides the game name for a narrow card. The name is then shown by
     * goodsNameViewWidth, while goodsNameView stays invisible and still takes up its space.
     */
    public void applyCompactLayout() {
        if (this.goodsNameView != null) {
            goodsNameView.setVisibility(INVISIBLE);
        }
        if (this.goodsNameViewWidth != null) {
            goodsNameViewWidth.setVisibility(VISIBLE);
        }
        if (this.goodsContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)goodsInfoContainer.getLayoutParams();
            // A rule value of 0 removes ALIGN_LEFT, and 1 turns CENTER_HORIZONTAL on. The edited
            // params are applied by the setLayoutParams call below.
            params.addRule(RelativeLayout.ALIGN_LEFT, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            gameNameView.setVisibility(View.GONE);
            goodsInfoContainer.setLayoutParams(params);
            leftAmountTextView.setBackgroundResource(R.drawable.shop_goods_amount_disable_bg_bottom_corner_3);
        }
    }

    /**
     * Fixes the icon at 145 by 90 dp and sizes the container and the card to match. At density 2
     * this gives an icon of 290 by 180 px, a container of 290 + 11 = 301 px and a card of 290 px.
     * Each setLayoutParams, which asks for a new layout, runs only when a size differs, so repeat
     * calls do not cause a relayout.
     */
    public void updateImageSize() {
        int imageSizeWidth = (int)(145 * VitualDom.getDensity());
        int imageSizeHeight = (int)(90 * VitualDom.getDensity());
        ViewGroup.LayoutParams params = goodsIconView.getLayoutParams();
        if (params.width != imageSizeWidth || params.height != imageSizeHeight) {
            params.width = imageSizeWidth;
            params.height = imageSizeHeight;
            goodsIconView.setLayoutParams(params);
        }
        ViewGroup.LayoutParams containerParams = goodsContainer.getLayoutParams();
        // The extra 5.5 dp is added as a double and truncated once. For example, at density 1.5
        // the icon is 217 px, and 217 + 8.25 = 225.25 is stored as 225.
        double containerWidth = imageSizeWidth + (5.5) * VitualDom.getDensity();
        if (containerParams.width != (int)containerWidth) {
            containerParams.width = (int)containerWidth;
            goodsContainer.setLayoutParams(containerParams);

        }
        ViewGroup.LayoutParams cardParam = goodsCardBg.getLayoutParams();
        if (cardParam.width != imageSizeWidth) {
            cardParam.width = imageSizeWidth;
            goodsCardBg.setLayoutParams(cardParam);
        }
    }

    /**
     * Fills the card from one goods config. The price line, the tag and the stock label each
     * follow their own input: whether a time-limited discount is running, goodsConf's show style,
     * and the show style of the GoodsInfo looked up by goods id.
     */
    public void bindGoods(ShopConfOuterClass.GoodsConf goodsConf) {
        goodsNameView.setText(goodsConf.getName());
        goodsNameViewWidth.setText(goodsConf.getName());
        // The game name stays hidden, but still takes up its space, unless the tab id is above 0.
        // A tab that ShopConfigUtil cannot find shows an empty name.
        gameNameView.setVisibility(INVISIBLE);
        if (goodsConf.getTabid() > 0) {
            ShopConfOuterClass.GoodsTabConf goodsTabConf = ShopConfigUtil.getGoodsTab(goodsConf.getTabid());
            gameNameView.setVisibility(VISIBLE);
            gameNameView.setText(goodsTabConf != null ? goodsTabConf.getTabName() : "");
        }
        goodsIconView.setImageUrl(ShopConfigUtil.getBigImageUrl(goodsConf.getResourceName()), UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);
        // The regular price is set first. A running time-limited discount overwrites it below.
        goodsPriceView.setText(goodsConf.getPrice() + "");
        if (goodsOriginPriceView.getPaint() != null) {
            goodsOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The offer counts only when the discount value is above 0 and the server time divided by
        // 1000 lies strictly between the begin and end times. The result is used again for the tag
        // further down.
        boolean timeOfferIsValid = goodsConf.getTimeLimitDiscount() > 0
                                   && goodsConf.getTimeLimitDiscountBeginTime() < TimeUtils.getCurrentServerTime() / 1000
                                   && goodsConf.getTimeLimitDiscountEndTime() > TimeUtils.getCurrentServerTime() / 1000;
        if (timeOfferIsValid) {
            goodsOriginPriceView.setVisibility(VISIBLE);
            goodsPriceView.setText(goodsConf.getTimeLimitDiscountPrice() + "");
            goodsOriginPriceView.setText(goodsConf.getOriginalPrice() + "");
        } else {
            // With no running offer, the original price is shown only when it is set and differs
            // from the price. For example, an original price of 100 with a price of 80 shows both,
            // while equal values hide it.
            if (goodsConf.getOriginalPrice() > 0 && goodsConf.getOriginalPrice() != goodsConf.getPrice()) {
                goodsOriginPriceView.setVisibility(VISIBLE);
                goodsOriginPriceView.setText(goodsConf.getOriginalPrice() + "");
            } else {
                goodsOriginPriceView.setVisibility(GONE);
            }
        }

        // The discount block is hidden and the tag made invisible by default, so only the branches
        // below that need them show them again.
        discountContainer.setVisibility(GONE);
        styleDescView.setVisibility(INVISIBLE);
        Shop.GoodsInfo goodsInfo = ShopConfigUtil.getGoodsInfo(goodsConf.getId());
        // A missing GoodsInfo falls back to style 1, which hides the stock label. Styles 1 and 2
        // hide it. Any other value shows it, with the remaining count, or with the sold-out text
        // and the disabled background when the count is 0 or less.
        int goodsShowStyle = goodsInfo != null ? goodsInfo.getShowStyle() : 1;
        switch (goodsShowStyle) {
            case 1:
            case 2:
                leftAmountTextView.setVisibility(GONE);
                break;
            default:
                leftAmountTextView.setVisibility(VISIBLE);
                int availableCount = goodsInfo != null ? goodsInfo.getAvailableNum() : 0;
                if (availableCount > 0) {
                    leftAmountTextView.setText("剩" + availableCount + "份");
                    leftAmountTextView.setBackgroundResource(R.drawable.shop_goods_amount_available_bg);
                } else {
                    leftAmountTextView.setText("今日已兑完"); //还剩0份
                    leftAmountTextView.setBackgroundResource(R.drawable.shop_goods_amount_disable_bg);
                }
                break;
        }
        // A running offer takes over the tag, whatever goodsConf's show style says.
        if (timeOfferIsValid) {
            styleDescView.setVisibility(VISIBLE);
            styleDescView.setBackgroundResource(R.drawable.wo_shangchen_biaoqian_1_2);
            // The value is split into its tens and units digits. For example, 85 gives 8 and 5 and
            // a text with 8.5, while 80 gives 8 and 0 and a text with just 8.
            int discountInt = goodsConf.getTimeLimitDiscountValue() / 10;
            int discountDec = goodsConf.getTimeLimitDiscountValue() % 10;
            if (discountDec > 0) {
                styleDescView.startCountDown(String.format("限时%d.%d折", discountInt, discountDec), goodsConf.getTimeLimitDiscountEndTime());
            } else {
                styleDescView.startCountDown(String.format("限时%d折", discountInt), goodsConf.getTimeLimitDiscountEndTime());
            }
        } else {
            // The tag follows goodsConf's show style. Style 1 counts down to the goods end time; 2
            // shows the remaining count from GoodsInfo, or 0 when there is none; 3 shows the
            // config's sub text; 4 uses the discount block instead of the tag. Any other value
            // leaves the tag invisible.
            switch (goodsConf.getGoodsShowStyle()) {
                case 1:
                    styleDescView.setVisibility(VISIBLE);
                    styleDescView.setBackgroundResource(R.drawable.wo_shangchen_biaoqian_1_2);
                    styleDescView.startCountDown("限时兑换", goodsConf.getEndTimestamp());
                    break;
                case 2:
                    styleDescView.setVisibility(VISIBLE);
                    int availableCount = goodsInfo != null ? goodsInfo.getAvailableNum() : 0;
                    styleDescView.setStyleText("剩余" + availableCount + "份");
                    styleDescView.setBackgroundResource(R.drawable.wo_shangchen_biaoqian_2);
                    break;
                case 3:
                    styleDescView.setVisibility(VISIBLE);
                    styleDescView.setText(goodsConf.getSubText());
                    styleDescView.setBackgroundResource(R.drawable.wo_shangchen_biaoqian_3_2);
                    break;
                case 4:
                    // The discount is shown only for values from 1 to 99. For example, 75 gives 7
                    // and .5, and 70 gives 7 with the decimal hidden. Other values leave the block
                    // hidden.
                    if (goodsConf.hasDiscount() && goodsConf.getDiscount() < 100 && goodsConf.getDiscount() > 0) {
                        discountContainer.setVisibility(VISIBLE);
                        int discountInt = goodsConf.getDiscount() / 10;
                        int discountDec = goodsConf.getDiscount() % 10;
                        discountBigView.setText(discountInt + "");
                        if (discountDec > 0) {
                            discountSmallView.setVisibility(VISIBLE);
                            discountSmallView.setText("." + discountDec);
                        } else {
                            discountSmallView.setVisibility(GONE);
                        }
                    }
                    break;
            }
        }

    }

}
