/*
 * Shows the check-in success dialog as a fragment started by show on a BaseFragmentActivity.
 * syncRenderFirstScreen makes the dialog visible with a spring animation and wires its close,
 * look-up, lottery and dim-background clicks, and the top animation is resumed once the async load
 * phase runs. Every click path calls finishSelf. On destroy, unless the lottery button was used, a
 * check-in notification dialog is shown when the check-in push switch is not on.
 */
package com.tencent.solromex.social.module.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.lottery.LotteryFragment;
import com.tencent.solromex.social.module.task.view.CheckinSuccessDialogView;
import com.zennoren.lib.utils.AnimationUtils;

import org.jetbrains.annotations.NotNull;

public class CheckinSuccessFragment extends BaseFragment {

    @Bind(R.id.container_view)
    CheckinSuccessDialogView successDialogView;
    @Bind(R.id.dim)
    View dim;

    /**
     * Cleared only by the lottery button, which suppresses the notification prompt in
     * doWhenDestroy because the lottery page is opened with its own check-in notice guide flag.
     */
    boolean needCheckinNotice = true;

    public static void show(BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        Bundle bundle = new Bundle();
        // The bundle is empty, and readArguments reads nothing.
        activity.startFragment(new CheckinSuccessFragment(), bundle, false, 2, true);
    }

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkin_success, null, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        successDialogView.setVisibility(View.VISIBLE);
        AnimationUtils.springDialog(successDialogView);
        successDialogView.setOnCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
        successDialogView.setOnLookUpClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host context is a BaseFragmentActivity; the month calendar
                // is opened after this fragment is already finishing.
                finishSelf();
                MonthCheckinFragment.show((BaseFragmentActivity) getContext());
            }
        });
        successDialogView.setOnLotteryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needCheckinNotice = false;
                finishSelf();
                // The lottery page opens only when the host is a BaseFragmentActivity and no
                // LotteryFragment already exists there, avoiding a duplicate; the flag above is
                // cleared even when the page is skipped.
                if (getContext() instanceof  BaseFragmentActivity
                        && !((BaseFragmentActivity) getContext()).isFragmentExists(LotteryFragment.class)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShowCheckInNoticeSettingGuide", true);
                    LotteryFragment.start((BaseFragmentActivity)getContext(), bundle);
                }
            }
        });

        dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
        successDialogView.resumeTopAnimation();
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    @Override
    public void doWhenDestroy() {
        // Runs on every exit path, including close, look-up and dim taps, so each of them can
        // trigger the prompt.
        if (needCheckinNotice && !isCheckinPushEnabled()) {
            NotificationSceneManager.showCheckInDialog();
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public boolean finishSelf() {
        return super.finishSelf();
    }

    private boolean isCheckinPushEnabled() {
        PushSwitchModel checkinModel = DatabaseHelper.getPushSwitchDao().queryByPushScene(1);
        // A missing record and any isOn other than 1 both count as disabled, so a user who never
        // set the switch is prompted.
        if (checkinModel == null || checkinModel.isOn != 1) {
            return false;
        } else {
            return true;
        }
    }
}
