package standin.server;

import solromex.Base;
import solromex.Profile;
import solromex.Room;

/**
 * Stand-in server area: GM commands that a GM account's screens send (909: a team-up room's slogan
 * replaced; 114: a user banned or let go, kept with the user's bans in {@link ShellArea}). Only a user the server marks GM ({@link StandInServer.User#gm}) with the level the
 * command needs is answered; anyone else is refused.
 */
public class GmArea implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(909, this::updateRoomSlogan);
        server.on(114, this::forbidUser);
    }

    static void requireGm(StandInServer.Session session, int level) throws StandInServer.Failure {
        StandInServer.User user = session.user();
        if (user == null || !user.gm || user.gmLevel < level) {
            throw new StandInServer.Failure(-403, "not a GM");
        }
    }

    private byte[] updateRoomSlogan(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        requireGm(session, 2);
        Room.GMUpdateRoomSologanReq update = Room.GMUpdateRoomSologanReq.parseFrom(req.getBody());
        RoomArea rooms = server.area(RoomArea.class);
        RoomArea.GameRoom room = rooms.room(update.getRouteInfo().getRoomId());
        if (room == null) {
            throw new StandInServer.Failure(900001, "no such room");
        }
        synchronized (rooms) {
            room.slogan = update.getUpdateSologanReq().getRoomSologan();
        }
        return Room.GMUpdateRoomSologanRsp.getDefaultInstance().toByteArray();
    }

    /** A ban (oper 2) of a type (1 login, 2 posting, 3 games) for some seconds, or its end (oper 1). */
    private byte[] forbidUser(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        requireGm(session, 1);
        Profile.GMForbiddenUserReq forbid = Profile.GMForbiddenUserReq.parseFrom(req.getBody());
        ShellArea shell = server.area(ShellArea.class);
        if (forbid.getOperType() == 2) {
            shell.ban(forbid.getVisitorUid(), forbid.getForbiddenType(), forbid.getForbiddenTime(), forbid.getForbiddenReason());
        } else {
            shell.unban(forbid.getVisitorUid(), forbid.getForbiddenType());
        }
        return Profile.GMForbiddenUserRsp.getDefaultInstance().toByteArray();
    }
}
