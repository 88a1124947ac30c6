/*
 * Base fragment that builds its view either at once or behind a centred loading placeholder that
 * is swapped for the real layout later, then drives the subclass's read-arguments, inflate,
 * first-render, data-load, visibility and destroy hooks in a fixed order. Each hook call is
 * wrapped by LifecycleWatcherPlugin.iteratorLifecyclePlugin on the plugin list, with phase 0
 * before and phase 1 after. Visibility is merged from hidden state, user-visible hint, resume and
 * pause into one onVisible path, and pushed down to child LifecycleFragments, which wait until
 * their parent is visible. finishSelf either finishes the activity for a root fragment or pops the
 * FragmentStack, and it is held back while instance state is saved.
 */
package com.tencent.solromex.architecture.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.tencent.solromex.architecture.R;
import com.tencent.solromex.architecture.fragment.plugins.IFragmentPlugin;
import com.tencent.solromex.architecture.fragment.plugins.LifecycleWatcherPlugin;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.IdleTask;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Subclasses must implement interruptDoubleClick; the other hooks this class calls
 * (onReadArguments, onInflateView, onRenderFirstScreen, onLoadDataAndPostNetReq, onVisibleChanged,
 * onViewDestroy) are not declared here.
 */
public abstract class LifecycleFragment extends PluginFragment implements IFragmentLifecycle {


    private static final String TAG = "LifecycleFragment";
    /**
     * Argument keys: notice type and first-launch are read in onCreate; the delay, pager,
     * background, pre-init and custom-delay keys are read on the first onCreateView.
     */
    public static final String EXTRA_NOTICE_TYPE = "notice_type";
    public static final String EXTRA_IS_APP_FIRST_LAUNCH = "is_init_launch";
    public static final String EXTRA_NEED_DELAY_INIT = "need_delay_init";
    public static final String EXTRA_IS_PAGER_CHILD = "is_pager_child";
    public static final String EXTRA_NEED_ROOT_BACKGROUND = "need_root_background";
    public static final String EXTRA_NEED_AUTO_PRE_INIT = "need_auto_pre_init";
    public static final String EXTRA_PRE_INIT_CUSTOM_DELAY = "pre_init_custom_delay";

    /**
     * Saved-state key holding mHasInflatedView, so a restored fragment that had already built its
     * layout skips delayed init.
     */
    private static final String SAVED_INSTANCE_EXTRA_HAS_INFLATED = "has_inflated";

    /**
     * Value of mHandleNoticeType when the arguments lack EXTRA_NOTICE_TYPE.
     */
    private static final int NOTICE_TYPE_NOTHING = 0;
    //页面产生时间记录
    public static class FragmentCostTime {
        /**
         * All timestamps come from System.currentTimeMillis(), so subtracting two of them gives a
         * duration in milliseconds.
         */
        public long mOnCreateTime;//onCreate时间
        public long mOnActivityCreatedStartTime;//onActivityCreated开始时间
        public long mOnActivityCreatedEndTime;//onActivityCreated结束时间
        public long mOnEnterAnimationStartTime;//进场动画结束处理开始时间
        public long mOnEnterAnimationEndTime;//进场动画结束处理结束时间
        public String mFragmentName;//类名
    }
    /**
     * Rebuilt in every onCreate; onActivityCreated and notifyEnterAnimationEnd write into it, so
     * they depend on onCreate having run first.
     */
    protected FragmentCostTime mFragmentCostTime;

    /**
     * Set only by initPlugin and passed as-is to every iteratorLifecyclePlugin call in this class.
     */
    @NonNull
    private List<IFragmentPlugin> pluginList;

    /**
     * Cleared in onAttach, onCreate and onCreateView and set in onDestroyView;
     * notifyEnterAnimationEnd stops early when it is true.
     */
    protected boolean mHasDestroyed = false;//是否已经destroy
    /**
     * Set after onSaveInstanceState and cleared in onResume; while it is true, finishSelf only
     * records mKeepedFinishSelf.
     */
    protected boolean mHasSavedInstance = false;//是否调用过onSaveInstanceState,防止调用系统finish
    protected int mHandleNoticeType = NOTICE_TYPE_NOTHING;//标示需要回调结果的打开方式
    protected boolean mIsFirstAppLaunch = false;//是否是app冷启动
    protected boolean mIsPagerChild = false;//是否是pager child
    /**
     * Changed only inside onVisible, which uses it to drop repeated events.
     */
    protected boolean mIsVisible = false;//是否可见
    /**
     * Consumed by onResume or onVisible(true), which post finishSelf to the UI thread and clear
     * the flag.
     */
    protected boolean mKeepedFinishSelf = false;//是否要执行自杀操作, 如果是，则不往上回调onVisible
    /**
     * When true, onCreateView shows a placeholder, and the real layout, first render and data load
     * wait for startRealLoad or the idle pre-init.
     */
    protected boolean mNeedDelayInit = false;//是否需要延后加载
    protected boolean mNeedRootBackground = false;//是否需要显示背景
    /**
     * Read from the "is_root" argument; finishSelf calls finish on the activity instead of popping
     * the stack.
     */
    protected boolean mIsRoot = false;//是否是某个stack的跟容器
    /**
     * When set, the next onVisible(true) is recorded in mIsVisible but not passed to
     * onVisibleChanged; the flag then clears itself.
     */
    private boolean mInterruptVisibleWhenPopUtil = false;//表示popUtil时候，util关闭后第一次可见回调
    /**
     * Reset in onActivityCreated, so each new view allows one real finishSelf.
     */
    private boolean mHasCalledFinishSelf = false;//标示是否真的执行过finishself自杀操作；只允许调用一次
    private boolean mNeedAutoPreInit = false;//标示消息队列空闲的时候是否自动预刷新界面

    /**
     * Set when onInflateView has run on either path; it gates onVisible, startRealLoadInner,
     * onViewDestroy and the EventBus unregister.
     */
    protected boolean mHasInflatedView;//有否调用onInflater产生更实在的view

    /**
     * The inflater, state and container are kept from onCreateView so startRealLoadInner can
     * inflate later with the same inputs.
     */
    private Bundle mCachedSavedInstanceState;
    private LayoutInflater mCachedInflater;
    /**
     * Assigned rootView rather than the container argument, so a delayed inflate receives the
     * wrapper as its parent.
     */
    private ViewGroup mCachedContainer;
    private String mClassSimpleName;
    private FragmentActivity mActivity;
    /**
     * One-shot idle handler added by the delayed pre-init runnable; it nulls this field itself,
     * and onDestroyView removes it if it is still pending.
     */
    private MessageQueue.IdleHandler preInitIdleHandler;
    /**
     * Used only when strictly between 0 and 60000; otherwise the pre-init delay is 5000.
     */
    private long mCustomPreInitDelay;
    private FragmentStack mFragmentStack;
    private int mContainerId;
    /**
     * Only created in delayed mode: the wrapper first holds the placeholder, then the inflated
     * content.
     */
    private FrameLayout mRootWrapper;
    private View mPreloadView;
    /**
     * Marks a fragment whose visible hint was dropped because its parent or activity was not
     * visible; the parent's hackChildFragmentVisible(true) restores it.
     */
    private boolean mWaitingShowToUser;

    /**
     * Built once and kept across onDestroyView, so a fragment coming back from the back stack
     * returns the same view tree from onCreateView.
     */
    protected ViewGroup rootView;
    /**
     * Set to rootView in onActivityCreated when empty, so in delayed mode the hooks receive the
     * wrapper, not the inflated layout.
     */
    private View contentView;


    @Override
    protected void initPlugin(@NonNull List<IFragmentPlugin> pluginList) {
        // Keeps a reference to the same list the superclass received, so later changes to that
        // list are seen here.
        super.initPlugin(pluginList);
        this.pluginList = pluginList;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Children are updated before this fragment's own onVisible, so hiding a parent hides its
        // visible children first.
        hackChildFragmentVisible(!hidden);
        onVisible(!hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hackChildFragmentVisible may call setUserVisibleHint(false) on this fragment again, so
        // the hint can differ from the request afterwards.
        hackChildFragmentVisible(isVisibleToUser);

        // Example: a request for true while the parent is invisible leaves the hint false, so this
        // check fails and onVisible(true) is skipped.
        if (isVisibleToUser == getUserVisibleHint()) {
            onVisible(isVisibleToUser);
        }
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
        mHasDestroyed = false;
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A pop is an exit animation on a close transit; only that case blocks double clicks, and
        // notifyEnterAnimationEnd or onDetach release the block.
        boolean isPop = !enter && transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;
        // A zero nextAnim means no animation resource, so the superclass decides.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), nextAnim);
            if (isPop) {
                interruptDoubleClick(true);
            }
            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasDestroyed = false;
        mFragmentCostTime = new FragmentCostTime();
        mFragmentCostTime.mFragmentName = getClassSimpleName();
        mFragmentCostTime.mOnCreateTime = System.currentTimeMillis();

        Bundle args = getArguments();
        if (args != null) {
            mIsRoot = args.getBoolean("is_root", false);
            // Defaults to 0 when the argument is missing.
            mContainerId = args.getInt("container_id");
            mHandleNoticeType = args.getInt(EXTRA_NOTICE_TYPE, NOTICE_TYPE_NOTHING);
            mIsFirstAppLaunch = args.getBoolean(EXTRA_IS_APP_FIRST_LAUNCH, false);
        }
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view; later calls reuse rootView and skip argument
        // reading and inflation.
        if (rootView == null) {
            mCachedInflater = inflater;
            mCachedSavedInstanceState = savedInstanceState;
            //先处理参数
            View realInflateView;

            Bundle args = getArguments();
            if (args != null) {
                mNeedDelayInit = args.getBoolean(EXTRA_NEED_DELAY_INIT, false);
                mIsPagerChild = args.getBoolean(EXTRA_IS_PAGER_CHILD, false);
                mNeedRootBackground = args.getBoolean(EXTRA_NEED_ROOT_BACKGROUND, false);
                mNeedAutoPreInit = args.getBoolean(EXTRA_NEED_AUTO_PRE_INIT, false);
                mCustomPreInitDelay = args.getLong(EXTRA_PRE_INIT_CUSTOM_DELAY, 0L);
            }

            //恢复时如果之前已经填充过布局，则不再延后加载
            if (mCachedSavedInstanceState != null) {
                if (mCachedSavedInstanceState.getBoolean(SAVED_INSTANCE_EXTRA_HAS_INFLATED, false)) {
                    mNeedDelayInit = false;
                }
            }
            //做读取Argument钩子logic, 备注: onReadArguments 内部调用是必须的
            LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "readArguments", 0);
            // Runs before the inflate decision, so onReadArguments can still change
            // mNeedDelayInit.
            onReadArguments(getArguments(), mCachedSavedInstanceState);
            LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "readArguments", 1);
            if (mNeedDelayInit) {
                // 延后加载：先显示预加载界面
                mRootWrapper = new FrameLayout(container.getContext());
                setRootWrapperBackGround(mRootWrapper);
                // Inflated without attaching, then added with centred wrap-content parameters so
                // the placeholder sits in the middle of the wrapper.
                mPreloadView = mCachedInflater.inflate(R.layout.common_preloading_layout, mRootWrapper, false);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                mRootWrapper.addView(mPreloadView, layoutParams);
                realInflateView = mRootWrapper;
            } else {
                //填充布局
                LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "initInflateView", 0);
                realInflateView = onInflateView(mCachedInflater, container, mCachedSavedInstanceState);
                LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "initInflateView", 1);
                mHasInflatedView = true;
            }
            // The view from onInflateView must be a ViewGroup or this cast throws.
            rootView = (ViewGroup) realInflateView;
        }
        mCachedContainer = rootView;
        mHasDestroyed = false;
        // Started on every onCreateView and cancelled in onDestroyView; when it runs it calls
        // notifyEnterAnimationEnd.
        mNotifyAnimationTask.start();

        // A reused rootView may still be attached to its old parent, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        //如果view是从stack回收的，可能是gone, 保证可见性
        rootView.setVisibility(View.VISIBLE);
        // The empty listener makes the root clickable, so touches stop here instead of reaching
        // views underneath it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return rootView;
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(TAG, getClassSimpleName() + " - onActivityCreated");
        mHasCalledFinishSelf = false;
        mFragmentCostTime.mOnActivityCreatedStartTime = System.currentTimeMillis();

        // Subclasses may set the content view beforehand; otherwise it defaults to rootView.
        if (getContentView() == null) {
            setContentView(rootView);
        }

        initOnActivityCreated(getContentView(), savedInstanceState);
        // A visible child under an invisible parent is marked waiting and its hint is dropped; the
        // parent sets it back once the parent itself becomes visible.
        if (getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                //parent is not visible, i am visible, but parent will not dispatch visible
                setWaitingShowToUser(true);
                setUserVisibleHint(false);
            }
        }
        mFragmentCostTime.mOnActivityCreatedEndTime = System.currentTimeMillis();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        mHasSavedInstance = false;
        if (mKeepedFinishSelf) {
            //如果是keepFinish的节点，只能是当前页面可见，否则只能等待下次onVisiable的时候再释放
            if (mIsVisible || (getUserVisibleHint() && !isHidden())) {
                // Posted rather than called directly, so it runs after onResume has returned.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        //真正执行自杀
                        finishSelf();
                    }
                });

                mKeepedFinishSelf = false;
            } else {
                //注意如果该节点嵌套了child(比如pageview)，执行onResume的时候child不一定准备好
                Logger.e(TAG, "onResume mKeepedFinishSelf but not visiable, need keep & wait visiable - " + getClassSimpleName());
            }
        } else {
            //当用户从后台回到前台的时候，需要重新回调onVisible事件
            //NOTICE 如果child不可见，就等着被replace的时候自己回调visible事件
            boolean needDispachParentOnResume = !mIsVisible && (getUserVisibleHint() && !isHidden());
            if (needDispachParentOnResume) {
                hackChildFragmentVisible(true);
                // Checked again because hackChildFragmentVisible(true) clears the hint when the
                // parent or activity is not visible.
                if (getUserVisibleHint()) {
                    onVisible(true);
                }
            }
        }
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so it is part of the saved state that onCreateView reads on
        // restore.
        outState.putBoolean(SAVED_INSTANCE_EXTRA_HAS_INFLATED, mHasInflatedView);
        super.onSaveInstanceState(outState);
        mHasSavedInstance = true;
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // Drops visibility on every pause; onResume brings it back.
        if (getUserVisibleHint() || mIsVisible) {
            onVisible(false);
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //是否已经destroy
        mHasDestroyed = true;
        //发起取消动画结束
        mNotifyAnimationTask.cancel();


        //移除预加载handler
        if (preInitIdleHandler != null) {
            // Removing the pending handler keeps a pre-init from inflating into a destroyed view.
            Looper.myQueue().removeIdleHandler(preInitIdleHandler);
            preInitIdleHandler = null;
        }

        // A delayed fragment that never loaded skips onViewDestroy, since it has no real content
        // to clean up.
        if (mHasInflatedView) {
            LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "doWhenDestroy", 0);
            //destroy 之前应该给业务机会，清理状态
            onViewDestroy();
            LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "doWhenDestroy", 1);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus registration happens only in startRealLoadInner, which runs only on the delayed
        // path, so unregistering is limited to that case; any failure is logged and swallowed.
        if (mNeedDelayInit && mHasInflatedView) {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                Logger.e(getClassSimpleName(), "BaseFragment unregisterEventBus error " + this, e);
            }
        }
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        Logger.i(TAG, getClassSimpleName() + " - onDetach");

        //释放退场控制
        interruptDoubleClick(false);
        if (rootView != null) {
            // Hidden so a detached reused view does not show; onCreateView sets it VISIBLE again.
            rootView.setVisibility(View.GONE);
        }
    }

    //如果pop util， util 每次可见的时候都会调用一次，需要框架做额外控制
    void setInterruptVisibleWhenPopUtil(boolean value) {
        Logger.i(TAG, "setInterruptVisibleWhenPopUtil " + value + " " + getClassSimpleName());
        mInterruptVisibleWhenPopUtil = value;
    }

    protected int getContainerId() {
        return mContainerId;
    }

    public boolean hasInflatedView() {
        return this.mHasInflatedView;
    }

    @MainThread
    //内部处理了重复调用情况
    public boolean finishSelf() {
        // The saved-state check runs before the once-only flag is set, so a deferred finish can
        // still run later.
        if (mHasSavedInstance) {
            //如果调用过onSaveInstanceState,直接kept
            mKeepedFinishSelf = true;
            return false;
        }
        if (mHasCalledFinishSelf) {
            Logger.e(TAG, "FinishSelf called twice, please attention!!! - " + getClassSimpleName(), new Exception());
            return false;
        }
        // Set before the isRemoving check, so once a fragment has been removed every later call is
        // logged as a duplicate.
        mHasCalledFinishSelf = true;

        if (isRemoving()) {
            Logger.e(TAG, "FinishSelf isRemoving, please attention!!! - " + getClassSimpleName(), new Exception());
            return false;
        }

        if (mIsRoot) {
            //指为一个节点，外层调用activity的回退流程
            if (mActivity != null) {
                mActivity.finish();
            }
        } else {
            // Requires setFragmentDelegate to have been called on non-root fragments, otherwise
            // mFragmentStack is null.
            mFragmentStack.pop();
        }
        // Returns true only when it has actually called finish or pop.
        return true;
    }

    public String getClassSimpleName() {
        // Computed once and cached.
        if (TextUtils.isEmpty(mClassSimpleName)) {
            mClassSimpleName = getClass().getSimpleName();
        }
        return mClassSimpleName;
    }

    @CallSuper
    @Override
    public final void startRealLoad() {
        // Public entry point for the delayed load; passing false makes the load end by setting the
        // user-visible hint.
        startRealLoadInner(false);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public boolean getIsVisible() {
        return mIsVisible;
    }


    private boolean isWaitingShowToUser() {
        return mWaitingShowToUser;
    }

    private void setWaitingShowToUser(boolean waitingShowToUser) {
        mWaitingShowToUser = waitingShowToUser;
    }

    protected void setFragmentDelegate(FragmentStack fragmentDelegate) {
        mFragmentStack = fragmentDelegate;
    }

    //可以被子类覆盖
    protected void setRootWrapperBackGround(View view) {
        // The wrapper background stays until the fade-in ends, when startRealLoadInner clears it.
        view.setBackgroundColor(Color.parseColor("#fff8fafd"));
    }

    @MainThread
    private void onVisible(boolean toBeVisible) {
        // Same-state calls return at once, so onVisibleChanged sees only changes.
        if (toBeVisible == mIsVisible) {
            return;
        }
        // Returns without recording state, so a later call after inflation still gets through.
        if (!hasInflatedView()) {
            //因为pageview， hackChildFragmentVisible 会深度回调visiable
            Logger.i(TAG, "doOnVisibleChanged - %s  %s but has not inflate view!!! ", toBeVisible, getClassSimpleName());
            return;
        }
        // Recorded before the pop-util and deferred-finish checks, so a swallowed event still
        // counts as visible for the dedupe.
        mIsVisible = toBeVisible;
        if (mIsVisible) {
            setWaitingShowToUser(false);
        }
        Logger.i(TAG, "doOnVisibleChanged - %s  %s current density %d", toBeVisible, getClassSimpleName(), getCurrentDensity());
        if (toBeVisible && mInterruptVisibleWhenPopUtil) {
            //如果是pop util 场景，并且是第一次可见事件，则拦截
            Logger.e(TAG, "onVisible mInterruptVisibleWhenPopUtil stash this visible! %s", getClassSimpleName());
            mInterruptVisibleWhenPopUtil = false;
            return;
        }

        // A finish that was deferred during saved state runs on the first visible event, and
        // subclasses never see that event.
        if (toBeVisible && mKeepedFinishSelf) {
            Logger.e(TAG, "onVisible mKeepedFinishSelf, finishSelf - %s", getClassSimpleName());
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    finishSelf();
                }
            });

            mKeepedFinishSelf = false;
            return;
        }
        //如果插件化，进入插件统一处理，如果是非插件代码，对功能无影响
        LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "doWhenVisibleChanged" + toBeVisible, 0);
        onVisibleChanged(toBeVisible);
        LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "doWhenVisibleChanged" + toBeVisible, 1);
    }

    private int getCurrentDensity() {
        Context context = getContext();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    return displayMetrics.densityDpi;
                }
            }
        }
        // Returns -1 when there is no context, so the log line still prints.
        return -1;
    }

    @MainThread
    private void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        // In immediate mode the first render happens here; in delayed mode startRealLoadInner does
        // it after inflating.
        if (!mNeedDelayInit) {
            //如果插件化，进入插件统一处理，如果是非插件代码，对功能无影响
            LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "syncRenderFirstScreen", 0);
            onRenderFirstScreen(mActivity, getContentView(), mCachedSavedInstanceState);
            LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "syncRenderFirstScreen", 1);
        }
    }

    private void startRealLoadInner(boolean isPreInit) {
        // Returns when already inflated or no longer added, which also covers a pre-init idle
        // handler firing after removal.
        if (mHasInflatedView || !isAdded()) {
            return;
        }

        if (mCachedInflater == null) {
            Logger.e(TAG, "startRealLoad_" + isPreInit + " - " + getClassSimpleName() + " but mCachedInflater is null!!!", new Exception());
            return;
        }
        Logger.i(TAG, "startRealLoad_" + isPreInit + " - " + getClassSimpleName());
        // Set before inflating, so a nested or repeated call returns at the first guard.
        mHasInflatedView = true;
        //填充布局
        LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "initInflateView", 0);
        final View contentView = onInflateView(mCachedInflater, mCachedContainer, mCachedSavedInstanceState);
        LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "initInflateView", 1);
        // The inflated content goes into the wrapper, and ButterKnife binds this fragment's fields
        // against it.
        if (contentView != null && mRootWrapper != null) {
            mRootWrapper.addView(contentView);
            ButterKnife.bind(this, contentView);
        }
        //之前的预加载界面删除
        if (mPreloadView != null && mRootWrapper != null) {
            mPreloadView.setVisibility(View.GONE);
            mRootWrapper.removeView(mPreloadView);
        }

        if (contentView != null) {
            // Kept invisible until the fade-in ends; the alpha animation runs from 0.1 to 1.0 over
            // 300 with a decelerating curve.
            contentView.setVisibility(View.INVISIBLE);
        }
        //alpha fade in
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRootWrapper.setBackgroundDrawable(null);
                contentView.setVisibility(View.VISIBLE);
                LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "aSyncLoadDataAndPostNetReq", 0);
                onLoadDataAndPostNetReq(getActivity(), getContentView(), mCachedSavedInstanceState);
                LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "aSyncLoadDataAndPostNetReq", 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (contentView != null) {
            contentView.startAnimation(anim);
        }
        //如果插件化，进入插件统一处理，如果是非插件代码，对功能无影响
        LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "syncRenderFirstScreen", 0);
        // The first render runs synchronously, before the fade-in ends and before data loading.
        onRenderFirstScreen(mActivity, getContentView(), mCachedSavedInstanceState);
        LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "syncRenderFirstScreen", 1);

        try {
            // Registration pairs with the unregister in onDestroy; errors are logged, not thrown.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Logger.e(getClassSimpleName(), "BaseFragment registerEventBus error " + this, e);
        }

        // A pre-init leaves the hint alone, so the page does not report itself visible before the
        // user opens it.
        if (!isPreInit) {
            setUserVisibleHint(true);
        }
    }

    protected View getContentView() {
        return contentView;
    }

    protected void setContentView(View view) {
        contentView = view;
    }


    private void hackChildFragmentVisible(boolean isVisibleToUser) {
        //父fragment可见才进行child分发,不考虑多个节点可见的情况
        boolean waitingVisiable = false;
        if (isVisibleToUser) {
            Fragment parentFragment = getParentFragment();
            // Example: a parent with hint false makes this true, so this fragment waits and its
            // hint is forced to false.
            boolean isNotVisibleInActivity = getActivity() == null || (parentFragment != null && !parentFragment.getUserVisibleHint());
            if (isNotVisibleInActivity) {
                waitingVisiable = true;
            }
        }
        //自己还不能真正可见时，把状态存到mWaitingShowToUser里，等父节点可见时再分发
        if (waitingVisiable) {
            setWaitingShowToUser(true);
            // Setting the hint to false calls this method again with false, which hides any
            // visible children.
            setUserVisibleHint(false);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (isVisibleToUser) {
            if (childFragments != null && childFragments.size() > 0) {
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof LifecycleFragment) {
                        LifecycleFragment child = ((LifecycleFragment) fragment);
                        // Only children marked waiting are shown again, so a child that was
                        // invisible for other reasons stays as it is.
                        if (child.isWaitingShowToUser()) {
                            child.setWaitingShowToUser(false);
                            fragment.setUserVisibleHint(true);
                        }
                    }
                }
            }
        } else {
            //需要子节点进行隐藏
            if (childFragments != null && childFragments.size() > 0) {
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof LifecycleFragment) {
                        LifecycleFragment child = ((LifecycleFragment) fragment);
                        // Hidden children are marked waiting, so they come back when this fragment
                        // shows again.
                        if (child.getIsVisible()) {
                            child.setWaitingShowToUser(true);
                            fragment.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * The 500 is passed to IdleTask as given; start and cancel are tied to onCreateView and
     * onDestroyView.
     */
    private IdleTask mNotifyAnimationTask = new IdleTask(new Runnable() {
        @Override
        public void run() {
            notifyEnterAnimationEnd();
        }
    }, 500);

    @CallSuper
    protected void notifyEnterAnimationEnd() {
        //弹出 退出动画事件
        interruptDoubleClick(false);
        if (mHasDestroyed) {
            Logger.e(TAG, getClassSimpleName() + " - onEnterAnimationEnd but already destroyed! ");
            return;
        }
        Logger.i(TAG, getClassSimpleName() + " - onEnterAnimationEnd");
        mFragmentCostTime.mOnEnterAnimationStartTime = System.currentTimeMillis();
        // In immediate mode the data load runs here and the fragment is then marked visible to the
        // user.
        if (!mNeedDelayInit) {
            LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "aSyncLoadDataAndPostNetReq", 0);
            onLoadDataAndPostNetReq(getActivity(), getContentView(), mCachedSavedInstanceState);
            LifecycleWatcherPlugin.iteratorLifecyclePlugin(pluginList, "aSyncLoadDataAndPostNetReq", 1);
            setUserVisibleHint(true);
        } else {
            if (mNeedAutoPreInit && !mHasInflatedView) {
                // Example: a custom delay of 2000 gives 2000; 0 or 90000 falls back to 5000.
                long delayTime = 5000L;
                if (mCustomPreInitDelay > 0 && mCustomPreInitDelay < 60000L) {
                    delayTime = mCustomPreInitDelay;
                }
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, getClassSimpleName() + "preInit check - " + mHasInflatedView);
                        // Checked again after the delay, since startRealLoad may already have run.
                        if (!mHasInflatedView) {
                            Looper.myQueue().addIdleHandler(preInitIdleHandler = new MessageQueue.IdleHandler() {
                                @Override
                                public boolean queueIdle() {
                                    Logger.i(TAG, getClassSimpleName() + "preInit queueIdle - " + mHasInflatedView);
                                    if (!mHasInflatedView) {
                                        startRealLoadInner(true);
                                    }
                                    preInitIdleHandler = null;
                                    // Returning false unregisters the handler after one run.
                                    return false;
                                }
                            });
                        }
                    }
                }, delayTime);
            }
        }
        // Taken after the data load or pre-init scheduling, so its difference from the start time
        // is the cost of this method.
        mFragmentCostTime.mOnEnterAnimationEndTime = System.currentTimeMillis();
    }

    protected void destroy() {

    }

    /**
     * Called with true when a pop exit animation is loaded, and with false at the end of the enter
     * animation and on detach.
     */
    @MainThread
    protected abstract void interruptDoubleClick(boolean isDown);

    protected boolean onBackPressed() {
        return false;
    }
}
