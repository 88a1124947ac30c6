package com.tencent.solromex.social.module.room;

/**
 * Posted by the anchor room manager when a user enters the voice room; uid is the entering user.
 */
public class UserEnterRoomEvent {
    public final long uid;

    public UserEnterRoomEvent(long uid) {
        this.uid = uid;
    }
}
