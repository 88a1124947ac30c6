/*
 * Shows a finger-guess result as an animated emoji through the same two ExpertAniEmojiMessage
 * hooks as the dice view, reading the offset from a protobuf action and returning a fixed emoji id
 * of -2 where the dice view returns -1.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;

import solromex.Room;

public class ExpertFingerGuessMessage extends ExpertAniEmojiMessage {
    public ExpertFingerGuessMessage(Context context) {
        super(context);
    }

    @Override
    protected int getEmojiOffset(KaiheiRoomChatModel model) {
        int offset = 0;
        try {
            // A parse failure is logged under the parent's tag and leaves the offset at 0.
            Room.SmobaRoomFingerGuessAction action = Room.SmobaRoomFingerGuessAction.parseFrom(model.getContent());
            offset = action.getResult();
        } catch (InvalidProtocolBufferException e) {
            String TAG = "ExpertAniEmojiMessage";
            Logger.e(TAG, e.getMessage());
        }
        return offset;
    }

    @Override
    protected int parseEmojiId(KaiheiRoomChatModel model) {
        return -2;
    }
}
