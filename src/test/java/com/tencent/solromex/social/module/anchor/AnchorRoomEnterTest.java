package com.tencent.solromex.social.module.anchor;

import android.os.Looper;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.user.AccountManager;

import com.zennoren.lib.thread.HandlerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import solromex.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice room state in AnchorRoomManager: what a successful enter response sets (room id, host seat,
 * mic seats), the same-room fast path, and how command replies change seats and room id.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomEnterTest {

    static final long HOST = 900L;

    static Chat.EnterChatRoomRsp enterRsp(long roomId, long... speakers) {
        Chat.EnterChatRoomRsp.Builder b = Chat.EnterChatRoomRsp.newBuilder()
                .setRoomInfo(Chat.RoomInfo.newBuilder().setRoomId(roomId).setCreateUid(HOST).setStatus(1)
                        .setVoiceSwitch(0).setIntroduce("room" + roomId))
                .setGetRoomDataInterval(3)
                .addSpeakingPosList(Chat.SpeakingPosInfo.newBuilder().setPosId(1).setOpenStatus(1))
                .addSpeakingPosList(Chat.SpeakingPosInfo.newBuilder().setPosId(2).setOpenStatus(1));
        for (long uid : speakers) {
            b.addSpeakingList(Chat.SpeakingUserInfo.newBuilder().setUid(uid).setVoiceId("v" + uid).setVoiceSwitch(0));
        }
        return b.build();
    }

    static List<Long> seatUids(AnchorRoomManager m) {
        List<Long> uids = new ArrayList<>();
        for (AnchorRoomManager.SeatInfo s : m.getSeatList()) {
            uids.add(s.uid);
        }
        return uids;
    }

    static class Result implements IResultListener<Object> {
        int successes;
        Object last = "unset";
        Integer error;
        public void onSuccess(Object o) { successes++; last = o; }
        public void onError(int code, String msg) { error = code; }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Let the app start's background inflate of the main screen finish first: the floating room
     * window it builds binds to the manager if a room is held at that moment.
     */
    @Before
    public void prepare() {
        shadowOf(HandlerFactory.getHandler("handler_thread_async_ui").getLooper()).idle();
    }

    /** The manager is a process-wide singleton: leave the room through the leave reply (cmd 2). */
    @After
    public void leave() {
        AnchorRoomManager m = AnchorRoomManager.getInstance();
        m.handleCmdResponse(2, m.nextSequence(), Chat.ChatCmdReq.getDefaultInstance(), Chat.ChatCmdRsp.getDefaultInstance());
        idle();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void enterSetsRoomAndSeats_sameRoomIsNotReapplied_otherRoomReplacesSeats() {
        AnchorRoomManager m = AnchorRoomManager.getInstance();
        Result first = new Result();
        m.enterRoom(false, 1001L, 1, enterRsp(1001L, 11L, 12L), (IResultListener) first);
        idle();
        assertEquals(1, first.successes);
        assertEquals(1001L, m.getRoomId());
        assertTrue(m.hasRoom());
        assertEquals("room1001", m.getRoomName());
        assertEquals(listOf(11L, 12L), seatUids(m));
        assertTrue(m.isUidInSeats(12L));
        assertEquals(HOST, m.getSeatByUid(HOST).uid);   // host uid maps to the host seat, not a mic seat
        assertEquals(2, m.getSpeakingPosList().size());

        // same room again without a rejoin: the held state is kept, the caller gets onSuccess(null)
        Result again = new Result();
        m.enterRoom(false, 1001L, 1, enterRsp(1001L, 13L), (IResultListener) again);
        idle();
        assertEquals(1, again.successes);
        assertNull(again.last);
        assertEquals(listOf(11L, 12L), seatUids(m));

        // another room: the seats of the previous room do not survive
        m.enterRoom(false, 1002L, 1, enterRsp(1002L, 13L), (IResultListener) new Result());
        idle();
        assertEquals(1002L, m.getRoomId());
        assertEquals(listOf(13L), seatUids(m));
        assertFalse(m.isUidInSeats(11L));
    }

    // handleCmdResponse: a reply is applied only for a sequence issued by nextSequence, and only once
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void commandReplyIsAppliedOnceAndOnlyForIssuedSequence() {
        AnchorRoomManager m = AnchorRoomManager.getInstance();
        long self = AccountManager.getInstance().getUserId2();
        m.enterRoom(false, 2001L, 1, enterRsp(2001L, 21L), (IResultListener) new Result());
        idle();

        Chat.ChatCmdReq up = Chat.ChatCmdReq.newBuilder()
                .setInSpeakingCmd(Chat.InSpeakingCmd.newBuilder().setVoiceSwitch(1)).build();
        // never issued: ignored
        m.handleCmdResponse(3, 777_777L, up, Chat.ChatCmdRsp.getDefaultInstance());
        assertFalse(m.isUidInSeats(self));

        long seq = m.nextSequence();
        assertTrue(m.hasPendingAction());
        m.handleCmdResponse(3, seq, up, Chat.ChatCmdRsp.getDefaultInstance());
        assertEquals(listOf(21L, self), seatUids(m));     // new speaker goes to the end
        assertEquals(1, m.getSeatList().get(1).voiceSwitch);
        assertFalse(m.hasPendingAction());

        // the same sequence again (a duplicate reply) is dropped: the off-mic reply does nothing
        m.handleCmdResponse(4, seq, Chat.ChatCmdReq.getDefaultInstance(), Chat.ChatCmdRsp.getDefaultInstance());
        assertTrue(m.isUidInSeats(self));

        m.handleCmdResponse(4, m.nextSequence(), Chat.ChatCmdReq.getDefaultInstance(), Chat.ChatCmdRsp.getDefaultInstance());
        assertEquals(listOf(21L), seatUids(m));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void leaveReplyClearsRoom_thenSameRoomIdIsEnteredAgainForReal() {
        AnchorRoomManager m = AnchorRoomManager.getInstance();
        m.enterRoom(false, 3001L, 1, enterRsp(3001L, 31L), (IResultListener) new Result());
        idle();
        m.handleCmdResponse(2, m.nextSequence(), Chat.ChatCmdReq.getDefaultInstance(), Chat.ChatCmdRsp.getDefaultInstance());
        assertEquals(-1L, m.getRoomId());
        assertFalse(m.hasRoom());
        assertTrue(m.getSeatList().isEmpty());
        assertNull(m.getAnchorSeat());

        Result back = new Result();
        m.enterRoom(false, 3001L, 1, enterRsp(3001L, 32L), (IResultListener) back);
        idle();
        assertTrue(back.last instanceof com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase.ResponseInfo);
        assertEquals(listOf(32L), seatUids(m));
    }

    static List<Long> listOf(Long... uids) {
        List<Long> l = new ArrayList<>();
        for (Long u : uids) l.add(u);
        return l;
    }
}
