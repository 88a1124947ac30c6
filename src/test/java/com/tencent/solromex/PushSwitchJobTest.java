package com.tencent.solromex;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.personal.widget.MsgSettingCheckInView;
import com.tencent.solromex.social.module.personal.widget.MsgSettingView;
import com.tencent.solromex.social.module.setting.MessageNotifySettingFragment;
import com.tencent.solromex.social.module.setting.SettingsFragment;

import com.tencent.solromex.social.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import solromex.Profile;
import standin.server.ShellArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message notifications: me -> settings -> message notifications; the check-in
 * reminder's offline push is turned off (158), kept by the server, and shown off again after the
 * app is started a second time, which signs in by itself with the stored login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PushSwitchJobTest {

    @org.junit.Before
    public void deviceFrames() {
        // a frame each 16 ms of the clock, as a device draws (the default 1 ms makes the home screen crawl)
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    @Test
    public void offlinePushSwitchIsKeptByTheServer() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("push-a");
        StandInServer.User user = JobHelper.server().userFor("push-a");

        MsgSettingCheckInView reminder = openReminderSwitch(main);
        assertTrue("on by default", reminder.isChecked());
        for (String label : new String[]{"声音", "振动", "仅折叠未回复的陌生人消息", "折叠全部陌生人消息", "不折叠陌生人消息"}) {
            assertTrue(label, LogoutJobTest.find(main.getTopFragment().getView(), label).isShown());
        }
        // the page's own four switches are read, set and heard by nothing: not shown
        for (String label : new String[]{"开黑房间通知", "资讯通知", "聊天消息通知", "新好友通知"}) {
            assertFalse(label, LogoutJobTest.find(main.getTopFragment().getView(), label).isShown());
        }
        Screen.click(reminder);
        JobHelper.waitUntil("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the dialog asks with the scene's text from its config (pop_up_text), not an empty title over its two buttons
        android.widget.TextView question = dialog.getWindow().getDecorView().findViewById(R.id.title);
        assertTrue("the dialog's question: " + question.getText(), question.isShown() && question.getText().length() > 0);
        Screen.click(LogoutJobTest.find(dialog.getWindow().getDecorView(), "仍然关闭"));
        JobHelper.waitUntil("the switch stored at the server", () -> {
            List<Profile.OfflinePushSwitch> list = ShellArea.pushSwitches(user);
            return list.size() == 1 && list.get(0).getOfflinePushScene() == 1 && list.get(0).getStatus() == 2;
        });
        assertFalse(reminder.isChecked());
        AppStartTest.screenshot(main, "push-switch-off");

        // a second start: the stored login goes straight to the home screen
        main.finish();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class)).setup();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MainFragment home = JobHelper.waitForHome(again);
        assertEquals(user.uid, home.getUserId());
        // the page lists what the app has stored; the login's profile fetch (102) brings the server's switches
        JobHelper.waitUntil("the switches read back", () -> {
            PushSwitchModel stored = DatabaseHelper.getPushSwitchDao().queryByPushScene(1);
            return stored != null && stored.isOn != 1;
        });
        MsgSettingCheckInView shown = openReminderSwitch(again);
        assertFalse("shown off after the restart", shown.isChecked());
        AppStartTest.screenshot(again, "push-switch-after-restart");
        switchRowsInsetFromTheScreenEdges(again.getTopFragment().getView());
    }

    /** Each switch row's label and switch, the folding options' check boxes, and the section titles, stand 15 dp in from the screen's edges, as the reminder row does. */
    private static void switchRowsInsetFromTheScreenEdges(View page) {
        int inset = Math.round(15 * page.getResources().getDisplayMetrics().density);
        int width = page.getRootView().getWidth();
        int[] at = new int[2];
        page.findViewById(R.id.app_open_desc_text).getLocationOnScreen(at);
        int titleLeft = at[0] + ((android.widget.TextView) page.findViewById(R.id.app_open_desc_text)).getTotalPaddingLeft();
        assertTrue("the section title's text starts at x=" + titleLeft + ", wants >= " + inset, titleLeft >= inset);
        for (int id : new int[]{R.id.sound_switch, R.id.vibrate_switch}) {
            View button = page.findViewById(id);
            android.widget.TextView label = (android.widget.TextView) ((ViewGroup) button.getParent()).getChildAt(0);
            label.getLocationOnScreen(at);
            int labelLeft = at[0] + label.getTotalPaddingLeft();
            button.getLocationOnScreen(at);
            int buttonRight = at[0] + button.getWidth();
            boolean inside = labelLeft >= inset && buttonRight <= width - inset;
            assertTrue("row " + label.getText() + ": label at x=" + labelLeft + ", switch ends at x=" + buttonRight
                    + " of " + width + ", wants both " + inset + " px in from the edges", inside);
        }
        for (int id : new int[]{R.id.packup_unreply_stranger_checkbox, R.id.packup_all_stranger_checkbox, R.id.packup_no_stranger_checkbox}) {
            android.widget.CheckBox box = page.findViewById(id);
            int boxLeft = KaiheiRoomJobTest.onScreen(box).left + box.getButtonDrawable().getBounds().left;
            assertTrue("check box " + box.getText() + ": its box drawn from x=" + boxLeft + ", wants >= " + inset, boxLeft >= inset);
        }
    }

    private static MsgSettingCheckInView openReminderSwitch(MainActivity main) throws Exception {
        // what the settings entry of the me page opens (its list header is not laid out here)
        SettingsFragment.launch(main);
        JobHelper.waitUntil("the settings", () -> main.getTopFragment() instanceof SettingsFragment && main.getTopFragment().isResumed()
                && Screen.view(R.id.system_setting_message_notify) != null);
        Screen.click(Screen.view(R.id.system_setting_message_notify));
        JobHelper.waitUntil("the message notifications", () -> main.getTopFragment() instanceof MessageNotifySettingFragment
                && main.getTopFragment().isResumed() && LogoutJobTest.find(main.getTopFragment().getView(), "签到提醒") != null);
        BaseFragment page = main.getTopFragment();
        View row = LogoutJobTest.find(page.getView(), "签到提醒");
        while (!(row instanceof MsgSettingView)) {
            row = (View) row.getParent();
        }
        return first((ViewGroup) row, MsgSettingCheckInView.class);
    }

    static <T extends View> T first(ViewGroup g, Class<T> type) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof ViewGroup) {
                T t = first((ViewGroup) c, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
