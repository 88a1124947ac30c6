/*
 * Builds a tabbed page of room lists, with one KaiheiChildFragment per game entry.
 * syncRenderFirstScreen does the setup in order: it picks the game list by listType, resolves the
 * starting tab from the "tab_gid" argument, and builds tab names. It then creates or restores the
 * child pages, attaches an adapter that gives each page its arguments, and wires the filter icon.
 * gameConfs, tabNames and pageFragments are parallel lists indexed by page position, and every
 * later callback depends on that. Page selection starts the real load of the chosen page. Filter
 * results, hide/release events and app bar offsets are passed on to the child pages.
 */
package com.tencent.solromex.social.module.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.base.listener.PageLifecycleListener;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.team.widget.GameRoomFilterView;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KaiheiGatherChildFragment extends BaseTitleBarFragment implements AppBarOffsetListener, PageLifecycleListener {

    @Bind(R.id.kaihei_gather_tab_scrollview)
    HorizontalScrollView tabScrollView;
    @Bind(R.id.kaihei_gather_tab_view)
    TabView              tabView;
    @Bind(R.id.filter_icon)
    ImageView            filterIcon;
    @Bind(R.id.kaihei_gather_viewpager)
    CustomViewPager      gatherViewpager;

    /**
     * Created in syncRenderFirstScreen; it reads pageFragments and gameConfs when asked for a
     * page, so those lists must stay in step.
     */
    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Type 0 with range 100 counts as "no filter"; onFilterConfirmed recomputes filterApplied from
     * these two values.
     */
    private boolean filterApplied = false; // 是否执行过筛选
    private int     filterType    = 0;
    private int     filterRange   = 100;

    /**
     * Value 2 selects the room-and-match game list; any other value uses the filtered game list.
     * Pages that are not game 102 receive this value as their own list type.
     */
    private int listType = 1;

    /**
     * Position i in each of these three lists refers to the same page.
     */
    private List<String>           tabNames    = new ArrayList<>();
    private List<GameConf.GameListConf> gameConfs   = new ArrayList<>();
    private List<Fragment>         pageFragments = new ArrayList<>();

    /**
     * Written by the page-change listener and not read anywhere in this class.
     */
    private int currentPage = 0;
    @Override
    protected void initTitleBar() {

    }

    @Override
    public void readArguments(Bundle savedInstanceState, Bundle launchBundle) {
        // BaseFragment passes the launch arguments first, so the list type is read from the
        // launch bundle here despite the parameter's name.
        if (savedInstanceState != null) {
            listType = savedInstanceState.getInt("kaihei_list_type", listType);
        }
    }
    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent and no attach returns the layout root itself.
        return inflater.inflate(R.layout.fragment_kaihei_gather_child, null, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        boolean bHasTab = true;
        boolean hasAll = true;
        // For list type 2 the tab strip stays visible only when ConfigUtil.isZixunCgameEnabled()
        // is true, and an id-0 entry is placed first.
        if (this.listType == 2) {
            gameConfs = ConfigUtil.getRoomAndMatchGames();
            if (!ConfigUtil.isZixunCgameEnabled()) {
                bHasTab = false;
            }
        } else {
            // Other list types never get the leading id-0 entry, and entry 103 is removed when the
            // second-tier tab config is 0.
            gameConfs = ConfigUtil.getGameListFiltered(false, true);
            if (ConfigUtil.getRoomSecondtierKaiheiTab() == 0) {
                for (Iterator<GameConf.GameListConf> iterator = gameConfs.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getGameId() == 103) {   //贪吃蛇
                        iterator.remove();
                    }
                }
            }
            if(gameConfs == null || gameConfs.size() == 0) {
                bHasTab = false;
            }
            hasAll = false;

        }

        // Without tabs the list becomes a single id-0 entry, so the pager still has exactly one
        // page while the tab strip is hidden.
        if (!bHasTab) {
            gameConfs.clear();
            gameConfs.add(GameConf.GameListConf.newBuilder().setGameName("全部").setGameId(0).build());
        } else {
            if(hasAll) {
                gameConfs.add(0, GameConf.GameListConf.newBuilder().setGameName("全部").setGameId(0).build());
            }
        }

        // Finds the position of the "tab_gid" game. For example, with ids [0, 101, 102] and
        // tab_gid 102 the start page is 2. An id that is not found leaves page 0, and a missing
        // argument reads as 0, which matches the id-0 entry when one exists.
        int selectPage = 0;
        if (getArguments() != null) {
            int defaultSelectGid = getArguments().getInt("tab_gid", 0);
            for (int i = 0; i < gameConfs.size(); i++) {
                if (defaultSelectGid == gameConfs.get(i).getGameId()) {
                    selectPage = i;
                    break;
                }
            }
        }

        // Entry 103 uses the configured name from getSnaketabName when it is non-empty; every
        // other entry uses its game name.
        tabNames.clear();
        for (GameConf.GameListConf conf : gameConfs) {
            String overrideName = null;
            if (conf.getGameId() == 103) {
                overrideName = ConfigUtil.getSnaketabName();
            }
            if (!TextUtils.isEmpty(overrideName)) {
                tabNames.add(overrideName);
            } else {
                tabNames.add(conf.getGameName());
            }
        }

        tabView.refreshTabView(gatherViewpager, tabNames);
        tabView.setOnTabViewItemClickListener(new TabView.OnTabViewItemClickListener() {
            @Override
            public void onClick(int index, View tabItemView) {
                gatherViewpager.setCurrentItem(index);
            }
        });

        if (bHasTab) {
            tabScrollView.setVisibility(View.VISIBLE);
        } else {
            tabScrollView.setVisibility(View.GONE);
        }

        // The list is rebuilt on each call. If the child fragment manager already holds fragments
        // (restored state), those are reused through resumeAddSavedFragments instead of creating
        // new pages.
        this.pageFragments = new ArrayList<>();
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if(childFragments == null || childFragments.isEmpty()) {
            //内部Fragment只需要初始一次
            for(int i=0; i<gameConfs.size(); i++) {
                pageFragments.add(new KaiheiChildFragment());
            }
        } else {
            BaseFragment.resumeAddSavedFragments(pageFragments, childFragments, getClassSimpleName());
        }

        {
            // Copied into a final local so the anonymous adapter can tell which page is the
            // starting one.
            final int index = selectPage;
            pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return pageFragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    Fragment fragment = pageFragments.get(position);

                    Bundle args = new Bundle();
                    // Only the starting page skips delayed init; the others wait until selectPage
                    // calls startRealLoad on them.
                    args.putBoolean("need_delay_init", !(position == index));
                    args.putBoolean("is_pager_child", true);

                    // Game 102 pages get list type 4 and filter ids {102, 2001}; all other pages
                    // get listType and only their own game id.
                    if(gameConfs.get(position).getGameId() == 102) {
                        args.putInt("kaihei_list_type", 4);
                        if(gameConfs.size()>position) {
                            args.putIntArray("kaihei_filter_gid", new int[]{102, 2001});
                        }
                    } else {
                        //开黑
                        args.putInt("kaihei_list_type", listType);
                        if(gameConfs.size()>position) {
                            args.putIntArray("kaihei_filter_gid", new int[]{gameConfs.get(position).getGameId()});
                        }
                    }
                    // Arguments are replaced each time the adapter asks for this position, so they
                    // always reflect the current gameConfs.
                    fragment.setArguments(args);

                    return fragment;
                }
            };

            // The offscreen limit equals the page count, so the pager keeps every page alive
            // instead of dropping distant ones.
            gatherViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
            gatherViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A swipe or tab click both end up here, which loads the page, refreshes the
                    // filter icon and scrolls the tab strip to match.
                    currentPage = position;
                    selectPage(position);
                    if (tabView != null) {
                        tabView.syncTabPos(position, tabScrollView);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // filter
        filterIcon.setOnClickListener(v -> {
            // Opens the filter screen with the current values. On confirm it stores them, updates
            // the icon for the visible page, and sends the same values to every page that listens
            // for filters.
            RoomListFilterFragment.launch(mActivity, filterType, filterRange, new GameRoomFilterView.OnFilterConfirmListener() {
                @Override
                public void onFilterConfirmed(int type, int range) {
                    filterType = type;
                    filterRange = range;

                    // For example, type 0 with range 50 sets filterApplied to true; only 0 with
                    // 100 clears it.
                    if(filterType != 0 || filterRange!=100) {
                        filterApplied = true;
                    } else {
                        filterApplied = false;
                    }

                    updateFilterIcon(gatherViewpager.getCurrentItem());
                    if (pageFragments != null) {
                        for (Fragment fragment : pageFragments) {
                            if (fragment instanceof GameRoomFilterView.OnFilterConfirmListener) {
                                ((GameRoomFilterView.OnFilterConfirmListener) fragment).onFilterConfirmed(type, range);
                            }
                        }
                    }
                }
            });
        });

        // The page-change listener is registered before this point. The icon is still set
        // directly, because selecting page 0 on a fresh adapter does not report a page change.
        gatherViewpager.setAdapter(pagerAdapter);
        gatherViewpager.setCurrentItem(selectPage);
        updateFilterIcon(selectPage);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        // Adds nothing beyond the base class behaviour.
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
    }

    private void selectPage(int index) {
        // Indexes outside pageFragments are skipped for loading, but updateFilterIcon still runs
        // with the same index.
        if(index >= 0 && index < pageFragments.size()) {
            Fragment fragment = pageFragments.get(index);
            if(fragment != null && fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).startRealLoad();
            }
        }
        updateFilterIcon(index);
    }

    /**
     * Only game 101 shows the filter icon, using the selected drawable while a filter is applied.
     * An index past gameConfs, or a null icon, leaves the icon unchanged.
     */
    private void updateFilterIcon(int index) {
        if(gameConfs.size() > index && filterIcon != null) {
            int gid = gameConfs.get(index).getGameId();
            if(gid == 101) {
                filterIcon.setVisibility(View.VISIBLE);
                if (filterApplied) {
                    filterIcon.setImageResource(R.drawable.youle_kaihei_icon_shaixuanxuanzhong);
                } else {
                    filterIcon.setImageResource(R.drawable.youle_kaihei_icon_shaixuan);
                }
            } else {
                //其他游戏不支持筛选
                filterIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long logintime) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long intimateRelationID) {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // Passes visibility changes on to the pager so it can react to being shown or hidden.
        if(gatherViewpager != null) {
            gatherViewpager.onVisibleChanged(visible);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Only the page under the pager's current item is told to hide, not every page.
        if((pageFragments != null && pageFragments.size()>0)) {
            Fragment fragment = pageFragments.get(gatherViewpager.getCurrentItem());
            if(fragment instanceof PageLifecycleListener) {
                ((PageLifecycleListener) fragment).onHide();
            }
        }
    }

    @Override
    public void onRelease() {
        // As with onHide, release is passed only to the current page.
        if((pageFragments != null && pageFragments.size()>0)) {
            Fragment fragment = pageFragments.get(gatherViewpager.getCurrentItem());
            if(fragment instanceof PageLifecycleListener) {
                ((PageLifecycleListener) fragment).onRelease();
            }
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Unlike hide and release, the offset goes to every page that listens for it, so
        // off-screen pages stay in sync.
        for(Fragment fragment: pageFragments) {
            if(fragment instanceof AppBarOffsetListener) {
                ((AppBarOffsetListener) fragment).onOffsetChanged2(appBarLayout, verticalOffset);
            }
        }
    }
}
