/*
 * Base class for every page fragment hosted by a BaseFragmentActivity, driving two sets of hooks
 * from one lifecycle: the solromex hooks (createContentView, initOnActivityCreated,
 * doOnVisiableChanged, destroyOnDetach) and the second family dispatched right after them. Each
 * fragment registers with EventBus and the account listeners in onCreate and unregisters in
 * onDestroy. It builds its view either at once or, with need_delay_init, as a placeholder that
 * startRealLoad later swaps for the real view. It starts data loading after the enter animation or
 * main-thread idle, whichever comes first. It turns hint, hidden and resume/pause changes into a
 * single edge-triggered visibility callback that also reaches child fragments.
 */
package com.tencent.solromex.social.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaConstants;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.solromex.social.core.event.MainUIFinishEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.friend.BaseFriendChildFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.listener.PageLifecycleListener;
import com.tencent.solromex.social.module.group.widget.LoadingView;
import com.tencent.solromex.social.module.user.AccountLoginListener;
import com.tencent.solromex.CommonService;
import com.tencent.solromex.fragment.FragmentService;
import com.tencent.solromex.mta.MtaService;
import com.tencent.solromex.network.NetworkService;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.log.MarsXLogImpl;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.statusbar.QMUIStatusBarHelper;
import com.zennoren.lib.utils.SystemUiFlagUtil;
import com.bumptech.glide.manager.SupportRequestManagerFragment;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Properties;

/**
 * 本类用于fragment在activity中的生命周期的管理
 */
public abstract class BaseFragment extends Fragment implements AccountLoginListener {
    public static final String TAG = "BaseFragment";
    public static final String KEY_MTA_STAT_NAME = "mta_stat_name";
    public static final String EXTRA_CONTAINER_ID = "container_id";
    public static final String EXTRA_NOTICE_TYPE = "notice_type";
    public static final String EXTRA_IS_ROOT = "is_root";
    public static final String EXTRA_IS_ADD_TO_BACK = "is_add_back";

    /**
     * Bit flags, so NOTICE_TYPE_BOTH is 1 | 2 = 3; onCreate reads the value from EXTRA_NOTICE_TYPE
     * and keeps it for subclasses.
     */
    public static final int NOTICE_TYPE_NOTHING = 0;
    public static final int NOTICE_TYPE_BEFORE = 1;
    public static final int NOTICE_TYPE_AFTER = 1 << 1;
    public static final int NOTICE_TYPE_BOTH = NOTICE_TYPE_BEFORE | NOTICE_TYPE_AFTER;

    protected ViewGroup rootView;
    protected BaseFragmentActivity mActivity;
    protected FragmentNavigator mFragmentDelegate;
    /**
     * Last visibility delivered by onVisiable; onVisiable compares against it, so repeated calls
     * with the same value do nothing.
     */
    protected boolean mIsVisiable = false;
    protected int mHandleNoticeType = NOTICE_TYPE_NOTHING;
    /**
     * True between onSaveInstanceState and the next onResume; while set, finishSelf and
     * finishUntil only record the request in mKeepedFinishSelf instead of popping.
     */
    protected boolean mHasSavedInstance = false;
    private String mClassSimpleName;
    private FragmentCostTime mFragmentCostTime;
    private boolean mIsNoEnterAnimation = true;
    private boolean mIsAddedToBackStack = true;    // 是否压到回退站中
    private int mContainerId;    // 容器ID
    private boolean mIsRoot;    // 是否是rootFragment，即回退栈底的fragment
    private boolean mInitLoading = false;
    protected boolean mHasDestroyed = false;
    private Bundle mSavedInstanceState;
    private View contentView;
    /**
     * A finish request made after state was saved; onResume replays it through finishSelf and then
     * clears it.
     */
    private boolean mKeepedFinishSelf = false;
    private boolean mHasCalledFinishSelf = false; // 标记finishselfmethod是否被调用过
    /**
     * Set when the fragment was told to show while its parent was hidden or no activity was
     * attached; the parent's hackChildFragmentVisiable or onActivityCreated later clears it and
     * shows the fragment.
     */
    private boolean mWaitingShowToUser;
    protected boolean mIsFirstAppLaunch = false;//是否是app冷启动
    protected boolean mIsPagerChild = false;//是否是pager child
    protected boolean mNeedRootBackground = false;//是否需要显示背景
    protected boolean mHasInflatedView;//有否调用onInflater产生更实在的view
    private boolean mNeedDelayInit = false;//是否需要延后加载
    private boolean mNeedAutoPreInit = false;//标示消息队列空闲的时候是否自动预刷新界面
    private long mCustomPreInitDelay;
    private LayoutInflater mCachedInflater;
    private FrameLayout mRootWrapper;
    private View mPreloadView;
    private MessageQueue.IdleHandler preInitIdleHandler;
    /**
     * Fires notifyEnterAnimationEnd once the main queue first goes idle after onCreateView;
     * returning false removes it after one run, and it cancels the 500 ms fallback so only one of
     * the two paths runs.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            ThreadPool.removeUICallback(idleHandlerWrapper);
            getResources().getDisplayMetrics().density = ScreenManager.getInstance().getDensity();
            notifyEnterAnimationEnd();
            return false;
        }
    };
    /**
     * Fallback posted 500 ms after onCreateView: if the queue never went idle, it removes the idle
     * handler and runs it directly, so the enter-animation work happens exactly once either way.
     */
    private Runnable idleHandlerWrapper = new Runnable() {
        @Override
        public void run() {
            Looper.myQueue().removeIdleHandler(idleHandler);
            idleHandler.queueIdle();
        }
    };

    public boolean isWaitingShowToUser() {
        return mWaitingShowToUser;
    }

    public void setWaitingShowToUser(boolean mWaitingShowToUser) {
        this.mWaitingShowToUser = mWaitingShowToUser;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseFragmentActivity) {
            mActivity = (BaseFragmentActivity) activity;
            mFragmentDelegate = mActivity.getFragmentDelegate();
            mHasDestroyed = false;
        } else {
            throw new RuntimeException(activity.toString() + "must extends BaseFragmentActivity!");
        }
    }

    public int getContainerId() {
        return mContainerId;
    }

    /**
     * Shows the fragment as the root of this fragment's child FragmentManager, so the new page
     * lives inside containerId of this fragment rather than in the activity.
     */
    public void loadRootChildFragment(int containerId, BaseFragment fragment, Bundle extras) {
        FragmentManager manager = getChildFragmentManager();
        mFragmentDelegate.showRootFragment(manager, containerId, fragment, extras);
    }

    /**
     * Navigates within this fragment's own FragmentManager, using the current top fragment of that
     * manager as the page being left.
     */
    public void startFragment(BaseFragment fragment, Bundle extras, boolean isFromBackStack, int noticeType,
            boolean isBack) {
        mFragmentDelegate.showFragment(getFragmentManager(), getTopFragment(), fragment, extras, isFromBackStack,
                noticeType, isBack);
    }

    /**
     * Same as above but on a caller-supplied FragmentManager, whose top fragment is looked up
     * there.
     */
    public void startFragment(FragmentManager fragmentManager, BaseFragment fragment, Bundle extras,
            boolean isFromBackStack, int noticeType, boolean isBack) {
        mFragmentDelegate.showFragment(fragmentManager, mFragmentDelegate.findTopFragment(fragmentManager),
                fragment, extras, isFromBackStack, noticeType, isBack);
    }

    public BaseFragment getTopFragment() {
        return mFragmentDelegate.findTopFragment(getFragmentManager());
    }

    public BaseFragment getTopChildFragment() {
        return mFragmentDelegate.findTopFragment(getChildFragmentManager());
    }

    /**
     * Returns a reusable instance from the activity's per-tag cache, or null when the fragment is
     * not attached.
     */
    public BaseFragment getFragmentCacheByClassName(String tag, BaseFragmentActivity.FragmentFactory factory) {
        if (mActivity != null) {
            return mActivity.getCachedFragment(tag, factory);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentCostTime = new FragmentCostTime();
        mFragmentCostTime.className = getClassSimpleName();
        mFragmentCostTime.createTime = System.currentTimeMillis();

        mHasDestroyed = false;

        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            TraceLogger.e(4, "BaseFragment registerEventBus error " + this, e);
        }

        AccountManager.getInstance().addListener(this);

        // Without arguments the defaults stay: added to back stack, not root, container 0 and no
        // notice.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIsAddedToBackStack = arguments.getBoolean(EXTRA_IS_ADD_TO_BACK, true);
            mIsRoot = arguments.getBoolean(EXTRA_IS_ROOT, false);
            mContainerId = arguments.getInt(EXTRA_CONTAINER_ID);
            mHandleNoticeType = arguments.getInt(EXTRA_NOTICE_TYPE, NOTICE_TYPE_NOTHING);
            mIsFirstAppLaunch = arguments.getBoolean("is_init_launch", false);
        }
        Logger.i(TAG, getClassSimpleName() + " - onCreate");
        //做读取Argument钩子logic, 备注: onReadArguments 内部调用是必须的
        onReadArguments(getArguments(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remembers whether the view was built in this call, because ButterKnife must bind only a
        // fresh tree.
        boolean createdNow = rootView == null;
        if (rootView == null) {
            rootView = (ViewGroup) createContentView(inflater, container, savedInstanceState);
        }
        // 初始化都放到onActivityCreated处理; a delayed page binds its real view in startRealLoad;
        // a kept rootView (the page attached again) is bound already, and its views may have moved since
        if (createdNow && !isWaitingRealLoad() && !(this instanceof TitleBarWrapperFragment)
                && !(this instanceof BaseFriendChildFragment)) { // 子Fragment的Parent if TitleBarWrapperFragment，那么会由TitleBarWrapper-->ContentFragment bind处理
            ButterKnife.bind(this, rootView);
        }

        mHasDestroyed = false;
        // Arms both enter-animation triggers (idle handler and 500 ms fallback); onDestroyView
        // disarms both.
        Looper.myQueue().addIdleHandler(idleHandler);
        ThreadPool.postUIDelayed(idleHandlerWrapper, 500);
        // A kept rootView may still hang on its old container, and a view with a parent cannot be
        // returned for attachment again.
        ViewGroup rvParent = (ViewGroup) rootView.getParent();
        if (rvParent != null) {
            rvParent.removeView(rootView);
        }

        rootView.setVisibility(View.VISIBLE);
        // Setting a click listener makes the root clickable, so touches on empty areas are
        // consumed here instead of reaching the page underneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //just a bait.
            }
        });
        return rootView;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        //noinspection PointlessBooleanExpression,ConstantConditions
        boolean endBaitAnim = enter && transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
        //noinspection PointlessBooleanExpression,ConstantConditions
        boolean startExitAnim = !enter && transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;

        if (nextAnim > 0) {
            final Animation animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
            if (endBaitAnim) {
                mIsNoEnterAnimation = false;
            }
            if (startExitAnim) {
                interuptDoubleClick(true);    // 告诉activity在退出动画开始的时候prevent doubleclick
                notifyExitAnimationStart(null);
            }
            return animation;
        } else {
            if (endBaitAnim) {
                mIsNoEnterAnimation = true;
            }
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedInstanceState = savedInstanceState;

        Logger.i(TAG, getClassSimpleName() + " - onActivityCreated");

        mHasCalledFinishSelf = false;

        mFragmentCostTime.activityCreatedStartTime = System.currentTimeMillis();
        // The content view defaults to rootView unless a subclass already set one; a delayed page
        // later replaces the wrapper with its real view.
        if (getContentView() == null) {
            setContentView(rootView);
        }

        initOnActivityCreated(getContentView(), savedInstanceState);
        if (getActivity() != null && getContentView() != null && !isWaitingRealLoad()) {
            onRenderFirstScreen(getActivity(), getContentView(), savedInstanceState);
        }
        // A page marked visible whose parent is hidden is demoted: it waits, and the hint is reset
        // through super so no visibility callback fires yet.
        if (getUserVisibleHint()) {
            Fragment parentFtagment = getParentFragment();
            if (parentFtagment != null && !parentFtagment.getUserVisibleHint()) {
                setWaitingShowToUser(true);
                super.setUserVisibleHint(false);
            }
        } else if (isWaitingShowToUser() && getParentFragment() != null && getParentFragment().getUserVisibleHint()) {
            // Shown before it was attached (a pager marks its page before adding it), while the
            // parent is visible: nothing else reveals it, so it is shown now. Not through
            // setUserVisibleHint: its children have no view yet; each shows itself here in turn.
            setWaitingShowToUser(false);
            super.setUserVisibleHint(true);
            onVisiable(true);
            VisibleTimerTask.getInstance().with(this).visible(true);
        }
        mFragmentCostTime.activityCreatedEndTime = System.currentTimeMillis();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHasSavedInstance = true;
    }

    /**
     * 手动执行pop操作
     */
    public void pop() {
        // A root fragment has nothing beneath it in the back stack, so popping it finishes the
        // whole activity instead.
        if (mIsRoot) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        mFragmentDelegate.popBackStack(this.getFragmentManager());
    }

    /**
     * 出栈直到fragment到指定的标签名停止
     */
    public void pop(String fragmentAlias) {
        if (mIsRoot) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        mFragmentDelegate.popBackStackTo(this.getFragmentManager(), fragmentAlias);
    }

    /**
     * @return 是否消费了物理返回键事件
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Returns true only when a pop was issued now. After state was saved the request is parked and
     * replayed on resume; a fragment already being removed is not popped again. A second call is
     * logged with a stack trace but still proceeds.
     */
    public boolean finishSelf() {
        if (mHasSavedInstance) {
            mKeepedFinishSelf = true;
            return false;
        } else {
            // 这里加一个日志报出来
            if (mHasCalledFinishSelf) {
                Logger.e(TAG,
                        "FinishSelf called twice, please attention!!! - " + getClassSimpleName(),
                        new Exception());
            }
            mHasCalledFinishSelf = true;
            if (!this.isRemoving()) {
                pop();
                return true;
            }
        }
        return false;
    }

    /**
     * Same deferral rule as finishSelf, but pops back to the fragment with the given alias.
     */
    protected void finishUntil(String fragmentAlias) {
        if (mHasSavedInstance) {
            mKeepedFinishSelf = true;
        } else {
            if (!this.isRemoving()) {
                pop(fragmentAlias);
            }
        }
    }

    /**
     * Fragments of the solromex family override this; the others inflate through initInflateView.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mNeedDelayInit = args.getBoolean("need_delay_init", false);
            mIsPagerChild = args.getBoolean("is_pager_child", false);
            mNeedRootBackground = args.getBoolean("need_root_background", false);
            mNeedAutoPreInit = args.getBoolean("need_auto_pre_init", false);
            mCustomPreInitDelay = args.getLong("pre_init_custom_delay", 0L);
        }
        // Example: need_delay_init=true returns the wrapper, and isWaitingRealLoad stays true
        // until startRealLoadInner sets mHasInflatedView.
        if (mNeedDelayInit) {
            // 延后加载：先显示预加载界面, startRealLoad fills in the real view later
            mCachedInflater = inflater;
            mRootWrapper = new FrameLayout(container.getContext());
            setRootWrapperBackGround(mRootWrapper);
            mPreloadView = inflater.inflate(R.layout.common_preloading_layout, mRootWrapper, false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mRootWrapper.addView(mPreloadView, layoutParams);
            return mRootWrapper;
        }
        // Must be set before inflating so isWaitingRealLoad is false for the rest of the lifecycle
        // of a non-delayed page.
        mHasInflatedView = true;
        return onInflateView(inflater, container, savedInstanceState);
    }

    //可以被子类覆盖
    protected void setRootWrapperBackGround(View view) {
        view.setBackgroundColor(Color.parseColor("#fff8fafd"));
    }

    public boolean hasInflatedView() {
        return mHasInflatedView;
    }

    /**
     * A page created with need_delay_init shows only its placeholder until startRealLoad.
     */
    private boolean isWaitingRealLoad() {
        // True only for a delayed page whose real view is not built; onVisiable, onDestroyView,
        // onCreateView and notifyEnterAnimationEnd all branch on it.
        return mNeedDelayInit && !mHasInflatedView;
    }

    /**
     * Builds the real view of a page created with need_delay_init (a pager parent calls it when
     * the page is selected); a page whose view is already built ignores it.
     */
    public void startRealLoad() {
        startRealLoadInner(false);
    }

    /**
     * Shared by the explicit startRealLoad (isPreInit false) and the idle-time pre-init (isPreInit
     * true); only the explicit call also marks the page visible at the end.
     */
    private void startRealLoadInner(boolean isPreInit) {
        // Returns early for pages that are not waiting or not attached, so a second call after the
        // view is built does nothing.
        if (!isWaitingRealLoad() || !isAdded()) {
            return;
        }
        if (mCachedInflater == null) {
            Logger.e(TAG, "startRealLoad_" + isPreInit + " - " + getClassSimpleName() + " but mCachedInflater is null!!!", new Exception());
            return;
        }
        Logger.i(TAG, "startRealLoad_" + isPreInit + " - " + getClassSimpleName());
        mHasInflatedView = true;
        // The real view goes into the same wrapper already attached to the fragment, so no
        // fragment transaction is needed.
        final FrameLayout wrapper = mRootWrapper;
        final View realView = onInflateView(mCachedInflater, wrapper, mSavedInstanceState);
        if (realView == null) {
            return;
        }
        wrapper.addView(realView);
        // Pages wrapped by TitleBarWrapperFragment or BaseFriendChildFragment are bound by their
        // wrapper, matching the rule in onCreateView.
        if (!(this instanceof TitleBarWrapperFragment) && !(this instanceof BaseFriendChildFragment)) {
            ButterKnife.bind(this, realView);
        }
        // Replaces the wrapper as content view, but keeps a content view that a subclass set
        // itself during inflation.
        if (getContentView() == null || getContentView() == wrapper) {
            setContentView(realView);
        }
        //之前的预加载界面删除
        if (mPreloadView != null) {
            mPreloadView.setVisibility(View.GONE);
            wrapper.removeView(mPreloadView);
        }
        // The real view fades in from 0.1 to 1.0 over 300 ms; the data load starts when it ends.
        realView.setVisibility(View.INVISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wrapper.setBackgroundDrawable(null);
                realView.setVisibility(View.VISIBLE);
                // The page may have been destroyed during the 300 ms fade; then data loading is
                // skipped.
                if (!mHasDestroyed && getActivity() != null) {
                    onEnterAnimationEnd(getContentView(), mSavedInstanceState);
                    onLoadDataAndPostNetReq(getActivity(), getContentView(), mSavedInstanceState);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        realView.startAnimation(anim);
        // Rendering runs before the fade ends, so the first screen is drawn while fading in and
        // data loading starts only afterwards.
        if (getActivity() != null) {
            onRenderFirstScreen(getActivity(), getContentView(), mSavedInstanceState);
        }
        // Marking the page visible here delivers the visibility edge that onVisiable held back
        // while the page was waiting.
        if (!isPreInit) {
            setUserVisibleHint(true);
        }
    }

    /**
     * With need_auto_pre_init, a delayed page builds itself once the main queue is idle, 5000 ms
     * after its enter animation (or pre_init_custom_delay when it lies in (0, 60000) ms).
     */
    private void schedulePreInit() {
        long delayTime = 5000L;
        // Example: pre_init_custom_delay 3000 gives 3000 ms; 0, a negative value or 60000 and
        // above keep 5000 ms.
        if (mCustomPreInitDelay > 0 && mCustomPreInitDelay < 60000L) {
            delayTime = mCustomPreInitDelay;
        }
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the idle wait if the page was built or destroyed meanwhile; the handler is
                // kept in a field so onDestroyView can remove it.
                if (!mHasInflatedView && !mHasDestroyed) {
                    Looper.myQueue().addIdleHandler(preInitIdleHandler = new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            preInitIdleHandler = null;
                            startRealLoadInner(true);
                            return false;
                        }
                    });
                }
            }
        }, delayTime);
    }

    /**
     * Hook of the solromex lifecycle; the other family renders in syncRenderFirstScreen, called
     * right after this.
     */
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
    }

    protected View getContentView() {
        return contentView;
    }

    protected void setContentView(View contentView) {
        this.contentView = contentView;
    }

    protected View findViewById(int viewId) {
        return rootView != null ? rootView.findViewById(viewId) : null;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hackChildFragmentVisiable(!hidden);
        /** fragment hidden 状态改变的时候，也相应的调用onviable 方法，内部是调用 doOnVisiableChanged 方法*/
        onVisiable(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hackChildFragmentVisiable(isVisibleToUser);
        // Example: a child asked to show while its parent's hint is false gets its hint reset to
        // false and waits, so nothing is reported.
        if (isVisibleToUser == getUserVisibleHint()) {
            onVisiable(isVisibleToUser);
            VisibleTimerTask.getInstance().with(this).visible(isVisibleToUser);
        }
    }

    /**
     * Keeps child visibility tied to this fragment. Showing this one requires an activity and a
     * visible parent, or it waits. Showing wakes children that were waiting. Hiding sends visible
     * children to waiting so they return when this fragment shows again.
     */
    private void hackChildFragmentVisiable(boolean isVisiable) {
        if (isVisiable) {
            Fragment parentFragment = getParentFragment();
            // super.setUserVisibleHint is used so the reset does not re-enter this override.
            if (getActivity() == null || (parentFragment != null && !parentFragment.getUserVisibleHint())) {
                setWaitingShowToUser(true);
                super.setUserVisibleHint(false);
                return;
            }
        }

        if (getActivity() != null) {
            // getFragments can hold non-BaseFragment children, such as library fragments, which
            // are skipped.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (isVisiable) {
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isWaitingShowToUser()) {
                            ((BaseFragment) fragment).setWaitingShowToUser(false);
                            fragment.setUserVisibleHint(true);
                        }
                    }
                }
            } else {
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).getIsVisible()) {
                            ((BaseFragment) fragment).setWaitingShowToUser(true);
                            fragment.setUserVisibleHint(false);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasSavedInstance = false;
        if (mKeepedFinishSelf) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    finishSelf();
                }
            });
            mKeepedFinishSelf = false;
            return;
        }

        // Reports visible only if it is not already visible, and only when the hint is on and the
        // fragment is not hidden; the hint is checked again because the child propagation may have
        // reset it.
        if (!getIsVisible()) {
            boolean fragmentIsVisible = getUserVisibleHint() && !isHidden();
            if (fragmentIsVisible) {
                hackChildFragmentVisiable(true);
                if (getUserVisibleHint()) {
                    onVisiable(true);
                    VisibleTimerTask.getInstance().with(this).visible(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() || getIsVisible()) {
            onVisiable(false);
            VisibleTimerTask.getInstance().with(this).visible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, getClassSimpleName() + " - onDestroyView(destroyOnDetach)");

        mHasDestroyed = true;

        Looper.myQueue().removeIdleHandler(idleHandler);
        ThreadPool.removeUICallback(idleHandlerWrapper);
        if (preInitIdleHandler != null) {
            Looper.myQueue().removeIdleHandler(preInitIdleHandler);
            preInitIdleHandler = null;
        }

        destroyOnDetach();
        if (rootView != null && !isWaitingRealLoad()) {
            unRegisterDBObservers();
        }
        if (!isWaitingRealLoad()) {
            onViewDestroy();
        }
    }

    /**
     * Hook of the solromex lifecycle; fragments written against the onInflateView family leave
     * it empty and use doWhenDestroy.
     */
    protected void destroyOnDetach() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Logger.e(TAG, "onDestroy unregisterEventBus", e);
        }
        AccountManager.getInstance().removeListener(this);
        VisibleTimerTask.getInstance().with(this).unSchedul();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.i(TAG, getClassSimpleName() + " - onDetach");
        interuptDoubleClick(false);
        if (mActivity != null) {
            mActivity.removeFromCache(this);
        }

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public boolean getIsVisible() {
        return mIsVisiable;
    }

    /**
     * Hook of the solromex lifecycle; the other family uses doWhenVisibleChanged, called right
     * after this.
     */
    protected void doOnVisiableChanged(boolean isVisiable) {
    }

    /**
     * Edge-triggered: callbacks, page tracking, the custom event and the loading overlay run only
     * when the state differs from mIsVisiable. A waiting delayed page returns before the state
     * changes, so the first real-load show still produces an edge.
     */
    protected void onVisiable(final boolean isVisiable) {
        // A delayed page has nothing to show before startRealLoad; the state stays, so the edge
        // fires once the view is built.
        if (isWaitingRealLoad()) {
            return;
        }
        if (isVisiable != mIsVisiable) {
            mIsVisiable = isVisiable;
            if (mIsVisiable) {
                setWaitingShowToUser(false);
            }
            Logger.i(TAG, "doOnVisiableChanged - " + mIsVisiable + "  " + getClassSimpleName());
            // cost_time spans both hook families, doOnVisiableChanged and notifyVisibleChanged.
            long start = System.currentTimeMillis();
            doOnVisiableChanged(isVisiable);
            notifyVisibleChanged(isVisiable);
            final long costTime = System.currentTimeMillis() - start;
            String fragmentName = getMTAStatPageName();
            if (!TextUtils.isEmpty(fragmentName)) {
                if (isVisiable) {
                    MtaReporter.trackBeginPage(fragmentName);
                } else {
                    MtaReporter.trackEndPage(fragmentName);
                }
            }
            // The anonymous Properties subclass fills itself in its instance initializer, which is
            // why costTime and isVisiable must be final.
            Properties attr = new Properties() {{
                put("visiable", isVisiable);
                put("cost_time", costTime);
            }};
            MtaReporter.trackCustomEvent("fragment_visiable", attr);
            VisibleTimerTask.getInstance().with(this).visible(isVisiable);

            Logger.i(TAG, "reportFragmentCostTime - visiable " + isVisiable + ", costTime = " + costTime);

            // A page with init loading shows the activity's full-screen loading while visible and
            // drops its entry while hidden.
            if (isVisiable) {
                if (isInitLoading() && getContext() != null && getContext() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getContext()).setFragmentLoading(this, true);
                }
            } else {
                if (isInitLoading() && getContext() != null && getContext() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getContext()).setFragmentLoading(this, false);
                }
            }
        }
    }

    private void interuptDoubleClick(boolean interupt) {
        if (mActivity != null) {
            if (interupt) {
                mActivity.showInteruptView();
            } else {
                mActivity.hideInteruptView();
            }
        }
    }

    private void notifyNoAnim() {//directly enter next fragment without transition animation
        this.notifyEnterAnimationEnd();
    }

    /**
     * Posted to rootView so it runs after the current frame. A waiting delayed page only schedules
     * pre-init when asked. A built page runs onEnterAnimationEnd, then data loading, then reports
     * its launch timing. A destroyed page only logs. The interrupt view is cleared in every case.
     */
    private void notifyEnterAnimationEnd() {
        // 动画的结束就不取动画的耗时了，直接在最后统计
        rootView.post(new Runnable() {
            @Override
            public void run() {
                interuptDoubleClick(false);
                if (!mHasDestroyed && isWaitingRealLoad()) {
                    if (mNeedAutoPreInit) {
                        schedulePreInit();
                    }
                } else if (!mHasDestroyed) {
                    Logger.i(TAG, getClassSimpleName() + " - onEnterAnimationEnd");
                    mFragmentCostTime.enterAnimationStartTime = System.currentTimeMillis();
                    onEnterAnimationEnd(getContentView(), mSavedInstanceState);
                    if (getActivity() != null) {
                        onLoadDataAndPostNetReq(getActivity(), getContentView(), mSavedInstanceState);
                    }
                    mFragmentCostTime.enterAnimationEndTime = System.currentTimeMillis();
                    reportFragmentCostTime();
                } else {
                    Logger.e(TAG, (getClassSimpleName() + " - onEnterAnimationEnd but already destroyed! "));
                }
            }
        });
    }

    /**
     * Posted so the hook runs after the exit transaction has started; data is always null from the
     * only caller.
     */
    private void notifyExitAnimationStart(final Bundle data) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                onExitAnimationStart(getContentView(), data);
            }
        });
    }

    /**
     * 进入动画结束（或主线程空闲）后回调
     */
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {
    }

    /**
     * fragment退出前开始动画时会回调此接口，可以在此接口中做一些退出前的操作（如隐藏软键盘等）
     *
     * @param contentView
     * @param data        目前填写的是null
     */
    protected void onExitAnimationStart(View contentView, Bundle data) {

    }

    public void toast() {

    }

    public boolean isInitLoading() {
        return mInitLoading;
    }

    /**
     * Updates the activity's loading overlay at once, unlike onVisiable, which only updates it on
     * a visibility edge.
     */
    public void setInitLoading(boolean initLoading) {
        mInitLoading = initLoading;
        if (getContext() != null && getContext() instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity) getContext();
            if (initLoading) {
                act.setFragmentLoading(this, true);
            } else {
                act.setFragmentLoading(this, false);
            }
        }
    }

    protected String getMTAStatPageName() {
        return MtaConstants.getFragmentPageName(getClassSimpleName());
    }

    /**
     * Computed once and cached; used in logs and as the key for the activity's loading map.
     */
    public String getClassSimpleName() {
        if (TextUtils.isEmpty(mClassSimpleName)) {
            mClassSimpleName = this.getClass().getSimpleName();
        }
        return mClassSimpleName;
    }

    /**
     * Example: created at 1000, onActivityCreated from 1100 to 1150, enter work from 1400 to 1450
     * gives total 450, 100 to onActivityCreated, 50 inside it, 250 until enter work and 50 for it.
     * Only the non-delayed path in notifyEnterAnimationEnd calls this.
     */
    private void reportFragmentCostTime() {
        if (mFragmentCostTime != null) {
            Properties properties = new Properties() {{
                put("name", mFragmentCostTime.className);
                put("time_cost_total", mFragmentCostTime.enterAnimationEndTime - mFragmentCostTime.createTime);
                put("time_create_to_onactivitycreated",
                        mFragmentCostTime.activityCreatedStartTime - mFragmentCostTime.createTime);
                put("time_cost_onactivitycreated",
                        mFragmentCostTime.activityCreatedEndTime - mFragmentCostTime.activityCreatedStartTime);
                put("time_onactivitycreated_to_enteranimation",
                        mFragmentCostTime.enterAnimationStartTime - mFragmentCostTime.activityCreatedEndTime);
                put("time_cost_onenteranimation",
                        mFragmentCostTime.enterAnimationEndTime - mFragmentCostTime.enterAnimationStartTime);
            }};
            Logger.i(TAG, "reportFragmentCostTime - " + properties);
            MtaReporter.trackCustomEvent("fragment_launch", properties);
        }
    }

    /*
     * ------------------------------------------------------------------
     * The second lifecycle family (initInflateView, readArguments, syncRenderFirstScreen,
     * aSyncLoadDataAndPostNetReq, doWhenVisibleChanged, doWhenDestroy, DB observers). Its
     * dispatchers are called from the lifecycle above: onReadArguments in onCreate,
     * onInflateView from createContentView, onRenderFirstScreen after initOnActivityCreated,
     * onLoadDataAndPostNetReq after onEnterAnimationEnd, notifyVisibleChanged after
     * doOnVisiableChanged and onViewDestroy after destroyOnDetach.
     * ------------------------------------------------------------------
     */

    private static boolean sHasPostMainUiFinishEvent = false;

    // 设置是否需要反馈首页ui展示完成
    public static void setNeedPostMainUiFinishEvent(boolean needPost) {
        // Static and shared by all fragments: passing true arms a single MainUIFinishEvent, which
        // the first page-pager child to render posts.
        sHasPostMainUiFinishEvent = !needPost;
    }

    public static boolean hasPostMainUiFinishEvent() {
        return sHasPostMainUiFinishEvent;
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

    /**
     * Set while the delay from getNetworkStatusDelay runs; NetworkInfoEvent is ignored until it
     * ends.
     */
    private boolean mDelayNetworkState = false;// 标记是否延时执行网络状态
    private NetworkStatus mLastNetStatus = null;// 缓存最后一次取到的网络状态
    /**
     * Shared by all fragments so the log flush is limited to once per second for the whole
     * process.
     */
    private static long sPreviousXLogFlush;
    /**
     * Time the page was last hidden; zero until the first hide, so the first show never triggers a
     * refresh.
     */
    private long lastVisiableTimestamp;
    private StatusBarStyle mCustomStatusBarStyle;//设置自定义状态栏样式
    protected LoadingView mFullScreenLoadingView;
    private boolean isFullScreen = false;
    private boolean isLandscape = false;
    /**
     * Set on each show; the stay time on hide is measured from it.
     */
    private long mPageEnterTimeStamp;//页面可见时记录的时间戳


    /**
     * Forwards only changes; the last status starts as null, so the first status always reaches
     * refreshNetworkStatus.
     */
    protected void callRefreshNetworkStatus(NetworkStatus status) {
        if (status != mLastNetStatus) {
            mLastNetStatus = status;
            refreshNetworkStatus(mLastNetStatus);
        }
    }

    /**
     * Maps the tracer state to a status: state 2 gives NORMAL, otherwise an available network
     * gives ING and none gives DISCONNECT.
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
        return false;
    }

    /**
     * Renders the tip first. A lost network is reported directly; a regained one is re-derived
     * through the NetworkInfoEvent path, which respects the start-up delay.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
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


    protected void registerDBObservers() {
    }

    protected void unRegisterDBObservers() {
    }


    public void showFullScreenLoading() {
        showFullScreenLoading(500);
    }

    /**
     * Needs the fragment to be added; the overlay is created lazily on first show, and failures
     * are only logged.
     */
    public void showFullScreenLoading(int transTime) {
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
        if (mFullScreenLoadingView != null) {
            mFullScreenLoadingView.hide();
        }
    }

    private void ensureFullScreenLoadingView() {
        // The instanceof check also rules out a null rootView; the overlay fills the root and is
        // created once per fragment.
        if (mFullScreenLoadingView == null && rootView instanceof ViewGroup && getContext() != null) {
            mFullScreenLoadingView = new LoadingView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(mFullScreenLoadingView, params);
        }
    }

    public void launchSelfDefault(FragmentActivity activity) {
        launchSelfDefault(activity, null);
    }

    /**
     * Pushes this fragment on the activity currently on top, which may differ from the activity
     * argument; the argument and savedState are only passed on.
     */
    public void launchSelfDefault(FragmentActivity activity, Bundle savedState) {
        Activity topActivity = ActivityManager.getInstance().currentActivity();
        if (topActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) topActivity).startFragment(this, savedState, true, 1, true);
        } else {
            CustomToastView.showErrorToastView("获取Activity失败！");
        }
    }

    protected DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle savedState) {
        return DuplicateInstanceStrategy.DEFAULT_HINT;
    }

    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return null;
    }

    public void changeCustomStatusBarStyle(StatusBarStyle style) {
        mCustomStatusBarStyle = style;
        updateStatusBarStyleInner(mCustomStatusBarStyle, true, "changeCustomStatusBarStyle");
    }

    /**
     * Reports in the log whether the helper accepted the change.
     */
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
        if (mCustomStatusBarStyle != null) {
            return mCustomStatusBarStyle;
        }
        return getDefaultCustomStatusBarStyle();
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        setIsFullScreenInner(this.isFullScreen);
    }

    /**
     * Applies the flags to the decor view; with no activity the flag stays stored and
     * notifyVisibleChanged reapplies it on the next show.
     */
    private void setIsFullScreenInner(boolean isFullScreen) {
        Activity activity = getActivity();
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
            // Requests an orientation only when it differs from the current request, so repeated
            // shows do not re-request the same one.
            if (isLandscape && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else if (!isLandscape && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }

    }

    /**
     * 若为View，可同步在此处执行UI渲染操作。
     * 注意：若不为View，请在initOnCreate中创建数据
     */
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, View root, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Final dispatcher for the second family; onDestroyView calls it only after the real view was
     * built.
     */
    public final void onViewDestroy() {
        doWhenDestroy();
    }

    // TODO 到底应该在doWhenDestroy还是onDestroy还是onDestroyView里面做？
    public void doWhenDestroy() {
        Logger.i(TAG, getClassSimpleName() + " - doWhenDestroy");
    }

    protected long getVisiableRefreshThreshold() {
        return -1;// 负数代表不需要
    }

    /**
     * 当页面从后台回到前台时,是否需要刷新
     */
    protected void refreshWhenChangeVisiable() {

    }

    /**
     * Example: flushes at t=0, skips calls at t=400 and t=900, flushes again at t=1200.
     */
    private void xLogAppenderFlush() {
        if (System.currentTimeMillis() - sPreviousXLogFlush > 1000) {
            MarsXLogImpl.appenderFlush();
            sPreviousXLogFlush = System.currentTimeMillis();
        }
    }

    /**
     * The visibility dispatcher of the second family, called from onVisiable after
     * doOnVisiableChanged (onVisiable already reports the MTA page and drives VisibleTimerTask and
     * the init loading, so those parts are not repeated here).
     */
    private void notifyVisibleChanged(boolean isVisiable) {
        CommonService.getService(FragmentService.class).doOnVisiableChanged(this, isVisiable);
        if (isVisiable) {
            xLogAppenderFlush();
        }

        // A negative threshold disables refreshing. Example: threshold 60000, hidden at t and
        // shown at t+90000 gives a refresh; shown at t+30000 does not.
        long visiableRefreshThresholdLong = getVisiableRefreshThreshold();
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
        if (customStatusBarStyle != null) {
            updateStatusBarStyleInner(customStatusBarStyle, isVisiable, "doOnVisiableChanged");
        }

        // Stay time is whole seconds, truncated: 2500 ms is recorded as 2.
        if (isVisiable) {
            mPageEnterTimeStamp = System.currentTimeMillis();
        } else {
            int statType = getStatModuleType();
            if (mPageEnterTimeStamp > 0) {
                int pageStayTime = (int) ((System.currentTimeMillis() - mPageEnterTimeStamp) / 1000);
                CommonService.getService(FragmentService.class).recordPageStayTimeWhenInVisiable(statType, pageStayTime);
            }
        }
        // Re-applies the stored full-screen and orientation flags on every show, since another
        // page may have changed the window meanwhile.
        if (isVisiable) {
            //同步全屏值
            setIsFullScreen(getIsFullscreen());
            setIsLandscapeInner(getIsLandscape());
        }
        doWhenVisibleChanged(isVisiable);
    }

    //获取该Fragment统计停留时长时使用的moduleType值
    protected int getStatModuleType() {
        return CommonService.getService(MtaService.class).getFragmentModuleType(this.getClass());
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
        return 0;
    }

    protected void renderNetworkInvalidTips(boolean isNetAvailable) {
    }

    protected void refreshNetworkStatus(NetworkStatus status) {
    }

    /**
     * Final dispatcher; createContentView and startRealLoadInner call it, and a null result leaves
     * a delayed page showing its placeholder.
     */
    public final View onInflateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initInflateView(inflater, container, savedInstanceState);
    }

    public View initInflateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public final void onReadArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {
        readArguments(argument, savedInstanceState);
    }

    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 若为View，可同步在此处执行UI渲染操作。
     * 注意：若不为View，请在initOnCreate中创建数据
     */
    public final void onRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View root, @Nullable Bundle savedInstanceState) {
        Logger.i(TAG, getClassSimpleName() + " - doRenderFirstScreen_syncRenderUIWithCache");

        // 先渲染界面
        long delay = getNetworkStatusDelay();
        // With a delay, network events are held back and one status check runs when the delay
        // ends; otherwise the status is checked now.
        if (delay > 0) {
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
        // Only PageLifecycleListener pages can post MainUIFinishEvent, and only while the static
        // flag is clear.
        if (shouldPostMainUiFinishEvent && isViewPagerChild) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the post because several pages can queue this before
                    // one of them sets the flag. The window background is removed and the page
                    // forced visible when the event goes out.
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

        syncRenderFirstScreen(activity, root, savedInstanceState);
    }


    /**
     * 先从数据库取数据显示，再发网络请求，丰富界面内容
     */
    public final void onLoadDataAndPostNetReq(@NonNull FragmentActivity activity, View root, @Nullable Bundle savedInstanceState) {
        Logger.i(TAG, getClassSimpleName() + " - aSyncLoadDataAndPostNetReq");
        // Runs after the enter animation or the fade of a delayed page, which makes it the point
        // where observers get registered and unRegisterDBObservers becomes due.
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
        // A null list or an empty saved list leaves the current list untouched; otherwise it is
        // cleared and refilled.
        if (fragmentList == null || saveFragmentList == null || saveFragmentList.size() <= 0) {
            return;
        }
        Logger.i(tag, "resumeAddSavedFragments " + saveFragmentList.size());
        fragmentList.clear();
        for (Fragment fragment : saveFragmentList) {
            // Glide's SupportRequestManagerFragment is left out of the restored list and only
            // logged.
            if (fragment instanceof SupportRequestManagerFragment) {
                Logger.e(tag, "resumeFragment special!!! - " + fragment);
            } else {
                fragmentList.add(fragment);
            }
        }
    }

    /**
     * Timestamps in milliseconds since the epoch, filled in onCreate, onActivityCreated and
     * notifyEnterAnimationEnd, and turned into durations by reportFragmentCostTime.
     */
    public static class FragmentCostTime {
        public String className;
        public long createTime;
        public long activityCreatedStartTime;
        public long activityCreatedEndTime;
        public long enterAnimationStartTime;
        public long enterAnimationEndTime;
    }

}
