package com.tencent.cymini.social.module.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.database.moments.ArticleNewsInfoModel;
import com.tencent.cymini.social.core.database.news.NewsRecomModel;
import com.tencent.cymini.social.core.network.NetworkChangedEvent;
import com.tencent.cymini.social.core.network.util.NetworkUtil;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.cymini.social.core.protocol.request.util.NewsUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.NoDoubleClickUtils;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.base.EmptyView;
import com.tencent.cymini.social.module.friend.DiscoveryFragment;
import com.tencent.cymini.social.module.news.base.layoutmanager.CustomSafeLinearLayoutManager;
import com.tencent.cymini.social.module.news.state.NewsStateManager;
import com.tencent.cymini.social.module.news.viewholder.BigImageNewVH;
import com.tencent.cymini.social.module.news.viewholder.VerticalVideoVH;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class NewsRecomListFragment extends BaseHeiheiFragment implements DiscoveryFragment.OnTabReselectListener, NewsFragmentPagerAdapter.Refreshable {

    private PullToRefreshRecyclerView pullRefreshView;

    private RecyclerView recyclerView;

    private EmptyView emptyView;

    private NewsAdapter newsAdapter;

    private AllUserInfoModel currentUserInfo;

    private NewsUtil newsUtil;

    private AllUserInfoModel.AllUserInfoDao userInfoDao;

    private LinearLayoutManager linearLayoutManager;

    /**
     * 资讯类型，"-1" 表示推荐
     */
    private String newsType = "-1";

    /**
     * "-1" is the recommendation type. For this type the list shows only the empty view and never
     * loads or pages.
     */
    private final String defaultNewsType = "-1";

    private int mtaStatIndex = -1;

    /**
     * 推荐tab 曝光次数
     */
    private int exposeNum = 0;
    /**
     * 推荐tab 滑动次数 - 该tab 的滑动，不含下拉刷新
     */
    private int slideNum = 0;

    private boolean hasMore = true;
    /**
     * 控制 loading 发请求的开关，翻页只有false 的时候才能去请求
     */
    private boolean loading = false;
    /**
     * 下拉刷新请求进行中的标志位，和loading 区分一下
     */
    private boolean requesting = false;

    private String newsTypeName = "";

    private boolean cacheLoaded = false;

    private int tabIndex = -1;

    private boolean adapterReady = false;

    private boolean emptyShown = false;

    private int[] locationOnScreen = new int[]{0, 0};

    private int refreshIntervalMs = 3 * 60 * 1000;

    private long lastPauseTime = 0;

    private long lastChannelLoadTime = 0;

    public NewsRecomListFragment() {
        super();
    }

    @Override
    protected void parseArguments(Bundle bundle, Bundle oldBundle) {

    }

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_list, null, false);
        return view;
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        newsType = bundle.getString("NEWS_TYPE", defaultNewsType);
        newsTypeName = bundle.getString("NEWS_TYPE_NAME", "");
        mtaStatIndex = bundle.getInt("MTA_STAT_INDEX", -1);
        tabIndex = bundle.getInt("NEWS_TAB_INDEX", -1);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view_news);
        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(linearLayoutManager = new CustomSafeLinearLayoutManager(getContext()));
        // currentUserInfo may be null here before the user record is loaded. userInfoObserver
        // fills it in later and starts a refresh.
        recyclerView.setAdapter(newsAdapter = new NewsAdapter(getContext(), currentUserInfo = UserInfoLoader.getUserInfo(AccountManager.getInstance().getUid()), newsTypeName));
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        newsUtil = new NewsUtil(currentUserInfo);
        if (currentUserInfo != null) {
            VideoPlayManager.getInstance().setOpenId(currentUserInfo.getSmobaOpenId());
        }
        newsUtil.setDefaultAutho(newsTypeName);
        pullRefreshView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollValue) {
                VideoPlayManager.getInstance().onListScroll();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == 0) {
                    LinearLayoutManager linearLayoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newsAdapter == null || linearLayoutManager1 == null) {
                        return;
                    }
                    // Loading more starts once the last visible row is within five rows of the
                    // adapter's end; for example, with 20 items, it fires when row 16 or later is
                    // visible. It is skipped while a load is running (inflateTitleBar returns the
                    // loading flag), for the default "-1" type, and once hasMore is false.
                    boolean needLoadMore = linearLayoutManager1.findLastVisibleItemPosition() > newsAdapter.getItemCount() - 5;
                    if (needLoadMore && !inflateTitleBar() && !TextUtils.equals(defaultNewsType, newsType) && hasMore) {
                        slideNum++;
                        startRealLoad(false);
                    }
                    checkCanAutoPlay(recyclerView, linearLayoutManager1, 0.5f);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VideoPlayManager.getInstance().onListScroll();
            }
        });
        newsAdapter.setClickListener(new NewsAdapter.NewsClickListener() {
            @Override
            public String onClick(int position, NewsListItem item) {
                Properties properties = new Properties();
                properties.put("tabindex", mtaStatIndex);
                properties.put("position", position + 1);
                MtaReporter.trackCustomEvent("toutiao_tab_position_click", properties);
                return reportItemClick(position, item);
            }
        });
        adapterReady = true;
        if (!emptyShown) {
            initLoadState();
        }
        // Turning off clipping, plus 15dp of bottom padding, lets the last row scroll clear of the
        // bottom edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), ViewUtils.dpToPx(15));
    }

    @Override
    protected void loadData(FragmentActivity activity, View view, Bundle savedInstanceState) {

    }

    @Override
    protected void requestData() {
        userInfoDao.registerObserver(userInfoObserver);
        // Only article details with a non-zero news_docid are observed, which matches the check in
        // articleObserver.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addNotEqual("news_docid", 0));
    }

    @Override
    protected void releaseResources() {
        if (userInfoDao != null) {
            userInfoDao.unregisterObserver(userInfoObserver);
        }
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
    }

    Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            VideoPlayManager.getInstance().checkPlayState();
        }
    };

    /**
     * The 100 ms delay lets the RecyclerView lay out new rows first. This check needs 60%
     * visibility, while a scroll stop needs 50%.
     */
    private void scheduleVideoCheck() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCanAutoPlay(recyclerView, linearLayoutManager, 0.6f);
            }
        }, 100L);
    }

    private void checkCanAutoPlay(RecyclerView recyclerView1, LinearLayoutManager linearLayoutManager1, float visibleRatio) {
        int networkType = NetworkUtil.getNetworkType(true);
        // Auto-play is only tried when NetworkUtil reports type 3, and never while a pull-refresh
        // (requesting) or a page load (loading) is running, so rows are not chosen while the list
        // is about to change.
        if (networkType != 3 || requesting || loading) {
            return;
        }
        View topVideoItem = null;
        int topVideoIndex = -1;
        RecyclerView.ViewHolder viewHolder = null;
        NewsListItem listItem = null;

        int posB = linearLayoutManager1.findFirstVisibleItemPosition();
        int posE = linearLayoutManager1.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "tag checkCanPlay call posB:" + posB + "  posE:" + posE);

        // 顶部遮挡区域高度
        float mh = 84.0F * VitualDom.getDensity();

        // The scan goes from top to bottom. The first video row that fits fully inside the window
        // margins wins at once. Otherwise the first row that clears visibleRatio of its height is
        // kept as the fallback, because viewHolder == null stops later rows from replacing it.
        for (int i = posB; i <= posE; i++) {
            NewsListItem item = (NewsListItem) this.newsAdapter.getItem(i);
            Logger.i("VideoViewManager", "tag checkCanPlay call i: " + i + " listItem.type:" + (item == null ? "null" : item.type));
            if (item != null && TextUtils.equals("1", item.type)) {
                View firstVisibleItem = linearLayoutManager1.findViewByPosition(i);
                if (firstVisibleItem != null) {
                    RecyclerView.ViewHolder holder = recyclerView1.findContainingViewHolder(firstVisibleItem);
                    if (holder instanceof BigImageNewVH || holder instanceof VerticalVideoVH) {
                        View targetView = firstVisibleItem.findViewById(R.id.image_one);

                        targetView.getLocationInWindow(locationOnScreen);
                        // Both offsets subtract or add mh, the 84dp band at the top, so a video
                        // under that band does not count as visible. For example, with density 3,
                        // mh is 252px.
                        float topOffset = locationOnScreen[1] + targetView.getHeight() - mh;
                        float bottomOffset = recyclerView1.getHeight() + mh - locationOnScreen[1];

                        Logger.i("VideoViewManager", "tag checkCanPlay call offsetTop:" + topOffset + "  offsetBottom:" + bottomOffset);
                        if (topOffset > targetView.getHeight() && bottomOffset > targetView.getHeight()) {
                            topVideoItem = targetView;
                            topVideoIndex = i;
                            viewHolder = holder;
                            listItem = item;
                            break;
                        }
                        if (topOffset > targetView.getHeight() * visibleRatio && bottomOffset > targetView.getHeight() * visibleRatio && viewHolder == null) {
                            topVideoItem = targetView;
                            topVideoIndex = i;
                            viewHolder = holder;
                            listItem = item;
                        }
                    }
                }
            }
        }
        // Playback starts only if this fragment is added and it, its parent and its grandparent
        // are all visible. A delayed check that runs after a tab switch therefore does nothing.
        if (isAdded() && isParentAndSelfVisible() && topVideoIndex >= 0 && viewHolder != null) {
            Logger.i("VideoViewManager", "tag checkCanPlay call play");
            NewsStateManager.getInstance().onAutoPlay(topVideoIndex, true, false, listItem);
            if (viewHolder instanceof BigImageNewVH) {
                VideoPlayManager.getInstance().play(topVideoItem, listItem.id_news, listItem.sVID, ((BigImageNewVH) viewHolder).getPlayData(), true, VideoPlayManager.PlayScene.LIST);
            } else {
                VideoPlayManager.getInstance().play(topVideoItem, listItem.id_news, listItem.sVID, ((VerticalVideoVH) viewHolder).getPlayData(), true, VideoPlayManager.PlayScene.LIST);
            }
        }
    }

    /**
     * Returns true only if this fragment, its parent and its grandparent are all visible
     * BaseFragments. A missing or non-BaseFragment parent or grandparent gives false.
     */
    private boolean isParentAndSelfVisible() {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + getIsVisible());
        if (!getIsVisible()) {
            Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment && ((BaseFragment) parent).getIsVisible()) {
            Fragment grandpa = parent.getParentFragment();
            boolean parentVisible = false;
            if (grandpa instanceof BaseFragment) {
                parentVisible = ((BaseFragment) grandpa).getIsVisible();
            }
            Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is " + parentVisible);
            return parentVisible;
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }

    /**
     * Runs at most once per view, because emptyShown becomes true here and
     * renderFirstScreenWithCache checks it. For the default "-1" type only the "暂无内容" view is
     * shown, with no refresh listener and no load.
     */
    private void initLoadState() {
        emptyShown = true;
        emptyView.setText("暂无内容");
        if (TextUtils.equals(defaultNewsType, newsType)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    // A pull that happens while a refresh request is already running is completed
                    // at once, so the spinner does not hang and no second request is started.
                    if (refreshView != null && !requesting) {
                        requestRecomNews(refreshView);
                    } else if (refreshView != null) {
                        refreshView.onRefreshComplete();
                    }
                }
            });

            startRealLoad(true);
            pullRefreshView.setRefreshingFirstTime(true);
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (VideoPlayManager.getInstance().isFullScreen()) {
            VideoPlayManager.getInstance().exitFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Stops the current video before rows move, then checks again for auto-play 100 ms later,
     * after the new layout.
     */
    private void onLoadFinished() {
        VideoPlayManager.getInstance().stopPlay();
        scheduleVideoCheck();
    }

    /**
     * Pull-to-refresh path. The requesting flag stays true until the item list and the article
     * info have both returned, or until either request fails. It blocks overlapping refreshes
     * and auto-play during that time.
     */
    private void requestRecomNews(final PullToRefreshBase<RecyclerView> refreshView) {
        requesting = true;
        // Also refreshes the channel list here; loadChannelNews(false) skips this if the last
        // non-forced channel load was less than three minutes ago.
        loadChannelNews(false);
        newsUtil.getRecomNewList(newsType, 0, new IResultListener() {
            @Override
            public void onSuccess(Object object) {
                final List<NewsListItem> newsListItems = (List<NewsListItem>) object;
                newsUtil.getNewsInfo(newsListItems, new IResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        List<ArticleNewsInfoModel> articleInfoList = (List<ArticleNewsInfoModel>) object;
                        Logger.i("NewsUtil", "loadData getNewsInfo success");
                        if (newsAdapter != null) {
                            newsAdapter.cacheArticleInfos(articleInfoList);
                        }
                        requesting = false;
                        if (newsListItems != null && newsListItems.size() > 0) {
                            // A refresh that returns new items reopens paging even after an
                            // earlier page came back empty.
                            if (!hasMore) {//如果已经到底了，且有数据更新了，重置为有数据
                                hasMore = true;
                                Logger.i("NewsUtil", "hasMore is false ,but data is reset ,reset hasMore flag");
                            }
                            Logger.i("NewsUtil", "getRecomNewList onSuccess result size " + newsListItems.size());
                            // New items are inserted at the top and the list jumps to position 0,
                            // so the newest entries are what the user sees.
                            newsAdapter.instertDatas(0, newsListItems, false);
                            newsAdapter.refreshItems();
                            recyclerView.scrollToPosition(0);
                        } else {
                            Logger.i("NewsUtil", "getRecomNewList onSuccess result size 0");
                        }
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        }
                        onLoadFinished();
                        // An empty adapter shows the head view and hides the footer. Otherwise the
                        // head view is hidden.
                        if (newsAdapter.getDataCount() == 0) {
                            newsAdapter.showHead();
                            newsAdapter.hideFoot();
                        } else {
                            newsAdapter.hideHead();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        requesting = false;
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        }
                        onLoadFinished();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.i("NewsUtil", "getRecomNewList onError errorCode:" + errorCode + " errorMessage:" + errorMsg);
                requesting = false;
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                // On this error code the current user info is loaded again and passed to the
                // adapter and NewsUtil. It is applied only when a user record is found.
                if (errorCode == 909090909) {
                    currentUserInfo = UserInfoLoader.getUserInfo(AccountManager.getInstance().getUid());
                    if (currentUserInfo != null && newsAdapter != null) {
                        newsAdapter.setUserInfo(currentUserInfo);
                        newsUtil.onRoleChange(currentUserInfo);
                    }
                }

                if (newsAdapter != null) {
                    if (newsAdapter.getDataCount() == 0) {
                        newsAdapter.showHead();
                        newsAdapter.hideFoot();
                    } else {
                        newsAdapter.hideHead();
                    }
                }
                onLoadFinished();
            }
        });
    }

    /**
     * Shared by the first load and by page loads. The first call reads the database cache, if it
     * is not empty, instead of the network. After that, each call asks the network for the next
     * page (argument 1), but only when the adapter already holds data.
     */
    private void startRealLoad(final boolean initChannelNews) {
        // Sets loading before anything else, so scroll events during this call cannot start a
        // second page load.
        setLoading(true);
        // The footer is shown only when rows already exist, so an empty list does not show a bare
        // loading footer.
        if (newsAdapter != null && newsAdapter.getDataCount() > 0) {
            newsAdapter.showFoot();
        }
        if (initChannelNews) {
            loadChannelNews(true);
        }
        // 首次先尝试读取缓存，之后请求网络
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The cache is read only while cacheLoaded is false. A non-empty cache returns
                // early without setting cacheLoaded, so a later call may read the cache again.
                if (!cacheLoaded) {
                    final List<NewsListItem> newsListItems = newsUtil.getCacheRecomNewList();
                    if (newsListItems != null && newsListItems.size() > 0) {
                        Logger.i("NewsUtil", "reCheckCacheList init " + initChannelNews);
                        newsUtil.reCheckCacheList(newsListItems, -1, new IResultListener() {
                            @Override
                            public void onSuccess(Object object) {
                                List<NewsListItem> checkedListItems = (List<NewsListItem>) object;
                                Logger.i("NewsUtil", "reCheckCacheList success");
                                newsUtil.getNewsInfo(checkedListItems, new IResultListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        List<ArticleNewsInfoModel> articleInfoList = (List<ArticleNewsInfoModel>) object;
                                        Logger.i("NewsUtil", "db data getNewsInfo success");
                                        if (newsAdapter != null) {
                                            newsAdapter.cacheArticleInfos(articleInfoList);
                                        }
                                        ThreadPool.postUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (newsAdapter != null) {
                                                    newsAdapter.hideHead();
                                                    newsAdapter.appendDatas(newsListItems);
                                                }
                                                setLoading(false);
                                                // The first load does not schedule the video check
                                                // here; the channel-news load started in the same
                                                // call runs onLoadFinished, which schedules it.
                                                if (!initChannelNews) {
                                                    scheduleVideoCheck();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        setLoading(false);
                                        if (!initChannelNews) {
                                            scheduleVideoCheck();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                setLoading(false);
                                if (!initChannelNews) {
                                    scheduleVideoCheck();
                                }
                            }
                        });
                        return;
                    }
                }
                // From here on, only network pages are requested.
                cacheLoaded = true;
                // With no rows yet, no page is requested; the footer is hidden and loading is
                // cleared instead.
                if (newsAdapter.getDataCount() > 0) {
                    newsUtil.getRecomNewList(newsType, 1, new IResultListener() {
                        @Override
                        public void onSuccess(Object object) {
                            final List<NewsListItem> newsListItems = (List<NewsListItem>) object;
                            newsUtil.getNewsInfo(newsListItems, new IResultListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    List<ArticleNewsInfoModel> articleInfoList = (List<ArticleNewsInfoModel>) object;
                                    Logger.i("NewsUtil", "load more getNewsInfo success");
                                    if (newsAdapter != null) {
                                        newsAdapter.cacheArticleInfos(articleInfoList);
                                    }
                                    if (newsAdapter != null) {
                                        // An empty page means the end of the list. The footer is
                                        // hidden and hasMore stops any further scroll-triggered
                                        // loads until a refresh returns items.
                                        if (newsListItems != null && newsListItems.size() > 0) {
                                            newsAdapter.hideHead();
                                            newsAdapter.appendDatas(newsListItems);
                                        } else {
                                            // 隐藏加载更多
                                            newsAdapter.hideFoot();
                                            // 已经到底了
                                            hasMore = false;
                                        }
                                    }
                                    setLoading(false);
                                    scheduleVideoCheck();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    setLoading(false);
                                    scheduleVideoCheck();
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            setLoading(false);
                            scheduleVideoCheck();
                        }
                    });
                } else {
                    setLoading(false);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (newsAdapter != null) {
                                newsAdapter.hideFoot();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Channel news replaces every adapter item through setItems. A non-forced call within three
     * minutes of the last non-forced success does nothing. Forced calls always run and do not
     * update the timestamp, so they never hold back the next refresh.
     */
    private void loadChannelNews(final boolean force) {
        if (!force && lastChannelLoadTime > System.currentTimeMillis() - 3 * 60 * 1000L) {
            return;
        }
        newsUtil.getRecomNewListByChannel(force, "4403", new IResultListener() {
            @Override
            public void onSuccess(Object object) {
                final List<NewsListItem> newsListItems = (List<NewsListItem>) object;
                newsUtil.getNewsInfo(newsListItems, new IResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        List<ArticleNewsInfoModel> articleInfoList = (List<ArticleNewsInfoModel>) object;
                        if (newsAdapter != null) {
                            newsAdapter.cacheArticleInfos(articleInfoList);
                        }
                        // The whole item list is replaced, not added to. This overwrites rows
                        // inserted by refresh or paging.
                        newsAdapter.setItems(newsListItems);
                        onLoadFinished();
                        if (!force) {
                            lastChannelLoadTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Returns the article id only for items whose data is a NewsRecomModel. Any other item, or
     * null, returns an empty string and records no click state.
     */
    private String reportItemClick(int position, NewsListItem listItem) {
        String articleId = "";
        if (listItem != null && listItem.data instanceof NewsRecomModel) {
            articleId = listItem.id_news;
            NewsStateManager.getInstance().onItemClick(position, listItem);
        }
        return articleId;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The name does not match the behaviour: it only reports whether a page load is running.
     */
    public boolean inflateTitleBar() {
        return loading;
    }

    /**
     * When the fragment becomes visible, playback resumes and auto-play is checked again after 350
     * ms. When it is hidden, playback stops.
     */
    @Override
    protected void onUserVisibleChanged(boolean visible) {
        if (visible) {
            VideoPlayManager.getInstance().resumePlay(VideoPlayManager.getInstance().playView, VideoPlayManager.getInstance().playInfo, true);
            NewsStateManager.getInstance().onVisible();
        }
        if (!visible) {
            VideoPlayManager.getInstance().stopPlay();
            NewsStateManager.getInstance().onInvisible();
        } else if (emptyShown && recyclerView != null && linearLayoutManager != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkCanAutoPlay(recyclerView, linearLayoutManager, 0.5f);
                }
            }, 350l);
        }
        // The refresh timing only applies after initLoadState has run.
        if (emptyShown) {
            if (!visible) {
                lastPauseTime = System.currentTimeMillis();
            }
            // If the fragment was hidden for more than refreshIntervalMs (3 minutes), it scrolls
            // to the top and starts a pull-refresh. lastPauseTime is reset to 0, so the refresh
            // happens only once for that pause.
            if (visible && lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > refreshIntervalMs) {
                lastPauseTime = 0;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                    // setRefreshing is posted so that it runs after the scroll to position 0 has
                    // been applied.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullRefreshView.setRefreshing();
                        }
                    });
                }
            }
        }
    }

    /**
     * Only articles with a non-zero news_docid are cached. The adapter is redrawn once after the
     * whole batch, not once per article.
     */
    IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> updateArticles) {
            if (updateArticles != null) {
                boolean refresh = false;
                for (int i = 0; i < updateArticles.size(); i++) {
                    ArticleDetailModel articleDetail = updateArticles.get(i);
                    if (articleDetail.newsDocid != 0) {
                        ArticleNewsInfoModel articleInfo = new ArticleNewsInfoModel(articleDetail);
                        if (newsAdapter != null) {
                            refresh = true;
                            newsAdapter.putArticleInfo(articleInfo.docid, articleInfo);
                        }
                    }
                }
                if (refresh && newsAdapter != null) {
                    newsAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Acts only while currentUserInfo is still null. Once the logged-in user's record arrives, it
     * is stored, and the news is refreshed with no pull view.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> updateList) {
            if (updateList != null && currentUserInfo == null) {
                for (AllUserInfoModel model : updateList) {
                    // 保存登录的账号信息
                    if (model.uid == AccountManager.getInstance().getUid()) {
                        currentUserInfo = model;
                        VideoPlayManager.getInstance().setOpenId(currentUserInfo.getSmobaOpenId());
                        onUserIdChanged(model.uid);
                        // 发起新闻请求
                        requestRecomNews(null);
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onEventMainThread(NetworkChangedEvent event) {

    }

    /**
     * A Video event removes the row by its vid and passes the removed item to warnInWX. A GM event
     * removes the row by docid and deletes it from the recommendation table, so a cache read does
     * not bring it back.
     */
    public void onEventMainThread(NewsActionEvent event) {

        if (event.actionType == NewsActionEvent.ActionType.Video.ordinal()) {
            if (newsAdapter != null) {
                NewsListItem listItem = newsAdapter.removeItemByVid(event.targetId);
                if (newsUtil != null) {
                    newsUtil.warnInWX(listItem);
                }
            }
        } else if (event.actionType == NewsActionEvent.ActionType.GM.ordinal()) {
            if (newsAdapter != null) {
                newsAdapter.removeItemByDocid(event.targetId);
            }
            DatabaseHelper.getRecomNewsDao().deleteByDocId(event.targetId);
        }
    }

    @Override
    public void onUserIdChanged(long uId) {
        // The user is read from the account again, not from uId. If the lookup finds nothing, the
        // adapter and NewsUtil keep their old user.
        AllUserInfoModel allUserInfo = UserInfoLoader.getUserInfo(AccountManager.getInstance().getUid());
        if (allUserInfo != null) {
            if (newsAdapter != null) {
                newsAdapter.setUserInfo(allUserInfo);
            }
            if (newsUtil != null) {
                newsUtil.onRoleChange(allUserInfo);
            }
        }
    }

    @Override
    public void onAccountLogin(long uId) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    protected void cancelRequests() {

    }

    /**
     * Exposure and slide counts are reported once, when the view is destroyed, as two separate
     * events tagged with the tab's statistics index.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Properties props = new Properties();
        props.put("tabindex", mtaStatIndex);
        props.put("toutiaonum", exposeNum);
        MtaReporter.trackCustomEvent("toutiao_tab_expose_num", props);

        props = new Properties();
        props.put("tabindex", mtaStatIndex);
        props.put("toutiaoslide", slideNum);
        MtaReporter.trackCustomEvent("toutiao_tab_slide", props);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDiscoveryReselected(DiscoveryFragment.OnTabReselectListener.TabReselectEvent tabReselectEvent) {
        VideoPlayManager.getInstance().stopPlay();
        // Re-selecting the tab scrolls to the top and starts one refresh. Double taps are ignored,
        // and a refresh that is already running is not restarted.
        if (!NoDoubleClickUtils.isDoubleClick() && recyclerView != null && pullRefreshView != null) {
            recyclerView.scrollToPosition(0);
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
    protected String getMTAStatPageName() {
        return "toutiao_tab" + mtaStatIndex;
    }
}
