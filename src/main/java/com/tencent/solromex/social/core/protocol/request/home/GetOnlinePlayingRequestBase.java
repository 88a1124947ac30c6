/*
 * Wraps the online player command: RequestInfo stores one source value in a GetOnlinePlayerReq
 * built at construction, and ResponseInfo decodes mData into a GetOnlinePlayerRsp when convert is
 * called.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

/**
 * {@link solromex.RoomProxy.GetOnlinePlayerReq}
 * {@link solromex.RoomProxy.GetOnlinePlayerRsp}
 */
public class GetOnlinePlayingRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final RoomProxy.GetOnlinePlayerReq request;
        
        public RequestInfo(int source) {
            RoomProxy.GetOnlinePlayerReq.Builder builder = RoomProxy.GetOnlinePlayerReq.newBuilder();
            // source is written without validation, so any int is accepted.
            builder.setSource(source);
            
            this.request = builder.build();
        }
        
        public static final int CMD_ID = 1118;
        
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
        
        public RoomProxy.GetOnlinePlayerRsp response;
        
        @Override
        public void convert() {
            try {
                // Malformed bytes make parseFrom throw, and the catch then sets an empty
                // GetOnlinePlayerRsp, so response is non-null and reads as all defaults.
                response = RoomProxy.GetOnlinePlayerRsp.parseFrom(mData);
            } catch (IOException ex) {
                response = RoomProxy.GetOnlinePlayerRsp.newBuilder().build();
            }
        }
    }
}
