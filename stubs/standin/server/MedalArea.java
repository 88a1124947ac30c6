package standin.server;

import java.util.Map;
import java.util.TreeMap;

import solromex.Base;
import solromex.Profile;
import solromex.Push;
import solromex.UserMedalOuterClass;
import solromex.UserMedalConfOuterClass;

/**
 * Stand-in server area: medals (take award 1305, GM set 1306, wear 123). The medals are those of
 * the config table the app ships (user_medal_conf); a medal moves with the events the server sees
 * (its event_name: a check-in from {@link TaskArea}), is done at its total (status 2, pushed as
 * kPushUserMedalNew), taken by the user (status 3) and then may be worn. The user's medals and
 * the worn one go out in the profile (102/103, {@link LoginArea#allUserInfo}).
 */
public class MedalArea implements StandInServer.Area {

    static final int STATUS_DOING = 1;
    static final int STATUS_DONE = 2;
    static final int STATUS_TAKEN = 3;

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1305, this::takeMedalAward);
        server.on(1306, this::gmSetMedalInfo);
        server.on(123, this::modifyMainMedal);
    }

    static Map<Integer, UserMedalConfOuterClass.UserMedalConf> confs() throws Exception {
        Map<Integer, UserMedalConfOuterClass.UserMedalConf> confs = new TreeMap<>();
        for (UserMedalConfOuterClass.UserMedalConf conf : UserMedalConfOuterClass.UserMedalConfList
                .parseFrom(ShopArea.config("user_medal_conf")).getListDataList()) {
            if (conf.getIsOn() == 1) {
                confs.put(conf.getId(), conf);
            }
        }
        return confs;
    }

    /** The user's medals by id (only those it has progress in). */
    @SuppressWarnings("unchecked")
    public static Map<Integer, UserMedalOuterClass.UserMedal> medals(StandInServer.User user) {
        return (Map<Integer, UserMedalOuterClass.UserMedal>) user.extra.computeIfAbsent("medal.list", k -> new TreeMap<Integer, UserMedalOuterClass.UserMedal>());
    }

    /** The worn medal's id, 0 for none. */
    static int mainMedal(StandInServer.User user) {
        return (Integer) user.extra.getOrDefault("medal.main", 0);
    }

    /** The medals as the profile carries them. */
    static Profile.UserMedalList medalList(StandInServer.User user) {
        synchronized (user) {
            return Profile.UserMedalList.newBuilder().addAllMedalList(medals(user).values()).build();
        }
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * An event the server sees for the user, with its value (a count); each medal of that event
     * adds one (INCRESE) or takes the value (SET). A medal that reaches its total is done and
     * pushed.
     */
    public void event(long uid, UserMedalConfOuterClass.UserMedalEventName event, int value) throws Exception {
        StandInServer.User user = server.user(uid);
        boolean done = false;
        synchronized (user) {
            for (UserMedalConfOuterClass.UserMedalConf conf : confs().values()) {
                if (conf.getEventName() != event) {
                    continue;
                }
                UserMedalOuterClass.UserMedal old = medals(user).get(conf.getId());
                if (old != null && old.getStatus() != STATUS_DOING) {
                    continue;
                }
                int progress = conf.getProcessType() == UserMedalConfOuterClass.UserMedalProcessType.RES_USER_MEDAL_SET
                        ? value : (old == null ? 0 : old.getProgress()) + 1;
                progress = Math.min(progress, conf.getTotal());
                int status = progress >= conf.getTotal() ? STATUS_DONE : STATUS_DOING;
                done |= status == STATUS_DONE;
                medals(user).put(conf.getId(), UserMedalOuterClass.UserMedal.newBuilder().setId(conf.getId()).setTotal(conf.getTotal())
                        .setProgress(progress).setStatus(status).setUpdateTime(now()).build());
            }
            user.version++;
        }
        if (done) {
            server.push(uid, Push.PushCmd.kPushUserMedalNew, null);
        }
    }

    private byte[] takeMedalAward(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int id = UserMedalOuterClass.TakeMedalAwardReq.parseFrom(req.getBody()).getMedalId();
        StandInServer.User user = session.user();
        synchronized (user) {
            UserMedalOuterClass.UserMedal medal = medals(user).get(id);
            if (medal != null && medal.getStatus() == STATUS_TAKEN) {
                throw new StandInServer.Failure(11000004, "该显摆称号已领取过了");
            }
            if (medal == null || medal.getStatus() != STATUS_DONE) {
                throw new StandInServer.Failure(11000003, "暂未获得该显摆称号");
            }
            int time = now();
            medals(user).put(id, medal.toBuilder().setStatus(STATUS_TAKEN).setProgress(medal.getTotal()).setUpdateTime(time).build());
            user.version++;
            return UserMedalOuterClass.TakeMedalAwardRsp.newBuilder().setTakeTime(time).build().toByteArray();
        }
    }

    private byte[] gmSetMedalInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        if (!session.user().gm) {
            throw new StandInServer.Failure(1306001, "not a GM");
        }
        UserMedalOuterClass.GMSetMedalInfoReq set = UserMedalOuterClass.GMSetMedalInfoReq.parseFrom(req.getBody());
        UserMedalConfOuterClass.UserMedalConf conf = confs().get(set.getMedalId());
        StandInServer.User user = server.user(set.getUid());
        if (conf == null || user == null) {
            throw new StandInServer.Failure(1306002, "no such medal or user");
        }
        synchronized (user) {
            UserMedalOuterClass.UserMedal old = medals(user).get(conf.getId());
            int progress = set.getStatus() == STATUS_DOING ? set.getProgress() : conf.getTotal();
            medals(user).put(conf.getId(), UserMedalOuterClass.UserMedal.newBuilder().setId(conf.getId()).setTotal(conf.getTotal())
                    .setProgress(progress).setStatus(set.getStatus())
                    .setUpdateTime(set.getKeepOldUpdateTime() != 0 && old != null ? old.getUpdateTime() : now()).build());
            if (set.getStatus() != STATUS_TAKEN && mainMedal(user) == conf.getId()) {
                user.extra.put("medal.main", 0);
            }
            user.version++;
        }
        if (set.getStatus() == STATUS_DONE) {
            server.push(user.uid, Push.PushCmd.kPushUserMedalNew, null);
        }
        return UserMedalOuterClass.GMSetMedalInfoRsp.getDefaultInstance().toByteArray();
    }

    private byte[] modifyMainMedal(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int id = Profile.ModifyMainMedalReq.parseFrom(req.getBody()).getMedalId();
        StandInServer.User user = session.user();
        synchronized (user) {
            UserMedalOuterClass.UserMedal medal = medals(user).get(id);
            if (id != 0 && (medal == null || medal.getStatus() != STATUS_TAKEN)) {
                throw new StandInServer.Failure(123001, "未获得该显摆称号");
            }
            user.extra.put("medal.main", id);
            user.version++;
        }
        return Profile.ModifyMainMedalRsp.getDefaultInstance().toByteArray();
    }
}
