/*
 * Shows a game news screen as a ViewPager with a tab strip. On a fresh build, page 0 is a
 * NewsTabFragment, followed by one NewsListFragment or CircleMomentsFragment for each visible
 * discover tab of the special-news or special-circle type, in config order. syncRenderFirstScreen
 * fills the shared fragments and pageTitles lists, and the pager adapter and loadFragmentAt read
 * them afterwards. When the child fragment manager already holds fragments, saved NewsTabFragment
 * instances are kept, the other children are removed, and the tab pages are created again. The
 * fragment also drives the VideoViewManager singleton, binding its container on creation and when
 * shown, and pausing or unbinding it when hidden or destroyed.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.circle.detail.CircleMomentsFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewsFragment extends BaseTitleBarFragment {

    /**
     * Both lists are null until syncRenderFirstScreen runs, and they are replaced on each call;
     * the adapter's getCount and getItem index straight into fragments.
     */
    private List<Fragment> fragments;
    private List<String> pageTitles;

    /**
     * Assigned by NewsFragment$$ViewBinder, which is why these fields are package-private rather
     * than private.
     */
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.video_content)
    ViewGroup videoContainer;

    /**
     * A null activity is ignored, and each call starts a new NewsFragment instance.
     */
    public static void openNewsPage(BaseFragmentActivity activity) {
        if (activity != null) {
            NewsFragment fragment = new NewsFragment();
            activity.startFragment(fragment, new Bundle(), true, 1, true);
        }
    }

    @Override
    protected View initInflateViewInner(@NonNull @NotNull LayoutInflater inflater, @NonNull @NotNull ViewGroup container,
                                        Bundle savedInstanceState) {
        View mViewRoot = inflater.inflate(R.layout.fragment_news, container, false);
        return mViewRoot;
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The video container is handed to VideoViewManager once the activity exists;
        // doWhenVisibleChanged binds it again on show and doWhenDestroy unbinds it.
        VideoViewManager.getInstance().bindVideoContainer(videoContainer);
    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View mContentView, Bundle savedInstanceState) {
        // Runs the whole first-screen setup in order: filter tabs, build pages and titles, create
        // the adapter, link the tab strip, add the page listener, then start page 0.
        titleBar.setFragment(this);
        titleBar.setTitle("游戏资讯");

        CustomViewPager mViewPager = (CustomViewPager) mContentView.findViewById(R.id.view_pager_news);
        TabView mTabLayout = (TabView) mContentView.findViewById(R.id.tab_layout);
        HorizontalScrollView mScrollTab = (HorizontalScrollView) mContentView.findViewById(R.id.scroll_tab);
        List<ClientConfOuterClass.ClientDiscoverTabConf> confTabs = ConfigUtil.getVisibleDiscoverTabs();
        // Only special-news and special-circle tabs pass, in config order; for example, config
        // tabs [news A, other B, circle C] give tabList [A, C].
        List<ClientConfOuterClass.ClientDiscoverTabConf> tabList = new ArrayList<>();
        for (ClientConfOuterClass.ClientDiscoverTabConf conf : confTabs) {
            if (conf.getType() == ClientConfOuterClass.ResClientDiscoverTabType.RES_CLIENT_DISCOVER_TAB_TYPE_SPECIAL_NEWS
                    || conf.getType() == ClientConfOuterClass.ResClientDiscoverTabType.RES_CLIENT_DISCOVER_TAB_TYPE_SPECIAL_CIRCLE) {
                tabList.add(conf);
            }
        }
        fragments = new ArrayList<>();
        // The first title belongs to the fixed page 0, so titles for tabList entries start at
        // index 1.
        pageTitles = new ArrayList<String>() {{
            add("资讯");
        }};
        // A non-empty list means the child manager already holds fragments, as after a restore, so
        // the else branch reuses them instead of building from scratch.
        List<Fragment> fragmentsList = getChildFragmentManager().getFragments();
        if (fragmentsList.isEmpty()) {
            // With tabList [A (news), C (circle)] this gives fragments [NewsTabFragment,
            // NewsListFragment, CircleMomentsFragment] and titles [first, A, C].
            fragments.add(new NewsTabFragment());
            if (tabList != null && tabList.size() > 0) {
                for (int i = 0; i < tabList.size(); i++) {
                    ClientConfOuterClass.ClientDiscoverTabConf tabConf = tabList.get(i);
                    // Tabs of other types were left out of tabList, so each tab adds one title
                    // and one page.
                    if (tabConf.getType() == ClientConfOuterClass.ResClientDiscoverTabType.RES_CLIENT_DISCOVER_TAB_TYPE_SPECIAL_NEWS) {
                        fragments.add(new NewsListFragment());
                    }
                    if (tabConf.getType() == ClientConfOuterClass.ResClientDiscoverTabType.RES_CLIENT_DISCOVER_TAB_TYPE_SPECIAL_CIRCLE) {
                        fragments.add(new CircleMomentsFragment());
                    }
                    pageTitles.add(tabConf.getName());
                }
            }
            // The log records both sizes so that a mismatch between pages and titles shows up.
            Logger.e("BaseFragment", "NewsFragment when empty resumeFragments yanXuanEnable & !isContainYanxuan, " +
                    "mFragmentList.size() = " + fragments.size() + ", pageTitleList.size() = " + pageTitles.size());
        } else {
            List<Fragment> savedFragments = new ArrayList<>();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Only NewsTabFragment children are kept; every other child is removed in one
            // transaction, since the tab pages are created again below.
            for (int i = 0; i < fragmentsList.size(); i++) {
                Fragment fragment = fragmentsList.get(i);
                if (fragment instanceof NewsTabFragment) {
                    savedFragments.add(fragment);
                } else {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
            // Whatever this helper puts into fragments decides below whether each tab's slot is
            // replaced or appended.
            BaseFragment.resumeAddSavedFragments(fragments, savedFragments, getClassSimpleName());

            // Restored pages are rebuilt from the tab config; page for tab
            // index i sits at i + 1 after the fixed first page.
            if (tabList != null) {
                for (int index = 0; index < tabList.size(); index++) {
                    ClientConfOuterClass.ClientDiscoverTabConf tabConf = tabList.get(index);
                    if (tabConf.getType() == ClientConfOuterClass.ResClientDiscoverTabType.RES_CLIENT_DISCOVER_TAB_TYPE_SPECIAL_NEWS) {
                        // If fragments holds only the restored first page (size 1), tab 0 is
                        // appended at index 1; if it already has size 2 or more, slot 1 is
                        // overwritten with a new instance.
                        if (fragments.size() > index + 1) {
                            fragments.set(index + 1, new NewsListFragment());
                        } else {
                            fragments.add(new NewsListFragment());
                        }
                    }

                    if (tabConf.getType() == ClientConfOuterClass.ResClientDiscoverTabType.RES_CLIENT_DISCOVER_TAB_TYPE_SPECIAL_CIRCLE) {
                        if (fragments.size() > index + 1) {
                            fragments.set(index + 1, new CircleMomentsFragment());
                        } else {
                            fragments.add(new CircleMomentsFragment());
                        }
                    }
                    // pageTitles was reset to one entry above, so each tab adds exactly one title
                    // here, just as in the fresh branch.
                    pageTitles.add(tabConf.getName());
                }
            }
            Logger.e("BaseFragment", "NewsFragment resumeFragments yanXuanEnable & !isContainYanxuan, " +
                    "mFragmentList.size() = " + fragments.size() + ", pageTitleList.size() = " + pageTitles.size());
        }

        // The adapter reads the fragments field on each call, so getCount matches whatever the
        // list holds when the pager asks.
        FragmentStatePagerAdapter mPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            @NonNull
            public Fragment getItem(int pos) {
                Fragment fragment = fragments.get(pos);
                Bundle bundle = new Bundle();
                // need_delay_init is false only for page 0; pages are started later by
                // loadFragmentAt calling startRealLoad.
                bundle.putBoolean("need_delay_init", pos != 0);
                bundle.putBoolean("is_pager_child", true);
                // The fixed page receives a fixed type, its own position and the total page count.
                if (fragment instanceof NewsTabFragment) {
                    bundle.putString("NEWS_TYPE", "75");
                    bundle.putString("NEWS_TYPE_NAME", "推荐");
                    bundle.putInt("NEWS_TAB_INDEX", pos);
                    bundle.putInt("NEWS_TAB_COUNT", getCount());
                }
                // Position pos maps back to tabList[pos - 1]; for example, pos 2 reads tabList[1].
                // The size check leaves a page with no matching tab entry with only the common
                // arguments.
                if (pos > 0 && tabList != null && tabList.size() > pos - 1) {
                    ClientConfOuterClass.ClientDiscoverTabConf tabConf = tabList.get(pos - 1);
                    if (tabConf.getType() == ClientConfOuterClass.ResClientDiscoverTabType.RES_CLIENT_DISCOVER_TAB_TYPE_SPECIAL_NEWS) {
                        bundle.putString("NEWS_TYPE", "75");
                        bundle.putString("NEWS_TYPE_NAME", tabConf.getName());
                        bundle.putInt("NEWS_TAB_INDEX", pos);
                        // This second NEWS_TYPE put overwrites the one above, so news tab pages
                        // carry the tab's param1.
                        bundle.putString("NEWS_TYPE", tabConf.getParam1());
                        bundle.putString("NEWS_CHANNAL_ID", tabConf.getParam2());
                        bundle.putBoolean("IS_VIDEO_LIST", true);
                        bundle.putInt("MTA_STAT_INDEX", pos);
                    }
                    if (tabConf.getType() == ClientConfOuterClass.ResClientDiscoverTabType.RES_CLIENT_DISCOVER_TAB_TYPE_SPECIAL_CIRCLE) {
                        bundle.putInt("type", 1);
                        // param1 of a circle tab must hold a decimal integer, or Integer.parseInt
                        // throws NumberFormatException.
                        bundle.putInt("circle_id", Integer.parseInt(tabConf.getParam1()));
                        bundle.putInt("from", 1);
                        bundle.putInt("SHOW_STYLE", tabConf.getShowStyle());
                    }
                }
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public Parcelable saveState() {
                // Returns null, so the adapter contributes no saved state for its pages.
                return null;
            }
        };

        mTabLayout.refreshTabView(mViewPager, pageTitles, 0);
        // The scroll strip is shown only when there is at least one tab besides the fixed first
        // page.
        if (pageTitles.size() > 1) {
            mScrollTab.setVisibility(View.VISIBLE);
        } else {
            mScrollTab.setVisibility(View.GONE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll step asks VideoViewManager to refresh its layout while pages move.
                VideoViewManager.getInstance().refreshLayout();
            }

            @Override
            public void onPageSelected(int position) {
                loadFragmentAt(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // The offscreen limit equals the page count, so the pager keeps every page created instead
        // of dropping distant ones.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setCurrentItem(0);
        mViewPager.setAdapter(mPagerAdapter);

        // Page 0 is started here directly with fromUser false; every later page is started from
        // onPageSelected.
        loadFragmentAt(0, false);
    }

    /**
     * 进哪个tab会加载哪个Fragment
     */
    private void loadFragmentAt(int position, boolean fromUser) {
        // Positions outside the list are ignored, and only BaseFragment pages are started.
        if (position >= 0 && position < fragments.size()) {
            Fragment currentFragment = fragments.get(position);
            if (currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).startRealLoad();
            }
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View mContentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, mContentView, savedInstanceState);
    }

    @Override
    public void onRoleChanged(long roleUin) {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // When hidden, playback pauses; when shown, the container is bound again and the list top
        // offset is set to the default plus 35 if the tab strip is visible (more than one title),
        // else to the default alone.
        if (!visible) {
            VideoViewManager.getInstance().pausePlayback();
        } else if (videoContainer != null) {
            VideoViewManager.getInstance().bindVideoContainer(videoContainer);
            VideoViewManager.getInstance().setListModeExtTop(VideoViewManager.getInstance().defaultTopOffset +
                    (pageTitles.size() > 1 ? 35 : 0), 0, false);
        }

    }

    @Override
    public void doWhenDestroy() {
        // Pending requests tagged with this string are cancelled before the video container is
        // unbound and playback is paused.
        VollyRequestQueue.getInstance().cancelAll("909090909_NewsUtil");
        VideoViewManager.getInstance().unbindVideoContainer(videoContainer);
        VideoViewManager.getInstance().pausePlayback();
    }
}
