/*
 * Handles the confirm tap in ShopBuyDialog. It drops repeated taps, sends the in-mall buy request
 * for the selected role and item, and turns server error codes into messages for the user. The
 * builder's buying flag is set here and cleared by BuyResultListener once the request answers.
 */
package com.tencent.solromex.social.module.shop;

import android.view.View;

import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.shop.ShopBuyDialog.ShopBuyDialogBuilder;

import solromex.Shop;

class BuyClickListener implements View.OnClickListener {
    final ShopBuyDialogBuilder builder;

    BuyClickListener(ShopBuyDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped while a request from the same builder is still waiting for its answer.
        if (NoDoubleClickUtils.isDoubleClick() || builder.buying) {
            return;
        }
        builder.buying = true;
        // The event is logged before the role check, so taps that fail for lack of a role or goods
        // are counted too.
        MtaReporter.trackCustomEvent("me_mall_exchangeconf_ok");
        // Without a role or goods no request is sent, so no callback would clear buying. It is
        // reset here so the user can try again.
        if (builder.dialog.selectedRole == null
                || builder.dialog.goodsInfo == null) {
            builder.buying = false;
            CustomToastView.showToastView("没有角色无法购买");
        } else {
            // The role has no platform id here (0, as for other callers without one); the dialog is the in-mall buy.
            BuyGoodsInMallRequestUtil.BuyGoodsInMall(builder.dialog.goodsInfo.getId(), builder.dialog.selectedRole.getArea(),
                    builder.dialog.selectedRole.getPartition(), 0, ShopConfigUtil.getCachedCount(),
                    ShopConfigUtil.getGoodsPrice(builder.dialog.goodsInfo.getId()), Shop.BuyGoodsScene.kBuyGoodsSceneInMall.getNumber(),
                    new BuyResultListener(this));
        }

    }

    /**
     * Returns a fixed message for each listed code. Any other code, zero included, keeps the
     * default set first. 1100001 and 1100005 share one message, and so do 1100008 and 1100009.
     */
    final String getErrorMessage(int errorCode) {
        String errorMessage = "网络不给力，兑换失败";
        switch (errorCode) {
            case 1100001:
                errorMessage = "不好意思，没有这个礼包哦";
                break;
            case 1100002:
                errorMessage = "兑换次数达到上限了哦";
                break;
            case 1100003:
                errorMessage = "黑贝不够，去完成活跃任务吧！";
                break;
            case 1100004:
                errorMessage = "钻石不够，去充值吧！";
                break;
            case 1100005:
                errorMessage = "不好意思，没有这个礼包哦";
                break;
            case 1100006:
                errorMessage = "礼包兑光了，明天早点来吧！";
                break;
            case 1100007:
                errorMessage = "抱歉，系统维护中，暂时无法兑换礼包";
                break;
            case 1100008:
                errorMessage = "兑换失败";
                break;
            case 1100009:
                errorMessage = "兑换失败";
                break;
            case 1100010:
                errorMessage = "礼包暂未开放兑换";
                break;
            case 1100011:
                errorMessage = "今日已兑换过该礼包哦";
                break;
        }
        return errorMessage;
    }
}
