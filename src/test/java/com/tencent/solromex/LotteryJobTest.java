package com.tencent.solromex;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.social.module.lottery.ExchangeRecordFragment;
import com.tencent.solromex.social.module.lottery.LotteryFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.task.CheckinSuccessFragment;
import com.tencent.solromex.social.module.task.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.ShopArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Lottery and gift exchange: today's check-in pays a free draw, its success page leads to
 * the lottery; the free draw wins tickets, the tickets exchange for a gift that then shows in the
 * exchange records; a gift dearer than the tickets is refused, and a coin draw with too few coins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryJobTest {

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    private static TextView spinButton(MainActivity main, String label) throws Exception {
        JobHelper.waitUntil("the spin button showing " + label, () -> EconomyUi.top(main) instanceof LotteryFragment
                && EconomyUi.topView(main).findViewById(R.id.spin_button) != null
                && ((TextView) EconomyUi.topView(main).findViewById(R.id.spin_button)).getText().toString().contains(label));
        return (TextView) EconomyUi.topView(main).findViewById(R.id.spin_button);
    }

    /** Today's check-in, its success page's way to the lottery, and the free draw it paid: two tickets. */
    static void drawFree(MainActivity main) throws Exception {
        long uid = com.tencent.solromex.social.module.user.AccountManager.getInstance().getUserId2();
        TaskJobTest.openCheckInPage(main);
        Screen.click(EconomyUi.waitText(main, TaskFragment.class, "立即签到"));
        JobHelper.waitUntil("the check-in success page", () -> EconomyUi.top(main) instanceof CheckinSuccessFragment);
        JobHelper.waitUntil("the free draw in the bag", () -> JobHelper.server().area(ShopArea.class).bag(uid).getOrDefault(110, 0) == 1);
        Screen.click(EconomyUi.topView(main).findViewById(R.id.go_lottery));

        // the wheel stops on its first slot, two tickets
        Thread.sleep(1100);
        // this week's wheel, with its dates
        JobHelper.waitUntil("the lottery's dates", () -> EconomyUi.top(main) instanceof LotteryFragment
                && EconomyUi.topView(main).findViewById(R.id.lottery_time) != null
                && ((TextView) EconomyUi.topView(main).findViewById(R.id.lottery_time)).getText().toString().startsWith("本轮活动时间"));
        Screen.click(spinButton(main, "免费抽"));
        // the wheel turns frame by frame (each drawn frame moves it) until the answer stops it
        JobHelper.waitUntil("the wheel stopping on a prize", () -> {
            RoomListJobTest.drawScreen();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && EconomyUi.text(d.getWindow().getDecorView(), "奖券x2") != null;
        });
        Dialog won = ShadowDialog.getLatestDialog();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the dialog's fade-in ends, as a user sees it
        AppStartTest.screenshot(main, "lottery-won");
        prizeCardPlaced(won);
        View prize = won.getWindow().getDecorView();
        TextView title = EconomyUi.text(prize, "恭喜获得奖券x2");
        android.graphics.Rect cardAt = KaiheiRoomJobTest.onScreen((View) title.getParent());
        int screenHeight = main.getWindow().getDecorView().getHeight();
        assertTrue("the prize's card centred on the screen, its title centred on it, not at the top-left: card " + cardAt + " on a screen " + screenHeight + " high",
                Math.abs(cardAt.centerY() - screenHeight / 2) < screenHeight / 4 && title.getLayout().getLineLeft(0) > 0);
        assertTrue("its button has a word", EconomyUi.text(prize, "确定").isShown());
        assertNotNull("the prize's card has a background, not the lottery page's words through it", ((View) title.getParent()).getBackground());
        won.dismiss();
        JobHelper.waitUntil("2 tickets shown", () -> "2".equals(((TextView) EconomyUi.topView(main).findViewById(R.id.lottery_num)).getText().toString()));
    }

    /** The pillow (2 tickets) through its confirmation; its result leads to the exchange records. */
    static void exchangeThePillow(MainActivity main) throws Exception {
        // the goods sit at the list's foot, below the header's ticket count and wheel
        EconomyUi.waitText(main, LotteryFragment.class, "定制抱枕");
        for (int i = 0; i < 20 && EconomyUi.scrollDown(EconomyUi.topView(main)); i++) {
            JobHelper.idle();
        }
        Thread.sleep(1100);
        Screen.click(EconomyUi.waitText(main, LotteryFragment.class, "定制抱枕"));
        Dialog confirm = EconomyUi.waitDialog("定制抱枕");
        Thread.sleep(1100);
        Screen.click(confirm.findViewById(R.id.confirm_buy));
        LogoutJobTest.click(EconomyUi.waitDialog("兑换记录"), "兑换记录");
        EconomyUi.waitText(main, ExchangeRecordFragment.class, "定制抱枕");
    }

    static void winTicketsAndExchangeThePillow(MainActivity main) throws Exception {
        drawFree(main);
        exchangeThePillow(main);
    }

    @Test
    public void drawWithTheCheckInFreeDrawAndExchangeTheTickets() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("lottery-a");
        long uid = JobHelper.server().userFor("lottery-a").uid;
        drawFree(main);
        Map<Integer, Integer> bag = JobHelper.server().area(ShopArea.class).bag(uid);
        assertEquals(Integer.valueOf(0), bag.get(110));
        assertEquals(Integer.valueOf(2), bag.get(111));

        // the next draw costs 20 coins; the check-in paid 10: refused before anything is sent
        Thread.sleep(1100);
        Screen.click(spinButton(main, "20"));
        confirmAndHeadReadable(main, EconomyUi.waitDialog("继续抽奖扣除20乐贝"));
        LogoutJobTest.click(EconomyUi.waitDialog("继续抽奖扣除20乐贝"), "继 续");
        JobHelper.waitUntil("the spin button back", () -> spinButton(main, "20") != null);
        // no second draw: the balance and the draws stay as they were
        assertEquals(1, ((java.util.List<?>) JobHelper.server().user(uid).extra.get("lottery.draws")).size());
        assertEquals(10, JobHelper.server().area(ShopArea.class).balance(uid));

        // the list's footer leads to the exchange records, in words
        for (int i = 0; i < 20 && EconomyUi.scrollDown(EconomyUi.topView(main)); i++) {
            JobHelper.idle();
        }
        View footer = EconomyUi.topView(main).findViewById(R.id.goto_record);
        AppStartTest.screenshot(main, "lottery-footer");
        TextView records = EconomyUi.text(footer, "兑换记录");
        assertTrue("the footer's word", records != null && footer.isShown() && records.getHeight() > 0 && records.getWidth() > 0);
        // the goods stay in sight at the list's foot, below the header's ticket count and wheel

        // the Q-coin card costs 100 tickets: refused
        Thread.sleep(1100);
        Screen.click(EconomyUi.waitText(main, LotteryFragment.class, "Q币卡10元"));
        EconomyUi.waitDialog("您的奖券不足").dismiss();

        exchangeThePillow(main);
        assertEquals(Integer.valueOf(0), bag.get(111));
        assertNotNull(EconomyUi.text(EconomyUi.topView(main), "请填写收货信息"));
        AppStartTest.screenshot(main, "lottery-exchange-records");
        giftRecordRowPlaced(main);
    }

    /** A gift record's picture, its name over its ticket count beside it, the date and the worded button at the right, the note under them. */
    private static void giftRecordRowPlaced(MainActivity main) {
        View row = EconomyUi.row(EconomyUi.text(EconomyUi.topView(main), "定制抱枕"));
        android.graphics.Rect rowAt = KaiheiRoomJobTest.onScreen(row), icon = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.item_img)),
                name = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.item_name)), price = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.item_price)),
                date = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.item_time)), go = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.item_goto)),
                note = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.item_desc));
        View goView = row.findViewById(R.id.item_goto);
        boolean placed = icon.width() > 0 && icon.right <= name.left && name.left == price.left && name.bottom <= price.top
                && date.left > rowAt.centerX() && date.right <= rowAt.right && go.left > rowAt.centerX() && go.right <= rowAt.right && date.bottom <= go.top
                && Math.max(name.right, price.right) <= Math.min(date.left, go.left) && note.top >= Math.max(icon.bottom, go.bottom) && note.bottom <= rowAt.bottom;
        boolean button = goView.getBackground() != null && "去填写".contentEquals(((TextView) goView).getText());
        View refresh = EconomyUi.topView(main).findViewById(R.id.pull_refresh_recycler_view);
        android.graphics.Rect listAt = KaiheiRoomJobTest.onScreen(refresh), pageAt = KaiheiRoomJobTest.onScreen((View) refresh.getParent());
        assertTrue("the records' list right under the title bar, nothing stacked above it: list " + listAt + ", page " + pageAt, listAt.top == pageAt.top);
        assertTrue("the gift's picture, its name over its tickets, the date over the 去填写 button at the right, the note below: row " + rowAt + ", picture " + icon + ", name " + name
                + ", tickets " + price + ", date " + date + ", button " + go + " with background " + (goView.getBackground() != null) + ", note " + note, placed && button);
    }

    /** The prize card's close control at its top-right, then its title, text, picture and prize name, and 确定 as a button. */
    private static void prizeCardPlaced(Dialog won) {
        View card = (View) won.findViewById(R.id.lottery_title).getParent(), close = won.findViewById(R.id.close_image), ok = won.findViewById(R.id.ok_text);
        android.graphics.Rect cardAt = KaiheiRoomJobTest.onScreen(card), closeAt = KaiheiRoomJobTest.onScreen(close), okAt = KaiheiRoomJobTest.onScreen(ok),
                title = KaiheiRoomJobTest.onScreen(won.findViewById(R.id.lottery_title)), desc = KaiheiRoomJobTest.onScreen(won.findViewById(R.id.lottery_desc)),
                image = KaiheiRoomJobTest.onScreen(won.findViewById(R.id.lottery_image)), value = KaiheiRoomJobTest.onScreen(won.findViewById(R.id.lottery_value));
        boolean placed = closeAt.width() > 0 && closeAt.height() > 0 && close.getBackground() != null && closeAt.left > cardAt.centerX() && closeAt.right <= cardAt.right
                && closeAt.bottom <= title.top && title.bottom <= desc.top && desc.bottom <= image.top && image.height() > 0 && image.bottom <= value.top && value.bottom <= okAt.top
                && ok.getBackground() != null && okAt.width() < cardAt.width();
        assertTrue("the prize card: close icon at its top-right, then title, text, picture, prize name and the 确定 button: card " + cardAt + ", close " + closeAt + " art "
                + (close.getBackground() != null) + ", title " + title + ", text " + desc + ", picture " + image + ", name " + value + ", 确定 " + okAt + " background " + (ok.getBackground() != null), placed);
    }

    /** The coin draw's confirm is a light panel with dark words over its 不再提醒 line and two buttons that read as buttons; the page's head shows the ticket count beside its icon, the whole time line, a square wheel with the pointer at its centre and a button-sized spin button. */
    private static void confirmAndHeadReadable(MainActivity main, Dialog confirm) {
        TextView tips = confirm.findViewById(R.id.do_lottery_tips), box = confirm.findViewById(R.id.do_lottery_checkbox);
        android.graphics.Rect tipsAt = BgmJobTest.inPanel(confirm, tips), boxAt = BgmJobTest.inPanel(confirm, box), noAt = BgmJobTest.inPanel(confirm, confirm.findViewById(R.id.negativeButton));
        String dialogSays = "the confirm: " + BgmJobTest.confirmFault(confirm, tips, box) + " 继续抽奖 " + tipsAt + " over 不再提醒 " + boxAt + " over the buttons " + noAt;
        // 不再提醒's box is an image span in its text
        android.text.style.ImageSpan[] check = ((android.text.Spanned) box.getText()).getSpans(0, box.length(), android.text.style.ImageSpan.class);
        android.graphics.Rect checkSize = check.length == 1 ? check[0].getDrawable().getBounds() : null;
        dialogSays += ", its check box " + checkSize;
        boolean dialogOk = BgmJobTest.confirmFault(confirm, tips, box).isEmpty() && tipsAt.bottom <= boxAt.top && boxAt.bottom <= noAt.top
                && checkSize != null && !checkSize.isEmpty();
        View head = (View) EconomyUi.topView(main).findViewById(R.id.lottery_wheel).getParent();
        TextView num = head.findViewById(R.id.lottery_num), time = head.findViewById(R.id.lottery_time);
        android.graphics.Rect headAt = KaiheiRoomJobTest.onScreen(head), numAt = KaiheiRoomJobTest.onScreen(num), timeAt = KaiheiRoomJobTest.onScreen(time),
                wheelAt = KaiheiRoomJobTest.onScreen(head.findViewById(R.id.lottery_wheel)), pointerAt = KaiheiRoomJobTest.onScreen(head.findViewById(R.id.lottery_spinner)),
                spinAt = KaiheiRoomJobTest.onScreen(head.findViewById(R.id.spin_button));
        boolean icon = num.getCompoundDrawablesRelative()[0] != null;
        boolean whole = time.getLayout() != null && time.getLayout().getLineCount() == 1 && time.getLayout().getLineWidth(0) <= time.getWidth();
        boolean headOk = icon && numAt.bottom <= timeAt.top && whole && timeAt.bottom <= wheelAt.top && wheelAt.width() == wheelAt.height()
                && Math.abs(wheelAt.centerX() - headAt.centerX()) <= 1 && Math.abs(pointerAt.centerX() - wheelAt.centerX()) <= 1 && Math.abs(pointerAt.centerY() - wheelAt.centerY()) <= 1
                && wheelAt.bottom <= spinAt.top && spinAt.width() < headAt.width() / 2 && Math.abs(spinAt.centerX() - headAt.centerX()) <= 1;
        assertTrue("the lottery's head: the ticket count " + numAt + " beside its icon " + icon + ", over the whole time line " + timeAt + " " + whole + " (" + time.getText()
                + "), the square wheel " + wheelAt + " centred in " + headAt + " with the pointer " + pointerAt + " at its centre, the spin button " + spinAt + " under it, centred, button-sized", headOk);
        assertTrue(dialogSays, dialogOk);
    }
}
