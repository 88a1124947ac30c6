package standin.server;

import java.util.ArrayList;
import java.util.List;

import solromex.Base;
import solromex.Chat;
import solromex.Fm;

/**
 * Stand-in server area: FM programmes (the schedule 1601, a programme's host 1602). The station's
 * schedule is what its operator put on it ({@link #schedule}); the station broadcasts in one voice
 * room of ChatRoomArea, that listeners enter like any other (608), hosted by the host of the
 * programme on air.
 */
public class FmArea implements StandInServer.Area {

    private StandInServer server;
    private String fmName = "";
    private long roomId;
    private final List<Fm.FmProgramInfo> programs = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1601, this::programList);
        server.on(1602, this::anchorInfo);
    }

    /** The operator puts a programme on the station's schedule (times in seconds); returns the station's room. */
    public synchronized long schedule(String station, long hostUid, String name, int start, int end) {
        fmName = station;
        if (roomId == 0 || server.area(ChatRoomArea.class).room(roomId) == null) {
            roomId = server.area(ChatRoomArea.class).create(hostUid, Chat.CreateEntertainmentRoomReq.newBuilder().setIntroduce(station).build()).roomId;
        }
        programs.add(Fm.FmProgramInfo.newBuilder().setProgramId(programs.size() + 1).setName(name)
                .setStartTime(start).setEndTime(end).setAnchorInfo(host(hostUid)).build());
        followOnAir();
        return roomId;
    }

    /**
     * The station's room follows the programme on air (between programmes, the next one; never one that has ended):
     * its host hosts the room, in it. Checked on each entry (608) and schedule request (1601).
     */
    public synchronized void followOnAir() {
        int now = (int) (System.currentTimeMillis() / 1000);
        ChatRoomArea.ChatRoom room = server.area(ChatRoomArea.class).room(roomId);
        Fm.FmProgramInfo onAir = null;
        for (Fm.FmProgramInfo program : programs) {
            if (now < program.getEndTime() && (onAir == null || program.getStartTime() < onAir.getStartTime())) {
                onAir = program;
            }
        }
        if (room != null && onAir != null) {
            room.createUid = onAir.getAnchorInfo().getAnchorUid();
            room.members.add(room.createUid);
        }
    }

    private Fm.FmAnchorInfo host(long uid) {
        StandInServer.User u = server.user(uid);
        ChatRoomArea.ChatRoom room = server.area(ChatRoomArea.class).room(roomId);
        return Fm.FmAnchorInfo.newBuilder().setAnchorUid(uid).setAnchorUin(uid).setAnchorNick(u != null ? u.nick : "")
                .setStatus(room != null && room.members.contains(uid) ? 1 : 0).build();
    }

    private synchronized byte[] programList(StandInServer.Session session, Base.ReqPackage req) {
        followOnAir();
        return Fm.GetFmProgramListRsp.newBuilder().setFmName(fmName).setRoomId((int) roomId)
                .addAllProgramList(programs).build().toByteArray();
    }

    private synchronized byte[] anchorInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long uin = Fm.GetProgramAnchorInfoReq.parseFrom(req.getBody()).getAnchorUin();
        if (server.user(uin) == null) {
            throw new StandInServer.Failure(1602001, "主播不存在");
        }
        return Fm.GetProgramAnchorInfoRsp.newBuilder().setAnchorInfo(host(uin)).build().toByteArray();
    }
}
