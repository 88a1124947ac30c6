/*
 * Sets the gang-up do-not-disturb status of a group. RequestInfo writes the group id and a 1/0
 * status into a SetGangUpDisturbReq under command 1010. ResponseInfo parses the reply into the
 * public rsp field and has no further getters.
 */
package com.tencent.solromex.social.core.protocol.request.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Group;

public class SetGroupGangUpDisturbRequest {

    public static class ResponseInfo extends BaseResponseInfo {
        public Group.SetGangUpDisturbRsp rsp;

        @Override
        public void convert() {
            try {
                rsp = Group.SetGangUpDisturbRsp.parseFrom(mData);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {
        Group.SetGangUpDisturbReq.Builder builder = Group.SetGangUpDisturbReq.newBuilder();

        public RequestInfo(long groupId, boolean disturb) {
            // Maps the boolean onto the int status field: true sends 1 and false sends 0.
            builder.setGroupId(groupId).setDisturbStatus(disturb ? 1 : 0);
        }

        @Override
        public byte[] getRequestData() {
            return builder.build().toByteArray();
        }

        @Override
        public int getCommand() {
            return 1010;
        }
    }
}
