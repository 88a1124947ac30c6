/*
 * Deducts game coins by gradient in the main process on behalf of another process. onCall takes a
 * JSON parameter string and a game id from the bundle and issues GameDeductCoinByLevel. On success
 * it replies with the order id and order time echoed back. It then stores the server's current
 * coin count in the local wallet table for the logged-in user. Errors pass the server's code and
 * message through.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GameDeductCoinByLevelRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.GameDeductCoinByLevelRequestUtil;
import com.tencent.solromex.social.core.web.proto.DeductCoinByGradientParam;
import com.tencent.solromex.social.core.web.proto.DeductCoinByGradientResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

public class DeductCoinByGradientHandler extends InterProcessBundleHandler {

    @Override
    public String getMethodName() {
        return "deductCoinByGradient";
    }

    @Override
    public void onCall(final long callId, Bundle param, final TNHAidlCallback callback) {
        // paramStrKey, TAG and createResponseBundle come from InterProcessBundleHandler.
        String paramStr = param.getString(paramStrKey);
        // If game_id is missing, it reads as 0.
        final int gameId = param.getInt("game_id");

        final DeductCoinByGradientParam params = WebProtoUtil.getParams(paramStr, DeductCoinByGradientParam.class);
        // orderTime is a string in the params; if it cannot be parsed as a long, 0 is sent as the
        // timestamp and the request still goes ahead.
        long timeStamp = 0;
        try {
            timeStamp = Long.parseLong(params.orderTime);
        } catch (Exception e) {
            Logger.i(TAG, "deductCoinByGradient parseLong orderTime error ");
        }
        GameDeductCoinByLevelRequestUtil.GameDeductCoinByLevel(params.gradient, params.orderId,
                timeStamp, gameId, params.scene, params.detail, new IResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((GameDeductCoinByLevelRequestBase.ResponseInfo) response);
                    }

                    public void handleResponse(GameDeductCoinByLevelRequestBase.ResponseInfo info) {
                        DeductCoinByGradientResult deductCoinByGradientResult = new DeductCoinByGradientResult();
                        // The result echoes the caller's own orderTime and orderId, not values
                        // from the server.
                        deductCoinByGradientResult.createTime = params.orderTime;
                        deductCoinByGradientResult.orderId = params.orderId;
                        Bundle bundle = createResponseBundle(deductCoinByGradientResult);
                        // The reply goes out before the wallet update, so the caller is already
                        // answered whatever happens in the local write.
                        responseSuccess(callId, callback, bundle);

                        //更新钱包游戏币数量
                        WalletModel.WalletDao walletDao = DatabaseHelper.getWalletDao();
                        WalletModel model = walletDao.queryWalletInfo(AccountManager.getInstance().getUserId2());

                        // When this user has no stored row, a new one is created so that
                        // insertOrUpdate inserts it.
                        if (model == null) {
                            model = new WalletModel();
                            model.userId = AccountManager.getInstance().getUserId2();
                        }

                        // The stored count is overwritten with the server's current total rather
                        // than reduced locally.
                        model.gameCoinNum = info.response.getCurrentGameCoinNum();
                        walletDao.insertOrUpdate(model);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        responseError(callId, code, msg, callback, null);
                    }
                });
    }

}
