/*
 * Activity that draws nothing and exists only to bring up the Apollo manager in this process, then
 * close itself and tell the other process it is done. If Apollo is already initialized it closes
 * at once. Otherwise it registers a listener that closes it when initialization finishes, posts
 * the heavy setup to a background handler thread, and starts the login launch on the calling
 * thread. onDestroy removes the listener, if one was set, and stops the network connection
 * notifier.
 */
package com.tencent.solromex.social.module.main;

import android.os.Bundle;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.init.BuglyIniter;
import com.tencent.solromex.init.CrashHandlerIniter;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.logincore.api.LoginCoreListener;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.event.user.UserLoginEvent;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.protocol.request.util.LoginProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.multiprocess.InterProcessUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.tools.MSDKJniHelper;
import com.tencent.zennoren.apollo.ApolloManager;
import com.cynovio.game.runtime.lockstep.LockstepManager;
import com.zennoren.lib.thread.HandlerFactory;

import solromex.Login;

/**
 * 多进程初始化空转Activity
 */
public class EmptyInitApolloActivity extends SolromexBaseActivity {

    /**
     * Set only when onCreate has to wait for initialization, and cleared in onDestroy after it is
     * removed from the manager, so it is unregistered at most once.
     */
    private ApolloManager.SimpleApolloEventListener mApolloEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this root view type offers setDrawNothing; any other root view is left as it is.
        if (getRootView() instanceof AppBackgroundRelativeLayout) {
            //空转绘制的要求：不能绘制
            ((AppBackgroundRelativeLayout)getRootView()).setDrawNothing(true);
        }

        Logger.i("EmptyInitApolloActivity", "onCreate - " + ApolloManager.getInstance().hasApolloInited());
        // When initialization has already finished there is nothing to wait for, so every step
        // below is skipped.
        if (ApolloManager.getInstance().hasApolloInited()) {
            finishAndStopMultiprocess();
        } else {
            // Registered before the setup task is posted, so the finish callback is already in
            // place however quickly the background initialization completes.
            mApolloEventListener = new ApolloManager.SimpleApolloEventListener() {
                @Override
                public void onApolloInitFinished() {
                    super.onApolloInitFinished();
                    finishAndStopMultiprocess();
                }
            };
            ApolloManager.getInstance().registerApolloEventListener(mApolloEventListener);

            // The setup runs later on a named background handler thread, and onCreate returns
            // first. The runnable captures this activity and savedInstanceState for use there.
            HandlerFactory.getHandler("handler_thread_normal").post(new Runnable() {
                @Override
                public void run() {
                    // The game SDK singleton is given this activity as both its current and first
                    // activity before the Apollo initialization further down in this task.
                    WeGame.getInstance().setmActivity(EmptyInitApolloActivity.this);
                    WeGame.getInstance().setFirstGameActivity(EmptyInitApolloActivity.this);

                    // Crash handling and crash reporting are set up with the application context
                    // rather than this activity.
                    CrashHandlerIniter.init(BaseAppLike.getGlobalContext());
                    BuglyIniter.init(BaseAppLike.getGlobalContext());

                    //初始化ApolloManager
                    ApolloManager.getInstance().initApolloOnCreate(EmptyInitApolloActivity.this, savedInstanceState);

                    LockstepManager.getInstance().onCreate(EmptyInitApolloActivity.this, savedInstanceState);

                    //初始化MusicClipPlayer
                    MusicClipPlayer.registerPlayerListener();

                    MtaReporter.initMTAConfigs(Env.isRealDebugMode());

                    Logger.e("EmptyInitApolloActivity", "initApolloOnCreate END");
                }
            });

            AccountManager.getInstance();

            // The login launch runs right after the setup is posted, so it may start before the
            // background initialization has run. Only the two network login callbacks do any work,
            // and each returns LoginProtocolUtil's result. The UI, event, timeout and error
            // callbacks are empty.
            ServiceCenter.getService(ILoginCoreService.class).initLaunchApp(new LoginCoreListener() {
                @Override
                public void onStartApolloAutoLogin() {

                }

                @Override
                public boolean onNetworkLoginRequestSuccess(boolean isAutoLogin, Login.LoginRsp retData, boolean successSaveData, long loginSuccHour) {
                    return LoginProtocolUtil.onNetworkLoginRequestSuccess(isAutoLogin, retData, successSaveData, loginSuccHour);
                }

                @Override
                public boolean onNetworkLoginRequestError(boolean isAutoLogin, int errorResult, String errMsg) {
                    return LoginProtocolUtil.onNetworkLoginRequestError(isAutoLogin, errorResult, errMsg);
                }

                @Override
                public void onApolloLoginError(int loginMethod, String payToken) {

                }

                @Override
                public void onApolloLoginSuccessWaitingNetConnect(boolean saveUserInfoOk) {

                }

                @Override
                public void onLaunchLoginTimeout() {

                }

                @Override
                public void onAutoLoginResult(int errorCode, long gameUserId) {

                }

                @Override
                public void onUserLoginEvent(UserLoginEvent loginEvent) {

                }

                @Override
                public void onUserLogoutEvent(UserLogoutEvent logoutEvent) {

                }

                @Override
                public void showLoginUI() {

                }

                @Override
                public void showMainUI(long gameUserId) {

                }
            });
        }
    }

    /**
     * Both the already-initialized path and the listener callback end here. The other process is
     * notified only after finish has been requested.
     */
    private void finishAndStopMultiprocess() {
        finish();
        InterProcessUtil.notifyEmptyInitActivityFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onCreate found Apollo already initialized, because no listener was
        // registered in that case.
        if (mApolloEventListener != null) {
            ApolloManager.getInstance().unRegisterApolloEventListener(mApolloEventListener);
            mApolloEventListener = null;
        }
        // 停止网络监听
        MSDKJniHelper.stopInternetConnectionNotifier(this);
    }
}
