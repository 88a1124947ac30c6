/*
 * Shows a group's leaderboards as swipeable pages kept in step with a tab strip. On activity
 * creation it reads the start page, group id and hero id from the arguments. It builds a
 * three-page adapter when the current user's info holds a non-empty list from
 * getGameRoleAbsInfoList(101), and a two-page one otherwise. Tab clicks move the pager, and each
 * page selection reports an event and moves the tab back. Every page is a RankFragment whose
 * arguments carry a rank type plus the group id, read from this fragment's fields when the pager
 * asks for the page.
 */
package com.tencent.cymini.social.module.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.TabView;
import com.tencent.cymini.social.core.widget.TitleBar;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class GroupRankFragment extends BaseFragment {

    /**
     * rank_type codes handed to each page: page 0 always gets LEVEL, the last page always gets
     * GOD, and HERO appears only as the middle page of the three-page layout.
     */
    private static final int RANK_TYPE_LEVEL = 4;
    private static final int RANK_TYPE_HERO = 5;
    private static final int RANK_TYPE_GOD = 6;

    private GroupRankFragmentPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private TitleBar titleBar;
    private TabView tabView;

    /**
     * Index into the adapter's pages, also used as the first tab selection; valid values are 0..1
     * or 0..2 depending on which adapter was built.
     */
    private int selectedRank = 0;//当前选中的排行榜
    /**
     * Copied into page arguments inside getItem, so it must hold its final value before setAdapter
     * triggers page creation.
     */
    public long groupId = 0;
    public int heroId = 0;

    @Override
    protected CustomStatusBarStyle getDefaultCustomStatusBarStyle() {
        return CustomStatusBarStyle.WHITE;
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the base class attaches the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_rank_group, null, false);
        viewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        tabView = (TabView) view.findViewById(R.id.tab_view);
        if (view instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) view).useNewStyleBg();
        }
        return view;
    }

    @Override
    protected void initOnActivityCreated(View containView, @Nullable Bundle savedInstanceState) {
        // Runs first and relies on titleBar having been found in createContentView.
        initTitleBar();
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to 0, and null arguments leave the field defaults, which are
            // also 0.
            selectedRank = args.getInt("select_rank", 0);
            groupId = args.getLong("group_id", 0);
            heroId = args.getInt("hero_id", 0);
        }

        // A null result, a null list or an empty list all leave pagerAdapter null, so the two-page
        // fallback below is chosen.
        AllUserInfoModel allUserInfoModel = UserInfoLoader.getUserInfo(AccountManager.getInstance().getUid());
        if (allUserInfoModel != null) {
            List<?> roleInfoList = allUserInfoModel.getGameRoleAbsInfoList(101);
            if (roleInfoList != null && allUserInfoModel.getGameRoleAbsInfoList(101).size() > 0) {
                pagerAdapter = new GroupRankFragmentPagerAdapter(getChildFragmentManager(), true);
            }
        }


        if (pagerAdapter == null) {
            pagerAdapter = new GroupRankFragmentPagerAdapter(getChildFragmentManager(), false);
        }

        // Titles come from the adapter, so the tab count always matches the page count (2 or 3).
        tabView.setTitleList(pagerAdapter.titleList);
        tabView.setSelect(selectedRank);
        tabView.setOnTabViewItemClickListener(new TabView.OnTabViewItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        });

        // Registered before setAdapter. Setting the initial item to 0 changes nothing and fires no
        // selection, which is why onPageSelected2 is also called directly below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Report event names follow the three-page order; without the hero page
                // position 1 is the popularity page.
                String type = "";
                switch (position){
                    case 0:
                        type = "viewlevelranking_group";
                        break;
                    case 1:
                        // Example: with includeHeroRank false the titles are [level, popularity],
                        // so position 1 reports the popularity event; with it true, position 1 is
                        // the hero page.
                        type = pagerAdapter.includeHeroRank ? "viewheroranking_group" : "viewcallranking_group";
                        break;
                    case 2:
                        type = "viewcallranking_group";
                        break;
                    default:
                        break;
                }

                // Positions outside 0..2 leave type empty and send no report.
                if (!TextUtils.isEmpty(type)) {
                    MtaReporter.trackCustomEvent(type);
                }

                onPageSelected2(position);
                // Moves the tab on swipes too, not only on tab clicks, so the two stay in step.
                tabView.setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedRank);
        onPageSelected2(selectedRank);

    }

    private void onPageSelected2(int position) {

    }


    private void initTitleBar() {
        titleBar.setTitle("群排行");
        // Alpha 0 makes the bar's background fully transparent over the content.
        titleBar.setBackgroundAlpha(0);
        titleBar.setColorMode(TitleBar.TitleBarColorMode.light);
        titleBar.setFragment(this);
    }

    @Override
    public void onAccountLogin(long newUid) {

    }


    @Override
    protected void onEnterAnimationEnd(View contentView, @Nullable Bundle savedInstanceState) {
        // A limit equal to the page count keeps every page alive instead of only neighbours; it is
        // applied only after the enter animation ends.
        viewPager.setOffscreenPageLimit(pagerAdapter.titleList.size());
        titleBar.setFragment(this);
        // Clears the pager's own background drawable so the root view's background shows through.
        viewPager.setBackground(null);
    }


    @Override
    public void onLogout() {

    }


    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void destroyOnDetach() {

    }


    /**
     * A non-static inner class, so getItem reads the outer groupId and heroId at the moment each
     * page is created rather than at construction.
     */
    public class GroupRankFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private List<String> titleList;
        /**
         * Chooses the page layout and is read by the outer page listener to map positions to
         * report events.
         */
        private boolean includeHeroRank = true;

        public GroupRankFragmentPagerAdapter(FragmentManager fm, boolean includeHeroRank) {
            super(fm);
            this.includeHeroRank = includeHeroRank;
            titleList = new ArrayList<>();
            titleList.add("段位榜");
            if (includeHeroRank) {
                titleList.add("英雄榜");
            }
            titleList.add("人气榜");

            fragmentList = new ArrayList<>();
            // On recreation the child FragmentManager already holds the restored pages and the
            // pager reuses them by position, calling getItem only for pages it lacks, so a fresh
            // page is kept for every position.
            // getCount depends on titleList, so titleList must be filled before this loop; it
            // yields 2 or 3 pages.
            for (int i = 0; i < getCount(); ++i) {
                RankFragment realFragment = new RankFragment();
                fragmentList.add(realFragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment realFragment = null;

            // Each call builds a fresh bundle that replaces the chosen page's arguments as a
            // whole.
            Bundle args = new Bundle();
            if (includeHeroRank) {
                switch (position) {
                    case 0:
                        realFragment = fragmentList.get(0);
                        args.putInt("rank_type", RANK_TYPE_LEVEL);
                        args.putLong("group_id", groupId);
                        break;
                    case 1:
                        realFragment = fragmentList.get(1);
                        args.putInt("rank_type", RANK_TYPE_HERO);
                        args.putLong("group_id", groupId);
                        args.putInt("hero_id", heroId);
                        break;
                    case 2:
                        realFragment = fragmentList.get(2);
                        args.putInt("rank_type", RANK_TYPE_GOD);
                        args.putLong("group_id", groupId);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        realFragment = fragmentList.get(0);
                        args.putInt("rank_type", RANK_TYPE_LEVEL);
                        args.putLong("group_id", groupId);
                        break;
                    case 1:
                        realFragment = fragmentList.get(1);
                        args.putInt("rank_type", RANK_TYPE_GOD);
                        args.putLong("group_id", groupId);
                        break;
                }
            }

            // A position with no matching case returns null.
            if (realFragment != null) {
                realFragment.setArguments(args);
            }
            return realFragment;
        }

        @Override
        public int getCount() {
            // The null guard matters because the constructor calls getCount; titleList is assigned
            // before that call, so the loop sees 2 or 3.
            return titleList != null ? titleList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
