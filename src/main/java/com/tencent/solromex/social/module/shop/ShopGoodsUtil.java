/*
 * Runs the purchase flow for a shop item. buyGoods ignores rapid repeat taps and lets checkCanBuy
 * reject the purchase with a dialog or toast. It then checks that the item is still in the shop
 * config and opens a BuyConfirmDialog whose result is relayed to the caller's listener.
 * checkCanBuy tests the daily limit, the total limit, remaining stock and price against the given
 * balance, in that order, and shows at most one dialog. Each dialog opened here reports page
 * begin/end and show events to MtaReporter through its show and dismiss listeners, and no state is
 * kept between calls.
 */
package com.tencent.solromex.social.module.shop;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Shop;

public class ShopGoodsUtil {


    /**
     * hbAmount is the user's current balance, which checkCanBuy compares against the item's price;
     * it is only logged here.
     */
    public static void buyGoods(Context context, Shop.GoodsInfo goodsInfo, int hbAmount, Shop.BuyGoodsScene buyGoodsScene, IResultListener<BuyGoodsInMallRequestBase.ResponseInfo> listener) {
        Logger.i("ShopGoodsUtil", "goodsInfo:" + WebProtoUtil.toJson(goodsInfo, false) + ", coinAmount:" + hbAmount + ", buyGoodsScene:" + buyGoodsScene);
        // Returns before any dialog is built, so a second tap inside the guard's window cannot
        // open a second dialog.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (checkCanBuy(context, goodsInfo, hbAmount)) {
            // Passing checkCanBuy is not enough: the item must also still be found by id in
            // ShopConfigUtil, otherwise a toast is shown and no confirm dialog opens.
            if (ShopConfigUtil.getGoodsById(goodsInfo.getId()) == null) {
                CustomToastView.showToastView("商品已下架");
                return;
            }
            BuyConfirmDialog dialog = new BuyConfirmDialog.BuyConfirmDialogBuilder(context)
                    .setGoodsInfo(goodsInfo)
                    .setUserInfo(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2()))
                    .setBuyScene(buyGoodsScene)
                    .setResultListener(new IResultListener<BuyGoodsInMallRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(BuyGoodsInMallRequestBase.ResponseInfo responseInfo) {
                            if (listener != null) {
                                listener.onSuccess(responseInfo);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (listener != null) {
                                listener.onError(code, msg);
                            }
                        }
                    }).build();
            if(dialog != null){
                // hasRoleBound is read once before showing, so the show and dismiss listeners
                // always report the same page name for this dialog even if the field changes while
                // it is open.
                boolean hasRoleBound = dialog.hasRoleBound;
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if(hasRoleBound){
                            MtaReporter.trackBeginPage("me_mall_gift_confirm");
                        } else {
                            MtaReporter.trackBeginPage("me_mall_exchangeconf_norole");
                        }
                        MtaReporter.trackCustomEvent("me_mall_gift_confirm_show");
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(hasRoleBound){
                            MtaReporter.trackEndPage("me_mall_gift_confirm");
                        } else {
                            MtaReporter.trackEndPage("me_mall_exchangeconf_norole");
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Returns true only when info is non-null, neither limit counter is 0, stock is positive and
     * the price does not exceed hbAmout. A null info returns false without any UI; every other
     * false path shows either a dialog or a toast.
     */
    private static boolean checkCanBuy(Context context, Shop.GoodsInfo info, int hbAmout) {
        if (info != null) {

            ApolloDialog dialog = null;
            // A value of 0 means today's allowance is used up; the dialog is only built here and
            // is shown further down together with the total-limit case.
            if (info.getTodayUserCanBuyTimes() == 0) {
                dialog = new ApolloDialog.Builder(context)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setTitle("今日已兑换过该礼包")
                        .setMessage("相同礼包每人每天限兑" + info.getTodayUserLimit() + "次")
                        .create();
            }

            // Assigned to the same variable after the daily check, so when both counters are 0 the
            // total-limit dialog replaces the daily one and only the total-limit text is shown.
            if (info.getTotalUserCanBuyTimes() == 0) {
                // Inner prop id 103 gets the same dialog with one extra message line.
                if (info.getInnerPropId() == 103) {
                    dialog = new ApolloDialog.Builder(context)
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setTitle("兑换次数达到上限")
                            .setMessage("该礼包每人最多兑换" + info.getTotalUserLimit() + "个\n请在首页右上角 “+” 号中收听")
                            .create();
                } else {
                    dialog = new ApolloDialog.Builder(context)
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setTitle("兑换次数达到上限")
                            .setMessage("该礼包每人最多兑换" + info.getTotalUserLimit() + "个")
                            .create();
                }
            }

            // Both limit dialogs share this one set of tracking listeners, so they report under
            // the same page name and return false before stock or price are looked at.
            if(dialog != null){
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        MtaReporter.trackBeginPage("me_mall_gift_limitexceeded");
                        MtaReporter.trackCustomEvent("me_mall_gift_limitexceeded");
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MtaReporter.trackEndPage("me_mall_gift_limitexceeded");
                    }
                });
                dialog.show();
                return false;
            } else if (info.getAvailableNum() <= 0) {
                dialog = new ApolloDialog.Builder(context)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setTitle("该礼包今日已抢完")
                        .setMessage("新礼包将于次日上架\n记得早点来哟")
                        .create();
                if(dialog != null){
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            MtaReporter.trackBeginPage("me_mall_gift_nogift");
                            MtaReporter.trackCustomEvent("me_mall_gift_nogift");
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            MtaReporter.trackEndPage("me_mall_gift_nogift");
                        }
                    });
                    dialog.show();
                }
                return false;
            } else {
                // The price comes from the config entry looked up by id rather than from info, via
                // getActualPrice. For example, a price of 50 with hbAmout 30 fails, while hbAmout
                // 50 passes.
                int needHbNum = ShopConfigUtil.getActualPrice(ShopConfigUtil.getGoodsById(info.getId()));
                if (needHbNum > hbAmout) {

                    // context is cast to BaseFragmentActivity here, so this path requires such an
                    // activity. When TaskFragment is already on top, a toast replaces the dialog
                    // whose positive button would open TaskFragment again.
                    if(((BaseFragmentActivity)context).getTopFragment().getClass() == TaskFragment.class){
                        CustomToastView.showToastView("乐贝余额不足");
                        return false;
                    }
                    dialog = new ApolloDialog.Builder(context)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MtaReporter.trackCustomEvent("me_mall_gift_hbunenough_no");
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("去任务中心", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MtaReporter.trackCustomEvent("me_mall_gift_hbunenough_goearn");
                                    // Opens the task center on the same activity, then dismisses
                                    // the dialog, which fires the dismiss listener's end-page
                                    // report.
                                    TaskFragment.show((BaseFragmentActivity) context);
                                    dialog.dismiss();
                                }
                            })
                            .setTitle("乐贝余额不足")
                            .setMessage("快去完成任务赚取乐贝吧")
                            .create();
                    if(dialog != null){
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                MtaReporter.trackBeginPage("me_mall_gift_hbunenough");

                                MtaReporter.trackCustomEvent("me_mall_gift_hbunenough");
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                MtaReporter.trackEndPage("me_mall_gift_hbunenough");
                            }
                        });
                        dialog.show();
                    }
                    return false;
                }
                return true;
            }
        }
        return false;
    }
}
