/*
 * Hosts the main screen: a view pager of five child pages in tab order, kept in step with a
 * Tabbar, plus the red dots and notices shown over it. initOnActivityCreated reads the user id,
 * builds the pager and registers database observers. onEnterAnimationEnd then preloads data on
 * ThreadPool and shows notices once ApolloManager reports a login. Red-dot counts are computed off
 * the calling thread in refreshRedDots and written back through ThreadPool.postUI, triggered by
 * the task observer and by EventBus events; static helpers post tab badge events, and
 * destroyOnDetach undoes the registrations.
 */
package com.tencent.solromex.social.module.main;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.TickProfiler;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendUnReadInfoModel;
import com.tencent.solromex.social.core.database.task.UserTaskModel;
import com.tencent.solromex.social.core.event.CommonFloatingWindowEvent;
import com.tencent.solromex.social.core.event.account.ApolloAccountLoginEvent;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.event.version.VersionUpdateEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.CheckNewFriendArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.CheckNewFriendArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.CheckNewFriendArticleNumberRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.CheckNewFriendArticleNumberRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.TaskProtocolUtil;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.UpdateUtil;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarWrapperFragment;
import com.tencent.solromex.social.module.chat.ChatListFragment;
import com.tencent.solromex.social.module.chat.FriendChildFragment;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.subscribe.RedDotRefreshEvent;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.kaihei.KaiheiFeatureFlags;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.notice.ApolloNoticeFragment;
import com.tencent.solromex.social.module.notice.ApolloNoticeUtil;
import com.tencent.solromex.social.module.personal.MineFragment;
import com.tencent.solromex.social.module.task.event.TaskRefreshEvent;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;
import com.tencent.solromex.social.module.team.TeamMatchFragment;
import com.tencent.solromex.social.module.team.model.TeamSeat;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.DataReport;
import solromex.UserMedalOuterClass;
import solromex.ArticleConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Page indices 0 to 4 are shared by the fragments list, convertPageIndex and Tabbar.TabType
 * ordinals, so all three must keep the same order.
 */
public class MainFragment extends BaseFragment {

    /**
     * Captured once in initOnActivityCreated; the account callbacks further down only log and do
     * not update it.
     */
    private long userId;

    /**
     * These three hold the last values computed by refreshRedDots and written in its postUI step;
     * they read 0 until the first pass finishes.
     */
    private int taskRedCount;

    /**
     * Count of tasks with status 1.
     */
    private int taskPendingCount;

    /**
     * Count of medals with status 2 in the local user info.
     */
    private int medalRedCount;

    public long getUserId() {
        return userId;
    }

    @Bind(R.id.content_frame)
    FrameLayout drawerContentFrame;

    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    @Bind(R.id.main_tabbar)
    Tabbar tabbar;

    /**
     * Both DAOs are assigned in initOnActivityCreated and stay null before that, which
     * destroyOnDetach checks for.
     */
    FriendUnReadInfoModel.FriendUnReadInfoDao friendUnReadDao;

    UserTaskModel.UserTaskDao userTaskDao;

    /**
     * Only the first changed row is passed on, and only when the change list is non-empty; deletes
     * are ignored.
     */
    IDBObserver<FriendUnReadInfoModel> friendUnReadObserver = new IDBObserver<FriendUnReadInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendUnReadInfoModel> items) {
            if (items != null && items.size() > 0) {
                MainFragment.this.onFriendUnreadUpdated(items.get(0));
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Any non-empty change triggers a full recount through refreshRedDots rather than applying the
     * changed rows; deletes trigger nothing.
     */
    IDBObserver<UserTaskModel> userTaskObserver = new IDBObserver<UserTaskModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<UserTaskModel> items) {
            if (items != null && items.size() > 0) {
                refreshRedDots();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Child pages in tab order; setupViewPager replaces this list, and the adapter, the red-dot
     * update, result forwarding and the tab callbacks all index into it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set when the enter animation ends before a login is reported; the next successful
     * ApolloAccountLoginEvent clears it and shows the notices, so they appear once.
     */
    private boolean pendingLoginNotice = false;
    /**
     * True from starting a notice until onCancel reports that none is left.
     */
    private boolean noticeShowing = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "MainFragment createContentView");
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        TickProfiler.tick("launchapp", "MainFragment createContentView  end");
        return view;
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "MainFragment initOnActivityCreated");
        // BaseFragment.onCreate has registered this fragment with the EventBus; destroyOnDetach
        // unregisters it.
        userId = AccountManager.getInstance().getUserId();

        setupViewPager();

        // Called only so the RoomManager singleton is created here; the returned instance is not
        // kept.
        RoomManager.getInstance();

        friendUnReadDao = DatabaseHelper.getFriendUnReadDao();
        // Registering before queryAll means a write that lands between the two still reaches the
        // observer; the first stored row then seeds the state.
        friendUnReadDao.registerObserver(friendUnReadObserver);
        List<FriendUnReadInfoModel> dbs = friendUnReadDao.queryAll();
        if (dbs != null && dbs.size() > 0) {
            onFriendUnreadUpdated(dbs.get(0));
        }

        userTaskDao = DatabaseHelper.getUserTaskDao();
        userTaskDao.registerObserver(userTaskObserver);

        // userTaskDao must already be set at this point, because the background runnable in
        // refreshRedDots queries it.
        refreshRedDots();
        // Static and independent of this instance; it only posts tab events.
        refreshNewsRedPoint();

        TickProfiler.tick("launchapp", "MainFragment initOnActivityCreated  end");
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedState) {
        TickProfiler.tick("launchapp", "MainFragment onEnterAnimationEnd");

        // Preloading waits until the enter animation has ended and runs on ThreadPool rather than
        // on the calling thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ConfigUtil.getHeroInfoList();
                ShopProtocolUtil.getAssetsRequest(false, true, null);

                GroupInfoManager.preloadAllGroupInfo();

                TaskProtocolUtil.getTaskListRequest(null);
            }
        });

        // Notices need a logged-in ApolloManager; otherwise the request is parked in
        // pendingLoginNotice and replayed by the ApolloAccountLoginEvent handler.
        if (ApolloManager.getInstance().hasApolloLogined()) {
            showApolloNotice();
        } else {
            pendingLoginNotice = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child page that is currently added also receives the result; null or detached
        // entries are skipped.
        if (fragments.size() > 0) {
            for (Fragment f : fragments) {
                if (f != null && f.isAdded()) {
                    f.onActivityResult(requestCode, resultCode, data);
                }

            }
        }
    }

    private void setupViewPager() {
        // Falls back to page 0 when there are no arguments, no target_page, or an unknown target
        // (convertPageIndex returns -1). Example: target_page "friendList" gives 2.
        int selectIndex = 0;
        String target = null;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            target = bundle.getString("target_page");
            int ret = convertPageIndex(target);
            if (ret >= 0) {
                selectIndex = ret;
            }
        }

        fragments = new ArrayList<>();


        // When the child FragmentManager already holds fragments, those are reused in the order it
        // returns them instead of creating duplicates; otherwise five new pages are created.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list != null && !list.isEmpty()) {
            for (Fragment fragment : list) {
                fragments.add(fragment);
            }
        } else {

            // Page 0 is KaiheiRootFragment or TeamMatchFragment depending on KaiheiFeatureFlags;
            // either way it is the index that convertPageIndex maps kaiheiTab to.
            if (KaiheiFeatureFlags.isEnabled()) {
                fragments.add(new KaiheiRootFragment());
            } else {
                fragments.add(new TeamMatchFragment());
            }
            fragments.add(new ChatListFragment());
            fragments.add(new FriendChildFragment());
            fragments.add(new DiscoveryFragment());
            fragments.add(new MineFragment());
        }

        final int selectedIndex = selectIndex;

        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the instance already in the list rather than creating one, then
                // overwrites its arguments.
                Fragment fragment = fragments.get(position);

                Bundle args = new Bundle();
                // The selected page and DiscoveryFragment get needLoading false, all others get
                // true; only the selected page also gets need_normal_load. Example with
                // selectedIndex 2: page 2 gets false plus need_normal_load, page 3 gets false, and
                // pages 0, 1 and 4 get true.
                if (selectedIndex == position || fragment instanceof DiscoveryFragment) {
                    args.putBoolean("needLoading", false);
                } else {
                    args.putBoolean("needLoading", true);
                }

                if (selectedIndex == position) {
                    args.putBoolean("need_normal_load", true);
                }

                fragment.setArguments(args);
                return fragment;
            }
        };

        // An offscreen limit equal to the page count keeps every page attached, so the instances
        // in fragments remain the live pages while tabs switch.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setForbiddenTouch(true);
        viewPager.setCurrentItem(selectIndex);
        // The page-change listener is added only after setCurrentItem, so the tabbar is synced by
        // hand here, and notifyPageSelected does not run for the initial page.
        tabbar.selectTab(tabbar.tabs[selectIndex], false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabbar highlight in step with the pager and lets the newly selected
                // page do its real load through notifyPageSelected.
                tabbar.selectTab(tabbar.tabs[position], false);

                notifyPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabbar.setTabSelectedCallback(new Tabbar.TabSelectionListener() {
            @Override
            public void onTabSelected(Tabbar.TabType tab) {
                // The tab's ordinal is used directly as the page index and clamped to the range 0
                // to getChildCount() - 1 before switching without animation.
                int position = tab.ordinal();
                if (position < 0) {
                    viewPager.setCurrentItem(0, false);
                } else if (position >= viewPager.getChildCount()) {
                    viewPager.setCurrentItem(viewPager.getChildCount() - 1, false);
                } else {
                    viewPager.setCurrentItem(position, false);
                }

                DataReport.PageType pageType = null;
                // Position 0 falls through the switch and reports a null page type.
                switch (position) {
                    // Tabs 1 and 2 both report kMessageTab.
                    case 1:
                    case 2:
                        pageType = DataReport.PageType.kMessageTab;
                        break;
                    case 3:
                        pageType = DataReport.PageType.kDiscoverTab;
                        break;
                    case 4:
                        pageType = DataReport.PageType.kMyTab;
                        break;
                }
                DataReportProtocolUtil.pageClickReport(pageType);
            }

            @Override
            public void onTabDoubleTapped(Tabbar.TabType tab) {
                // Double taps and retaps are handled alike: both forward to the page's
                // onTabReselected through notifyPageReselected.
                Logger.i("MainFragment", "onTabDoubleClicked - " + tab);
                int position = tab.ordinal();
                notifyPageReselected(position);
            }

            @Override
            public void onTabRetapped(Tabbar.TabType tab) {
                notifyPageReselected(tab.ordinal());
            }
        });

        // Posting to the tabbar defers the unread-count refresh until the view's message queue
        // runs it, after this setup has returned.
        tabbar.post(new Runnable() {
            @Override
            public void run() {
                ChatMessageUtil.refreshUnreadCount();
            }
        });

        // Runs last so that DiscoveryFragment is already in fragments when a discovery sub-tab
        // target is applied.
        handlePageTarget(target);


    }

    private void onFriendUnreadUpdated(FriendUnReadInfoModel model) {

    }

    public int getTaskRedCount() {
        return taskRedCount;
    }

    public int getTaskPendingCount() {
        return taskPendingCount;
    }

    public int getMedalRedCount() {
        return medalRedCount;
    }

    /**
     * Static so it can be called without an instance; all its work, including preference reads,
     * runs on ThreadPool, and it reaches the tabbar only through MainTabEvent.
     */
    public static void refreshNewsRedPoint() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // news_red_point_flag defaults to true, so a user with no stored value sees the
                // FAXIAN dot.
                boolean needNewsRedPoint = SharePreferenceManager.getInstance().getUserSP().getBoolean("news_red_point_flag", true);
                if (needNewsRedPoint) {
                    Logger.i("redDottt", "needNewsRedPoint" + needNewsRedPoint);
                    MainTabEvent.showTab(Tabbar.TabType.FAXIAN);
                }

                // Checks for friend articles newer than last_friend_article_id (0 when none is
                // stored). Only hasNewArticle == 1 sets has_new_friend_article and shows FAXIAN;
                // any other value clears the flag without hiding the tab.
                CheckNewFriendArticleRequestUtil.CheckNewFriendArticle(SharePreferenceManager.getInstance().getUserSP().getLong("last_friend_article_id", 0), new IResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        // The untyped listener delivers an Object, so it is cast to this request's
                        // ResponseInfo; a null response or body leaves the stored flag unchanged.
                        CheckNewFriendArticleRequestBase.ResponseInfo responseInfo = (CheckNewFriendArticleRequestBase.ResponseInfo) response;
                        if (responseInfo != null && responseInfo.response != null) {
                            Logger.i("redDottt", "getHasNewArticle" + responseInfo.response.getHasNewArticle());
                            if (responseInfo.response.getHasNewArticle() == 1) {//有新的
                                //有新的朋友动态
                                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_new_friend_article", true);
                                MainTabEvent.showTab(Tabbar.TabType.FAXIAN);

                            } else {
                                //没有新的朋友动态
                                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_new_friend_article", false);
                            }
                        }
                    }

                    // An error leaves has_new_friend_article and the tab as they were.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });

            }
        });

    }

    /**
     * Counts are computed on a ThreadPool thread and handed to a postUI runnable that stores them
     * and passes them to MineFragment; the ZHANJI MainTabEvent is posted from the pool thread
     * itself.
     */
    private void refreshRedDots() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                boolean hasNewVersion = UpdateUtil.hasNewVersion();
                boolean hasClickedTask = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_clicked_task", false);

                int todoCount = 0;
                int pendingCount = 0;
                List<UserTaskModel> taskModels = userTaskDao.queryUserTaskList();
                if (taskModels != null && taskModels.size() > 0) {
                    for (UserTaskModel userTaskModel : taskModels) {
                        if (userTaskModel.status == 2) {
                            todoCount++;
                        } else if (userTaskModel.status == 1) {
                            pendingCount++;
                        }
                    }
                }

                int medalRedCount = 0;
                // Uses the current AccountManager id rather than userId, so the medal count
                // follows whichever account is active at the time of the pass.
                AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
                if (userInfoModel != null) {
                    List<UserMedalOuterClass.UserMedal> medals = userInfoModel.getMedalList();
                    if (medals != null && medals.size() > 0) {
                        for (UserMedalOuterClass.UserMedal medal : medals) {
                            if (medal.getStatus() == 2) {
                                medalRedCount++;
                            }
                        }
                    }
                }
                // the number of tasks with status 2; if there are none, -1 while the task entry was never clicked
                int taskRedCount = -1;
                if (todoCount > 0) {
                    taskRedCount = todoCount;
                } else if (hasClickedTask) {
                    taskRedCount = 0;
                }
                // -1 is nonzero, so a task entry that was never clicked keeps ZHANJI shown even
                // with no tasks, no medals and no new version. The tab is hidden only when there
                // is no new version and both counts are 0.
                if (hasNewVersion || taskRedCount != 0 || medalRedCount != 0) {
                    MainTabEvent.showTab(Tabbar.TabType.ZHANJI);
                } else {
                    MainTabEvent.hideTab(Tabbar.TabType.ZHANJI);
                }

                // Copied into finals for the inner runnable; hasNewVersion is captured as it
                // stands.
                final int finalTaskRedCount = taskRedCount;
                final int finalTaskPendingCount = pendingCount;
                final int finalMedalRedCount = medalRedCount;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // The fields change only inside this posted runnable, so the getters
                        // return the values of the last finished pass.
                        MainFragment.this.taskRedCount = finalTaskRedCount;
                        MainFragment.this.taskPendingCount = finalTaskPendingCount;
                        MainFragment.this.medalRedCount = finalMedalRedCount;

                        if (fragments.size() > 0) {
                            for (Fragment f : fragments) {
                                // Only the first MineFragment found is updated.
                                if (f instanceof MineFragment) {
                                    ((MineFragment) f).updateRedDots(hasNewVersion, finalTaskRedCount, finalTaskPendingCount, finalMedalRedCount);
                                    break;
                                }

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Task refreshes and version updates always lead to a full red-dot recount.
     */
    public void onEventMainThread(TaskRefreshEvent event) {
        refreshRedDots();
    }

    public void onEventMainThread(VersionUpdateEvent event) {
        refreshRedDots();
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {
        // A user-info change triggers a recount only when it includes the current account id.
        if (event.contains(AccountManager.getInstance().getUserId())) {
            refreshRedDots();
        }
    }

    public void onEventMainThread(ApolloAccountLoginEvent event) {
        // Only a successful login (mResult 0) replays a notice parked in onEnterAnimationEnd; the
        // flag is cleared first so later logins do not show it again.
        if (event.mResult == 0 && pendingLoginNotice) {
            pendingLoginNotice = false;
            showApolloNotice();
        }
    }

    private void showApolloNotice() {
        // ApolloNoticeUtil calls onFinish before each notice it shows and onCancel once no notice
        // is left.
        ApolloNoticeFragment.Callback2 listener = new ApolloNoticeFragment.Callback2() {
            @Override
            public void onFinish() {
                // Each shown notice posts THIRD_PAGE_VISIBLE, and onCancel posts
                // THIRD_PAGE_INVISIBLE once, so listeners see one or more visible events followed
                // by a single invisible one.
                EventBus.getDefault().post(new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_VISIBLE));
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onCancel() {
                Logger.i("MainFragment", "showNotice FINISH");
                noticeShowing = false;
                EventBus.getDefault().post(new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_INVISIBLE));
            }
        };

        // mHandleNoticeType 2 shows notices of type "2" and 3 shows both kinds; any other value
        // shows nothing and leaves noticeShowing unchanged. Both paths that show notices also call
        // sendAssistantNotices.
        if (mHandleNoticeType == 2) {
            noticeShowing = true;
            ApolloNoticeUtil.showNotices("2", (BaseFragmentActivity) getActivity(), listener);
            ApolloNoticeUtil.sendAssistantNotices();
        } else if (mHandleNoticeType == 3) {
            noticeShowing = true;
            ApolloNoticeUtil.showBothNotices((BaseFragmentActivity) getActivity(), listener);
            ApolloNoticeUtil.sendAssistantNotices();
        }
    }

    public void onEventMainThread(TeamSeat seat) {
        // A locked seat 1 brings the tabbar back. It is made visible first so the slide to 0 and
        // the fade to full alpha over 333 ms can be seen. setListener(null) clears the listener
        // left by a hide, which would otherwise set the bar GONE when this show ends.
        if (seat.seatNumber == 1 && seat.locked && tabbar != null) {
            tabbar.setVisibility(View.VISIBLE);
            tabbar.animate()
                .translationY(0)
                .alpha(1.0f)
                .setDuration(333)
                .setInterpolator(BezierUtil.globalInterpolator)
                .setListener(null)
                .start();
        }
        // A locked seat 2 slides the bar down by half its measured height while fading it out,
        // then sets it GONE at the end so it stops taking layout space. Unlocked seats and other
        // seat numbers change nothing, and a null tabbar is skipped.
        if (seat.seatNumber == 2 && seat.locked && tabbar != null) {
            tabbar.animate()
                .translationY(tabbar.getMeasuredHeight() / 2.0f)
                .alpha(0)
                .setDuration(333)
                .setInterpolator(BezierUtil.globalInterpolator)
                .setListener(new BaseAnimatorListener() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tabbar.setVisibility(View.GONE);
                    }
                })
                .start();
        }
    }

    public void selectPage(String target) {
        // Unknown targets (-1) and calls made before the pager exists are ignored; the target's
        // side effects run before the page switch, which is not animated.
        int position = convertPageIndex(target);
        if (viewPager != null && position >= 0) {
            handlePageTarget(target);
            viewPager.setCurrentItem(position, false);
        }
    }

    private void handlePageTarget(String target) {
        // dailycheckin maps to page 0 and also opens TaskFragment on top of it.
        if ("dailycheckin".equals(target)) {
            TaskFragment.show(mActivity);
        }
        if ("discoveryRecommendTab".equals(target) || "discoveryFollowTab".equals(target) || "newsPage".equals(target)) {
            // Sub-tab indices inside DiscoveryFragment: follow 0, square (recommend) 1, news 2.
            int selectTabPosition = 1;
            if ("discoveryFollowTab".equals(target)) {
                selectTabPosition = 0;
            } else if ("newsPage".equals(target)) {
                selectTabPosition = 2;
            }
            // If no DiscoveryFragment is in fragments, the sub-tab choice is dropped.
            if (fragments.size() > 0) {
                for (Fragment f : fragments) {
                    if (f instanceof DiscoveryFragment) {
                        ((DiscoveryFragment) f).setCurrentTab(selectTabPosition);
                        break;
                    }

                }
            }
        }

    }

    /**
     * Maps a target_page string to a page index from 0 to 4; null, empty and unknown strings give
     * -1. Several targets share a page: for example, discoveryFollowTab and newsPage both give 3,
     * and handlePageTarget picks the sub-tab.
     */
    public static int convertPageIndex(String target) {
        int ret = -1;
        if (!TextUtils.isEmpty(target)) {

            switch (target) {
                case "kaiheiTab":
                case "dailycheckin":
                    ret = 0;
                    break;
                case "messageList":
                    ret = 1;
                    break;
                case "friendList":
                    ret = 2;
                    break;
                case "discoveryTab":
                case "discoveryRecommendTab":
                case "discoveryFollowTab":
                case "newsPage":
                    ret = 3;
                    break;
                case "meTab":
                    ret = 4;
                    break;
            }
            Logger.i("MainFragment", "convertPageIndex ret is " + ret);
        }
        return ret;
    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {
        // Skipped until setupViewPager has set the adapter; otherwise the current page gets the
        // same visibility through setUserVisibleHint. The cast requires every page to be a
        // BaseFragment.
        if (viewPager != null && viewPager.getAdapter() != null) {
            int currentIndex = viewPager.getCurrentItem();
            if (currentIndex < fragments.size()) {
                ((BaseFragment) fragments.get(currentIndex)).setUserVisibleHint(visible);
            }
        }
    }

    @Override
    protected void destroyOnDetach() {
        // Undoes the EventBus registration and both observer registrations; the null checks cover
        // a detach that happens before initOnActivityCreated assigned the DAOs.
        EventBus.getDefault().unregister(this);

        if (friendUnReadDao != null) {
            friendUnReadDao.unregisterObserver(friendUnReadObserver);
        }

        if (userTaskDao != null) {
            userTaskDao.unregisterObserver(userTaskObserver);
        }
    }

    @Override
    public void onAccountLogin(long newId) {
        // The account callbacks only log; neither userId nor the red dots are recomputed here.
        Logger.i("MainFragment", "onAccountLogin - " + newId);
    }

    @Override
    public void onRoleChanged(long newId) {
        Logger.i("MainFragment", "onRoleChanged - " + newId);
    }

    @Override
    public void onLogout() {
        Logger.i("MainFragment", "onLogout ");
    }

    /**
     * Lets a TitleBarWrapperFragment page load its content (once) and redraw the shared title bar
     * when it becomes current; indices outside the list are ignored.
     */
    private void notifyPageSelected(int position) {
        if (position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment != null && fragment instanceof TitleBarWrapperFragment) {
                ((TitleBarWrapperFragment) fragment).setRealLoad();
                ((TitleBarWrapperFragment) fragment).refreshTitleBar();
            }
        }
    }

    /**
     * Uses the same bounds and type checks as notifyPageSelected; pages of any other type ignore a
     * retap.
     */
    private void notifyPageReselected(int position) {
        if (position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment != null && fragment instanceof TitleBarWrapperFragment) {
                ((TitleBarWrapperFragment) fragment).onTabReselected();
            }
        }
    }

    /**
     * Shared by all instances: the time of the last accepted updateMomentTabDot call, used for its
     * 5-second throttle.
     */
    private static long lastMomentDotUpdateTime = 0;


    public static void openMainDrawer(BaseFragmentActivity activity) {
        // Acts only through EventBus by posting LoginStatusEvent(true, true).
        EventBus.getDefault().post(new LoginStatusEvent(true, true));
    }

    public static void updateCircleUnreadDot() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The cache holds "circles_" followed by each id and an underscore, so ids 12 and
                // 34 give "circles_12_34_". Every id, the first included, is wrapped in
                // underscores, so searching for "_id_" finds it without matching part of a longer
                // id.
                String key = "cache_circle_id_list";
                String cacheIdsStr = SharePreferenceManager.getInstance().getUserSP().getString(key, "");
                Logger.i("MainFragment", "updateCircleUnreadDot " + cacheIdsStr);
                boolean hasNewCircle = false;
                // With nothing cached, every visible circle counts as new. If no circles are
                // visible, nothing is stored, so the next call again reports a new circle.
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
                            // Example: cache "circles_12_34_" with visible ids 12, 34 and 56.
                            // "_56_" is not found, so hasNewCircle is set and the cache becomes
                            // "circles_12_34_56_". Ids that are no longer visible drop out of the
                            // rebuilt string.
                            if (!cacheIdsStr.contains("_" + articleCircleConf.getCircleId() + "_")) {
                                // 新增圈子
                                Logger.i("MainFragment", "updateCircleUnreadDot found new circle " + articleCircleConf.getCircleId() + " " + articleCircleConf.getCircleName());
                                hasNewCircle = true;
                            }
                        }
                        SharePreferenceManager.getInstance().getUserSP().putString(key, sb.toString());
                    }
                }
                // Only a positive result is stored and posted; has_new_circle is never reset here.
                if (hasNewCircle) {
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("has_new_circle", true);
                    MainVisibleEvent.postVisible(hasNewCircle);
                }
            }
        });
    }

    public static void updateMomentTabDot() {
        // Calls within 5000 ms of the last accepted one return at once. Example: with a call
        // accepted at 10,000 ms, one at 13,000 is dropped (3,000 < 5,000) and one at 15,000 runs.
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
                                    // The count is stored even when it is 0, replacing the earlier
                                    // value; only a positive count posts RedDotRefreshEvent and
                                    // the FAXIAN unread badge.
                                    SharePreferenceManager.getInstance().getUserSP().putInt("discover_new_friend_article_number", response.response.getNum());
                                    if (response.response.getNum() > 0) {
                                        EventBus.getDefault().post(new RedDotRefreshEvent());
                                        TabUnreadEvent.postTabUnread(Tabbar.TabType.FAXIAN, response.response.getNum());
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // Failures are only logged; the stored count stays as it was.
                                Logger.d("redDottt", "getHasNewArticle，errorMessage=" + errorMsg + "，errorCode=" + errorCode);
                            }
                        });
            }
        });
    }
}
