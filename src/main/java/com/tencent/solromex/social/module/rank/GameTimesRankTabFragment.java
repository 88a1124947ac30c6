/*
 * Shows one rank tab in one of two forms chosen by the page_type argument. Form 0 shows a single
 * RankPageView for the request type, rank type, game id and period given in the arguments. Form 1
 * builds a nested pager with one child of this same class per enabled period of the serialized
 * CommonGameRankConf in page_data. bindRankData reads the arguments and lays out the chosen form;
 * it runs from syncRenderFirstScreen, again from aSyncLoadDataAndPostNetReq once dataRequested is
 * set, and from reload when the parent hands over new arguments. Child bundles carry no page_type,
 * so every child takes form 0.
 */
package com.tencent.solromex.social.module.rank;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.widget.SubTabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.rank.widget.RankPageView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import solromex.GameConf;
import solromex.Rank;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameTimesRankTabFragment extends BaseTitleBarFragment {

    @Bind(R.id.rank_page)
    RankPageView rankPageView;

    @Bind(R.id.rank_tab)
    SubTabView tabView;

    @Bind(R.id.view_pager)
    CustomViewPager viewPager;
    private GameTimesRankTabPagerAdapter pagerAdapter;

    private int pageType = 0;  //0-rankPageView, 1-multi
    private int requestType = 0;
    private int rankType = 0;
    private int gameId = 0;  //gameId数值
    private Rank.RankDateType rankDateType = Rank.RankDateType.kRankDateWeek;
    private boolean isCooperation = false;   //是否为合作榜单

    /**
     * Parsed from page_data; only form 1 reads it.
     */
    private GameConf.CommonGameRankConf gameRankConf;
    /**
     * Children of the nested pager in tab order; rebuilt on every form 1 bind and indexed by page
     * position in startChildLoad.
     */
    private ArrayList<Fragment> childFragments = new ArrayList<>();

    /**
     * Set in aSyncLoadDataAndPostNetReq; until then form 0 skips binding, so the rank request
     * waits for the data load phase.
     */
    private boolean dataRequested = false;

    /**
     * Kept so the next bind can remove it before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Child instances reused by index across binds, so a rebind gives new arguments to the same
     * fragments.
     */
    private List<Fragment> tabFragmentCache = new ArrayList<>();

    @Override
    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_game_times_tab, container, false);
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

    /**
     * 获取对应的数据
     */
    private void bindRankData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("page_type", 0);
            try {
                byte[] pageData = bundle.getByteArray("page_data");
                // Without page_data the config becomes null; if parsing fails, the exception is
                // printed and gameRankConf keeps its earlier value.
                gameRankConf = pageData != null ? GameConf.CommonGameRankConf.parseFrom(pageData) : null;
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            requestType = bundle.getInt("request_type", 0);
            rankType = bundle.getInt("rank_type", 0);
            gameId = bundle.getInt("game_id", 0);
            isCooperation = bundle.getBoolean("is_cooperation", false);

            // A missing rank_data_type falls back to the week value.
            rankDateType = Rank.RankDateType.forNumber(bundle.getInt("rank_data_type", Rank.RankDateType.kRankDateWeek_VALUE));
        }
        // Form 0 returns here until dataRequested is true, while form 1 already builds its nested
        // pages in the first-screen pass.
        if (pageType == 0) {
            if (!dataRequested) {
                return;
            }
        }
        switch (pageType) {
            case 0: {
                //使用单独的榜单页
                tabView.setVisibility(View.GONE);
                // Hands every value read from the arguments to the page view.
                rankPageView.updateGame(requestType, rankType, gameId, rankDateType, isCooperation);
                break;
            }
            case 1: {
                //使用页面标签页
                pagerAdapter.setTitles(new ArrayList<String>() {
                    {
                        // Form 1 needs gameRankConf to be set. A period counts only when its field
                        // is present and greater than 0.
                        if (gameRankConf.hasUseWeek() && gameRankConf.getUseWeek() > 0) {
                            add("周榜");
                        }
                        if (gameRankConf.hasUseMonth() && gameRankConf.getUseMonth() > 0) {
                            add("月榜");
                        }
                        if (gameRankConf.hasUseTotal() && gameRankConf.getUseTotal() > 0) {
                            add("总榜");
                        }
                    }
                });
                int selectIndex = 0;
                childFragments.clear();

                // Titles above and showRankDataTypes here use the same tests in the same order, so
                // title i matches period i. Example: week and total enabled give titles 周榜 and 总榜,
                // periods week and total, and two children with delays 0 and 1000.
                int tabCount = 0;
                List<Integer> showRankDataTypes = new ArrayList<>();
                if (gameRankConf.hasUseWeek() && gameRankConf.getUseWeek() > 0) {
                    tabCount++;
                    showRankDataTypes.add(Rank.RankDateType.kRankDateWeek_VALUE);
                }
                if (gameRankConf.hasUseMonth() && gameRankConf.getUseMonth() > 0) {
                    tabCount++;
                    showRankDataTypes.add(Rank.RankDateType.kRankDateMonth_VALUE);
                }
                if (gameRankConf.hasUseTotal() && gameRankConf.getUseTotal() > 0) {
                    tabCount++;
                    showRankDataTypes.add(Rank.RankDateType.kRankDateTotal_VALUE);
                }

                for (int i = 0; i < tabCount; i++) {
                    Fragment fragment = getOrCreateChildFragment(i);
                    // The child bundle has no page_type, so each child shows a single
                    // RankPageView; it inherits this tab's request type and is_cooperation value.
                    Bundle msgBundle = createRankBundle(gameRankConf, showRankDataTypes.get(i));
                    msgBundle.putBoolean("need_delay_init", i != selectIndex);
                    msgBundle.putBoolean("is_pager_child", true);
                    msgBundle.putBoolean("need_auto_pre_init", false);
                    msgBundle.putLong("pre_init_custom_delay", Math.abs(selectIndex - i) * 1000);
                    msgBundle.putBoolean("is_cooperation" , isCooperation);
                    fragment.setArguments(msgBundle);
                    childFragments.add(fragment);
                }

                pagerAdapter.setFragments(childFragments);
                // Every child is this class, so each one gets reload, which only rebinds a child
                // whose view is inflated and attached.
                for(Fragment fragment : childFragments){
                    if(fragment instanceof GameTimesRankTabFragment){
                        ((GameTimesRankTabFragment)fragment).reload();
                    }
                }
                viewPager.setCurrentItem(selectIndex, false);
                // The strip is refreshed after the pager is set, and hidden when only one period
                // is enabled.
                tabView.refreshTabView(viewPager, pagerAdapter.titles);
                tabView.setVisibility(tabCount > 1 ? View.VISIBLE : View.GONE);

                //注册各标签页切换事件,子页面开始异步加载
                if (pageChangeListener != null) {
                    // Removing the previous listener leaves exactly one listener however many
                    // times this bind runs.
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        startChildLoad(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                viewPager.addOnPageChangeListener(pageChangeListener);
                break;
            }
        }

        // Only the view of the chosen form stays visible.
        if (rankPageView != null) {
            rankPageView.setVisibility(pageType == 0 ? View.VISIBLE : View.GONE);
        }
        if (viewPager != null) {
            viewPager.setVisibility(pageType == 0 ? View.GONE : View.VISIBLE);
            // In form 0 the pager is detached from the layout holding rankPageView. In form 1 it
            // is added back at the end of that layout if it has no parent.
            if (rankPageView.getParent() != null) {
                if (viewPager.getVisibility() == View.GONE) {
                    ((ViewGroup)rankPageView.getParent()).removeView(viewPager);
                } else {
                    if (viewPager.getParent() == null) {
                        ((ViewGroup)rankPageView.getParent()).addView(viewPager);
                    }
                }
            }
        }
    }

    private Fragment getOrCreateChildFragment(int index){
        // Indices come in order from 0, so index i maps to the same child on every bind.
        if(tabFragmentCache != null && tabFragmentCache.size() > index){
            return tabFragmentCache.get(index);
        }else{
            GameTimesRankTabFragment fragment = new GameTimesRankTabFragment();
            tabFragmentCache.add(fragment);
            return fragment;
        }
    }

    /**
     * 子页面开始异步加载
     * @param position
     */
    private void startChildLoad(int position){
        // Positions outside the child list, and pages that are not BaseFragment, are ignored.
        if(childFragments == null) return;
        if(position >= 0 && position < childFragments.size()){
            Fragment fragment = childFragments.get(position);
            if(fragment instanceof BaseFragment){
                ((BaseFragment)fragment).startRealLoad();
            }
        }
    }

    /**
     * CommonGameRankConf 创建指定榜单时间段的bundle数据
     *
     * @param commonGameRankConf
     * @param rankDataTypeValue
     * @return
     */
    private Bundle createRankBundle(GameConf.CommonGameRankConf commonGameRankConf, int rankDataTypeValue) {
        // Builds a single-period child bundle from this tab's request type, the config's rank type
        // and game id, and the given period value.
        Bundle msgBundle = new Bundle();
        msgBundle.putInt("request_type", requestType);
        msgBundle.putInt("rank_type", commonGameRankConf.getGameRankType());
        msgBundle.putInt("game_id", commonGameRankConf.getGameId());
        msgBundle.putInt("rank_data_type", rankDataTypeValue);
        return msgBundle;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View rootView, Bundle savedInstanceState) {
        // The adapter is created before bindRankData, which needs it in form 1 to set titles and
        // fragments.
        pagerAdapter = new GameTimesRankTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setIsCanScroll(false);
        viewPager.setOffscreenPageLimit(3);
        bindRankData();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View rootView, Bundle savedInstanceState) {
        // In form 0 the rank is requested only from this second bind on; form 1 rebuilds its
        // children a second time.
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, rootView, savedInstanceState);
        //已进入数据加载阶段
        dataRequested = true;
        bindRankData();
    }

    @Override
    public void doWhenVisibleChanged(boolean holdVisible) {
        super.doWhenVisibleChanged(holdVisible);
    }


    public void reload(){
        // Without an inflated, attached view nothing is bound; the new arguments are then read
        // when syncRenderFirstScreen runs.
        if(hasInflatedView() && isAdded()){
            bindRankData();
        }
    }

    @Override
    public void onEventMainThread(NetworkChangedEvent networkChangedEvent) {
        // When the network comes back, only form 0 refreshes its page view; form 1 does nothing
        // here.
        if (networkChangedEvent.mIsNetAvaliable) {
            //重新拉取数据
            switch (pageType) {
                case 0: {
                    if (rankPageView != null) {
                        Log.i("rank", "net is avaliable, reload data");
                        rankPageView.refresh();
                    }
                    break;
                }
            }

        }
    }

    /**
     * Same title handling as the parent's adapter: titles are stored by reference and read by
     * position, and a position past the end makes get throw.
     */
    public static class GameTimesRankTabPagerAdapter extends RankTabPagerAdapter {

        private List<String> titles = new ArrayList<>();

        public GameTimesRankTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
