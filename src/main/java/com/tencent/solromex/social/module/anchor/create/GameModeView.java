/*
 * A rounded view showing a game mode's name and, for paid modes, its coin cost, over a background
 * image loaded with Glide. The constructor inflates the layout into itself and binds the two text
 * fields; setGameMode then fills them and starts the image load.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameModeConfOuterClass;

public class GameModeView extends LinearLayout {

    @Bind(R.id.game_mode)
    TextView gameModeView;
    @Bind(R.id.pay_num)
    TextView payNumText;


    public GameModeView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Binding must come after inflate, because the views it looks up exist only once the layout
     * has been added to this view.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_game_mode, this);
        ButterKnife.bind(this, this);
    }

    public void setGameMode(GameModeConfOuterClass.GameModeConf gameMode) {
        gameModeView.setText(gameMode.getModeName());

        // Only the value 1 counts as paid; any other value hides the cost.
        if (gameMode.getIsPaidMode() == 1) {
            payNumText.setVisibility(VISIBLE);
        } else {
            payNumText.setVisibility(GONE);
        }
        // The amount is set even when hidden; concatenating with an empty string turns
        // ConfigUtil's coin number into text.
        payNumText.setText("" + ConfigUtil.getGameCoinNumByLevel(gameMode.getPaidCoinLevel()));
        payNumText.setTypeface(FontUtils.getNumberTypeface(getContext()));

        // The local rounded drawable shows at once and also serves as the placeholder and error
        // image below.
        setBackgroundResource(R.drawable.bg_game_mode_corner_10);

        // The image named by getModeBgImage is delivered to a CustomViewTarget bound to this view,
        // so each callback replaces the whole view background rather than an image source.
        GlideApp.with(GlideUtils.getContext())
                .asDrawable()
                .load("https://cdn.game.example/business/" + gameMode.getModeBgImage())
                .cdnStrategy("https://cdn.game.example/business/" + gameMode.getModeBgImage())
                .error(R.drawable.bg_game_mode_corner_10)
                .placeholder(R.drawable.bg_game_mode_corner_10)
                .into(new CustomViewTarget<View, Drawable>(this) {

                    // When Glide clears this request, the placeholder goes back in as the
                    // background.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        setBackground(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        setBackground(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        setBackground(resource);
                    }
                });


    }
}
