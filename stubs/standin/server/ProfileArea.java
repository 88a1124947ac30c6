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
 * 106 lists a user's visitors: those whose 102 fetched the user's profile (LoginArea calls visited).
 */
public class ProfileArea implements StandInServer.Area {

    private static final String MODIFY_EXTRA = "profile.modify";
    private static final String QR_EXTRA = "profile.qr_code";

    @Override
    public void register(StandInServer server) {
        server.on(104, this::modifyUserInfo);
        server.on(133, this::modifyUserQrCode);
        server.on(109, this::batchGetGangUpNum);
        server.on(106, this::visitorList);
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
