/*
 * Answers a query from another process for how many of one prop the user holds. The parameter is
 * parsed from the data bundle and checked before the assets request runs. On success the server
 * bag is counted. On error the wallet stored locally for the current user is counted instead, and
 * only when that is missing too does the caller get the request's error. countOf is the one
 * counting rule that both paths share.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.web.proto.QueryMallGoodsStatesParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.user.AccountManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

import solromex.Shop;

import java.util.List;

/**
 * Answers how many of one prop (param propsId) the user holds, as an Integer: 0 when the bag has
 * none. The server bag is asked first; on error the wallet cached for the user is used, as
 * QueryGamePropsStatesHandler does.
 */
public class QueryPropsCountHandler extends InterProcessBundleHandler {

    @Override
    public void onCall(final long requestId, Bundle data, final TNHAidlCallback callback) {
        // The parameters arrive as a string under paramStrKey and are parsed into
        // QueryMallGoodsStatesParam; only propsId is used from it.
        final QueryMallGoodsStatesParam param = WebProtoUtil.getParams(data.getString(paramStrKey), QueryMallGoodsStatesParam.class);
        // A missing parameter, or a propsId of zero or below, is answered as illegal before any
        // request is sent.
        if (param == null || param.propsId <= 0) {
            respondIllegalParam(requestId, callback);
            return;
        }
        ShopProtocolUtil.getAssetsRequest(false, false, true, new IResultListener<GetAssetsRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetAssetsRequest.ResponseInfo responseInfo) {
                List<Shop.BagItemInfo> bagItems = null;
                // A response with no body counts as an empty bag, so the answer is 0 rather than
                // an error.
                if (responseInfo != null && responseInfo.response != null) {
                    bagItems = responseInfo.response.getBagItemsList();
                }
                responseSuccess(requestId, callback, createResponseBundle(countOf(bagItems, param.propsId)));
            }

            @Override
            public void onError(int code, String msg) {
                // This fallback reads the wallet saved in the local database under the current
                // user id.
                WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId());
                if (walletModel != null) {
                    responseSuccess(requestId, callback, createResponseBundle(countOf(walletModel.getBagItems(), param.propsId)));
                } else {
                    // With no saved wallet, the caller gets the request's own code and message.
                    respondError(requestId, code, msg, callback);
                }
            }
        });
    }

    /**
     * Adds up num over every item with this propsId instead of stopping at the first match. For
     * example, items (7, num 2), (9, num 1) and (7, num 3) with propsId 7 give 5. A null list
     * gives 0.
     */
    private static Integer countOf(List<Shop.BagItemInfo> bagItems, int propsId) {
        int count = 0;
        if (bagItems != null) {
            for (Shop.BagItemInfo item : bagItems) {
                if (item.getPropsId() == propsId) {
                    count += item.getNum();
                }
            }
        }
        return count;
    }

    @Override
    public String getMethodName() {
        // Callers in other processes reach this handler by this method name.
        return "queryPropsCount";
    }
}
