package com.tencent.solromex;

import com.tencent.solromex.social.module.home.online.FriendsPlayingFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Room;
import standin.server.FriendArea;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertNull;

/**
 * Friends playing now (1115, and 1118 for the entrance's avatars): A follows B and C; B sits in a
 * team-up room, C in none. The chat tab's entrance row (好友在玩) shows B's avatar, and only B's; from
 * it A opens the list of friends playing and sees B there, and only B.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsPlayingJobTest {

    @Test
    public void aSeesTheFollowedUserWhoSitsInARoom() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("playing-a");
        StandInServer.User b = server.userFor("playing-b");
        StandInServer.User c = server.userFor("playing-c");
        FriendArea friends = server.area(FriendArea.class);
        friends.follow(a.uid, b.uid);
        friends.follow(a.uid, c.uid);
        server.area(RoomArea.class).create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(3).setRoomSologan("B plays").build());

        MainActivity main = JobHelper.startAndSignIn("playing-a");
        JobHelper.waitUntil("the chat tab's list", () -> MessageJobTest.chatList(main) != null);
        JobHelper.waitUntil("the friends playing entrance", () -> Screen.view(R.id.online_user_container) != null);
        // the entrance's avatar slots (the home data's online-playing list, asked for by the team tab) show B, and only B
        android.view.ViewGroup slots = (android.view.ViewGroup) Screen.view(R.id.online_user_avatar_container);
        java.util.List<Long> shown = new java.util.ArrayList<>();
        JobHelper.waitUntil("the 好友在玩 slots bound (before, its three empty slots showed)", () -> {
            shown.clear();
            for (int i = 0; i < slots.getChildCount(); i++) {
                if (slots.getChildAt(i).isShown()) {
                    shown.add(((com.tencent.solromex.social.core.widget.AvatarRoundImageView) slots.getChildAt(i)).getUserId());
                }
            }
            return shown.size() < slots.getChildCount();
        });
        org.junit.Assert.assertEquals("the users in the 好友在玩 slots", java.util.Arrays.asList(b.uid), shown);
        Screen.click(Screen.view(R.id.online_user_container));
        JobHelper.waitUntil("the friends playing page", () -> EconomyUi.top(main) instanceof FriendsPlayingFragment);
        JobHelper.waitUntil("B among the friends playing", () -> Screen.text(b.nick) != null);
        FriendsPlayingFragment page = (FriendsPlayingFragment) EconomyUi.top(main);
        JobHelper.waitUntil("the count in the title", () -> "好友正在(1)".equals(MessageJobTest.field(page.getTitleBar(), "titleText")));
        assertNull(Screen.text(c.nick));
        AppStartTest.screenshot(main, "friends-playing");
        wordsCentredUnderTheAvatar((android.view.View) Screen.text(b.nick).getParent());
    }

    /** The cell's words (the game, the name, 一起玩) each centred under the avatar's picture, as the cell reads. */
    private static void wordsCentredUnderTheAvatar(android.view.View cell) {
        android.widget.ImageView avatar = cell.findViewById(R.id.avatar);
        android.graphics.RectF drawn = new android.graphics.RectF(avatar.getDrawable().getBounds());
        avatar.getImageMatrix().mapRect(drawn);
        float pictureMid = KaiheiRoomJobTest.onScreen(avatar).left + avatar.getPaddingLeft() + drawn.centerX();
        StringBuilder off = new StringBuilder();
        for (int id : new int[]{R.id.game_name, R.id.name, R.id.pk}) {
            android.widget.TextView t = cell.findViewById(id);
            float mid = KaiheiRoomJobTest.onScreen(t).left + t.getTotalPaddingLeft() + (t.getLayout().getLineLeft(0) + t.getLayout().getLineRight(0)) / 2;
            if (Math.abs(mid - pictureMid) > 2) {
                off.append(" '").append(t.getText()).append("' at ").append(mid).append(';');
            }
        }
        org.junit.Assert.assertTrue("the avatar's middle at x " + pictureMid + ", its words' middles:" + off, off.length() == 0);
    }
}
