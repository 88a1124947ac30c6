/*
 * Shows a circle's moment feed, either hot or latest as chosen by the type argument, in a
 * pull-to-refresh list that also auto-plays a visible video. On first render it shows cached list
 * models from the database, then refreshArticles fetches the full key list from the server.
 * startRealLoad loads article details 20 keys at a time, and scrolling near the bottom pages
 * either locally or from the server through loadMoreArticles. For the latest feed, a database
 * observer keeps newly published local moments in localArticles and merges them at the top.
 * Scroll, app bar and visibility changes trigger scheduleVideoCheck, which picks one video to
 * play.
 */
package com.tencent.cymini.social.module.circle.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.protobuf.ByteString;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.database.moments.ArticleListModel;
import com.tencent.cymini.social.core.event.moment.DeleteMomentEvent;
import com.tencent.cymini.social.core.network.util.NetworkUtil;
import com.tencent.cymini.social.core.protocol.request.ICallback;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.circle.GetCircleArticleListRequestBase;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.base.listener.AppBarOffsetListener;
import com.tencent.cymini.social.module.circle.CircleConstants;
import com.tencent.cymini.social.module.friend.momentrecommend.MomentsRecommendViewHolder;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.MomentsListAdapter;
import com.tencent.cymini.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.cymini.social.module.moments.widget.MomentDetailOpenOptions;
import com.tencent.cymini.social.module.moments.widget.MomentVideoContainer;
import com.tencent.cymini.social.module.news.VideoPlayManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 圈圈动态列表页
 */
public class CircleMomentsFragment extends BaseHeiheiFragment implements AppBarOffsetListener {
    /**
     * Pull-to-refresh wrapper; recyclerView below is its inner list, cached once the view is
     * built.
     */
    PullToRefreshRecyclerView<RecyclerView> pullRefreshView;
    RecyclerView                            recyclerView;

    private int           circleId;
    /**
     * Feed kind: 0 selects the hot feed, and every other value is treated as latest by
     * getQueryMode, the adapter action listener and loadCircleFeed.
     */
    private int           type;
    /**
     * When 1, pull-to-refresh works whatever the app bar state is, the publish button is shown to
     * logged-in users, and the last video resumes on becoming visible.
     */
    private int           fromSource;
    private boolean       appBarExpanded;
    private ImageView     publishButton; //发布动态入口
    private MomentsListAdapter adapter;

    private ByteString serverKey;
    /**
     * Full ordered key list from the server: top keys first, then regular keys, with later pages
     * appended and deduplicated.
     */
    private ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();      // ArticleKey
    /**
     * Keys whose details have been loaded and handed to the adapter; always a prefix of
     * articleKeys in the same order.
     */
    private ArrayList<Common.ArticleKey> displayedKeys = new ArrayList<>();    // ArticleKey
    private ArrayList<ArticleListModel>  articleListModels = new ArrayList<>(); // 包含ArticleListModel，完整的，用来传递tag

    /**
     * True when the server reported more pages (getHasMore() == 1); together with undisplayed
     * local keys it decides whether the list footer shows more.
     */
    private volatile boolean hasMore           = false;
    private volatile boolean loadingMore       = false;
    private volatile boolean loadingDetails    = false;
    /**
     * Incremented on every startRealLoad; each detail callback compares against it so that only
     * the newest request applies its result.
     */
    private int detailsGeneration = 0;

    /**
     * Set only after a refresh's details load successfully; the -1 start lets the first refresh
     * always pass the throttle.
     */
    private long lastRefreshTime = -1;     // 刷新Feed-ID的时间
    private final int refreshIntervalMillis = 5000;

    /**
     * Locally published moments for the latest feed, newest at index 0, kept by
     * articleDetailObserver and merged ahead of the server keys.
     */
    private ArrayList<ArticleDetailModel> localArticles = new ArrayList<>();

    @Override
    protected void parseArguments(Bundle bundle, Bundle fragmentArgs) {
        // A null bundle leaves circleId, type and fromSource at 0, so the fragment acts as the hot
        // feed of circle 0.
        if (bundle != null) {
            circleId = bundle.getInt("circle_id");
            type = bundle.getInt("type");   // type=0 热门  1 最新
            fromSource = bundle.getInt("from", 0);
        }
    }

    @Override
    protected void ensureFullScreenLoadingView() {
    }

    /**
     * Builds the list view and wires its listeners; the adapter and layout manager are attached
     * later in renderFirstScreenWithCache, which the scroll handlers allow for by checking for
     * null.
     */
    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_latest_moments, null, false);
        pullRefreshView = view.findViewById(R.id.recycler_view);
        pullRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // Pull-down starts only when the app bar is fully expanded (tracked by
                // onOffsetChanged), unless fromSource is 1; pull-up is never allowed, so paging
                // relies on the scroll-idle check instead.
                return fromSource == 1 || appBarExpanded;
            }
            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshArticles();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        pullRefreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work happens only when scrolling stops: inflateTitleBar may page in more items
                // and scheduleVideoCheck re-chooses the playing video.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    inflateTitleBar();
                    scheduleVideoCheck();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll movement, including the pull gesture below, is reported to
                // VideoPlayManager so it can react to the playing view moving.
                VideoPlayManager.getInstance().onListScroll();

                // Forwards scroll deltas to a CircleDetailFragment parent; under any other parent
                // they are dropped.
                Fragment parent = getParentFragment();
                if (parent instanceof CircleDetailFragment) {
                    ((CircleDetailFragment)parent).onChildListScrolled(dx, dy);
                }
            }
        });
        pullRefreshView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int deltaY) {
                VideoPlayManager.getInstance().onListScroll();
            }
        });
        recyclerView = pullRefreshView.getRefreshableView();

        publishButton = view.findViewById(R.id.publish_image);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publisher for this circle; the published moment returns through
                // articleDetailObserver once it lands in the database.
                MomentsPublishFragment.launch((BaseFragmentActivity) getActivity(), circleId, 0, "", null);
            }
        });

        return view;
    }

    // 滑到接近底部时加载更多
    private void inflateTitleBar() {
        if (pullRefreshView == null || adapter == null)
            return;

        // Relies on the layout manager set in renderFirstScreenWithCache being a
        // LinearLayoutManager; the cast would fail otherwise.
        LinearLayoutManager lay = (LinearLayoutManager) pullRefreshView.getRefreshableView().getLayoutManager();
        if (adapter == null || lay == null)
            return;

        // Converts the adapter position to a data index through getRealItemPosition, then triggers
        // loading when within two items of the end. Example: with 20 displayed keys, a last fully
        // visible index of 18 meets 18 >= 18 and calls loadMoreArticles, whose own flags stop
        // repeated loads.
        int lastVisiblePosition = adapter.getRealItemPosition(lay.findLastCompletelyVisibleItemPosition());
        if (lastVisiblePosition >= displayedKeys.size() - 2) {
            loadMoreArticles();
        }
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        int showStyle = getArguments().getInt("SHOW_STYLE", 0);
        // The adapter must exist before loadCachedArticles posts back, because its UI-thread step
        // writes into it.
        adapter = new MomentsListAdapter(getContext(), null, (type == 0 ? MomentDetailOpenOptions.ActionListener.circle_hot : MomentDetailOpenOptions.ActionListener.circle_latest), null, false, showStyle);
        pullRefreshView.getRefreshableView().setAdapter(adapter);
        pullRefreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));


        // 渲染离线数据
        loadCachedArticles(new ICallback<Integer>() {
            @Override
            public void onCallback(boolean isTimeOut, int errCode, String errorMsg, Integer data) {
                refreshArticles();
            }
        });

        // 显示发布按钮
        showPublishEntry();

        // Sends an exposure event tagged with the circle id each time the first screen is
        // rendered.
        MtaReporter.trackCustomEvent("circle_eachpage_expose", new Properties() {{
            put("circleid", circleId);
        }}, true);
    }

    @Override
    protected void loadData(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
    }

    /**
     * Receives database changes for this circle's article details; it is registered only for the
     * latest feed in requestData.
     */
    private IDBObserver<ArticleDetailModel> articleDetailObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> models) {
            boolean changed = false;
            for (ArticleDetailModel articleDetailModel : models) {
                // States 2 and 3 are matched by id, replacing every entry with that id; an id not
                // yet present is inserted at index 0 and the parent is told that a moment was
                // added.
                if (articleDetailModel.state == 2 || articleDetailModel.state == 3) {
                    boolean matched = false;
                    // 服务端返回结果
                    for (int i = 0; i < localArticles.size(); i++) {
                        if (localArticles.get(i).id.equals(articleDetailModel.id)) {
                            localArticles.set(i, articleDetailModel);
                            matched = true;
                        }
                    }

                    // 找不到的话，插入到首位
                    if (!matched) {
                        localArticles.add(0, articleDetailModel);   // 插入首位
                        // 通知 CircleDetailFragment，有新增
                        Fragment parent = getParentFragment();
                        if (parent instanceof CircleDetailFragment) {
                            ((CircleDetailFragment) parent).onNewMomentAdded();
                        }
                    }
                    changed = true;
                } else if (articleDetailModel.state == 1) {
                    for (int i = 0; i < localArticles.size(); i++) {
                        if (localArticles.get(i).clientTid == articleDetailModel.clientTid) {
                            localArticles.set(i, articleDetailModel);
                            changed = true;
                        }
                    }
                }
            }

            // One adapter rebuild per batch, after all models were applied, and the list jumps to
            // the top where merged local moments appear.
            if (changed) {
                updateAdapterData();
                // 说明发布了新动态，将刷列表置顶
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onDelete() {
        }
    };

    @Override
    protected void requestData() {
        // Register and unregister are both limited to type 1, so the observer is never left
        // registered for a hot feed.
        if (type == 1) {
            DatabaseHelper.getArticleDetailDao().registerObserver(articleDetailObserver, new ObserverConstraint().addEqual("circle_id", circleId));
        }
    }

    @Override
    protected void releaseResources() {
        if (type == 1) {
            DatabaseHelper.getArticleDetailDao().unregisterObserver(articleDetailObserver);
        }
    }

    /**
     * Queries the cached list models on a worker thread, then applies them on the UI thread. The
     * callback fires on every path, empty cache included, so the following refresh always runs.
     */
    private void loadCachedArticles(ICallback<Integer> callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<ArticleListModel> models = DatabaseHelper.getArticleListDao().queryCircleArticles(getQueryMode(), circleId);// 圈圈动态缓存
                // A local list, separate from the articleKeys field, used only to fill the adapter
                // with cached rows; the field stays empty until the server answers.
                ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (models != null && models.size() > 0) {
                            for (ArticleListModel model : models) {
                                articleKeys.add(model.getArticleKey());
                            }
                            articleListModels.clear();
                            articleListModels.addAll(models);
                            adapter.setArticleDataWithTags(articleKeys, null, articleListModels, null, null);
                        }
                        // Shows the first-time refreshing indicator, which the later refresh ends
                        // through onRefreshComplete.
                        pullRefreshView.setRefreshingFirstTime(true);

                        callback.onCallback(true, 0, "", 0);
                    }
                });
            }
        });
    }

    /**
     * Maps type 0 to query mode 4 and every other type, including values other than 0 and 1, to
     * mode 3.
     */
    private int getQueryMode() {
        int type = 3;  // 最新
        if (this.type == 0) { // 热门
            type = 4;
        } else if (this.type == 1) {    // 最新
            type = 3;
        }
        return type;
    }

    // 刷新所有
    private void refreshArticles() {
        // Throttles refreshes to one per 5000 ms after the last successful one. Example: a refresh
        // finishing at time t and a pull at t+3000 give 3000 < 5000, so only the spinner is closed
        // and no request is sent.
        if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) < refreshIntervalMillis) {
            pullRefreshView.onRefreshComplete();
        } else {
            // A null server key requests the first page.
            CircleConstants.requestArticleList(circleId, type, null, new CircleConstants.ArticleListCallback() {
                @Override
                public void onSuccess(GetCircleArticleListRequestBase.ResponseInfo responseInfo, ArrayList<ArticleListModel> articles) {
                    // Replaces the key list and tag models wholesale; displayedKeys is only reset
                    // once details arrive, so the old rows stay visible meanwhile.
                    articleKeys.clear();
                    articleListModels.clear();
                    articleListModels.addAll(articles);
                    if (responseInfo.response.getTopArticleListCount() > 0)
                        articleKeys.addAll(responseInfo.response.getTopArticleListList());
                    if (responseInfo.response.getArticleListCount() > 0)
                        articleKeys.addAll(responseInfo.response.getArticleListList());
                    serverKey = responseInfo.response.getServerKey();
                    hasMore = responseInfo.response.getHasMore() == 1;

                    // An empty key list clears the display at once, since startRealLoad with no
                    // keys would have nothing to request.
                    if (articleKeys.size() == 0) {
                        adapter.setHasMore(false);
                        displayedKeys.clear();
                        updateAdapterData();
                        pullRefreshView.onRefreshComplete();
                    } else {
                        // Passing true makes startRealLoad start from index 0 and supersede any
                        // detail load already in flight.
                        startRealLoad(true);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    pullRefreshView.onRefreshComplete();
                    CustomToastView.showToastView("刷新失败:" + errorCode + "," + errorMsg);
                }
            });
        }
    }

    // 加载列表之后的页面
    private void loadMoreArticles() {
        // Does nothing while a page or detail load is running; the loading flags prevent a second
        // request for the same page.
        if (!loadingMore && !loadingDetails) {
            // Either keys are loaded but not yet displayed, so the next 20 are paged locally, or
            // all are displayed and the server has more, so the next page is fetched with
            // serverKey.
            if (displayedKeys.size() != articleKeys.size() || hasMore) {
                if (displayedKeys.size() < articleKeys.size()) {
                    // 加载本地更多
                    startRealLoad(false);
                } else {
                    loadingMore = true;
                    // 从服务端拉取下一页
                    CircleConstants.requestArticleList(circleId, type, serverKey, new CircleConstants.ArticleListCallback() {
                        @Override
                        public void onSuccess(GetCircleArticleListRequestBase.ResponseInfo info, ArrayList<ArticleListModel> articleListModels) {
                            if (info.response.getArticleListCount() > 0) {
                                // 排除置顶贴
                                for (Common.ArticleKey temp : info.response.getArticleListList()) {
                                    // Skips keys already present, since the first page's top
                                    // articles can come back again among the regular keys.
                                    if (!articleKeys.contains(temp)) {
                                        articleKeys.add(temp);
                                    }
                                }
                            }
                            // Qualified with the outer class because the callback parameter
                            // shadows the field of the same name; these models are appended as
                            // tags for the adapter.
                            CircleMomentsFragment.this.articleListModels.addAll(articleListModels);
                            serverKey = info.response.getServerKey();
                            hasMore = info.response.getHasMore() == 1;
                            // Clears the flag before startRealLoad so the next scroll can page
                            // again; if the new page added no keys, startRealLoad just loads an
                            // empty range.
                            loadingMore = false;

                            startRealLoad(false);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            CustomToastView.showToastView("拉取更多动态失败:" + errorCode + "," + errorMsg);
                            loadingMore = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Guards against overlapping detail loads; the flag is set here and cleared only in the two
     * callbacks below, so a load-more call while one is in flight is silently dropped, not queued,
     * while a refresh supersedes it and its result is then ignored.
     */
    private void startRealLoad(boolean refresh) {
        if (loadingDetails && !refresh)
            return;

        loadingDetails = true;
        final int generation = ++detailsGeneration;

        // 做本地分页
        int pageSize = 20;
        // Refresh always starts at 0; otherwise paging continues after the displayed prefix.
        // Example: 45 keys with 40 displayed give start 40 and end min(60, 45) = 45, so five keys
        // are requested.
        int startIndex = refresh ? 0 : displayedKeys.size();
        int endIndex = Math.min((startIndex + pageSize), articleKeys.size());
        // Copies the sub-list so pageKeys stays valid when articleKeys is cleared or extended
        // before the callback runs.
        final List<Common.ArticleKey> pageKeys = new ArrayList<>(articleKeys.subList(startIndex, endIndex));
        MomentManager.loadArticleDetails(pageKeys, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                if (generation != detailsGeneration)
                    return;
                final ArrayList<ArticleDetailModel> data = (ArrayList<ArticleDetailModel>) result;
                // 下拉刷新方式获取数据
                pullRefreshView.onRefreshComplete();
                if (refresh) {
                    // On refresh the old display is dropped only now, so it stays on screen until
                    // the new first page has details.
                    displayedKeys.clear();

                    // 移除本地缓存
                    for (int i = localArticles.size()-1; i >= 0; i--) {
                        ArticleDetailModel model = localArticles.get(i);
                        if (model != null && model.state == 1) {
                            localArticles.remove(i);
                        }
                    }
                    lastRefreshTime = System.currentTimeMillis();

                    loadCircleFeed();
                }

                // Appends the page after the prefix; on refresh that prefix was just cleared.
                displayedKeys.addAll(pageKeys);
                updateAdapterData();
                // The footer shows more while the server has pages or keys past endIndex remain.
                // Example: end 45 of 45 keys leaves it showing only if hasMore is true.
                adapter.setFooterState(hasMore || (endIndex < articleKeys.size()));
                loadingDetails = false;

                // Video choice is redone after both success and error, since the rows under the
                // viewport may have changed.
                scheduleVideoCheck();
            }

            @Override
            public void onError(int errCode, String msg) {
                if (generation != detailsGeneration)
                    return;
                pullRefreshView.onRefreshComplete();
                CustomToastView.showToastView("拉取动态详情失败:" + errCode + "," + msg);
                loadingDetails = false;

                scheduleVideoCheck();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        VideoPlayManager.getInstance().onListScroll();
        // Already expanded and still at offset 0: repeated callbacks are ignored, so the
        // touch-dispatch setup below runs once per expansion.
        if (verticalOffset == 0 && appBarExpanded) {
            return;
        }

        // Any nonzero offset marks the bar as collapsed, which disables pull-down in
        // isReadyForPullStart.
        appBarExpanded = (verticalOffset == 0);
        if ((pullRefreshView != null) && appBarExpanded) {
            pullRefreshView.shouldDispatchATouchEventNow(true);
            pullRefreshView.coodinateExpendFlag(true);
        }
    }

    /**
     * Every list change goes through here so that local moments are merged in the same way each
     * time.
     */
    private void updateAdapterData() {
        adapter.setArticleDataWithTags(mergeLocalArticles(displayedKeys), null, articleListModels, null, null);
    }

    private List<Common.ArticleKey> mergeLocalArticles(List<Common.ArticleKey> displayedKeys) {
        // The hot feed ignores localArticles and returns displayedKeys itself, not a copy.
        if (type == 0)
            return displayedKeys;

        List<Common.ArticleKey> articles = displayedKeys;
        if (localArticles.size() != 0) {
            // Copies before inserting so that displayedKeys, which tracks paging, is never changed
            // by the merge.
            articles = new ArrayList<>(displayedKeys);
        }
        if (localArticles.size() > 0) {
            // 倒序遍历，刚发布的在最前面
            for (int i = localArticles.size() - 1; i >= 0; i--) {
                ArticleDetailModel model = localArticles.get(i);
                Common.ArticleKey key = Common.ArticleKey.newBuilder()
                                        .setAuthorUid(model.authorUid)
                                        .setArticleId(model.articleId)
                                        .build();
                // Keys are protobuf messages compared by value, so a local moment already among
                // the server keys is not shown twice.
                if (!articles.contains(key)) {
                    articles.add(0, key);
                }
            }
        }
        return articles;
    }

    /**
     * Removes the deleted moment from the key list, the displayed prefix and the local list,
     * iterating backwards so removals do not skip entries; the adapter is rebuilt only if
     * something matched.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        boolean delete = false;
        for (int i = articleKeys.size() - 1; i >= 0; i--) {
            Common.ArticleKey key = articleKeys.get(i);
            if (event.match(key)) {
                delete = true;
                articleKeys.remove(i);
            }
        }
        for (int i = displayedKeys.size() - 1; i >= 0; i--) {
            Common.ArticleKey key = displayedKeys.get(i);
            if (event.match(key)) {
                delete = true;
                displayedKeys.remove(i);
            }
        }
        for (int i = localArticles.size() - 1; i >= 0; i--) {
            ArticleDetailModel model = localArticles.get(i);
            Common.ArticleKey key = model.getArticleKey();
            if (event.match(key)) {
                delete = true;
                localArticles.remove(i);
            }
        }
        if (delete) {
            updateAdapterData();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // A video that can handle back, for example one in an expanded state inside
        // VideoPlayManager, consumes the press before the fragment does.
        if (VideoPlayManager.getInstance().canHandleBackPressed()) {
            VideoPlayManager.getInstance().handleBackPressed();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            showPublishEntry();
        } else {
            // Hidden tabs pause playback so only the visible list's video plays.
            VideoPlayManager.getInstance().pausePlay();
        }
    }

    private void showPublishEntry() {
        // Resumes the last played view only when fromSource is 1; the publish button also needs a
        // logged-in account and a built view.
        if (fromSource == 1) {
            VideoPlayManager.getInstance().resumePlay(VideoPlayManager.getInstance().lastPlayView, VideoPlayManager.getInstance().lastPlayInfo, true);
        }

        if (fromSource == 1 && AccountManager.getInstance().isLoggedIn() && publishButton != null) {
            publishButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void cancelRequests() {
        loadCircleFeed();
    }

    @Override
    public void onAccountLogin(long oldUserId) {

    }

    @Override
    public void onUserIdChanged(long oldUserId) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Reusable buffer for getLocationInWindow, filled for each candidate video in
     * playVisibleVideo.
     */
    private int[] location = {0,0};
    private void scheduleVideoCheck() {
        // The 100 ms delay lets the list finish laying out new rows before their positions are
        // measured; 0.6 is the minimum visible fraction used for partial matches.
        recyclerView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            playVisibleVideo(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
                        }
                    }
                }, 100);
    }

    // 检查可以播放的视频
    private void playVisibleVideo(RecyclerView recyclerView, LinearLayoutManager layoutManager, float validVisibleFactor) {
        // Auto-play proceeds only when NetworkUtil.getNetworkType(true) returns 3.
        if (NetworkUtil.getNetworkType(true) != 3)
            return;

        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();

        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posB + "  posE:" + posE);

        // Converts listTopOffset to pixels with the screen density; this band at the top counts as
        // covered when judging visibility.
        float validTop = VideoPlayManager.getInstance().listTopOffset * VitualDom.getDensity();
        MomentVideoContainer needPlayVideoParent = null;
        View needPlayVideoImg = null;
        Message.VideoMsg needPlayingVideoMsg = null;
        for (int i = posB; i <= posE; i++) {
            View targetView = layoutManager.findViewByPosition(i);
            // Only rows held by MomentsRecommendViewHolder whose video container sits inside a
            // MomentVideoContainer with data are considered.
            if (targetView == null || !(recyclerView.findContainingViewHolder(targetView) instanceof MomentsRecommendViewHolder)) {
                continue;
            }

            View videoView = targetView.findViewById(R.id.moment_video_container);
            if (videoView == null || !(videoView.getParent() instanceof MomentVideoContainer)) {
                continue;
            }

            MomentVideoContainer temp = (MomentVideoContainer) videoView.getParent();
            if (temp.getData() == null) {
                continue;
            }

            Message.VideoMsg videoMsg = temp.getData().getArticleContent().getNormalArticle().getVideoMsg();

            videoView.getLocationInWindow(location);
            // offsetTopH is the video's bottom edge below the covered band, and offsetBottomH is
            // how far its top lies above the list bottom plus that band.
            float offsetTopH = (videoView.getHeight() + location[1]) - validTop;
            float offsetBottomH = (recyclerView.getHeight() + validTop) - location[1];

            Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + offsetTopH + "  offsetBottom:" + offsetBottomH);

            // The first fully visible video wins at once. Example: height 300, band 100 and window
            // y 50 give offsetTopH 250, under 300, so it is not full, but it passes the 0.6 test
            // below since 250 > 180.
            if (offsetTopH > videoView.getHeight() && offsetBottomH > videoView.getHeight()) {
                needPlayVideoParent = temp;
                needPlayVideoImg = videoView;
                needPlayingVideoMsg = videoMsg;
                break;
            }

            if (offsetTopH > videoView.getHeight() * validVisibleFactor && offsetBottomH > videoView.getHeight() * validVisibleFactor) {
                // Keeps only the first partly visible candidate, so a fully visible video further
                // down still replaces it before the loop ends.
                if (needPlayVideoParent == null) {
                    needPlayVideoParent = temp;
                    needPlayVideoImg = videoView;
                    needPlayingVideoMsg = videoMsg;
                }
            }
        }

        // Plays only while the fragment is attached and both it and its parent are visible, so a
        // background tab never starts playback.
        if (needPlayingVideoMsg != null && isAdded() && isParentAndSelfVisible()) {
            // 本地没有视频文件时才播放
            if (!ImageHelper.isLocalVideoAndFileExist(needPlayingVideoMsg.getVideoUrl())) {
                Logger.i("VideoViewManager", "checkCanPlay call play");
                // The article id, converted to a string, identifies the playing item to
                // VideoPlayManager.
                VideoPlayManager.getInstance().play(needPlayVideoImg, "" + needPlayVideoParent.getData().getArticleKey().getArticleId(), VideoPlayManager.getPlayUrl(needPlayingVideoMsg.getVideoUrl()), needPlayVideoParent.getCallBack(), true, VideoPlayManager.PlayScene.LIST);
            }
        }

    }

    /**
     * Returns true only when this fragment is visible and its parent is a visible BaseFragment;
     * any other kind of parent counts as not visible.
     */
    private boolean isParentAndSelfVisible() {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + this.getIsVisible());
        if (this.getIsVisible()) {
            Fragment parent = getParentFragment();
            if (parent instanceof BaseFragment) {
                boolean parentVisible = ((BaseFragment) parent).getIsVisible();
                return parentVisible;
            }
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }

    /**
     * Uses the same hot or latest action listener choice as the adapter; called after each
     * successful refresh in startRealLoad.
     */
    private void loadCircleFeed() {
        MomentManager.loadFeed(type == 0 ? MomentDetailOpenOptions.ActionListener.circle_hot : MomentDetailOpenOptions.ActionListener.circle_latest);
    }
}
