package standin.server;

import solromex.Base;
import solromex.Profile;

/**
 * Stand-in server area: editing one's own profile (104). The fields sent are kept on the user and
 * its version rises, so the next 102/103 (LoginArea.allUserInfo) answers them. 133 gives the user
 * a new QR code each time, kept on the user (qrCode). 109 gives team-up counts (none played).
 */
public class ProfileArea implements StandInServer.Area {

    private static final String MODIFY_EXTRA = "profile.modify";
    private static final String QR_EXTRA = "profile.qr_code";

    @Override
    public void register(StandInServer server) {
        server.on(104, this::modifyUserInfo);
        server.on(133, this::modifyUserQrCode);
        server.on(109, this::batchGetGangUpNum);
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
