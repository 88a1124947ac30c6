package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import solromex.Base;
import solromex.Common;
import solromex.DataReport;
import solromex.Profile;

/**
 * Stand-in server area: the app shell and the account's own settings. Teen mode (146 on/off with
 * its password, 147 usage report, 148 GM close), the offline-push switches (158, read back in the
 * owner part of 102), reporting a user (118), the log upload (127 GM asks, 128 the client says
 * it is done) and the pages opened as the client reports them (1701). Bans and the minimum app
 * version are admin state kept on the user; LoginArea answers login 101 from them.
 */
public class ShellArea implements StandInServer.Area {

    private static final String CHILD_MODE = "shell.childMode";
    private static final String CHILD_PASSWORD = "shell.childPassword";
    private static final String CHILD_USE_TIME = "shell.childUseTime";
    private static final String PUSH_SWITCHES = "shell.pushSwitches";
    private static final String REPORTS = "shell.reports";
    private static final String UPLOAD_LOG = "shell.uploadLog";
    private static final String UPLOADED_LOGS = "shell.uploadedLogs";
    private static final String BANS = "shell.bans";
    private static final String PAGE_CLICKS = "shell.pageClicks";

    private StandInServer server;
    /** The lowest app version that may log in (admin state); null lets every version in. */
    private volatile String minVersion;
    /** The version suggested to everyone below it, with its notes (admin state). */
    private volatile String suggestedVersion;
    private volatile String versionNotes = "";

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(146, this::changeChildModeStatus);
        server.on(147, this::reportChildModeUseTime);
        server.on(148, this::gmCloseChildMode);
        server.on(158, this::toggleOfflinePushSwitch);
        server.on(118, this::reportUser);
        server.on(127, this::gmSetUserUploadLog);
        server.on(128, this::userFinishUploadLog);
        server.on(1701, this::pageClickReport);
    }

    // ---- teen mode ----

    private byte[] changeChildModeStatus(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.ChangeChildModeStatusReq change = Profile.ChangeChildModeStatusReq.parseFrom(req.getBody());
        StandInServer.User user = session.user();
        if (change.getChildModeStatus() == 1) {
            if (change.getPasswd().isEmpty()) {
                throw new StandInServer.Failure(146001, "no password");
            }
            user.extra.put(CHILD_PASSWORD, change.getPasswd());
            user.extra.put(CHILD_MODE, 1);
        } else {
            if (!change.getPasswd().equals(user.extra.get(CHILD_PASSWORD))) {
                throw new StandInServer.Failure(146002, "wrong password");
            }
            user.extra.put(CHILD_MODE, 0);
        }
        return Profile.ChangeChildModeStatusRsp.getDefaultInstance().toByteArray();
    }

    private byte[] reportChildModeUseTime(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.ReportChildModeUseTimeReq report = Profile.ReportChildModeUseTimeReq.parseFrom(req.getBody());
        StandInServer.User user = session.user();
        if (childMode(user) != 1) {
            throw new StandInServer.Failure(147001, "teen mode is off");
        }
        synchronized (user) {
            user.extra.put(CHILD_USE_TIME, childUseTime(user) + report.getUseTime());
        }
        return Profile.ReportChildModeUseTimeRsp.getDefaultInstance().toByteArray();
    }

    private byte[] gmCloseChildMode(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GMCloseChildModeReq close = Profile.GMCloseChildModeReq.parseFrom(req.getBody());
        if (!session.user().gm) {
            throw new StandInServer.Failure(148001, "not a GM");
        }
        StandInServer.User user = server.user(close.getVisitorUid());
        if (user == null) {
            throw new StandInServer.Failure(148002, "no such user");
        }
        user.extra.put(CHILD_MODE, 0);
        return Profile.GMCloseChildModeRsp.getDefaultInstance().toByteArray();
    }

    /** LoginRsp.child_mode_status: 1 when the user turned teen mode on. */
    public int childMode(StandInServer.User user) {
        Object on = user.extra.get(CHILD_MODE);
        return on == null ? 0 : (Integer) on;
    }

    /** The seconds of use that the client reported while teen mode was on. */
    public int childUseTime(StandInServer.User user) {
        Object t = user.extra.get(CHILD_USE_TIME);
        return t == null ? 0 : (Integer) t;
    }

    // ---- offline-push switches ----

    private byte[] toggleOfflinePushSwitch(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.ToggleOfflinePushSwitchReq toggle = Profile.ToggleOfflinePushSwitchReq.parseFrom(req.getBody());
        if (toggle.getStatus() != 1 && toggle.getStatus() != 2) {
            throw new StandInServer.Failure(158001, "bad status");
        }
        StandInServer.User user = session.user();
        synchronized (user) {
            pushSwitchMap(user).put(toggle.getOfflinePushScene(), toggle.getStatus());
            user.version++;
        }
        return Profile.ToggleOfflinePushSwitchRsp.getDefaultInstance().toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Integer> pushSwitchMap(StandInServer.User user) {
        return (Map<Integer, Integer>) user.extra.computeIfAbsent(PUSH_SWITCHES, k -> new TreeMap<Integer, Integer>());
    }

    /** The switches the user has set (status 1 on, 2 off), for OwnerUserInfo.offline_push_switch_list. */
    public static List<Profile.OfflinePushSwitch> pushSwitches(StandInServer.User user) {
        List<Profile.OfflinePushSwitch> list = new ArrayList<>();
        synchronized (user) {
            for (Map.Entry<Integer, Integer> e : pushSwitchMap(user).entrySet()) {
                list.add(Profile.OfflinePushSwitch.newBuilder().setOfflinePushScene(e.getKey()).setStatus(e.getValue()).build());
            }
        }
        return list;
    }

    // ---- reports and logs ----

    private byte[] reportUser(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.ReportUserReq report = Profile.ReportUserReq.parseFrom(req.getBody());
        StandInServer.User target = server.user(report.getTargetUid());
        if (target == null) {
            throw new StandInServer.Failure(118001, "no such user");
        }
        reports(target).add(report);
        return Profile.ReportUserRsp.getDefaultInstance().toByteArray();
    }

    /** The reports made against a user, as sent. */
    @SuppressWarnings("unchecked")
    public static List<Profile.ReportUserReq> reports(StandInServer.User user) {
        return (List<Profile.ReportUserReq>) user.extra.computeIfAbsent(REPORTS, k -> new java.util.concurrent.CopyOnWriteArrayList<Profile.ReportUserReq>());
    }

    /** 1701: the client reports a page the user opened; kept as the page types in the order sent. */
    private byte[] pageClickReport(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        pageClicks(session.user()).add(DataReport.PageClickReportReq.parseFrom(req.getBody()).getPageType());
        return DataReport.PageClickReportRsp.getDefaultInstance().toByteArray();
    }

    /** The page types the user's client reported (1701). */
    @SuppressWarnings("unchecked")
    public static List<Integer> pageClicks(StandInServer.User user) {
        return (List<Integer>) user.extra.computeIfAbsent(PAGE_CLICKS, k -> new java.util.concurrent.CopyOnWriteArrayList<Integer>());
    }

    private byte[] gmSetUserUploadLog(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GMSetUserUploadLogReq set = Profile.GMSetUserUploadLogReq.parseFrom(req.getBody());
        if (!session.user().gm) {
            throw new StandInServer.Failure(127001, "not a GM");
        }
        StandInServer.User user = server.user(set.getUid());
        if (user == null) {
            throw new StandInServer.Failure(127002, "no such user");
        }
        user.extra.put(UPLOAD_LOG, Profile.GmGetLogInfo.newBuilder().setBeginTime(set.getBeginTime())
                .setEndTime(set.getEndTime()).setGmUid(session.uid).build());
        synchronized (user) {
            user.version++;
        }
        server.push(user.uid, solromex.Push.PushCmd.kPushUploadLog, null);
        return Profile.GMSetUserUploadLogRsp.getDefaultInstance().toByteArray();
    }

    private byte[] userFinishUploadLog(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.UserFinishUploadLogReq done = Profile.UserFinishUploadLogReq.parseFrom(req.getBody());
        StandInServer.User user = session.user();
        if (user.extra.remove(UPLOAD_LOG) == null) {
            throw new StandInServer.Failure(128001, "no upload asked");
        }
        uploadedLogs(user).add(done.getSuccessMsg());
        return Profile.UserFinishUploadLogRsp.getDefaultInstance().toByteArray();
    }

    /** The owner part of 102 with the log upload a GM asked for and the client has not yet finished. */
    public static Profile.OwnerUserInfo.Builder withLogRequest(Profile.OwnerUserInfo.Builder owner, StandInServer.User user) {
        Object asked = user.extra.get(UPLOAD_LOG);
        return asked == null ? owner : owner.setGmGetLogInfo((Profile.GmGetLogInfo) asked);
    }

    /** What the client said for each finished log upload. */
    @SuppressWarnings("unchecked")
    public static List<String> uploadedLogs(StandInServer.User user) {
        return (List<String>) user.extra.computeIfAbsent(UPLOADED_LOGS, k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
    }

    // ---- admin state read by login 101: bans and versions ----

    /** An admin's ban of the user (type 1 account, 2 voice, 3 countdown, 4 teen mode) for some seconds. */
    public void ban(long uid, int type, int seconds, String reason) {
        StandInServer.User user = server.user(uid);
        int end = (int) (System.currentTimeMillis() / 1000) + seconds;
        bans(user).put(type, Common.BanInfo.newBuilder().setBanType(type).setBanTime(end).setBanReason(reason).build());
    }

    /** The end of the user's ban of the type. */
    public void unban(long uid, int type) {
        bans(server.user(uid)).remove(type);
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Common.BanInfo> bans(StandInServer.User user) {
        return (Map<Integer, Common.BanInfo>) user.extra.computeIfAbsent(BANS, k -> new java.util.concurrent.ConcurrentSkipListMap<Integer, Common.BanInfo>());
    }

    /** The bans of the user that have not yet run out, for LoginRsp.ban_info_list. */
    public List<Common.BanInfo> activeBans(StandInServer.User user) {
        long now = System.currentTimeMillis() / 1000;
        List<Common.BanInfo> list = new ArrayList<>();
        for (Common.BanInfo ban : bans(user).values()) {
            if ((ban.getBanTime() & 0xFFFFFFFFL) > now) {
                list.add(ban);
            }
        }
        return list;
    }

    /** An admin's version policy: below min the login is refused with a forced update; below suggested it is advised. */
    public void setVersions(String min, String suggested, String notes) {
        this.minVersion = min;
        this.suggestedVersion = suggested;
        this.versionNotes = notes == null ? "" : notes;
    }

    /** LoginRsp.need_update for a client of this version: 1 forced, 2 suggested, 0 none. */
    public int needUpdate(String appVersion) {
        if (minVersion != null && compareVersions(appVersion, minVersion) < 0) {
            return 1;
        }
        if (suggestedVersion != null && compareVersions(appVersion, suggestedVersion) < 0) {
            return 2;
        }
        return 0;
    }

    public String suggestedVersion() {
        return suggestedVersion != null ? suggestedVersion : minVersion;
    }

    public String versionNotes() {
        return versionNotes;
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
