/*
 * Runs the password step of switching teen mode, with the mode argument choosing the flow. In mode
 * 273 the first four digits open a second instance in mode 546 that carries that code; the second
 * instance compares a new entry with it and sends status 1, which turns the mode on. Any other
 * mode, such as the 819 passed when the mode is on, sends status 0 with the entered code and turns
 * the mode off on success. Each flow starts from PasswordView's onComplete, and pages left behind
 * close themselves through passwordConfirmed when they become visible again.
 */
package com.tencent.solromex.social.module.teenager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.teenager.ChangeChildModeStatusRequestBase;
import com.tencent.solromex.social.core.protocol.request.teenager.ChangeChildModeStatusRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public class TeenagerPasswordSettingFragment extends BaseTitleBarFragment implements PasswordView.PasswordListener {

    /**
     * Set from the arguments in readArguments; it picks both the texts in syncRenderFirstScreen
     * and the branch taken in onComplete.
     */
    private int mode;
    /**
     * Code from the first entry, present only when the page was opened through
     * launchWithLastPassword.
     */
    private String lastPassword;
    @Bind(R.id.pwv)
    PasswordView mPasswordView;
    @Bind(R.id.tv_hint)
    TextView mHintTv;

    /**
     * Opens a page without a previous code, which suits modes other than 546.
     */
    public static void launch(BaseFragmentActivity activity, int mode) {
        if (activity != null) {
            TeenagerPasswordSettingFragment fragment = new TeenagerPasswordSettingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            fragment.launchSelfDefault(activity, bundle);
        }
    }

    public static void launchWithLastPassword(BaseFragmentActivity activity, int mode, String lastPassword) {
        if (activity != null) {
            TeenagerPasswordSettingFragment fragment = new TeenagerPasswordSettingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", mode);
            bundle.putString("last_password", lastPassword);
            fragment.launchSelfDefault(activity, bundle);
        }
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teenager_password_setting, container, false);
        ButterKnife.bind(this, view);
        // Routes the view's callbacks to this fragment; only onComplete acts on them.
        mPasswordView.setPasswordListener(this);

        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setLeftButtonVisible(View.VISIBLE);
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
    }

    @Override
    public void onComplete(String password) {
        Logger.d("TeenagerPasswordSettingFragment", "password entered, mode " + mode);
        // Marked before launching, so this first-entry page closes once the confirm page ends and
        // it becomes visible again.
        if (mode == 273) {
            passwordConfirmed = true;
            //关闭之前的页面不要了
            launchWithLastPassword(((BaseFragmentActivity) getActivity()), 546, password);
        } else if (mode == 546) {
            // Mode 546 relies on lastPassword having been set through launchWithLastPassword,
            // because equals is called on it.
            if (lastPassword.equals(password)) {
                ChangeChildModeStatusRequestUtil.ChangeChildModeStatus(1, password, new IResultListener<ChangeChildModeStatusRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(ChangeChildModeStatusRequestBase.ResponseInfo responseInfo) {
                        // On success the confirm page closes and uncovers the first-entry page,
                        // whose passwordConfirmed flag closes it; the settings page then closes
                        // through its own flag.
                        finishSelf();
                        TeenModeManager.getInstance().turnOnTeenagerMode();
                        CustomToastView.showToastView("青少年模式已开启", Gravity.CENTER);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // A failed request ends the confirm page instead of offering another try.
                        finishSelf();
                        CustomToastView.showToastView("设置失败", Gravity.CENTER);
                    }
                });
            } else {
                // On a mismatch the page stays open with empty dots, so the confirmation can be
                // typed again.
                CustomToastView.showToastView("两次输入的密码不同", Gravity.CENTER);
                mPasswordView.clear();
            }
        } else {
            // Status 0 with the entered code turns the mode off on success; on error the dots are
            // cleared and a toast is shown so the code can be typed again.
            ChangeChildModeStatusRequestUtil.ChangeChildModeStatus(0, password, new IResultListener<ChangeChildModeStatusRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(ChangeChildModeStatusRequestBase.ResponseInfo responseInfo) {
                    finishSelf();
                    TeenModeManager.getInstance().turnOffTeenagerMode();
                    CustomToastView.showToastView("关闭成功", Gravity.CENTER);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    mPasswordView.clear();
                    CustomToastView.showToastView("密码错误", Gravity.CENTER);
                }
            });
        }
    }

    @Override
    public void onChanged(LinkedList<Integer> currentPassword) {

    }

    @Override
    public void onSubmit(String password) {

    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {
        // lastPassword is null when the bundle has no last_password entry.
        mode = bundle.getInt("mode");
        lastPassword = bundle.getString("last_password");
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle savedInstanceState) {
        // Modes 546 and 273 both show the set-password title with different hints; any other mode
        // shows the enter-password title.
        if (mode == 546) {
            mHintTv.setText("确认密码");
            getTitleBar().setTitle("设置密码");
        } else if (mode == 273) {
            mHintTv.setText("请设置青少年模式密码");
            getTitleBar().setTitle("设置密码");
        } else {
            mHintTv.setText("请输入青少年模式密码");
            getTitleBar().setTitle("输入密码");
        }

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View view, Bundle savedInstanceState) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        // Clears the flag before closing, so the page closes only once.
        if (isVisible && passwordConfirmed) {
            Logger.e("TeenagerPasswordSettingFragment", getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
            passwordConfirmed = false;
            finishSelf();
        }
    }

    // set when the confirm page is opened, so this page closes once it becomes visible again
    private boolean passwordConfirmed = false;

    @Override
    public boolean finishSelf() {
        // Hides the keyboard before every close, including those from the request callbacks and
        // the back button.
        mPasswordView.hideKeyboard();
        return super.finishSelf();
    }

    @Override
    protected BaseFragment.DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle bundle) {
        // ALLOW lets the mode 546 page open while the mode 273 page of the same class is still on
        // the stack.
        return BaseFragment.DuplicateInstanceStrategy.ALLOW;
    }

}
