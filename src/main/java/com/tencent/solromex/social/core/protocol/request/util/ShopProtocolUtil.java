/*
 * Requests the user's assets (diamonds, game coins and bag items) and caches them in the wallet
 * row of the signed-in user. The three-argument overload always asks for items. On a usable
 * response, a background job reads or creates the wallet row, overwrites only the requested
 * fields, saves the row and then posts the callback to the UI thread. A null response goes to the
 * callback directly, and so do errors.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Shop;

/**
 * 商场资产方面的协议统一封装
 */
public class ShopProtocolUtil {
    /**
     * 获取钻石数等函数
     */
    public static void getAssetsRequest(boolean getDiamond, boolean getGameCoin, IResultListener<GetAssetsRequest.ResponseInfo> callback) {
        // Item fetching defaults to true in this overload.
        getAssetsRequest(getDiamond, getGameCoin, true, callback);
    }

    public static void getAssetsRequest(final boolean getDiamond, final boolean getGameCoin, final boolean getItems, final IResultListener<GetAssetsRequest.ResponseInfo> callback) {
        GetAssetsRequest.RequestInfo requestInfo = new GetAssetsRequest.RequestInfo(getDiamond, getGameCoin, getItems);
        RequestTask<GetAssetsRequest.RequestInfo, GetAssetsRequest.ResponseInfo> requestTask = new RequestTask<>(GetAssetsRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetAssetsRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetAssetsRequest.ResponseInfo responseInfo) {
                if (responseInfo != null && responseInfo.response != null) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            WalletModel.WalletDao dao = DatabaseHelper.getWalletDao();
                            // The row is keyed by the current account's getUserId2 value, and a
                            // fresh row with that id is made when none exists yet.
                            WalletModel model = dao.queryWalletInfo(AccountManager.getInstance().getUserId2());
                            if (model == null) {
                                model = new WalletModel();
                                model.userId = AccountManager.getInstance().getUserId2();
                            }
                            // The diamond count is written only when the response marks it valid;
                            // otherwise the error code is logged and the cached count is kept.
                            if (getDiamond) {
                                if (responseInfo.response.getDiamondValid()) {
                                    model.diamondNum = responseInfo.response.getDiamondNum();
                                } else {
                                    Logger.e("ShopProtocolUtil", "getDiamondErrCode = " + responseInfo.response.getDiamondErrCode());
                                }
                            }
                            // Unlike diamonds, the coin count is taken without a validity check
                            // whenever it was requested.
                            if (getGameCoin) {
                                model.gameCoinNum = responseInfo.response.getGameCoinNum();
                            }
                            if (getItems) {
                                if (responseInfo.response.getBagItemsList() != null) {
                                    // Bag items are stored as the serialized bytes of a
                                    // GetAssetRsp that holds only the item list, so readers must
                                    // parse them back as GetAssetRsp.
                                    Shop.GetAssetRsp.Builder builder = Shop.GetAssetRsp.newBuilder();
                                    builder.addAllBagItems(responseInfo.response.getBagItemsList());
                                    model.bagItems = builder.build().toByteArray();
                                } else {
                                    model.bagItems = null;
                                }
                            }
                            // The row is saved before the callback is posted, so the callback runs
                            // after the stored wallet is current.
                            dao.insertOrUpdate(model);
                            if (callback != null) {
                                // On this path success reaches the callback on the UI thread,
                                // while the null-response path below calls it on the listener's
                                // thread.
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(responseInfo);
                                    }
                                });
                            }
                            Logger.i("ShopProtocolUtil", "getAssetsRequest suc:" + WebProtoUtil.toJson(responseInfo.response, false));
                        }

                    });
                } else {
                    // A null response or a null payload skips the cache entirely and is still
                    // reported as success.
                    if (callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
