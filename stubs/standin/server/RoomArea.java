package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import solromex.Base;
import solromex.Common;
import solromex.Room;

/**
 * Stand-in server area: team-up rooms (create 901). Each room is kept in memory with its host,
 * game mode, slogan, grade list and seated players; the room lists (RoomProxyArea) are computed
 * from these rooms.
 */
public class RoomArea implements StandInServer.Area {

    /** The one game server id that route infos carry. */
    public static final int SERVER_ID = 1;

    /** One team-up room. */
    public static class GameRoom {
        public final long roomId;
        public volatile long hostUid;
        public final int gameMode;
        public volatile String slogan;
        public final List<Integer> bigGrades;
        public final int privacy;
        public final int smobaRoomType;
        public final long createTime;
        public final List<Long> players = new CopyOnWriteArrayList<>();

        GameRoom(long roomId, long hostUid, Room.CreateRoomReq req, long createTime) {
            this.roomId = roomId;
            this.hostUid = hostUid;
            this.gameMode = req.getGameMode();
            this.slogan = req.getRoomSologan();
            this.bigGrades = new ArrayList<>(req.getBigGradeListList());
            this.privacy = req.getPrivacyFlag();
            this.smobaRoomType = req.getSmobaRoomType();
            this.createTime = createTime;
            players.add(hostUid);
        }

        public Common.RouteInfo route() {
            return Common.RouteInfo.newBuilder().setServerId(SERVER_ID).setRoomId(roomId).build();
        }

        public Room.RoomInfo toRoomInfo() {
            Room.RoomInfo.Builder info = Room.RoomInfo.newBuilder()
                    .addAllBigGradeList(bigGrades)
                    .setGameMode(gameMode)
                    .setHostUid(hostUid)
                    .setPrivacyFlag(privacy)
                    .setRoomCreateTm(createTime)
                    .setRoomSologan(slogan)
                    .setRoomStatus(Room.RoomStatus.kRoomStatusTeaming_VALUE)
                    .setRouteInfo(route())
                    .setSmobaRoomType(smobaRoomType);
            int seat = 0;
            for (long uid : players) {
                info.addPlayerInfoList(Room.PlayerAllInfo.newBuilder().setUid(uid).setMemberId(seat++));
            }
            return info.build();
        }
    }

    private final Map<Long, GameRoom> rooms = new ConcurrentHashMap<>();
    private long nextRoomId = 90001;
    private long lastCreateTime;

    @Override
    public void register(StandInServer server) {
        server.on(901, this::createRoom);
    }

    private byte[] createRoom(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        create(session.uid, Room.CreateRoomReq.parseFrom(req.getBody()));
        return Room.CreateRoomRsp.getDefaultInstance().toByteArray();
    }

    /** Opens a room hosted by the user; a user already in a room is refused (900005). */
    public synchronized GameRoom create(long uid, Room.CreateRoomReq req) throws StandInServer.Failure {
        if (roomOf(uid) != null) {
            throw new StandInServer.Failure(900005, "already in a room");
        }
        // creation times strictly increase, so "newest first" is well defined
        long now = Math.max(System.currentTimeMillis() / 1000, lastCreateTime + 1);
        lastCreateTime = now;
        GameRoom room = new GameRoom(nextRoomId++, uid, req, now);
        rooms.put(room.roomId, room);
        return room;
    }

    /** The room the user sits in, or null. */
    public GameRoom roomOf(long uid) {
        for (GameRoom room : rooms.values()) {
            if (room.players.contains(uid)) {
                return room;
            }
        }
        return null;
    }

    public GameRoom room(long roomId) {
        return rooms.get(roomId);
    }

    /** All rooms, newest first. */
    public List<GameRoom> rooms() {
        List<GameRoom> list = new ArrayList<>(rooms.values());
        list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return list;
    }
}
