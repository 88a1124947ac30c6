/*
 * Renders a game-record chat card as a vertical stack of a title, a one-line stat summary and a
 * list of hero rows, all built in code. initView creates the three child views once. bindData
 * fills them from a chat model and the sender's user info, and it can be called again for another
 * message because it clears the old hero rows first. The summary and every hero row get their win
 * rate from winRate.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.config.ConfigUtil;

import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.SmobaConf;

/**
 * Smoba game-record card of a chat message (Message.SmobaCapInfoMsg): total games, win rate and
 * MVP count, then up to three heroes with their win rate and fight score.
 */
public class SmobaCapInfoView extends LinearLayout {

    /**
     * Caps the hero rows: a message listing five heroes shows only its first three, in list order.
     */
    private static final int MAX_HERO_NUM = 3;

    private TextView titleText;
    private TextView statText;
    private LinearLayout heroContainer;

    public SmobaCapInfoView(Context context) {
        super(context);
        initView();
    }

    public SmobaCapInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 10 dp converted to pixels with the density factor; at density 3 the padding is 30 px.
        int padding = (int) (10 * VitualDom.getDensity());
        setOrientation(VERTICAL);
        setPadding(padding, padding, padding, padding);
        // Mostly transparent white (alpha 0x0f) laid over whatever is behind the card.
        setBackgroundColor(0x0fffffff);
        titleText = new TextView(getContext());
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(14);
        statText = new TextView(getContext());
        statText.setTextColor(0xfffc9b32);
        statText.setTextSize(13);
        heroContainer = new LinearLayout(getContext());
        heroContainer.setOrientation(VERTICAL);
        addView(titleText);
        addView(statText);
        addView(heroContainer);
    }

    /**
     * Win rate rounded to one decimal, "0.0%" with no game played.
     */
    private static String winRate(int winNum, int loseNum) {
        // Multiplying by 1000, rounding and dividing by 10 keeps one decimal. For 2 wins and 1
        // loss: 0.6667 * 1000 = 666.7, rounded to 667, divided by 10 gives "66.7%". The zero-game
        // branch keeps the denominator from being zero.
        return (winNum + loseNum) > 0 ? Math.round(winNum * 1f / (winNum + loseNum) * 1000f) / 10f + "%" : "0.0%";
    }

    public void bindData(BaseChatModel model, AllUserInfoModel userInfo) {
        Message.SmobaCapInfoMsg capInfoMsg = null;
        // Each link of the chain is checked, so a message of another kind, or a model without a
        // record or content, leaves capInfoMsg null instead of throwing.
        if (model != null && model.getMsgRecord() != null && model.getMsgRecord().getContent() != null
                && model.getMsgRecord().getContent().hasSmobaCapinfoMsg()) {
            capInfoMsg = model.getMsgRecord().getContent().getSmobaCapinfoMsg();
        }
        // The title is set before the null check, so a card without record data still shows it; a
        // user with no nick gets the bare label.
        titleText.setText(userInfo != null && userInfo.nick != null ? userInfo.nick + "的战绩" : "战绩");
        // Removes the rows of an earlier bind; without this, rebinding would append the new heroes
        // after the old ones.
        heroContainer.removeAllViews();
        // With no record, the summary is blanked and no hero rows are added.
        if (capInfoMsg == null) {
            statText.setText("");
            return;
        }
        int winNum = capInfoMsg.getWinNum();
        int loseNum = capInfoMsg.getLoseNum();
        // Total games is wins plus losses; 30 wins and 20 losses show 50 games and a 60.0% win
        // rate.
        statText.setText("总场次 " + (winNum + loseNum) + "   胜率 " + winRate(winNum, loseNum) + "   MVP " + capInfoMsg.getMvp());
        int heroNum = Math.min(capInfoMsg.getHeroListCount(), MAX_HERO_NUM);
        for (int i = 0; i < heroNum; i++) {
            GameRoleInfoOuterClass.GameRoleHeroInfo heroInfo = capInfoMsg.getHeroList(i);
            // A hero missing from the config gets an empty name but still shows its win rate and
            // fight score.
            SmobaConf.SmobaHeroInfoConf hero = ConfigUtil.getHeroInfo(heroInfo.getHeroId());
            TextView heroText = new TextView(getContext());
            heroText.setTextColor(0x99ffffff);
            heroText.setTextSize(12);
            // Hero losses come from getFailNum and go through the same winRate rounding as the
            // summary.
            heroText.setText((hero != null ? hero.getHeroName() : "") + "   胜率 "
                    + winRate(heroInfo.getWinNum(), heroInfo.getFailNum()) + "   战力 " + heroInfo.getFightScore());
            heroContainer.addView(heroText);
        }
    }
}
