/*
 * Wraps the KaiheiRoomChatModel to resend; the field holds the caller's own object, so changes
 * made through it affect that model.
 */
package com.tencent.solromex.social.core.event.chat;

import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;

/**
 * 开黑房间消息重发事件
 */
public class ResendKaiheiRoomMessageEvent {

    public KaiheiRoomChatModel kaiheiRoomChatModel;

    public ResendKaiheiRoomMessageEvent(KaiheiRoomChatModel kaiheiRoomChatModel) {
        this.kaiheiRoomChatModel = kaiheiRoomChatModel;
    }
}
