/*
 * Loads the shop's tab, goods, budget and exchange-gift tables from binary protobuf assets on
 * first use, and caches them in static fields that clearCache resets. Tabs, goods and exchange
 * gifts use double-checked locking, each group on its own class monitor, and budgets use the class
 * monitor. Goods lookups by id and by tab are built from the environment-filtered goods list, so
 * they never contain goods for another server type. Per-goods server data pushed in through
 * updateGoodsInfos decides which goods are visible. A short-lived count is kept with a ten-minute
 * expiry.
 */
package com.tencent.solromex.social.module.shop;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Shop;
import solromex.Shop.GoodsInfo;
import solromex.ShopConfOuterClass.ClientShopBudgetConf;
import solromex.ShopConfOuterClass.ClientShopBudgetConfList;
import solromex.ShopConfOuterClass.ExchangeGiftConf;
import solromex.ShopConfOuterClass.ExchangeGiftConfList;
import solromex.ShopConfOuterClass.GoodsConf;
import solromex.ShopConfOuterClass.GoodsConfList;
import solromex.ShopConfOuterClass.GoodsTabConf;
import solromex.ShopConfOuterClass.GoodsTabConfList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopConfigUtil {
    private static String smallImageUrlFormat = "https://cdn.shop.example/business/shop/goods/%s_small.png";
    private static String middleImageUrlFormat = "https://cdn.shop.example/business/shop/goods/%s_middle.png";
    private static String bigImageUrlFormat = "https://cdn.shop.example/business/shop/goods/%s_big.jpg";

    /**
     * Each null cache means "not loaded yet"; a failed load caches an empty collection rather than
     * null, so it is not retried until clearCache runs.
     */
    private static volatile ArrayList<GoodsTabConf> goodsTabs = null;
    private static volatile Map<Integer, GoodsTabConf> goodsTabMap = null;
    private static List<ClientShopBudgetConf> shopBudgets = null;
    private static volatile ArrayList<GoodsConf> goods = null;
    private static volatile Map<Integer, List<GoodsConf>> goodsByTab = null;
    private static volatile Map<Integer, GoodsConf> goodsById = null;
    private static volatile ArrayList<ExchangeGiftConf> exchangeGifts = null;
    /**
     * These start empty rather than null, so getGoodsInfo returns null for every id until
     * updateGoodsInfos has supplied data.
     */
    private static volatile List<GoodsInfo> goodsInfos = new ArrayList<>();
    private static volatile Map<Integer, GoodsInfo> goodsInfoMap = new HashMap<>();
    /**
     * cacheTime holds server time in milliseconds, the same unit getCachedCount compares against.
     */
    private static volatile int cachedCount = 0;
    private static volatile long cacheTime = 0l;

    public static String getSmallImageUrl(String imageKey) {
        return String.format(smallImageUrlFormat, imageKey);
    }

    public static String getMiddleImageUrl(String imageKey) {
        return String.format(middleImageUrlFormat, imageKey);
    }

    public static String getBigImageUrl(String imageKey) {
        return String.format(bigImageUrlFormat, imageKey);
    }

    public static List<GoodsTabConf> getGoodsTabs() {
        // The volatile field is read once into a local, so the method returns one consistent list
        // even if clearCache nulls the field meanwhile.
        ArrayList<GoodsTabConf> tmpList = goodsTabs;
        if (tmpList == null) {
            synchronized (GoodsTabConf.class) {
                if (goodsTabs == null) {
                    // The list is filled and sorted before it is assigned to the field, so another
                    // thread that sees it non-null outside the lock reads a complete list.
                    ArrayList<GoodsTabConf> list = new ArrayList<>();
                    try {
                        // If parsing or reading throws, addAll never runs, so an empty list is
                        // cached and later calls return it without retrying.
                        list.addAll(GoodsTabConfList.parseFrom(ResourceProxy.readAssetBytes("config/shop_tab_conf.bin")).getListDataList());
                        // Sorted by ascending order; Collections.sort is stable, so tabs with
                        // equal order keep their asset order.
                        Collections.sort(list, new Comparator<GoodsTabConf>() {
                            @Override
                            public int compare(GoodsTabConf lhs, GoodsTabConf rhs) {
                                return Integer.compare(lhs.getOrder(), rhs.getOrder());
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("ShopConfigUtil", e.toString(), e);
                    }
                    goodsTabs = list;
                }
                tmpList = goodsTabs;
            }
        }

        return tmpList;
    }

    public static GoodsTabConf getGoodsTab(int tabId) {
        Map<Integer, GoodsTabConf> tmpMap = goodsTabMap;
        if (tmpMap == null) {
            synchronized (GoodsTabConf.class) {
                if (goodsTabMap == null) {
                    Map<Integer, GoodsTabConf> map = new HashMap<>();
                    // Calling getGoodsTabs here re-enters the same monitor, which Java allows, and
                    // loads the tab list first if needed. With duplicate tab ids, the tab that
                    // sorts later wins.
                    for (GoodsTabConf tab : getGoodsTabs()) {
                        map.put(tab.getTabId(), tab);
                    }
                    goodsTabMap = map;
                }
                tmpMap = goodsTabMap;
            }
        }

        // Returns null for a tab id not present in the table.
        return tmpMap.get(tabId);
    }

    /**
     * The whole method is synchronized on the class, which is the same monitor that clearCache
     * locks for this list.
     */
    private static synchronized void loadShopBudgets() {
        if (shopBudgets == null) {
            try {
                // The list is assigned before parsing, so a parse failure leaves an empty non-null
                // list that stops further reload attempts.
                shopBudgets = new ArrayList<>();
                shopBudgets.addAll(ClientShopBudgetConfList.parseFrom(ResourceProxy.readAssetBytes("config/client_shop_budget_conf.bin")).getListDataList());
                // Sorted by descending id, so getCurrentBudgetConf picks the highest id when
                // several time windows cover the current moment.
                Collections.sort(shopBudgets, new Comparator<ClientShopBudgetConf>() {
                    @Override
                    public int compare(ClientShopBudgetConf lhs, ClientShopBudgetConf rhs) {
                        return Integer.compare(rhs.getId(), lhs.getId());
                    }
                });

                for (ClientShopBudgetConf conf : shopBudgets) {
                    Logger.d("ShopConfigUtil", "" + conf.getId());
                    Logger.d("ShopConfigUtil", conf.getBudgetText());
                    Logger.d("ShopConfigUtil", "" + conf.getIsOn());
                    Logger.d("ShopConfigUtil", "" + conf.getStartTime());
                    Logger.d("ShopConfigUtil", "" + conf.getEndTime());
                    Logger.d("ShopConfigUtil", "-------------------------------");
                }
            } catch (Exception e) {
                Logger.e("ShopConfigUtil", e.toString(), e);
            }
        }
    }

    public static ClientShopBudgetConf getCurrentBudgetConf() {
        List<ClientShopBudgetConf> budgets;
        synchronized (ShopConfigUtil.class) {
            loadShopBudgets();
            budgets = shopBudgets;
        }
        // Uses the device clock in whole seconds, not TimeUtils server time as the goods methods
        // do. The entry's start and end times are compared in the same unit.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Only the start and end times decide the match, and both bounds are inclusive. For
        // example, with ids 5 and 3 both covering now, id 5 is returned. The method returns null
        // when no window matches.
        for (ClientShopBudgetConf shopBudget : budgets) {
            if (now >= shopBudget.getStartTime() && now <= shopBudget.getEndTime()) {
                return shopBudget;
            }
        }

        return null;
    }

    public static int getCurrentBudgetId() {
        ClientShopBudgetConf conf = getCurrentBudgetConf();
        // 0 stands for "no budget active".
        return conf == null ? 0 : conf.getId();
    }

    public static List<GoodsConf> getGoods() {
        ArrayList<GoodsConf> tmpList = goods;
        if (tmpList == null) {
            synchronized (GoodsConf.class) {
                ArrayList<GoodsConf> loaded = goods;
                if (loaded == null) {
                    try {
                        loaded = new ArrayList<>();
                        // A throw here leaves loaded as an empty list, so an empty filtered result
                        // is cached below.
                        loaded.addAll(GoodsConfList.parseFrom(ResourceProxy.readAssetBytes("config/goods_conf.bin")).getListDataList());
                        Collections.sort(loaded, (lhs, rhs) -> compareGoodsOrder(lhs, rhs));
                    } catch (Exception e) {
                        Logger.e("ShopConfigUtil", e.toString(), e);
                    }
                }

                // keep only the goods configured for the current server environment
                ArrayList<GoodsConf> resultList = new ArrayList<>();
                // loaded was assigned just above, so this check only excludes a list that is empty.
                if (loaded != null && loaded.size() > 0) {
                    // Filtering happens once at load time, so the cached list, and every map
                    // derived from it, reflects the server type at that moment until clearCache
                    // runs.
                    String env = SocialUtil.getServerType();
                    for (GoodsConf goodsConf : loaded) {
                        if (ConfigUtil.isEnvMatch(env, goodsConf.getRunEnv())) {
                            resultList.add(goodsConf);
                        }
                    }
                }

                goods = resultList;

                tmpList = goods;
            }
        }

        return tmpList;
    }

    private static int compareGoodsOrder(GoodsConf lhs, GoodsConf rhs) {
        return Integer.compare(lhs.getOrder(), rhs.getOrder());
    }

    public static List<GoodsConf> getVisibleGoodsByTab(int tabId) {
        List<GoodsConf> goodsConfs = new ArrayList<>();

        // A tabId of 0 or below selects all goods rather than one tab.
        List<GoodsConf> sourceList = tabId > 0 ? getGoodsByTab(tabId) : getGoods();
        for (GoodsConf goodsConfe : sourceList) {
            // Goods are skipped when expired, when hidden, or when no GoodsInfo has arrived yet.
            // An end timestamp of 0 means no expiry, and server milliseconds are divided to
            // seconds. Before updateGoodsInfos runs, the result is always empty.
            if ((goodsConfe.getEndTimestamp() > 0 && goodsConfe.getEndTimestamp() < TimeUtils.getCurrentServerTime() / 1000)
                    || goodsConfe.getIsHidden() > 0
                    || getGoodsInfo(goodsConfe.getId()) == null) {
                continue;
            }
            goodsConfs.add(goodsConfe);
        }

        return goodsConfs;
    }

    private static List<GoodsConf> getGoodsByTab(int tabId) {
        Map<Integer, List<GoodsConf>> tmpMap = goodsByTab;
        if (tmpMap == null) {
            synchronized (GoodsConf.class) {
                if (goodsByTab == null) {
                    Map<Integer, List<GoodsConf>> map = new HashMap<>();
                    // Each bucket keeps the ascending-order sort of getGoods, because goods are
                    // appended in list order.
                    for (GoodsConf goodsConfe : getGoods()) {
                        List<GoodsConf> tmpList = map.get(goodsConfe.getTabid());
                        if (tmpList == null) {
                            tmpList = new ArrayList<>();
                            map.put(goodsConfe.getTabid(), tmpList);
                        }
                        tmpList.add(goodsConfe);
                    }
                    goodsByTab = map;
                }

                tmpMap = goodsByTab;
            }
        }

        // An existing bucket is returned as the shared cached list. An unknown tab gets a fresh
        // empty list, so callers can iterate without a null check.
        List<GoodsConf> result = tmpMap.get(tabId);
        return result == null ? new ArrayList<GoodsConf>() : result;
    }

    public static GoodsConf getGoodsById(int goodsId) {
        Map<Integer, GoodsConf> tmpMap = goodsById;
        if (tmpMap == null) {
            synchronized (GoodsConf.class) {
                if (goodsById == null) {
                    Map<Integer, GoodsConf> map = new HashMap<>();
                    for (GoodsConf goodsConfe : getGoods()) {
                        // Goods with a duplicate id are overwritten by the one later in sort
                        // order.
                        map.put(goodsConfe.getId(), goodsConfe);
                    }
                    goodsById = map;
                }
                tmpMap = goodsById;
            }
        }

        return tmpMap.get(goodsId);
    }

    public static GoodsConf getGoodsByInnerPropId(int innerPropId) {
        // Linear scan that returns the first match in order, or null.
        for (GoodsConf goodsConfe : getGoods()) {
            if (goodsConfe.getInnerPropId() == innerPropId) {
                return goodsConfe;
            }
        }

        return null;
    }

    public static void updateGoodsInfos(List<Shop.GoodsInfo> goodsInfos) {
        // A null or empty update is ignored, so the previous goods info stays in effect.
        if (goodsInfos == null || goodsInfos.isEmpty()) {
            return;
        }

        // A new list and map are filled and then assigned, so concurrent readers see either the
        // previous or the new data in full.
        List<GoodsInfo> newInfos = new ArrayList<>(goodsInfos);

        Map<Integer, GoodsInfo> newInfoMap = new HashMap<>();
        for (GoodsInfo info : newInfos) {
            // With duplicate ids, the last info in the list wins in the map, while the list keeps
            // both.
            newInfoMap.put(info.getId(), info);
        }
        ShopConfigUtil.goodsInfos = newInfos;
        ShopConfigUtil.goodsInfoMap = newInfoMap;
    }

    public static GoodsInfo getGoodsInfo(int goodsId) {
        return goodsInfoMap.get(goodsId);
    }

    public static int getGoodsPrice(int goodsId) {
        // Returns 0 for an unknown id, because getGoodsById yields null.
        return getActualPrice(getGoodsById(goodsId));
    }

    public static int getActualPrice(GoodsConf goodsConf) {
        if (goodsConf == null) {
            return 0;
        }
        // The discount applies only strictly inside the window, in server seconds. For example,
        // with begin 100, end 200 and discount flag set, now 150 gives the discount price, while
        // now 100 or 200 gives the regular price.
        boolean discountTime = goodsConf.getTimeLimitDiscount() > 0
                && goodsConf.getTimeLimitDiscountBeginTime() < TimeUtils.getCurrentServerTime() / 1000
                && goodsConf.getTimeLimitDiscountEndTime() > TimeUtils.getCurrentServerTime() / 1000;
        return discountTime ? goodsConf.getTimeLimitDiscountPrice() : goodsConf.getPrice();
    }

    public static ExchangeGiftConf getExchangeGift(int id) {
        // Exchange gifts are re-filtered by environment on every call, so this scan runs over a
        // new list each time.
        List<ExchangeGiftConf> gifts = loadExchangeGifts();
        if (gifts != null) {
            for (int i = 0; i < gifts.size(); i++) {
                if (gifts.get(i).getId() == id) {
                    return gifts.get(i);
                }
            }
        }

        return null;
    }

    private static List<ExchangeGiftConf> loadExchangeGifts() {
        ArrayList<ExchangeGiftConf> tmpList = exchangeGifts;
        if (tmpList == null) {
            synchronized (ExchangeGiftConf.class) {
                if (exchangeGifts == null) {
                    ArrayList<ExchangeGiftConf> list = new ArrayList<>();
                    try {
                        list.addAll(ExchangeGiftConfList.parseFrom(ResourceProxy.readAssetBytes("config/exchange_gift_conf.bin")).getListDataList());
                        Collections.sort(list, new Comparator<ExchangeGiftConf>() {
                            @Override
                            public int compare(ExchangeGiftConf lhs, ExchangeGiftConf rhs) {
                                return Integer.compare(lhs.getOrder(), rhs.getOrder());
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("ShopConfigUtil", e.toString(), e);
                    }
                    exchangeGifts = list;
                }
                tmpList = exchangeGifts;
            }
        }

        // Unlike goods, the cache holds all environments, and filtering happens per call into a
        // new list.
        ArrayList<ExchangeGiftConf> resultList = new ArrayList<>();
        if (tmpList != null && tmpList.size() > 0) {
            String env = SocialUtil.getServerType();
            for (ExchangeGiftConf goodsConf : tmpList) {
                if (ConfigUtil.isEnvMatch(env, goodsConf.getRunEnv())) {
                    resultList.add(goodsConf);
                }
            }
        }

        return resultList;
    }

    public static int getCachedCount() {
        // 10*60*1000 ms is ten minutes, so a count older than that reads as 0. Before any
        // setCachedCount, cacheTime is 0 and the count also reads as 0.
        if (TimeUtils.getCurrentServerTime() - cacheTime > 10*60*1000) {
            return 0;
        }
        return cachedCount;
    }

    public static void setCachedCount(int count) {
        cachedCount = count;
        // Records the server time of the update so that getCachedCount can expire the count.
        cacheTime = TimeUtils.getCurrentServerTime();
    }

    /**
     * Each cache is set to null so that the next getter reloads it from the assets.
     */
    public static void clearCache() {
        // Each field is cleared under the same monitor its loader locks. goodsInfos, goodsInfoMap
        // and the cached count are left untouched.
        synchronized (GoodsTabConf.class) {
            if (goodsTabs != null) {
                goodsTabs = null;
            }
        }
        synchronized (GoodsTabConf.class) {
            if (goodsTabMap != null) {
                goodsTabMap = null;
            }
        }
        synchronized (GoodsConf.class) {
            if (goods != null) {
                goods = null;
            }
        }
        synchronized (GoodsConf.class) {
            if (goodsById != null) {
                goodsById = null;
            }
        }
        synchronized (GoodsConf.class) {
            if (goodsByTab != null) {
                goodsByTab = null;
            }
        }
        synchronized (ShopConfigUtil.class) {
            if (shopBudgets != null) {
                shopBudgets = null;
            }
        }
        synchronized (ExchangeGiftConf.class) {
            if (exchangeGifts != null) {
                exchangeGifts = null;
            }
        }
    }
}
