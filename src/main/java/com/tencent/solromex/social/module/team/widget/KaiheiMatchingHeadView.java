/*
 * Shows the chosen quick-match criteria (game, mode, ladder grade and room type) as four selected
 * items, plus a reset button. init inflates the layout and looks up the views; setData then fills
 * their texts from a KaiheiMatchData and the cached game config, replacing the no-limit choices
 * with fixed labels. A reset click is forwarded to whatever listener setOnResetClick last stored,
 * and the show and hide methods toggle the button while it keeps its place in the layout.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.anchor.create.appgame.SelectItemView;

import solromex.Common;
import solromex.GameConf;
import solromex.SmobaRoomConf;

public class KaiheiMatchingHeadView extends RelativeLayout {

    private String TAG = "KaiheiMatchingHeadView";

    TextView selectedTitle;
    TextView resetButton;

    SelectItemView gameName;
    SelectItemView gameType;
    SelectItemView gameMode;
    SelectItemView gameLadder;

    OnClickListener resetClickListener;

    public KaiheiMatchingHeadView(Context context) {
        super(context);
        init(context);
    }

    public KaiheiMatchingHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KaiheiMatchingHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The lookups must follow inflate, because findViewById searches the children it just added.
     */
    public void init(Context context) {
        inflate(context, R.layout.view_kaihei_match_head, this);
        selectedTitle = (TextView) findViewById(R.id.selected_title);
        resetButton = (TextView) findViewById(R.id.reset_select);
        gameName = (SelectItemView) findViewById(R.id.game_name);
        gameMode = (SelectItemView) findViewById(R.id.game_mode);
        gameLadder = (SelectItemView) findViewById(R.id.game_ladder);
        gameType = (SelectItemView) findViewById(R.id.game_type);

        // All four items are shown in their selected state from the start.
        gameName.setSelect(true);
        gameMode.setSelect(true);
        gameLadder.setSelect(true);
        gameType.setSelect(true);

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so setOnResetClick can be called at any point,
                // and with no listener set the click does nothing.
                if (resetClickListener != null) {
                    resetClickListener.onClick(view);
                }
            }
        });
    }

    public void setOnResetClick(OnClickListener onClickListener) {
        this.resetClickListener = onClickListener;
    }


    public void setData(KaiheiMatchData data) {
        // Null or unavailable data is only logged, and the items keep their previous text.
        if (data != null && data.isAvailable()) {
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(data.gameId);
            // Without a cached config for the game, nothing is updated either.
            if (gameListConf != null) {
                gameName.setTextStr(gameListConf.getGameName());
                String modeName = data.selectedMode.label;
                if (data.selectedMode.mode == Common.QuickGangUpModeType.kQuickGangUpModeTypeAllMode) {
                    modeName = "模式不限";
                }
                gameMode.setTextStr(modeName);
                // game 103 has no ladder selection
                if (data.gameId == 103) {
                    // INVISIBLE instead of GONE keeps the item's space, so the other items do not
                    // shift.
                    gameLadder.setVisibility(INVISIBLE);
                } else {
                    gameLadder.setVisibility(VISIBLE);
                    String gradeName = data.selectedGrade.label;
                    // -1 on both bounds is the no-limit grade.
                    if (data.selectedGrade.minValue == -1 && data.selectedGrade.maxValue == -1) {
                        gradeName = "段位不限";
                    }
                    gameLadder.setTextStr(gradeName);
                }

                // The all-types choice shows a fixed no-limit label in place of its own label.
                if (data.selectedRoomType.roomType == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeAll) {
                    gameType.setTextStr("类型不限");
                } else {
                    gameType.setTextStr(data.selectedRoomType.roomLabel);
                }

                gameName.refresh();
                gameLadder.refresh();
                gameMode.refresh();
                gameType.refresh();
            }
        } else {
            Logger.i(TAG, "setData with error data");
        }
    }

    public void showResetButton() {
        resetButton.setVisibility(VISIBLE);
    }

    public void hideResetButton() {
        // INVISIBLE keeps the button's space in the layout, so hiding it does not move the title.
        resetButton.setVisibility(INVISIBLE);
    }
}
