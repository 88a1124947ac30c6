/*
 * Hosts a two-page pager, a followed-moments page and a circle page, under a tab strip and an app
 * bar. It keeps a red dot on the first tab in step with a new-article count stored in user
 * preferences. syncRenderFirstScreen wires everything in one pass, so it has to run after view
 * binding: tab titles, the page listener, the page list, the adapter and app-bar offset
 * forwarding. The page list is reused from the child fragment manager after recreation and built
 * fresh otherwise. Visibility changes re-sync the video list's top offset, refresh the dot and
 * report whether new articles exist. Event-bus handlers jump to the moments page after a publish
 * and refresh the dot on request.
 */
package com.tencent.solromex.social.module.friend.subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.architecture.UIAdapter;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.circle.CircleFragment;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsFollowedFragment;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class SubscribeFragment extends BaseTitleBarFragment implements DiscoveryFragment.TabReselectable {

    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;
    @Bind(R.id.tab_view)
    TabView tabView;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    /**
     * Initial tab index and the page that loads without delay; nothing shown here changes it from
     * 0.
     */
    private int selectedIndex = 0;
    /**
     * Index order equals pager position order; the page listener, adapter and event handlers all
     * index into this list.
     */
    private List<Fragment> pageFragments = new ArrayList<>();

    /**
     * Kept separately so the publish handler can find this page's position and scroll it to the
     * top.
     */
    private MomentsFollowedFragment momentsFragment;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the layout root's own layout_* attributes are not resolved
        // against viewGroup.
        View parentView = layoutInflater.inflate(R.layout.fragment_moment_subscribe, null);
        return parentView;
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // Titles follow the page order built below: moments page at 0, circle page at 1.
        tabView.refreshTabView(viewPager, new ArrayList<String>(){{
            add("好友");
            add("圈子");
        }}, selectedIndex);
        tabView.mRedDotTopDP = 0;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame so video views can re-lay themselves out as pages
                // slide.
                VideoViewManager.getInstance().refreshLayout();
            }

            @Override
            public void onPageSelected(int position) {
                // Pages other than selectedIndex get need_delay_init=true in getItem, so selecting
                // one here calls startRealLoad to begin its deferred load.
                Fragment fragment = pageFragments.get(position);
                if(fragment instanceof BaseFragment){
                    ((BaseFragment)fragment).startRealLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pageFragments = new ArrayList<>();
        // After recreation the child manager already holds the restored pages; reusing them avoids
        // a second set of instances.
        List<Fragment> savedFragments = getChildFragmentManager().getFragments();
        if (savedFragments != null && !savedFragments.isEmpty()) {
            // The restored fragments and this class's simple name are handed to
            // BaseFragment.resumeAddSavedFragments together with the empty pageFragments list.
            BaseFragment.resumeAddSavedFragments(pageFragments, savedFragments, getClassSimpleName());
            
            // momentsFragment is re-found among the restored fragments; if none matches, it stays
            // null and the publish handler does nothing.
            for (Fragment fragment : savedFragments) {
                if (fragment instanceof MomentsFollowedFragment) {
                    momentsFragment = (MomentsFollowedFragment) fragment;
                }
            }
        } else {
            // Fresh start: moments first, circle second, matching the title order.
            momentsFragment = new MomentsFollowedFragment();
            
            pageFragments.add(momentsFragment);
            pageFragments.add(new CircleFragment());
        }

        // With the limit equal to the page count, no page is destroyed for being offscreen.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instance instead of creating one, so pageFragments and the
                // pager hold the same objects.
                Fragment fragment = pageFragments.get(position);
                Bundle arguments = new Bundle();
                // With selectedIndex 0, page 0 gets false and page 1 gets true. Any existing
                // arguments on the fragment are replaced by this bundle.
                arguments.putBoolean("need_delay_init", position != selectedIndex);
                arguments.putBoolean("is_pager_child", true);
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        });
        // Forwards each app-bar collapse offset to every page that implements
        // AppBarOffsetListener.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                for (Fragment fragment:pageFragments
                     ) {
                    if(fragment instanceof AppBarOffsetListener){
                        ((AppBarOffsetListener)fragment).onOffsetChanged2(appBarLayout, offset);
                    }
                }
            }
        });
        // Called last, so the dot is drawn on tabs that already exist.
        refreshNewArticleDot();
    }

    /**
     * Tells VideoViewManager how far down the window the pager starts, in dp. When the view is
     * gone, the stored commentTopOffset is used unchanged.
     */
    Runnable tabSyncRunnable = new Runnable() {
        @Override
        public void run() {
            int sourceValue = VideoViewManager.getInstance().commentTopOffset;

            if (viewPager != null) {
                // Posting defers the measurement to a later main-thread turn, after pending
                // layout, so the window position is current.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] xy = new int[2];
                        viewPager.getLocationInWindow(xy);
                        // Adding 0.5 before the int cast rounds to nearest, e.g. 99.6 dp becomes
                        // 100.
                        int deltaValue = (int) (UIAdapter.px2dp(xy[1]) + 0.5);
                        VideoViewManager.getInstance().setListModeExtTop(deltaValue, VideoViewManager.getInstance().listPaddingTop, true);
                    }
                });

            } else {
                VideoViewManager.getInstance().setListModeExtTop(sourceValue, VideoViewManager.getInstance().listPaddingTop, true);
            }
        }
    };

    /**
     * A stored count of 0 (the default when the key is absent) or below leaves the tab as it is;
     * this method only ever shows the dot, it never clears it.
     */
    private void refreshNewArticleDot() {
        int newArticleNumber = SharePreferenceManager.getInstance().getUserSP().getInt("discover_new_friend_article_number", 0);
        boolean hasNewArticle = newArticleNumber > 0;

        if (hasNewArticle && tabView != null) {
            // The count is passed along with position 0, the moments tab.
            tabView.setNeedRedDotPos(0, newArticleNumber, true);
        }
    }

    /**
     * Returns -1 once the views have been unbound.
     */
    public int getCurrentTabIndex() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }

        return -1;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View parentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, parentView, savedInstanceState);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long oldUin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long oldUin) {

    }

    @Override
    public void doWhenVisibleChanged(boolean becomeToVisible) {
        super.doWhenVisibleChanged(becomeToVisible);

        // The top-offset sync runs only on becoming visible, while the dot refresh below runs on
        // both transitions.
        if (tabSyncRunnable != null && becomeToVisible) {
            tabSyncRunnable.run();
        }

        refreshNewArticleDot();

        if (becomeToVisible) {
            String mtaStatPageName = getMTAStatPageName();
            if (!TextUtils.isEmpty(mtaStatPageName)) {
                // The count is read again because refreshNewArticleDot does not return it; it is
                // final so the anonymous Properties can capture it.
                int newArticleNumber = SharePreferenceManager.getInstance().getUserSP().getInt("discover_new_friend_article_number", 0);
                final boolean hasNewArticle = newArticleNumber > 0;

                MtaReporter.trackCustomEvent(mtaStatPageName, new Properties() {{
                    // Reported as 1 when the stored count is positive and 0 otherwise.
                    put("follownews", hasNewArticle ? 1 : 0);
                }}, true);
            }
        }
    }

    /**
     * Switches to the moments page and scrolls it to the top after a successful publish.
     */
    public void onEventMainThread(final MomentsPublishFragment.PublishSuccessEvent event) {
        if (pageFragments != null && momentsFragment != null) {
            int index = pageFragments.indexOf(momentsFragment);
            // indexOf gives -1 when the instance is not in the list; Math.max clamps that to page
            // 0.
            viewPager.setCurrentItem(Math.max(0, index));
            momentsFragment.scrollToTop();
        }
    }

    /**
     * Skipped while page 0 is current; on any other page the dot is re-read from preferences.
     */
    public void onEventMainThread(RedDotRefreshEvent event) {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            refreshNewArticleDot();
        }
    }

    /**
     * Forwards a reselect to the current page, always passing DiscoveryTab.tabbar rather than the
     * tab it received.
     */
    @Override
    public void notifyCurrentTab(DiscoveryTab tab) {

        if (pageFragments != null && pageFragments.size() > 0) {
            Fragment current = pageFragments.get(viewPager.getCurrentItem());
            if (current instanceof DiscoveryFragment.TabReselectable) {
                ((DiscoveryFragment.TabReselectable) current).notifyCurrentTab(DiscoveryTab.tabbar);
            }
        }

    }
}
