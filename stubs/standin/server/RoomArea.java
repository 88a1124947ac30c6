package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import solromex.Base;
import solromex.Common;
import solromex.Message;
import solromex.Profile;
import solromex.Push;
import solromex.Room;

/**
 * Stand-in server area: team-up rooms (create 901, join 902, route 903, exit 904, room data 905,
 * room commands 906, room chat 907, slogan 908; the online route 4; a friend's invite 111 and its refusal 112,
 * each a chat record in the other's mailbox (MessageArea), a group's invite 111 a record of the group chat). Each room is kept in memory with its host, game
 * mode, slogan, grade list and seated players, and a numbered log of its events; the room lists
 * (RoomProxyArea) are computed from these rooms.
 * <p>
 * A client learns of its room by a kJoinGamePush and of each new event by a kGameEventPush; it
 * then asks 905 with its frame: a frame of another room or with no event yet gets the whole room
 * (an init action numbered with the last event, then the recent chat, numbered -100), any other
 * frame the events after its event number.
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
        /** The expert's terms of an expert room (smoba room type 3): the coins a place costs. */
        public final Common.ExpertInfo expertInfo;
        public final List<Long> players = new CopyOnWriteArrayList<>();
        /** Seat (player id, 1 to 5) and player status (1 not ready, 2 ready) by uid. */
        public final Map<Long, Integer> seat = new ConcurrentHashMap<>();
        public final Map<Long, Integer> status = new ConcurrentHashMap<>();
        /** The room's events, numbered from 1 in order. */
        public final List<Room.RoomEvent> events = new CopyOnWriteArrayList<>();
        public volatile long startGameUid;
        public volatile String gameData = "";
        /** The guests of an expert room who paid the expert's price to join the game. */
        public final List<Long> paid = new CopyOnWriteArrayList<>();

        GameRoom(long roomId, long hostUid, Room.CreateRoomReq req, long createTime) {
            this.roomId = roomId;
            this.hostUid = hostUid;
            this.gameMode = req.getGameMode();
            this.slogan = req.getRoomSologan();
            this.bigGrades = new ArrayList<>(req.getBigGradeListList());
            this.privacy = req.getPrivacyFlag();
            this.smobaRoomType = req.getSmobaRoomType();
            this.createTime = createTime;
            this.expertInfo = req.hasExpertInfo() ? req.getExpertInfo() : null;
            players.add(hostUid);
            seat.put(hostUid, 1);
            status.put(hostUid, 1);
            // event 1: the room was opened
            addEvent(Room.Action.newBuilder().setActionType(1), null);
        }

        public int lastEventNo() {
            return events.size();
        }

        Room.RoomEvent addEvent(Room.Action.Builder action, solromex.Message.MsgRecord msg) {
            Room.RoomEvent.Builder e = Room.RoomEvent.newBuilder().setEventNo(events.size() + 1);
            if (action != null) {
                e.setAction(action);
            }
            if (msg != null) {
                e.setMsg(msg);
            }
            Room.RoomEvent event = e.build();
            events.add(event);
            return event;
        }

        public int maxPlayers() {
            return 5;
        }

        Room.PlayerAllInfo playerInfo(long uid) {
            Integer id = seat.get(uid);
            Integer st = status.get(uid);
            return Room.PlayerAllInfo.newBuilder().setUid(uid).setMemberId(id == null ? 0 : id)
                    .setPlayerGameInfo(Room.PlayerGameInfo.newBuilder().setPlayerId(id == null ? 0 : id).setPlayerStatus(st == null ? 1 : st))
                    .build();
        }

        /** The whole room as the init action a newly entered client starts from. */
        Room.InitRoomAction initAction() {
            Room.InitRoomAction.Builder init = Room.InitRoomAction.newBuilder()
                    .addAllBigGradeList(bigGrades)
                    .setGameMode(gameMode)
                    .setHostPlayerId(seat.getOrDefault(hostUid, 0))
                    .setPrivacyFlag(privacy)
                    .setRoomCreateTm(createTime)
                    .setRoomSologan(slogan)
                    .setRoomStatus(startGameUid != 0 ? Room.RoomStatus.kRoomStatusGaming_VALUE : Room.RoomStatus.kRoomStatusTeaming_VALUE)
                    .setSmobaRoomType(smobaRoomType)
                    .setStartGameUserUid(startGameUid)
                    .setSmobaGameData(gameData);
            if (expertInfo != null) {
                init.setExpertInfo(expertInfo).addAllExpertPaidUidList(paid);
            }
            for (long uid : players) {
                init.addPlayerInfoList(playerInfo(uid));
            }
            return init.build();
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
            if (expertInfo != null) {
                info.setExpertInfo(expertInfo);
            }
            for (long uid : players) {
                info.addPlayerInfoList(playerInfo(uid));
            }
            return info.build();
        }
    }

    /** How many of a room's last chat messages a newly entered client gets. */
    static final int CHAT_HISTORY = 20;

    private StandInServer server;
    private final Map<Long, GameRoom> rooms = new ConcurrentHashMap<>();
    private long nextRoomId = 90001;
    private long nextMsgId = 1;
    private long lastCreateTime;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(901, this::createRoom);
        server.on(902, this::joinRoom);
        server.on(903, this::routeInfo);
        server.on(904, this::exitRoom);
        server.on(905, this::roomData);
        server.on(906, this::roomCommand);
        server.on(907, this::sendRoomMsg);
        server.on(908, this::updateSlogan);
        server.on(4, this::onlineRoute);
        server.on(111, (session, req) -> {
            Profile.InviteGangUpReq invite = Profile.InviteGangUpReq.parseFrom(req.getBody());
            if (invite.getInviteType() == Profile.InviteType.kInviteTypeGroup_VALUE) {
                return Profile.InviteGangUpRsp.newBuilder().setGroupMsgId(inviteGroup(session.uid, invite.getGroupId(), invite.getInviteSmobaMsg()))
                        .build().toByteArray();
            }
            return Profile.InviteGangUpRsp.newBuilder().setRecvMsgId(invite(session.uid, invite.getToUid(), invite.getInviteSmobaMsg()).getMsgId())
                    .build().toByteArray();
        });
        server.on(112, (session, req) -> {
            Profile.RefuseInvitationReq refuse = Profile.RefuseInvitationReq.parseFrom(req.getBody());
            tell(session.uid, refuse.getToUid(), Message.MsgType.kMsgTypeRefuseInvitation, Message.MsgContent.newBuilder()
                    .setRefuseInvitationMsg(Message.RefuseInvitationMsg.newBuilder().setRefuseType(refuse.getRefuseType())));
            return Profile.RefuseInvitationRsp.getDefaultInstance().toByteArray();
        });
    }

    /** An invite to a room, sent to the friend as a chat record (msg type 6) and told by push. */
    public Message.MsgRecord invite(long from, long to, Message.InviteSmobaMsg msg) {
        return tell(from, to, Message.MsgType.kMsgTypeInviteSmoba, Message.MsgContent.newBuilder().setInviteSmobaMsg(msg));
    }

    /** An invite to a room into a group chat (invite type 4): a group record for each other member; its msg id. */
    public long inviteGroup(long from, long groupId, Message.InviteSmobaMsg msg) throws StandInServer.Failure {
        GroupArea.Chat chat = server.area(GroupArea.class).groups.get(groupId);
        if (chat == null || !chat.members.contains(from)) {
            throw new StandInServer.Failure(1003001, "not a member of this group");
        }
        long msgId = 0;
        for (long uid : chat.members) {
            if (uid != from) {
                msgId = server.area(MessageArea.class).deliver(uid, Message.MsgRecord.newBuilder().setSendUid(from).setGroupId(groupId)
                        .setMsgType(Message.MsgType.kMsgTypeInviteSmoba_VALUE).setContent(Message.MsgContent.newBuilder().setInviteSmobaMsg(msg)),
                        Push.PushCmd.kPushHasNewGroupMessage).getMsgId();
            }
        }
        return msgId;
    }

    private Message.MsgRecord tell(long from, long to, Message.MsgType type, Message.MsgContent.Builder content) {
        return server.area(MessageArea.class).deliver(to, Message.MsgRecord.newBuilder().setSendUid(from)
                .setMsgType(type.getNumber()).setContent(content), Push.PushCmd.kPushHasNewMessage);
    }

    /** The route of the room the user sits in (route status 2), as a resume or a match's fallback asks it. */
    private byte[] onlineRoute(StandInServer.Session session, Base.ReqPackage req) {
        server.area(MatchArea.class).stopWaiting(session.uid);
        GameRoom room = roomOf(session.uid);
        Push.GetOnlineRouteInfoRsp.Builder rsp = Push.GetOnlineRouteInfoRsp.newBuilder();
        if (room != null) {
            rsp.setRouteInfo(Common.OnlineRouteInfo.newBuilder().setRouteStatus(2)
                    .setSmobaGameRouteInfo(Common.SmobaGameRouteInfo.newBuilder().setRouteInfo(room.route())));
        }
        return rsp.build().toByteArray();
    }

    private byte[] createRoom(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoom room = create(session.uid, Room.CreateRoomReq.parseFrom(req.getBody()));
        pushLater(session.uid, Push.PushCmd.kJoinGamePush, room);
        return Room.CreateRoomRsp.getDefaultInstance().toByteArray();
    }

    private byte[] joinRoom(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Room.JoinRoomReq join = Room.JoinRoomReq.parseFrom(req.getBody());
        GameRoom room = join(session.uid, join.getRouteInfo().getRoomId());
        pushLater(session.uid, Push.PushCmd.kJoinGamePush, room);
        return Room.JoinRoomRsp.getDefaultInstance().toByteArray();
    }

    /** Seats the user in the room's first free seat; one who sits there already keeps the seat. */
    public synchronized GameRoom join(long uid, long roomId) throws StandInServer.Failure {
        GameRoom room = existing(roomId);
        if (room.players.contains(uid)) {
            return room;
        }
        if (roomOf(uid) != null) {
            throw new StandInServer.Failure(900005, "already in a room");
        }
        if (room.players.size() >= room.maxPlayers()) {
            throw new StandInServer.Failure(900007, "the room is full");
        }
        int free = 1;
        while (room.seat.containsValue(free)) {
            free++;
        }
        room.players.add(uid);
        room.seat.put(uid, free);
        room.status.put(uid, 1);
        room.addEvent(Room.Action.newBuilder().setActionType(4)
                .setPlayerJoinAction(Room.PlayerJoinAction.newBuilder().setPlayerInfo(room.playerInfo(uid))), null);
        notifyOthers(room, uid);
        return room;
    }

    private byte[] routeInfo(StandInServer.Session session, Base.ReqPackage req) {
        GameRoom room = roomOf(session.uid);
        Room.GetRouteInfoRsp.Builder rsp = Room.GetRouteInfoRsp.newBuilder();
        if (room != null) {
            rsp.setRouteInfo(room.route());
        }
        return rsp.build().toByteArray();
    }

    private byte[] exitRoom(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Room.ExitRoomReq exit = Room.ExitRoomReq.parseFrom(req.getBody());
        leave(session.uid, exit.getRouteInfo().getRoomId(), 5);
        return Room.ExitRoomRsp.getDefaultInstance().toByteArray();
    }

    /**
     * The user leaves the room (action 5, exit; or 7, kicked). A leaving host hands the room to the
     * player in the lowest seat; the last one to leave closes it.
     */
    public synchronized void leave(long uid, long roomId, int actionType) throws StandInServer.Failure {
        GameRoom room = existing(roomId);
        Integer id = room.seat.get(uid);
        if (id == null) {
            return;
        }
        room.players.remove(uid);
        room.seat.remove(uid);
        room.status.remove(uid);
        if (room.players.isEmpty()) {
            rooms.remove(roomId);
            return;
        }
        if (actionType == 7) {
            room.addEvent(Room.Action.newBuilder().setActionType(7)
                    .setKickPlayerAction(Room.KickPlayerAction.newBuilder().setPlayerId(id).setUid(uid)), null);
        } else {
            room.addEvent(Room.Action.newBuilder().setActionType(5)
                    .setPlayerExitAction(Room.PlayerExitAction.newBuilder().setPlayerId(id).setUid(uid)), null);
        }
        if (room.hostUid == uid) {
            long next = 0;
            int lowest = Integer.MAX_VALUE;
            for (Map.Entry<Long, Integer> e : room.seat.entrySet()) {
                if (e.getValue() < lowest) {
                    lowest = e.getValue();
                    next = e.getKey();
                }
            }
            room.hostUid = next;
            room.addEvent(Room.Action.newBuilder().setActionType(6)
                    .setChangeHostAction(Room.ChangeHostAction.newBuilder().setHostPlayerId(lowest)), null);
        }
        notifyOthers(room, 0);
    }

    private byte[] roomData(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Room.GetRoomDataReq get = Room.GetRoomDataReq.parseFrom(req.getBody());
        GameRoom room = member(session.uid, get.getRouteInfo().getRoomId());
        Room.FrameNo frame = get.getFrameNo();
        Room.RoomData.Builder data = Room.RoomData.newBuilder();
        synchronized (this) {
            int last = room.lastEventNo();
            if (frame.getRoomSeqNo() != room.roomId || frame.getEventNo() <= 0) {
                data.addEventList(Room.RoomEvent.newBuilder().setEventNo(last)
                        .setAction(Room.Action.newBuilder().setActionType(1).setInitRoomAction(room.initAction())));
                List<Room.RoomEvent> chat = new ArrayList<>();
                for (Room.RoomEvent e : room.events) {
                    if (e.hasMsg()) {
                        chat.add(e.toBuilder().setEventNo(-100).build());
                    }
                }
                data.addAllEventList(chat.subList(Math.max(0, chat.size() - CHAT_HISTORY), chat.size()));
            } else {
                for (Room.RoomEvent e : room.events) {
                    if (e.getEventNo() > frame.getEventNo()) {
                        data.addEventList(e);
                    }
                }
            }
            return Room.GetRoomDataRsp.newBuilder()
                    .setFrameNo(Room.FrameNo.newBuilder().setRoomSeqNo(room.roomId).setEventNo(last).setCmdSeqNo(frame.getCmdSeqNo()))
                    .setRoomData(data)
                    .build().toByteArray();
        }
    }

    private byte[] roomCommand(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Room.DoRoomCmdReq cmd = Room.DoRoomCmdReq.parseFrom(req.getBody());
        GameRoom room = member(session.uid, cmd.getRouteInfo().getRoomId());
        Room.RoomCmdReq body = cmd.getRoomCmdReq();
        long uid = session.uid;
        synchronized (this) {
            switch (Room.RoomCmdType.forNumber(cmd.getCmdType()) == null ? Room.RoomCmdType.ROOM_CMD_TYPE_HEART_BEAT : Room.RoomCmdType.forNumber(cmd.getCmdType())) {
                case ROOM_CMD_TYPE_PLAYER_READY:
                    ready(room, uid, body.getPlayerReadyReq().getCancelFlag() == 2);
                    return answer(cmd);
                case ROOM_CMD_TYPE_KICK_PLAYER:
                    kick(room, uid, body.getKickPlayerReq().getUid());
                    return answer(cmd);
                case ROOM_CMD_TYPE_UPDATE_SOLOGAN:
                    updateSlogan(room, uid, body.getUpdateSologanReq().getRoomSologan());
                    return answer(cmd);
                case ROOM_CMD_TYPE_START_GAME: {
                    if (room.hostUid != uid) {
                        throw new StandInServer.Failure(900010, "only the owner starts the game");
                    }
                    // the game data names the room and its players for the external game
                    StringBuilder gameData = new StringBuilder("roomid=" + room.roomId + "&mode=" + room.gameMode + "&players=");
                    for (long p : room.players) {
                        gameData.append(p).append(p == room.players.get(room.players.size() - 1) ? "" : ",");
                    }
                    room.startGameUid = uid;
                    room.gameData = gameData.toString();
                    room.addEvent(Room.Action.newBuilder().setActionType(8)
                            .setStartGameAction(Room.StartGameAction.newBuilder().setUid(uid).setGameData(room.gameData).setStatus(1)), null);
                    break;
                }
                case ROOM_CMD_TYPE_REWARD_HOST:
                    rewardHost(room, uid, body.getRewardHostReq().getGameCoin());
                    break;
                case ROOM_CMD_TYPE_GUEST_START_GAME:
                    guestStart(room, uid);
                    break;
                case ROOM_CMD_TYPE_HEART_BEAT:
                case ROOM_CMD_TYPE_STAY_IN_ROOM:
                    return answer(cmd);
                default:
                    throw new StandInServer.Failure(900012, "room command " + cmd.getCmdType() + " not served");
            }
        }
        notifyOthers(room, 0);
        return answer(cmd);
    }

    /**
     * A guest rewards the host with coins from the guest's balance (action 59); a short balance
     * leaves both balances and gives the action the status 900035. Both users learn their new
     * balances by an asset push.
     */
    private void rewardHost(GameRoom room, long uid, int coins) throws StandInServer.Failure {
        if (room.hostUid == uid) {
            throw new StandInServer.Failure(900010, "the host rewards no one");
        }
        ShopArea shop = server.area(ShopArea.class);
        int status = 0;
        try {
            shop.pay(uid, coins);
            shop.add(room.hostUid, coins);
        } catch (StandInServer.Failure short_) {
            status = 900035;
        }
        room.addEvent(Room.Action.newBuilder().setActionType(59)
                .setRewardHostAction(Room.RewardHostAction.newBuilder().setFromUid(uid).setGameCoin(coins).setStatus(status)), null);
        if (status == 0) {
            for (long u : new long[]{uid, room.hostUid}) {
                server.push(u, Push.PushCmd.kPushUserAssetChange, Push.UserAssetChangePushInfo.newBuilder()
                        .setGameCoinFlag(true).setGameCoinNum(shop.balance(u)).build().toByteArray());
            }
        }
    }

    /**
     * A guest of an expert room pays the expert's price from the guest's balance to join the game
     * (action 60, status 0: the guest has started); the room keeps the coins. A short balance is
     * refused as the shop refuses it.
     */
    private void guestStart(GameRoom room, long uid) throws StandInServer.Failure {
        if (room.expertInfo == null || room.hostUid == uid) {
            throw new StandInServer.Failure(900010, "only an expert room's guest pays to join");
        }
        if (!room.paid.contains(uid)) {
            ShopArea shop = server.area(ShopArea.class);
            shop.pay(uid, room.expertInfo.getGameCoin());
            room.paid.add(uid);
            server.push(uid, Push.PushCmd.kPushUserAssetChange, Push.UserAssetChangePushInfo.newBuilder()
                    .setGameCoinFlag(true).setGameCoinNum(shop.balance(uid)).build().toByteArray());
        }
        room.addEvent(Room.Action.newBuilder().setActionType(60)
                .setGuestStartGameAction(Room.GuestStartGameAction.newBuilder().setUid(uid).setStatus(0)), null);
    }

    /**
     * The expert room's game is over (the game reports it): the guests are asked to reward the host
     * (action 61).
     */
    public synchronized void gameOver(GameRoom room) {
        Room.ExpertPopRewardAction.Builder pop = Room.ExpertPopRewardAction.newBuilder();
        for (long uid : room.players) {
            if (uid != room.hostUid) {
                pop.addUidList(uid);
            }
        }
        room.startGameUid = 0;
        room.addEvent(Room.Action.newBuilder().setActionType(61).setExpertPopRewardAction(pop), null);
        notifyOthers(room, 0);
    }

    /** The owner puts a player out of the room (action 7); the player is told by a kick push (extra 1: by a player). */
    public synchronized void kick(GameRoom room, long uid, long kicked) throws StandInServer.Failure {
        if (room.hostUid != uid) {
            throw new StandInServer.Failure(900010, "only the owner kicks");
        }
        if (kicked == uid || !room.players.contains(kicked)) {
            throw new StandInServer.Failure(900011, "no such player");
        }
        leave(kicked, room.roomId, 7);
        pushLater(kicked, Push.PushCmd.kGameKickPush, 1, room);
    }

    /** The player readies (cancel flag 2) or takes it back (1); the flag is the new status. */
    public synchronized void ready(GameRoom room, long uid, boolean ready) {
        int flag = ready ? 2 : 1;
        room.status.put(uid, flag);
        room.addEvent(Room.Action.newBuilder().setActionType(3)
                .setPlayerReadyAction(Room.PlayerReadyAction.newBuilder().setPlayerId(room.seat.get(uid)).setCancelFlag(flag)), null);
        notifyOthers(room, 0);
    }

    private static byte[] answer(Room.DoRoomCmdReq cmd) {
        return Room.DoRoomCmdRsp.newBuilder().setFrameNo(cmd.getFrameNo().toBuilder().setCmdSeqNo(cmd.getFrameNo().getCmdSeqNo() + 1))
                .setRoomCmdRsp(Room.RoomCmdRsp.getDefaultInstance()).build().toByteArray();
    }

    private byte[] sendRoomMsg(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Room.NewSendRoomMsgReq send = Room.NewSendRoomMsgReq.parseFrom(req.getBody());
        GameRoom room = member(session.uid, send.getRouteInfo().getRoomId());
        Room.SendRoomMsgReq msg = send.getSendRoomMsgReq();
        synchronized (this) {
            room.addEvent(null, solromex.Message.MsgRecord.newBuilder()
                    .setClientTid(msg.getClientTid()).setContent(msg.getContent()).setMsgType(msg.getMsgType())
                    .setMsgId(nextMsgId++).setSendUid(session.uid).setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                    .build());
        }
        notifyOthers(room, 0);
        return Room.NewSendRoomMsgRsp.newBuilder().setRoomCmdRsp(Room.RoomCmdRsp.getDefaultInstance()).build().toByteArray();
    }

    private byte[] updateSlogan(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Room.NewUpdateSologanReq update = Room.NewUpdateSologanReq.parseFrom(req.getBody());
        GameRoom room = member(session.uid, update.getRouteInfo().getRoomId());
        updateSlogan(room, session.uid, update.getUpdateSologanReq().getRoomSologan());
        return Room.NewUpdateSologanRsp.newBuilder().setFrameNo(update.getFrameNo()).build().toByteArray();
    }

    private void updateSlogan(GameRoom room, long uid, String slogan) throws StandInServer.Failure {
        if (room.hostUid != uid) {
            throw new StandInServer.Failure(900010, "only the owner changes the slogan");
        }
        synchronized (this) {
            room.slogan = slogan;
            room.addEvent(Room.Action.newBuilder().setActionType(15)
                    .setUpdateSologanAction(Room.UpdateSologanAction.newBuilder().setRoomSologan(slogan)), null);
        }
        notifyOthers(room, 0);
    }

    private GameRoom existing(long roomId) throws StandInServer.Failure {
        GameRoom room = rooms.get(roomId);
        if (room == null) {
            throw new StandInServer.Failure(900001, "no such room");
        }
        return room;
    }

    /** The room, which the user must sit in (111: not, or no longer, in it). */
    private GameRoom member(long uid, long roomId) throws StandInServer.Failure {
        GameRoom room = existing(roomId);
        if (!room.players.contains(uid)) {
            throw new StandInServer.Failure(111, "not in this room");
        }
        return room;
    }

    /** Tells every player of the room but one (0: all) that the room has new events. */
    private void notifyOthers(GameRoom room, long except) {
        for (long uid : room.players) {
            if (uid != except) {
                pushLater(uid, Push.PushCmd.kGameEventPush, room);
            }
        }
    }

    /** Pushes after the answer of the request in hand has gone out, as a real server's push would come. */
    void pushLater(long uid, Push.PushCmd cmd, GameRoom room) {
        pushLater(uid, cmd, 0, room);
    }

    private void pushLater(long uid, Push.PushCmd cmd, int extraInt, GameRoom room) {
        byte[] info = Room.GamePushMsgInfo.newBuilder().setRouteInfo(room.route()).build().toByteArray();
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            server.push(uid, cmd, extraInt, info);
        }, "standin-room-push");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Opens a room hosted by the user; a user already in a room is refused (900005). A user waiting
     * in the match queue whom the room suits is seated in it.
     */
    public synchronized GameRoom create(long uid, Room.CreateRoomReq req) throws StandInServer.Failure {
        if (roomOf(uid) != null) {
            throw new StandInServer.Failure(900005, "already in a room");
        }
        // creation times strictly increase, so "newest first" is well defined
        long now = Math.max(System.currentTimeMillis() / 1000, lastCreateTime + 1);
        lastCreateTime = now;
        GameRoom room = new GameRoom(nextRoomId++, uid, req, now);
        rooms.put(room.roomId, room);
        server.area(MatchArea.class).offer(room);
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
