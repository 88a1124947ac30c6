/*
 * Shows one tab of a news feed in a pull-to-refresh RecyclerView and auto-plays the best-placed
 * video item while the tab is visible. Fragment arguments pick the category (newsType), the
 * channel and the stats index. A category of "-1" shows the empty view and sets up neither refresh
 * nor paging. Each load goes through NewsUtil in two steps, a list request and then a detail
 * lookup for those items, and the details are cached in the adapter before rows are set or
 * appended. The loadingMore and refreshing flags keep a page load and a refresh from overlapping,
 * lastIdxTime carries the paging cursor between pages, and seenDocIds drops docids already shown
 * since the last full replace. Database observers fill in user info and article details as they
 * change, and NewsEvent deliveries to onEventMainThread remove rows.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.tencent.solromex.social.core.database.news.NewsClassifyModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.AppBarScrollHelper;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.EmptyView;
import com.tencent.solromex.social.module.base.listener.ActionCallback;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.articlelist.PlayTimeoutGuard;
import com.tencent.solromex.social.module.news.base2.NewsVideoHolder;
import com.tencent.solromex.social.module.news.base2.NewsVideoHolder2;
import com.tencent.solromex.social.module.news.base.layoutmanager.CustomSafeLinearLayoutManager;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class NewsListFragment extends BaseTitleBarFragment
        implements AppBarOffsetListener, ActionCallback, DiscoveryFragment.TabReselectable {

    private EmptyView emptyView;
    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private NewsFeedAdapter newsAdapter;
    private LinearLayoutManager layoutManager;
    private NewsUtil newsUtil;
    private AllUserInfoModel userInfo;
    private AllUserInfoModel.AllUserInfoDao userInfoDao;
    /**
     * Paging cursor: the sIdxTime of the last raw item of the most recent non-empty refresh or
     * page, sent with the next load-more request. It stays null until such a load succeeds.
     */
    private String lastIdxTime;

    /**
     * Category sent with every classify-list request. "-1", the default when no argument is given,
     * disables refresh, paging and the refresh triggered by user info.
     */
    private String newsType = "-1";
    private final String initialNewsType = "-1";
    /**
     * Tab number used in stats. It becomes the suffix of the page name and the "tabindex" property
     * of click events.
     */
    private int mtaStatIndex = -1;
    /**
     * Channel used for the recommended list. It is public and is overwritten from the arguments in
     * syncRenderFirstScreen.
     */
    public String channelId = "4479";
    private int pendingCount = 0;
    private int pageNumber = 0;
    private String newsTypeName = "";

    /**
     * Taken from the more flag of the first item of each non-empty load. While it is false, idle
     * scrolls request no further pages and the footer is hidden.
     */
    private boolean hasMore = false;
    /**
     * True while a page load is running. refreshNews returns early and video checks are skipped
     * while it is set.
     */
    private boolean loadingMore = false;
    /**
     * True from the start of a refresh until its list step or detail step finishes, in every
     * outcome. It blocks loadMoreNews, a second pull and video checks.
     */
    private boolean refreshing = false;
    private boolean initialized = false;
    /**
     * Sent as 1 or 0 with each classify-list request.
     */
    private boolean isVideoList = false;
    /**
     * Items received since the last refresh, counted before duplicates are dropped. A page that
     * finds it at zero replaces the rows instead of appending to them.
     */
    private int loadedCount = 0;
    /**
     * Reused for getLocationInWindow on every candidate row during a video check, so the scan
     * allocates no array per item.
     */
    private int[] locationInWindow = {0, 0};
    /**
     * Tracks the app bar offset. A pull-to-refresh may start only while this helper reports the
     * bar as expanded.
     */
    private AppBarScrollHelper appBarHelper = new AppBarScrollHelper();
    private int tabIndex = -1;

    // 记录已加载的 docid，用于新闻列表去重
    private Set<String> seenDocIds = new HashSet<>();

    private boolean isDetachedFlag = false;
    private boolean isVisibleFlag = false;

    /**
     * View 是否已初始化，在 syncRenderFirstScreen 中置为 true
     */
    private boolean isViewReady = false;

    /**
     * 上次加载推荐新闻的时间戳，非首次加载时距上次不足 3 分钟则不请求
     */
    private long lastRecomLoadTime = 0;

    /**
     * Re-reads the current account's local user info and passes it to the adapter and to NewsUtil;
     * the uid argument is not used. Nothing changes when no local row exists.
     */
    @Override
    public void onRoleChanged(long uid) {
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (model != null) {
            if (newsAdapter != null) {
                newsAdapter.setUserInfo(model);
            }
            if (newsUtil != null) {
                newsUtil.onRoleChange(model);
            }
        }

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_new_list, null, false);
    }


    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {

    }


    /**
     * Reads the tab arguments, then wires the pull view, the layout manager, the adapter, the
     * scroll listener and NewsUtil, in that order. It ends by showing the empty view for type "-1"
     * or by starting the first recommended load. isViewReady becomes true here, so later
     * visibility changes may schedule video checks.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A missing Bundle becomes an empty one, so every key read below falls back to its
        // default.
        if (arguments == null) {
            arguments = new Bundle();
        }

        newsType = arguments.getString("NEWS_TYPE", initialNewsType);
        isVideoList = arguments.getBoolean("IS_VIDEO_LIST", false);
        newsTypeName = arguments.getString("NEWS_TYPE_NAME", "");
        mtaStatIndex = arguments.getInt("MTA_STAT_INDEX", -1);
        tabIndex = arguments.getInt("NEWS_TAB_INDEX", -1);
        channelId = arguments.getString("NEWS_CHANNAL_ID", "4479");

        emptyView = rootView.findViewById(R.id.empty_view_news);
        pullRefreshView = rootView.findViewById(R.id.recycler_view);
        // Only pulling from the top refreshes. Further pages come from the idle-scroll preload
        // instead of a bottom pull.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ListLoadingManager.listLoadingInit(pullRefreshView, NewsListFragment.class);
        pullRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // A pull from the top may begin only while the app bar is expanded. Pulls from the
                // end are never ready.
                return appBarHelper.isExpanded();
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        pullRefreshView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollValue) {
                // Called on each pull step, just as onScrolled does for list scrolls, so
                // VideoViewManager can re-lay out while the content moves.
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        recyclerView = pullRefreshView.getRefreshableView();

        layoutManager = new CustomSafeLinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        // userInfo may be null here when no local row exists yet. userInfoObserver supplies it
        // later and triggers a refresh.
        newsAdapter = new NewsFeedAdapter(getContext(), userInfo, newsTypeName);
        recyclerView.setAdapter(newsAdapter);

        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        newsUtil = new NewsUtil(userInfo);
        newsUtil.setDefaultAutho(newsTypeName);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling stops: it may preload the next page, then picks a video
                // to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    if (newsAdapter != null && linearLayoutManager != null) {
                        // Preloads when the last visible position is within the final four
                        // positions of the adapter. For example, with 20 items the trigger is a
                        // last visible position of 16 or more.
                        boolean isPreLoad = linearLayoutManager.findLastVisibleItemPosition() > newsAdapter.getItemCount() - 5;
                        if (isPreLoad && !loadingMore && !TextUtils.equals("-1", newsType)) { // 类型为 -1 时不加载下一页
                            if (hasMore) {
                                pageNumber++;
                                loadMoreNews();
                            }
                        }
                        // A video counts as a partial candidate here when half of its image height
                        // is inside the band. This is looser than the 0.6 ratio used after loads.
                        checkCanPlayVideo(recyclerView, linearLayoutManager, 0.5f);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });

        // Without an item animator, data swaps and removals apply without change animations.
        recyclerView.setItemAnimator(null);
        newsAdapter.setListener(new NewsFeedAdapter.NewsItemListener() {
            @Override
            public String onClick(int position, NewsListItem model) {
                Properties properties = new Properties();
                // The position is reported 1-based, so the first row is sent as 1.
                properties.put("tabindex", mtaStatIndex);
                properties.put("position", (position + 1));
                MtaReporter.trackCustomEvent("toutiao_tab_position_click", properties);
                return "";
            }

            @Override
            public String onItemDetached(int position, NewsListItem model) {
                return null;
            }

            @Override
            public String onItemAttached(NewsListItem model) {
                return null;
            }
        });

        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        // 45 dp of bottom padding, with clipping turned off, lets the last rows scroll above that
        // strip while content still draws under it.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), ViewUtils.dpToPx(45));

        isViewReady = true;
        emptyView.setText("暂无内容");
        // Type "-1" gets the empty view and neither a refresh listener nor a first load.
        if (TextUtils.equals("-1", newsType)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // A pull that arrives while a refresh is still running is closed at once
                    // instead of starting a second refresh.
                    if (refreshView != null && !refreshing) {
                        refreshNews(refreshView);
                    } else if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                }
            });
            // First load: recommended items, with the cached category list put in place as well.
            loadRecomNews(true);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    /**
     * Registered in registerDBObservers and removed in unRegisterDBObservers.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            // Acts only while no user info is known yet, then takes the current user's row and
            // refreshes once, unless the tab has no type.
            if (arrayList != null && userInfo == null) {
                for (AllUserInfoModel userInfoModel : arrayList) {
                    if (userInfoModel.uid == AccountManager.getInstance().getUserId2()) {
                        userInfo = userInfoModel;
                        // onRoleChanged re-reads the row from UserInfoManager rather than using
                        // userInfoModel directly.
                        onRoleChanged(userInfoModel.uid);
                        if (!TextUtils.equals("-1", newsType)) {
                            refreshNews(null);
                        }
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Merges changed article details into the adapter's cache, keyed by docid. The list is redrawn
     * once per batch, and only if at least one entry was stored.
     */
    IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> arrayList) {
            if (arrayList != null) {
                boolean hasCached = false;
                for (int i = 0; i < arrayList.size(); i++) {
                    ArticleDetailModel articleInfo = arrayList.get(i);
                    // Zero docids are skipped, which matches the not-equal-0 constraint used at
                    // registration.
                    if (articleInfo.newsDocid != 0) {
                        ArticleNewsInfoModel articleNewsInfoModel = new ArticleNewsInfoModel(articleInfo);
                        if (newsAdapter != null) {
                            newsAdapter.putArticleInfo(articleNewsInfoModel.docid, articleNewsInfoModel);
                            hasCached = true;
                        }
                    }
                }
                if (hasCached && newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void registerDBObservers() {
        // userInfoDao is assigned in syncRenderFirstScreen, so registration must come after that
        // render.
        userInfoDao.registerObserver(userInfoObserver);
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver,
                new ObserverConstraint().addNotEqual("news_docid", Integer.valueOf(0)));
    }

    @Override
    protected void unRegisterDBObservers() {
        // Null-checked so that unregistering still works when no render ever assigned the dao.
        if (userInfoDao != null) {
            userInfoDao.unregisterObserver(userInfoObserver);
        }
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
    }

    /**
     * Fetches the page after lastIdxTime on a ThreadPool task: a list request for 11 items, then a
     * detail lookup, then deduplicated rows are appended. loadingMore stays true until the detail
     * step ends or either step fails.
     */
    private void loadMoreNews() {
        // A refresh in progress takes priority: no page is requested and the footer is not shown.
        if (refreshing) {
            Logger.i("NewsUtil", "news by tag loadMoreNews when loadData");
            return;
        }
        setLoadingMore(true);
        if (newsAdapter != null) {
            newsAdapter.showFoot();
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                newsUtil.getClassifyNewList("75", 0, lastIdxTime, 11,
                        newsType, isVideoList ? 1 : 0, new IResultListener() {
                            @Override
                            public void onSuccess(Object object) {
                                List<NewsListItem> items = (List<NewsListItem>) object;
                                handleClassifyList(items);
                            }

                            public void handleClassifyList(final List<NewsListItem> items) {
                                newsUtil.getNewsInfo(items, new IResultListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        List<ArticleNewsInfoModel> models = (List<ArticleNewsInfoModel>) object;
                                        handleNewsInfo(models);
                                    }

                                    public void handleNewsInfo(List<ArticleNewsInfoModel> models) {
                                        if (newsAdapter != null) {
                                            newsAdapter.cacheArticleInfos(models);
                                        }
                                        if (newsAdapter != null) {
                                            if (items != null && items.size() > 0) {
                                                // A preCount of zero means nothing has been loaded
                                                // since the last refresh. In that case this page
                                                // replaces the rows and resets seenDocIds instead of
                                                // appending.
                                                int preCount = loadedCount;
                                                loadedCount += items.size();
                                                // The cursor is read from the last raw item before
                                                // filterDuplicates removes anything, so paging still
                                                // advances when every item in the page is a
                                                // duplicate.
                                                NewsClassifyModel last = (NewsClassifyModel) items.get(items.size() - 1).data;
                                                lastIdxTime = last.sIdxTime;
                                                // Only the first item's more flag decides whether
                                                // another page exists.
                                                hasMore = items.get(0).more;
                                                if (preCount != 0) {
                                                    newsAdapter.appendDatas(filterDuplicates(items));
                                                } else {
                                                    seenDocIds.clear();
                                                    newsAdapter.setDatas(filterDuplicates(items));
                                                }
                                                if (!hasMore) {
                                                    newsAdapter.hideFoot();
                                                }
                                            } else {
                                                // An empty page ends paging: with hasMore false,
                                                // later idle scrolls no longer ask for pages.
                                                newsAdapter.hideFoot();
                                                hasMore = false;
                                            }
                                            scheduleVideoCheck();
                                        }
                                        // Cleared even when newsAdapter is null, so paging is not
                                        // left locked.
                                        setLoadingMore(false);
                                    }

                                    // A failed detail lookup ends the page load so later pages and
                                    // refreshes can run.
                                    @Override
                                    public void onError(int code, String msg) {
                                        setLoadingMore(false);
                                        scheduleVideoCheck();
                                    }
                                });

                            }

                            @Override
                            public void onError(int code, String msg) {
                                // A failed list request also ends the page load. lastIdxTime and
                                // hasMore stay unchanged, so the next idle scroll near the end
                                // requests the same page again.
                                setLoadingMore(false);
                                scheduleVideoCheck();
                            }
                        });
            }
        });
    }

    /**
     * Reloads the first 10 items from an empty cursor and replaces the rows. refreshView is the
     * pull view to close when done; it is null when the refresh is triggered by userInfoObserver.
     */
    private void refreshNews(final PullToRefreshBase<RecyclerView> refreshView) {
        // A running page load takes priority: the pull header is closed and nothing is requested.
        if (loadingMore) {
            Logger.i("NewsUtil", "news by tag loadData when loading more");
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            return;
        }

        // The recommended list reloads too, but loadRecomNews applies its own three-minute limit.
        loadRecomNews(false);

        // Set only after the loadingMore check. Every outcome below clears it again.
        refreshing = true;
        newsUtil.getClassifyNewList("75", 0, "", 10,
                newsType, isVideoList ? 1 : 0, new IResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        List<NewsListItem> items = (List<NewsListItem>) object;
                        handleClassifyList(items);
                    }

                    public void handleClassifyList(final List<NewsListItem> items) {
                        ListLoadingManager.setListCacheFlag(NewsListFragment.class);
                        newsUtil.getNewsInfo(items, new IResultListener() {
                            @Override
                            public void onSuccess(Object object) {
                                List<ArticleNewsInfoModel> models = (List<ArticleNewsInfoModel>) object;
                                handleNewsInfo(models);
                            }

                            public void handleNewsInfo(List<ArticleNewsInfoModel> models) {
                                if (newsAdapter != null) {
                                    newsAdapter.cacheArticleInfos(models);
                                }
                                refreshing = false;
                                if (items != null) {
                                    if (newsAdapter != null) {
                                        // An empty result keeps the earlier loadedCount,
                                        // lastIdxTime and hasMore, yet still clears the rows
                                        // below.
                                        if (items.size() > 0) {
                                            loadedCount = items.size();
                                            NewsClassifyModel last = (NewsClassifyModel) items.get(items.size() - 1).data;
                                            lastIdxTime = last.sIdxTime;
                                            hasMore = items.get(0).more;
                                        }
                                        // Deduplication starts over on every refresh, because the
                                        // whole list is replaced.
                                        seenDocIds.clear();
                                        newsAdapter.setDatas(filterDuplicates(items));
                                        newsAdapter.refreshNewsItems();
                                        if (!hasMore) {
                                            newsAdapter.hideFoot();
                                        }
                                    }
                                }
                                if (refreshView != null) {
                                    refreshView.onRefreshComplete();
                                }
                                // Pauses playback and schedules a video check with the 0.6 ratio.
                                onLoadComplete();
                            }

                            // A failed detail lookup ends the refresh and closes the header.
                            @Override
                            public void onError(int code, String msg) {
                                refreshing = false;
                                if (refreshView != null) {
                                    refreshView.onRefreshComplete();
                                }
                                onLoadComplete();
                            }
                        });


                    }

                    @Override
                    public void onError(int code, String msg) {
                        refreshing = false;
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        }

                        // For this error code, the local user info is re-read and pushed to the
                        // adapter and NewsUtil, the same steps onRoleChanged takes.
                        if (code == 909090909) {
                            userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                            if (userInfo != null && newsAdapter != null) {
                                newsAdapter.setUserInfo(userInfo);
                                newsUtil.onRoleChange(userInfo);
                            }
                        }
                        onLoadComplete();
                    }
                });
    }


    /**
     * 获取推荐新闻列表
     *
     * @param isFirst true 第一次加载；false 刷新时加载
     */
    private void loadRecomNews(boolean isFirst) {
        // 首次加载，或距上次加载已过 3 分钟，则调用
        if (isFirst || lastRecomLoadTime <= System.currentTimeMillis() - 180000L) {
            // The timestamp is written only after a non-first success. So the first refresh after
            // opening always requests, and failures never start the wait. For example, a success
            // at time t blocks refreshes until t + 180000 ms.
            newsUtil.getRecomNewListByChannel(isFirst, channelId, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    List<NewsListItem> items = (List<NewsListItem>) object;
                    handleRecomList(items);
                }

                public void handleRecomList(final List<NewsListItem> items) {
                    newsUtil.getNewsInfo(items, new IResultListener() {
                        @Override
                        public void onSuccess(Object object) {
                            List<ArticleNewsInfoModel> models = (List<ArticleNewsInfoModel>) object;
                            handleRecomNewsInfo(models);
                        }

                        public void handleRecomNewsInfo(List<ArticleNewsInfoModel> models) {
                            // On the first load the cached category list is put in place whenever
                            // the detail lookup for the recommended items returns, whether it
                            // succeeds or fails.
                            if (isFirst) {
                                loadCachedNews();
                            }
                            if (newsAdapter != null) {
                                newsAdapter.cacheArticleInfos(models);
                            }
                            newsAdapter.setNewsList(items);
                            onLoadComplete();

                            if (!isFirst) {
                                lastRecomLoadTime = System.currentTimeMillis();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (isFirst) {
                                loadCachedNews();
                            }
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    // Either failure on the first load falls back to the cached category list.
                    // Later failures leave the list as it is.
                    if (isFirst) {
                        loadCachedNews();
                    }
                }
            });
        }
    }

    /**
     * Fills the adapter from locally cached category items and their details, then calls
     * setRefreshingFirstTime on the pull view. These rows do not pass through filterDuplicates, so
     * seenDocIds does not record them.
     */
    private void loadCachedNews() {
        List<NewsListItem> items = newsUtil.getCacheClassifyList(newsType);
        List<ArticleNewsInfoModel> models = newsUtil.getCacheNewsInfoModel(items);
        newsAdapter.cacheArticleInfos(models);
        newsAdapter.setDatas(items);
        pullRefreshView.setRefreshingFirstTime();
    }

    /**
     * 过滤掉已经出现过的 docid，避免重复展示在新闻列表中
     */
    private List<NewsListItem> filterDuplicates(List<NewsListItem> items) {
        // Removes entries in place through the iterator, so the caller's list shrinks and must
        // support Iterator.remove. Within a batch the first occurrence is kept: docids [a, b, a]
        // with a already seen leave [b]. A null list is returned unchanged.
        if (items != null && items.size() > 0) {
            Iterator<NewsListItem> it = items.iterator();
            while (it.hasNext()) {
                NewsListItem item = it.next();
                if (seenDocIds.contains(item.docid)) {
                    it.remove();
                    continue;
                }
                seenDocIds.add(item.docid);
            }
        }
        return items;
    }

    private void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * When shown, it reports stats and, once the view is ready, checks for a playable video after
     * 350 ms. When hidden, it pauses playback. In both cases checkTimeout may request a scroll to
     * the top and a refresh.
     */
    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            NewsStatisticReporter.getInstance().reportYanxuanFeedsShow();

            String statPageName = getMTAStatPageName();
            if (!TextUtils.isEmpty(statPageName)) {
                MtaReporter.trackCustomEvent(statPageName, true);
            }
        }

        if (!isVisibleToUser) {
            VideoViewManager.getInstance().pausePlayback();
        } else if (isViewReady && recyclerView != null && layoutManager != null) {
            // 延迟 350ms 检测可播放的视频
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkCanPlayVideo(recyclerView, layoutManager, 0.5f);
                }
            }, 350L);
        }

        // checkTimeout receives every visibility change, shown or hidden. A true result scrolls to
        // the top and refreshes.
        if (visibilityHelper.checkTimeout(isVisibleToUser)) {
            scrollToTopAndRefresh();
        }
    }

    /**
     * Switched on or off through setVisibleState, and consulted on each visibility change.
     */
    private PlayTimeoutGuard visibilityHelper = new PlayTimeoutGuard();

    /**
     * 设置该fragment可见
     */
    public void setVisibleState(boolean visible) {
        visibilityHelper.setEnabled(visible);
    }

    /**
     * Runs at the end of every refresh outcome and after a successful recommended load.
     */
    private void onLoadComplete() {
        // 暂停播放，再由 scheduleVideoCheck() 延迟检测可播放的视频
        VideoViewManager.getInstance().pausePlayback();
        scheduleVideoCheck();
    }

    /**
     * Defers the check by 100 ms through the RecyclerView's message queue and uses the stricter
     * 0.6 ratio. recyclerView must already have been created.
     */
    private void scheduleVideoCheck() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCanPlayVideo(recyclerView, layoutManager, 0.6f);
            }
        }, 100L);
    }

    /**
     * Scans the visible rows for video items (type "1") that are bound to either video holder and
     * plays at most one of them. A video fully inside the band wins; otherwise the first video
     * with at least ratioHeight of its image height inside is chosen. No check runs during a
     * refresh or page load, or unless NetworkUtil reports type 3.
     */
    private void checkCanPlayVideo(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, final float ratioHeight) {
        if (NetworkUtil.getNetworkType(true) != 3 || refreshing || loadingMore) {
            return;
        }

        int posB = linearLayoutManager.findFirstVisibleItemPosition();
        int posE = linearLayoutManager.findLastVisibleItemPosition();

        Logger.i("VideoViewManager", "tag checkCanPlay call posB:" + posB + "  posE:" + posE);

        int playIndex = -1;
        RecyclerView.ViewHolder needPlayViewHolder = null;
        View videoImage = null;
        NewsListItem newsItem = null;

        // 84 dp converted to pixels, used to shift both edges of the band the image must fall
        // inside.
        final float BOTTOM_MARGIN = 84 * VitualDom.getDensity();
        for (int i = posB; i <= posE; i++) {
            NewsListItem listItem = newsAdapter.getItem(i);
            Logger.i("VideoViewManager", "tag checkCanPlay call i: " + i + " listItem.type:" + (listItem == null ? "null" : listItem.type));
            if (listItem != null && TextUtils.equals("1", listItem.type)) {
                View view = linearLayoutManager.findViewByPosition(i);
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(view);
                    if (viewHolder instanceof NewsVideoHolder || viewHolder instanceof NewsVideoHolder2) {
                        View videoView = view.findViewById(R.id.image_one);

                        videoView.getLocationInWindow(locationInWindow);
                        //judge whether the view can show
                        float top = videoView.getHeight() + locationInWindow[1] - BOTTOM_MARGIN;
                        // Together with top above, the full test reduces to y > margin and y +
                        // height < list height + margin, where y is the image's window y. For
                        // example, with height 200 and a margin of 252 px, y must exceed 252; with
                        // ratio 0.5 the partial test only needs y > 152.
                        float bottom = (recyclerView.getHeight() + BOTTOM_MARGIN - locationInWindow[1]);

                        Logger.i("VideoViewManager", "tag checkCanPlay call offsetTop:" + top + "  offsetBottom:" + bottom);

                        // A fully visible video is chosen immediately and ends the scan.
                        if (top > videoView.getHeight() && bottom > videoView.getHeight()) {
                            playIndex = i;
                            newsItem = listItem;
                            needPlayViewHolder = viewHolder;
                            videoImage = videoView;
                            break;
                        }
                        if (top > videoView.getHeight() * ratioHeight && bottom > videoView.getHeight() * ratioHeight) {
                            // Among partly visible videos only the first one found is kept, and
                            // the scan keeps looking for a fully visible one.
                            if (needPlayViewHolder == null) {
                                playIndex = i;
                                newsItem = listItem;
                                needPlayViewHolder = viewHolder;
                                videoImage = videoView;
                            }
                        }
                    }
                }
            }
        }

        // Fragment 已添加且可见时才播放
        if (!isAdded() || !isVisible() || playIndex < 0) {
            return;
        }
        if (needPlayViewHolder != null) {
            Logger.i("VideoViewManager", "tag checkCanPlay call play");
            // The start is reported before playback begins, using the list position as the index.
            NewsStatisticReporter.getInstance().onVideoPlayStart(playIndex, true, false, newsItem);
            if (needPlayViewHolder instanceof NewsVideoHolder) {
                VideoViewManager.getInstance().playNews(videoImage, newsItem.id_news, newsItem.sVID, ((NewsVideoHolder) needPlayViewHolder).getVideoCallback(), true, VideoViewManager.PlayFrom.LIST);
            } else {
                VideoViewManager.getInstance().playNews(videoImage, newsItem.id_news, newsItem.sVID, ((NewsVideoHolder2) needPlayViewHolder).getPlayListener(), true, VideoViewManager.PlayFrom.LIST);
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // While the video is in portrait or full-screen mode, back is consumed and resumeIfNeeded
        // is called instead of leaving.
        if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            VideoViewManager.getInstance().resumeIfNeeded();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    protected String getMTAStatPageName() {
        // For example, mtaStatIndex 2 gives "toutiao_tab2", and the default -1 gives
        // "toutiao_tab-1".
        return "toutiao_tab" + mtaStatIndex;
    }


    @Override
    public void notifyCurrentTab(DiscoveryFragment.TabReselectable.DiscoveryTab tab) {
        // Reselecting the tab scrolls to the top and refreshes, whichever tab value is passed.
        scrollToTopAndRefresh();
    }

    /**
     * 滚动到顶部并触发下拉刷新（Tab 重新选中 / visibilityHelper 超时时使用）
     */
    private void scrollToTopAndRefresh() {
        VideoViewManager.getInstance().pausePlayback();
        // Playback is paused even when a repeated tap is ignored by NoDoubleClickUtils.
        if (pullRefreshView != null && !NoDoubleClickUtils.isDoubleClick()) {
            recyclerView.scrollToPosition(0);
            // setRefreshing runs in a later message, after scrollToPosition has been requested. It
            // is skipped if the header is already refreshing.
            pullRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    if (!pullRefreshView.isRefreshing()) {
                        pullRefreshView.setRefreshing();
                    }
                }
            });
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {

        // Feeds app bar offsets to appBarHelper, which isReadyForPullStart reads.
        appBarHelper.onAppBarOffsetChanged(appBarLayout, verticalOffset, pullRefreshView);

    }

    @Override
    public void onAction() {
        // Scrolls to the top without refreshing, unlike tab reselection.
        AppBarScrollHelper.scrollToTop(recyclerView);
    }

    /**
     * Compares event.type against enum ordinals, so Video is 0 and GM is 1, and reordering
     * NewsEventType changes the meaning of posted events. Video removes the row whose vid equals
     * the event's docId and passes the removed item to warnInWX. GM removes the row by docid from
     * both the adapter and the classify news table.
     */
    public void onEventMainThread(NewsEvent event) {
        if (event.type == NewsEvent.NewsEventType.Video.ordinal()) {
            if (newsAdapter != null) {
                NewsListItem videoItem = newsAdapter.removeItemByVid(event.docId);
                if (newsUtil != null) {
                    newsUtil.warnInWX(videoItem);
                }
            }
        } else if (event.type == NewsEvent.NewsEventType.GM.ordinal()) {
            if (newsAdapter != null) {
                newsAdapter.removeItemByDocId(event.docId);
            }
            DatabaseHelper.getClassifyNewsDao().deleteByDocId(event.docId);
        }
    }

}
