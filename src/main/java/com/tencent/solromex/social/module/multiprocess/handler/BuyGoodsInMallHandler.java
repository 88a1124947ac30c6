/*
 * Buys a mall item for a caller. onCall parses a BuyGoodsInMallParam from the string under
 * paramStrKey, looks up the goods config by its propsId, and sends a purchase with the config's
 * id, the cached count and the actual price from ShopConfigUtil. Success replies with the current
 * money and the today and total buy-times left, then asks for a refresh of the user's assets.
 * Failure replies with the server's error.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.web.proto.BuyGoodsInMallParam;
import com.tencent.solromex.social.core.web.proto.BuyGoodsInMallResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

import solromex.ShopConfOuterClass;

public class BuyGoodsInMallHandler extends InterProcessBundleHandler {

    public BuyGoodsInMallHandler() {

    }

    @Override
    public void onCall(final long callId, final Bundle data, final TNHAidlCallback callback) {
        // paramStrKey is not declared here; it names the Bundle string entry that holds the
        // encoded parameters.
        final BuyGoodsInMallParam params = WebProtoUtil.getParams(data.getString(paramStrKey), BuyGoodsInMallParam.class);
        // getGoodsById may find nothing; the caller then gets an error reply.
        ShopConfOuterClass.GoodsConf goodsConf = ShopConfigUtil.getGoodsById(params.propsId);
        if (goodsConf == null) {
            respondError(callId, -1, "goods not found", callback);
            return;
        }
        // getCachedCount is read at send time, so the count sent is whatever ShopConfigUtil holds
        // when the call arrives.
        BuyGoodsInMallRequestUtil.BuyGoodsInMall(goodsConf.getId(), 0, 0, 0, ShopConfigUtil.getCachedCount(),
                ShopConfigUtil.getActualPrice(goodsConf), 4, new IResultListener<BuyGoodsInMallRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(BuyGoodsInMallRequestBase.ResponseInfo response) {
                        handleBuyResponse(response);
                    }

                    private void handleBuyResponse(BuyGoodsInMallRequestBase.ResponseInfo response) {
                        BuyGoodsInMallResult result = new BuyGoodsInMallResult();
                        result.curMoneyNum = response.response.getCurMoneyNum();
                        result.todayUserCanBuyTimes = response.response.getTodayUserCanBuyTimes();
                        result.totalUserCanBuyTimes = response.response.getTotalUserCanBuyTimes();

                        // The reply goes out before the asset refresh, so the caller does not wait
                        // for it. The refresh passes null as its listener, and its result is not
                        // used here.
                        responseSuccess(callId, callback, createResponseBundle(result));

                        // 刷新用户资产
                        ShopProtocolUtil.getAssetsRequest(false, true, true, null);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The error reply goes out first; only error code 1100021 also triggers
                        // the asset refresh.
                        respondError(callId, errorCode, errorMsg, callback);

                        // 特定错误码时刷新用户资产
                        if (errorCode == 1100021) {
                            ShopProtocolUtil.getAssetsRequest(false, true, true, null);
                        }
                    }
                });

    }

    @Override
    public String getMethodName() {
        return "buyGoodsInMall";
    }


}
