package com.tencent.solromex;

import android.view.ViewGroup;

import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.FriendArea;
import standin.server.StandInServer;


/**
 * Job 9, friends: B follows A; A opens the friends tab, then its fans page, and finds B there
 * by B's nick (fans 304, then B's profile through 103).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendJobTest {

    @Test
    public void aFollowerShowsAmongTheFans() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("friend-a");
        StandInServer.User b = server.userFor("friend-b");
        b.nick = "Bobby";
        FriendArea friends = server.area(FriendArea.class);
        friends.follow(b.uid, a.uid); // what B did before A signs in

        MainActivity main = JobHelper.startAndSignIn("friend-a");
        ViewGroup tabbar = main.findViewById(R.id.main_tabbar);
        tabbar.getChildAt(2).performClick();
        JobHelper.waitUntil("the friends tab", () -> Screen.text("粉丝") != null);
        Screen.click(Screen.text("粉丝"));
        JobHelper.waitUntil("B among the fans", () -> Screen.text("Bobby") != null);
        AppStartTest.screenshot(main, "friend_fans");
    }
}
