/*
 * Hosts the app's main screen: a pager of four child pages driven by a bottom tab bar, a left
 * drawer opened from the avatar, and a video container handed to VideoViewManager. Setup runs in
 * two stages. syncRenderFirstScreen builds the tabs and pages; aSyncLoadDataAndPostNetReq then
 * prefetches data on a pool thread and either shows notices at once or defers them. Red-dot counts
 * are recomputed on the "handler_thread_ui_data" handler thread whenever task, medal, user-info,
 * version or check-in events arrive, and the results are pushed on the UI thread to the pages, the
 * drawer and MineFragment. Most other behaviour reacts to EventBus onEventMainThread events.
 */
package com.tencent.cymini.social.module.main;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.tencent.cymini.R;
import com.tencent.cymini.TickProfiler;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.logincore.api.ILoginCoreService;
import com.tencent.cymini.router.ServiceCenter;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.task.UserTaskModel;
import com.tencent.cymini.social.core.event.AppBecomeForegroundEvent;
import com.tencent.cymini.social.core.event.CheckinChangeEvent;
import com.tencent.cymini.social.core.event.CommonFloatingWindowEvent;
import com.tencent.cymini.social.core.event.FragmentTransactionEvent;
import com.tencent.cymini.social.core.event.MainUIFinishEvent;
import com.tencent.cymini.social.core.event.account.ApolloAccountLoginEvent;
import com.tencent.cymini.social.core.event.account.NewUserGuideEvent;
import com.tencent.cymini.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.cymini.social.core.event.user.UserLoginEvent;
import com.tencent.cymini.social.core.event.version.VersionUpdateEvent;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.article.CheckNewFriendArticleNumberRequestBase;
import com.tencent.cymini.social.core.protocol.request.article.CheckNewFriendArticleNumberRequestUtil;
import com.tencent.cymini.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.cymini.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.cymini.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.cymini.social.core.qapm.QAPMManager;
import com.tencent.cymini.social.core.tools.BezierUtil;
import com.tencent.cymini.social.core.tools.UpdateUtil;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.cymini.social.module.appdata.AppDataManager;
import com.tencent.cymini.social.module.appdata.view.GmDataDetectViewGroup;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.listener.PageLifecycleListener;
import com.tencent.cymini.social.module.chat.message.MessageUtil;
import com.tencent.cymini.social.module.config.ArticleConfigUtil;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.friend.DiscoveryFragment;
import com.tencent.cymini.social.module.friend.subscribe.RedDotRefreshEvent;
import com.tencent.cymini.social.module.group.GroupInfoManager;
import com.tencent.cymini.social.module.kaihei.room.RoomManager;
import com.tencent.cymini.social.module.main.view.MainDrawerView;
import com.tencent.cymini.social.module.main.view.Tabbar;
import com.tencent.cymini.social.module.medal.MedalChangedEvent;
import com.tencent.cymini.social.module.message.MessageFragment;
import com.tencent.cymini.social.module.news.VideoViewManager;
import com.tencent.cymini.social.module.notice.ApolloNoticeFragment;
import com.tencent.cymini.social.module.notice.ApolloNoticeUtil;
import com.tencent.cymini.social.module.personal.MineFragment;
import com.tencent.cymini.social.module.room.roomlist.RoomListRootFragment;
import com.tencent.cymini.social.module.task.event.TaskUpdateEvent;
import com.tencent.cymini.social.module.team.TeamFragment;
import com.tencent.cymini.social.module.team.data.TeamState;
import com.tencent.cymini.social.module.teenager.TeenModeManager;
import com.tencent.cymini.social.module.asset.SwitchStateChangedEvent;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.NewUserGuideManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.ViewUtils;

import solromex.ArticleConf;
import solromex.DataReport;
import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MainFragment extends BaseFragment {

    /**
     * Tab ordinals of Tabbar.TabType are used directly as pager indexes throughout this class, so
     * the tab order and the page order in initTabs must agree.
     */
    @Bind(R.id.main_tabbar)
    Tabbar tabbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout mainDrawerLayout;
    /**
     * Static, so it is shared by every instance. It throttles updateMomentTabDot to at most one
     * request per 5000 ms.
     */
    private static long lastMomentDotUpdateTime = 0;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;
    @Bind(R.id.left_drawer)
    MainDrawerView drawerLayoutContainer;
    @Bind(R.id.video_content)
    ViewGroup videoContainer;
    @Bind(R.id.kaihei_avatar_icon)
    AvatarRoundImageView myAvatarImg;
    @Bind(R.id.gv_gm)
    GmDataDetectViewGroup mGmDataDetectViewGroup;
    /**
     * Assigned in syncRenderFirstScreen. calculateRedDots and both observer methods read it.
     */
    UserTaskModel.UserTaskDao userTaskDao;
    /**
     * Only non-empty create or update batches trigger a recount. Deletions are ignored, so counts
     * stay as they were after a task is removed until some other event causes a recount.
     */
    IDBObserver<UserTaskModel> userTaskObserver = new IDBObserver<UserTaskModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<UserTaskModel> newValue) {
            if (newValue != null && newValue.size() > 0) {
                refreshRedDotsAsync();
            }
        }

        @Override
        public void onDelete() {

        }
    };
    /**
     * Captured once in syncRenderFirstScreen. getUserId3 returns this stored value, not whatever
     * account is logged in later.
     */
    private long userId;
    /**
     * Fresh order is TeamFragment, RoomListRootFragment, MessageFragment, DiscoveryFragment,
     * ranked 0 to 3 by pageRank. Index i here must be the page for the tab with ordinal i.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    /**
     * Set when notices cannot be shown at load time. The ApolloAccountLoginEvent and
     * NewUserGuideEvent handlers clear it just before calling showNotice.
     */
    private boolean noticePending = false;
    /**
     * True from the moment showNotice starts a notice until the notice callback's onCancel runs.
     */
    private boolean noticeShowing = false;
    /**
     * These three fields mirror the last values computed by calculateRedDots and are written only
     * on the UI thread. unreadTaskNum can hold -1 as well as counts.
     */
    private int unreadTaskNum = 0;
    private int toDoTaskNum = 0;
    private int toTakeMedalNum = 0;

    public long getUserId3() {
        return userId;
    }

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "MainFragment createContentView start");
        // Reuses a view that MainViewCache built ahead of time when one exists, and inflates
        // fragment_main only when the cache returns null.
        View view = MainViewCache.getMainFragmentView();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
        }
        TickProfiler.tick("launchapp", "MainFragment createContentView end");
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View v, Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "MainFragment initOnActivityCreated");
        userId = ServiceCenter.getService(ILoginCoreService.class).getUserId();
        initTabs();
        TickProfiler.tick("launchapp", "MainFragment initOnActivityCreated init view ");
        // Called only for its side effect of obtaining the RoomManager singleton; the returned
        // instance is discarded.
        RoomManager.getInstance();

        // Must be assigned before registerDBObservers or any red-dot recount runs, because both
        // use it.
        this.userTaskDao = DatabaseHelper.getUserTaskDao();
        TickProfiler.tick("launchapp", "MainFragment initOnActivityCreated  end");
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View v, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, v, savedInstanceState);
        TickProfiler.tick("launchapp", "MainFragment aSyncLoadDataAndPostNetReq start");
        // Config, asset, group and task-list fetches run on a pool thread, so they add nothing to
        // the time before the first screen is shown.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ConfigUtil.getHeroInfoConfs();

                // 拉取资产
                ShopProtocolUtil.getAssetsRequest(false, true, true, null);

                GroupInfoManager.preloadAllGroupInfo();

                // 拉取任务列表
                TaskProtocolUtil.getTaskListRequest(null);
            }
        });

        // Notices need an Apollo login and must not overlap the new-user guide. If either
        // condition fails, noticePending defers them to the login-success or guide-finished
        // handlers.
        if (ApolloManager.getInstance().hasApolloLogined() && !NewUserGuideManager.getInstance().isGuiding()) {
            showNotice();
        } else {
            noticePending = true;
        }

        // mIsFirstAppLaunch comes from BaseFragment. Launch end is reported to QAPM only on the
        // first launch.
        if (mIsFirstAppLaunch) {
            QAPMManager.launchEnd(getClassSimpleName());
        }

        // Binding happens here and again each time the fragment becomes visible in
        // doWhenVisibleChanged, so VideoViewManager keeps using this container. doWhenDestroy
        // unbinds it.
        if (videoContainer != null) {
            VideoViewManager.getInstance().bindVideoContainer(videoContainer);
        }

        TickProfiler.tick("launchapp", "MainFragment aSyncLoadDataAndPostNetReq end");
    }

    @Override
    protected void registerDBObservers() {
        // Calls userTaskDao without a null check, so it needs syncRenderFirstScreen to have
        // assigned the DAO first.
        userTaskDao.registerObserver(userTaskObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        // The null check lets teardown run even if the DAO was never assigned.
        if (userTaskDao != null) {
            userTaskDao.unregisterObserver(userTaskObserver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to each child page that is currently added. Null entries and detached
        // pages are skipped.
        if (pageFragments.size() > 0) {
            for (Fragment fragment : pageFragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void refreshNetworkStatus(NetworkStatus netConnectStatus) {
        Logger.i(getClassSimpleName(), "refreshNetworkStatus NetConnectStatus." + netConnectStatus);
        // NORMAL and DISCONNECT restore the user's avatar at full scale; ING swaps in a loading
        // image, shrinks it and spins it.
        switch (netConnectStatus) {
            case NORMAL:
            case DISCONNECT:
                if (myAvatarImg != null) {
                    // Rotation is reset, the listener is cleared and the animation cancelled
                    // first. Without this, the ING spin loop below would keep restarting itself.
                    myAvatarImg.setRotation(0);
                    myAvatarImg.animate().setListener(null);
                    myAvatarImg.animate().cancel();
                    myAvatarImg.setDefaultImage(UserInfoViewWrapper.NONE_AVATAR_ID);
                    myAvatarImg.setUserId(0);
                    myAvatarImg.setUserId(AccountManager.getInstance().getUserId2());
                    myAvatarImg.setScaleX(1);
                    myAvatarImg.setScaleY(1);
                }
                break;
            case ING:
                if (myAvatarImg != null) {
                    myAvatarImg.setDefaultImage(R.drawable.xiapxi_state_jiazai_hui);
                    myAvatarImg.setUserId(0);
                    // 44/60 is about 0.733, so the loading image is drawn at roughly three
                    // quarters of the avatar's size.
                    myAvatarImg.setScaleX((float) 44 / 60);
                    myAvatarImg.setScaleY((float) 44 / 60);
                    // The listener stays attached to the view's ViewPropertyAnimator. Each 400 ms
                    // turn therefore ends by snapping rotation back to 0 and starting another
                    // turn, which gives a continuous spin until the NORMAL or DISCONNECT branch
                    // removes the listener.
                    myAvatarImg.animate().rotation(359).setDuration(400).setInterpolator(new LinearInterpolator()).setListener(new BaseAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            myAvatarImg.setRotation(0);
                            myAvatarImg.animate().rotation(359).setDuration(400).start();
                        }
                    }).start();
                }

                break;
        }
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    private void initTabs() {
        // KAIHEI is the default tab. A "target_page" argument that convertPageIndex maps to a
        // non-negative index overrides it; for example, "messageList" starts on the XIAOXI tab,
        // while an unknown name keeps KAIHEI.
        int initialTab = Tabbar.TabType.KAIHEI.ordinal();
        Bundle b = getArguments();
        String targetPage = null;
        if (b != null) {
            targetPage = b.getString("target_page");
            int convertPageIndex = convertPageIndex(targetPage);
            if (convertPageIndex >= 0) {
                initialTab = convertPageIndex;
            }
        }
        pageFragments = new ArrayList<>();
        // A non-empty child list means the fragment manager restored pages from saved state. Those
        // pages are reused rather than creating a second set.
        List<Fragment> savedFragments = getChildFragmentManager().getFragments();
        if (savedFragments == null || savedFragments.isEmpty()) {
            pageFragments.add(new TeamFragment());
            pageFragments.add(new RoomListRootFragment());
            pageFragments.add(new MessageFragment());
            pageFragments.add(new DiscoveryFragment());
        } else {
            resumeAddSavedFragments(pageFragments, savedFragments, getClassSimpleName());
            // Sort order for restored pages follows the fresh order above, so page indexes match
            // the tab ordinals again.
            Collections.sort(pageFragments, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    return compareFragments((Fragment) o, (Fragment) o2);
                }

                public int compareFragments(Fragment beanA, Fragment beanB) {
                    return pageRank(beanA) - pageRank(beanB);
                }
            });
        }
        // A final copy so the adapter's getItem can compare positions against the starting tab.
        final int selectedTab = initialTab;
        FragmentStatePagerAdapter pageAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Only the starting page gets need_delay_init false; every other page gets true.
                // When a page is selected later, loadPageAt calls startRealLoad on it. Only
                // DiscoveryFragment also receives need_auto_pre_init.
                Fragment fragment = pageFragments.get(position);
                Bundle bundle = new Bundle();
                if(selectedTab == position){
                    bundle.putBoolean("need_delay_init",false);
                }else {
                    bundle.putBoolean("need_delay_init",true);
                }
                bundle.putBoolean("is_pager_child", true);
                bundle.putBoolean("need_root_background", true);
                if(fragment instanceof DiscoveryFragment) {
                    bundle.putBoolean("need_auto_pre_init", true);
                }
                // Each call builds a fresh Bundle, so any arguments set earlier on the same
                // fragment are replaced.
                fragment.setArguments(bundle);
                return fragment;
            }
        };
        // The limit equals the page count, so all pages stay alive off screen and switching tabs
        // never destroys one.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        viewPager.setAdapter(pageAdapter);
        // Swiping is disabled, so pages change only through the tab bar or calls to
        // setCurrentItem.
        viewPager.setForbiddenTouch(true);
        viewPager.setCurrentItem(initialTab);
        tabbar.selectTab(tabbar.tabs[initialTab], false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab bar in step with page changes that come from setCurrentItem, then
                // starts or resumes loading the newly selected page.
                tabbar.selectTab(tabbar.tabs[arg0], true);

                loadPageAt(arg0);
            }
        });

        tabbar.setTabSelectedCallback(new Tabbar.TabSelectionListener() {
            @Override
            public void onTabSelected(Tabbar.TabType selected) {
                Logger.i("MainFragment", "onTabSelected - " + selected);
                // The ordinal is clamped into the range 0 to childCount minus 1 before paging; for
                // example, with 4 pager children an ordinal of 5 would land on page 3.
                int index = selected.ordinal();
                if (index < 0) {
                    viewPager.setCurrentItem(0, false);
                } else if (index >= viewPager.getChildCount()) {
                    viewPager.setCurrentItem(viewPager.getChildCount() - 1, false);
                } else {
                    viewPager.setCurrentItem(index, false);
                }

                // Tabs not listed in this switch leave pageType null, and that null is still
                // passed to pageClickReport.
                DataReport.PageType pageType = null;
                switch (selected) {
                    case KAIHEI:
                        pageType = DataReport.PageType.kDiscoverTab;
                        break;

                    case FAXIAN:
                        pageType = DataReport.PageType.kMyTab;
                        break;
                    case XIAOXI:
                        pageType = DataReport.PageType.kMessageTab;
                        break;
                }

                DataReportProtocolUtil.pageClickReport(pageType);
            }

            @Override
            public void onTabRetapped(Tabbar.TabType tabType) {
                Logger.i("MainFragment", "onTabClicked - " + tabType);
                onTabClicked(tabType.ordinal());
            }

            @Override
            public void onTabDoubleTapped(Tabbar.TabType tabType) {
                Logger.i("MainFragment", "onTabDoubleClicked - " + tabType);
                onTabDoubleClicked(tabType.ordinal());
            }
        });
        // Posted to the tab bar's message queue, so the unread count is refreshed after the
        // current main-thread work finishes.
        tabbar.post(() -> MessageUtil.refreshUnreadCount());

        // Applies inner-tab targets such as "discoveryFollowTab" to the matching page once the
        // outer tab is chosen.
        dispatchSubPage(targetPage);

        // Jumping to the personal page is switched off, so a tap on the avatar runs onAvatarClick
        // and opens the drawer instead.
        myAvatarImg.setUserId(ServiceCenter.getService(ILoginCoreService.class).getUserId());
        myAvatarImg.setClickJumpPersonalPage(false);
        myAvatarImg.setOnClickListener(this::onAvatarClick);
        mGmDataDetectViewGroup.updateAppDataVisibility(AppDataManager.getInstance().isEnabled());
    }

    private void onAvatarClick(View v) {
        MainFragment.openMainDrawer((BaseFragmentActivity) getActivity());
    }

    /**
     * Ranks match the fresh page order in initTabs, so sorting restored pages puts each one back
     * at its tab ordinal. Any other fragment type gets 4 and sorts after every known page.
     */
    private static int pageRank(Fragment fragment) {
        if (fragment instanceof TeamFragment) {
            return 0;
        } else if (fragment instanceof RoomListRootFragment) {
            return 1;
        } else if (fragment instanceof MessageFragment) {
            return 2;
        } else if (fragment instanceof DiscoveryFragment) {
            return 3;
        }
        return 4;
    }

    /**
     * Red dots, the moment and circle dots, the teen-mode popup and the drawer are set up only
     * when MainUIFinishEvent arrives, not during first render.
     */
    public void onEventMainThread(final MainUIFinishEvent event) {
        TickProfiler.tick("launchapp", "MainFragment MainUIFinishEvent start");
        refreshMainUi();
        TickProfiler.tick("launchapp", "MainFragment MainUIFinishEvent end");
    }

    public void refreshMainUi() {
        refreshRedDotsAsync();

        updateMomentTabDot();
        updateCircleUnreadDot();

        // The teen-mode popup waits while the new-user guide is running; the NewUserGuideEvent
        // handler shows it once the guide finishes.
        if (!NewUserGuideManager.getInstance().isGuiding()) {
            TeenModeManager.getInstance().showPopUpIfNeeded(getActivity());
        }

        initDrawer();
    }

    /**
     * Wires the drawer view to this fragment and its DrawerLayout and widens the left-edge drag
     * area to the 0.15 fraction. Drawer open and close are forwarded to
     * MainDrawerView.onVisibilityChanged, so the drawer knows when it is on screen.
     */
    private void initDrawer() {
        drawerLayoutContainer.init();
        drawerLayoutContainer.setMainDrawerLayout(mainDrawerLayout);
        drawerLayoutContainer.setMainFragment(this);
        ViewUtils.setDrawerLeftEdgeSize(getActivity(), mainDrawerLayout, 0.15f);
        // An alpha of 192 out of 255 makes the scrim about 75% opaque black.
        mainDrawerLayout.setScrimColor(Color.argb(192, 0, 0, 0));  // 设置Drawer弹出时内容区域的蒙层颜色
        mainDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                if (mGmDataDetectViewGroup != null) {
                    MainDrawerView drawerContainer = drawerLayoutContainer;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (drawerView != null && drawerView instanceof MainDrawerView) {
                    ((MainDrawerView) drawerView).onVisibilityChanged(true);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                if (drawerView != null && drawerView instanceof MainDrawerView) {
                    ((MainDrawerView) drawerView).onVisibilityChanged(false);
                }
            }
        });
    }

    /**
     * With refresh true the drawer toggles; otherwise success opens it and failure closes it.
     * openMainDrawer and selectPage("drawerPage") both send refresh true, so repeated calls open
     * and close the drawer in turn.
     */
    public void onEventMainThread(LoginStatusEvent event) {
        if (event.refresh) {
            if (mainDrawerLayout != null) {
                if (mainDrawerLayout.isDrawerOpen(drawerLayoutContainer)) {
                    mainDrawerLayout.closeDrawer(drawerLayoutContainer);
                } else {
                    mainDrawerLayout.openDrawer(drawerLayoutContainer);
                }
            }
        } else {
            if (event.success) {
                if (mainDrawerLayout != null) {
                    mainDrawerLayout.openDrawer(drawerLayoutContainer);
                }
            } else {
                if (mainDrawerLayout != null) {
                    mainDrawerLayout.closeDrawer(drawerLayoutContainer);
                }
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // An open drawer consumes the back press and closes. Only when the drawer is closed does
        // the base class handle back.
        if (mainDrawerLayout != null && mainDrawerLayout.isDrawerOpen(drawerLayoutContainer)) {
            mainDrawerLayout.closeDrawer(drawerLayoutContainer);
            return true;
        }
        return super.onBackPressed();
    }

    public void onEventMainThread(FragmentTransactionEvent event) {
        // The drawer is closed only once the main message queue goes idle, after the transaction's
        // queued work has run. Returning false removes the idle handler after that single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (mainDrawerLayout != null && mainDrawerLayout.isDrawerOpen(drawerLayoutContainer)) {
                    mainDrawerLayout.closeDrawer(drawerLayoutContainer);
                }
                return false;
            }
        });
    }

    /**
     * Coming back to the foreground refreshes the moment dot, subject to the 5-second throttle.
     */
    public void onEventMainThread(AppBecomeForegroundEvent event) {
        Logger.d("MainFragment", "AppBecomeForegroundEvent  ");
        updateMomentTabDot();
    }

    /**
     * These getters return the counts from the last completed recount; each is 0 before the first
     * recount finishes.
     */
    public int getUnreadTaskNum() {
        return unreadTaskNum;
    }

    public int getToDoTaskNum() {
        return toDoTaskNum;
    }

    public int getToTakeMedalNum() {
        return toTakeMedalNum;
    }

    /**
     * Asks the server how many friend articles are newer than the stored "last_friend_article_id"
     * (0 if none is stored). Example of the throttle: a call at t=0 runs, one at t=3000 ms returns
     * at once, and one at t=6000 ms runs again. The timestamp is set before the request is sent,
     * so a failed request also holds off further calls for 5 seconds.
     */
    public static void updateMomentTabDot() {
        if (System.currentTimeMillis() - lastMomentDotUpdateTime < 5000) {
            return;
        }
        lastMomentDotUpdateTime = System.currentTimeMillis();
        Logger.i("redDottt", "updateMomentTabDot");
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                CheckNewFriendArticleNumberRequestUtil.CheckNewFriendArticleNumber(
                        SharePreferenceManager.getInstance().getUserSP().getLong("last_friend_article_id", 0L),
                        new IResultListener<CheckNewFriendArticleNumberRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(CheckNewFriendArticleNumberRequestBase.ResponseInfo responseInfo) {
                                handleResponse(responseInfo);
                            }

                            public void handleResponse(CheckNewFriendArticleNumberRequestBase.ResponseInfo response) {
                                if (response != null && response.response != null) {
                                    Logger.i("redDottt", "getHasNewArticle" + response.response.getNum());
                                    // The number is stored even when it is 0, which replaces any
                                    // earlier count. The refresh and tab-unread events go out only
                                    // for a positive number.
                                    SharePreferenceManager.getInstance().getUserSP().putInt("discover_new_friend_article_number", response.response.getNum());
                                    if (response.response.getNum() > 0) {
                                        EventBus.getDefault().post(new RedDotRefreshEvent());
                                        TabUnreadEvent.postTabUnread(Tabbar.TabType.FAXIAN, response.response.getNum());
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                Logger.d("redDottt", "getHasNewArticle，errorMessage=" + errorMsg + "，errorCode=" + errorCode);
                            }
                        });
            }
        });
    }

    /**
     * Compares the visible article circles with the ids cached as "circles_<id>_<id>_" and flags a
     * new circle when any visible id is missing. Example: a cache of "circles_12_34_" with visible
     * circles 12, 34 and 56 fails to find "_56_", so has_new_circle is set and the cache becomes
     * "circles_12_34_56_". Wrapping each id in underscores stops id 5 from matching inside "_56_".
     */
    public static void updateCircleUnreadDot() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                String key = "cache_circle_id_list";
                String cacheIdsStr = SharePreferenceManager.getInstance().getUserSP().getString(key, "");
                Logger.i("MainFragment", "updateCircleUnreadDot " + cacheIdsStr);
                boolean hasNewCircle = false;
                // An empty cache counts as a new circle even when no circles are visible. The
                // cache itself is written only when at least one circle is visible.
                if (TextUtils.isEmpty(cacheIdsStr)) {
                    hasNewCircle = true;
                    ArrayList<ArticleConf.ArticleCircleConf> circleConfs = ArticleConfigUtil.getVisibleArticleCircles();
                    if (circleConfs != null && circleConfs.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("circles_");
                        for (ArticleConf.ArticleCircleConf articleCircleConf : circleConfs) {
                            sb.append(articleCircleConf.getCircleId());
                            sb.append("_");
                        }
                        SharePreferenceManager.getInstance().getUserSP().putString(key, sb.toString());
                    }
                } else {
                    ArrayList<ArticleConf.ArticleCircleConf> circleConfs = ArticleConfigUtil.getVisibleArticleCircles();
                    if (circleConfs != null && circleConfs.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("circles_");
                        for (ArticleConf.ArticleCircleConf articleCircleConf : circleConfs) {
                            sb.append(articleCircleConf.getCircleId());
                            sb.append("_");
                            // Each id is matched with underscores on both sides; the "circles_"
                            // prefix ends in an underscore, so the first id can match as well.
                            if (!cacheIdsStr.contains("_" + articleCircleConf.getCircleId() + "_")) {
                                // 新增圈子
                                Logger.i("MainFragment", "updateCircleUnreadDot found new circle " + articleCircleConf.getCircleId() + " " + articleCircleConf.getCircleName());
                                hasNewCircle = true;
                            }
                        }
                        // The cache is rewritten from the current list, so a circle that
                        // disappears is dropped and will count as new if it comes back.
                        SharePreferenceManager.getInstance().getUserSP().putString(key, sb.toString());
                    }
                }
                // The preference is only ever set to true here and is never cleared in this
                // method.
                if (hasNewCircle) {
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("has_new_circle", true);
                    MainVisibleEvent.postVisible(hasNewCircle);
                }
            }
        });
    }

    /**
     * All counting runs on the "handler_thread_ui_data" handler thread, which keeps DAO and
     * preference reads off the UI thread.
     */
    private void refreshRedDotsAsync() {
        HandlerFactory.getHandler("handler_thread_ui_data").post(() -> calculateRedDots());
    }

    private void calculateRedDots() {
        boolean newVersion = UpdateUtil.hasNewVersion();

        SharePreferenceManager.CustomSharePreference userSP = SharePreferenceManager.getInstance().getUserSP();
        boolean hasClickedTask = userSP.getBoolean("has_clicked_task", false);

        // Tasks with status 2 count as unread and status 1 as to-do; any other status counts
        // toward neither.
        List<UserTaskModel> taskList = userTaskDao.queryUserTaskList();
        int unreadTaskNum = 0;
        int toDoTaskNum = 0;
        if (taskList != null && taskList.size() > 0) {
            for (UserTaskModel u : taskList) {
                if (u.status == 2) {
                    unreadTaskNum++;
                } else if (u.status == 1) {
                    toDoTaskNum++;
                }
            }
        }

        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

        // Claimable medals are counted from the local copy of the current user's info; with no
        // local info the count stays 0.
        int toTakeMedalNum = 0;
        if (userInfo != null) {
            List<UserMedalOuterClass.UserMedal> medalList = userInfo.getMedalList();
            if (medalList != null && medalList.size() > 0) {
                for (UserMedalOuterClass.UserMedal userMedal : medalList) {
                    if (userMedal.getStatus() == 2) {//可领取
                        toTakeMedalNum++;
                    }
                }
            }
        }

        // A medal config counts as new when all four conditions hold: it has images, isNew is 1,
        // the user does not hold it with status 2 or 3, and its "has_show_new_medal_reddot_<id>"
        // flag is unset. Example: config 7 is new, the user holds medal 7 with status 1 and the
        // flag is unset, so it adds 1.
        int newMedalNum = 0;
        List<UserMedalConfOuterClass.UserMedalConf> medalConfs = ConfigUtil.getUserMedalConfs();
        for (UserMedalConfOuterClass.UserMedalConf conf : medalConfs) {
            if (ConfigUtil.hasMedalImages(conf)) {
                if (conf.getIsNew() == 1) {
                    boolean found = false;
                    if (userInfo != null) {
                        List<UserMedalOuterClass.UserMedal> medalList = userInfo.getMedalList();
                        if (medalList != null && medalList.size() > 0) {
                            for (UserMedalOuterClass.UserMedal userMedal : medalList) {
                                if (userMedal.getId() == conf.getId() && (userMedal.getStatus() == 3 || userMedal.getStatus() == 2)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!found) {
                        String showNewMedalKey = "has_show_new_medal_reddot_" + conf.getId();
                        if (!SharePreferenceManager.getInstance().getUserSP().getBoolean(showNewMedalKey, false)) {
                            newMedalNum++;
                        }
                    }

                }
            }
        }

        // When there are no unread tasks and the task entry has never been clicked, -1 is passed
        // on instead of 0, so receivers get a value distinct from a plain zero.
        if (unreadTaskNum <= 0 && !hasClickedTask) {
            unreadTaskNum = -1;
        }

        Logger.d("MainFragment", "unreadTaskNum: " + unreadTaskNum + "; toDoTaskNum: " + toDoTaskNum + "; toTakeMedalNum: " + toTakeMedalNum + "; newUnacquiredMedalNum: " + newMedalNum + "hasNewVersion: " + newVersion);

        final int unreadTaskNumFinal = unreadTaskNum;
        final int toDoTaskNumFinal = toDoTaskNum;
        final int toTakeMedalNumFinal = toTakeMedalNum;
        final int newMedalNumFinal = newMedalNum;

        // Fields and views are touched only on the UI thread. Every receiver gets the same five
        // values computed above; newVersion is not stored in a field and reaches them only through
        // these calls.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                MainFragment.this.unreadTaskNum = unreadTaskNumFinal;
                MainFragment.this.toDoTaskNum = toDoTaskNumFinal;
                MainFragment.this.toTakeMedalNum = toTakeMedalNumFinal;

                if (pageFragments.size() > 0) {
                    for (Fragment item : pageFragments) {
                        // Only child pages that implement ResizeListener receive the counts; other
                        // pages are skipped.
                        if (item instanceof ResizeListener) {
                            ((ResizeListener) item).onResized(newVersion, unreadTaskNumFinal, toDoTaskNumFinal, toTakeMedalNumFinal, newMedalNumFinal);
                        }
                    }
                }

                // MineFragment is found by its class-name tag in the activity's fragment manager,
                // not in pageFragments, and is updated only when that lookup succeeds.
                Fragment frag = mActivity.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
                if (frag != null) {
                    ((MineFragment) frag).onResized(newVersion, unreadTaskNumFinal, toDoTaskNumFinal, toTakeMedalNumFinal, newMedalNumFinal);
                }

                if (drawerLayoutContainer != null) {
                    drawerLayoutContainer.updateRedDots(newVersion, unreadTaskNumFinal, toDoTaskNumFinal, toTakeMedalNumFinal, newMedalNumFinal);
                }
            }
        });
    }

    /**
     * Each of these event handlers only schedules a recount. Several events arriving close
     * together each post a separate run to the handler thread.
     */
    public void onEventMainThread(RedDotUpdateEvent event) {
        refreshRedDotsAsync();
    }

    public void onEventMainThread(TaskUpdateEvent event) {
        refreshRedDotsAsync();
    }

    public void onEventMainThread(VersionUpdateEvent event) {
        refreshRedDotsAsync();
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {
        // Only changes that include the current user's id can alter the medal counts, so changes
        // for other users are ignored.
        if (event.contains(AccountManager.getInstance().getUserId2())) {
            refreshRedDotsAsync();
        }
    }

    public void onEventMainThread(ApolloAccountLoginEvent event) {
        // A pending notice is shown only for mResult 0 and only while the guide is not running;
        // otherwise noticePending stays set for a later event.
        if (event.mResult == 0) {
            if (noticePending) {
                if (!NewUserGuideManager.getInstance().isGuiding()) {
                    noticePending = false;
                    showNotice();
                }
            }
        }
    }

    public void onEventMainThread(CheckinChangeEvent event) {
        refreshRedDotsAsync();
    }

    public void onEventMainThread(NewUserGuideEvent event) {
        // Besides releasing a pending notice, finishing the guide shows the teen-mode popup that
        // refreshMainUi held back while the guide was running.
        if (event.getState() == NewUserGuideManager.GuideState.finish) {
            if (noticePending) {
                if (!NewUserGuideManager.getInstance().isGuiding()) {
                    noticePending = false;
                    showNotice();
                }
            }
            TeenModeManager.getInstance().showPopUpIfNeeded(getActivity());
        }
    }

    public void onEventMainThread(SwitchStateChangedEvent event) {
        Logger.i("MainFragment", "ResUpdateNotifyEvent - " + event.enabled);
        // The download banner appears only in real debug mode. Removing any view with the same tag
        // first means at most one banner exists at a time.
        if (SocialUtil.isRealDebugMode()) {
            if (event.enabled) {
                View view = mGmDataDetectViewGroup.findViewWithTag("tcls_up_notify_view");
                if (view != null) {
                    mGmDataDetectViewGroup.removeView(view);
                }
                view = getLayoutInflater().inflate(R.layout.view_custom_toast, null, false);
                TextView text = view.findViewById(R.id.custom_toast_text);
                text.setText("Debug才出现\n资源配置下载中，请耐心等待");
                view.setTag("tcls_up_notify_view");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mGmDataDetectViewGroup.addView(view, layoutParams);
            } else {
                View view = mGmDataDetectViewGroup.findViewWithTag("tcls_up_notify_view");
                if (view != null) {
                    mGmDataDetectViewGroup.removeView(view);
                }
            }
        }
    }

    private void showNotice() {
        ApolloNoticeFragment.Callback2 callback = new ApolloNoticeFragment.Callback2() {
            @Override
            public void onFinish() {
                // A notice that finishes marks the third-party page visible for floating windows;
                // onCancel sends the opposite state.
                EventBus.getDefault().post(
                        new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_VISIBLE));
            }

            @Override
            public void onCancel() {
                Logger.i("MainFragment", "showNotice FINISH");
                // Only onCancel resets noticeShowing; onFinish and onDestroy leave it as it is.
                noticeShowing = false;
                EventBus.getDefault().post(
                        new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_INVISIBLE));
            }

            @Override
            public void onDestroy() {

            }
        };

        // Only notice types 2 and 3 show anything; any other value leaves noticeShowing false.
        // noticePending is cleared before a deferred call, so later events do not call this again.
        if (mHandleNoticeType == 2) {
            noticeShowing = true;
            ApolloNoticeUtil.showNotices("2", (BaseFragmentActivity) getActivity(), callback);
            ApolloNoticeUtil.sendAssistantNotices();
        } else if (mHandleNoticeType == 3) {
            noticeShowing = true;
            ApolloNoticeUtil.showBothNotices((BaseFragmentActivity) getActivity(), callback);
            ApolloNoticeUtil.sendAssistantNotices();
        }
    }

    public void onEventMainThread(TeamState teamState) {
        // When enabled, count 1 slides the tab bar back up and fades it in over 333 ms, while
        // count 2 slides it down by half its height, fades it out and then sets it GONE. Any other
        // count, or a disabled state, changes nothing.
        if (teamState.count == 1 && teamState.enabled) {
            if (tabbar != null) {
                tabbar.setVisibility(View.VISIBLE);
                // setListener(null) removes a hide listener left by an earlier count-2 animation,
                // so that listener cannot set GONE after this show.
                tabbar.animate().translationY(0).alpha(1).setDuration(333).setInterpolator(BezierUtil.globalInterpolator).setListener(null).start();
            }
        }

        if (teamState.count == 2 && teamState.enabled) {
            if (tabbar != null) {
                tabbar.animate().translationY(tabbar.getMeasuredHeight() / 2f).alpha(0).setDuration(333).setInterpolator(BezierUtil.globalInterpolator).setListener(new BaseAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tabbar.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    }

    public void onEventMainThread(UserLoginEvent event) {
        updateMomentTabDot();
    }

    /**
     * "drawerPage" toggles the drawer. Any other name goes through convertPageIndex, and a result
     * of -1 is ignored.
     */
    public void selectPage(String fromPage) {
        if ("drawerPage".equals(fromPage)) {
            onEventMainThread(new LoginStatusEvent(true, false));
        } else {
            final int index = convertPageIndex(fromPage);
            if (viewPager != null && index >= 0) {
                // The inner tab is set before paging, so the target page already shows the right
                // sub-tab when it comes into view.
                dispatchSubPage(fromPage);
                viewPager.setCurrentItem(index, false);
            }
        }
    }

    private void dispatchSubPage(String fromPage) {
        // Only the first matching page gets the call. Names not listed here do nothing, and a null
        // name is handled because equals is called on the string literal.
        if ("discoveryRecommendTab".equals(fromPage) ||
                "discoveryFollowTab".equals(fromPage)) {
            // "discoveryFollowTab" selects Discovery sub-tab 1 and "discoveryRecommendTab" selects
            // sub-tab 0.
            int position = "discoveryFollowTab".equals(fromPage) ? 1 : 0;
            if (pageFragments.size() > 0) {
                for (Fragment fragment : pageFragments) {
                    if (fragment instanceof DiscoveryFragment) {
                        ((DiscoveryFragment) fragment).setCurrentTab(position);
                        break;
                    }
                }
            }
        }

        if ("messageList".equals(fromPage) ||
                "friendList".equals(fromPage) ||
                "groupList".equals(fromPage)) {
            if (pageFragments.size() > 0) {
                for (Fragment fragment : pageFragments) {
                    if (fragment instanceof MessageFragment) {
                        ((MessageFragment) fragment).selectTab(fromPage);
                        break;
                    }
                }
            }
        }
    }


    public static int convertPageIndex(String fromPage) {
        // Maps route names to tab ordinals. Null, empty or unknown names return -1, which callers
        // treat as no change; for example, "yuleTab" gives KAIHEI and "groupList" gives XIAOXI.
        if (TextUtils.isEmpty(fromPage)) {
            return -1;
        }

        int ret = -1;
        switch (fromPage) {
            case "kaiheiTab":
            case "yuleTab":
                ret = Tabbar.TabType.KAIHEI.ordinal();
                break;

            case "discoveryTab":
            case "discoveryRecommendTab":
                ret = Tabbar.TabType.FAXIAN.ordinal();
                break;

            case "discoveryFollowTab":
                ret = Tabbar.TabType.FAXIAN.ordinal();
                break;

            case "messageList":
                ret = Tabbar.TabType.XIAOXI.ordinal();
                break;

            case "friendList":
            case "groupList":
                ret = Tabbar.TabType.XIAOXI.ordinal();
                break;

        }
        Logger.i("MainFragment", "convertPageIndex ret is " + ret);
        return ret;
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        if (viewPager != null && viewPager.getAdapter() != null) {
            int pos = viewPager.getCurrentItem();
            // Pages other than the current one always get a false hint, and only the current page
            // follows isVisibleToUser. The loop is bounded by both the pager's child count and the
            // size of the page list.
            if (pos < pageFragments.size()) {
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    if (i != pos && i < pageFragments.size()) {
                        pageFragments.get(i).setUserVisibleHint(false);
                    }
                }
                pageFragments.get(pos).setUserVisibleHint(isVisibleToUser);
            }
        }

        if (viewPager != null) {
            viewPager.onVisibleChanged(isVisibleToUser);
        }

        if (isVisibleToUser && videoContainer != null) {
            VideoViewManager.getInstance().bindVideoContainer(videoContainer);
        }
    }

    @Override
    public void doWhenDestroy() {
        // Pairs with the bind calls made on load and whenever the fragment becomes visible.
        VideoViewManager.getInstance().unbindVideoContainer(videoContainer);
    }

    @Override
    public void onAccountLogin(long newUserId) {
        Logger.i("MainFragment", "onAccountLogin - " + newUserId);
    }

    @Override
    public void onRoleChanged(long newUserId) {
        Logger.i("MainFragment", "onRoleChanged - " + newUserId);
    }

    @Override
    public void onLogout() {
        Logger.i("MainFragment", "onLogout " );
    }

    private void loadPageAt(int pos) {
        if (pos >= 0 && pos < pageFragments.size()) {
            Fragment currFrag = pageFragments.get(pos);
            if (currFrag != null && currFrag instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) currFrag;
                // hasInflatedView is read before startRealLoad, so onShow fires only for pages
                // that already had a view before this selection. A page whose view startRealLoad
                // creates does not get onShow here.
                boolean isInflated = baseFragment.hasInflatedView();

                baseFragment.startRealLoad();

                if (isInflated && currFrag instanceof PageLifecycleListener) {
                    ((PageLifecycleListener) currFrag).onShow();
                }
            }
        }
    }

    private void onTabClicked(int tabIndex) {
        // Out-of-range indexes and pages that do not implement PageLifecycleListener are ignored.
        if (tabIndex >= 0 && tabIndex < pageFragments.size()) {
            Fragment frag = pageFragments.get(tabIndex);
            if (frag != null && frag instanceof PageLifecycleListener) {
                ((PageLifecycleListener) frag).onHide();
            }
        }
    }

    private void onTabDoubleClicked(int tabIndex) {
        if (tabIndex >= 0 && tabIndex < pageFragments.size()) {
            Fragment frag = pageFragments.get(tabIndex);
            if (frag != null && frag instanceof PageLifecycleListener) {
                ((PageLifecycleListener) frag).onRelease();
            }
        }
    }


    public static void openMainDrawer(BaseFragmentActivity activity) {
        // Posts LoginStatusEvent with refresh true, so every subscribed MainFragment toggles its
        // drawer rather than forcing it open.
        EventBus.getDefault().post(new LoginStatusEvent(true, true));
    }

    /**
     * A medal change can alter both the claimable and the new-medal counts, so it triggers a full
     * recount like the other events.
     */
    public void onEventMainThread(MedalChangedEvent event) {
        refreshRedDotsAsync();
    }
}
