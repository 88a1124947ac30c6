package standin.server;

import java.util.List;

import solromex.Base;
import solromex.Common;
import solromex.RoomProxy;

/**
 * Stand-in server area: the team-up room lists (1101 batch room info, 1102 square, 1103
 * increment, 1106 more, 1107 followed). Every list is computed from the rooms of RoomArea: a room
 * is listed while it is not private and passes the request's game mode and grade filters, newest
 * first, a page at a time.
 */
public class RoomProxyArea implements StandInServer.Area {

    static final int PAGE = 20;

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1101, this::batchGetRoomInfo);
        server.on(1102, this::square);
        server.on(1103, (session, req) -> RoomProxy.ProxySmobaGangUpIncreRsp.getDefaultInstance().toByteArray());
        server.on(1106, this::more);
        server.on(1107, this::following);
    }

    private RoomArea rooms() {
        return server.area(RoomArea.class);
    }

    /** A room passes when its mode matches (0 = any) and it takes one of the wanted grades (none = any). */
    static boolean passes(RoomArea.GameRoom room, int gameMode, List<Integer> grades) {
        if (room.privacy == 1) {
            return false;
        }
        if (gameMode != 0 && room.gameMode != gameMode) {
            return false;
        }
        if (grades.isEmpty() || room.bigGrades.isEmpty()) {
            return true;
        }
        for (int g : grades) {
            if (room.bigGrades.contains(g)) {
                return true;
            }
        }
        return false;
    }

    private byte[] square(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        RoomProxy.ProxySmobaGangUpSquareReq get = RoomProxy.ProxySmobaGangUpSquareReq.parseFrom(req.getBody());
        RoomProxy.ProxySmobaGangUpSquareRsp.Builder rsp = RoomProxy.ProxySmobaGangUpSquareRsp.newBuilder()
                .setTimeStamp(System.currentTimeMillis() / 1000);
        int n = 0;
        for (RoomArea.GameRoom room : rooms().rooms()) {
            if (!passes(room, get.getGameMode(), get.getNeedBigGradeListList())) {
                continue;
            }
            if (n == PAGE) {
                rsp.setHasMore(1);
                break;
            }
            if (n == 0) {
                rsp.setNewestRoomId(room.roomId);
            }
            rsp.addRoomInfoList(room.toRoomInfo()).setOldestRoomId(room.roomId).setOldestTimeStamp(room.createTime);
            n++;
        }
        return rsp.build().toByteArray();
    }

    private byte[] more(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        RoomProxy.ProxySmobaGangUpGetMoreRoomReq get = RoomProxy.ProxySmobaGangUpGetMoreRoomReq.parseFrom(req.getBody());
        RoomProxy.ProxySmobaGangUpGetMoreRoomRsp.Builder rsp = RoomProxy.ProxySmobaGangUpGetMoreRoomRsp.newBuilder();
        int n = 0;
        for (RoomArea.GameRoom room : rooms().rooms()) {
            // older than the last room the client holds
            if (room.createTime > get.getClientTimeStamp()
                    || (room.createTime == get.getClientTimeStamp() && room.roomId >= get.getClientRoomId())
                    || !passes(room, get.getGameMode(), get.getNeedBigGradeListList())) {
                continue;
            }
            if (n == PAGE) {
                rsp.setHasMore(1);
                break;
            }
            rsp.addRoomInfoList(room.toRoomInfo()).setServerRoomId(room.roomId).setTimeStamp(room.createTime);
            n++;
        }
        return rsp.build().toByteArray();
    }

    /** Rooms where the caller sits or where a user the caller follows sits. */
    private byte[] following(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        RoomProxy.ProxySmobaGangUpFollowingRoomReq get = RoomProxy.ProxySmobaGangUpFollowingRoomReq.parseFrom(req.getBody());
        FriendArea friends = server.area(FriendArea.class);
        RoomProxy.ProxySmobaGangUpFollowingRoomRsp.Builder rsp = RoomProxy.ProxySmobaGangUpFollowingRoomRsp.newBuilder();
        for (RoomArea.GameRoom room : rooms().rooms()) {
            boolean mine = room.players.contains(session.uid);
            boolean friend = false;
            for (long uid : room.players) {
                friend |= friends.follows(session.uid, uid);
            }
            if (mine || (friend && passes(room, get.getGameMode(), get.getNeedBigGradeListList()))) {
                rsp.addRoomInfoList(room.toRoomInfo());
            }
        }
        return rsp.build().toByteArray();
    }

    private byte[] batchGetRoomInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        RoomProxy.ProxyBatchGetRoomInfoReq get = RoomProxy.ProxyBatchGetRoomInfoReq.parseFrom(req.getBody());
        RoomProxy.ProxyBatchGetRoomInfoRsp.Builder rsp = RoomProxy.ProxyBatchGetRoomInfoRsp.newBuilder();
        for (Common.RouteInfo route : get.getRouteInfoListList()) {
            RoomArea.GameRoom room = rooms().room(route.getRoomId());
            RoomProxy.RetRoomInfo.Builder ret = RoomProxy.RetRoomInfo.newBuilder().setRouteInfo(route);
            if (room == null) {
                ret.setRet(900001);
            } else {
                ret.setRet(0).setRoomInfo(room.toRoomInfo());
            }
            rsp.addRoomInfoList(ret);
        }
        return rsp.build().toByteArray();
    }
}
