package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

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

import java.util.Arrays;

import solromex.Room;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A cold start from a room-invite link: B invites A to B's team room; A, signed in once
 * before, taps the link with the app closed. The splash hands the link to MainActivity, which
 * waits for the stored login's socket login and then joins A to the room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class InviteColdStartJobTest {

    @Test
    public void inviteLinkJoinsTheRoomAfterTheLogin() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("cold-a");
        StandInServer.User b = server.userFor("cold-b");
        KaiheiRoomJobTest.givesRole(a);
        KaiheiRoomJobTest.givesRole(b);
        RoomArea.GameRoom room = server.area(RoomArea.class).create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setRoomSologan("come along").build());
        MainActivity first = JobHelper.startAndSignIn("cold-a");
        first.finish();

        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("solromex://scheme?solromexFrom=roomInvite&gameMode=1&serverId=" + room.route().getServerId()
                + "&roomId=" + room.roomId + "&inviteUid=" + b.uid);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity.class)).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(link.toString(), next.getStringExtra("params"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        JobHelper.waitUntil("A in B's room", () -> room.players.contains(a.uid) && KaiheiRoomJobTest.roomPage(main) != null);
        assertEquals(Arrays.asList(b.uid, a.uid), KaiheiRoomJobTest.seated());
        // the wait for the login is told once: the login's end resumes the join
        assertEquals(1, shadowOf(app).getShownToasts().stream()
                .filter(t -> t.getView() != null && LogoutJobTest.find(t.getView(), "正在登录中...") != null).count());
        AppStartTest.screenshot(main, "invite-cold-start");
    }
}
