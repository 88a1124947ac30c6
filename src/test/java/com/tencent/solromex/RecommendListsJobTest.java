package com.tencent.solromex;

import android.view.ViewGroup;

import com.tencent.solromex.social.module.friend.lbsrecommend.LbsRecommendListFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Common;
import standin.server.LbsArea;
import standin.server.StandInServer;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.view;
import static org.junit.Assert.assertNull;

/**
 * Job 10, the add-friend page's lists: the recommended list (401) shows the other users; the
 * nearby list (403) shows those who reported a position (B), not those who did not (C).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendListsJobTest {

    @Test
    public void recommendedAndNearbyShowTheServersUsers() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("lists-b");
        b.nick = "Nadia";
        StandInServer.User c = server.userFor("lists-c");
        c.nick = "Otto";
        server.area(LbsArea.class).report(b.uid, Common.GeoPosition.newBuilder().setLatitude(22540000).setLongitude(113930000).build());
        // A allowed the app its location (the system's permission dialog has no one to answer it here)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = JobHelper.startAndSignIn("lists-a");
        // A's last report (701) is its position on the server: this host's location stand-in has no fix
        server.area(LbsArea.class).report(server.userFor("lists-a").uid, Common.GeoPosition.newBuilder().setLatitude(22541000).setLongitude(113931000).build());

        ((ViewGroup) main.findViewById(R.id.main_tabbar)).getChildAt(2).performClick();
        JobHelper.waitUntil("the friends tab", () -> view(R.id.add_friend_image) != null);
        click(view(R.id.add_friend_image));
        Screen.waitShown("Otto");
        Screen.waitShown("Nadia");
        click(Screen.text("附近黑友"));
        JobHelper.waitUntil("B in the nearby list", () -> {
            LbsRecommendListFragment nearby = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), LbsRecommendListFragment.class);
            return nearby != null && nearby.getView() != null && LogoutJobTest.find(nearby.getView(), "Nadia") != null;
        });
        LbsRecommendListFragment nearby = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), LbsRecommendListFragment.class);
        assertNull(LogoutJobTest.find(nearby.getView(), "Otto"));
        AppStartTest.screenshot(main, "recommend_lists_nearby");
    }
}
