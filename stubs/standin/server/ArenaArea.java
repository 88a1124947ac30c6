package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solromex.Base;
import solromex.Common;
import solromex.LockstepGame;
import solromex.Message;
import solromex.Push;
import solromex.Team;

/**
 * Stand-in server area: the treasure arena (game/arena 2611-2615). The arena info (2615) names the
 * ticket, the prizes and the games of the rounds; joining (2611) takes the ticket from the wallet
 * (ShopArea; short: 2600016) and seats the user in the open team (a new one when none is open or it
 * is full), told by a kPushJoinArenaTeamPush with the team's route (a member is told its own
 * team again, without paying). A team keeps its actions in
 * order (join, exit, messages, voice switches); 2613 answers the actions after the client's number,
 * or the team's state (init) and its messages for number 0; every new action is told to the
 * members by a kPushArenaTeamPush. 2614 sends a message (cmd 1) or switches the voice (cmd 2); 2612
 * leaves (2600013 when not in the team). The join that fills the team starts its round: a battle of the
 * round's game holding the members, the first named with the team's route (round start action 6).
 * Each member's game reports his result (report); once every member has, the team ends (action 8):
 * the members ranked by score, the first places paid their prizes.
 */
public class ArenaArea implements StandInServer.Area {

    /** The ticket, in coins. */
    static final int TICKET = 10;
    /** The coins of the first three places. */
    static final int[] PRIZES = {100, 50, 20};
    /** The games of the rounds (game ids of the game list). */
    static final int[] GAMES = {10002};
    /** Players of a team (the room's four seats). */
    static final int SEATS = 4;

    private StandInServer server;
    private final List<ArenaTeam> teams = new ArrayList<>();
    private int nextTeamId = 1;
    private long nextMsgId = 1;
    private long nextBattleId = 42000;

    static final class ArenaTeam {
        final int id;
        final List<Long> players = new ArrayList<>();
        final List<Long> voiceOff = new ArrayList<>();
        final List<Team.ArenaTeamAction> actions = new ArrayList<>();
        /** The round's battle once the team is full; the members' scores as reported; the ranking at the end. */
        Common.CBattleInitInfo battle;
        final Map<Long, Integer> scores = new LinkedHashMap<>();
        Team.BountyResult result;

        ArenaTeam(int id) {
            this.id = id;
        }

        Common.CArenaTeamRouteInfo route() {
            return Common.CArenaTeamRouteInfo.newBuilder().setArenaTeamId(id).build();
        }
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(2611, this::join);
        server.on(2612, this::leave);
        server.on(2613, this::teamData);
        server.on(2614, this::teamCmd);
        server.on(2615, this::arenaInfo);
    }

    private byte[] arenaInfo(StandInServer.Session session, Base.ReqPackage req) {
        Team.ArenaBountyInfo.Builder info = Team.ArenaBountyInfo.newBuilder().setGameCoinNum(TICKET);
        for (int coins : PRIZES) {
            info.addPrizeList(Team.ArenaPrizeInfo.newBuilder().setNum(coins));
        }
        for (int game : GAMES) {
            info.addGameModeList(Team.ArenaGameModeInfo.newBuilder().setGameId(game));
        }
        return Team.GetSolromexArenaInfoRsp.newBuilder().setArenaBountyInfo(info).build().toByteArray();
    }

    private byte[] join(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Common.CArenaTeamRouteInfo route = join(session.uid, Team.JoinArenaTeamReq.parseFrom(req.getBody()));
        byte[] push = Team.ArenaTeamPush.newBuilder().setRouteInfo(route).build().toByteArray();
        long uid = session.uid;
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            server.push(uid, Push.PushCmd.kPushJoinArenaTeamPush, push);
        }, "standin-arena-push");
        t.setDaemon(true);
        t.start();
        return Team.JoinArenaTeamRsp.newBuilder().setClientMaxWaitTime(5).build().toByteArray();
    }

    /** Seats the user (paying the ticket) unless he plays in a team; returns his team's route. */
    public Common.CArenaTeamRouteInfo join(long uid, Team.JoinArenaTeamReq join) throws StandInServer.Failure {
        ArenaTeam team;
        synchronized (this) {
            team = team(uid);
            if (team == null) {
                try {
                    server.area(ShopArea.class).pay(uid, TICKET);
                } catch (StandInServer.Failure short_) {
                    throw new StandInServer.Failure(2600016, short_.getMessage());
                }
                team = openTeam();
                team.players.add(uid);
                if (join.getVoiceSwitch() == 1) {
                    team.voiceOff.add(uid);
                }
                add(team, Team.ArenaTeamAction.newBuilder().setActionType(3)
                        .setJoinAction(Team.JoinAction.newBuilder().addCampList(camp(team))).build());
                if (team.players.size() == SEATS) {
                    start(team);
                }
            }
        }
        return team.route();
    }

    /** The round's battle: the game's route, the members, the first named with the team's route. */
    private void start(ArenaTeam team) {
        long battleId = nextBattleId++;
        Common.CBattleInfo.Builder battle = Common.CBattleInfo.newBuilder().setBattleId(battleId).setBattleAccessInfo(Common.CBattleAccessInfo.newBuilder()
                .setGameRouteInfo(Common.GameRouteInfo.newBuilder().setGameId(GAMES[0]).setGameRoomId(battleId)));
        Common.CMatchResult.Builder match = Common.CMatchResult.newBuilder().setGameId(GAMES[0]);
        for (long uid : team.players) {
            battle.addUserAccessInfoList(Common.CBattleUserAccessInfo.newBuilder().setUid(uid));
            match.addUserList(Common.CMatchUserInfo.newBuilder().setUid(uid).setMatchFromInfo(Common.MatchFromInfo.newBuilder().setArenaTeamRouteInfo(team.route())));
        }
        team.battle = Common.CBattleInitInfo.newBuilder().setBattleInfo(battle).setMatchResult(match).build();
        add(team, Team.ArenaTeamAction.newBuilder().setActionType(6)
                .setRoundStartGameAction(Team.ArenaTeamRoundStartGameAction.newBuilder().setBattleInitInfo(team.battle)).build());
    }

    /** A member's report of the round's result (as 2401 carries it): his own score counts. */
    public synchronized void report(long uid, LockstepGame.LSReportGameResultReq report) throws StandInServer.Failure {
        ArenaTeam team = team(uid);
        if (team == null || team.battle == null || team.battle.getBattleInfo().getBattleId() != report.getGameRouteInfo().getGameRoomId()) {
            throw new StandInServer.Failure(2401001, "not in the battle");
        }
        for (LockstepGame.LSPlayerResult player : report.getGameResult().getPlayerResultListList()) {
            if (player.getUid() == uid) {
                team.scores.put(uid, player.getScore());
            }
        }
        if (team.result != null || !team.scores.keySet().containsAll(team.players)) {
            return;
        }
        List<Long> ranked = new ArrayList<>(team.players);
        ranked.sort((x, y) -> team.scores.get(y) - team.scores.get(x));
        Team.BountyResult.Builder result = Team.BountyResult.newBuilder();
        for (int i = 0; i < ranked.size(); i++) {
            int prize = i < PRIZES.length ? PRIZES[i] : 0;
            int score = team.scores.get(ranked.get(i));
            server.area(ShopArea.class).add(ranked.get(i), prize);
            result.addResult(Team.ArenaTeamResultItem.newBuilder().setUid(ranked.get(i)).setRank(i + 1).setTotalRank(i + 1)
                    .setScore(score).setTotalScore(score).setPrize(Team.Prize.newBuilder().setNum(prize)));
        }
        team.result = result.build();
        add(team, Team.ArenaTeamAction.newBuilder().setActionType(8)
                .setBountyResultAction(Team.BountyResultAction.newBuilder().setResultList(team.result)).build());
    }

    private synchronized byte[] leave(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Team.LeaveArenaTeamReq leave = Team.LeaveArenaTeamReq.parseFrom(req.getBody());
        ArenaTeam team = team(leave.getRouteInfo());
        if (team == null || !team.players.remove(session.uid)) {
            throw new StandInServer.Failure(2600013, "not in the team");
        }
        team.voiceOff.remove(session.uid);
        add(team, Team.ArenaTeamAction.newBuilder().setActionType(4)
                .setExitAction(Team.ExitAction.newBuilder().addCampList(camp(team))).build());
        return Team.LeaveArenaTeamRsp.getDefaultInstance().toByteArray();
    }

    private synchronized byte[] teamData(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Team.GetArenaTeamDataReq get = Team.GetArenaTeamDataReq.parseFrom(req.getBody());
        ArenaTeam team = member(session.uid, get.getRouteInfo());
        Team.GetArenaTeamDataRsp.Builder rsp = Team.GetArenaTeamDataRsp.newBuilder().setCurrentActionNo(team.actions.size());
        int from = Math.max(0, Math.min(get.getClientActionNo(), team.actions.size()));
        if (from == 0) {
            Team.InitArenaTeamAction.Builder init = Team.InitArenaTeamAction.newBuilder().setCurrentRoundNo(1)
                    .setTeamStatus(team.result == null ? 0 : 1).setRoundStatus(team.battle == null ? 0 : 1)
                    .setArenaTeamType(1).setCurrentServerTm((int) (System.currentTimeMillis() / 1000)).addCampList(camp(team));
            if (team.battle != null) {
                init.setBattleInitInfo(team.battle);
            }
            if (team.result != null) {
                init.setBountyResult(team.result);
            }
            rsp.addActionList(Team.ArenaTeamAction.newBuilder().setActionType(1).setInitArenaTeamAction(init));
            for (Team.ArenaTeamAction action : team.actions) {
                if (action.getActionType() == 2) {
                    rsp.addActionList(action);
                }
            }
        } else {
            rsp.addAllActionList(team.actions.subList(from, team.actions.size()));
        }
        return rsp.build().toByteArray();
    }

    private synchronized byte[] teamCmd(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Team.DoArenaTeamCmdReq cmd = Team.DoArenaTeamCmdReq.parseFrom(req.getBody());
        ArenaTeam team = member(session.uid, cmd.getRouteInfo());
        Team.ArenaTeamCmdReq what = cmd.getArenaTeamCmdReq();
        if (what.getCmdType() == 1) {
            Message.MsgRecord msg = Message.MsgRecord.newBuilder().setMsgId(nextMsgId++)
                    .setMsgType(what.getSendMsgReq().getMsgType()).setContent(what.getSendMsgReq().getContent())
                    .setSendUid(session.uid).setSendTimestamp((int) (System.currentTimeMillis() / 1000)).build();
            add(team, Team.ArenaTeamAction.newBuilder().setActionType(2)
                    .setArenaTeamMsg(Team.ArenaTeamMsgAction.newBuilder().setMsg(msg)).build());
        } else if (what.getCmdType() == 2) {
            int off = what.getModifyVoiceSwitchReq().getVoiceSwitch();
            team.voiceOff.remove(session.uid);
            if (off == 1) {
                team.voiceOff.add(session.uid);
            }
            add(team, Team.ArenaTeamAction.newBuilder().setActionType(12).setModifyVoiceSwitchAction(
                    Team.ArenaTeamModifyVoiceSwitchAction.newBuilder().setUid(session.uid).setVoiceSwitch(off)).build());
        } else {
            throw new StandInServer.Failure(2600017, "unknown team command");
        }
        return Team.DoArenaTeamCmdRsp.getDefaultInstance().toByteArray();
    }

    /** The team the route names when the user plays in it, else the refusal. */
    private ArenaTeam member(long uid, Common.CArenaTeamRouteInfo route) throws StandInServer.Failure {
        ArenaTeam team = team(route);
        if (team == null || !team.players.contains(uid)) {
            throw new StandInServer.Failure(2600013, "not in the team");
        }
        return team;
    }

    private ArenaTeam team(Common.CArenaTeamRouteInfo route) {
        for (ArenaTeam team : teams) {
            if (team.id == route.getArenaTeamId()) {
                return team;
            }
        }
        return null;
    }

    private ArenaTeam team(long uid) {
        for (ArenaTeam team : teams) {
            if (team.players.contains(uid)) {
                return team;
            }
        }
        return null;
    }

    /** The id of the team the user plays in, 0 when none. */
    public synchronized int teamOf(long uid) {
        ArenaTeam team = team(uid);
        return team == null ? 0 : team.id;
    }

    /** The newest team with a free seat, or a new one. */
    private ArenaTeam openTeam() {
        for (int i = teams.size() - 1; i >= 0; i--) {
            ArenaTeam team = teams.get(i);
            if (!team.players.isEmpty() && team.players.size() < SEATS && team.battle == null) {
                return team;
            }
        }
        ArenaTeam team = new ArenaTeam(nextTeamId++);
        teams.add(team);
        return team;
    }

    private static Team.ArenaTeamCampInfo camp(ArenaTeam team) {
        Team.ArenaTeamGroupInfo.Builder group = Team.ArenaTeamGroupInfo.newBuilder();
        for (long uid : team.players) {
            group.addPlayerList(Team.ArenaTeamPlayerInfo.newBuilder().setUid(uid).setVoiceSwitch(team.voiceOff.contains(uid) ? 1 : 0));
        }
        return Team.ArenaTeamCampInfo.newBuilder().addGroupList(group).build();
    }

    /** Records the action and tells the members that the team changed. */
    private void add(ArenaTeam team, Team.ArenaTeamAction action) {
        team.actions.add(action);
        for (long uid : team.players) {
            server.push(uid, Push.PushCmd.kPushArenaTeamPush, null);
        }
    }
}
