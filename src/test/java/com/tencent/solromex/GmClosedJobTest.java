package com.tencent.solromex;

import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Room;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rule: an account the server does not mark GM gets no GM sheet on a room card, and the
 * room keeps its slogan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GmClosedJobTest {

    @Test
    public void noGmSheetWithoutGm() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("plain-b");
        RoomArea.GameRoom room = server.area(RoomArea.class).create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setRoomSologan("B wants a support").build());

        MainActivity main = JobHelper.startAndSignIn("plain-a");
        GmJobTest.roomRow(main, room.roomId).performLongClick();
        JobHelper.waitUntil("a while", () -> { Thread.sleep(20); return true; });
        assertNull(Screen.text("替换开黑房间口号"));
        assertEquals("B wants a support", room.slogan);
    }
}
