/*
 * Lets the user set two friend-recommendation options. One is a pin-to-top flag kept on the
 * recommendation row of the chat-list table; the other is a do-not-disturb flag kept in
 * FriendRecommendPrefs and also sent to the server. createNewContentView binds both switches, then
 * initOnActivityCreated attaches their listeners and calls refreshSwitches, which reads the stored
 * values back into the switches. The disturb change is applied locally before its request returns
 * and is reverted locally if the request fails.
 */
package com.tencent.solromex.social.module.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.personal.ProfileEditFragment;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.log.Logger;

import solromex.Profile;

public class FriendRecommendSettingFragment extends TitleBarFragment {

    /**
     * Assigned in createNewContentView; the listeners and refreshSwitches dereference them, so
     * that method must have run first.
     */
    SwitchButton topSwitch;
    SwitchButton disturbSwitch;

    @Override
    public void onAccountLogin(long ntsListener) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_friend_recommend_setting, null);
        topSwitch = (SwitchButton) v.findViewById(R.id.top_switch);
        disturbSwitch = (SwitchButton) v.findViewById(R.id.disturb_switch);
        TextView hintView = (TextView) v.findViewById(R.id.hint);
        hintView.setText("给您推荐开通了" + getString(R.string.appname) + "的游戏好友、以及提醒您新的粉丝");
        return v;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("推荐设置");
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        useNewStyleBg();
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-reads the row on every toggle instead of caching it; with no row, nothing is
                // stored and the switch is left where the user put it.
                ChatListModel model = getRecommendModel();
                if (model != null) {
                    model.isTop = isChecked;
                    DatabaseHelper.getChatListDao().insertOrUpdate(model);
                    refreshSwitches();
                }
            }
        });
        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change that only mirrors the stored setting (e.g. from refreshSwitches) needs
                // no request.
                if (isChecked == FriendRecommendPrefs.isRecommendDisturb()) {
                    return;
                }
                // Stores the new value and re-syncs the switch before the request is sent, so the
                // screen shows the change while the request is pending.
                applyDisturbSetting(isChecked);

                Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
                builder.setRecommendDisturb(isChecked ? 1 : 0);
                ProfileProtocolUtil.modifyUserInfo(builder.build(), new IResultListener<ModifyUserInfoRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(ModifyUserInfoRequest.ResponseInfo result) {
                        // Builds the same message again from the unchanged builder so the local
                        // profile copy matches what was sent; the user version is passed only when
                        // the response carries one, otherwise null.
                        ProfileEditFragment.saveModifyInfoToDb(builder.build(), result.response.hasUserVersion() ? result.response.getUserVersion() : null);
                        Logger.i("Login", "setRecommendDisturb modifyUserInfo SUCCESS!");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Worked case: switching on while prefs hold false stores true. On error,
                        // applyDisturbSetting(false) resets prefs and refreshSwitches unchecks the
                        // switch. That callback then returns early because false now equals the
                        // stored value, so no second request goes out.
                        CustomToastView.showToastView("设置失败，请稍后再试");
                        // Roll the local setting back when the server rejects the change
                        applyDisturbSetting(!isChecked);
                    }
                });
            }
        });
        refreshSwitches();
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visitable) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Writes the flag to prefs, then writes the recommendation row back, creating it with a fixed
     * type and groupId when the lookup finds none, and re-syncs both switches.
     */
    private void applyDisturbSetting(boolean isDisturb) {
        if (isDisturb) {
            FriendRecommendPrefs.setRecommendDisturb(true);
        } else {
            FriendRecommendPrefs.setRecommendDisturb(false);
        }
        ChatListModel model = getRecommendModel();
        if (model == null) {
            model = new ChatListModel();
            model.type = 2;
            model.groupId = 0xffffffff;
        }
        DatabaseHelper.getChatListDao().insertOrUpdate(model);
        refreshSwitches();
    }

    private void refreshSwitches() {
        ChatListModel model = getRecommendModel();
        // With no stored row, the pin switch shows as off.
        topSwitch.setChecked(model != null && model.isTop);
        disturbSwitch.setChecked(FriendRecommendPrefs.isRecommendDisturb());
    }

    private ChatListModel getRecommendModel() {
        return DatabaseHelper.getChatListDao().queryFriendRecommendModel();
    }
}
