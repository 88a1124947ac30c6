/*
 * Reuses RoomUserEnterMessage unchanged, except that isFmChat returns true, so the parent's
 * isFmChat checks treat this view as FM chat.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;

import com.tencent.solromex.social.module.chat.view.message.anchor.RoomUserEnterMessage;

public class ExpertRoomUserEnterMessage extends RoomUserEnterMessage {
    public ExpertRoomUserEnterMessage(Context context) {
        super(context);
    }

    @Override
    protected boolean isFmChat() {
        return true;
    }
}
