/*
 * Wraps a mall purchase for the socket layer. RequestInfo copies goods id, area, partition,
 * platform id, source, price and scene into a Shop.BuyGoodsInMallReq and reports a fixed command
 * id. ResponseInfo parses mData into a Shop.BuyGoodsInMallRsp when convert is called.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 在商城中购买商品
 */
public class BuyGoodsInMallRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Shop.BuyGoodsInMallRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.BuyGoodsInMallRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure produces an empty message, which keeps response non-null for
                // readers.
                response = Shop.BuyGoodsInMallRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05e2;

        private final Shop.BuyGoodsInMallReq request;

        /**
         * The seven int arguments map one-to-one onto builder fields in this order, so swapping
         * two of them still compiles but sends the wrong values.
         */
        public RequestInfo(int goodsId, int area, int partition, int platId, int source, int price, int scene) {
            Shop.BuyGoodsInMallReq.Builder build = Shop.BuyGoodsInMallReq.newBuilder();
            build.setGoodsId(goodsId);
            build.setArea(area);
            build.setPartition(partition);
            build.setPlatId(platId);
            build.setSource(source);
            build.setPrice(price);
            build.setScene(scene);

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
