/*
 * Lays out two ExchangeGoodsView cards in one row and forwards a tap on either card to a single
 * GoodsClickListener with that card's gift. The constructor builds both cards in initViews. bind
 * then fills them through ExchangeGoodsView.bindGift and stores the gifts and the listener that
 * the click handlers read later. Until bind runs, the listener is null, so taps do nothing.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melbelor.vitualdom.config.VitualDom;

import solromex.Shop;

/**
 * Two exchange cards side by side at fixed offsets of 15 and 195 px, each 165 px wide.
 */
public class ExchangeGoodsPairView extends FrameLayout {

    /**
     * Assigned once in initViews and never reassigned, so both cards exist as soon as the
     * constructor returns.
     */
    public ExchangeGoodsView leftGoodsView;
    public ExchangeGoodsView rightGoodsView;

    private Shop.ExchangeGiftInfo leftGift;
    private Shop.ExchangeGiftInfo rightGift;
    private GoodsClickListener listener;

    public ExchangeGoodsPairView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * A null gift hides that side. The listener and gifts are read at click time, so rebinding
     * redirects existing click handlers.
     */
    public void bind(Shop.ExchangeGiftInfo leftGiftInfo, Shop.ExchangeGiftInfo rightGiftInfo, GoodsClickListener listener) {
        leftGoodsView.bindGift(leftGiftInfo);
        rightGoodsView.bindGift(rightGiftInfo);

        leftGift = leftGiftInfo;
        rightGift = rightGiftInfo;

        this.listener = listener;
    }

    void initViews() {
        leftGoodsView = new ExchangeGoodsView(getContext());
        // The width comes from VitualDom.getPixel(165) and the height wraps the card's own
        // content.
        LayoutParams leftViewParam = new LayoutParams((int) VitualDom.getPixel(165), ViewGroup.LayoutParams.WRAP_CONTENT);
        leftViewParam.leftMargin = (int)VitualDom.getPixel(15);
        leftGoodsView.setLayoutParams(leftViewParam);
        addView(leftGoodsView);
        leftGoodsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks pass the stored gift, which may be null.
                if (listener != null) {
                    listener.onClick(leftGift);
                }
            }
        });

        rightGoodsView = new ExchangeGoodsView(getContext());
        LayoutParams rightViewParam = new LayoutParams((int) VitualDom.getPixel(165), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right card's margin of 195 is the left margin 15 plus the card width 165 plus a 15
        // gap, so the two cards never overlap.
        rightViewParam.leftMargin = (int)VitualDom.getPixel(195);
        rightGoodsView.setLayoutParams(rightViewParam);
        addView(rightGoodsView);
        rightGoodsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // rightGift is read when the tap happens, not when the handler is created, so
                    // it reflects the latest bind.
                    listener.onClick(rightGift);
                }
            }
        });
    }

    /**
     * info is the gift last passed to bind for the tapped side.
     */
    public interface GoodsClickListener {
        void onClick(Shop.ExchangeGiftInfo info);
    }
}
