/*
 * Shows an overlay menu with share and sound buttons for a console game. show() reads the game's
 * sound flag and cached config to pick the speaker icon and hide any buttons the config turns off.
 * It then places the panel below a caller-given offset and makes the view visible. A tap on either
 * button is passed on to the optional listener as a MoreOpAction. Any handled tap, whether on a
 * button or on the overlay itself, hides the view again.
 */
package com.tencent.solromex.social.module.game.console;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.config.ConfigUtil;

import solromex.GameConf;

public class ConsoleWebGameMoreOpView extends FrameLayout implements View.OnClickListener {

    RelativeLayout container;
    LinearLayout buttonContainer;
    View shareGameArea;
    View soundSettingArea;
    ImageView soundImage;

    public enum MoreOpAction {
        SHARE_GAME,
        SOUND_SETTING,
    }

    public ConsoleWebGameMoreOpView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ConsoleWebGameMoreOpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ConsoleWebGameMoreOpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Shared by all three constructors. The inflated layout must contain every id looked up here,
     * since the share and sound areas get listeners straight away.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_console_game_more_op, this);
        container = findViewById(R.id.container);
        buttonContainer = findViewById(R.id.button_container);
        shareGameArea = findViewById(R.id.share_game_area);
        soundSettingArea = findViewById(R.id.sound_setting_area);
        soundImage = findViewById(R.id.sound_image);
        shareGameArea.setOnClickListener(this);
        soundSettingArea.setOnClickListener(this);
        // Listening on the root lets a tap outside both areas dismiss the menu without notifying
        // the listener.
        setOnClickListener(this);
    }

    /**
     * Optional; while it is null, a click only hides the menu.
     */
    private OnItemClickListener clickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(MoreOpAction action);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_game_area:
                if (clickListener != null) {
                    clickListener.onClick(MoreOpAction.SHARE_GAME);
                }
                break;
            case R.id.sound_setting_area:
                if (clickListener != null) {
                    clickListener.onClick(MoreOpAction.SOUND_SETTING);
                }
                break;
        }
        // Runs after the listener for every click, so the menu closes whichever item was picked.
        setVisibility(GONE);
    }

    public void show(int gameId, int offsetTop) {
        boolean isEnable = ConsoleGameUtils.isSoundEnabled(gameId);
        soundImage.setImageResource(isEnable ? R.drawable.kaihei_yulepindao_button_tingtong : R.drawable.kaihei_yulepindao_button_tingtong_jingyin);
        // Counts the visible buttons. Each config flag equal to 0 hides one, so with share off and
        // volume on, the weight sum becomes 1.
        int realButtonCount = 2;
        shareGameArea.setVisibility(VISIBLE);
        soundSettingArea.setVisibility(VISIBLE);
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        // With no cached config, the default instance stands in, so its flag values decide which
        // buttons show.
        if (gameConf == null) {
            gameConf = GameConf.GameListConf.getDefaultInstance();
        }
        if (gameConf.getShowShareBtn() == 0) {
            realButtonCount--;
            shareGameArea.setVisibility(GONE);
        }
        if (gameConf.getShowVolumnBtn() == 0) {
            realButtonCount--;
            soundSettingArea.setVisibility(GONE);
        }
        buttonContainer.setWeightSum(realButtonCount);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        float paddingTop = getContext().getResources().getDimension(R.dimen.console_game_more_op_area_padding_top);
        // The fractional dimension is added before truncation: an offsetTop of 100 with 24.5 px of
        // padding gives a top margin of 124. The cast requires container to sit inside a
        // RelativeLayout.
        layoutParams.topMargin = (int) (offsetTop + paddingTop);
        container.setLayoutParams(layoutParams);

        setVisibility(VISIBLE);
    }
}
