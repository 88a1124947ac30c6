/*
 * Wraps the web game ready socket command: RequestInfo serializes a NewbieGuideWebGameReadyReq
 * carrying only a game id, built once and reused for every getRequestData call, and ResponseInfo
 * decodes mData into a NewbieGuideWebGameReadyRsp when convert is invoked.
 */
package com.tencent.solromex.social.core.protocol.request.guide;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Login;

import java.io.IOException;

/**
 * {@link solromex.Login.NewbieGuideWebGameReadyReq}
 * {@link solromex.Login.NewbieGuideWebGameReadyRsp}
 */
public class NewbieGuideWebGameReadyRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final Login.NewbieGuideWebGameReadyReq request;
        
        public RequestInfo(int gameId) {
            Login.NewbieGuideWebGameReadyReq.Builder builder = Login.NewbieGuideWebGameReadyReq.newBuilder();
            builder.setGameId(gameId);
            
            this.request = builder.build();
        }
        
        /**
         * getCommand returns this fixed number, so every instance reports the same command
         * whatever its game id.
         */
        public static final int CMD_ID = 161;
        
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
        
        public Login.NewbieGuideWebGameReadyRsp response;
        
        @Override
        public void convert() {
            try {
                response = Login.NewbieGuideWebGameReadyRsp.parseFrom(mData);
            } catch (IOException ex) {
                // On a malformed payload an empty response replaces the parse result, which keeps
                // the public field non-null.
                response = Login.NewbieGuideWebGameReadyRsp.newBuilder().build();
            }
        }
    }
}
