package com.tencent.solromex;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Sign-in from the start: the login screen, QQ, the connection to the server stand-in (dir, then
 * main, then login 101) and the home screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobTest {

    @Test
    public void qqSignInReachesHome() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("login-a");
        MainFragment home = JobHelper.waitForHome(main);
        StandInServer.User user = JobHelper.server().userFor("login-a");
        assertEquals(user.uid, home.getUserId());
        assertNotNull(main.findViewById(R.id.main_tabbar));
        AppStartTest.screenshot(main, "home");
    }
}
