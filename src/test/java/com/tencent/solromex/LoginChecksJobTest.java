package com.tencent.solromex;

import android.app.Dialog;
import android.view.View;

import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ShellArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The checks on the way in, from the start: a forced update (need_update 1) shows its dialog and
 * logs out; a suggested update shows and lets the user go on (the ban: LoginBanJobTest). The version
 * policy is admin state at the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LoginChecksJobTest {

    private ShellArea shell;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        shell = JobHelper.server().area(ShellArea.class);
    }

    @After
    public void noVersionPolicy() {
        shell.setVersions(null, null, null);
    }

    @Test
    public void forcedUpdateIsShownAndLogsOut() throws Exception {
        // the login sends the app's version, 0.0.340.11075: one build older than the least allowed
        shell.setVersions("0.0.340.11076", null, "请升级到新版本");
        MainActivity main = tapQq("checks-old");
        Dialog dialog = waitForDialog("请升级到新版本");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the dialog's fade-in ends, as a user sees it
        AppStartTest.screenshot(main, "login-forced-update");
        Screen.click(LogoutJobTest.find(dialog.getWindow().getDecorView(), "暂不"));
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment && JobHelper.first(main).isResumed());
    }

    @Test
    public void suggestedUpdateLetsTheUserGoOn() throws Exception {
        // the app's own version is the least allowed; a later one is suggested
        shell.setVersions("0.0.340.11075", "0.0.341", "有新版本");
        MainActivity main = tapQq("checks-suggested");
        Dialog dialog = waitForDialog("有新版本");
        Screen.click(LogoutJobTest.find(dialog.getWindow().getDecorView(), "暂不"));
        MainFragment home = JobHelper.waitForHome(main);
        assertEquals(JobHelper.server().userFor("checks-suggested").uid, home.getUserId());
        assertTrue(home.isResumed());
    }

    static MainActivity tapQq(String openId) throws Exception {
        MainActivity main = JobHelper.start();
        System.setProperty("standin.openid", openId);
        Screen.click(main.findViewById(R.id.login_qq));
        return main;
    }

    static Dialog waitForDialog(String text) throws Exception {
        JobHelper.waitUntil("the dialog \"" + text + "\"", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && LogoutJobTest.find(d.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog();
    }
}
