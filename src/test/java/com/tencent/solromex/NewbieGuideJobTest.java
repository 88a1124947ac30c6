package com.tencent.solromex;

import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

import static org.junit.Assert.assertNotNull;

/**
 * A new account's first login names the game it is guided into (2048, which needs no
 * download); the client reports that game ready (161) and the server keeps it, so later logins no
 * longer name a guide game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewbieGuideJobTest {

    @Test
    public void newAccountReportsItsGuideGameReady() throws Exception {
        StandInServer.User user = JobHelper.server().userFor("newbie-a");
        user.extra.put("newbieGuideGame", 10002);

        MainActivity main = JobHelper.startAndSignIn("newbie-a");
        JobHelper.waitForHome(main);
        JobHelper.waitUntil("the guide game reported ready", () -> Integer.valueOf(10002).equals(user.extra.get("newbieGuideReady")));
        assertNotNull(main.findViewById(R.id.main_tabbar));
        AppStartTest.screenshot(main, "newbie-home");
    }
}
