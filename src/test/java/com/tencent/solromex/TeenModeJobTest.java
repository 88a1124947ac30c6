/*
 * Robolectric tests that drive the app with JobHelper and Screen helpers through teen mode:
 * turning it on and off with a password, the per-minute usage report, and the covered discovery
 * page and refused room game outside the allowed hours. Each step is checked three ways: on the
 * server's ShellArea, in TeenModeManager, and in the view tree. deviceHour moves the JVM's default
 * time zone, so keepZone saves it before each test and restoreZone puts it back after.
 * typePassword, text and hasText read and drive the fragments, and coverWorded and
 * pageInsetFromTheScreenEdges assert layout.
 */
package com.tencent.solromex;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.social.module.teenager.TeenModeManager;
import com.tencent.solromex.social.module.teenager.TeenagerModeSettingFragment;
import com.tencent.solromex.social.module.teenager.TeenagerPasswordSettingFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseDialog;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.setting.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Calendar;
import java.util.TimeZone;

import standin.server.AnchorRoomArea;
import standin.server.FmArea;
import standin.server.ShellArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Teen mode: Me -> settings -> teen mode -> a password twice turns it on (146); the usage is
 * reported each minute (147); outside the allowed hours the discovery page is covered and the voice
 * room's game chooser launches no game; it turns off only with the right password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TeenModeJobTest {

    /**
     * Default zone as it was before the test, so that restoreZone can undo deviceHour's change.
     */
    private TimeZone zone;

    @Before
    public void keepZone() {
        // a frame each 16 ms of the clock, as a device draws (the default 1 ms makes the home screen crawl)
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        // Saved after the frame delay is set and before any test body can call deviceHour.
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        // Without this, a later test in the same JVM would run with the shifted clock.
        TimeZone.setDefault(zone);
    }

    /** The device's clock shows this hour of the day (the allowed hours are 06:00 to 22:00). */
    private static void deviceHour(int hour) {
        // Picks the offset that turns the current UTC hour into the wanted hour; for hour 12 with
        // UTC at 20, floorMod(12 - 20, 24) is 16, which becomes -8 and the zone "GMT-08:00", and
        // 20 - 8 is 12.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // floorMod keeps the difference in 0..23 when hour is below utcHour; the next line folds
        // values above 12 down to -11..-1, so the offset stays between -11 and +12.
        int offset = Math.floorMod(hour - utcHour, 24);
        // a zone that java.time knows too (the server stand-in's day comes from LocalDate.now())
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    @Test
    public void teenModeOnWithPasswordAndOffOnlyWithIt() throws Exception {
        // Noon lies inside the allowed hours, and it is set before sign-in so the app starts with
        // that clock.
        deviceHour(12);
        MainActivity main = JobHelper.startAndSignIn("teen-a");
        StandInServer.User user = JobHelper.server().userFor("teen-a");
        ShellArea shell = JobHelper.server().area(ShellArea.class);

        // Me -> 设置, by finger
        MedalJobTest.mineTab(main);
        JobHelper.waitUntil("the Me tab's 设置", () -> Screen.view(R.id.setting_container) != null);
        Screen.click(Screen.view(R.id.setting_container));
        JobHelper.waitUntil("the settings", () -> main.getTopFragment() instanceof SettingsFragment && main.getTopFragment().isResumed()
                && Screen.view(R.id.ss_teenager) != null);
        BaseFragment settings = main.getTopFragment();
        View teenItem = settings.getView().getRootView().findViewById(R.id.ss_teenager);
        assertTrue("teen mode item shown with its word", teenItem != null && teenItem.getVisibility() == View.VISIBLE && hasText(teenItem, "青少年模式"));
        Screen.click(teenItem);
        JobHelper.waitUntil("the teen mode page", () -> main.getTopFragment() instanceof TeenagerModeSettingFragment);
        BaseFragment modePage = main.getTopFragment();
        JobHelper.waitUntil("its state", () -> "青少年模式未开启".equals(text(modePage, R.id.tv_is_teen_mode_on)));
        AppStartTest.screenshot(main, "teen-mode-off");

        // The switch opens the password page; the two typings set the password and then repeat it.
        Screen.click(modePage.getView().findViewById(R.id.btn_switch));
        typePassword(main, "1234");
        typePassword(main, "1234");
        // childMode 1 means on and 0 means off, as the two waits in this test pair them.
        JobHelper.waitUntil("teen mode on at the server", () -> shell.childMode(user) == 1);
        JobHelper.waitUntil("back on the settings", () -> main.getTopFragment() == settings);
        // teenItem is the view found earlier; it can still be read because the same settings
        // fragment is back on top.
        assertTrue("settings say it is on", hasText(teenItem, "已开启"));

        // a minute of use is reported once
        JobHelper.waitUntil("a minute of use reported", () -> shell.childUseTime(user) == 60);

        // Reopens the mode page, now in its on state, to check its layout and to turn the mode
        // off.
        Screen.click(teenItem);
        JobHelper.waitUntil("the teen mode page", () -> main.getTopFragment() instanceof TeenagerModeSettingFragment);
        BaseFragment onPage = main.getTopFragment();
        JobHelper.waitUntil("its state", () -> "青少年模式已开启".equals(text(onPage, R.id.tv_is_teen_mode_on)));
        AppStartTest.screenshot(main, "teen-mode-on");
        pageInsetFromTheScreenEdges(onPage.getView());
        assertTrue("the forgotten password's link has a word", hasText(onPage.getView().findViewById(R.id.tv_forget_password), "忘记密码"));
        Screen.click(onPage.getView().findViewById(R.id.btn_switch));

        // A wrong password; the returned page is kept so the test can check that it stays open.
        BaseFragment passwordPage = typePassword(main, "9999");
        JobHelper.waitUntil("the refusal", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && hasText(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "密码错误"));
        // The refusal must leave the server's flag at 1 and the app's manager still on.
        assertEquals("a wrong password is refused", 1, shell.childMode(user));
        assertTrue(passwordPage.isResumed());
        assertTrue(TeenModeManager.getInstance().isTeenagerModeOn());

        // Typed on the same password page, which the wrong attempt left resumed.
        typePassword(main, "1234");
        JobHelper.waitUntil("teen mode off at the server", () -> shell.childMode(user) == 0);
        JobHelper.waitUntil("off in the app", () -> !TeenModeManager.getInstance().isTeenagerModeOn());
    }

    @Test
    public void outsideTheAllowedHoursDiscoveryIsCovered() throws Exception {
        // what B did on an earlier day: teen mode on with a password
        StandInServer server = JobHelper.server();
        // Seeding the user's extra map before sign-in makes the app find teen mode already on,
        // with password 4321, when it loads the account.
        StandInServer.User b = server.userFor("teen-b");
        b.extra.put("shell.childPassword", "4321");
        b.extra.put("shell.childMode", 1);
        // 23:00 falls outside the allowed 06:00 to 22:00, so discovery should be covered.
        deviceHour(23);

        MainActivity main = JobHelper.startAndSignIn("teen-b");
        MainFragment home = JobHelper.waitForHome(main);
        // The tab's ordinal in Tabbar.TabType serves as its index in the tab bar.
        JobHelper.openTab(main, Tabbar.TabType.FAXIAN.ordinal());
        JobHelper.waitUntil("the teen cover on discovery", () -> {
            View cover = home.getView().findViewById(R.id.tpv);
            return cover != null && cover.isShown();
        });
        AppStartTest.screenshot(main, "teen-mode-restricted");
        coverWorded(home.getView().findViewById(R.id.tpv));

        // B hosts a programme on air in the station's voice room; the room's game button opens the game chooser,
        // whose game tile is refused in teen mode: a toast, and no game launched in the room
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Server time in seconds; the programme runs from a minute ago to an hour ahead, so it is
        // on air when the room opens.
        int now = (int) (com.zennoren.lib.utils.TimeUtils.getCurrentServerTime() / 1000);
        long room = server.area(FmArea.class).schedule("Teen FM", b.uid, "Late show", now - 60, now + 3600);
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        JobHelper.waitUntil("B's station room with the game button", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("Teen FM") && Screen.view(R.id.fm_game_image) != null && Screen.view(R.id.fm_game_image).isShown());
        Screen.click(Screen.view(R.id.fm_game_image));
        Screen.waitShown("互动云游戏");
        // Scrolls the chooser until the tile shows, or until scrollDown returns false at the end
        // of the list; idling between scrolls lets the list lay out.
        while (!Screen.shown("你画我猜") && EconomyUi.scrollDown(Screen.viewOf(GameChooseView.class))) {
            JobHelper.idle();
        }
        // Fails here if scrolling ended without the tile ever showing.
        Screen.waitShown("你画我猜");
        Screen.click("你画我猜");
        JobHelper.waitUntil("the refusal", () -> Screen.toast("当前处于青少年模式，无法发起游戏"));
        // A null game for the room at the server means the refused tap sent no launch.
        assertEquals("no game launched in the room", null, server.area(AnchorRoomArea.class).game(room));
        // The refusal must leave the chooser dialog open rather than dismiss it.
        assertTrue("the chooser stays", org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GameChooseDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // the chooser's sheet has its own ground over the room
        org.junit.Assert.assertNotNull("the chooser's ground", org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.gamelist_choose_bottom_content).getBackground());
        AppStartTest.screenshot(main, "teen-mode-no-room-game");
    }

    /** The teen cover over discovery lies on the screen and names its way out (tv_close_teenager_protect, which opens the teen mode page), at least 8 dp inside the screen's sides (RankJobTest.nearSides). */
    private static void coverWorded(View cover) {
        // The close link must be shown, looked[0] as set by nearSides must be 1, and near must be
        // empty; the message gives the text, visibility and both rectangles to help read a
        // failure.
        TextView close = cover.findViewById(R.id.tv_close_teenager_protect);
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(cover.getRootView(), close, looked);
        assertTrue("the cover's way out worded '" + close.getText() + "', shown " + close.isShown() + " at " + KaiheiRoomJobTest.onScreen(close) + " in the cover at " + KaiheiRoomJobTest.onScreen(cover) + "; its words less than 8 dp off the screen's edges:" + near,
                close.isShown() && looked[0] == 1 && near.isEmpty());
    }

    /**
     * Waits for a resumed password page that has its pwv view, then sends one key-down event per
     * character; '7' becomes KEYCODE_0 + 7, which is KEYCODE_7 because the digit codes run in
     * order. Only the digits 0 to 9 map to digit keys. The final idle lets the page act on the
     * code before the caller checks anything.
     */
    private static BaseFragment typePassword(MainActivity main, String digits) throws Exception {
        JobHelper.waitUntil("a password page", () -> main.getTopFragment() instanceof TeenagerPasswordSettingFragment
                && main.getTopFragment().isResumed() && main.getTopFragment().getView().findViewById(R.id.pwv) != null);
        BaseFragment page = main.getTopFragment();
        View pwv = page.getView().findViewById(R.id.pwv);
        for (char c : digits.toCharArray()) {
            pwv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        JobHelper.idle();
        return page;
    }

    /** The switch button, the page's words and its two tick icons stand at least 8 dp in from the screen's edges. */
    private static void pageInsetFromTheScreenEdges(View page) {
        // 8 dp in pixels; at the class's xxhdpi qualifier the density is 3, giving 24 px.
        int inset = Math.round(8 * page.getResources().getDisplayMetrics().density);
        int width = page.getRootView().getWidth();
        StringBuilder bare = new StringBuilder();
        for (int id : new int[]{R.id.btn_switch, R.id.tv_forget_password, R.id.tv_hint, R.id.tv_is_teen_mode_on, R.id.iv_reward_limit, R.id.iv_time_limit}) {
            View v = page.findViewById(id);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // For text views other than CommonButtonTextView, the left edge is moved in by the
            // total left padding, so the start of the text is measured rather than the view's
            // bounds; the right edge is always the view's own.
            int left = at[0] + (v instanceof TextView && !(v instanceof com.tencent.solromex.widget.CommonButtonTextView) ? ((TextView) v).getTotalPaddingLeft() : 0);
            int right = at[0] + v.getWidth();
            // Every offender is gathered before the single assert, so one failure names all of
            // them with their pixel spans.
            if (left < inset || right > width - inset) {
                bare.append(page.getResources().getResourceEntryName(id)).append(" at ").append(left).append("..").append(right).append(" px; ");
            }
        }
        String found = bare.toString();
        assertTrue("within " + inset + " px of the screen's edges (" + width + " px wide): " + found, found.isEmpty());
    }

    /**
     * Returns null when the fragment has no view or the id is not a TextView, so the callers'
     * "…".equals(text(...)) waits stay false instead of throwing.
     */
    private static String text(BaseFragment f, int id) {
        View v = f.getView() == null ? null : f.getView().findViewById(id);
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
    }

    /**
     * Depth-first search of the view and all its descendants for a TextView whose text equals the
     * given string exactly.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
