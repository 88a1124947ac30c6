package com.tencent.solromex;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.utils.GameLauncher;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.setting.SettingFragment;
import com.tencent.solromex.social.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import solromex.Push;
import solromex.Room;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push notification's landing link: A, in a team-up room, opens the settings over it and
 * puts the app in the background; the server warns of the idle kick (cmd-10 push kPushPreKick); the app
 * posts a notification, and tapping it opens the app through SplashActivity on the room page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PushLandingJobTest {

    @Test
    public void notificationOpensTheRoomThroughTheSplash() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("landing-a");
        KaiheiRoomJobTest.givesRole(a);
        JobHelper.installs(GameLauncher.getGamePackageName(), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        MainActivity first = JobHelper.startAndSignIn("landing-a");
        first.finish();

        // started again with the stored login, in a controller of this test's own (it goes to the background)
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class)).setup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        JobHelper.waitForHome(main);
        KaiheiRoomJobTest.createRoom(main, "landing room");
        JobHelper.waitUntil("A's room page", () -> KaiheiRoomJobTest.roomPage(main) != null && KaiheiRoomJobTest.seated().size() == 1);
        RoomArea.GameRoom room = server.area(RoomArea.class).roomOf(a.uid);

        // another page over the room (the seat stays), then the home key
        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings over the room", () -> main.getTopFragment() instanceof SettingFragment
                && main.getTopFragment().isResumed());
        android.view.View settings = main.getTopFragment().getView();
        accountRowWordedAndInset(settings);
        controller.pause().stop();
        server.push(a.uid, Push.PushCmd.kPushPreKick, 30, Room.GamePushMsgInfo.newBuilder().setRouteInfo(room.route()).build().toByteArray());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        JobHelper.waitUntil("the notification", () -> warning(manager) != null);

        // the tap: the notification's intent starts the splash, which hands its link to MainActivity
        Intent tapped = shadowOf(warning(manager).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, tapped).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("solromex://landing?P=kaiheiRoom", next.getStringExtra("params"));
        controller.newIntent(next).restart().resume();
        JobHelper.waitUntil("the room page on top again", () -> main.getTopFragment() instanceof KaiheiRoomChatFragment
                && KaiheiRoomJobTest.roomPage(main) != null);
        // the popped settings page slides out as the display draws it; the room's dialogs (ApolloDialog) zoom and fade in
        JobHelper.waitUntil("the settings page gone and the dialogs in", () -> {
            RoomListJobTest.drawScreen();
            return !settings.isAttachedToWindow() && ShareJobTest.dialogsIn().isEmpty();
        });
        assertEquals(java.util.Collections.singletonList(a.uid), KaiheiRoomJobTest.seated());
        JobHelper.idle();
        AppStartTest.screenshot(main, "push-landing-room");
        roomPageShown(main, settings);
    }

    /** The settings page's account row (the game role's picture, name and area, 切换账号): the switch has its word; the row's words and pictures lie at least 8 dp inside the screen's sides. */
    private static void accountRowWordedAndInset(android.view.View settings) throws Exception {
        JobHelper.waitUntil("the account row", () -> settings.findViewById(R.id.change_account) != null && settings.findViewById(R.id.change_account).getWidth() > 0);
        android.widget.TextView change = settings.findViewById(R.id.change_account);
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(settings.getRootView(), (android.view.View) change.getParent(), looked);
        assertTrue("the account switch worded '" + change.getText() + "'; the row's words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near,
                change.length() > 0 && looked[0] >= 3 && near.isEmpty());
    }

    /** The screenshot shows the room page, not the settings page that was over it before the home key. */
    private static void roomPageShown(MainActivity main, android.view.View settings) {
        android.view.View room = main.getTopFragment().getView();
        assertTrue("the room page " + KaiheiRoomJobTest.onScreen(room) + " shown and the settings page gone, not still drawn over it (attached: "
                + settings.isAttachedToWindow() + "), its dialogs whole:" + ShareJobTest.dialogsIn(), room.isShown() && !settings.isAttachedToWindow() && ShareJobTest.dialogsIn().isEmpty());
    }

    private static Notification warning(NotificationManager manager) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("客官大大，您还在房间里吗？".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }
}
