/*
 * Shows the lottery header: a wheel, a spinner pointer over it, a spin button and a count of props
 * id 111 read from the locally cached wallet. setLotteryList fills in the period id, the date
 * range, the wheel items, the coin cost and the draws left today. refreshSpinButton then picks one
 * of four button states from that remaining count, the cached wallet and today's check-in state. A
 * spin click may ask for confirmation before doLottery sends the request and starts the spinner.
 * The success callback runs no sooner than 2000 ms after the spin began; it writes the new coin
 * and bag counts into the wallet cache and sets the spinner's target angle, and the spinner's stop
 * listener later shows the prize it stored.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.finalteam.galleryfinal.dlg.HandlerFactory;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.lottery.DoLotteryRequestBase;
import com.tencent.solromex.social.core.protocol.request.lottery.DoLotteryRequestUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.task.event.CheckinClickEvent;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.tencent.solromex.widget.CommonButtonUtils;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Shop;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LotteryHeaderView extends FrameLayout {

    LotteryWheel wheel;
    LotterySpinner spinner;

    CommonButtonTextView spinButton;
    TextView lotteryNumText;


    /**
     * Prize from the last successful draw. It is set in the delayed success runnable, then read
     * and cleared by the spinner's stop listener; null means there is nothing to show.
     */
    private Shop.LotteryInfo lotteryInfo;
    /**
     * Starts at -1 so the button is not put in the exhausted state before setLotteryList runs.
     * Only the value 0 selects the disabled state; the success response and error 1100030 also
     * update it.
     */
    private int leftLotteryNumToday = -1;

    /**
     * Sent with every draw request; it stays 0 until setLotteryList supplies a period.
     */
    int lotteryPeriodId;
    /**
     * Coin cost of one paid draw, taken from the list response. It is shown on the button and in
     * the confirm dialog, and checked against the cached balance before a paid draw.
     */
    private int gameCoinNum;
    /**
     * Current props count from the last successful draw. It reaches lotteryNumText only when the
     * prize is reward type 3 with param 111.
     */
    private int propsNum;

    public LotteryHeaderView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Order matters: the spinner gets its wheel before any spin, and both text views are looked up
     * before refreshSpinButton and refreshTicketNum write to them. At this point
     * leftLotteryNumToday is -1 and gameCoinNum is 0, so the button state comes only from the
     * wallet cache and the check-in state.
     */
    void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_lottery_header, this);

        lotteryNumText = (TextView) findViewById(R.id.lottery_num);
        lotteryNumText.setTypeface(FontUtils.getNumberTypeface(getContext()));

        wheel = (LotteryWheel) findViewById(R.id.lottery_wheel);

        spinner = (LotterySpinner) findViewById(R.id.lottery_spinner);
        spinner.setWheel(wheel);

        // Setting even an empty listener marks the spinner clickable, so taps on it are handled
        // here and do nothing.
        spinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        spinButton = (CommonButtonTextView) findViewById(R.id.spin_button);
        spinButton.setTypeface(FontUtils.getNumberTypeface(getContext()));
        refreshSpinButton();

        refreshTicketNum();
    }

    /**
     * A null response is ignored and every field keeps its previous value.
     */
    public void setLotteryList(Shop.GetLotteryListRsp rsp) {
        if (rsp != null) {
            lotteryPeriodId = rsp.getLotteryPeriodId();

            // "MM.dd" omits the year and uses the device's default time zone, so a round that
            // spans a new year reads like 12.28-01.03.
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            // Begin and end times arrive in seconds. The 1000L keeps the product in long
            // arithmetic; for example 3,000,000 s becomes 3,000,000,000 ms, which is beyond int
            // range.
            long startTime = rsp.getBeginTime() * 1000L;
            long endTime = rsp.getEndTime() * 1000L;
            ((TextView) findViewById(R.id.lottery_time)).setText("本轮活动时间：" + sdf.format(new Date(startTime)) + "-" + sdf.format(new Date(endTime)));


            wheel.setWheelItems(rsp.getLotteryListList());
            gameCoinNum = rsp.getLotteryGameCoinNum();
            leftLotteryNumToday = rsp.getLeftLotteryNumToday();
            refreshSpinButton();
        }
    }

    /**
     * The branches are checked in order and the first match wins: no draws left gives a disabled
     * button; a valid props id 110 entry gives a free draw; no check-in today gives a check-in
     * prompt; otherwise the coin price is shown. Each call rereads the wallet cache through
     * getUserGameCoin. Example: with 3 draws left and an unexpired id 110 entry holding 2, the
     * free state is chosen.
     */
    public void refreshSpinButton() {

        Spannable spn = null;
        CommonButtonUtils.Size size = CommonButtonUtils.Size.Button5;
        CommonButtonUtils.Color color = CommonButtonUtils.Color.RED;
        int textColor = CommonButtonUtils.getTextColor(color);
        // Stays null in the exhausted state, so setOnClickListener below removes any listener left
        // over from an earlier state.
        View.OnClickListener onClickListener = null;
        boolean clickable = true;

        if (leftLotteryNumToday == 0) {
            spn = new SpannableString("今日抽奖次数已用完");
            color = CommonButtonUtils.Color.TIPS;
            textColor = ResUtils.sAppTxtColor_7;
            clickable = false;

            Logger.e("Logger", "refreshSpinButton status: 1");
        } else if (!getUserGameCoin()) {
            spn = new SpannableString("免费抽");
            onClickListener = spinClickListener;
            Logger.e("Logger", "refreshSpinButton status: 2");
        } else if (!com.tencent.solromex.social.module.checkin.CheckinManager.getInstance().isCheckedInToday()) {
            spn = new SpannableString("每日签到免费抽");
            onClickListener = checkInClickListener;
            Logger.e("Logger", "refreshSpinButton status: 3");
        } else {
            // The "[coin]" placeholder is drawn over by an icon span, so the button shows the
            // icon, two spaces and the cost.
            spn = new SpannableString("[coin]  " + gameCoinNum);
            Drawable drawable = VitualDom.getDrawable(R.drawable.icon_heibei);
            // The image span draws using the drawable's bounds, so a square size is set before
            // wrapping it.
            drawable.setBounds(0, 0, (int)VitualDom.getPixel(25), (int)VitualDom.getPixel(25));
            // The span covers indices 0 to 6, exactly the placeholder text.
            spn.setSpan(new VerticalImageSpan(drawable), 0, "[coin]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            onClickListener = spinClickListener;
            Logger.e("Logger", "refreshSpinButton status: 4");
        }

        spinButton.setText(spn);
        spinButton.setStyle(size, color);
        spinButton.setTextColor(textColor);
        spinButton.setOnClickListener(onClickListener);
        // This must come after setOnClickListener, because setting a listener marks the view
        // clickable again and the exhausted state would otherwise stay tappable.
        spinButton.setClickable(clickable);
    }


    /**
     * Used in both the free and the coin states. A double tap or an active spin only brings up the
     * "drawing in progress" toast. The confirm dialog appears only when this draw would cost coins
     * and the stored "do_lottery_no_confirm" flag is false; free draws go straight to doLottery.
     */
    OnClickListener spinClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NoDoubleClickUtils.isDoubleClick() && !isSpinning()) {
                // The flag is read fresh on every click, so a change made in an earlier dialog
                // takes effect on the next tap.
                boolean noConfirm = SharePreferenceManager.getInstance().getUserSP().getBoolean("do_lottery_no_confirm", false);
                if (getUserGameCoin() && !noConfirm) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_do_lottery_confirm, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    TextView textView = (TextView) view.findViewById(R.id.do_lottery_tips);
                    textView.setText("继续抽奖扣除" + gameCoinNum + "乐贝");

                    // This branch runs only when noConfirm is false, so the checkbox always starts
                    // with the unchecked icon.
                    SpannableStringBuilder text = new SpannableStringBuilder("[checkbox] 不再提醒");
                    Drawable checkedDrawable = VitualDom.getDrawable(R.drawable.checkbox_checked);
                    Drawable uncheckedDrawable = VitualDom.getDrawable(R.drawable.checkbox_uncheck);
                    // indexOf returns 0, so the span covers characters 0 to 10, the whole
                    // placeholder.
                    text.setSpan(new VerticalImageSpan(
                                    noConfirm ? checkedDrawable : uncheckedDrawable),
                            "[checkbox] 不再提醒".indexOf("[checkbox]"),
                            "[checkbox] 不再提醒".indexOf("[checkbox]") + "[checkbox]".length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView checkBox = (TextView) view.findViewById(R.id.do_lottery_checkbox);
                    // Each tap reads the stored flag, flips it, redraws the icon and saves it at
                    // once. The choice therefore sticks even if the user then picks "放 弃".
                    checkBox.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean noConfirm = SharePreferenceManager.getInstance().getUserSP().getBoolean("do_lottery_no_confirm", false);
                            noConfirm = !noConfirm;

                            text.setSpan(new VerticalImageSpan(
                                            noConfirm ? checkedDrawable : uncheckedDrawable),
                                    "[checkbox] 不再提醒".indexOf("[checkbox]"),
                                    "[checkbox] 不再提醒".indexOf("[checkbox]") + "[checkbox]".length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            checkBox.setText(text);

                            SharePreferenceManager.getInstance().getUserSP().putBoolean("do_lottery_no_confirm", noConfirm);
                        }
                    });
                    // A transparent highlight keeps LinkMovementMethod from tinting the text when
                    // it is touched.
                    checkBox.setHighlightColor(Color.TRANSPARENT);
                    checkBox.setMovementMethod(LinkMovementMethod.getInstance());
                    checkBox.setText(text);

                    new ApolloDialog.Builder(getContext())
                            .setCustomView(view)
                            .setNegativeButton("放 弃", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("继 续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // doLottery checks the spinning state again, since a spin may
                                    // have started while the dialog was open.
                                    doLottery();
                                }
                            })
                            .create()
                            .show();
                } else {
                    doLottery();
                }
            } else {
                CustomToastView.showToastView("正在抽奖中，请耐心等待");
            }
        }
    };

    /**
     * Only posts the event. This view does not change until refreshSpinButton is next called, for
     * example after a draw or from outside.
     */
    OnClickListener checkInClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new CheckinClickEvent());
            Logger.e("Logger", "checkInListener clicked");
        }
    };


    public boolean isSpinning() {
        return spinner.isSpinning();
    }

    /**
     * Whether the draw uses coins is decided once, here, from the cached wallet. The spinner
     * starts right after the request is sent, and the success runnable and stop listener share
     * state through lotteryInfo. If a spin is already running, only the toast is shown.
     */
    public void doLottery() {
        if (!isSpinning()) {
            long beginSpinTime = System.currentTimeMillis();
            boolean useGameCoin = getUserGameCoin();
            if (useGameCoin) {
                WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                // A paid draw is stopped locally when the cached balance is too low; with no
                // cached wallet the check is skipped. Example: balance 5 and cost 10 gives the
                // 1100003 toast, and no request is sent and no spin starts.
                if (walletModel != null && walletModel.gameCoinNum < gameCoinNum) {
                    handleLotteryError(1100003);
                    return;
                }
            }
            // The second argument is 1 for a coin draw and 0 for a ticket draw, taken from
            // useGameCoin.
            DoLotteryRequestUtil.DoLottery(lotteryPeriodId, useGameCoin ? 1 : 0, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    handleSuccess((DoLotteryRequestBase.ResponseInfo) object);
                }

                public void handleSuccess(DoLotteryRequestBase.ResponseInfo info) {
                    // The delay is 2000 ms minus the time already spent, or 0 if more has passed.
                    // Example: a reply after 700 ms waits another 1300 ms, so results never land
                    // sooner than 2000 ms after the spin started.
                    HandlerFactory.getHandler("thread_ui").postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WalletModel.WalletDao walletDao = DatabaseHelper.getWalletDao();
                            WalletModel walletModel = walletDao.queryWalletInfo(AccountManager.getInstance().getUserId2());
                            // With no cached row, a new wallet is made for the current user so the
                            // counts below can still be saved.
                            if (walletModel == null) {
                                walletModel = new WalletModel();
                                walletModel.userId = AccountManager.getInstance().getUserId2();
                            }
                            walletModel.gameCoinNum = info.response.getCurrentGameCoinNum();

                            // The bag is rebuilt in a fresh GetAssetRsp builder seeded with the
                            // cached items, then serialized back into walletModel.bagItems.
                            Shop.GetAssetRsp.Builder assetRspBuilder = Shop.GetAssetRsp.newBuilder();
                            if (walletModel.getBagItems() != null) {
                                assetRspBuilder.addAllBagItems(walletModel.getBagItems());
                            }
                            if(info.response.getLotteryInfo() != null) {
                                // For reward type 3, the bag entry whose props id equals the
                                // reward param is found. Copying it keeps fields such as the
                                // expire time, and only the id and count are overwritten with the
                                // server's current count. If no entry matches, a new one is
                                // appended.
                                if (info.response.getLotteryInfo().getRewardType() == 3) {
                                    //如果抽中了道具
                                    Shop.BagItemInfo existPropsInBag = null;
                                    int existIndex = -1;
                                    if (walletModel.getBagItems() != null) {
                                        for (int i = 0; i < walletModel.getBagItems().size(); i++) {
                                            if (walletModel.getBagItems().get(i).getPropsId() == info.response.getLotteryInfo().getRewardParam()) {
                                                existPropsInBag = walletModel.getBagItems().get(i);
                                                existIndex = i;
                                                break;
                                            }
                                        }
                                    }
                                    Shop.BagItemInfo.Builder bagItemBuilder = null;
                                    if (existPropsInBag != null) {
                                        bagItemBuilder = Shop.BagItemInfo.newBuilder(existPropsInBag);
                                    } else {
                                        bagItemBuilder = Shop.BagItemInfo.newBuilder();
                                    }
                                    bagItemBuilder.setPropsId(info.response.getLotteryInfo().getRewardParam());
                                    bagItemBuilder.setNum(info.response.getCurrentPropsNum());
                                    if (existIndex == -1) {
                                        assetRspBuilder.addBagItems(bagItemBuilder);
                                    } else {
                                        assetRspBuilder.setBagItems(existIndex, bagItemBuilder);
                                    }

                                    walletModel.bagItems = assetRspBuilder.build().toByteArray();
                                }
                            }

                            //更新抽奖券的数量
                            {
                                // This block runs whatever the prize. It sets the props id 110
                                // entry to the server's current free-ticket count, creating the
                                // entry even when the count is 0. The index found in the cached
                                // list is used on the builder; positions agree because the builder
                                // began as that list and only appends at its end.
                                Shop.BagItemInfo existPropsInBag = null;
                                int existIndex = -1;
                                if (walletModel.getBagItems() != null) {
                                    for (int i = 0; i < walletModel.getBagItems().size(); i++) {
                                        if (walletModel.getBagItems().get(i).getPropsId() == 110) {
                                            existPropsInBag = walletModel.getBagItems().get(i);
                                            existIndex = i;
                                            break;
                                        }
                                    }
                                }
                                Shop.BagItemInfo.Builder bagItemBuilder = null;
                                if (existPropsInBag != null) {
                                    bagItemBuilder = Shop.BagItemInfo.newBuilder(existPropsInBag);
                                } else {
                                    bagItemBuilder = Shop.BagItemInfo.newBuilder();
                                }
                                bagItemBuilder.setPropsId(110);
                                bagItemBuilder.setNum(info.response.getCurrentFreeLotteryTicketNum());
                                if (existIndex == -1) {
                                    assetRspBuilder.addBagItems(bagItemBuilder);
                                } else {
                                    assetRspBuilder.setBagItems(existIndex, bagItemBuilder);
                                }
                                walletModel.bagItems = assetRspBuilder.build().toByteArray();
                            }
                            // One write saves the coin balance and both bag updates.
                            walletDao.insertOrUpdate(walletModel);

                            //展示奖品
                            lotteryInfo = info.response.getLotteryInfo();
                            // These values are kept for the stop listener and the button; the
                            // prize is not shown until the spinner stops.
                            propsNum = info.response.getCurrentPropsNum();
                            leftLotteryNumToday = info.response.getLeftLotteryNumToday();
                            // Failures here are only logged, so the runnable does not throw; the
                            // wallet has already been saved by this point.
                            try {
                                int cursorIndex = info.response.getCusorIndex();
                                // Each cursor index is 45 degrees of spinner rotation; for example
                                // index 3 gives a target of 135.
                                spinner.setTargetAngle(cursorIndex * 45);
                                refreshSpinButton();

                                info.response.getUseGameCoin();
                            } catch (Exception e) {
                                Logger.e("Logger", e.toString(), e);
                            }
                        }
                    }, (System.currentTimeMillis() - beginSpinTime) > 2000 ? 0: (2000 - (System.currentTimeMillis() - beginSpinTime)));
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // handleLotteryError returns true when it has already shown feedback;
                    // otherwise a generic toast is shown. The spinner is reset in both cases,
                    // because it started spinning right after the request was sent.
                    if (!handleLotteryError(errorCode)) {
                        CustomToastView.showToastView("抽奖失败，请稍后重试");
                    }
                    spinner.reset(true);
                }
            });
            // The stop listener reads the lotteryInfo set by the success runnable. After an error
            // it is null, so no dialog appears but the button is still refreshed.
            spinner.startSpin(new LotterySpinner.StopListener() {
                @Override
                public void onStop() {
                    //弹出奖品
                    if (lotteryInfo != null) {
                        // Reward type 100 gets the "谢谢参与" dialog; every other type opens
                        // LotteryResultDialog with the prize.
                        if (lotteryInfo.getRewardType() != 100) {
                            new LotteryResultDialog.Builder(getContext()).setInfo(lotteryInfo).build().show();
                        } else {
                            new ApolloDialog.Builder(getContext())
                                    .setTitle("谢谢参与")
                                    .setMessage("离中奖只有一小步咯")
                                    .setPositiveButton("继续努力", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        }

                        // The count text is updated only for reward type 3 with param 111, using
                        // the propsNum saved on success.
                        if (lotteryInfo.getRewardType() == 3) {
                            if (lotteryInfo.getRewardParam() == 111) {
                                lotteryNumText.setText("" + propsNum);
                            }
                        }

                        // Cleared so that a later stop does not show the same prize twice.
                        lotteryInfo = null;
                    }

                    refreshSpinButton();
                }
            });
        } else {
            CustomToastView.showToastView("正在抽奖中，请耐心等待");
        }
    }

    /**
     * 若有用户可见的错误提示，则返回true
     */
    boolean handleLotteryError(int errorCode) {
        // Code 1100030 sets the remaining draws to 0 and redraws the button as disabled. Code
        // 1100003 shows the balance toast, and is also raised locally by doLottery. Every other
        // code returns false.
        switch (errorCode) {
            case 1100030:
                leftLotteryNumToday = 0;
                refreshSpinButton();
                return true;
            case 1100003:
                CustomToastView.showToastView("乐贝余额不足");
                return true;
        }
        return false;

    }

    /**
     * Returns true when the next draw must use coins. It returns false only when the first props
     * id 110 entry has a nonzero count and is not expired. No wallet, no bag, or no such entry all
     * give true. Example: count 1 with an expire time 100 s before the server's clock gives true.
     */
    boolean getUserGameCoin() {
        boolean useGameCoin = true;
        WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
        if (walletModel != null) {
            if (walletModel.getBagItems() != null) {
                for (int i = 0; i < walletModel.getBagItems().size(); i++) {
                    if (walletModel.getBagItems().get(i).getPropsId() == 110) {
                        boolean itemValid = true;
                        if (walletModel.getBagItems().get(i).hasExpireTime()) {
                            // The expire time is in seconds and is converted to milliseconds
                            // before the comparison with server time; an entry with no expire time
                            // is always valid.
                            long expireTime = walletModel.getBagItems().get(i).getExpireTime() * 1000L;
                            itemValid = expireTime > TimeUtils.getCurrentServerTime();
                        }

                        Logger.e("Logger", "finded item 110 itemValid:" + itemValid + " num:" + walletModel.getBagItems().get(i).getNum());
                        if (walletModel.getBagItems().get(i).getNum() != 0 && itemValid) {
                            useGameCoin = false;
                        }
                        break;
                    }
                }
            }
        }
        Logger.e("Logger", "getUserGameCoin:" + useGameCoin);
        return useGameCoin;
    }

    /**
     * Shows the count of the first props id 111 entry. It shows 0 when there is no wallet, no bag
     * or no matching entry, or when that entry has expired, because the break leaves num at 0.
     */
    public void refreshTicketNum() {
        WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
        int num = 0;
        if (walletModel != null) {
            if (walletModel.getBagItems() != null) {
                for (int i = 0; i < walletModel.getBagItems().size(); i++) {
                    if (walletModel.getBagItems().get(i).getPropsId() == 111) {
                        if (walletModel.getBagItems().get(i).hasExpireTime()) {
                            long expireTime = walletModel.getBagItems().get(i).getExpireTime() * 1000L;
                            if (expireTime <= TimeUtils.getCurrentServerTime()) {
                                break;
                            }
                        }
                        num = walletModel.getBagItems().get(i).getNum();
                        break;
                    }
                }
            }
        }

        lotteryNumText.setText("" + num);
    }

}
