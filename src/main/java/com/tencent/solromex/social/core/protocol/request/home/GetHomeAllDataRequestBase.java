/*
 * Wraps the home data command: RequestInfo serializes a GetHomeAllDataReq with no fields, and
 * ResponseInfo turns the bytes in mData into a GetHomeAllDataRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.RoomProxy;

import java.io.IOException;

/**
 * {@link solromex.RoomProxy.GetHomeAllDataReq}
 * {@link solromex.RoomProxy.GetHomeAllDataRsp}
 */
public class GetHomeAllDataRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final RoomProxy.GetHomeAllDataReq request;
        
        public RequestInfo() {
            RoomProxy.GetHomeAllDataReq.Builder builder = RoomProxy.GetHomeAllDataReq.newBuilder();
            // The message is built from a fresh builder with nothing set, so every instance yields
            // identical zero-length request bytes.
            this.request = builder.build();
        }
        
        public static final int CMD_ID = 1108;
        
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
        
        public RoomProxy.GetHomeAllDataRsp response;
        
        @Override
        public void convert() {
            try {
                // If parseFrom fails, the catch installs an empty GetHomeAllDataRsp, so the
                // response field is never null once convert completes.
                response = RoomProxy.GetHomeAllDataRsp.parseFrom(mData);
            } catch (IOException ex) {
                response = RoomProxy.GetHomeAllDataRsp.newBuilder().build();
            }
        }
    }
}
