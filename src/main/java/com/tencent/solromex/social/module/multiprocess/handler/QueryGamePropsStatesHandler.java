/*
 * Answers a web page's query for the state of a game's props. onCall decodes the parameter string
 * into QueryGamePropsStateParam and fetches the user's bag from the server. sendGameProps then
 * merges the bag with the game's configured props into a list of GameProp records sent back in the
 * response Bundle. If the server call fails, the bag cached in the local wallet table for the
 * current user is used instead, and the call fails only when that cache is also absent.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.web.proto.QueryGamePropsStateParam;
import com.tencent.solromex.social.core.web.proto.QueryGamePropsStateResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.user.AccountManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;

import solromex.Shop;
import solromex.ShopConfOuterClass;

import java.util.List;

public class QueryGamePropsStatesHandler extends InterProcessBundleHandler {

    @Override
    public void onCall(long requestId, Bundle data, TNHAidlCallback callback) {
        // param is not null-checked, yet sendGameProps reads its gameId and propsIds.
        final QueryGamePropsStateParam param = WebProtoUtil.getParams(data.getString(paramStrKey), QueryGamePropsStateParam.class);
        // Only the third flag is set, and the bag items are the only part of the reply used here.
        ShopProtocolUtil.getAssetsRequest(false, false, true, new IResultListener<GetAssetsRequest.ResponseInfo>(){
            @Override
            public void onSuccess(GetAssetsRequest.ResponseInfo responseInfo) {
                // A null response leaves bagItems null, so every prop is then reported with the
                // default count and expiry.
                List<Shop.BagItemInfo> bagItems = null;
                if(responseInfo != null && responseInfo.response != null) {
                    bagItems = responseInfo.response.getBagItemsList();
                }
                sendGameProps(requestId, callback, param, bagItems);
            }

            @Override
            public void onError(int errorCode, String message) {
                // 降级使用缓存
                WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId());
                if (walletModel != null) {
                    sendGameProps(requestId, callback, param, walletModel.getBagItems());
                } else { // 降级失败
                    responseError(requestId, errorCode, message, callback, null);
                }
            }
        });
    }

    private void sendGameProps(long requestId, TNHAidlCallback callback,
                               QueryGamePropsStateParam param,
                               List<Shop.BagItemInfo> bagItems) {
        QueryGamePropsStateResult result = new QueryGamePropsStateResult();
        // Props come from local configuration for the game, so a prop that is in the bag but not
        // configured for this game is never reported.
        List<ShopConfOuterClass.PropsConf> gameProps = ConfigUtil.getPropsConfsByGame(param.gameId);
        for (ShopConfOuterClass.PropsConf propsConf : gameProps) {
            boolean add = true;
            // A null or empty propsIds means no filter; otherwise only listed ids pass. For
            // example, propsIds [7] with configured props 7 and 9 yields only prop 7.
            if (param.propsIds != null && param.propsIds.size() != 0 && !param.propsIds.contains(propsConf.getId())) {
                add = false;
            }
            if (add) {
                QueryGamePropsStateResult.GameProp gameProp = new QueryGamePropsStateResult.GameProp();
                gameProp.propsId = propsConf.getId();
                gameProp.moneyType = propsConf.getMoneyType().getNumber();
                gameProp.price = propsConf.getPrice();
                gameProp.propsName = propsConf.getName();
                gameProp.resourceName = propsConf.getResourceName();
                gameProp.saleStatus = propsConf.getSaleStatus().getNumber();
                // The first bag entry with a matching id wins. A prop the user does not own keeps
                // the GameProp defaults for num and expireTime.
                if (bagItems != null && bagItems.size() > 0) {
                    for (Shop.BagItemInfo bagItem : bagItems) {
                        if (bagItem.getPropsId() == propsConf.getId()) {
                            gameProp.num = bagItem.getNum();
                            gameProp.expireTime = bagItem.getExpireTime();
                            break;
                        }
                    }
                }
                result.gameProps.add(gameProp);
            }
        }
        // The list itself, not the result wrapper, is serialized into the response.
        responseSuccess(requestId, callback, createResponseBundle(result.gameProps));
    }

    @Override
    public String getMethodName() {
        return "queryGamePropsStates";
    }
}
