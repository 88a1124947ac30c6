package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        filterButtonFloatsOverTheList(main);
    }

    /** The team tab's filter button floats over its list at the end side, above the tab bar; the list starts at the page's top. */
    private static void filterButtonFloatsOverTheList(MainActivity main) {
        View list = Screen.view(R.id.team_recycler);
        android.graphics.Rect button = KaiheiRoomJobTest.onScreen(Screen.view(R.id.filter_button)), listAt = KaiheiRoomJobTest.onScreen(list),
                page = KaiheiRoomJobTest.onScreen((View) list.getParent()), tabbar = KaiheiRoomJobTest.onScreen(main.findViewById(R.id.main_tabbar));
        boolean ok = listAt.top == page.top && listAt.contains(button) && button.bottom <= tabbar.top && button.left > listAt.centerX();
        assertTrue("filter button " + button + " list " + listAt + " page " + page + " tab bar " + tabbar, ok);
    }
}
