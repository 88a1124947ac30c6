/*
 * Hosts a four-tab pager of friend-finding lists under a collapsible app bar, plus a search entry
 * and invite-sharing areas. initOnActivityCreated builds the tabs and the child pages, reusing
 * restored pages after recreation. It then creates a state pager adapter and links the tab view,
 * the pager and the app bar offset to those pages. The start page comes from the
 * "default_page_index" argument and gets the normal-load flags, while the other pages are told to
 * show loading and are switched to a real load when selected.
 */
package com.tencent.solromex.social.module.friend.addfriend;

import android.graphics.Bitmap;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.friend.AddFriendFragment;
import com.tencent.solromex.social.module.friend.BaseFriendChildFragment;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendRecyclerListFragment;
import com.tencent.solromex.social.module.friend.ganguprecommend.GangUpRecommendListFragment;
import com.tencent.solromex.social.module.friend.lbsrecommend.LbsRecommendListFragment;
import com.tencent.solromex.social.module.friend.recommendfriend.RecommendListFragment;
import com.tencent.solromex.social.module.friend.widget.FriendTabView;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.social.module.share.ShareTextProvider;
import com.zennoren.lib.imageviewer.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class GroupedAddFriendFragment extends TitleBarFragment {

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grouped_add_friend, null);
    }

    @Override
    protected void initTitleBar() {
        this.getTitleBar().setTitle("添加黑友");
    }

    /**
     * These three fields are filled by the generated ViewBinder and set back to null on unbind.
     */
    @Bind(R.id.friend_viewpager_title_layout)
    FriendTabView tabView;

    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;

    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * The index in this list must match the tab index, because getItem and notifyChildPageSelected
     * both look pages up by position.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Decides which page is shown first and which page gets the normal-load arguments in getItem.
     */
    private int    defaultPageIndex = 0;
    private int    currentPageIndex = 0;

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null) {
            defaultPageIndex = args.getInt("default_page_index", 0);
        }

        // The order of the titles must match the order of pages added below, and the number of
        // titles sets the adapter's page count.
        tabTitles = new ArrayList<String>() {{
            add("推荐黑友");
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
        fragments = new ArrayList<>();

        //重建时复用子FragmentManager中已缓存的fragment
        boolean isRebuild = false;
        // After a rebuild, the child manager already holds the restored pages, so they are reused
        // instead of creating duplicates. Each restored page is placed at its tab index by class.
        List<Fragment> cachedFragments = getChildFragmentManager().getFragments();
        if (cachedFragments != null && !cachedFragments.isEmpty()) {
            fragments.add(findCachedPage(cachedFragments, RecommendListFragment.class, new RecommendListFragment()));
            fragments.add(findCachedPage(cachedFragments, GameFriendRecyclerListFragment.class, new GameFriendRecyclerListFragment()));
            fragments.add(findCachedPage(cachedFragments, LbsRecommendListFragment.class, new LbsRecommendListFragment()));
            fragments.add(findCachedPage(cachedFragments, GangUpRecommendListFragment.class, new GangUpRecommendListFragment()));
            isRebuild = true;
        } else {
            fragments.add(new RecommendListFragment());
            GameFriendRecyclerListFragment gameFriendVPListFragment = new GameFriendRecyclerListFragment();

            fragments.add(gameFriendVPListFragment);
            fragments.add(new LbsRecommendListFragment());
            fragments.add(new GangUpRecommendListFragment());
        }

        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {


            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment f = fragments.get(position);
                Bundle args = new Bundle();

                // The flags are exact opposites; e.g. with defaultPageIndex 2, page 2 gets
                // need_normal_load true, while pages 0, 1 and 3 get needLoading true.
                args.putBoolean("needLoading", defaultPageIndex != position);
                args.putBoolean("need_normal_load", defaultPageIndex == position);

                args.putBoolean("isChildFragment", true);

                f.setArguments(args);

                return f;
            }

        };


        // With a limit equal to the page count, all four pages stay alive, so the offset loop and
        // setRealLoad reach live fragments.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                // Selecting a page triggers its real load.
                notifyChildPageSelected(currentPageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so the indicator settles as soon as
                // the user starts dragging.
                if (state == 1 && tabView != null) {
                    tabView.settleIndicator();
                }
            }
        });


        if (isRebuild) {
            Bundle savedState = null;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f != null && f.isAdded()) {
                    if (savedState == null) {
                        savedState = new Bundle();
                    }
                    // Keys of the form "f" plus the index match how
                    // FragmentStatePagerAdapter.restoreState maps saved fragments back to slots,
                    // so reused page i is reattached at position i instead of being created again.
                    String key = "f" + i;
                    getChildFragmentManager().putFragment(savedState, key, f);
                }
            }
            // This runs before setAdapter, so the restored pages are already in the adapter's
            // slots when the pager first asks for items.
            pagerAdapter.restoreState(savedState, pagerAdapter.getClass().getClassLoader());
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The offset goes to every child page that is a BaseFriendChildFragment, not just
                // the visible one.
                for (Fragment f : fragments) {
                    if (f instanceof BaseFriendChildFragment) {
                        ((BaseFriendChildFragment) f).onAppBarOffsetChanged(appBarLayout, verticalOffset);
                    }
                }
            }
        });

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(defaultPageIndex);
        // Assigned directly because setCurrentItem does not fire onPageSelected when the item does
        // not change (index 0), and the start page relies on need_normal_load rather than
        // setRealLoad.
        currentPageIndex = defaultPageIndex;
    }

    /**
     * These lifecycle and account hooks are left empty, so login, role change and logout do not
     * reload the pages here.
     */
    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @OnClick({R.id.search_text, R.id.share_to_wechat_area, R.id.share_to_qq_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_text:
                // Search opens AddFriendFragment on the activity's fragment manager with the same
                // start arguments that show uses.
                startFragment(getActivity().getSupportFragmentManager(), new AddFriendFragment(), null, true, 1, true);
                break;
            case R.id.share_to_wechat_area:
                // The WeChat share needs a thumbnail bitmap; if decoding gives null, a toast is
                // shown and the method returns before sharing or tracking, whereas the QQ share
                // passes an icon URL and has no such check.
                Bitmap shareBitmap = SnsShareAPI.decodeDefaultThumpBitmap();
                if (shareBitmap == null) {
                    CustomToastView.showToastView("分享失败");
                    return;
                }
                SnsShareAPI.getInstance().shareToWechatFriends(ShareTextProvider.getPickTitle(),
                        ShareTextProvider.getInviteDescription(),
                        "https://cdn.share.example/business/share/page.html",
                        shareBitmap,
                        null);
                // The event is recorded as soon as the share call returns, whatever its outcome.
                MtaReporter.trackCustomEvent("invitefriend_wechat");
                break;
            case R.id.share_to_qq_area:
                SnsShareAPI.getInstance().shareToQQFriends(getActivity(),
                        ShareTextProvider.getPickTitle(),
                        ShareTextProvider.getInviteDescription(),
                        "https://cdn.share.example/business/share/page.html",
                        ShareDialog.defaultIconUrl,
                        null);
                MtaReporter.trackCustomEvent("invitefriend_qq");
                break;
        }
    }


    public static void show(BaseFragmentActivity activity) {
        activity.startFragment(new GroupedAddFriendFragment(), null, true, 1, true);
    }

    /**
     * Returns the first cached fragment whose exact class equals type, so subclasses do not match;
     * otherwise it returns the fallback, which the callers build eagerly even when it goes unused.
     */
    private static Fragment findCachedPage(List<Fragment> cached, Class<?> type, Fragment fallback) {
        for (Fragment f : cached) {
            if (f != null && f.getClass() == type) {
                return f;
            }
        }
        return fallback;
    }

    private void notifyChildPageSelected(int pageIndex) {
        // Indexes outside the page list, and pages that are not BaseFriendChildFragment, are
        // ignored.
        if (pageIndex >= 0 && pageIndex < fragments.size()) {
            Fragment f = fragments.get(pageIndex);
            if (f != null && f instanceof BaseFriendChildFragment) {
                ((BaseFriendChildFragment) f).setRealLoad();
            }
        }
    }
}
