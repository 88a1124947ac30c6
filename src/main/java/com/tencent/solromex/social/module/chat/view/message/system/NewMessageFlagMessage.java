package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;

/**
 * Marker row that the list inserts above the first unread message (insertNewMessageFlag).
 */
public class NewMessageFlagMessage extends SystemMessage {

    public NewMessageFlagMessage(Context context) {
        super(context);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        this.chatModel = model;
        systemTextView.setText("以下为新消息");
    }
}
