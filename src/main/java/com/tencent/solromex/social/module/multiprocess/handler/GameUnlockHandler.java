/*
 * Shared base for web handlers that check or buy access to paid games. queryLockState decides
 * whether a game is unlocked from its cached config: an unpaid game is open, and a paid game is
 * open when its unlocking prop is found, first in the locally stored wallet and then in a fresh
 * assets response. unlockGame buys the goods linked to that prop and refreshes assets afterwards.
 * respondWithObject and respondWithCode turn results into response strings that always go out
 * through listener.onSuccess.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestUtil;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.web.proto.QueryGameLockStateResult;
import com.tencent.solromex.social.core.web.proto.UnlockGameResult;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameConf;
import solromex.Shop;
import solromex.ShopConfOuterClass;

import java.util.List;

/**
 * Abstract so concrete handlers supply getMethodName and handle, and call these helpers from
 * there.
 */
public abstract class GameUnlockHandler extends WebRequestHandler {

    /**
     * Replies exactly once through listener, and listener may be null; failures use code -1 with a
     * message, except remote asset errors, which keep their own code.
     */
    protected void queryLockState(int gameId, IResultListener<QueryGameLockStateResult> listener) {
        if (gameId > 0) {
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);

            if (gameListConf != null) {
                QueryGameLockStateResult result = new QueryGameLockStateResult();
                // Only isPaid equal to 1 counts as a paid game; any other value is treated as
                // open.
                if (gameListConf.getIsPaid() == 1) {
                    int propsId = gameListConf.getPropsId();
                    if (propsId > 0) {
                        // 先从本地背包检查一遍
                        WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                        List<Shop.BagItemInfo> bagItems = null;

                        if (walletModel != null) {
                            bagItems = walletModel.getBagItems();
                        }

                        boolean isUnlock = false;
                        if (bagItems != null && bagItems.size() > 0) {
                            // Any bag item carrying the game's prop id unlocks the game; quantity
                            // is not checked.
                            for (int i = 0; i < bagItems.size(); i++) {
                                if (bagItems.get(i).getPropsId() == propsId) {
                                    isUnlock = true;
                                    break;
                                }
                            }
                        }

                        //非本地校验 尝试从远端校验一次

                        if (!isUnlock) {
                            // Reached only when the local wallet did not show the prop, so a stale
                            // local wallet can still unlock through this remote check.
                            ShopProtocolUtil.getAssetsRequest(false, false, true, new IResultListener<GetAssetsRequest.ResponseInfo>() {
                                @Override
                                public void onSuccess(GetAssetsRequest.ResponseInfo responseInfo) {
                                    onAssetsResponse(responseInfo);
                                }

                                public void onAssetsResponse(GetAssetsRequest.ResponseInfo responseInfo) {
                                    boolean isFind = false;
                                    for (int i = 0; i < responseInfo.response.getBagItemsCount(); i++) {
                                        if (responseInfo.response.getBagItems(i).getPropsId() == propsId) {
                                            isFind = true;
                                            break;
                                        }
                                    }

                                    if (isFind) {
                                        result.isOpen = true;
                                        if (listener != null) {
                                            listener.onSuccess(result);
                                        }
                                    } else {
                                        // 查找商品信息
                                        ShopConfOuterClass.GoodsConf goodsConf = ShopConfigUtil.getGoodsByInnerPropId(propsId);
                                        QueryGameLockStateResult.GameLockProp prop = new QueryGameLockStateResult.GameLockProp();
                                        if (goodsConf != null) {
                                            prop.moneyType = goodsConf.getMoneyType().getNumber();
                                            prop.price = goodsConf.getPrice();
                                        }
                                        result.isOpen = false;
                                        result.info = prop;
                                        if (listener != null) {
                                            listener.onSuccess(result);
                                        }
                                    }
                                }

                                @Override
                                public void onError(int errCode, String msg) {
                                    if (listener != null) {
                                        listener.onError(errCode, msg);
                                    }
                                }
                            });
                        } else {
                            //本地校验已经解锁
                            result.isOpen = true;
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "conf getPropsId <= 0");
                        }
                    }
                } else {
                    //没有配置为收费状态 直接处理
                    result.isOpen = true;
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onError(-1, "conf not find error");
                }
            }
        } else {
            if (listener != null) {
                listener.onError(-1, "param error");
            }
        }
    }

    /**
     * Unlike queryLockState, this calls listener without null checks, so callers must pass one;
     * every failure before the purchase uses code -1.
     */
    protected void unlockGame(int gameId, IResultListener<UnlockGameResult> listener) {
        UnlockGameResult result = new UnlockGameResult();
        if (gameId > 0) {
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
            if (gameListConf != null) {
                if (gameListConf.getIsPaid() == 1) {
                    if (gameListConf.getPropsId() > 0) {
                        ShopConfOuterClass.GoodsConf goodsConf = ShopConfigUtil.getGoodsByInnerPropId(gameListConf.getPropsId());
                        if (goodsConf != null) {
                            // The price sent is ShopConfigUtil.getActualPrice of the goods rather
                            // than its raw config price.
                            BuyGoodsInMallRequestUtil.BuyGoodsInMall(goodsConf.getId(), 0, 0, 0,
                                    gameId, ShopConfigUtil.getActualPrice(goodsConf), 4, new IResultListener() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            onBuyResponse((BuyGoodsInMallRequestBase.ResponseInfo) o);
                                        }

                                        public void onBuyResponse(BuyGoodsInMallRequestBase.ResponseInfo responseInfo) {
                                            // The caller is answered first, and only then is the
                                            // asset request started, so the reply does not wait
                                            // for the refresh.
                                            result.isSuccess = true;
                                            listener.onSuccess(result);
                                            ShopProtocolUtil.getAssetsRequest(false, true, true, null);
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            listener.onError(code, msg);
                                            // Only error code 1100021 also refreshes assets; other
                                            // purchase errors leave the local state as it is.
                                            if (code == 1100021) {
                                                ShopProtocolUtil.getAssetsRequest(false, true, true, null);
                                            }
                                        }
                                    });
                        } else {
                            listener.onError(-1, "goods not find error");
                        }
                    } else {
                        listener.onError(-1, "invalid prop id error");
                    }
                } else {
                    listener.onError(-1, "no need pay");
                }
            } else {
                listener.onError(-1, "conf not find error");
            }
        } else {
            listener.onError(-1, "param_error");
        }
    }

    /**
     * Wraps the result in a success body, logs it under methodName and hands it back as the reply
     * string.
     */
    protected <R> void respondWithObject(R result, String methodName, IResultListener<String> listener) {
        String successResult = WebRequestHandler.buildSuccessResponse(result);
        logResult(methodName, successResult);
        listener.onSuccess(successResult);
    }

    /**
     * Even error codes reach the caller through onSuccess; the web side reads the code from the
     * response body.
     */
    protected void respondWithCode(int code, String msg, String methodName, IResultListener<String> listener) {
        String errorResult = WebRequestHandler.buildErrorResponse(code, msg);
        logResult(methodName, errorResult);
        listener.onSuccess(errorResult);
    }
}
