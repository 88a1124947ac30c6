package com.tencent.solromex;

import android.app.Dialog;

import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.ShellArea;
import standin.server.StandInServer;

import static com.tencent.solromex.LoginChecksJobTest.tapQq;
import static com.tencent.solromex.LoginChecksJobTest.waitForDialog;

/**
 * The ban check on the way in, from the start: an account ban (LoginRsp.ban_info_list, admin state
 * at the server) shows its dialog and logs out. In a class of its own: one sign-in a process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LoginBanJobTest {

    @Test
    public void bannedAccountIsShownTheBanAndLoggedOut() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        ShellArea shell = JobHelper.server().area(ShellArea.class);
        StandInServer.User user = JobHelper.server().userFor("checks-banned");
        shell.ban(user.uid, 1, 3600, "cheating");
        MainActivity main = tapQq("checks-banned");
        Dialog dialog = waitForDialog("你的账号已被限制登录");
        AppStartTest.screenshot(main, "login-banned");
        Screen.click(LogoutJobTest.find(dialog.getWindow().getDecorView(), "确定"));
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment && JobHelper.first(main).isResumed());
    }
}
