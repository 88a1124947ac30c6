package com.tencent.solromex.social.module.fm;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * An action on the FM room: the program list changed, or a user was muted or kicked out (userId
 * stays 0 when the single-argument constructor is used).
 */
public class FmActionEvent extends BaseEvent {

    public ActionType action;

    public long userId;

    public FmActionEvent(ActionType action) {
        this.action = action;
    }

    public FmActionEvent(ActionType action, long userId) {
        this.action = action;
        this.userId = userId;
    }

    public enum ActionType {
        REMOVE_SPEAK,   // 禁言
        KICK_OUT_ROOM,  // 被踢出房间
        PROGRAM_LIST_CHANGED,   // 节目列表发生变化
    }
}
