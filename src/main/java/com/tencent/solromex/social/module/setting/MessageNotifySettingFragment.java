/*
 * Shows the message notification settings: local sound and vibrate switches, offline push switches
 * built from stored push-switch rows, and three checkboxes that choose how stranger messages are
 * folded. The key_from argument written by launch picks the mode. With 1, the sound and vibrate
 * areas are hidden and no push rows are built. syncRenderFirstScreen fills the sound, vibrate and
 * folding controls from stored state before attaching their listeners, so restoring values
 * triggers no writes or requests. Later user changes go out through togglePushSwitch or
 * setFoldingStrangerMsgOption, which update the local database only when the server call succeeds.
 */
package com.tencent.solromex.social.module.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.core.event.chat.StrangerChatPackUpStateChangeEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.profile.SetFoldingStrangerMsgOptionRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.SetFoldingStrangerMsgOptionRequestUtil;
import com.tencent.solromex.social.core.protocol.request.push.ToggleOfflinePushSwitchRequestBase;
import com.tencent.solromex.social.core.protocol.request.push.ToggleOfflinePushSwitchRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.ProfileEditFragment;
import com.tencent.solromex.social.module.personal.widget.MsgSettingCheckInView;
import com.tencent.solromex.social.module.personal.widget.MsgSettingView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessageNotifySettingFragment extends BaseTitleBarFragment {
    /**
     * These views are assigned by the ViewBinder and are null before binding and after unbind.
     */
    @Bind(R.id.app_open_desc_text)
    TextView appOpenDescTextView;
    @Bind(R.id.sound_area)
    View soundArea;
    @Bind(R.id.vibrate_area)
    View vibrateArea;
    @Bind(R.id.sound_switch) SwitchButton soundSwitchButton;
    @Bind(R.id.vibrate_switch) SwitchButton vibrateSwitchButton;
    @Bind(R.id.kaihei_room_switch)
    SwitchButton kaiheiRoomSwitchButton;
    @Bind(R.id.article_switch)
    SwitchButton articleSwitchButton;
    @Bind(R.id.chat_switch)
    SwitchButton chatSwitchButton;
    @Bind(R.id.new_friend_switch)
    SwitchButton newFriendSwitchButton;
    @Bind(R.id.dazhaohu_msg_setting_divider)
    View dazhaohuMsgSettingDivider;
    @Bind(R.id.dazhaohu_msg_setting_title)
    TextView dazhaohuMsgSettingTitleTxt;

    @Bind(R.id.packup_unreply_stranger_checkbox)
    CheckBox packupUnreplyMsgCheckBox;
    @Bind(R.id.packup_all_stranger_checkbox)
    CheckBox packupAllStrangerMsgCheckBox;
    @Bind(R.id.packup_no_stranger_checkbox)
    CheckBox packupNoneMsgCheckBox;
    @Bind(R.id.packup_unreply_stranger_area)
    View packupUnreplyMsgArea;
    @Bind(R.id.packup_all_stranger_area)
    View packupAllStrangerMsgArea;
    @Bind(R.id.packup_no_stranger_area)
    View packupNoneMsgArea;

    @Bind(R.id.tv_app_not_open_setting)
    TextView mAppNotOpenSettingTv;
    @Bind(R.id.ll_app_not_open_settings)
    LinearLayout mAppNotOpenSettingsLl;

    /**
     * Mode read from the key_from argument: 1 shows only the folding options, and any other value
     * shows the full screen. It stays 0 when the fragment has no arguments.
     */
    private int fromSource;

    /**
     * Opens the screen over the current activity; strangerMsgOnly opens it in the key_from == 1
     * mode (stranger-message folding options only).
     */
    public static void launch(boolean strangerMsgOnly) {
        // Nothing happens when the current activity is not a BaseFragmentActivity, including when
        // currentActivity returns null, since instanceof is false for null.
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity instanceof BaseFragmentActivity) {
            Bundle args = new Bundle();
            // strangerMsgOnly true stores 1, which syncRenderFirstScreen reads back into
            // fromSource.
            args.putInt("key_from", strangerMsgOnly ? 1 : 0);
            ((BaseFragmentActivity) activity).startFragment(new MessageNotifySettingFragment(), args, true, 1, true);
        }
    }

    /**
     * Touching any part of a folding area checks its box, so the whole row acts as a hit target.
     */
    private View.OnTouchListener packupAreaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.packup_unreply_stranger_area: {
                    // setChecked(true) on a box that is already checked changes nothing and fires
                    // no listener, so the many touch events of one gesture send at most one
                    // request.
                    packupUnreplyMsgCheckBox.setChecked(true);
                    break;
                }
                case R.id.packup_all_stranger_area: {
                    packupAllStrangerMsgCheckBox.setChecked(true);
                    break;
                }
                case R.id.packup_no_stranger_area: {
                    packupNoneMsgCheckBox.setChecked(true);
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the area's own touch and click
            // handling still runs.
            return false;
        }
    };

    /**
     * Makes the three checkboxes behave like a radio group and turns a newly checked box into a
     * folding-option request.
     */
    private CheckBox.OnCheckedChangeListener packupCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if(isChecked) {
                // This default is never what gets sent, because each box the listener is attached
                // to matches one case below.
                Profile.FoldingStrangerMsgOption option = Profile.FoldingStrangerMsgOption.kFoldingOptionNone;
                switch (id) {
                    case R.id.packup_unreply_stranger_checkbox: {
                        option = Profile.FoldingStrangerMsgOption.kFoldingOptionOnlyNoReply;
                        break;
                    }
                    case R.id.packup_all_stranger_checkbox: {
                        option = Profile.FoldingStrangerMsgOption.kFoldingOptionAllStranger;
                        break;
                    }
                    case R.id.packup_no_stranger_checkbox: {
                        option = Profile.FoldingStrangerMsgOption.kFoldingOptionNone;
                        break;
                    }
                }
                // The other two boxes are unchecked first. Each of those unchecks lands in the
                // else branch below, which finds this box checked and re-checks nothing.
                refreshPackupOptionView(option);
                // Example: checking the all-stranger box while the none box is checked unchecks
                // the none box and then sends kFoldingOptionAllStranger.
                setFoldingStrangerMsgOption(option);
            }
            else {
                // A box unchecked while neither other box is checked, such as a tap on the only
                // checked box, is checked again, so this listener never leaves the selection
                // empty. That re-check runs the checked branch and sends the same option again.
                switch (id) {
                    case R.id.packup_unreply_stranger_checkbox: {
                        if(!packupAllStrangerMsgCheckBox.isChecked()
                                && !packupNoneMsgCheckBox.isChecked()) {
                            packupUnreplyMsgCheckBox.setChecked(true);
                        }
                        break;
                    }
                    case R.id.packup_all_stranger_checkbox: {
                        if(!packupUnreplyMsgCheckBox.isChecked()
                                && !packupNoneMsgCheckBox.isChecked()) {
                            packupAllStrangerMsgCheckBox.setChecked(true);
                        }
                        break;
                    }
                    case R.id.packup_no_stranger_checkbox: {
                        if(!packupUnreplyMsgCheckBox.isChecked()
                                && !packupAllStrangerMsgCheckBox.isChecked()) {
                            packupNoneMsgCheckBox.setChecked(true);
                        }
                        break;
                    }
                }
            }
        }
    };


    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_notify_setting, null);
    }

    /**
     * Left empty because the title is set in syncRenderFirstScreen, where fromSource is already
     * known.
     */
    @Override
    protected void initTitleBar() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity attachActivity, View parentView, Bundle savedInstanceState) {
        useNewStyleBg();

        if (getArguments() != null) {
            fromSource = getArguments().getInt("key_from", 0);
        }

        // In mode 1 the title comes from ConfigUtil.getDazhaohuName(). addPushSwitchViews is not
        // called, so the push container gets no rows.
        if(fromSource == 1) {
            getTitleBar().setTitleWithAlign(ConfigUtil.getDazhaohuName() + "设置", TextProp.Align.CENTER, 0);
            appOpenDescTextView.setVisibility(View.GONE);
            soundArea.setVisibility(View.GONE);
            vibrateArea.setVisibility(View.GONE);
            dazhaohuMsgSettingDivider.setVisibility(View.GONE);
        }else {
            getTitleBar().setTitleWithAlign(("消息通知"), TextProp.Align.CENTER, 0);
            // Push rows are appended by addPushSwitchViews after any children the layout already
            // gives this container.
            mAppNotOpenSettingsLl.setVisibility(View.VISIBLE);
            // The label takes the app name from resources through the %s placeholder.
            mAppNotOpenSettingTv.setText(String.format("%s未打开时", getString(R.string.appname)));
            addPushSwitchViews();
            appOpenDescTextView.setVisibility(View.VISIBLE);
            soundArea.setVisibility(View.VISIBLE);
            vibrateArea.setVisibility(View.VISIBLE);
            dazhaohuMsgSettingDivider.setVisibility(View.VISIBLE);
        }

        // This section title is set in both modes, because the folding options appear in both.
        dazhaohuMsgSettingTitleTxt.setText(ConfigUtil.getDazhaohuName() + "设置");

        // Each switch is set from the stored preference before its listener is attached, so
        // restoring the value does not write it back. Every later toggle is saved at once.
        soundSwitchButton.setChecked(NotificationUtils.getNeedSoundWhenReceiveMessage());
        soundSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationUtils.setNeedSoundWhenReceiveMessage(isChecked);
            }
        });

        vibrateSwitchButton.setChecked(NotificationUtils.getNeedVibrateWhenReceiveMessage());
        vibrateSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotificationUtils.setNeedVibrateWhenReceiveMessage(isChecked);
            }
        });

        // Reads the current user's stored folding choice from the local user info; when there is
        // no record, the value 2 is used.
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        int packupStrangerMsgSwitch = userInfo != null ? userInfo.packupStrangerMsgSwitch : 2;
        // forNumber returns null for a number with no enum constant, and refreshPackupOptionView
        // turns null into kFoldingOptionNone.
        Profile.FoldingStrangerMsgOption option = Profile.FoldingStrangerMsgOption.forNumber(packupStrangerMsgSwitch);
        // Applied before the checkbox listeners are attached below, so showing the saved choice
        // posts no event and sends no request. Attaching the listeners first would re-send the
        // stored option each time the screen opens.
        refreshPackupOptionView(option);
        // One touch listener serves all three areas and tells them apart by view id.
        packupUnreplyMsgArea.setOnTouchListener(packupAreaTouchListener);
        packupAllStrangerMsgArea.setOnTouchListener(packupAreaTouchListener);
        packupNoneMsgArea.setOnTouchListener(packupAreaTouchListener);
        packupUnreplyMsgCheckBox.setOnCheckedChangeListener(packupCheckedChangeListener);
        packupAllStrangerMsgCheckBox.setOnCheckedChangeListener(packupCheckedChangeListener);
        packupNoneMsgCheckBox.setOnCheckedChangeListener(packupCheckedChangeListener);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity attachActivity, @NotNull View parentView, Bundle savedInstanceState) {
        // Adds nothing to the base behaviour: all initial state is read synchronously in
        // syncRenderFirstScreen.
        super.aSyncLoadDataAndPostNetReq(attachActivity, parentView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * Checks exactly one box for the given option and unchecks the other two, with null falling
     * back to kFoldingOptionNone. Any other constant matches no case and leaves the boxes
     * unchanged.
     */
    private void refreshPackupOptionView(Profile.FoldingStrangerMsgOption option) {
        if(option == null) {
            option = Profile.FoldingStrangerMsgOption.kFoldingOptionNone;
        }
        switch (option) {
            case kFoldingOptionOnlyNoReply: {
                packupUnreplyMsgCheckBox.setChecked(true);
                packupAllStrangerMsgCheckBox.setChecked(false);
                packupNoneMsgCheckBox.setChecked(false);
                break;
            }
            case kFoldingOptionAllStranger: {
                packupUnreplyMsgCheckBox.setChecked(false);
                packupAllStrangerMsgCheckBox.setChecked(true);
                packupNoneMsgCheckBox.setChecked(false);
                break;
            }
            case kFoldingOptionNone: {
                packupUnreplyMsgCheckBox.setChecked(false);
                packupAllStrangerMsgCheckBox.setChecked(false);
                packupNoneMsgCheckBox.setChecked(true);
                break;
            }
        }

    }

    /**
     * Static, so it needs no fragment instance. The StrangerChatPackUpStateChangeEvent is posted
     * at once, before the server answers, and the option is saved to the local database only on
     * success.
     */
    public static void setFoldingStrangerMsgOption(Profile.FoldingStrangerMsgOption option) {
        EventBus.getDefault().post(new StrangerChatPackUpStateChangeEvent(option));
        SetFoldingStrangerMsgOptionRequestUtil.SetFoldingStrangerMsgOption(option, new IResultListener<SetFoldingStrangerMsgOptionRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(SetFoldingStrangerMsgOptionRequestBase.ResponseInfo responseInfo) {
                handleSetOptionSuccess(responseInfo);
            }

            public void handleSetOptionSuccess(SetFoldingStrangerMsgOptionRequestBase.ResponseInfo responseInfo) {
                ProfileEditFragment.saveStrangerMsgOptionToDb(option);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failure is only logged; the event already posted and the checkbox state are
                // left as they are.
                Logger.e("MessageNotifySetting", "setPackupStrangerMsg failed - " + errCode + " _ " + errMsg + " " + option);
            }
        });
    }

    /**
     * Sends a profile change carrying only the not-friend-disturb flag, 1 for enable and 0
     * otherwise. On success the same ModifyInfo is saved locally.
     */
    public static void modifyNotFriendDisturb(boolean enable) {
        Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
        builder.setNotFriendDisturb(enable ? 1 : 0);
        Profile.ModifyInfo modifyInfo = builder.build();
        ProfileProtocolUtil.modifyUserInfo(modifyInfo, new IResultListener<ModifyUserInfoRequest.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyUserInfoRequest.ResponseInfo responseInfo) {
                handleModifyUserInfoSuccess(responseInfo);
            }

            public void handleModifyUserInfoSuccess(ModifyUserInfoRequest.ResponseInfo responseInfo) {
                // The server's user version is passed along when the response carries one, and
                // null is passed otherwise.
                ProfileEditFragment.saveModifyInfoToDb(modifyInfo,
                        responseInfo.response.hasUserVersion() ?
                                responseInfo.response.getUserVersion() : null);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e("MessageNotifySetting", "MessageNotifySetting modifyUserInfo failed - " + errCode + " _ " + errMsg);
            }
        });
    }

    /**
     * Asks the server to turn one push scene on or off. The stored PushSwitchModel is updated only
     * after a successful reply.
     */
    private void togglePushSwitch(final PushSwitchModel pushSwitchModel, boolean isOn) {
        // The request encodes on as 1 and off as 2, not 0.
        int isOpen = isOn ? 1 : 2;
        ToggleOfflinePushSwitchRequestUtil.ToggleOfflinePushSwitch(pushSwitchModel.pushScene, isOpen, new IResultListener<ToggleOfflinePushSwitchRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ToggleOfflinePushSwitchRequestBase.ResponseInfo responseInfo) {
                handleToggleSuccess(responseInfo);
            }

            public void handleToggleSuccess(ToggleOfflinePushSwitchRequestBase.ResponseInfo responseInfo) {
                Logger.d("MessageNotifySettingFragment","toggleOfflinePushSwitch -> success");
                Logger.d("MessageNotifySettingFragment","toggleOfflinePushSwitch -> isOn：" + isOn);
                DatabaseHelper.getPushSwitchDao().update(pushSwitchModel, isOn);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are only logged, and the database keeps its previous value.
                Logger.e("MessageNotifySettingFragment",errCode + " : " + errMsg);
            }
        });
    }

    /**
     * Builds one MsgSettingView row for each stored push switch that passes the filters below and
     * appends it to mAppNotOpenSettingsLl. A null query result adds nothing.
     */
    private void addPushSwitchViews() {
        List<PushSwitchModel> pushSwitchModels = DatabaseHelper.getPushSwitchDao().queryAll();
        if(pushSwitchModels == null) return;
        for(final PushSwitchModel model : pushSwitchModels) {
            Logger.d("MessageNotifySettingFragment","pushScene: " + model.pushScene);
            Logger.d("MessageNotifySettingFragment","text: " + model.text);
            Logger.d("MessageNotifySettingFragment","isOn: " + model.isOn);
            Logger.d("MessageNotifySettingFragment","isOnNew: " + model.isOnNew);
            Logger.d("MessageNotifySettingFragment","describe: " + model.describe);
            // A model is dropped when this app version is below its androidMinVersion, when its
            // scene is 7, or when isOnNew is not 1. Each skip affects only that model.
            if(!isVersionSupported(model.androidMinVersion)) continue;
            if (model.pushScene == 7)continue;
            if (model.isOnNew != 1) continue;
            // A model with empty text is skipped, and later rows are still added.
            if (TextUtils.isEmpty(model.text)) continue;
            final MsgSettingView settingView = new MsgSettingView(getContext());
            // The row starts checked only when isOn is exactly 1.
            settingView.setChecked(model.isOn == 1 ? true : false);
            settingView.setMessage(model.text, new MsgSettingCheckInView.CheckInListener() {
                @Override
                public void onCheckInRequested(MsgSettingCheckInView originalView, boolean checkIn) {
                    // A direct toggle sends the request and updates the row immediately, without
                    // waiting for the server reply.
                    togglePushSwitch(model, checkIn);
                    settingView.setChecked(checkIn);
                }

                @Override
                public void onCheckInClicked(MsgSettingCheckInView originalView) {
                    // Tapping the row opens a dialog for the scene. This listener ignores its
                    // which argument and always turns the scene off.
                    NotificationSceneManager.showPushSwitchDialog(model.pushScene, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            togglePushSwitch(model, false);
                            settingView.setChecked(false);
                        }
                    });
                }
            });
            // The tip line is set only when describe is non-empty.
            if(!TextUtils.isEmpty(model.describe)){
                settingView.setMsgTip(model.describe);
            }
            //场景8前面加一个view占位
            if (model.pushScene == 8) {
                // The spacer is a full-width view 5 dp tall, coloured with
                // ResUtils.sAppTxtColor_10, and it is added just before the scene 8 row.
                View view = new View(getContext());
                view.setBackgroundColor(ResUtils.sAppTxtColor_10);
                mAppNotOpenSettingsLl.addView(view, mAppNotOpenSettingsLl.getChildCount()
                , new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(5.0F)));
            }
            // Appending at getChildCount keeps the rows in the order queryAll returned them, after
            // any views the layout already holds.
            mAppNotOpenSettingsLl.addView(settingView, mAppNotOpenSettingsLl.getChildCount());
        }
    }


    /**
     * Compares the app's version name with androidMinVersion segment by segment as integers. The
     * first differing segment decides the result, and all-equal segments count as supported.
     */
    private boolean isVersionSupported(String androidMinVersion) {

        if(TextUtils.isEmpty(androidMinVersion)){//如果是空，说明此条目不需要对比
            return true;
        }
        String[] currentVersion = GlobalConstants.getVersionName().split("\\.");
        String[] minVersion = androidMinVersion.split("\\.");
        // Versions with different segment counts are never supported; for example, current 3.2
        // against minimum 3.2.0 returns false.
        if(currentVersion.length != minVersion.length)return false;
        // Example: current 3.2.1 against minimum 3.1.9 matches on 3, then 2 > 1 returns true.
        // Against 3.3.0 it returns false at 2 < 3.
        for(int i = 0; i < minVersion.length; i++){
            try {
                int current  = Integer.parseInt(currentVersion[i]);
                int min  = Integer.parseInt(minVersion[i]);
                if(current > min){//如果当前版本大于最小版本，则不需要再对比后面的版本号
                    return true;
                }
                if(current < min){//如果当前版本小于最小版本，直接返回false，后面不需要对比
                    return false;
                }
            }catch (Exception e){
                // A segment that fails to parse is logged and skipped, and comparison goes on. For
                // example, 3.x.1 against 3.0.1 reaches the end and returns true.
                Logger.e("MessageNotifySettingFragment", e.getMessage(), e);
            }
        }
        return true;
    }

    /**
     * This override and the account, role, logout and argument callbacks below do nothing here.
     * The screen reads its state once, in syncRenderFirstScreen.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onRoleChanged(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
