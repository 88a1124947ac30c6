/*
 * Wraps an asset query. RequestInfo sets three boolean flags, getDiamond, getGameCoin and
 * getBagItems, on a Shop.GetAssetReq under a fixed command id. ResponseInfo parses mData into a
 * Shop.GetAssetRsp.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 资产信息
 */
public class GetAssetsRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05dd;
        private final Shop.GetAssetReq request;

        public RequestInfo(boolean getDiamond, boolean getGameCoin, boolean getBagItems) {
            Shop.GetAssetReq.Builder builder = Shop.GetAssetReq.newBuilder();
            // Each flag is set whether it is true or false, so (true, false, true) sends all three
            // values as given.
            builder.setGetDiamond(getDiamond);
            builder.setGetGameCoin(getGameCoin);
            builder.setGetBagItems(getBagItems);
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

        public Shop.GetAssetRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.GetAssetRsp.parseFrom(mData);
            } catch (IOException e) {
                // Here a parse failure only prints the trace, so response keeps its earlier value,
                // which is null if it was never assigned.
                e.printStackTrace();
            }
        }
    }

}
