/*
 * Event pairing a route with a room event type and, optionally, a room tab.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.module.kaihei.RoomWindow;

import solromex.Common;

public class KaiheiRoomEvent {
    public RoomWindow.RoomTab mRoomName;
    public Common.RouteInfo mRouteInfo;
    public EventType mEventType;

    /**
     * Leaves mRoomName null; only the three-argument constructor sets it.
     */
    public KaiheiRoomEvent(Common.RouteInfo routeInfo, EventType eventType) {
        mRouteInfo = routeInfo;
        mEventType = eventType;
    }

    /**
     * Stores all three arguments unchecked, so any of them may be null.
     */
    public KaiheiRoomEvent(RoomWindow.RoomTab roomName, Common.RouteInfo routeInfo, EventType eventType) {
        mRoomName = roomName;
        mRouteInfo = routeInfo;
        mEventType = eventType;
    }

    public enum EventType {
        ENTER_ROOM,
        EXIT_ROOM,
        EXIT_ROOM_IN_VIEW_PAGER,
        ROOM_VISIBLE,
        ROOM_INVISIBLE,
        ROOM_INFO_CHANGE,
        ROOM_PLAYER_CHANGE,
        FIRST_START_GAME,
    }
}
