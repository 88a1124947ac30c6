package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import solromex.Room;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Room-invite links: B shares an invite to B's team room; A, signed in again with the
 * stored login, opens the link. MainActivity tries to join the room; the join stops at the team-up
 * check, since A has no game role (the server stand-in keeps none yet). A link to an unknown page
 * leaves the home screen as it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RoomInviteLinkJobTest {

    @Test
    public void inviteLinkTriesToJoinTheRoom() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("invite-b");
        RoomArea rooms = server.area(RoomArea.class);
        RoomArea.GameRoom room = rooms.create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setRoomSologan("join me").build());

        MainActivity first = JobHelper.startAndSignIn("invite-a");
        first.finish();
        long a = server.userFor("invite-a").uid;

        // the app started again with the stored login, then the invite link tapped (a share card)
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class)).setup();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        assertEquals(a, JobHelper.waitForHome(main).getUserId());
        JobHelper.waitUntil("the socket login and A's profile", () -> com.tencent.solromex.social.core.network.socket.SocketRequest.getInstance().hasLogin()
                && com.tencent.solromex.social.module.user.UserInfoManager.getLocalUserInfo(a) != null);
        // the link as the invite page builds it
        String link = "solromex://scheme?solromexFrom=roomInvite&gameMode=1&serverId=" + room.route().getServerId()
                + "&roomId=" + room.roomId + "&inviteUid=" + b.uid;
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("params", link));
        // the join is tried; A has no game role (the stand-in keeps none), so the
        // team-up check refuses it before the join request (902)
        JobHelper.waitUntil("the join refused for want of a game role",
                () -> shownToast(app, "你当前的账号没有创建游戏角色，请创建游戏角色后再"));
        assertFalse(room.players.contains(a));
        AppStartTest.screenshot(main, "room-invite-link");
        emptyListWordsOffTheEdge();
        // the newbie guide (shown for a newcomer's invite) does not stand over the home screen's top
        assertNull(Screen.view(R.id.newbie_guide_view));

        // a link to a page this app has no branch for is let go: the home screen stays
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("params", "solromex://landing?P=noSuchPage"));
        JobHelper.idle();
        assertTrue(JobHelper.waitForHome(main).isResumed());
    }

    /**
     * The room list's empty state (its two lines under the banners) starts its words at least 8 dp off the screen's
     * left edge, as the banners' names and the tab bar's words are.
     */
    private static void emptyListWordsOffTheEdge() {
        StringBuilder near = new StringBuilder();
        int lines = 0;
        for (String line : new String[] {"没有七龙珠，神龙才不会帮你创建房间呢", "自己点击右上方创建房间试试？"}) {
            android.widget.TextView words = Screen.text(line);
            if (words == null || !words.isShown() || words.getLayout() == null) {
                continue;
            }
            lines++;
            float dp = words.getResources().getDisplayMetrics().density;
            int start = KaiheiRoomJobTest.onScreen(words).left + words.getTotalPaddingLeft() + (int) words.getLayout().getLineLeft(0);
            if (start < 8 * dp) {
                near.append(" '").append(line).append("' at ").append(start).append(" px (8 dp: ").append(8 * dp).append(" px);");
            }
        }
        assertEquals("the empty list's lines shown", 2, lines);
        assertTrue("the empty list's words less than 8 dp off the screen's edge:" + near, near.length() == 0);
    }

    private static boolean shownToast(Application app, String text) {
        return shadowOf(app).getShownToasts().stream().anyMatch(t -> t.getView() != null && LogoutJobTest.find(t.getView(), text) != null);
    }
}
