package standin.server;

import solromex.Base;
import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Login;
import solromex.Profile;
import solromex.Push;

/**
 * Stand-in server area: login and the user's own profile (heartbeat 1, login 101, user info
 * 102/103, foreground 144). A user is created on its first login from its open id and keeps its
 * uid for the life of the server.
 */
public class LoginArea implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(101, this::login);
        server.on(1, (session, req) -> Push.HeartBeatRsp.getDefaultInstance().toByteArray());
        server.on(102, this::getUserInfo);
        server.on(103, this::batchGetBaseUserInfo);
        server.on(144, (session, req) -> Profile.SwitchToForegroundRsp.getDefaultInstance().toByteArray());
    }

    private byte[] login(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Login.LoginReq login = Login.LoginReq.parseFrom(req.getBody());
        if (login.getOpenId().isEmpty() || login.getAccessToken().isEmpty()) {
            throw new StandInServer.Failure(101002, "no account token");
        }
        StandInServer.User user = server.userFor(login.getOpenId());
        boolean first = user.platform == 0;
        user.platform = login.getLoginPlatform();
        ShellArea shell = server.area(ShellArea.class);
        int needUpdate = shell.needUpdate(login.getPhoneInfo().getAppVersion());
        if (needUpdate != 1) {
            session.uid = user.uid;
        }
        // the voice room the user is in (none on a new registration): the app enters it again, else it leaves the room it holds
        long room = first ? 0 : server.area(AnchorRoomArea.class).roomOf(user.uid);
        return Login.LoginRsp.newBuilder()
                .setUid(user.uid)
                .setServerTime(System.currentTimeMillis() / 1000)
                .setNeedUpdate(needUpdate)
                .setSuggestMinVersion(needUpdate == 0 ? "" : shell.suggestedVersion())
                .setVersionNotes(needUpdate == 0 ? "" : shell.versionNotes())
                .addAllBanInfoList(shell.activeBans(user))
                .setChildModeStatus(shell.childMode(user))
                .setNewRegister(first ? 1 : 0)
                .setNewbieGuideGameId(GameRoleArea.newbieGuideGame(user))
                .setIsGm(user.gm ? 1 : 0)
                .setGmLevel(user.gmLevel)
                .setCheckInStatus(server.area(TaskArea.class).checkedInToday(user.uid) ? 1 : 0)
                .setUserVersion(version(user))
                .setOnlineRouteInfo(Common.OnlineRouteInfo.newBuilder().setRouteStatus(room > 0 ? Common.OnlineRouteStatus.kOnlineRouteEntertainmentRoom.getNumber() : 0)
                        .setEntertainmentRouteInfo(Common.EntertainmentRouteInfo.newBuilder().setEntertainmentRoomId(room)))
                .build().toByteArray();
    }

    private byte[] getUserInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GetUserInfoReq get = Profile.GetUserInfoReq.parseFrom(req.getBody());
        long uid = get.getVisitorUid() > 0 ? get.getVisitorUid() : session.uid;
        StandInServer.User user = server.user(uid);
        if (user == null) {
            throw new StandInServer.Failure(102001, "no such user");
        }
        if (uid != session.uid) {
            server.area(ProfileArea.class).visited(uid, session.uid);
        }
        // the user's active bans, as the GM's sheet reads them: account (type 1) and posting (type 2) ban ends
        Profile.BanInfoList.Builder bans = Profile.BanInfoList.newBuilder();
        for (Common.BanInfo ban : server.area(ShellArea.class).activeBans(user)) {
            if (ban.getBanType() == 1) {
                bans.setBanLoginTime(ban.getBanTime());
            } else if (ban.getBanType() == 2) {
                bans.setBanPostTime(ban.getBanTime());
            }
        }
        return Profile.GetUserInfoRsp.newBuilder().setOnlineStatus(1).setUserInfo(withFansNum(user))
                .setBaninfoList(bans.build().toByteString()).build().toByteArray();
    }

    private byte[] batchGetBaseUserInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.BatchGetBaseUserInfoReq get = Profile.BatchGetBaseUserInfoReq.parseFrom(req.getBody());
        Profile.BatchGetBaseUserInfoRsp.Builder rsp = Profile.BatchGetBaseUserInfoRsp.newBuilder();
        for (Profile.UidBaseInfo wanted : get.getUidBaseInfosList()) {
            StandInServer.User user = server.user(wanted.getUid());
            if (user != null) {
                rsp.addAllUserInfos(Profile.RetAllUserInfo.newBuilder().setUid(user.uid).setFlag(1).setUserInfo(withFansNum(user)));
            }
        }
        return rsp.build().toByteArray();
    }

    /** The whole profile of a user with its fans count (FriendArea's followers), as 102 and 103 answer it. */
    private Profile.AllUserInfo withFansNum(StandInServer.User user) {
        return allUserInfo(user).toBuilder().mergeExtraUserInfo(Profile.ExtraUserInfo.newBuilder()
                .setFansNum(server.area(FriendArea.class).fans(user.uid).size()).build()).build();
    }

    /** The whole profile of a user, as 102 and 103 answer it. */
    public static Profile.AllUserInfo allUserInfo(StandInServer.User user) {
        Profile.AllUserInfo.Builder info = Profile.AllUserInfo.newBuilder();
        // the role the user plays in the team-up game, as the game's account server knows it
        if (user.extra.get("smobaRole") instanceof GameRoleInfoOuterClass.GameRoleAbsInfo) {
            info.setGameRoleAbsInfo((GameRoleInfoOuterClass.GameRoleAbsInfo) user.extra.get("smobaRole"));
        }
        // all the roles of the user's game accounts, to switch between (GameRoleArea): each game's list that the user has
        Profile.GameRoleList.Builder roles = Profile.GameRoleList.newBuilder();
        if (GameRoleArea.roles(user) != null) {
            roles.setSmobaRoleList(GameRoleInfoOuterClass.SmobaRoleList.newBuilder().addAllSmobaRoleAbsList(GameRoleArea.roles(user))
                    // the role in use, counted from 1
                    .setChoicedRoleIndex(GameRoleArea.roles(user).indexOf(user.extra.get("smobaRole")) + 1));
        }
        if (user.extra.containsKey("cfmRoles")) {
            roles.setCfmRoleList(GameRoleArea.cfmRoleList(user));
        }
        if (user.extra.containsKey("snakeRoles")) {
            roles.setSnakeRoleList(GameRoleArea.snakeRoleList(user));
        }
        if (user.extra.containsKey("qsmRoles")) {
            roles.setQsmRoleList(GameRoleArea.qsmRoleList(user));
        }
        if (!roles.build().equals(Profile.GameRoleList.getDefaultInstance())) {
            info.setUserGameRoleInfo(Profile.UserGameRoleInfo.newBuilder().setGameRoleList(roles)
                    .setUserGamePrivacy(GameRoleArea.privacy(user)).setUserRoleMatchPrivacy(GameRoleArea.matchPrivacy(user)));
        }
        // the user's voice card (ProfileArea, 124)
        if (ProfileArea.soundWave(user) != null) {
            info.setExtraUserInfo(Profile.ExtraUserInfo.newBuilder().setSoundWave(ProfileArea.soundWave(user)));
        }
        return info
                .setUid(user.uid)
                .setBaseUserInfo(Profile.BaseUserInfo.newBuilder()
                        .setNick(user.nick).setSex(user.sex).setHeadUrl(user.headUrl).setAreaCode(user.area).setUserNotes(user.signature)
                        .setMainMedalId(MedalArea.mainMedal(user)))
                .mergeExtraUserInfo(Profile.ExtraUserInfo.newBuilder().setUserMedalList(MedalArea.medalList(user))
                        .setCircleList(ArticleArea.circleList(user)).setUserTagList(ProfileArea.tags(user)).build())
                .setOwnerUserInfo(ShellArea.withLogRequest(Profile.OwnerUserInfo.newBuilder().setUserSign(user.signature).addAllOfflinePushSwitchList(ShellArea.pushSwitches(user))
                        .setSoundWaveVisitNum(ProfileArea.attracted(user).size())
                        .setUserMedalList(MedalArea.medalList(user))
                        .setGroupIdList(Profile.GroupChatList.newBuilder().addAllGroupIdList(GroupArea.savedGroups(user))), user))
                .setUserVersion(version(user))
                .build();
    }

    private static Profile.UserVersion version(StandInServer.User user) {
        return Profile.UserVersion.newBuilder().setBaseVersion(user.version).setExtraVersion(user.version)
                .setGameRoleAbsVersion(user.version).setOwnerVersion(user.version).build();
    }

    /** Kicks the user's connections off (push kKickOut), as a login elsewhere would. */
    public boolean kick(long uid) {
        return server.push(uid, Push.PushCmd.kKickOut, null);
    }
}
