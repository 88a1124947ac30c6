package com.tencent.solromex.social.module.kaihei.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solromex.Common;
import solromex.Room;
import solromex.SmobaRoomConf;

/** Team-up room: room events pushed by the server drive who sits where, who is ready and when the host may start. */
@RunWith(RobolectricTestRunner.class)
public class KaiheiRoomCoreTest {

    private static final long SELF = 1001L;
    private static final long GUEST = 1002L;
    private static final Common.RouteInfo ROUTE = Common.RouteInfo.newBuilder().setServerId(3).setRoomId(77L).build();

    /** Feeds the core the init event the server would return; no network. */
    static class Source implements RoomDataSource {
        final List<Room.RoomEvent> initial;
        Source(List<Room.RoomEvent> initial) { this.initial = initial; }
        @Override public void reset() { }
        @Override public List<Room.RoomEvent> getRoomEvents() { return new ArrayList<>(initial); }
        @Override public long getUserId() { return SELF; }
        @Override public void requestRoomData(Common.RouteInfo r, RoomInfo i, IResultListener<GetRoomDataRequest.ResponseInfo> l) { }
        @Override public void doRoomCommand(RoomInfo i, Common.RouteInfo r, int res, Room.RoomCmdReq c, IResultListener<DoRoomCmdRequest.ResponseInfo> l) { }
    }

    private KaiheiRoomCore core;

    @After
    public void tearDown() {
        if (core != null) core.destroy();
    }

    private static Room.PlayerAllInfo player(long uid, int playerId, int status) {
        return Room.PlayerAllInfo.newBuilder().setUid(uid)
                .setPlayerGameInfo(Room.PlayerGameInfo.newBuilder().setPlayerId(playerId).setPlayerStatus(status)).build();
    }

    private static Room.RoomEvent event(int no, Room.Action.Builder action) {
        return Room.RoomEvent.newBuilder().setEventNo(no).setAction(action).build();
    }

    /** Self hosts seat 1, the guest sits in seat 2 and has not pressed ready (status 1). */
    private KaiheiRoomCore selfHostedRoomWithUnreadyGuest() {
        Room.InitRoomAction init = Room.InitRoomAction.newBuilder()
                .setHostPlayerId(1)
                .setSmobaRoomType(SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeNormal.getNumber())
                .setRoomStatus(Room.RoomStatus.kRoomStatusIdle.getNumber())
                .addPlayerInfoList(player(SELF, 1, 1))
                .addPlayerInfoList(player(GUEST, 2, 1))
                .build();
        core = new KaiheiRoomCore(ROUTE, new Source(Collections.singletonList(
                event(1, Room.Action.newBuilder().setActionType(1).setInitRoomAction(init)))), 0);
        return core;
    }

    private static Room.RoomEvent ready(int no, int playerId, int cancelFlag) {
        return event(no, Room.Action.newBuilder().setActionType(3)
                .setPlayerReadyAction(Room.PlayerReadyAction.newBuilder().setPlayerId(playerId).setCancelFlag(cancelFlag)));
    }

    // Breaks if the ready action (type 3) stops setting status 2/1, or if isAllReady stops requiring every non-host to be ready.
    @Test
    public void hostCanStartOnlyWhenEveryGuestIsReady() {
        KaiheiRoomCore room = selfHostedRoomWithUnreadyGuest();
        RoomInfo state = room.getRoomState();
        assertNotNull(state);
        assertTrue(state.isSelfHost());
        assertFalse(state.canStartGame());

        room.onRoomEventsReceived(Collections.singletonList(ready(2, 2, 2)), false);
        assertTrue(state.canStartGame());

        room.onRoomEventsReceived(Collections.singletonList(ready(3, 2, 1)), false);
        assertFalse(state.canStartGame());
    }

    // Breaks if handleRoomEvent stops skipping events whose number is not above the last one handled.
    @Test
    public void staleOrRepeatedEventsAreIgnored() {
        KaiheiRoomCore room = selfHostedRoomWithUnreadyGuest();
        room.onRoomEventsReceived(Collections.singletonList(ready(5, 2, 2)), false);
        assertTrue(room.getRoomState().canStartGame());

        // a late cancel numbered below the last handled event must not undo the newer ready
        room.onRoomEventsReceived(Collections.singletonList(ready(4, 2, 1)), false);
        room.onRoomEventsReceived(Collections.singletonList(ready(5, 2, 1)), false);
        assertTrue(room.getRoomState().canStartGame());
    }

    // Breaks if a player exit (type 5) stops freeing the seat: the host could then start with too few players.
    @Test
    public void guestLeavingFreesTheSeatAndBlocksTheStart() {
        KaiheiRoomCore room = selfHostedRoomWithUnreadyGuest();
        room.onRoomEventsReceived(Collections.singletonList(ready(2, 2, 2)), false);

        room.onRoomEventsReceived(Collections.singletonList(event(3, Room.Action.newBuilder().setActionType(5)
                .setPlayerExitAction(Room.PlayerExitAction.newBuilder().setPlayerId(2)))), false);

        RoomInfo state = room.getRoomState();
        assertEquals(null, state.getPlayerByUid(GUEST));
        assertEquals(1, state.seatPlayers.size());
        assertFalse(state.canStartGame());
    }
}
