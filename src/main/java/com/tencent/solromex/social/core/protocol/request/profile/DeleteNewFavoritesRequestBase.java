/*
 * Pairs command 163 with the delete-new-favorites messages: RequestInfo builds a
 * DeleteNewFavoritesReq from an optional NewFavoritesContent, and ResponseInfo parses the reply
 * bytes into a DeleteNewFavoritesRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class DeleteNewFavoritesRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.DeleteNewFavoritesRsp response;

        @Override
        public void convert() {

            try {
                this.response = Profile.DeleteNewFavoritesRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the empty default message is stored, so response is non-null
                // afterwards and its fields read as defaults.
                this.response = Profile.DeleteNewFavoritesRsp.newBuilder().build();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 163;
        private final Profile.DeleteNewFavoritesReq request;

        public RequestInfo(Profile.NewFavoritesContent content) {

            Profile.DeleteNewFavoritesReq.Builder builder = Profile.DeleteNewFavoritesReq.newBuilder();

            // A null content is skipped, yielding a request with the content field unset instead
            // of an exception.
            if (content != null) {
                builder.setNewFavoritesContent(content);
            }



            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {

            // The bytes are produced anew on each call from the built message.
            return request.toByteArray();
        }

        @Override
        public int getCommand() {

            return CMD_ID;
        }
    }
}
