/*
 * Wraps the home room list command: RequestInfo fills two repeated integer fields of a
 * GetHomeRoomListReq, one from each constructor argument, and serializes the result on request,
 * while ResponseInfo parses mData into a GetHomeRoomListRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

/**
 * {@link solromex.RoomProxy.GetHomeRoomListReq}
 * {@link solromex.RoomProxy.GetHomeRoomListRsp}
 */
public class GetHomeRoomListRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final RoomProxy.GetHomeRoomListReq request;
        
        public RequestInfo(Iterable<? extends Integer> recommendRoomTypeList,
                Iterable<? extends Integer> moreRoomTypeList) {
            RoomProxy.GetHomeRoomListReq.Builder builder = RoomProxy.GetHomeRoomListReq.newBuilder();
            // Each list is checked for null on its own, so either may be omitted. For example,
            // passing null and a list of two type ids sends an empty recommend list and a
            // two-entry more list.
            if (recommendRoomTypeList != null) {
                builder.addAllRecommendRoomTypeList(recommendRoomTypeList);
            }
            if (moreRoomTypeList != null) {
                builder.addAllMoreRoomTypeList(moreRoomTypeList);
            }
            this.request = builder.build();
        }
        
        public static final int CMD_ID = 1110;
        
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
        
        public RoomProxy.GetHomeRoomListRsp response;
        
        @Override
        public void convert() {
            try {
                response = RoomProxy.GetHomeRoomListRsp.parseFrom(mData);
            } catch (IOException ex) {
                // A failed parse yields an empty response rather than an exception.
                response = RoomProxy.GetHomeRoomListRsp.newBuilder().build();
            }
        }
    }
}
