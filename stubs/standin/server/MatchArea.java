package standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import solromex.Base;
import solromex.Common;
import solromex.Match;
import solromex.Push;

/**
 * Stand-in server area: team-up matching (1401 match, 1402 cancel). A match seats the user in the
 * newest open room of RoomArea that passes the request (game mode, grades, mode and room type, host
 * sex; not a room the request turns down, not full, not the user's own); with none, the user waits
 * in the queue, and a room opened meanwhile that passes takes the user in. The wait ends when the
 * user cancels (1402) or asks the own route (4), as the client does once the expected time is over
 * on its clock. The user learns of the room by a kJoinGamePush, as after a join.
 */
public class MatchArea implements StandInServer.Area {

    /** The seconds a match waits for a room (the answer's expected matching time). */
    static final int EXPECT_SECONDS = 5;

    private StandInServer server;
    /** Waiting users and their request. */
    private final Map<Long, Match.MatchPlayerReq> queue = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1401, this::match);
        server.on(1402, this::cancel);
    }

    private RoomArea rooms() {
        return server.area(RoomArea.class);
    }

    boolean passes(RoomArea.GameRoom room, long uid, Match.MatchPlayerReq req) {
        if (room.players.contains(uid) || room.players.size() >= room.maxPlayers()
                || !RoomProxyArea.passes(room, req.getNeedGameMode(), req.getNeedBigGradeListList())) {
            return false;
        }
        if (req.hasModeType() && !RoomProxyArea.passesType(room, req.getModeType(), req.hasSmobaRoomType() ? req.getSmobaRoomType() : 100)) {
            return false;
        }
        StandInServer.User host = server.user(room.hostUid);
        if (req.getNeedSex() != 0 && (host == null || host.sex != req.getNeedSex())) {
            return false;
        }
        for (Common.RouteInfo not : req.getNegativeRouteInfoListList()) {
            if (not.getRoomId() == room.roomId) {
                return false;
            }
        }
        return true;
    }

    private byte[] match(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Match.MatchPlayerReq match = Match.MatchPlayerReq.parseFrom(req.getBody());
        if (rooms().roomOf(session.uid) != null) {
            throw new StandInServer.Failure(900005, "already in a room");
        }
        for (RoomArea.GameRoom room : rooms().rooms()) {
            if (passes(room, session.uid, match)) {
                seat(session.uid, room);
                return Match.MatchPlayerRsp.newBuilder().setExpectMatchingTime(0).build().toByteArray();
            }
        }
        queue.put(session.uid, match);
        return Match.MatchPlayerRsp.newBuilder().setExpectMatchingTime(EXPECT_SECONDS).build().toByteArray();
    }

    private byte[] cancel(StandInServer.Session session, Base.ReqPackage req) {
        stopWaiting(session.uid);
        return Match.CancelMatchRsp.getDefaultInstance().toByteArray();
    }

    /** A room was opened: the first waiting user whose request it passes is seated in it. */
    void offer(RoomArea.GameRoom room) {
        for (Map.Entry<Long, Match.MatchPlayerReq> e : queue.entrySet()) {
            long uid = e.getKey();
            if (passes(room, uid, e.getValue())) {
                queue.remove(uid);
                try {
                    seat(uid, room);
                } catch (StandInServer.Failure ignored) {
                    // the room filled or the user sat down elsewhere meanwhile
                }
                return;
            }
        }
    }

    private void seat(long uid, RoomArea.GameRoom room) throws StandInServer.Failure {
        rooms().join(uid, room.roomId);
        rooms().pushLater(uid, Push.PushCmd.kJoinGamePush, room);
    }

    /** The user's wait is over (cancelled, or the client asked its route after the expected time). */
    void stopWaiting(long uid) {
        queue.remove(uid);
    }

    public boolean waiting(long uid) {
        return queue.containsKey(uid);
    }
}
