/*
 * Answers a web page's query for one mall item. It decodes the parameter string, looks up the
 * goods entry for the given inner prop id, fetches the user's bag from the server, and replies
 * with the item's id, count, expiry and price. Items with no goods entry or a price of zero are
 * rejected as illegal parameters without any network call.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.web.proto.QueryMallGoodsStatesParam;
import com.tencent.solromex.social.core.web.proto.QueryMallGoodsStatesResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

import solromex.Shop;
import solromex.ShopConfOuterClass;

public class QueryMallGoodsStateHandler extends InterProcessBundleHandler {
    @Override
    public void onCall(long requestId, Bundle data, TNHAidlCallback callback) {
        QueryMallGoodsStatesParam param = WebProtoUtil.getParams(data.getString(paramStrKey), QueryMallGoodsStatesParam.class);
        // param is used here without a null check.
        ShopConfOuterClass.GoodsConf goodsConf = ShopConfigUtil.getGoodsByInnerPropId(param.propsId);
        if (goodsConf != null && goodsConf.getPrice() != 0) {
            ShopProtocolUtil.getAssetsRequest(false, true, true, new IResultListener<GetAssetsRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetAssetsRequest.ResponseInfo responseInfo) {
                    if (responseInfo != null && responseInfo.response != null) {
                        QueryMallGoodsStatesResult result = new QueryMallGoodsStatesResult();
                        // These are the defaults for an item the user does not own: propsId -1,
                        // count 0 and expiry Integer.MAX_VALUE, with the price still filled in.
                        // For example, querying id 12 when the bag has no id 12 returns propsId -1
                        // and the configured price.
                        result.propsId = -1;
                        result.propNum = 0;
                        result.propExpireTime = Integer.MAX_VALUE;
                        result.propPrice = goodsConf.getPrice();
                        if (responseInfo.response.getBagItemsCount() > 0) {
                            for (Shop.BagItemInfo itemInfo : responseInfo.response.getBagItemsList()) {
                                // Only the first matching bag entry is used. Its id replaces the
                                // -1, so the caller can tell an owned item from an unowned one.
                                if (itemInfo.getPropsId() == param.propsId) {
                                    result.propsId = param.propsId;
                                    result.propNum = itemInfo.getNum();
                                    result.propExpireTime = itemInfo.getExpireTime();
                                    result.propPrice = goodsConf.getPrice();
                                    break;
                                }
                            }
                        }
                        responseSuccess(requestId, callback, createResponseBundle(result));
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    respondError(requestId, errorCode, message, callback);
                }
            });
        } else {
            respondIllegalParam(requestId, callback);
        }
    }

    @Override
    public String getMethodName() {
        return "queryMallGoodsState";
    }
}
