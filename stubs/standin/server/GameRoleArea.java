package standin.server;

import java.util.List;

import com.google.protobuf.MessageLiteOrBuilder;

import solromex.Base;
import solromex.CfmRoleInfoOuterClass;
import solromex.GameData;
import solromex.GameRoleInfoOuterClass;
import solromex.Login;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

/**
 * Stand-in server area: the game roles of a user. A user's roles are the list kept under
 * "smobaRoles" (what the game's account server would know of the account); the role shown and used
 * is "smobaRole", which LoginArea.allUserInfo answers. 107 switches it to another of the user's
 * roles; 502 answers a role's details from that list.
 * Newbie guide: the game a new account is guided into is kept under "newbieGuideGame"; login
 * answers it until the client reports that game ready (161), which the server keeps as "newbieGuideReady".
 * Game friends: the friends of a user's game account are the openids kept under "smobaFriends"
 * (what the game's account server would know); 509 answers those on the platform of the caller's role.
 * Heroes and skins: a role's heroes are kept under "smobaHeroes:area:partition" (GameRoleHeroInfo),
 * its skins under "smobaSkins:area:partition" (GameRoleSkinInfo); 503 and 504 answer them to anyone.
 * Its matches under "smobaMatches:area:partition" (GameMatchSummary, newest first), which 505 answers (502 the first ten);
 * a match's players under "smobaFights:start time:area:partition" (GameFightDataInfo), which 506 answers.
 * A profile's combat tab: 522 answers the mini card of the role in use, 141 the web game records
 * kept under "webGameRecords" (Profile.WebGameRecord).
 * The other game's records (cfm): a user's cfm roles are kept under "cfmRoles" (CfmRoleAbsInfo, the first in use);
 * a role's base info (its pro and classic season totals) under "cfmBaseInfo:area:partition:plat" (CfmRoleBaseInfo), which 512
 * and 516 answer; its matches under "cfmMatches:area:partition:plat" (CfmMatchItem, newest first), which 516 answers by match type;
 * its seasons of a type (2 pro, 1 classic) under "cfmSeasons:type:area:partition:plat" (CfmSeanInfo), which 515 answers;
 * a match's players under "cfmPlayers:room id:area:partition:plat" (CfmMatchPlayerInfo), which 514 answers with each camp's kills.
 * The snake game's records: a user's snake roles are kept under "snakeRoles" (SnakeRoleAbsInfo, the first in use);
 * a role's totals under "snakeMiniInfo:area:partition:plat" (SnakeMiniInfo), which 520 and 522 answer; its records (best grade,
 * best length and kills, skins and matches) under "snakeRoleInfo:area:partition:plat" (SnakeRoleInfo), which 521 answers.
 * The qsm game's records: a user's qsm roles are kept under "qsmRoles" (QsmRoleAbsInfo, the first in use); a role's totals
 * and grades under "qsmMiniInfo:area:partition:plat" (QsmMiniInfo), which 525 and 522 answer; its mode statistics and matches under
 * "qsmRoleInfo:area:partition:plat" (QsmRoleInfo), which 526 answers with the totals; its seasons under "qsmSeasons:area:partition:plat"
 * (QsmSeanItem), which 527 answers.
 * The default cfm role: 145 moves the chosen role to the front of "cfmRoles".
 */
public class GameRoleArea implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(107, this::changeGameRole);
        server.on(502, this::getGameRoleInfo);
        server.on(161, this::newbieGuideWebGameReady);
        server.on(507, this::getGameRoleCapInfo);
        server.on(508, this::getRankSeanSumList);
        server.on(140, this::updateUserGamePrivacy);
        server.on(523, this::updateRoleMatchPrivacy);
        server.on(509, this::getGameRoleFriendList);
        server.on(503, this::getGameRoleHeroList);
        server.on(504, this::getGameRoleSkinList);
        server.on(505, this::getGameMatchList);
        server.on(506, this::getGameMatchDetail);
        server.on(522, this::getGameMiniInfo);
        server.on(141, this::getWebGameRecords);
        server.on(512, this::getCfmRoleBaseInfo);
        server.on(516, this::getCfmRoleInfo);
        server.on(515, this::getCfmSeanList);
        server.on(514, this::getCfmMatchDetail);
        server.on(520, this::getSnakeMiniInfo);
        server.on(521, this::getSnakeRoleInfo);
        server.on(525, this::getQsmMiniInfo);
        server.on(526, this::getQsmRoleInfo);
        server.on(527, this::getQsmSeanList);
        server.on(145, this::setGameDefaultRole);
    }

    /** 145: the user makes one of his cfm roles (game 102) the default: it goes first in "cfmRoles" (the first in use),
     *  so the profile lists it as the chosen one; answers the role list. A role he does not have answers 145001. */
    private byte[] setGameDefaultRole(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.SetGameDefaultRoleReq set = Profile.SetGameDefaultRoleReq.parseFrom(req.getBody());
        CfmRoleInfoOuterClass.CfmRoleId id = set.getCfmRoleId();
        StandInServer.User user = session.user();
        synchronized (user) {
            List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> roles = new java.util.ArrayList<>(cfmRoleList(user).getCfmRoleAbsListList());
            for (int i = 0; set.getGameId() == 102 && i < roles.size(); i++) {
                if (roles.get(i).getArea() == id.getArea() && roles.get(i).getPartition() == id.getPartition() && roles.get(i).getPlatId() == id.getPlatId()) {
                    roles.add(0, roles.remove(i));
                    user.extra.put("cfmRoles", roles);
                    user.version++;
                    return Profile.SetGameDefaultRoleRsp.newBuilder().setCfmRoleList(cfmRoleList(user)).build().toByteArray();
                }
            }
            throw new StandInServer.Failure(145001, "no such role");
        }
    }

    /** 503: the heroes of a role, as its owner's game account has them. */
    private byte[] getGameRoleHeroList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoleInfoOuterClass.GameRoleId id = GameRoleInfoOuterClass.GetGameRoleHeroListReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getUid(), "smobaRoles", id, 503001);
        return GameRoleInfoOuterClass.GetGameRoleHeroListRsp.newBuilder()
                .addAllHeroList(GameRoleArea.<GameRoleInfoOuterClass.GameRoleHeroInfo>records(user, "smobaHeroes", id))
                .setServerVersion(user.version).build().toByteArray();
    }

    /** 504: the skins of a role, as its owner's game account has them. */
    private byte[] getGameRoleSkinList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoleInfoOuterClass.GameRoleId id = GameRoleInfoOuterClass.GetGameRoleSkinListReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getUid(), "smobaRoles", id, 504001);
        return GameRoleInfoOuterClass.GetGameRoleSkinListRsp.newBuilder()
                .addAllSkinList(GameRoleArea.<GameRoleInfoOuterClass.GameRoleSkinInfo>records(user, "smobaSkins", id))
                .setServerVersion(user.version).build().toByteArray();
    }

    /** 505: a page of ten of a role's matches; filter_ladder 1 keeps the ladder games (game type 4). */
    private byte[] getGameMatchList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoleInfoOuterClass.GetGameMatchListReq get = GameRoleInfoOuterClass.GetGameMatchListReq.parseFrom(req.getBody());
        List<GameRoleInfoOuterClass.GameMatchSummary> matches = new java.util.ArrayList<>();
        for (GameRoleInfoOuterClass.GameMatchSummary match : GameRoleArea.<GameRoleInfoOuterClass.GameMatchSummary>records(
                roleOwner(get.getRoleId().getUid(), "smobaRoles", get.getRoleId(), 505001), "smobaMatches", get.getRoleId())) {
            if (get.getFilterLadder() != 1 || match.getBaseInfo().getGameType() == 4) {
                matches.add(match);
            }
        }
        int from = Math.min(matches.size(), Math.max(0, get.getPageNo() - 1) * 10), to = Math.min(matches.size(), from + 10);
        return GameRoleInfoOuterClass.GetGameMatchListRsp.newBuilder().setMatchList(GameRoleInfoOuterClass.MatchList.newBuilder()
                .addAllMatchList(matches.subList(from, to)).setHasMore(to < matches.size() ? 1 : 0)).build().toByteArray();
    }

    /** 506: a role's match found by its start time, with its players; the owner's row is the one whose player_uid is the owner's uid. */
    private byte[] getGameMatchDetail(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoleInfoOuterClass.GetGameMatchDetailReq get = GameRoleInfoOuterClass.GetGameMatchDetailReq.parseFrom(req.getBody());
        StandInServer.User user = roleOwner(get.getRoleId().getUid(), "smobaRoles", get.getRoleId(), 506001);
        for (GameRoleInfoOuterClass.GameMatchSummary match : GameRoleArea.<GameRoleInfoOuterClass.GameMatchSummary>records(user, "smobaMatches", get.getRoleId())) {
            if (match.getBaseInfo().getGameStartTime() == get.getGameStartTime()) {
                return GameRoleInfoOuterClass.GetGameMatchDetailRsp.newBuilder()
                        .setBaseInfo(GameRoleInfoOuterClass.GameMatchBaseInfo.parseFrom(match.getBaseInfo().toByteArray())).setOwnerSmobaUid(user.uid)
                        .addAllFightDataList(GameRoleArea.<GameRoleInfoOuterClass.GameFightDataInfo>records(user, "smobaFights:" + get.getGameStartTime(), get.getRoleId()))
                        .build().toByteArray();
            }
        }
        throw new StandInServer.Failure(506002, "no such match");
    }

    /** 509: the game friends of the caller's role: each friend of the game account ("smobaFriends")
     *  whose role in use is on the same platform (area), with that role and the friend's uid. */
    @SuppressWarnings("unchecked")
    private byte[] getGameRoleFriendList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoleInfoOuterClass.GameRoleId id = GameRoleInfoOuterClass.GetGameRoleFriendListReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getUid(), "smobaRoles", id, 509001);
        if (user.uid != session.uid) {
            throw new StandInServer.Failure(509001, "not the caller's role");
        }
        List<String> friends = (List<String>) user.extra.getOrDefault("smobaFriends", java.util.Collections.emptyList());
        GameRoleInfoOuterClass.GetGameRoleFriendListRsp.Builder rsp = GameRoleInfoOuterClass.GetGameRoleFriendListRsp.newBuilder();
        for (StandInServer.User friend : server.users()) {
            Object role = friend.extra.get("smobaRole");
            if (!friends.contains(friend.openId) || !(role instanceof GameRoleInfoOuterClass.GameRoleAbsInfo)
                    || ((GameRoleInfoOuterClass.GameRoleAbsInfo) role).getArea() != id.getArea()) {
                continue;
            }
            GameRoleInfoOuterClass.GameRoleAbsInfo abs = (GameRoleInfoOuterClass.GameRoleAbsInfo) role;
            rsp.addFriendList(GameRoleInfoOuterClass.GameRoleFriendInfo.newBuilder()
                    .setAbsInfo(GameRoleInfoOuterClass.AbsInfo.newBuilder().setArea(abs.getArea()).setPartition(abs.getPartition())
                            .setGradeLevel(abs.getGradeLevel()).setPvplevel(abs.getPvplevel()).setRankingStar(abs.getRankingStar())
                            .setRegisterTime(abs.getRegisterTime()).setRoleName(abs.getRoleName()))
                    .setHeadUrl(friend.headUrl).setSmobaOpenid(friend.openId).setSolromexUid(friend.uid));
        }
        return rsp.build().toByteArray();
    }

    /** Which of the user's game record cards are hidden: kept under "gamePrivacy", 1 hides a game's card. */
    static Profile.UserGamePrivacy privacy(StandInServer.User user) {
        Object privacy = user.extra.get("gamePrivacy");
        return privacy instanceof Profile.UserGamePrivacy ? (Profile.UserGamePrivacy) privacy : Profile.UserGamePrivacy.getDefaultInstance();
    }

    /** 140: the user hides or shows one game's record card (101 smoba, 102 cfm, 103 snake, 104 qsm). */
    private byte[] updateUserGamePrivacy(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.UpdateUserGamePrivacyReq update = Profile.UpdateUserGamePrivacyReq.parseFrom(req.getBody());
        StandInServer.User user = session.user();
        synchronized (user) {
            Profile.UserGamePrivacy.Builder privacy = privacy(user).toBuilder();
            int value = update.getUserGamePrivacy();
            switch (update.getGameId()) {
                case 101: privacy.setSmobaPrivacy(value); break;
                case 102: privacy.setCfmPrivacy(value); break;
                case 103: privacy.setSnakePrivacy(value); break;
                case 104: privacy.setQsmPrivacy(value); break;
                default: throw new StandInServer.Failure(140001, "no such game");
            }
            user.extra.put("gamePrivacy", privacy.build());
            user.version++;
        }
        return Profile.UpdateUserGamePrivacyRsp.getDefaultInstance().toByteArray();
    }

    /** Which of the user's roles hide their matches: kept under "matchPrivacy". */
    static Profile.UserRoleMatchPrivacy matchPrivacy(StandInServer.User user) {
        Object privacy = user.extra.get("matchPrivacy");
        return privacy instanceof Profile.UserRoleMatchPrivacy ? (Profile.UserRoleMatchPrivacy) privacy : Profile.UserRoleMatchPrivacy.getDefaultInstance();
    }

    /** 523: the user hides (1) or shows (0) the matches of one of the user's team-up game roles. */
    private byte[] updateRoleMatchPrivacy(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameData.UpdateRoleMatchPrivacyReq update = GameData.UpdateRoleMatchPrivacyReq.parseFrom(req.getBody());
        if (update.getGameId() != 101) {
            throw new StandInServer.Failure(523002, "no such game");
        }
        GameRoleInfoOuterClass.GameRoleId id = update.getSmobaRoleId();
        StandInServer.User user = roleOwner(id.getUid(), "smobaRoles", id, 523001);
        if (user.uid != session.uid) {
            throw new StandInServer.Failure(523001, "not the caller's role");
        }
        synchronized (user) {
            List<Profile.MatchHiddenRole> hidden = new java.util.ArrayList<>();
            for (Profile.MatchHiddenRole role : matchPrivacy(user).getSmobaMatchHiddenRoleListList()) {
                if (role.getArea() != id.getArea() || role.getPartition() != id.getPartition()) {
                    hidden.add(role);
                }
            }
            if (update.getRoleMatchPrivacy() == 1) {
                hidden.add(Profile.MatchHiddenRole.newBuilder().setArea(id.getArea()).setPartition(id.getPartition()).build());
            }
            user.extra.put("matchPrivacy", matchPrivacy(user).toBuilder().clearSmobaMatchHiddenRoleList().addAllSmobaMatchHiddenRoleList(hidden).build());
            user.version++;
        }
        return GameData.UpdateRoleMatchPrivacyRsp.getDefaultInstance().toByteArray();
    }

    /** A role's (or a role id's) place, as its records are kept: :area:partition, and :platform in the games that have one (cfm, snake, qsm). */
    private static String key(MessageLiteOrBuilder role) {
        StringBuilder key = new StringBuilder();
        for (String field : new String[] {"Area", "Partition", "PlatId"}) {
            try {
                Object value = role.getClass().getMethod("get" + field).invoke(role);
                key.append(':').append(value);
            } catch (NoSuchMethodException e) {
                // the smoba game has no platforms
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return key.toString();
    }

    /** A role's record of a kind, kept under the kind and the role's place (e.g. "cfmBaseInfo:area:partition:plat"). */
    private static Object record(StandInServer.User user, String kind, MessageLiteOrBuilder id) {
        return user.extra.get(kind + key(id));
    }

    /** The records of a role, e.g. its stats per mode under "smobaCapInfos:area:partition", its seasons under "smobaSeasons:area:partition". */
    @SuppressWarnings("unchecked")
    static <T> List<T> records(StandInServer.User user, String kind, MessageLiteOrBuilder id) {
        Object list = record(user, kind, id);
        return list == null ? java.util.Collections.<T>emptyList() : (List<T>) list;
    }

    /** The owner of a role, who must have that role among his roles of its game ("smobaRoles", "cfmRoles", "snakeRoles" or "qsmRoles"). */
    private StandInServer.User roleOwner(long uid, String roles, MessageLiteOrBuilder id, int code) throws StandInServer.Failure {
        StandInServer.User user = server.user(uid);
        if (user != null) {
            for (Object role : (List<?>) user.extra.getOrDefault(roles, java.util.Collections.emptyList())) {
                if (key((MessageLiteOrBuilder) role).equals(key(id))) {
                    return user;
                }
            }
        }
        throw new StandInServer.Failure(code, "no such role");
    }

    private byte[] getGameRoleCapInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoleInfoOuterClass.GetGameRoleCapInfoReq get = GameRoleInfoOuterClass.GetGameRoleCapInfoReq.parseFrom(req.getBody());
        StandInServer.User user = roleOwner(get.getRoleId().getUid(), "smobaRoles", get.getRoleId(), 507001);
        // a mode the role never played answers its type with no games
        GameRoleInfoOuterClass.GameRoleCapInfo cap = GameRoleInfoOuterClass.GameRoleCapInfo.newBuilder()
                .setBigType(get.getBigType()).setChildType(get.getChildType()).build();
        for (GameRoleInfoOuterClass.GameRoleCapInfo played : GameRoleArea.<GameRoleInfoOuterClass.GameRoleCapInfo>records(user, "smobaCapInfos", get.getRoleId())) {
            if (played.getBigType() == get.getBigType() && played.getChildType() == get.getChildType()) {
                cap = played;
            }
        }
        // the version is that of the answered record: the client keeps one version for all of a role's modes and ranges
        return GameRoleInfoOuterClass.GetGameRoleCapInfoRsp.newBuilder().setCapInfo(cap).setServerVersion(cap.hashCode() & 0x7fffffff).build().toByteArray();
    }

    private byte[] getRankSeanSumList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoleInfoOuterClass.GameRoleId id = GameRoleInfoOuterClass.GetRankSeanSumListReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getUid(), "smobaRoles", id, 508001);
        return GameRoleInfoOuterClass.GetRankSeanSumListRsp.newBuilder()
                .addAllRankSeanSumList(GameRoleArea.<GameRoleInfoOuterClass.RankSeanSumInfo>records(user, "smobaSeasons", id))
                .setServerVersion(user.version).build().toByteArray();
    }

    /** The guide game login answers: the user's guide game while it has not been reported ready, else 0. */
    static int newbieGuideGame(StandInServer.User user) {
        Object game = user.extra.get("newbieGuideGame");
        return game instanceof Integer && !game.equals(user.extra.get("newbieGuideReady")) ? (Integer) game : 0;
    }

    private byte[] newbieGuideWebGameReady(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int gameId = Login.NewbieGuideWebGameReadyReq.parseFrom(req.getBody()).getGameId();
        StandInServer.User user = session.user();
        synchronized (user) {
            if (gameId == 0 || !Integer.valueOf(gameId).equals(user.extra.get("newbieGuideGame"))) {
                throw new StandInServer.Failure(161001, "not the guide game of this user");
            }
            user.extra.put("newbieGuideReady", gameId);
        }
        return Login.NewbieGuideWebGameReadyRsp.getDefaultInstance().toByteArray();
    }

    @SuppressWarnings("unchecked")
    static List<GameRoleInfoOuterClass.GameRoleAbsInfo> roles(StandInServer.User user) {
        return (List<GameRoleInfoOuterClass.GameRoleAbsInfo>) user.extra.get("smobaRoles");
    }

    private static GameRoleInfoOuterClass.GameRoleAbsInfo role(StandInServer.User user, int area, int partition) {
        List<GameRoleInfoOuterClass.GameRoleAbsInfo> roles = roles(user);
        if (roles != null) {
            for (GameRoleInfoOuterClass.GameRoleAbsInfo role : roles) {
                if (role.getArea() == area && role.getPartition() == partition) {
                    return role;
                }
            }
        }
        return null;
    }

    private byte[] changeGameRole(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GameZoneId zone = Profile.ChangeGameRoleReq.parseFrom(req.getBody()).getGameZoneId();
        StandInServer.User user = session.user();
        synchronized (user) {
            GameRoleInfoOuterClass.GameRoleAbsInfo role = role(user, zone.getArea(), zone.getPartition());
            if (role == null) {
                throw new StandInServer.Failure(107001, "no role in this area");
            }
            user.extra.put("smobaRole", role);
            user.version++;
            return Profile.ChangeGameRoleRsp.newBuilder().setGrade(role.getGradeLevel()).setPvplevel(role.getPvplevel()).build().toByteArray();
        }
    }

    private byte[] getGameRoleInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GameRoleInfoOuterClass.GameRoleId id = GameRoleInfoOuterClass.GetGameRoleInfoReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = server.user(id.getUid());
        GameRoleInfoOuterClass.GameRoleAbsInfo role = user == null ? null : role(user, id.getArea(), id.getPartition());
        if (role == null) {
            throw new StandInServer.Failure(502001, "no such role");
        }
        return GameRoleInfoOuterClass.GetGameRoleInfoRsp.newBuilder()
                .setGameRoleInfo(roleInfo(user, role, id))
                .setServerVersion(user.version)
                .build().toByteArray();
    }

    private static GameRoleInfoOuterClass.GameRoleInfo roleInfo(StandInServer.User user, GameRoleInfoOuterClass.GameRoleAbsInfo role, GameRoleInfoOuterClass.GameRoleId id) {
        List<GameRoleInfoOuterClass.GameMatchSummary> matches = records(user, "smobaMatches", id);
        return GameRoleInfoOuterClass.GameRoleInfo.newBuilder()
                .setBaseInfo(GameRoleInfoOuterClass.GameRoleBaseInfo.newBuilder().setCharacName(role.getRoleName())
                        .setGradeLevel(role.getGradeLevel()).setPvplevel(role.getPvplevel()).setRankingStar(role.getRankingStar()))
                .setHeroCount(records(user, "smobaHeroes", id).size()).setSkinCount(records(user, "smobaSkins", id).size())
                .setMatchList(GameRoleInfoOuterClass.MatchList.newBuilder().addAllMatchList(matches.subList(0, Math.min(10, matches.size()))).setHasMore(matches.size() > 10 ? 1 : 0)).build();
    }

    /** 522: the mini card of a user's game role in use ("smobaRole") and cfm role in use, with the user's card privacy; a user without a role answers no role. */
    private byte[] getGameMiniInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        StandInServer.User user = server.user(GameData.GetGameMiniInfoReq.parseFrom(req.getBody()).getUid());
        if (user == null) {
            throw new StandInServer.Failure(522001, "no such user");
        }
        GameData.GameMiniInfo.Builder mini = GameData.GameMiniInfo.newBuilder().setUserGamePrivacy(privacy(user));
        Object inUse = user.extra.get("smobaRole");
        if (inUse instanceof GameRoleInfoOuterClass.GameRoleAbsInfo) {
            GameRoleInfoOuterClass.GameRoleAbsInfo role = (GameRoleInfoOuterClass.GameRoleAbsInfo) inUse;
            GameRoleInfoOuterClass.GameRoleId id = GameRoleInfoOuterClass.GameRoleId.newBuilder()
                    .setArea(role.getArea()).setPartition(role.getPartition()).setSmobaOpenid(user.openId).setUid(user.uid).build();
            mini.setSmobaRoleId(id).setSmobaMiniInfo(roleInfo(user, role, id));
        }
        // and of the user's cfm role in use, its season totals
        for (CfmRoleInfoOuterClass.CfmRoleAbsInfo cfm : cfmRoleList(user).getCfmRoleAbsListList().subList(0, Math.min(1, cfmRoleList(user).getCfmRoleAbsListCount()))) {
            CfmRoleInfoOuterClass.CfmRoleId id = CfmRoleInfoOuterClass.CfmRoleId.newBuilder().setArea(cfm.getArea()).setPartition(cfm.getPartition()).setPlatId(cfm.getPlatId()).setSolromexUid(user.uid).build();
            mini.setCfmRoleId(id).setCfmMiniInfo(cfmBaseInfo(user, id));
        }
        // and of the user's snake role in use, its totals
        for (SnakeRoleInfoOuterClass.SnakeRoleAbsInfo snake : snakeRoleList(user).getSnakeRoleAbsListList().subList(0, Math.min(1, snakeRoleList(user).getSnakeRoleAbsListCount()))) {
            SnakeRoleInfoOuterClass.SnakeRoleId id = SnakeRoleInfoOuterClass.SnakeRoleId.newBuilder().setArea(snake.getArea()).setPartition(snake.getPartition()).setPlatId(snake.getPlatId()).setSolromexUid(user.uid).build();
            mini.setSnakeRoleId(id).setSnakeMiniInfo(snakeMiniInfo(user, id));
        }
        // and of the user's qsm role in use, its totals and grades
        for (QsmRoleInfoOuterClass.QsmRoleAbsInfo qsm : qsmRoleList(user).getQsmRoleAbsListList().subList(0, Math.min(1, qsmRoleList(user).getQsmRoleAbsListCount()))) {
            QsmRoleInfoOuterClass.QsmRoleId id = QsmRoleInfoOuterClass.QsmRoleId.newBuilder().setArea(qsm.getArea()).setPartition(qsm.getPartition()).setPlatId(qsm.getPlatId()).setSolromexUid(user.uid).build();
            mini.setQsmRoleId(id).setQsmMiniInfo(qsmMiniInfo(user, id));
        }
        return GameData.GetGameMiniInfoRsp.newBuilder().setGameMiniInfo(mini).setServerVersion(GameData.GameVersion.newBuilder()
                .setSmobaVersion(user.version).setCfmVersion(user.version).setSnakeVersion(user.version).setQsmVersion(user.version)).build().toByteArray();
    }

    /** 141: a user's web game records, as the web games' server keeps them under "webGameRecords"; the version is the user's. */
    @SuppressWarnings("unchecked")
    private byte[] getWebGameRecords(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        StandInServer.User user = server.user(Profile.GetWebGameRecordsReq.parseFrom(req.getBody()).getUid());
        if (user == null) {
            throw new StandInServer.Failure(141001, "no such user");
        }
        List<Profile.WebGameRecord> records = (List<Profile.WebGameRecord>) user.extra.getOrDefault("webGameRecords", java.util.Collections.emptyList());
        int season = 0;
        for (Profile.WebGameRecord r : records) {
            season = Math.max(season, r.getIsCurrentSeason() == 1 ? r.getSeasonId() : 0);
        }
        return Profile.GetWebGameRecordsRsp.newBuilder().setServerSeasonId(season).setServerVersion(user.version)
                .addAllWebGameRecordList(records).build().toByteArray();
    }

    /** The cfm roles of a user, the first in use, as the user's profile lists them. */
    @SuppressWarnings("unchecked")
    static CfmRoleInfoOuterClass.CfmRoleList cfmRoleList(StandInServer.User user) {
        List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> roles = (List<CfmRoleInfoOuterClass.CfmRoleAbsInfo>) user.extra.getOrDefault("cfmRoles", java.util.Collections.emptyList());
        return CfmRoleInfoOuterClass.CfmRoleList.newBuilder().addAllCfmRoleAbsList(roles).setChoicedRoleIndex(roles.isEmpty() ? 0 : 1).build();
    }

    private static CfmRoleInfoOuterClass.CfmRoleBaseInfo cfmBaseInfo(StandInServer.User user, CfmRoleInfoOuterClass.CfmRoleId id) {
        Object base = record(user, "cfmBaseInfo", id);
        return base instanceof CfmRoleInfoOuterClass.CfmRoleBaseInfo ? (CfmRoleInfoOuterClass.CfmRoleBaseInfo) base : CfmRoleInfoOuterClass.CfmRoleBaseInfo.getDefaultInstance();
    }

    /** 512: a cfm role's base info (its season totals, shown on the role's record card). */
    private byte[] getCfmRoleBaseInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        CfmRoleInfoOuterClass.CfmRoleId id = CfmRoleInfoOuterClass.GetCfmRoleBaseInfoReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getSolromexUid(), "cfmRoles", id, 512001);
        return CfmRoleInfoOuterClass.GetCfmRoleBaseInfoRsp.newBuilder().setCfmRoleBaseInfo(cfmBaseInfo(user, id)).setServerVersion(user.version).build().toByteArray();
    }

    /** 516: a cfm role's base info and its matches, one list per match type (1 classic, 2 pro, 3 competition). */
    private byte[] getCfmRoleInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        CfmRoleInfoOuterClass.CfmRoleId id = CfmRoleInfoOuterClass.GetCfmRoleInfoReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getSolromexUid(), "cfmRoles", id, 516001);
        CfmRoleInfoOuterClass.CfmMatchList.Builder classic = CfmRoleInfoOuterClass.CfmMatchList.newBuilder();
        CfmRoleInfoOuterClass.CfmMatchList.Builder pro = CfmRoleInfoOuterClass.CfmMatchList.newBuilder();
        CfmRoleInfoOuterClass.CfmMatchList.Builder competition = CfmRoleInfoOuterClass.CfmMatchList.newBuilder();
        for (CfmRoleInfoOuterClass.CfmMatchItem match : GameRoleArea.<CfmRoleInfoOuterClass.CfmMatchItem>records(user, "cfmMatches", id)) {
            (match.getMatchType() == 1 ? classic : match.getMatchType() == 2 ? pro : competition).addMatchList(match);
        }
        return CfmRoleInfoOuterClass.GetCfmRoleInfoRsp.newBuilder().setCfmRoleInfo(CfmRoleInfoOuterClass.CfmRoleInfo.newBuilder()
                .setCfmBaseInfo(cfmBaseInfo(user, id)).setCfmClassicMatchList(classic).setCfmProMatchList(pro).setCfmCompetitionList(competition))
                .setServerVersion(user.version).build().toByteArray();
    }

    /** 515: a cfm role's seasons of one type (1 classic, 2 pro). */
    private byte[] getCfmSeanList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        CfmRoleInfoOuterClass.GetCfmSeanListReq get = CfmRoleInfoOuterClass.GetCfmSeanListReq.parseFrom(req.getBody());
        StandInServer.User user = roleOwner(get.getRoleId().getSolromexUid(), "cfmRoles", get.getRoleId(), 515001);
        return CfmRoleInfoOuterClass.GetCfmSeanListRsp.newBuilder().setCfmSeanList(CfmRoleInfoOuterClass.CfmSeanList.newBuilder()
                .addAllSeanList(GameRoleArea.<CfmRoleInfoOuterClass.CfmSeanInfo>records(user, "cfmSeasons:" + get.getSeanType(), get.getRoleId())))
                .setServerVersion(user.version).build().toByteArray();
    }

    /** 514: one of a cfm role's matches with its players; each camp's score is its players' kills, the winner the role's camp if the role won. */
    private byte[] getCfmMatchDetail(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        CfmRoleInfoOuterClass.GetCfmMatchDetailReq get = CfmRoleInfoOuterClass.GetCfmMatchDetailReq.parseFrom(req.getBody());
        StandInServer.User user = roleOwner(get.getRoleId().getSolromexUid(), "cfmRoles", get.getRoleId(), 514001);
        for (CfmRoleInfoOuterClass.CfmMatchItem match : GameRoleArea.<CfmRoleInfoOuterClass.CfmMatchItem>records(user, "cfmMatches", get.getRoleId())) {
            if (match.getRoomId() == get.getRoomId() && match.getMatchType() == get.getMatchType()) {
                List<CfmRoleInfoOuterClass.CfmMatchPlayerInfo> players = records(user, "cfmPlayers:" + match.getRoomId(), get.getRoleId());
                int[] kills = new int[3];
                int camp = 0;
                for (CfmRoleInfoOuterClass.CfmMatchPlayerInfo player : players) {
                    kills[player.getPlayerCamp()] += player.getTimesKill();
                    camp = player.getCfmOpenid().equals(match.getCfmOpenid()) ? player.getPlayerCamp() : camp;
                }
                return CfmRoleInfoOuterClass.GetCfmMatchDetailRsp.newBuilder().setCfmMatchDetail(CfmRoleInfoOuterClass.CfmMatchDetail.newBuilder().addAllPlayerinfo(players)
                        .setRoominfo(CfmRoleInfoOuterClass.CfmMatchRoomInfo.newBuilder().setMatchModule(match.getMatchModule()).setRoomCreateTime(match.getRoomCreateTime())
                                .setRegularScore(kills[1]).setRebelScore(kills[2]).setWinCamp(match.getIsWin() == 1 ? camp : 3 - camp))).build().toByteArray();
            }
        }
        throw new StandInServer.Failure(514002, "no such match");
    }

    /** The snake roles of a user, the first in use, as the user's profile lists them. */
    @SuppressWarnings("unchecked")
    static SnakeRoleInfoOuterClass.SnakeRoleList snakeRoleList(StandInServer.User user) {
        List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo> roles = (List<SnakeRoleInfoOuterClass.SnakeRoleAbsInfo>) user.extra.getOrDefault("snakeRoles", java.util.Collections.emptyList());
        return SnakeRoleInfoOuterClass.SnakeRoleList.newBuilder().addAllSnakeRoleAbsList(roles).setChoicedRoleIndex(roles.isEmpty() ? 0 : 1).build();
    }

    private static SnakeRoleInfoOuterClass.SnakeMiniInfo snakeMiniInfo(StandInServer.User user, SnakeRoleInfoOuterClass.SnakeRoleId id) {
        Object mini = record(user, "snakeMiniInfo", id);
        return mini instanceof SnakeRoleInfoOuterClass.SnakeMiniInfo ? (SnakeRoleInfoOuterClass.SnakeMiniInfo) mini : SnakeRoleInfoOuterClass.SnakeMiniInfo.getDefaultInstance();
    }

    /** 520: a snake role's totals (its games, kills and MVPs, shown on the role's record card and records screen). */
    private byte[] getSnakeMiniInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        SnakeRoleInfoOuterClass.SnakeRoleId id = SnakeRoleInfoOuterClass.GetSnakeMiniInfoReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getSolromexUid(), "snakeRoles", id, 520001);
        return SnakeRoleInfoOuterClass.GetSnakeMiniInfoRsp.newBuilder().setSnakeMiniInfo(snakeMiniInfo(user, id)).setServerVersion(user.version).build().toByteArray();
    }

    /** 521: a snake role's records: its best grade, length and kills, its skins and its matches. */
    private byte[] getSnakeRoleInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        SnakeRoleInfoOuterClass.SnakeRoleId id = SnakeRoleInfoOuterClass.GetSnakeRoleInfoReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getSolromexUid(), "snakeRoles", id, 521001);
        Object info = record(user, "snakeRoleInfo", id);
        return SnakeRoleInfoOuterClass.GetSnakeRoleInfoRsp.newBuilder().setSnakeRoleInfo(info instanceof SnakeRoleInfoOuterClass.SnakeRoleInfo
                ? (SnakeRoleInfoOuterClass.SnakeRoleInfo) info : SnakeRoleInfoOuterClass.SnakeRoleInfo.getDefaultInstance()).build().toByteArray();
    }

    /** The qsm roles of a user, the first in use, as the user's profile lists them. */
    @SuppressWarnings("unchecked")
    static QsmRoleInfoOuterClass.QsmRoleList qsmRoleList(StandInServer.User user) {
        List<QsmRoleInfoOuterClass.QsmRoleAbsInfo> roles = (List<QsmRoleInfoOuterClass.QsmRoleAbsInfo>) user.extra.getOrDefault("qsmRoles", java.util.Collections.emptyList());
        return QsmRoleInfoOuterClass.QsmRoleList.newBuilder().addAllQsmRoleAbsList(roles).setChoicedRoleIndex(roles.isEmpty() ? 0 : 1).build();
    }

    private static QsmRoleInfoOuterClass.QsmMiniInfo qsmMiniInfo(StandInServer.User user, QsmRoleInfoOuterClass.QsmRoleId id) {
        Object mini = record(user, "qsmMiniInfo", id);
        return mini instanceof QsmRoleInfoOuterClass.QsmMiniInfo ? (QsmRoleInfoOuterClass.QsmMiniInfo) mini : QsmRoleInfoOuterClass.QsmMiniInfo.getDefaultInstance();
    }

    /** 525: a qsm role's totals and grades (shown on the role's record card and records screen). */
    private byte[] getQsmMiniInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        QsmRoleInfoOuterClass.QsmRoleId id = QsmRoleInfoOuterClass.GetQsmMiniInfoReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getSolromexUid(), "qsmRoles", id, 525001);
        return QsmRoleInfoOuterClass.GetQsmMiniInfoRsp.newBuilder().setQsmMiniInfo(qsmMiniInfo(user, id)).setServerVersion(user.version).build().toByteArray();
    }

    /** 526: a qsm role's mode statistics and matches, with its totals. */
    private byte[] getQsmRoleInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        QsmRoleInfoOuterClass.QsmRoleId id = QsmRoleInfoOuterClass.GetQsmRoleInfoReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getSolromexUid(), "qsmRoles", id, 526001);
        Object info = record(user, "qsmRoleInfo", id);
        QsmRoleInfoOuterClass.QsmRoleInfo role = info instanceof QsmRoleInfoOuterClass.QsmRoleInfo ? (QsmRoleInfoOuterClass.QsmRoleInfo) info : QsmRoleInfoOuterClass.QsmRoleInfo.getDefaultInstance();
        return QsmRoleInfoOuterClass.GetQsmRoleInfoRsp.newBuilder().setQsmRoleInfo(role.toBuilder().setMiniInfo(qsmMiniInfo(user, id)))
                .setServerVersion(user.version).build().toByteArray();
    }

    /** 527: a qsm role's seasons. */
    private byte[] getQsmSeanList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        QsmRoleInfoOuterClass.QsmRoleId id = QsmRoleInfoOuterClass.GetQsmSeanListReq.parseFrom(req.getBody()).getRoleId();
        StandInServer.User user = roleOwner(id.getSolromexUid(), "qsmRoles", id, 527001);
        return QsmRoleInfoOuterClass.GetQsmSeanListRsp.newBuilder().setQsmSeanList(QsmRoleInfoOuterClass.QsmSeanList.newBuilder()
                .addAllSeanItemList(GameRoleArea.<QsmRoleInfoOuterClass.QsmSeanItem>records(user, "qsmSeasons", id)))
                .setServerVersion(user.version).build().toByteArray();
    }
}
