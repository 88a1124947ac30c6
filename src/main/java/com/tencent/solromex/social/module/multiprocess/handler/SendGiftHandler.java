/*
 * Serves a cross-process "sendGift" call. The caller packs a parameter string with
 * createParamBundle, and onCall parses it, buys and gives the gift to the receiver, and answers
 * through the AIDL callback. The answer is a serialized SendGiftResult, which the caller reads
 * back with parseResult. When the server reports a money change of type 2, the remaining amount
 * goes into the result. After the reply is sent, that amount is also written to the local wallet
 * table on a pool thread.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyAndGiveGiftRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.BuyAndGiveGiftRequestUtil;
import com.tencent.solromex.social.core.web.proto.SendGiftParam;
import com.tencent.solromex.social.core.web.proto.SendGiftResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;
import com.zennoren.lib.thread.ThreadPool;

public class SendGiftHandler extends TNHInterProcessHandler {
    /**
     * Key under which createParamBundle stores the parameter string and onCall reads it; both
     * sides must use the same string.
     */
    public static String paramKey = "js_param_str";
    /**
     * Key under which createResultBundle stores the serialized SendGiftResult and parseResult
     * reads it back.
     */
    public static String responseBytesKey = "response_bytes";

    @Override
    public void onCall(long l, Bundle bundle, TNHAidlCallback tnhAidlCallback) {
        String paramStr = bundle.getString(paramKey);
        // A string that does not parse is answered with an error.
        SendGiftParam params = WebProtoUtil.getParams(paramStr, SendGiftParam.class);
        // Unparsable parameters are answered with code -1 and no purchase is attempted.
        if (params == null) {
            responseError(l, -1, "invalid params", tnhAidlCallback, null);
            return;
        }

        // The literal 11 is passed as a fixed argument for every gift sent from here.
        BuyAndGiveGiftRequestUtil.BuyAndGiveGift(params.getLongReceiverId(), params.giftId, params.num, 11, params.gameId,
                new IResultListener<BuyAndGiveGiftRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(final BuyAndGiveGiftRequestBase.ResponseInfo info) {
                        SendGiftResult result = new SendGiftResult();
                        // Only a money change of type 2 fills in the remaining amount; for any
                        // other type both fields keep their defaults. Both spellings of the field
                        // get the same value.
                        if (info.response.getChangeMoneyType() == 2) {
                            result.remainCoinAmmount = info.response.getCurMoneyNum();
                            result.remainCoinAmount = info.response.getCurMoneyNum();
                        }
                        // The caller is answered before the wallet row is written, so the balance
                        // in the result can be ahead of the local table for a moment.
                        responseSuccess(l, tnhAidlCallback, createResultBundle(result));

                        // The database query and write run on a pool thread instead of the
                        // callback thread.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checks the same type-2 condition again, so the wallet is only
                                // touched when the reply carried a balance.
                                if (info.response.getChangeMoneyType() == 2) {
                                    WalletModel.WalletDao walletDao = DatabaseHelper.getWalletDao();
                                    WalletModel model = walletDao.queryWalletInfo(AccountManager.getInstance().getUserId2());
                                    // If the current user has no wallet row yet, a new one is
                                    // created with that user id, so insertOrUpdate always has a
                                    // row to store.
                                    if (model == null) {
                                        model = new WalletModel();
                                        model.userId = AccountManager.getInstance().getUserId2();
                                    }
                                    model.gameCoinNum = info.response.getCurMoneyNum();
                                    walletDao.insertOrUpdate(model);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Purchase errors are passed to the caller with the server's code and
                        // message; the wallet is left unchanged.
                        responseError(l, errorCode, errorMsg, tnhAidlCallback, null);
                    }
                });
    }

    public static Bundle createParamBundle(String jsPramStr) {
        Bundle bundle = new Bundle();
        bundle.putString(paramKey, jsPramStr);
        return bundle;
    }

    private Bundle createResultBundle(SendGiftResult result) {
        Bundle bundle = new Bundle();
        // The result crosses processes as bytes. parseResult decodes them and casts back to
        // SendGiftResult, so both sides depend on that class staying serializable.
        bundle.putByteArray(responseBytesKey, SerializableUtil.toByteArray(result));
        return bundle;
    }

    public static SendGiftResult parseResult(Bundle bundle) {
        SendGiftResult result = (SendGiftResult) SerializableUtil.toObject(bundle.getByteArray(responseBytesKey));
        return result;
    }

    @Override
    public String getMethodName() {
        return "sendGift";
    }
}
