/*
 * Wraps one socket command as a request/response pair: RequestInfo builds an immutable
 * NewbieCompanionUserActionReq once in its constructor and returns its serialized bytes and
 * command number through the base-class overrides, while ResponseInfo parses the received bytes in
 * mData into a NewbieCompanionUserActionRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.guide;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

/**
 * {@link solromex.Profile.NewbieCompanionUserActionReq}
 * {@link solromex.Profile.NewbieCompanionUserActionRsp}
 */
public class NewbieCompanionUserActionRequestBase {
    
    public static class RequestInfo extends BaseRequestInfo {
        
        private final Profile.NewbieCompanionUserActionReq request;
        
        public RequestInfo(long toUuid, int actionId) {
            Profile.NewbieCompanionUserActionReq.Builder builder = Profile.NewbieCompanionUserActionReq.newBuilder();
            // toUuid is stored in the msgId field, and the utility wrapper passes its own msgId
            // argument here.
            builder.setMsgId(toUuid);
            builder.setActionType(actionId);
            this.request = builder.build();
        }
        
        public static final int CMD_ID = 167;
        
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
        
        public Profile.NewbieCompanionUserActionRsp response;
        
        @Override
        public void convert() {
            try {
                // A parse failure leaves an empty default message, so response is non-null after
                // convert but cannot be told apart from an all-default reply.
                response = Profile.NewbieCompanionUserActionRsp.parseFrom(mData);
            } catch (IOException ex) {
                response = Profile.NewbieCompanionUserActionRsp.newBuilder().build();
            }
        }
    }
}
