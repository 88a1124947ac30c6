/*
 * Runs a lottery gift exchange from the tap to the result. exchangeGift counts the user's tickets
 * from the locally stored wallet, checks the gift's stock, the per-user limit and the ticket cost,
 * and either shows an error dialog or a confirm dialog. Only the confirm click sends the exchange
 * request. On success the local wallet's ticket count is overwritten with the server's value, a
 * Weex event is posted and a result dialog shows the gift. showExchangeError is shared by the
 * local checks and the server's error callback, and its return value tells the error path whether
 * to fall back to a toast.
 */
package com.tencent.solromex.social.module.lottery;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.lottery.ExchangeGiftRequestBase;
import com.tencent.solromex.social.core.protocol.request.lottery.ExchangeGiftRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.lottery.view.ExchangeBuyConfirmDialog;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.weex.utils.WeexUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Shop;
import solromex.ShopConfOuterClass;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless. Every member is static, and the only shared data is the wallet row and the gift
 * config it reads and writes.
 */
public class ExchangeGiftHelper {

    /**
     * Checks the local wallet before showing the confirm dialog. The exchange request is sent only
     * after the user confirms.
     */
    public static void exchangeGift(Context context, Shop.ExchangeGiftInfo giftInfo) {
        // A tap that NoDoubleClickUtils reports as a repeat is dropped before any wallet read or
        // dialog.
        if (NoDoubleClickUtils.isDoubleClick())
            return;
        if (giftInfo.getTotalCanBuyTimes() == 0) {
            return;
        }
        // The wallet row is keyed by the current account's getUserId2. A missing row or missing
        // bag items leaves ticketCount at 0. With a gift costing 3 tickets, 0 < 3 then leads to
        // the 1100031 dialog.
        WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
        int ticketCount = 0;
        if (walletModel!=null && walletModel.getBagItems() != null){
            for (int i = 0; i < walletModel.getBagItems().size(); i++) {
                Shop.BagItemInfo info = walletModel.getBagItems().get(i);
                // Only the first bag item with props id 111 is counted as tickets.
                if (info.getPropsId() == 111){
                    // The expire time is in seconds and the server time in milliseconds. An
                    // expired entry counts as zero tickets.
                    if (info.hasExpireTime() && (info.getExpireTime()*1000L) <= TimeUtils.getCurrentServerTime()){
                        ticketCount = 0;
                    } else {
                        ticketCount = info.getNum();
                    }
                    break;
                }
            }
        }
        // The local checks reuse the server error codes so that showExchangeError shows the same
        // message as a server rejection.
        if (giftInfo.getTotalCanBuyTimes() == 0){
            showExchangeError(context, giftInfo, 1100002);
        }
        //用户可购买次数
        else if(giftInfo.getUserCanBuyTimes() == 0){
            showExchangeError(context, giftInfo, 1100011);
        }
        //券不够
        else if(ticketCount < giftInfo.getExchangeTicketNum()){
            showExchangeError(context, giftInfo, 1100031);
        }
        //显示确认窗口
        else{
            // For any other context nothing is shown and no request is sent.
            if ( context instanceof BaseFragmentActivity) {
                // The dialog gets the gift info for display and is built on
                // BaseFragmentActivity.sTopActivity rather than on the passed context.
                ExchangeBuyConfirmDialog.Builder builder = new ExchangeBuyConfirmDialog.Builder();
                // The listener ignores which, so any button the dialog routes here sends the
                // exchange request.
                ExchangeBuyConfirmDialog buyConfirmDialog = builder.setGiftInfo(giftInfo).setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The request carries the gift id and its ticket cost. The confirm dialog
                        // stays open until one of the two callbacks dismisses it.
                        ExchangeGiftRequestUtil.ExchangeGift(giftInfo.getId(), giftInfo.getExchangeTicketNum(), new IResultListener<ExchangeGiftRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(ExchangeGiftRequestBase.ResponseInfo result) {
                                //关闭窗口
                                dialog.dismiss();
                                //更新钱包券的数量
                                updateWallet(result.response.getCurTicketNum());
                                // The event payload holds only the gift id under "id".
                                Map<String, Object> params = new HashMap<>();
                                params.put("id", giftInfo.getId());
                                WeexUtils.post("wx_lottery_exchange_success", params);
                                //兑换成功弹窗
                                View view = LayoutInflater.from(context).inflate(R.layout.dialog_do_exchange_result, null);
                                // If no local config exists for this gift id, the image is not
                                // loaded and the result dialog shows only the name.
                                ShopConfOuterClass.ExchangeGiftConf giftConf = ShopConfigUtil.getExchangeGift(giftInfo.getId());
                                if (giftConf != null){
                                    GlideApp.with(GlideUtils.getContext()).asBitmap()
                                            .load("https://cdn.example/business/" + giftConf.getBigImg())
                                            .cdnStrategy("https://cdn.example/business/" + giftConf.getBigImg())
                                            .into((ImageView) view.findViewById(R.id.gift_image));
                                }
                                ((TextView) view.findViewById(R.id.gift_name)).setText(giftInfo.getName());
                                // The view was inflated without a parent, so it has no layout
                                // params of its own. Full width is set here before it goes into
                                // the dialog.
                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                // Dismissing either button closes the result dialog. Only the
                                // negative one also opens the exchange record page.
                                new ApolloDialog.Builder(context)
                                        .setCustomView(view)
                                        .setNegativeButton("兑换记录", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The record page is started from the current top
                                                // activity with no arguments, not from the context
                                                // passed in.
                                                ExchangeRecordFragment.start(BaseFragmentActivity.sTopActivity,(Bundle) null);
                                            }
                                        })
                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                // The confirm dialog is closed before any error UI appears. A code
                                // that showExchangeError does not map gets a toast with the raw
                                // code appended.
                                dialog.dismiss();
                                //降级
                                if (!showExchangeError(context, giftInfo, errCode)) {
                                    CustomToastView.showToastView("兑换失败，请稍后重试:"+errCode);
                                }
                            }

                            // Rewrites the local wallet so that its props-id-111 item holds
                            // ticketNum. An existing item is replaced at the same index and keeps
                            // its other fields, such as expire time. Otherwise a new item is
                            // appended. A missing wallet row is created for the current user.
                            void updateWallet(int ticketNum){
                                WalletModel.WalletDao walletDao = DatabaseHelper.getWalletDao();
                                WalletModel walletModel = walletDao.queryWalletInfo(AccountManager.getInstance().getUserId2());
                                if (walletModel ==null) {
                                    walletModel = new WalletModel();
                                    walletModel.userId = AccountManager.getInstance().getUserId2();
                                }
                                // The builder starts as a copy of every existing bag item, so
                                // items other than props id 111 are written back unchanged.
                                Shop.GetAssetRsp.Builder builder = Shop.GetAssetRsp.newBuilder();
                                if (walletModel.getBagItems() != null)
                                    builder.addAllBagItems(walletModel.getBagItems());
                                // index stays -1 when no item with props id 111 exists. That is
                                // the signal to append instead of replace.
                                int index = -1;
                                Shop.BagItemInfo lotteryItem = null;
                                if (walletModel.getBagItems() != null){
                                    for (int i = 0; i < walletModel.getBagItems().size(); i++) {
                                        Shop.BagItemInfo info = walletModel.getBagItems().get(i);
                                        if (info.getPropsId() == 111){
                                            index = i;
                                            lotteryItem = walletModel.getBagItems().get(i);
                                            break;
                                        }
                                    }
                                }
                                Shop.BagItemInfo.Builder ticketItemBuilder;
                                if (lotteryItem != null){
                                    // Building from the existing item copies all of its fields.
                                    // Only props id and num are set afterwards.
                                    ticketItemBuilder = Shop.BagItemInfo.newBuilder(lotteryItem);
                                } else {
                                    ticketItemBuilder = Shop.BagItemInfo.newBuilder();
                                }
                                ticketItemBuilder.setPropsId(111);
                                ticketItemBuilder.setNum(ticketNum);
                                if (index == -1)
                                    builder.addBagItems(ticketItemBuilder);
                                else
                                    builder.setBagItems(index, ticketItemBuilder);
                                // The wallet stores its bag items as a serialized GetAssetRsp.
                                // insertOrUpdate writes either the updated row or the newly
                                // created one.
                                walletModel.bagItems = builder.build().toByteArray();
                                walletDao.insertOrUpdate(walletModel);
                            }
                        });
                    }
                }).build(BaseFragmentActivity.sTopActivity);
                // The dialog is shown only on this branch. Every failed local check ends at one of
                // the error dialogs above.
                buyConfirmDialog.show();
            }
        }
    }

    /**
     * Returns false for unmapped codes so the caller can fall back. Codes 1100031 and 1100021 also
     * request fresh assets from the server before the dialog shows.
     */
    private static boolean showExchangeError(Context context, Shop.ExchangeGiftInfo giftInfo, int errCode){
        String message = null;
        // handle starts true and is cleared only by the default branch. Every listed code
        // therefore reports as handled, even when no dialog opens.
        boolean handle = true;
        switch (errCode) {
            case 1100001:
                message = "奖品不存在哦";
                break;
            case 1100002:
                message = "该奖品已兑完";
                break;
            case 1100011:
            // A server 1100018 shows the same limit message as the local per-user check, which
            // uses 1100011.
            case 1100018:
                message = "单个奖品兑换达到上限了哦";
                break;
            case 1100031:
                message = "您的奖券不足";
                //更新钱包券的数量
                ShopProtocolUtil.getAssetsRequest(false,false,true,null);
                break;
            case 1100021:
                message = "奖品发货延迟，请注意查收小助手推送消息";
                //更新钱包券的数量
                ShopProtocolUtil.getAssetsRequest(false,false,true,null);
                break;
            default:
                handle = false;
                break;
        }
        // message is set by every mapped case and left null by the default one. An unknown code
        // therefore shows nothing and returns false.
        if(!TextUtils.isEmpty(message)){
            new ApolloDialog.Builder(context)
                    .setTitle(message)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
        // The exchange error path uses false to fall back to its toast. The local checks ignore
        // the result.
        return handle;
    }

}
