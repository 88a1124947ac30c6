package com.tencent.solromex;

import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.task.CheckinSuccessFragment;
import com.tencent.solromex.social.module.task.MonthCheckinFragment;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.task.view.MonthCheckinRewardItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import standin.server.ShopArea;
import standin.server.StandInServer;
import standin.server.TaskArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Tasks and check-in: the home screen's check-in button opens the check-in and task page
 * with the server's daily tasks; checking in pays the day's coins from the config and shows the
 * success page; the check-in task is then done and claiming it raises the balance; a task's "go"
 * opens its page. Month reward: with the check-ins of earlier days of the month (8 with
 * today's), the month calendar offers the reward for 7 check-in days; claiming it (151) pays its
 * coins, and a second claim is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskJobTest {

    @Before
    public void setUp() {
        // frames come only as the test moves the clock (the home screen runs endless animations)
        ShadowChoreographer.setPaused(true);
    }

    static TaskFragment openCheckInPage(MainActivity main) throws Exception {
        JobHelper.waitUntil("the home check-in button", () -> main.findViewById(R.id.check_in_checked) != null && main.findViewById(R.id.check_in_checked).isShown());
        Screen.click(main.findViewById(R.id.check_in_checked));
        EconomyUi.waitText(main, TaskFragment.class, "签到");
        return (TaskFragment) EconomyUi.top(main);
    }

    /** Waits until the page's balance (at the top of its list) shows the coins. */
    static void waitCoins(MainActivity main, String coins) throws Exception {
        EconomyUi.scrollTop(EconomyUi.topView(main));
        JobHelper.waitUntil(coins + " coins shown", () -> {
            View shown = EconomyUi.topView(main).findViewById(R.id.my_heibei_num);
            return shown != null && coins.equals(((TextView) shown).getText().toString());
        });
    }

    /** The action button in the row of the named task, once it shows the given text (scrolling down to it). */
    static TextView taskButton(MainActivity main, String task, String button) throws Exception {
        EconomyUi.scrollTop(EconomyUi.topView(main));
        JobHelper.waitUntil(task + " showing " + button, () -> {
            View page = EconomyUi.topView(main);
            TextView t = page == null ? null : EconomyUi.text(page, task);
            if (t != null && EconomyUi.text(EconomyUi.row(t), button) != null) {
                return true;
            }
            if (page != null && !EconomyUi.scrollDown(page)) {
                EconomyUi.scrollTop(page);
            }
            return false;
        });
        return EconomyUi.text(EconomyUi.row(EconomyUi.text(EconomyUi.topView(main), task)), button);
    }

    /** The cell of the check-in strip at the given position (0: day 1), the page scrolled to its top. */
    static View dayCell(MainActivity main, int position) throws Exception {
        EconomyUi.scrollTop(EconomyUi.topView(main));
        JobHelper.waitUntil("the check-in strip", () -> EconomyUi.topView(main).findViewById(R.id.checkin_list) != null
                && ((androidx.recyclerview.widget.RecyclerView) EconomyUi.topView(main).findViewById(R.id.checkin_list)).findViewHolderForAdapterPosition(position) != null);
        return ((androidx.recyclerview.widget.RecyclerView) EconomyUi.topView(main).findViewById(R.id.checkin_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void checkInThenClaimTheTaskRaisesTheBalance() throws Exception {
        StandInServer.User user = JobHelper.server().userFor("task-a");
        // task-a checked in on up to seven earlier days of this month, not yesterday (today's streak stays 1)
        LocalDate today = LocalDate.now();
        TreeSet<LocalDate> earlier = new TreeSet<>();
        for (int d = 1; d <= Math.min(7, today.getDayOfMonth() - 2); d++) {
            earlier.add(today.withDayOfMonth(d));
        }
        user.extra.put("task.checkin", new TreeSet<>(earlier));
        // with today's check-in the month reaches the 7-day reward (month_check_in_reward_conf: 50 coins) from the 8th on,
        // and from the 9th on the claim (which sends the count, 8) comes a day past it
        int monthCoins = earlier.size() + 1 >= 7 ? 50 : 0;
        MainActivity main = JobHelper.startAndSignIn("task-a");
        long uid = user.uid;
        openCheckInPage(main);
        taskButton(main, "每日签到", "去完成");
        taskButton(main, "在商城兑换一件商品", "去完成");
        waitCoins(main, "0");
        AppStartTest.screenshot(main, "tasks");
        checkInPagesPlaced(main);
        calendarEntryWordedAndWordsInset(main);
        // the balance is named, its icon and the shop link (the code sets neither word nor picture) shown
        View head = EconomyUi.topView(main);
        TextView goShop = head.findViewById(R.id.go_shop), coinsName = head.findViewById(R.id.my_heibei_txt);
        android.widget.ImageView coinIcon = head.findViewById(R.id.my_heibei_icon);
        String headWords = goShop.getText() + "|" + coinsName.getText();
        assertTrue("the balance's name and shop link " + headWords + ", its icon " + coinIcon.getDrawable() + " " + coinIcon.getHeight() + " px high",
                goShop.length() > 0 && goShop.isShown() && coinsName.length() > 0 && coinIcon.getDrawable() != null && coinIcon.getHeight() > 0);
        // day 1, today's to check in: its cell's background lies behind the cell (its name to its reward), not below it
        View day1 = dayCell(main, 0);
        int bgTop = day1.findViewById(R.id.status_bg).getTop(), bgBottom = day1.findViewById(R.id.status_bg).getBottom();
        int nameTop = day1.findViewById(R.id.checkin_day_name).getTop(), rewardBottom = day1.findViewById(R.id.reward_1_name).getBottom();
        assertTrue("day 1's background " + bgTop + ".." + bgBottom + " behind its name and reward " + nameTop + ".." + rewardBottom,
                bgTop <= nameTop && bgBottom >= rewardBottom);

        Screen.click(EconomyUi.waitText(main, TaskFragment.class, "立即签到"));
        // MainActivity shows the success page; back returns to the check-in page
        JobHelper.waitUntil("the check-in success page", () -> EconomyUi.top(main) instanceof CheckinSuccessFragment);
        // it springs open (a Rebound spring on the frames): the clock runs until the spring has ended
        View dialog = main.findViewById(R.id.container_view);
        JobHelper.waitUntil("the success page's spring ended", () -> dialog.isShown() && dialog.getScaleX() == 1f && dialog.getAlpha() == 1f);
        AppStartTest.screenshot(main, "checkin-success");
        View card = dialog.findViewById(R.id.container), screen = main.getWindow().getDecorView();
        // the dim lies behind the whole screen, the card whole on it
        int dimHeight = main.findViewById(R.id.dim).getHeight(), screenHeight = screen.getHeight();
        android.graphics.Rect cardAt = KaiheiRoomJobTest.onScreen(card);
        assertTrue("the dim " + dimHeight + " px high over the screen " + screenHeight + ", the card " + cardAt + " on it",
                dimHeight >= screenHeight - KaiheiRoomJobTest.onScreen(main.findViewById(R.id.dim)).top && cardAt.top >= 0 && cardAt.bottom <= screenHeight && cardAt.bottom > cardAt.top && cardAt.right - cardAt.left < screen.getWidth());
        // the streak's text above the picture, the rewards side by side over the picture
        android.graphics.Rect title = KaiheiRoomJobTest.onScreen(dialog.findViewById(R.id.continue_text)), picture = KaiheiRoomJobTest.onScreen(dialog.findViewById(R.id.rotation_icon));
        assertTrue("the streak text " + title + " above the picture " + picture,
                title.bottom <= picture.top && title.bottom > title.top);
        StringBuilder rewards = new StringBuilder();
        android.graphics.Rect previous = null;
        int shownRewards = 0;
        for (int id : new int[]{R.id.reward_container1, R.id.reward_container2, R.id.reward_container3}) {
            View reward = dialog.findViewById(id);
            if (reward.getVisibility() != View.VISIBLE) {
                continue;
            }
            android.graphics.Rect r = KaiheiRoomJobTest.onScreen(reward);
            rewards.append(r).append(' ');
            boolean placed = r.top >= picture.top && r.bottom <= picture.bottom && (previous == null || r.top == previous.top && r.left >= previous.right);
            assertTrue("the rewards " + rewards + "side by side over the picture " + picture, placed);
            previous = r;
            shownRewards++;
        }
        assertTrue("rewards shown: " + shownRewards, shownRewards >= 1);
        // its two buttons worded, side by side under the picture
        TextView lookUp = dialog.findViewById(R.id.look_up), lottery = dialog.findViewById(R.id.go_lottery);
        String words = lookUp.getText() + "|" + lottery.getText();
        android.graphics.Rect lookUpAt = KaiheiRoomJobTest.onScreen(lookUp), lotteryAt = KaiheiRoomJobTest.onScreen(lottery);
        assertTrue("the buttons " + words + " at " + lookUpAt + " " + lotteryAt + " worded, side by side under the picture",
                lookUp.length() > 0 && lottery.length() > 0 && lookUpAt.top == lotteryAt.top && lotteryAt.left >= lookUpAt.right && lookUpAt.top >= picture.bottom);
        // its close button shows its picture (the code sets none)
        JobHelper.waitUntil("the success page laid out", () -> main.findViewById(R.id.look_up) != null && main.findViewById(R.id.look_up).getHeight() > 0);
        android.widget.ImageView close = (android.widget.ImageView) ((View) main.findViewById(R.id.look_up).getParent()).findViewById(R.id.close);
        int closeHeight = close.getHeight();
        assertTrue("the success page's close button has a picture (" + closeHeight + " px high)", close.getDrawable() != null && closeHeight > 0);
        // at the card's top right corner
        android.graphics.Rect closeAt = KaiheiRoomJobTest.onScreen(close);
        assertTrue("the close button " + closeAt + " at the top right corner of the card " + cardAt,
                closeAt.right <= cardAt.right && closeAt.right >= cardAt.right - card.getWidth() / 8 && closeAt.top >= cardAt.top && closeAt.top <= cardAt.top + card.getHeight() / 8);
        // its "look up" opens the month's calendar with the month rewards of the config (7 days: 50)
        Screen.click(main.findViewById(R.id.look_up));
        View seven = EconomyUi.waitText(main, MonthCheckinFragment.class, "7天");
        while (!(seven instanceof MonthCheckinRewardItemView)) {
            seven = (View) seven.getParent();
        }
        assertNotNull(EconomyUi.text(seven, "乐贝"));
        TextView claim = EconomyUi.text(seven, "领取");
        // the calendar slides in (it is drawn once its animation ends)
        JobHelper.waitUntil("the calendar in place", () -> EconomyUi.topView(main).getAnimation() == null || EconomyUi.topView(main).getAnimation().hasEnded());
        AppStartTest.screenshot(main, "checkin-month");
        checkInPagesPlaced(main);
        TextView monday = EconomyUi.text(EconomyUi.topView(main), "一");
        assertTrue("the weekday label whole within its cell", monday.getTop() + monday.getTotalPaddingTop() + monday.getLayout().getHeight() <= ((View) monday.getParent().getParent()).getHeight());
        if (monthCoins == 0) {
            assertNull(claim);
        } else {
            Screen.click(claim);
            JobHelper.waitUntil("the month reward paid", () -> JobHelper.server().area(ShopArea.class).balance(uid) == 10 + monthCoins);
            // claimed once: a second claim is refused and shown, the balance stays
            ShadowToast.reset();
            Screen.click(EconomyUi.text(seven, "领取"));
            JobHelper.waitUntil("the second claim refused", () -> ShadowToast.getLatestToast() != null
                    && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), " 满月签到奖励领取失败") != null);
            assertEquals(10 + monthCoins, JobHelper.server().area(ShopArea.class).balance(uid));
        }
        main.getSupportFragmentManager().popBackStackImmediate();
        EconomyUi.waitText(main, TaskFragment.class, "已签到");
        assertNotNull(EconomyUi.text(EconomyUi.topView(main), "连续签到 1/7"));
        assertNotNull(EconomyUi.text(EconomyUi.topView(main), "本月已签到 " + (earlier.size() + 1) + "天"));
        // day 1 checked: its cell shows the check mark
        android.widget.ImageView flag = dayCell(main, 0).findViewById(R.id.check_in_flag);
        boolean marked = flag.isShown() && flag.getDrawable() != null && flag.getWidth() > 0 && flag.getHeight() > 0;
        assertTrue("day 1's check mark shown (" + flag.getWidth() + "x" + flag.getHeight() + ", " + flag.getDrawable() + ")", marked);
        // day 1 of the streak pays 10 coins (continuous_check_in_reward_conf), the month reward its 50
        waitCoins(main, String.valueOf(10 + monthCoins));

        Screen.click(taskButton(main, "每日签到", "领取"));
        taskButton(main, "每日签到", "已领取");
        waitCoins(main, String.valueOf(15 + monthCoins));
        assertEquals(15 + monthCoins, JobHelper.server().area(ShopArea.class).balance(uid));
        AppStartTest.screenshot(main, "task-claimed");
        checkedDayMarkInCell(main);

        // "go" of the shop task opens the shop
        Screen.click(taskButton(main, "在商城兑换一件商品", "去完成"));
        JobHelper.waitUntil("the shop", () -> EconomyUi.top(main) instanceof ShopFragment);
    }

    // CheckinManager.initialize(LoginRsp.check_in_status): a check-in made elsewhere today shows as done,
    // and the check-in button sends nothing more
    @Test
    public void checkedInElsewhereTodayCannotCheckInAgain() throws Exception {
        StandInServer.User user = JobHelper.server().userFor("task-b");
        // task-b checked in today on another device (what its other client sent)
        JobHelper.server().area(TaskArea.class).checkIn(user.uid);
        int before = JobHelper.server().area(ShopArea.class).balance(user.uid);
        MainActivity main = JobHelper.startAndSignIn("task-b");
        openCheckInPage(main);
        TextView done = EconomyUi.waitText(main, TaskFragment.class, "已签到");
        assertNotNull(EconomyUi.text(EconomyUi.topView(main), "本月已签到 1天"));
        // the button shows and takes the finger's tap, and does nothing
        Screen.assertTappable(done, done);
        done.performClick();
        JobHelper.waitUntil("a while", () -> { Thread.sleep(20); return true; });
        taskButton(main, "每日签到", "领取");
        assertTrue(!(EconomyUi.top(main) instanceof CheckinSuccessFragment));
        assertEquals(before, JobHelper.server().area(ShopArea.class).balance(user.uid));
    }

    /**
     * With no check-in reminder switch stored (the account's switch list lacks scene 1): closing the success
     * page offers the daily reminder, and its "开启" closes the prompt (there is no switch to send).
     */
    @Test
    public void reminderPromptWithoutAStoredSwitchCloses() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("task-c");
        JobHelper.waitUntil("the switches stored", () -> DatabaseHelper.getPushSwitchDao().queryByPushScene(1) != null);
        DatabaseHelper.getPushSwitchDao().deleteAll();
        openCheckInPage(main);
        Screen.click(EconomyUi.waitText(main, TaskFragment.class, "立即签到"));
        JobHelper.waitUntil("the check-in success page", () -> EconomyUi.top(main) instanceof CheckinSuccessFragment
                && main.findViewById(R.id.look_up) != null && main.findViewById(R.id.look_up).getHeight() > 0);
        Screen.click(((View) main.findViewById(R.id.look_up).getParent()).findViewById(R.id.close));
        JobHelper.waitUntil("the reminder prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启") != null);
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        Screen.click(LogoutJobTest.find(prompt.getWindow().getDecorView(), "开启"));
        JobHelper.waitUntil("the prompt closed", () -> !prompt.isShowing());
    }

    /**
     * Month calendar with a Monday-first default locale (Germany): the weekday headers stay Sunday-first
     * (日 一 二 ...), so day 1 stands under its own weekday and the grid holds the month's days, no more, no fewer.
     */
    @Test
    public void monthCalendarInAMondayFirstLocalePutsDayOneUnderItsWeekday() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("task-d");
        openCheckInPage(main);
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            EconomyUi.scrollTop(EconomyUi.topView(main));
            Screen.click(EconomyUi.topView(main).findViewById(R.id.continue_checkin_head));
            JobHelper.waitUntil("the month calendar's day grid laid out", () -> {
                View page = EconomyUi.top(main) instanceof MonthCheckinFragment ? EconomyUi.topView(main) : null;
                androidx.recyclerview.widget.RecyclerView grid = page == null ? null : page.findViewById(R.id.month_checkin_list);
                return grid != null && grid.getAdapter() != null && grid.getChildCount() > 7 && grid.getChildCount() == grid.getAdapter().getItemCount();
            });
            androidx.recyclerview.widget.RecyclerView grid = EconomyUi.topView(main).findViewById(R.id.month_checkin_list);
            StringBuilder shown = new StringBuilder();
            List<String> days = new ArrayList<>();
            int dayOneColumn = -1;
            for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
                View cell = grid.findViewHolderForAdapterPosition(position).itemView;
                TextView week = cell.findViewById(R.id.week), date = cell.findViewById(R.id.date);
                String words = week.isShown() ? week.getText().toString() : date.isShown() ? date.getText().toString() : ".";
                shown.append(position % 7 == 0 ? " |" : " ").append(words);
                if (date.isShown()) {
                    days.add(words);
                    dayOneColumn = "1".equals(words) ? position % 7 : dayOneColumn;
                }
            }
            LocalDate first = LocalDate.now().withDayOfMonth(1);
            int column = first.getDayOfWeek().getValue() % 7;
            List<String> month = new ArrayList<>();
            for (int d = 1; d <= first.lengthOfMonth(); d++) {
                month.add(String.valueOf(d));
            }
            assertTrue("day 1 (a " + first.getDayOfWeek() + ") under '" + "日一二三四五六".charAt(column) + "' (column " + column + "), the grid holding days 1.." + first.lengthOfMonth()
                    + "; day 1 in column " + dayOneColumn + ", the grid:" + shown, dayOneColumn == column && days.equals(month));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Day 1's check mark (check_in_flag, shown on a checked day) lies on its cell's top right corner, level with its name. */
    private static void checkedDayMarkInCell(MainActivity main) throws Exception {
        View day1 = dayCell(main, 0);
        android.graphics.Rect flagAt = KaiheiRoomJobTest.onScreen(day1.findViewById(R.id.check_in_flag)), nameAt = KaiheiRoomJobTest.onScreen(day1.findViewById(R.id.checkin_day_name)), cellAt = KaiheiRoomJobTest.onScreen(day1);
        boolean placed = flagAt.bottom > nameAt.top && flagAt.top >= cellAt.top && flagAt.left >= cellAt.centerX() && flagAt.right <= cellAt.right;
        assertTrue("day 1's check mark " + flagAt + " on its cell's top right corner " + cellAt + ", level with its name " + nameAt, placed);
    }

    /**
     * The check-in card's entry to the month calendar (continue_checkin_head, which the code makes open it) holds
     * the month's count in its red-dot frame (checkin_red_dot), and the words of the page's rows on the screen stand
     * at least 8 dp within the screen's left and right edges.
     */
    private static void calendarEntryWordedAndWordsInset(MainActivity main) throws Exception {
        View page = EconomyUi.topView(main), list = page.findViewById(R.id.recycler);
        TextView count = page.findViewById(R.id.montn_checkin_count);
        android.graphics.Rect headAt = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.continue_checkin_head)), dotAt = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.checkin_red_dot)),
                countAt = KaiheiRoomJobTest.onScreen(count);
        boolean worded = count.length() > 0 && headAt.contains(dotAt) && dotAt.contains(countAt) && !countAt.isEmpty();
        int[] looked = {0};
        String edges = RankJobTest.nearSides(main.getWindow().getDecorView(), list, looked);
        assertTrue("the month calendar's entry " + headAt + " holds the month's count '" + count.getText() + "' " + countAt + " in its dot's frame " + dotAt
                + "; words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + edges, worded && looked[0] > 0 && edges.isEmpty());
    }

    /**
     * The check-in page: the balance head's icon, number and shop link on one row, its name under it;
     * each day cell's reward picture above its reward name, slot two (name too) hidden but on day 7.
     * The month calendar: the month number behind the day grid, the progress bar a bar (0..1000), the
     * four month rewards side by side on the screen, each claim button in its place, its "claimed" worded.
     */
    private static void checkInPagesPlaced(MainActivity main) throws Exception {
        View page = EconomyUi.topView(main);
        int screenHeight = main.getWindow().getDecorView().getHeight();
        if (EconomyUi.top(main) instanceof TaskFragment) {
            android.graphics.Rect icon = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.my_heibei_icon)), num = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.my_heibei_num)),
                    shop = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.go_shop)), name = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.my_heibei_txt));
            boolean row = num.left >= icon.right && num.top < icon.bottom && num.bottom > icon.top && shop.left >= num.right && shop.top < icon.bottom && shop.bottom > icon.top && name.top >= icon.bottom;
            assertTrue("the balance head: icon " + icon + ", number " + num + ", shop link " + shop + " on one row, the name " + name + " under it", row);
            for (int position = 0; position < 7; position++) {
                View cell = dayCell(main, position);
                TextView reward1 = cell.findViewById(R.id.reward_1_name), reward2 = cell.findViewById(R.id.reward_2_name);
                View picture = cell.findViewById(R.id.icon_reward).getVisibility() == View.VISIBLE ? cell.findViewById(R.id.icon_reward) : cell.findViewById(R.id.icon_repeated);
                android.graphics.Rect dayAt = KaiheiRoomJobTest.onScreen(cell.findViewById(R.id.checkin_day_name)), pictureAt = KaiheiRoomJobTest.onScreen(picture), reward1At = KaiheiRoomJobTest.onScreen(reward1);
                boolean placed = pictureAt.top >= dayAt.bottom && reward1At.top >= pictureAt.bottom && reward1.isShown();
                assertTrue("day " + (position + 1) + ": its name " + dayAt + ", reward picture " + pictureAt + ", reward " + reward1.getText() + " " + reward1At + " one under another", placed);
                boolean second = position == 6 ? reward2.isShown() && KaiheiRoomJobTest.onScreen(reward2).top >= reward1At.bottom : !reward2.isShown();
                assertTrue("day " + (position + 1) + ": its second reward " + reward2.getText() + " shown " + reward2.isShown() + " (only on day 7, under the first)", second);
            }
        } else {
            android.graphics.Rect grid = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.month_checkin_list)), month = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.month_text));
            assertTrue("the month number " + month + " behind the day grid " + grid, month.top >= grid.top && month.bottom <= grid.bottom);
            int[] looked = new int[1];
            String near = RankJobTest.nearSides(page.getRootView(), page.findViewById(R.id.month_checkin_text), looked) + RankJobTest.nearSides(page.getRootView(), page.findViewById(R.id.check_in_during), looked);
            assertTrue("the month's count and the round's dates (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near, looked[0] == 2 && near.isEmpty());
            android.widget.ProgressBar bar = page.findViewById(R.id.progress);
            int max = bar.getMax(), progress = bar.getProgress();
            assertTrue("the month progress a bar: indeterminate " + bar.isIndeterminate() + ", " + progress + "/" + max, !bar.isIndeterminate() && max == 1000 && progress > 0);
            StringBuilder items = new StringBuilder();
            android.graphics.Rect previous = null;
            for (int id : new int[]{R.id.reward_item_1, R.id.reward_item_2, R.id.reward_item_3, R.id.reward_item_4}) {
                View item = page.findViewById(id);
                android.graphics.Rect at = KaiheiRoomJobTest.onScreen(item);
                items.append(at).append(' ');
                boolean placed = at.bottom <= screenHeight && (previous == null || at.top == previous.top && at.left >= previous.right);
                assertTrue("the month rewards " + items + "side by side on the screen (" + screenHeight + " px high)", placed);
                previous = at;
                TextView claimed = item.findViewById(R.id.already_get), days = item.findViewById(R.id.days);
                View claim = item.findViewById(R.id.do_reward), dot = item.findViewById(R.id.progrss_status_dot), reached = item.findViewById(R.id.can_reward);
                boolean inPlace = claimed.length() > 0 && claimed.getTop() == claim.getTop() && claim.getTop() >= days.getBottom() && days.getTop() >= dot.getBottom() && reached.getTop() == dot.getTop() && ((android.widget.ImageView) reached).getDrawable() != null && days.getTop() >= reached.getBottom()
                        && dot.getTop() >= item.findViewById(R.id.reward_name).getBottom();
                String words = claimed.getText() + "|" + days.getText();
                assertTrue("a month reward's claimed word " + words + ": claimed at the claim button " + claimed.getTop() + "/" + claim.getTop() + ", under the days " + days.getBottom()
                        + ", under the dot " + dot.getBottom() + " at the reached mark " + reached.getTop() + "/" + dot.getTop() + ".." + reached.getBottom() + " (" + ((android.widget.ImageView) reached).getDrawable() + ")", inPlace);
            }
        }
    }
}
