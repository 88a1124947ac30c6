package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import solromex.Base;
import solromex.Profile;

/**
 * Stand-in server area: the records of 1v1 games. The server keeps every 1v1 game played
 * (game, mode, the two players, the winner, the time); each player's PK history is read from those
 * games, so what B played A reads on B's records: 156 answers a user's data of one game (the PK
 * history, the season records kept under "webGameRecords" as GameRoleArea answers them for 141, and
 * that game's record data), 157 the user's whole PK history of a game, 153 the caller's recent
 * opponents.
 */
public class CloudGameArea implements StandInServer.Area {

    /** One 1v1 game as the game server reports it when it ends; winner 0 is a draw. */
    private static final class Game {
        final int gameId;
        final int modeId;
        final long first;
        final long second;
        final long winner;
        final long time;

        Game(int gameId, int modeId, long first, long second, long winner, long time) {
            this.gameId = gameId;
            this.modeId = modeId;
            this.first = first;
            this.second = second;
            this.winner = winner;
            this.time = time;
        }
    }

    private final List<Game> games = new ArrayList<>();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(156, this::getSpecifiedUserWebGameData);
        server.on(157, this::getSpecifiedUserPKHistory);
        server.on(153, this::getRecentPKHistoryList);
    }

    /** A 1v1 game ended (time in seconds); winner is one of the players, or 0 for a draw. */
    public synchronized void played(int gameId, int modeId, long first, long second, long winner, long time) {
        games.add(new Game(gameId, modeId, first, second, winner, time));
    }

    /** The user's games of one game, newest first, as the user's PK history. */
    private synchronized List<Profile.OwnerPKHistoryItem> history(long uid, int gameId) {
        List<Profile.OwnerPKHistoryItem> items = new ArrayList<>();
        for (int i = games.size() - 1; i >= 0; i--) {
            Game g = games.get(i);
            if (g.gameId == gameId && (g.first == uid || g.second == uid)) {
                items.add(Profile.OwnerPKHistoryItem.newBuilder().setFlag(1).setModeId(g.modeId)
                        .setResult(g.winner == 0 ? 0 : g.winner == uid ? 1 : -1).setTimestamp(g.time).build());
            }
        }
        items.sort((x, y) -> Long.compare(y.getTimestamp(), x.getTimestamp()));
        return items;
    }

    private StandInServer.User user(long uid, int code) throws StandInServer.Failure {
        StandInServer.User user = server.user(uid);
        if (user == null) {
            throw new StandInServer.Failure(code, "no such user");
        }
        return user;
    }

    /** 156: the visited user's PK history, season records and record data of one game. */
    @SuppressWarnings("unchecked")
    private byte[] getSpecifiedUserWebGameData(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GetSpecifiedUserWebGameDataReq q = Profile.GetSpecifiedUserWebGameDataReq.parseFrom(req.getBody());
        StandInServer.User user = user(q.getVisitorUid(), 156001);
        Profile.GetSpecifiedUserWebGameDataRsp.Builder rsp = Profile.GetSpecifiedUserWebGameDataRsp.newBuilder()
                .addAllPkHistoryList(history(user.uid, q.getGameId()));
        for (Profile.WebGameRecord r : (List<Profile.WebGameRecord>) user.extra.getOrDefault("webGameRecords", java.util.Collections.emptyList())) {
            if (r.getGameId() == q.getGameId()) {
                rsp.addRecordHistoryList(r);
                if (r.getIsCurrentSeason() == 1) {
                    rsp.addAllDataList(r.getGameDetail().getDataListList());
                }
            }
        }
        return rsp.build().toByteArray();
    }

    /** 157: the visited user's whole PK history of one game. */
    private byte[] getSpecifiedUserPKHistory(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GetSpecifiedUserPKHistoryReq q = Profile.GetSpecifiedUserPKHistoryReq.parseFrom(req.getBody());
        StandInServer.User user = user(q.getVisitorUid(), 157001);
        return Profile.GetSpecifiedUserPKHistoryRsp.newBuilder().addAllPkHistoryList(history(user.uid, q.getGameId()))
                .build().toByteArray();
    }

    /** 153: the caller's opponents, the latest first, each once; gender 0 is any, else the opponent's sex. */
    private byte[] getRecentPKHistoryList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int gender = Profile.GetRecentPKHistoryListReq.parseFrom(req.getBody()).getGender();
        List<Game> mine = new ArrayList<>();
        synchronized (this) {
            for (Game g : games) {
                if (g.first == session.uid || g.second == session.uid) {
                    mine.add(g);
                }
            }
        }
        mine.sort((x, y) -> Long.compare(y.time, x.time));
        Set<Long> opponents = new LinkedHashSet<>();
        for (Game g : mine) {
            StandInServer.User other = server.user(g.first == session.uid ? g.second : g.first);
            if (other != null && (gender == 0 || other.sex == gender)) {
                opponents.add(other.uid);
            }
        }
        Profile.GetRecentPKHistoryListRsp.Builder rsp = Profile.GetRecentPKHistoryListRsp.newBuilder();
        for (long uid : opponents) {
            rsp.addPkHistoryList(Profile.PKHistoryItem.newBuilder().setUid(uid));
        }
        return rsp.build().toByteArray();
    }
}
