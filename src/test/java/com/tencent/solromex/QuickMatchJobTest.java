package com.tencent.solromex;

import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Push;
import solromex.Room;
import standin.server.MatchArea;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Matching: the match link (matchSmoba) sends 1401. With no open room A waits in the queue,
 * and the room C opens then takes A in; later, with B's room open, the server seats A in it at once.
 * A's client enters the room it is pushed into.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickMatchJobTest {

    @Test
    public void matchSeatsAInAnOpenRoom() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("match-a");
        StandInServer.User b = server.userFor("match-b");
        StandInServer.User c = server.userFor("match-c");
        KaiheiRoomJobTest.givesRole(a);
        KaiheiRoomJobTest.givesRole(b);
        KaiheiRoomJobTest.givesRole(c);
        RoomArea rooms = server.area(RoomArea.class);

        // no open room: A waits in the queue, and the room C opens then takes A in
        MainActivity main = JobHelper.startAndSignIn("match-a");
        RoomListJobTest.openLink(main, "solromex://landing?P=matchSmoba");
        JobHelper.waitUntil("A in the queue", () -> server.area(MatchArea.class).waiting(a.uid));
        RoomArea.GameRoom cRoom = rooms.create(c.uid, Room.CreateRoomReq.newBuilder().setGameMode(3).setRoomSologan("C opens").build());
        JobHelper.waitUntil("A in C's room", () -> KaiheiRoomJobTest.seated().size() == 2);
        assertEquals(KaiheiRoomJobTest.listOf(c.uid, a.uid), KaiheiRoomJobTest.seated());
        assertTrue(cRoom.players.contains(a.uid));
        AppStartTest.screenshot(main, "quick-matched");

        // C kicks A; B opens a room; A's next match seats A at once in the newest open room, B's
        rooms.leave(a.uid, cRoom.roomId, 7);
        server.push(a.uid, Push.PushCmd.kGameKickPush, Room.GamePushMsgInfo.newBuilder().setRouteInfo(cRoom.route()).build().toByteArray());
        JobHelper.waitUntil("A out of C's room", () -> RoomManager.getInstance().getRouteInfo2() == null);
        RoomArea.GameRoom bRoom = rooms.create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(3).setRoomSologan("B plays casual").build());
        RoomListJobTest.openLink(main, "solromex://landing?P=matchSmoba");
        JobHelper.waitUntil("A in B's room", () -> KaiheiRoomJobTest.seated().size() == 2 && bRoom.players.contains(a.uid));
        assertEquals(KaiheiRoomJobTest.listOf(b.uid, a.uid), KaiheiRoomJobTest.seated());
        assertFalse(server.area(MatchArea.class).waiting(a.uid));
    }
}
