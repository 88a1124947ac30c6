package com.tencent.solromex;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.social.module.friend.addfriend.GroupedAddFriendFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import solromex.GameRoleInfoOuterClass.GameRoleAbsInfo;
import standin.server.StandInServer;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.view;
import static org.junit.Assert.assertTrue;

/**
 * Game friends: A's game account has B and C as friends; B plays on A's platform, C on
 * another. The add-friend page's game-friends tab (509) lists B's role, not C's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFriendsJobTest {

    @Test
    public void gameFriendsTabListsTheRolesOnOnesPlatform() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("gamefriends-a");
        StandInServer.User b = server.userFor("gamefriends-b");
        StandInServer.User c = server.userFor("gamefriends-c");
        GameRoleAbsInfo role = GameRoleAbsInfo.newBuilder().setArea(1).setPartition(1).setPvplevel(20).setGradeLevel(8).setRoleName("Ayla").build();
        a.extra.put("smobaRoles", new ArrayList<>(Collections.singletonList(role)));
        a.extra.put("smobaRole", role);
        b.extra.put("smobaRole", GameRoleAbsInfo.newBuilder().setArea(1).setPartition(2).setPvplevel(25).setGradeLevel(9).setRoleName("Bruno").build());
        c.extra.put("smobaRole", GameRoleAbsInfo.newBuilder().setArea(2).setPartition(1).setPvplevel(25).setGradeLevel(9).setRoleName("Cleo").build());
        a.extra.put("smobaFriends", Arrays.asList(b.openId, c.openId));
        MainActivity main = JobHelper.startAndSignIn("gamefriends-a");

        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the friends tab", () -> view(R.id.add_friend_image) != null);
        click(view(R.id.add_friend_image));
        JobHelper.waitUntil("the add-friend page", () -> KaiheiRoomJobTest.find(main.getSupportFragmentManager(), GroupedAddFriendFragment.class) != null
                && KaiheiRoomJobTest.find(main.getSupportFragmentManager(), GroupedAddFriendFragment.class).getView() != null);
        android.view.View page = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), GroupedAddFriendFragment.class).getView();
        JobHelper.waitUntil("its game-friends tab", () -> LogoutJobTest.find(page, "游戏好友") != null);
        click(LogoutJobTest.find(page, "游戏好友"));
        Screen.waitShown("已有1位游戏好友加入");
        // the strip moves its selected style (full size) to the tapped tab when it draws after the pager came to rest
        // (no frames run here: drawn once, the strip drew before the pager ended its slide and kept 推荐黑友 selected)
        android.view.ViewGroup tabs = page.findViewById(R.id.friend_viewpager_title_layout);
        TextView first = (TextView) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0), tapped = (TextView) ((android.view.ViewGroup) tabs.getChildAt(1)).getChildAt(0);
        JobHelper.waitUntil("游戏好友 selected", () -> {
            ChatImageJobTest.frame(page);
            return tapped.getScaleX() == 1 && first.getScaleX() < 1;
        });
        // the names' glyphs drawn whole: the tab lets its name draw past the name's box (the code sets the box 1.1 x the text
        // size, less than a line's height), with room below it in the strip
        int line = tapped.getLayout().getLineBottom(0) - tapped.getLayout().getLineTop(0);
        View tab = tabs.getChildAt(1);
        assertTrue("name's line " + line + " px from " + tapped.getTop() + " in a tab of " + tab.getHeight() + (((android.view.ViewGroup) tab).getClipChildren() ? ", clipped to its box of " + tapped.getHeight() : ""),
                !((android.view.ViewGroup) tab).getClipChildren() && tapped.getTop() + line <= tab.getHeight() && tab.getHeight() <= tabs.getHeight());
        AppStartTest.screenshot(main, "game_friends");
        headRowsOffTheScreenEdge(page);
        // the tabs' names drawn in a colour, not white on the light page
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView name = (TextView) ((android.view.ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            assertTrue(name.getText() + " in " + Integer.toHexString(name.getCurrentTextColor()),
                    name.isShown() && name.getHeight() > 0 && name.length() > 0 && (name.getCurrentTextColor() & 0xFFFFFF) != 0xFFFFFF);
        }
        TextView followAll = (TextView) LogoutJobTest.find(page, "全部关注");
        int fill = ((GradientDrawable) followAll.getBackground().getCurrent()).getColor().getDefaultColor();
        assertTrue("the follow-all button's label", followAll.isShown() && followAll.getCurrentTextColor() != fill);
    }

    /** The game-friends page's head (count line, game filter, follow-all button) keeps its words 8 dp or more off the screen's left edge. */
    private static void headRowsOffTheScreenEdge(View page) {
        for (String word : new String[]{"已有1位游戏好友加入", "王者荣耀", "全部关注"}) {
            TextView shown = (TextView) LogoutJobTest.find(page, word);
            float leftDp = (KaiheiRoomJobTest.onScreen(shown).left + shown.getTotalPaddingLeft()) / shown.getResources().getDisplayMetrics().density;
            assertTrue(word + " drawn " + leftDp + " dp from the screen's left edge", leftDp >= 8);
        }
    }
}
