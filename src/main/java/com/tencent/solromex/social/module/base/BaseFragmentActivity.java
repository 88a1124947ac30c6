/*
 * Host activity for BaseFragment pages. It owns the FragmentNavigator used for every push and pop,
 * a per-type cache of reusable fragment instances, and a map of pages holding the full-screen
 * loading overlay. Back presses go first to the deepest fragment through the navigator, then fall
 * back to popping the back stack or finishing. A static field tracks the activity last created or
 * resumed.
 */
package com.tencent.solromex.social.module.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragmentActivity extends TitleBarActivity {

    private FragmentNavigator fragmentDelegate;
    private long lastBackPressTime = 0;
    /**
     * Keyed by the tag given to getCachedFragment; each list holds every instance made for that
     * tag.
     */
    private HashMap<String, List<BaseFragment>> fragmentCache = new HashMap<>();

    /**
     * One entry per page class with init loading active; the overlay hides when the map empties.
     */
    private HashMap<String, Boolean> loadingStates = new HashMap<>();

    /**
     * Set in onCreate and onResume (and MainActivity.onNewIntent, which Android calls before
     * onResume), and cleared in onDestroy when it still points at that activity.
     */
    public static BaseFragmentActivity sTopActivity;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        fragmentDelegate = getFragmentDelegate();
        BaseFragmentActivity.sTopActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseFragmentActivity.sTopActivity = this;
    }

    /**
     * Lazy, so a fragment attaching before this activity's onCreate body runs, for example one
     * restored in super.onCreate, gets the same instance.
     */
    FragmentNavigator getFragmentDelegate() {
        if (this.fragmentDelegate == null) {
            this.fragmentDelegate = new FragmentNavigator(this);
        }
        return this.fragmentDelegate;
    }

    public void loadRootFragment(int contentView, BaseFragment fragment, Bundle extras) {
        fragmentDelegate.showRootFragment(getSupportFragmentManager(), contentView, fragment, extras);
    }

    public void startFragment(BaseFragment fragment, Bundle extras, boolean addBackStack, int containerId,
                              boolean isRoot) {
        fragmentDelegate.showFragment(getSupportFragmentManager(), getTopFragment(), fragment, extras, addBackStack,
                containerId, isRoot);
    }

    public BaseFragment getTopFragment() {
        return fragmentDelegate.findTopFragment(getSupportFragmentManager());
    }

    /**
     * Reuses the first cached instance not currently added whose arguments can be set again; an
     * instance whose setArguments throws IllegalStateException is skipped. Otherwise the factory
     * creates one and appends it, so the list only grows here.
     */
    public BaseFragment getCachedFragment(String fragmentType, FragmentFactory factory) {
        List<BaseFragment> fragments = fragmentCache.get(fragmentType);
        if (fragments != null && fragments.size() > 0) {
            BaseFragment cachedFragment = null;
            for (BaseFragment baseFragment : fragments) {
                if (!baseFragment.isAdded()) {
                    Bundle args = baseFragment.getArguments();
                    try {
                        baseFragment.setArguments(args);
                        cachedFragment = baseFragment;
                        break;
                    } catch (IllegalStateException ignored) {
                        // 无法再设置参数的fragment不复用，继续查找
                    }
                }
            }

            if (cachedFragment == null) {
                cachedFragment = factory.create();
                fragments.add(cachedFragment);
            }

            return cachedFragment;
        } else {
            fragments = new ArrayList<>();
            BaseFragment cachedFragment = factory.create();
            fragments.add(cachedFragment);
            fragmentCache.put(fragmentType, fragments);
            return cachedFragment;
        }
    }

    public void removeFromCache(BaseFragment fragment) {
        String className = fragment.getClass().getName();
        List<BaseFragment> fragments = fragmentCache.get(className);
        // Looks up by fully qualified class name and removes only when more than two are cached:
        // with three instances one is dropped, with two both stay.
        if (fragments != null && fragments.size() > 2) {
            fragments.remove(fragment);
        }
    }

    public void clearCache() {
        for (Map.Entry<String, List<BaseFragment>> entry : fragmentCache.entrySet()) {
            List<BaseFragment> fragments = entry.getValue();
            if (fragments != null && fragments.size() > 0) {
                fragments.clear();
            }
        }
        fragmentCache.clear();
    }

    /**
     * Keyed by simple class name, so two instances of one class share an entry: hiding either
     * removes it and can hide the overlay while the other still loads.
     */
    public void setFragmentLoading(BaseFragment fragment, boolean isLoading) {
        if (isLoading) {
            showFullScreenLoading(false);
            loadingStates.put(fragment.getClassSimpleName(), true);
        } else {
            loadingStates.remove(fragment.getClassSimpleName());
            if (loadingStates.size() == 0) {
                hideFullScreenLoading();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCache();
        // Clears the static pointer only if no other activity took it over meanwhile.
        if (BaseFragmentActivity.sTopActivity == this) {
            BaseFragmentActivity.sTopActivity = null;
        }
    }

    @Override
    protected final boolean onBackPressedRecommended() {
        BaseFragment baseFragment = fragmentDelegate.findDeepestFragment(null, getSupportFragmentManager());
        if (baseFragment != null && fragmentDelegate.handleBackPressed(baseFragment)) {
            return true;
        } else {
            handleBackPressed();
        }
        return true;
    }

    public void handleBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popFragment();
        } else {
            if (this instanceof MainActivity) {
                // Example: a first press records the time and shows the hint; a second press
                // within 3000 ms finishes and kills the process, and a later one just re-arms the
                // hint.
                if (lastBackPressTime > 0 &&
                        (System.currentTimeMillis() - lastBackPressTime) <= 3 * 1000) {
                    lastBackPressTime = 0;
                    Logger.e(Logger.TAG, "on backkey press do quit");
                    finish();
                    AppUtils.killSelf();
                } else {
                    Logger.e(Logger.TAG, "on backkey press inform");
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                }

            } else {
                finish();
            }
        }
    }

    public void popFragment() {
        fragmentDelegate.popBackStack(getSupportFragmentManager());
    }

    public void popUntilClass(Class cls) {
        popUntilName(cls.getName());
    }

    public void popUntilName(String fragmentName) {
        fragmentDelegate.popBackStackTo(getSupportFragmentManager(), fragmentName);
    }

    public void popUntil(Class<?> cls) {
        popUntilClass(cls);
    }

    @Override
    protected void initTitleBar() {

    }

    public interface FragmentFactory {
        BaseFragment create();
    }

    /**
     * 查看回退栈中，是否有某个对应class的Fragment
     *
     * @param target 预查询的对应class
     * @return 如果有，返回true，否则false
     */
    public boolean isFragmentExists(Class<? extends Fragment> target) {
        return hasFragmentOfClass(target);
    }

    public boolean hasFragmentOfClass(Class<? extends Fragment> target) {
        List<Fragment> list = this.getSupportFragmentManager().getFragments();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = size - 1; i >= 0; i--) {
                Fragment temp = list.get(i);
                // Exact class match only, so subclasses of target do not count; the scan runs from
                // the newest fragment.
                if (temp.getClass() == target)
                    return true;
            }
        }

        return false;
    }
}
