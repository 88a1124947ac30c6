/*
 * Wraps the mall goods list query. RequestInfo builds a Shop.GetGoodsListInMallReq and reports a
 * fixed command id, and ResponseInfo parses the reply in mData into a Shop.GetGoodsListInMallRsp
 * when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

public class GetGoodsListInMallRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Shop.GetGoodsListInMallRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.GetGoodsListInMallRsp.parseFrom(mData);
            } catch (IOException e) {
                // Bytes that fail to parse leave an empty message in response, never null.
                response = Shop.GetGoodsListInMallRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05e1;

        private final Shop.GetGoodsListInMallReq request;

        public RequestInfo() {
            // No fields are set, so every instance serializes the same message.
            Shop.GetGoodsListInMallReq.Builder build = Shop.GetGoodsListInMallReq.newBuilder();

            request = build.build();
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
}
