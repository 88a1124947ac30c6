/*
 * Login screen that starts a QQ or WeChat login through the Apollo layer, waiting for Apollo to
 * finish initializing when needed. Setting the screen up logs the current account out and resets
 * feature flags; after the enter animation it posts MainUIFinishEvent and may show notices. A
 * button press goes through startLogin, which either calls ApolloJniUtil.login at once or parks
 * the type in pendingLoginType. The ApolloInitFinishEvent handler then runs that parked login, or
 * else shows the notice dialog deferred by onEnterAnimationEnd. A UserLoginEvent hides the
 * screen's content.
 */
package com.tencent.solromex.social.module.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.TickProfiler;
import com.tencent.solromex.social.core.event.ApolloInitFinishEvent;
import com.tencent.solromex.social.core.event.MainUIFinishEvent;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.report.custom.ReportUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.TitleBarActivity;
import com.tencent.solromex.social.module.kaihei.KaiheiFeatureFlags;
import com.tencent.solromex.social.module.notice.ApolloNoticeUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

public class LoginFragment extends BaseFragment {

    @Bind(R.id.login_qq)
    View qqLogin;
    @Bind(R.id.login_wechat)
    View weChatLogin;

    /**
     * Login type waiting for Apollo to initialize; -1 means nothing is waiting.
     */
    private int pendingLoginType = -1;
    /**
     * Set when notices should be shown but Apollo was not yet initialized when the enter animation
     * ended.
     */
    private boolean apolloInitPending = false;

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSates) {
        TickProfiler.tick("launchapp", "LoginFragment createContentView");
        View rootView = inflater.inflate(R.layout.view_login, container, false);
        TickProfiler.tick("launchapp", "LoginFragment createContentView  end");
        return rootView;
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle saveInstanceSates) {
        TickProfiler.tick("launchapp", "LoginFragment onActivityCreated");

        // Runs each time the login page is set up, so a new login always starts from a logged-out
        // account and reset flags.
        AccountManager.getInstance().logout();
        KaiheiFeatureFlags.reset();
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceSates) {

        TickProfiler.tick("launchapp", "LoginFragment onEnterAnimationEnd");
        prepareUi();
        EventBus.getDefault().post(new MainUIFinishEvent(MainUIFinishEvent.Page.LoginPage));
        // Notices are only shown when the inherited mHandleNoticeType is 1, and only once Apollo
        // is initialized; otherwise the ApolloInitFinishEvent handler shows them later.
        if(mHandleNoticeType == 1){
            if(ApolloManager.getInstance().hasApolloInited()) {
                showNoticeDialog();
            }else{
                apolloInitPending = true;
            }
        }
    }

    private void prepareUi() {

    }

    @Override
    protected void doOnVisiableChanged(boolean isLazyReadyBefore) {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }


    @OnClick({R.id.login_qq, R.id.login_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_qq:
                // QQ passes login type 2 and installed WeChat passes 1; each opens a report task
                // named after the button before the login starts.
                ReportUtil.startTask("login_qq", 20 * 6000);
                startLogin(2);
                MtaReporter.trackCustomEvent("login_QQ_click");
                break;

            case R.id.login_wechat:
                // Without the WeChat app a confirm dialog offers QR login instead; only its
                // positive button starts a login, while the click is tracked on both paths.
                if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)) {
                    ReportUtil.startTask("login_wechat", 20 * 6000);
                    startLogin(1);
                }else{
                    String title = "系统检测到您当前还未安装微信，是否使用扫码登录？";
                    new CommonDialog.CommonDialogBuilder(getActivity())
                            .setMessage(title)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ReportUtil.startTask("login_wechat", 20 * 6000);
                                    // QR code login when WeChat is not installed
                                    startLogin(257);
                                }
                            })
                            .create()
                            .show();
                }
                MtaReporter.trackCustomEvent("login_wechat_click");
                break;

        }
    }


    /**
     * Called on the main thread by EventBus for each ApolloInitFinishEvent while this fragment is
     * registered. A parked login takes precedence and is reset to -1 after use so it runs once;
     * the notice dialog is shown only when no login was waiting.
     */
    public void onEventMainThread(ApolloInitFinishEvent event){
        Logger.i("LoginFragment", "ApolloInitFinishEvent " + pendingLoginType);
        if(pendingLoginType >= 0) {
            ApolloJniUtil.login(pendingLoginType);
            pendingLoginType = -1;
        }else if(apolloInitPending){
            showNoticeDialog();
        }
    }

    public void onEventMainThread(UserLoginEvent event){
        Logger.i("LoginFragment", "UserLoginEvent ");
        // Skipped when there is no content view; the view is hidden, not removed.
        if(getContentView() != null) {
            getContentView().setVisibility(View.GONE);
        }
    }
    /**
     * Shows a full-screen loading and clears Apollo's logged-in flag before either path; the cast
     * requires the host to be a TitleBarActivity.
     */
    private void startLogin(int loginType) {
        Logger.i("LoginFragment", "startLogin " + loginType + " " + ApolloManager.getInstance().hasApolloInited());
        ((TitleBarActivity)getContext()).showFullScreenLoading();
        ApolloManager.getInstance().setApolloLogined(false);
        if(ApolloManager.getInstance().hasApolloInited()) {
            ApolloJniUtil.login(loginType);
        }else{
            // Only the latest request is kept: a second press before init replaces the first type,
            // and the loading stays up until init finishes.
            pendingLoginType = loginType;
        }
    }

    /**
     * Apollo login succeeded but the connection is not up yet; the loading started by startLogin
     * stays shown until the connection finishes.
     */
    public void showConnectingState() {
        // Unlike startLogin, this skips the loading instead of failing when the host is not a
        // TitleBarActivity.
        if (getContext() instanceof TitleBarActivity) {
            ((TitleBarActivity) getContext()).showFullScreenLoading();
        }
    }

    private void showNoticeDialog(){
        // Requires the host activity to be a BaseFragmentActivity.
        ApolloNoticeUtil.showNotices("1", ((BaseFragmentActivity) getActivity()), null);
    }
}
