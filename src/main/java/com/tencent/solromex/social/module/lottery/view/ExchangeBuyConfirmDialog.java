/*
 * Shows a slide-up confirmation for exchanging a gift: the gift's image, name and ticket price,
 * plus a confirm button and a close icon. Builder collects the gift info and a click listener.
 * build then inflates the layout, binds the annotated fields to it, fills them through
 * setupContent and installs the layout as the dialog's content. The confirm action is handed back
 * to the caller through the DialogInterface listener.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.utils.FontUtils;

import solromex.Shop;
import solromex.ShopConfOuterClass;

public class ExchangeBuyConfirmDialog extends SlideUpDialog {

    /**
     * Filled by the generated ViewBinder during Builder.build; null before that and after unbind.
     */
    @Bind(R.id.icon_close)
    View iconClose;
    @Bind(R.id.gift_image)
    ImageView giftImage;
    @Bind(R.id.gift_name)
    TextView giftName;
    @Bind(R.id.gift_value)
    TextView giftValue;
    @Bind(R.id.confirm_buy)
    CommonButtonTextView confirmBuy;

    public ExchangeBuyConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Requires the fields to be bound already. With null gift info nothing is filled and the
     * confirm button gets no handler, but the close icon is still wired.
     */
    void setupContent(Shop.ExchangeGiftInfo giftInfo, DialogInterface.OnClickListener clickListener) {
        if (giftInfo != null) {

            // The image comes from shop configuration looked up by gift id; when no config exists
            // the image view is left untouched.
            ShopConfOuterClass.ExchangeGiftConf conf = ShopConfigUtil.getExchangeGift(giftInfo.getId());
            if (conf != null) {
                String giftImgUrl = "https://cdn.app.example/business/" + conf.getBigImg();
                GlideApp.with(GlideUtils.getContext())
                        .asBitmap()
                        .load(giftImgUrl)
                        .cdnStrategy(giftImgUrl)
                        .into(giftImage);
            }

            giftName.setText(giftInfo.getName());
            giftValue.setTypeface(FontUtils.getNumberTypeface(getContext()));
            giftValue.setText(giftInfo.getExchangeTicketNum() + "");
            confirmBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Passes the dialog itself and which = 0; this handler does not dismiss,
                        // so closing after a confirm is up to the listener.
                        clickListener.onClick(ExchangeBuyConfirmDialog.this, 0);
                    }
                }
            });
        }

        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class Builder {

        private Shop.ExchangeGiftInfo giftInfo;
        private DialogInterface.OnClickListener clickListener;

        public Builder setGiftInfo(Shop.ExchangeGiftInfo giftInfo) {
            this.giftInfo = giftInfo;
            return this;
        }

        public Builder setClickListener(DialogInterface.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Order matters: bind must run before setupContent, which reads the bound fields, and the
         * same inflated layout is both the content and the animated view. Inflating with a null
         * root means no parent generates layout params for the root view.
         */
        public ExchangeBuyConfirmDialog build(BaseFragmentActivity context){
            ExchangeBuyConfirmDialog dialog = new ExchangeBuyConfirmDialog(context);

            ViewGroup frameLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_exchange_buy_comfirm_dialog, null, false);
            ButterKnife.bind(dialog, frameLayout);
            dialog.setupContent(giftInfo, clickListener);

            dialog.setContentView(frameLayout);
            dialog.setAnimatedView(frameLayout);

            dialog.setSlideFraction(0.75f);
            return dialog;
        }
    }
}
