/*
 * Shows whether teen mode is on and lets the user switch it through the password page.
 * syncRenderFirstScreen reads TeenModeManager once and sets the button style and text, the status
 * text, the two check icons and the forget-password link from that flag. The switch button opens
 * TeenagerPasswordSettingFragment with mode 819 when the mode is on and 273 when it is off. It
 * also sets needFinishOnResume, so this page closes itself the next time doWhenVisibleChanged
 * reports it visible. The forget-password link opens a help page in the in-app browser.
 */
package com.tencent.solromex.social.module.teenager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.tencent.solromex.widget.CommonButtonUtils;

import org.jetbrains.annotations.NotNull;

public class TeenagerModeSettingFragment extends BaseTitleBarFragment {
    @Bind(R.id.iv_reward_limit)
    ImageView mRewardLimitIv;
    @Bind(R.id.iv_time_limit)
    ImageView mTimeLimitIv;
    @Bind(R.id.btn_switch)
    CommonButtonTextView mSwitchBtn;
    @Bind(R.id.tv_is_teen_mode_on)
    TextView mIsTeenModeOnTv;
    @Bind(R.id.tv_forget_password)
    TextView mForgetPasswordTv;
    @Bind(R.id.tv_hint)
    TextView mHintTv;
    // set when the password page is opened, so this page closes once it becomes visible again
    private boolean needFinishOnResume = false;

    /**
     * A null activity is ignored and nothing is launched.
     */
    public static void start(BaseFragmentActivity activity) {
        if (activity != null) {
            TeenagerModeSettingFragment fragment = new TeenagerModeSettingFragment();
            fragment.launchSelfDefault(activity);
        }
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teenager_mode_setting, container, false);
        // Fills the @Bind fields from the inflated view; syncRenderFirstScreen relies on them
        // being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("青少年模式");
        getTitleBar().setLeftButtonVisible(View.VISIBLE);
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
    }

    @OnClick({R.id.btn_switch, R.id.tv_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_switch:
                // Read at click time, so the mode passed on matches the current state even if it
                // changed after the screen was drawn.
                boolean isTeenModeOn = TeenModeManager.getInstance().isTeenagerModeOn();
                // Set before launching, so the flag is already in place when the password page
                // covers this one.
                needFinishOnResume = true;
                TeenagerPasswordSettingFragment.launch((BaseFragmentActivity) getActivity(), isTeenModeOn ? 819 : 273);
                break;
            case R.id.tv_forget_password:
                String url = "https://cdn.example/business/web/teenagemode/teenagemode.html";
                // Builds the browser arguments for the help page with this screen's title.
                Bundle bundle = BrowserUrlHelper.buildUrlArgsFull(url, "青少年模式", "", 0);
                StartFragment.launchBrowser((BaseFragmentActivity) getActivity(), bundle);
                break;
        }
    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle savedInstanceState) {
        // Read once here; nothing in this class redraws the screen when the state changes later.
        boolean isTeenModeOn = TeenModeManager.getInstance().isTeenagerModeOn();
        mSwitchBtn.setStyle(CommonButtonUtils.Size.Button6, isTeenModeOn ? CommonButtonUtils.Color.BLUE : CommonButtonUtils.Color.RED);
        mSwitchBtn.setText(isTeenModeOn ? "关闭青少年模式" : "开启青少年模式");
        mIsTeenModeOnTv.setText(isTeenModeOn ? "青少年模式已开启" : "青少年模式未开启");
        mTimeLimitIv.setImageResource(isTeenModeOn ? R.drawable.heihei_qingshaonianmoshi_gou : R.drawable.shape_teen_not_on);
        // The cast requires the icon's parent in the layout to be a LinearLayout. When the mode is
        // on, the icon is a check mark 15 units square with a top margin of 3; when it is off, it
        // is a shape 10 units square with a margin of 6.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTimeLimitIv.getLayoutParams();
        layoutParams.width = (int) VitualDom.getPixel(isTeenModeOn ? 15 : 10);
        layoutParams.height = (int) VitualDom.getPixel(isTeenModeOn ? 15 : 10);
        layoutParams.topMargin = (int) VitualDom.getPixel(isTeenModeOn ? 3 : 6);
        mTimeLimitIv.setLayoutParams(layoutParams);
        mRewardLimitIv.setImageResource(isTeenModeOn ? R.drawable.heihei_qingshaonianmoshi_gou : R.drawable.shape_teen_not_on);
        layoutParams = (LinearLayout.LayoutParams) mRewardLimitIv.getLayoutParams();
        layoutParams.width = (int) VitualDom.getPixel(isTeenModeOn ? 15 : 10);
        layoutParams.height = (int) VitualDom.getPixel(isTeenModeOn ? 15 : 10);
        layoutParams.topMargin = (int) VitualDom.getPixel(isTeenModeOn ? 3 : 6);
        mRewardLimitIv.setLayoutParams(layoutParams);
        // INVISIBLE keeps the link's space in the layout, and clickability is turned off along
        // with it.
        mForgetPasswordTv.setVisibility(isTeenModeOn ? View.VISIBLE : View.INVISIBLE);
        mForgetPasswordTv.setClickable(isTeenModeOn);
        // The four values fill the string resource's placeholders in this order: daily time limit,
        // disable time, enable time, app name.
        mHintTv.setText(String.format(getResources().getString(R.string.teenager_time_limit), ConfigUtil.getChildModeDayTimeLimit(), ConfigUtil.getChildModeDisableTime(), ConfigUtil.getChildModeEnableTime(), getResources().getString(R.string.appname)));
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        // Clears the flag before closing, so the page closes once when it shows again after the
        // password page.
        if (isVisible && needFinishOnResume) {
            Logger.e("BaseFragment", getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
            needFinishOnResume = false;
            finishSelf();
        }
    }
}
