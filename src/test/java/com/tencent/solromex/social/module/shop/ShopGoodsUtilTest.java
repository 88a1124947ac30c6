package com.tencent.solromex.social.module.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import solromex.Shop;
import solromex.ShopConfOuterClass.GoodsConf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying in the shop: a balance below the configured price refuses before the confirmation dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsUtilTest {

    private static final int GOODS_ID = 7;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the shop configuration lists goods 7 at 100 coins (as goods_conf.bin would)
        Map<Integer, GoodsConf> byId = new HashMap<>();
        byId.put(GOODS_ID, GoodsConf.newBuilder().setId(GOODS_ID).setPrice(100).build());
        Field f = ShopConfigUtil.class.getDeclaredField("goodsById");
        f.setAccessible(true);
        f.set(null, byId);
    }

    @After
    public void tearDown() throws Exception {
        Field f = ShopConfigUtil.class.getDeclaredField("goodsById");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Shop.GoodsInfo.Builder goods() {
        return Shop.GoodsInfo.newBuilder().setId(GOODS_ID).setAvailableNum(5)
                .setTodayUserCanBuyTimes(1).setTodayUserLimit(1).setTotalUserCanBuyTimes(3).setTotalUserLimit(3);
    }

    /** Buys once (a fresh tap, not inside the double-tap window) and returns the text of the dialog it raised, or "" if none. */
    private String buy(Shop.GoodsInfo.Builder info, int coins) throws Exception {
        Field last = NoDoubleClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        ShadowDialog.reset();
        ShopGoodsUtil.buyGoods(activity, info.build(), coins, Shop.BuyGoodsScene.kBuyGoodsSceneInMall, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    // checkCanBuy: the configured price (not the caller's info) must be covered by the balance
    @Test
    public void balanceBelowTheConfiguredPriceRefuses() throws Exception {
        String poor = buy(goods(), 99);
        assertTrue(poor, poor.contains("乐贝余额不足"));

        String enough = buy(goods(), 100);
        assertFalse(enough, enough.contains("乐贝余额不足"));

        // the price comes from the configuration: a caller claiming a lower price changes nothing
        String cheat = buy(goods().setPrice(1), 99);
        assertTrue(cheat, cheat.contains("乐贝余额不足"));
    }

    // checkCanBuy: a used-up daily or total limit, or no stock, refuses with its notice even when coins suffice.
    // Goods 8 is not configured: had checkCanBuy let the purchase through, buyGoods would toast "商品已下架".
    @Test
    public void usedUpLimitOrNoStockRefuses() throws Exception {
        String daily = buy(goods().setId(8).setTodayUserCanBuyTimes(0), 100);
        assertTrue(daily, daily.contains("今日已兑换过该礼包"));

        String total = buy(goods().setId(8).setTotalUserCanBuyTimes(0), 100);
        assertTrue(total, total.contains("兑换次数达到上限"));

        String noStock = buy(goods().setId(8).setAvailableNum(0), 100);
        assertTrue(noStock, noStock.contains("该礼包今日已抢完"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
