/*
 * Wraps the 1v1 cloud game query: RequestInfo holds a Get1v1CloudGameReq with no fields set, and
 * ResponseInfo parses mData into a Get1v1CloudGameRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.home;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Chat;

import java.io.IOException;

/**
 * {@link Chat.Get1v1CloudGameReq}
 * {@link Chat.Get1v1CloudGameRsp}
 */
public class Get1V1CloudGameRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final Chat.Get1v1CloudGameReq request;
        
        
        public RequestInfo() {
            Chat.Get1v1CloudGameReq.Builder builder = Chat.Get1v1CloudGameReq.newBuilder();
            // No fields are set before build, so getRequestData returns a zero-length byte array
            // for every instance.
            this.request = builder.build();
        }
        
        public static final int CMD_ID = 625;
        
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
        
        public Chat.Get1v1CloudGameRsp response;
        
        @Override
        public void convert() {
            try {
                response = Chat.Get1v1CloudGameRsp.parseFrom(mData);
            } catch (IOException ex) {
                // An unparseable reply is replaced by an empty Get1v1CloudGameRsp, which keeps
                // response non-null.
                response = Chat.Get1v1CloudGameRsp.newBuilder().build();
            }
        }
    }
}
