/*
 * Wraps the friends playing command: RequestInfo stores a single type value in a
 * GetFriendsPlayingReq built once at construction, and ResponseInfo decodes mData into a
 * GetFriendsPlayingRsp when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

/**
 * {@link solromex.RoomProxy.GetFriendsPlayingReq}
 * {@link solromex.RoomProxy.GetFriendsPlayingRsp}
 */
public class GetFriendsPlayingRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final RoomProxy.GetFriendsPlayingReq request;
        
        public RequestInfo(int type) {
            RoomProxy.GetFriendsPlayingReq.Builder builder = RoomProxy.GetFriendsPlayingReq.newBuilder();
            // type is passed through without range checks, so any int value is accepted here.
            builder.setType(type);
            
            this.request = builder.build();
        }
        
        public static final int CMD_ID = 1115;
        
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
        
        public RoomProxy.GetFriendsPlayingRsp response;
        
        @Override
        public void convert() {
            try {
                response = RoomProxy.GetFriendsPlayingRsp.parseFrom(mData);
            } catch (IOException ex) {
                // A parse error produces an empty response, so callers reading its fields get
                // default values rather than a null reference.
                response = RoomProxy.GetFriendsPlayingRsp.newBuilder().build();
            }
        }
    }
}
