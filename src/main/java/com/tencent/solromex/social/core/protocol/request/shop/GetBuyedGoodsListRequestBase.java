/*
 * Wraps the bought-goods list query. RequestInfo builds a Shop.GetUserGoodsListReq and reports a
 * fixed command id, and ResponseInfo parses the reply in mData into a Shop.GetUserGoodsListRsp.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 获取商城中已购买商品
 */
public class GetBuyedGoodsListRequestBase {

    public static class ResponseInfo extends BaseResponseInfo {

        public Shop.GetUserGoodsListRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.GetUserGoodsListRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure response becomes an empty message rather than null.
                response = Shop.GetUserGoodsListRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05e3;

        private final Shop.GetUserGoodsListReq request;

        public RequestInfo() {
            // The constructor takes no arguments and sets no fields, so the command id alone
            // identifies this request.
            Shop.GetUserGoodsListReq.Builder build = Shop.GetUserGoodsListReq.newBuilder();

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
