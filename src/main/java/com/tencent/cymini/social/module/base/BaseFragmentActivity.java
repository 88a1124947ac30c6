/*
 * Base activity that hosts a fragment stack and ties its events to a loading plugin. The anonymous
 * stack listener does three things: it shows the plugin's interrupt view while touches are
 * intercepted or a pop begins, it vetoes or flags starting a fragment whose simple class name
 * matches the current one, and it posts a transaction event on the bus once a start completes. The
 * class also keeps a static top-activity reference, thin fragment-stack helpers and a per-fragment
 * init-loading map. Each plugin lookup is null-checked, so the loading methods do nothing when the
 * activity has no loading plugin.
 */
package com.tencent.cymini.social.module.base;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.cymini.architecture.activity.ActivityPluginManager;
import com.tencent.cymini.architecture.activity.BaseActivity;
import com.tencent.cymini.architecture.activity.plugins.IActivityPlugin;
import com.tencent.cymini.architecture.activity.plugins.LoadingPlugin;
import com.tencent.cymini.architecture.fragment.FragmentStack;
import com.tencent.cymini.architecture.fragment.IFragmentStackEventListener;
import com.tencent.cymini.architecture.fragment.LifecycleFragment;
import com.tencent.cymini.env.Env;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.sdk.R;
import com.tencent.cymini.social.core.event.FragmentTransactionEvent;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.zennoren.lib.thread.HCUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public abstract class BaseFragmentActivity extends BaseActivity {
    private static final String TAG = "BaseFragmentActivity";

    /**
     * Set in onCreate and onResume, and cleared in onDestroy when it still points at that
     * activity.
     */
    public static BaseFragmentActivity sTopActivity;

    /**
     * Returned from getFragmentStackEventListener, so the stack calls back into this activity;
     * every override calls super first.
     */
    IFragmentStackEventListener.Adapter mFragmentStackEventListener = new IFragmentStackEventListener.Adapter() {

        // Mirrors the stack's intercept flag onto the loading plugin: true shows the interrupt
        // view, false hides it.
        @Override
        public void interceptTouchEvent(boolean isJustIntercept) {
            super.interceptTouchEvent(isJustIntercept);
            if (isJustIntercept) {
                showInterruptView();
            } else {
                hideInterruptView();
            }
        }

        // Returns whether the start may go on, after requesting a performance boost for every
        // start. Only a current fragment with the same simple class name is checked, and it is
        // cast to BaseFragment, so it must be one. DEFAULT_HINT logs (and toasts in real debug
        // mode) but still returns true. FORBIDDEN does the same, hides the interrupt view and
        // returns false. Any other strategy starts normally.
        @Override
        public boolean onStartFragmentPre(LifecycleFragment curFragment, LifecycleFragment toStartFragment, Bundle bundle) {
            super.onStartFragmentPre(curFragment, toStartFragment, bundle);
            HCUtil.startHighestPerformance(null, HCUtil.shortTime, HCUtil.HCScence.APP_SCENE_WINDOW_SWITCH);

            if (curFragment != null && curFragment.getClassSimpleName().equals(toStartFragment.getClassSimpleName())) {
                BaseFragment.DuplicateInstanceStrategy strategy = ((BaseFragment) curFragment).getDuplicateInstanceStrategy(bundle);

                String msg = "启动了相同的页面 " + curFragment.getClassSimpleName() + " 请确认是否正常！";
                switch (strategy) {
                    case DEFAULT_HINT:
                        // The RuntimeException is only handed to the logger for its stack trace;
                        // it is never thrown.
                        Logger.e("FragmentStack", msg, new RuntimeException(msg));
                        if (Env.isRealDebugMode()) {
                            CustomToastView.showErrorToastView("Debug Only\n" + msg);
                        }
                        break;
                    case FORBIDDEN:
                        Logger.e("FragmentStack", msg, new RuntimeException(msg));
                        if (Env.isRealDebugMode()) {
                            CustomToastView.showErrorToastView("Debug Only\n" + msg);
                        }
                        Logger.e("FragmentStack", "Forbidden multi!!! " + curFragment);
                        // The start is refused here, so the interrupt view is taken down before
                        // returning false.
                        hideInterruptView();
                        return false;
                }

            }
            return true;
        }

        @Override
        public void onStartFragmentDone(LifecycleFragment curFragment, LifecycleFragment startFragment) {
            super.onStartFragmentDone(curFragment, startFragment);
            // The from-name is an empty string when curFragment is null.
            EventBus.getDefault().post(new FragmentTransactionEvent(curFragment != null ? curFragment.getClassSimpleName() : "", startFragment.getClassSimpleName()));
        }

        @Override
        public void onPopFragmentPre(LifecycleFragment popFragment) {
            super.onPopFragmentPre(popFragment);
            showInterruptView();
        }

    };

    /**
     * Keys are simple class names of fragments that asked for the init loading view; only true is
     * ever stored, so just the key set matters.
     */
    private HashMap<String, Boolean> mInitLoadingMap = new HashMap<>();

    @Override
    protected void initPlugin(List<IActivityPlugin> plugins) {
        super.initPlugin(plugins);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need a content view holding ll_root_view and container by the time
        // super.onCreate returns.
        mRootView = findViewById(R.id.ll_root_view);
        container = findViewById(R.id.container);
        // setDefaultFocusHighlightEnabled exists only from API 26, hence the guard; the root view
        // takes focus without the default highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mRootView.setFocusable(true);
            mRootView.setFocusableInTouchMode(true);
            mRootView.requestFocus();
            mRootView.requestFocusFromTouch();
            mRootView.setDefaultFocusHighlightEnabled(false);
        }
        BaseFragmentActivity.sTopActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the reference follows whichever activity came to the front
        // last.
        BaseFragmentActivity.sTopActivity = this;
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        Logger.i(TAG, "BaseFragmentActivity --- onSaveInstanceState");
    }

    @Override
    public void onBackPressed() {
        // With one fragment or none left the activity finishes; with more, this override does
        // nothing and never calls super.
        if (getFragmentStack().size() <= 1) {
            this.finish();
        }
    }

    /**
     * 获取堆栈顶部的Fragment
     */
    public BaseFragment getTopFragment() {
        getFragmentStack();
        return (BaseFragment) FragmentStack.getTopFragment(getSupportFragmentManager());
    }

    public void pop() {
        getFragmentStack().pop();
    }

    /**
     * cls 要回退到哪个Fragment
     */
    public void popUntil(Class<?> cls) {
        // Matches by the fully qualified name from getName(), not the simple name the duplicate
        // check uses.
        getFragmentStack().back(cls.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first so destroying an older activity after a newer one resumed does not clear
        // the newer reference.
        if (BaseFragmentActivity.sTopActivity == this) {
            BaseFragmentActivity.sTopActivity = null;
        }
    }

    /**
     * 加载根Fragment, 即Activity内的第一个Fragment
     */
    public void loadRootFragment(int containerId, BaseFragment rootFragment, Bundle bundle) {
        getFragmentStack().loadRootFragment(containerId, rootFragment, bundle);
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * 显示全屏的加载提示
     */
    public void showFullScreenLoading() {
        // This form also raises the interrupt view and allows back; the boolean form only shows
        // the loading view.
        showInterruptView();
        showFullScreenLoading(true);
    }

    public void showFullScreenLoading(boolean isCanBack) {
        LoadingPlugin loadingPlugin = (LoadingPlugin) ActivityPluginManager.getInstance().findPlugin(this, LoadingPlugin.class);
        if (loadingPlugin != null)
            loadingPlugin.showFullScreenLoading(isCanBack);
    }

    /**
     * 隐藏全屏的加载提示
     */
    public void hideFullScreenLoading() {
        LoadingPlugin loadingPlugin = (LoadingPlugin) ActivityPluginManager.getInstance().findPlugin(this, LoadingPlugin.class);
        if (loadingPlugin != null)
            loadingPlugin.hideFullScreenLoading();
        hideInterruptView();
    }

    public void showInterruptView() {
        LoadingPlugin loadingPlugin = (LoadingPlugin) ActivityPluginManager.getInstance().findPlugin(this, LoadingPlugin.class);
        if (loadingPlugin != null)
            loadingPlugin.showInterruptView();
    }

    public void showInterruptViewWithoutTimeLimit() {
        LoadingPlugin loadingPlugin = (LoadingPlugin) ActivityPluginManager.getInstance().findPlugin(this, LoadingPlugin.class);
        if (loadingPlugin != null)
            loadingPlugin.showInterruptViewWithoutTimeLimit();
    }

    public void hideInterruptView() {
        LoadingPlugin loadingPlugin = (LoadingPlugin) ActivityPluginManager.getInstance().findPlugin(this, LoadingPlugin.class);
        if (loadingPlugin != null)
            loadingPlugin.hideInterruptView();
    }

    /**
     * 判断某个fragment是不是存在
     */
    public boolean isFragmentExists(Class<? extends Fragment> cls) {
        // Scans from last to first and needs an exact class match, so a subclass of cls does not
        // count; an empty list gives false.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (int i = fragments.size() - 1; i >= 0; --i) {
                Fragment fragment = fragments.get(i);
                if (fragment.getClass() == cls) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前活动的Fragment
     */
    public BaseFragment getActiveFragment() {
        FragmentStack stack = getFragmentStack();
        return (BaseFragment) stack.getActiveFragment(null, getSupportFragmentManager());
    }

    /**
     * Counted by class name, not instance. Example: A and B show, leaving two keys; A hides, one
     * key stays and loading remains; B hides, the map empties and loading is hidden. Two instances
     * of one class share a key, so the first to hide removes it.
     */
    public void setInitLoadingViewVisiable(BaseFragment fragment, boolean show) {
        if (show) {
            showFullScreenLoading(false);
            mInitLoadingMap.put(fragment.getClassSimpleName(), true);
        } else {
            mInitLoadingMap.remove(fragment.getClassSimpleName());
            if (mInitLoadingMap.size() == 0) {
                hideFullScreenLoading();
            }
        }
    }

    public void startFragment(LifecycleFragment curFragment, Bundle bundle, boolean showHideAnim, int showEnterAnim, boolean isSupportMutipleBatch) {
        getFragmentStack().startFragment(curFragment, bundle, showHideAnim, showEnterAnim, isSupportMutipleBatch);
    }

    @Override
    protected IFragmentStackEventListener getFragmentStackEventListener() {
        return mFragmentStackEventListener;
    }
}
