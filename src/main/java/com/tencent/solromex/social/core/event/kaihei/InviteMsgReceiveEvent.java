/*
 * Event for a received invite message, keeping the record as serialized bytes plus an invite
 * category.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

import solromex.Message;

public class InviteMsgReceiveEvent extends BaseEvent {
    public byte[] msgRecord;//反序列化在订阅的地方
    public InviteEventType inviteEventType;

    public InviteMsgReceiveEvent(Message.MsgRecord msgRecord, InviteEventType inviteEventType) {
        // A null record becomes null bytes, so subscribers must check before parsing.
        this.msgRecord = msgRecord != null ? msgRecord.toByteArray() : null;
        this.inviteEventType = inviteEventType;
    }

    public enum InviteEventType {
        SMOBA_KAIHEI,
        SMOBA_KAIHEI_MANITO,
        ANCHOR_SPEAK,
        ANCHOR_ROOM,
        //邀请主播单AI游戏
        ANCHOR_GAME,
        SINGLE_BATTLE_GAME,
        SINGLE_BATTLE_GAME_PRE_DOWNLOAD,
    }
}
