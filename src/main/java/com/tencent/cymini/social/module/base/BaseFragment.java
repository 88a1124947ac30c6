/*
 * Base class for the app's fragments, requiring a BaseFragmentActivity host, from which onAttach
 * takes the fragment stack used for navigation. It turns the final lifecycle callbacks of
 * LifecycleFragment into overridable hooks: initInflateView, readArguments, syncRenderFirstScreen,
 * aSyncLoadDataAndPostNetReq and doWhenVisibleChanged. Each instance registers with the event bus
 * and the account service in onCreate and unregisters in onDestroy. Network events are reduced to
 * a NetworkStatus that reaches refreshNetworkStatus only when it changes. Each visibility change
 * drives the visible timer, page statistics, status bar style, full screen, orientation and an
 * optional refresh, while a static flag shared by all instances lets only one fragment post
 * MainUIFinishEvent.
 */
package com.tencent.cymini.social.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.tencent.cymini.CommonService;
import com.tencent.cymini.account.AccountService;
import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.architecture.activity.BaseActivity;
import com.tencent.cymini.architecture.fragment.FragmentStack;
import com.tencent.cymini.architecture.fragment.LifecycleFragment;
import com.tencent.cymini.architecture.fragment.plugins.IFragmentPlugin;
import com.tencent.cymini.fragment.FragmentService;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.mta.MtaService;
import com.tencent.cymini.network.NetworkService;
import com.tencent.cymini.social.core.event.MainUIFinishEvent;
import com.tencent.cymini.social.core.network.NetworkChangedEvent;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.cymini.social.core.tools.VisibleTimerTask;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.listener.PageLifecycleListener;
import com.tencent.cymini.social.module.user.AccountLoginListener;
import com.tencent.cymini.ui.LoadingView;
import com.zennoren.lib.log.MarsXLogImpl;
import com.zennoren.lib.statusbar.QMUIStatusBarHelper;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.SystemUiFlagUtil;
import com.zennoren.lib.utils.network.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Properties;

/**
 * 所有Fragment的基类
 */

public abstract class BaseFragment extends LifecycleFragment implements AccountLoginListener {
    public static final int NOTICE_TYPE_BEFORE = 1;
    public static final int NOTICE_TYPE_AFTER = 2;
    public static final int NOTICE_TYPE_BOTH = 3;
    public static final String KEY_MTA_STAT_NAME = "mta_stat_name";
    public static final String TAG = "BaseFragment";
    /**
     * Shared by every instance: once true, no fragment posts MainUIFinishEvent again until
     * setNeedPostMainUiFinishEvent(true) resets it to false.
     */
    private static boolean sHasPostMainUiFinishEvent = false;

    // 设置是否需要反馈首页ui展示完成
    public static void setNeedPostMainUiFinishEvent(boolean needPost) {
        // Stored inverted, so needPost true leaves the flag false and lets the next qualifying
        // fragment post the event.
        sHasPostMainUiFinishEvent = !needPost;
    }

    public static boolean hasPostMainUiFinishEvent() {
        return sHasPostMainUiFinishEvent;
    }

    @Override
    protected void initPlugin(List<IFragmentPlugin> plugins) {
        // The two plugins are appended after whatever the superclass has put into the list.
        super.initPlugin(plugins);
        //添加QAPM Scene插件
        plugins.add(new QapmScenePlugin(this));
        plugins.add(new CountTimePlugin(this));
    }

    public enum StatusBarStyle {
        WHITE,//白底黑字，用于白色背景上有图标、文字的页面
        DARK,//黑底白字，用于黑色背景上有图标、文字的页面
    }

    public enum NetworkStatus {
        NORMAL,// 联网正常
        ING,// 连接中或校验目标中
        DISCONNECT// 联网失败
    }

    public enum DuplicateInstanceStrategy {
        DEFAULT_HINT,
        ALLOW,
        FORBIDDEN
    }

    protected BaseFragmentActivity mActivity;
    /**
     * True while the delay from getNetworkStatusDelay is pending; incoming NetworkInfoEvents are
     * ignored until the delayed runnable clears it.
     */
    private boolean mDelayNetworkState = false;// 标记是否延时执行网络状态
    /**
     * Starts null, so the first status always passes the inequality check in
     * callRefreshNetworkStatus and reaches refreshNetworkStatus.
     */
    private NetworkStatus mLastNetStatus = null;// 缓存最后一次取到的网络状态
    /**
     * Static, so the one-second flush throttle in xLogAppenderFlush is shared across all
     * fragments, not kept per instance.
     */
    private static long sPreviousXLogFlush;
    /**
     * Time of the last hide; stays 0 until the first hide, so the first show never triggers
     * refreshWhenChangeVisiable.
     */
    private long lastVisiableTimestamp;
    /**
     * Set from the host activity in onAttach; startFragment, pop and finishUntil use it on their
     * non-root paths.
     */
    private FragmentStack mFragmentStack;
    private StatusBarStyle mCustomStatusBarStyle;//设置自定义状态栏样式
    protected LoadingView mFullScreenLoadingView;
    /**
     * The full screen and landscape flags are kept so onVisibleChanged can reapply them every time
     * the fragment becomes visible again.
     */
    private boolean isFullScreen = false;
    private boolean isLandscape = false;
    private boolean mInitLoading = false;
    /**
     * Set on each show and read on the next hide to compute the stay time in seconds.
     */
    private long mPageEnterTimeStamp;//页面可见时记录的时间戳


    /**
     * Forwards only real changes: ING followed by ING is dropped, while ING followed by NORMAL
     * calls refreshNetworkStatus once with NORMAL.
     */
    protected void callRefreshNetworkStatus(NetworkStatus status) {
        if (status != mLastNetStatus) {
            mLastNetStatus = status;
            refreshNetworkStatus(mLastNetStatus);
        }
    }

    /**
     * A tracer state of 2 maps to NORMAL; any other state gives ING if the device has a network
     * and DISCONNECT if not. Skipped entirely while a delayed start is pending.
     */
    public void onEventMainThread(NetworkInfoEvent event) {
        if (!mDelayNetworkState) {
            int networkState = CommonService.getService(NetworkService.class).getNetworkTracerState();
            if (networkState == 2) {
                callRefreshNetworkStatus(NetworkStatus.NORMAL);
            } else if (NetworkUtil.isNetworkAvailable() == true) {
                callRefreshNetworkStatus(NetworkStatus.ING);
            } else {
                callRefreshNetworkStatus(NetworkStatus.DISCONNECT);
            }
        }
    }

    /**
     * 是否需要在页面不可见的时候依旧计时
     */
    public boolean needTimerWhenInVisible() {
        // When a subclass returns true, hiding the fragment no longer stops the visible timer in
        // setUserVisibleHint, onPause or onVisibleChanged.
        return false;
    }

    public void onEventMainThread(NetworkChangedEvent event) {
        // Tips are rendered first; a lost connection goes straight to DISCONNECT, while a restored
        // one is re-evaluated through a synthetic NetworkInfoEvent, which the delay flag can still
        // suppress.
        renderNetworkInvalidTips(event.mIsNetAvaliable);
        // 联网状态广播
        if (!event.mIsNetAvaliable) {
            callRefreshNetworkStatus(NetworkStatus.DISCONNECT);
        } else {
            onEventMainThread(new NetworkInfoEvent());
        }
        doOnNetworkChangedEvent(event);
    }


    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long roleId) {

    }

    public void onRoleChanged(long roleId) {

    }


    /**
     * Called from onLoadDataAndPostNetReq; the matching unRegisterDBObservers runs in
     * onDestroyView only when the view was inflated.
     */
    protected abstract void registerDBObservers();

    protected abstract void unRegisterDBObservers();


    public void showFullScreenLoading() {
        // Uses 500 as the default transition time handed to LoadingView.show.
        showFullScreenLoading(500);
    }

    public void showFullScreenLoading(int transTime) {
        // A fragment not yet added only logs, so calling this too early shows nothing.
        if (isAdded()) {
            ensureFullScreenLoadingView();
            if (mFullScreenLoadingView != null) {
                mFullScreenLoadingView.show(true, transTime);
            } else {
                Logger.e(getClassSimpleName(), "showFullScreenLoading error ensureFullScreenLoadingView failed!");
            }
        } else {
            Logger.e(getClassSimpleName(), "showFullScreenLoading but not Added!");
        }
    }

    public void hideFullScreenLoading() {
        // A no-op when the loading view was never created.
        if (mFullScreenLoadingView != null) {
            mFullScreenLoadingView.hide();
        }
    }

    private void ensureFullScreenLoadingView() {
        // Creates the overlay once, as a full-size child of rootView; without rootView or a
        // context it stays null, and showFullScreenLoading then logs an error.
        if (mFullScreenLoadingView == null && rootView != null && getContext() != null) {
            mFullScreenLoadingView = new LoadingView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(mFullScreenLoadingView, params);
        }
    }

    public void launchSelfDefault(FragmentActivity activity) {
        launchSelfDefault(activity, null);
    }

    public void launchSelfDefault(FragmentActivity activity, Bundle savedState) {
        // The fragment goes onto the stack of the activity that ActivityManager reports as
        // current, not the activity passed in; it is added to the stack with transfer type 1 and
        // animation, and a non-BaseActivity shows an error toast instead.
        Activity activity1 = ActivityManager.getInstance().currentActivity();
        if (activity1 instanceof BaseActivity) {
            ((BaseActivity) activity1).getFragmentStack().startFragment(this, savedState, true, 1, true);
        } else {
            CustomToastView.showErrorToastView("获取Activity失败！");
        }
    }

    public void startFragment(BaseFragment fragment, Bundle savedState, boolean addToStack, int transferType, boolean hasAnim) {
        // Delegates to the stack taken in onAttach, so the fragment must be attached first.
        mFragmentStack.startFragment(fragment, savedState, addToStack, transferType, hasAnim);
    }

    @Override
    protected void interruptDoubleClick(boolean isCurChild) {
        // mActivity comes from onAttach; the interrupt view is shown while this fragment is the
        // current child and hidden otherwise.
        if (isCurChild) {
            mActivity.showInterruptView();
        } else {
            mActivity.hideInterruptView();
        }
    }

    protected DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle savedState) {
        return DuplicateInstanceStrategy.DEFAULT_HINT;
    }

    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return null;
    }

    public void changeCustomStatusBarStyle(StatusBarStyle style) {
        // The style is stored first so later visibility changes reapply it, then applied as
        // visible right away whether or not the fragment is currently shown.
        mCustomStatusBarStyle = style;
        updateStatusBarStyleInner(mCustomStatusBarStyle, true, "changeCustomStatusBarStyle");
    }

    private void updateStatusBarStyleInner(StatusBarStyle style, boolean visible, String src) {
        FragmentActivity activity = getActivity();
        boolean result = false;
        // WHITE pages set light mode (dark icons) while shown and again, the activity's default,
        // when hidden. DARK pages set dark mode (light icons) while shown and change nothing when
        // hidden. Nothing happens below Lollipop.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (visible) {
                if (style == StatusBarStyle.WHITE) {
                    result = QMUIStatusBarHelper.setStatusBarLightMode(activity);
                } else if (style == StatusBarStyle.DARK) {
                    result = QMUIStatusBarHelper.setStatusBarDarkMode(activity);
                }
            } else {
                if (style == StatusBarStyle.WHITE) {
                    result = QMUIStatusBarHelper.setStatusBarLightMode(activity);
                } else if (style == StatusBarStyle.DARK) {
                    result = false;
                }
            }
        }
        Logger.i(getClassSimpleName(), src + " updateStatusBarStyleInner - " + visible + " - " + style + " setStatusResult = " + result);
    }

    private StatusBarStyle getCurrentCustomStatusBarStyle() {
        // A style set at runtime wins over the subclass default; when both are null,
        // onVisibleChanged leaves the status bar alone.
        if (mCustomStatusBarStyle != null) {
            return mCustomStatusBarStyle;
        }
        return getDefaultCustomStatusBarStyle();
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        setIsFullScreenInner(this.isFullScreen);
    }

    private void setIsFullScreenInner(boolean isFullScreen) {
        Activity activity = getActivity();
        // Without an activity only the stored flag changes; it is applied on the next show.
        if (activity != null) {
            if (isFullScreen) {
                SystemUiFlagUtil.setTotallyFullScreen(activity.getWindow().getDecorView());
            } else {
                SystemUiFlagUtil.cancelTotallyFullScreen(activity.getWindow().getDecorView());
            }
        }
    }

    public boolean getIsFullscreen() {
        return isFullScreen;
    }

    public void setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        setIsLandscapeInner(this.isLandscape);
    }

    public boolean getIsLandscape() {
        return this.isLandscape;
    }

    public void setIsLandscapeInner(boolean isLandscape) {
        Activity activity = getActivity();
        if (activity != null) {
            // Comparing with the current requested orientation avoids requesting the same
            // orientation again.
            if (isLandscape && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else if (!isLandscape && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }

    }

    public boolean isInitLoading() {
        return mInitLoading;
    }

    /**
     * 内容加载出来之前的loading
     *
     * @param isInitLoading :当前加载进度是否在initLoading
     */
    public void setInitLoading(boolean isInitLoading) {
        this.mInitLoading = isInitLoading;
        // Relies on mActivity from onAttach; the overlay is also toggled with visibility in
        // onVisibleChanged while the flag is set.
        mActivity.setInitLoadingViewVisiable(this, isInitLoading);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host is rejected with a RuntimeException, because navigation, the loading
        // overlay and the interrupt view all go through BaseFragmentActivity.
        if (context instanceof BaseFragmentActivity) {
            mActivity = (BaseFragmentActivity) context;
            mFragmentStack = mActivity.getFragmentStack();
            setFragmentDelegate(mFragmentStack);
        } else {
            throw new RuntimeException(context.toString() + "must extends BaseFragmentActivity!");
        }
    }

    public void pop() {
        // A root fragment has nothing under it to pop to, so it finishes the whole activity
        // instead.
        if (mIsRoot) {
            if (mActivity != null) {
                mActivity.finish();
            }
        } else {
            mFragmentStack.pop();
        }
    }

    protected void finishUntil(String fragmentId) {
        // Once state has been saved, the stack is left untouched and only mKeepedFinishSelf is
        // set; onResume also checks that flag to avoid restarting the visible timer.
        if (mHasSavedInstance) {
            mKeepedFinishSelf = true;
            return;
        }

        // A fragment already being removed does nothing, so repeated calls do not pop further.
        if (isRemoving()) {
            return;
        }

        if (mIsRoot) {
            if (mActivity != null) {
                mActivity.finish();
            }
        } else {
            // Non-root fragments go back through the stack to the fragment with the given id.
            mFragmentStack.back(fragmentId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件总线
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Logger.e(getClassSimpleName(), "BaseFragment registerEventBus error " + this, e);
        }
        // Registers for the onLogout, onAccountLogin and onRoleChanged callbacks; undone in
        // onDestroy.
        CommonService.getService(AccountService.class).register(this);
        Logger.i(TAG, getClassSimpleName() + " - onCreate");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fragments with delayed init leave the event bus here, so they receive no network events
        // after their view is created.
        if (mNeedDelayInit) {
            EventBus.getDefault().unregister(this);
        }
        try {
            // Binds annotated views against rootView; a failure is only logged, leaving those
            // fields unbound.
            ButterKnife.bind(this, rootView);
        } catch (Exception e) {
            Logger.i(getClassSimpleName(), "ButterKnife.bind error " + e.getMessage());
        }
    }

    protected View findViewById(int id) {
        // Returns null until a root view exists.
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    /**
     * 若为View，可同步在此处执行UI渲染操作。
     * 注意：若不为View，请在initOnCreate中创建数据
     */
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, View root, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Returns early when the stored hint differs from the requested one after super ran, or
        // when hiding a fragment that keeps timing while invisible; otherwise the visible timer
        // follows the hint.
        if (isVisibleToUser != getUserVisibleHint() || (!isVisibleToUser && needTimerWhenInVisible())) {
            return;
        }
        VisibleTimerTask.getInstance().with(this).visible(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, getClassSimpleName() + " - onResume");
        // Restarts timing only if no deferred finish is pending, the base class does not already
        // count the fragment as visible, and it is both shown and hinted visible to the user.
        if (!mKeepedFinishSelf && !getIsVisible() && isVisible() && getUserVisibleHint()) {//在onResume的时候判断visiable是否要发生变化
            VisibleTimerTask.getInstance().with(this).visible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, getClassSimpleName() + " - onPause");
        // Only a fragment that was counted as visible stops its timer here.
        if (getUserVisibleHint() || getIsVisible()) {//保证界面一定是可见状态，才进行计时
            if (needTimerWhenInVisible()) {//不可见状态下也要计时，不结束计时
                return;
            }
            VisibleTimerTask.getInstance().with(this).visible(false);
        }
    }

    @Override
    public final void onViewDestroy() {
        doWhenDestroy();
    }

    // TODO 到底应该在doWhenDestroy还是onDestroy还是onDestroyView里面做？
    public void doWhenDestroy() {
        Logger.i(TAG, getClassSimpleName() + " - doWhenDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, getClassSimpleName() + " - onDestroyView(destroyOnDetach)");
        // Unregisters only if a view was inflated, matching the registration done when data
        // loading starts.
        if (mHasInflatedView) {
            unRegisterDBObservers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes everything onCreate set up and also cancels this fragment's visible timer.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Logger.e(TAG, "onDestroy unregisterEventBus", e);
        }
        CommonService.getService(AccountService.class).unRegister(this);
        VisibleTimerTask.getInstance().with(this).unSchedul();

    }

    protected long getVisiableRefreshThreshold() {
        // A negative value disables refresh-on-return; zero or more is compared in milliseconds
        // against the time spent hidden in onVisibleChanged.
        return -1;// 负数代表不需要
    }

    /**
     * 当页面从后台回到前台时,是否需要刷新
     */
    protected void refreshWhenChangeVisiable() {

    }

    @Override
    protected void notifyEnterAnimationEnd() {
        super.notifyEnterAnimationEnd();
        // A fragment already destroyed does not report launch timings.
        if (!mHasDestroyed) {
            reportFragmentCostTime();
        }
    }

    private void xLogAppenderFlush() {
        // Flushes at most once per second across all fragments: a flush at 10000 ms blocks another
        // until the clock passes 11000 ms.
        if (System.currentTimeMillis() - sPreviousXLogFlush > 1000) {
            MarsXLogImpl.appenderFlush();
            sPreviousXLogFlush = System.currentTimeMillis();
        }
    }

    @Override
    public final void onVisibleChanged(boolean isVisiable) {
        if(!mHasInflatedView){
            // Logs with a stack trace to show the caller, but still carries out every visibility
            // step.
            Logger.e("BaseFragment", "doOnVisiableChanged " + isVisiable + " but not inflated! " + getClassSimpleName(), new Exception());
        }
        CommonService.getService(FragmentService.class).doOnVisiableChanged(this, isVisiable);
        if (isVisiable) {
            xLogAppenderFlush();
            // The init loading overlay follows this fragment's visibility while initial loading is
            // still marked.
            if (isInitLoading()) {
                mActivity.setInitLoadingViewVisiable(this, true);
            }
        } else {
            if (isInitLoading()) {
                mActivity.setInitLoadingViewVisiable(this, false);
            }
        }

        long visiableRefreshThresholdLong = getVisiableRefreshThreshold();
        // Example with a threshold of 60000: hidden at t and shown again at t + 90000 gives 90000
        // > 60000, so refreshWhenChangeVisiable runs.
        if (visiableRefreshThresholdLong >= 0) {
            if (!isVisiable) {
                lastVisiableTimestamp = System.currentTimeMillis();
            } else if (lastVisiableTimestamp > 0 &&
                    System.currentTimeMillis() - lastVisiableTimestamp > visiableRefreshThresholdLong) {
                Logger.i(TAG, "refreshWhenChangeVisiable - " + getClassSimpleName());
                refreshWhenChangeVisiable();
            }
        }
        StatusBarStyle customStatusBarStyle = getCurrentCustomStatusBarStyle();
        // Null from both the custom and the default style leaves the status bar untouched.
        if (customStatusBarStyle != null) {
            updateStatusBarStyleInner(customStatusBarStyle, isVisiable, "doOnVisiableChanged");
        }

        String mtaStatName = getMTAStatPageName();
        // Page tracking begins on show and ends on hide, and only for classes with a non-empty
        // page name.
        if (!TextUtils.isEmpty(mtaStatName)) {
            if (isVisiable) {
                MtaReporter.trackBeginPage(mtaStatName);
            } else {
                MtaReporter.trackEndPage(mtaStatName);
            }
        }
        //当页面切到不可见的时候，暂停计时
        if (isVisiable || !needTimerWhenInVisible()) {
            VisibleTimerTask.getInstance().with(this).visible(isVisiable);
        }

        if (isVisiable) {
            mPageEnterTimeStamp = System.currentTimeMillis();
        } else {
            int statType = getStatModuleType();
            if (mPageEnterTimeStamp > 0) {
                // Whole seconds, truncated: a 2500 ms stay records 2. The check on
                // mPageEnterTimeStamp skips hides that come before any show.
                int pageStayTime = (int) ((System.currentTimeMillis() - mPageEnterTimeStamp) / 1000);
                CommonService.getService(FragmentService.class).recordPageStayTimeWhenInVisiable(statType, pageStayTime);
            }
        }
        if (isVisiable) {
            //同步全屏值
            setIsFullScreen(getIsFullscreen());
            setIsLandscapeInner(getIsLandscape());
        }
        // The subclass hook runs last, after all base bookkeeping for this change.
        doWhenVisibleChanged(isVisiable);
    }

    protected String getMTAStatPageName() {
        // The page name and module type are looked up by fragment class through MtaService;
        // subclasses may override either.
        return CommonService.getService(MtaService.class).getFragmentPageName(this.getClass());
    }

    //获取该Fragment统计停留时长时使用的moduleType值
    protected int getStatModuleType() {
        return CommonService.getService(MtaService.class).getFragmentModuleType(this.getClass());
    }

    private void reportFragmentCostTime() {
        if (mFragmentCostTime != null) {
            // Each value is the difference of two timestamps in mFragmentCostTime; for example
            // onCreate at 100 and enter animation end at 450 report time_cost_total 350.
            Properties property = new Properties() {
                {
                    put("name", mFragmentCostTime.mFragmentName);
                    put("time_cost_total", mFragmentCostTime.mOnEnterAnimationEndTime - mFragmentCostTime.mOnCreateTime);
                    put("time_create_to_onactivitycreated", mFragmentCostTime.mOnActivityCreatedStartTime - mFragmentCostTime.mOnCreateTime);
                    put("time_cost_onactivitycreated", mFragmentCostTime.mOnActivityCreatedEndTime - mFragmentCostTime.mOnActivityCreatedStartTime);
                    put("time_onactivitycreated_to_enteranimation", mFragmentCostTime.mOnEnterAnimationStartTime - mFragmentCostTime.mOnActivityCreatedEndTime);
                    put("time_cost_onenteranimation", mFragmentCostTime.mOnEnterAnimationEndTime - mFragmentCostTime.mOnEnterAnimationStartTime);
                }
            };
            Logger.i(TAG, "reportFragmentCostTime - " + property);
            MtaReporter.trackCustomEvent("fragment_launch", property);
        }
    }

    /**
     * 当fragment的可见状发发生变化的时候会触发
     */
    public void doWhenVisibleChanged(boolean isVisiableToUser) {

    }

    /**
     * 处理网络状态变化
     *
     * @param event 网络状态
     */
    protected void doOnNetworkChangedEvent(NetworkChangedEvent event) {
    }

    /**
     * 进入时默认延时或连网状态，当onCreate后开始连接网络，且网络不处于连接完毕或失败，可返回一个不为0的默认延时值
     */
    protected long getNetworkStatusDelay() {
        // Zero evaluates the network status at once during first render; a positive value defers
        // it by that delay, and NetworkInfoEvents are ignored until then.
        return 0;
    }

    protected void renderNetworkInvalidTips(boolean isNetAvailable) {
    }

    protected void refreshNetworkStatus(NetworkStatus status) {
    }

    @Override
    public final View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Final, so subclasses supply their view through initInflateView, which returns null by
        // default.
        return initInflateView(inflater, container, savedInstanceState);
    }

    public View initInflateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onReadArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {
        // Final forwarding so subclasses read arguments through readArguments.
        readArguments(argument, savedInstanceState);
    }

    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 若为View，可同步在此处执行UI渲染操作。
     * 注意：若不为View，请在initOnCreate中创建数据
     */
    @Override
    public final void onRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View root, @Nullable Bundle savedInstanceState) {
        Logger.i(TAG, getClassSimpleName() + " - doRenderFirstScreen_syncRenderUIWithCache");

        // 先渲染界面
        long delay = getNetworkStatusDelay();
        if (delay > 0) {
            // Sets the flag before posting so NetworkInfoEvents arriving during the delay are
            // dropped; the runnable clears it and evaluates the status once.
            mDelayNetworkState = true;
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    mDelayNetworkState = false;
                    onEventMainThread(new NetworkInfoEvent());
                }
            }, delay);
        } else {
            onEventMainThread(new NetworkInfoEvent());
        }

        boolean shouldPostMainUiFinishEvent = !hasPostMainUiFinishEvent();
        boolean isViewPagerChild = this instanceof PageLifecycleListener;
        Logger.i(TAG, "sHasPostMainUiFinishEvent  " + sHasPostMainUiFinishEvent + " this instanceof IViewPagerChild " + isViewPagerChild);
        // Only a fragment implementing PageLifecycleListener can post, and only while the shared
        // flag is still unset.
        if (shouldPostMainUiFinishEvent && isViewPagerChild) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because another fragment's posted runnable
                    // may have set the flag in the meantime; the first to run clears the window
                    // background, posts the event and marks itself visible to the user.
                    if (!sHasPostMainUiFinishEvent) {
                        sHasPostMainUiFinishEvent = true;
                        if (getActivity() != null && getActivity().getWindow() != null) {
                            getActivity().getWindow().setBackgroundDrawable(null);
                        }
                        Logger.i(TAG, getClassSimpleName() + " do post MainUIFinishEvent ");
                        EventBus.getDefault().post(new MainUIFinishEvent(MainUIFinishEvent.Page.MainPage));
                        setUserVisibleHint(true);
                    }
                }
            });
        }

        // The subclass render runs after the network status has been evaluated or scheduled.
        syncRenderFirstScreen(activity, root, savedInstanceState);
    }


    /**
     * 先从数据库取数据显示，再发网络请求，丰富界面内容
     */
    @Override
    public final void onLoadDataAndPostNetReq(@NonNull FragmentActivity activity, View root, @Nullable Bundle savedInstanceState) {
        Logger.i(TAG, getClassSimpleName() + " - aSyncLoadDataAndPostNetReq");
        // Order matters: tips reflect current connectivity, DB observers are registered, and only
        // then does the subclass start loading.
        renderNetworkInvalidTips(NetworkUtil.isNetworkAvailable());
        registerDBObservers();
        aSyncLoadDataAndPostNetReq(activity, root, savedInstanceState);
    }

    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, View root, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 用保存的Fragment列表替换当前列表，跳过Glide的SupportRequestManagerFragment
     */
    public static void resumeAddSavedFragments(List<Fragment> fragmentList, List<Fragment> saveFragmentList, String tag) {
        // Either list null or an empty saved list leaves the current list untouched; otherwise it
        // is cleared and refilled in saved order.
        if (fragmentList == null || saveFragmentList == null || saveFragmentList.size() <= 0) {
            return;
        }
        Logger.i(tag, "resumeAddSavedFragments " + saveFragmentList.size());
        fragmentList.clear();
        for (Fragment fragment : saveFragmentList) {
            if (fragment instanceof SupportRequestManagerFragment) {
                Logger.e(tag, "resumeFragment special!!! - " + fragment);
            } else {
                fragmentList.add(fragment);
            }
        }
    }

}
