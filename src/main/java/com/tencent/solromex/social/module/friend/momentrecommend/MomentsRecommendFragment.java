/*
 * Runs a recommended-moments feed with pull-to-refresh, paging, recommended-friend items mixed in,
 * and video autoplay. On first show, loadLocalData puts cached list rows and friends on screen
 * without fetching article details. A pull-down refresh gets the location and then sends two
 * requests in parallel, one for article feeds and one for recommended friends; each success or
 * error raises completedRequests, and only the second one makes onDataLoaded fetch first-page
 * details through showArticleList(false). Scrolling to idle near the end calls loadNextPage, which
 * fetches details for the next slice of articleKeys or asks the server for another page. Database
 * observers and event-bus events change the shared key lists, and refreshAdapter merges them into
 * the adapter; the volatile flags keep refreshes and page loads from overlapping.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.ListLoadingManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.preload.PreloadGenerator;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.event.moment.CloseArticleNoticeEvent;
import com.tencent.solromex.social.core.event.moment.CloseOperateArticleTagEvent;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetRecommendArticleFeedsRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetRecommendArticleFeedsRequestUtil;
import com.tencent.solromex.social.core.protocol.request.friend.GetRecommendFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.LbsProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.asset.SwitchStateEvent;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.base.AppBarScrollHelper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.ActionCallback;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentArticleViewReporter;
import com.tencent.solromex.social.module.moments.MomentRecommendSortLogic;
import com.tencent.solromex.social.module.moments.MomentsItemType;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.ArticleConf;
import solromex.ArticleFeeds;
import solromex.ClientConfOuterClass;
import solromex.Common;
import solromex.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The app bar offset decides whether a pull may start, onAction scrolls the list to the top, and
 * reselecting the tab scrolls to the top and starts a refresh.
 */
public class MomentsRecommendFragment extends BaseTitleBarFragment implements AppBarOffsetListener, ActionCallback, DiscoveryFragment.TabReselectable {

    private static final String TAG = "MomentsRecommendFragment";
    /**
     * Created in syncRenderFirstScreen; refreshAdapter gives it the merged article keys, the
     * capped friend list, the list models and the operate tags on every change.
     */
    MomentsListAdapter feedAdapter;
    /**
     * The inner list of pullToRefreshRecyclerView, assigned in syncRenderFirstScreen and null
     * before then, which is why most callers check it first.
     */
    RecyclerView recyclerView;
    /**
     * Set by the generated view binder and set back to null on unbind.
     */
    @Bind(R.id.moment_recommend_recycler)
    PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;
    /**
     * Minimum number of seconds between two refreshes, read from the nearby-feeds config with a
     * default of 3; refreshFeeds ends any refresh that starts within this window of
     * lastRefreshTime.
     */
    private int refreshTimeSeconds;
    /**
     * Read from config in loadNearbyFeedsConf, with a default of 3 when no config exists.
     */
    private int hotArticleInterval;
    /**
     * Read from config in loadNearbyFeedsConf, with a default of 9 when no config exists.
     */
    private int topHotArticleNum;
    /**
     * Position for the recommended-friend block, passed to the adapter through a PositionHolder;
     * the default is 4 when no config exists.
     */
    private int interestUserPos;
    /**
     * Upper limit on recommended friends queried and shown; it is 0 until loadNearbyFeedsConf sets
     * it to 10.
     */
    private int friendShowCount;


    /**
     * 文章详情list
     */
    private CopyOnWriteArrayList<Common.ArticleKey> articleKeys = new CopyOnWriteArrayList<>();
    /**
     * Keys now handed to the adapter, normally articleKeys from 0 up to loadedCount;
     * DeleteMomentEvent removes entries here without touching articleKeys.
     */
    private CopyOnWriteArrayList<Common.ArticleKey> displayedArticleKeys = new CopyOnWriteArrayList<>();
    /**
     * Articles reported by the detail observer with state 2 or 3, newest at index 0;
     * refreshAdapter puts them above the feed, and entries whose state becomes 1 are dropped when
     * first-page details arrive.
     */
    private CopyOnWriteArrayList<ArticleDetailModel> updatedArticleDetails = new CopyOnWriteArrayList<>();
    /**
     * End index in articleKeys of what has been fetched and displayed; showArticleList sets it
     * back to 0 before taking each first page.
     */
    private int loadedCount = 0;
    /**
     * Number of keys in each slice whose details are fetched together.
     */
    private int pageSize = 20;
    /**
     * Location used by the last refresh, stored so that next-page requests send the same position;
     * it is null until the first refresh.
     */
    private Common.GeoPosition geoPosition;
    /**
     * 分页信息
     */
    private ArticleFeeds.NextPageInfo nextPageInfo;
    /**
     * 推荐好友
     */
    private ArrayList<RecommendFriendInfoModel> recommendFriends = new ArrayList<>();

    /**
     * Set to 0 at the start of each refresh; the success and error paths of both requests each add
     * one. With feeds success giving 1 and a friend error giving 2, the second onDataLoaded call
     * builds the first page.
     */
    private int completedRequests = 0; //发出的请求中：0，完成一个请求，完成2个请求（加载数据完成）



    /**
     * Set by refreshFeeds and cleared only by the showArticleList completion paths; while set, new
     * refreshes end at once and video autoplay checks are skipped.
     */
    private volatile boolean refreshing = false;
    /**
     * Kept by loadNextPage so that only one page load runs at a time; every result path clears it
     * so the next idle scroll can try again.
     */
    private volatile boolean loadingMore = false;
    /**
     * Together with initialLoaded, makes loadLocalData read the cache only once, even though both
     * first render and first show call it.
     */
    private volatile boolean loadingInitial = false;
    private volatile boolean initialLoaded = false;
    /**
     * Set the first time the fragment becomes visible with an inflated view; tab reselection only
     * starts a refresh after this.
     */
    private volatile boolean firstLoadStarted = false;

    /**
     * Taken from the server's hasMore value; once it is false and every key is loaded, paging
     * stops and the footer shows no more items.
     */
    private volatile boolean hasMore = true;

    /**
     * Operate-article tag configs that passed loadOperateArticleTags' filter; they are passed to
     * the adapter.
     */
    private CopyOnWriteArrayList<ArticleConf.OperateArticleTagConf> operateArticleTags = new CopyOnWriteArrayList<>();
    /**
     * Time of the last successful feeds response; 0 lets the very first refresh pass the throttle
     * in refreshFeeds.
     */
    private long lastRefreshTime = 0;

    /**
     * Largest article index reached plus one, for example 15 after the 15th article was fully
     * seen; reported when the fragment is hidden and set back to 0 when each refresh completes.
     */
    private int maxViewedPosition = 0;
    /**
     * Counts manual pull-down refreshes since the fragment was last shown; it is reported on hide
     * and set back to 0 on show.
     */
    private int refreshCount = 0;
    /**
     * Time the fragment was last hidden; 0 means no pending check for a long absence.
     */
    private long pauseTime = 0;
    /**
     * 3 * 60 * 1000 = 180000 ms. A fragment hidden longer than this scrolls to the top and
     * refreshes when shown again.
     */
    private int refreshIntervalMs = 3 * 60 * 1000;

    /**
     * Set when recommended-friend rows change while the fragment is hidden; the fragment then
     * reloads friends the next time it becomes visible.
     */
    private boolean friendsNeedRefresh = false;
    /**
     * Only controls whether becoming visible puts VideoViewManager into list mode with the stored
     * top offset and bottom padding.
     */
    private boolean autoPlayEnabled = true;

    /**
     * List rows (key, distance, recommend type) passed to the adapter next to the keys; filled
     * from the cache in loadLocalData and refilled by each feeds response, which also writes them
     * back to the database.
     */
    final ArrayList<ArticleListModel> articleListModels;

    /**
     * Tracks whether the app bar is expanded; onOffsetChanged2 feeds it and isReadyForPullStart
     * reads it.
     */
    private AppBarScrollHelper appBarHelper = new AppBarScrollHelper();

    public MomentsRecommendFragment() {
        this.articleListModels = new ArrayList<>();
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    /**
     * Showing the fragment sets up video list mode, reports the page, and either starts the first
     * load, refreshes after a long absence, or schedules an autoplay check. Hiding it reports view
     * statistics, stops audio and video, and records pauseTime.
     */
    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        if (isVisible) {
            if (autoPlayEnabled) {
                VideoViewManager.getInstance().setListModeExtTop(VideoViewManager.getInstance().listTopOffset, VideoViewManager.getInstance().listPaddingBottom, true);
            }
            String mtaStatPageName = getMTAStatPageName();
            if (!TextUtils.isEmpty(mtaStatPageName)) {
                MtaReporter.trackCustomEvent(mtaStatPageName, true);
            }
            // The location is requested once per fragment instance, the first time the fragment is
            // shown.
            if (!lbsRequested) {
                LbsUtil.requestLocation(null);
                lbsRequested = true;
            }
        }
        if (!isVisible) {
            if (maxViewedPosition > 0) {
                // Double-brace initialisation: an anonymous Properties subclass whose instance
                // initializer puts the count under "sum".
                MtaReporter.trackCustomEvent("viewfeed_recommend_sum", new Properties() {{
                    put("sum", maxViewedPosition);
                }}, true);
            }
            MtaReporter.trackCustomEvent("refresh_times_feedrecommend", new Properties() {{
                put("sum", refreshCount);
            }});

            // Music clips, push-to-talk audio and list video are stopped so that nothing keeps
            // playing on a hidden page.
            MusicClipPlayer.stop();
            if (GMEManager.getGmePTT() != null) {
                GMEManager.getGmePTT().stopPTT();
            }
            pauseTime = System.currentTimeMillis();
            VideoViewManager.getInstance().pausePlayback();
            // Asks the sort logic to delete its old records each time the page is hidden.
            MomentRecommendSortLogic.getInstance().deleteOldRecords();
        } else {
            refreshCount = 0;
            // The first show with a bound view loads the cache and puts the list into its
            // refreshing state; firstLoadStarted keeps this from happening twice.
            if (!firstLoadStarted && hasInflatedView() && pullToRefreshRecyclerView != null) {
                firstLoadStarted = true;
                loadLocalData();
                pullToRefreshRecyclerView.setRefreshingFirstTime();
            } else if (pauseTime > 0 && System.currentTimeMillis() - pauseTime > refreshIntervalMs) {
                pauseTime = 0;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshRecyclerView.setRefreshing();
                        }
                    });
                }
                MainFragment.updateMomentTabDot();
            } else if (recyclerView != null && !refreshing && !loadingMore) {
                recyclerView.removeCallbacks(checkPlayRunnable);
                recyclerView.postDelayed(checkPlayRunnable, 350);
            }
            if (friendsNeedRefresh) {
                reloadRecommendFriends();
            }
            ResourceUpdateManager.checkUpdateAtScene("DiscoveryMoments_VisiableRefresh");
        }
        // Runs on both show and hide, so the visible-widget set is cleared when mIsVisiable is
        // false.
        updateVisibleMomentsWidgets();
    }

    private static void onPullEvent(final PullToRefreshBase pullToRefreshBase, final PullToRefreshBase.State state, final PullToRefreshBase.Mode mode) {
    }

    /**
     * A video in portrait or full-screen mode uses up the back press and resumes playback;
     * otherwise the base class handles it.
     */
    @Override
    protected boolean onBackPressed() {
        if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            VideoViewManager.getInstance().resumeIfNeeded();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root gets no layout params from container.
        return inflater.inflate(R.layout.fragment_moment_recommend, null);
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Sets up the list (cache size, layout manager, adapter, preloader, scroll and pull listeners)
     * and then loads cached data. Because loadLocalData runs only once, a later call from
     * doWhenVisibleChanged does nothing.
     */
    @Override
    public void syncRenderFirstScreen(final FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        ListLoadingManager.listLoadingInit(pullToRefreshRecyclerView, getClass());
        pullToRefreshRecyclerView.setEnableFileLogger(true);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setItemViewCacheSize(12);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        feedAdapter = new MomentsListAdapter(getContext(), null, MomentDisplayPage.FeedScene.discovery_recommend, null, false, 0);
        // The preloader is built from the adapter before the adapter is attached, so images are
        // preloaded while the user scrolls.
        recyclerView.addOnScrollListener(PreloadGenerator.createRecyclerViewPreloader(this, feedAdapter));
        initScrollListener();
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        if (recycledViewPool != null) {
            // Keeps up to 8 recycled views of the VOICE item type in the pool.
            recycledViewPool.setMaxRecycledViews(MomentsItemType.VOICE.ordinal(), 8);
        }

        recyclerView.setAdapter(feedAdapter);
        feedAdapter.setFooterHasMore(true);

        pullToRefreshRecyclerView.setOnPullEventListener((pullToRefreshBase, state, mode) -> onPullEvent(pullToRefreshBase, state, mode));
        // Only pull-down does anything, and its refresh is counted as manual; pull-up never
        // starts, because isReadyForPullEnd returns false.
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshFeeds(false);
                ResourceUpdateManager.checkUpdateAtScene("DiscoveryMoments_PullDownRefresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });

        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {

            @Override
            public boolean isReadyForPullStart() {
                // A pull can start only while the app bar is fully expanded, so the gesture first
                // moves the app bar.
                return appBarHelper.isExpanded();
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        pullToRefreshRecyclerView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollValue) {

                // Keeps a playing video positioned over its item while the pull header moves the
                // content.
                VideoViewManager.getInstance().refreshLayout();

            }
        });

        pullToRefreshRecyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only the idle state triggers paging or the autoplay check, so neither runs
                    // during a fling.
                    onRecyclerIdle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        loadLocalData();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
    }

    /**
     * A change to recommended-friend rows reloads friends at once when the fragment is visible;
     * otherwise it is deferred through friendsNeedRefresh. Deletions are ignored.
     */
    private IDBObserver<RecommendFriendInfoModel> recommendFriendObserver = new IDBObserver<RecommendFriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<RecommendFriendInfoModel> models) {
            if (isVisible()) {
                reloadRecommendFriends();
            } else {
                friendsNeedRefresh = true;
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {
        DatabaseHelper.getRecommendFriendInfoDao().registerObserver(recommendFriendObserver);
        // The article-detail observer only hears about rows whose pub_path equals 10.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleDetailObserver, new ObserverConstraint().addEqual("pub_path", 10));
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getRecommendFriendInfoDao().unregisterObserver(recommendFriendObserver);
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleDetailObserver);
    }

    /**
     * Runs once on a worker thread. It loads config, reads cached list rows with source 2 into
     * articleListModels and articleKeys, batch-queries the detail rows of the first pageSize keys,
     * and reads all recommended friends. Back on the UI thread it sets the flags and shows the
     * first slice without a network detail fetch.
     */
    private void loadLocalData() {
        if (loadingInitial || initialLoaded) {
            return;
        }
        loadingInitial = true;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                loadNearbyFeedsConf();
                List<ArticleListModel> lst = DatabaseHelper.getArticleListDao().queryBySource(2);
                articleListModels.clear();
                if (lst != null) {
                    articleListModels.addAll(lst);
                }
                for (ArticleListModel item : articleListModels) {
                    articleKeys.add(item.getArticleKey());
                }

                ArrayList<String> ids = new ArrayList<>();
                // For 35 cached keys, ids are built only for indices 0 to 19.
                for (int i = 0; i < articleKeys.size() && i < pageSize; i++) {
                    Common.ArticleKey articleKey = articleKeys.get(i);
                    ids.add(ArticleDetailModel.makeUpId(articleKey.getAuthorUid(), articleKey.getArticleId()));
                }
                DatabaseHelper.getArticleDetailDao().batchQuery(ids);
                List<RecommendFriendInfoModel> recommendFriendInfoModels = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
                // The friend list and the load flags are changed on the UI thread, where the
                // adapter reads them.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (recommendFriendInfoModels != null) {
                            recommendFriends.addAll(recommendFriendInfoModels);
                        }
                        loadingInitial = false;
                        initialLoaded = true;
                        showArticleList(true);
                    }
                });
            }
        }, new RunnableOptions(false, 200));
    }

    /**
     * 拉取附近推荐相关配置
     */
    private void loadNearbyFeedsConf() {
        // Without any config, interestUserPos becomes 4, topHotArticleNum 9, hotArticleInterval 3
        // and refreshTimeSeconds 3, while friendShowCount is always 10; the operate tags are then
        // filtered again.
        ClientConfOuterClass.ClientNearbyFeedsConf conf = ArticleConfigUtil.getNearbyFeedsConf();


        interestUserPos = conf == null ? 4 : conf.getInterestUserPos();
        topHotArticleNum = conf == null ? 9 : conf.getTopHotArticleNum();
        friendShowCount = 10;
        hotArticleInterval = conf == null ? 3 : conf.getHotArticleInterval();
        refreshTimeSeconds=conf == null ? 3 : conf.getRefreshTime();
        loadOperateArticleTags();
    }

    /**
     * 获取运营文章标记
     */
    private void loadOperateArticleTags() {
        CopyOnWriteArrayList<ArticleConf.OperateArticleTagConf> operateArticleTagConfs = ArticleConfigUtil.getOperateArticleTags();
        operateArticleTags.clear();
        for (ArticleConf.OperateArticleTagConf t : operateArticleTagConfs) {
            // The current time is cut down to whole seconds to compare with the tag's begin and
            // end times.
            int now = (int) (System.currentTimeMillis() / 1000);
            if (t.getIsOn() != 0 && now >= t.getBeginTime() && now <= t.getEndTime() && !SharePreferenceManager.getInstance().getUserSP().getBoolean("has_close_operate_article_tag_" + t.getId(), false)) {
                operateArticleTags.add(t);
            }
        }
    }

    /**
     * Ends the pull indicator and returns when a refresh is already running or the last one
     * finished within refreshTimeSeconds; with a setting of 3 and a response 2000 ms ago, 2000 <=
     * 3000 rejects it. Otherwise it marks refreshing and gets the location before loading.
     */
    private void refreshFeeds(boolean isAutoRefresh) {
        if (refreshing) {
            pullToRefreshRecyclerView.onRefreshComplete();
            return;
        }
        if (System.currentTimeMillis() - lastRefreshTime <= refreshTimeSeconds*1000L) {
            pullToRefreshRecyclerView.onRefreshComplete();
            return;
        }
        refreshing = true;
        if (!isAutoRefresh) {
            refreshCount++;
        }

        Log.e("test","refresh start");
        // A location failure still refreshes, using a position built from 0.0, 0.0.
        LbsUtil.requestLocation(new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                onLocationReady((Common.GeoPosition) data);
            }

            @Override
            public void onError(int reason, String desc) {
                Common.GeoPosition geoPosition = LbsProtocolUtil.convertGeoPosition(0.0, 0.0);
                loadRecommendFeeds(geoPosition);

            }

            /**
             * 位置获取成功，拉取推荐数据
             */
             void onLocationReady(Common.GeoPosition data) {
                loadRecommendFeeds(data);
            }

        });
    }

    /**
     * Stores the position for paging, sets the request counter to 0, and filters the tags again.
     * It then sends the feeds request (first-page mode, no page info) and the friend request
     * together; each result feeds completedRequests and onDataLoaded.
     */
    private void loadRecommendFeeds(Common.GeoPosition data) {
        Log.e("test","doRefreshStart start");
            this.geoPosition = data;
        completedRequests = 0;
        loadOperateArticleTags();
        Logger.d("momentsRecommend", "doRefresh start,location is " + data.toString());
        GetRecommendArticleFeedsRequestUtil.GetRecommendArticleFeeds(data,1, null, new IResultListener<GetRecommendArticleFeedsRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecommendArticleFeedsRequestBase.ResponseInfo responseInfo) {
                ListLoadingManager.setListCacheFlag(MomentsRecommendFragment.class);
                Log.e("test","getRecommendArticleFeeds complete");
                ArrayList<Common.ArticleKey> lst = new ArrayList<>();
                articleListModels.clear();

                ArrayList<ArticleFeeds.RecommendArticleInfo> infoList = new ArrayList(responseInfo.response.getArticleListList());
                // The sort logic reorders the server list, and the callback receives the ordered
                // items; everything below runs in that callback.
                MomentRecommendSortLogic.getInstance().sortRecommendList(infoList,new ICallback<List<ArticleFeeds.RecommendArticleInfo>>(){

                    @Override
                    public void onCallback(boolean success, int errCode, String errMsg, List<ArticleFeeds.RecommendArticleInfo> data) {
                        for (ArticleFeeds.RecommendArticleInfo item : data) {
                            lst.add(item.getArticleKey());
                            articleListModels.add(toArticleListModel(item));
                        }
                        // The persisted list is replaced off the UI thread after a delay: rows
                        // with source 2 are deleted, then the new models are inserted. A failed
                        // delete is logged and the insert still runs.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DeleteBuilder<ArticleListModel, String> deleteBuilder = DatabaseHelper.getArticleListDao().deleteBuilder();
                                    deleteBuilder.where().eq("source", 2);
                                    deleteBuilder.delete();
                                } catch (SQLException e) {
                                    Logger.e(TAG, "doRefresh_2 deleteList error ", e);
                                }
                                DatabaseHelper.getArticleListDao().insertOrUpdateAll(articleListModels);
                            }
                        }, new RunnableOptions(false, 1000));
                        lastRefreshTime = System.currentTimeMillis();
                        articleKeys.clear();
                        // articleKeys is replaced rather than appended, so loadedCount and
                        // displayedArticleKeys only match it again after showArticleList(false).
                        articleKeys.addAll(lst);
                        completedRequests++;
                        nextPageInfo = responseInfo.response.getNextPageInfo();
                        hasMore = responseInfo.response.getHasMore() != 0;
                        showEmptyView();
                        onDataLoaded();
                    }
                });
            }

            @Override
            public void onError(int reason, String desc) {
                completedRequests++;
                showErrorView(reason, desc);
                onDataLoaded();
            }

        });
        // Stays true when the friend list is empty or every friend in it is already followed; the
        // first friend not followed sets it to false and ends the loop.
        boolean allGuys = true;
        for (RecommendFriendInfoModel recommendFriendInfoModel : recommendFriends) {
            FriendInfoModel friendInfo = FriendDataManager.getInstance().getFriendInfo(recommendFriendInfoModel.uid);
            // 只要列表中存在一个非关注的人, 都不需要刷新好友关系
            if (!(friendInfo != null && friendInfo.follow)) {
                allGuys = false;
                break;
            }
        }
        FriendProtocolUtil.getRecommendFriendList(allGuys, new IResultListener<GetRecommendFriendListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetRecommendFriendListRequest.ResponseInfo data) {
                onFriendListReceived(data);
            }

            @Override
            public void onError(int errCode, String msg) {
                completedRequests++;
                showErrorView(errCode, msg);
                onDataLoaded();
            }

            /**
             * 拉取好友成功
             */
             void onFriendListReceived(GetRecommendFriendListRequest.ResponseInfo data) {
                Log.e("test","getRecommendFriendList complete");
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        List<RecommendFriendInfoModel> lst=DatabaseHelper.getRecommendFriendInfoDao().queryByLimit(friendShowCount);
                        Log.e("test","query recommendFriendList complete");
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                recommendFriends.clear();
                                if (lst != null) {
                                    recommendFriends.addAll(lst);
                                }
                                Logger.d(TAG, "switch to ui_thread after getRecommendFriendList");
                                completedRequests++;
                                showEmptyView();
                                onDataLoaded();
                            }
                        });
                        // The uid list is built on the worker thread after the UI update has been
                        // posted, skipping null rows.
                        ArrayList<Long> uidList = new ArrayList<>();
                        if (lst != null) {
                            for (RecommendFriendInfoModel model : lst) {
                                if (model != null) {
                                    uidList.add(model.uid);
                                }
                            }
                        }
                        UserInfoManager.fetchUserInfoList(uidList, null);
                    }
                });

            }
        });
    }

    /**
     * Always starts again at index 0. For the first load it shows the cached slice at once. For a
     * refresh it fetches details for up to pageSize keys; on success it shows them, and on failure
     * it falls back to cached detail rows. Refreshing is cleared and the indicator ended in every
     * non-first path. With 12 keys, the slice covers 0 to 11 and loadedCount becomes 12.
     */
    private void showArticleList(boolean isFirst) {
        loadedCount = 0;
        int len = loadedCount + pageSize;
        if (len > articleKeys.size()) {
            len = articleKeys.size();
        }
        final List<Common.ArticleKey> slice = sliceArticleKeys(articleKeys, loadedCount, len);
        final int endIndex = len;
        // The first display does not touch refreshing or the pull indicator, because no refresh
        // has started yet.
        if (isFirst) {
            loadedCount = len;
            displayedArticleKeys.clear();
            displayedArticleKeys.addAll(slice);
            refreshAdapter();
            return;
        }
        if (slice != null && slice.size() > 0) {
            com.tencent.solromex.social.module.moments.ArticleDataManager.batchGetArticleDetail((ArrayList<Common.ArticleKey>) slice, new IResultListener<ArrayList<ArticleDetailModel>>() {
                @Override
                public void onSuccess(ArrayList<ArticleDetailModel> data) {
                    onDetailsLoaded(data);
                }

                void onDetailsLoaded(ArrayList<ArticleDetailModel> data) {
                    Logger.d(TAG, "batchGetArticleDetail finish,show UI");
                    loadedCount = endIndex;
                    displayedArticleKeys.clear();
                    displayedArticleKeys.addAll(slice);
                    // Walks backwards so that a removal does not shift entries not yet visited.
                    for (int i = updatedArticleDetails.size() - 1; i >= 0; i--) {
                        ArticleDetailModel articleDetailModel = updatedArticleDetails.get(i);
                        if (articleDetailModel != null && articleDetailModel.state == 1) {
                            updatedArticleDetails.remove(i);
                        }
                    }
                    refreshAdapter();
                    refreshing = false;
                    pullToRefreshRecyclerView.onRefreshComplete();
                    feedAdapter.setShowEmptyItem(true);
                    showEmptyView();
                    updateVisibleMomentsWidgets();
                }

                // The error view and empty item appear at once, while the list is rebuilt later
                // from cached detail rows; keys without a cached row are left out of
                // displayedArticleKeys.
                @Override
                public void onError(final int type, final String desc) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<String> keys = new ArrayList<>();
                            for (Common.ArticleKey key : slice) {
                                keys.add(ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId()));
                            }
                            final ArrayList<ArticleDetailModel> lst = DatabaseHelper.getArticleDetailDao().batchQuery(keys);
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    displayedArticleKeys.clear();
                                    for (ArticleDetailModel model : lst) {
                                        Common.ArticleKey articleKey = Common.ArticleKey.newBuilder().setAuthorUid(model.authorUid).setArticleId(model.articleId).build();
                                        displayedArticleKeys.add(articleKey);
                                    }
                                    loadedCount = endIndex;
                                    refreshAdapter();
                                    refreshing = false;
                                    pullToRefreshRecyclerView.onRefreshComplete();
                                }
                            });
                        }
                    });
                    feedAdapter.setShowEmptyItem(true);
                    showErrorView(type, desc);
                }
            });
        } else {
            loadedCount = 0;
            displayedArticleKeys.clear();
            feedAdapter.setShowEmptyItem(true);
            refreshAdapter();
            refreshing = false;
            pullToRefreshRecyclerView.onRefreshComplete();
        }
    }

    /**
     * Once every local key is shown and the server reports more, it asks the server for the next
     * page with the stored location and page info, adds the keys it does not already have, and
     * calls itself again to fetch their details. Otherwise it fetches details for the next slice.
     * For example, with 45 keys and loadedCount 40 it fetches 40 to 44, and loadedCount becomes
     * 45.
     */
    private void loadNextPage() {
        if (loadingMore || articleKeys.size() == 0) {
            return;
        }
        // Everything is shown and the server has nothing more, so there is nothing to do.
        if (loadedCount == articleKeys.size() && !hasMore) {
            return;
        }
        loadingMore = true;
        if (loadedCount == articleKeys.size()) {
            Logger.d(TAG, "start load nex page");
            GetRecommendArticleFeedsRequestUtil.GetRecommendArticleFeeds(geoPosition,2, nextPageInfo, new IResultListener<GetRecommendArticleFeedsRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetRecommendArticleFeedsRequestBase.ResponseInfo responseInfo) {
                    onNextPageReceived(responseInfo);
                }

                @Override
                public void onError(int reason, String desc) {
                    // On failure only loadingMore is cleared, so the next idle scroll near the end
                    // tries the same page again.
                    Logger.e(TAG, "load next page failed : " + reason);
                    loadingMore = false;
                }

                void onNextPageReceived(GetRecommendArticleFeedsRequestBase.ResponseInfo responseInfo) {
                    Logger.d(TAG, "next page count is :" + responseInfo.response.getArticleListCount());
                    nextPageInfo = responseInfo.response.getNextPageInfo();

                    ArrayList<ArticleFeeds.RecommendArticleInfo> infoList = new ArrayList(responseInfo.response.getArticleListList());
                    MomentRecommendSortLogic.getInstance().sortRecommendList(infoList,new ICallback<List<ArticleFeeds.RecommendArticleInfo>>(){

                        @Override
                        public void onCallback(boolean success, int errCode, String errMsg, List<ArticleFeeds.RecommendArticleInfo> data) {
                            loadingMore = false;
                            for (ArticleFeeds.RecommendArticleInfo item : data) {
                                // A key counts as a duplicate when both the author uid and the
                                // article id match a key already in articleKeys; only new keys are
                                // appended.
                                boolean data_add = false;
                                for (Common.ArticleKey key : articleKeys) {
                                    if (key.getAuthorUid() == item.getArticleKey().getAuthorUid() && key.getArticleId() == item.getArticleKey().getArticleId()) {
                                        data_add = true;
                                        break;
                                    }
                                }
                                if (!data_add) {
                                    articleKeys.add(item.getArticleKey());
                                }
                            }
                            hasMore = responseInfo.response.getHasMore() != 0;
                            // loadingMore is cleared first so this call gets past the guard and
                            // sends the new keys down the detail branch.
                            loadNextPage();
                        }
                    });
                }
            });
        } else {
            int len = loadedCount + pageSize;
            if (len > articleKeys.size()) {
                len = articleKeys.size();
            }
            final List<Common.ArticleKey> slice = sliceArticleKeys(articleKeys, loadedCount, len);
            final int endIndex = len;
            com.tencent.solromex.social.module.moments.ArticleDataManager.batchGetArticleDetail((ArrayList<Common.ArticleKey>) slice, new IResultListener<ArrayList<ArticleDetailModel>>() {
                @Override
                public void onSuccess(ArrayList<ArticleDetailModel> data) {
                    onMoreDetailsLoaded(data);
                }

                @Override
                public void onError(int type, String desc) {
                    // On failure the slice is not appended and loadedCount does not move, so the
                    // same slice is requested next time.
                    loadingMore = false;
                }

                void onMoreDetailsLoaded(ArrayList<ArticleDetailModel> data) {
                    loadedCount = endIndex;
                    displayedArticleKeys.addAll(slice);
                    refreshAdapter();
                    loadingMore = false;
                }
            });
        }
    }

    /**
     * Copies positions start up to end into a new ArrayList; callers limit end to the list size
     * and cast the result to ArrayList for batchGetArticleDetail.
     */
    private ArrayList<Common.ArticleKey> sliceArticleKeys(CopyOnWriteArrayList<Common.ArticleKey> articleKeys, int start, int end) {
        ArrayList<Common.ArticleKey> lst = new ArrayList<>();
        for (int i = start; i < end; i++) {
            if (articleKeys.size() >= i) {
                lst.add(articleKeys.get(i));
            }
        }
        return lst;
    }

    private ArticleListModel toArticleListModel(ArticleFeeds.RecommendArticleInfo feedinfo) {
        // Rows are built with source 2, the same value used to query and delete the cached list;
        // the distance is only copied when the recommend type is 1.
        ArticleListModel model = new ArticleListModel(2, feedinfo.getArticleKey());
        if (feedinfo.getRecommendType() == 1) {
            model.distance = feedinfo.getLbsInfo().getDistance();
        }
        model.recommendType = feedinfo.getRecommendType();
        return model;
    }

    /**
     * Called after each of the two refresh requests; only the call that brings the counter to 2
     * clears widget uids, sets maxViewedPosition back to 0 and builds the first page. Every call
     * schedules an autoplay check.
     */
    private void onDataLoaded() {
        if (completedRequests == 2) {
            ArticleDataManager.clearWidgetUids(MomentDisplayPage.FeedScene.discovery_recommend);
            maxViewedPosition = 0;
            Log.e("test","start initFirstPage(false)");
            showArticleList(false);
        }
        scheduleVideoCheck();
    }

    /**
     * Queries up to friendShowCount friend rows on a worker thread, then replaces the list,
     * redraws, and schedules an autoplay check on the UI thread.
     */
    private void reloadRecommendFriends() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<RecommendFriendInfoModel> recommendFriendInfoModels = DatabaseHelper.getRecommendFriendInfoDao().queryByLimit(friendShowCount);
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        recommendFriends.clear();
                        if (recommendFriendInfoModels != null) {
                            recommendFriends.addAll(recommendFriendInfoModels);
                        }
                        refreshAdapter();
                        scheduleVideoCheck();
                    }
                });
            }
        });
    }

    /**
     * Friends are cut to friendShowCount, and updated articles are inserted at the front in their
     * own order: updated [X, Y] with displayed [A, B] gives [X, Y, A, B]. The footer shows no more
     * items only when every key is loaded, at least one exists, and hasMore is false.
     */
    private void refreshAdapter() {
        List<RecommendFriendInfoModel> recommendFriendsTemp = recommendFriends.size() <= friendShowCount ? recommendFriends : recommendFriends.subList(0, friendShowCount);
        List<Common.ArticleKey> articleKeysTemp;
        if (updatedArticleDetails != null && updatedArticleDetails.size() > 0) {
            articleKeysTemp = new ArrayList<>(displayedArticleKeys);
            for (int i = updatedArticleDetails.size() - 1; i >= 0; i--) {
                articleKeysTemp.add(0, updatedArticleDetails.get(i).getArticleKey());
            }
        } else {
            articleKeysTemp = displayedArticleKeys;
        }
        feedAdapter.updateItems(articleKeysTemp, recommendFriendsTemp, articleListModels, new MomentsListAdapter.PositionHolder() {
            {
                interestUserPos = MomentsRecommendFragment.this.interestUserPos;
            }
        }, operateArticleTags);
        if (loadedCount == articleKeys.size() && loadedCount != 0 && !hasMore) {
            feedAdapter.setFooterHasMore(false);
        } else {
            feedAdapter.setFooterHasMore(true);
        }
    }

    /**
     * Articles with state 2 or 3 are upserted by id, with new ones at the front; an article with
     * state 1 replaces any entry with the same clientTid. Any change redraws and jumps to the top
     * so the item can be seen.
     */
    private IDBObserver<ArticleDetailModel> articleDetailObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> models) {
            boolean needscroll = false;
            for (ArticleDetailModel model : models) {
                if (model.state == 2 || model.state == 3) {
                    boolean data_add = false;
                    for (int i = 0; i < updatedArticleDetails.size(); i++) {
                        ArticleDetailModel item = updatedArticleDetails.get(i);
                        if (item.id.equals(model.id)) {
                            data_add = true;
                            updatedArticleDetails.set(i, model);
                        }
                    }
                    if (!data_add) {
                        updatedArticleDetails.add(0, model);
                    }
                    needscroll = true;
                } else if (model.state == 1) {
                    for (int i = 0; i < updatedArticleDetails.size(); i++) {
                        ArticleDetailModel item = updatedArticleDetails.get(i);
                        if (item.clientTid == model.clientTid) {
                            updatedArticleDetails.set(i, model);
                            needscroll = true;
                        }
                    }
                }
            }
            if (needscroll) {
                refreshAdapter();
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Reselecting the tab scrolls to the top and, once the first load has begun, starts a refresh
     * unless one is running; the refresh is posted so it runs after the scroll. Double clicks are
     * ignored.
     */
    @Override
    public void notifyCurrentTab(DiscoveryFragment.TabReselectable.DiscoveryTab tab) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (pullToRefreshRecyclerView != null && firstLoadStarted) {
            pullToRefreshRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!pullToRefreshRecyclerView.isRefreshing()) {
                        pullToRefreshRecyclerView.setRefreshing();
                    }
                }
            });
        }
    }

    /**
     * When the status becomes ING while the first item is fully visible, a refresh is posted
     * unless one is already running or the network type is 1.
     */
    @Override
    protected void refreshNetworkStatus(BaseFragment.NetworkStatus networkStatus) {
        if (networkStatus == BaseFragment.NetworkStatus.ING && recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                Log.i(TAG, "refreshNetworkStatus: " + networkStatus);
                pullToRefreshRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!pullToRefreshRecyclerView.isRefreshing() && NetworkUtil.getNetworkType(true) != 1) {
                            pullToRefreshRecyclerView.setRefreshing(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void doWhenDestroy() {
        // Clears the view reporter's data for the recommend scene when the fragment is destroyed.
        MomentArticleViewReporter.getInstance().clearType(MomentDisplayPage.FeedScene.discovery_recommend);
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateVisibleMomentsWidgets();
            }
        });
    }

    /**
     * Collects attached child views that are MomentDisplayPage and makes them the current visible
     * set; when mIsVisiable is false, the set is empty.
     */
    private void updateVisibleMomentsWidgets() {
        ArrayList<MomentDisplayPage> visibleWidgets = new ArrayList<>();
        if (mIsVisiable) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view instanceof MomentDisplayPage) {
                    visibleWidgets.add((MomentDisplayPage) view);
                }
            }
        }
        MomentDisplayPage.setCurrentVisibleMomentsWidget(visibleWidgets);
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Keeps appBarHelper up to date so isReadyForPullStart knows whether the app bar is
        // expanded.
        appBarHelper.onAppBarOffsetChanged(appBarLayout, verticalOffset, pullToRefreshRecyclerView);
    }

    @Override
    public void onAction() {
        AppBarScrollHelper.scrollToTop(recyclerView);
    }

    public void onEventMainThread(SwitchStateEvent event) {

    }

    /**
     * Makes doWhenVisibleChanged request the location only once.
     */
    private boolean lbsRequested = false;

    /**
     * Finds the displayed indices that match any deleted key, sorts them in ascending order and
     * removes them from the last one back, so earlier indices stay valid: [5, 2] becomes [2, 5],
     * and 5 is removed before 2. Matching updated details are also dropped, and the list is
     * redrawn only if something was removed.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        ArrayList<Integer> indexList = new ArrayList<>();
        boolean isDeleteItem = false;
        for (Common.ArticleKey articleKey : event.articleKeyList) {
            for (int i = 0; i < displayedArticleKeys.size(); i++) {
                Common.ArticleKey myKey = displayedArticleKeys.get(i);

                if (myKey.getAuthorUid() == articleKey.getAuthorUid() && myKey.getArticleId() == articleKey.getArticleId()) {
                    indexList.add(i);
                    isDeleteItem = true;
                }
            }
        }
        Collections.sort(indexList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareIndex((Integer) o1, (Integer) o2);
            }

            public int compareIndex(final Integer index1, final Integer index2) {
                if (index1 > index2) {
                    return 1;
                } else if (index1 < index2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        if (indexList.size() > 0) {
            for (int i = indexList.size() - 1; i >= 0; i--) {
                displayedArticleKeys.remove(indexList.get(i).intValue());
            }
        }
        for (int i = updatedArticleDetails.size() - 1; i >= 0; i--) {
            if (event.match(updatedArticleDetails.get(i).getArticleKey())) {
                isDeleteItem = true;
                updatedArticleDetails.remove(i);
            }
        }
        if (isDeleteItem) {
            refreshAdapter();
        }
    }

    private void onRecyclerIdle() {
        if (recyclerView == null || feedAdapter == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (feedAdapter != null && linearLayoutManager != null) {
            // getRealItemPosition maps the adapter position to an article index. Paging starts when that
            // index is within 2 of the end of the displayed keys.
            int position = feedAdapter.getRealItemPosition(linearLayoutManager.findLastCompletelyVisibleItemPosition());
            // Keeps the largest position plus one: at position 14 with a stored 10, it becomes 15.
            maxViewedPosition = maxViewedPosition < position + 1 ? position + 1 : maxViewedPosition;

            // With 20 displayed keys, position 18 is at or past 18, so the next page loads;
            // otherwise autoplay is checked.
            if (position >= displayedArticleKeys.size() - 2) {
                loadNextPage();
            } else {
                scheduleVideoCheck();
            }
        }
    }

    public void onEventMainThread(CloseOperateArticleTagEvent event) {
        // The closed tag's user preference is already set, so filtering again removes it before
        // the redraw.
        loadOperateArticleTags();
        refreshAdapter();
    }

    public void onEventMainThread(CloseArticleNoticeEvent event) {
        refreshAdapter();
    }

    /**
     * The adapter's empty item and the layout's empty view both get the same no-content message,
     * and the small text is cleared.
     */
    private void showEmptyView() {
        if (feedAdapter != null) {
                String message = "暂无动态";
            feedAdapter.setEmptyText(message, null);
            ListEmptyView emptyView = (ListEmptyView) pullToRefreshRecyclerView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setBigText(message);
                emptyView.setSmallText("");
            }
        }
    }

    private void showErrorView(int errCode, String errMsg) {
        if (feedAdapter != null) {
            // Network errors get their own message; every other code gets the generic load-failure
            // text.
            String message = RequestCode.isNetworkError(errCode) ? "网络不给力" : "动态加载失败";
            feedAdapter.setEmptyText(message, null);
            ListEmptyView emptyView = (ListEmptyView) pullToRefreshRecyclerView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setBigText(message);
                emptyView.setSmallText("");
            }
        }
    }

    /**
     * Reused buffer for getLocationInWindow, so the autoplay scan does not create an array for
     * each view.
     */
    private int[] locationInWindow = {0, 0};
    /**
     * Posted with a delay by scheduleVideoCheck and on show; removing callbacks before each post
     * leaves only one check pending.
     */
    Runnable checkPlayRunnable = new Runnable() {
        @Override
        public void run() {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                checkVideoAutoPlay(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
            }
        }
    };

    /**
     * Runs only when the network type is 3 and no refresh or page load is in progress. It scans
     * visible items for a video container inside a VideoWidget with data, and picks the first
     * fully visible one or else the first partly visible one that passes ratio. It then plays that
     * video if the fragment chain is visible.
     */
    private void checkVideoAutoPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager, float ratio) {
        if (NetworkUtil.getNetworkType(true) != 3) {
            return;
        }
        if (refreshing || loadingMore) {
            return;
        }
        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posB + "  posE:" + posE);

        // 84 density-independent pixels turned into pixels; with density 2 this is 168.
        float marginTop = VitualDom.getDensity() * 84f;

        View bestView = null;
        Message.VideoMsg bestVideo = null;
        VideoWidget bestWidget = null;

        for (; posB <= posE; posB++) {
            View view = layoutManager.findViewByPosition(posB);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
                if (holder instanceof BaseMomentViewHolder) {
                    View vBgCover = view.findViewById(R.id.moment_video_container);
                    if (vBgCover != null && vBgCover.getParent() instanceof VideoWidget) {
                        VideoWidget videoWidget = (VideoWidget) vBgCover.getParent();
                        ArticleDetailModel data = videoWidget.getData();
                        if (data == null) {
                            continue;
                        }
                        Message.VideoMsg videoMsg = data.getArticleContent().getNormalArticle().getVideoMsg();
                        vBgCover.getLocationInWindow(locationInWindow);
                        // With density 2, a container 400 px tall at window y 300 and a list 1600
                        // px tall give bottom = 300 + 400 - 168 = 532 and top = 1600 + 168 - 300 =
                        // 1468. Both exceed 400, so the video counts as fully visible and the scan
                        // stops.
                        float bottom = (float) locationInWindow[1] + vBgCover.getHeight() - marginTop;
                        float top = recyclerView.getHeight() + marginTop - (float) locationInWindow[1];
                        Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + bottom + "  offsetBottom:" + top);

                        // a fully visible video wins over any partly visible one
                        if (bottom > vBgCover.getHeight() && top > vBgCover.getHeight()) {
                            bestView = vBgCover;
                            bestVideo = videoMsg;
                            bestWidget = videoWidget;
                            break;
                        }
                        // For the same container at y 100, bottom = 332 is not above 400 but is
                        // above 400 * 0.6 = 240, so it becomes the fallback if no earlier item was
                        // chosen.
                        if (bestWidget == null && bottom > vBgCover.getHeight() * ratio && top > vBgCover.getHeight() * ratio) {
                            bestWidget = videoWidget;
                            bestView = vBgCover;
                            bestVideo = videoMsg;
                        }

                    }
                }
            }
        }
        // Plays only when the fragment is added, it and two ancestor fragments are visible, and
        // the video is not a local file that exists. The id is the article id as a string, and the
        // URL is signed first.
        if (bestVideo != null && MomentsRecommendFragment.this.isAdded() && isParentAndSelfVisible() && !ImageHelper.isLocalVideoAndFileExist(bestVideo.getVideoUrl())) {
            Logger.i("VideoViewManager", "checkCanPlay call play");
            VideoViewManager.getInstance().playNews(bestView, "" + bestWidget.getData().getArticleKey().getArticleId(), VideoViewManager.getSignedUrl(bestVideo.getVideoUrl()), bestWidget.getCallBack(), true, VideoViewManager.PlayFrom.LIST);
        }
    }

    /**
     * True only when this fragment, its parent and its grandparent are all BaseFragments that
     * report themselves visible; a missing or different ancestor gives false.
     */
    private boolean isParentAndSelfVisible() {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + getIsVisible());
        if (getIsVisible()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof BaseFragment) {
                if (((BaseFragment) parentFragment).getIsVisible()) {
                    Fragment parentFragment2 = parentFragment.getParentFragment();
                    if (parentFragment2 instanceof BaseFragment) {
                        boolean result = ((BaseFragment) parentFragment2).getIsVisible();
                        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is " + result);
                        return result;
                    }
                }
            }
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }

    /**
     * Restarts a 250 ms delay, so a burst of scroll or data events leads to only one autoplay
     * check.
     */
    private void scheduleVideoCheck() {
        recyclerView.removeCallbacks(checkPlayRunnable);
        recyclerView.postDelayed(checkPlayRunnable, 250);
    }
}
