/*
 * Implements RoomDataSource by passing room-data and room-command calls straight to the proxy
 * methods of RoomProtocolUtil, without RoomProtocolQueue or frame numbers. It returns the event
 * list handed to the constructor and the user id from AccountManager, and keeps no other state, so
 * reset does nothing.
 */
package com.tencent.solromex.social.module.kaihei.room;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Common;
import solromex.Room;

import java.util.List;

public class ServerRoomDataSource implements RoomDataSource {

    private String serverName = "GameServer";

    private List<Room.RoomEvent> events;

    /**
     * The list is stored as given, so getRoomEvents returns the same object and later changes made
     * through it show through.
     */
    public ServerRoomDataSource(List<Room.RoomEvent> events) {
        this.events = events;
    }

    @Override
    public void reset() {
    }

    @Override
    public List<Room.RoomEvent> getRoomEvents() {
        return events;
    }

    @Override
    public void requestRoomData(Common.RouteInfo routeInfo, RoomInfo roomInfo, IResultListener<GetRoomDataRequest.ResponseInfo> listener) {
        RoomProtocolUtil.requestRoomDataProxy(routeInfo, listener);
    }

    @Override
    public void doRoomCommand(RoomInfo roomInfo, Common.RouteInfo routeInfo, int result, Room.RoomCmdReq cmdReq, IResultListener<DoRoomCmdRequest.ResponseInfo> listener) {
        RoomProtocolUtil.doRoomCommandProxy(routeInfo, result, cmdReq, listener);
    }

    @Override
    public long getUserId() {
        return AccountManager.getInstance().getUserId2();
    }
}
