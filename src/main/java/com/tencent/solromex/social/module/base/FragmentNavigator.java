/*
 * Drives fragment navigation for a BaseFragmentActivity. showRootFragment and showFragment mark
 * the argument bundle and pass it to startFragmentInternal. That method can clear the back stack,
 * flushes pending transactions, finds the target container, adds the fragment with an animation,
 * hides the current fragment and commits. A fragment's container id travels in its arguments under
 * "container_id", so a fragment opened from another lands in the caller's container. The target's
 * full class name serves as both fragment tag and back-stack name; popBackStackTo and
 * findTopFragment use that name to locate entries and fragments.
 */
package com.tencent.solromex.social.module.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.log.Logger;

import java.util.List;

public class FragmentNavigator {

    /**
     * May be null; each use is guarded, so navigation still works without the interrupt view.
     */
    private BaseFragmentActivity activity;

    public FragmentNavigator(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes into the fragment's existing arguments when present, so it must run after any
     * setArguments call, which would otherwise replace the bundle and drop the id.
     */
    private void setContainerId(int containerId, BaseFragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        arguments.putInt("container_id", containerId);
    }

    /**
     * containerId容器中显示 显示rootFragment
     *
     * @param manager fragment manager
     * @param rootFragment root fragment
     * @param bundle params
     */
    public void showRootFragment(FragmentManager manager, int containerId, BaseFragment rootFragment, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Marks the bundle as a root entry; the flags live in the fragment's arguments alongside
        // any caller-supplied values.
        bundle.putBoolean("is_add_back", false);
        bundle.putBoolean("is_root", true);
        rootFragment.setArguments(bundle);
        // After setArguments, this writes the id into the same bundle that is passed on as params,
        // which is how startFragmentInternal finds the container when there is no current
        // fragment.
        setContainerId(containerId, rootFragment);
        // Clears the stack and adds the root with the no-op animations; currFragment is null, so
        // hideCurrent has nothing to hide, and the root becomes the bottom back-stack entry.
        startFragmentInternal(manager, null, rootFragment, bundle, true, true, -1, true);
    }

    /**
     * 显示targetFragment, 在currentFragment基础之上, 即currentFragment在回退栈内
     *
     * @param manager fragment manager
     * @param currentFragment current fragment
     * @param targetFragment target fragment will be added
     * @param bundle params
     * @param isAddToBackStack whether added into fragment back stack
     */
    public void showFragment(FragmentManager manager, BaseFragment currentFragment, BaseFragment targetFragment,
            Bundle bundle, boolean hideCurrent, int animationType,
            boolean isAddToBackStack) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_add_back", isAddToBackStack);
        // The bundle replaces the target's arguments; the container id is added later from
        // currentFragment, and with a null currentFragment the id resolves to 0.
        targetFragment.setArguments(bundle);
        startFragmentInternal(manager, currentFragment, targetFragment, bundle, false, hideCurrent, animationType, isAddToBackStack);
    }

    /**
     * 显示新Fragment
     *
     * @param manager fragment manager
     * @param currFragment 当前的fragment
     * @param targetFragment 目标fragment
     * @param params 参数
     * @param shouldClearStack 是否清理栈
     * @param hideCurrent 是否隐藏来源Fragment
     * @param animationType 动画类型
     * @param isAddToBackStack 是否加入Fragment栈
     */
    private void startFragmentInternal(FragmentManager manager, BaseFragment currFragment, BaseFragment targetFragment, Bundle params,
            boolean shouldClearStack, boolean hideCurrent,
            int animationType, boolean isAddToBackStack) {
        if (activity != null) {
            activity.showInteruptView();
        }
        Logger.i("devBaseFragment", "startFragmentInternal, from " + currFragment
                + " ::to " + targetFragment
                + " ::hideCurrent " + hideCurrent
                + " ::isAddToBackStack " + isAddToBackStack);

        // Classes are compared by simple name, so opening a fragment on top of another instance of
        // its own class reports an error, except for the search and anchor-create pages.
        if (currFragment != null && currFragment.getClass().getSimpleName().equals(targetFragment.getClass().getSimpleName())) {
            // 搜索页与新建直播弹层允许重复启动，不报警
            if (!(currFragment instanceof SearchFragment) && !(currFragment instanceof AnchorRoomCreateFragment)) {
                String errMsg = "启动了相同的页面 " + currFragment.getClass().getSimpleName() + " 请确认是否正常！";
                TraceLogger.e(6, errMsg, new RuntimeException(errMsg));
            }
        }

        // pop fragment back stack if shouldClearStack=true
        // shouldClearStack只由栈底的rootFragment为true
        if (shouldClearStack && manager.getBackStackEntryCount() > 0) {
            try {
                FragmentManager.BackStackEntry entryAt = manager.getBackStackEntryAt(0);
                String s = entryAt.getName();
                manager.popBackStackImmediate(s, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                TraceLogger.e(4, "popBackStackImmediate Error ", e);
            }
        }

        // execute immediately
        try {
            // Flushing here makes the pop above and any earlier commits take effect, so the
            // isAdded check below sees the current state.
            manager.executePendingTransactions();
        } catch (Exception e) {
            TraceLogger.e(4, "showFragment_ executePendingTransactions Error ", e);
        }

        // target fragment will be added into this container
        int containerId = 0;
        // A child page inherits its parent's container and also records it in its own arguments
        // for pages it opens later.
        if (currFragment != null) {
            containerId = currFragment.getContainerId();
            setContainerId(currFragment.getContainerId(), targetFragment);
        } else {
            containerId = params.getInt("container_id", 0);
        }

        // Two instances of one class share this tag, and findTopFragment returns whichever one the
        // manager finds for it.
        String tag = targetFragment.getClass().getName();

        FragmentTransaction ft = manager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // A fragment that is already added is not added again; only the hide and back-stack steps
        // below apply to it.
        if (!targetFragment.isAdded()) {

            if (shouldClearStack) {
                ft.setCustomAnimations(R.anim.nothing_anim_in, R.anim.nothing_anim_out, R.anim.nothing_anim_in, R.anim.nothing_anim_out);
                ft.add(containerId, targetFragment, tag);
            } else {
                setTransitionAnimation(ft, tag, animationType);
                ft.add(containerId, targetFragment, tag);
            }
        }

        if (hideCurrent && currFragment != null) {
            ft.hide(currFragment);
        }


        // add into back back stack if isAddToBackStack=true
        if (isAddToBackStack) {
            ft.addToBackStack(tag);
        }

        // execute async
        ft.commitAllowingStateLoss();
    }

    // 按动画类型设置进入/退出动画
    private void setTransitionAnimation(FragmentTransaction ft, String tag, int animationType) {
        // Unlisted values such as the -1 used for roots set no custom animations, leaving only the
        // default open transition.
        switch (animationType) {
            case 1:
                ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case 2:
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                break;
            case 5:
                ft.setCustomAnimations(R.anim.none, R.anim.none, R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case 6:
                ft.setCustomAnimations(R.anim.scale_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.none);
                break;
            case 3:
                ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_up_out, R.anim.slide_out_to_bottom, R.anim.slide_down_out);
                break;
            case 4:
                ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.none, R.anim.none);
        }
    }

    /**
     * 出栈
     */
    void popBackStack(FragmentManager manager) {
        // With a null manager or an empty stack nothing happens, and the interrupt view is not
        // shown either.
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            if (activity != null) {
                activity.showInteruptView();
            }

            try {
                // Schedules the pop asynchronously; the top entry is removed on the next
                // transaction run.
                manager.popBackStack();
            } catch (Exception e) {
                Logger.e("FragmentDelegate", "popBackStack&executePendingTransactions stateERROR!", e);
            }
        }
    }

    /**
     * Flag 0 keeps the named entry and pops everything above it, e.g. [A, B, C] popped to "A"
     * leaves [A].
     */
    void popBackStackTo(FragmentManager tar, String fragName) {
        if (tar != null && !TextUtils.isEmpty(fragName)) {
            int count = tar.getBackStackEntryCount();
            //如果目标fragment已经在最顶端了，则没必要再进行更新栈了
            if (count > 0 && !tar.getBackStackEntryAt(count - 1).getName().equals(fragName)) {
                if (activity != null) {
                    activity.showInteruptView();
                }
                try {
                    tar.popBackStack(fragName, 0);
                } catch (Exception e) {
                    Logger.e("FragmentDelegate", "popBackStack - " + fragName + " BackStackEntryCount is " + count + " stateERROR!", e);
                }
            }
        }
    }

    /**
     * 判断fragment进行返回退栈，而不是直接退出
     */
    boolean handleBackPressed(final BaseFragment t) {
        // Offers back to the fragment, then to each parent in turn; for example, a child that
        // returns false with a parent that returns true yields true.
        if (t != null) {
            if (t.onBackPressed()) {
                return true;
            } else {
                if (handleBackPressed((BaseFragment) t.getParentFragment())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Descends one FragmentManager level per call; if the activity's top is A and A's child top is
     * B with no children, the result is B, and fg is returned only when mgr has no top fragment.
     */
    BaseFragment findDeepestFragment(BaseFragment fg, FragmentManager mgr) {
        Fragment pf = findTopFragment(mgr);
        if (pf != null) {
            return findDeepestFragment((BaseFragment) pf, ((BaseFragment) pf).getChildFragmentManager());
        } else {
            return fg;
        }
    }

    /**
     * First looks up the top back-stack entry by name and takes it if it is an added BaseFragment;
     * otherwise falls back to the fragment list.
     */
    public static BaseFragment findTopFragment(final FragmentManager fm) {
        if (fm == null) {
            return null;
        } else {
            int backStackEntryCount = fm.getBackStackEntryCount();
            if (backStackEntryCount >= 1) {
                String fragmentTag = fm.getBackStackEntryAt
                        (backStackEntryCount - 1).getName();
                Fragment fragment = fm.findFragmentByTag(fragmentTag);
                if (fragment != null && fragment instanceof BaseFragment && fragment.isAdded()) {
                    return (BaseFragment)fragment;
                }
            }
            // Scans from the end of the list and returns the first added BaseFragment whose
            // user-visible hint is true, or null when none qualifies.
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                for (int i = fragments.size() - 1; i >= 0; --i) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && fragment instanceof BaseFragment && fragment.isAdded() && fragment.getUserVisibleHint()) {
                        return (BaseFragment)fragment;
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }

}
