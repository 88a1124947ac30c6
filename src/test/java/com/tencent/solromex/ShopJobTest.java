/*
 * Drives the app from sign-in through today's check-in to the shop, tries two goods with that one
 * check-in's coins and ends on the exchange records. Each step is checked two ways: what the views
 * show, and the balance the test server's ShopArea holds for the user's uid. The order matters:
 * the check-in must come first, since the shop run relies on a balance of exactly 10. The private
 * helpers only measure views through EconomyUi and KaiheiRoomJobTest.onScreen and never change
 * state, so they can run between steps. Frames are driven by hand, because setUp pauses the
 * Choreographer.
 */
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
 * Shop: the coins of a check-in, the shop with its balance and the configured goods; the
 * dear goods are refused for the short balance, the cheap one is bought through its confirmation
 * dialog, the balance goes down and the purchase shows in the exchange records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobTest {

    /**
     * With the Choreographer paused, frame callbacks wait for the test to advance them, which is
     * why the slide-up and the records check call drawScreen and frames themselves.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Polls until a text view with this exact text exists under the top fragment's view, then
     * looks it up once more, because the wait's lambda keeps no result; callers climb from it to
     * the goods row with EconomyUi.row.
     */
    private static TextView goods(MainActivity main, String name) throws Exception {
        JobHelper.waitUntil("the goods " + name, () -> EconomyUi.text(EconomyUi.topView(main), name) != null);
        return EconomyUi.text(EconomyUi.topView(main), name);
    }

    @Test
    public void buyWithCheckInCoinsAndSeeTheRecord() throws Exception {
        // The uid read below is the key for every server-side balance check in this test.
        MainActivity main = JobHelper.startAndSignIn("shop-a");
        long uid = JobHelper.server().userFor("shop-a").uid;
        // earn coins the app's way: today's check-in
        TaskJobTest.openCheckInPage(main);
        // Tapping 立即签到 is the one source of coins here; the later waits expect it to give exactly
        // 10.
        Screen.click(EconomyUi.waitText(main, TaskFragment.class, "立即签到"));
        JobHelper.waitUntil("the check-in success page", () -> EconomyUi.top(main) instanceof CheckinSuccessFragment);
        // Removing the success page puts the task page back on top, so waitCoins and the go_shop
        // lookup find their views in the top fragment.
        main.getSupportFragmentManager().popBackStackImmediate();
        TaskJobTest.waitCoins(main, "10");
        Screen.click(EconomyUi.topView(main).findViewById(R.id.go_shop));

        // Both parts must hold together: a ShopFragment on top, and its balance text already
        // loaded as 10, not some placeholder shown before the load.
        JobHelper.waitUntil("the shop with 10 coins", () -> EconomyUi.top(main) instanceof ShopFragment
                && "10".equals(((TextView) EconomyUi.topView(main).findViewById(R.id.my_coin_amount_text)).getText().toString()));
        // Counting only inside the goods row makes a name drawn twice in one card fail, while the
        // same name elsewhere on the page does not count.
        assertEquals("the goods name shows once in its row", 1, EconomyUi.texts(EconomyUi.row(goods(main, "改名卡")), "改名卡").size());
        AppStartTest.screenshot(main, "shop");
        // the entries to the exchange records and to the coin tasks show their words on the page
        View recordEntry = EconomyUi.topView(main).findViewById(R.id.exchange_record_text), coinEntry = EconomyUi.topView(main).findViewById(R.id.gain_coin_text);
        // getGlobalVisibleRect returns true only when some part of the view is visible on screen,
        // so text that is set but clipped off the page fails.
        assertTrue("the records' entry reads 兑换记录 on the screen", recordEntry instanceof TextView && "兑换记录".contentEquals(((TextView) recordEntry).getText())
                && recordEntry.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue("the coins' entry reads 赚取乐贝 on the screen", coinEntry instanceof TextView && "赚取乐贝".contentEquals(((TextView) coinEntry).getText())
                && coinEntry.getGlobalVisibleRect(new android.graphics.Rect()));

        // 500 coins: refused before any confirmation, nothing is sent
        Screen.click(EconomyUi.row(goods(main, "专属头像框")));
        // With 10 coins against a 500-coin item, the app must show the short-balance dialog
        // directly, with no confirmation step before it.
        Dialog poor = EconomyUi.waitDialog("乐贝余额不足");
        // getLocationInWindow fills {x, y}; index 1 is the top edge, so title y 120 and buttons y
        // 600 pass, while a title at 0 or below the buttons fails.
        int[] title = new int[2], buttons = new int[2];
        poor.findViewById(R.id.title).getLocationInWindow(title);
        poor.findViewById(R.id.buttons).getLocationInWindow(buttons);
        assertTrue("the title above the buttons", title[1] > 0 && title[1] < buttons[1]);
        poor.dismiss();
        JobHelper.waitUntil("the short-balance dialog closed", () -> !poor.isShowing());
        // The server still reports 10, so the refused tap deducted nothing.
        assertEquals(10, JobHelper.server().area(ShopArea.class).balance(uid));

        // 10 coins: the confirmation dialog, then the purchase
        Thread.sleep(1100); // a fresh tap, outside the double-tap window
        Screen.click(EconomyUi.row(goods(main, "改名卡")));
        Dialog confirm = EconomyUi.waitDialog("改名卡");
        // The result views live in the same dialog; if they were already visible, the name would
        // be counted twice.
        assertEquals("only the confirmation shows, not the result's views", 1, EconomyUi.texts(confirm.getWindow().getDecorView(), "改名卡").size());
        View panel = confirm.findViewById(R.id.main_container);
        // Reading sizes or tapping while the panel still slides would give shifted positions, so
        // the test waits until translationY reaches its rest value of 0.
        JobHelper.waitUntil("the panel slid up", () -> { // its slide moves on as the display draws it
            RoomListJobTest.drawScreen();
            return panel.getTranslationY() == 0;
        });
        TextView buy = confirm.findViewById(R.id.confirm_buy);
        int[] at = new int[2];
        buy.getLocationOnScreen(at);
        // The button's bottom must fit inside the root view's height: a 1920 px root with the
        // button at 1800 and 120 px tall passes exactly, while 1801 fails.
        assertTrue("the confirm button on the screen, with its word", at[1] + buy.getHeight() <= panel.getRootView().getHeight() && "确认兑换".contentEquals(buy.getText()));
        headCardsAndConfirmPanelShown(main, confirm);
        AppStartTest.screenshot(main, "shop-confirm");
        confirmPanelKeepsOnlyItsLines(confirm);
        // The second pause keeps the confirm tap apart from the row tap that opened the dialog.
        Thread.sleep(1100);
        // The balance then has to fall from 10 to 0, which means the price taken is the 10 shown
        // on the panel.
        Screen.click(confirm.findViewById(R.id.confirm_buy));
        JobHelper.waitUntil("the balance after buying", () -> EconomyUi.top(main) instanceof ShopFragment
                && "0".equals(((TextView) EconomyUi.topView(main).findViewById(R.id.my_coin_amount_text)).getText().toString()));
        // the result's back button closes it once its animation has ended
        TextView back = confirm.findViewById(R.id.back_shop_btn);
        // isShown is true only when the button and all its ancestors are visible, that is, once
        // the result view has appeared.
        JobHelper.waitUntil("the result's back button", back::isShown);
        assertEquals("the back button has its word", "返回商城", back.getText().toString());
        // Each poll checks that the button can be hit at its own position and clicks it again; the
        // wait ends only when a click has a listener and the dialog is closed, so clicks made
        // while the animation still runs are simply retried.
        JobHelper.waitUntil("the result closed by its back button", () -> {
            Screen.assertTappable(back, back);
            return back.performClick() && !confirm.isShowing();
        });
        // The server agrees with the 0 shown on screen.
        assertEquals(0, JobHelper.server().area(ShopArea.class).balance(uid));

        // The record entry is found on the shop page again, because the result dialog has closed
        // and the shop is back on top.
        Screen.click(EconomyUi.topView(main).findViewById(R.id.exchange_record_text));
        EconomyUi.waitText(main, ExchangeRecordFragment.class, "改名卡");
        View records = EconomyUi.topView(main);
        assertNotNull(records);
        // For example, with a page 1800 px tall the list must be taller than 900 px.
        assertTrue("the records' list fills the page", records.findViewById(R.id.listview).getHeight() > records.getHeight() / 2);
        recordRowAndRefreshHeaderPlaced(records);
        AppStartTest.screenshot(main, "exchange-records");
    }

    /** The shop's head on one row, each goods card whole in its column, the confirm panel readable over a dark shade. */
    private static void headCardsAndConfirmPanelShown(MainActivity main, Dialog confirm) throws Exception {
        View page = EconomyUi.topView(main);
        // onScreen gives each view's rectangle in screen coordinates, so views under different
        // parents can be compared directly.
        android.graphics.Rect coin = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.my_coin_amount_text)),
                record = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.exchange_record_text)), gain = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.gain_coin_text));
        // Each entry must overlap the balance vertically, and the three must run left to right
        // with no overlap: balance, then records, then gain.
        boolean oneRow = record.top < coin.bottom && record.bottom > coin.top && gain.top < coin.bottom && gain.bottom > coin.top
                && coin.right <= record.left && record.right <= gain.left;
        // The tabs count as scrollable only if goods_tab's direct parent is scroll_tab.
        boolean tabScrolls = page.findViewById(R.id.goods_tab).getParent() == page.findViewById(R.id.scroll_tab);
        String head = "balance " + coin + ", 兑换记录 " + record + ", 赚取乐贝 " + gain + ", tab in its scroller " + tabScrolls;
        assertTrue("the balance, then 兑换记录 and 赚取乐贝 on its row, the tabs in their scroller: " + head, oneRow && tabScrolls);

        // Goods are laid out in two columns, so each card gets at most half the list's width.
        int column = EconomyUi.list(page).getWidth() / 2;
        android.graphics.Rect[] cards = new android.graphics.Rect[2];
        String[] names = {"改名卡", "专属头像框"};
        for (int i = 0; i < 2; i++) {
            View row = EconomyUi.row(goods(main, names[i]));
            View card = row.findViewById(R.id.goods_card_bg), shadow = row.findViewById(R.id.shadow_bg), icon = row.findViewById(R.id.goods_icon);
            cards[i] = KaiheiRoomJobTest.onScreen(card);
            android.graphics.Rect iconAt = KaiheiRoomJobTest.onScreen(icon), left = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.left_amount_text));
            // The picture must fill at least three quarters of the card's width: a 400 px card
            // needs a picture of 300 px or more.
            boolean whole = cards[i].width() <= column && cards[i].contains(iconAt) && cards[i].contains(KaiheiRoomJobTest.onScreen(row.findViewById(R.id.goods_name)))
                    && cards[i].contains(KaiheiRoomJobTest.onScreen(row.findViewById(R.id.goods_price))) && iconAt.contains(left) && iconAt.width() * 4 >= cards[i].width() * 3;
            // The top byte of an ARGB colour is its alpha: 0xFF means opaque, and the shadow's
            // alpha below 0x40 keeps it under a quarter of full strength.
            int cardColor = ((android.graphics.drawable.GradientDrawable) card.getBackground()).getColor().getDefaultColor();
            int shadowColor = ((android.graphics.drawable.GradientDrawable) shadow.getBackground()).getColor().getDefaultColor();
            // Same parent and a lower child index means the shadow is drawn first, under the card.
            boolean shadowBehind = shadow.getParent() == card.getParent() && ((android.view.ViewGroup) card.getParent()).indexOfChild(shadow) < ((android.view.ViewGroup) card.getParent()).indexOfChild(card);
            String seen = names[i] + ": column " + column + ", card " + cards[i] + " colour " + Integer.toHexString(cardColor) + ", picture " + iconAt + ", 剩..份 " + left
                    + ", shadow colour " + Integer.toHexString(shadowColor) + " behind the card " + shadowBehind;
            assertTrue("the goods card holds its picture (剩..份 on it), name and price in its column, opaque, a faint shadow behind it: " + seen,
                    whole && cardColor >>> 24 == 0xFF && shadowColor >>> 24 < 0x40 && shadowBehind);
        }
        // The cards may touch at their edges but must not overlap.
        boolean apart = !android.graphics.Rect.intersects(cards[0], cards[1]);
        assertTrue("the two goods cards side by side, apart: " + cards[0] + " " + cards[1], apart);

        View panel = confirm.findViewById(R.id.confirm_buy_container), close = confirm.findViewById(R.id.icon_close);
        android.graphics.Rect panelAt = KaiheiRoomJobTest.onScreen(panel), closeAt = KaiheiRoomJobTest.onScreen(close),
                nameAt = KaiheiRoomJobTest.onScreen(EconomyUi.text(panel, "改名卡")), buyAt = KaiheiRoomJobTest.onScreen(confirm.findViewById(R.id.confirm_buy));
        TextView price = confirm.findViewById(R.id.goods).findViewById(R.id.goods_price);
        android.graphics.Rect priceAt = KaiheiRoomJobTest.onScreen(price);
        // A background that is not a plain ColorDrawable counts as colour 0, which fails the
        // opacity check below.
        int panelColor = panel.getBackground() instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) panel.getBackground()).getColor() : 0;
        // The shade is the first child beside main_container, so it is drawn under the panel.
        View shade = ((android.view.ViewGroup) confirm.findViewById(R.id.main_container).getParent()).getChildAt(0);
        int shadeColor = ((android.graphics.drawable.GradientDrawable) ((android.widget.ImageView) shade).getDrawable()).getColor().getDefaultColor();
        // At density 3.0 the close icon needs at least 60 × 60 px.
        float dp = panel.getResources().getDisplayMetrics().density;
        android.graphics.Rect screen = KaiheiRoomJobTest.onScreen(confirm.findViewById(R.id.main_container));
        // The panel must sit flush with the foot of main_container and hold every part; name,
        // price and button must stack top to bottom, and the close icon must not cover the name.
        boolean readable = panelColor >>> 24 == 0xFF && panelAt.bottom == screen.bottom && panelAt.contains(closeAt) && panelAt.contains(nameAt) && panelAt.contains(priceAt) && panelAt.contains(buyAt)
                && "10".contentEquals(price.getText()) && nameAt.bottom <= priceAt.top && priceAt.bottom <= buyAt.top
                && close.getBackground() != null && closeAt.width() >= 20 * dp && closeAt.height() >= 20 * dp && !android.graphics.Rect.intersects(closeAt, nameAt);
        String seen = "panel " + panelAt + " on the screen " + screen + " colour " + Integer.toHexString(panelColor) + ", close " + closeAt + " art " + (close.getBackground() != null) + ", name " + nameAt
                + ", price " + priceAt + " '" + price.getText() + "', 确认兑换 " + buyAt + ", shade colour " + Integer.toHexString(shadeColor);
        // Masking off alpha leaves only RGB, so the shade passes as black at any transparency.
        assertTrue("the confirm panel opaque at the screen's foot, holding its close icon, the goods name, price 10 and 确认兑换 in order, over a black shade: " + seen,
                readable && (shadeColor & 0xFFFFFF) == 0);
    }

    /** Between the goods and 确认兑换 the confirm panel holds only the description and the role row's place, its name over its info. */
    private static void confirmPanelKeepsOnlyItsLines(Dialog confirm) {
        android.graphics.Rect goodsAt = KaiheiRoomJobTest.onScreen(confirm.findViewById(R.id.goods)), buyAt = KaiheiRoomJobTest.onScreen(confirm.findViewById(R.id.confirm_buy));
        int describe = confirm.findViewById(R.id.describe_confirm).getHeight(), role = confirm.findViewById(R.id.role_name).getHeight() + confirm.findViewById(R.id.role_info).getHeight();
        // For example, a 40 px description and a role row of 60 px allow a gap of at most 100 px;
        // any other view between the goods and the button would push the gap past that.
        int gap = buyAt.top - goodsAt.bottom;
        String seen = "goods " + goodsAt + ", 确认兑换 " + buyAt + ": " + gap + " px between them, the description " + describe + " px, the role row's name and info " + role + " px";
        assertTrue("only the description and the role row's place between the goods and 确认兑换: " + seen, gap <= describe + role);
    }

    /** The refresh header out of sight above the list once its refresh has ended; a record's name over its date beside its picture, its price at the right. */
    private static void recordRowAndRefreshHeaderPlaced(View records) {
        RemarkJobTest.frames(20); // the refresh view's scroll back, frame by frame as the display draws it
        com.handmark.pulltorefresh.library.PullToRefreshListView refresh = records.findViewById(R.id.listview);
        // The refresh view's first child is its header; getRefreshableView is the inner list.
        android.graphics.Rect header = KaiheiRoomJobTest.onScreen(refresh.getChildAt(0)), list = KaiheiRoomJobTest.onScreen(refresh.getRefreshableView()),
                box = KaiheiRoomJobTest.onScreen(refresh);
        int scroll = refresh.getScrollY();
        // The header counts as hidden only when it lies entirely above the box, and the list's top
        // must line up with the box's top.
        assertTrue("the refresh header above the refresh view's box, the list filling it: header " + header + ", list " + list + ", box " + box + ", scrolled " + scroll,
                header.bottom <= box.top && list.top == box.top);
        View row = EconomyUi.text(records, "改名卡");
        // Climbs from the record's name text to the row view that is a direct child of the
        // ListView, so that all the row's parts can be measured against it.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.graphics.Rect rowAt = KaiheiRoomJobTest.onScreen(row), icon = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.goods_icon_image)),
                name = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.goods_name_text)), date = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.exchange_time_text)),
                price = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.goods_price_text));
        // The price must start right of the row's centre, past both the name and the date, and
        // overlap the name vertically, so it sits on the name's line.
        boolean placed = icon.width() > 0 && icon.height() > 0 && icon.right <= name.left && name.left == date.left && name.bottom <= date.top
                && price.right <= rowAt.right && price.left > rowAt.centerX() && Math.max(name.right, date.right) <= price.left && price.top < name.bottom && price.bottom > name.top;
        assertTrue("the record's picture, then its name over its date, its price at the right on the name's line: row " + rowAt + ", picture " + icon + ", name " + name
                + ", date " + date + ", price " + price, placed);
    }
}
