/*
 * Shows a slide-up prompt for spending game coins to enter a game, with the game's rounded cover
 * image, its name, the cost as plain text and the user's coin balance, plus confirm and cancel
 * controls. Builder collects the options; create inflates the layout, binds the fields, fills them
 * through bindContent, then hands the root view to SlideUpDialog for animation and makes a tap on
 * it dismiss the dialog. Unlike the full-screen variant, it draws no coin icon and makes no
 * setCancelable call.
 */
package com.tencent.solromex.social.module.game.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;

import solromex.GameConf;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GamePaymentConfirmSlideDialog extends SlideUpDialog {


    @Bind(R.id.game_image)
    ImageView gameImage;
    @Bind(R.id.game_name)
    TextView gameName;
    @Bind(R.id.game_desc)
    TextView gameDesc;
    @Bind(R.id.game_hint)
    TextView gameHint;
    @Bind(R.id.confirm)
    CommonButtonTextView confirm;
    @Bind(R.id.cancel)
    View cancel;

    public GamePaymentConfirmSlideDialog(Context context) {
        super(context);
    }


    /**
     * Fills the bound views; when the game id has no cached config, only the balance hint and
     * listeners are set. coinInfo must be non-null in the found case, as its second value picks
     * the cost level.
     */
    private void bindContent(int gameId, Pair<Boolean, Integer> coinInfo, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
        if(gameListConf != null){
            GlideUtils.load(CDNConstant.getCompleteUrl(gameListConf.getGameHomeBg()))
                    .optionalTransform(new RoundedCornersTransformation(VitualDom.getPixelInt(5),0, RoundedCornersTransformation.CornerType.ALL))
                    .into(gameImage);
            gameName.setText(gameListConf.getGameName());

            String coinNum = "" + ConfigUtil.getGameCoinNumByLevel(coinInfo.second);
            // The number typeface applies to the whole text, which here is only the cost value.
            gameDesc.setTypeface(FontUtils.getNumberTypeface(getContext()));
            gameDesc.setText(coinNum);
        }

        WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());

        // A user with no wallet row sees a balance of 0.
        int gameCoinNum = walletModel == null ? 0 : walletModel.gameCoinNum;
        gameHint.setText("游戏开始后，扣除乐贝（当前余额" + Utils.generateNumberShownString(gameCoinNum) +"）");

        // Both controls pass 0 as which and leave dismissal to the listener.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmListener != null){
                    confirmListener.onClick(GamePaymentConfirmSlideDialog.this, 0);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelListener != null){
                    cancelListener.onClick(GamePaymentConfirmSlideDialog.this, 0);
                }
            }
        });
    }

    /**
     * gameId defaults to 0 and the listeners and coinInfo stay null until their setters run.
     */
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
         * Returns null without a context. Fields must be bound before bindContent writes into
         * them.
         */
        public GamePaymentConfirmSlideDialog create() {
            if (this.context == null) {
                return null;
            } else {
                final GamePaymentConfirmSlideDialog dialog = new GamePaymentConfirmSlideDialog(context);
                View view = ((LayoutInflater)this.context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_game_payment_slide_dialog, null);
                dialog.setContentView(view);
                ButterKnife.bind(dialog, view);
                dialog.bindContent(gameId, coinInfo, confirmListener, cancelListener);
                // The root view becomes the animated view, and 0.75 is passed as the slide
                // fraction to SlideUpDialog.
                dialog.setAnimatedView(view);
                dialog.setSlideFraction(0.75f);
                // A tap on the root view dismisses the dialog without calling cancelListener; the
                // confirm and cancel views keep their own listeners.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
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
