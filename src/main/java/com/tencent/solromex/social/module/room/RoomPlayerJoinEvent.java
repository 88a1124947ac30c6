package com.tencent.solromex.social.module.room;

/**
 * Posted by the team-up room core when a player joins the room; uid is the joining player.
 */
public class RoomPlayerJoinEvent {
    public final long uid;

    public RoomPlayerJoinEvent(long uid) {
        this.uid = uid;
    }
}
