package standin.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solromex.Base;
import solromex.Rank;

/**
 * Stand-in server area: leaderboards (article activity 1209, game scores reported with 1210, single
 * game 1211, web game 1214, game activity 1216, common game 1217). Every board is counted from
 * what the server holds: the posts of {@link ArticleArea} this week, and the game scores users
 * report; the board lists the users with a score, highest first, and the asking user's own place.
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
        scores.add(new Score(uid, gameId, score, System.currentTimeMillis() / 1000));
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
}
