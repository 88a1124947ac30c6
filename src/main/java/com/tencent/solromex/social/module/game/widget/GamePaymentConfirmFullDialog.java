/*
 * Shows a full-screen, non-cancelable prompt for spending game coins to enter a game: the game's
 * rounded cover image, its name, a cost line with a coin icon and the user's current balance, plus
 * confirm and cancel buttons. Builder gathers the game id, coin info and two listeners, and create
 * inflates the layout, binds the view fields and only then fills them through bindContent. The
 * buttons just forward to the caller's listeners.
 */
package com.tencent.solromex.social.module.game.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.GameConf;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GamePaymentConfirmFullDialog extends FullScreenDialog {


    @Bind(R.id.game_image)
    ImageView gameImage;
    @Bind(R.id.game_name)
    TextView gameName;
    @Bind(R.id.game_desc)
    TextView gameDesc;
    @Bind(R.id.game_coin_hint)
    TextView gameCoinHint;
    @Bind(R.id.confirm)
    CommonButtonTextView confirm;
    @Bind(R.id.cancel)
    CommonButtonTextView cancel;

    public GamePaymentConfirmFullDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Called once from Builder.create after binding. When the game has no cached config, the
     * image, name and cost line keep their layout defaults, but the balance hint and button
     * listeners are still set. coinInfo must be non-null whenever the config is found, because its
     * second value is read as the level for the cost.
     */
    private void bindContent(int gameId, Pair<Boolean, Integer> coinInfo, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
        if(gameListConf != null){
            GlideUtils.load(CDNConstant.getCompleteUrl(gameListConf.getGameHomeBg()))
                    .optionalTransform(new RoundedCornersTransformation(VitualDom.getPixelInt(5),0, RoundedCornersTransformation.CornerType.ALL))
                    .into(gameImage);
            gameName.setText(gameListConf.getGameName());

            String coinNum = "" + ConfigUtil.getGameCoinNumByLevel(coinInfo.second);
            // the "[coin]" placeholder is replaced by the coin icon span below
            String text = "使用 [coin] ";
            // The text "使用 [coin] " has length 10, so the placeholder covers indices 3 to 9 and
            // the coin count starts at 10; a cost of 50 occupies 10 to 12, followed by " 入场".
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);
            spannableStr.append(coinNum);
            spannableStr.append(" 入场");

            Drawable drawableLeft = VitualDom.getDrawable(R.drawable.icon_heibei);
            // Bounds must be set before the drawable goes into the span, since the image span
            // sizes and draws the icon from them; both sides are VitualDom.getPixelInt(20.0F).
            drawableLeft.setBounds(0, 0, VitualDom.getPixelInt(20.0F), VitualDom.getPixelInt(20.0F));
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawableLeft);

            // Span ranges are measured on text rather than spannableStr, which holds because the
            // appended parts come after it.
            spannableStr.setSpan(imageSpan, text.indexOf("[coin]"), text.indexOf("[coin]")+"[coin]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colors and enlarges by 1.2 only the coin count, from the end of text to the end of
            // coinNum.
            spannableStr.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_3), text.length(), text.length() + coinNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStr.setSpan(new RelativeSizeSpan(1.2F), text.length(), text.length() + coinNum.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            gameDesc.setTypeface(FontUtils.getNumberTypeface(getContext()));
            gameDesc.setText(spannableStr);
        }

        // Reads the current account's balance from the local wallet table; a missing row shows as
        // 0.
        WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());

        int gameCoinNum = walletModel == null ? 0 : walletModel.gameCoinNum;
        gameCoinHint.setText("游戏开始后，扣除乐贝（当前余额" + Utils.generateNumberShownString(gameCoinNum) +"）");

        // Neither button dismisses the dialog itself, and both pass 0 as which, so a shared
        // listener cannot tell them apart by that value.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmListener != null){
                    confirmListener.onClick(GamePaymentConfirmFullDialog.this, 0);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelListener != null){
                    cancelListener.onClick(GamePaymentConfirmFullDialog.this, 0);
                }
            }
        });
        // With back-key cancel off, the dialog closes only when a listener or other code dismisses
        // it.
        setCancelable(false);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private Pair<Boolean, Integer> coinInfo;
        private int gameId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns null when the builder has no context, so callers must check. gameId defaults to
         * 0 and the listeners and coinInfo stay null unless set. Binding must precede bindContent,
         * which writes into the bound fields.
         */
        public GamePaymentConfirmFullDialog create() {
            if (this.context == null) {
                return null;
            } else {
                final GamePaymentConfirmFullDialog dialog = new GamePaymentConfirmFullDialog(context, R.style.common_dialog_fade_animate);
                View view = ((LayoutInflater) this.context.getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.view_game_payment_full_dialog, null);
                dialog.setContentView(view);
                ButterKnife.bind(dialog, view);
                dialog.bindContent(gameId, coinInfo,confirmListener, cancelListener);
                return dialog;
            }
        }

        public Builder setConfirmButton(String title, DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelButton(String title, DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setCoinInfo(Pair<Boolean, Integer> coinInfo) {
            this.coinInfo = coinInfo;
            return this;
        }

        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

    }
}
