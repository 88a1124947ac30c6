/*
 * Room data source that forwards room data and room command requests straight to
 * RoomProtocolUtil's proxy calls and serves the event list given to its constructor. The GameRoom
 * arguments are not used, release does nothing, and the self uid is read from AccountManager on
 * each call.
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

public class GameServerRoomProxy implements RoomDataSource {

    private String serverName = "GameServer";

    private List<Room.RoomEvent> events;

    public GameServerRoomProxy(List<Room.RoomEvent> events) {
        this.events = events;
    }

    @Override
    public List<Room.RoomEvent> getEvents() {
        // Returns the list object passed to the constructor.
        return events;
    }

    @Override
    public void requestRoomData(Common.RouteInfo routeInfo, GameRoom gameRoom, IResultListener<GetRoomDataRequest.ResponseInfo> listener) {
        // Only the route and listener are forwarded; gameRoom is not read.
        RoomProtocolUtil.requestRoomDataProxy(routeInfo, listener);
    }

    @Override
    public void doRoomCommand(GameRoom gameRoom, Common.RouteInfo routeInfo, int cmdType,
            Room.RoomCmdReq cmdReq, IResultListener<DoRoomCmdRequest.ResponseInfo> listener) {
        RoomProtocolUtil.doRoomCommandProxy(routeInfo, cmdType, cmdReq, listener);
    }

    @Override
    public void release() {

    }

    @Override
    public long getSelfUid() {
        return AccountManager.getInstance().getUserId();
    }
}
