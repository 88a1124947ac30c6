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
 * Job 9, friends: A and B follow each other; A signs in (the follow list 303 stores B as a
 * mutual friend) and the friends tab's "好友" page lists B by nick.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MutualFriendJobTest {

    @Test
    public void aMutualFollowShowsInTheFriendsList() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("mutual-a");
        StandInServer.User b = server.userFor("mutual-b");
        b.nick = "Mutual Bea";
        FriendArea friends = server.area(FriendArea.class);
        friends.follow(a.uid, b.uid);
        friends.follow(b.uid, a.uid);

        MainActivity main = JobHelper.startAndSignIn("mutual-a");
        ViewGroup tabbar = main.findViewById(R.id.main_tabbar);
        tabbar.getChildAt(2).performClick();
        JobHelper.waitUntil("B in the friends list", () -> Screen.text("Mutual Bea") != null);
        AppStartTest.screenshot(main, "friend_mutual");
    }
}
