package standin.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solromex.Base;
import solromex.GameRoleInfoOuterClass;
import solromex.Rank;
import solromex.Recommend;

/**
 * Stand-in server area: leaderboards (article activity 1209, game scores reported with 1210, single
 * game 1211, web game 1214, game activity 1216, common game 1217, team-up games 1213). Every board
 * is counted from what the server holds: the posts of {@link ArticleArea} this week, the game scores
 * users report and the team-up games {@link RecommendArea} keeps; the board lists the users with a
 * score, highest first, and the asking user's own place. Last week's game activity (1212, GM only) counts
 * the games reported in the week before this one.
 * A group's boards count its members ({@link GroupArea}): by the grade of the game role in
 * use (1204), by the fight score of one hero of that role (1205, the heroes {@link GameRoleArea}
 * keeps), by the best score of a game (1218; 王者荣耀's: the team-up games its server reported), by the CALLs
 * cast to them (1206: none are stored, as they come only from game-end cards no stand-in produces).
 */
public class RankArea implements StandInServer.Area {

    /** One reported game result. */
    static final class Score {
        final long uid;
        final int gameId;
        final int score;
        final long time;

        Score(long uid, int gameId, int score, long time) {
            this.uid = uid;
            this.gameId = gameId;
            this.score = score;
            this.time = time;
        }
    }

    private final List<Score> scores = new ArrayList<>();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1209, this::articleActiveRank);
        server.on(1210, this::reportSingleGameScore);
        server.on(1211, this::singleGameRank);
        server.on(1214, this::webGameRank);
        server.on(1216, this::gameActiveRank);
        server.on(1217, this::commonGameRank);
        server.on(1204, this::groupGradeLevelRank);
        server.on(1205, this::groupHeroRank);
        server.on(1218, this::groupRank);
        server.on(1213, this::gangUpTimesRank);
        server.on(1212, this::lastWeekActiveRank);
        server.on(1206, this::groupCallRank);
    }

    /** The first second of the period a board of this date type covers. */
    static long since(Rank.RankDateType type) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        switch (type) {
            case kRankDateDay:
                from = today;
                break;
            case kRankDateMonth:
                from = today.withDayOfMonth(1);
                break;
            case kRankDateTotal:
                return 0;
            default:
                from = today.with(DayOfWeek.MONDAY);
                break;
        }
        return from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A result a user's game sends at its end (the app's 1210 from a web game). */
    public synchronized void report(long uid, int gameId, int score) {
        report(uid, gameId, score, System.currentTimeMillis() / 1000);
    }

    /** A result a user's game sent at the time (seconds). */
    public synchronized void report(long uid, int gameId, int score, long time) {
        scores.add(new Score(uid, gameId, score, time));
    }

    private byte[] reportSingleGameScore(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Rank.ReportSingleGameScoreReq report = Rank.ReportSingleGameScoreReq.parseFrom(req.getBody());
        report(session.uid, report.getGameId(), report.getScore());
        return Rank.ReportSingleGameScoreRsp.getDefaultInstance().toByteArray();
    }

    /** Best score per user of one game (gameId 0: count of games of any game) since the time. */
    private synchronized Map<Long, Integer> best(int gameId, long since) {
        Map<Long, Integer> best = new HashMap<>();
        for (Score s : scores) {
            if (s.time < since) {
                continue;
            }
            if (gameId == 0) {
                best.merge(s.uid, 1, Integer::sum);
            } else if (s.gameId == gameId) {
                best.merge(s.uid, s.score, Math::max);
            }
        }
        return best;
    }

    /** The board: users by score, highest first (ties by uid), numbered from 1. */
    static List<Rank.RankInfo> board(Map<Long, Integer> scores) {
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(scores.entrySet());
        entries.removeIf(e -> e.getValue() <= 0);
        entries.sort((a, b) -> a.getValue().equals(b.getValue()) ? Long.compare(a.getKey(), b.getKey()) : b.getValue() - a.getValue());
        List<Rank.RankInfo> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : entries) {
            list.add(Rank.RankInfo.newBuilder().setUid(e.getKey()).setScore(e.getValue()).setRankNo(list.size() + 1).build());
        }
        return list;
    }

    /** The asking user's own row: its place on the board, or rank 0 with its score when not on it. */
    static Rank.RankInfo own(List<Rank.RankInfo> board, long uid) {
        for (Rank.RankInfo info : board) {
            if (info.getUid() == uid) {
                return info;
            }
        }
        return Rank.RankInfo.newBuilder().setUid(uid).setRankNo(0).setScore(0).build();
    }

    private byte[] articleActiveRank(StandInServer.Session session, Base.ReqPackage req) {
        long since = since(Rank.RankDateType.kRankDateWeek);
        Map<Long, Integer> posts = new HashMap<>();
        ArticleArea articles = server.area(ArticleArea.class);
        for (StandInServer.User user : server.users()) {
            for (ArticleArea.Post p : articles.postsOf(user.uid)) {
                if (p.time >= since) {
                    posts.merge(user.uid, 1, Integer::sum);
                }
            }
        }
        return Rank.GetArticleActiveRankRsp.newBuilder().addAllRankList(board(posts)).build().toByteArray();
    }

    private byte[] singleGameRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Rank.GetSingleGameRankReq get = Rank.GetSingleGameRankReq.parseFrom(req.getBody());
        List<Rank.RankInfo> board = board(best(get.getGameId(), since(get.getRankDateType())));
        return Rank.GetSingleGameRankRsp.newBuilder().addAllRankList(board).setOwnerRankInfo(own(board, session.uid)).build().toByteArray();
    }

    private byte[] webGameRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Rank.GetWebGameRankReq get = Rank.GetWebGameRankReq.parseFrom(req.getBody());
        List<Rank.RankInfo> board = board(best(get.getGameId(), since(Rank.RankDateType.kRankDateWeek)));
        return Rank.GetWebGameRankRsp.newBuilder().addAllRankList(board).setOwnerRankInfo(own(board, session.uid)).build().toByteArray();
    }

    private byte[] commonGameRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Rank.GetCommonGameRankReq get = Rank.GetCommonGameRankReq.parseFrom(req.getBody());
        List<Rank.RankInfo> board = board(best(get.getGameId(), since(get.getRankDateType())));
        return Rank.GetCommonGameRankRsp.newBuilder().addAllRankList(board).setOwnerRankInfo(own(board, session.uid)).build().toByteArray();
    }

    /** Game activity: the number of games a user played (reported) in the period. */
    private byte[] gameActiveRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Rank.GetGameActiveRankReq get = Rank.GetGameActiveRankReq.parseFrom(req.getBody());
        List<Rank.RankInfo> board = new ArrayList<>();
        for (Rank.RankInfo info : board(best(0, since(get.getRankDateType())))) {
            board.add(info.toBuilder().setGameActiveRankInfo(Rank.GameActiveRankInfo.newBuilder().setWebGameTimes(info.getScore())).build());
        }
        return Rank.GetGameActiveRankRsp.newBuilder().addAllRankList(board).setOwnerRankInfo(own(board, session.uid)).build().toByteArray();
    }

    /** 1212 (GM): the games each user reported in the week before this one (as 1216 counts this week's). */
    private byte[] lastWeekActiveRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GmArea.requireGm(session, 2);
        long to = since(Rank.RankDateType.kRankDateWeek);
        long from = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        Map<Long, Integer> games = new HashMap<>();
        synchronized (this) {
            for (Score s : scores) {
                if (s.time >= from && s.time < to) {
                    games.merge(s.uid, 1, Integer::sum);
                }
            }
        }
        Rank.GMGetLastWeekGameTimesRankRsp.Builder rsp = Rank.GMGetLastWeekGameTimesRankRsp.newBuilder();
        for (Rank.RankInfo info : board(games)) {
            rsp.addRankList(info.toBuilder().setGameActiveRankInfo(Rank.GameActiveRankInfo.newBuilder().setWebGameTimes(info.getScore())));
        }
        return rsp.build().toByteArray();
    }

    /** A group's member's game role in use, or null. */
    private GameRoleInfoOuterClass.GameRoleAbsInfo role(long uid) {
        Object role = server.user(uid).extra.get("smobaRole");
        return role instanceof GameRoleInfoOuterClass.GameRoleAbsInfo ? (GameRoleInfoOuterClass.GameRoleAbsInfo) role : null;
    }

    private List<Long> members(long groupId) throws StandInServer.Failure {
        GroupArea.Chat chat = server.area(GroupArea.class).groups.get(groupId);
        if (chat == null) {
            throw new StandInServer.Failure(1204001, "no such group");
        }
        return chat.members;
    }

    private byte[] groupGradeLevelRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Map<Long, Integer> grades = new HashMap<>();
        for (long uid : members(Rank.GetGroupGradeLevelRankReq.parseFrom(req.getBody()).getGroupId())) {
            GameRoleInfoOuterClass.GameRoleAbsInfo role = role(uid);
            if (role != null) {
                grades.put(uid, role.getGradeLevel() * 1000 + role.getRankingStar());
            }
        }
        Rank.GetGroupGradeLevelRankRsp.Builder rsp = Rank.GetGroupGradeLevelRankRsp.newBuilder();
        for (Rank.RankInfo info : board(grades)) {
            GameRoleInfoOuterClass.GameRoleAbsInfo role = role(info.getUid());
            rsp.addRankList(info.toBuilder().setGradeInfo(Rank.GradeInfo.newBuilder().setGradeLevel(role.getGradeLevel()).setRankingStar(role.getRankingStar())));
        }
        return rsp.build().toByteArray();
    }

    private byte[] groupHeroRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Rank.GetGroupHeroRankReq get = Rank.GetGroupHeroRankReq.parseFrom(req.getBody());
        Map<Long, Integer> scores = new HashMap<>();
        for (long uid : members(get.getGroupId())) {
            GameRoleInfoOuterClass.GameRoleAbsInfo role = role(uid);
            if (role != null) {
                GameRoleInfoOuterClass.GameRoleId id = GameRoleInfoOuterClass.GameRoleId.newBuilder().setArea(role.getArea()).setPartition(role.getPartition()).build();
                for (GameRoleInfoOuterClass.GameRoleHeroInfo hero : GameRoleArea.<GameRoleInfoOuterClass.GameRoleHeroInfo>records(server.user(uid), "smobaHeroes", id)) {
                    if (hero.getHeroId() == get.getHeroId()) {
                        scores.put(uid, hero.getFightScore());
                    }
                }
            }
        }
        return Rank.GetGroupHeroRankRsp.newBuilder().addAllRankList(board(scores)).build().toByteArray();
    }

    /** 1218: the members' best scores of the game (the request's rank type has no value beyond unknown); for
     *  王者荣耀 (101, whose only such board is 场次榜) the team-up games its server reported. */
    private byte[] groupRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Rank.GetGroupRankReq get = Rank.GetGroupRankReq.parseFrom(req.getBody());
        Map<Long, Integer> scores = get.getGameId() == 101 ? gangUpTimes(0) : best(get.getGameId(), 0);
        scores.keySet().retainAll(members(get.getGroupId()));
        List<Rank.RankInfo> board = board(scores);
        return Rank.GetGroupRankRsp.newBuilder().addAllRankList(board).setOwnerRankInfo(own(board, session.uid)).build().toByteArray();
    }

    /** 1213: this week's team-up games of 王者荣耀 (101) per player, as its server reported them (RecommendArea). */
    private byte[] gangUpTimesRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        boolean smoba = Rank.GetGangUpTimesRankReq.parseFrom(req.getBody()).getGameId() == 101;
        List<Rank.RankInfo> board = board(smoba ? gangUpTimes(since(Rank.RankDateType.kRankDateWeek)) : new HashMap<>());
        return Rank.GetGangUpTimesRankRsp.newBuilder().addAllRankList(board).setOwnerRankInfo(own(board, session.uid)).build().toByteArray();
    }

    /** The team-up games of 王者荣耀 per player since the time, as its server reported them (RecommendArea). */
    private Map<Long, Integer> gangUpTimes(long since) {
        Map<Long, Integer> times = new HashMap<>();
        RecommendArea recommend = server.area(RecommendArea.class);
        synchronized (recommend) {
            for (Recommend.RecentGangUpGameInfo game : recommend.games) {
                for (solromex.Room.PlayerResultInfo player : game.getSmobaGameResult().getPlayerResultsList()) {
                    if (game.getGameTime() >= since) {
                        times.merge(player.getSolromexUid(), 1, Integer::sum);
                    }
                }
            }
        }
        return times;
    }

    /** 1206: the members' CALL counts: calls are cast only from game-end cards, which no stand-in produces,
     *  so no counts are stored and the board is empty. */
    private byte[] groupCallRank(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        members(Rank.GetGroupCallRankReq.parseFrom(req.getBody()).getGroupId());
        return Rank.GetGroupCallRankRsp.getDefaultInstance().toByteArray();
    }
}
