package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;

/**
 * Room slogan row of a kaihei room chat. The room saves the whole line ("房间口号修改为: ...") as
 * the message text, so the row shows that text.
 */
public class KaiheiSloganMessage extends SystemChatMessage {

    public KaiheiSloganMessage(Context context) {
        super(context);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        this.chatModel = model;
        systemTextView.setText(model != null ? model.getText() : "");
    }
}
