package com.tencent.solromex;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.shop.ExchangeRecordFragment;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.task.CheckinSuccessFragment;
import com.tencent.solromex.social.module.task.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.ShopArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 48, shop: the coins of a check-in, the shop with its balance and the configured goods; the
 * dear goods are refused for the short balance, the cheap one is bought through its confirmation
 * dialog, the balance goes down and the purchase shows in the exchange records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobTest {

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    private static TextView goods(MainActivity main, String name) throws Exception {
        JobHelper.waitUntil("the goods " + name, () -> EconomyUi.text(EconomyUi.topView(main), name) != null);
        return EconomyUi.text(EconomyUi.topView(main), name);
    }

    @Test
    public void buyWithCheckInCoinsAndSeeTheRecord() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("shop-a");
        long uid = JobHelper.server().userFor("shop-a").uid;
        // earn coins the app's way: today's check-in
        TaskJobTest.openCheckInPage(main);
        EconomyUi.waitText(main, TaskFragment.class, "立即签到").performClick();
        JobHelper.waitUntil("the check-in success page", () -> EconomyUi.top(main) instanceof CheckinSuccessFragment);
        main.getSupportFragmentManager().popBackStackImmediate();
        TaskJobTest.waitCoins(main, "10");
        EconomyUi.topView(main).findViewById(R.id.go_shop).performClick();

        JobHelper.waitUntil("the shop with 10 coins", () -> EconomyUi.top(main) instanceof ShopFragment
                && "10".equals(((TextView) EconomyUi.topView(main).findViewById(R.id.my_coin_amount_text)).getText().toString()));
        assertEquals("the goods name shows once in its row", 1, EconomyUi.texts(EconomyUi.row(goods(main, "改名卡")), "改名卡").size());
        AppStartTest.screenshot(main, "shop");
        // the entries to the exchange records and to the coin tasks show their words on the page
        View recordEntry = EconomyUi.topView(main).findViewById(R.id.exchange_record_text), coinEntry = EconomyUi.topView(main).findViewById(R.id.gain_coin_text);
        assertTrue("the records' entry reads 兑换记录 on the screen", recordEntry instanceof TextView && "兑换记录".contentEquals(((TextView) recordEntry).getText())
                && recordEntry.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue("the coins' entry reads 赚取乐贝 on the screen", coinEntry instanceof TextView && "赚取乐贝".contentEquals(((TextView) coinEntry).getText())
                && coinEntry.getGlobalVisibleRect(new android.graphics.Rect()));

        // 500 coins: refused before any confirmation, nothing is sent
        EconomyUi.row(goods(main, "专属头像框")).performClick();
        Dialog poor = EconomyUi.waitDialog("乐贝余额不足");
        int[] title = new int[2], buttons = new int[2];
        poor.findViewById(R.id.title).getLocationInWindow(title);
        poor.findViewById(R.id.buttons).getLocationInWindow(buttons);
        assertTrue("the title above the buttons", title[1] > 0 && title[1] < buttons[1]);
        poor.dismiss();
        JobHelper.waitUntil("the short-balance dialog closed", () -> !poor.isShowing());
        assertEquals(10, JobHelper.server().area(ShopArea.class).balance(uid));

        // 10 coins: the confirmation dialog, then the purchase
        Thread.sleep(1100); // a fresh tap, outside the double-tap window
        EconomyUi.row(goods(main, "改名卡")).performClick();
        Dialog confirm = EconomyUi.waitDialog("改名卡");
        assertEquals("only the confirmation shows, not the result's views", 1, EconomyUi.texts(confirm.getWindow().getDecorView(), "改名卡").size());
        View panel = confirm.findViewById(R.id.main_container);
        JobHelper.waitUntil("the panel slid up", () -> { // its slide moves on as the display draws it
            RoomListJobTest.drawScreen();
            return panel.getTranslationY() == 0;
        });
        TextView buy = confirm.findViewById(R.id.confirm_buy);
        int[] at = new int[2];
        buy.getLocationOnScreen(at);
        assertTrue("the confirm button on the screen, with its word", at[1] + buy.getHeight() <= panel.getRootView().getHeight() && "确认兑换".contentEquals(buy.getText()));
        AppStartTest.screenshot(main, "shop-confirm");
        Thread.sleep(1100);
        confirm.findViewById(R.id.confirm_buy).performClick();
        JobHelper.waitUntil("the balance after buying", () -> EconomyUi.top(main) instanceof ShopFragment
                && "0".equals(((TextView) EconomyUi.topView(main).findViewById(R.id.my_coin_amount_text)).getText().toString()));
        // the result's back button closes it once its animation has ended
        TextView back = confirm.findViewById(R.id.back_shop_btn);
        JobHelper.waitUntil("the result's back button", back::isShown);
        assertEquals("the back button has its word", "返回商城", back.getText().toString());
        JobHelper.waitUntil("the result closed by its back button", () -> back.performClick() && !confirm.isShowing());
        assertEquals(0, JobHelper.server().area(ShopArea.class).balance(uid));

        EconomyUi.topView(main).findViewById(R.id.exchange_record_text).performClick();
        EconomyUi.waitText(main, ExchangeRecordFragment.class, "改名卡");
        View records = EconomyUi.topView(main);
        assertNotNull(records);
        assertTrue("the records' list fills the page", records.findViewById(R.id.listview).getHeight() > records.getHeight() / 2);
        AppStartTest.screenshot(main, "exchange-records");
    }
}
