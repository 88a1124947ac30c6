package com.tencent.solromex;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.FriendChildFragment;
import com.tencent.solromex.social.module.friend.fans.FansListFragment;
import com.tencent.solromex.social.module.friend.recommend.model.FriendListItem;
import com.tencent.solromex.social.module.friend.recommend.view.PlatformFriendListFragment;
import com.tencent.solromex.social.module.friend.widget.intimacy.FriendCommonIntimacyView;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.sketch.node.RelationNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.FriendArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


/**
 * Friends: B follows A; A opens the friends tab, then its fans page, and finds B there
 * by B's nick under the fans count (fans 304, then B's profile through 103, opened by B's row). A follows B from B's profile (301) and the
 * "好友" page lists B, whose intimacy badge opens the friend dialog (413, the config's levels) and its
 * rules; A unfollows B (302) and the page drops B.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FriendJobTest {

    @Test
    public void fansFollowAndUnfollow() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("friend-a");
        StandInServer.User b = server.userFor("friend-b");
        b.nick = "Bobby";
        FriendArea friends = server.area(FriendArea.class);
        friends.follow(b.uid, a.uid); // what B did before A signs in

        MainActivity main = JobHelper.startAndSignIn("friend-a");
        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the friends tab", () -> Screen.text("粉丝") != null);
        // the "好友" page observes its rows from the end of its enter (500 ms on the app's clock, which a person outlasts)
        PlatformFriendListFragment page = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), PlatformFriendListFragment.class);
        JobHelper.waitUntil("the friends page entered", () -> ((BaseFragment.FragmentCostTime) MessageJobTest.field(page, "mFragmentCostTime")).enterAnimationEndTime > 0);
        Screen.click(Screen.text("粉丝"));
        // the fans page slides in as the screen draws; the "好友" page it covers lists B among its suggestions too
        ViewPager pager = (ViewPager) MessageJobTest.field(KaiheiRoomJobTest.find(main.getSupportFragmentManager(), FriendChildFragment.class), "friendViewpager");
        FansListFragment fans = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), FansListFragment.class);
        JobHelper.waitUntil("B among the fans, the page at rest", () -> {
            RoomListJobTest.drawScreen();
            return GalleryImageJobTest.pageInView(pager) == fans.getView() && LogoutJobTest.find(fans.getView(), "Bobby") != null;
        });
        AppStartTest.screenshot(main, "friend_fans");
        assertTrue("the page's tabs on the screen", Screen.text("粉丝").getGlobalVisibleRect(new Rect()));
        View fan = (View) LogoutJobTest.find(fans.getView(), "Bobby").getParent();
        assertTrue("B's row on the screen", fan.getGlobalVisibleRect(new Rect()));

        // the fans count heads the fans (the server's count, 1), not a friends count
        JobHelper.waitUntil("1个粉丝 above the fans", () -> Screen.drawnText(fans.getView(), "1个粉丝"::equals) != null);

        // B's profile through B's row, as laid out after the count's reply (a row re-bound meanwhile drops a tap): A follows B
        RoomListJobTest.drawScreen();
        Screen.click((View) LogoutJobTest.find(fans.getView(), "Bobby").getParent());
        JobHelper.waitUntil("B's profile", () -> main.getTopFragment() instanceof PersonalFragment);
        tapFollowButton();
        JobHelper.waitUntil("A follows B", () -> friends.follows(a.uid, b.uid));
        View profile = main.getTopFragment().getView();
        main.getTopFragment().finishSelf(); // the title bar's back
        // the friends page's own 好友 tab (the home tab bar's 好友 opens the friends page)
        View friendsTabs = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), FriendChildFragment.class).getView();
        JobHelper.waitUntil("the friends tab again", () -> LogoutJobTest.find(friendsTabs, "好友") != null);
        Screen.click(LogoutJobTest.find(friendsTabs, "好友"));
        // the profile gone and the pager at rest on the "好友" page
        JobHelper.waitUntil("B among A's friends, the page at rest", () -> {
            RoomListJobTest.drawScreen();
            return !profile.isShown() && GalleryImageJobTest.pageInView(pager) == page.getView() && friendRow(page, "Bobby");
        });
        boolean atRest = !profile.isShown() && GalleryImageJobTest.pageInView(pager) == page.getView();
        assertTrue("the \"好友\" page on the screen, not mid-slide nor under B's profile", atRest);
        AppStartTest.screenshot(main, "friend_list");

        // B's intimacy badge opens the friend dialog: the server's value (413) and the config's levels; its rules
        JobHelper.waitUntil("B's intimacy badge", () -> PushSwitchJobTest.first((ViewGroup) page.getView(), FriendCommonIntimacyView.class).isShown());
        Screen.click(PushSwitchJobTest.first((ViewGroup) page.getView(), FriendCommonIntimacyView.class));
        Screen.waitShown("默契图鉴");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("0", ((TextView) dialog.findViewById(R.id.intimacyValueView)).getText().toString());
        Screen.waitShown("知己");
        LogoutJobTest.click(dialog, "详细规则");
        Screen.waitShown("默契度规则");
        ShadowDialog.getLatestDialog().onBackPressed();
        dialog.onBackPressed();

        PersonalFragment.launchByUid(b.uid, main); // A unfollows B
        tapFollowButton();
        Screen.waitShown("确定取消关注？");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确 定");
        JobHelper.waitUntil("A no longer follows B", () -> !friends.follows(a.uid, b.uid));
        main.getTopFragment().finishSelf(); // the title bar's back
        JobHelper.waitUntil("B gone from A's friends", () -> LogoutJobTest.find(page.getView(), "暂无好友，你可能感兴趣的好友") != null);
    }

    /** Taps the follow button on B's profile once the page has laid it out. */
    private static void tapFollowButton() throws Exception {
        JobHelper.waitUntil("B's page laid out with the follow button", () -> Screen.node(RelationNode.class) != null
                && ((View) Screen.node(RelationNode.class)[0]).getHeight() > 0);
        Screen.tap(Screen.node(RelationNode.class));
    }

    /** Whether the "好友" page has a friend row (not a recommendation) with the nick. */
    private static boolean friendRow(PlatformFriendListFragment page, String nick) throws Exception {
        RecyclerView list = (RecyclerView) MessageJobTest.field(page, "recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (list.getChildViewHolder(row).getItemViewType() == FriendListItem.TYPE_FRIEND && LogoutJobTest.find(row, nick) != null) {
                return true;
            }
        }
        return false;
    }
}
