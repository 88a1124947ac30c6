/*
 * Stores each user's task progress and check-in history in the user's extra map, and answers the
 * task and check-in commands from that state. The per-day map under "task.day" is replaced
 * whenever its stored date is not today, so event counts and claimed task ids start empty every
 * day. Events reach event() from client reports and check-ins; it sends a push when a count first
 * reaches a task's total. From then on the task reads as done until its award is claimed, which
 * credits ShopArea's balance. A check-in adds today to a set of dates, and the streak, counted
 * back from today, picks reward slot (streak - 1) % 7 + 1, so day 8 pays slot 1 again. A month
 * claim pays every configured step at or below the requested count that has not yet been taken,
 * and records the steps under the current year and month.
 */
package standin.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import solromex.Base;
import solromex.Profile;
import solromex.Push;
import solromex.UserMedalConfOuterClass;
import solromex.UserTaskConfOuterClass;
import solromex.UserTaskOuterClass;

/**
 * Stand-in server area: tasks (list 1301, claim 1302, client events 1303) and the daily check-in
 * (check in 149, check-in info 150, month reward 151). Check-in rewards come from the config tables
 * the app ships (continuous_check_in_reward_conf, month_check_in_reward_conf) and are paid into the
 * balance of {@link ShopArea}. The task table below is this server's; a task's progress counts the
 * events the server sees (a check-in, a purchase, or an event the client reports), per day.
 */
public class TaskArea implements StandInServer.Area {

    /** Event kinds that move a task. */
    enum Event { CHECK_IN, BUY_GOODS, SHARE_APP, WATCH_NEWS_VIDEO, INVITE_TO_ENTERTAINMENT_ROOM }

    /** One task of the server's table: all daily, done when the count of its event reaches total. */
    static final class Task {
        final int id;
        final String desc;
        final Event event;
        final int total;
        final int award;
        final String goUrl;

        Task(int id, String desc, Event event, int total, int award, String goUrl) {
            this.id = id;
            this.desc = desc;
            this.event = event;
            this.total = total;
            this.award = award;
            this.goUrl = goUrl;
        }
    }

    static final List<Task> TASKS = new ArrayList<>();

    static {
        TASKS.add(new Task(1, "每日签到", Event.CHECK_IN, 1, 5, "newcheckin"));
        TASKS.add(new Task(2, "在商城兑换一件商品", Event.BUY_GOODS, 1, 5, "shopPage"));
        TASKS.add(new Task(3, "分享App给好友", Event.SHARE_APP, 1, 10, "shareApp"));
        TASKS.add(new Task(4, "观看资讯视频", Event.WATCH_NEWS_VIDEO, 1, 5, "newsPage"));
        TASKS.add(new Task(5, "邀请好友进入娱乐房间", Event.INVITE_TO_ENTERTAINMENT_ROOM, 1, 10, "entertainmentRoomList"));
    }

    static final int STATUS_DOING = 1;
    static final int STATUS_DONE = 2;
    static final int STATUS_TAKEN = 3;

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1301, this::getTaskList);
        server.on(1302, this::takeTaskAward);
        server.on(1303, this::reportTask);
        server.on(149, this::newCheckIn);
        server.on(150, this::getNewCheckInInfo);
        server.on(151, this::getMonthCheckInReward);
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** Today's per-task state of a user: event counts and claimed task ids. */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> day(long uid) {
        StandInServer.User user = server.user(uid);
        Map<String, Object> day = (Map<String, Object>) user.extra.get("task.day");
        if (day == null || !today().equals(day.get("date"))) {
            day = new HashMap<>();
            day.put("date", today());
            day.put("counts", new HashMap<Event, Integer>());
            day.put("taken", new TreeSet<Integer>());
            user.extra.put("task.day", day);
        }
        return day;
    }

    @SuppressWarnings("unchecked")
    private Map<Event, Integer> counts(long uid) {
        return (Map<Event, Integer>) day(uid).get("counts");
    }

    @SuppressWarnings("unchecked")
    private TreeSet<Integer> taken(long uid) {
        return (TreeSet<Integer>) day(uid).get("taken");
    }

    /**
     * Counts one event for the user's tasks (other areas may call it for what they see); a task
     * that it completes is pushed (kPushUserTaskNew), and the client fetches the list again.
     */
    public synchronized void event(long uid, Event event) {
        int before = counts(uid).getOrDefault(event, 0);
        counts(uid).merge(event, 1, Integer::sum);
        for (Task task : TASKS) {
            if (task.event == event && before < task.total && before + 1 >= task.total) {
                server.push(uid, Push.PushCmd.kPushUserTaskNew, null);
                return;
            }
        }
    }

    private synchronized int status(long uid, Task task) {
        if (taken(uid).contains(task.id)) {
            return STATUS_TAKEN;
        }
        return counts(uid).getOrDefault(task.event, 0) >= task.total ? STATUS_DONE : STATUS_DOING;
    }

    private synchronized byte[] getTaskList(StandInServer.Session session, Base.ReqPackage req) {
        UserTaskOuterClass.GetUserTaskListRsp.Builder rsp = UserTaskOuterClass.GetUserTaskListRsp.newBuilder();
        int takenCoins = 0;
        int totalCoins = 0;
        for (Task task : TASKS) {
            int status = status(session.uid, task);
            rsp.addTaskList(UserTaskOuterClass.UserTask.newBuilder().setId(task.id).setDesc(task.desc).setGoUrl(task.goUrl)
                    .setType(UserTaskConfOuterClass.TaskType.TASK_TYPE_DAILY_VALUE)
                    .setProgress(Math.min(task.total, counts(session.uid).getOrDefault(task.event, 0))).setTotal(task.total)
                    .setStatus(status).setAwardBlackBayNum(task.award));
            totalCoins += task.award;
            if (status == STATUS_TAKEN) {
                takenCoins += task.award;
            }
        }
        return rsp.setIsNewerTask(0).setTakenBlackBayNum(takenCoins).setTotalBlackBayNum(totalCoins).build().toByteArray();
    }

    private synchronized byte[] takeTaskAward(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int id = UserTaskOuterClass.TakeTaskAwardReq.parseFrom(req.getBody()).getTaskId();
        Task task = null;
        for (Task t : TASKS) {
            if (t.id == id) {
                task = t;
            }
        }
        if (task == null) {
            throw new StandInServer.Failure(11000001, "没有这个任务");
        }
        int status = status(session.uid, task);
        if (status == STATUS_TAKEN) {
            throw new StandInServer.Failure(11000002, "奖励已领取");
        }
        if (status != STATUS_DONE) {
            throw new StandInServer.Failure(11000003, "任务未完成");
        }
        taken(session.uid).add(task.id);
        int coins = server.area(ShopArea.class).add(session.uid, task.award);
        return UserTaskOuterClass.TakeTaskAwardRsp.newBuilder().setCurMoneyNum(coins).build().toByteArray();
    }

    private byte[] reportTask(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int type = UserTaskOuterClass.ReportTaskReq.parseFrom(req.getBody()).getEventType();
        switch (type) {
            case UserTaskOuterClass.UserTaskClientEventType.USER_TASK_CLIENT_EVENT_TYPE_SHARE_APP_VALUE:
                event(session.uid, Event.SHARE_APP);
                break;
            case UserTaskOuterClass.UserTaskClientEventType.USER_TASK_CLIENT_EVENT_WATCH_NEWS_VIDEO_10_SEC_VALUE:
                event(session.uid, Event.WATCH_NEWS_VIDEO);
                break;
            case UserTaskOuterClass.UserTaskClientEventType.USER_TASK_CLIENT_EVENT_TYPE_INVITE_TO_ENTERTAINMENT_ROOM_VALUE:
                event(session.uid, Event.INVITE_TO_ENTERTAINMENT_ROOM);
                break;
            default:
                throw new StandInServer.Failure(11000004, "unknown event " + type);
        }
        return UserTaskOuterClass.ReportTaskRsp.getDefaultInstance().toByteArray();
    }

    // ---- check-in

    /** Whether the user checked in today (the login answer carries it). */
    public synchronized boolean checkedInToday(long uid) {
        return checkInDays(uid).contains(today());
    }

    @SuppressWarnings("unchecked")
    private synchronized TreeSet<LocalDate> checkInDays(long uid) {
        return (TreeSet<LocalDate>) server.user(uid).extra.computeIfAbsent("task.checkin", k -> new TreeSet<LocalDate>());
    }

    /** The streak that ends today, or yesterday when today is not checked in yet. */
    private synchronized int continuous(long uid) {
        TreeSet<LocalDate> days = checkInDays(uid);
        LocalDate d = days.contains(today()) ? today() : today().minusDays(1);
        int n = 0;
        while (days.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private synchronized List<Integer> monthDays(long uid) {
        List<Integer> list = new ArrayList<>();
        for (LocalDate d : checkInDays(uid)) {
            if (d.getYear() == today().getYear() && d.getMonth() == today().getMonth()) {
                list.add(d.getDayOfMonth());
            }
        }
        return list;
    }

    private byte[] newCheckIn(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        return checkIn(session.uid).toByteArray();
    }

    /** Checks the user in for today (149, from whichever client of the user sends it). */
    public synchronized Profile.NewCheckInRsp checkIn(long uid) throws Exception {
        if (!checkInDays(uid).add(today())) {
            throw new StandInServer.Failure(149001, "今日已签到");
        }
        int streak = continuous(uid);
        int slot = (streak - 1) % 7 + 1;
        for (UserTaskConfOuterClass.ContinuousCheckInRewardConf conf : UserTaskConfOuterClass.ContinuousCheckInRewardConfList
                .parseFrom(ShopArea.config("continuous_check_in_reward_conf")).getListDataList()) {
            if (conf.getContinuousCheckInTimes() == slot) {
                pay(uid, conf.getRewardListList());
            }
        }
        event(uid, Event.CHECK_IN);
        server.area(MedalArea.class).event(uid, UserMedalConfOuterClass.UserMedalEventName.RES_USER_MEDAL_EVENT_SIGN_IN, streak);
        return Profile.NewCheckInRsp.newBuilder().setContinuousCheckInTimes(streak)
                .setMonthCheckInTimes(monthDays(uid).size()).build();
    }

    private synchronized byte[] getNewCheckInInfo(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Profile.GetNewCheckInInfoReq get = Profile.GetNewCheckInInfoReq.parseFrom(req.getBody());
        Profile.GetNewCheckInInfoRsp.Builder rsp = Profile.GetNewCheckInInfoRsp.newBuilder();
        List<Integer> month = monthDays(session.uid);
        if (get.getNeedContinuousCheckInInfo() != 0) {
            rsp.setContinuousCheckInInfo(Profile.ContinuousCheckInInfo.newBuilder()
                    .setCheckInStatus(checkInDays(session.uid).contains(today()) ? 1 : 0)
                    .setContinuousCheckInTimes(continuous(session.uid)).setMonthCheckInTimes(month.size()));
        }
        if (get.getNeedMonthCheckInInfo() != 0) {
            rsp.setMonthCheckInInfo(Profile.MonthCheckInInfo.newBuilder().addAllMonthCheckInDateList(month)
                    .setReceivedFullMonthReward(monthRewardsTaken(session.uid).contains(today().lengthOfMonth()) ? 1 : 0));
        }
        return rsp.build().toByteArray();
    }

    /** The month-reward steps (check-in counts) the user took this month. */
    @SuppressWarnings("unchecked")
    private synchronized TreeSet<Integer> monthRewardsTaken(long uid) {
        String key = "task.monthreward." + today().getYear() + "-" + today().getMonthValue();
        return (TreeSet<Integer>) server.user(uid).extra.computeIfAbsent(key, k -> new TreeSet<Integer>());
    }

    private synchronized byte[] getMonthCheckInReward(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        int times = Profile.GetMonthCheckInRewardReq.parseFrom(req.getBody()).getMonthCheckInTimes();
        int have = monthDays(session.uid).size();
        if (times <= 0 || have < times) {
            throw new StandInServer.Failure(151001, "签到天数不足");
        }
        // the claim pays every step the count has reached and not yet taken
        TreeSet<Integer> taken = monthRewardsTaken(session.uid), due = new TreeSet<>();
        List<UserTaskConfOuterClass.CheckInReward> rewards = new ArrayList<>();
        for (UserTaskConfOuterClass.MonthCheckInRewardConf conf : UserTaskConfOuterClass.MonthCheckInRewardConfList
                .parseFrom(ShopArea.config("month_check_in_reward_conf")).getListDataList()) {
            if (conf.getMonthCheckInTimes() <= times && !taken.contains(conf.getMonthCheckInTimes())) {
                due.add(conf.getMonthCheckInTimes());
                rewards.addAll(conf.getRewardListList());
            }
        }
        if (times == today().lengthOfMonth() && !taken.contains(times)) {
            due.add(times);
        }
        if (due.isEmpty()) {
            throw taken.headSet(times, true).isEmpty() ? new StandInServer.Failure(151003, "没有这一档奖励")
                    : new StandInServer.Failure(151002, "奖励已领取");
        }
        taken.addAll(due);
        pay(session.uid, rewards);
        return Profile.GetMonthCheckInRewardRsp.getDefaultInstance().toByteArray();
    }

    /** Pays check-in rewards: coins into the balance, props into the bag. */
    private void pay(long uid, List<UserTaskConfOuterClass.CheckInReward> rewards) {
        ShopArea shop = server.area(ShopArea.class);
        for (UserTaskConfOuterClass.CheckInReward r : rewards) {
            if (r.getRewardType() == UserTaskConfOuterClass.ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN) {
                shop.add(uid, r.getRewardNum());
            } else if (r.getRewardType() == UserTaskConfOuterClass.ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_PROPS) {
                synchronized (shop) {
                    shop.bag(uid).merge(r.getRewardParam(), Math.max(1, r.getRewardNum()), Integer::sum);
                }
            }
        }
    }
}
