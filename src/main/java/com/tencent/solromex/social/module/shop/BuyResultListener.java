/*
 * Receives the buy request's result for one BuyClickListener and reaches the dialog through that
 * listener's builder. Both paths pass the result on to the caller's optional listener and clear
 * buying last, so a new tap is accepted only after the dialog has reacted.
 */
package com.tencent.solromex.social.module.shop;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

class BuyResultListener implements IResultListener<BuyGoodsInMallRequestBase.ResponseInfo> {
    final BuyClickListener clickListener;

    BuyResultListener(BuyClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onSuccess(BuyGoodsInMallRequestBase.ResponseInfo responseInfo) {
        onBuySuccess(responseInfo);
    }

    /**
     * Stores the role as an "area_partition" pair, which findLastBoughtRole reads back to
     * preselect the role next time. selectedRole is non-null here because BuyClickListener checked
     * it before sending.
     */
    public void onBuySuccess(BuyGoodsInMallRequestBase.ResponseInfo responseInfo) {
        //记录默认选择的角色
        SharePreferenceManager.getInstance().getUserSP().putString("shop_last_time_buy_role_info",
                String.format("%d_%d", clickListener.builder.dialog.selectedRole.getArea(), clickListener.builder.dialog.selectedRole.getPartition()));
        if (clickListener.builder.resultListener != null) {
            clickListener.builder.resultListener.onSuccess(responseInfo);
        }
        clickListener.builder.dialog.startBuySuccessAnim();
        clickListener.builder.buying = false;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Shows the message mapped from the code, not the server's text. The dismiss that follows
        // is ignored if the dialog is animating.
        CustomToastView.showToastView(clickListener.getErrorMessage(errorCode));
        if (clickListener.builder.resultListener != null) {
            clickListener.builder.resultListener.onError(errorCode, errorMessage);
        }
        clickListener.builder.dialog.dismiss();
        clickListener.builder.buying = false;
    }
}
