/*
 * Hosts three friend-discovery pages in a view pager under a tab strip. At activity creation it
 * reads the starting tab and reuses pages the child fragment manager still holds, placing them by
 * type, or else creates new ones. Its adapter's getItem tells each page whether to load directly
 * or lazily. Selecting a page updates the title and calls setRealLoad on that page. The
 * game-friend page reports an unread count through countListener, which is shown in the first
 * tab's title.
 */
package com.tencent.solromex.social.module.friend;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendRecyclerListFragment;
import com.tencent.solromex.social.module.friend.ganguprecommend.GangUpRecommendListFragment;
import com.tencent.solromex.social.module.friend.lbsrecommend.LbsRecommendListFragment;
import com.tencent.solromex.social.module.friend.widget.FriendTabView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现组件fragment
 */
public class DiscoveryGroupFragment extends TitleBarFragment {

    /**
     * Argument key for the tab index to open first; missing means 0. The value is used as an index
     * into tabTitles without a range check.
     */
    final static String KEY_DEFAULT_PAGE_INDEX = "default_page_index";

    @Bind(R.id.friend_viewpager_title_layout)
    FriendTabView tabView;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    private FragmentStatePagerAdapter pagerAdapter;

    private int defaultPageIndex = 0;
    private int currentPage = 0;
    private int unreadCount = 0;

    /**
     * Stores the count, then posts updateTitle so that the title bar is changed on the UI thread
     * whatever thread reports the count.
     */
    private GameFriendRecyclerListFragment.OnCountChangedListener countListener = new GameFriendRecyclerListFragment.OnCountChangedListener() {
        @Override
        public void onCountChanged(int count) {
            DiscoveryGroupFragment.this.unreadCount = count;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    updateTitle();
                }
            });
        }
    };

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle param) {

    }

    @Override
    protected void doOnVisiableChanged(boolean show) {

    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery_group, null);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            defaultPageIndex = bundle.getInt(KEY_DEFAULT_PAGE_INDEX, 0);
        }

        // The tab order must match the fragment slots below: game friends at 0, nearby at 1,
        // recent at 2.
        tabTitles = new ArrayList<String>() {{
            add("游戏好友");
            add("附近黑友");
            add("最近开黑");
        }};

        tabView.populateTabs(tabTitles, defaultPageIndex);
        tabView.setTabClickListener(new FriendTabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });

        boolean needLoadChild = false;
        fragments = new ArrayList<>();
        // A non-empty list means this fragment was recreated while its pages survived; they are
        // placed by type so that indexes match the tabs, and a missing type leaves null in its
        // slot.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            needLoadChild = true;
            Fragment[] ordered = new Fragment[tabTitles.size()];
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof GameFriendRecyclerListFragment) {
                    ((GameFriendRecyclerListFragment) fragment).setCountChangedListener(countListener);
                    ordered[0] = fragment;
                } else if (fragment instanceof LbsRecommendListFragment) {
                    ordered[1] = fragment;
                } else if (fragment instanceof GangUpRecommendListFragment) {
                    ordered[2] = fragment;
                }
            }
            for (Fragment fragment : ordered) {
                fragments.add(fragment);
            }
        } else {
            GameFriendRecyclerListFragment gameFriendRecyclerListFragment = new GameFriendRecyclerListFragment();
            // Game-friend pages get the count listener whether newly created or reused.
            gameFriendRecyclerListFragment.setCountChangedListener(countListener);
            fragments.add(gameFriendRecyclerListFragment);
            fragments.add(new LbsRecommendListFragment());
            fragments.add(new GangUpRecommendListFragment());

        }

        // getItem hands out the prebuilt instances instead of creating pages, so the list order
        // decides which page each tab shows.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments.get(position);

                Bundle bundle = new Bundle();
                // Example with defaultPageIndex 0: page 0 gets need_normal_load true and loads in
                // its own onEnterAnimationEnd; pages 1 and 2 get needLoading true and wait until
                // they are selected.
                bundle.putBoolean("needLoading", defaultPageIndex != position);
                bundle.putBoolean("need_normal_load", defaultPageIndex == position);
                bundle.putBoolean("isChildFragment", true);
                //通知子Fragment是否懒加载，仅默认页直接加载
                fragment.setArguments(bundle);
                return fragment;
            }
        };
        // Keeps all three pages attached while scrolling; the lazy flags, not the pager, keep
        // pages that are not shown from building content.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTitle();

                loadChildFragment(position);
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 equals ViewPager.SCROLL_STATE_DRAGGING, so the indicator settles when a
                // drag begins.
                if (state == 1 && tabView != null) {
                    tabView.settleIndicator();
                }
            }
        });
        // FragmentStatePagerAdapter.restoreState reads saved fragments under keys "f0", "f1" and
        // so on, so the surviving pages are re-attached instead of created again; if none is added
        // the bundle stays null.
        if (needLoadChild) {
            Bundle fragmentState = null;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = this.fragments.get(i);
                if (f != null && f.isAdded()) {
                    if (fragmentState == null) {
                        fragmentState = new Bundle();
                    }
                    String key = "f" + i;
                    getChildFragmentManager().putFragment(fragmentState, key, f);
                }
            }
            pagerAdapter.restoreState(fragmentState, pagerAdapter.getClass().getClassLoader());
        }

        viewPager.setAdapter(pagerAdapter);
        // When the pager is already at that item, as with index 0, onPageSelected does not fire,
        // so currentPage and the title are set directly here.
        viewPager.setCurrentItem(defaultPageIndex);
        currentPage = defaultPageIndex;
        updateTitle();
    }

    /**
     * 加载fragment
     */
    private void loadChildFragment(int index) {
        // Ignores indexes outside the fragment list.
        if (index < 0 || index >= fragments.size()) {
            return;
        }

        Fragment fragment = fragments.get(index);
        // Only BaseFriendChildFragment pages are loaded; repeat selections are no-ops because
        // setRealLoad checks hasLoaded.
        if (fragment != null && fragment instanceof BaseFriendChildFragment) {
            BaseFriendChildFragment childFragment = (BaseFriendChildFragment) fragment;
            childFragment.setRealLoad();
        }
    }

    /**
     * 页面切换时的业务逻辑处理
     */
    private void onPageChanged(int index) {

    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        // Guards against a currentPage outside the tab list.
        if (currentPage < 0 || tabTitles.size() <= currentPage) {
            return;
        }

        String title = tabTitles.get(currentPage);
        String titleText;
        // Example: an unreadCount of 3 on page 0 gives the first title followed by "(3)"; other
        // pages and a count of 0 show the plain title.
        if (currentPage == 0 && unreadCount > 0) {
            titleText = title + "(" + unreadCount + ")";
        } else {
            titleText = title;
        }

        getTitleBar().setTitle(titleText);
    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onRoleChanged(long l) {

    }

    @Override
    public void onLogout() {

    }

}
