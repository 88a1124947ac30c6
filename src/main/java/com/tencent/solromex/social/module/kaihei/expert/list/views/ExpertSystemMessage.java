/*
 * Restyles the parent SystemMessage for expert rooms and shows the text chosen by getDisplayText.
 * initView runs the parent setup first, then moves the container from centred to the left with dp
 * margins on a dark background. It also sets white 14 dp text no wider than 285 dp.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.view.message.system.SystemMessage;

public class ExpertSystemMessage extends SystemMessage {
    public ExpertSystemMessage(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        container.setBackgroundResource(R.drawable.system_message_dark_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // A rule value of 0 removes CENTER_HORIZONTAL, leaving the container at its left margin.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.leftMargin = (int) (5 * VitualDom.getDensity());
        layoutParams.rightMargin = (int) (60 * VitualDom.getDensity());
        layoutParams.bottomMargin = (int) (5 * VitualDom.getDensity());
        container.setLayoutParams(layoutParams);
        systemTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        systemTextView.setMaxWidth((int) (285 * VitualDom.getDensity()));
        systemTextView.setTextColor(0xFFFFFFFF);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // The parent bindModel is bypassed; only the model and the text are set.
        this.chatModel = model;
        systemTextView.setText(getDisplayText(chatModel));
    }

    public static CharSequence getDisplayText(BaseChatModel msg) {
        if (msg == null) {
            return "数据错误";
        }
        // Non-empty text wins; otherwise a record whose system message sub type is 1 gives the
        // friends notice, and everything else gives a fixed unknown-message text.
        if (!TextUtils.isEmpty(msg.getText())) {
            return msg.getText();
        } else if (msg.getMsgRecord() != null && msg.getMsgRecord().getContent().getSysMsg().getSubType() == 1) {
            return "你们已经成为好友了哦";
        } else {
            return "未知系统消息";
        }
    }
}
