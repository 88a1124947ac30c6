/*
 * Hosts a two-page pager under a title bar that has a user head on the left, a publish icon on the
 * right and a tab strip in the middle. initTitleBar builds the two side items.
 * syncRenderFirstScreen then picks the starting page from the stored choice or the arguments,
 * creates or restores the child pages, and attaches the adapter. Tab clicks and page swipes flow
 * through the tab strip into switchToTab and loadTab. onEventMainThread handlers update the
 * new-article badge, the red dot on the head item, and teen mode, which hides the publish icon and
 * the tab strip.
 */
package com.tencent.solromex.social.module.friend;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;

import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.TickProfiler;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.game.UnreadRecommendGameFriendModel;
import com.tencent.solromex.social.core.event.TeenModeActiveEvent;
import com.tencent.solromex.social.core.event.UpdateBudgetEvent;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.titlebar.DefaultHeadItem;
import com.tencent.solromex.social.core.widget.titlebar.DefaultIconItem;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.PageLifecycleListener;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsRecommendFragment;
import com.tencent.solromex.social.module.friend.subscribe.RedDotRefreshEvent;
import com.tencent.solromex.social.module.friend.subscribe.SubscribeFragment;
import com.tencent.solromex.social.module.friend.tabs.SquareFragment;
import com.tencent.solromex.social.module.friend.widget.CommonTabSqueezeView;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.main.MainPlaceholder;
import com.tencent.solromex.social.module.main.ResizeListener;
import com.tencent.solromex.social.module.main.TabUnreadEvent;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.news.NewsListFragment;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.shop.BudgetManager;
import com.tencent.solromex.social.module.team.room.NetLoadingHelper;
import com.tencent.solromex.social.module.team.widget.NetLoadingView;
import com.tencent.solromex.social.module.team.widget.NetworkInvalidView;
import com.tencent.solromex.social.module.teenager.TeenModeManager;
import com.tencent.solromex.social.module.teenager.TeenagerProtectView;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.tencent.solromex.widget.titlebar.TitleLayoutParams;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Article;
import solromex.DataReport;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Page show and hide arrive through PageLifecycleListener. Title-bar resize arrives through
 * ResizeListener and drives the head red dot.
 */
public class DiscoveryFragment extends BaseTitleBarFragment implements PageLifecycleListener, ResizeListener {
    @Bind(R.id.friend_viewpager)
    CustomViewPager friendViewpager;
    /**
     * Created in syncRenderFirstScreen and null until then, which is why the badge and teen-mode
     * code checks it first.
     */
    private CommonTabSqueezeView tabSqueezeView;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Pager pages in position order. The adapter reads this list live, so getCount and getItem
     * follow whatever it holds; syncRenderFirstScreen replaces it with a new list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set only by the tab strip's onPageSelected2 callback. onPublishClick and onShow read it.
     */
    private int tabIndex = 0;
    /**
     * True while the follow page has unread articles. It is set from the stored count on first
     * show and by RedDotRefreshEvent, and cleared by a FriendTabEvent for the follow tab.
     */
    private boolean hasNewArticle = false;
    /**
     * hasBeenVisible turns true, and isFirstVisible false, together on the first visible call of
     * doWhenVisibleChanged. The unread-tab handler uses both to tell that the first show has
     * passed.
     */
    private boolean hasBeenVisible = false;
    private boolean isFirstVisible = true;
    private ViewGroup contentContainer;
    /**
     * Built in a posted runnable after layout. Status updates that arrive before then are skipped
     * by the null checks.
     */
    private NetLoadingHelper networkStatusController;
    @Bind(com.alterex.solromex.R.id.network_invalid_container)
    NetworkInvalidView netInvalidLayout;
    @Bind(com.alterex.solromex.R.id.net_loading_container)
    NetLoadingView netLoadingView;
    private DefaultHeadItem headItem;
    private DefaultIconItem publishIconItem;
    private int defaultPageIndex = 1; // 默认页，0：关注，1：广场
    @Bind(com.alterex.solromex.R.id.tpv)
    TeenagerProtectView mTeenagerProtectView;
    /**
     * Set by onResized. While true, a budget state with no budget does not clear the head red dot.
     */
    private boolean showBudgetDot = false;

    /**
     * Implemented by child pages that need to know their tab was touched again. switchToTab sends
     * title when the shown tab is clicked, and onHide sends tabbar.
     */
    public interface TabReselectable {
        enum DiscoveryTab {
            title,
            tabbar
        }

        void notifyCurrentTab(DiscoveryTab tab);
    }

    @Override
    protected void initTitleBar() {
        // Without a context the items can't be built, so headItem and publishIconItem stay null;
        // the teen-mode, resize and budget code checks for that.
        if (getContext() == null) {
            return;
        }
        getTitleBar().setHeightMode(TitleBar.TitleBarHeightMode.HIGH);
        int titleBarHeight = getTitleBar().getTitleBarHeight();

        headItem = new DefaultHeadItem(getContext());
        headItem.showUserHead();
        TitleLayoutParams headParams = headItem.getTitleLayoutParams();
        // x is 16, and y puts the item's bottom 10 above the bar's bottom: with a bar height of 60
        // and an item height of 30, y is 60 - 30 - 10 = 20.
        ViewComponent headViewComponent = headItem.getViewComponent(
            16,
            titleBarHeight - headParams.getRealHeight() - 10,
            headParams
        );
        headItem.setOnClickListener(this::onHeadItemClick);
        getTitleBar().setLeftComponent(headViewComponent);

        publishIconItem = new DefaultIconItem(getContext(), R.drawable.guangchang_icon_fadongtai);
        publishIconItem.setIconSize(22.0f, 18.5f);
        TitleLayoutParams rightParams = publishIconItem.getTitleLayoutParams();
        // Right-aligns the icon with a margin of 16: on a width of 360 with an icon 22 wide, x is
        // 360 - 22 - 16 = 322.
        ViewComponent rightViewComponent = publishIconItem.getViewComponent(
            (int) (VitualDom.getWidthDp() - rightParams.getRealWidth() - 16.0f),
            titleBarHeight - rightParams.getRealHeight() - 10,
            rightParams
        );
        publishIconItem.setOnClickListener(this::onPublishClick);
        getTitleBar().setRightComponent(rightViewComponent);
    }

    private void onHeadItemClick(ViewComponent component, Object param) {
        MainFragment.openMainDrawer((BaseFragmentActivity) getActivity());
    }

    private void onPublishClick(ViewComponent component, Object param) {
        Article.PublishArticlePath publishPath;
        // Maps the current page to a publish source: 1 gives the square path, 0 the follow path,
        // and any other index the general discover path.
        if (tabIndex == 1) {
            publishPath = Article.PublishArticlePath.kPublishArticlePathDiscoverSquare;
        } else if (tabIndex == 0) {
            publishPath = Article.PublishArticlePath.kPublishArticlePathDiscoverFollow;
        } else {
            publishPath = Article.PublishArticlePath.kPublishArticlePathDiscoverPage;
        }
        MomentsPublishFragment.launch((BaseFragmentActivity) getActivity(), publishPath);
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
    }


    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup rootView, Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "DiscoveryFragment initInflateViewInner");
        final View view = inflater.inflate(R.layout.fragment_discovery, null, false);
        // Kept so the NetLoadingHelper built in syncRenderFirstScreen can move this container.
        contentContainer = ((ViewGroup) view.findViewById(com.alterex.solromex.R.id.content_container));
        TickProfiler.tick("launchapp", "DiscoveryFragment initInflateViewInner end");
        return view;
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "DiscoveryFragment syncRenderFirstScreen");
        // Runs before the isAdded check. On the first render tabSqueezeView is still null, so this
        // returns early; the real teen state is applied later by doWhenVisibleChanged or by
        // TeenModeActiveEvent.
        setTeenModeVisible(TeenModeManager.getInstance().shouldRestrict());
        if (!isAdded()) {
            Logger.e("DiscoveryFragment", "DiscoveryFragment is added false!!! return " + this);
            return;
        }

        ViewGroup contentView = (ViewGroup) getContentView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Leaves room for the bottom tab bar by setting the bottom margin to its height.
        params.bottomMargin = BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.tabbar_height);
        contentView.setLayoutParams(params);
        contentView.setClipChildren(true);
        contentView.setClipToPadding(false);

        // Posted so the helper reads contentContainer's translationY after layout. Until this
        // runs, refreshNetworkStatus and renderNetworkInvalidTips skip the helper.
        contentContainer.post(new Runnable() {
            @Override
            public void run() {
                networkStatusController = new NetLoadingHelper(contentContainer.getTranslationY(), contentContainer,
                        netInvalidLayout.getNetworkInvalidTipsView(),
                        netLoadingView.getNetLoadingTipsView(),
                        netLoadingView.getLoadingView());
            }
        });

        Bundle bundle = getArguments();

        // The stored last tab is read first, and default_page_index in the arguments overrides it.
        // The field's initial 1 applies only when neither is present.
        defaultPageIndex = SharePreferenceManager.getInstance().getUserSP().getInt("key_square_tab_selected", defaultPageIndex);
        if (bundle != null) {
            defaultPageIndex = bundle.getInt("default_page_index", defaultPageIndex);
            Logger.d("DiscoveryFragment", "mDefaultIndex is " + defaultPageIndex);
        }

        // Tab titles in page order. The tab strip receives them together with the pager and the
        // start index.
        ArrayList<String> tabList = new ArrayList<String>() {
            {
                add("关注");
                add("广场");
            }
        };

        tabSqueezeView = new CommonTabSqueezeView(getContext());
        int itemWidth = VitualDom.getPixelInt(112f);
        // Rounds the pixel size back to density-independent units for the view component: if
        // getPixelInt(112f) gives 336 at density 3, realItemWidth is (int)(112 + 0.5) = 112.
        int realItemWidth = (int) (itemWidth / VitualDom.getDensity() + 0.5f);
        int itemHeight = VitualDom.getPixelInt(25.3f);
        int realItemHeight = (int) (itemHeight / VitualDom.getDensity() + 0.5f);
        tabSqueezeView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        tabSqueezeView.setColorSelect(getResources().getColor(R.color.color_6));
        tabSqueezeView.setColorUnSelect(getResources().getColor(R.color.color_7));
        tabSqueezeView.initTabView(friendViewpager, getTitleBar(), tabList, defaultPageIndex);
        // Covers a first show that came before this render, when doWhenVisibleChanged had no tab
        // strip to badge.
        if (hasBeenVisible && hasNewArticle) {
            refreshNewArticleBadge(true);
        }

        int titleBarHeight = getTitleBar().getTitleBarHeight();
        // Centres the strip horizontally, so on a width of 360 with an item 112 wide, x is 180 -
        // 56 = 124. y places its bottom 9 above the bar's bottom.
        ViewComponent tabViewComponent = tabSqueezeView.getViewComponent((int) (VitualDom.getWidthDp() / 2f - realItemWidth / 2f),
                titleBarHeight - realItemHeight - 10 + 1, realItemWidth, realItemHeight);
        tabSqueezeView.setTabClickListener(index -> {
            switchToTab(index);
        });

        // A page change records tabIndex, starts that page's real load with a page report, and
        // stores the index under the key read above, so the next render opens on that page.
        tabSqueezeView.setTabOnPageListener(new CommonTabSqueezeView.TabPageListener() {
            @Override
            public void onPageSelected2(int index) {
                tabIndex = index;
                loadTab(tabIndex, true);
                SharePreferenceManager.getInstance().getUserSP().putInt("key_square_tab_selected", tabIndex);
            }

            @Override
            public void onScrollUpdate() {
                VideoViewManager.getInstance().refreshLayout();
            }
        });

        getTitleBar().setTitleComponent(tabViewComponent);

        fragments = new ArrayList<>();
        List<Fragment> activeFragments = getChildFragmentManager().getFragments();
        // An empty child manager means this is a first creation. Otherwise children survived a
        // recreation and are reused rather than replaced.
        boolean newFragment = activeFragments.isEmpty();
        if (newFragment) {
            fragments.add(new SubscribeFragment());
            fragments.add(new SquareFragment());
        } else {
            List<Fragment> activeSubscribeFragment = new ArrayList<>();
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Keeps SubscribeFragment and MomentsRecommendFragment children and removes every
            // other child in a single transaction.
            for (int i = 0; i < activeFragments.size(); i++) {
                Fragment f = activeFragments.get(i);
                if (f instanceof SubscribeFragment) {
                    activeSubscribeFragment.add(f);
                    continue;
                }

                if (f instanceof MomentsRecommendFragment) {
                    activeSubscribeFragment.add(f);
                    continue;
                }

                transaction.remove(f);
            }
            transaction.commit();

            BaseFragment.resumeAddSavedFragments(fragments, activeSubscribeFragment, getClassSimpleName());
        }

        final int realIndex = defaultPageIndex;
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            @NotNull
            public Fragment getItem(int position) {
                Fragment item = fragments.get(position);
                Bundle args = new Bundle();
                // Only the starting page loads at once; every other page gets need_delay_init and
                // waits for startRealLoad from loadTab. getItem reads defaultPageIndex live, so a
                // later setCurrentTab changes which page it treats as the start.
                args.putBoolean("need_delay_init", defaultPageIndex != position);
                args.putBoolean("is_pager_child", true);
                // NewsListFragment pages also get a fixed news type, a type name and their own
                // position.
                if (item instanceof NewsListFragment) {
                    args.putString("NEWS_TYPE", "75");
                    args.putString("NEWS_TYPE_NAME", "推荐");
                    args.putInt("NEWS_TAB_INDEX", position);
                }

                item.setArguments(args);
                return item;
            }

            // 不保存状态，已添加的子 Fragment 在下面手动恢复
            @Override
            public Parcelable saveState() {
                return null;
            }
        };

        // The limit equals the page count, so with two pages both stay created while swiping.
        friendViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
        if (!newFragment) {
            // 按 FragmentStatePagerAdapter 的 "f" + 位置 格式恢复已添加的子 Fragment
            Bundle savedState = null;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f != null && f.isAdded()) {
                    // The bundle is created lazily. If no kept page is added, savedState stays
                    // null and restoreState receives null.
                    if (savedState == null) {
                        savedState = new Bundle();
                    }
                    String key = "f" + i;
                    getChildFragmentManager().putFragment(savedState, key, f);
                }
            }
            pagerAdapter.restoreState(savedState, pagerAdapter.getClass().getClassLoader());
        }

        friendViewpager.setAdapter(pagerAdapter);
        // realIndex is captured before the adapter is built; a negative value leaves the pager on
        // its own first item.
        if (realIndex >= 0) {
            friendViewpager.setCurrentItem(realIndex);
        }

        // Only a start on page 0 calls loadTab here, and it does so without a page report.
        if (defaultPageIndex == 0) {
            loadTab(defaultPageIndex, false);
        }
        EventBus.getDefault().post(new MainPlaceholder());

        updateBudgetDot();
        TickProfiler.tick("launchapp", "DiscoveryFragment syncRenderFirstScreen end");
    }


    private void switchToTab(int tabIndex) {
        // Clicking the tab already shown tells that page it was reselected from the title.
        // Otherwise the pager scrolls to the tab with animation.
        if (friendViewpager.getCurrentItem() == tabIndex) {
            notifyCurrentTab(TabReselectable.DiscoveryTab.title);
        } else {
            friendViewpager.setCurrentItem(tabIndex, true);
        }
    }

    private void refreshNewArticleBadge(boolean doAnimation) {
        // The badge number on tab 0 is the stored unread count, or 0 when none is stored.
        int number = SharePreferenceManager.getInstance().getUserSP().getInt("discover_new_friend_article_number", 0);
        tabSqueezeView.showNumberDot(0, doAnimation, number);
        getTitleBar().refreshUi();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootContent, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootContent, savedInstanceState);

    }

    private void loadTab(int index, boolean triggerByViewpager) {

        // Out-of-range indexes are ignored, so with two pages an index of 2 or -1 neither loads
        // nor reports.
        if (index >= 0 && index < fragments.size()) {
            Fragment fragment = fragments.get(index);
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.startRealLoad();
            }
            if (triggerByViewpager) {
                reportPageClick(index);
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        defaultPageIndex = currentTab;
        // a tab chosen before the first render (a landing link) is the last tab, which the render reads back
        SharePreferenceManager.getInstance().getUserSP().putInt("key_square_tab_selected", currentTab);
        // friendViewpager being set does not guarantee pagerAdapter is; both are checked, since
        // the adapter is only assigned later in syncRenderFirstScreen.
        if (friendViewpager != null && pagerAdapter != null && pagerAdapter.getCount() > currentTab) {
            friendViewpager.setCurrentItem(currentTab);
        }
        if (tabSqueezeView != null) {
            tabSqueezeView.setCurrentTab(currentTab);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        if (visible) {
            if (isFirstVisible) {
                // refreshNewArticleBadge reads the same stored count, so it must run before the
                // count is zeroed at the end of this block; after that, later shows skip the
                // block.
                this.hasNewArticle = SharePreferenceManager.getInstance().getUserSP().getInt("discover_new_friend_article_number", 0) > 0;
                this.hasBeenVisible = true;

                if (hasNewArticle && tabSqueezeView != null) {
                    refreshNewArticleBadge(true);
                }
                SharePreferenceManager.getInstance().getUserSP().putInt("discover_new_friend_article_number", 0);
                isFirstVisible = false;
            }
            String mtaStatPageName = getMTAStatPageName();
            if (!TextUtils.isEmpty(mtaStatPageName)) {
                MtaReporter.trackCustomEvent(mtaStatPageName, true);
            }
        }

        // On hide, after the view has been inflated, reports an exposure event with a count of 0.
        if (mHasInflatedView && !visible) {
            Properties prop = new Properties() {
                {
                    put("viewpeoplenum", 0);
                }
            };
            MtaReporter.trackCustomEvent("gamefriends_expnum_disctab", prop);
        }

        if (friendViewpager != null) {
            if (friendViewpager.getAdapter() != null) {
                int currentItem = friendViewpager.getCurrentItem();
                // Turns off the visibility hint for every pager child index except the current
                // one, skipping indexes past the list. The current page then takes this fragment's
                // own visibility.
                if (currentItem < fragments.size()) {
                    for (int i = 0; i < friendViewpager.getChildCount(); i++) {
                        if (i == currentItem) {
                            continue;
                        }
                        if (i < fragments.size()) {
                            fragments.get(i).setUserVisibleHint(false);
                        }
                    }
                    fragments.get(currentItem).setUserVisibleHint(visible);
                }
            }

            friendViewpager.onVisibleChanged(visible);
        }
        // Teen mode is re-applied on every visibility change, both shown and hidden.
        setTeenModeVisible(TeenModeManager.getInstance().shouldRestrict());
    }

    @Override
    public void onShow() {
        reportPageClick(tabIndex);
    }

    private void reportPageClick(int index) {
        // Reports only while visible. Indexes 0 to 3 map to page types; any other index leaves
        // pageType null, which is still passed on.
        if (getIsVisible()) {
            DataReport.PageType pageType = null;
            switch (index) {
                case 0:
                    pageType = DataReport.PageType.kVisitDiscoverFollowSubTab;
                    break;
                case 1:
                    pageType = DataReport.PageType.kVisitDiscoverSquareSubTab;
                    break;
                case 2:
                    pageType = DataReport.PageType.kVisitNewsSubTab;
                    break;
                case 3:
                    pageType = DataReport.PageType.kVisitDiscoverYanxuanSubTab;
                    break;
                default:
                    break;
            }
            DataReportProtocolUtil.pageClickReport(pageType);
        }
    }

    @Override
    public void onHide() {
        notifyCurrentTab(TabReselectable.DiscoveryTab.tabbar);
    }

    private void notifyCurrentTab(TabReselectable.DiscoveryTab tab) {
        if (fragments != null && fragments.size() > 0) {
            // The pager's current item is used as the index into fragments.
            Fragment fragment = fragments.get(friendViewpager.getCurrentItem());
            if (fragment instanceof DiscoveryFragment.TabReselectable) {
                Logger.i("DiscoveryFragment", "doOnCurrentTabClicked " + fragment.getClass().getSimpleName());
                ((TabReselectable) fragment).notifyCurrentTab(tab);
            }
        }
    }

    @Override
    public void onRelease() {

    }

    public static void saveRecommendFriend(final Message.RecommendFriendMsg msg) {
        if (msg == null) {
            return;
        }
        // Only subtype 1 is stored. The database write runs on the thread pool through
        // insertOrUpdate, with the uid, the game nick and the whole serialised message.
        if (msg.getSubType() == 1) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    UnreadRecommendGameFriendModel model = new UnreadRecommendGameFriendModel();
                    model.uid = msg.getRecommendUid();
                    model.gameNick = msg.getNewGameMsg().getGameNick();
                    model.data = msg.toByteArray();
                    DatabaseHelper.getUnreadRecommendGameFriendDao().insertOrUpdate(model);
                }
            });
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long roleUid) {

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
    protected void refreshNetworkStatus(BaseFragment.NetworkStatus networkStatus) {
        if (networkStatusController != null) {
            networkStatusController.updateStatus(networkStatus);
        }

    }

    @Override
    protected void renderNetworkInvalidTips(final boolean networkValid) {
        // When the network is down, shows the invalid-network view and its tip and sets the helper
        // to DISCONNECT. When the network is valid, only the view is hidden and the helper is left
        // as it is.
        netInvalidLayout.setVisibility(networkValid ? View.GONE : View.VISIBLE);
        if (!networkValid) {
            netInvalidLayout.getSingleGameTipsView().setVisibility(View.VISIBLE);
            if (networkStatusController != null) {
                networkStatusController.updateStatus(BaseFragment.NetworkStatus.DISCONNECT);
            }
        }
    }

    public void onEventMainThread(TabUnreadEvent event) {
        // Reacts only to the FAXIAN tab being shown. It redraws the badge without animation if
        // articles are pending. Once the first show has passed with nothing pending, it posts a
        // request to hide that tab's unread mark.
        if ((event.showing) && (event.tab == Tabbar.TabType.FAXIAN)) {
            if (hasNewArticle && tabSqueezeView != null) {
                refreshNewArticleBadge(false);
            }

            if ((!this.isFirstVisible) && (this.hasBeenVisible) && (!this.hasNewArticle)) {
                TabUnreadEvent.postTabHidden(Tabbar.TabType.FAXIAN);
            }
        }
    }

    public void onEventMainThread(RedDotRefreshEvent event) {
        // Marks articles as pending. The exception is when the current page is a SubscribeFragment
        // whose own current tab is 1: then the stored count is zeroed, nothing stays pending, and
        // no badge is drawn.
        this.hasNewArticle = true;
        if (friendViewpager != null && fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(friendViewpager.getCurrentItem());
            if (fragment instanceof SubscribeFragment) {
                if (((SubscribeFragment) fragment).getCurrentTabIndex() == 1) {
                    SharePreferenceManager.getInstance().getUserSP().putInt("discover_new_friend_article_number", 0);
                    this.hasNewArticle = false;
                    return;
                }
            }
        }
        if (tabSqueezeView != null) {
            refreshNewArticleBadge(false);
        }
    }

    public void onEventMainThread(MomentsPublishFragment.PublishSuccessEvent event) {
        if (friendViewpager != null) {
            // A successful publish moves the pager to page 0.
            friendViewpager.setCurrentItem(0);
        }
    }

    public void onEventMainThread(FriendTabEvent event) {
        // Opening the follow tab clears the pending flag. With nothing pending, the FAXIAN unread
        // mark is hidden and tab 0's number dot is removed.
        if (event.tab == FriendTabEvent.FriendTab.FOLLOW.ordinal()) {
            hasNewArticle = false;
        }

        if (!hasNewArticle) {
            TabUnreadEvent.postTabHidden(Tabbar.TabType.FAXIAN);
        }

        if (!hasNewArticle && tabSqueezeView != null) {
            resetTabBadge();
        }
    }

    private void resetTabBadge() {
        tabSqueezeView.hideNumberDot(0);
        getTitleBar().refreshUi();
    }

    private void showRedDot(boolean show) {
        headItem.setRedDot(getTitleBar(), show);
    }

    private void updateBudgetDot() {
        // Schedules a budget refresh, then sets the dot from the current budget state. When there
        // is no budget, showBudgetDot being true keeps the dot on.
        BudgetManager.getInstance().scheduleRefresh();
        if (BudgetManager.getInstance().isShowBudget()) {
            showRedDot(true);
        } else {
            if (!showBudgetDot) {
                showRedDot(false);
            }
        }
    }

    public void onEventMainThread(UpdateBudgetEvent event) {
        if (headItem == null) {
            return;
        }

        // Same rule as updateBudgetDot, but the budget state comes from the event and no refresh
        // is scheduled.
        if (event.isShowBudget()) {
            showRedDot(true);
        } else {
            if (!showBudgetDot) {
                showRedDot(false);
            }
        }
    }

    public void onEventMainThread(TeenModeActiveEvent event) {
        setTeenModeVisible(event.isActive());
    }

    private void setTeenModeVisible(boolean visible) {
        // Needs all three views. Before initTitleBar and the first render have built them, this
        // returns with no change.
        if (mTeenagerProtectView == null || publishIconItem == null || tabSqueezeView == null) {
            return;
        }

        mTeenagerProtectView.setVisibility(visible ? View.VISIBLE : View.GONE);
        publishIconItem.setVisibility(visible ? View.GONE : View.VISIBLE);
        tabSqueezeView.setVisibility(visible ? View.GONE : View.VISIBLE);
        getTitleBar().refreshUi();
    }

    @Override
    public void onResized(boolean isOpen, int left, int top, int right, int bottom) {
        if (headItem == null) {
            return;
        }

        // When closed with top 0, the dot follows whether bottom is positive: bottom 5 shows it,
        // and bottom 0 hides it unless a budget is shown. Every other case forces both the dot and
        // showBudgetDot on.
        if (!isOpen && top == 0) {
            showBudgetDot = bottom > 0;
            showRedDot(showBudgetDot);
            updateBudgetDot();
        } else {
            showRedDot(true);
            showBudgetDot = true;
            updateBudgetDot();
        }
    }

}
