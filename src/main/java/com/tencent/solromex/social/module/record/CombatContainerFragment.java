/*
 * Hosts a three-tab game record screen (overview, hero and skin pages) in a ViewPager driven by a
 * FriendTabView. Arguments for uid, open id, partition, area and the starting tab are read when
 * the content view is created. The pager is built in initOnActivityCreated, and the tab wiring and
 * hero list load wait for onEnterAnimationEnd, so position must already be set before both later
 * steps read it. Child fragments already held by the child FragmentManager are reused instead of
 * creating new ones. The pager adapter gives every page this fragment's own arguments bundle.
 */
package com.tencent.solromex.social.module.record;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.FriendTabView;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.HeroFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.SkinFragment;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏战绩，包含总览、英雄、皮肤列表
 */

public class CombatContainerFragment extends TitleBarFragment {

    @Bind(R.id.view_pager)
    public ViewPager viewPager;
    @Bind(R.id.tab_view)
    public FriendTabView tabView;

    private CombatContainerPagerAdapter pagerAdapter;

    private List<String> tabTitles;
    /**
     * This is the outer page list that onPageSelected and getSkinHeroInfoMap read. The pager
     * adapter keeps its own copy of it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Filled from the return value of GameRoleDataManager.loadGameRoleHeroList. The request's
     * callbacks do nothing.
     */
    private List<GameRoleHeroInfoModel> heroInfoList; //当前分区英雄列表

    private long uid; //查看哪个用户战绩
    private int partition; // 查看哪个分区战绩
    private int area; // 查看哪个大区战绩
    public String openId;

    @Override
    public void onRoleChanged(long previousRoleId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Missing arguments fall back as follows: uid uses the logged-in account, open_id is
        // empty, partition and area are -1, and pos is 0, which is the first tab.
        uid = bundle.getLong("uid", AccountManager.getInstance().getUid());
        openId = bundle.getString("open_id", "");
        partition = bundle.getInt("partition", -1);
        area = bundle.getInt("area", -1);
        position = bundle.getInt("pos", 0);
        return inflater.inflate(R.layout.fragment_combat_container, null, false);

    }

    /**
     * Returns the hero config cache of the first SkinFragment among the pages, or null if no page
     * is a SkinFragment.
     */
    public HashMap<Integer, SmobaConf.SmobaHeroInfoConf> getSkinHeroInfoMap() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof SkinFragment) {
                return ((SkinFragment) fragment).heroConfCache;
            }
        }
        return null;
    }


    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("游戏战绩");
    }

    /**
     * This is the index of the tab to open, taken from the "pos" argument. It is also passed to
     * tabView as the initially selected tab.
     */
    public int position;

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        tabTitles = new ArrayList<>();
        tabTitles.add("总览");
        tabTitles.add("英雄");
        tabTitles.add("皮肤");

        fragments = new ArrayList<>();
        // After recreation the child manager can already hold page fragments, and they are reused
        // as they are. Pages then follow the manager's list order, and tab titles and page
        // analytics are matched to them by index.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list == null || list.isEmpty()) {
            fragments.add(new HistoryOverviewFragment());
            fragments.add(new HeroFragment());
            fragments.add(new SkinFragment());
        } else {
            for (Fragment fragment : list) {
                fragments.add(fragment);
            }
        }
        pagerAdapter = new CombatContainerPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps all three pages alive whichever page is selected.
        viewPager.setOffscreenPageLimit(2);

        // The jump to the starting tab is posted, so it runs after the current message rather than
        // right after setAdapter. Position 0 needs no jump because it was already selected just
        // above.
        if (position > 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(position);
                }
            });

        }
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
        // Tabs are built here with position as the selected index, so the tab strip and the pager
        // start on the same page.
        tabView.populateTabs(tabTitles, position);
        tabView.setTabClickListener(new FriendTabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (tabView != null) {
                    tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Indexes the outer fragments list, which holds the same pages in the same order
                // as the adapter. Only the hero and skin pages report an event.
                Fragment fragment = fragments.get(position);
                if (fragment instanceof HeroFragment) {
                    MtaReporter.trackCustomEvent("moredata_heros_click");
                } else if (fragment instanceof SkinFragment) {
                    MtaReporter.trackCustomEvent("moredata_skins_click");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the user starts dragging, the tab indicator is settled so that
                // onPageScrolled can move it from a known state.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (tabView != null) {
                        tabView.settleIndicator();
                    }
                }
            }
        });

        // The hero list load is posted to run after the current message. Its result is kept only
        // through the method's return value.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                heroInfoList = GameRoleDataManager.loadGameRoleHeroList(uid, area, partition, openId, new IResultListener<GetHeroListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetHeroListRequest.ResponseInfo result) {

                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
            }
        });


    }


    @Override
    protected void doOnVisiableChanged(boolean isVisible) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * An inner class so it can read the outer tabTitles and getArguments.
     */
    public class CombatContainerPagerAdapter extends FragmentPagerAdapter {

        /**
         * Captured when the adapter is created, and getItem hands this same bundle to every page.
         */
        private Bundle arguments = getArguments();
        private List<Fragment> fragments = new ArrayList<>();

        public CombatContainerPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragments.addAll(list);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from tabTitles, which has three entries, while getItem indexes the
            // fragment list by the same positions.
            return tabTitles.size();
        }
    }

}
