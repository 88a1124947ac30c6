/*
 * Shows a dice roll as an animated emoji by overriding the two hooks of ExpertAniEmojiMessage: the
 * offset is the dice number read from the protobuf message content, and the emoji id is a fixed
 * value.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;

import solromex.Room;

public class ExpertDiceMessage extends ExpertAniEmojiMessage {
    public ExpertDiceMessage(Context context) {
        super(context);
    }

    @Override
    protected int getEmojiOffset(KaiheiRoomChatModel model) {
        int offset = 0;
        try {
            // The content bytes hold a serialized SmobaRoomPlayDiceAction; if they fail to parse,
            // the error is logged and the offset stays 0.
            Room.SmobaRoomPlayDiceAction action = Room.SmobaRoomPlayDiceAction.parseFrom(model.getContent());
            offset = action.getDiceNum();
        } catch (InvalidProtocolBufferException e) {
            String TAG = "ExpertAniEmojiMessage";
            Logger.e(TAG, e.getMessage());
        }
        return offset;
    }

    @Override
    protected int parseEmojiId(KaiheiRoomChatModel model) {
        return -1;
    }
}
