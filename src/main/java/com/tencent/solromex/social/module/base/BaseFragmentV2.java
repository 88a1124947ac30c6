/*
 * Abstract fragment base that hosts a content view inside a BaseFragmentActivity, splits page
 * setup into create, init and deferred load steps, and tracks when the page is really visible to
 * the user. onCreate and onActivityCreated stamp a LaunchTiming record. After onCreateView, an
 * idle handler with a 500 ms fallback runs loadContent and then reports the launch breakdown.
 * Visibility comes from setUserVisibleHint, onHiddenChanged, onResume and onPause, which feed
 * doOnVisibleChanged; that method flips visibleState once per real change and drives the status
 * bar, page tracking and stay-time reporting. Nested BaseFragmentV2 children are held back with a
 * pending-visible flag while their parent is hidden and released when it shows. finishSelf defers
 * closing until onResume once state has been saved.
 */
package com.tencent.solromex.social.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaConstants;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.AccountLoginListener;
import com.tencent.qapmsdk.QAPM;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.statusbar.QMUIStatusBarHelper;
import com.zennoren.lib.thread.ThreadPool;

import solromex.DataReport;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Properties;

/**
 * Fragment基类，支持状态栏控制、可见性分发和启动耗时上报
 */
public abstract class BaseFragmentV2 extends Fragment implements AccountLoginListener {

    /**
     * Created once in onCreateView and reused by later onCreateView calls, after being detached
     * from its old parent.
     */
    protected View rootView;
    /**
     * Last visibility applied by doOnVisibleChanged, which compares against it so repeated calls
     * with the same value do nothing.
     */
    protected boolean visibleState = false;

    /**
     * Set in onAttach, which throws for any other host type, so it is non-null once attached.
     */
    protected BaseFragmentActivity activity;
    protected FragmentNavigator hostNavigator;
    protected int noticeType = 0;
    protected boolean initLaunch = false;
    /**
     * True between onSaveInstanceState and the next onResume; while set, finishSelf only records
     * finishPending instead of closing.
     */
    protected boolean instanceSaved = false;
    private View contentView;
    /**
     * Set false when an open transition loads a real animation resource, and true when it falls
     * back to the superclass animation.
     */
    private boolean transitAnimating = true;
    private boolean isRoot; //用于标记该页面是否是所在的Activity的根页面
    private boolean addBack = true;
    private boolean statusBarCustom = false;
    /**
     * Read from the "container_id" argument; it is 0 when the key is absent.
     */
    private int containerId;
    private Bundle savedInstanceState;
    /**
     * Marks a fragment told to become visible while its activity was missing or its parent hidden;
     * the parent's dispatchUserVisible(true) clears it and replays setUserVisibleHint(true).
     */
    private boolean pendingVisible;
    /**
     * Keeps onEnterAnimationEnd from running loadContent after onDestroyView.
     */
    private boolean viewDestroyed = false;
    /**
     * Set when finishSelf is called after state was saved; onResume posts the deferred finishSelf
     * and clears it.
     */
    private boolean finishPending = false;
    /**
     * Reset in onActivityCreated; a second finishSelf while set only logs a stack trace and still
     * proceeds.
     */
    private boolean finishCalled = false;
    /**
     * Runs when the main queue next goes idle after onCreateView. It cancels the fallback,
     * restores display density from ScreenManager, and runs onEnterAnimationEnd. Returning false
     * unregisters it, so each registration fires at most once.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            ThreadPool.removeUICallback(idleFallback);
            getResources().getDisplayMetrics().density = ScreenManager.getInstance().getDensity();
            onEnterAnimationEnd();
            return false;
        }
    };
    /**
     * Posted 500 ms after onCreateView. If the queue has not gone idle by then, it unregisters the
     * idle handler and calls it directly. Each path cancels the other, so only one of them runs
     * per onCreateView.
     */
    private Runnable idleFallback = new Runnable() {
        @Override
        public void run() {
            Looper.myQueue().removeIdleHandler(idleHandler);
            idleHandler.queueIdle();
        }
    };

    /**
     * Time of the last change to visible, in ms; it stays 0 until the first change, and the
     * stay-time report is skipped while it is 0.
     */
    private long visibleStartTime;

    public boolean getPendingVisible() {
        return pendingVisible;
    }

    public void setPendingVisible(boolean pendingVisible) {
        this.pendingVisible = pendingVisible;
    }

    /**
     * Created in onCreate; onActivityCreated and onEnterAnimationEnd fill in the later stamps.
     */
    private LaunchTiming launchTiming;
    /**
     * Filled lazily by getFragmentName.
     */
    private String cachedName;
    /**
     * Explicit style; when null, getStatusBarStyle falls back to getDefaultStatusBarStyle.
     */
    private StatusBarStyle statusBarStyle;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseFragmentActivity) {
            this.activity = (BaseFragmentActivity) activity;
            hostNavigator = this.activity.getFragmentDelegate();
        } else {
            throw new RuntimeException(activity.toString() + "must extends BaseFragmentActivity!");
        }
        viewDestroyed = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTiming = new LaunchTiming();
        launchTiming.name = getFragmentName();
        launchTiming.createTime = System.currentTimeMillis();
        // This scene is closed at the end of onActivityCreated.
        QAPM.beginScene(getFragmentName() + "_onActivityCreated", 64);
        viewDestroyed = false;
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            TraceLogger.e(4, "BaseFragment registerEventBus error " + this, e);
        }
        AccountManager.getInstance().addListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            addBack = bundle.getBoolean("is_add_back", true);
            isRoot = bundle.getBoolean("is_root", false);
            containerId = bundle.getInt("container_id");
            noticeType = bundle.getInt("notice_type", 0);
            initLaunch = bundle.getBoolean("is_init_launch", false);
        }
        Logger.i("BaseFragment", getFragmentName() + " - onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //缓存rootView，重复创建view时复用
        if (rootView == null) {
            // Only the first onCreateView builds the view; later calls reuse it, so
            // createContentView runs once per instance.
            rootView = createContentView(inflater, container, savedInstanceState);
        }
        viewDestroyed = false;
        //空闲时触发进场后的内容加载
        Looper.myQueue().addIdleHandler(idleHandler);
        //500ms后仍未执行则直接执行一次idleHandler
        ThreadPool.postUIDelayed(idleFallback, 500);
        // A reused rootView may still sit in its previous container, and the fragment framework
        // cannot add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // onDetach sets the view GONE, so it is shown again here.
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing, avoid click under rootview
            }
        });
        return rootView;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        boolean enterAnimStart = enter && FragmentTransaction.TRANSIT_FRAGMENT_OPEN == transit;
        boolean exitAnimEnd = !enter && FragmentTransaction.TRANSIT_FRAGMENT_CLOSE == transit;
        if (nextAnim > 0) {
            Animation animator = AnimationUtils.loadAnimation(getContext(), nextAnim);
            if (enterAnimStart) {
                transitAnimating = false;
            }
            if (exitAnimEnd) {
                toggleInteruptView(true);
                postContentInit(null);
            }
            return animator;
        } else {
            if (enterAnimStart) {
                transitAnimating = true;
            }
            Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
            return animation;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        Logger.i("BaseFragment", getFragmentName() + " - onActivityCreated");
        finishCalled = false;
        launchTiming.activityCreated = System.currentTimeMillis();
        if (getContentView() == null) {
            setContentView(rootView);
        }
        initContentView(getContentView(), savedInstanceState);
        // A hint that is already true while the parent fragment is hidden is reset through super,
        // bypassing this class's dispatch, and marked pending so the parent releases it later.
        if (getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                setPendingVisible(true);
                super.setUserVisibleHint(false);
            }
        }
        launchTiming.activityCreatedEnd = System.currentTimeMillis();
        QAPM.endScene(getFragmentName() + "_onActivityCreated", 64);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceSaved = true;
    }


    /**
     * A root page finishes its whole activity; any other page is popped through the host
     * navigator.
     */
    public void closeFragment() {
        if (isRoot) {
            if (activity != null) {
                activity.finish();
            }
        } else {
            hostNavigator.popBackStack(getFragmentManager());
        }
    }

    /**
     * Returns true only when it called closeFragment here. It returns false after saved state
     * (finish deferred to onResume) or while the fragment is already being removed.
     */
    public boolean finishSelf() {
        boolean finished = false;
        if (instanceSaved) {
            finishPending = true;
        } else {
            if (finishCalled) {
                Logger.e("BaseFragment", "FinishSelf called twice, please attention!!! - " + getFragmentName(), new Exception());
            }
            finishCalled = true;
            if (!isRemoving()) {
                closeFragment();
                finished = true;
            }
        }
        return finished;
    }


    protected View getContentView() {
        return contentView;
    }

    protected void setContentView(View view) {
        this.contentView = view;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchUserVisible(!hidden);
        doOnVisibleChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisible(isVisibleToUser);
        if (isVisibleToUser == getUserVisibleHint()) {
            doOnVisibleChanged(isVisibleToUser);
            VisibleTimerTask.getInstance().with(this).visible(isVisibleToUser);
        }
    }

    /**
     * Becoming visible is refused, by marking this fragment pending, when there is no activity or
     * the parent is hidden. Otherwise the change is pushed to direct BaseFragmentV2 children, and
     * each child's setUserVisibleHint recurses into its own children.
     */
    private void dispatchUserVisible(boolean userVisible) {
        if (userVisible) {
            Fragment parent = getParentFragment();
            if (getActivity() == null || (parent != null && !parent.getUserVisibleHint())) {
                setPendingVisible(true);
                super.setUserVisibleHint(false);
                return;
            }
        }

        if (getActivity() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (userVisible) {
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof BaseFragmentV2) {
                            BaseFragmentV2 baseFragment = (BaseFragmentV2) fragment;
                            // Only children that were deferred earlier are made visible.
                            if (baseFragment.getPendingVisible()) {
                                baseFragment.setPendingVisible(false);
                                baseFragment.setUserVisibleHint(true);
                            }
                        }
                    }
                }

            } else {
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment f : fragments) {
                        if (f instanceof BaseFragmentV2) {
                            BaseFragmentV2 baseFragment = (BaseFragmentV2) f;
                            // Children visible now are marked pending, so they return when this
                            // fragment is shown again.
                            if (baseFragment.getVisibleState()) {
                                baseFragment.setPendingVisible(true);
                                baseFragment.setUserVisibleHint(false);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.i("BaseFragment", getFragmentName() + " - onResume");
        instanceSaved = false;

        if (finishPending) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    finishSelf();
                }
            });
            finishPending = false;
        } else if (!getVisibleState() && ((getUserVisibleHint() && !isHidden()))) {
            dispatchUserVisible(true);
            // Checked again because dispatchUserVisible may have reset the hint to false.
            if (getUserVisibleHint()) {
                doOnVisibleChanged(true);
                VisibleTimerTask.getInstance().with(this).visible(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() || getVisibleState()) {
            doOnVisibleChanged(false);
            VisibleTimerTask.getInstance().with(this).visible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i("BaseFragment", getFragmentName() + " - onDestroyView(destroyOnDetach)");
        QAPM.beginScene(getFragmentName() + "_onDestroyView", 64);
        viewDestroyed = true;
        Looper.myQueue().removeIdleHandler(idleHandler);
        ThreadPool.removeUICallback(idleFallback);
        releaseResources();
        QAPM.endScene(getFragmentName() + "_onDestroyView", 64);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Logger.e("BaseFragment", "onDestroy unregisterEventBus", e);
        }
        AccountManager.getInstance().removeListener(this);
        VisibleTimerTask.getInstance().with(this).unSchedul();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.i("BaseFragment", getFragmentName() + " - onDetach");
        toggleInteruptView(false);
        if (activity != null) {
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * view销毁时释放资源
     */
    protected abstract void releaseResources();

    public boolean getVisibleState() {
        return visibleState;
    }

    /**
     * 可见状态改变时触发的方法
     */
    protected void doOnVisibleChanged(boolean visiable) {
        if (visiable != visibleState) {
            //如果当前可见状态和要置的状态相同，则不进行onVisiableChange
            visibleState = visiable;

            if (visiable) {
                setPendingVisible(false);
            }
            Logger.i("BaseFragment", "doOnVisiableChanged - " + visiable + "  " + getFragmentName());
            QAPM.beginScene(getFragmentName() + "_doOnVisiableChanged_" + visiable, 64);
            long start = System.currentTimeMillis();
            onVisibleChanged(visiable);
            long costTime = System.currentTimeMillis() - start;
            StatusBarStyle s = getStatusBarStyle();
            if (s != null) {
                updateStatusBarStyle(s, visiable, "doOnVisiableChanged");
            }
            String pageName = getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                if (visiable) {
                    MtaReporter.trackBeginPage(pageName);
                } else {
                    MtaReporter.trackEndPage(pageName);
                }
            }
            MtaReporter.trackCustomEvent("fragment_visiable", new Properties() {{
                put("visiable", visiable);
                put("cost_time", costTime);
            }});
            VisibleTimerTask.getInstance().with(this).visible(visiable);
            // Stay time in whole seconds. Example: visible at 10 000 ms and hidden at 75 500 ms
            // gives 65 500 / 1000 = 65 after truncation. It is skipped when there is no module
            // type.
            if (visiable) {
                visibleStartTime = System.currentTimeMillis();
            } else {
                DataReport.ModuleType moduleType = getModuleType();
                if (visibleStartTime > 0 && moduleType != null) {
                    DataReportProtocolUtil.recordPageStayTime(moduleType.getNumber(), (int) ((System.currentTimeMillis() - visibleStartTime) / 1000));
                }
            }
            Logger.i("BaseFragment", "reportFragmentCostTime - visiable " + visiable + ", costTime = " + costTime);
            if (visiable) {
                if (getStatusBarCustom() && getContext() != null
                        && getContext() instanceof BaseFragmentActivity) {
                    BaseFragmentActivity activity = (BaseFragmentActivity) getContext();
                }
            } else {
                if (getStatusBarCustom() && getContext() != null
                        && getContext() instanceof BaseFragmentActivity) {
                    BaseFragmentActivity activity = (BaseFragmentActivity) getContext();
                }
            }
            QAPM.endScene(getFragmentName() + "_doOnVisiableChanged_" + visiable, 64);
        }
    }

    /**
     * Called only when doOnVisibleChanged sees a real change.
     */
    protected abstract void onVisibleChanged(boolean isVisiable);

    /**
     * Does nothing before onAttach has set activity.
     */
    private void toggleInteruptView(boolean visiable) {
        if (activity != null) {
            if (visiable) {
                activity.showInteruptView();
            } else {
                activity.hideInteruptView();
            }
        }
    }

    /**
     * Hides the interrupt view even when the view is gone. It runs loadContent with the state
     * saved in onActivityCreated, between two stamps, then reports the launch cost.
     */
    private void onEnterAnimationEnd() {
        toggleInteruptView(false);
        if (!viewDestroyed) {
            Logger.i("BaseFragment", getFragmentName() + " - onEnterAnimationEnd");
            QAPM.beginScene(getFragmentName() + "_onEnterAnimationEnd", 64);
            launchTiming.animationStart = System.currentTimeMillis();
            loadContent(getContentView(), savedInstanceState);
            launchTiming.animationEnd = System.currentTimeMillis();
            reportLaunchCost();
            QAPM.endScene(getFragmentName() + "_onEnterAnimationEnd", 64);
        } else {
            Logger.e("BaseFragment", getFragmentName() + " - onEnterAnimationEnd but already destroyed! ");
        }
    }


    /**
     * Runs on rootView's message queue, so it executes after work already queued there.
     */
    private void postContentInit(Bundle bundle) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                onContentReady(getContentView(), bundle);
            }
        });
    }

    /**
     * Empty hook; in this class it is posted only when a close transition loads an animation.
     */
    protected void onContentReady(View contentView, Bundle bundle) {

    }

    /**
     * Called once per instance, because onCreateView caches rootView.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called on every onActivityCreated, with the current content view.
     */
    protected abstract void initContentView(View contentView, Bundle saveInstanceState);

    /**
     * Called from the idle path after each onCreateView unless the view was destroyed first.
     */
    protected abstract void loadContent(View contentView, Bundle saveInstanceState);


    public enum StatusBarStyle {
        WHITE,  //白底
        DARK    //黑底
    }

    /**
     * Null means doOnVisibleChanged changes no status bar.
     */
    protected StatusBarStyle getDefaultStatusBarStyle() {
        return null;
    }

    /**
     * Works only on API 21 and above with an attached activity. When visible, WHITE sets light
     * mode and DARK sets dark mode; when hidden, only WHITE leads to a call. The result is logged.
     */
    private void updateStatusBarStyle(StatusBarStyle style, boolean visiable, String tag) {
        boolean updateSuccess = false;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (visiable) {
                    if (style == StatusBarStyle.WHITE) {
                        updateSuccess = QMUIStatusBarHelper.setStatusBarLightMode(activity);
                    } else if (style == StatusBarStyle.DARK) {
                        updateSuccess = QMUIStatusBarHelper.setStatusBarDarkMode(activity);
                    }
                } else {
                    if (style == StatusBarStyle.WHITE) {
                        updateSuccess = QMUIStatusBarHelper.setStatusBarLightMode(activity);
                    } else if (style == StatusBarStyle.DARK) {
                    }
                }
            }
        }
        Logger.i(getFragmentName(), tag + " updateStatusBarStyleInner - " + visiable + " - " + style + " setStatusResult = " + updateSuccess);
    }


    public StatusBarStyle getStatusBarStyle() {
        return statusBarStyle != null ? statusBarStyle : getDefaultStatusBarStyle();
    }

    public boolean getStatusBarCustom() {
        return statusBarCustom;
    }

    /**
     * Looked up by fragment name, so by class simple name unless getFragmentName is overridden.
     */
    protected String getPageName() {
        return MtaConstants.getFragmentPageName(getFragmentName());
    }

    protected DataReport.ModuleType getModuleType() {
        return MtaConstants.getFragmentModuleType(getFragmentName());
    }

    /**
     * An anonymous subclass has an empty simple name, so for it the lookup repeats on every call.
     */
    public String getFragmentName() {
        if (TextUtils.isEmpty(cachedName)) {
            cachedName = this.getClass().getSimpleName();
        }
        return cachedName;
    }

    /**
     * Example: createTime 1000, activityCreated 1040, activityCreatedEnd 1100, animationStart 1400
     * and animationEnd 1650 report a total of 650, create-to-onActivityCreated 40,
     * onActivityCreated cost 60, gap to enter 300 and enter cost 250.
     */
    private void reportLaunchCost() {
        if (launchTiming != null) {
            Properties properties = new Properties() {{
                put("name", launchTiming.name);
                put("time_cost_total", launchTiming.animationEnd - launchTiming.createTime);
                put("time_create_to_onactivitycreated", launchTiming.activityCreated - launchTiming.createTime);
                put("time_cost_onactivitycreated", launchTiming.activityCreatedEnd - launchTiming.activityCreated);
                put("time_onactivitycreated_to_enteranimation", launchTiming.animationStart - launchTiming.activityCreatedEnd);
                put("time_cost_onenteranimation", launchTiming.animationEnd - launchTiming.animationStart);
            }};
            Logger.i("BaseFragment", "reportFragmentCostTime - " + properties);
            MtaReporter.trackCustomEvent("fragment_launch", properties);
        }
    }

    /**
     * Wall-clock stamps in ms from System.currentTimeMillis, one per launch stage.
     */
    public static class LaunchTiming {
        public String name;
        public long createTime;
        public long activityCreated;
        public long activityCreatedEnd;
        public long animationStart;
        public long animationEnd;
    }
}
