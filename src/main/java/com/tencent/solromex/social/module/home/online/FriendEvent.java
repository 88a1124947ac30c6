/*
 * Describes a friend-list event: a kind, an untyped payload, an optional int extra and a creation
 * time in milliseconds stamped by either constructor. copy builds a new event through the
 * three-argument constructor and then overwrites its time, and clone returns that copy; the
 * payload reference is shared, not duplicated.
 */
package com.tencent.solromex.social.module.home.online;

public class FriendEvent {
    public enum Kind {
        FACE_TO_FACE, //  面对面
        INVITE_FRIEND, //  邀请好友
        FRIEND, //  好友
        MORE, //  更多
        PLAYER // 玩家
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        FriendEvent friendEvent = copy();
        return friendEvent;
    }

    public Kind kind;
    public Object payload;
    public int extra;
    public long createdAt;

    /**
     * Leaves extra at zero.
     */
    public FriendEvent(Kind kind, Object payload) {
        this.createdAt = System.currentTimeMillis();
        this.kind = kind;
        this.payload = payload;
    }

    public FriendEvent(Kind kind, Object payload, int extra) {
        this.createdAt = System.currentTimeMillis();
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    public FriendEvent copy() {
        FriendEvent friendEvent = new FriendEvent(kind, payload, extra);
        // Needed because the constructor stamps the current time; without this line a copy would
        // carry a later createdAt than its source.
        friendEvent.createdAt = createdAt;

        return friendEvent;
    }
}
