/*
 * Hosts a collapsing header above a tab strip and a ViewPager of child fragments; subclasses
 * supply the header view, tab titles, page fragments and per-page arguments. syncRenderFirstScreen
 * builds everything in one pass: header, tabs, then the fragment list, reused from the child
 * FragmentManager after a restore and created otherwise. It then picks the starting page, builds
 * the adapter and listeners, and finally calls onRenderFirstScreenExtra. The selected page lives
 * in currentPagerIndex, which is written to saved state and read back in onViewStateRestored.
 * Every page except the starting one gets need_delay_init true, and selecting a page calls
 * startRealLoad on it.
 */
package com.tencent.solromex.social.module.base.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.widget.CommonTabView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CoordinatorPagerFragment extends BaseTitleBarFragment {

    @Bind(R.id.commmon_coordinator_with_pager_root)
    FrameLayout mRootContainer;
    @Bind(R.id.commmon_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @Bind(R.id.commmon_appbar_layout)
    AppBarLayout mAppbarLayout;
    @Bind(R.id.commmon_collapsing_toolbar_container)
    LinearLayout mCollapsingToolbarContainer;
    @Bind(R.id.commmon_pager_title_container)
    FrameLayout mPagerTitleContainer;
    @Bind(R.id.commmon_pager_title_view)
    CommonTabView mPagerTitleView;
    @Bind(R.id.commmon_viewpager)
    CustomViewPager mViewpager;

    /**
     * -1 means no default page; the value is read from the "default_pager_index" argument during
     * first render.
     */
    private int defaultPagerIndex = -1;
    /**
     * Starts at 0. First render replaces it with the saved or default index, and every page
     * selection updates it.
     */
    protected int currentPagerIndex = 0;
    /**
     * Replaced with a fresh list in syncRenderFirstScreen. The adapter and the offset listener
     * read this field at call time, so they see the replacement.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Tracks whether the app bar has scrolled to its collapsed point; only the offset listener
     * updates it.
     */
    private boolean isCollapsed = false;
    /**
     * Stays -1 until onViewStateRestored finds a saved index. Any value of 0 or more takes
     * priority over defaultPagerIndex.
     */
    private int savedPagerIndex = -1;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_common_coordinator_with_viewpager, container, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View root, Bundle savedInstanceState) {
        onPreRenderFirstScreen(activity, savedInstanceState);

        // The subclass may return null, which leaves the header container empty.
        View collapsingToolbarView = createCollapsingToolbarView(activity, mCollapsingToolbarContainer, savedInstanceState);
        if (collapsingToolbarView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) collapsingToolbarView.getLayoutParams();
            // A header built without layout params gets match_parent width (-1) and wrap_content
            // height (-2), so it fills the container horizontally.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(-1, -2);
                collapsingToolbarView.setLayoutParams(lp);
            }
            mCollapsingToolbarContainer.addView(collapsingToolbarView);
        }

        List<String> titles = getPagerTitles();
        // With an empty title list the tab view is never set up and gets no click listener.
        if (titles.size() > 0) {
            mPagerTitleView.setupWithViewPager(mViewpager, titles, 0);
            mPagerTitleView.setTabClickListener(new CommonTabView.TabClickListener() {
                @Override
                public void onTabClick(int position) {
                    // A tab click moves the pager, which then fires onPageSelected below and
                    // updates currentPagerIndex.
                    mViewpager.setCurrentItem(position);
                }
            });
        }

        fragments = new ArrayList<>();
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        boolean reuseFragment = false;
        // After a restore the child FragmentManager already holds the page fragments.
        // resumeAddSavedFragments fills fragments from those, keyed by this class's simple name,
        // instead of creating a second set of instances.
        if (childFragments != null && !childFragments.isEmpty()) {
            BaseFragment.resumeAddSavedFragments(fragments, childFragments, getClassSimpleName());
            reuseFragment = true;
        } else {
            List<BaseFragment> newFragments = createPagerFragments();
            fragments.addAll(newFragments);
        }

        int pagerCount = fragments.size();
        int titleCount = titles.size();

        Bundle argument = getArguments();
        if (argument != null) {
            defaultPagerIndex = argument.getInt("default_pager_index", -1);
        }

        // The saved index wins over the default argument, which wins over the current value (0 on
        // first creation). Example: a default argument of 2 and a saved index of 1 after rotation
        // give page 1.
        if (savedPagerIndex >= 0) {
            currentPagerIndex = savedPagerIndex;
        } else if (defaultPagerIndex >= 0) {
            currentPagerIndex = defaultPagerIndex;
        }

        // Captured once, so every later getItem call compares positions against the starting page,
        // not the page selected afterwards.
        final int currentIndex = currentPagerIndex;
        final List<Bundle> pagerArguments = getPagerArguments();

        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments.get(position);
                Bundle args = new Bundle();
                if (getArguments() != null) {
                    args.putAll(getArguments());
                }
                // Per-page arguments are added after the host's arguments, so they win on clashing
                // keys. A short list or a null entry leaves only the host arguments. Example: with
                // three pages and a two-entry list, page 2 gets just the host arguments plus the
                // two flags.
                if (pagerArguments != null && pagerArguments.size() > position && pagerArguments.get(position) != null) {
                    args.putAll(pagerArguments.get(position));
                }
                // Only the starting page gets false. Example: with currentIndex 1, pages 0 and 2
                // get true and wait for startFragmentLoad.
                args.putBoolean("need_delay_init", currentIndex != position);
                args.putBoolean("is_pager_child", true);
                fragment.setArguments(args);
                return fragment;
            }
        };
        // The limit equals the page count, so every page stays created and none is destroyed while
        // swiping.
        mViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagerIndex = position;
                startFragmentLoad(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (reuseFragment) {
            // 把已添加的子 fragment 写回 adapter 的状态，以便复用
            Bundle restoreBundle = null;
            // Keys use the "f" plus position form that FragmentStatePagerAdapter.restoreState
            // reads, so page i is matched back to fragments.get(i).
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isAdded()) {
                    if (restoreBundle == null) {
                        restoreBundle = new Bundle();
                    }
                    String key = "f" + i;
                    FragmentManager fm = getChildFragmentManager();
                    fm.putFragment(restoreBundle, key, fragment);
                }
            }
            // This must run before setAdapter below, so the pager's first getItem calls find these
            // fragment instances already held by the adapter.
            pagerAdapter.restoreState(restoreBundle, pagerAdapter.getClass().getClassLoader());
        }

        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Every page that implements AppBarOffsetListener receives each offset, not just
                // the visible page.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AppBarOffsetListener) {
                        ((AppBarOffsetListener)fragment).onOffsetChanged2(appBarLayout, verticalOffset);
                    }
                }

                // verticalOffset is 0 when fully expanded and grows negative as the bar collapses.
                // Example: a minimum height of 100 and an app bar height of 400 give maxMove -300,
                // so the bar counts as collapsed once the offset reaches -300 or lower.
                int maxMove = mCollapsingToolbarContainer.getMinimumHeight() - appBarLayout.getHeight();
                boolean collapsed = verticalOffset <= maxMove;
                if (isCollapsed != collapsed) {
                    isCollapsed = collapsed;
                }
            }
        });
        mViewpager.setAdapter(pagerAdapter);
        // Set after the adapter is attached, so the chosen index refers to existing pages.
        mViewpager.setCurrentItem(currentPagerIndex);

        onRenderFirstScreenExtra(activity, root, savedInstanceState);
    }

    // 触发指定页面的延迟加载
    private void startFragmentLoad(int position) {
        // Positions outside the list are ignored. Fragments that are not BaseFragment are never
        // started this way.
        if (position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment != null && fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).startRealLoad();
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads the key that onSaveInstanceState writes; a missing key gives -1 and keeps the
        // current index.
        if (savedInstanceState != null) {
            savedPagerIndex = savedInstanceState.getInt("curPagerIndex", -1);
        }
        if (savedPagerIndex >= 0) {
            currentPagerIndex = savedPagerIndex;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null outState is replaced by a local bundle so the put below cannot fail.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putInt("curPagerIndex", currentPagerIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Hook that runs before the header is built; empty by default.
     */
    protected void onPreRenderFirstScreen(FragmentActivity activity, Bundle savedInstanceState) {

    }

    /**
     * May return null when the screen needs no header.
     */
    protected abstract View createCollapsingToolbarView(FragmentActivity activity, LinearLayout container, Bundle savedInstanceState);
    @NonNull
    protected abstract List<String> getPagerTitles();
    @NonNull
    protected abstract List<BaseFragment> createPagerFragments();
    /**
     * Entry i is merged into page i's arguments. The list may be shorter than the page list or
     * contain null entries.
     */
    @NonNull
    protected abstract List<Bundle> getPagerArguments();
    protected abstract void onRenderFirstScreenExtra(FragmentActivity activity, View root, Bundle savedInstanceState);
}
