/*
 * Reports the outcome of a room command for a route, with a success flag and an untyped extra
 * payload.
 */
package com.tencent.solromex.social.core.event.kaihei;

import solromex.Common;
import solromex.Room;

public class GameCommandResultEvent {
    public Common.RouteInfo routeInfo;
    public Room.RoomCmdType roomCmdType;
    public boolean success;
    /**
     * Untyped, so receivers must cast it themselves.
     */
    public Object extraData;

    public GameCommandResultEvent(Common.RouteInfo routeInfo, Room.RoomCmdType roomCmdType, boolean success, Object extraData) {
        this.routeInfo = routeInfo;
        this.roomCmdType = roomCmdType;
        this.success = success;
        this.extraData = extraData;
    }
}
