package standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import solromex.Base;
import solromex.Battle;
import solromex.Cmatch;
import solromex.Common;
import solromex.LockstepGame;
import solromex.Message;
import solromex.Push;

/**
 * Stand-in server area: 1v1 matching of the battle H5 games (cmatch 2301 match, 2302 cancel) and the
 * 1v1 invitations (2303 invite, 2304 cancel, 2305 refuse, 2306 accept). A match request waits in the
 * queue of its game and mode until the next user asks for the same; then both are paired into one
 * battle and each gets a kPushMatchResult with the battle's init info (flag done). An invitation is
 * stored for the invitee until the inviter cancels it or the invitee refuses or accepts it; an
 * accepted one pairs the two alike. Each step reaches the other side as a 1v1 invite chat message
 * (msg type 31; sub type 1 invite, 2 cancelled, 3 refused, 4 accepted) through MessageArea.
 * In the battle, a player's message (2204) goes to the other players as kPushBattleUserMsg; once
 * every player has reported the result (2401, lockstep games) each gets his own as
 * kPushBattleResult; a player who leaves (2402, lockstep games, or 2205 back to the app) is out of the battle.
 */
public class BattleMatchArea implements StandInServer.Area {

    /** The seconds a match or an invitation waits. */
    static final int EXPIRE_SECONDS = 60;

    private StandInServer server;
    private final AtomicLong ids = new AtomicLong(9000);
    /** Waiting users by "game:mode". */
    private final Map<String, Long> queue = new ConcurrentHashMap<>();
    /** Open invitations by invite id. */
    private final Map<Long, Cmatch.InviteOnePlayerReq> invites = new ConcurrentHashMap<>();
    private final Map<Long, Long> inviters = new ConcurrentHashMap<>();
    /** The battle each user was paired into last. */
    private final Map<Long, Common.CBattleInitInfo> battles = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(2301, this::match);
        server.on(2302, this::cancel);
        server.on(2303, this::invite);
        server.on(2304, this::cancelInvite);
        server.on(2305, this::refuse);
        server.on(2306, this::accept);
        server.on(2204, this::battleMessage);
        server.on(2401, this::report);
        server.on(2402, this::exitLockstep);
        server.on(2205, this::exitGame);
        server.on(2206, this::modifyVoiceSwitch);
        server.on(2207, this::voiceSwitchList);
    }

    private static long expire() {
        return System.currentTimeMillis() / 1000 + EXPIRE_SECONDS;
    }

    private byte[] match(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Cmatch.MatchOnePlayerReq match = Cmatch.MatchOnePlayerReq.parseFrom(req.getBody());
        enqueue(session.uid, match.getGameId(), match.getModeId());
        return Cmatch.MatchOnePlayerRsp.newBuilder().setExpireTimestamp(expire()).build().toByteArray();
    }

    /** The user waits for the game's mode; one already waiting there is paired with the user instead. */
    public synchronized void enqueue(long uid, int gameId, int modeId) {
        String key = gameId + ":" + modeId;
        Long other = queue.get(key);
        if (other != null && other != uid) {
            queue.remove(key);
            pair(other, uid, gameId, modeId, 0);
        } else {
            queue.put(key, uid);
        }
    }

    /** The user waiting for the game's mode, if any. */
    public Long waiting(int gameId, int modeId) {
        return queue.get(gameId + ":" + modeId);
    }

    private byte[] cancel(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Cmatch.CancelMatchOnePlayerReq cancel = Cmatch.CancelMatchOnePlayerReq.parseFrom(req.getBody());
        queue.remove(cancel.getGameId() + ":" + cancel.getModeId(), session.uid);
        return Cmatch.CancelMatchOnePlayerRsp.getDefaultInstance().toByteArray();
    }

    private byte[] invite(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        invite(session.uid, Cmatch.InviteOnePlayerReq.parseFrom(req.getBody()));
        return Cmatch.InviteOnePlayerRsp.newBuilder().setExpireTimestamp(expire()).build().toByteArray();
    }

    /** Stores the user's invitation for the invitee; its id is the request's or a new one. */
    public long invite(long uid, Cmatch.InviteOnePlayerReq req) {
        long id = req.getInviteId() > 0 ? req.getInviteId() : ids.incrementAndGet();
        Cmatch.InviteOnePlayerReq invite = req.toBuilder().setInviteId(id).build();
        invites.put(id, invite);
        inviters.put(id, uid);
        tell(uid, invite.getInvitedUid(), invite, 1);
        return id;
    }

    private byte[] cancelInvite(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Cmatch.CancelInviteOnePlayerReq cancel = Cmatch.CancelInviteOnePlayerReq.parseFrom(req.getBody());
        Cmatch.InviteOnePlayerReq invite = invites.get(cancel.getInviteId());
        if (invite != null && Long.valueOf(session.uid).equals(inviters.get(cancel.getInviteId()))) {
            drop(cancel.getInviteId());
            tell(session.uid, invite.getInvitedUid(), invite, 2);
        }
        return Cmatch.CancelInviteOnePlayerRsp.getDefaultInstance().toByteArray();
    }

    private byte[] refuse(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Cmatch.RefuseInviteOnePlayerReq refuse = Cmatch.RefuseInviteOnePlayerReq.parseFrom(req.getBody());
        Cmatch.InviteOnePlayerReq invite = invitation(session.uid, refuse.getInviteId());
        long inviter = inviters.get(refuse.getInviteId());
        drop(refuse.getInviteId());
        tell(session.uid, inviter, invite, 3);
        return Cmatch.RefuseInviteOnePlayerRsp.getDefaultInstance().toByteArray();
    }

    private byte[] accept(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Cmatch.AcceptInviteOnePlayerReq accept = Cmatch.AcceptInviteOnePlayerReq.parseFrom(req.getBody());
        Cmatch.InviteOnePlayerReq invite = invitation(session.uid, accept.getInviteId());
        long inviter = inviters.get(accept.getInviteId());
        drop(accept.getInviteId());
        tell(session.uid, inviter, invite, 4);
        pair(inviter, session.uid, invite.getGameId(), invite.getModeId(), accept.getInviteId());
        return Cmatch.AcceptInviteOnePlayerRsp.getDefaultInstance().toByteArray();
    }

    /** The open invitation of that id for the user; none (gone, or another's) is refused. */
    private Cmatch.InviteOnePlayerReq invitation(long uid, long inviteId) throws StandInServer.Failure {
        Cmatch.InviteOnePlayerReq invite = invites.get(inviteId);
        if (invite == null || invite.getInvitedUid() != uid) {
            throw new StandInServer.Failure(2300005, "invitation expired");
        }
        return invite;
    }

    private void drop(long inviteId) {
        invites.remove(inviteId);
        inviters.remove(inviteId);
    }

    /** The invitation's step as a 1v1 invite chat message from one user to the other. */
    private void tell(long from, long to, Cmatch.InviteOnePlayerReq invite, int subType) {
        server.area(MessageArea.class).deliver(to, Message.MsgRecord.newBuilder().setSendUid(from)
                .setMsgType(Message.MsgType.kMsgTypeInviteOnePlayer.getNumber())
                .setContent(Message.MsgContent.newBuilder().setInviteOnePlayerMsg(Message.InviteOnePlayerMsg.newBuilder()
                        .setSubType(subType).setGameId(invite.getGameId()).setModeId(invite.getModeId())
                        .setInviteId(invite.getInviteId()).setNewUserFirstPlay(invite.getNewUserFirstPlay()).setExpireTimestamp(expire()))), Push.PushCmd.kPushHasNewMessage);
    }

    /** The invitations open for the user. */
    public java.util.List<Cmatch.InviteOnePlayerReq> invitesFor(long uid) {
        java.util.List<Cmatch.InviteOnePlayerReq> list = new java.util.ArrayList<>();
        for (Cmatch.InviteOnePlayerReq invite : invites.values()) {
            if (invite.getInvitedUid() == uid) {
                list.add(invite);
            }
        }
        return list;
    }

    /** The two users' battle: its init info goes to both, the first in camp 1, the second in camp 2. */
    private void pair(long first, long second, int gameId, int modeId, long inviteId) {
        long battleId = ids.incrementAndGet();
        Common.CBattleInitInfo info = Common.CBattleInitInfo.newBuilder()
                .setFlag(Common.BattleInitFlag.kBattleInitFlagDone_VALUE)
                .setBattleInfo(Common.CBattleInfo.newBuilder().setBattleId(battleId).setBattleType(inviteId > 0 ? 2 : 1)
                        .setBattleAccessInfo(Common.CBattleAccessInfo.newBuilder().setGameRouteInfo(
                                Common.GameRouteInfo.newBuilder().setGameId(gameId).setGameRoomId(battleId)))
                        .addUserAccessInfoList(Common.CBattleUserAccessInfo.newBuilder().setUid(first))
                        .addUserAccessInfoList(Common.CBattleUserAccessInfo.newBuilder().setUid(second)))
                .setMatchResult(Common.CMatchResult.newBuilder().setGameId(gameId).setModeId(modeId)
                        .addUserList(Common.CMatchUserInfo.newBuilder().setUid(first).setCampId(1)
                                .setMatchFromInfo(Common.MatchFromInfo.newBuilder().setInviteId(inviteId)))
                        .addUserList(Common.CMatchUserInfo.newBuilder().setUid(second).setCampId(2)))
                .build();
        battles.put(first, info);
        battles.put(second, info);
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            server.push(first, Push.PushCmd.kPushMatchResult, info.toByteArray());
            server.push(second, Push.PushCmd.kPushMatchResult, info.toByteArray());
        }, "standin-battle-match-push");
        t.setDaemon(true);
        t.start();
    }

    public Common.CBattleInitInfo battle(long uid) {
        return battles.get(uid);
    }

    /** The battle of that id the user is in; none (left, or another's) is refused with the code given. */
    private Common.CBattleInitInfo playing(long uid, long battleId, int code) throws StandInServer.Failure {
        Common.CBattleInitInfo battle = battles.get(uid);
        if (battle == null || battle.getBattleInfo().getBattleId() != battleId) {
            throw new StandInServer.Failure(code, "not in the battle");
        }
        return battle;
    }

    private byte[] battleMessage(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        message(session.uid, Battle.SendBattleMsgReq.parseFrom(req.getBody()));
        return Battle.SendBattleMsgRsp.getDefaultInstance().toByteArray();
    }

    /** The user's message in the battle to the battle's other players; returns it as they get it. */
    public Push.BattleUserMsgInfo message(long uid, Battle.SendBattleMsgReq req) throws StandInServer.Failure {
        Common.CBattleInitInfo battle = playing(uid, req.getBattleId(), 2204001);
        Push.BattleUserMsgInfo info = Push.BattleUserMsgInfo.newBuilder().setBattleId(req.getBattleId()).setGameId(req.getGameId())
                .setMsgId(req.getMsgId()).setMsgType(req.getMsgType()).setSendUid(uid).build();
        for (Common.CBattleUserAccessInfo user : battle.getBattleInfo().getUserAccessInfoListList()) {
            if (user.getUid() != uid) {
                server.push(user.getUid(), Push.PushCmd.kPushBattleUserMsg, info.toByteArray());
            }
        }
        return info;
    }

    /** The players' voice switches per battle, by uid. */
    private final Map<Long, Map<Long, Integer>> voiceSwitches = new ConcurrentHashMap<>();

    private byte[] modifyVoiceSwitch(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Battle.CModifyVoiceSwitchReq modify = Battle.CModifyVoiceSwitchReq.parseFrom(req.getBody());
        Common.CBattleInitInfo battle = playing(session.uid, modify.getBattleId(), 2206001);
        voiceSwitches.computeIfAbsent(modify.getBattleId(), id -> new ConcurrentHashMap<>()).put(modify.getUid(), modify.getVoiceSwitchFlag());
        byte[] info = voiceSwitchInfo(modify.getBattleId()).toByteArray();
        for (Common.CBattleUserAccessInfo user : battle.getBattleInfo().getUserAccessInfoListList()) {
            if (user.getUid() != session.uid) {
                server.push(user.getUid(), Push.PushCmd.kPushBattleVoiceSwitch, info);
            }
        }
        return Battle.CModifyVoiceSwitchRsp.getDefaultInstance().toByteArray();
    }

    private byte[] voiceSwitchList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long battleId = Battle.CGetVoiceSwitchListReq.parseFrom(req.getBody()).getBattleId();
        playing(session.uid, battleId, 2207001);
        return Battle.CGetVoiceSwitchListRsp.newBuilder().setVoiceSwitchInfo(voiceSwitchInfo(battleId)).build().toByteArray();
    }

    /** The battle's voice switches as its players have set them. */
    public Battle.CVoiceSwitchInfo voiceSwitchInfo(long battleId) {
        Battle.CVoiceSwitchInfo.Builder info = Battle.CVoiceSwitchInfo.newBuilder().setBattleId(battleId);
        voiceSwitches.getOrDefault(battleId, new ConcurrentHashMap<>()).forEach((uid, flag) -> info.addUserList(
                Battle.CUserVoiceSwitchInfo.newBuilder().setUid(uid).setVoiceSwitchFlag(flag)));
        return info.build();
    }

    /** The results reported per battle, by the reporting user. */
    private final Map<Long, Map<Long, LockstepGame.LSGameResult>> reports = new ConcurrentHashMap<>();

    private byte[] report(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        LockstepGame.LSReportGameResultReq report = LockstepGame.LSReportGameResultReq.parseFrom(req.getBody());
        Common.CBattleInitInfo battle = battles.get(session.uid);
        if (battle == null || battle.getBattleInfo().getBattleId() != report.getGameRouteInfo().getGameRoomId()) {
            server.area(ArenaArea.class).report(session.uid, report); // an arena round's battle: its team ranks the results
        } else {
            report(session.uid, report);
        }
        return LockstepGame.LSReportGameResultRsp.getDefaultInstance().toByteArray();
    }

    /** The user's report of the battle's result; once every player has reported, each gets his own result as reported by himself. */
    public synchronized void report(long uid, LockstepGame.LSReportGameResultReq report) throws StandInServer.Failure {
        long battleId = report.getGameRouteInfo().getGameRoomId();
        Common.CBattleInitInfo battle = playing(uid, battleId, 2401001);
        Map<Long, LockstepGame.LSGameResult> reported = reports.computeIfAbsent(battleId, id -> new ConcurrentHashMap<>());
        reported.put(uid, report.getGameResult());
        if (reported.size() < battle.getBattleInfo().getUserAccessInfoListCount()) {
            return;
        }
        for (Map.Entry<Long, LockstepGame.LSGameResult> own : reported.entrySet()) {
            for (LockstepGame.LSPlayerResult player : own.getValue().getPlayerResultListList()) {
                if (player.getUid() == own.getKey()) {
                    server.push(player.getUid(), Push.PushCmd.kPushBattleResult, Push.BattleResultInfo.newBuilder().setBattleId(battleId)
                            .setGameId(battle.getMatchResult().getGameId()).setUserResult(Common.CUserResult.newBuilder().setUid(player.getUid())
                                    .setCampId(player.getCampId()).setRank(player.getRank()).setResult(player.getResult()).setScore(player.getScore())
                                    .setPunishmentFlag(player.getPunishmentFlag())).build().toByteArray());
                }
            }
        }
    }

    public Map<Long, LockstepGame.LSGameResult> reports(long battleId) {
        return reports.get(battleId);
    }

    private byte[] exitLockstep(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        LockstepGame.LSExitGameReq exit = LockstepGame.LSExitGameReq.parseFrom(req.getBody());
        battles.remove(session.uid, playing(session.uid, exit.getGameRouteInfo().getGameRoomId(), 2402001));
        return LockstepGame.LSExitGameRsp.getDefaultInstance().toByteArray();
    }

    private byte[] exitGame(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long battleId = Battle.CClientExitGameReq.parseFrom(req.getBody()).getBattleId();
        battles.computeIfPresent(session.uid, (uid, battle) -> battle.getBattleInfo().getBattleId() == battleId ? null : battle);
        return Battle.CClientExitGameRsp.getDefaultInstance().toByteArray();
    }
}
