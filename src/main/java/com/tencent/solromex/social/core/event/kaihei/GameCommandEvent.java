/*
 * Bundles a route, a room command type and its request into one event.
 */
package com.tencent.solromex.social.core.event.kaihei;

import solromex.Common;
import solromex.Room;

public class GameCommandEvent {
    public Common.RouteInfo routeInfo;
    public Room.RoomCmdType roomCmdType;
    public Room.RoomCmdReq roomCmdReq;
    /**
     * Not set by the constructor; it stays null unless assigned afterwards.
     */
    public Object extraData;

    public GameCommandEvent(Common.RouteInfo routeInfo, Room.RoomCmdType roomCmdType, Room.RoomCmdReq roomCmdReq) {
        this.routeInfo = routeInfo;
        this.roomCmdType = roomCmdType;
        this.roomCmdReq = roomCmdReq;
    }
}
