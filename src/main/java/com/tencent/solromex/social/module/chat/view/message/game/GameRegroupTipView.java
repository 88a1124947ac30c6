/*
 * Renders a system chat tip whose trailing phrase is a tappable, colored link. Tapping the link
 * opens a confirmation dialog, and confirming asks the anchor room manager to reset the room. Each
 * bindModel call stores the model and replaces the text of the inherited systemTextView.
 */
package com.tencent.solromex.social.module.chat.view.message.game;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.appgame.AppGameResetStatusConfirmDialog;
import com.tencent.solromex.social.module.chat.view.message.system.SystemChatMessage;

/**
 * 重新匹配刷新卡
 */

public class GameRegroupTipView extends SystemChatMessage {

    public GameRegroupTipView(Context context) {
        super(context);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        chatModel = model;
        // startIndex is the length of the prompt prefix, so the link starts at the appended phrase
        // and its leading space; the prefix literal here and on the next line must stay identical
        // or the span will be misaligned.
        int startIndex = "如果无法返回游戏组队，请点击".length();
        String text = "如果无法返回游戏组队，请点击" + " 再来一局 ";
        int endIndex = text.length();

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new CustomClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Nothing changes until the user confirms in the dialog; cancelling does nothing.
                new AppGameResetStatusConfirmDialog.Builder(getContext())
                        .create(new AppGameResetStatusConfirmDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                AnchorRoomManager.getInstance().resetRoom();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
            }

        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The color span covers the same range as the click span, so only the link phrase is
        // recolored.
        spannableString.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_1), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        systemTextView.setText(spannableString);
    }
}
