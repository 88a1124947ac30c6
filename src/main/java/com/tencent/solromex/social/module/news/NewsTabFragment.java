/*
 * Shows one news-feed tab as a pull-to-refresh list backed by NewsFeedAdapter, with data fetched
 * through NewsUtil. syncRenderFirstScreen reads the tab arguments and builds the list, then
 * showEmptyOrLoadCache shows cached items and starts the first refresh. Pulling down runs
 * loadRecommendList, which fetches page 0 and article details and inserts them at the top.
 * Scrolling near the end runs loadMoreNews, which appends either the local cache (once) or page 1.
 * Inline video autoplay goes through checkCanPlay and VideoViewManager, and the
 * refreshing/loadingMore flags suppress it and block overlapping loads.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.ListLoadingManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleNewsInfoModel;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.appdata.AppDataManager;
import com.tencent.solromex.social.module.appdata.view.GmDataDetectViewGroup;
import com.tencent.solromex.social.module.base.AppBarScrollHelper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.EmptyView;
import com.tencent.solromex.social.module.base.listener.ActionCallback;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.news.base.layoutmanager.CustomSafeLinearLayoutManager;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.news.base2.NewsVideoHolder;
import com.tencent.solromex.social.module.news.base2.NewsVideoHolder2;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts a single news category; the app bar offset, tab reselection and scroll-to-top action all
 * arrive through the implemented interfaces and drive this tab's list.
 */
public class NewsTabFragment extends BaseTitleBarFragment implements AppBarOffsetListener, ActionCallback, DiscoveryFragment.TabReselectable {

    /**
     * Three minutes in milliseconds (3 * 60 * 1000 = 180000); throttles non-forced channel loads
     * in loadChannelNews.
     */
    private static final int AUTO_REFRESH_INTERVAL = 3 * 60 * 1000;
    /**
     * Sentinel type used when no NEWS_TYPE argument is given; a tab with this type shows only the
     * empty view and never loads or pages.
     */
    private final String noType = "-1";
    private RecyclerView recyclerView;
    private NewsFeedAdapter adapter;
    private PullToRefreshRecyclerView refreshView;
    private AllUserInfoModel userInfo;                          //用户信息
    private AllUserInfoModel.AllUserInfoDao userInfoDao;        //DB数据监听

    private EmptyView emptyView;
    private GmDataDetectViewGroup gmDataDetectView;                         //gm视图监测控件
    private NewsUtil newsUtil;
    /**
     * Cleared when a page-1 load returns nothing, and set again when a top refresh returns items,
     * so paging resumes after new data arrives.
     */
    private boolean hasMore = true;                             //是否有更多数据判断
    private boolean loadingMore = false;                        //是否正在加载更多
    private boolean refreshing = false;                         //是否正在刷新
    private String newsType = noType;                           //新闻类型
    private String newsTypeName = "";                           //类型名称
    /**
     * Stays false until a load-more pass finds no usable cache, so each load-more keeps trying the
     * local cache first until then.
     */
    private boolean cacheChecked = false;

    /**
     * Reused buffer for getLocationInWindow in checkCanPlay, so no array is allocated per visible
     * item.
     */
    private int[] locationInWindow = new int[]{0, 0};

    private LinearLayoutManager layoutManager;

    private int tabIndex = -1;
    private boolean viewReady = false;
    private boolean emptyTextShown = false;
    /**
     * Time the tab was last hidden, or 0 when no hidden period is pending; compared with
     * autoRefreshInterval when the tab shows again.
     */
    private long hiddenTime = 0;
    /**
     * Same three-minute value as AUTO_REFRESH_INTERVAL, but used only for the refresh-on-return
     * check in doWhenVisibleChanged.
     */
    private int autoRefreshInterval = 3 * 60 * 1000;

    private int tabCount = 1;
    private int mtaStatIndex = -1;

    private AppBarScrollHelper scrollHelper = new AppBarScrollHelper();

    /**
     * Highest one-based list position seen leaving the screen; reported when the view is
     * destroyed.
     */
    private int maxExposePos = 0;
    /**
     * Counts scroll-triggered load-more requests for the slide report sent in onDestroyView.
     */
    private int slideCount = 0;

    Runnable stopPlaybackRunnable = new Runnable() {
        @Override
        public void run() {
            VideoViewManager.getInstance().stopPlayback();
        }
    };

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {


    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from whatever attaches it, not
        // from container.
        return inflater.inflate(R.layout.fragment_new_list, null, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // A missing arguments bundle is replaced by an empty one so every getString/getInt below
        // falls back to its default.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Arguments that are missing keep the defaults: newsType -1 disables loading, and
        // mtaStatIndex -1 gives the page name "toutiao_tab-1".
        newsType = bundle.getString("NEWS_TYPE", noType);
        newsTypeName = bundle.getString("NEWS_TYPE_NAME", "");
        mtaStatIndex = bundle.getInt("MTA_STAT_INDEX", -1);
        tabIndex = bundle.getInt("NEWS_TAB_INDEX", -1);
        tabCount = bundle.getInt("NEWS_TAB_COUNT", 1);


        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view_news);
        gmDataDetectView = (GmDataDetectViewGroup) rootView.findViewById(R.id.gv_gm);
        // The monitoring view group is shown or hidden once here from the AppDataManager flag;
        // later changes to the flag are not read in this class.
        gmDataDetectView.updateAppDataVisibility(AppDataManager.getInstance().isEnabled());
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.recycler_view);
        // Only pull-from-start is enabled; loading the next page is driven by the scroll listener
        // below, not by pulling at the end.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListLoadingManager.listLoadingInit(refreshView, NewsTabFragment.class);
        recyclerView = refreshView.getRefreshableView();

        recyclerView.setLayoutManager(layoutManager = new CustomSafeLinearLayoutManager(getContext()));
        // userInfo may be null here if the current user's row is not yet stored locally;
        // userInfoObserver fills it in later and starts a load.
        recyclerView.setAdapter(adapter = new NewsFeedAdapter(getContext(), userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2()), newsTypeName));
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        newsUtil = new NewsUtil(userInfo);
        if (userInfo != null) {
            // The player gets the user's open id only when the local info exists; otherwise it is
            // set by userInfoObserver.
            VideoViewManager.getInstance().setOpenId(userInfo.getSmobaOpenId());
        }
        newsUtil.setDefaultAutho(newsTypeName);

        // Pull-down refresh is allowed only when the app bar is fully expanded, so a downward drag
        // first expands the bar instead of starting a refresh.
        refreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return scrollHelper.isExpanded();
            }

            @Override
            public boolean isReadyForPullEnd() {
                // Always false, which keeps the pull-from-end gesture from ever starting.
                return false;
            }
        });
        refreshView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int progress) {
                // Any pull movement shifts the list, so the floating player is re-laid-out to stay
                // over its item.
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging and autoplay checks run only once scrolling settles, not for every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (adapter != null && layoutManager != null) {
                        // Loads more when the last visible item is within the final four
                        // positions: with 20 items, position 16 (> 15) triggers, position 15 does
                        // not. Skipped while a load is running, for the no-type tab, and after an
                        // empty page.
                        if (layoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 5 && !isLoadingMore() && !TextUtils.equals(noType, newsType) && hasMore) {
                            slideCount++;
                            loadMoreNews(false);
                        }
                        // Uses the looser 0.5 ratio after a user scroll, against 0.6 in
                        // schedulePlayCheck after data changes.
                        checkCanPlay(recyclerView, layoutManager, 0.5f);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps the floating video view aligned with its item during every scroll step.
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        adapter.setListener(new NewsFeedAdapter.NewsItemListener() {
            @Override
            public String onClick(int position, NewsListItem listItem) {
                Properties prop = new Properties();
                // Position is reported one-based, so the first item is reported as position 1.
                prop.put("tabindex", mtaStatIndex);
                prop.put("position", position + 1);
                MtaReporter.trackCustomEvent("toutiao_tab_position_click", prop);
                return handleItemClick(position, listItem);

            }

            @Override
            public String onItemDetached(int i, NewsListItem newsListItem) {
                // Converts the zero-based index to one-based and keeps the maximum: detaching
                // index 9 raises maxExposePos to 10 unless it is already higher.
                maxExposePos = Math.max(i + 1, maxExposePos);
                return null;
            }

            @Override
            public String onItemAttached(NewsListItem newsListItem) {
                return null;
            }
        });

        // emptyTextShown guards showEmptyOrLoadCache so the cache load and first refresh happen
        // only once per fragment instance.
        viewReady = true;
        if (!emptyTextShown) {
            showEmptyOrLoadCache();
        }


        // With clipping off and 15 dp bottom padding, the last item can scroll clear of the bottom
        // edge while children stay visible inside the padding.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), ViewUtils.dpToPx(15f));
    }

    @Override
    public void onRoleChanged(long allUserInfoModelId) {
        // The passed id is not used; the current account's local user info is looked up again and
        // pushed to the adapter and NewsUtil only if it exists.
        AllUserInfoModel newInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (newInfo != null) {
            if (adapter != null) {
                adapter.setUserInfo(newInfo);
            }
            if (newsUtil != null) {
                newsUtil.onRoleChange(newInfo);
            }
        }

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    // 注册数据监听
    @Override
    protected void registerDBObservers() {
        userInfoDao.registerObserver(userInfoObserver);
        // The constraint limits notifications to rows with a non-zero news_docid; the observer
        // checks the same condition again for each model.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addNotEqual("news_docid", 0));
    }

    // 解注册数据监听
    @Override
    protected void unRegisterDBObservers() {
        if (userInfoDao != null) {
            userInfoDao.unregisterObserver(userInfoObserver);
        }
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
    }


    IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> articles) {
            if (articles != null) {
                for (int i = 0; i < articles.size(); i++) {
                    ArticleDetailModel model = articles.get(i);
                    // Each qualifying row is converted to the adapter's info model and only the
                    // visible item with that doc id is redrawn, not the whole list.
                    if (model.newsDocid != 0) {
                        ArticleNewsInfoModel dataModel = new ArticleNewsInfoModel(model);
                        if (adapter != null) {
                            adapter.putArticleInfo(dataModel.docid, dataModel);
                            adapter.refreshVisibleItem(recyclerView, dataModel.docid);
                        }
                    }

                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> allUserInfoModels) {
            // Only acts while userInfo is still null, that is, when the local user row was missing
            // at view creation.
            if (allUserInfoModels != null && userInfo == null) {
                for (AllUserInfoModel model : allUserInfoModels) {
                    if (model.uid == AccountManager.getInstance().getUserId2()) {
                        userInfo = model;     //配置用户挑战角色
                        VideoViewManager.getInstance().setOpenId(userInfo.getSmobaOpenId());
                        // For each model whose uid matches the current account, the role is
                        // applied and a top refresh is started with no pull view to complete.
                        onRoleChanged(model.uid);
                        loadRecommendList(null);
                    }
                }
            }
        }

        @Override
        public void onDelete() {
            //NoOp
        }
    };

    private void schedulePlayCheck() {
        // Delayed 100 ms so the adapter change has been laid out before visible positions are
        // measured.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCanPlay(recyclerView, layoutManager, 0.6f);
            }
        }, 100);
    }

    private void checkCanPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager, float minHeightRatio) {

        // Autoplay runs only when NetworkUtil reports type 3 and no refresh or load-more is
        // active, so items moving during a load cannot start playback.
        if (NetworkUtil.getNetworkType(true) == 3 && !refreshing && !loadingMore) {

            int posB = layoutManager.findFirstVisibleItemPosition();
            int posE = layoutManager.findLastVisibleItemPosition();
            Logger.i("VideoViewManager", "tag checkCanPlay call " + "posB:" + posB + "  posE:" + posE);
            // The player's bottom offset is scaled by screen density to pixels before it is
            // compared with window coordinates.
            float bottomOffset = VideoViewManager.getInstance().bottomOffset * VitualDom.getDensity();
            View bestImage = null;
            RecyclerView.ViewHolder bestHolder = null;
            NewsListItem bestListItem = null;
            int bestIndex = -1;
            // Scans visible positions top to bottom; only items of type "1" held by one of the two
            // video holder classes are candidates.
            for (int i = posB; i <= posE; i++) {
                NewsListItem listItem = adapter.getItem(i);
                Logger.i("VideoViewManager", "tag checkCanPlay call " + "i: " + i + " listItem.type:" + (listItem == null ? "null" : listItem.type));
                if (listItem != null && TextUtils.equals("1", listItem.type)) {
                    View itemView = layoutManager.findViewByPosition(i);
                    if (itemView != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(itemView);
                        if (viewHolder instanceof NewsVideoHolder || viewHolder instanceof NewsVideoHolder2) {
                            View imageView = itemView.findViewById(R.id.image_one);
                            imageView.getLocationInWindow(locationInWindow);
                            // Window y of the image versus the offset: with height 200, offset 50
                            // and list height 1000, y 300 gives offsetTop 450 and offsetBottom
                            // 750, both above 200.
                            float offsetTop = imageView.getHeight() + locationInWindow[1] - bottomOffset;
                            float offsetBottom = recyclerView.getHeight() + bottomOffset - locationInWindow[1];
                            Logger.i("VideoViewManager", "tag checkCanPlay call " + "offsetTop:" + offsetTop + "  offsetBottom:" + offsetBottom);
                            // The first item that passes the full-height test wins and ends the
                            // scan.
                            if (offsetTop > imageView.getHeight() && offsetBottom > imageView.getHeight()) {
                                bestIndex = i;
                                bestImage = imageView;
                                bestHolder = viewHolder;
                                bestListItem = listItem;
                                break;
                            } else {
                                // Otherwise an item passing the ratio test is kept only if no
                                // earlier one was: with ratio 0.5 and height 200, offsetTop 150
                                // qualifies (over 100) but fails the full test.
                                if (offsetTop > imageView.getHeight() * minHeightRatio && offsetBottom > imageView.getHeight() * minHeightRatio) {
                                    if (bestHolder == null) {
                                        bestIndex = i;
                                        bestImage = imageView;
                                        bestHolder = viewHolder;
                                        bestListItem = listItem;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The fragment must still be attached and visible, because delayed checks can run
            // after the tab is hidden.
            if (isAdded() && isVisible()) {
                if (bestIndex >= 0 && bestHolder != null) {
                    Logger.i("VideoViewManager", "tag checkCanPlay call " + "play");
                    NewsStatisticReporter.getInstance().onVideoPlayStart(bestIndex, true, false, bestListItem);
                    // The two holder types expose their callbacks differently, so the play call is
                    // split by type; the chosen holder is always one of them.
                    if (bestHolder instanceof NewsVideoHolder) {
                        NewsVideoHolder vh = (NewsVideoHolder) bestHolder;
                        VideoViewManager.getInstance().playNews(bestImage, bestListItem.id_news, bestListItem.sVID, vh.getVideoCallback(), true, VideoViewManager.PlayFrom.LIST);
                    } else {
                        NewsVideoHolder2 vh2 = (NewsVideoHolder2) bestHolder;

                        VideoViewManager.getInstance().playNews(bestImage, bestListItem.id_news, bestListItem.sVID, vh2.getPlayListener(), true, VideoViewManager.PlayFrom.LIST);
                    }

                }
            }
        }

    }


    private void showEmptyOrLoadCache() {
        // Marks the one-time setup as done before anything else, which also enables the refresh
        // and autoplay logic in doWhenVisibleChanged.
        emptyTextShown = true;
        emptyView.setText("暂无内容");
        // A tab without a type shows the empty text and gets no refresh listener, so it never
        // loads data.
        if (TextUtils.equals(noType, newsType)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // A pull during an ongoing refresh just ends the pull animation instead of
                    // starting a second request.
                    if (refreshView != null && !refreshing) {
                        loadRecommendList(refreshView);
                    } else if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                }
            });

            // Cached items are shown at once so the list is not blank while the first network
            // refresh runs.
            List<NewsListItem> cacheNewsList = newsUtil.getCacheRecomNewList(true);
            if (adapter != null) {
                if (cacheNewsList != null && cacheNewsList.size() > 0) {
                    adapter.hideHead();
                    adapter.appendDatas(cacheNewsList);
                }
            }

            // Starts the first refresh, which invokes the listener above and so loadRecommendList.
            refreshView.setRefreshingFirstTime();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // While the player is in portrait or full screen, back restores the player and is consumed
        // instead of leaving the page.
        if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            VideoViewManager.getInstance().resumeIfNeeded();
            return true;
        } else {
            return super.onBackPressed();
        }

    }

    private void resetPlayState() {
        // Playback stops first, then the delayed check may start a video at the new list
        // positions.
        VideoViewManager.getInstance().pausePlayback();
        schedulePlayCheck();
    }

    private void loadRecommendList(final PullToRefreshBase<RecyclerView> refreshLayout) {
        // refreshing blocks overlapping pulls and autoplay. It is cleared when the details
        // arrive or when either request fails.
        refreshing = true;
        // The channel list is refreshed alongside, but loadChannelNews skips it if the last
        // non-forced load was under three minutes ago.
        loadChannelNews(false);
        // Page 0 requests the newest items; each result is followed by a details request, and the
        // items are shown only after both succeed.
        newsUtil.getRecomNewList(newsType, 0, new IResultListener<List<NewsListItem>>() {
            @Override
            public void onSuccess(List<NewsListItem> listItems) {
                ListLoadingManager.setListCacheFlag(NewsTabFragment.class);
                newsUtil.getNewsInfo(listItems, new IResultListener<List<ArticleNewsInfoModel>>() {
                    @Override
                    public void onSuccess(List<ArticleNewsInfoModel> models) {
                        Logger.i("NewsUtil", "loadData getNewsInfo success");
                        if (adapter != null) {
                            // Article details are cached before the items are inserted so the
                            // adapter can bind them on first draw.
                            adapter.cacheArticleInfos(models);
                        }
                        refreshing = false;
                        if (listItems != null && listItems.size() > 0) {
                            // New data at the top means paging can continue even if the previous
                            // page-1 load ended empty.
                            if (!hasMore) {
                                hasMore = true;
                                Logger.i("NewsUtil", "hasMore is false ,but data is reset ,reset hasMore flag");
                            }

                            Logger.i("NewsUtil", "getRecomNewList onSuccess result size " + listItems.size());
                            // New items go in at position 0 ahead of existing ones; the view then
                            // jumps to the top so they are visible.
                            adapter.instertDatas(0, listItems, false);
                            adapter.refreshNewsItems();
                            recyclerView.scrollToPosition(0);
                        } else {
                            Logger.i("NewsUtil", "getRecomNewList onSuccess result size 0");
                        }

                        if (refreshLayout != null) {
                            refreshLayout.onRefreshComplete();
                        }

                        // Runs on both success and failure so autoplay resumes once refreshing is
                        // false.
                        resetPlayState();

                        // With no items the head view is shown in place of a list and the footer
                        // hidden; otherwise the head is hidden.
                        if (adapter.getDataCount() == 0) {
                            adapter.showHead();
                            adapter.hideFoot();
                        } else {
                            adapter.hideHead();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        refreshing = false;
                        if (refreshLayout != null) {
                            refreshLayout.onRefreshComplete();
                        }
                        resetPlayState();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.i("NewsUtil", "getRecomNewList onError errorCode:" + errorCode + " errorMessage:" + errorMsg);
                refreshing = false;
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }

                // For this error code the local user info is reloaded and re-applied to the
                // adapter and NewsUtil when present; the list is not reloaded here.
                if (errorCode == 909090909) {
                    userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                    if (userInfo != null && adapter != null) {
                        adapter.setUserInfo(userInfo);
                        newsUtil.onRoleChange(userInfo);
                    }
                }

                // Same head/footer rule as on success, so a failed first load still shows the head
                // view rather than a blank list.
                if (adapter != null) {
                    if (adapter.getDataCount() == 0) {
                        adapter.showHead();
                        adapter.hideFoot();
                    } else {
                        adapter.hideHead();
                    }
                }

                resetPlayState();

            }
        });
    }

    private void loadMoreNews(final boolean forceLoadChannel) {

        // Set before the background work so the scroll listener cannot fire a second load. Every
        // finishing path clears it.
        setLoadingMore(true);
        // The footer loading row appears only when there are items already; an empty list keeps
        // the head view.
        if (adapter != null && adapter.getDataCount() > 0) {
            adapter.showFoot();
        }
        // Only a forced call also reloads the channel list, bypassing the three-minute throttle.
        if (forceLoadChannel) {
            loadChannelNews(true);
        }

        // The cache read and the request setup run on a pool thread; cache results return to the
        // UI thread through ThreadPool.postUI.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Until cacheChecked is set, the local cache is tried first; a non-empty cache
                // returns early and leaves cacheChecked false.
                if (!cacheChecked) {
                    final List<NewsListItem> cacheList = newsUtil.getCacheRecomNewList(true);
                    if (cacheList != null && cacheList.size() > 0) {
                        Logger.i("NewsUtil", "reCheckCacheList init " + forceLoadChannel);
                        // The cached list is re-checked with -1 as the second argument, then its
                        // details are fetched before anything is shown.
                        newsUtil.reCheckCacheList(cacheList, -1, new IResultListener<List<NewsListItem>>() {
                            @Override
                            public void onSuccess(List<NewsListItem> checkedList) {
                                Logger.i("NewsUtil", "reCheckCacheList success");
                                newsUtil.getNewsInfo(checkedList, new IResultListener<List<ArticleNewsInfoModel>>() {
                                    @Override
                                    public void onSuccess(List<ArticleNewsInfoModel> models) {
                                        Logger.i("NewsUtil", "db data getNewsInfo success");
                                        if (adapter != null) {
                                            adapter.cacheArticleInfos(models);
                                        }
                                        // The adapter is changed on the UI thread because this
                                        // callback follows work started on the pool thread.
                                        ThreadPool.postUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (adapter != null) {
                                                    adapter.hideHead();
                                                    adapter.appendDatas(cacheList);
                                                }
                                                setLoadingMore(false);
                                                // A forced load skips the play check; a channel
                                                // reload started in the same call calls
                                                // resetPlayState when it succeeds.
                                                if (!forceLoadChannel) {
                                                    schedulePlayCheck();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        setLoadingMore(false);
                                        if (!forceLoadChannel) {
                                            schedulePlayCheck();
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                setLoadingMore(false);
                                if (!forceLoadChannel) {
                                    schedulePlayCheck();
                                }
                            }
                        });
                        // Skips the network page load for this pass; the cached items stand in for
                        // the next page.
                        return;
                    }
                }
                // Reached only when the cache is already checked or empty, so later passes go
                // straight to the network.
                cacheChecked = true;
                // Paging needs existing items; with none, the load ends at once and the footer is
                // hidden.
                if (adapter.getDataCount() > 0) {
                    // Page index 1 requests older items to append; page 0 is used only by the top
                    // refresh.
                    newsUtil.getRecomNewList(newsType, 1, new IResultListener<List<NewsListItem>>() {
                        @Override
                        public void onSuccess(final List<NewsListItem> listItems) {
                            newsUtil.getNewsInfo(listItems, new IResultListener<List<ArticleNewsInfoModel>>() {
                                @Override
                                public void onSuccess(List<ArticleNewsInfoModel> models) {
                                    Logger.i("NewsUtil", "load more getNewsInfo success");
                                    if (adapter != null) {
                                        adapter.cacheArticleInfos(models);
                                    }
                                    if (adapter != null) {
                                        // An empty page hides the footer and clears hasMore, which
                                        // stops the scroll listener from paging until a refresh
                                        // returns items.
                                        if (listItems != null && listItems.size() > 0) {
                                            adapter.hideHead();
                                            adapter.appendDatas(listItems);
                                        } else {
                                            adapter.hideFoot();
                                            hasMore = false;
                                        }
                                    }
                                    setLoadingMore(false);
                                    schedulePlayCheck();
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    setLoadingMore(false);
                                    schedulePlayCheck();
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            setLoadingMore(false);
                            schedulePlayCheck();
                        }
                    });
                } else {
                    // The flag is cleared at once on the pool thread, while the footer is hidden
                    // later through the UI thread.
                    setLoadingMore(false);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.hideFoot();
                            }
                        }
                    });

                }

            }
        });

    }

    /**
     * Time of the last non-forced channel load; 0 lets the first call through.
     */
    private long lastChannelLoadTime = 0;

    private void loadChannelNews(final boolean forceLoadChannel) {
        // A non-forced call loads only if three minutes have passed: after a load at time T, calls
        // before T + 180000 ms are skipped.
        if (forceLoadChannel || lastChannelLoadTime <= System.currentTimeMillis() - AUTO_REFRESH_INTERVAL) {
            // Channel results replace the adapter's separate news list through setNewsList rather
            // than going into the main feed.
            newsUtil.getRecomNewListByChannel(forceLoadChannel, "4403", new IResultListener<List<NewsListItem>>() {
                @Override
                public void onSuccess(final List<NewsListItem> listItems) {
                    newsUtil.getNewsInfo(listItems, new IResultListener<List<ArticleNewsInfoModel>>() {
                        @Override
                        public void onSuccess(List<ArticleNewsInfoModel> models) {
                            if (adapter != null) {
                                adapter.cacheArticleInfos(models);
                            }
                            adapter.setNewsList(listItems);
                            resetPlayState();
                            // Only non-forced loads restart the throttle, so a forced load does
                            // not delay the next automatic one.
                            if (!forceLoadChannel) {
                                lastChannelLoadTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                    });

                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
        }
    }

    private String handleItemClick(final int position, final NewsListItem listItem) {
        // Only items backed by NewsRecomModel are reported and return their news id; others return
        // an empty string.
        if (listItem != null && listItem.data instanceof NewsRecomModel) {
            NewsStatisticReporter.getInstance().reportListItemClick(position, listItem);
            return listItem.id_news;
        }
        return "";
    }

    /**
     * Written from pool threads as well as callbacks; it is the only guard against overlapping
     * load-more requests.
     */
    private void setLoadingMore(boolean loading) {
        loadingMore = loading;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public void doWhenDestroy() {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleChanged) {
        super.doWhenVisibleChanged(isVisibleChanged);
        // Each time the tab becomes visible the feed-show report is sent and, when the page name
        // is non-empty, the page event too.
        if (isVisibleChanged) {
            NewsStatisticReporter.getInstance().reportNewsFeedsShow();
            String pageName = getMTAStatPageName();
            if (!TextUtils.isEmpty(pageName)) {
                MtaReporter.trackCustomEvent(pageName, true);
            }
        }

        // Hiding pauses playback and flushes the statistics counters.
        if (!isVisibleChanged) {
            VideoViewManager.getInstance().pausePlayback();
            NewsStatisticReporter.getInstance().reportCountTotals();
        } else if (emptyTextShown && recyclerView != null && layoutManager != null) {
            // After showing, autoplay is checked 350 ms later, once setup is done and the views
            // exist.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkCanPlay(recyclerView, layoutManager, 0.5f);
                }
            }, 350);

        }
        // The refresh-on-return logic waits until showEmptyOrLoadCache has run.
        if (emptyTextShown) {
            if (!isVisibleChanged) {
                hiddenTime = System.currentTimeMillis();
            }
            // Returning after more than three minutes hidden triggers a refresh: hidden at T,
            // shown at T + 200000 ms qualifies; hiddenTime resets so it fires once per hidden
            // period.
            if (isVisibleChanged && hiddenTime > 0 && System.currentTimeMillis() - hiddenTime > autoRefreshInterval) {
                hiddenTime = 0;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);

                    // setRefreshing is posted so it runs after the scroll-to-top request made just
                    // before it.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.setRefreshing();
                        }
                    });

                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sent when the view is destroyed, so each view instance reports its deepest exposure and
        // slide count once.
        Properties prop = new Properties();
        prop.put("tabindex", mtaStatIndex);
        prop.put("toutiaonum", maxExposePos);
        MtaReporter.trackCustomEvent("toutiao_tab_expose_num", prop);

        Properties prop2 = new Properties();
        prop2.put("tabindex", mtaStatIndex);
        prop2.put("toutiaoslide", slideCount);
        MtaReporter.trackCustomEvent("toutiao_tab_slide", prop2);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onEventMainThread(NetworkChangedEvent event) {

    }

    @Override
    public void onLogout() {

    }


    @Override
    protected String getMTAStatPageName() {
        // Page name includes the stat index, for example "toutiao_tab2" for index 2.
        return "toutiao_tab" + mtaStatIndex;
    }


    public void onEventMainThread(NewsEvent event) {
        // Event types are compared by enum ordinal; the video case removes the item found by the
        // event's docId and passes it to NewsUtil.
        if (event.type == NewsEvent.NewsEventType.Video.ordinal()) {
            if (adapter != null) {
                NewsListItem listItem = adapter.removeItemByVid(event.docId);
                if (newsUtil != null) {
                    newsUtil.warnInWX(listItem);
                }
            }
        } else if (event.type == NewsEvent.NewsEventType.GM.ordinal()) {
            // The other handled type removes the item from the list and deletes it from the
            // recommendation table so it does not return from the cache.
            if (adapter != null) {
                adapter.removeItemByDocId(event.docId);
            }
            DatabaseHelper.getRecomNewsDao().deleteByDocId(event.docId);
        }
    }


    @Override
    protected void refreshNetworkStatus(final BaseFragment.NetworkStatus networkStatus) {
        // Refreshes automatically only when the network status is ING and the list is at the very
        // top, so a scrolled reader is not moved.
        if (networkStatus == BaseFragment.NetworkStatus.ING && recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null
                    && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                Log.i("BaseFragment", "refreshNetworkStatus: " + networkStatus);
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the post runs, and skipped while a refresh is already
                        // running or NetworkUtil reports type 1.
                        if (!refreshView.isRefreshing() && NetworkUtil.getNetworkType(true) != 1) {
                            refreshView.setRefreshing();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Feeds the app bar offset to scrollHelper, whose isExpanded answer gates the pull-start
        // check in syncRenderFirstScreen.
        scrollHelper.onAppBarOffsetChanged(appBarLayout, verticalOffset, refreshView);
    }

    @Override
    public void onAction() {
        // Scrolls the list back to the top when the host asks for it.
        AppBarScrollHelper.scrollToTop(recyclerView);
    }

    @Override
    public void notifyCurrentTab(DiscoveryFragment.TabReselectable.DiscoveryTab currentTab) {
        // Selecting the tab again always pauses the video, even when the tap counts as a double
        // click.
        VideoViewManager.getInstance().pausePlayback();
        if (refreshView != null) {
            // A tap that counts as a double click does nothing more; otherwise the list jumps to
            // the top and a refresh is started unless one is running.
            if (NoDoubleClickUtils.isDoubleClick()) {

            } else {
                if (recyclerView != null && refreshView != null) {
                    recyclerView.scrollToPosition(0);
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshView.isRefreshing()) {
                                //已经在刷新

                            } else {
                                //刷新列表
                                refreshView.setRefreshing();
                            }
                        }
                    });
                }
            }
        }
    }
}
