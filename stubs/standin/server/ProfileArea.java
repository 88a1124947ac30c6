package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solromex.Base;
import solromex.Profile;

/**
 * Stand-in server area: editing one's own profile (104). The fields sent are kept on the user and
 * its version rises, so the next 102/103 (LoginArea.allUserInfo) answers them. 133 gives the user
 * a new QR code each time, kept on the user (qrCode). 109 gives team-up counts (none played).
 * 124 keeps the user's voice card, 125 tells how well two users match (their tags) and whether the
 * caller greets the other's card for the first time; 126 keeps that the caller has (the other's
 * count of attracted users, sound_wave_visit_num).
 * 122 keeps the user's profile tags, 121 lists the users carrying a tag.
 * 106 lists a user's visitors: those whose 102 fetched the user's profile (LoginArea calls visited).
 */
public class ProfileArea implements StandInServer.Area {

    private static final String MODIFY_EXTRA = "profile.modify";
    private static final String QR_EXTRA = "profile.qr_code";

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(104, this::modifyUserInfo);
        server.on(133, this::modifyUserQrCode);
        server.on(109, this::batchGetGangUpNum);
        server.on(106, this::visitorList);
        server.on(122, this::modifyUserTagList);
        server.on(121, this::getUserByTag);
        server.on(124, this::setSoundWave);
        server.on(125, this::soundWaveMatchDegree);
        server.on(126, this::firstTimeViewSoundWave);
        server.on(115, this::gmModifyUserInfo);
    }

    /** 115: a GM changes another user's nick or signature to the text sent, or clears the head or the voice card. */
    private byte[] gmModifyUserInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        GmArea.requireGm(session, 1);
        Profile.GMModifyUserInfoReq gm = Profile.GMModifyUserInfoReq.parseFrom(req.getBody());
        StandInServer.User user = server.user(gm.getVisitorUid());
        synchronized (user) {
            if (gm.getModifyUserNickFlag() == 1) {
                user.nick = gm.getUserNick();
            }
            if (gm.getModifyUserNotesFlag() == 1) {
                user.signature = gm.getUserNotes();
            }
            if (gm.getResetHeadUrlFlag() == 1) {
                user.headUrl = "";
            }
            if (gm.getModifyUserSoundWaveFlag() == 1) {
                user.extra.remove(SOUND_WAVE_EXTRA);
            }
            user.version++;
        }
        return Profile.GMModifyUserInfoRsp.getDefaultInstance().toByteArray();
    }

    private static final String SOUND_WAVE_EXTRA = "profile.sound_wave";

    /** The user's voice card (124), or null before the first. */
    public static solromex.Message.SoundWaveMsg soundWave(StandInServer.User user) {
        return (solromex.Message.SoundWaveMsg) user.extra.get(SOUND_WAVE_EXTRA);
    }

    /** Sets the user's voice card as its 124 would. */
    public static void setSoundWave(StandInServer.User user, solromex.Message.SoundWaveMsg wave) {
        synchronized (user) {
            user.extra.put(SOUND_WAVE_EXTRA, wave);
            user.version++;
        }
    }

    private byte[] setSoundWave(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        StandInServer.User user = session.user();
        setSoundWave(user, Profile.SetSoundWaveReq.parseFrom(req.getBody()).getSoundWaveMsg());
        return Profile.SetSoundWaveRsp.newBuilder().setExtraVersion(user.version).build().toByteArray();
    }

    private static final String ATTRACTED_EXTRA = "profile.sound_wave_attracted";

    /** The users who greeted the user's voice card (126), in order. */
    @SuppressWarnings("unchecked")
    public static java.util.Set<Long> attracted(StandInServer.User user) {
        synchronized (user) {
            return (java.util.Set<Long>) user.extra.computeIfAbsent(ATTRACTED_EXTRA, k -> new java.util.LinkedHashSet<Long>());
        }
    }

    /** 126: the caller has greeted the other user's card; the other's count rises once per caller. */
    private byte[] firstTimeViewSoundWave(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        StandInServer.User other = server.user(Profile.FirstTimeViewSoundWaveReq.parseFrom(req.getBody()).getToUid());
        if (other == null) {
            throw new StandInServer.Failure(-1, "no such user");
        }
        synchronized (other) {
            if (attracted(other).add(session.uid)) {
                other.version++;
            }
        }
        return Profile.FirstTimeViewSoundWaveRsp.getDefaultInstance().toByteArray();
    }

    /** 125: how well the caller and the other user match: the share of their tags in common (in
     *  percent of all the tags either carries), the tags in common, and the area when it is the same. */
    private byte[] soundWaveMatchDegree(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        StandInServer.User other = server.user(Profile.GetSoundWaveMatchDegreeReq.parseFrom(req.getBody()).getMatchUid());
        if (other == null) {
            throw new StandInServer.Failure(-1, "no such user");
        }
        StandInServer.User me = session.user();
        java.util.Set<Integer> all = new java.util.TreeSet<>(tags(me).getTagIdListList());
        all.addAll(tags(other).getTagIdListList());
        java.util.List<Integer> common = new ArrayList<>(tags(me).getTagIdListList());
        common.retainAll(tags(other).getTagIdListList());
        solromex.Common.SoundWaveMatchDegreeInfo.Builder info = solromex.Common.SoundWaveMatchDegreeInfo.newBuilder()
                .setMatchDegreeNum(all.isEmpty() ? 0 : 100 * common.size() / all.size()).addAllTagIdList(common);
        if (me.area > 0 && me.area == other.area) {
            info.setAreaCode(other.area);
        }
        return Profile.GetSoundWaveMatchDegreeRsp.newBuilder().setFirstTime(attracted(other).contains(me.uid) ? 0 : 1)
                .setMatchDegreeInfo(info).build().toByteArray();
    }

    private static final String TAGS_EXTRA = "profile.tags";

    /** The user's profile tags (122), empty before the first edit. */
    public static solromex.Common.ProfileTagList tags(StandInServer.User user) {
        Object tags = user.extra.get(TAGS_EXTRA);
        return tags instanceof solromex.Common.ProfileTagList ? (solromex.Common.ProfileTagList) tags
                : solromex.Common.ProfileTagList.getDefaultInstance();
    }

    /** Sets the user's tags as the app reads them through 102/103 (LoginArea.allUserInfo). */
    public static void setTags(StandInServer.User user, solromex.Common.ProfileTagList tags) {
        synchronized (user) {
            user.extra.put(TAGS_EXTRA, tags);
            user.version++;
        }
    }

    private byte[] modifyUserTagList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        setTags(session.user(), Profile.ModifyUserTagListReq.parseFrom(req.getBody()).getUserTagList());
        return Profile.ModifyUserTagListRsp.getDefaultInstance().toByteArray();
    }

    /** 121: every user carrying the tag, in one page; filter 1 men, 2 women, else all (the
     *  app's filter menu: 女生 2, 男生 1, 不限 0). */
    private byte[] getUserByTag(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GetUserByTagReq get = Profile.GetUserByTagReq.parseFrom(req.getBody());
        Profile.GetUserByTagRsp.Builder rsp = Profile.GetUserByTagRsp.newBuilder().setHasMore(0);
        for (StandInServer.User user : server.users()) {
            solromex.Common.ProfileTagList tags = tags(user);
            boolean sexMatches = get.getFilter() == 1 || get.getFilter() == 2 ? user.sex == get.getFilter() : true;
            if (tags.getTagIdListList().contains(get.getTagId()) && sexMatches) {
                rsp.addRetUserTagList(Profile.RetProfileTagList.newBuilder().setFlag(0).setUid(user.uid).setUserTagList(tags));
            }
        }
        return rsp.setServerScore(rsp.getRetUserTagListCount()).build().toByteArray();
    }

    /** Who visited whom: target uid -> visitor uid -> last visit (seconds), kept in visit order. */
    private final Map<Long, LinkedHashMap<Long, Integer>> visits = new HashMap<>();
    /** Visits per target so far: the version of its visitor list. */
    private final Map<Long, Long> visitCounts = new HashMap<>();

    /** Keeps a visit: the visitor fetched the target's profile (102). */
    public synchronized void visited(long target, long visitor) {
        LinkedHashMap<Long, Integer> of = visits.computeIfAbsent(target, k -> new LinkedHashMap<>());
        visitCounts.merge(target, 1L, Long::sum);
        of.remove(visitor);
        of.put(visitor, (int) (System.currentTimeMillis() / 1000));
    }

    /** 106: the target's visitors, the latest first; the version is the number of visits kept. */
    private synchronized byte[] visitorList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GetUserVisitorListReq get = Profile.GetUserVisitorListReq.parseFrom(req.getBody());
        long target = get.getTargetUid() > 0 ? get.getTargetUid() : session.uid;
        List<Map.Entry<Long, Integer>> of = new ArrayList<>(visits.getOrDefault(target, new LinkedHashMap<>()).entrySet());
        Collections.reverse(of);
        Profile.GetUserVisitorListRsp.Builder rsp = Profile.GetUserVisitorListRsp.newBuilder()
                .setServerVisitorListVersion(visitCounts.getOrDefault(target, 0L));
        for (Map.Entry<Long, Integer> e : of) {
            rsp.addVisitorList(Profile.VisitorInfo.newBuilder().setUid(e.getKey()).setTime(e.getValue()));
        }
        return rsp.build().toByteArray();
    }

    /** 109: each user's team-up and captain counts; the games are played in the external game,
     *  which reports none to the stand-in, so every count is 0. */
    private byte[] batchGetGangUpNum(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.BatchGetGangUpNumRsp.Builder rsp = Profile.BatchGetGangUpNumRsp.newBuilder();
        for (long uid : Profile.BatchGetGangUpNumReq.parseFrom(req.getBody()).getUidListList()) {
            rsp.addCapInfo(Profile.RetGangUpNCapInfo.newBuilder().setUid(uid).setGangupTotalNum(0).setGangupWinNum(0)
                    .setCapTotalNum(0).setCapWinNum(0));
        }
        return rsp.build().toByteArray();
    }

    /** The user's QR code, or null before the first 133. */
    public static String qrCode(StandInServer.User user) {
        return (String) user.extra.get(QR_EXTRA);
    }

    private byte[] modifyUserQrCode(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        StandInServer.User user = session.user();
        String code = user.uid + "-" + java.util.UUID.randomUUID().toString().replace("-", "");
        user.extra.put(QR_EXTRA, code);
        return Profile.ModifyUserQrCodeRsp.newBuilder().setUserQrCode(code).build().toByteArray();
    }

    private byte[] modifyUserInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.ModifyInfo info = Profile.ModifyUserInfoReq.parseFrom(req.getBody()).getModifyInfo();
        StandInServer.User user = session.user();
        synchronized (user) {
            if (info.hasNick()) {
                user.nick = info.getNick();
            }
            if (info.hasSex()) {
                user.sex = info.getSex();
            }
            if (info.hasAreaCode()) {
                user.area = info.getAreaCode();
            }
            if (info.hasUserNotes()) {
                user.signature = info.getUserNotes();
            }
            if (info.hasHeadUrl()) {
                user.headUrl = info.getHeadUrl();
            }
            // the owner's switches that 104 also carries, kept as sent
            Profile.ModifyInfo.Builder kept = user.extra.containsKey(MODIFY_EXTRA)
                    ? ((Profile.ModifyInfo) user.extra.get(MODIFY_EXTRA)).toBuilder() : Profile.ModifyInfo.newBuilder();
            user.extra.put(MODIFY_EXTRA, kept.mergeFrom(info).build());
            user.version++;
            return Profile.ModifyUserInfoRsp.newBuilder()
                    .setUserVersion(LoginArea.allUserInfo(user).getUserVersion())
                    .build().toByteArray();
        }
    }
}
