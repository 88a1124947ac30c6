package standin.server;

import java.util.ArrayList;
import java.util.List;

import solromex.Base;
import solromex.Common;
import solromex.Recommend;

/**
 * Stand-in server area: recommended friends (401), recent team-up games (402), nearby users (403),
 * voice cards (405).
 * The 401 list is every other user whom the caller neither follows nor has blocked (nor is
 * blocked by), each tagged as the app reads it (recommend_type bits: 0 common follows, 2 distance, 3 city): the users both follow, the
 * distance between the last reported positions (LbsArea), the user's area. Most common follows
 * first, then nearest.
 */
public class RecommendArea implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(401, this::recommendFriends);
        server.on(402, this::gangUpRecommend);
        server.on(403, this::lbsRecommend);
        server.on(405, this::soundWaveList);
    }

    /** 405: the other users' voice cards (ProfileArea, 124), not blocked either way; sex_filter
     *  1 men, 2 women, else all (the app's filter: 只听男生 1, 只听女生 2). */
    private byte[] soundWaveList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int sex = Recommend.GetSoundWaveListReq.parseFrom(req.getBody()).getSexFilter();
        FriendArea friends = server.area(FriendArea.class);
        Recommend.GetSoundWaveListRsp.Builder rsp = Recommend.GetSoundWaveListRsp.newBuilder();
        for (StandInServer.User user : server.users()) {
            solromex.Message.SoundWaveMsg wave = ProfileArea.soundWave(user);
            if (wave == null || user.uid == session.uid || friends.blocked(session.uid, user.uid) || friends.blocked(user.uid, session.uid)
                    || (sex == 1 || sex == 2) && user.sex != sex) {
                continue;
            }
            rsp.addSoundWaveList(solromex.Message.SoundWaveInfo.newBuilder().setUid(user.uid).setSoundWaveMsg(wave));
        }
        return rsp.build().toByteArray();
    }

    /** Team-up games as the external game's server reports them (newest last). */
    final List<Recommend.RecentGangUpGameInfo> games = new ArrayList<>();

    /** Keeps a finished team-up game, with its players' results, as the game's server reports it. */
    public synchronized void gameReported(Recommend.RecentGangUpGameInfo game) {
        games.add(game);
    }

    /** 402: the reported games the caller played in, newest first. */
    private synchronized byte[] gangUpRecommend(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Recommend.GetGangUpRecommendListReq.parseFrom(req.getBody());
        Recommend.GetGangUpRecommendListRsp.Builder rsp = Recommend.GetGangUpRecommendListRsp.newBuilder();
        for (int i = games.size() - 1; i >= 0; i--) {
            for (solromex.Room.PlayerResultInfo player : games.get(i).getSmobaGameResult().getPlayerResultsList()) {
                if (player.getSolromexUid() == session.uid) {
                    rsp.addGangUpList(games.get(i));
                }
            }
        }
        return rsp.build().toByteArray();
    }

    /** 403: the other users who reported a position (LbsArea), not followed nor blocked, nearest
     *  first, with their distance from the position sent (else the caller's last one). */
    private byte[] lbsRecommend(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Recommend.GetLbsRecomendListReq get = Recommend.GetLbsRecomendListReq.parseFrom(req.getBody());
        FriendArea friends = server.area(FriendArea.class);
        LbsArea lbs = server.area(LbsArea.class);
        long uid = session.uid;
        Common.GeoPosition here = get.hasGeoPosition() && (get.getGeoPosition().getLatitude() != 0 || get.getGeoPosition().getLongitude() != 0)
                ? get.getGeoPosition() : lbs.position(uid);
        if (here == null) {
            throw new StandInServer.Failure(-1, "no position");
        }
        List<Recommend.RecommendFriendInfo> list = new ArrayList<>();
        for (StandInServer.User user : server.users()) {
            long other = user.uid;
            Common.GeoPosition there = lbs.position(other);
            if (other == uid || there == null || friends.follows(uid, other) || friends.blocked(uid, other) || friends.blocked(other, uid)) {
                continue;
            }
            list.add(Recommend.RecommendFriendInfo.newBuilder().setUid(other).setRecommendType(1 << 2)
                    .setLbsFriend(Recommend.LbsFriend.newBuilder().setDistance(meters(here, there))).build());
        }
        list.sort((a, b) -> Integer.compare(a.getLbsFriend().getDistance(), b.getLbsFriend().getDistance()));
        return Recommend.GetLbsRecomendListRsp.newBuilder().addAllLbsList(list).build().toByteArray();
    }

    private byte[] recommendFriends(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Recommend.GetRecommendFriendListReq get = Recommend.GetRecommendFriendListReq.parseFrom(req.getBody());
        FriendArea friends = server.area(FriendArea.class);
        LbsArea lbs = server.area(LbsArea.class);
        long uid = session.uid;
        Common.GeoPosition here = get.hasGeoPosition() && (get.getGeoPosition().getLatitude() != 0 || get.getGeoPosition().getLongitude() != 0)
                ? get.getGeoPosition() : lbs.position(uid);
        List<Recommend.RecommendFriendInfo> list = new ArrayList<>();
        for (StandInServer.User user : server.users()) {
            long other = user.uid;
            if (other == uid || friends.follows(uid, other) || friends.blocked(uid, other) || friends.blocked(other, uid)) {
                continue;
            }
            Recommend.RecommendFriendInfo.Builder info = Recommend.RecommendFriendInfo.newBuilder().setUid(other);
            int type = 0;
            int common = 0;
            for (StandInServer.User third : server.users()) {
                if (friends.follows(uid, third.uid) && friends.follows(other, third.uid)) {
                    common++;
                }
            }
            if (common > 0) {
                type |= 1;
                info.setCommonFriend(Recommend.CommonFriend.newBuilder().setCommonFriendNum(common));
            }
            Common.GeoPosition there = lbs.position(other);
            if (here != null && there != null) {
                type |= 1 << 2;
                info.setLbsFriend(Recommend.LbsFriend.newBuilder().setDistance(meters(here, there)));
            }
            if (user.area > 0) {
                type |= 1 << 3;
            }
            list.add(info.setRecommendType(type).build());
        }
        list.sort((a, b) -> a.getCommonFriend().getCommonFriendNum() != b.getCommonFriend().getCommonFriendNum()
                ? Integer.compare(b.getCommonFriend().getCommonFriendNum(), a.getCommonFriend().getCommonFriendNum())
                : Integer.compare(a.hasLbsFriend() ? a.getLbsFriend().getDistance() : Integer.MAX_VALUE,
                b.hasLbsFriend() ? b.getLbsFriend().getDistance() : Integer.MAX_VALUE));
        return Recommend.GetRecommendFriendListRsp.newBuilder().addAllRecommendList(list).build().toByteArray();
    }

    /** Great-circle distance in metres between two positions in micro-degrees. */
    static int meters(Common.GeoPosition a, Common.GeoPosition b) {
        double lat1 = Math.toRadians(a.getLatitude() / 1e6);
        double lat2 = Math.toRadians(b.getLatitude() / 1e6);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((b.getLongitude() - a.getLongitude()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
