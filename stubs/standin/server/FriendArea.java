/*
 * Keeps each user's follows, black list, remarks and do-not-disturb set in memory and answers the
 * social commands from them. Every change to follows, fans, black lists or remarks takes the next
 * value of one counter shared by all users, so a user's version can skip numbers when other users
 * change theirs. The follow list sends only the changes after a client version that appears in the
 * user's change log, and otherwise the full list. Blocking drops any follow in both directions,
 * and each follow, and each unfollow that removes a follow, pushes a notice to the other user.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import solromex.Base;
import solromex.Friend;
import solromex.Push;
import solromex.Recommend;

/**
 * Stand-in server area: the social graph (follow 301, unfollow 302, follow list 303, fans 304,
 * black list 305/306/307, do-not-disturb 308, multi-follow 309, remarks 310/311, friend intimacy 412/413, the online
 * friends 3). Each user's
 * follows, black list and
 * remarks are kept with a version that rises on every change; the follow list answers a client
 * version it knows with the changes since then, and any other version with the whole list.
 */
public class FriendArea implements StandInServer.Area {

    private StandInServer server;
    private long lastVersion;

    /** Per user: whom they follow (uid to time), in the order of following. */
    private final Map<Long, LinkedHashMap<Long, Integer>> follows = new ConcurrentHashMap<>();
    /** Per user: the follow-list changes, each {version, other uid}. */
    private final Map<Long, List<long[]>> followLog = new ConcurrentHashMap<>();
    private final Map<Long, Long> followVersion = new ConcurrentHashMap<>();
    private final Map<Long, Long> fansVersion = new ConcurrentHashMap<>();
    private final Map<Long, LinkedHashMap<Long, Integer>> blacks = new ConcurrentHashMap<>();
    private final Map<Long, Long> blackVersion = new ConcurrentHashMap<>();
    private final Map<Long, LinkedHashMap<Long, String>> remarks = new ConcurrentHashMap<>();
    private final Map<Long, Long> remarkVersion = new ConcurrentHashMap<>();
    /** Per user: the followed uids whose messages do not disturb. */
    private final Map<Long, java.util.Set<Long>> disturbs = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(3, this::onlineFriends);
        server.on(301, this::follow);
        server.on(302, this::unfollow);
        server.on(303, this::followList);
        server.on(304, this::fansList);
        server.on(305, this::addBlack);
        server.on(306, this::removeBlack);
        server.on(307, this::blackList);
        server.on(308, this::setDisturb);
        server.on(309, this::multiFollow);
        server.on(310, this::setRemark);
        server.on(311, this::remarkList);
        server.on(412, this::allIntimacy);
        server.on(413, this::intimacy);
    }

    /** 3: the users the user follows who are signed in now, each with the team-up room or the listed voice room they are in. */
    private synchronized byte[] onlineFriends(StandInServer.Session session, Base.ReqPackage req) {
        Push.GetOnlineFriendListRsp.Builder rsp = Push.GetOnlineFriendListRsp.newBuilder();
        for (long uid : following(session.uid).keySet()) {
            if (!server.online(uid)) {
                continue;
            }
            Push.OnlineUserInfo.Builder info = Push.OnlineUserInfo.newBuilder().setUid(uid).setStatus(2);
            RoomArea.GameRoom room = server.area(RoomArea.class).roomOf(uid);
            if (room != null) {
                info.setRouteInfo(room.route());
            }
            for (ChatRoomArea.ChatRoom voice : server.area(ChatRoomArea.class).listed()) {
                if (voice.members.contains(uid)) {
                    info.setEntertainmentRoomId(voice.roomId).setEntertainmentRoomCreateTime(voice.createTime);
                }
            }
            rsp.addOnlineFriends(info);
        }
        return rsp.build().toByteArray();
    }

    // ---- state, also used by the other areas ----

    public synchronized boolean follows(long uid, long other) {
        return following(uid).containsKey(other);
    }

    public synchronized boolean blocked(long uid, long other) {
        return black(uid).containsKey(other);
    }

    /** The relation of other as uid sees it. */
    public synchronized int relation(long uid, long other) {
        boolean out = follows(uid, other);
        boolean in = follows(other, uid);
        if (out && in) {
            return Friend.FriendRelation.kFriends_VALUE;
        }
        if (out) {
            return Friend.FriendRelation.kFollowing_VALUE;
        }
        return in ? Friend.FriendRelation.kFans_VALUE : Friend.FriendRelation.kNoRelation_VALUE;
    }

    /** The users who follow uid, newest first. */
    public synchronized List<Long> fans(long uid) {
        List<Long> fans = new ArrayList<>();
        List<long[]> withTime = new ArrayList<>();
        for (Map.Entry<Long, LinkedHashMap<Long, Integer>> e : follows.entrySet()) {
            Integer time = e.getValue().get(uid);
            if (time != null) {
                withTime.add(new long[]{time, e.getKey()});
            }
        }
        withTime.sort((a, b) -> Long.compare(b[0], a[0]));
        for (long[] f : withTime) {
            fans.add(f[1]);
        }
        return fans;
    }

    private LinkedHashMap<Long, Integer> following(long uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private LinkedHashMap<Long, Integer> black(long uid) {
        return blacks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private LinkedHashMap<Long, String> remark(long uid) {
        return remarks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private long nextVersion() {
        return ++lastVersion;
    }

    private void followChanged(long uid, long other) {
        long v = nextVersion();
        followVersion.put(uid, v);
        followLog.computeIfAbsent(uid, k -> new ArrayList<>()).add(new long[]{v, other});
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private StandInServer.User target(long uid) throws StandInServer.Failure {
        StandInServer.User user = server.user(uid);
        if (user == null) {
            throw new StandInServer.Failure(-1, "no such user " + uid);
        }
        return user;
    }

    /** uid follows other; the relation after it. */
    public synchronized int follow(long uid, long other) throws StandInServer.Failure {
        target(other);
        if (uid == other) {
            throw new StandInServer.Failure(-1000, "cannot follow oneself");
        }
        if (blocked(uid, other)) {
            throw new StandInServer.Failure(Base.CommonErrCode.kErrCodeInMyBlack_VALUE, "in my black list");
        }
        if (blocked(other, uid)) {
            throw new StandInServer.Failure(Base.CommonErrCode.kErrCodeInOtherSideBlack_VALUE, "in the other's black list");
        }
        if (follows(uid, other)) {
            throw new StandInServer.Failure(Base.FriendErrCode.kErrCodeAlreadFollow_VALUE, "already following");
        }
        following(uid).put(other, now());
        followChanged(uid, other);
        if (follows(other, uid)) {
            followChanged(other, uid);
        }
        fansVersion.put(other, nextVersion());
        server.push(other, Push.PushCmd.kPushNewFollow, (int) uid, null);
        return relation(uid, other);
    }

    private synchronized void doUnfollow(long uid, long other) {
        if (following(uid).remove(other) == null) {
            return;
        }
        followChanged(uid, other);
        if (follows(other, uid)) {
            followChanged(other, uid);
        }
        fansVersion.put(other, nextVersion());
        if (remark(uid).containsKey(other)) {
            remark(uid).put(other, "");
            remarkVersion.put(uid, nextVersion());
        }
        server.push(other, Push.PushCmd.kPushUnfollow, (int) uid, null);
    }

    // ---- commands ----

    private byte[] follow(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.FollowReq follow = Friend.FollowReq.parseFrom(req.getBody());
        return Friend.FollowRsp.newBuilder().setFriendRelation(follow(session.uid, follow.getUid())).build().toByteArray();
    }

    private byte[] multiFollow(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.MultiFollowReq multi = Friend.MultiFollowReq.parseFrom(req.getBody());
        Friend.MultiFollowRsp.Builder rsp = Friend.MultiFollowRsp.newBuilder();
        for (long uid : multi.getFollowListList()) {
            int code = 0;
            try {
                follow(session.uid, uid);
            } catch (StandInServer.Failure f) {
                code = f.code;
            }
            rsp.addFollowResult(Friend.FollowResult.newBuilder().setUid(uid).setRetCode(code));
        }
        return rsp.build().toByteArray();
    }

    private byte[] unfollow(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.UnfollowReq unfollow = Friend.UnfollowReq.parseFrom(req.getBody());
        synchronized (this) {
            if (!follows(session.uid, unfollow.getUid())) {
                throw new StandInServer.Failure(Base.FriendErrCode.kErrCodeNotFollow_VALUE, "not following");
            }
            doUnfollow(session.uid, unfollow.getUid());
            return Friend.UnfollowRsp.newBuilder().setFriendRelation(relation(session.uid, unfollow.getUid())).build().toByteArray();
        }
    }

    private synchronized byte[] followList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.GetFollowListReq get = Friend.GetFollowListReq.parseFrom(req.getBody());
        long uid = session.uid;
        long version = followVersion.getOrDefault(uid, 0L);
        Friend.GetFollowListRsp.Builder rsp = Friend.GetFollowListRsp.newBuilder().setServerVersion(version);
        long client = get.getClientVersion();
        if (client == version) {
            return rsp.build().toByteArray();
        }
        List<long[]> log = followLog.getOrDefault(uid, Collections.emptyList());
        boolean known = client > 0 && client < version && log.stream().anyMatch(e -> e[0] == client);
        if (known) {
            // the changes after the client's version: each changed uid as followed now or not
            LinkedHashMap<Long, Boolean> changed = new LinkedHashMap<>();
            for (long[] e : log) {
                if (e[0] > client) {
                    changed.put(e[1], follows(uid, e[1]));
                }
            }
            rsp.setDataType(2);
            for (Map.Entry<Long, Boolean> e : changed.entrySet()) {
                Friend.FriendInfo info = friendInfo(uid, e.getKey());
                if (e.getValue()) {
                    rsp.addAddFollowList(info);
                } else {
                    rsp.addDelFollowList(info);
                }
            }
        } else {
            rsp.setDataType(1);
            for (long other : following(uid).keySet()) {
                rsp.addAddFollowList(friendInfo(uid, other));
            }
        }
        return rsp.build().toByteArray();
    }

    private Friend.FriendInfo friendInfo(long uid, long other) {
        Integer time = following(uid).get(other);
        return Friend.FriendInfo.newBuilder().setUid(other).setFriendRelation(relation(uid, other))
                .setDisturb(disturbs(uid).contains(other) ? 1 : 0)
                .setTimestamp(time != null ? time : now()).build();
    }

    /** Whether the user has set do-not-disturb for the other (308). */
    public boolean disturbs(long uid, long other) {
        return disturbs(uid).contains(other);
    }

    private java.util.Set<Long> disturbs(long uid) {
        return disturbs.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    private synchronized byte[] setDisturb(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.SetFriendMsgDisturbReq set = Friend.SetFriendMsgDisturbReq.parseFrom(req.getBody());
        if (set.getDisturb() > 0) {
            disturbs(session.uid).add(set.getFriendUid());
        } else {
            disturbs(session.uid).remove(set.getFriendUid());
        }
        return Friend.SetFriendMsgDisturbRsp.getDefaultInstance().toByteArray();
    }

    private synchronized byte[] fansList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.GetFansListReq get = Friend.GetFansListReq.parseFrom(req.getBody());
        long uid = get.getReqUid() > 0 ? get.getReqUid() : session.uid;
        List<Long> fans = fans(uid);
        int from = get.getReqType() == 2 ? Math.max(0, get.getFansId()) : 0;
        int num = get.getReqNum() > 0 ? get.getReqNum() : 50;
        int to = Math.min(fans.size(), from + num);
        Friend.GetFansListRsp.Builder rsp = Friend.GetFansListRsp.newBuilder()
                .setServerVersion(fansVersion.getOrDefault(uid, 0L)).setFansNum(fans.size())
                .setHasMore(to < fans.size() ? 1 : 0).setNextFansId(to);
        for (int i = from; i < to; i++) {
            long fan = fans.get(i);
            rsp.addFansList(Friend.FansInfo.newBuilder().setUid(fan).setTimestamp(following(fan).get(uid)));
        }
        return rsp.build().toByteArray();
    }

    private byte[] addBlack(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long other = Friend.AddBlackReq.parseFrom(req.getBody()).getUid();
        target(other);
        synchronized (this) {
            if (blocked(session.uid, other)) {
                throw new StandInServer.Failure(305002, "already in the black list");
            }
            black(session.uid).put(other, now());
            blackVersion.put(session.uid, nextVersion());
            doUnfollow(session.uid, other);
            doUnfollow(other, session.uid);
        }
        return Friend.AddBlackRsp.getDefaultInstance().toByteArray();
    }

    private synchronized byte[] removeBlack(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        long other = Friend.RemoveBlackReq.parseFrom(req.getBody()).getUid();
        if (black(session.uid).remove(other) == null) {
            throw new StandInServer.Failure(306001, "not in the black list");
        }
        blackVersion.put(session.uid, nextVersion());
        return Friend.RemoveBlackRsp.getDefaultInstance().toByteArray();
    }

    private synchronized byte[] blackList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.GetBlackListReq.parseFrom(req.getBody());
        Friend.GetBlackListRsp.Builder rsp = Friend.GetBlackListRsp.newBuilder()
                .setServerVersion(blackVersion.getOrDefault(session.uid, 0L));
        for (Map.Entry<Long, Integer> e : black(session.uid).entrySet()) {
            rsp.addBlackList(Friend.BlackInfo.newBuilder().setUid(e.getKey()).setTimestamp(e.getValue()));
        }
        return rsp.build().toByteArray();
    }

    /** uid's remark for other, "" when none; the remark version after it. */
    public synchronized long setRemark(long uid, long other, String text) throws StandInServer.Failure {
        target(other);
        remark(uid).put(other, text);
        long v = nextVersion();
        remarkVersion.put(uid, v);
        return v;
    }

    public synchronized String remarkOf(long uid, long other) {
        return remark(uid).getOrDefault(other, "");
    }

    private byte[] setRemark(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.SetFollowRemarkReq set = Friend.SetFollowRemarkReq.parseFrom(req.getBody());
        long v = setRemark(session.uid, set.getToUid(), set.getRemark());
        return Friend.SetFollowRemarkRsp.newBuilder().setServerVersion(v).setDirtyFlag(0).build().toByteArray();
    }

    private synchronized byte[] remarkList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Friend.GetFollowRemarkListReq.parseFrom(req.getBody());
        Friend.GetFollowRemarkListRsp.Builder rsp = Friend.GetFollowRemarkListRsp.newBuilder()
                .setServerVersion(remarkVersion.getOrDefault(session.uid, 0L));
        for (Map.Entry<Long, String> e : remark(session.uid).entrySet()) {
            rsp.addRemarkList(Friend.FollowRemarkInfo.newBuilder().setUid(e.getKey()).setRemark(e.getValue()));
        }
        return rsp.build().toByteArray();
    }

    /**
     * Intimacy of uid with each mutual friend asked for (all of them when none is named). Nothing here
     * raises intimacy (no job plays or chats it up), so each mutual friend answers 0 and 0.
     */
    private synchronized Recommend.GetAllFriendIntimacyValueRsp intimacyOf(long uid, List<Long> asked) {
        Recommend.GetAllFriendIntimacyValueRsp.Builder rsp = Recommend.GetAllFriendIntimacyValueRsp.newBuilder();
        for (long other : asked == null ? new ArrayList<>(following(uid).keySet()) : asked) {
            if (relation(uid, other) == Friend.FriendRelation.kFriends_VALUE) {
                rsp.addIntimacyInfoList(Recommend.IntimacyInfo.newBuilder().setUid(other)
                        .setCommonIntimacyValue(0).setGameIntimacyValue(0));
            }
        }
        return rsp.build();
    }

    private byte[] allIntimacy(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Recommend.GetAllFriendIntimacyValueReq.parseFrom(req.getBody());
        return intimacyOf(session.uid, null).toByteArray();
    }

    private byte[] intimacy(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        List<Long> asked = Recommend.GetFriendIntimacyValueReq.parseFrom(req.getBody()).getUidList();
        return Recommend.GetFriendIntimacyValueRsp.newBuilder()
                .addAllIntimacyInfoList(intimacyOf(session.uid, asked).getIntimacyInfoListList()).build().toByteArray();
    }
}
