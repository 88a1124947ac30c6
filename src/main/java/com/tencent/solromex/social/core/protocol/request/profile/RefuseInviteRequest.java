/*
 * Defines the invitation refusal request, command 112, and its response. RequestInfo puts the
 * inviter's uid and the refusal reason into a RefuseInvitationReq. ResponseInfo parses mData into
 * RefuseInvitationRsp in convert.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Message;
import solromex.Profile;

import java.io.IOException;

public class RefuseInviteRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 112;
        private final Profile.RefuseInvitationReq request;

        /**
         * 
         *	@param toUid 邀请者UID
         *	@param refuseType 拒绝理由
         */
        public RequestInfo(long toUid, Message.RefuseType refuseType) {
            Profile.RefuseInvitationReq.Builder builder = Profile.RefuseInvitationReq.newBuilder();
            builder.setToUid(toUid);
            // refuseType must not be null, because its getNumber is called directly. The numeric
            // value, not the enum, is stored in the request.
            builder.setRefuseType(refuseType.getNumber());
            request = builder.build();
        }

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

        public Profile.RefuseInvitationRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.RefuseInvitationRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse error the stack trace is printed and response stays unassigned, which
                // leaves it null on a new instance.
                e.printStackTrace();
            }
        }
    }

}
