/*
 * Defines the request and response for the favorites list query, command 164. RequestInfo packs
 * the single clientKey into a GetNewFavoritesListReq at construction and serializes it on demand.
 * ResponseInfo parses mData into GetNewFavoritesListRsp inside convert.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetNewFavoritesListRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 164;
        private final Profile.GetNewFavoritesListReq request;

        public RequestInfo(long clientKey) {
            Profile.GetNewFavoritesListReq.Builder builder = Profile.GetNewFavoritesListReq.newBuilder();
            // clientKey is set unconditionally, so a zero key is sent as given.
            builder.setClientKey(clientKey);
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

        public Profile.GetNewFavoritesListRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetNewFavoritesListRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields an empty default response instead of null, so response is
                // never null once convert has run.
                response = Profile.GetNewFavoritesListRsp.newBuilder().build();
            }
        }
    }

}
