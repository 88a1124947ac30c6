/*
 * Sends room protocol requests one at a time, with one shared queue per room id. getInstance hands
 * out the queue for a room from a static map, and callers enqueue PendingRequest objects.
 * triggerNext takes the head of the list, stamps it with the current frame number and sends it
 * through RoomProtocolUtil. Each response callback stores any returned frame number, clears the
 * busy flag and calls triggerNext again, so the chain runs until the list is empty. A queue stays
 * in the map until release or clearAll, and an exit-room request drops whatever is still waiting.
 */
package com.tencent.solromex.social.module.kaihei.room;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Common;
import solromex.Room;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class RoomProtocolQueue {

    /**
     * Queues stay here until release or clearAll; nothing else in this class removes an entry.
     */
    private static ConcurrentHashMap<Long, RoomProtocolQueue> sessions = new ConcurrentHashMap<>();

    public static RoomProtocolQueue getInstance(Common.RouteInfo routeInfo) {

        // A null RouteInfo maps to key -1, so every caller without a route shares that one queue.
        long roomId = -1l;
        if (routeInfo != null){
            roomId = routeInfo.getRoomId();
        }
        // putIfAbsent keeps the first queue created for a new room id, so racing threads share it.
        RoomProtocolQueue instance = sessions.get(roomId);
        if (instance == null) {
            RoomProtocolQueue created = new RoomProtocolQueue(routeInfo);
            instance = sessions.putIfAbsent(roomId, created);
            if (instance == null) {
                instance = created;
            }
        }
        return instance;
    }

    public static void clearAll() {
        sessions.clear();
    }

    /**
     * Waiting requests are dropped before the queue is unmapped, so a request already sent still
     * runs its callbacks but finds nothing further to send. A null route returns at once, so the
     * -1 queue is only removed by clearAll.
     */
    public static void release(Common.RouteInfo routeInfo) {
        if (routeInfo == null) {
            return;
        }
        RoomProtocolQueue instance = sessions.get(routeInfo.getRoomId());
        if (instance != null) {
            instance.clearPending();
            sessions.remove(routeInfo.getRoomId());
        }
    }

    public final Common.RouteInfo routeInfo;

    /**
     * Vector makes each single add, remove and clear thread-safe, but enqueue and clearPending do
     * not take lock, so the list can change between the size check in tryStartRequest and the
     * removal in triggerNext.
     */
    private Vector<PendingRequest> pending = new Vector<>();

    private Room.FrameNo frameNo = Room.FrameNo.newBuilder().build();

    /**
     * Set from the moment triggerNext claims a request until that request's callback clears it;
     * while it is set, enqueue only adds to the list.
     */
    private boolean requesting = false;

    private final Object lock = new Object();

    public RoomProtocolQueue(Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setRequesting(boolean isRequesting) {
        synchronized (lock) {
            this.requesting = isRequesting;
        }
    }

    public boolean getRequesting() {
        synchronized (lock) {
            return requesting;
        }
    }

    /**
     * Claims the busy flag only when work is waiting; it returns false if the list is empty or a
     * request is already in flight.
     */
    private boolean tryStartRequest() {
        synchronized (lock) {
            if (this.pending.size() == 0 || requesting) {
                return false;
            }
            requesting = true;
            return true;
        }
    }

    public Room.FrameNo getFrameNo() {
        return frameNo;
    }

    /**
     * Builds the frame to keep after a room command: the response's command and room sequence
     * numbers with the larger of the two event numbers. For example, an incoming eventNo of 3
     * against a stored eventNo of 7 gives eventNo 7. A null frame or a roomSeqNo of 0 or below
     * returns null, which setFrameNo ignores, so the stored frame stays.
     */
    public Room.FrameNo mergeFrameNo(Room.FrameNo frameNo) {
        if (frameNo == null || frameNo.getRoomSeqNo() <= 0) {
            return null;
        }
        if (this.frameNo != null) {
            frameNo = Room.FrameNo.newBuilder()
                    .setCmdSeqNo(frameNo.getCmdSeqNo())
                    .setRoomSeqNo(frameNo.getRoomSeqNo())
                    .setEventNo(Math.max(frameNo.getEventNo(), this.frameNo.getEventNo()))
                    .build();
        }
        return frameNo;
    }

    /**
     * Replaces the stored frame and writes the room id and room sequence number to the user
     * preferences under last_route_id and last_room_seqno; a null frame changes nothing, not even
     * the stored values.
     */
    public void setFrameNo(Room.FrameNo frameNo, boolean reset) {
        if (frameNo != null) {
            this.frameNo = frameNo;
            if (routeInfo != null) {
                SharePreferenceManager.getInstance().getUserSP().putLong("last_route_id", routeInfo.getRoomId());
            }
            SharePreferenceManager.getInstance().getUserSP().putLong("last_room_seqno", this.frameNo.getRoomSeqNo());
        }
    }

    public void clearPending() {
        this.pending.clear();
    }

    public void enqueue(PendingRequest request) {
        int cmdId = request.cmdId;
        // 904: exit room, drops everything still waiting
        if (cmdId == 904) {
            this.pending.clear();
        }

        // Stamps the current frame; it is stamped again with the latest frame when the request is
        // sent.
        request.frameNo = getFrameNo();
        this.pending.add(request);
        // Starts the request at once if the queue is idle; otherwise it waits until the in-flight
        // request's callback calls triggerNext.
        triggerNext();
    }

    private void triggerNext() {
        // The size check and the busy flag are checked and claimed under one lock, so only one
        // caller starts a request.
        if (!tryStartRequest()) {
            Logger.i("GameProtocol", "triggerNext return: mIsInRequest = " + getRequesting() + "  mProtocolList.size() = " + this.pending.size());
            return;
        }

        PendingRequest curRequest = null;
        try {
            // remove(0) throws if another thread emptied the list after the check in
            // tryStartRequest; the catch then leaves curRequest null.
            curRequest = this.pending.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("GameProtocol", "triggerNext err: " + e.getMessage());
        }
        // With nothing to send, the flag is released and triggerNext tries again, which returns at
        // once if the list really is empty.
        if (curRequest == null) {
            setRequesting(false);
            triggerNext();
            return;
        }
        // Stamped again with the latest frame, which responses handled since enqueue may have
        // moved on.
        curRequest.frameNo = getFrameNo();

        int cmdId = curRequest.cmdId;
        // 905: get room data, 906: room command, 904: exit room
        if (cmdId == 905) {
            setRequesting(true);

            final PendingRequest captured = curRequest;
            RoomProtocolUtil.requestRoomData(routeInfo, curRequest.frameNo, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    handleResponse((GetRoomDataRequest.ResponseInfo) data);
                }

                @Override
                public void onError(int code, String errorInfo) {
                    // On error the stored frame is left as it was; the queue moves on first and
                    // the caller's listener hears of the error afterwards.
                    setRequesting(false);
                    triggerNext();
                    if (captured.listener != null) {
                        captured.listener.onError(code, errorInfo);
                    }
                }

                public void handleResponse(GetRoomDataRequest.ResponseInfo response) {
                    Room.FrameNo frameNo = null;
                    // A response without a frame passes null, which leaves the stored frame
                    // unchanged.
                    if (response.response.hasFrameNo()) {
                        frameNo = response.response.getFrameNo();
                    }
                    setFrameNo(frameNo, false);
                    // stay busy while the server still has more data to send
                    if (response.response.getHasMore() <= 0) {
                        setRequesting(false);
                        triggerNext();
                    }
                    // The listener runs only after the busy flag has been handled. If hasMore was
                    // above 0, the flag is still set, and enqueue and triggerNext send nothing
                    // until something calls setRequesting(false).
                    if (captured.listener != null) {
                        captured.listener.onSuccess(response);
                    }
                }
            });
        } else if (cmdId == 906) {
            setRequesting(true);

            final PendingRequest captured = curRequest;
            RoomProtocolUtil.doRoomCommand(routeInfo, curRequest.frameNo, curRequest.param, curRequest.cmdReq, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    handleResponse((DoRoomCmdRequest.ResponseInfo) data);
                }

                @Override
                public void onError(int code, String errorInfo) {
                    setRequesting(false);
                    triggerNext();
                    if (captured.listener != null) {
                        captured.listener.onError(code, errorInfo);
                    }
                }

                public void handleResponse(DoRoomCmdRequest.ResponseInfo response) {
                    Room.FrameNo frameNo = null;
                    // Only a frame carrying roomSeqNo is merged; otherwise null is passed on,
                    // which keeps the current frame.
                    if (response.response.hasFrameNo() && response.response.getFrameNo().hasRoomSeqNo()) {
                        frameNo = mergeFrameNo(response.response.getFrameNo());
                    }
                    setFrameNo(frameNo, false);
                    // Unlike a room-data response, a command response always frees the queue.
                    setRequesting(false);
                    triggerNext();
                    if (captured.listener != null) {
                        captured.listener.onSuccess(response);
                    }
                }
            });
        } else if (cmdId == 904) {
            setRequesting(true);

            final PendingRequest captured = curRequest;
            // Exit sends no frame number, only the route and param.
            RoomProtocolUtil.exitRoom(routeInfo, curRequest.param, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    handleResponse((ExitRoomRequest.ResponseInfo) data);
                }

                @Override
                public void onError(int code, String errorInfo) {
                    setRequesting(false);
                    triggerNext();
                    if (captured.listener != null) {
                        captured.listener.onError(code, errorInfo);
                    }
                }

                public void handleResponse(ExitRoomRequest.ResponseInfo response) {
                    setRequesting(false);
                    // Drops requests enqueued while the exit was in flight, so the triggerNext
                    // after it finds nothing to send.
                    pending.clear();
                    triggerNext();
                    if (captured.listener != null) {
                        captured.listener.onSuccess(response);
                    }
                }
            });
        } else {
            // Any other cmdId is dropped without calling its listener, and the next request is
            // started.
            setRequesting(false);
            triggerNext();
        }
    }


    /**
     * One queued call: cmdId picks the branch in triggerNext, param is passed to room commands and
     * to exit, and cmdReq is passed only to room commands. frameNo is overwritten on enqueue and
     * again when the request is sent.
     */
    public static class PendingRequest {

        public int cmdId;

        public int param;

        public Room.FrameNo frameNo;

        public Room.RoomCmdReq cmdReq;

        /**
         * Package-private and may be null, in which case the result is not reported to anyone.
         */
        IResultListener listener;

        public PendingRequest(int cmdId, int param, Room.RoomCmdReq cmdReq, IResultListener listener) {
            this.cmdId = cmdId;
            this.param = param;
            this.cmdReq = cmdReq;
            this.listener = listener;
        }

    }
}
