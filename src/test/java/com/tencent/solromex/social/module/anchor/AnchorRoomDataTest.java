package com.tencent.solromex.social.module.anchor;

import android.os.Looper;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.network.socket.service.NetCore;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.GetChatRoomDataRequestBase;
import com.zennoren.lib.thread.HandlerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import solromex.Chat;

import static com.tencent.solromex.social.module.anchor.AnchorRoomEnterTest.enterRsp;
import static com.tencent.solromex.social.module.anchor.AnchorRoomEnterTest.listOf;
import static com.tencent.solromex.social.module.anchor.AnchorRoomEnterTest.seatUids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room-data engine of AnchorRoomManager: one GetChatRoomData (601) request at a time, replies
 * applied in action-time order, cursors carried into the next request, and stale replies dropped.
 * Requests are caught at NetCore (the transport seam) and answered on the main thread.
 *
 * A poll is asked for through postRoomDataRequest, which arms the room-data timer (entering a
 * room arms it too); the timer runs on the thread pool, so the test waits for its request.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomDataTest {

    /** Catches every request that reaches the transport instead of sending it. */
    static class CatchingNetCore extends NetCore {
        final ConcurrentLinkedQueue<RequestTask> sent = new ConcurrentLinkedQueue<>();

        @Override
        public void request(RequestTask task) {
            sent.add(task);
        }
    }

    CatchingNetCore net;
    Object realNet;
    AnchorRoomManager m;

    @Before
    public void setUp() throws Exception {
        new AnchorRoomEnterTest().prepare();
        net = new CatchingNetCore();
        Field f = SocketRequest.class.getDeclaredField("mNetService");
        f.setAccessible(true);
        realNet = f.get(SocketRequest.getInstance());
        f.set(SocketRequest.getInstance(), net);
        m = AnchorRoomManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        new AnchorRoomEnterTest().leave();
        Field f = SocketRequest.class.getDeclaredField("mNetService");
        f.setAccessible(true);
        f.set(SocketRequest.getInstance(), realNet);   // SocketRequest outlives the test
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void enter(long roomId, long... speakers) {
        m.enterRoom(false, roomId, 1, enterRsp(roomId, speakers), (IResultListener) new AnchorRoomEnterTest.Result());
        shadowOf(Looper.getMainLooper()).idle();
    }

    void poll() throws Exception {
        m.postRoomDataRequest(true);
        Thread.sleep(200);                        // the timer runs on the pool
    }

    /** The 601 requests that reached the transport since the last call. */
    List<RequestTask> roomDataRequests() throws Exception {
        List<RequestTask> out = new ArrayList<>();
        for (int i = 0; i < 40 && net.sent.isEmpty(); i++) {
            shadowOf(HandlerFactory.getHandler("handler_thread_network").getLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(HandlerFactory.getHandler("handler_thread_network").getLooper()).idle();
        RequestTask t;
        while ((t = net.sent.poll()) != null) {
            if (t.getCommand() == GetChatRoomDataRequestBase.RequestInfo.CMD_ID) {
                out.add(t);
            }
        }
        return out;
    }

    static Chat.GetChatRoomDataReq req(RequestTask t) throws Exception {
        return Chat.GetChatRoomDataReq.parseFrom(t.getRequestInfo().getRequestData());
    }

    @SuppressWarnings("unchecked")
    static void answer(RequestTask t, Chat.GetChatRoomDataRsp rsp) {
        GetChatRoomDataRequestBase.ResponseInfo info = new GetChatRoomDataRequestBase.ResponseInfo();
        info.response = rsp;
        t.getListener().onSuccess(info);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Chat.ChatAction in(long uid, long time) {
        return Chat.ChatAction.newBuilder().setActionType(1).setActionTime(time)
                .setInSpeakingAction(Chat.InSpeakingAction.newBuilder().setUid(uid).setVoiceId("v" + uid)).build();
    }

    static Chat.ChatAction out(long uid, long time) {
        return Chat.ChatAction.newBuilder().setActionType(2).setActionTime(time)
                .setOutSpeakingAction(Chat.OutSpeakingAction.newBuilder().setUid(uid)).build();
    }

    // the sort by action time in requestRoomData: a list that arrives "off, on" for the same user is applied "on, off"
    @Test
    public void actionsAreAppliedInActionTimeOrder() throws Exception {
        enter(4001L, 40L);
        poll();
        List<RequestTask> sent = roomDataRequests();
        assertEquals(1, sent.size());
        assertEquals(4001L, req(sent.get(0)).getRoomId());
        answer(sent.get(0), Chat.GetChatRoomDataRsp.newBuilder()
                .addActionList(out(41L, 2000L)).addActionList(in(41L, 1000L))   // arrives newest first
                .addActionList(in(42L, 1500L))
                .build());
        assertEquals(listOf(40L, 42L), seatUids(m));
    }

    // requestingRoomData guard, and actionNextId/lastAcceptTime taken from the reply
    @Test
    public void oneRequestAtATime_nextRequestContinuesFromReplyCursors() throws Exception {
        enter(5001L);
        poll();
        poll();                                   // while the first is in flight: nothing is sent
        List<RequestTask> sent = roomDataRequests();
        assertEquals(1, sent.size());
        answer(sent.get(0), Chat.GetChatRoomDataRsp.newBuilder()
                .setActionNextId(57L).setMessageNextId(91L).addActionList(in(51L, 10L)).build());
        assertEquals(listOf(51L), seatUids(m));

        poll();
        sent = roomDataRequests();
        assertEquals(1, sent.size());
        assertEquals(57L, req(sent.get(0)).getActionClientMaxId());
        assertEquals(91L, req(sent.get(0)).getMsgClientMaxId());
    }

    // the roomId / clientEnterTime check at the top of onSuccess
    @Test
    public void replyForAnEarlierRoomIsDropped() throws Exception {
        enter(6001L);
        poll();
        List<RequestTask> sent = roomDataRequests();
        assertEquals(1, sent.size());
        enter(6002L, 62L);                        // user moved on before the reply came
        answer(sent.get(0), Chat.GetChatRoomDataRsp.newBuilder().addActionList(in(61L, 10L)).build());
        assertEquals(6002L, m.getRoomId());
        assertEquals(listOf(62L), seatUids(m));
        assertNull(m.getSeatByUid(61L));
        assertNotNull(m.getSeatByUid(62L));
    }

    // resetRoomState: another room is polled from zero cursors, not from the earlier room's
    @Test
    public void anotherRoomIsPolledFromZeroCursors() throws Exception {
        enter(7001L);
        poll();
        List<RequestTask> sent = roomDataRequests();
        assertEquals(1, sent.size());
        answer(sent.get(0), Chat.GetChatRoomDataRsp.newBuilder()
                .setActionNextId(77L).setMessageNextId(93L).build());

        enter(7002L);
        poll();
        // the first room's own next poll may still go out; the second room's request is read
        RequestTask first = null;
        for (RequestTask t : roomDataRequests()) {
            if (first == null && req(t).getRoomId() == 7002L) first = t;
        }
        assertNotNull(first);
        assertEquals(0L, req(first).getActionClientMaxId());
        assertEquals(0L, req(first).getMsgClientMaxId());
    }
}
