/*
 * Wraps the batch home room info command: RequestInfo puts a list of HomeRoomId messages into a
 * BatchGetHomeRoomInfoReq and exposes its bytes and command number to the base class, while
 * ResponseInfo fills the public response field from mData when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

/**
 * {@link solromex.RoomProxy.BatchGetHomeRoomInfoReq}
 * {@link solromex.RoomProxy.BatchGetHomeRoomInfoRsp}
 */
public class BatchGetHomeRoomInfoRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final RoomProxy.BatchGetHomeRoomInfoReq request;
        
        public RequestInfo(Iterable<? extends solromex.RoomProxy.HomeRoomId> roomList) {
            RoomProxy.BatchGetHomeRoomInfoReq.Builder builder = RoomProxy.BatchGetHomeRoomInfoReq.newBuilder();
            // Null skips addAll and yields a request with no rooms. Otherwise the elements are
            // appended in iteration order, so a list of three ids becomes three repeated entries
            // in that order.
            if (roomList != null) {
                builder.addAllRoomList(roomList);
            }
            this.request = builder.build();
        }
        
        public static final int CMD_ID = 1111;
        
        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }
        
        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }
    
    public static class ResponseInfo extends BaseResponseInfo {
        
        public RoomProxy.BatchGetHomeRoomInfoRsp response;
        
        @Override
        public void convert() {
            try {
                response = RoomProxy.BatchGetHomeRoomInfoRsp.parseFrom(mData);
            } catch (IOException ex) {
                response = RoomProxy.BatchGetHomeRoomInfoRsp.newBuilder().build();
            }
        }
    }
}
