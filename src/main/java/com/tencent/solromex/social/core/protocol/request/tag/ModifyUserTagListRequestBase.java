/*
 * Wraps a user tag list as a protobuf modify request under command 122 and decodes the reply. The
 * list is set once in the constructor; getRequestData serializes it, and convert parses mData into
 * response.
 */
package com.tencent.solromex.social.core.protocol.request.tag;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Profile;

import java.io.IOException;

public class ModifyUserTagListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 122;

        private final Profile.ModifyUserTagListReq request;

        public RequestInfo(Common.ProfileTagList tag_list) {

            Profile.ModifyUserTagListReq.Builder request = Profile.ModifyUserTagListReq.newBuilder();
            // Protobuf setters throw on null, so a null tag_list leaves the field unset and the
            // message is sent without it.
            if (tag_list != null) {
                request.setUserTagList(tag_list);
            }
            this.request = request.build();
        }

        @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.ModifyUserTagListRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.ModifyUserTagListRsp.parseFrom(mData);
            } catch (IOException e) {
                // An unparseable reply becomes an empty message, so convert leaves response
                // non-null after an IOException.
                response = Profile.ModifyUserTagListRsp.newBuilder().build();
            }
        }
    }

}
