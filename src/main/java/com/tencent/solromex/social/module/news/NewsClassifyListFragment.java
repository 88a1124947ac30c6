/*
 * Shows one news category as a pull-to-refresh list and starts autoplay for the most visible video
 * row. The category, channel and video-list flag come from the arguments read at first render, and
 * the default "-1" category only shows the empty view. A refresh (loadData) and a load-more
 * (loadMoreNews) each fetch a page of list items and then the article info for those items. Each
 * then caches that info in the adapter, drops repeated docids through docidSet, and advances the
 * idxTime cursor and hasMore. The refreshing and loadingMore flags keep the two from running at
 * once, and checkCanPlay runs after loads, when scrolling stops and when the tab becomes visible.
 * Database observers and posted events keep user info, article info and removed items in step with
 * the adapter.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleNewsInfoModel;
import com.tencent.solromex.social.core.database.news.NewsClassifyModel;
import com.zennoren.lib.utils.network.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.base.EmptyView;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.news.base.layoutmanager.CustomSafeLinearLayoutManager;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.news.viewholder.BigImageNewVH;
import com.tencent.solromex.social.module.news.viewholder.VerticalVideoVH;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class NewsClassifyListFragment extends BaseHeiheiFragment implements DiscoveryFragment.TabReselectable {

    /**
     * Sentinel category. When newsType equals it, the empty view is shown, no refresh listener is
     * set and load-more never starts.
     */
    private final String defaultNewsType = "-1";

    private LinearLayoutManager linearLayoutManager;

    private NewsAdapter adapter;

    private RecyclerView recyclerView;

    private PullToRefreshRecyclerView pullToRefreshView;

    private AllUserInfoModel userInfo;

    private NewsUtil newsUtil;

    /**
     * Tab index from the arguments, used in the page name and in click reports; it stays -1 when
     * the argument is absent.
     */
    private int mtaStatIndex = -1;

    private AllUserInfoModel.AllUserInfoDao userInfoDao;

    /**
     * Channel used for recommended news. renderFirstScreenWithCache replaces it with the argument
     * value, whose default is this same value.
     */
    public String channelId = "4479";

    private String newsType = "-1";

    private int page = 0;

    private int loadMoreCount = 0;

    /**
     * Paging cursor, holding the sIdxTime of the last item of the latest page. Load-more sends it
     * with its request, while a refresh requests with an empty cursor and then sets it again.
     */
    private String idxTime;

    private EmptyView emptyView;

    private String newsTypeName = "";

    /**
     * Taken from the more flag of each page's first item. Scrolling only triggers load-more while
     * it is true.
     */
    private boolean hasMore = false;

    /**
     * True from the start of loadMoreNews until its request chain ends on any path. loadData
     * refuses to start while it is set, and checkCanPlay does nothing while it is set.
     */
    private boolean loadingMore = false;

    /**
     * Set by loadData right after it sends its request and cleared on every outcome. While it is
     * set, loadMoreNews returns early and the pull listener only closes the indicator.
     */
    private boolean refreshing = false;

    private boolean dataFlagX = false;

    private boolean isVideoList = false;

    /**
     * Running count of items received since the last refresh, counted before duplicates are
     * filtered out. While it is zero, the next load-more replaces the list instead of appending to
     * it.
     */
    private int itemCount = 0;

    /**
     * Buffer reused by getLocationInWindow so that checkCanPlay does not allocate for each row.
     * Index 1 holds the window y of the image's top edge.
     */
    private int[] location = new int[]{0, 0};

    private int tabIndex = -1;

    /**
     * Docids already placed in the list since the last replacement. filterDuplicateItems reads and
     * fills it, and it is cleared before each full replacement of the list.
     */
    private Set<String> docidSet = new HashSet<>();
    private boolean pendingInit = false;
    private boolean pendingRefresh = false;

    /**
     * Set once the views are bound in renderFirstScreenWithCache. onUserVisibleChanged checks it
     * before scheduling a playback check.
     */
    private boolean viewCreated = false;

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedState) {

    }

    @Override
    protected View createInnerView2(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                    Bundle bundle) {
        // With a null parent, the layout_ params on the root of the XML are not applied here.
        return layoutInflater.inflate(R.layout.fragment_new_list, null, false);
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // A missing argument bundle is replaced by an empty one, so every getter below falls back
        // to its default.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        newsType = arguments.getString("NEWS_TYPE", defaultNewsType);
        isVideoList = arguments.getBoolean("IS_VIDEO_LIST", false);
        newsTypeName = arguments.getString("NEWS_TYPE_NAME", "");
        mtaStatIndex = arguments.getInt("MTA_STAT_INDEX", -1);
        tabIndex = arguments.getInt("NEWS_TAB_INDEX", -1);
        channelId = arguments.getString("NEWS_CHANNAL_ID", "4479");

        emptyView = (EmptyView) view.findViewById(R.id.empty_view_news);

        pullToRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // refreshLayout is called on every pull offset change, so the video manager follows the
        // list while it is pulled down.
        pullToRefreshView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        recyclerView = pullToRefreshView.getRefreshableView();

        linearLayoutManager = new CustomSafeLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // userInfo is assigned inline from local storage and may be null. newsUtil below is built
        // from the same value, and userInfoObserver fills userInfo in later if it was null.
        adapter = new NewsAdapter(getContext(), userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid()), newsTypeName);
        recyclerView.setAdapter(adapter);

        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        newsUtil = new NewsUtil(this.userInfo);
        newsUtil.setDefaultAutho(newsTypeName);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // Work happens only once scrolling settles: load-more may start, and then a video
                // is chosen at a 0.5 threshold.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    if (adapter != null && linearLayoutManager != null) {
                        // Worked example: with 20 items, load-more starts once the last visible
                        // position is 16 or more, because 16 > 15.
                        boolean nearLast =
                                linearLayoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 5;
                        if (nearLast && !loadingMore && !TextUtils.equals(defaultNewsType, newsType) && hasMore) {
                            loadMoreCount++;
                            loadMoreNews();
                        }
                        // This runs whether or not load-more just began. If load-more started,
                        // loadingMore is already true, so checkCanPlay returns at once.
                        checkCanPlay(recyclerView, linearLayoutManager, .5f);
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // refreshLayout is called on every scroll step, not only when the list is idle.
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        recyclerView.setItemAnimator(null);
        adapter.setClickListener(new NewsAdapter.NewsClickListener() {
            @Override
            public String onClick(int position, NewsListItem newsListItem) {
                Properties properties = new Properties();
                // Reports the tab index and a 1-based position. The empty string is simply the
                // value this listener returns.
                properties.put("tabindex", mtaStatIndex);
                properties.put("position", position + 1);
                MtaReporter.trackCustomEvent("toutiao_tab_position_click", properties);
                return "";
            }
        });
        // Because clipToPadding is off and there is 45dp of bottom padding, rows scroll through
        // the padding area, and the last row can sit above the bottom edge without being cut off.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), ViewUtils.dpToPx(45));
        viewCreated = true;

        emptyView.setText("暂无内容");
        // Only a real category gets pull-to-refresh and an initial load; the default category only
        // shows the empty text.
        if (TextUtils.equals(defaultNewsType, newsType)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // A pull made while a refresh is already running only closes the indicator, so
                    // it does not keep spinning.
                    if (refreshView != null && !refreshing) {
                        loadData(refreshView);
                    } else if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                }
            });
            // The first load goes through the recommend path with refresh true. That bypasses the
            // three-minute throttle and also shows the cached news for this category.
            loadRecommendNews(true);
        }
    }

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    protected void loadData(FragmentActivity fragmentActivity, View view, Bundle bundle) {

    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void registerDBObservers() {
        // Uses userInfoDao, which is only set in renderFirstScreenWithCache. The article
        // constraint matches the nonzero newsDocid check inside articleObserver.
        userInfoDao.registerObserver(userInfoObserver);
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver,
                new ObserverConstraint().addNotEqual("news_docid", 0));
    }

    @Override
    protected void unRegisterDBObservers() {
        // userInfoDao is null-checked here because it is only set once the first screen has
        // rendered.
        if (userInfoDao != null) {
            userInfoDao.unregisterObserver(userInfoObserver);
        }
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void cancelRequests() {

    }

    @Override
    protected String getMTAStatPageName() {
        // For example, mtaStatIndex 2 gives "toutiao_tab2", and without the argument the name ends
        // in -1.
        return "toutiao_tab" + mtaStatIndex;
    }

    /**
     * Fetches the page after idxTime, then the article info for that page, and merges the result
     * into the adapter. The request chain starts from a ThreadPool task, and loadingMore is
     * cleared on both error paths and at the end of the success path.
     */
    private void loadMoreNews() {
        // Skipped during a refresh, so that the two loads never both write the list and the
        // cursor.
        if (refreshing) {
            Logger.i("NewsUtil", "news by tag loadMoreNews when loadData");
            return;
        }
        setLoadingMore(true);
        if (adapter != null) {
            adapter.showFoot();
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Requests the next page after idxTime with a size of 11, where a refresh asks for
                // 10. The video flag is 1 only for video lists.
                newsUtil.getClassifyNewList("75", 0, idxTime, 11,
                        newsType, isVideoList ? 1 : 0, new IResultListener<List<NewsListItem>>() {
                            @Override
                            public void onSuccess(List<NewsListItem> list) {
                                onItemsLoaded(list);
                            }

                            @Override
                            public void onError(int errorCode, String errorInfo) {
                                setLoadingMore(false);
                                postCheckPlay();
                            }

                            public void onItemsLoaded(final List<NewsListItem> items) {
                                newsUtil.getNewsInfo(items, new IResultListener<List<ArticleNewsInfoModel>>() {
                                    @Override
                                    public void onSuccess(final List<ArticleNewsInfoModel> models) {
                                        onNewsInfoLoaded(models);
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorInfo) {
                                        setLoadingMore(false);
                                        postCheckPlay();
                                    }

                                    public void onNewsInfoLoaded(final List<ArticleNewsInfoModel> models) {
                                        if (adapter != null) {
                                            adapter.cacheArticleInfos(models);
                                        }
                                        if (adapter != null) {
                                            // A null or empty page ends paging: the footer is
                                            // hidden and hasMore is cleared.
                                            if (items != null && items.size() > 0) {
                                                int lastItemCount = itemCount;
                                                itemCount = itemCount + items.size();
                                                // The cursor comes from the last raw item, before
                                                // duplicates are removed, so paging still advances
                                                // past a page whose last item gets filtered out.
                                                idxTime = ((NewsClassifyModel)items.get(items.size() - 1).data).sIdxTime;
                                                hasMore = items.get(0).more;
                                                // lastItemCount is 0 when nothing has been received
                                                // since the last refresh, for example after a
                                                // refresh that returned an empty page. In that case
                                                // this page replaces the list.
                                                if (lastItemCount == 0) {
                                                    //是刷新
                                                    docidSet.clear();
                                                    adapter.setDatas(filterDuplicateItems(items));
                                                } else {
                                                    //是加载更多
                                                    adapter.appendDatas(filterDuplicateItems(items));
                                                }
                                                if (!hasMore) {
                                                    adapter.hideFoot();
                                                }
                                            } else {
                                                adapter.hideFoot();
                                                hasMore = false;
                                            }
                                            // The delayed check is posted before
                                            // setLoadingMore(false) below, and it relies on its
                                            // 100 ms delay so that the flag is already cleared
                                            // when it runs.
                                            postCheckPlay();
                                        }
                                        setLoadingMore(false);
                                    }
                                });
                            }
                        });

            }
        });

    }

    /**
     * Refresh: reloads the first page with an empty cursor and replaces the list. The pull
     * listener calls it, and so does userInfoObserver with null, in which case every indicator
     * call is skipped.
     */
    private void loadData(final PullToRefreshBase<RecyclerView> refreshView) {
        // Refused while a load-more is running, and the indicator is closed so the pull does not
        // hang.
        if (loadingMore) {
            Logger.i("NewsUtil", "news by tag loadData when loading more");
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            return;
        }
        // A throttled recommend reload, which goes through at most once every three minutes on
        // this path.
        loadRecommendNews(false);
        // Set after the recommend call and before the list request. Until a callback clears it,
        // load-more and playback checks are blocked.
        refreshing = true;
        newsUtil.getClassifyNewList("75", 0, "", 10,
                newsType, isVideoList ? 1 : 0, new IResultListener<List<NewsListItem>>() {
                    @Override
                    public void onSuccess(final List<NewsListItem> list) {
                        onItemsLoaded(list);
                    }

                    public void onItemsLoaded(final List<NewsListItem> list) {
                        newsUtil.getNewsInfo(list, new IResultListener<List<ArticleNewsInfoModel>>() {
                            @Override
                            public void onSuccess(final List<ArticleNewsInfoModel> models) {
                                onNewsInfoLoaded(models);
                            }

                            @Override
                            public void onError(int errorCode, String errorInfo) {
                                refreshing = false;
                                if (refreshView != null) {
                                    refreshView.onRefreshComplete();
                                }
                                onDataLoaded();
                            }

                            public void onNewsInfoLoaded(final List<ArticleNewsInfoModel> models) {
                                if (adapter != null) {
                                    adapter.cacheArticleInfos(models);
                                }
                                refreshing = false;
                                if (list != null && adapter != null) {
                                    // On an empty page, itemCount, idxTime and hasMore keep their
                                    // earlier values, but the list is still replaced with the
                                    // empty result.
                                    if (list.size() > 0) {
                                        // Resets the count to the size of this page, so the next
                                        // load-more takes the append branch.
                                        itemCount = list.size();
                                        idxTime = ((NewsClassifyModel)list.get(list.size() - 1).data).sIdxTime;
                                        hasMore = list.get(0).more;
                                    }
                                    //是刷新
                                    docidSet.clear();
                                    adapter.setDatas(filterDuplicateItems(list));

                                    adapter.refreshItems();
                                    if (!hasMore) {
                                        adapter.hideFoot();
                                    }
                                }
                                if (refreshView != null) {
                                    refreshView.onRefreshComplete();
                                }
                                // Every refresh path ends in onDataLoaded, which stops the current
                                // video and schedules a new choice.
                                onDataLoaded();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        refreshing = false;
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        }
                        // this error code makes the user info reload
                        if (errorCode == 909090909) {
                            // Reloads the stored user info and passes it to the adapter and to
                            // newsUtil. Nothing changes when no user info is stored.
                            userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid());
                            if (userInfo != null && adapter != null) {
                                adapter.setUserInfo(userInfo);
                                newsUtil.onRoleChange(userInfo);
                            }
                        }
                        onDataLoaded();

                    }
                });
    }

    /**
     * Time of the last successful throttled recommend load. It starts at 0, so the first throttled
     * call always goes through.
     */
    private long lastRecommendTime = 0L;

    /**
     * refresh true forces the request and pairs it with the cached category list. refresh false
     * requests only after three minutes have passed; for example, a load at 1,000,000 ms allows
     * the next one from 1,180,000 ms.
     */
    private void loadRecommendNews(boolean refresh) {
        if (refresh || lastRecommendTime <= (System.currentTimeMillis() - 3 * 60_000L)) {
            newsUtil.getRecomNewListByChannel(refresh, channelId, new IResultListener<List<NewsListItem>>() {
                @Override
                public void onSuccess(final List<NewsListItem> list) {
                    onItemsLoaded(list);
                }

                @Override
                public void onError(int errorCode, String errorInfo) {
                    // On failure, a forced load falls back to cached news, while a throttled load
                    // does nothing.
                    if (refresh) {
                        loadCacheNews();
                    }
                }

                public void onItemsLoaded(final List<NewsListItem> list) {
                    newsUtil.getNewsInfo(list, new IResultListener<List<ArticleNewsInfoModel>>() {
                        @Override
                        public void onSuccess(final List<ArticleNewsInfoModel> models) {
                            onNewsInfoLoaded(models);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            if (refresh) {
                                loadCacheNews();
                            }
                        }

                        public void onNewsInfoLoaded(final List<ArticleNewsInfoModel> models) {

                            // A forced load shows the cached category news even on success, before
                            // the recommended items are handed to the adapter.
                            if (refresh) {
                                loadCacheNews();
                            }

                            if (adapter != null) {
                                adapter.cacheArticleInfos(models);
                            }
                            adapter.setItems(list);
                            onDataLoaded();
                            // Only throttled loads restart the three-minute window; a forced load
                            // leaves the time unchanged.
                            if (!refresh) {
                                lastRecommendTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads the cached list for newsType and the cached article info for it from newsUtil, fills
     * the adapter with both, then calls setRefreshingFirstTime(true) on the pull view.
     */
    private void loadCacheNews() {
        List<NewsListItem> cacheList = newsUtil.getCacheClassifyList(newsType);
        List<ArticleNewsInfoModel> cacheInfoList = newsUtil.getCacheNewsInfoModel(cacheList);
        adapter.cacheArticleInfos(cacheInfoList);
        adapter.setDatas(cacheList);
        pullToRefreshView.setRefreshingFirstTime(true);
    }

    /**
     * Removes, in place, every item whose docid is already in docidSet and records the docids of
     * the rest, so the list returned is the argument itself. For example, a set of {a} and a list
     * of [a, b, b] give [b] and a set of {a, b}. A null or empty list is returned unchanged.
     */
    private List<NewsListItem> filterDuplicateItems(List<NewsListItem> list) {
        if (list != null && list.size() > 0) {
            Iterator<NewsListItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                NewsListItem item = iterator.next();
                if (docidSet.contains(item.docid)) {
                    iterator.remove();
                } else {
                    docidSet.add(item.docid);
                }
            }
        }
        return list;
    }

    private void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    protected void onUserVisibleChanged(boolean fragmentVisible) {
        if (fragmentVisible) {//切换到前台，如果播放器存在，可以继续播放
            // The item that was playing starts again through the checkCanPlay posted below.
            NewsStatisticReporter.getInstance().reportNewsFeedsShow();
        }

        // Hiding the fragment stops playback at once. Showing it waits 350 ms and then chooses a
        // video at a 0.5 threshold.
        if (!fragmentVisible) {
            VideoViewManager.getInstance().stopPlayback();
        } else {
            if (viewCreated && recyclerView != null && linearLayoutManager != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCanPlay(recyclerView, linearLayoutManager, .5f);
                    }
                }, 350);
            }

        }
    }

    /**
     * Stops the current video and schedules a new choice. It runs after every refresh outcome and
     * after a successful recommend load.
     */
    private void onDataLoaded() {
        VideoViewManager.getInstance().stopPlayback();
        postCheckPlay();
    }

    /**
     * Checks 100 ms later with a 0.6 threshold, which is stricter than the 0.5 used when scrolling
     * stops or the tab becomes visible.
     */
    private void postCheckPlay() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCanPlay(recyclerView, linearLayoutManager, .6f);
            }
        }, 100);
    }

    /**
     * Chooses one video row among the visible positions and starts it. A row counts only with type
     * "1", a BigImageNewVH or VerticalVideoVH holder, and its image_one view. The first row lying
     * fully inside the margins wins and stops the scan; otherwise the first row that is at least
     * targetSubPec inside is kept.
     */
    private void checkCanPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                              float targetSubPec) {

        // Needs network type 3 from NetworkUtil and no refresh or load-more in progress.
        boolean isSupportPlay6 = NetworkUtil.getNetworkType(true) == 3;
        if (!isSupportPlay6 || refreshing || loadingMore) {
            return;
        }

        RecyclerView.ViewHolder tartgetViewHolder = null;
        View target = null;
        int tartgetPos = -1;
        NewsListItem tartgetTtem = null;

        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();

        Logger.i("VideoViewManager", "tag checkCanPlay call posB:" + posB + "  posE:" + posE);

        // An 84dp margin converted to pixels with VitualDom's density and applied at both ends of
        // the visible range.
        float corH = 84 * VitualDom.getDensity();

        for (int i = posB; i <= posE; i++) {
            NewsListItem listItem = adapter.getItem(i);
            Logger.i("VideoViewManager",
                    "tag checkCanPlay call i: " + i + " listItem.type:" + (listItem == null ? "null" : listItem.type));
            // only video items can auto play
            if (listItem != null && TextUtils.equals("1", listItem.type)) {

                View itemView = layoutManager.findViewByPosition(i);
                if (itemView != null) {
                    RecyclerView.ViewHolder itemViewHolder = recyclerView.findContainingViewHolder(itemView);
                    if (itemViewHolder instanceof BigImageNewVH || itemViewHolder instanceof VerticalVideoVH) {
                        View videoImgView = itemView.findViewById(R.id.image_one);
                        videoImgView.getLocationInWindow(location);
                        float top = location[1];
                        // b > h reduces to top > corH, and topR > h reduces to top + h < list
                        // height + corH. With h 300, corH 168 and a list height of 1600, a full
                        // match needs top from 169 to 1467, while the 0.5 match allows top from 19
                        // to 1617.
                        float b = top + videoImgView.getHeight() - corH;

                        float topR = recyclerView.getHeight() + corH - location[1];

                        Logger.i("VideoViewManager", "tag checkCanPlay call offsetTop:" + b + "  offsetBottom:" + topR);

                        if (b > videoImgView.getHeight() && topR > videoImgView.getHeight()) {
                            tartgetViewHolder = itemViewHolder;
                            tartgetPos = i;
                            tartgetTtem = listItem;
                            target = videoImgView;
                            break;
                        } else if (b > videoImgView.getHeight() * targetSubPec && topR > videoImgView.getHeight() *
                                targetSubPec
                                && tartgetViewHolder == null) {
                            tartgetViewHolder = itemViewHolder;
                            tartgetPos = i;
                            tartgetTtem = listItem;
                            target = videoImgView;
                        }
                    }
                }
            }
        }
        // Plays only while the fragment is added and it and its parents are visible. A
        // BigImageNewVH row uses play with its callback, and a VerticalVideoVH row uses playNews
        // with its listener and PlayFrom.LIST.
        if (isAdded() && isParentAndSelfVisible()
                && tartgetPos >= 0 && tartgetViewHolder != null) {
            Logger.i("VideoViewManager", "tag checkCanPlay call play");
            NewsStatisticReporter.getInstance().onVideoPlayStart(tartgetPos, true, false, tartgetTtem);
            if (tartgetViewHolder instanceof BigImageNewVH) {
                VideoViewManager.getInstance()
                        .play(target, tartgetTtem.id_news, tartgetTtem.sVID, ((BigImageNewVH)tartgetViewHolder).getCallback(), true);
            } else {
                VideoViewManager.getInstance()
                        .playNews(target, tartgetTtem.id_news, tartgetTtem.sVID,
                                ((VerticalVideoVH)tartgetViewHolder).getPlayStateListener(), true, VideoViewManager.PlayFrom.LIST);
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // While the video is full screen, back only leaves full screen and the event counts as
        // handled.
        if (VideoViewManager.getInstance().isFullScreen()) {
            VideoViewManager.getInstance().exitFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * True only if this fragment, its parent and its grandparent are all visible and both
     * ancestors are BaseFragment instances. A missing ancestor, or one of another type, gives
     * false.
     */
    private boolean isParentAndSelfVisible() {
        Logger.i("VideoViewManager", "tag isParentAndSelfVisible call self is " + getIsVisible());
        if (getIsVisible()) {
            Fragment pf = getParentFragment();
            if (pf != null && pf instanceof BaseFragment && ((BaseFragment)pf).getIsVisible()) {
                pf = pf.getParentFragment();
                if (pf != null && pf instanceof BaseFragment) {
                    boolean parent = ((BaseFragment)pf).getIsVisible();
                    Logger.i("VideoViewManager", "tag isParentAndSelfVisible call parent is " + parent);
                    return parent;
                }
            }
        }
        Logger.i("VideoViewManager", "tag isParentAndSelfVisible call parent is false");
        return false;
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onUserIdChanged(long userId) {
        // Reads the user info again for the current uid instead of using the argument, and does
        // nothing when none is stored. It does not set this.userInfo.
        AllUserInfoModel userinfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid());
        if (userinfo != null) {
            if (this.adapter != null) {
                this.adapter.setUserInfo(userinfo);
            }
            if (newsUtil != null) {
                newsUtil.onRoleChange(userinfo);
            }
        }
    }

    @Override
    public void onLogout() {

    }

    /**
     * Fills in userInfo only while it is still null. For each row whose uid matches the current
     * account, it stores the row, passes it on through onUserIdChanged and reloads with
     * loadData(null). Once userInfo is set, later updates are ignored.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            if (arrayList != null && NewsClassifyListFragment.this.userInfo == null) {
                for (AllUserInfoModel m : arrayList) {
                    if (m.uid == AccountManager.getInstance().getUid()) {
                        NewsClassifyListFragment.this.userInfo = m;
                        NewsClassifyListFragment.this.onUserIdChanged(m.uid);
                        loadData(null);
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Each row with a nonzero newsDocid is converted and stored in the adapter under its docid.
     * notifyDataSetChanged runs once after the loop, and only if something was stored.
     */
    IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> arrayList) {
            if (arrayList != null) {
                boolean update = false;
                for (int i = 0; i < arrayList.size(); i++) {
                    ArticleDetailModel m = arrayList.get(i);
                    if (m.newsDocid != 0) {
                        ArticleNewsInfoModel newsInfoModel = new ArticleNewsInfoModel(m);
                        if (NewsClassifyListFragment.this.adapter != null) {
                            update = true;
                            NewsClassifyListFragment.this.adapter.putArticleInfo(newsInfoModel.docid, newsInfoModel);
                        }
                    }
                }
                if (update && NewsClassifyListFragment.this.adapter != null) {
                    NewsClassifyListFragment.this.adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };

    @Override
    public void notifyCurrentTab(DiscoveryFragment.TabReselectable.DiscoveryTab tab) {
        // Stops playback, and unless this is a double tap, scrolls to the top. setRefreshing is
        // posted so it runs after the scroll, and it is skipped when a refresh is already showing.
        VideoViewManager.getInstance().stopPlayback();
        if (!NoDoubleClickUtils.isDoubleClick()) {
            recyclerView.scrollToPosition(0);
            pullToRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    if (!pullToRefreshView.isRefreshing()) {
                        pullToRefreshView.setRefreshing();
                    }
                }
            });
        }
    }

    /**
     * A Video action removes the row by video id and passes the removed item to newsUtil.warnInWX.
     * A GM action removes the row by docid and also deletes that docid through the classify news
     * DAO.
     */
    public void onEventMainThread(NewsActionEvent event) {
        if (event.actionType == NewsActionEvent.ActionType.Video.ordinal()) {
            if (adapter != null) {
                NewsListItem tempItem = adapter.removeItemByVid(event.targetId);
                if (newsUtil != null) {
                    newsUtil.warnInWX(tempItem);
                }
            }
        } else if (event.actionType == NewsActionEvent.ActionType.GM.ordinal()) {
            if (adapter != null) {
                adapter.removeItemByDocid(event.targetId);
            }
            DatabaseHelper.getClassifyNewsDao().deleteByDocId(event.targetId);
        }
    }
}
