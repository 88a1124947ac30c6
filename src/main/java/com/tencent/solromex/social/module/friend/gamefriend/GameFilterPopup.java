/*
 * Builds a drop-down list of games, one centered text row per entry from the filtered game config,
 * and reports the tapped game to a listener. The rows are created once in the constructor, and
 * each row carries its GameListConf as a tag under R.id.terms. show reads that tag to recolor the
 * current game, and onClick reads it to pass the game on. show sets the listener that a later tap
 * notifies, and each tap dismisses the popup.
 */
package com.tencent.solromex.social.module.friend.gamefriend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.widget.util.ScreenManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class GameFilterPopup extends PopupWindow implements View.OnClickListener {
    public interface OnGameSelectListener {
        void onGameSelected(GameConf.GameListConf conf);
    }

    private Context context;
    private OnGameSelectListener listener;

    /**
     * Rows in config order, kept so show can recolor them on each display without walking the
     * layout.
     */
    private List<TextView> gameTextViews = new ArrayList<>();

    public GameFilterPopup(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View content = LayoutInflater.from(context).inflate(R.layout.view_gamefriend_filter_window, null);
        setContentView(content);

        ViewGroup popwindow = content.findViewById(R.id.gamefriend_filter_popwindow);
        // A non-null, fully transparent background lets outside taps close the popup while the
        // inflated layout keeps its own look.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        setOutsideTouchable(true);
        setFocusable(true);

        List<GameConf.GameListConf> gameList = ConfigUtil.getGameListFiltered(false, true);

        for (int i = 0; i < gameList.size(); i++) {
            TextView select_result_tv = new TextView(content.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) VitualDom.getPixel(35));
            select_result_tv.setLayoutParams(layoutParams);
            select_result_tv.setGravity(Gravity.CENTER);
            select_result_tv.setIncludeFontPadding(false);
            select_result_tv.setTextColor(ResUtils.sAppTxtColor_9);
            select_result_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            select_result_tv.setPadding((int) VitualDom.getPixel(13), 0, (int) VitualDom.getPixel(13), 0);

            select_result_tv.setText(gameList.get(i).getGameName());
            select_result_tv.setOnClickListener(this);

            popwindow.addView(select_result_tv);
            // The tag is the only link from a row back to its game; show and onClick both cast it
            // back.
            select_result_tv.setTag(R.id.terms, gameList.get(i));
            gameTextViews.add(select_result_tv);
        }
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_window_anim_common_pivot_x_80);
    }

    private static int popupOffsetX;

    public void show(GameConf.GameListConf currentGame, View anchorView, OnGameSelectListener listener) {
        this.listener = listener;
        for (int i = 0; i < gameTextViews.size(); i++) {
            GameConf.GameListConf config = (GameConf.GameListConf) gameTextViews.get(i).getTag(R.id.terms);
            // Rows match by game id, not by object identity; a null currentGame leaves every row
            // in color_9.
            boolean isCurrentGame = currentGame != null && (currentGame.getGameId() == config.getGameId());
            gameTextViews.get(i).setTextColor(context.getResources().getColor(isCurrentGame ? R.color.color_1 : R.color.color_9));
        }
        if (popupOffsetX == 0) {
            popupOffsetX = (int) (0 * ScreenManager.getDensity());
        }
        // Opens below the anchor and is shifted up by 7.5 units converted through
        // VitualDom.getPixel, so it slightly overlaps the anchor's bottom edge.
        this.showAsDropDown(anchorView, popupOffsetX, -(int) VitualDom.getPixel(7.5f));
    }

    @Override
    public void onClick(View v) {
        selectGame((GameConf.GameListConf) v.getTag(R.id.terms));
    }

    /**
     * Notifies the listener passed to the latest show, if any, and closes the popup whether or not
     * a listener was set.
     */
    private void selectGame(GameConf.GameListConf game) {
        if (listener != null) {
            listener.onGameSelected(game);
        }
        dismiss();
    }
}
