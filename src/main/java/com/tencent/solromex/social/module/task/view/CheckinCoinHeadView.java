/*
 * Shows the signed-in user's coin balance from the wallet table, and opens the shop when the
 * number, the icon or the shop label is clicked. While attached, the view listens on the EventBus
 * and observes the wallet DAO. A wallet change for the current user re-runs refreshCoinCount,
 * which also decides whether the check-in reminder toggle is shown. Flipping that toggle sends an
 * offline-push toggle request and, on success, writes the new state to the push switch table.
 * Notification permission and setting events re-sync the checkbox with the system notification
 * state.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.push.ToggleOfflinePushSwitchRequestBase;
import com.tencent.solromex.social.core.protocol.request.push.ToggleOfflinePushSwitchRequestUtil;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.CheckInNotifySettingEvent;
import com.tencent.solromex.social.module.personal.event.NotificationPermissionEvent;
import com.tencent.solromex.social.module.personal.event.NotificationSettingEvent;
import com.tencent.solromex.social.module.personal.widget.MsgSettingCheckInView;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.widget.ExtTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 签到页中的币计数器
 */
public class CheckinCoinHeadView extends RelativeLayout {

    /**
     * ButterKnife fills these fields in initView, so they are null until the layout has been
     * inflated and bound.
     */
    @Bind(R.id.my_heibei_txt)
    TextView myCoin;
    @Bind(R.id.my_heibei_num)
    ExtTextView coinText;
    @Bind(R.id.go_shop)
    TextView goShop;
    @Bind(R.id.my_heibei_icon)
    ImageView myCoinIcon;

    @Bind(R.id.tv_check_in_setting)
    TextView mCheckInSettingTv;

    @Bind(R.id.civ_msg_setting)
    MsgSettingCheckInView mMsgSettingCheckInView;


    public CheckinCoinHeadView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout with this view as its root, then binds the fields; binding must follow
     * inflation or the lookups find nothing.
     */
    private void initView(Context context) {
        inflate(getContext(), R.layout.view_checkin_coin_head_view, this);
        ButterKnife.bind(this, this);
        coinText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        // All three views share one listener, so each of them opens the shop.
        coinText.setOnClickListener(shopClickListener);
        goShop.setOnClickListener(shopClickListener);
        myCoinIcon.setOnClickListener(shopClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with onDetachedFromWindow, so events and database callbacks reach the view only
        // while it is attached.
        EventBus.getDefault().register(this);
        DatabaseHelper.getWalletDao().registerObserver(walletObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
    }

    OnClickListener shopClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the shop from whatever activity BaseFragmentActivity.sTopActivity holds at
            // click time.
            ShopFragment.open(BaseFragmentActivity.sTopActivity, 0);
        }
    };


    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> models) {
            // Looks for a row in the changed batch that belongs to the signed-in user; the match
            // only triggers a re-read from the DAO, and its own values are not used. Example:
            // signed in as 42, a batch with users 7 and 42 refreshes, and a batch with only user 7
            // returns.
            WalletModel myselfModel = null;
            for (WalletModel model : models) {
                if (model.userId == AccountManager.getInstance().getUserId2()) {
                    myselfModel = model;
                    break;
                }
            }
            if (myselfModel == null) {
                return;
            } else {
                refreshCoinCount();
            }
        }

        @Override
        public void onDelete() {

        }
    };


    /**
     * Reads the current user's wallet row and refreshes the reminder toggle first. It then shows
     * gameCoinNum formatted by Utils.generateNumberShownString, or "0" when the user has no wallet
     * row. Within this class it is called only from the wallet observer, so callers must invoke it
     * once for the initial fill.
     */
    public void refreshCoinCount() {
        WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
        refreshCheckInSetting();
        if (walletModel != null) {

            coinText.setText(Utils.generateNumberShownString(walletModel.gameCoinNum));
        } else {
            coinText.setText("0");
        }
    }

    private void refreshCheckInSetting() {
        // Shows the label and toggle only when the push switch record for scene 1 exists, its isOn
        // is not 1 and its isOnNew is 1. Example: isOn 0 with isOnNew 1 shows them; a missing
        // record or isOn 1 hides both.
        final PushSwitchModel pushSwitch = DatabaseHelper.getPushSwitchDao().queryByPushScene(1);
        if (pushSwitch == null || pushSwitch.isOn == 1 || pushSwitch.isOnNew != 1) {
            mCheckInSettingTv.setVisibility(GONE);
            mMsgSettingCheckInView.setVisibility(GONE);
            return;
        }

        mCheckInSettingTv.setVisibility(VISIBLE);
        mMsgSettingCheckInView.setVisibility(VISIBLE);
        // Every refresh resets the toggle to small mode and unchecked, and installs a new listener
        // that captures the record just read.
        mMsgSettingCheckInView.setSmallMode(true);
        mMsgSettingCheckInView.setChecked(false);
        mMsgSettingCheckInView.setListener(new MsgSettingCheckInView.CheckInListener() {
            @Override
            public void onCheckInRequested(MsgSettingCheckInView view, boolean checked) {
                // The checkbox shows the requested state at once, while the stored record changes
                // only in the request's onSuccess.
                togglePushSwitch(pushSwitch, checked);
                view.setChecked(checked);
            }

            @Override
            public void onCheckInClicked(MsgSettingCheckInView view) {
                // Shows a confirmation dialog for this record's scene; its button sends an "off"
                // request and unchecks the toggle.
                NotificationSceneManager.showPushSwitchDialog(pushSwitch.pushScene, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        togglePushSwitch(pushSwitch, false);
                        view.setChecked(false);
                    }
                });
            }
        });
    }

    private void togglePushSwitch(final PushSwitchModel pushSwitch, final boolean isOn) {
        // 1 turns the push switch on, 2 turns it off
        int isOnInt = isOn ? 1 : 2;
        // Sends the request for the record's scene. Only a success updates the push switch table
        // with isOn; an error is just logged.
        ToggleOfflinePushSwitchRequestUtil.ToggleOfflinePushSwitch(pushSwitch.pushScene, isOnInt, new IResultListener<ToggleOfflinePushSwitchRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ToggleOfflinePushSwitchRequestBase.ResponseInfo responseInfo) {
                handleToggleSuccess(responseInfo);
            }

            @Override
            public void onError(int code, String error) {
                Logger.e("CheckinCoinHeadView", code + " : " + error);
            }

            public void handleToggleSuccess(ToggleOfflinePushSwitchRequestBase.ResponseInfo info) {
                Logger.d("CheckinCoinHeadView", "toggleOfflinePushSwitch -> success");
                Logger.d("CheckinCoinHeadView", "toggleOfflinePushSwitch -> isOn：" + isOn);
                DatabaseHelper.getPushSwitchDao().update(pushSwitch, isOn);
            }
        });
    }

    /**
     * Delivered on the main thread by EventBus; sets the checkbox to whether system notifications
     * are currently enabled.
     */
    public void onEventMainThread(NotificationPermissionEvent msg) {
        mMsgSettingCheckInView.setChecked(NotificationUtils.isNotificationOpen(getContext()));
    }

    public void onEventMainThread(NotificationSettingEvent msg) {
        mMsgSettingCheckInView.setChecked(NotificationUtils.isNotificationOpen(getContext()));
    }

    public void onEventMainThread(CheckInNotifySettingEvent msg) {
        // Re-evaluates visibility and reinstalls the toggle listener from the latest stored
        // record.
        refreshCheckInSetting();
    }
}
