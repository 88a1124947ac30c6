/*
 * Pairs command 162 with the add-new-favorites messages: RequestInfo builds an AddNewFavoritesReq
 * from an optional NewFavoritesContent, and ResponseInfo parses the reply bytes into an
 * AddNewFavoritesRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class AddNewFavoritesRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.AddNewFavoritesRsp response;

        @Override
        public void convert() {

            try {
                this.response = Profile.AddNewFavoritesRsp.parseFrom(mData);
            } catch (IOException e) {
                // A failed parse falls back to the empty default message, so response is non-null
                // after convert and its fields read as defaults.
                this.response = Profile.AddNewFavoritesRsp.newBuilder().build();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 162;
        private final Profile.AddNewFavoritesReq request;

        public RequestInfo(Profile.NewFavoritesContent content) {

            Profile.AddNewFavoritesReq.Builder builder = Profile.AddNewFavoritesReq.newBuilder();

            // A null content is skipped, so the request is still built, with the content field
            // unset, instead of failing.
            if (content != null) {
                builder.setNewFavoritesContent(content);
            }



            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {

            // Serialization runs on each call rather than once at construction.
            return request.toByteArray();
        }

        @Override
        public int getCommand() {

            return CMD_ID;
        }
    }
}
