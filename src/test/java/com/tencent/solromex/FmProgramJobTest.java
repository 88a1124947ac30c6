package com.tencent.solromex;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.zennoren.lib.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.ChatRoomArea;
import standin.server.FmArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;

/**
 * FM programmes: the FM link (P=yuleRoom&isFM=1) loads the station's schedule (1601); with
 * no programme on air yet the user is told so and stays out; once the programme has begun, the link
 * enters the station's voice room (608) on that programme, whose host the room asks
 * for (1602).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FmProgramJobTest {

    @Test
    public void fmLinkEntersTheProgrammeOnAir() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User host = server.userFor("fm-host");
        FmArea fm = server.area(FmArea.class);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("fm-b");
        long b = server.userFor("fm-b").uid;
        int now = (int) (TimeUtils.getCurrentServerTime() / 1000);

        // the station's evening programme has ended; its next one starts shortly: nothing on air yet, B is told so
        // and enters nothing
        StandInServer.User evening = server.userFor("fm-evening-host");
        long room = fm.schedule("Night FM", evening.uid, "Evening talk", now - 3600, now - 60);
        fm.schedule("Night FM", host.uid, "Songs till dawn", now + 20, now + 3600);
        ShadowToast.reset();
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        JobHelper.waitUntil("the no-programme notice", () -> ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "当前电台暂无节目") != null);
        assertFalse(EconomyUi.top(main) instanceof AnchorRoomFragment);
        assertFalse(server.area(ChatRoomArea.class).room(room).members.contains(b));

        // once the programme has begun, B follows the link again
        JobHelper.waitUntil("the programme on air", () -> TimeUtils.getCurrentServerTime() / 1000 > now + 21);
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        JobHelper.waitUntil("the station's room on screen", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("Night FM"));
        JobHelper.waitUntil("B in the station's room, on the programme on air", () -> server.area(ChatRoomArea.class).room(room).members.contains(b)
                && "Songs till dawn".equals(((solromex.Fm.FmProgramInfo) MessageJobTest.field(EconomyUi.top(main), "programInfo")).getName()));
        AppStartTest.screenshot(main, "fm-programme");
        // the room is the programme's on air: its host on the host's seat, the ended programme's host not
        JobHelper.waitUntil("the host on air on the room's seat", () -> Screen.text(host.nick) != null);
        org.junit.Assert.assertNull("the ended programme's host shown", Screen.text(evening.nick));
    }
}
