package standin.server;

import java.util.List;

import solromex.Base;
import solromex.Common;
import solromex.Room;
import solromex.RoomProxy;

/**
 * Stand-in server area: the team-up room lists (1101 batch room info, 1102 square, 1103
 * increment, 1106 more, 1107 followed; 1112 all rooms, 1113 more of them, 1114 batch; 1115 the
 * followed users who sit in team-up rooms, 1118 the same users as the home's online-playing list; 165 whether the asker's game is online: 1 while
 * the asker sits in a team-up room whose game has started, else 0). Every list
 * is computed from the rooms of RoomArea: a room is listed while it is not private and passes the
 * request's game mode and grade filters (1112/1113: mode type and room type), newest first, a page
 * at a time.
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
        server.on(1112, this::allSmobaRooms);
        server.on(1113, this::moreSmobaRooms);
        server.on(1114, this::batchGetSmobaRoom);
        server.on(1115, this::friendsPlaying);
        server.on(1118, this::onlinePlaying);
        server.on(165, (session, req) -> {
            int online = 0;
            for (RoomArea.GameRoom room : rooms().rooms()) {
                online |= room.startGameUid != 0 && room.players.contains(session.uid) ? 1 : 0;
            }
            return solromex.Profile.GetSmobaGameOnlineRsp.newBuilder().setSmobaGameOnline(online).build().toByteArray();
        });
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

    /** The users the caller follows who sit in a team-up room, each with the room's route (route status 2). */
    private byte[] friendsPlaying(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        FriendArea friends = server.area(FriendArea.class);
        RoomProxy.FriendsPlaying.Builder playing = RoomProxy.FriendsPlaying.newBuilder();
        for (RoomArea.GameRoom room : rooms().rooms()) {
            for (long uid : room.players) {
                if (uid != session.uid && friends.follows(session.uid, uid)) {
                    playing.addFriendsPlayingList(RoomProxy.FriendsPlayingInfo.newBuilder().setUid(uid).setIsOnline(1)
                            .setRouteStatus(2).setSmobaRouteInfo(room.route()));
                }
            }
        }
        playing.setFriendsOnlineNum(playing.getFriendsPlayingListCount());
        return RoomProxy.GetFriendsPlayingRsp.newBuilder().setFriendsPlaying(playing).build().toByteArray();
    }

    /** The users the caller follows who sit in a team-up room, as the online-playing list (route status 2). */
    private byte[] onlinePlaying(StandInServer.Session session, Base.ReqPackage req) {
        FriendArea friends = server.area(FriendArea.class);
        RoomProxy.OnlinePlaying.Builder playing = RoomProxy.OnlinePlaying.newBuilder();
        for (RoomArea.GameRoom room : rooms().rooms()) {
            for (long uid : room.players) {
                if (uid != session.uid && friends.follows(session.uid, uid)) {
                    playing.addOnlinePlayingList(RoomProxy.OnlinePlayingInfo.newBuilder().setUid(uid).setIsOnline(1)
                            .setRouteStatus(2).setSmobaRouteInfo(room.route()));
                }
            }
        }
        return RoomProxy.GetOnlinePlayerRsp.newBuilder().setOnlinePlaying(playing).build().toByteArray();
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

    /**
     * The all-rooms list filter: mode type 2 (ladder) takes the ladder game modes, 3 (normal) the
     * others, 1 any; room type 100 any, else that smoba room type.
     */
    static boolean passesType(RoomArea.GameRoom room, int modeType, int smobaRoomType) {
        if (room.privacy == 1) {
            return false;
        }
        boolean ladder = room.gameMode == solromex.SmobaConf.SmobaGameMode.RES_SMOBA_GAME_MODE_LADDER_MULTI_VALUE
                || room.gameMode == solromex.SmobaConf.SmobaGameMode.RES_SMOBA_GAME_MODE_LADDER_5_VALUE;
        if ((modeType == Common.QuickGangUpModeType.kQuickGangUpModeTypeLadder_VALUE && !ladder)
                || (modeType == Common.QuickGangUpModeType.kQuickGangUpModeTypeNormal_VALUE && ladder)) {
            return false;
        }
        return smobaRoomType == 100 || room.smobaRoomType == smobaRoomType;
    }

    /** The room as the all-rooms list shows it; the users the caller follows who sit in it. */
    private RoomProxy.SmobaRoomInfo smobaRoomInfo(RoomArea.GameRoom room, long caller) {
        FriendArea friends = server.area(FriendArea.class);
        RoomProxy.SmobaRoomInfo.Builder info = RoomProxy.SmobaRoomInfo.newBuilder()
                .addAllBigGradeList(room.bigGrades).setGameMode(room.gameMode).setHostUid(room.hostUid)
                .setMaxPlayerNum(room.maxPlayers()).setPlayerNum(room.players.size()).setRoomCreateTm(room.createTime)
                .setRoomSologan(room.slogan).setRoomStatus(room.startGameUid != 0 ? Room.RoomStatus.kRoomStatusGaming_VALUE : Room.RoomStatus.kRoomStatusTeaming_VALUE)
                .setRouteInfo(room.route()).setSmobaRoomType(room.smobaRoomType);
        if (room.expertInfo != null) {
            info.setExpertInfo(room.expertInfo);
        }
        for (long uid : room.players) {
            if (uid != caller && friends.follows(caller, uid)) {
                info.addFollowingUidList(uid);
            }
        }
        return info.build();
    }

    /** A page of the filtered rooms from the offset the key names; the answer's key names the next page. */
    private List<RoomProxy.SmobaRoomInfo> page(long caller, int modeType, int smobaRoomType, int from, boolean[] hasMore) {
        List<RoomProxy.SmobaRoomInfo> list = new java.util.ArrayList<>();
        int n = 0;
        for (RoomArea.GameRoom room : rooms().rooms()) {
            if (!passesType(room, modeType, smobaRoomType) || n++ < from) {
                continue;
            }
            if (list.size() == PAGE) {
                hasMore[0] = true;
                break;
            }
            list.add(smobaRoomInfo(room, caller));
        }
        return list;
    }

    private byte[] allSmobaRooms(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        RoomProxy.GetAllSmobaRoomReq get = RoomProxy.GetAllSmobaRoomReq.parseFrom(req.getBody());
        boolean[] hasMore = {false};
        List<RoomProxy.SmobaRoomInfo> list = page(session.uid, get.getModeType(), get.getSmobaRoomType(), 0, hasMore);
        return RoomProxy.GetAllSmobaRoomRsp.newBuilder().addAllSmobaRoomInfoList(list).setHasMore(hasMore[0] ? 1 : 0)
                .setServerKey(com.google.protobuf.ByteString.copyFromUtf8(String.valueOf(list.size())))
                .setTotalNum(list.size()).build().toByteArray();
    }

    private byte[] moreSmobaRooms(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        RoomProxy.GetMoreSmobaRoomReq get = RoomProxy.GetMoreSmobaRoomReq.parseFrom(req.getBody());
        int from = get.getClientKey().isEmpty() ? 0 : Integer.parseInt(get.getClientKey().toStringUtf8());
        boolean[] hasMore = {false};
        List<RoomProxy.SmobaRoomInfo> list = page(session.uid, get.getModeType(), get.getSmobaRoomType(), from, hasMore);
        return RoomProxy.GetMoreSmobaRoomRsp.newBuilder().addAllSmobaRoomInfoList(list).setHasMore(hasMore[0] ? 1 : 0)
                .setServerKey(com.google.protobuf.ByteString.copyFromUtf8(String.valueOf(from + list.size()))).build().toByteArray();
    }

    private byte[] batchGetSmobaRoom(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        RoomProxy.BatchGetSmobaRoomReq get = RoomProxy.BatchGetSmobaRoomReq.parseFrom(req.getBody());
        RoomProxy.BatchGetSmobaRoomRsp.Builder rsp = RoomProxy.BatchGetSmobaRoomRsp.newBuilder();
        for (Common.RouteInfo route : get.getSmobaRouteInfoListList()) {
            RoomArea.GameRoom room = rooms().room(route.getRoomId());
            RoomProxy.RetSmobaRoomInfo.Builder ret = RoomProxy.RetSmobaRoomInfo.newBuilder().setRouteInfo(route);
            if (room == null) {
                ret.setRet(900001);
            } else {
                ret.setRet(0).setSmobaRoomInfo(smobaRoomInfo(room, session.uid));
            }
            rsp.addSmobaRoomInfoList(ret);
        }
        return rsp.build().toByteArray();
    }
}
