package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solromex.Base;
import solromex.Shop;
import solromex.ShopConfOuterClass;

/**
 * Stand-in server area: the shop (balance 1501, goods 1505, buying 1506, purchase records 1507,
 * gifts bought for another user 1516).
 * The balance of each user lives here; it starts at 0 and moves only by what the server is sent:
 * rewards that other areas pay in ({@link #add}) and purchases ({@link #pay}). The goods are the
 * config table goods_conf.bin that the app ships; stock and the per-user limits are this server's.
 */
public class ShopArea implements StandInServer.Area {

    /** How many of each goods the server holds, and how many one user may buy per day and in all. */
    static final int STOCK = 99;
    static final int TODAY_LIMIT = 1;
    static final int TOTAL_LIMIT = 5;
    /** The theme of every week's web-game theme week (web_game_theme_week_theme_conf). */
    static final int THEME_WEEK = 1;

    private StandInServer server;
    private final Map<Integer, Integer> sold = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(1501, this::getAsset);
        server.on(1505, this::getGoodsList);
        server.on(1506, this::buyGoods);
        server.on(1507, this::getUserGoodsList);
        server.on(1516, this::buyAndGiveGift);
    }

    /** Gifts the user was given (gift id to count). */
    @SuppressWarnings("unchecked")
    public synchronized Map<Integer, Integer> gifts(long uid) {
        return (Map<Integer, Integer>) server.user(uid).extra.computeIfAbsent("shop.gifts", k -> new HashMap<Integer, Integer>());
    }

    /** A gift bought at the gift table's price and given to another user. */
    private synchronized byte[] buyAndGiveGift(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Shop.BuyAndGiveGiftReq give = Shop.BuyAndGiveGiftReq.parseFrom(req.getBody());
        int left = pay(session.uid, AnchorRoomArea.price(give.getGiftId()) * give.getNum());
        gifts(give.getRecvUid()).merge(give.getGiftId(), give.getNum(), Integer::sum);
        return Shop.BuyAndGiveGiftRsp.newBuilder().setChangeMoneyType(2).setCurMoneyNum(left).build().toByteArray();
    }

    /** The user's coins. */
    public synchronized int balance(long uid) {
        StandInServer.User user = server.user(uid);
        Object coins = user == null ? null : user.extra.get("shop.coins");
        return coins == null ? 0 : (Integer) coins;
    }

    /** Pays coins in (a reward); returns the new balance. */
    public synchronized int add(long uid, int coins) {
        int now = balance(uid) + coins;
        server.user(uid).extra.put("shop.coins", now);
        return now;
    }

    /** Takes coins out; refused when the balance is short. Returns the new balance. */
    public synchronized int pay(long uid, int coins) throws StandInServer.Failure {
        int have = balance(uid);
        if (coins < 0 || have < coins) {
            throw new StandInServer.Failure(1506001, "乐贝余额不足");
        }
        server.user(uid).extra.put("shop.coins", have - coins);
        return have - coins;
    }

    /** Props in the user's bag (id to count), filled by rewards of type props. */
    @SuppressWarnings("unchecked")
    public synchronized Map<Integer, Integer> bag(long uid) {
        return (Map<Integer, Integer>) server.user(uid).extra.computeIfAbsent("shop.bag", k -> new HashMap<Integer, Integer>());
    }

    private byte[] getAsset(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Shop.GetAssetReq get = Shop.GetAssetReq.parseFrom(req.getBody());
        Shop.GetAssetRsp.Builder rsp = Shop.GetAssetRsp.newBuilder().setGameCoinNum(balance(session.uid));
        if (get.getGetDiamond()) {
            // diamonds come only from top-ups, and the billing stand-in answers every top-up unpaid
            rsp.setDiamondValid(true).setDiamondNum(0);
        }
        if (get.getGetBagItems()) {
            for (Map.Entry<Integer, Integer> e : bag(session.uid).entrySet()) {
                rsp.addBagItems(Shop.BagItemInfo.newBuilder().setPropsId(e.getKey()).setNum(e.getValue()));
            }
        }
        return rsp.build().toByteArray();
    }

    private byte[] getGoodsList(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Shop.GetGoodsListInMallRsp.Builder rsp = Shop.GetGoodsListInMallRsp.newBuilder();
        for (ShopConfOuterClass.GoodsConf conf : goods()) {
            rsp.addGoodsInfoList(info(session.uid, conf));
        }
        LotteryArea lottery = server.area(LotteryArea.class);
        if (lottery != null) {
            // this week's lottery, the entrance on the check-in page
            rsp.setLotteryFlag(1).setLotteryPeriodInfo(lottery.period()).setNewLotteryImg("lottery_entrance");
            // and this week's web-game theme week, the same week
            rsp.setWebGameThemeWeekInfo(Shop.WebGameThemeWeekInfo.newBuilder().setTheme(THEME_WEEK)
                    .setBeginTime(lottery.period().getBeginTime()).setEndTime(lottery.period().getEndTime()));
        }
        return rsp.build().toByteArray();
    }

    private synchronized Shop.GoodsInfo info(long uid, ShopConfOuterClass.GoodsConf conf) {
        int id = conf.getId();
        return Shop.GoodsInfo.newBuilder().setId(id).setName(conf.getName()).setPrice(conf.getPrice())
                .setGameId((conf.hasGameId() ? conf.getGameId().getNumber() : 0)).setInnerPropId(conf.getInnerPropId()).setResourceName(conf.getResourceName())
                .setShowStyle(conf.getGoodsShowStyle()).setDesc(conf.getSubText())
                .setAvailableNum(STOCK - sold.getOrDefault(id, 0))
                .setTodayUserLimit(TODAY_LIMIT).setTodayUserCanBuyTimes(TODAY_LIMIT - bought(uid, id, true))
                .setTotalUserLimit(TOTAL_LIMIT).setTotalUserCanBuyTimes(TOTAL_LIMIT - bought(uid, id, false))
                .build();
    }

    private byte[] buyGoods(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        Shop.BuyGoodsInMallReq buy = Shop.BuyGoodsInMallReq.parseFrom(req.getBody());
        ShopConfOuterClass.GoodsConf conf = null;
        for (ShopConfOuterClass.GoodsConf g : goods()) {
            if (g.getId() == buy.getGoodsId()) {
                conf = g;
            }
        }
        if (conf == null) {
            throw new StandInServer.Failure(1506002, "商品已下架");
        }
        synchronized (this) {
            Shop.GoodsInfo info = info(session.uid, conf);
            if (info.getAvailableNum() <= 0) {
                throw new StandInServer.Failure(1506003, "该礼包今日已抢完");
            }
            if (info.getTodayUserCanBuyTimes() <= 0 || info.getTotalUserCanBuyTimes() <= 0) {
                throw new StandInServer.Failure(1506004, "兑换次数达到上限");
            }
            // the price is the server's, whatever the client sent
            int left = pay(session.uid, conf.getPrice());
            sold.merge(conf.getId(), 1, Integer::sum);
            if (conf.getInnerPropId() > 0) {
                bag(session.uid).merge(conf.getInnerPropId(), 1, Integer::sum);
            }
            server.area(TaskArea.class).event(session.uid, TaskArea.Event.BUY_GOODS);
            records(session.uid).add(0, Shop.UserGoodsRecord.newBuilder().setGoodsId(conf.getId()).setGoodsName(conf.getName())
                    .setPrice(conf.getPrice()).setResourceName(conf.getResourceName()).setGameId((conf.hasGameId() ? conf.getGameId().getNumber() : 0))
                    .setArea(buy.getArea()).setPartition(buy.getPartition()).setPlatId(buy.getPlatId())
                    .setBuyTime((int) (System.currentTimeMillis() / 1000)).build());
            Shop.GoodsInfo after = info(session.uid, conf);
            return Shop.BuyGoodsInMallRsp.newBuilder().setCurMoneyNum(left)
                    .setGoodsDetail(Shop.GoodsDetail.newBuilder().setGoodsType(0))
                    .setTodayUserCanBuyTimes(after.getTodayUserCanBuyTimes())
                    .setTotalUserCanBuyTimes(after.getTotalUserCanBuyTimes())
                    .build().toByteArray();
        }
    }

    private byte[] getUserGoodsList(StandInServer.Session session, Base.ReqPackage req) {
        return Shop.GetUserGoodsListRsp.newBuilder().addAllGoodsRecordList(records(session.uid)).build().toByteArray();
    }

    @SuppressWarnings("unchecked")
    private synchronized List<Shop.UserGoodsRecord> records(long uid) {
        return (List<Shop.UserGoodsRecord>) server.user(uid).extra.computeIfAbsent("shop.records", k -> new ArrayList<Shop.UserGoodsRecord>());
    }

    /** How many of the goods the user bought today (or in all). */
    private int bought(long uid, int goodsId, boolean today) {
        long dayStart = TaskArea.today().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        int n = 0;
        for (Shop.UserGoodsRecord r : records(uid)) {
            if (r.getGoodsId() == goodsId && (!today || r.getBuyTime() >= dayStart)) {
                n++;
            }
        }
        return n;
    }

    static List<ShopConfOuterClass.GoodsConf> goods() throws IOException {
        return ShopConfOuterClass.GoodsConfList.parseFrom(config("goods_conf")).getListDataList();
    }

    /** A config table as the app ships it (assets/resources/online/config/NAME.bin). */
    static byte[] config(String name) throws IOException {
        InputStream in = ShopArea.class.getClassLoader().getResourceAsStream("assets/resources/online/config/" + name + ".bin");
        if (in == null) {
            return Files.readAllBytes(Paths.get("src/main/assets/resources/online/config/" + name + ".bin"));
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
