/*
 * Hosts the game rank screen: a tab strip over a pager of GameTimesRankTabFragment pages, one page
 * per rank board. syncRenderFirstScreen builds the adapter and page listener, then reads rank_type
 * and game_id from the arguments and hands them to setRankParams. setRankParams picks the tab
 * titles and one argument Bundle per page from rankType, gameId and the common rank configs. It
 * then assigns those bundles to cached child fragments and selects the default tab. Only the
 * selected page initialises at once; the others start when selected through startChildLoad, or
 * after a delay that grows with their distance from the selected tab.
 */
package com.tencent.solromex.social.module.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.RankConfigUtils;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import solromex.GameConf;
import solromex.Rank;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameTimesRankFragment extends BaseTitleBarFragment {
    @Bind(R.id.rank_tab)
    TabView tabView;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    /**
     * Created in syncRenderFirstScreen; until then setRankParams returns without doing anything.
     */
    private GameTimesRankPagerAdapter pagerAdapter;
    /**
     * Rank type of the current tab set; onPageSelected checks it for 6 and 7 before posting the
     * tab event.
     */
    private int rankType = 0;
    /**
     * 0x80000000 is Integer.MIN_VALUE, so the first setRankParams call with any other gameId
     * passes the equality check and builds the tabs. After that it also holds the game id that
     * appendCooperationRanks matches configs against.
     */
    private int lastGameId = 0x80000000; //为了强制刷新
    private String mtaPageName;   //MTA 统计页面名称
    private int from;

    /**
     * Fragments of the current tab set in tab order; setRankParams refills it, and startChildLoad
     * indexes it by page position.
     */
    private List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Fragment instances kept across setRankParams calls, indexed by tab position, so a rebuild
     * hands new arguments to the same objects instead of creating new pages.
     */
    private List<Fragment> reusableFragments = new ArrayList<>();

    /**
     * Adds page titles to the shared rank tab adapter; getPageTitle reads them by position, so the
     * title list needs an entry for every position the tab strip asks for.
     */
    public static class GameTimesRankPagerAdapter extends RankTabPagerAdapter {

        private List<String> titles = new ArrayList<>();
        public GameTimesRankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTitles(List<String> titles) {
            // The list is stored by reference, not copied, so later changes to the caller's list
            // show up in the titles.
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of the title list makes get throw.
            return this.titles.get(position);
        }
    }

    @Override
    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_game_times, container, false);
    }

    @Override
    protected void setRootWrapperBackGround(View root) {
        root.setBackgroundResource(R.drawable.rank_item_corner_bg);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(Bundle intent, Bundle savedInstanceState) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View rootView, Bundle savedInstanceState) {

        // The adapter must exist before setRankParams runs at the end of this method, because
        // setRankParams returns early while it is null.
        pagerAdapter = new GameTimesRankPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on either side of the current page in memory while switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        // Binds the tab strip to the still-empty title list; setRankParams refreshes it again with
        // the real titles and the selected index.
        tabView.refreshTabView(viewPager, pagerAdapter.titles);

        //注册各标签页切换事件,子页面开始异步加载
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only rank types 6 and 7 post the selected tab's title as a RankTabItem on the
                // default EventBus; the cast holds because every title set here is a String.
                if (rankType == 6 || rankType == 7) {
                    if (pagerAdapter != null) {
                        //页面选中,发送消息
                        EventBus.getDefault().post(new RankTabItem("room", (String) pagerAdapter.getPageTitle(position)));
                    }
                }
                // Selecting a page starts the real load of a page that was created with
                // need_delay_init, so a delayed page loads as soon as it is shown.
                startChildLoad(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Bundle bundle = getArguments();
        // Rank type 4 sets the MTA page name; for every other type mtaPageName stays null, and
        // getMTAStatPageName returns null.
        if (bundle != null && bundle.getInt("rank_type", 0) == 4) {
            mtaPageName = "ranksocial_chart";
        }
        if(bundle != null) {
            from = bundle.getInt("from", 0);
        }
        // Without arguments this calls setRankParams(0, 0), which builds the day, week and month
        // tabs with week selected.
        setRankParams(bundle != null ? bundle.getInt("rank_type", 0) : 0, bundle != null ? bundle.getInt("game_id", 0) : 0);
    }

    /**
     * 子页面开始异步加载
     * @param position
     */
    private void startChildLoad(int position){
        // Positions outside the fragment list, and pages that are not BaseFragment, are ignored.
        if(tabFragments == null) return;
        if(position >= 0 && position < tabFragments.size()){
            Fragment fragment = tabFragments.get(position);
            if(fragment instanceof BaseFragment){
                ((BaseFragment)fragment).startRealLoad();
            }
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean holdVisible) {
        super.doWhenVisibleChanged(holdVisible);
    }

    @Override
    protected String getMTAStatPageName() {
        return mtaPageName;
    }


    /**
     * 设置RankParams数据
     */
    public void setRankParams(int rankType, int gameId) {
        // Called before syncRenderFirstScreen this does nothing and leaves lastGameId unchanged,
        // so a later call with the same id still builds the tabs.
        if (pagerAdapter == null){
            return;
        }
        // Only a new gameId rebuilds the tabs; a repeated gameId is ignored even when rankType
        // differs.
        if (this.lastGameId == gameId) {
            return;
        }
        // lastGameId must be set before the switch, because appendCooperationRanks matches config
        // entries against it.
        this.lastGameId = gameId;
        this.rankType = rankType;
        int useTabCount = 0;
        int selectIndex = 0;
        // Default titles; the branches below clear or replace them where they build their own
        // tabs.
        final List<String> titles = new ArrayList<String>() {
            {
                add("周榜");
                add("月榜");
                add("总榜");
            }
        };
        // tabFragments is refilled from scratch below, while reusableFragments keeps the
        // instances.
        tabFragments.clear();
        List<Bundle> bundles = new ArrayList<>();
        // Default page bundle: a week rank of this game with rank_type 0. Branch 0 with a nonzero
        // game and the default branch use it as their only page, and branch 2 moves it to the last
        // tab; the other branches discard it.
        Bundle bundle = new Bundle();
        bundle.putInt("request_type", rankType);
        bundle.putInt("rank_type", 0);
        bundle.putInt("game_id", gameId);

        //设置默认进入榜单的榜单时间
        bundle.putInt("rank_data_type", Rank.RankDateType.kRankDateWeek_VALUE);
        bundles.add(bundle);


        switch (rankType) {
            case 0:
                // gameId 0 builds three tabs (day, week and month), each with its own bundle, and
                // selects the week tab at index 1.
                if (gameId == 0) {
                    titles.clear();
                    titles.add("日榜");
                    titles.add("周榜");
                    titles.add("月榜");
                    selectIndex = 1;
                    bundles.clear();
                    useTabCount = 3;
                    for (int i = 0; i < useTabCount; i++) {
                        Bundle itemBundle = new Bundle();
                        itemBundle.putInt("request_type", rankType);
                        itemBundle.putInt("rank_type", 0);
                        itemBundle.putInt("game_id", gameId);
                        switch (i) {
                            case 0: {
                                itemBundle.putInt("rank_data_type", Rank.RankDateType.kRankDateDay_VALUE);
                                break;
                            }
                            case 1: {
                                itemBundle.putInt("rank_data_type", Rank.RankDateType.kRankDateWeek_VALUE);
                                break;
                            }
                            case 2: {
                                itemBundle.putInt("rank_data_type", Rank.RankDateType.kRankDateMonth_VALUE);
                                break;
                            }
                        }

                        bundles.add(itemBundle);
                    }

                } else {
                    //普通榜单 默认页为周榜
                    selectIndex = 0;
                    // One page with the default week bundle; the strip is hidden because
                    // useTabCount is 1, so only the first title is tied to a page.
                    useTabCount = 1;
                }
                break;
            case 2: {
                //合作游戏,增加多榜单的
                titles.clear();
                // The default bundle is taken out so the config tabs come first, and it is
                // re-added as the last tab titled 段位榜. Example: two matching configs give three
                // tabs, the two config tabs followed by 段位榜.
                Bundle firstBundle = bundles.remove(0);
                appendCooperationRanks(bundles, titles);

                //添加段位榜
                bundles.add(firstBundle);
                titles.add("段位榜");
                useTabCount = bundles.size();
                selectIndex = 0;
                break;
            }
            case 3: {
                titles.clear();
                bundles.clear();
                // appendCooperationRanks returns false when no config entry for this game has a
                // period present; only then are the three fixed week, month and total tabs built.
                boolean res = appendCooperationRanks(bundles,titles);
                if(!res){
                    //没有读取到配置 进行默认显示
                    bundles.clear();
                    for (int i = 0; i < 3; i++) {
                        Bundle itemBundle = new Bundle();
                        itemBundle.putInt("request_type", rankType);
                        itemBundle.putInt("rank_type", 0);
                        itemBundle.putInt("game_id", gameId);
                        switch (i) {
                            case 0: {
                                itemBundle.putInt("rank_data_type", Rank.RankDateType.kRankDateWeek_VALUE);
                                titles.add("周榜");
                                break;
                            }
                            case 1: {
                                itemBundle.putInt("rank_data_type", Rank.RankDateType.kRankDateMonth_VALUE);
                                titles.add("月榜");
                                break;
                            }
                            case 2: {
                                itemBundle.putInt("rank_data_type", Rank.RankDateType.kRankDateTotal_VALUE);
                                titles.add("总榜");
                                break;
                            }
                        }
                        bundles.add(itemBundle);
                    }
                }
                useTabCount = bundles.size();
                selectIndex = 0;
                break;
            }
            case 6:
            case 7: {
                List<Integer> ids = new ArrayList<>(Arrays.asList(1, 2)); //指定 1，2 需要显示
                useTabCount = ids.size();
                titles.clear();
                bundles.clear();
                for (int i = 0; i < useTabCount; i++) {
                    // Each id is looked up together with 0; a null result adds no tab for that id.
                    GameConf.CommonGameRankConf commonGameRankConf = RankConfigUtils.findCommonGameRankConf(0, ids.get(i));
                    if (commonGameRankConf != null) {
                        // A config entry with no period enabled adds neither a title nor a Bundle.
                        // useTabCount is then set from the pages actually added, and tab order shifts.
                        if (commonGameRankConf.hasUseWeek() || commonGameRankConf.hasUseMonth() || commonGameRankConf.hasUseTotal()) {
                            //获取rankShortName
                            String rankShortName = commonGameRankConf.getRankShortName();
                            titles.add(rankShortName);
                            Bundle msgBundle = new Bundle();
                            // request_type follows the loop index, not rankType: the entry for id
                            // 1 gets 6 and the entry for id 2 gets 7, whichever of rank types 6 or
                            // 7 was passed in.
                            if (i == 0) {
                                msgBundle.putInt("request_type", 6);
                            } else {
                                msgBundle.putInt("request_type", 7);
                            }
                            msgBundle.putInt("rank_type", commonGameRankConf.getGameRankType());
                            msgBundle.putInt("game_id", commonGameRankConf.getGameId());
                            // Counts enabled periods, for example week and total gives 2. With
                            // only one period a plain tab of that period is used. Otherwise the whole
                            // config is passed as page_data so the child builds its own period
                            // sub-tabs.
                            int hasPageCount = (commonGameRankConf.hasUseWeek() ? 1 : 0) + (commonGameRankConf.hasUseMonth() ? 1 : 0) + (commonGameRankConf.hasUseTotal() ? 1 : 0);
                            if (hasPageCount == 1) {
                                msgBundle.putInt("rank_data_type", singleRankDateType(commonGameRankConf));
                            } else {
                                //设置页面参数信息
                                msgBundle.putInt("page_type", 1);
                                msgBundle.putByteArray("page_data", commonGameRankConf.toByteArray());
                            }
                            bundles.add(msgBundle);
                        }
                    }
                }
                useTabCount = bundles.size();
                selectIndex = 0;
                break;
            }
            default:
                // Any other rank type shows one page with the default week bundle and no tab
                // strip.
                selectIndex = 0;
                useTabCount = 1;
                break;
        }

        //设置页面标题
        pagerAdapter.setTitles(titles);
        // Marks selectIndex in the strip with the final titles; the pager itself is moved at the
        // end of this method.
        tabView.refreshTabView(viewPager, pagerAdapter.titles, selectIndex);
        // A single page hides the tab strip.
        tabView.setVisibility(useTabCount > 1 ? View.VISIBLE : View.GONE);

        // bundles holds at least useTabCount entries: every branch sets useTabCount to the number
        // of bundles it built, or to 1 when it keeps the default bundle.
        for (int i = 0; i < useTabCount; i++) {
            Fragment fragment = getOrCreateTabFragment(i);
            Bundle itemBundle = bundles.get(i);
            // Only the selected page initialises at once. The others wait for startChildLoad or
            // for a delay of 1000 per tab of distance; with selectIndex 1 and three tabs the
            // delays are 1000, 0 and 1000.
            itemBundle.putBoolean("need_delay_init", i != selectIndex);
            itemBundle.putBoolean("is_pager_child", true);
            itemBundle.putBoolean("need_auto_pre_init", false);
            itemBundle.putLong("pre_init_custom_delay", Math.abs(selectIndex - i) * 1000);
            fragment.setArguments(itemBundle);
            tabFragments.add(fragment);
        }
        // The adapter receives the new list before the reloads below, so reused fragments rebind
        // against the arguments set above.
        pagerAdapter.setFragments(tabFragments);
        // reload only rebinds fragments whose view is inflated and attached; new fragments read
        // their arguments when first rendered.
        for(Fragment fragment : tabFragments){
            if(fragment instanceof GameTimesRankTabFragment){
                ((GameTimesRankTabFragment)fragment).reload();
            }
        }
        // false switches to the selected tab without a scroll animation.
        viewPager.setCurrentItem(selectIndex, false);
    }

    /**
     * Adds one tab for each common rank config whose game id equals lastGameId and that has at
     * least one period field present, appending to titles and bundles in step. Each tab requests
     * type 5 with that config's rank type and game id. Returns true if at least one tab was added.
     */
    private boolean appendCooperationRanks(List<Bundle> bundles, List<String> titles){
        int addCount = 0;
        List<GameConf.CommonGameRankConf> commonGameRankConfs = RankConfigUtils.getCommonGameRankConfs();
        for (int i = 0; i < commonGameRankConfs.size(); i++) {
            GameConf.CommonGameRankConf commonGameRankConf = commonGameRankConfs.get(i);
            if (commonGameRankConf.getGameId() == lastGameId) {
                //检测是否有各种时间的榜单
                if (commonGameRankConf.hasUseWeek() || commonGameRankConf.hasUseMonth() || commonGameRankConf.hasUseTotal()) {
                    //获取rankName
                    String rankName = commonGameRankConf.getRankName();
                    titles.add(rankName);
                    Bundle msgBundle = new Bundle();
                    msgBundle.putInt("request_type", 5);//cooperation rank协议
                    msgBundle.putInt("rank_type", commonGameRankConf.getGameRankType());
                    msgBundle.putInt("game_id", commonGameRankConf.getGameId());
                    // is_cooperation is true only when the config's cooperation flag equals 1.
                    msgBundle.putBoolean("is_cooperation", commonGameRankConf.getIsCooperationRank() == 1); //是否需要拉取合作榜单
                    // One period present gives a plain tab of that period. Two or three pass the
                    // serialized config as page_data with page_type 1, so the child builds its own
                    // period sub-tabs.
                    int hasPageCount = (commonGameRankConf.hasUseWeek() ? 1 : 0) + (commonGameRankConf.hasUseMonth() ? 1 : 0) + (commonGameRankConf.hasUseTotal() ? 1 : 0);
                    if (hasPageCount == 1) {
                        msgBundle.putInt("rank_data_type", singleRankDateType(commonGameRankConf));
                    } else {
                        //需要标签页处理
                        //设置页面参数信息
                        msgBundle.putInt("page_type", 1);
                        msgBundle.putByteArray("page_data", commonGameRankConf.toByteArray());
                    }
                    bundles.add(msgBundle);
                    addCount++;
                }
            }
        }
        return addCount > 0;
    }

    /** The date type of a conf with a single period enabled: that period. */
    private static int singleRankDateType(GameConf.CommonGameRankConf conf) {
        // Week is tested before month, and total is returned when neither is present.
        return conf.hasUseWeek() ? Rank.RankDateType.kRankDateWeek_VALUE
                : conf.hasUseMonth() ? Rank.RankDateType.kRankDateMonth_VALUE : Rank.RankDateType.kRankDateTotal_VALUE;
    }

    private Fragment getOrCreateTabFragment(int index){
        // Indices are requested in order from 0, so the cache grows one fragment at a time and
        // index i keeps mapping to the same instance.
        if(reusableFragments != null && reusableFragments.size() > index){
            return reusableFragments.get(index);
        }else{
            GameTimesRankTabFragment fragment = new GameTimesRankTabFragment();
            reusableFragments.add(fragment);
            return fragment;
        }
    }

}
