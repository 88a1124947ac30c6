/*
 * Monthly check-in calendar page. show logs an exposure event and starts the fragment;
 * syncRenderFirstScreen registers a listener on the shared CheckinManager, wires reward clicks and
 * draws the current state, and the async phase asks the manager to fetch fresh check-in info. Info
 * updates, check-in success and medal events all lead to refreshViews, which redraws both child
 * views only while the fragment is added. The listener is removed in doWhenDestroy so the
 * singleton manager stops calling a finished fragment.
 */
package com.tencent.solromex.social.module.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.medal.MedalDetailFragment;
import com.tencent.solromex.social.module.medal.MedalEvent;
import com.tencent.solromex.social.module.task.view.MonthCheckinRewardItemView;
import com.tencent.solromex.social.module.task.view.MonthCheckinRewardView;
import com.tencent.solromex.social.module.task.view.MonthCheckinView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import org.jetbrains.annotations.NotNull;

public class MonthCheckinFragment extends BaseTitleBarFragment {

    @Bind(R.id.month_checkin)
    MonthCheckinView monthCheckinView;
    @Bind(R.id.month_reward)
    MonthCheckinRewardView monthCheckinRewardView;

    public static void show(BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        MtaReporter.trackCustomEvent("checkin_expose", true);
        Bundle bundle = new Bundle();
        activity.startFragment(new MonthCheckinFragment(), bundle, true, 1, true);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("签到月历");
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup containerView, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_month_checkin, null, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        // Registered before the first refresh and before the fetch in the async phase, so an
        // update caused by that fetch is not missed; pairs with removeListener in doWhenDestroy.
        CheckinManager.getInstance().addListener(this.checkinListener);
        this.monthCheckinRewardView.setListener(new MonthCheckinRewardItemView.RewardListener() {
            @Override
            public void onMedalReward(int medalId) {
                // Opens the detail page on the current top activity for the signed-in user's own
                // medal, not for this fragment's host.
                MedalDetailFragment.start(BaseFragmentActivity.sTopActivity, AccountManager.getInstance().getUserId2(), medalId, false, false, false);
            }

            @Override
            public void onCoinReward(int coin) {
                // The coin amount is ignored; the manager's month reward request is made with no
                // arguments.
                CheckinManager.getInstance().requestMonthReward();
            }
        });
        refreshViews();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
        CheckinManager.getInstance().fetchCheckInInfo();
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
        CheckinManager.getInstance().removeListener(this.checkinListener);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    private void refreshViews() {
        // Listener and event callbacks can arrive after the fragment is detached, so both views
        // are only touched while it is added.
        if (isAdded()) {
            monthCheckinView.refresh();
            monthCheckinRewardView.refresh();
        }
    }

    /**
     * Only info updates and check-in success trigger redraws; initialization, errors and start are
     * ignored, so after a failed fetch the previously drawn state stays on screen.
     */
    private CheckinManager.CheckinListener checkinListener = new CheckinManager.CheckinListener() {
        @Override
        public void onCheckInInfoUpdated() {
            refreshViews();
        }

        @Override
        public void onCheckInSuccess() {
            refreshViews();
        }

        @Override
        public void onInitialized() {

        }

        @Override
        public void onCheckInInfoError(int checkinErrorType) {

        }

        @Override
        public void onCheckInError(int checkinErrorType) {

        }

        @Override
        public void onCheckInStart() {

        }
    };

    /**
     * Named for the event bus main-thread delivery convention; a non-null medal event refetches
     * the user's info and redraws both views once it arrives, while a fetch error leaves the views
     * unchanged.
     */
    public void onEventMainThread(MedalEvent medalStatusChangeEvent) {
        Logger.i("BaseFragment", "MedalStatusChangeEvent medalStatusChangeEvent");
        if (medalStatusChangeEvent != null && isAdded()) {
            Logger.i("BaseFragment", "getAllUserInfoLastestSync");
            UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.DEFAULT, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    onUserInfoLoaded((AllUserInfoModel) data);

                }

                @Override
                public void onError(int errCode, String errMsg) {

                }

                public void onUserInfoLoaded(final AllUserInfoModel info) {
                    // Checked again because the fetch is asynchronous and may finish after the
                    // fragment has closed.
                    if (!isAdded()) {
                        return;
                    }
                    refreshViews();
                }
            });
        }
    }
}
