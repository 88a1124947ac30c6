package standin.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solromex.Base;
import solromex.Common;
import solromex.Shop;
import solromex.ShopConfOuterClass;

/**
 * Stand-in server area: the lottery and its gift exchange (1512 the wheel, 1513 a draw, 1514 the
 * gifts, 1515 an exchange, 1517 the user's exchange records). A period is one week. A draw is
 * paid by a free draw (props 110 in the bag, which the daily check-in pays) or by coins from the
 * shop balance; the wheel turns in order, one slot a draw, so what the user's n-th draw wins
 * follows from the draws before it. Tickets won (props 111) go into the bag of {@link ShopArea}
 * and pay for the gifts of the config table exchange_gift_conf.bin; the tickets a gift costs, its
 * kind and its stock are this server's.
 */
public class LotteryArea implements StandInServer.Area {

    static final int FREE_DRAW = 110;
    static final int TICKET = 111;
    static final int DRAWS_A_DAY = 5;
    static final int DRAW_COINS = 20;
    /** Reward type of "no prize" (LotteryHeaderView shows "谢谢参与"). */
    static final int NOTHING = 100;
    static final int PROPS = 3;

    /** The eight slots of the wheel: tickets won (0 for none). */
    static final int[] WHEEL = {2, 0, 1, 0, 5, 0, 1, 0};
    /** Per gift id: tickets it costs, its kind (the record's type: 1 card, 2 membership, 3 mailed), stock. */
    static final Map<Integer, int[]> GIFTS = new HashMap<>();
    static {
        GIFTS.put(1, new int[]{2, 3, 10});
        GIFTS.put(2, new int[]{100, 1, 5});
    }
    static final int GIFT_USER_LIMIT = 1;
    /** The web page a mailed gift's record leads to (the page itself is put into the file store). */
    public static final String ADDRESS_PAGE = FileArea.BASE + "/lottery/address.html";

    private StandInServer server;
    private final Map<Integer, Integer> exchanged = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1512, this::getLotteryList);
        server.on(1513, this::doLottery);
        server.on(1514, this::getExchangeGiftList);
        server.on(1515, this::exchangeGift);
        server.on(1517, this::getUserExchangeList);
    }

    private static LocalDate periodStart() {
        return TaskArea.today().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    private static long seconds(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static int periodId() {
        LocalDate start = periodStart();
        return start.get(IsoFields.WEEK_BASED_YEAR) * 100 + start.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    /** This week's period, as the shop's goods list tells it. */
    Shop.LotteryPeriodInfo period() {
        return Shop.LotteryPeriodInfo.newBuilder().setBeginTime((int) seconds(periodStart()))
                .setEndTime((int) (seconds(periodStart().plusDays(7)) - 1)).build();
    }

    static Shop.LotteryInfo slot(int index) {
        int tickets = WHEEL[index];
        if (tickets == 0) {
            return Shop.LotteryInfo.newBuilder().setRewardType(NOTHING).setRewardName("谢谢参与").build();
        }
        return Shop.LotteryInfo.newBuilder().setRewardType(PROPS).setRewardParam(TICKET)
                .setRewardName("奖券x" + tickets).setRewardImg("lottery_ticket")
                .setRewardTipsTitle("恭喜获得奖券x" + tickets).setRewardTipsText("奖券可兑换好礼").build();
    }

    /** The user's draws: the day (epoch day) of each, in order. */
    @SuppressWarnings("unchecked")
    private List<Long> draws(long uid) {
        return (List<Long>) server.user(uid).extra.computeIfAbsent("lottery.draws", k -> new ArrayList<Long>());
    }

    private int drawsToday(long uid) {
        long today = TaskArea.today().toEpochDay();
        int n = 0;
        for (long day : draws(uid)) {
            if (day == today) {
                n++;
            }
        }
        return n;
    }

    private byte[] getLotteryList(StandInServer.Session session, Base.ReqPackage req) {
        Shop.GetLotteryListRsp.Builder rsp = Shop.GetLotteryListRsp.newBuilder()
                .setLotteryPeriodId(periodId())
                .setBeginTime(seconds(periodStart())).setEndTime(seconds(periodStart().plusDays(7)) - 1)
                .setLotteryGameCoinNum(DRAW_COINS);
        synchronized (server.area(ShopArea.class)) {
            rsp.setLeftLotteryNumToday(DRAWS_A_DAY - drawsToday(session.uid));
        }
        for (int i = 0; i < WHEEL.length; i++) {
            rsp.addLotteryList(slot(i));
        }
        return rsp.build().toByteArray();
    }

    private byte[] doLottery(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Shop.DoLotteryReq draw = Shop.DoLotteryReq.parseFrom(req.getBody());
        if (draw.getLotteryPeriodId() != periodId()) {
            throw new StandInServer.Failure(1100032, "本轮抽奖已结束");
        }
        ShopArea shop = server.area(ShopArea.class);
        synchronized (shop) {
            long uid = session.uid;
            if (drawsToday(uid) >= DRAWS_A_DAY) {
                throw new StandInServer.Failure(1100030, "今日抽奖次数已用完");
            }
            Map<Integer, Integer> bag = shop.bag(uid);
            if (draw.getUseGameCoin() == 1) {
                try {
                    shop.pay(uid, DRAW_COINS);
                } catch (StandInServer.Failure short_) {
                    throw new StandInServer.Failure(1100003, "乐贝余额不足");
                }
            } else if (bag.getOrDefault(FREE_DRAW, 0) > 0) {
                bag.merge(FREE_DRAW, -1, Integer::sum);
            } else {
                throw new StandInServer.Failure(1100033, "没有免费抽奖次数");
            }
            int index = draws(uid).size() % WHEEL.length;
            draws(uid).add(TaskArea.today().toEpochDay());
            if (WHEEL[index] > 0) {
                bag.merge(TICKET, WHEEL[index], Integer::sum);
            }
            return Shop.DoLotteryRsp.newBuilder().setCusorIndex(index).setLotteryInfo(slot(index))
                    .setUseGameCoin(draw.getUseGameCoin())
                    .setCurrentGameCoinNum(shop.balance(uid))
                    .setCurrentFreeLotteryTicketNum(bag.getOrDefault(FREE_DRAW, 0))
                    .setCurrentPropsNum(bag.getOrDefault(TICKET, 0))
                    .setLeftLotteryNumToday(DRAWS_A_DAY - drawsToday(uid))
                    .build().toByteArray();
        }
    }

    private Shop.ExchangeGiftInfo gift(long uid, ShopConfOuterClass.ExchangeGiftConf conf) {
        int[] data = GIFTS.get(conf.getId());
        int mine = 0;
        for (Common.UserExchangeRecord r : records(uid)) {
            if (r.getGiftId() == conf.getId()) {
                mine++;
            }
        }
        return Shop.ExchangeGiftInfo.newBuilder().setId(conf.getId()).setName(conf.getName()).setOrder(conf.getOrder())
                .setExchangeTicketNum(data[0]).setGoodsType(data[1])
                .setTotalCanBuyTimes(Math.max(0, data[2] - exchanged.getOrDefault(conf.getId(), 0)))
                .setUserCanBuyTimes(Math.max(0, GIFT_USER_LIMIT - mine))
                .setStartTime(seconds(periodStart())).setEndTime(seconds(periodStart().plusDays(7)) - 1)
                .build();
    }

    private static List<ShopConfOuterClass.ExchangeGiftConf> gifts() throws Exception {
        List<ShopConfOuterClass.ExchangeGiftConf> list = new ArrayList<>();
        for (ShopConfOuterClass.ExchangeGiftConf conf : ShopConfOuterClass.ExchangeGiftConfList.parseFrom(ShopArea.config("exchange_gift_conf")).getListDataList()) {
            if (GIFTS.containsKey(conf.getId())) {
                list.add(conf);
            }
        }
        return list;
    }

    private byte[] getExchangeGiftList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Shop.GetExchangeGiftListRsp.Builder rsp = Shop.GetExchangeGiftListRsp.newBuilder();
        synchronized (server.area(ShopArea.class)) {
            for (ShopConfOuterClass.ExchangeGiftConf conf : gifts()) {
                rsp.addGiftInfoList(gift(session.uid, conf));
            }
        }
        return rsp.build().toByteArray();
    }

    private byte[] exchangeGift(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Shop.ExchangeGiftReq ask = Shop.ExchangeGiftReq.parseFrom(req.getBody());
        ShopConfOuterClass.ExchangeGiftConf conf = null;
        for (ShopConfOuterClass.ExchangeGiftConf g : gifts()) {
            if (g.getId() == ask.getGiftId()) {
                conf = g;
            }
        }
        if (conf == null) {
            throw new StandInServer.Failure(1100001, "奖品不存在");
        }
        ShopArea shop = server.area(ShopArea.class);
        synchronized (shop) {
            long uid = session.uid;
            Shop.ExchangeGiftInfo info = gift(uid, conf);
            if (info.getTotalCanBuyTimes() <= 0) {
                throw new StandInServer.Failure(1100002, "该奖品已兑完");
            }
            if (info.getUserCanBuyTimes() <= 0) {
                throw new StandInServer.Failure(1100011, "单个奖品兑换达到上限");
            }
            // the price is the server's, whatever the client sent
            Map<Integer, Integer> bag = shop.bag(uid);
            int tickets = bag.getOrDefault(TICKET, 0);
            if (tickets < info.getExchangeTicketNum()) {
                throw new StandInServer.Failure(1100031, "您的奖券不足");
            }
            bag.put(TICKET, tickets - info.getExchangeTicketNum());
            exchanged.merge(conf.getId(), 1, Integer::sum);
            List<Common.UserExchangeRecord> records = records(uid);
            String code = String.format("%06d", Math.floorMod(uid * 7919 + records.size() * 104729 + conf.getId(), 1000000));
            Common.Detail.Builder detail = Common.Detail.newBuilder();
            if (info.getGoodsType() == 3) {
                // the page where the winner fills in where to mail it, on this server's file store
                detail.setMailObjectInfo(Common.MailObjectInfo.newBuilder().setVerifyCode(code).setJumpUrl(ADDRESS_PAGE + "?code=" + code));
            } else if (info.getGoodsType() == 2) {
                detail.setNetMemberInfo(Common.NetMemberInfo.newBuilder().setVerifyCode(code));
            } else {
                detail.setQqCardInfo(Common.QqCardInfo.newBuilder().setCardId(code).setPasswd(code));
            }
            records.add(0, Common.UserExchangeRecord.newBuilder().setGiftId(conf.getId()).setTicketNum(info.getExchangeTicketNum())
                    .setType(info.getGoodsType()).setTm(System.currentTimeMillis() / 1000).setDetail(detail).build());
            return Shop.ExchangeGiftRsp.newBuilder().setCurTicketNum(bag.get(TICKET)).build().toByteArray();
        }
    }

    private byte[] getUserExchangeList(StandInServer.Session session, Base.ReqPackage req) {
        synchronized (server.area(ShopArea.class)) {
            return Shop.GetUserExchangeListRsp.newBuilder().addAllGiftRecordList(records(session.uid)).build().toByteArray();
        }
    }

    @SuppressWarnings("unchecked")
    private List<Common.UserExchangeRecord> records(long uid) {
        return (List<Common.UserExchangeRecord>) server.user(uid).extra.computeIfAbsent("lottery.records", k -> new ArrayList<Common.UserExchangeRecord>());
    }
}
