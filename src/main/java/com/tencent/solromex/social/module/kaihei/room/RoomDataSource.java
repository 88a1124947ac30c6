/*
 * Declares a source of room events, the current user id and two asynchronous room calls, fetching
 * room data and running a room command, which each report back through an IResultListener; reset
 * clears whatever state an implementation keeps.
 */
package com.tencent.solromex.social.module.kaihei.room;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;

import solromex.Common;
import solromex.Room;

import java.util.List;

public interface RoomDataSource {

    void reset();

    List<Room.RoomEvent> getRoomEvents();

    long getUserId();

    void requestRoomData(Common.RouteInfo routeInfo, RoomInfo roomInfo, IResultListener<GetRoomDataRequest.ResponseInfo> listener);

    void doRoomCommand(RoomInfo roomInfo,  Common.RouteInfo routeInfo,  int result,  Room.RoomCmdReq cmdReq,  IResultListener<DoRoomCmdRequest.ResponseInfo> listener);
}
