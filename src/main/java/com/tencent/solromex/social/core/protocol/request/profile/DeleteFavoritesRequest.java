/*
 * Wraps a profile delete-favorites exchange: RequestInfo serializes a DeleteFavoritesReq holding
 * one FavoritesContent under command 136, and ResponseInfo parses the reply bytes into a
 * DeleteFavoritesRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class DeleteFavoritesRequest {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.DeleteFavoritesRsp response;

        @Override
        public void convert() {

            try {
                // A parse failure only prints the stack trace, so response keeps its prior value,
                // which is null on a fresh instance.
                this.response = Profile.DeleteFavoritesRsp.parseFrom(mData);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 136;
        private byte[] requestData;

        public RequestInfo(Profile.FavoritesContent favoritesContent) {

            Profile.DeleteFavoritesReq.Builder builder = Profile.DeleteFavoritesReq.newBuilder();

            // The content goes to the builder with no null check, unlike the new-favorites
            // requests, which skip a null content.
            builder.setFavoritesContent(favoritesContent);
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
