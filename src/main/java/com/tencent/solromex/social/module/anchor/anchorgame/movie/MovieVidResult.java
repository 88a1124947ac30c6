/*
 * Request and response types for looking up a vid by URL. The request wraps the URL in a
 * GetVidFromUrlReq and serializes it, and the response parses the received bytes into a
 * GetVidFromUrlRsp.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Message;

import java.io.IOException;

public class MovieVidResult {

    public static class VidFromUrlResponse extends BaseResponseInfo {
        public Message.GetVidFromUrlRsp vidResult;

        @Override
        public void convert() {
            try {
                // A parse failure with IOException leaves an empty default message in place of
                // null, so readers of vidResult get a message either way.
                vidResult = Message.GetVidFromUrlRsp.parseFrom(mData);
            } catch (IOException e) {
                vidResult = Message.GetVidFromUrlRsp.newBuilder().build();
            }
        }
    }

    public static class GetVidFromUrlRequest extends BaseRequestInfo {


        private final Message.GetVidFromUrlReq request;

        public GetVidFromUrlRequest(String url) {
            Message.GetVidFromUrlReq.Builder builder = Message.GetVidFromUrlReq.newBuilder();
            // Protobuf builders reject null with an exception, so a null URL leaves the field
            // unset.
            if (url != null) {
                builder.setUrl(url);
            }
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return 206;
        }
    }

}
