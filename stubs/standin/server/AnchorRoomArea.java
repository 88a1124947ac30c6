package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import solromex.Base;
import solromex.Battle;
import solromex.BattleKtv;
import solromex.BattleMovie;
import solromex.Chat;
import solromex.GameConf;
import solromex.KtvConf;
import solromex.Message;
import solromex.Push;
import solromex.ShopConfOuterClass;

/**
 * Stand-in server area: inside a voice room (enter 608, leave 609, room data 601, user list 606,
 * room commands 607, room chat 602, the caller's room 615). What happens in a room is kept as its
 * numbered action log and chat log; each member's poll (601) gets what came after the ids it
 * sends (after its own entry when it sends none). Rooms themselves are ChatRoomArea's.
 * The room's background-music album (add 611, delete 612, list 613, top 614) is kept per room, newest
 * or topped first; the requests name no room, so they act on the room the caller is in.
 * The owner's launch of a room game (607 launch command) is kept as the room's game and logged;
 * its players ready, and the owner starts it (a route on the game server) and closes it (607);
 * the movie (watch together) starts at once on
 * a battle route of the room: its play list and scene are kept per room as a numbered log of
 * movie actions, read with 2202 (a member's first read gets the list and scene as they are now)
 * and changed with 2203 (add a movie, play one; the host deletes one, moves one to the top of the list, pauses, plays on, moves the position), which tells the room's members to read again (battle push). 206 takes a pasted video page's address to its
 * video id (the page name in the address's last path segment).
 * KTV starts the same way: its song queue and scene are kept per room, read with 2202 and changed with
 * 2203 (a song of the app's song table added; the song cut; a chorus applied for and a partner taken); a queued song's singer is
 * announced (a chorus song's singer first waits for partners), then sings for the song's length, then the next song follows, each change pushed.
 * The owner mutes a seated member's seat and opens it again (607); the seat keeps it until its user leaves the seat.
 * The owner's truth-or-dare (607) draws one of the seated and a question of truth_conf.
 * A member's dice (607) draws a face 1-6, a finger guess a hand 1-3 (1 scissors, 2 rock, 3 paper), answered and told to the room.
 * A room made with a game (618) is made as a plain one is and has that game launched; a room with a launched
 * game is entered on the game, waiting for its players.
 */
public class AnchorRoomArea implements StandInServer.Area {

    /** Error codes of the room commands. */
    static final int ERR_NO_ROOM = 6000001;
    static final int ERR_NOT_OWNER = 6000002;
    static final int ERR_KICKED = 6000018;
    static final int ERR_NOT_MEMBER = 6000003;

    /** Mic positions of every voice room. */
    static final int SEATS = 6;

    /** What happened in one room. */
    static class Log {
        final List<Chat.ChatAction> actions = new ArrayList<>();
        final List<Chat.ChatMsgRecord> messages = new ArrayList<>();
        final List<Long> speakers = new ArrayList<>();
        /** Seated users whose seat the owner muted. */
        final Set<Long> muted = ConcurrentHashMap.newKeySet();
        final Set<Long> kicked = ConcurrentHashMap.newKeySet();
        /** Users the owner asked onto a seat who have not answered. */
        final Set<Long> invited = ConcurrentHashMap.newKeySet();
        final Map<Long, long[]> entered = new ConcurrentHashMap<>();
        final List<Integer> bgm = new ArrayList<>();
        Chat.LaunchGameAction game;
        final Map<Long, Integer> ready = new ConcurrentHashMap<>();
        solromex.Common.GameRouteInfo gameRoute;
        Battle.BattleRouteInfo route;
        Movie movie;
        Ktv ktv;
    }

    /** The movie room's play list and scene, and what changed them. */
    static class Movie {
        final List<BattleMovie.MovieInfo> list = new ArrayList<>();
        final List<Battle.BattleAction> actions = new ArrayList<>();
        int nextNo = 1;
        BattleMovie.MovieScene scene = BattleMovie.MovieScene.MOVIE_SCENE_IDLE;
        BattleMovie.MovieInfo current;
        long endTm;
        long pausedAt;

        BattleMovie.MovieSceneChangeAction.Builder sceneChange() {
            BattleMovie.MovieSceneChangeAction.Builder change = BattleMovie.MovieSceneChangeAction.newBuilder()
                    .setScene(scene.getNumber()).setSceneEndTm(endTm);
            return current != null ? change.setCurrentMovie(current) : change;
        }

        void act(int type, BattleMovie.MovieAction.Builder action) {
            actions.add(Battle.BattleAction.newBuilder().setMovieAction(action.setActionType(type)).build());
        }
    }

    /** Play-list length of a movie room; milliseconds between a member's reads. */
    static final int MOVIE_LIST_LIMIT = 50;
    static final int MOVIE_READ_PERIOD = 1000;

    private StandInServer server;
    private final Map<Long, Log> logs = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(608, this::enter);
        server.on(609, this::leave);
        server.on(601, this::data);
        server.on(606, this::userList);
        server.on(607, this::command);
        server.on(602, this::chat);
        server.on(615, this::route);
        server.on(611, (session, req) -> bgm(session.uid, Chat.AddChatBgmReq.parseFrom(req.getBody()).getMusicId(), true));
        server.on(614, (session, req) -> bgm(session.uid, Chat.TopBgmReq.parseFrom(req.getBody()).getMusicId(), true));
        server.on(612, (session, req) -> bgm(session.uid, Chat.DelChatBgmReq.parseFrom(req.getBody()).getMusicId(), false));
        server.on(613, (session, req) -> Chat.GetBgmListRsp.newBuilder().addAllMusicIdList(bgm(roomOf(session.uid))).build().toByteArray());
        server.on(2202, (session, req) -> {
            Battle.GetBattleDataReq get = Battle.GetBattleDataReq.parseFrom(req.getBody());
            return (ktvRoom(get.getBattleRouteInfo()) ? ktvData(session.uid, get.getBattleRouteInfo(), get.getClientActionNo())
                    : battleData(session.uid, get.getBattleRouteInfo(), get.getClientActionNo())).toByteArray();
        });
        server.on(2203, this::battleCmd);
        server.on(206, this::vidFromUrl);
        server.on(618, this::createGameRoom);
    }

    /** 618: a voice room made with a game: the room as ChatRoomArea makes it (603), the game kept as its launched game. */
    private synchronized byte[] createGameRoom(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Chat.CreateChatGameRoomReq create = Chat.CreateChatGameRoomReq.parseFrom(req.getBody());
        ChatRoomArea.ChatRoom room = rooms().create(session.uid, Chat.CreateEntertainmentRoomReq.newBuilder().setTheme(create.getTheme())
                .setBackground(create.getBackground()).setIntroduce(create.getIntroduce()).setIsPrivate(create.getIsPrivate())
                .setVoiceSwitch(create.getVoiceSwitch()).build());
        Chat.LaunchGameAction.Builder game = Chat.LaunchGameAction.newBuilder().setGameId(create.getGameId())
                .setApplicantUid(session.uid).setGameMinVersion(create.getGameVersion());
        if (create.hasGamePara()) {
            game.setGamePara(create.getGamePara());
        }
        log(room.roomId).game = game.build();
        return Chat.CreateChatGameRoomRsp.newBuilder().setRoomId(room.roomId).setFilteredIntroduce(room.introduce).build().toByteArray();
    }

    private ChatRoomArea rooms() {
        return server.area(ChatRoomArea.class);
    }

    private ChatRoomArea.ChatRoom room(long roomId) throws StandInServer.Failure {
        ChatRoomArea.ChatRoom room = rooms().room(roomId);
        if (room == null) {
            throw new StandInServer.Failure(ERR_NO_ROOM, "房间已关闭");
        }
        return room;
    }

    Log log(long roomId) {
        return logs.computeIfAbsent(roomId, id -> new Log());
    }

    private synchronized void act(long roomId, Chat.ChatAction.Builder action) {
        log(roomId).actions.add(action.setActionTime(System.currentTimeMillis()).build());
    }

    /** The speakers of the room with their seats' voice data. */
    private List<Chat.SpeakingUserInfo> speakers(Log log) {
        List<Chat.SpeakingUserInfo> list = new ArrayList<>();
        for (long uid : log.speakers) {
            StandInServer.User u = server.user(uid);
            list.add(Chat.SpeakingUserInfo.newBuilder().setUid(uid).setSex(u != null ? u.sex : 0)
                    .setVoiceId(String.valueOf(uid)).setVoiceStatus(log.muted.contains(uid) ? 1 : 0).build());
        }
        return list;
    }

    /** A user enters the room (also what another account "did" in a test). */
    public synchronized Chat.EnterChatRoomRsp enter(long uid, long roomId) throws StandInServer.Failure {
        server.area(FmArea.class).followOnAir();
        ChatRoomArea.ChatRoom room = room(roomId);
        Log log = log(roomId);
        if (log.kicked.contains(uid)) {
            throw new StandInServer.Failure(ERR_KICKED, "你已被房主踢出房间");
        }
        if (room.members.add(uid) || !log.entered.containsKey(uid)) {
            act(roomId, Chat.ChatAction.newBuilder().setActionType(12)
                    .setEnterRoomAction(Chat.EnterRoomAction.newBuilder().setUid(uid)));
        }
        log.entered.put(uid, new long[]{log.actions.size(), log.messages.size()});
        Chat.EnterChatRoomRsp.Builder rsp = Chat.EnterChatRoomRsp.newBuilder()
                .setRoomInfo(withGame(log, withMovie(log, room.toRoomInfo(server))))
                .setCurActionId(log.actions.size()).setCurMessageId(log.messages.size())
                .setGetRoomDataInterval(1)
                .addAllSpeakingList(speakers(log));
        for (int pos = 1; pos <= SEATS; pos++) {
            rsp.addSpeakingPosList(Chat.SpeakingPosInfo.newBuilder().setPosId(pos).setOpenStatus(0));
        }
        return rsp.build();
    }

    private byte[] enter(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        return enter(session.uid, Chat.EnterChatRoomReq.parseFrom(req.getBody()).getRoomId()).toByteArray();
    }

    /** A member leaves; the owner's leaving closes the room. */
    public synchronized void leave(long uid, long roomId) {
        ChatRoomArea.ChatRoom room = rooms().room(roomId);
        if (room == null) {
            return;
        }
        Log log = log(roomId);
        room.members.remove(uid);
        log.entered.remove(uid);
        if (log.speakers.remove(uid)) {
            act(roomId, Chat.ChatAction.newBuilder().setActionType(2).setOutSpeakingAction(Chat.OutSpeakingAction.newBuilder().setUid(uid)));
        }
        if (uid == room.createUid) {
            rooms().close(roomId);
            logs.remove(roomId);
        }
    }

    private byte[] leave(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        leave(session.uid, Chat.LeaveChatRoomReq.parseFrom(req.getBody()).getRoomId());
        return Chat.LeaveChatRoomRsp.getDefaultInstance().toByteArray();
    }

    private synchronized byte[] data(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Chat.GetChatRoomDataReq get = Chat.GetChatRoomDataReq.parseFrom(req.getBody());
        ChatRoomArea.ChatRoom room = room(get.getRoomId());
        Log log = log(room.roomId);
        long[] since = log.entered.get(session.uid);
        if (since == null) {
            throw new StandInServer.Failure(ERR_NOT_MEMBER, "不在房间中");
        }
        long fromAction = Math.max(get.getActionClientMaxId(), since[0]);
        long fromMessage = Math.max(get.getMsgClientMaxId(), since[1]);
        Chat.GetChatRoomDataRsp.Builder rsp = Chat.GetChatRoomDataRsp.newBuilder();
        for (int i = (int) fromAction; i < log.actions.size(); i++) {
            rsp.addActionList(log.actions.get(i));
        }
        for (int i = (int) fromMessage; i < log.messages.size(); i++) {
            rsp.addMessageList(log.messages.get(i));
        }
        return rsp.setActionNextId(log.actions.size()).setMessageNextId(log.messages.size())
                .setOnlineUserNum(room.members.size()).build().toByteArray();
    }

    private byte[] userList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        ChatRoomArea.ChatRoom room = room(Chat.GetRoomUserListReq.parseFrom(req.getBody()).getRoomId());
        return Chat.GetRoomUserListRsp.newBuilder().addAllRoomUserList(room.members).build().toByteArray();
    }

    /** A room command of a member (also what another account "did" in a test). */
    public synchronized Chat.DoChatCmdRsp command(long uid, long roomId, Chat.ChatCmdReq cmd, long clientSeq) throws StandInServer.Failure {
        ChatRoomArea.ChatRoom room = room(roomId);
        Log log = log(roomId);
        if (!room.members.contains(uid)) {
            throw new StandInServer.Failure(ERR_NOT_MEMBER, "不在房间中");
        }
        boolean owner = uid == room.createUid;
        Chat.ChatAction.Builder action = Chat.ChatAction.newBuilder().setClientSeqId(clientSeq);
        if (cmd.hasInSpeakingCmd()) {
            if (!log.speakers.contains(uid)) {
                if (log.speakers.size() >= SEATS) {
                    throw new StandInServer.Failure(ERR_NO_ROOM + 11, "麦位已满");
                }
                log.speakers.add(uid);
                log.muted.remove(uid);
            }
            act(roomId, action.setActionType(1).setInSpeakingAction(Chat.InSpeakingAction.newBuilder().setUid(uid)
                    .setVoiceId(cmd.getInSpeakingCmd().getVoiceId()).setVoiceSwitch(cmd.getInSpeakingCmd().getVoiceSwitch())));
        } else if (cmd.hasOutSpeakingCmd()) {
            if (log.speakers.remove(uid)) {
                act(roomId, action.setActionType(2).setOutSpeakingAction(Chat.OutSpeakingAction.newBuilder().setUid(uid)));
            }
        } else if (cmd.hasRemoveSpeakingCmd() || cmd.hasRemoveUserCmd()) {
            if (!owner) {
                throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
            }
            if (cmd.hasRemoveSpeakingCmd()) {
                long other = cmd.getRemoveSpeakingCmd().getRemoveUid();
                if (log.speakers.remove(other)) {
                    act(roomId, action.setActionType(6).setRemoveSpeakingAction(Chat.RemoveSpeakingAction.newBuilder().setRemoveUid(other)));
                }
            } else {
                long other = cmd.getRemoveUserCmd().getRemoveUid();
                log.speakers.remove(other);
                room.members.remove(other);
                log.kicked.add(other);
                act(roomId, action.setActionType(7).setRemoveUserAction(Chat.RemoveUserAction.newBuilder().setRemoveUid(other)));
                server.push(other, Push.PushCmd.kPushChatKickOut, (int) roomId, null);
            }
        } else if (cmd.hasModifySpeakingVoiceCmd()) {
            if (!owner) {
                throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
            }
            Chat.ModifySpeakingVoiceCmd voice = cmd.getModifySpeakingVoiceCmd();
            if (voice.getVoiceStatus() == 1 ? log.muted.add(voice.getSpeakingUid()) : log.muted.remove(voice.getSpeakingUid())) {
                act(roomId, action.setActionType(17).setModifySpeakingVoiceAction(Chat.ModifySpeakingVoiceAction.newBuilder()
                        .setSpeakingUid(voice.getSpeakingUid()).setVoiceStatus(voice.getVoiceStatus())));
            }
        } else if (cmd.hasInviteSpeakingCmd()) {
            if (!owner) {
                throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
            }
            log.invited.add(cmd.getInviteSpeakingCmd().getInviteUid());
            server.push(cmd.getInviteSpeakingCmd().getInviteUid(), Push.PushCmd.kPushInviteSpeaking, (int) uid, null);
        } else if (cmd.hasRejectInviteCmd()) {
            log.invited.remove(uid);
            server.push(cmd.getRejectInviteCmd().getToUid(), Push.PushCmd.kPushRejectInvite, (int) uid, null);
        } else if (cmd.hasGiveGiftCmd()) {
            Chat.GiveGiftCmd give = cmd.getGiveGiftCmd();
            int left = server.area(ShopArea.class).pay(uid, price(give.getGiftId()) * Math.max(1, give.getNum()));
            act(roomId, action.setActionType(3).setGiveGiftAction(Chat.GiveGiftAction.newBuilder()
                    .setSendUid(uid).setRecvUid(give.getRecvUid()).setGiftId(give.getGiftId()).setNum(give.getNum())));
            return Chat.DoChatCmdRsp.newBuilder().setChatCmdRsp(Chat.ChatCmdRsp.newBuilder()
                    .setGiveGiftCmdRsp(Chat.GiveGiftCmdRsp.newBuilder().setChangeMoneyType(2).setCurMoneyNum(left))).build();
        } else if (cmd.hasUseEmojCmd()) {
            act(roomId, action.setActionType(4).setUseEmojAction(Chat.UseEmojAction.newBuilder()
                    .setSendUid(uid).setRecvUid(cmd.getUseEmojCmd().getRecvUid()).setEmojId(cmd.getUseEmojCmd().getEmojId())));
        } else if (cmd.hasPlayDiceCmd()) {
            int face = java.util.concurrent.ThreadLocalRandom.current().nextInt(1, 7);
            act(roomId, action.setActionType(18).setPlayDiceAction(Chat.PlayDiceAction.newBuilder().setPlayUid(uid).setDiceNum(face)));
            return Chat.DoChatCmdRsp.newBuilder().setChatCmdRsp(Chat.ChatCmdRsp.newBuilder()
                    .setPlayDiceCmdRsp(Chat.PlayDiceCmdRsp.newBuilder().setDiceNum(face))).build();
        } else if (cmd.hasFingerGuessCmd()) {
            int hand = java.util.concurrent.ThreadLocalRandom.current().nextInt(1, 4);
            act(roomId, action.setActionType(19).setFingerGuessAction(Chat.FingerGuessAction.newBuilder().setPlayUid(uid).setResult(hand)));
            return Chat.DoChatCmdRsp.newBuilder().setChatCmdRsp(Chat.ChatCmdRsp.newBuilder()
                    .setFingerGuessCmdRsp(Chat.FingerGuessCmdRsp.newBuilder().setResult(hand))).build();
        } else if (cmd.hasLaunchGameCmd()) {
            if (!owner) {
                throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
            }
            Chat.LaunchGameCmd launch = cmd.getLaunchGameCmd();
            Chat.LaunchGameAction.Builder game = Chat.LaunchGameAction.newBuilder().setGameId(launch.getGameId())
                    .setApplicantUid(launch.getApplicantUid()).setGameMinVersion(launch.getGameVersion())
                    .setKickoutSpeakingUsers(launch.getKickoutSpeakingUsers());
            if (launch.hasGamePara()) {
                game.setGamePara(launch.getGamePara());
            }
            for (int pos = 1; pos <= SEATS; pos++) {
                game.addSpeakingPosList(Chat.SpeakingPosInfo.newBuilder().setPosId(pos).setOpenStatus(0));
            }
            log.game = game.build();
            act(roomId, action.setActionType(21).setLaunchGameAction(log.game));
            if (gameType(launch.getGameId()) == GameConf.ResGameListType.RES_GAME_LIST_TYPE_MOVIE) {
                log.route = Battle.BattleRouteInfo.newBuilder().setBattleGameId(launch.getGameId()).setBattleRoomId((int) roomId).setBattleSvrId(1).build();
                log.movie = new Movie();
                log.movie.act(2, BattleMovie.MovieAction.newBuilder().setSceneChange(log.movie.sceneChange()));
                act(roomId, Chat.ChatAction.newBuilder().setActionType(23)
                        .setStartGameAction(Chat.StartChatGameAction.newBuilder().setBattleRouteInfo(log.route)));
            } else if (gameType(launch.getGameId()) == GameConf.ResGameListType.RES_GAME_LIST_TYPE_KTV) {
                startKtv(roomId, log, launch.getGameId());
            }
        } else if (cmd.hasStartTruthCmd()) {
            // truth-or-dare: the owner starts it; one of the seated and a question of truth_conf drawn by lot
            if (!owner) {
                throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
            }
            if (log.speakers.isEmpty()) {
                throw new StandInServer.Failure(ERR_NO_ROOM + 40, "麦上用户≥1人才能玩哦~");
            }
            Chat.StartTruthCmdRsp truth = Chat.StartTruthCmdRsp.newBuilder().setTopicId(truthTopic())
                    .addChosenUidList(log.speakers.get(new java.util.Random().nextInt(log.speakers.size()))).build();
            act(roomId, action.setActionType(15).setStartTruthAction(Chat.StartTruthAction.newBuilder()
                    .setApplicantUid(cmd.getStartTruthCmd().getApplicantUid()).setTopicId(truth.getTopicId()).addAllChosenUidList(truth.getChosenUidListList())));
            return Chat.DoChatCmdRsp.newBuilder().setChatCmdRsp(Chat.ChatCmdRsp.newBuilder().setStartTruthCmdRsp(truth)).build();
        } else if (!roomGameCmd(uid, room, log, cmd, action)) {
            throw new StandInServer.Failure(-1, "unsupported room command");
        }
        return Chat.DoChatCmdRsp.getDefaultInstance();
    }

    /**
     * The launched room game's ready (a seated member or the owner), start (the owner, with at least
     * MIN_READY players ready, the owner counted; the game gets a route on the game server) and close (the owner);
     * false for another command.
     */
    private boolean roomGameCmd(long uid, ChatRoomArea.ChatRoom room, Log log, Chat.ChatCmdReq cmd, Chat.ChatAction.Builder action) throws StandInServer.Failure {
        boolean owner = uid == room.createUid;
        if (!cmd.hasDoGameReadyCmd() && !cmd.hasStartGameCmd() && !cmd.hasCloseGameCmd()) {
            return false;
        }
        if (log.game == null) {
            throw new StandInServer.Failure(ERR_NO_ROOM + 35, "房间内没有游戏");
        }
        if (cmd.hasDoGameReadyCmd()) {
            if (!owner && !log.speakers.contains(uid)) {
                throw new StandInServer.Failure(ERR_NO_ROOM + 10, "上麦后才能准备");
            }
            if (log.gameRoute != null) {
                throw new StandInServer.Failure(ERR_NO_ROOM + 15, "游戏已开始");
            }
            int status = cmd.getDoGameReadyCmd().getReadyStatus();
            if (status > 0) {
                log.ready.put(uid, status);
            } else {
                log.ready.remove(uid);
            }
            act(room.roomId, action.setActionType(22).setDoGameReadyAction(Chat.DoGameReadyAction.newBuilder().setReadyUid(uid).setReadyStatus(status)));
            return true;
        }
        if (!owner) {
            throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
        }
        if (cmd.hasStartGameCmd()) {
            if (log.gameRoute != null) {
                throw new StandInServer.Failure(ERR_NO_ROOM + 15, "游戏已开始");
            }
            // the owner counts as ready, as the app counts, whether or not it sent a ready
            if (log.ready.size() + (log.ready.containsKey(room.createUid) ? 0 : 1) < MIN_READY) {
                throw new StandInServer.Failure(ERR_NO_ROOM + 16, "至少" + MIN_READY + "人准备才能开始游戏");
            }
            log.gameRoute = solromex.Common.GameRouteInfo.newBuilder().setGameId(log.game.getGameId()).setGameRoomId(room.roomId).setGameSvrId(1).build();
            act(room.roomId, action.setActionType(23).setStartGameAction(Chat.StartChatGameAction.newBuilder()
                    .setGameRouteInfo(log.gameRoute).setGameMinVersion(log.game.getGameMinVersion())));
        } else {
            log.game = null;
            log.gameRoute = null;
            log.ready.clear();
            act(room.roomId, action.setActionType(24).setCloseGameAction(Chat.CloseGameAction.getDefaultInstance()));
        }
        return true;
    }

    /** Players ready before the owner can start a room game. */
    static final int MIN_READY = 2;

    /** The room game's players ready (uid to ready status), and its route once started, null before. */
    public synchronized Map<Long, Integer> ready(long roomId) {
        return new java.util.HashMap<>(log(roomId).ready);
    }

    public synchronized solromex.Common.GameRouteInfo gameRoute(long roomId) {
        return log(roomId).gameRoute;
    }

    private byte[] command(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Chat.DoChatCmdReq cmd = Chat.DoChatCmdReq.parseFrom(req.getBody());
        return command(session.uid, cmd.getRoomId(), cmd.getChatCmdReq(), cmd.getClientSeqId()).toByteArray();
    }

    /** A line of room chat (also what another account "did" in a test). */
    public synchronized void say(long uid, long roomId, int msgType, Message.MsgContent content) throws StandInServer.Failure {
        ChatRoomArea.ChatRoom room = room(roomId);
        if (!room.members.contains(uid)) {
            throw new StandInServer.Failure(ERR_NOT_MEMBER, "不在房间中");
        }
        Log log = log(roomId);
        log.messages.add(Chat.ChatMsgRecord.newBuilder().setMessageId(log.messages.size() + 1).setSendUid(uid)
                .setMsgType(msgType).setContent(content).setTimestamp((int) (System.currentTimeMillis() / 1000)).build());
    }

    private byte[] chat(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Chat.SendChatMsgReq send = Chat.SendChatMsgReq.parseFrom(req.getBody());
        say(session.uid, send.getRoomId(), send.getMsgType(), send.getContent());
        return Chat.SendChatMsgRsp.getDefaultInstance().toByteArray();
    }

    /** The room the caller is in, 0 for none. */
    private byte[] route(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        return Chat.GetEntertainmentRouteInfoRsp.newBuilder().setEntertainmentRoomId(roomOf(session.uid)).build().toByteArray();
    }

    /** The room the user is in, 0 for none. */
    public long roomOf(long uid) {
        long in = 0;
        for (Map.Entry<Long, Log> e : logs.entrySet()) {
            ChatRoomArea.ChatRoom room = rooms().room(e.getKey());
            if (room != null && room.members.contains(uid)) {
                in = room.roomId;
            }
        }
        return in;
    }

    /** A song added or topped (to the front of the room's album) or deleted; only the host changes it. */
    private synchronized byte[] bgm(long uid, int musicId, boolean front) throws StandInServer.Failure {
        ChatRoomArea.ChatRoom room = room(roomOf(uid));
        if (uid != room.createUid) {
            throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
        }
        List<Integer> album = log(room.roomId).bgm;
        album.remove(Integer.valueOf(musicId));
        if (front) {
            album.add(0, musicId);
        }
        return new byte[0];
    }

    /** The game the room's owner launched last, or null. */
    public synchronized Chat.LaunchGameAction game(long roomId) {
        return log(roomId).game;
    }

    /** The room's background-music album, first shown first. */
    public synchronized List<Integer> bgm(long roomId) {
        return new ArrayList<>(log(roomId).bgm);
    }

    /** The room chat's text lines, oldest first. */
    public synchronized List<String> lines(long roomId) {
        List<String> lines = new ArrayList<>();
        for (Chat.ChatMsgRecord m : log(roomId).messages) {
            lines.add(m.getContent().getTextMsg().getText());
        }
        return lines;
    }

    /** The room's actions, in their order. */
    public synchronized List<Chat.ChatAction> actions(long roomId) {
        return new ArrayList<>(log(roomId).actions);
    }

    /** The members on mic seats, in seat order. */
    public synchronized List<Long> speakers(long roomId) {
        return new ArrayList<>(log(roomId).speakers);
    }

    /** Users asked onto a seat who have not answered. */
    public synchronized Set<Long> invited(long roomId) {
        return new java.util.HashSet<>(log(roomId).invited);
    }

    /** A game's type in the game table the app ships (game_list_conf), null for none. */
    /** A question of truth_conf drawn by lot (0: none). */
    static int truthTopic() {
        try {
            List<solromex.FmConfOuterClass.TruthConf> topics = solromex.FmConfOuterClass.TruthConfList.parseFrom(ShopArea.config("truth_conf")).getListDataList();
            return topics.isEmpty() ? 0 : topics.get(new java.util.Random().nextInt(topics.size())).getId();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    static GameConf.ResGameListType gameType(int gameId) {
        try {
            for (GameConf.GameListConf g : GameConf.GameListConfList.parseFrom(ShopArea.config("game_list_conf")).getListDataList()) {
                if (g.getGameId() == gameId) {
                    return g.getGameType();
                }
            }
        } catch (java.io.IOException e) {
            // no table: no such game
        }
        return null;
    }

    /** The movie room on a battle route, for a member of its voice room. */
    private Log movieRoom(long uid, Battle.BattleRouteInfo route) throws StandInServer.Failure {
        Log log = logs.get((long) route.getBattleRoomId());
        if (log == null || log.movie == null || !route.equals(log.route)) {
            throw new StandInServer.Failure(ERR_NO_ROOM, "游戏已结束");
        }
        if (!room(route.getBattleRoomId()).members.contains(uid)) {
            throw new StandInServer.Failure(ERR_NOT_MEMBER, "不在房间中");
        }
        return log;
    }

    /** A member's read of the movie room's actions after its cursor; the first read gets the list and scene as they are now. */
    public synchronized Battle.GetBattleDataRsp battleData(long uid, Battle.BattleRouteInfo route, int from) throws StandInServer.Failure {
        Movie movie = movieRoom(uid, route).movie;
        Battle.GetBattleDataRsp.Builder rsp = Battle.GetBattleDataRsp.newBuilder().setCurrentActionNo(movie.actions.size());
        if (from <= 0) {
            int progress = (int) (position(movie) / 1000);
            rsp.addActionList(Battle.BattleAction.newBuilder().setMovieAction(BattleMovie.MovieAction.newBuilder().setActionType(1)
                    .setInitRoom(BattleMovie.InitRoom.newBuilder().setClientGetPeriod(MOVIE_READ_PERIOD).addAllMovieList(movie.list)
                            .setMovieListLimitNum(MOVIE_LIST_LIMIT).setMovieProgress(progress))));
            rsp.addActionList(Battle.BattleAction.newBuilder().setMovieAction(BattleMovie.MovieAction.newBuilder().setActionType(2)
                    .setSceneChange(movie.sceneChange())));
        } else {
            rsp.addAllActionList(movie.actions.subList(Math.min(from, movie.actions.size()), movie.actions.size()));
        }
        return rsp.build();
    }

    /** A movie command of a member: a movie added to the play list, or (by the host) one played, deleted or moved to the top. */
    private synchronized byte[] battleCmd(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Battle.DoClientBattleCmdReq cmd = Battle.DoClientBattleCmdReq.parseFrom(req.getBody());
        if (cmd.getClientBattleReq().hasClientKtvReq()) {
            return ktvCmd(session.uid, cmd);
        }
        Log log = movieRoom(session.uid, cmd.getBattleRouteInfo());
        Movie movie = log.movie;
        BattleMovie.ClientMovieReq movieReq = cmd.getClientBattleReq().getClientMovieReq();
        if (movieReq.hasAddMovieReq()) {
            if (movie.list.size() >= MOVIE_LIST_LIMIT) {
                throw new StandInServer.Failure(1900015, "播放列表已满");
            }
            BattleMovie.MovieAddMovieReq add = movieReq.getAddMovieReq();
            BattleMovie.MovieInfo info = BattleMovie.MovieInfo.newBuilder().setMovieNo(movie.nextNo++).setUid(session.uid)
                    .setMovieId(add.getMovieId()).setListId(add.getListId()).setSource(add.getSource())
                    .setVid(add.getVid()).setDuration(add.getDuration()).build();
            movie.list.add(info);
            movie.act(3, BattleMovie.MovieAction.newBuilder().setAddMovie(BattleMovie.AddMovie.newBuilder().setMovieInfo(info)));
            if (movie.scene == BattleMovie.MovieScene.MOVIE_SCENE_IDLE) {
                movie.current = info;
                movie.scene = BattleMovie.MovieScene.MOVIE_SCENE_NO_PLAY;
                movie.act(2, BattleMovie.MovieAction.newBuilder().setSceneChange(movie.sceneChange()));
            }
        } else if (movieReq.hasPlayMovieReq()) {
            if (session.uid != room(cmd.getBattleRouteInfo().getBattleRoomId()).createUid) {
                throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
            }
            BattleMovie.MovieInfo play = null;
            for (BattleMovie.MovieInfo info : movie.list) {
                if (info.getMovieNo() == movieReq.getPlayMovieReq().getMovieNo()) {
                    play = info;
                }
            }
            if (play == null) {
                throw new StandInServer.Failure(ERR_NO_ROOM + 21, "影片已不在播放列表中");
            }
            movie.current = play;
            movie.scene = BattleMovie.MovieScene.MOVIE_SCENE_PLAYING;
            movie.endTm = System.currentTimeMillis() + play.getDuration() * 1000L;
            movie.act(4, BattleMovie.MovieAction.newBuilder().setPlayMovie(BattleMovie.PlayMovie.newBuilder().setMovieNo(play.getMovieNo())));
            movie.act(2, BattleMovie.MovieAction.newBuilder().setSceneChange(movie.sceneChange()));
        } else if (movieReq.hasSuspendMovieReq() || movieReq.hasContinuePlayReq() || movieReq.hasUpdateProgressReq()
                || movieReq.hasDeleteMovieReq() || movieReq.hasMoveToTopReq()) {
            control(session.uid, log, movieReq);
        } else {
            throw new StandInServer.Failure(-1, "unsupported movie command");
        }
        byte[] changed = Battle.BattlePushMsgInfo.newBuilder().setBattleRouteInfo(log.route).build().toByteArray();
        for (long member : room(log.route.getBattleRoomId()).members) {
            server.push(member, Push.PushCmd.kPushBattleEventPush, changed);
        }
        return Battle.DoClientBattleCmdRsp.newBuilder().setCurrentCmdSeqNo(cmd.getCmdSeqNo() + 1).build().toByteArray();
    }

    /** The video id in a pasted video page's address: the page name of its last path segment, "" for none. */
    private byte[] vidFromUrl(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        String url = Message.GetVidFromUrlReq.parseFrom(req.getBody()).getUrl().trim();
        String vid = "";
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^https?://[^/?#]+/(?:[^?#]*/)?([A-Za-z0-9]+)\\.html?(?:[?#].*)?$").matcher(url);
        if (m.matches()) {
            vid = m.group(1);
        }
        return Message.GetVidFromUrlRsp.newBuilder().setVid(vid).build().toByteArray();
    }

    /** The movie room's play list (video ids) and scene, as a member's first read gets them. */
    public synchronized String movieScene(long roomId) {
        Movie movie = log(roomId).movie;
        if (movie == null) {
            return "none";
        }
        List<String> vids = new ArrayList<>();
        for (BattleMovie.MovieInfo info : movie.list) {
            vids.add(info.getVid());
        }
        return movie.scene + " " + (movie.current != null ? movie.current.getVid() : "-") + " " + vids;
    }

    /** The battle route of the room's game, null for none. */
    public synchronized Battle.BattleRouteInfo route(long roomId) {
        return log(roomId).route;
    }

    /** The KTV room's song queue (the head is sung or waits to be sung) and scene, and what changed them. */
    static class Ktv {
        final List<BattleKtv.KtvMusicInfo> list = new ArrayList<>();
        final List<Battle.BattleAction> actions = new ArrayList<>();
        /** Members asking to sing the head song with its singer, while its singer waits for partners. */
        final List<BattleKtv.KtvApplyChorusInfo> applies = new ArrayList<>();
        int nextNo = 1;
        BattleKtv.KtvScene scene = BattleKtv.KtvScene.KTV_SCENE_IDLE;
        long endTm;
        /** 1 while a chorus song's singer waits for partners, 0 while a singer is announced. */
        int sceneFlag;
        /** The room's video mode (KtvVideoMode): the singer's camera on or off. */
        int videoMode = BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_OFF_VALUE;

        BattleKtv.KtvSceneChangeAction.Builder sceneChange() {
            BattleKtv.KtvSceneChangeAction.Builder change = BattleKtv.KtvSceneChangeAction.newBuilder()
                    .setScene(scene.getNumber()).setSceneEndTm(endTm);
            if (scene == BattleKtv.KtvScene.KTV_SCENE_SHOW_SINGER) {
                change.setSceneCtx(BattleKtv.SceneCtx.newBuilder().setShowSingerCtx(BattleKtv.ShowSingerCtx.newBuilder().setSceneFlag(sceneFlag)));
            }
            if (!list.isEmpty()) {
                BattleKtv.KtvMusicInfo head = list.get(0);
                change.setCurrentMusic(BattleKtv.CurrentMusic.newBuilder().setMusicNo(head.getMusicNo()).setSingMode(head.getSingMode())
                        .setSingUid(head.getSingUid()).addAllSingPartnerList(head.getSingPartnerListList()).setSongId(head.getSongId()));
            }
            return change;
        }

        void act(int type, BattleKtv.KtvAction.Builder action) {
            actions.add(Battle.BattleAction.newBuilder().setKtvAction(action.setActionType(type)).build());
        }

        /**
         * The scene as time has moved it: a queued song is announced to its singer, sung for its length
         * from when the announcement ends, then the next one follows. True when it changed.
         */
        boolean advance(long now) {
            boolean changed = false;
            while (true) {
                if (scene == BattleKtv.KtvScene.KTV_SCENE_IDLE && !list.isEmpty()) {
                    announce(now);
                } else if (scene == BattleKtv.KtvScene.KTV_SCENE_SHOW_SINGER && now >= endTm && sceneFlag == 1) {
                    sceneFlag = 0;
                    applies.clear();
                    endTm += KTV_SHOW_SINGER_MS;
                } else if (scene == BattleKtv.KtvScene.KTV_SCENE_SHOW_SINGER && now >= endTm) {
                    scene = BattleKtv.KtvScene.KTV_SCENE_SINGING;
                    endTm += list.get(0).getDuration() * 1000L;
                } else if (scene == BattleKtv.KtvScene.KTV_SCENE_SINGING && now >= endTm) {
                    next(endTm);
                } else {
                    return changed;
                }
                act(2, BattleKtv.KtvAction.newBuilder().setSceneChange(sceneChange()));
                changed = true;
            }
        }

        /** The head song is announced: a chorus song's singer first waits for partners. */
        void announce(long from) {
            scene = BattleKtv.KtvScene.KTV_SCENE_SHOW_SINGER;
            sceneFlag = list.get(0).getSingMode() == 1 ? 1 : 0;
            endTm = from + (sceneFlag == 1 ? KTV_CHORUS_PREPARE_MS : KTV_SHOW_SINGER_MS);
        }

        /** The head song is over (sung, or cut): the next one is announced from then, or the room idles. */
        void next(long from) {
            BattleKtv.KtvMusicInfo last = list.remove(0);
            applies.clear();
            // the camera stays on only for the same singer's next solo song, as the app has it
            if (list.isEmpty() || list.get(0).getSingUid() != last.getSingUid() || list.get(0).getSingMode() == 1) {
                videoMode = BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_OFF_VALUE;
            }
            act(4, BattleKtv.KtvAction.newBuilder().setNextMusic(BattleKtv.NextMusic.newBuilder()
                    .setMusicInfo(BattleKtv.MusicInfo.newBuilder().setMusicNo(list.isEmpty() ? 0 : list.get(0).getMusicNo()))));
            scene = BattleKtv.KtvScene.KTV_SCENE_IDLE;
            endTm = 0;
            if (!list.isEmpty()) {
                announce(from);
            }
        }
    }

    /** Queue length of a KTV room; milliseconds between a member's reads; how long a singer is announced before the song. */
    static final int KTV_LIST_LIMIT = 50;
    static final int KTV_READ_PERIOD = 1000;
    static final int KTV_SHOW_SINGER_MS = 3000;
    /** How long a chorus song's singer waits for partners to apply. */
    static final int KTV_CHORUS_PREPARE_MS = 120000;

    /** The KTV game starts at once on a battle route of the room, with an empty queue. */
    private void startKtv(long roomId, Log log, int gameId) {
        log.route = Battle.BattleRouteInfo.newBuilder().setBattleGameId(gameId).setBattleRoomId((int) roomId).setBattleSvrId(1).build();
        log.ktv = new Ktv();
        log.ktv.act(2, BattleKtv.KtvAction.newBuilder().setSceneChange(log.ktv.sceneChange()));
        act(roomId, Chat.ChatAction.newBuilder().setActionType(23)
                .setStartGameAction(Chat.StartChatGameAction.newBuilder().setBattleRouteInfo(log.route)));
    }

    private boolean ktvRoom(Battle.BattleRouteInfo route) {
        Log log = logs.get((long) route.getBattleRoomId());
        return log != null && log.ktv != null && route.equals(log.route);
    }

    /** The KTV room on a battle route, for a member of its voice room, its scene moved on to now. */
    private Log ktvRoom(long uid, Battle.BattleRouteInfo route) throws StandInServer.Failure {
        if (!ktvRoom(route)) {
            throw new StandInServer.Failure(1900001, "房间不存在");
        }
        if (!room(route.getBattleRoomId()).members.contains(uid)) {
            throw new StandInServer.Failure(ERR_NOT_MEMBER, "不在房间中");
        }
        Log log = logs.get((long) route.getBattleRoomId());
        if (log.ktv.advance(System.currentTimeMillis())) {
            pushBattle(log);
            schedule(log);
        }
        return log;
    }

    /** The KTV room's clock: when the scene's time is up its members are told of the next scene. */
    private final java.util.concurrent.ScheduledExecutorService clock = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-ktv-clock");
        t.setDaemon(true);
        return t;
    });

    private void schedule(Log log) {
        if (log.ktv.scene == BattleKtv.KtvScene.KTV_SCENE_SHOW_SINGER || log.ktv.scene == BattleKtv.KtvScene.KTV_SCENE_SINGING) {
            clock.schedule(() -> tick(log), Math.max(0, log.ktv.endTm - System.currentTimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void tick(Log log) {
        try {
            if (log == logs.get((long) log.route.getBattleRoomId()) && log.ktv.advance(System.currentTimeMillis())) {
                pushBattle(log);
                schedule(log);
            }
        } catch (StandInServer.Failure closed) {
            // the room has closed
        }
    }

    /** Tells the room's members to read their game's actions again. */
    private void pushBattle(Log log) throws StandInServer.Failure {
        byte[] changed = Battle.BattlePushMsgInfo.newBuilder().setBattleRouteInfo(log.route).build().toByteArray();
        for (long member : room(log.route.getBattleRoomId()).members) {
            server.push(member, Push.PushCmd.kPushBattleEventPush, changed);
        }
    }

    /** A member's read of the KTV room's actions after its cursor; the first read gets the queue and scene as they are now. */
    public synchronized Battle.GetBattleDataRsp ktvData(long uid, Battle.BattleRouteInfo route, int from) throws StandInServer.Failure {
        Ktv ktv = ktvRoom(uid, route).ktv;
        Battle.GetBattleDataRsp.Builder rsp = Battle.GetBattleDataRsp.newBuilder().setCurrentActionNo(ktv.actions.size());
        if (from <= 0) {
            rsp.addActionList(Battle.BattleAction.newBuilder().setKtvAction(BattleKtv.KtvAction.newBuilder().setActionType(1)
                    .setInitRoom(BattleKtv.InitRoom.newBuilder().setClientGetPeriod(KTV_READ_PERIOD).addAllMusicList(ktv.list).addAllApplyChorusList(ktv.applies)
                            .setMusicListLimitNum(KTV_LIST_LIMIT).setVideoMode(ktv.videoMode))));
            rsp.addActionList(Battle.BattleAction.newBuilder().setKtvAction(BattleKtv.KtvAction.newBuilder().setActionType(2)
                    .setSceneChange(ktv.sceneChange())));
        } else {
            rsp.addAllActionList(ktv.actions.subList(Math.min(from, ktv.actions.size()), ktv.actions.size()));
        }
        return rsp.build();
    }

    /** A KTV command of a member: a song of the song table added to the queue (102), sung by the member; the camera turned on or off (113). */
    private synchronized byte[] ktvCmd(long uid, Battle.DoClientBattleCmdReq cmd) throws Exception {
        Log log = ktvRoom(uid, cmd.getBattleRouteInfo());
        Ktv ktv = log.ktv;
        BattleKtv.ClientKtvReq ktvReq = cmd.getClientBattleReq().getClientKtvReq();
        if (ktvReq.hasAddMusicReq()) {
            BattleKtv.KtvAddMusicReq add = ktvReq.getAddMusicReq();
            KtvConf.SongConf song = null;
            for (KtvConf.SongConf s : KtvConf.SongConfList.parseFrom(ShopArea.config("song_conf")).getListDataList()) {
                if (s.getId() == add.getSongId()) {
                    song = s;
                }
            }
            if (song == null) {
                throw new StandInServer.Failure(1900007, "歌曲未找到");
            }
            for (BattleKtv.KtvMusicInfo queued : ktv.list) {
                if (queued.getSongId() == add.getSongId()) {
                    throw new StandInServer.Failure(1900005, "已经点过该歌曲");
                }
            }
            if (ktv.list.size() >= KTV_LIST_LIMIT) {
                throw new StandInServer.Failure(1900006, "点歌列表已满");
            }
            BattleKtv.KtvMusicInfo info = BattleKtv.KtvMusicInfo.newBuilder().setMusicNo(ktv.nextNo++).setSingUid(uid)
                    .setSongId(song.getId()).setDuration(song.getDuration()).setSongFlag(add.getSongFlag()).setSingMode(add.getSingMode()).build();
            ktv.list.add(info);
            ktv.act(5, BattleKtv.KtvAction.newBuilder().setAddMusic(BattleKtv.KtvAddMusicAction.newBuilder().setMusicInfo(info)));
            ktv.advance(System.currentTimeMillis());
        } else if (ktvReq.hasNextMusicReq() || ktvReq.hasEndMusicReq() || ktvReq.hasApplyChorusReq() || ktvReq.hasAcceptApplyChorusReq()) {
            ktvTurn(uid, room(cmd.getBattleRouteInfo().getBattleRoomId()).createUid, ktv, ktvReq);
        } else if (ktvReq.hasChangeVideoModeReq()) {
            // the head song's singer turns the camera on (the app sends 1) or off (0): the room follows (15)
            if (ktv.list.isEmpty() || ktv.list.get(0).getMusicNo() != ktvReq.getChangeVideoModeReq().getMusicNo()) {
                throw new StandInServer.Failure(1900008, "歌曲已切换");
            }
            if (uid != ktv.list.get(0).getSingUid()) {
                throw new StandInServer.Failure(1900009, "只有演唱者可以切换视频模式");
            }
            ktv.videoMode = ktvReq.getChangeVideoModeReq().getVideoMode() == 1 ? BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_ON_VALUE
                    : BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_OFF_VALUE;
            ktv.act(15, BattleKtv.KtvAction.newBuilder().setChangeVideoMode(BattleKtv.KtvChangeVideoModeAction.newBuilder().setVideoMode(ktv.videoMode)));
        } else {
            throw new StandInServer.Failure(-1, "unsupported ktv command");
        }
        pushBattle(log);
        schedule(log);
        return Battle.DoClientBattleCmdRsp.newBuilder().setCurrentCmdSeqNo(cmd.getCmdSeqNo() + 1).build().toByteArray();
    }

    /**
     * The head song's turn: its singer or the room's owner cuts it (101) or its singer's song has
     * played to its end (109): the next one is announced at once; while a chorus song's singer waits
     * for partners, another member applies (111) and the singer takes one of them (112; partner 0:
     * alone), which ends the waiting.
     */
    private void ktvTurn(long uid, long owner, Ktv ktv, BattleKtv.ClientKtvReq req) throws StandInServer.Failure {
        BattleKtv.KtvMusicInfo head = ktv.list.isEmpty() ? null : ktv.list.get(0);
        int no = req.hasNextMusicReq() ? req.getNextMusicReq().getCurrentMusicNo() : req.hasEndMusicReq() ? req.getEndMusicReq().getMusicNo()
                : req.hasApplyChorusReq() ? req.getApplyChorusReq().getMusicNo() : req.getAcceptApplyChorusReq().getMusicNo();
        if (head == null || head.getMusicNo() != no) {
            throw new StandInServer.Failure(1900008, "歌曲已切换");
        }
        long now = System.currentTimeMillis();
        if (req.hasNextMusicReq() || req.hasEndMusicReq()) {
            if (uid != head.getSingUid() && uid != owner) {
                throw new StandInServer.Failure(1900009, "只有演唱者和房主可以切歌");
            }
            ktv.next(now);
            ktv.act(2, BattleKtv.KtvAction.newBuilder().setSceneChange(ktv.sceneChange()));
            return;
        }
        if (ktv.scene != BattleKtv.KtvScene.KTV_SCENE_SHOW_SINGER || ktv.sceneFlag != 1) {
            throw new StandInServer.Failure(1900010, "合唱申请已结束");
        }
        if (req.hasApplyChorusReq()) {
            for (BattleKtv.KtvApplyChorusInfo apply : ktv.applies) {
                if (apply.getUid() == uid) {
                    throw new StandInServer.Failure(1900011, "已经申请过合唱");
                }
            }
            if (uid == head.getSingUid()) {
                throw new StandInServer.Failure(1900012, "不能申请自己的合唱");
            }
            ktv.applies.add(BattleKtv.KtvApplyChorusInfo.newBuilder().setMusicNo(no).setUid(uid).build());
            ktv.act(13, BattleKtv.KtvAction.newBuilder().setApplyChorus(BattleKtv.ApplyChorus.newBuilder().setMusicNo(no).setUid(uid)));
            return;
        }
        long partner = req.getAcceptApplyChorusReq().getPartnerUid();
        if (uid != head.getSingUid()) {
            throw new StandInServer.Failure(1900009, "只有演唱者可以选择合唱");
        }
        if (partner != 0) {
            boolean applied = false;
            for (BattleKtv.KtvApplyChorusInfo apply : ktv.applies) {
                applied |= apply.getUid() == partner;
            }
            if (!applied) {
                throw new StandInServer.Failure(1900013, "对方没有申请合唱");
            }
            ktv.list.set(0, head.toBuilder().addSingPartnerList(partner).build());
            ktv.act(14, BattleKtv.KtvAction.newBuilder().setAcceptApplyChorus(BattleKtv.AcceptApplyChorus.newBuilder().setPartnerUid(partner)));
        }
        ktv.sceneFlag = 0;
        ktv.applies.clear();
        ktv.endTm = now + KTV_SHOW_SINGER_MS;
        ktv.act(2, BattleKtv.KtvAction.newBuilder().setSceneChange(ktv.sceneChange()));
    }

    /** A member's KTV command as the member's client sends it (what another account did in a test). */
    public synchronized void ktvCommand(long uid, long roomId, BattleKtv.ClientKtvReq req) throws Exception {
        ktvCmd(uid, Battle.DoClientBattleCmdReq.newBuilder().setBattleRouteInfo(route(roomId))
                .setClientBattleReq(Battle.ClientBattleReq.newBuilder().setClientKtvReq(req)).build());
    }

    /** The KTV room's queue (song ids, singers) and scene, as a member's first read gets them. */
    public synchronized String ktvScene(long roomId) {
        Ktv ktv = log(roomId).ktv;
        if (ktv == null) {
            return "none";
        }
        List<String> queue = new ArrayList<>();
        for (BattleKtv.KtvMusicInfo info : ktv.list) {
            queue.add(info.getSongId() + "/" + info.getSingUid());
        }
        return ktv.scene + " " + queue;
    }

    /** The KTV room's video mode (KtvVideoMode), as a member's first read gets it. */
    public synchronized int ktvVideoMode(long roomId) {
        return log(roomId).ktv.videoMode;
    }

    /** A gift's price from the gift table the app ships (new_gift_conf); the client's is not taken. */
    static int price(int giftId) throws StandInServer.Failure {
        try {
            for (ShopConfOuterClass.GiftConf g : ShopConfOuterClass.NewGiftConfList.parseFrom(ShopArea.config("new_gift_conf")).getListDataList()) {
                if (g.getId() == giftId) {
                    return g.getPrice();
                }
            }
        } catch (java.io.IOException e) {
            // no table: no such gift
        }
        throw new StandInServer.Failure(1516001, "礼物已下架");
    }

    /** A room with a movie (or KTV) running is entered ready (status 2) on the game's battle route. */
    private static Chat.RoomInfo withMovie(Log log, Chat.RoomInfo info) {
        if (log.movie == null && log.ktv == null || log.route == null) {
            return info;
        }
        Chat.RoomInfo.Builder room = info.toBuilder().setGameStatus(Chat.ChatRoomGameStatus.kChatRoomGameReady.getNumber()).setBattleRouteInfo(log.route);
        return log.game != null && log.game.hasGamePara() ? room.setGamePara(log.game.getGamePara()).build() : room.build();
    }

    /** A room with a launched room or app game (no movie or KTV) is entered with the game waiting for its players (1; 2 once started), its route naming the game. */
    private static Chat.RoomInfo withGame(Log log, Chat.RoomInfo info) {
        if (log.game == null || log.route != null) {
            return info;
        }
        return log.gameRoute != null ? info.toBuilder().setGameStatus(Chat.ChatRoomGameStatus.kChatRoomGameReady.getNumber()).setGameRouteInfo(log.gameRoute).build()
                : info.toBuilder().setGameStatus(Chat.ChatRoomGameStatus.kChatRoomGameNormal.getNumber())
                .setGameRouteInfo(solromex.Common.GameRouteInfo.newBuilder().setGameId(log.game.getGameId())).build();
    }

    /**
     * The host pauses the movie playing (its position kept), plays on from there, or moves its position by
     * whole seconds (within the movie); the scene's end time follows, and the room is told (update 8, scene 2).
     */
    private void control(long uid, Log log, BattleMovie.ClientMovieReq req) throws StandInServer.Failure {
        if (uid != room(log.route.getBattleRoomId()).createUid) {
            throw new StandInServer.Failure(ERR_NOT_OWNER, "只有房主可以操作");
        }
        Movie movie = log.movie;
        if (req.hasDeleteMovieReq() || req.hasMoveToTopReq()) {
            reorder(movie, req);
            return;
        }
        int no = req.hasSuspendMovieReq() ? req.getSuspendMovieReq().getMovieNo()
                : req.hasContinuePlayReq() ? req.getContinuePlayReq().getMovieNo() : req.getUpdateProgressReq().getMovieNo();
        boolean playing = movie.scene == BattleMovie.MovieScene.MOVIE_SCENE_PLAYING;
        if (movie.current == null || movie.current.getMovieNo() != no || !playing && movie.scene != BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND
                || req.hasSuspendMovieReq() && !playing || req.hasContinuePlayReq() && playing) {
            throw new StandInServer.Failure(ERR_NO_ROOM + 22, "影片不在放映中");
        }
        long length = movie.current.getDuration() * 1000L;
        long at = position(movie);
        if (req.hasUpdateProgressReq()) {
            at = Math.max(0, Math.min(length, at + req.getUpdateProgressReq().getDeltaSeconds() * 1000L));
            movie.act(8, BattleMovie.MovieAction.newBuilder().setUpdateProgress(BattleMovie.UpdateProgress.newBuilder()
                    .setDeltaSeconds(req.getUpdateProgressReq().getDeltaSeconds())));
        } else {
            movie.scene = req.hasSuspendMovieReq() ? BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND : BattleMovie.MovieScene.MOVIE_SCENE_PLAYING;
        }
        movie.pausedAt = at;
        movie.endTm = System.currentTimeMillis() + length - at;
        movie.act(2, BattleMovie.MovieAction.newBuilder().setSceneChange(movie.sceneChange()));
    }

    /** The host's delete (of a film other than the current one) or move to the top of the play list, told to the members as the list's change. */
    private static void reorder(Movie movie, BattleMovie.ClientMovieReq req) throws StandInServer.Failure {
        int no = req.hasDeleteMovieReq() ? req.getDeleteMovieReq().getMovieNo() : req.getMoveToTopReq().getMovieNo();
        BattleMovie.MovieInfo found = null;
        for (BattleMovie.MovieInfo info : movie.list) {
            if (info.getMovieNo() == no) {
                found = info;
            }
        }
        if (found == null) {
            throw new StandInServer.Failure(ERR_NO_ROOM + 21, "影片已不在播放列表中");
        }
        if (req.hasDeleteMovieReq() && movie.current != null && movie.current.getMovieNo() == no) {
            throw new StandInServer.Failure(1900016, "不能删除当前正在播放的视频");
        }
        movie.list.remove(found);
        if (req.hasDeleteMovieReq()) {
            movie.act(5, BattleMovie.MovieAction.newBuilder().setDeleteMovie(BattleMovie.DeleteMovie.newBuilder().setMovieNo(no)));
        } else {
            movie.list.add(0, found);
            movie.act(11, BattleMovie.MovieAction.newBuilder().setMoveToTop(BattleMovie.MoveToTop.newBuilder().setMovieNo(no)));
        }
    }

    /** The movie's position in milliseconds: by the clock while it plays, where it stopped while paused. */
    private static long position(Movie movie) {
        if (movie.current == null) {
            return 0;
        }
        long length = movie.current.getDuration() * 1000L;
        return movie.scene == BattleMovie.MovieScene.MOVIE_SCENE_PLAYING
                ? Math.max(0, length - Math.max(0, movie.endTm - System.currentTimeMillis())) : Math.min(length, movie.pausedAt);
    }

    /** What the room's host did from the host's client: a movie paused, played on or moved, or the play list changed. */
    public synchronized void control(long uid, long roomId, BattleMovie.ClientMovieReq req) throws StandInServer.Failure {
        Log log = log(roomId);
        control(uid, movieRoom(uid, log.route != null ? log.route : Battle.BattleRouteInfo.getDefaultInstance()), req);
        byte[] changed = Battle.BattlePushMsgInfo.newBuilder().setBattleRouteInfo(log.route).build().toByteArray();
        for (long member : room(roomId).members) {
            server.push(member, Push.PushCmd.kPushBattleEventPush, changed);
        }
    }

    /** The movie's position on the server in milliseconds, -1 for none. */
    public synchronized long moviePosition(long roomId) {
        Movie movie = log(roomId).movie;
        return movie == null || movie.current == null ? -1 : position(movie);
    }
}
