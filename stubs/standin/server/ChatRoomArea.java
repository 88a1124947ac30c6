package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import solromex.Base;
import solromex.Chat;

/**
 * Stand-in server area: voice and entertainment rooms (create 603, batch info 604, list by theme
 * 605, enter 608, leave 609, room data 601, the room a user hosts 610, the chat game list 619). Rooms are kept in memory with
 * their creator, theme, introduction and members; every list is computed from them.
 */
public class ChatRoomArea implements StandInServer.Area {

    /** One voice room. */
    public static class ChatRoom {
        public final long roomId;
        /** The room's host: its creator (a station's room: the host of the programme on air, FmArea). */
        public volatile long createUid;
        public final int theme;
        public final String introduce;
        public final int isPrivate;
        public final int background;
        public final int voiceSwitch;
        public final int createTime;
        public final Set<Long> members = ConcurrentHashMap.newKeySet();

        ChatRoom(long roomId, long createUid, Chat.CreateEntertainmentRoomReq req, int createTime) {
            this.roomId = roomId;
            this.createUid = createUid;
            this.theme = req.getTheme();
            this.introduce = req.getIntroduce();
            this.isPrivate = req.getIsPrivate();
            this.background = req.getBackground();
            this.voiceSwitch = req.getVoiceSwitch();
            this.createTime = createTime;
        }

        Chat.OwnerInfo owner(StandInServer server) {
            StandInServer.User u = server.user(createUid);
            return Chat.OwnerInfo.newBuilder().setSex(u != null ? u.sex : 0).setLeaveStatus(members.contains(createUid) ? 0 : 1).build();
        }

        public Chat.EntertainmentRoomInfo toEntertainmentInfo(StandInServer server) {
            return Chat.EntertainmentRoomInfo.newBuilder()
                    .setRoomId(roomId).setCreateUid(createUid).setCreateTime(createTime)
                    .setIntroduce(introduce).setTheme(theme).setIsPrivate(isPrivate)
                    .setOnlineNum(members.size()).setStatus(1).setOwnerInfo(owner(server))
                    .build();
        }

        public Chat.RoomInfo toRoomInfo(StandInServer server) {
            return Chat.RoomInfo.newBuilder()
                    .setRoomId(roomId).setCreateUid(createUid).setCreateTime(createTime)
                    .setIntroduce(introduce).setTheme(theme).setIsPrivate(isPrivate).setBackground(background)
                    .setOnlineNum(members.size()).setStatus(1).setOwnerInfo(owner(server))
                    .setVoiceId(String.valueOf(createUid)).setVoiceSwitch(voiceSwitch)
                    .build();
        }
    }

    private StandInServer server;
    private final Map<Long, ChatRoom> rooms = new ConcurrentHashMap<>();
    private long nextRoomId = 60001;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(603, this::create);
        server.on(604, this::batchGet);
        server.on(605, this::listByTheme);
        server.on(610, this::roomOfUser);
        server.on(619, this::chatGameList);
    }

    private byte[] create(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        ChatRoom room = create(session.uid, Chat.CreateEntertainmentRoomReq.parseFrom(req.getBody()));
        return Chat.CreateEntertainmentRoomRsp.newBuilder().setRoomId(room.roomId).setFilteredIntroduce(room.introduce).build().toByteArray();
    }

    /** Opens a voice room for the user; its creator is its first member. */
    public synchronized ChatRoom create(long uid, Chat.CreateEntertainmentRoomReq req) {
        ChatRoom room = new ChatRoom(nextRoomId++, uid, req, (int) (System.currentTimeMillis() / 1000));
        room.members.add(uid);
        rooms.put(room.roomId, room);
        return room;
    }

    public ChatRoom room(long roomId) {
        return rooms.get(roomId);
    }

    /** The room is closed: it leaves every list. */
    public void close(long roomId) {
        rooms.remove(roomId);
    }

    /** Listed rooms (not private), newest first. */
    public List<ChatRoom> listed() {
        List<ChatRoom> list = new ArrayList<>();
        for (ChatRoom room : rooms.values()) {
            if (room.isPrivate != 1) {
                list.add(room);
            }
        }
        list.sort((a, b) -> Long.compare(b.roomId, a.roomId));
        return list;
    }

    private byte[] batchGet(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Chat.BatchGetEntertainmentRoomInfoReq get = Chat.BatchGetEntertainmentRoomInfoReq.parseFrom(req.getBody());
        Chat.BatchGetEntertainmentRoomInfoRsp.Builder rsp = Chat.BatchGetEntertainmentRoomInfoRsp.newBuilder();
        for (long id : get.getRoomIdListList()) {
            ChatRoom room = rooms.get(id);
            if (room != null) {
                rsp.addRoomInfoList(room.toEntertainmentInfo(server));
            }
        }
        return rsp.build().toByteArray();
    }

    /** 610: the open room the user hosts (the newest one the user created), or no room. */
    private byte[] roomOfUser(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long uid = Chat.GetEntertainmentRoomInfoReq.parseFrom(req.getBody()).getUid();
        Chat.GetEntertainmentRoomInfoRsp.Builder rsp = Chat.GetEntertainmentRoomInfoRsp.newBuilder();
        for (ChatRoom room : rooms.values()) {
            if (room.createUid == uid && (!rsp.hasRoomInfo() || room.roomId > rsp.getRoomInfo().getRoomId())) {
                rsp.setRoomInfo(room.toEntertainmentInfo(server));
            }
        }
        return rsp.build().toByteArray();
    }

    private byte[] listByTheme(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Chat.GetEntertainmentRoomListReq get = Chat.GetEntertainmentRoomListReq.parseFrom(req.getBody());
        Chat.GetEntertainmentRoomListRsp.Builder rsp = Chat.GetEntertainmentRoomListRsp.newBuilder();
        for (ChatRoom room : listed()) {
            if (get.getThemeId() == 0 || room.theme == get.getThemeId()) {
                rsp.addRoomIdList(room.roomId);
            }
        }
        return rsp.build().toByteArray();
    }

    /** The rooms for the team-up tab: voice rooms carry no game, so a game filter leaves none. */
    private byte[] chatGameList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Chat.GetChatGameListReq get = Chat.GetChatGameListReq.parseFrom(req.getBody());
        Chat.GetChatGameListRsp.Builder rsp = Chat.GetChatGameListRsp.newBuilder();
        if (get.getGameIdListCount() == 0) {
            for (ChatRoom room : listed()) {
                rsp.addRoomList(room.toEntertainmentInfo(server));
            }
        }
        return rsp.setTotalNum(rsp.getRoomListCount()).build().toByteArray();
    }
}
