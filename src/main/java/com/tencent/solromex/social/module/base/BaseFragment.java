package com.tencent.solromex.social.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.tencent.solromex.social.core.report.mta.MtaConstants;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.friend.BaseFriendChildFragment;
import com.tencent.solromex.social.module.userinfo.AccountListener;
import com.tencent.solromex.social.module.userinfo.AccountManager;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Properties;

/**
 * 本类用于fragment在activity中的生命周期的管理
 */
public abstract class BaseFragment extends Fragment implements AccountListener {
    public static final String TAG = "BaseFragment";
    public static final String KEY_MTA_STAT_NAME = "mta_stat_name";
    public static final String EXTRA_CONTAINER_ID = "container_id";
    public static final String EXTRA_NOTICE_TYPE = "notice_type";
    public static final String EXTRA_IS_ROOT = "is_root";
    public static final String EXTRA_IS_ADD_TO_BACK = "is_add_back";

    public static final int NOTICE_TYPE_NOTHING = 0;
    public static final int NOTICE_TYPE_BEFORE = 1;
    public static final int NOTICE_TYPE_AFTER = 1 << 1;
    public static final int NOTICE_TYPE_BOTH = NOTICE_TYPE_BEFORE | NOTICE_TYPE_AFTER;

    protected View rootView;
    protected BaseFragmentActivity mActivity;
    protected FragmentNavigator mFragmentDelegate;
    protected boolean mIsVisiable = false;
    protected int mHandleNoticeType = NOTICE_TYPE_NOTHING;
    protected boolean mHasSavedInstance = false;
    private String mClassSimpleName;
    private FragmentCostTime mFragmentCostTime;
    private boolean mIsNoEnterAnimation = true;
    private boolean mIsAddedToBackStack = true;    // 是否压到回退站中
    private int mContainerId;    // 容器ID
    private boolean mIsRoot;    // 是否是rootFragment，即回退栈底的fragment
    private boolean mInitLoading = false;
    private boolean mHasDestroyed = false;
    private Bundle mSavedInstanceState;
    private View contentView;
    private boolean mKeepedFinishSelf = false;
    private boolean mHasCalledFinishSelf = false; // 标记finishselfmethod是否被调用过
    private boolean mWaitingShowToUser;
    /**
     * Runs once when the main queue first goes idle after onCreateView. It cancels the 500 ms
     * fallback, resets display density from ScreenManager, then starts the enter-animation-end
     * callback. Returning false removes the handler after this one call.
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
     * Fallback for a queue that never goes idle within 500 ms. It removes the idle handler before
     * calling it directly, so the idle path and this path never both fire for the same view
     * creation.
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

    public void loadRootChildFragment(int containerId, BaseFragment fragment, Bundle extras) {
        FragmentManager manager = getChildFragmentManager();
        mFragmentDelegate.showRootFragment(manager, containerId, fragment, extras);
    }

    public void startFragment(BaseFragment fragment, Bundle extras, boolean isFromBackStack, int noticeType,
            boolean isBack) {
        mFragmentDelegate.showFragment(getFragmentManager(), getTopFragment(), fragment, extras, isFromBackStack,
                noticeType, isBack);
    }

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

        Bundle arguments = getArguments();
        if (arguments != null) {
            mIsAddedToBackStack = arguments.getBoolean(EXTRA_IS_ADD_TO_BACK, true);
            mIsRoot = arguments.getBoolean(EXTRA_IS_ROOT, false);
            mContainerId = arguments.getInt(EXTRA_CONTAINER_ID);
            mHandleNoticeType = arguments.getInt(EXTRA_NOTICE_TYPE, NOTICE_TYPE_NOTHING);
        }
        Logger.i(TAG, getClassSimpleName() + " - onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createContentView(inflater, container, savedInstanceState);
        }
        // 初始化都放到onActivityCreated处理
        if (!(this instanceof TitleBarWrapperFragment)
                && !(this instanceof BaseFriendChildFragment)) { // 子Fragment的Parent if TitleBarWrapperFragment，那么会由TitleBarWrapper-->ContentFragment bind处理
            ButterKnife.bind(this, rootView);
        }

        // The idle handler and the 500 ms delayed wrapper race each other. Whichever runs first
        // cancels the other, so onEnterAnimationEnd is reached once per onCreateView.
        Looper.myQueue().addIdleHandler(idleHandler);
        ThreadPool.postUIDelayed(idleHandlerWrapper, 500);
        // rootView is kept across view recreations, so it may still be attached to the previous
        // container. It has to be detached before it is returned, or adding it to the new
        // container would fail.
        ViewGroup rvParent = (ViewGroup) rootView.getParent();
        if (rvParent != null) {
            rvParent.removeView(rootView);
        }

        // onDetach sets the view to GONE, so a reused rootView has to be made visible again here.
        rootView.setVisibility(View.VISIBLE);
        // This empty listener consumes clicks so they do not reach views of fragments stacked
        // underneath.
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

        // Only a real animation resource (nextAnim > 0) marks that the fragment has an enter
        // animation. A closing fragment also blocks double clicks on the activity until the
        // matching hideInteruptView call.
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
        if (getContentView() == null) {
            setContentView(rootView);
        }

        initOnActivityCreated(getContentView(), savedInstanceState);
        // A child fragment can be created already visible while its parent is hidden. In that case
        // it is marked as waiting, and the hint is cleared through super so the visibility
        // callbacks do not fire. The parent restores it later in hackChildFragmentVisiable.
        if (getUserVisibleHint()) {
            Fragment parentFtagment = getParentFragment();
            if (parentFtagment != null && !parentFtagment.getUserVisibleHint()) {
                setWaitingShowToUser(true);
                super.setUserVisibleHint(false);
            }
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
        // The root fragment sits at the bottom of the back stack, so popping it finishes the whole
        // activity instead.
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
     * finishSelf is deferred while state is saved: mKeepedFinishSelf makes onResume retry it. It
     * returns true only when a pop was actually issued, and returns false if the fragment is
     * already being removed.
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
            // isRemoving guards against popping the same fragment twice when finishSelf runs again
            // during removal.
            if (!this.isRemoving()) {
                pop();
                return true;
            }
        }
        return false;
    }

    protected void finishUntil(String fragmentAlias) {
        if (mHasSavedInstance) {
            mKeepedFinishSelf = true;
        } else {
            if (!this.isRemoving()) {
                pop(fragmentAlias);
            }
        }
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initOnActivityCreated(View contentView, Bundle savedInstanceState);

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
        // onVisiable runs only when the hint was actually kept. hackChildFragmentVisiable may have
        // reset it to false through super when the parent is hidden.
        if (isVisibleToUser == getUserVisibleHint()) {
            onVisiable(isVisibleToUser);
            VisibleTimerTask.getInstance().with(this).visible(isVisibleToUser);
        }
    }

    /**
     * Propagates visibility to child fragments. Showing is refused while detached or while the
     * parent is hidden, and the fragment is marked waiting instead. When the fragment is shown,
     * waiting children are revealed. When it is hidden, visible children are hidden and marked
     * waiting, so a later show restores exactly those children.
     */
    private void hackChildFragmentVisiable(boolean isVisiable) {
        if (isVisiable) {
            Fragment parentFragment = getParentFragment();
            if (getActivity() == null || (parentFragment != null && !parentFragment.getUserVisibleHint())) {
                setWaitingShowToUser(true);
                super.setUserVisibleHint(false);
                return;
            }
        }

        if (getActivity() != null) {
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
        // A finishSelf that was deferred during saved state is replayed on a later UI loop
        // iteration. The visibility update is skipped because the fragment is about to leave.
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

        // The mIsVisiable guard avoids a duplicate onVisiable(true) when setUserVisibleHint
        // already reported it.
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
        // Also true when the hint is set but onVisiable was never called with true. In that case
        // onVisiable(false) returns at once because the state is unchanged.
        if (getUserVisibleHint() || getIsVisible()) {
            onVisiable(false);
            VisibleTimerTask.getInstance().with(this).visible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, getClassSimpleName() + " - onDestroyView(destroyOnDetach)");

        // The enter callback is posted to rootView and may run after this point. mHasDestroyed
        // makes it skip onEnterAnimationEnd, and the idle sources are cancelled below.
        mHasDestroyed = true;

        Looper.myQueue().removeIdleHandler(idleHandler);
        ThreadPool.removeUICallback(idleHandlerWrapper);

        destroyOnDetach();
    }

    protected abstract void destroyOnDetach();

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

    protected abstract void doOnVisiableChanged(boolean isVisiable);

    /**
     * Acts only on a real change, so the MTA begin and end page calls stay paired. costTime
     * measures only doOnVisiableChanged. The full-screen loading is kept or released only while
     * init loading is set.
     */
    protected void onVisiable(final boolean isVisiable) {
        if (isVisiable != mIsVisiable) {
            mIsVisiable = isVisiable;
            if (mIsVisiable) {
                setWaitingShowToUser(false);
            }
            Logger.i(TAG, "doOnVisiableChanged - " + mIsVisiable + "  " + getClassSimpleName());
            long start = System.currentTimeMillis();
            doOnVisiableChanged(isVisiable);
            final long costTime = System.currentTimeMillis() - start;
            String fragmentName = getMTAStatPageName();
            if (!TextUtils.isEmpty(fragmentName)) {
                if (isVisiable) {
                    MtaReporter.trackBeginPage(fragmentName);
                } else {
                    MtaReporter.trackEndPage(fragmentName);
                }
            }
            Properties attr = new Properties() {{
                put("visiable", isVisiable);
                put("cost_time", costTime);
            }};
            MtaReporter.trackCustomEvent("fragment_visiable", attr);
            VisibleTimerTask.getInstance().with(this).visible(isVisiable);

            Logger.i(TAG, "reportFragmentCostTime - visiable " + isVisiable + ", costTime = " + costTime);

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

    private void notifyEnterAnimationEnd() {
        // 动画的结束就不取动画的耗时了，直接在最后统计
        rootView.post(new Runnable() {
            @Override
            public void run() {
                interuptDoubleClick(false);
                if (!mHasDestroyed) {
                    Logger.i(TAG, getClassSimpleName() + " - onEnterAnimationEnd");
                    mFragmentCostTime.enterAnimationStartTime = System.currentTimeMillis();
                    onEnterAnimationEnd(getContentView(), mSavedInstanceState);
                    mFragmentCostTime.enterAnimationEndTime = System.currentTimeMillis();
                    reportFragmentCostTime();
                } else {
                    Logger.e(TAG, (getClassSimpleName() + " - onEnterAnimationEnd but already destroyed! "));
                }
            }
        });
    }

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
    protected abstract void onEnterAnimationEnd(View contentView, Bundle savedInstanceState);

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

    public String getClassSimpleName() {
        // Cached lazily. The empty check also covers the initial null.
        if (TextUtils.isEmpty(mClassSimpleName)) {
            mClassSimpleName = this.getClass().getSimpleName();
        }
        return mClassSimpleName;
    }

    private void reportFragmentCostTime() {
        // mFragmentCostTime is null before onCreate.
        if (mFragmentCostTime != null) {
            Properties properties = new Properties() {{
                put("name", mFragmentCostTime.className);
                // These are differences of wall-clock timestamps. For example, a createTime of
                // 1000 and an enterAnimationEndTime of 1800 give a time_cost_total of 800 ms.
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

    public static class FragmentCostTime {
        public String className;
        public long createTime;
        public long activityCreatedStartTime;
        public long activityCreatedEndTime;
        public long enterAnimationStartTime;
        public long enterAnimationEndTime;
    }

}
