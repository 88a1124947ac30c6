/*
 * Requests the favorites list under command 137: RequestInfo serializes a GetFavoritesListReq with
 * an optional client key, and ResponseInfo parses the reply into a GetFavoritesListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetFavoritesListRequest {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.GetFavoritesListRsp response;

        @Override
        public void convert() {

            try {
                // A parse failure only prints the stack trace, so response stays null on a fresh
                // instance.
                this.response = Profile.GetFavoritesListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 137;
        private byte[] requestData;

        public RequestInfo(long client_key) {

            Profile.GetFavoritesListReq.Builder builder = Profile.GetFavoritesListReq.newBuilder();

            // Only a positive key is sent; 0 or a negative value such as -1 leaves the key unset.
            if (client_key > 0) {
                builder.setClientKey(client_key);
            }

            // The request is serialized once here, and getRequestData returns this same array on
            // every call.
            requestData = builder.build().toByteArray();
        }

        @Override
        public byte[] getRequestData() {

            return requestData;
        }

        @Override
        public int getCommand() {

            return CMD_ID;
        }
    }
}
