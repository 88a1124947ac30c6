/*
 * Serializes room requests, one queue per room id, shared through a static map. enqueue stamps the
 * current frame number, appends the request and calls triggerNext. triggerNext sends the head only
 * when no request is in flight and dispatches by cmdType: 905 through requestRoomData, 906 through
 * doRoomCommand, 904 through exitRoom. Each callback normally clears inRequest and starts the next
 * request before notifying the caller's listener. Frame numbers from responses replace the stored
 * one and are written to user shared preferences with the room id; unknown command types are
 * dropped.
 */
package com.tencent.solromex.social.module.kaihei.room;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Common;
import solromex.Room;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class RoomRequestQueue {
    private boolean inRequest;
    private Room.FrameNo frameNo;

    public final Common.RouteInfo routeInfo;
    private Vector<QueuedRequest> pending;

    /**
     * One pending call; frameNo is filled by the queue, not the caller.
     */
    public static class QueuedRequest {
        public QueuedRequest(int cmdType, int playerId, Room.RoomCmdReq cmdReq, IResultListener listener){
            this.cmdType = cmdType;
            this.playerId = playerId;
            this.cmdReq = cmdReq;
            this.listener = listener;
        }
        public int cmdType;
        public int playerId;
        public Room.RoomCmdReq cmdReq;
        IResultListener listener;
        public Room.FrameNo frameNo;
    }


    /**
     * Static registry keyed by room id; clearAll and removeRoom drop entries, and getInstance
     * creates them on demand.
     */
    private static ConcurrentHashMap<Long, RoomRequestQueue> queues = new ConcurrentHashMap<>();
    public static RoomRequestQueue getInstance(Common.RouteInfo routeInfo){
        // A null route maps to key -1, so all such callers share one queue whose routeInfo is
        // null.
        long key = routeInfo != null? routeInfo.getRoomId() : -1;
        // putIfAbsent keeps the first queue built for a new room id, so racing threads share it.
        RoomRequestQueue instance = queues.get(key);
        if (instance == null) {
            instance = new RoomRequestQueue(routeInfo);
            RoomRequestQueue existing = queues.putIfAbsent(key, instance);
            if (existing != null) {
                instance = existing;
            }
        }

        return instance;
    }

    public static void clearAll(){
        queues.clear();
    }

    public static void removeRoom(Common.RouteInfo routeInfo){
        if (routeInfo != null) {
            RoomRequestQueue instance = queues.get(routeInfo.getRoomId());
            if (instance != null) {
                // Pending requests are cleared first; a request already in flight still runs its
                // callbacks on this instance.
                instance.clearPending();
                queues.remove(routeInfo.getRoomId());
            }
        }

    }

    /**
     * Guards inRequest only; pending is a Vector with its own synchronization.
     */
    private final Object lock = new Object();
    public void setInRequest(boolean in){
        synchronized (lock) {
            inRequest = in;
        }
    }

    public boolean isInRequest(){
        synchronized (lock) {
            return inRequest;
        }
    }

    public Room.FrameNo getFrameNo(){ return  frameNo;}

    public Room.FrameNo mergeFrameNo(Room.FrameNo newFrameNo){
        // Returns null for a missing frame or a room sequence number of 0 or less, and
        // updateFrameNo then keeps the stored frame.
        if (newFrameNo == null){
            return null;
        }

        if(newFrameNo.getRoomSeqNo() <= 0){
            return  null;
        }

        if (frameNo == null){
            return  newFrameNo;
        }

        // Command and room sequence numbers come from the response while the event number keeps
        // the larger value; stored event 7 and a response with event 5 and room sequence 12 give
        // room sequence 12 and event 7.
        Room.FrameNo mergedFrameNo = Room.FrameNo.newBuilder()
                .setCmdSeqNo(newFrameNo.getCmdSeqNo())
                .setRoomSeqNo(newFrameNo.getRoomSeqNo())
                .setEventNo(Math.max(newFrameNo.getEventNo(), frameNo.getEventNo()))
                .build();

        return  mergedFrameNo;
    }

    public void updateFrameNo(Room.FrameNo update_frameNo, boolean reset){
        // A null frame changes nothing; otherwise the frame replaces the stored one and is
        // persisted with the room id when a route is known.
        if (update_frameNo != null){
            frameNo = update_frameNo;
            if (routeInfo != null) {
                SharePreferenceManager.getInstance().getUserSP().putLong("last_route_id", routeInfo.getRoomId());
            }
            SharePreferenceManager.getInstance().getUserSP().putLong("last_room_seqno", frameNo.getRoomSeqNo());
        }
    }

    public RoomRequestQueue(Common.RouteInfo routeInfo){
        pending = new Vector<>();
        frameNo = Room.FrameNo.newBuilder().build();
        inRequest = false;
        this.routeInfo = routeInfo;
    }

    public void clearPending(){
        pending.clear();
    }

    /**
     * The frame number is captured at enqueue time and captured again when the request runs, so a
     * request waiting behind others is sent with the latest frame.
     */
    public void enqueue(QueuedRequest qRequest){
        // 退出房间请求会丢弃所有等待中的请求
        if (qRequest.cmdType == 904){
            pending.clear();
        }

        qRequest.frameNo = getFrameNo();
        pending.add(qRequest);

        triggerNext();
    }

    public void triggerNext(){
        synchronized (lock) {
            // The check and the flag set share one lock block, so two callers cannot both start a
            // request.
            if(pending.size() == 0 || inRequest){
                Logger.i("GameProtocol", "triggerNext return: mIsInRequest = " + inRequest + "  mProtocolList.size() = " + pending.size());
                return;
            }
            inRequest = true;
        }

        QueuedRequest qRequest = null;
        try {
            // Removal happens outside the lock; if the head is already gone the exception is
            // logged, the flag is released and the next request is tried.
            qRequest = pending.remove(0);
        } catch(Exception e){
            e.printStackTrace();
            Logger.e("GameProtocol", "triggerNext err: " + e.getMessage());
        }

        if(qRequest != null){
            qRequest.frameNo = getFrameNo();
        }
        if(qRequest == null){
            setInRequest(false);
            triggerNext();
        }
        else if (qRequest.cmdType == 905) {
            setInRequest(true);
            QueuedRequest queued = qRequest;
            RoomProtocolUtil.requestRoomData(routeInfo, qRequest.frameNo, new IResultListener() {
                @Override
                public void onSuccess(Object response) {

                    GetRoomDataRequest.ResponseInfo responseInfo = (GetRoomDataRequest.ResponseInfo) response;
                    handleRoomData(responseInfo);

                }

                public void handleRoomData(GetRoomDataRequest.ResponseInfo responseInfo) {

                    Room.FrameNo newFrameNo = null;
                    if (responseInfo.response.hasFrameNo()) {
                        // Room data frames are stored as received, without the merge used for
                        // commands.
                        newFrameNo = responseInfo.response.getFrameNo();
                    }

                    updateFrameNo(newFrameNo, false);

                    // While the response reports more data, inRequest stays true and no further
                    // queued request is sent from this callback.
                    if (responseInfo.response.getHasMore() <= 0) {
                        setInRequest(false);
                        triggerNext();
                    }

                    if (queued.listener != null) {
                        queued.listener.onSuccess(responseInfo);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    setInRequest(false);
                    triggerNext();
                    if (queued.listener != null) {
                        queued.listener.onError(errorCode, errorMsg);
                    }
                }
            });
        }

        else if (qRequest.cmdType == 906) {
            setInRequest(true);
            QueuedRequest queued = qRequest;
            RoomProtocolUtil.doRoomCommand(routeInfo, qRequest.frameNo, qRequest.playerId, qRequest.cmdReq, new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    DoRoomCmdRequest.ResponseInfo responseInfo = (DoRoomCmdRequest.ResponseInfo) response;
                    handleDoRoomCommand(responseInfo);
                }

                public void handleDoRoomCommand(DoRoomCmdRequest.ResponseInfo responseInfo) {
                    Room.FrameNo newFrameNo = null;
                    // A command response frame counts only with a room sequence number, and it is
                    // merged so the event number never goes backward.
                    if (responseInfo.response.hasFrameNo() && responseInfo.response.getFrameNo().hasRoomSeqNo()) {
                        newFrameNo = mergeFrameNo(responseInfo.response.getFrameNo());
                    }

                    updateFrameNo(newFrameNo, false);

                    // The next request is started before the listener runs, so the listener sees
                    // the queue already advanced.
                    setInRequest(false);
                    triggerNext();

                    if (queued.listener != null) {
                        queued.listener.onSuccess(responseInfo);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    setInRequest(false);
                    triggerNext();

                    if (queued.listener != null) {
                        queued.listener.onError(errorCode, errorMsg);
                    }
                }
            });
        }

        else if (qRequest.cmdType == 904) {
            setInRequest(true);
            QueuedRequest queued = qRequest;
            RoomProtocolUtil.exitRoom(routeInfo, qRequest.playerId, new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    ExitRoomRequest.ResponseInfo responseInfo = (ExitRoomRequest.ResponseInfo) response;
                    handleExitRoom(responseInfo);
                }

                public void handleExitRoom(ExitRoomRequest.ResponseInfo responseInfo) {

                    setInRequest(false);
                    // A successful exit discards every request queued while it was in flight.
                    pending.clear();
                    triggerNext();

                    if (queued.listener != null) {
                        queued.listener.onSuccess(responseInfo);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    setInRequest(false);
                    triggerNext();

                    if (queued.listener != null) {
                        queued.listener.onError(errorCode, errorMsg);
                    }
                }
            });
        }

        else{
            // Unknown command types are released and skipped so the queue keeps moving.
            setInRequest(false);
            triggerNext();
        }
    }

}
