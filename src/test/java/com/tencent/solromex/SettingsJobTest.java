package com.tencent.solromex;

import android.app.Dialog;
import android.widget.CheckBox;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.record.MatchRecordFragment;
import com.tencent.solromex.social.module.setting.AboutFragment;
import com.tencent.solromex.social.module.setting.BlacklistFragment;
import com.tencent.solromex.social.module.setting.PrivacyFragment;
import com.tencent.solromex.social.module.setting.SettingsFragment;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.server.FriendArea;
import standin.server.ShellArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Settings and privacy: A blocks B from B's profile (305); settings -> privacy opens the
 * match display settings, and its blacklist lists B, read back from the server (307), and a long
 * press removes B (306); about -> check for updates shows the version the server suggested at
 * login; the floating-ball choice is kept when its page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsJobTest {

    @After
    public void noVersionPolicy() throws Exception {
        JobHelper.server().area(ShellArea.class).setVersions(null, null, null);
    }

    @Test
    public void blacklistAboutAndFloatingBall() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("settings-a");
        StandInServer.User b = server.userFor("settings-b");
        b.nick = "Blocky";
        FriendArea friends = server.area(FriendArea.class);
        server.area(ShellArea.class).setVersions(null, "99.0", "新版本来了");

        // the login suggests the new version; the user goes on
        MainActivity main = JobHelper.start();
        System.setProperty("standin.openid", "settings-a");
        Screen.click(main.findViewById(R.id.login_qq));
        Screen.click(updateDialog());
        JobHelper.waitForHome(main);

        // B's profile -> more -> block -> confirm
        PersonalFragment.launchByUid(b.uid, main);
        JobHelper.waitUntil("B's profile", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("setting") != null
                && ((com.drararen.node.ViewNode) Screen.node("setting")[1]).onClickListener != null);
        Screen.tap(Screen.node("setting"));
        // the sheet spaces out two-letter items
        Screen.waitShown("拉 黑");
        Screen.click("拉 黑");
        JobHelper.waitUntil("the confirm sheet", () -> Screen.shown("确认拉黑 Blocky?") || Screen.shown("确认拉黑该用户?"));
        Screen.click("拉 黑");
        JobHelper.waitUntil("B blocked at the server", () -> friends.blocked(a.uid, b.uid));
        main.onBackPressed();

        // Me -> settings -> privacy -> blacklist
        MedalJobTest.mineTab(main);
        JobHelper.waitUntil("the Me tab's 设置", () -> Screen.view(R.id.setting_container) != null);
        Screen.click(Screen.view(R.id.setting_container));
        JobHelper.waitUntil("the settings", () -> main.getTopFragment() instanceof SettingsFragment && main.getTopFragment().isResumed()
                && Screen.view(R.id.system_setting_xuanfuqiu) != null);
        AppStartTest.screenshot(main, "settings");
        entriesWorded();
        Screen.click(Screen.view(R.id.system_setting_privacy));
        JobHelper.waitUntil("privacy", () -> main.getTopFragment() instanceof PrivacyFragment && Screen.text("黑名单") != null);
        // its match display row opens the roles' match switches (the switch itself: GameRolePrivacyJobTest)
        Screen.click("显示比赛记录");
        JobHelper.waitUntil("the match display settings", () -> main.getTopFragment() instanceof MatchRecordFragment && main.getTopFragment().isResumed());
        main.getTopFragment().finishSelf();
        JobHelper.waitUntil("privacy again", () -> main.getTopFragment() instanceof PrivacyFragment && main.getTopFragment().isResumed());
        Screen.click("黑名单");
        JobHelper.waitUntil("the blacklist", () -> main.getTopFragment() instanceof BlacklistFragment);
        Screen.waitShown("Blocky");
        AppStartTest.screenshot(main, "settings-blacklist");
        android.view.View row = Screen.text("Blocky") != null ? Screen.text("Blocky") : (android.view.View) Screen.textNode("Blocky")[0];
        while (!row.isLongClickable()) {
            row = (android.view.View) row.getParent();
        }
        row.performLongClick();
        Screen.waitShown("取消拉黑");
        Screen.click("取消拉黑");
        JobHelper.waitUntil("B unblocked at the server", () -> !friends.blocked(a.uid, b.uid));
        Screen.waitShown("黑名单为空");
        backToSettings(main);

        // about -> check for updates: the version the server suggested
        Screen.click(Screen.view(R.id.system_setting_about));
        JobHelper.waitUntil("about", () -> main.getTopFragment() instanceof AboutFragment && main.getTopFragment().isResumed());
        ShadowDialog.reset();
        Screen.tapComponent("检查更新");
        android.view.View later = updateDialog();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the dialog's fade-in ends, as a user sees it
        AppStartTest.screenshot(main, "settings-about-update");
        Screen.click(later);
        backToSettings(main);

        // the floating ball: never shown, kept when the page opens again
        Screen.click(Screen.view(R.id.system_setting_xuanfuqiu));
        JobHelper.waitUntil("the floating ball", () -> main.getTopFragment() instanceof XuanfuqiuSettingFragment && main.getTopFragment().isResumed());
        Screen.click(main.getTopFragment().getView().findViewById(R.id.cb_no));
        backToSettings(main);
        Screen.click(Screen.view(R.id.system_setting_xuanfuqiu));
        JobHelper.waitUntil("the floating ball again", () -> main.getTopFragment() instanceof XuanfuqiuSettingFragment && main.getTopFragment().isResumed());
        assertTrue("never shown stays chosen", ((CheckBox) main.getTopFragment().getView().findViewById(R.id.cb_no)).isChecked());
        assertTrue(!((CheckBox) main.getTopFragment().getView().findViewById(R.id.cb_always)).isChecked());
    }

    /** Each entry of the settings is a row a finger can tap that shows its word: the name the page it opens gives itself. */
    private static void entriesWorded() {
        int[] ids = {R.id.system_setting_about, R.id.system_setting_feedback, R.id.system_setting_logout,
                R.id.system_setting_message_notify, R.id.system_setting_privacy, R.id.system_setting_xuanfuqiu};
        String[] words = {"关于", "意见反馈", "退出账号", "消息通知", "隐私", "悬浮球"};
        for (int i = 0; i < ids.length; i++) {
            android.view.View row = Screen.view(ids[i]);
            android.view.View word = row == null ? null : LogoutJobTest.find(row, words[i]);
            assertTrue(words[i] + ": the row " + Screen.name(row) + " at " + (row == null ? null : KaiheiRoomJobTest.onScreen(row))
                    + ", its word " + (word == null ? "missing" : "at " + KaiheiRoomJobTest.onScreen(word)),
                    word != null && word.isShown() && word.getWidth() > 0 && word.getHeight() > 0);
            Screen.assertTappable(row, row);
        }
    }

    /** Back, page by page, to the settings (what the title bar's back does). */
    private static void backToSettings(MainActivity main) throws Exception {
        for (int i = 0; i < 5 && !(main.getTopFragment() instanceof SettingsFragment); i++) {
            Object before = main.getTopFragment();
            main.getTopFragment().finishSelf();
            JobHelper.waitUntil("a page closed", () -> main.getTopFragment() != before);
        }
        JobHelper.waitUntil("the settings again", () -> main.getTopFragment() instanceof SettingsFragment && main.getTopFragment().isResumed());
    }

    /** The suggested-update dialog with the server's notes; returns its "not now" button. */
    private static android.view.View updateDialog() throws Exception {
        JobHelper.waitUntil("the update dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && LogoutJobTest.find(d.getWindow().getDecorView(), "新版本来了") != null;
        });
        return LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂不");
    }
}
