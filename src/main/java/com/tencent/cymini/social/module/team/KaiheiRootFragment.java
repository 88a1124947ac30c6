/*
 * Drives the home tab that lists rooms and games. It builds a HomePageView, a title bar with a
 * user head, a create-room button and one of two check-in clusters, and keeps the list data fresh
 * from HomeDataManager. The inflate step must run before initTitleBar and syncRenderFirstScreen,
 * because it fills the view fields they use. After first render, a self-rescheduling
 * refreshRunnable on the fragment's Handler compares per-item timestamps with configured intervals
 * and sends batched status requests. EventBus handlers force room-list refreshes, open matched
 * rooms, load more games and update red dots. The refreshing and loadingMore flags keep
 * overlapping full refreshes and load-more batches apart.
 */
package com.tencent.cymini.social.module.team;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseLongArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.cos.xml.utils.DateUtils;
import com.tencent.cymini.R;
import com.tencent.cymini.TickProfiler;
import com.tencent.cymini.env.Env;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.event.ApolloInitFinishEvent;
import com.tencent.cymini.social.core.event.FragmentTransactionEvent;
import com.tencent.cymini.social.core.event.MainUIFinishEvent;
import com.tencent.cymini.social.core.event.TeenModeActiveEvent;
import com.tencent.cymini.social.core.event.UpdateBudgetEvent;
import com.tencent.cymini.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.home.BatchGetHomeGameInfoRequestBase;
import com.tencent.cymini.social.core.protocol.request.home.BatchGetHomeRoomInfoRequestBase;
import com.tencent.cymini.social.core.protocol.request.home.Get1V1CloudGameRequestBase;
import com.tencent.cymini.social.core.protocol.request.home.GetFriendsPlayingRequestBase;
import com.tencent.cymini.social.core.protocol.request.home.GetHomeAllDataRequestBase;
import com.tencent.cymini.social.core.protocol.request.home.GetHomeRoomListRequestBase;
import com.tencent.cymini.social.core.protocol.request.home.GetOnlinePlayingRequestBase;
import com.tencent.cymini.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.titlebar.DefaultHeadItem;
import com.tencent.cymini.social.core.widget.titlebar.DefaultIconItem;
import com.tencent.cymini.social.module.anchor.RoomEvent;
import com.tencent.cymini.social.module.anchor.create.CreateRoomWindow;
import com.tencent.cymini.social.module.asset.ResourceUpdateManager;
import com.tencent.cymini.social.module.asset.SwitchStateEvent;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.base.listener.PageLifecycleListener;
import com.tencent.cymini.social.module.checkin.CheckinManager;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.config.HomeConfigUtil;
import com.tencent.cymini.social.module.game.singlebattle.RandomOneVsOneDialogBuilder;
import com.tencent.cymini.social.module.home.HomeDataManager;
import com.tencent.cymini.social.module.home.HomeGameItem;
import com.tencent.cymini.social.module.home.HomeListItem;
import com.tencent.cymini.social.module.home.event.CheckLoadMoreEvent;
import com.tencent.cymini.social.module.home.event.EntertainmentListScrollIdleEvent;
import com.tencent.cymini.social.module.home.event.RecentGameUpdateEvent;
import com.tencent.cymini.social.module.home.event.RoomNumReduceEvent;
import com.tencent.cymini.social.module.home.room.RoomCarouselData;
import com.tencent.cymini.social.module.home.content.HomeHeaderView;
import com.tencent.cymini.social.module.home.content.HomePageView;
import com.tencent.cymini.social.module.home.widget.HomeQuickMatchItemView;
import com.tencent.cymini.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.cymini.social.module.kaihei.room.RoomManager;
import com.tencent.cymini.social.module.kaihei.utils.KaiheiRoomLauncher;
import com.tencent.cymini.social.module.main.MainFragment;
import com.tencent.cymini.social.module.main.MainPlaceholder;
import com.tencent.cymini.social.module.main.ResizeListener;
import com.tencent.cymini.social.module.news.VideoViewManager;
import com.tencent.cymini.social.module.room.RoomNavigator;
import com.tencent.cymini.social.module.shop.BudgetManager;
import com.tencent.cymini.social.module.task.TaskFragment;
import com.tencent.cymini.social.module.team.room.NetLoadingHelper;
import com.tencent.cymini.social.module.team.widget.NetLoadingView;
import com.tencent.cymini.social.module.team.widget.NetworkInvalidView;
import com.tencent.cymini.social.module.team.widget.PullToRefreshHomePageView;
import com.tencent.cymini.social.module.teenager.TeenModeManager;
import com.tencent.cymini.social.module.teenager.TeenagerProtectView;
import com.tencent.cymini.ui.utils.NoDoubleClickUtils;
import com.tencent.cymini.widget.titlebar.TitleBar;
import com.tencent.cymini.widget.titlebar.TitleLayoutParams;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;
import solromex.DataReport;
import solromex.Home;
import solromex.RoomProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * 开黑主界面Fragment
 */

public class KaiheiRootFragment extends BaseTitleBarFragment implements PageLifecycleListener, ResizeListener {
    private static final String TAG = "KaiheiRootFragment";
    /**
     * These six view fields are aliases into the HomePageView built in initInflateViewInner, so
     * they stay null until that method runs.
     */
    private NetLoadingView netLoadingView;
    private NetworkInvalidView networkInvalidView;
    private RecyclerView recyclerView;
    private LinearLayout rootLayout;
    private PullToRefreshHomePageView pullToRefreshView;
    private TeenagerProtectView teenagerProtectView;

    /**
     * Title bar items created in initTitleBar; updateTeenMode, updateCheckinEntrance, onResized
     * and the budget handler return early while the ones they need are still null.
     */
    private DefaultHeadItem userHeadItem;
    private DefaultIconItem dailyCheckinItem;
    private TextView dateTextView;
    private DefaultIconItem createRoomItem;
    private DefaultIconItem checkinEntranceItem;
    /**
     * Right-hand cluster of create-room plus the animated check-in entrance, installed while
     * today's check-in is not done.
     */
    private ViewComponent rightComponent; // 签到入口
    /**
     * Right-hand cluster of create-room plus the daily check-in icon with the day number,
     * installed once today's check-in is done.
     */
    private ViewComponent checkinRightComponentWithDot; // 签到入口

    /**
     * Cached so repeated taps reuse one window; the SwitchStateEvent handler nulls it so the next
     * open builds a fresh one.
     */
    private CreateRoomWindow createRoomWindow;

    /**
     * 网络提示控制/加载框控制
     */
    private NetLoadingHelper teamController;
    private HomePageView homeView;
    /**
     * Keyed by room type number, this holds the last time in ms that the type was requested
     * through the MORE_GAME path of refreshRoomList. A missing key reads as 0, so a type never
     * requested before qualifies at once.
     */
    private SparseLongArray roomRefreshTimes = new SparseLongArray();

    /**
     * Builds the page in code instead of inflating XML and copies its child views into fields; the
     * profiler ticks bracket the work for launch timing.
     */
    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        TickProfiler.tick("launchapp", "KaiheiRootFragment initInflateViewInner start");
        homeView = new HomePageView(getContext());
        netLoadingView = homeView.netLoadingContainer;
        networkInvalidView = homeView.netInvalidContainer;
        rootLayout = homeView.contentContainer;
        pullToRefreshView = homeView.pullToRefreshRecyclerView;
        teenagerProtectView = homeView.teenagerProtectView;
        recyclerView = homeView.homePageContentView.recommendRecyclerView;
        TickProfiler.tick("launchapp", "KaiheiRootFragment initInflateViewInner end");
        return homeView;
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    protected void registerDBObservers() {
        // do nothing
    }

    @Override
    protected void unRegisterDBObservers() {
        // do nothing
    }

    /**
     * 标题栏相关初始化
     */
    @Override
    protected void initTitleBar() {
        TickProfiler.tick("launchapp", "KaiheiRootFragment initTitleBar start");
        // Without a context no items can be built. The end tick is still recorded so the launch
        // timing stays paired, and every title item field stays null for the guards elsewhere.
        if (getContext() == null) {
            TickProfiler.tick("launchapp", "KaiheiRootFragment initTitleBar end");
            return;
        }
        // The height is read after the mode is set, so every item position below is computed
        // against the HIGH bar height.
        getTitleBar().setHeightMode(TitleBar.TitleBarHeightMode.HIGH);
        int titleBarHeight = getTitleBar().getTitleBarHeight();

        // 用户头像
        userHeadItem = new DefaultHeadItem(getContext());
        // 显示用户头像
        userHeadItem.showUserHead();
        // 显示用户昵称
        userHeadItem.showUserName();
        userHeadItem.setOnClickListener(this::onHeadClick);
        TitleLayoutParams userHeadItemParams = userHeadItem.getTitleLayoutParams();
        // The head sits 16 in from the left with its bottom 10 above the bar bottom. For example,
        // a bar height of 80 and an item height of 40 give y = 80 - 40 - 10 = 30.
        ViewComponent userHeadViewComponent = userHeadItem.getViewComponent(16,
                titleBarHeight - userHeadItemParams.getRealHeight() - 10, userHeadItemParams);
        getTitleBar().setLeftComponent(userHeadViewComponent);

        // 添加
        createRoomItem = new DefaultIconItem(getContext(), R.drawable.kaihei_icon_chuangjianfangjian);
        createRoomItem.setOnClickListener(this::onCreateRoomClick);
        TitleLayoutParams createRoomParams = createRoomItem.getTitleLayoutParams();
        // Right-aligned with a 16 margin: on a 360 dp wide screen with a 24 wide item, x = 360 -
        // 24 - 16 = 320.
        ViewComponent createRoomViewComponent = createRoomItem.getViewComponent((int) (VitualDom.getWidthDp() - createRoomParams.getRealWidth() - 16.0F),
                titleBarHeight - createRoomParams.getRealHeight() - 10, createRoomParams);

        // Right edge for the next item: the create-room item's left x minus a 10 gap, which is 310
        // with the numbers above.
        float nextItemPaddingRight = VitualDom.getWidthDp() - createRoomParams.getRealWidth() - 16.0F - 10.0F;

        // Built without an icon resource because its content is the custom icon-plus-date
        // FrameLayout assembled below.
        dailyCheckinItem = new DefaultIconItem(getContext());
        // 使用addView机制添加一个签到图标以及日期文字
        dailyCheckinItem.setIconSize(22, 21.5f);
        dailyCheckinItem.setDotMargin((int) VitualDom.getPixel(1.0F));

        FrameLayout checkinContainer = new FrameLayout(getContext());

        ImageView checkinIcon = new ImageView(getContext());
        FrameLayout.LayoutParams checkinIconParams = new FrameLayout.LayoutParams((int) VitualDom.getPixel(22.0F),
                (int) VitualDom.getPixel(21.5F));
        // The icon gets 5 dp on each side, so the container is wider than the 22 dp icon.
        checkinIconParams.leftMargin = checkinIconParams.rightMargin = (int) VitualDom.getPixel(5.0F);
        Drawable checkinDrawable = ResUtils.getDrawable(R.drawable.tongyong_icon_qiandao2);
        checkinIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        checkinIcon.setLayoutParams(checkinIconParams);
        checkinIcon.setImageDrawable(checkinDrawable);
        checkinContainer.addView(checkinIcon);

        dateTextView = new TextView(getContext());
        // A 1 dp bottom padding lifts the date text slightly off the container edge.
        dateTextView.setPadding(0, 0, 0, (int) VitualDom.getPixel(1.0F));
        dateTextView.setTextColor(getResources().getColor(R.color.white));
        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        dateTextView.setTypeface(null, Typeface.BOLD);

        // 居下
        FrameLayout.LayoutParams dateTextViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The day number is overlaid at the bottom centre of the check-in icon; its text is set
        // later in updateCheckinEntrance.
        dateTextViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        dateTextView.setLayoutParams(dateTextViewParams);
        checkinContainer.addView(dateTextView);

        dailyCheckinItem.setContentView(checkinContainer);
        TitleLayoutParams signInItemParams = dailyCheckinItem.getTitleLayoutParams();
        // Placed to the left of nextItemPaddingRight and one unit lower than create-room (the +
        // 1). A real width of 32 would give x = 310 - 32 = 278.
        ViewComponent signInViewComponent = dailyCheckinItem.getViewComponent((int) (nextItemPaddingRight - signInItemParams.getRealWidth()),
                titleBarHeight - signInItemParams.getRealHeight() - 10 + 1, signInItemParams);
        dailyCheckinItem.setOnClickListener(this::onCheckinTaskClick);

        // Both clusters span the full bar width and share createRoomViewComponent. Only one
        // cluster is installed at a time, so the shared component is never shown twice.
        checkinRightComponentWithDot = ViewComponent.create(0, 0, VitualDom.getWidthDp(), titleBarHeight);
        checkinRightComponentWithDot.setProp(new RawProp()).addView(createRoomViewComponent)
                .addView(signInViewComponent);

        // 未签到
        checkinEntranceItem = new DefaultIconItem(getContext(), "lottie/checkin_entrance/ButtonAnima_Register_loop.json"
                , "lottie/checkin_entrance/images");
        LinearLayout.LayoutParams paramsCheckin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative 11 dp top margin pulls the 39 tall animation up so it fits the bar next to
        // shorter icons.
        paramsCheckin.topMargin = -(int) VitualDom.getPixel(11.0F);
        checkinEntranceItem.setIconSize(25f, 39f);
        checkinEntranceItem.setLayoutParams(paramsCheckin);
        TitleLayoutParams checkinParams = checkinEntranceItem.getTitleLayoutParams();
        checkinEntranceItem.setOnClickListener(this::onCheckinEntranceClick);
        ViewComponent checkinComponent = checkinEntranceItem.getViewComponent((int) (nextItemPaddingRight - checkinParams.getRealWidth()), titleBarHeight - checkinParams.getRealHeight() - 10 + 1, checkinParams);


        rightComponent = ViewComponent.create(0, 0, VitualDom.getWidthDp(), titleBarHeight);
        rightComponent.setProp(new RawProp()).addView(createRoomViewComponent)
                .addView(checkinComponent);

        getTitleBar().setLeftComponent(userHeadViewComponent);
        // The first cluster is chosen from today's check-in state; later switches go through
        // setRightComponent2.
        getTitleBar().setRightComponent(CheckinManager.getInstance().isCheckedInToday() ? checkinRightComponentWithDot : rightComponent);
        TickProfiler.tick("launchapp", "KaiheiRootFragment initTitleBar end");
    }

    private void onHeadClick(ViewComponent component, Object param) {
        // Requires the host activity to be a BaseFragmentActivity, since it is cast before the
        // drawer opens.
        MainFragment.openMainDrawer((BaseFragmentActivity) getActivity());
    }

    private void onCreateRoomClick(ViewComponent component, Object param) {
        // Rapid repeated taps are dropped. Passing false reuses the cached window when one exists.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            //直接使用创建房间弹窗
            showCreateRoomWindow(false);
        }
    }

    private void onCheckinTaskClick(ViewComponent component, Object param) {
        // Reports the task-page exposure with exposefrom 1, then opens TaskFragment.show7 on the
        // top activity instead of this fragment's own context.
        MtaReporter.trackCustomEvent("checkintask_page_expose", new Properties() {
            {
                put("exposefrom", 1);
            }
        }, true);

        TaskFragment.show7(BaseFragmentActivity.sTopActivity);
    }

    private void onCheckinEntranceClick(ViewComponent component, Object param) {
        MtaReporter.trackCustomEvent("checkintask_page_expose", new Properties() {
            {
                put("exposefrom", 1); // 签到入口
            }
        }, true);

        // Same exposure report and value as the daily icon, but this path casts the fragment's
        // context, so the context must be a BaseFragmentActivity.
        TaskFragment.show7((BaseFragmentActivity) getContext());
    }

    /**
     * Second-stage listener, registered in syncRenderFirstScreen with a -180 dp threshold. Only
     * pulls past that distance reach onPullDownToRefresh.
     */
    private PullToRefreshBase.OnRefreshListener2<HomeHeaderView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<HomeHeaderView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<HomeHeaderView> refreshView) {
            // The reset comes before the double-click check, so the pull view returns to rest even
            // when the dialog is suppressed.
            pullToRefreshView.reset();
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // A long pull opens a random one-versus-one dialog instead of refreshing and
                // records the event.
                new RandomOneVsOneDialogBuilder(getActivity()).build().show();
                MtaReporter.trackCustomEvent("pulltorefresh_startgame");
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<HomeHeaderView> refreshView) {

        }
    };

    /**
     * 首屏同步渲染
     *
     * @param activity             ctx
     * @param contentView          llContent
     * @param savedViewStateBundle bundle
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle
            savedViewStateBundle) {
        TickProfiler.tick("launchapp", "KaiheiRootFragment syncRenderFirstScreen start");

        // Teen mode is applied before content setup; the title items from initTitleBar already
        // exist here, so the guard in updateTeenMode passes.
        updateTeenMode(TeenModeManager.getInstance().shouldRestrict());
        homeView.setupRecyclerViews();
        // Posted so NetLoadingHelper reads rootLayout's translationY after layout. Until it runs
        // teamController is null, which both network callbacks check for.
        rootLayout.post(this::initTeamController);
        // An ordinary pull calls onPullRefresh. The second stage fires at -180 times density px,
        // which is -540 px at density 3; negative means pulled down.
        pullToRefreshView.setOnRefreshListener(this::onPullRefresh);
        pullToRefreshView.setOnSecondRefreshListener((int) (VitualDom.getDensity() * -180.0F), refreshListener2);
        // Status refreshes wait until the list has rested: going idle schedules refreshRunnable
        // after the configured stay time, and any other scroll state cancels it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Logger.d(TAG, "onScrollStateChanged : " + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler.postDelayed(refreshRunnable, ConfigUtil.getHomeRefreshParamConf().getRefreshStatusStayTime());
                } else {
                    handler.removeCallbacks(refreshRunnable);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        //是否需要显示下拉刷新引导
        long lastShowPullGuideTime = SharePreferenceManager.getInstance().getUserSP().getLong("show_game_list_pull_guide_time", 0);
        long nowTime = System.currentTimeMillis();
        long dayCount = nowTime / (24 * 60 * 60 * 1000) - lastShowPullGuideTime / (24 * 60 * 60 * 1000);
        if (dayCount >= ConfigUtil.getPulltorefreshGuidedTimeGap()) {
            showPullGuide = true;
            // showPullGuide makes updatePullLabel show the guide label. The timestamp is stored
            // right away, so the guide is not shown again before the gap passes.
            pullToRefreshView.refreshOnFirstLayout();
            SharePreferenceManager.getInstance().getUserSP().putLong("show_game_list_pull_guide_time", nowTime);
        }
        pullToRefreshView.setOnPullScrollListener(this::updatePullLabel);

        // Two calls feed the same view. This result is applied with the flag true, and
        // refreshAllData below applies its fetch with false. An error here leaves the view as it
        // is.
        HomeDataManager.getInstance().loadHomeAllData(new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                onHomeDataLoaded((RoomProxy.GetHomeAllDataRsp) result);
            }

            @Override
            public void onError(int code, String errMsg) {

            }

            private void onHomeDataLoaded(RoomProxy.GetHomeAllDataRsp response) {
                homeView.updateHomeData(response, true);
            }
        });
        refreshAllData(true);
        EventBus.getDefault().post(new MainPlaceholder());
        updateShopRedDot();
        TickProfiler.tick("launchapp", "KaiheiRootFragment syncRenderFirstScreen end");
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView,
                                           Bundle savedViewStateBundle) {
        // The page visit is reported after the base class has done its own loading.
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedViewStateBundle);
        reportPageClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        TickProfiler.tick("launchapp", "KaiheiRootFragment onResume");
        boolean hasPostMainUiFinishEvent = BaseFragment.hasPostMainUiFinishEvent();
        Logger.i(TAG, "onResume  sHasPostMainUiFinishEvent = " + hasPostMainUiFinishEvent);
        // The main-UI-finished event is posted only when the base class says it has not been
        // posted yet, and the need flag is then cleared.
        if (!hasPostMainUiFinishEvent) {
            EventBus.getDefault().post(new MainUIFinishEvent(MainUIFinishEvent.Page.MainPage));
            BaseFragment.setNeedPostMainUiFinishEvent(false);
        }
    }

    // 初始化网络提示/加载框控制
    private void initTeamController() {
        // The helper gets rootLayout's current translationY as its baseline, plus the tip and
        // loading views it toggles.
        teamController = new NetLoadingHelper(rootLayout.getTranslationY(),
                rootLayout,
                networkInvalidView.getNetworkInvalidTipsView(),
                netLoadingView.getNetLoadingTipsView(),
                netLoadingView.getLoadingView());
    }

    //下拉刷新
    private void onPullRefresh(PullToRefreshBase refreshView) {
        // A normal pull does a full refresh that scrolls to the top, and also checks for resource
        // updates under this scene name.
        refreshAllData(true);
        ResourceUpdateManager.checkUpdateAtScene("Main_Kaihei_PullDownRefresh");
    }

    /**
     * True while the one-time pull guide is due. updatePullLabel clears it once a pull returns to
     * rest.
     */
    private boolean showPullGuide = false;

    /**
     * The label depends on pull distance, which is negative when pulled down. At density 3, -200
     * shows the plain refresh label, -400 (between -330 and -540) the middle label, and -600 the
     * release label, which matches the -180 dp second-refresh threshold.
     */
    private void updatePullLabel(final int distance) {
        if (showPullGuide) {
            pullToRefreshView.getLoadingLayoutProxy().setPullLabel("下拉更多发现彩蛋");
            // Once the header is back at 0 or above, the guide ends, so it lasts for a single
            // pull.
            if (distance >= 0) {
                showPullGuide = false;
            }
        } else {
            if (distance > -1.0f * VitualDom.getDensity() * 110) {
                pullToRefreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            } else if (distance <= -1.0f * VitualDom.getDensity() * 110 && distance > -1.0f * VitualDom.getDensity() * 180) {
                pullToRefreshView.getLoadingLayoutProxy().setPullLabel("前方彩蛋出没");
            } else {
                pullToRefreshView.getLoadingLayoutProxy().setPullLabel("松手玩游戏");
            }
        }

    }

    /**
     * True while a full refresh is outstanding; refreshRunnable skips its tick and load-more
     * results are discarded meanwhile.
     */
    private boolean refreshing = false;

    private void refreshAllData(boolean needScrollTop) {
        if (Env.isRealDebugMode()) {
            CustomToastView.showToastView("开始全量刷新");
        }
        // Set before the request goes out. The success and error callbacks both clear it and end
        // the pull animation.
        refreshing = true;
        HomeDataManager.getInstance().fetchHomeAllData(new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                onHomeAllDataFetched((GetHomeAllDataRequestBase.ResponseInfo) result);
            }

            @Override
            public void onError(int code, String errMsg) {
                pullToRefreshView.onRefreshComplete();
                refreshing = false;
            }

            private void onHomeAllDataFetched(GetHomeAllDataRequestBase.ResponseInfo response) {
                homeView.updateHomeData(response.response, false);
                pullToRefreshView.onRefreshComplete();
                refreshing = false;
                // Scrolling happens only on success. First render and pull pass true; the
                // visibility refresh passes false so the user's position is kept.
                if (needScrollTop) {
                    homeView.scrollToTop();
                }
            }
        });
        // reloadKaihei runs right after the request is sent, without waiting for its result.
        homeView.reloadKaihei();
    }

    /**
     * 更新签到动画状态
     */
    private void updateCheckinAnimation() {
        if (checkinEntranceItem != null) {
            // The animation starts, posted to the main thread, only while the fragment is attached
            // and visible; otherwise it stops at once.
            if (isAdded() && getIsVisible()) {
                VitualDom.postMainThread(this::startCheckinAnimation);
            } else {
                checkinEntranceItem.stopAnimate(getTitleBar());
            }
        }
    }

    private void startCheckinAnimation() {
        checkinEntranceItem.startAnimate(getTitleBar());
    }

    /**
     * 刷新房间列表
     *
     * @param force 忽略刷新间隔，强制刷新
     * @return 返回值表示是否需要刷新
     */
    private boolean refreshRoomList(boolean force) {
        // Config values are seconds; 30 becomes 30,000 ms. Recommended rooms use refreshTime and
        // more-rooms use refreshMoreRoomTime.
        long refreshTime = ConfigUtil.getHomeRefreshParamConf().getRefreshRoomListTime() * 1000L;
        long refreshMoreRoomTime = ConfigUtil.getHomeRefreshParamConf().getRefreshMoreRoomListTime() * 1000L;
        long lastFetchTime = HomeDataManager.getInstance().getLastFetchTime();
        // An unforced call within refreshTime of the last full fetch returns false without sending
        // anything.
        if (!force && System.currentTimeMillis() - lastFetchTime < refreshTime) {
            return false;
        }
        // Forced calls also refetch friends playing, and refetch online players only while the tab
        // is visible.
        if (force) {
            HomeDataManager.getInstance().fetchFriendsPlaying(1, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    onFriendsPlayingFetched((GetFriendsPlayingRequestBase.ResponseInfo) result);
                }

                @Override
                public void onError(int code, String errMsg) {
                }

                private void onFriendsPlayingFetched(GetFriendsPlayingRequestBase.ResponseInfo response) {
                    homeView.updateFriendsPlaying(response.response.getFriendsPlaying());
                }
            });
            if (getIsVisible()) {
                HomeDataManager.getInstance().fetchOnlinePlaying(1, new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onOnlinePlayingFetched((GetOnlinePlayingRequestBase.ResponseInfo) result);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                    }

                    public void onOnlinePlayingFetched(GetOnlinePlayingRequestBase.ResponseInfo response) {
                        homeView.refreshAdapters();
                    }
                });
            }
        }
        List<Integer> recommendTypes = new ArrayList<>();
        List<Integer> moreTypes = new ArrayList<>();
        List<Integer> moreGameTypes = new ArrayList<>();
        List<Home.HomeMoreRoomConf> moreRoomConfList = HomeConfigUtil.getMoreRoomConfList();
        // Room data for MORE_ROOM items lives in payload instead of roomInfo, so it is swapped in
        // before the staleness checks.
        for (HomeListItem item : getVisibleHomeItems()) {
            RoomCarouselData roomInfo = item.roomInfo;
            if (item.type == HomeListItem.ItemType.MORE_ROOM) {
                roomInfo = (RoomCarouselData) item.payload;
            }
            // Items without room data matter only for MORE_GAME. The first enabled conf whose pos
            // equals subType + 1 gives the type, so subType 0 matches pos 1; duplicates are
            // skipped.
            if (roomInfo == null) {
                if (item.type == HomeListItem.ItemType.MORE_GAME) {
                    for (Home.HomeMoreRoomConf conf : moreRoomConfList) {
                        if (conf.getIsOn() > 0 && conf.getPos() == item.subType + 1) {
                            if (!moreGameTypes.contains(conf.getType().getNumber())) {
                                moreGameTypes.add(conf.getType().getNumber());
                            }
                            break;
                        }
                    }
                }
                continue;
            }
            // Age comes from the carousel timestamp, and force bypasses both limits. With limits
            // of 30,000 and 60,000 ms and an age of 45,000, a recommended type is queued but a
            // more-room type is not.
            long deltaTime = System.currentTimeMillis() - roomInfo.timestamp;
            if (force || deltaTime > refreshTime) {
                if (roomInfo.owner == RoomCarouselData.RoomSourceType.RECOMMEND) {
                    int type = roomInfo.type.getNumber();
                    if (!recommendTypes.contains(type)) {
                        recommendTypes.add(type);
                    }
                }
            }
            if (force || deltaTime > refreshMoreRoomTime) {
                if (roomInfo.owner == RoomCarouselData.RoomSourceType.MORE) {
                    int type = roomInfo.type.getNumber();
                    if (!moreTypes.contains(type)) {
                        moreTypes.add(type);
                    }
                }
            }
        }
        // MORE_GAME types not already queued are throttled per type by roomRefreshTimes using
        // refreshTime. The time is stored when the type is queued, so a failed request still waits
        // out the interval.
        for (Integer type : moreGameTypes) {
            if (!moreTypes.contains(type)) {
                long lastFetchTimeByType = roomRefreshTimes.get(type, 0);
                if (System.currentTimeMillis() - lastFetchTimeByType > refreshTime) {
                    moreTypes.add(type);
                    roomRefreshTimes.put(type, System.currentTimeMillis());
                }
            }
        }
        // Nothing is stale, so no list request is sent. A forced call may still have sent the
        // friends and online requests above.
        if (recommendTypes.isEmpty() && moreTypes.isEmpty()) {
            return false;
        }
        // The two type lists are captured by the callback and passed to updateRoomTypes with the
        // response, so the view knows which sections the rooms replace.
        HomeDataManager.getInstance().fetchHomeRoomList(recommendTypes, moreTypes, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                onHomeRoomListFetched((GetHomeRoomListRequestBase.ResponseInfo) result);
            }

            @Override
            public void onError(int code, String errMsg) {

            }

            private void onHomeRoomListFetched(GetHomeRoomListRequestBase.ResponseInfo response) {
                homeView.updateRoomTypes(recommendTypes, moreTypes, response.response.getHomeRoomList());
            }
        });
        // True tells refreshRunnable that a list request went out, so it skips per-room status
        // queries for recommended rooms.
        return true;
    }

    /**
     * Keeps one load-more batch in flight; cleared on success, on error, and when there is nothing
     * to load.
     */
    private boolean loadingMore = false;

    public void onEventMainThread(SwitchStateEvent event) {
        Logger.i(TAG, "ResUpdateFinishEvent clear createRoomWindow cache");
        // Dropping the cached window makes the next open build a new one; the adapters are redrawn
        // as well.
        this.createRoomWindow = null;
        homeView.refreshAdapters();
    }

    public void onEventMainThread(FragmentTransactionEvent event) {
        // 关闭正在显示的创建房间弹窗
        if (createRoomWindow != null && createRoomWindow.isShowing()) {
            createRoomWindow.closeSelf();
        }
    }

    public void onEventMainThread(RoomNumReduceEvent event) {
        // A forced room refresh runs when the reported drop reaches the configured threshold; with
        // a threshold of 3, a drop of 4 triggers it.
        if (event.value >= ConfigUtil.getHomeRefreshParamConf().getRefreshRoomListDiffNum()) {
            if (SocialUtil.isRealDebugMode()) {
                CustomToastView.showToastView("房间数减少：" + event.value + "超阈值刷新房间列表");
            }
            refreshRoomList(true);
        }
    }

    public void onEventMainThread(RecentGameUpdateEvent event) {
        Logger.d(TAG, "on recent game update");
        if (HomeDataManager.getInstance().getRecentGameList().size() <= 1) {
            //当前最近玩过游戏个数小于等于1时，需要刷新最近游戏item
            homeView.refreshAdapters();
        }
    }

    public void onEventMainThread(EntertainmentListScrollIdleEvent event) {
        Logger.d(TAG, "on EntertaimentListScrollIdleEvent update : " + event.count);
        // A count of 0 means the entertainment list is idle, so it schedules the status refresh
        // the same way as the home list going idle; otherwise any pending run is cancelled.
        if (event.count == 0) {
            handler.postDelayed(refreshRunnable, ConfigUtil.getHomeRefreshParamConf().getRefreshStatusStayTime());
        } else {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    public void onEventMainThread(ApolloInitFinishEvent event) {
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long uid) {
    }

    public void onEventMainThread(final RoomEvent event) {
        // Entering, exiting or failing to join a room changes room counts, so the list is
        // refreshed without the interval check.
        switch (event.type) {
            case JOIN_SQURE_ROOM_ERROR:
            case ENTER_ROOM:
            case EXIT_ROOM:
                refreshRoomList(true);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(MatchStatusEvent event) {
        Common.RouteInfo routeInfo = null;
        // Only match type 2 with status 6 is handled. Code 0 takes the route info for navigation;
        // any other code forces a room-list refresh.
        if (event.mMatchType == 2
                && event.mStatus == 6) {
            if (event.mCode == 0) {
                routeInfo = event.mRouteInfo;
            } else {
                refreshRoomList(true);
            }
        }
        // A null route, including code 0 with no route info, does nothing further.
        if (routeInfo != null) {
            // A successful match while the tab is hidden is logged and no room is opened.
            if (!getIsVisible()) {
                Logger.e(TAG, "startGameRouteInfo but notVisiable ");
                return;
            }
            KaiheiRoomCore gameCore = RoomManager.getInstance().getGameCore();
            // Navigation needs a game core with room state; otherwise an error toast is shown.
            if (gameCore == null || gameCore.getRoomState() == null) {
                CustomToastView.showToastView("加入房间失败，数据异常");
            } else {
                RoomNavigator.openRoom();
            }
        }

    }

    private void reportPageClick() {
        //埋点
        DataReportProtocolUtil.pageClickReport(DataReport.PageType.kVisitGangupSubTab);
        MtaReporter.trackCustomEvent("kaiheitab_click");
    }

    /**
     * "+"按钮点击,打开创建房间框
     *
     * @param forceRefresh 是否重新创建弹窗
     */
    private void showCreateRoomWindow(boolean forceRefresh) {
        Logger.i(TAG, "doOnPlusBtnClick - " + forceRefresh);
        // A new window is built only when none is cached or when forceRefresh is set. The listener
        // and chat id are set once at creation and reused with the cached window.
        if (createRoomWindow == null || forceRefresh) {
            createRoomWindow = new CreateRoomWindow(mActivity, forceRefresh, 2);
            createRoomWindow.setTitleVisible(true);
            createRoomWindow.setActionListener(KaiheiRoomLauncher.trackedCreateListener);
            createRoomWindow.setChatId("from_home_tab_add");
        }
        createRoomWindow.show();
    }

    @Override
    protected void renderNetworkInvalidTips(boolean isConnected) {
        // The invalid-network view is hidden when connected, and the helper is told about
        // disconnects only after initTeamController has run.
        networkInvalidView.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        if (!isConnected) {
            networkInvalidView.getSingleGameTipsView().setVisibility(View.VISIBLE);
            if (teamController != null) {
                teamController.updateStatus(BaseFragment.NetworkStatus.DISCONNECT);
            }
        }
    }

    @Override
    protected void refreshNetworkStatus(BaseFragment.NetworkStatus networkStatus) {
        // Status changes are passed to the helper once it exists. On NORMAL the status refresh
        // runs at once, and its self-rescheduling restarts the periodic cycle.
        if (teamController != null) {
            teamController.updateStatus(networkStatus);
        }
        if (networkStatus == BaseFragment.NetworkStatus.NORMAL) {
            handler.post(refreshRunnable);
        }
    }

    private void updateQuickMatchView(final boolean visible, final String reason) {
        HomeQuickMatchItemView quickMatchView = homeView != null ? homeView.getQuickMatchView() : null;
        if (quickMatchView != null) {
            // Posted to the quick-match view, so the animation state is applied through that
            // view's message queue. A missing home view or quick-match view skips it.
            quickMatchView.post(() -> setQuickMatchState(quickMatchView, visible));
        }
    }

    private static void setQuickMatchState(final HomeQuickMatchItemView quickMatchItemView, boolean visible) {
        quickMatchItemView.setAnimating(visible);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        TickProfiler.tick("launchapp", "KaiheiRootFragment doWhenVisibleChanged start");
        updateQuickMatchView(visible, "doWhenVisibleChanged");
        updateCheckinAnimation();
        if (visible) {
            // After 200 ms, any playing video is exited directly through VideoViewManager.
            ThreadPool.postUIDelayed(KaiheiRootFragment::refreshNewsList, 200L);
            String mtaStatPageName = getMTAStatPageName();
            if (!TextUtils.isEmpty(mtaStatPageName)) {
                MtaReporter.trackCustomEvent(mtaStatPageName, true);
            }
            // Posting the runnable starts an immediate status check; run removes pending copies
            // first, so no duplicate chains build up.
            handler.post(refreshRunnable);
            ResourceUpdateManager.checkUpdateAtScene("Main_Kaihei_VisiableRefresh");
            // The animated entrance is shown only while today's check-in is not done.
            updateCheckinEntrance(!CheckinManager.getInstance().isCheckedInToday());
            homeView.refreshAdapters();
        }
        // Teen-mode restrictions are checked again on every visibility change, hidden or shown.
        updateTeenMode(TeenModeManager.getInstance().shouldRestrict());
        TickProfiler.tick("launchapp", "KaiheiRootFragment doWhenVisibleChanged end");
    }

    private static void refreshNewsList() {
        VideoViewManager.getInstance().exitVideoDirectly();
    }

    @Override
    protected long getVisiableRefreshThreshold() {
        // Configured seconds converted to ms; 300 becomes 300,000.
        return ConfigUtil.getHomeRefreshParamConf().getRefreshAllTime() * 1000L;
    }

    @Override
    protected void refreshWhenChangeVisiable() {
        // The visibility-driven full refresh keeps the current scroll position.
        refreshAllData(false);
    }

    @Override
    public void onHide() {
        // Unless a double tap is detected, the list scrolls to the top and a pull refresh is
        // posted to run after that scroll.
        if (pullToRefreshView != null && !NoDoubleClickUtils.isDoubleClick()) {
            homeView.scrollToTop();
            pullToRefreshView.post(this::startRefresh);
        }
    }

    private void startRefresh() {
        // A refresh already in progress is left alone so it is not restarted.
        if (!pullToRefreshView.isRefreshing()) {
            pullToRefreshView.setRefreshing();
        }
    }

    @Override
    protected long getNetworkStatusDelay() {
        // A fixed 7 s delay returned to the base class for network status handling.
        return 7000L;
    }

    @Override
    public void onShow() {
    }

    public void onEventMainThread(CheckLoadMoreEvent event) {
        // Events that arrive while a batch is in flight are ignored.
        if (loadingMore) {
            return;
        }
        Logger.i(TAG, "CheckLoadMore");
        List<Integer> nextGameIds = homeView.getNextMoreGameIds();
        // No further game ids means nothing to load; the flag is already false on this path.
        if (nextGameIds.isEmpty()) {
            loadingMore = false;
            return;
        }
        loadingMore = true;
        HomeDataManager.getInstance().batchGetHomeGameInfo(nextGameIds, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                onBatchGameInfoFetched((BatchGetHomeGameInfoRequestBase.ResponseInfo) result);
            }

            @Override
            public void onError(int code, String errMsg) {
                loadingMore = false;
            }

            private void onBatchGameInfoFetched(BatchGetHomeGameInfoRequestBase.ResponseInfo response) {
                // Results that arrive during a full refresh are dropped, since the full refresh
                // rebuilds the list; the flag is cleared either way.
                if (!refreshing) {
                    homeView.updateMoreGames(nextGameIds, response.response.getGameListList());
                }
                loadingMore = false;
            }
        });
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void doWhenDestroy() {
        // Removing the pending runnable ends the self-rescheduling chain when the fragment is
        // destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Created during fragment construction with no looper argument, so it posts to the
     * constructing thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Periodic status refresher. Each run schedules the next one, then queues batched requests for
     * visible items whose data has aged past the configured limits.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The period comes from config in seconds; 10 becomes 10,000 ms.
            long gameListRefreshDuration = ConfigUtil.getHomeRefreshParamConf().getRefreshStatusTime() * 1000L;
            // Rescheduling comes first, so the chain continues even when this tick returns early
            // below, and removing first keeps only one pending copy.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, gameListRefreshDuration);
            if (!mIsVisible) {
                return;
            }
            if (refreshing) {
                return;
            }
            long lastFetchTime = HomeDataManager.getInstance().getLastFetchTime();
            // A last fetch time of 0 means no full fetch has been recorded, so a full refresh
            // replaces the piecemeal checks.
            if (lastFetchTime == 0) {
                refreshAllData(true);
                return;
            }
            // The unforced room-list check may send a list request; the result decides whether
            // recommended rooms need separate status queries.
            boolean refreshRoomList = refreshRoomList(false);
            List<HomeListItem> items = getVisibleHomeItems();
            List<Integer> gameIds = new ArrayList<>();
            List<RoomProxy.HomeRoomId> roomIds = new ArrayList<>();
            boolean refreshFriendsPlaying = false;
            boolean refreshOnlinePlaying = false;
            boolean refreshCloudGame = false;
            for (HomeListItem item : items) {
                long deltaTime = 0;
                switch (item.type) {
                    case RECOMMEND_ROOM_CHAT:
                    case RECOMMEND_ROOM_KAIHEI:
                    case RECOMMEND_ROOM_CLOUD:
                        // Rooms covered by the list request just sent are not queried again.
                        if (refreshRoomList) {
                            break;
                        }
                        deltaTime = System.currentTimeMillis() - item.timestamp;
                        // Both the item age and the time since the last full fetch must exceed the
                        // period. With a 10,000 ms period, an item 12,000 ms old is still skipped
                        // if the full fetch was 8,000 ms ago.
                        if (deltaTime > gameListRefreshDuration && (System.currentTimeMillis() - lastFetchTime) > gameListRefreshDuration) {
                            // Only HomeRoomInfo payloads are queried. Room type 1 is keyed by chat
                            // room id and type 2 by route info; any other type is sent with only
                            // its room type set.
                            if (!(item.payload instanceof Common.HomeRoomInfo)) {
                                continue;
                            }
                            Common.HomeRoomInfo homeRoomInfo = (Common.HomeRoomInfo) item.payload;
                            RoomProxy.HomeRoomId.Builder builder = RoomProxy.HomeRoomId.newBuilder();
                            builder.setRoomType(homeRoomInfo.getRoomType());
                            if (homeRoomInfo.getRoomType() == 1) {
                                builder.setChatRoomId(homeRoomInfo.getChatRoom().getRoomId());
                            } else if (homeRoomInfo.getRoomType() == 2) {
                                builder.setSmobaRoomId(homeRoomInfo.getSmobaRoom().getRouteInfo());
                            }
                            roomIds.add(builder.build());
                        }
                        break;
                    case RECOMMEND_GAME:
                    case OPERATE_GAME:
                        // A game with no cached info keeps deltaTime at 0, so now minus 0 exceeds
                        // the period and it is always requested.
                        int gameId = (Integer) item.payload;
                        HomeGameItem gameItem = HomeDataManager.getInstance().getGameInfo(gameId);
                        deltaTime = 0;
                        if (gameItem != null) {
                            deltaTime = gameItem.timestamp;
                        }
                        if (System.currentTimeMillis() - deltaTime > gameListRefreshDuration && System.currentTimeMillis() - lastFetchTime > gameListRefreshDuration) {
                            gameIds.add(gameId);
                        }
                        break;
                    case MORE_GAME:
                        // More-games items check only their own age, not the time since the last
                        // full fetch.
                        gameId = (Integer) item.payload;
                        gameItem = HomeDataManager.getInstance().getGameInfo(gameId);
                        deltaTime = 0;
                        if (gameItem != null) {
                            deltaTime = gameItem.timestamp;
                        }
                        if (System.currentTimeMillis() - deltaTime > gameListRefreshDuration) {
                            gameIds.add(gameId);
                        }
                        break;
                    case ONLINE_FRIEND:
                        // Friends playing is refreshed when this item's timestamp is older than
                        // the configured friends interval.
                        if (System.currentTimeMillis() - item.timestamp > ConfigUtil.getHomeRefreshParamConf().getRefreshFriendsPlayingListTime() * 1000L) {
                            refreshFriendsPlaying = true;
                        }
                        break;
                    case QUICK_MATCH:
                    case MORE_ONLINE_PLAYER:
                        // Quick-match and more-online items use the manager's last refresh time
                        // with the same friends interval.
                        if (System.currentTimeMillis() - HomeDataManager.getInstance().getLastRefreshTime() > ConfigUtil.getHomeRefreshParamConf().getRefreshFriendsPlayingListTime() * 1000L) {
                            refreshOnlinePlaying = true;
                        }
                        break;
                    case SINGLE_BATTLE_GAME_LIST:
                        // The one-versus-one game list uses a fixed 15 s limit instead of a
                        // configured one.
                        if (System.currentTimeMillis() - HomeDataManager.getInstance().getCloud1v1Info().timestamp > 15000L) {
                            refreshCloudGame = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            String toastInfo = "";
            // When a room-list request went out, the room status batch is skipped entirely.
            if (refreshRoomList) {
                toastInfo += "刷新房间列表";
            } else if (roomIds.size() > 0) {
                toastInfo = "刷新房间状态数目:" + roomIds.size();
                HomeDataManager.getInstance().batchGetHomeRoomInfo(roomIds, new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onBatchRoomInfoFetched((BatchGetHomeRoomInfoRequestBase.ResponseInfo) result);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                    }

                    private void onBatchRoomInfoFetched(BatchGetHomeRoomInfoRequestBase.ResponseInfo response) {
                        homeView.updateRoomInfos(response.response.getRoomListList());
                    }
                });
            }

            // At most one friends, online, cloud-game and game-status request is sent per tick,
            // however many items asked for it.
            if (refreshFriendsPlaying) {
                toastInfo += "\n刷新好友正在";
                HomeDataManager.getInstance().fetchFriendsPlaying(1, new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onFriendsPlayingFetched((GetFriendsPlayingRequestBase.ResponseInfo) result);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                    }

                    private void onFriendsPlayingFetched(GetFriendsPlayingRequestBase.ResponseInfo response) {
                        homeView.updateFriendsPlaying(response.response.getFriendsPlaying());
                    }
                });
            }
            if (refreshOnlinePlaying) {
                toastInfo += "\n刷新在线玩家";
                HomeDataManager.getInstance().fetchOnlinePlaying(1, new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onOnlinePlayingFetched((GetOnlinePlayingRequestBase.ResponseInfo) result);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                    }

                    public void onOnlinePlayingFetched(GetOnlinePlayingRequestBase.ResponseInfo response) {
                        homeView.refreshAdapters();
                    }
                });
            }
            if (refreshCloudGame) {
                toastInfo += "\n刷新1V1游戏列表";
                HomeDataManager.getInstance().fetchCloud1V1Games(new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onCloud1V1Fetched((Get1V1CloudGameRequestBase.ResponseInfo) result);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                    }

                    public void onCloud1V1Fetched(Get1V1CloudGameRequestBase.ResponseInfo response) {
                        homeView.refreshAdapters();
                    }
                });
            }
            if (gameIds.size() > 0) {
                toastInfo += "\n刷新游戏状态数目:" + gameIds.size();
                HomeDataManager.getInstance().batchGetHomeGameInfo(gameIds, new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        onBatchGameInfoFetched((BatchGetHomeGameInfoRequestBase.ResponseInfo) result);
                    }

                    @Override
                    public void onError(int code, String errMsg) {

                    }

                    private void onBatchGameInfoFetched(BatchGetHomeGameInfoRequestBase.ResponseInfo response) {
                        homeView.updateGameInfos(response.response.getGameListList());
                    }
                });
            }
            // The summary toast is shown only in real debug mode and only if something was
            // refreshed.
            if (SocialUtil.isRealDebugMode() && !TextUtils.isEmpty(toastInfo)) {
                CustomToastView.showToastView(toastInfo);
            }
        }
    };

    private List<HomeListItem> getVisibleHomeItems() {
        return homeView.getVisibleItems();
    }

    private void updateShopRedDot() {
        // The head dot is on whenever the budget is shown; otherwise it is turned off only if the
        // personal-tab dot is also off, so either reason keeps it on.
        BudgetManager.getInstance().scheduleRefresh();
        if (BudgetManager.getInstance().isShowBudget()) {
            setHeadRedDot(true);
        } else if (!personalTabDot) {
            setHeadRedDot(false);
        }
    }

    public void onEventMainThread(UpdateBudgetEvent event) {
        // The title bar may not be built yet, and setHeadRedDot needs userHeadItem.
        if (userHeadItem == null) {
            return;
        }
        if (event.isShowBudget()) {
            setHeadRedDot(true);
        } else if (!personalTabDot) {
            setHeadRedDot(false);
        }
    }

    public void onEventMainThread(TeenModeActiveEvent event) {
        updateTeenMode(event.isActive());
    }

    private void updateTeenMode(boolean teenMode) {
        // Returns quietly until initTitleBar and initInflateViewInner have created these views.
        if (checkinEntranceItem == null || dailyCheckinItem == null || createRoomItem == null || teenagerProtectView == null) {
            return;
        }
        checkinEntranceItem.setVisibility(!teenMode ? View.VISIBLE : View.GONE);
        dailyCheckinItem.setVisibility(!teenMode ? View.VISIBLE : View.GONE);
        createRoomItem.setVisibility(!teenMode ? View.VISIBLE : View.GONE);
        teenagerProtectView.setVisibility(teenMode ? View.VISIBLE : View.GONE);
        // The title bar is redrawn so the visibility changes take effect in the title layout.
        getTitleBar().refreshUi();
    }

    /**
     * Set by onResized and read by the budget paths, so a budget update cannot clear a dot that
     * the personal tab still needs.
     */
    private boolean personalTabDot = false;

    @Override
    public void onResized(boolean foldDotVisiable, int foldToDoTotalCount, int maxSize, int subTaskTotalCount, int achivementNotClaimCount) {
        if (userHeadItem == null) {
            return;
        }
        updateCheckinEntrance(!CheckinManager.getInstance().isCheckedInToday());
        // A visible fold dot or any sub-task forces the head dot on. Otherwise unclaimed
        // achievements decide it: false, 0 and 2 give true.
        if (foldDotVisiable || subTaskTotalCount != 0) {
            this.personalTabDot = true;
            setHeadRedDot(true);
            // Re-running the budget check afterwards lets a shown budget keep the dot on even when
            // personalTabDot is false.
            updateShopRedDot();
        } else {
            this.personalTabDot = achivementNotClaimCount > 0;
            setHeadRedDot(personalTabDot);
            updateShopRedDot();
        }
        Logger.d(TAG, "updatePersonalTabDot -> unreadTaskNum: " + foldToDoTotalCount + "; unaccalimedReward: " + CheckinManager.getInstance().canClaimReward());
        // The daily check-in dot shows for any pending to-do count or a claimable check-in reward.
        if (foldToDoTotalCount > 0 || CheckinManager.getInstance().canClaimReward()) {
            setDailyRedDot(true);
        } else {
            setDailyRedDot(false);
        }
    }

    private void updateCheckinEntrance(boolean show) {
        if (checkinEntranceItem == null || dailyCheckinItem == null || dateTextView == null) {
            return;
        }
        // True means today's check-in is not done: the animated entrance cluster is installed with
        // its red dot and animation. False installs the daily icon cluster.
        if (show) {
            setRightComponent2(true);
            setCheckinRedDot(true);
            updateCheckinAnimation();
        } else {
            setRightComponent2(false);
        }

        // 更新日期
        if (!show && dateTextView != null) {
            // The day of month uses pattern d on the server time instead of the device clock.
            String day = DateUtils.getFormatTime("d", TimeUtils.getCurrentServerTime());
            dateTextView.setText(day);
        }
    }

    private void setHeadRedDot(boolean show) {
        // Requires userHeadItem to exist; the callers check for null first.
        userHeadItem.setRedDot(getTitleBar(), show);
    }

    private void setCheckinRedDot(boolean show) {
        // The title bar is redrawn after each dot change, since the items are drawn through it.
        checkinEntranceItem.setRedDot(getTitleBar(), show);
        getTitleBar().refreshUi();
    }

    private void setDailyRedDot(boolean show) {
        dailyCheckinItem.setRedDot(show);
        getTitleBar().refreshUi();
    }

    private void setRightComponent2(boolean show) {
        // True installs the animated entrance cluster, false the daily cluster with the date.
        getTitleBar().setRightComponent(show ? rightComponent : checkinRightComponentWithDot);
    }

}
