/*
 * Builds a fragment's real content either at once or later: when the arguments ask for delayed
 * init, createContentView returns a placeholder frame with a centred loading view. The real view
 * is then built by startRealLoad, either on demand or, with auto pre-init, at the first idle
 * moment after a delay. Both paths run renderFirstScreen (cached render, network-state check,
 * one-time main-page finish event) and then loadDataAndRequest (load, availability callback,
 * request). The hasInflated flag gates this flow, is saved with the instance state, and decides
 * whether detach releases resources. Network events are reduced to a three-value ConnectState, and
 * subclasses hear of it only when it changes.
 */
package com.tencent.solromex.social.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.MainUIFinishEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.listener.PageLifecycleListener;
import com.tencent.solromex.social.module.group.widget.LoadingView;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.CommonTipsDialog;

import de.greenrobot.event.EventBus;

/**
 * Subclasses supply content through the abstract hooks near the end; this class decides when and
 * in what order each hook runs.
 */
public abstract class BaseFragmentImpl extends BaseFragment {
    /**
     * Values passed to onConnectStateChanged: NORMAL when the tracer state equals 2, ING when the
     * network is otherwise available, DISCONNECT when it is not.
     */
    public static enum ConnectState {
        NORMAL, ING, DISCONNECT,
    }

    /**
     * Static, so it is shared by every instance: once set, no fragment posts the main-page finish
     * event again until setFirstScreenPending(true) clears it.
     */
    private static boolean sMainUiFinished = false;

    /**
     * Container passed to createInnerView; in the delayed case it is replaced by the placeholder
     * frame.
     */
    private ViewGroup contentRoot;
    /**
     * Kept so startRealLoad can inflate after createContentView has returned; if it is null,
     * startRealLoad logs the problem and gives up.
     */
    private LayoutInflater cachedInflater;
    private Bundle cachedBundle;

    /**
     * Held so destroyOnDetach can remove a pre-init idle handler that has not run yet.
     */
    private MessageQueue.IdleHandler preInitIdleHandler;
    private View preloadingView;
    private FrameLayout preloadContainer;

    /**
     * 是否位于ViewPager中
     */
    protected boolean isPagerChild = false;

    /**
     * 是否需要根布局背景
     */
    protected boolean needRootBackground = false;

    /**
     * 是否需要延迟加载inner view，该属性会影响needAutoPreInit提前加载的功能
     */
    protected boolean needDelayInit = false;

    /**
     * 是否需要从正常流程提前进行加载
     */
    protected boolean needAutoPreInit = false;

    /**
     * 预加载Delay（毫秒）<br>
     * 不在(0, 60000)范围内时使用5000<br>
     */
    private long preInitDelay;

    /**
     * 是否已经加载了inner view
     */
    protected boolean hasInflated;

    /**
     * True while a first-screen delay is running; NetworkInfoEvent handling returns early until
     * the delayed task clears it.
     */
    private boolean networkInfoPending = false;

    /**
     * Starts as null, so the first state computed always differs and always reaches
     * onConnectStateChanged.
     */
    private ConnectState connectState = null;
    private LoadingView loadingView;

    protected View.OnClickListener networkTipsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Activity activity = getActivity();
            // The dialog is built only while the activity exists and is not finishing.
            if (activity != null && !activity.isFinishing()) {
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_network_tips, null, false);
                new CommonTipsDialog.Builder(activity).setTitle("如何设置")
                        .setContentView(dialogView)
                        .create()
                        .show();
            }
        }
    };

    /**
     * The arguments set the flags, but a saved has_inflated of true overrides need_delay_init, so
     * a restored fragment builds its real view at once.
     */
    @Override
    protected View createContentView(LayoutInflater mLayoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.cachedInflater = mLayoutInflater;
        this.contentRoot = rootView;
        this.cachedBundle = savedInstanceState;

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.needDelayInit = bundle.getBoolean("need_delay_init", false);
            this.isPagerChild = bundle.getBoolean("is_pager_child", false);
            this.needRootBackground = bundle.getBoolean("need_root_background", false);
            this.needAutoPreInit = bundle.getBoolean("need_auto_pre_init", false);
            this.preInitDelay = bundle.getLong("pre_init_custom_delay", 0L);
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("has_inflated", false)) {
                this.needDelayInit = false;
            }
        }

        parseArguments(getArguments(), savedInstanceState);

        View v;
        if (needDelayInit) {
            // In the delayed case the fragment is taken off the EventBus here; it is registered
            // again only in startRealLoad, after the real view exists.
            EventBus.getDefault().unregister(this);
            preloadContainer = new FrameLayout(container.getContext());
            preloadContainer.setBackgroundColor(ResUtils.sAppTxtColor_8);
            preloadingView = mLayoutInflater.inflate(R.layout.common_preloading_layout, preloadContainer, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            preloadContainer.addView(preloadingView, params);
            // The placeholder becomes the container that startRealLoad later hands to
            // createInnerView.
            contentRoot = preloadContainer;
            v = preloadContainer;
        } else {
            v = createInnerView(mLayoutInflater, container, savedInstanceState);
            // On the immediate path the real view exists from here on, so destroyOnDetach will
            // call the release hooks.
            this.hasInflated = true;
        }
        return v;
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // In the delayed case the first-screen render is left to startRealLoad.
        if (!needDelayInit) {
            renderFirstScreen();
        }
    }

    @Override
    protected void onEnterAnimationEnd(View coverView, Bundle savedInstanceState) {
        // On the immediate path, data loading waits until the enter animation has ended.
        if (!needDelayInit) {
            loadDataAndRequest();
            super.setUserVisibleHint(true); // 刷新普通Fragment
        } else {
            // 是否需要异步生成一次
            if (needAutoPreInit) {
                // Nothing to preload if the view was already built, for example after a restore or
                // an earlier startRealLoad call.
                if (hasInflated) {
                    return;
                }
                // 存在延迟的时间，处理一下，防止错误配置导致一直等待
                long delay = 5000;
                if (preInitDelay > 0 && preInitDelay < 60000) {
                    delay = preInitDelay;
                }

                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("BaseFragmentImpl", getClassSimpleName() + "preInit check - " + hasInflated);
                        if (!hasInflated) {
                            // Returning false makes the handler run only once; hasInflated is
                            // checked again because startRealLoad may have run during the wait.
                            Looper.myQueue().addIdleHandler(preInitIdleHandler = new MessageQueue.IdleHandler() {
                                @Override
                                public boolean queueIdle() {
                                    Logger.i("BaseFragmentImpl", getClassSimpleName() + "preInit queueIdle - " + hasInflated);
                                    if (!hasInflated) {
                                        // Passing true marks a pre-init, so the user-visible hint
                                        // is not set for a page the user has not opened.
                                        startRealLoad(true);
                                    }
                                    preInitIdleHandler = null;
                                    return false;
                                }
                            });
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * Renders from cache, then settles the network state. With the default delay of 0, a
     * NetworkInfoEvent is handled at once. With 1000, events in that second are dropped and one is
     * delivered when it ends.
     */
    private void renderFirstScreen() {
        Logger.i("BaseFragmentImpl", getClassSimpleName() + " - doRenderFirstScreen_syncRenderUIWithCache");
        renderFirstScreenWithCache(getActivity(), getContentView(), cachedBundle);
        long networkInfoDelay = getFirstScreenDelay();
        if (networkInfoDelay > 0) {
            networkInfoPending = true;
            ThreadPool.postUIDelayed(new Runnable() {

                @Override
                public void run() {
                    networkInfoPending = false;
                    BaseFragmentImpl.this.onEventMainThread(new NetworkInfoEvent());
                }
            }, networkInfoDelay);
        } else {
            BaseFragmentImpl.this.onEventMainThread(new NetworkInfoEvent());
        }

        // 首页首次渲染后清除窗口背景并发出MainUIFinishEvent
        if (!sMainUiFinished && this instanceof PageLifecycleListener) {
            sMainUiFinished = true;
            // After 200 ms the window background is removed, the finish event is posted, and the
            // visible hint is set, if the activity is still there.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getActivity().getWindow() != null) {
                        getActivity().getWindow().setBackgroundDrawable(null);
                    }

                    EventBus.getDefault().post(new MainUIFinishEvent(MainUIFinishEvent.Page.MainPage));
                    BaseFragmentImpl.super.setUserVisibleHint(true); // 刷新普通Fragment
                }
            }, 200);
        }
    }

    /**
     * Order matters: local data loads first, then subclasses learn the current availability, and
     * only then are network requests sent.
     */
    private void loadDataAndRequest() {
        Logger.i("BaseFragmentImpl", getClassSimpleName() + " - aSyncLoadDataAndPostNetReq");
        loadData(getActivity(), getContentView(), cachedBundle);
        onNetworkAvailable(NetworkUtil.isNetworkAvailable());
        requestData();
    }

    /**
     * 设置首屏是否仍待完成
     */
    public static void setFirstScreenPending(boolean actionPending) {
        // Passing true clears the static flag, so the next qualifying renderFirstScreen posts the
        // finish event again.
        sMainUiFinished = !actionPending;
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {
        // Logs a stack trace when the view is not built yet, but still forwards the change to the
        // subclass.
        if (!hasInflated) {
            Logger.e("BaseFragmentImpl", "doOnVisiableChanged " + visiable + " but not inflated! " + getClassSimpleName(), new Exception());
        }
        onUserVisibleChanged(visiable);
    }

    @Override
    protected void destroyOnDetach() {
        // Removing the pending handler stops a detached fragment from inflating when the queue
        // next goes idle.
        if (preInitIdleHandler != null) {
            Looper.myQueue().removeIdleHandler(preInitIdleHandler);
            preInitIdleHandler = null;
        }
        // The release and cancel hooks run only once the real view has been built.
        if (hasInflated) {
            releaseResources();
            cancelRequests();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in createContentView, so a recreated fragment skips the placeholder.
        outState.putBoolean("has_inflated", hasInflated);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAccountLogin(long prevId) {

    }

    public void onUserIdChanged(long newId) {

    }

    @Override
    public void onLogout() {

    }

    public boolean isInflated() {
        return hasInflated;
    }

    /**
     * Same as startRealLoad(): a user-facing load, so the visible hint is set.
     */
    public void inflateNow() {
        startRealLoad(false);
    }

    @Override
    public void startRealLoad() {
        startRealLoad(false);
    }

    @Override
    public boolean hasInflatedView() {
        return hasInflated;
    }

    /**
     * Needs the fragment to be added and the inflater cached. Otherwise it returns with
     * hasInflated still false, so a later call can retry.
     */
    private void startRealLoad(boolean isPreInit) {
        if (hasInflated) {
            return;
        }

        if (isAdded()) {
            if (cachedInflater == null) {
                Logger.e("BaseFragmentImpl", "startRealLoad_" + isPreInit + " - " + getClassSimpleName() + " but mCachedInflater is null!!!",
                        new Exception());
                return;
            }
            Logger.i("BaseFragmentImpl", "startRealLoad_" + isPreInit + " - " + getClassSimpleName());
            // Set before createInnerView, so a nested call stops at the guard above instead of
            // inflating twice.
            hasInflated = true;
            final View v = createInnerView(cachedInflater, contentRoot, cachedBundle);
            if (v != null && preloadContainer != null) {
                preloadContainer.addView(v);
                // Views are bound here because in the delayed case the real view did not exist
                // when the content view was created.
                ButterKnife.bind(this, v);
            }
            if (preloadingView != null && preloadContainer != null) {
                preloadingView.setVisibility(View.GONE);
                preloadContainer.removeView(preloadingView);
            }

            // Fades from 0.1 to 1.0 alpha over 300 ms; data loading starts only when the fade
            // ends. If createInnerView returned null, loadDataAndRequest is not reached from here.
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        preloadContainer.setBackgroundDrawable(null);
                        v.setVisibility(View.VISIBLE);
                        BaseFragmentImpl.this.loadDataAndRequest();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                v.startAnimation(alphaAnimation);
            }

            // The cached first screen renders at once, before the fade ends and so before loadData
            // runs.
            renderFirstScreen();

            // A failed registration is caught and logged, so the rest of the load still runs.
            try {
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                Logger.e(getClassSimpleName(), "BaseFragmentImpl registerEventBus error " + this, e);
            }

            // Pre-init runs while the page is not shown, so only an on-demand load marks it
            // visible.
            if (!isPreInit) {
                super.setUserVisibleHint(true); // 刷新普通Fragment
            }
        }
    }

    protected void onNetworkChanged(NetworkChangedEvent event) {
    }

    protected void onNetworkAvailable(boolean isAvailable) {
    }

    protected void onConnectStateChanged(BaseFragmentImpl.ConnectState state) {
    }

    /**
     * Override with a positive value to postpone the first network-state check by that many
     * milliseconds.
     */
    protected long getFirstScreenDelay() {
        return 0L;
    }

    /**
     * Availability is reported first. A lost network maps straight to DISCONNECT, while a regained
     * one is checked again through the NetworkInfoEvent path. onNetworkChanged always runs last.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
        onNetworkAvailable(event.mIsNetAvaliable);
        if (!event.mIsNetAvaliable) {
            setConnectState(ConnectState.DISCONNECT);
        } else {
            onEventMainThread(new NetworkInfoEvent());
        }
        onNetworkChanged(event);
    }

    public void onEventMainThread(NetworkInfoEvent event) {
        if (networkInfoPending) {
            return;
        }

        // Checked in order: the tracer state 2 wins, then plain availability, else disconnect.
        if (NetworkTracer.networkState == 2) {
            setConnectState(ConnectState.NORMAL);
        } else if (NetworkUtil.isNetworkAvailable()) {
            setConnectState(ConnectState.ING);
        } else {
            setConnectState(ConnectState.DISCONNECT);
        }
    }

    /**
     * 设置长连接状态
     */
    private void setConnectState(BaseFragmentImpl.ConnectState connectState) {
        // Calls with the same state are ignored; NORMAL followed by NORMAL fires the callback
        // once.
        if (connectState != this.connectState) {
            this.connectState = connectState;
            onConnectStateChanged(this.connectState);
        }
    }

    /**
     * In the delayed case this receives the placeholder frame as its container and the saved state
     * cached at creation.
     */
    protected abstract View createInnerView(LayoutInflater mLayoutInflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void parseArguments(Bundle bundle, Bundle savedInstanceState);

    // render the ui with cachedDatas
    protected abstract void renderFirstScreenWithCache(FragmentActivity fragmentActivity, View view, Bundle savedInstanceState);

    // load the data
    protected abstract void loadData(FragmentActivity fragmentActivity, View view, Bundle savedInstanceState);

    protected abstract void requestData();

    protected abstract void onUserVisibleChanged(boolean isResume);

    protected abstract void cancelRequests();

    /**
     * 释放资源
     */
    protected abstract void releaseResources();


    /**
     * 显示全屏loading
     */
    public void showFullScreenLoadingDefault() {
        // Passes 500 as the delay to showFullScreenLoading.
        showFullScreenLoading(500);
    }

    /**
     * 显示全屏loading
     */
    public void showFullScreenLoading(int delay) {
        // Only when added; the loading view is created lazily on first use and reused afterwards.
        if (isAdded()) {
            ensureFullScreenLoadingView();
            if (loadingView != null) {
                loadingView.show(true, delay);
            } else {
                Logger.e(getClassSimpleName(), "showFullScreenLoading error ensureFullScreenLoadingView failed!");
            }
        } else {
            Logger.e(getClassSimpleName(), "showFullScreenLoading but not Added!");
        }
    }

    /**
     * 移除全屏loading
     */
    public void hideFullScreenLoading() {
        // Does nothing if the loading view was never created.
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * 确保FullScreen Loading存在
     */
    private void ensureFullScreenLoadingView() {
        // Created at most once and only when rootView and a context exist; otherwise loadingView
        // stays null and the caller logs an error.
        if (loadingView == null && rootView != null && getContext() != null) {
            loadingView = new LoadingView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(loadingView, params);
        }
    }
}
