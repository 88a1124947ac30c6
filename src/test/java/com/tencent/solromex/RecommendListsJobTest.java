package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.addfriend.GroupedAddFriendFragment;
import com.tencent.solromex.social.module.friend.ganguprecommend.GangUpRecommendListFragment;
import com.tencent.solromex.social.module.friend.lbsrecommend.LbsRecommendListFragment;
import com.tencent.solromex.social.module.lbs.chooser.LbsPoiChooserFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import solromex.Common;
import solromex.Recommend;
import solromex.Room;
import standin.server.FriendArea;
import standin.server.LbsArea;
import standin.server.RecommendArea;
import standin.server.StandInServer;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.view;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The add-friend page's lists: the recommended list (401) shows the other users; the
 * nearby list (403) shows those who reported a position (B), not those who did not (C).
 * The recent team-up list (402) shows the game the game's server reported for A and B; A follows B there.
 * A's position, which the location stand-in takes from its setting, reaches the server (701); the post
 * editor's location picker takes it to the place search, which answers as absent.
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
        StandInServer.User a = server.userFor("lists-a");
        // the game's server reported a team-up game of A and B
        server.area(RecommendArea.class).gameReported(Recommend.RecentGangUpGameInfo.newBuilder().setGameTime(System.currentTimeMillis() / 1000)
                .setSmobaGameResult(Recommend.SmobaGameResult.newBuilder().setIsWin(1)
                        .addPlayerResults(Room.PlayerResultInfo.newBuilder().setSolromexUid(b.uid))
                        .addPlayerResults(Room.PlayerResultInfo.newBuilder().setSolromexUid(a.uid))).build());
        System.setProperty("standin.location", "22.5,113.875");
        MainActivity main = JobHelper.startAndSignIn("lists-a");

        JobHelper.openTab(main, 2);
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
        JobHelper.waitUntil("A's position reported (701)", () -> Common.GeoPosition.newBuilder().setLatitude(22500000)
                .setLongitude(113875000).build().equals(server.area(LbsArea.class).position(a.uid)));
        assertNull(LogoutJobTest.find(nearby.getView(), "Otto"));
        // the pager at rest on the nearby page
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) MessageJobTest.field(
                KaiheiRoomJobTest.find(main.getSupportFragmentManager(), GroupedAddFriendFragment.class), "viewPager");
        JobHelper.waitUntil("the nearby page at rest", () -> {
            RoomListJobTest.drawScreen();
            return GalleryImageJobTest.pageInView(pager) == nearby.getView();
        });
        View shownPage = GalleryImageJobTest.pageInView(pager);
        assertTrue("the nearby page on the screen, not mid-slide", shownPage == nearby.getView());
        nearbyRowOffTheScreenEdges(nearby.getView());
        AppStartTest.screenshot(main, "recommend_lists_nearby");
        // B's row: the name beside the avatar, within the row's height
        View name = LogoutJobTest.find(nearby.getView(), "Nadia");
        View row = (View) name.getParent();
        assertTrue(name.getLeft() >= row.findViewById(R.id.user_avatar).getRight() && name.getBottom() <= row.getHeight());

        click(Screen.text("最近开黑"));
        JobHelper.waitUntil("B in A's recent team-up game (402)", () -> {
            GangUpRecommendListFragment recent = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), GangUpRecommendListFragment.class);
            return recent != null && recent.getView() != null && LogoutJobTest.find(recent.getView(), "Nadia") != null;
        });
        GangUpRecommendListFragment recent = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), GangUpRecommendListFragment.class);
        JobHelper.waitUntil("the recent page at rest", () -> {
            RoomListJobTest.drawScreen();
            return GalleryImageJobTest.pageInView(pager) == recent.getView();
        });
        click(recent.getView().findViewById(R.id.user_relation_1));
        JobHelper.waitUntil("A follows B (301)", () -> server.area(FriendArea.class).follows(a.uid, b.uid));

        // the post editor's location picker asks the place search for A's position, a service absent here
        main.onBackPressed();
        JobHelper.openTab(main, 3);
        MomentsJobTest.tapRight(MomentsJobTest.waitFor(main, DiscoveryFragment.class).getTitleBar());
        click(MomentsJobTest.waitFor(main, MomentsPublishFragment.class).getView().findViewById(R.id.moments_publish_location));
        MomentsJobTest.waitFor(main, LbsPoiChooserFragment.class);
        JobHelper.waitUntil("the search's failure told", () -> ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "拉取附近信息异常\nLBS search service not available(-1)") != null);
    }

    /** B's nearby row keeps its avatar, follow button and cards' words at least 8 dp inside the screen's left and right edges. */
    private static void nearbyRowOffTheScreenEdges(View page) {
        View row = (View) LogoutJobTest.find(page, "Nadia").getParent();
        float density = row.getResources().getDisplayMetrics().density;
        int screenWidth = row.getResources().getDisplayMetrics().widthPixels;
        int left = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.user_avatar)).left;
        int right = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.user_relation)).right;
        for (int id : new int[]{R.id.text1, R.id.text1_title, R.id.text3, R.id.text3_title}) {
            android.graphics.Rect word = KaiheiRoomJobTest.onScreen(row.findViewById(id));
            left = Math.min(left, word.left);
            right = Math.max(right, word.right);
        }
        float leftDp = left / density, rightDp = (screenWidth - right) / density;
        assertTrue("the nearby row's views reach " + leftDp + " dp from the left edge and " + rightDp + " dp from the right", leftDp >= 8 && rightDp >= 8);
    }
}
