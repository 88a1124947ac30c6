package standin.server;

import solromex.Base;
import solromex.Profile;

/**
 * Stand-in server area: editing one's own profile (104). The fields sent are kept on the user and
 * its version rises, so the next 102/103 (LoginArea.allUserInfo) answers them.
 */
public class ProfileArea implements StandInServer.Area {

    private static final String MODIFY_EXTRA = "profile.modify";

    @Override
    public void register(StandInServer server) {
        server.on(104, this::modifyUserInfo);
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
