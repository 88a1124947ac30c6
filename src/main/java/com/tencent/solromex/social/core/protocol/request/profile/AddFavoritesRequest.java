/*
 * Wraps a profile add-favorites exchange: RequestInfo serializes an AddFavoritesReq carrying one
 * FavoritesContent under command 135, and ResponseInfo parses the returned bytes into an
 * AddFavoritesRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class AddFavoritesRequest {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.AddFavoritesRsp response;

        @Override
        public void convert() {

            try {
                // On a parse failure only the stack trace is printed, so response keeps its
                // earlier value, which is null on a fresh instance.
                this.response = Profile.AddFavoritesRsp.parseFrom(mData);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 135;
        private byte[] requestData;

        public RequestInfo(Profile.FavoritesContent favoritesContent) {

            Profile.AddFavoritesReq.Builder builder = Profile.AddFavoritesReq.newBuilder();

            builder.setFavoritesContent(favoritesContent);
            // The bytes are fixed at construction, and getRequestData returns this same array on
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
