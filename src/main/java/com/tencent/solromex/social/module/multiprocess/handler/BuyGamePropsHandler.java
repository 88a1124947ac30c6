/*
 * Buys game props for a caller. onCall parses the parameter string under paramStrKey into a
 * BuyGamePropsParam, sends a buy request for its propsId and num, and replies with the props id
 * and the server's current count. After replying, it updates the locally stored wallet on a
 * background thread. A failed purchase is passed back as an error with a null Bundle.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyPropsRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.BuyPropsRequestUtil;
import com.tencent.solromex.social.core.web.proto.BuyGamePropsParam;
import com.tencent.solromex.social.core.web.proto.BuyGamePropsResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.user.AccountManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.zennoren.lib.thread.ThreadPool;

public class BuyGamePropsHandler extends InterProcessBundleHandler {

    public BuyGamePropsHandler() {

    }

    @Override
    public void onCall(final long callId, final Bundle data, final TNHAidlCallback callback) {
        final BuyGamePropsParam params = WebProtoUtil.getParams(data.getString(paramStrKey), BuyGamePropsParam.class);
        BuyPropsRequestUtil.BuyProps(params.propsId, params.num, new IResultListener<BuyPropsRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BuyPropsRequestBase.ResponseInfo response) {
                handleBuyResponse(response);
            }

            private void handleBuyResponse(final BuyPropsRequestBase.ResponseInfo response) {
                final BuyGamePropsResult result = new BuyGamePropsResult();
                result.propsId = params.propsId;
                // num is the server's current count for the props, taken from getCurPropsNum, not
                // the num that was requested.
                result.num = response.response.getCurPropsNum();
                // The caller is answered before the wallet write, so it does not wait for the
                // database.
                responseSuccess(callId, callback, createResponseBundle(result));

                // 更新钱包余额
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // The local wallet is only touched when the response's changeMoneyType is
                        // 2. Then gameCoinNum is set to the server's current money, a wallet row
                        // is created for the current user if none exists, and the row is saved
                        // with insertOrUpdate.
                        if (response.response.getChangeMoneyType() == 2) {
                            WalletModel.WalletDao dao = DatabaseHelper.getWalletDao();
                            WalletModel walletModel = dao.queryWalletInfo(AccountManager.getInstance().getCurrentUserId());
                            if (walletModel == null) {
                                walletModel = new WalletModel();
                                walletModel.userId = AccountManager.getInstance().getCurrentUserId();
                            }
                            walletModel.gameCoinNum = response.response.getCurMoneyNum();
                            dao.insertOrUpdate(walletModel);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                responseError(callId, errorCode, errorMsg, callback, null);
            }
        });
    }

    @Override
    public String getMethodName() {
        return "buyGameProps";
    }
}
