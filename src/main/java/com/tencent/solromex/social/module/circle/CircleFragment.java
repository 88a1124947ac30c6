/*
 * Shows moments posted in the user's circles in a pull-to-refresh list, and switches the list to
 * joined and suggested circles when the server returns no moments. On first render, cached list
 * rows are read from the database and shown. refreshFeeds then fetches the first server page of
 * article keys, and loadArticleDetails requests details in batches of 20 while
 * displayedArticleKeys grows page by page from allArticleKeys. When scrolling stops near the end,
 * loadMore first pages through keys already held and asks the server (with serverKey) only once
 * all of them are shown. Database observers and delete events edit the same lists and call
 * refreshAdapter, and after each list change a delayed check picks one visible video to autoplay.
 */
package com.tencent.solromex.social.module.circle;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.google.protobuf.ByteString;
import com.handmark.pulltorefresh.library.ListLoadingManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.preload.PreloadGenerator;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleFeedsRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.BaseMomentViewHolder;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentArticleViewReporter;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.ArticleConf;
import solromex.Common;
import solromex.Message;
import solromex.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CircleFragment extends BaseTitleBarFragment implements AppBarOffsetListener, DiscoveryFragment.TabReselectable {
    PullToRefreshRecyclerView<RecyclerView> pullToRefreshView;
    RecyclerView recyclerView;
    CircleListFragment.CircleListAdapter circleListAdapter;
    /**
     * Set by onOffsetChanged2 when the app bar offset is 0; the pull view allows a pull-down only
     * while this is true.
     */
    private boolean atTop;
    private MomentsListAdapter feedAdapter;
    /**
     * Paging cursor sent with the next server request; it is overwritten only when a response
     * reports more pages, so otherwise the previous value stays.
     */
    private ByteString serverKey;

    /**
     * Keys received from the server since the last refresh, in server order; refreshFeeds replaces
     * them and loadMore appends later pages, skipping keys already present.
     */
    private ArrayList<Common.ArticleKey> allArticleKeys = new ArrayList<>();
    /**
     * Keys currently shown, appended one detail batch at a time, so its size is the start index of
     * the next batch inside allArticleKeys.
     */
    private ArrayList<Common.ArticleKey> displayedArticleKeys = new ArrayList<>();
    /**
     * List rows passed to the adapter with the keys; a refresh replaces them and each further
     * server page appends to them.
     */
    private ArrayList<ArticleListModel> articleListModels = new ArrayList<>();

    private volatile boolean hasMore = false;
    /**
     * loadingMore covers a server page fetch and requesting covers a detail batch; loadMore
     * returns while either is set, so only one paging step runs at a time.
     */
    private volatile boolean loadingMore = false;
    private volatile boolean requesting = false;
    /**
     * Incremented for each detail batch; a callback whose captured seq no longer matches is
     * ignored, so a refresh started during a pending page discards that page's result.
     */
    private int detailRequestSeq;

    /**
     * Local articles from the detail observer (state 2 or 3, newest first). mergeLocalArticles
     * puts them ahead of the server keys on every refresh, skipping any key already in the list.
     */
    private ArrayList<ArticleDetailModel> articleDetailModels = new ArrayList<>();

    /**
     * Rows for the circle list, rebuilt by refreshCircleList; joinedCircleIds is filled there from
     * the user's profile and keeps joined circles out of the suggestions.
     */
    List<CircleListFragment.CircleListItem> circleItems = new ArrayList<>();
    List<Integer> joinedCircleIds = new ArrayList<>();

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstance) {

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup group, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_circle_latest_moments, null, false);
        pullToRefreshView = view.findViewById(R.id.recycler_view);
        return view;
    }

    /**
     * Runs when scrolling settles: maps the last completely visible adapter position to a data
     * position and calls loadMore once it is within two of the end. Example: with 20 keys shown, a
     * real position of 18 gives 18 >= 18 and loads more.
     */
    private void checkLoadMore() {
        if (pullToRefreshView == null || feedAdapter == null) {
            return;
        }
        RecyclerView headerRecyclerView = pullToRefreshView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) headerRecyclerView.getLayoutManager();
        if (feedAdapter != null && linearLayoutManager != null) {
            int lastRealVisible = feedAdapter.getRealItemPosition(linearLayoutManager.findLastCompletelyVisibleItemPosition());
            // 不足2条，提前加载
            if (lastRealVisible >= displayedArticleKeys.size() - 2) {
                loadMore();
            }
        }
    }

    /**
     * 在这个函数里做一些关键布局的初始化工作
     *
     * @param activity           activity
     * @param fragmentContentVie //这个view是inflate的fragment布局
     * @param savedInstance      savedInstance
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View fragmentContentVie, Bundle savedInstance) {
        ListLoadingManager.listLoadingInit(pullToRefreshView, this.getClass());
        // Pull-down starts only while the app bar is fully expanded; pull-up is off because more
        // items are loaded by the idle scroll check below instead.
        pullToRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return atTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshFeeds();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        pullToRefreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging and the autoplay check run only when scrolling stops; during scrolling
                // and pulling, only the video overlay layout is refreshed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                    postCheckVideoPlay();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        pullToRefreshView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollValue) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        recyclerView = pullToRefreshView.getRefreshableView();
        recyclerView.setItemViewCacheSize(8);

        // Minus 12 density-independent units in pixels, e.g. -36 at density 3; only adapter
        // position 0 gets it as a top offset, so the first row is drawn that far up.
        final int offset = (int) (-12 * VitualDom.getDensity());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                if (index != RecyclerView.NO_POSITION) {
                    if (index == 0) {
                        outRect.set(0, offset, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            }
        });
        // Both adapters are created once here; refreshAdapter and refreshCircleList swap which one
        // the RecyclerView shows.
        circleListAdapter = new CircleListFragment.CircleListAdapter(getContext());
        feedAdapter = new MomentsListAdapter(getContext(), null, MomentDisplayPage.FeedScene.moments_circle, null);
        pullToRefreshView.getRefreshableView().addOnScrollListener(PreloadGenerator.createRecyclerViewPreloader(this, feedAdapter));
        pullToRefreshView.getRefreshableView().setAdapter(feedAdapter);
        pullToRefreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));

        // Cached rows are put on screen first, and the callback then starts the network refresh,
        // so the refresh runs whether or not a cache existed.
        loadLocalCache(new ICallback<Integer>() {
            @Override
            public void onCallback(boolean isSuccess, int errorCode, String msg, Integer data) {
                refreshFeeds();
            }
        });

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View fragmentContentView, Bundle savedInstance) {
        super.aSyncLoadDataAndPostNetReq(activity, fragmentContentView, savedInstance);
        MtaReporter.trackCustomEvent("feed_all_followtab2_expose", true);
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Receives changed article details from the database and keeps articleDetailModels in step, so
     * locally known articles in the user's circles appear at the top before the server lists them.
     */
    private IDBObserver<ArticleDetailModel> articleDetailObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> models) {
            boolean needRefresh = false;
            // Circle membership is read once per batch from the stored profile of the current
            // user; with no profile, or a circleId of 0, a model is ignored.
            AllUserInfoModel userInfop = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            for (ArticleDetailModel detailModel : models) {
                if (detailModel.circleId != 0 && userInfop != null && userInfop.isInCircle(detailModel.circleId)) {
                    // Models with state 2 or 3 replace every held entry with the same id, or are
                    // inserted at index 0 when none matches, which keeps the newest first.
                    if (detailModel.state == 2 || detailModel.state == 3) {
                        boolean findOld = false;
                        for (int i = 0; i < articleDetailModels.size(); i++) {
                            ArticleDetailModel db = articleDetailModels.get(i);
                            if (db.id.equals(detailModel.id)) {
                                articleDetailModels.set(i, detailModel);
                                findOld = true;
                            }
                        }
                        if (!findOld) {
                            articleDetailModels.add(0, detailModel);
                        }
                        needRefresh = true;
                    } else if (detailModel.state == 1) {
                        for (int i = 0; i < articleDetailModels.size(); i++) {
                            ArticleDetailModel db = articleDetailModels.get(i);
                            if (db.clientTid == detailModel.clientTid) {
                                articleDetailModels.set(i, detailModel);
                                needRefresh = true;
                            }
                        }
                    }
                }
            }
            // Any accepted change redraws the merged list and jumps to position 0, where
            // mergeLocalArticles places local articles.
            if (needRefresh) {
                refreshAdapter();
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Registered with a constraint on the current user's uid; any create or update it receives
     * starts a full refreshFeeds.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> models) {
            refreshFeeds();
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void registerDBObservers() {
        // Registration uses the same observer instances that unRegisterDBObservers removes, so
        // both must stay fields.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleDetailObserver);
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, ObserverConstraint.create().addEqual("uid", AccountManager.getInstance().getUserId2()));
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleDetailObserver);
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
    }

    /**
     * Source id that queryBySource uses to find the cached list rows for this feed.
     */
    private int getSourceType() {
        return 5;
    }

    /**
     * Reads cached rows on a worker thread, then fills the adapter, shows the first-time refresh
     * state and calls the callback on the UI thread, so the list fields change only on the UI
     * thread.
     */
    private void loadLocalCache(ICallback<Integer> callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<ArticleListModel> articles = DatabaseHelper.getArticleListDao().queryBySource(getSourceType());
                final ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // With no cached rows the adapter is left unchanged, but the refresh
                        // indicator and the callback still run.
                        if (articles != null && articles.size() > 0) {
                            for (ArticleListModel article : articles) {
                                articleKeys.add(article.getArticleKey());
                            }
                            articleListModels.clear();
                            articleListModels.addAll(articles);
                            feedAdapter.updateItems(articleKeys, null, articleListModels, null, null);
                        }
                        pullToRefreshView.setRefreshingFirstTime();
                        callback.onCallback(true, 0, "", 0);
                    }
                });
            }
        });
    }


    /**
     * Fetches the first page with no cursor and rebuilds the feed from it; the old displayed keys
     * stay on screen until the first detail batch finishes.
     */
    private void refreshFeeds() {
        CircleManager.getCircleFeeds(null, new CircleManager.FeedListCallback() {

            @Override
            public void onSuccess(GetCircleFeedsRequestBase.ResponseInfo responseInfo, ArrayList<ArticleListModel> articleListModels) {
                // Marks this list's cache flag for the loading manager once fresh data has
                // arrived.
                ListLoadingManager.setListCacheFlag(CircleFragment.class);
                allArticleKeys.clear();
                CircleFragment.this.articleListModels.clear();
                CircleFragment.this.articleListModels.addAll(articleListModels);
                // A non-empty page goes through loadArticleDetails(true), which clears the
                // displayed keys and local articles when its batch finishes; an empty page clears
                // the shown keys at once and then swaps in the circle list.
                if (responseInfo.response.getArticleListCount() > 0) {
                    allArticleKeys.addAll(responseInfo.response.getArticleListList());
                    loadArticleDetails(true);
                } else {
                    displayedArticleKeys.clear(); //清空已显示数据列表
                    refreshAdapter();
                    pullToRefreshView.onRefreshComplete();
                    refreshCircleList(true);
                }
                // hasMore comes from the response's has-more value of 1; serverKey is replaced
                // only when more pages exist.
                hasMore = responseInfo.response.getHasMore() == 1;
                if (hasMore) {
                    serverKey = responseInfo.response.getServerKey();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the indicator stops and an error toast appears; the lists stay as
                // they were.
                pullToRefreshView.onRefreshComplete();
                CustomToastView.showToastView("刷新失败:" + errorCode + "," + errorMsg);
            }
        });
    }

    /**
     * Shows the next 20 known keys if any are not yet displayed; otherwise fetches the next server
     * page with serverKey and then loads its details.
     */
    private void loadMore() {
        if (loadingMore || requesting) {
            return;
        }

        // 本地已全部显示且云端没有更多
        if (displayedArticleKeys.size() == allArticleKeys.size() && !hasMore) {
            return;
        }
        if (displayedArticleKeys.size() < allArticleKeys.size()) {
            loadArticleDetails(false);
        } else {
            loadingMore = true;
            // loadingMore is set before the request and cleared in both callbacks, so a failed
            // fetch can be retried on the next idle scroll.
            CircleManager.getCircleFeeds(serverKey, new CircleManager.FeedListCallback() {
                @Override
                public void onSuccess(GetCircleFeedsRequestBase.ResponseInfo responseInfo, ArrayList<ArticleListModel> articleListModele) {
                    if (responseInfo.response.getArticleListCount() > 0) {
                        List<Common.ArticleKey> articleKeyList = responseInfo.response.getArticleListList();
                        for (Common.ArticleKey articleKey : articleKeyList) {
                            // Protobuf messages compare by field values, so a key that also
                            // appeared on an earlier page is not added twice.
                            if (!allArticleKeys.contains(articleKey)) {
                                allArticleKeys.add(articleKey);
                            }
                        }
                    }

                    articleListModels.addAll(articleListModele);
                    hasMore = responseInfo.response.getHasMore() == 1;
                    if (hasMore) {
                        serverKey = responseInfo.response.getServerKey();
                    }
                    loadingMore = false;
                    // loadingMore is cleared before this call; loadArticleDetails then sets
                    // requesting, which keeps loadMore blocked until the details arrive.
                    loadArticleDetails(false);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    CustomToastView.showToastView("拉取更多动态失败:" + errorCode + "," + errorMsg);
                    loadingMore = false;
                }
            });
        }
    }

    /**
     * Requests details for the next window of up to 20 keys, or for the first window when refresh
     * is true, and hands the window's keys to onArticlesLoaded when done.
     */
    private void loadArticleDetails(final boolean refresh) {
        // A refresh always proceeds even while a batch is pending; the sequence bump below makes
        // the pending batch's callback a no-op.
        if (requesting && !refresh) {
            return;
        }
        requesting = true;
        final int seq = ++detailRequestSeq;
        // Example: 45 known keys give 0..20 on refresh, then 20..40 and 40..45 on later calls;
        // with all 45 shown, start 45 equals end and the window is empty.
        int start = refresh ? 0 : displayedArticleKeys.size();
        int end = Math.min(allArticleKeys.size(), start + 20);
        final List<Common.ArticleKey> keys;
        // An empty window skips the network call and goes straight to onArticlesLoaded in the else
        // branch.
        if (start > end || allArticleKeys.size() == 0) {
            keys = new ArrayList<>();
        } else {
            keys = new ArrayList<>(allArticleKeys.subList(start, end));
        }
        if (keys.size() > 0) {
            // On success only the window's keys are appended; the returned models are not used
            // here.
            ArticleDataManager.batchGetArticleDetail(keys, new IResultListener<ArrayList<ArticleDetailModel>>() {
                @Override
                public void onSuccess(ArrayList<ArticleDetailModel> detailModels) {
                    if (seq != detailRequestSeq) {
                        return;
                    }
                    pullToRefreshView.onRefreshComplete();
                    onArticlesLoaded(refresh, keys, end);
                    requesting = false;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (seq != detailRequestSeq) {
                        return;
                    }
                    pullToRefreshView.onRefreshComplete();
                    CustomToastView.showToastView("拉取动态详情失败:" + errorCode + "," + errorMsg);
                    requesting = false;
                    postCheckVideoPlay();
                }
            });
        } else {
            // With no keys, the list is still redrawn, so a refresh over an empty key list leaves
            // an empty feed.
            pullToRefreshView.onRefreshComplete();
            requesting = false;
            onArticlesLoaded(refresh, keys, end);
        }
    }

    /**
     * A refresh clears the shown keys and local articles before appending, so the first batch
     * replaces the old feed; later batches append to it.
     */
    void onArticlesLoaded(boolean refresh, List<Common.ArticleKey> keys, int end) {
        if (refresh) {
            displayedArticleKeys.clear();
            articleDetailModels.clear();
        }
        if (keys != null) {
            displayedArticleKeys.addAll(keys);
        }
        refreshAdapter();
        // The footer shows more while the server has pages or known keys remain; e.g. end 20 of 45
        // keys keeps it on even with hasMore false.
        feedAdapter.setFooterHasMore(hasMore || end < allArticleKeys.size());
        postCheckVideoPlay();
    }

    /**
     * Builds the circle rows from the user's profile and the configured visible circles, then
     * replaces the feed adapter on the RecyclerView with the circle list adapter.
     */
    void refreshCircleList(boolean loadDbModel) {
        List<ArticleConf.ArticleCircleConf> visibleCircles = ArticleConfigUtil.getVisibleArticleCircles();

        CircleInfoModel.CircleInfoDao dao = DatabaseHelper.getCircleInfoDao();
        circleItems.clear();
        joinedCircleIds.clear();
        long myUin = AccountManager.getInstance().getUserId2();
        boolean isOwn = myUin == AccountManager.getInstance().getUserId2();
        List<CircleListFragment.CircleListItem> joinedItems = new ArrayList<>();
        List<CircleListFragment.CircleListItem> otherItems = new ArrayList<>();

        AllUserInfoModel mine = UserInfoManager.getLocalUserInfo(myUin);
        // Joined circles come from the profile, in profile order; circles missing from the article
        // config are skipped and not counted as joined.
        if (mine != null && mine.getCircleList() != null && mine.getCircleList().size() > 0) {
            for (Profile.CircleItem item : mine.getCircleList()) {
                int circleId = item.getCircleId();
                if (ArticleConfigUtil.getCircle(circleId) == null)
                    continue;
                joinedCircleIds.add(circleId);
                CircleListFragment.CircleListItem circleListItem = new CircleListFragment.CircleListItem(2, ArticleConfigUtil.getCircle(circleId), item);
                // Stored circle info is attached only when loadDbModel is true and the DAO exists.
                if (loadDbModel && dao != null) {
                    circleListItem.circleInfo = dao.query(circleId);
                }
                joinedItems.add(circleListItem);
            }
        }
        // Suggestions are visible configured circles whose id is not in joinedCircleIds.
        if (isOwn && visibleCircles != null && visibleCircles.size() > 0) {
            for (ArticleConf.ArticleCircleConf conf : visibleCircles) {
                if ((!joinedCircleIds.contains(conf.getCircleId()))) {
                    otherItems.add(new CircleListFragment.CircleListItem(3, conf, null));
                }
            }
        }

        // Joined circles come first under their header; suggestions follow under a header chosen
        // by whether any circle is joined, with an item of kind 1 or 4 beside that header.
        if (joinedItems.size() > 0) {
            if (isOwn) {
                circleItems.add(new CircleListFragment.CircleListItem("已加入的圈子"));
            }
            circleItems.addAll(joinedItems);
        }
        if (otherItems.size() > 0) {
            if (joinedItems.size() > 0) {
                circleItems.add(new CircleListFragment.CircleListItem(1, null, null));
                circleItems.add(new CircleListFragment.CircleListItem("发现圈子"));
            } else {
                circleItems.add(new CircleListFragment.CircleListItem("还未加入圈子，你可能感兴趣的圈子"));
                circleItems.add(new CircleListFragment.CircleListItem(4, null, null));
            }
            circleItems.addAll(otherItems);
        }

        // The RecyclerView now shows circles; the next refreshAdapter call switches it back to the
        // feed.
        circleListAdapter.setItems(circleItems);
        recyclerView.setAdapter(circleListAdapter);
    }

    /**
     * An offset of 0 means the app bar is fully expanded; repeated zero offsets return early, so
     * the pull view is reset only when the list first reaches the top.
     */
    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int i) {
        VideoViewManager.getInstance().refreshLayout();
        if (i == 0 && atTop) {
            return;
        }
        atTop = i == 0;
        if (pullToRefreshView != null && atTop) {
            pullToRefreshView.shouldDispatchATouchEventNow(true);
            pullToRefreshView.coodinateExpendFlag(true);
        }
    }

    /**
     * Reattaches the feed adapter if the circle list had replaced it, then shows the shown keys
     * with local articles merged in front.
     */
    private void refreshAdapter() {
        if (recyclerView.getAdapter() != feedAdapter) {
            recyclerView.setAdapter(feedAdapter);
        }
        feedAdapter.updateItems(mergeLocalArticles(displayedArticleKeys), null, articleListModels, null, null);
    }

    /**
     * Returns the key list itself when there are no local articles, otherwise a copy with their
     * keys in front. Walking backwards with insertion at 0 keeps their order: local [A, B] and
     * keys [X] give B, X and then A, B, X; a local key already in the list is not added again.
     */
    private List<Common.ArticleKey> mergeLocalArticles(List<Common.ArticleKey> keys) {
        if (articleDetailModels.size() != 0) {
            keys = new ArrayList<>(keys);
        }
        if (articleDetailModels.size() > 0) {
            for (int i = articleDetailModels.size() - 1; i >= 0; i--) {
                ArticleDetailModel article = articleDetailModels.get(i);
                Common.ArticleKey localKey = Common.ArticleKey.newBuilder().setAuthorUid(article.authorUid).setArticleId(article.articleId).build();
                if (!keys.contains(localKey)) {
                    keys.add(0, localKey);
                }
            }
        }
        return keys;
    }

    /**
     * Removes every key matching the deleted moment from the known keys, shown keys and local
     * articles, walking backwards so removals do not skip entries; the list is redrawn only if
     * something was removed.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        int k = 0;
        for (int i = allArticleKeys.size() - 1; i >= 0; i--) {
            if (event.match(allArticleKeys.get(i))) {
                allArticleKeys.remove(i);
                k++;
            }
        }
        for (int i = displayedArticleKeys.size() - 1; i >= 0; i--) {
            if (event.match(displayedArticleKeys.get(i))) {
                displayedArticleKeys.remove(i);
                k++;
            }
        }
        for (int i = articleDetailModels.size() - 1; i >= 0; i--) {
            if (event.match(articleDetailModels.get(i).getArticleKey())) {
                articleDetailModels.remove(i);
                k++;
            }
        }
        if (k > 0) {
            refreshAdapter();
        }
    }

    @Override
    protected boolean onBackPressed() {
        if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            VideoViewManager.getInstance().resumeIfNeeded();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void doWhenDestroy() {
        MomentArticleViewReporter.getInstance().clearType(MomentDisplayPage.FeedScene.moments_circle);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            VideoViewManager.getInstance().pausePlayback();
            if (pullToRefreshView != null && feedAdapter != null && pullToRefreshView.getRefreshableView() != null) {
                MtaReporter.trackCustomEvent("viewfeed_circle_sum", new Properties() {
                    {
                        int allCount = 0;
                        if (pullToRefreshView.getRefreshableView().getAdapter() == feedAdapter) {
                            allCount = feedAdapter.maxRealPosition;
                        }
                        put("sum", allCount);

                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        int lastVisiblePos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        lastVisiblePos = lastVisiblePos + 1;

                        feedAdapter.maxRealPosition = feedAdapter.getRealItemPosition(lastVisiblePos);
                    }
                }, true);
            }
        }
    }

    /**
     * Waits 100 ms before choosing a video, then checks only when the list uses a linear layout,
     * with 60% as the required visible fraction.
     */
    private void postCheckVideoPlay() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    playVideoInView(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
                }
            }
        }, 100);
    }

    /**
     * Picks at most one moment video among the visible rows: the first fully visible one, or else
     * the first one showing more than minPlayFraction, and plays it in list mode.
     */
    private void playVideoInView(RecyclerView recyclerView, LinearLayoutManager layoutManager, float minPlayFraction) {
        // Autoplay runs only when the network type reported is 3.
        if (NetworkUtil.getNetworkType(true) != 3) {
            return;
        }
        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();

        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posB + "  posE:" + posE);

        // Top limit in pixels derived from the manager's detailTopOffset and the screen density;
        // it shrinks the usable area from the top.
        float offsetTopLimit = VideoViewManager.getInstance().detailTopOffset * VitualDom.getDensity();

        Message.VideoMsg playVideoMsg = null;
        View playViewNews = null;
        VideoWidget playWidget = null;

        VideoWidget videoWidget = null;
        for (int i = posB; i <= posE; i++) {
            View originView = layoutManager.findViewByPosition(i);
            if (originView == null) {
                continue;
            }
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(originView);
            if (!(holder instanceof BaseMomentViewHolder)) {
                continue;
            }
            View view = originView.findViewById(R.id.moment_video_container);
            if (view == null) {
                continue;
            }
            if (view.getParent() instanceof VideoWidget) {
                videoWidget = (VideoWidget) view.getParent();
            } else {
                continue;
            }
            if (videoWidget.getData() == null) {
                continue;
            }
            Message.VideoMsg videoMsg = videoWidget.getData().getArticleContent().getNormalArticle().getVideoMsg();

            view.getLocationInWindow(visibleLocation);
            // offsetTop is how much of the view lies below the limit and offsetBottom how far its
            // top lies above the bottom of the list. Example: height 300, limit 0, top at -100
            // gives offsetTop 200, which passes 0.6 × 300 = 180 but is not above 300.
            float offsetTop = visibleLocation[1] + view.getHeight() - offsetTopLimit;
            float offsetBottom = recyclerView.getHeight() + offsetTopLimit - visibleLocation[1];

            Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + offsetTop + "  offsetBottom:" + offsetBottom);

            // 完全露出的视频优先播放
            if (offsetTop > view.getHeight() && offsetBottom > view.getHeight()) {
                playVideoMsg = videoMsg;
                playViewNews = view;
                playWidget = videoWidget;
                break;
            }

            // A partly visible video is kept only if no candidate was picked yet, so the topmost
            // one that qualifies wins.
            if (offsetTop > view.getHeight() * minPlayFraction //露出超过指定比例
                    && offsetBottom > view.getHeight() * minPlayFraction
                    && playViewNews == null) {
                playVideoMsg = videoMsg;
                playViewNews = view;
                playWidget = videoWidget;
            }
        }

        if (playVideoMsg != null) {
            // Playback also needs the fragment added, this fragment and its parent visible, and a
            // URL that does not point to an existing local video file.
            if (isAdded() && isParentAndSelfVisible()) {
                if (!ImageHelper.isLocalVideoAndFileExist(playVideoMsg.getVideoUrl())) {
                    Logger.i("VideoViewManager", "checkCanPlay call play");
                    VideoViewManager.getInstance().playNews(playViewNews, playWidget.getData().getArticleKey().getArticleId() + "", VideoViewManager.getSignedUrl(playVideoMsg.getVideoUrl()), playWidget.getCallBack(), true, VideoViewManager.PlayFrom.LIST);
                }
            }
        }
    }

    /**
     * True only when this fragment and a BaseFragment parent are both visible; any other parent
     * gives false.
     */
    private boolean isParentAndSelfVisible() {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + getIsVisible());
        if (getIsVisible()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof BaseFragment) {
                return ((BaseFragment) parentFragment).getIsVisible();
            }
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }

    @Override
    public void notifyCurrentTab(DiscoveryFragment.TabReselectable.DiscoveryTab tab) {
        if (pullToRefreshView != null && !NoDoubleClickUtils.isDoubleClick()) {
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

    @Override
    protected void refreshNetworkStatus(BaseFragment.NetworkStatus networkStatus) {
        if (networkStatus == BaseFragment.NetworkStatus.ING && recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleItemIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemIndex == 0) {
                    Log.i("BaseFragment", "refreshNetworkStatus: " + networkStatus);
                    pullToRefreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!pullToRefreshView.isRefreshing() && NetworkUtil.getNetworkType(true) != 1) {
                                pullToRefreshView.setRefreshing();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Reused buffer for getLocationInWindow in playVideoInView, so each check needs no new array.
     */
    private int[] visibleLocation = new int[]{0, 0};
}
