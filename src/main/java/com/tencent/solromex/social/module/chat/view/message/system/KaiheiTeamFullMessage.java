/*
 * Turns the inherited user-enter message into a "team full" notice: the sender's name, then a
 * fixed tip text. renderContent picks the name and sex from the resolved profile when userId is
 * positive, and otherwise from the chat model. It colours the name by sex and puts the result in
 * the inherited system text view.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;

public class KaiheiTeamFullMessage extends KaiheiRoomUserEnterMessage {

    @Override
    protected void renderContent() {
        String sendName;
        int sendSex;
        // With a positive userId, the profile gives the name and sex; if the profile is missing,
        // the uid is used as the name with sex 0.
        if (userId > 0) {
            sendName = userInfo != null ? userInfo.getShowName() : String.valueOf(userId);
            sendSex = userInfo != null ? userInfo.sex : 0;
        } else {
            sendName = chatModel != null ? chatModel.getText() : "";
            sendSex = chatModel != null ? chatModel.getSex() : 0;
        }
        String text = sendName + " ";
        // Sex 1 gets the blue color; any other value, including 0 when nothing is known, gets the
        // default text color.
        int colorId = (sendSex == 1) ? 0xff478FF7 : ResUtils.sAppTxtColor_2;
        String teamFullTips = "已进入游戏组队，人满发车，过时不候";
        final String finalText = text + teamFullTips;
        SpannableString ss = new SpannableString(finalText);
        // The click span and the color span both cover only the name, 0..sendName.length(); for
        // "Amy" that is characters 0..3, and the space and tip stay plain.
        ss.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }, 0, sendName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(colorId), 0, sendName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        systemTextView.setText(ss);
    }

    public KaiheiTeamFullMessage(Context context) {
        super(context);
    }
}
