package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendUnReadInfoModel;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.friend.recommend.view.PlatformFriendListFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.sketch.node.RelationNode;
import com.zennoren.lib.view.AbstractActionSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.FriendArea;
import standin.server.StandInServer;


/**
 * Job 9, friends: A is on the friends tab's fans page when B follows A (301, pushed): the page
 * lists B by nick (fans 304, B's profile through 103) and the new-fans mark is stored. A follows
 * back from B's row (301) and the "好友" page lists B. B signs in: B's "好友" page lists A (the
 * login's follow list 303). B unfollows A from A's page (302) and the "好友" page drops A; B
 * blocks A (305) and unblocks A (306) from the page's more sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FriendJobTest {

    @Test
    public void followBackUnfollowAndBlock() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("friend-a");
        StandInServer.User b = server.userFor("friend-b");
        a.nick = "Alice";
        b.nick = "Bobby";
        FriendArea friends = server.area(FriendArea.class);

        MainActivity main = JobHelper.startAndSignIn("friend-a");
        ViewGroup tabbar = main.findViewById(R.id.main_tabbar);
        tabbar.getChildAt(2).performClick();
        JobHelper.waitUntil("the friends tab", () -> Screen.text("粉丝") != null);
        Screen.click(Screen.text("粉丝"));
        friends.follow(b.uid, a.uid); // what B does while A looks
        JobHelper.waitUntil("B among the fans", () -> Screen.text("Bobby") != null);
        JobHelper.waitUntil("the new-fans mark", () -> {
            List<FriendUnReadInfoModel> unread = DatabaseHelper.getFriendUnReadDao().queryAll();
            return unread != null && !unread.isEmpty() && unread.get(0).tabUnreadDot;
        });
        AppStartTest.screenshot(main, "friend_fans");

        // follow back from B's row
        View row = Screen.text("Bobby");
        while (!(row instanceof ViewGroup) || PushSwitchJobTest.first((ViewGroup) row, UserRelationView.class) == null) {
            row = (View) row.getParent();
        }
        Screen.click(PushSwitchJobTest.first((ViewGroup) row, UserRelationView.class));
        JobHelper.waitUntil("A follows B", () -> friends.follows(a.uid, b.uid));
        Screen.click(Screen.text("好友"));
        JobHelper.waitUntil("B among A's friends", () -> listed(main, "Bobby"));

        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "friend-b");
        ((ViewGroup) main.findViewById(R.id.main_tabbar)).getChildAt(2).performClick();
        JobHelper.waitUntil("A among B's friends", () -> listed(main, "Alice"));
        AppStartTest.screenshot(main, "friend_list");

        // A's page: unfollow, then block and unblock from the more sheet
        PersonalFragment.launchByUid(a.uid, main);
        JobHelper.waitUntil("A's page laid out with the follow button", () -> Screen.shown("Alice") && Screen.node(RelationNode.class) != null
                && ((View) Screen.node(RelationNode.class)[0]).getHeight() > 0);
        Screen.tap(Screen.node(RelationNode.class));
        Screen.waitShown("确定取消关注？");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确 定");
        JobHelper.waitUntil("B no longer follows A", () -> !friends.follows(b.uid, a.uid));
        JobHelper.waitUntil("A gone from B's friends", () -> !listed(main, "Alice"));

        Screen.tap(Screen.node("setting"));
        Screen.waitShown("拉 黑"); // the sheet spaces out two-letter items
        Screen.click("拉 黑");
        JobHelper.waitUntil("the block question", () -> Screen.shown("确认拉黑 Alice?"));
        Screen.click("拉 黑");
        JobHelper.waitUntil("A blocked", () -> friends.blocked(b.uid, a.uid));
        // the sheet's item turns once the app has stored the block
        JobHelper.waitUntil("the more sheet offers unblocking", () -> ((List<?>) MessageJobTest.field(main.getTopFragment(), "actionSheetItems"))
                .stream().anyMatch(i -> "取消拉黑".equals(((AbstractActionSheetDialog.ActionSheetItem) i).name)));
        Screen.tap(Screen.node("setting"));
        Screen.waitShown("取消拉黑");
        Screen.click("取消拉黑");
        JobHelper.waitUntil("A unblocked", () -> !friends.blocked(b.uid, a.uid));
    }

    /** Whether the friends tab's "好友" page lists the nick. */
    private static boolean listed(MainActivity main, String nick) {
        PlatformFriendListFragment page = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), PlatformFriendListFragment.class);
        return page != null && page.getView() != null && LogoutJobTest.find(page.getView(), nick) != null;
    }
}
