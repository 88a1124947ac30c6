package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;

import com.tencent.solromex.social.module.chat.view.message.anchor.RoomUserEnterMessage;

public class ExpertRoomUserEnterMessage extends RoomUserEnterMessage {
    public ExpertRoomUserEnterMessage(Context context) {
        super(context);
    }

    @Override
    protected boolean isFmChat() {
        // False: the FM-chat path draws the line in white, which does not read on the expert
        // room's light ground; the base path colours it as the team-up room's lines.
        return false;
    }
}
