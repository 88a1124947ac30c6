/*
 * Event that reports one FM room change, typed by FmEventType, with a roomId that stays 0 when the
 * one-argument constructor builds it.
 */
package com.tencent.solromex.social.module.fm;

import com.tencent.solromex.social.core.event.BaseEvent;

public class FmRoomEvent extends BaseEvent {

    public FmEventType type;

    public long roomId;

    public FmRoomEvent(FmEventType type) {
        this.type = type;
    }

    public FmRoomEvent(FmEventType type, long roomId) {
        this.type = type;
        this.roomId = roomId;
    }

    public enum FmEventType {
        REMOVE_SPEAK,   // 禁言
        KICK_OUT_ROOM,  // 被踢出房间
        PROGRAM_LIST_CHANGED,   // 节目列表发生变化
    }
}
