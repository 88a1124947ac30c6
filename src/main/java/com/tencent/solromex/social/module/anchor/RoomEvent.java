/*
 * Carries a room event type and an optional long value, which defaults to 0 when only the type is
 * given.
 */
package com.tencent.solromex.social.module.anchor;

public class RoomEvent {

    public RoomEventType type;
    public long value;

    public RoomEvent(RoomEventType type) {
        this(type, 0);
    }

    public RoomEvent(RoomEventType type, long value) {
        this.type = type;
        this.value = value;
    }

    public enum RoomEventType {
        ENTER_ROOM,
        ENTER_ROOM_FOR_SHARE,
        EXIT_ROOM,

        ROOM_VISIBLE,
        ROOM_INVISIBLE,
        ROOM_INFO_CHANGE,
        SPEAKING_USER_CHANGE,

        JOIN_SQURE_ROOM_ERROR
    }

}
