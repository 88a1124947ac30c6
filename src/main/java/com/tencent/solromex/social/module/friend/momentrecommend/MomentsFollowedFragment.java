/*
 * Shows the follow feed as a paged list of article keys, or a recommended-friends list when there
 * are no articles. Keys come from friend-feed requests: type 1 for a full reload, type 3 for an
 * incremental refresh anchored on the newest known article, and type 2 for paging from the oldest.
 * getNextPageMoment pages through allArticleList 20 keys at a time and batch-loads their details,
 * and the first page is cached in the article-list table for the next start. Pending local posts
 * (source 1, states 1 to 3) are kept in localArticles and always rendered ahead of server keys by
 * refreshFromDB. The isLoading flag lets only one refresh or page load run at a time. Database
 * observers, visibility changes and delete events all route back into refreshFromDB or refresh,
 * and a visible video may start playing only when the network type reported is 3.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.ListLoadingManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.preload.PreloadGenerator;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetFriendArticleFeedsRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetFriendArticleFeedsRequestUtil;
import com.tencent.solromex.social.core.protocol.request.friend.GetRecommendFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.FriendTabEvent;
import com.tencent.solromex.social.module.friend.momentrecommend.tags.RecommendTagHelper;
import com.tencent.solromex.social.module.friend.subscribe.RedDotRefreshEvent;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentArticleViewReporter;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Common;
import solromex.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

/**
 * The follow tab of the discovery screen; it listens for app bar offsets to gate pull-to-refresh
 * and responds to tab reselection by scrolling up and refreshing.
 */
public class MomentsFollowedFragment extends BaseTitleBarFragment implements AppBarOffsetListener, DiscoveryFragment.TabReselectable {

    private String tag = "MomentsFollowed";
    @Bind(R.id.recycler_view)
    public PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;
    /**
     * The inner list taken from pullToRefreshRecyclerView; it is null until syncRenderFirstScreen
     * runs.
     */
    private RecyclerView recyclerView;

    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private ArticleListModel.ArticleListDao articleListDao;
    private ArticleDetailModel.ArticleDetailDao articleDetailDao = DatabaseHelper.getArticleDetailDao();

    private MomentsListAdapter momentsAdapter;
    private MomentRecommendAdapter recommendAdapter;
    private RecyclerViewPreloader preloader;
    private List<Common.ArticleKey> allArticleList = new ArrayList<>();   // 关注动态的总入口
    private List<Common.ArticleKey> displayArticleList = new ArrayList<>();   // 当前展示的动态
    private List<RecommendFriendInfoModel> recommendFriends = new ArrayList<>();   // 推荐好友

    /**
     * Set true before a refresh or page load starts and cleared only in its callbacks, so a second
     * request while one is in flight is dropped rather than queued.
     */
    boolean isLoading = false;
    /**
     * Index in allArticleList of the first key whose details have not been loaded yet; it only
     * moves forward after a successful detail fetch, or back to zero on reset.
     */
    private int nextPageIndex = 0;
    private int pageSize = 20;

    /**
     * Pending local posts keyed by makeUpId of author and article id; insertion order is kept so
     * refreshFromDB can stack them in a fixed order.
     */
    private LinkedHashMap<String, Common.ArticleKey> localArticles = new LinkedHashMap<>();

    private volatile boolean showRecommend = false;   // 没有动态时展示推荐好友
    private volatile boolean recommendLoaded = false;
    private int recommendOffset = 0;  // 当前已展示的最后一位
    private RecommendTagHelper tagHelper = new RecommendTagHelper();
    private boolean articleHasMore = false;
    private boolean recommendHasMore = false;
    private long lastRefreshTime = 0l;   // 如果不满时间间隔，即使下拉刷新也不触发request
    private long refreshIntervalMs = 5 * 1000l; // 刷新时间间隔
    /**
     * Time the fragment was last hidden; zero means there is no hide to measure against.
     */
    private long lastHiddenTime = 0l;
    /**
     * Three minutes, 180000 ms; a show after a longer hide scrolls to the top and starts a
     * refresh.
     */
    private int staleThresholdMs = 3 * 60 * 1000;
    /**
     * When true, the next pull calls refresh(true), which sends a full type 1 request instead of
     * an incremental type 3.
     */
    boolean needRefresh = true;
    private boolean appBarExpanded = true;
    private boolean refreshedFromNet = false;  // 是否经过网络刷新

    /**
     * Reacts to article-list rows written for the current feed. Only rows with source 1 count: a
     * state 2 or 3 row adds its key to localArticles if new, and a state 1 row marks a local
     * success. On success, one displayed entry that matches a pending key is removed and
     * localArticles is rebuilt from the database. The feed is then re-rendered from
     * displayArticleList if anything changed.
     */
    private IDBObserver<ArticleListModel> articleListObserver = new IDBObserver<ArticleListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleListModel> models) {
            Logger.i(tag, "articleListDBObserver onCreateOrUpdate call");
            if (models != null) {
                Logger.i(tag, "articleListDBObserver onCreateOrUpdate size " + models.size());
                boolean shouldRefresh = false;
                boolean localSuccess = false;
                for (int index = 0; index < models.size(); index++) {
                    ArticleListModel model = models.get(index);
                    String uid = ArticleDetailModel.makeUpId(model.authorUid, model.articleId);
                    if (model.source == 1) {
                        if (model.state != 0) {
                            Logger.i(tag, "articleListDBObserver onCreateOrUpdate size:" + uid + " status:" + model.source);
                        }
                        if (model.state == 2 || model.state == 3) {
                            // Checking the map first keeps a repeated notification for the same
                            // post from re-rendering the list.
                            if (localArticles.get(uid) == null) {
                                localArticles.put(uid, Common.ArticleKey.newBuilder().setArticleId(model.articleId).setAuthorUid(model.authorUid).build());
                                shouldRefresh = true;
                            }
                        } else if (model.state == 1) {
                            localSuccess = true;
                            shouldRefresh = true;
                        }
                    }
                }
                if (localSuccess) {
                    Logger.i(tag, "articleListDBObserver onCreateOrUpdate STATE_LOCAL_SUCCESS");
                    if (localArticles.size() > 0 && displayArticleList != null && displayArticleList.size() > 0) {
                        // The break stops after the first match, so at most one displayed entry is
                        // removed per notification even if several pending keys are shown.
                        for (Iterator<Common.ArticleKey> iterator = displayArticleList.iterator(); iterator.hasNext(); ) {
                            Common.ArticleKey key = iterator.next();
                            if (key != null) {
                                String ArticleKey = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                                if (localArticles.containsKey(ArticleKey)) {
                                    iterator.remove();
                                    Logger.i(tag, "articleListDBObserver onCreateOrUpdate  STATE_LOCAL_SUCCESS delete list " + ArticleKey);
                                    break;
                                }
                            }
                        }
                    }
                    // Rebuilding from the database picks up the new state of every pending row,
                    // not only the ones in this notification.
                    loadLocalFakeData();
                }
                Logger.i(tag, "articleListDBObserver onCreateOrUpdate localArticles size:" + localArticles.size());
                if (shouldRefresh) {
                    refreshFromDB(false, displayArticleList);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };
    /**
     * True until the first friend notification, which triggers one initial render from the
     * database.
     */
    boolean firstFriendLoad = true;
    /**
     * Set while the fragment is visible and friend data has changed; the refresh is then deferred
     * until the fragment is hidden.
     */
    boolean pendingRefresh = false;
    /**
     * On friend or follow changes, renders once from the database the first time. While hidden, it
     * updates the tab dot and starts a full refresh right away. While visible, it only clears the
     * pull throttle and marks the refresh as pending, so the list does not change under the user;
     * the next pull or hide applies it.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> models) {
            if (firstFriendLoad) {
                refreshFromDB(false, displayArticleList);
                firstFriendLoad = false;
            }
            if (!getIsVisible()) {
                MainFragment.updateMomentTabDot();  // 设置动态tab的小红点
                pendingRefresh = false;
                refresh(true);
                refreshFromDB(false, displayArticleList);
            } else {
                if (!firstFriendLoad) {
                    lastRefreshTime = 0l;  // 数据改变时清零刷新时间间隔
                    pendingRefresh = true;
                    needRefresh = true;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moment_follow, container, false);
    }

    /**
     * Sets up the list, DAOs, decorations and listeners, then renders the cached first page.
     * loadLocalFakeData runs before refreshFromDB so pending local posts are already in
     * localArticles and appear above the cached keys.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View mainView, Bundle savedInstanceState) {
        ListLoadingManager.listLoadingInit(pullToRefreshRecyclerView, getClass());
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setItemViewCacheSize(8);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        articleListDao = DatabaseHelper.getArticleListDao();

        tagHelper.register();

        // Negative top offset for the first item only: at density 3.0 this is -36 px, pulling
        // position 0 up by 36 px, while every other item gets no offset.
        final int offset = (int) (VitualDom.getDensity() * -12.0f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // -1 is RecyclerView.NO_POSITION, which occurs for views being removed, so those
                // are left alone.
                if (pos == -1) {
                    return;
                }
                if (pos == 0) {
                    outRect.set(0, offset, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging and autoplay checks run only once scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        if (showRecommend) {
                            // Loads more when the last visible position is within the final two
                            // items; with 20 items, position 18 or 19 triggers it.
                            if (recommendAdapter != null && layoutManager.findLastVisibleItemPosition() > (recommendAdapter.getItemCount() - 3)) {
                                if (recommendHasMore) {
                                    loadMoreRecommend();
                                }
                            }
                        } else {
                            if (momentsAdapter != null) {
                                boolean loadNextPage = layoutManager.findLastVisibleItemPosition() > (momentsAdapter.getItemCount() - 3);
                                // A next page is possible when keys fetched earlier still lack
                                // details (nextPageIndex below the list size) or the server
                                // reported more.
                                if (loadNextPage && (nextPageIndex < allArticleList.size() || articleHasMore)) {
                                    loadNextPage();
                                } else {
                                    // 检查视频播放
                                    checkAutoPlay(recyclerView, layoutManager, 0.5f);
                                    // With no more on the server, the footer only shows "more"
                                    // while local keys remain unpaged.
                                    if (!articleHasMore && momentsAdapter != null) {
                                        momentsAdapter.setFooterHasMore(nextPageIndex < allArticleList.size());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // Pull-to-refresh may start only while the app bar is fully expanded; pulling from
                // the bottom is disabled.
                return appBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
        }});

        pullToRefreshRecyclerView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int dy) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });

        // Reloads pending local posts before the refresh listener and the first render use
        // localArticles.
        loadLocalFakeData();
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Throttles pulls to one request per 5000 ms: a pull 3000 ms after the last
                // accepted one just closes the indicator without a request.
                long current = System.currentTimeMillis();
                if (current - lastRefreshTime > refreshIntervalMs) {
                    // needRefresh decides full versus incremental, and it is cleared so later
                    // pulls are incremental until something sets it again.
                    refresh(needRefresh);
                    needRefresh = false;
                    lastRefreshTime = current;
                } else {
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }
        });

        // Starts from the first page saved by cacheFirstPage, so the list shows content before the
        // network answers.
        List<Common.ArticleKey> cacheList = getFirstPageCache();
        refreshFromDB(needRefresh, cacheList);
    }

    /**
     * Clears any refresh indicator, starts the library's first-time refresh, and reports an
     * exposure event.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View mainView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, mainView, savedInstanceState);
        pullToRefreshRecyclerView.onRefreshComplete();
        pullToRefreshRecyclerView.setRefreshingFirstTime();
        MtaReporter.trackCustomEvent("feed_all_followtab1_expose",true);
    }

    /**
     * Uses friendInfoDao and articleListDao, which are assigned in syncRenderFirstScreen, so it
     * must run after that setup.
     */
    @Override
    protected void registerDBObservers() {
        friendInfoDao.registerObserver(friendInfoObserver);
        articleListDao.registerObserver(articleListObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        // tagHelper was registered in syncRenderFirstScreen and is released here along with the
        // observers.
        if (tagHelper != null) {
            tagHelper.unregister();
        }
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendInfoObserver);
        }
        if (articleListDao != null) {
            articleListDao.unregisterObserver(articleListObserver);
        }
    }

    /**
     * displayRecommend appends the next ten friends starting at recommendOffset, so repeated calls
     * page through recommendFriends.
     */
    private void loadMoreRecommend() {
        displayRecommend(recommendFriends);
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Returns early while the bar stays fully expanded so the touch-dispatch calls below are
        // not repeated on every offset event.
        if(verticalOffset == 0 && appBarExpanded) {
            return;
        }
        // Only offset 0 counts as expanded; any other offset blocks pulls through
        // isReadyForPullStart.
        appBarExpanded = (verticalOffset == 0);
        if(pullToRefreshRecyclerView != null && appBarExpanded) {
            pullToRefreshRecyclerView.shouldDispatchATouchEventNow(true);
            pullToRefreshRecyclerView.coodinateExpendFlag(true);
        }
    }

    /**
     * Loads the next page of article details and appends it to the displayed list, guarded by
     * isLoading.
     */
    private void loadNextPage() {
        if (isLoading) {
            Logger.i(tag, "loadNextMomentPage but isLoading " + isLoading);
            return;
        } else {
            isLoading = true;
        }
        if (momentsAdapter != null) {
            // The footer is updated before the fetch, from whether unpaged keys remain.
            momentsAdapter.setFooterHasMore(nextPageIndex < allArticleList.size());
        }
        getNextPageMoment(new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                // The appended keys are re-rendered through refreshFromDB so pending local posts
                // stay on top.
                appendResult((List<Common.ArticleKey>) result);
            }

            private void appendResult(List<Common.ArticleKey> keyList) {
                displayArticleList.addAll(keyList);
                refreshFromDB(false, displayArticleList);
                isLoading = false;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                isLoading = false;
            }
        }, 0);
    }

    /**
     * Requests the friend feed and merges the returned keys into allArticleList. With needRefresh
     * false and a known newest article id above 0, it sends type 3 anchored on that id; otherwise
     * it sends type 1. Both paths end by reloading the first page, which clears isLoading.
     */
    private void refresh(boolean needRefresh) {
        if (isLoading) {
            Logger.i(tag, "refresh but isLoading");
            return;
        } else {
            isLoading = true;
        }
        int requestType = 1;
        long requestArticleId = 0l;
        if (!needRefresh && allArticleList != null && allArticleList.size() > 0) {
            // allArticleList keeps the newest key at index 0, so this is the anchor for an
            // incremental request.
            Common.ArticleKey lastKey = allArticleList.get(0);
            long id = 0;
            if (lastKey != null) id = lastKey.getArticleId();
            requestArticleId = id;
            if (id > 0l) {
                requestType = 3;
            }
        }
        Logger.i(tag, "refresh call requestType:" + requestType + "  requestArticleId:" + requestArticleId);
        // Copied to a local because the callbacks below must capture an effectively final value.
        int capturedRequestType = requestType;
        GetFriendArticleFeedsRequestUtil.GetFriendArticleFeeds(requestType, requestArticleId, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((GetFriendArticleFeedsRequestBase.ResponseInfo) result);
            }

            public void handleResponse(GetFriendArticleFeedsRequestBase.ResponseInfo result) {
                refreshedFromNet = true;
                ListLoadingManager.setListCacheFlag(MomentsFollowedFragment.class);
                showNoMomentsEmpty();
                if (result.response != null) {
                    List<Common.ArticleKey> articleKeys = result.response.getArticleKeyListList();
                    if (capturedRequestType != 3) {  //增量时, 不修改hasMore
                        articleHasMore = result.response.getHasMore() == 1;
                    }
                    int clearFlag = result.response.getClearFlag();
                    Logger.i(tag, "refresh onSuccess clearFlag:" + clearFlag + "  articleHasMore:" + articleHasMore + "  requestType:" + capturedRequestType);
                    if (articleKeys.size() > 0) {
                        // Stores the newest article id from this response in user preferences.
                        SharePreferenceManager.getInstance().getUserSP().putLong("last_friend_article_id", articleKeys.get(0).getArticleId());
                    }
                    // With pending local posts, rows in state 1 for the current user are deleted
                    // on a background thread first, and the merge then runs on the UI thread after
                    // localArticles is reloaded. The return skips the shared onRefreshComplete,
                    // which that UI runnable calls itself.
                    if (localArticles.size() > 0) {
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i(tag, "refresh delete all articleList status LOCAL_SUCCESS");
                                try {
                                    DeleteBuilder<ArticleListModel, String> deleteBuilder = articleListDao.deleteBuilder();
                                    Where<ArticleListModel, String> builder = deleteBuilder.where();
                                    builder.in("state", Integer.valueOf(1)).and().eq("source", 1)
                                            .and().eq("author_id", AccountManager.getInstance().getUserId2());
                                    deleteBuilder.delete();
                                } catch (SQLException e) {
                                    Logger.e(tag, "doRefresh  deleteList error ", e);
                                }
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.i(tag, "refresh reload loadLocalFakeData");
                                        loadLocalFakeData();
                                        // A full request or a server clear flag replaces the list;
                                        // otherwise new keys are put in front. For example, [C, B]
                                        // with incremental [E, D] becomes [E, D, C, B].
                                        if (capturedRequestType == 1 || clearFlag == 1) {
                                            allArticleList.clear();
                                            allArticleList.addAll(articleKeys);
                                        } else {
                                            allArticleList.addAll(0, articleKeys);
                                        }
                                        resetAndLoadFirstPage(articleKeys);
                                        pullToRefreshRecyclerView.onRefreshComplete();
                                    }
                                });
                            }
                        });
                        return;
                    } else {
                        if (capturedRequestType == 1 || clearFlag == 1) {
                            allArticleList.clear();
                            allArticleList.addAll(articleKeys);
                        } else {
                            allArticleList.addAll(0, articleKeys);
                        }
                        resetAndLoadFirstPage(articleKeys);
                    }
                } else {
                    // A response without a body leaves the list unchanged but must still release
                    // isLoading.
                    isLoading = false;
                }
                pullToRefreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                refreshedFromNet = true;
                isLoading = false;
                showErrorState(errCode, errMsg);
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * Clears the displayed list and restarts paging at index zero, loading the first page of
     * allArticleList. isLoading is released in the page callbacks, or right away when there are no
     * keys, in which case the feed is re-rendered empty and may switch to recommendations.
     */
    private void resetAndLoadFirstPage(List<Common.ArticleKey> cacheList) {
        displayArticleList.clear();
        nextPageIndex = 0;
        if (allArticleList != null && allArticleList.size() > 0) {
            getNextPageMoment(new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    appendResult((List<Common.ArticleKey>) result);
                }

                private void appendResult(List<Common.ArticleKey> result) {
                    isLoading = false;
                    showNoMomentsEmpty();
                    displayArticleList.addAll(result);
                    refreshFromDB(false, displayArticleList);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    isLoading = false;
                    showErrorState(errCode, errMsg);
                }
            }, 0);
        } else {
            isLoading = false;
            showNoMomentsEmpty();
            refreshFromDB(false, displayArticleList);
        }
    }

    /**
     * Rebuilds localArticles from rows with source 1 and state 1, 2 or 3, ordered by time
     * ascending. Because refreshFromDB prepends entries in map order, the newest ends up first:
     * rows A at time 10 and B at time 20 are shown as B, A.
     */
    private void loadLocalFakeData() {
        localArticles.clear();
        QueryBuilder<ArticleListModel, String> queryBuilder = DatabaseHelper.getArticleListDao().queryBuilder();
        try {
            queryBuilder.where().eq("source", 1).and().in("state", 3, 2, 1);
            queryBuilder.orderBy("time", true);
            List<ArticleListModel> articleListModels = queryBuilder.query();
            if (articleListModels != null && articleListModels.size() > 0) {
                Logger.i(tag, "loadLocalFakeData  articleListModels size " + articleListModels.size());
                for (int i = 0; i < articleListModels.size(); i++) {
                    ArticleListModel oneData = articleListModels.get(i);
                    String localUUid = ArticleDetailModel.makeUpId(oneData.authorUid, oneData.articleId);
                    Logger.i(tag, "loadLocalFakeData  " + localUUid);
                    localArticles.put(localUUid, Common.ArticleKey.newBuilder().setArticleId(oneData.articleId).setAuthorUid(oneData.authorUid).build());
                }
            } else {
                Logger.i(tag, "loadLocalFakeData  find 0 localSuccess0");
            }
        } catch (Exception e) {
            // Any query failure leaves localArticles empty, since it was cleared above.
            Logger.e("MomentsFollowed", e.getMessage());
        }
    }

    /**
     * Sums friends and follows for the current user; refreshFromDB uses zero to pick adapter type
     * 1 instead of 4.
     */
    private int countFriends() {
        FriendInfoModel.FriendInfoDao dao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        List<?> friends = dao.queryAllFriends();   // 好友
        List<?> follows = dao.queryAllFollows();   // 关注
        return friends.size() + follows.size();   // 总关注数
    }

    /**
     * Works on copies of localArticles and cacheList so the shared lists stay unchanged. Displayed
     * keys that are also pending locally are removed and every pending key is put in front. An
     * empty result switches to recommendation mode, which waits until a network refresh has
     * finished and then requests recommended friends. Otherwise the moments adapter is created
     * once and shown.
     */
    private void refreshFromDB(boolean needRefresh, List<Common.ArticleKey> cacheList) {
        LinkedHashMap<String, Common.ArticleKey> tempLocal = new LinkedHashMap<>();
        if (localArticles != null) {
            tempLocal.putAll(localArticles);
        }
        List<Common.ArticleKey> tempdisplayArticleList = new ArrayList<>();
        if (cacheList != null) {
            tempdisplayArticleList.addAll(cacheList);
        }

        Logger.i(tag, "refreshFromDB tempLocal size " + tempLocal.size());
        try {
            if (tempLocal.size() > 0) {
                Iterator<Common.ArticleKey> iterator = tempdisplayArticleList.iterator();
                while (iterator.hasNext()) {
                    Common.ArticleKey key = iterator.next();
                    if (key != null) {
                        String ArticleKey = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
                        if (tempLocal.containsKey(ArticleKey)) {
                            iterator.remove();
                        }
                    }
                }
                // Each entry is inserted at index 0, so the last map entry ends up on top.
                for (Map.Entry<String, Common.ArticleKey> integerArticleListModelEntry : tempLocal.entrySet()) {
                    tempdisplayArticleList.add(0, integerArticleListModelEntry.getValue());
                }
            }

            if (tempdisplayArticleList.size() > 0) {
                showRecommend = false;
                recommendLoaded = false;
            } else {
                showRecommend = true;
                recommendLoaded = false;
            }

            // 当前是推荐好友定位 && 未网络刷新完成 则不会有更新请求,直接返回
            if (showRecommend && !refreshedFromNet) {
                Logger.i(tag, "refreshFromNetFinish false");
                return;
            }

            // An empty article list is passed because recommendation mode shows no articles.
            if (showRecommend) {  // 推荐好友
                if (recommendAdapter == null) {
                    // Decided once, when the recommend adapter is first created.
                    int type = countFriends() == 0 ? 1 : 4;
                    recommendAdapter = new MomentRecommendAdapter(mActivity, tagHelper, type);
                }
                FriendProtocolUtil.getRecommendFriendList(new RecommendFriendCallback(new ArrayList<>()));
            } else {  // 动态列表
                if (momentsAdapter == null) {
                    // The adapter is built once with the first list; later renders replace its
                    // items through updateItems.
                    momentsAdapter = new MomentsListAdapter(mActivity, tempdisplayArticleList, MomentDisplayPage.FeedScene.discovery_follow, null);
                    preloader = PreloadGenerator.createRecyclerViewPreloader(mActivity, momentsAdapter);
                }
                if (this.recommendLoaded) {
                    if (recommendFriends.size() == 0) {
                        FriendProtocolUtil.getRecommendFriendList(new RecommendFriendCallback(tempdisplayArticleList));
                    } else {
                        showRecommendRowArticleList(recommendFriends, tempdisplayArticleList);
                    }
                } else {
                    // Shows the articles without a recommended-friends row.
                    showRecommendRowArticleList(null, tempdisplayArticleList);
                }
            }

        } catch (Exception e) {
            Logger.e("MomentsFollowed", e.getMessage());
        }
    }

    /**
     * Produces the next page of keys for the listener. When 20 or fewer unpaged keys remain and
     * the server has more, it first fetches another batch of keys, appends it to allArticleList
     * and calls itself again with count + 1. Otherwise it slices up to 20 keys from nextPageIndex
     * and batch-loads their details. For example, with 45 keys, nextPageIndex 40 and hasMore set,
     * it fetches more keys first; with hasMore clear it loads keys 40 to 44.
     */
    private void getNextPageMoment(IResultListener<List<Common.ArticleKey>> listener, int count) {
        if (allArticleList.size() - nextPageIndex <= pageSize && articleHasMore) {  // 需要拉取新页面的数据
            // After 3 fetch rounds, hasMore is forced off so the recursion ends, and the page is
            // sliced from the keys already fetched.
            if (count >= 3) {
                Logger.i(tag, "getNextPageMoment protect call!!");
                articleHasMore = false;
                getNextPageMoment(listener, 3);
                return;
            }
            getNextPageFromNet(allArticleList, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    appendResult((List<Common.ArticleKey>) result);
                }

                private void appendResult(List<Common.ArticleKey> keyList) {
                    allArticleList.addAll(keyList);
                    getNextPageMoment(listener, count + 1);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.i(tag, "getNextPageMoment getNextPageFromNet error ");
                    if (listener != null) {
                        listener.onError(-999, errMsg);
                    }
                }
            });
        } else {
            try {
                final int beginIdx = nextPageIndex;
                // Caps the slice at the keys left: nextPageIndex 0 with 60 keys gives endIdx 20,
                // and nextPageIndex 40 with 45 keys gives 45.
                final int endIdx = nextPageIndex + Math.min(pageSize, allArticleList.size() - nextPageIndex);
                Logger.i(tag, "getNextPageMoment beginIdx " + beginIdx + " endIdx " + endIdx + " " + articleHasMore + " " + count + " allArticleList.size() " + allArticleList.size());
                ArticleDataManager.batchGetArticleDetail(allArticleList.subList(beginIdx, endIdx), new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleDetails((ArrayList<ArticleDetailModel>) result);
                    }

                    private void handleDetails(ArrayList<ArticleDetailModel> resultList) {
                        // Advanced only on success, so a failed detail fetch retries the same
                        // slice next time.
                        nextPageIndex = endIdx;
                        List<Common.ArticleKey> sortedResult = new ArrayList<>();
                        for (ArticleDetailModel articleDetailModel : resultList) {
                            // Details in state 4 are dropped from the page and set needRefresh, so
                            // the next accepted pull sends a full type 1 request.
                            if (articleDetailModel.state == 4) {
                                needRefresh = true;
                            } else {
                                sortedResult.add(Common.ArticleKey.newBuilder().setAuthorUid(articleDetailModel.authorUid).setArticleId(articleDetailModel.articleId).build());
                            }
                        }
                        if (listener != null) {
                            listener.onSuccess(sortedResult);
                        }
                        // Only the page starting at index 0 is written, and the full detail list
                        // is passed, including state 4 entries.
                        cacheFirstPage(beginIdx, resultList);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (listener != null) {
                            listener.onError(-999, errMsg);
                        }
                    }
                });
            } catch (Exception e) {
                Logger.i(tag, "getNextPageMoment error " + e.getMessage());
                if (listener != null) {
                    listener.onError(-999, e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the cached first page: source 1 rows in state 0 in ascending time order, which keeps
     * cacheFirstPage's order. Any failure gives an empty list.
     */
    private List<Common.ArticleKey> getFirstPageCache() {
        try {
            QueryBuilder<ArticleListModel, String> queryBuilder = DatabaseHelper.getArticleListDao().queryBuilder();
            queryBuilder.where().eq("source", 1).and().eq("state", 0);
            queryBuilder.orderBy("time", true);
            List<ArticleListModel> articleListModels = queryBuilder.query();
            List<Common.ArticleKey> reslut = new ArrayList<>();
            for (int i = 0; i < articleListModels.size(); i++) {
                ArticleListModel model = articleListModels.get(i);
                reslut.add(Common.ArticleKey.newBuilder().setArticleId(model.articleId).setAuthorUid(model.authorUid).build());
            }
            Logger.i(tag, "getFirstPageCache success size " + reslut.size());
            return reslut;
        } catch (Exception e) {
            Logger.i(tag, "getFirstPageCache error ");
        }
        return new ArrayList<>();
    }

    /**
     * 缓存第一页动态
     */
    private void cacheFirstPage(final int beginIdx, final List<ArticleDetailModel> articleDetailModels) {
        // Saves the first page on a background thread as source 1, state 0 rows. Each row gets
        // time now-in-seconds plus its index, for example 1000, 1001, 1002, so sorting by time
        // restores the page order.
        if (beginIdx == 0 && articleDetailModels != null && articleDetailModels.size() > 0) {
            Logger.i(tag, "cacheFirstPage " + articleDetailModels.size());
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    ArticleListModel.ArticleListDao llDao = DatabaseHelper.getArticleListDao();
                    final List<ArticleListModel> models = new ArrayList<>();
                    try {
                        long curSecond = System.currentTimeMillis() / 1000l;
                        long second = (int) curSecond;
                        for (int i = 0; i < articleDetailModels.size(); i++) {
                            ArticleDetailModel model = articleDetailModels.get(i);
                            Common.ArticleKey articleKey = Common.ArticleKey.newBuilder()
                                    .setArticleId(model.articleId).setAuthorUid(model.authorUid).build();
                            models.add(new ArticleListModel(1, articleKey, 0, (int) (second + i)));
                        }
                        llDao.executeBatchTasks(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                // Old state 0 rows are deleted before the insert, so only the
                                // latest first page remains cached.
                                DeleteBuilder<ArticleListModel, String> deleteBuilder = llDao.deleteBuilder();
                                Where<ArticleListModel, String> builder = deleteBuilder.where();
                                builder.in("state", Integer.valueOf(0)).and().eq("source", 1);
                                deleteBuilder.delete();
                                llDao.insertOrUpdateAll(models);
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        Logger.i(tag, "cacheFirstPage error " + e.getMessage());
                    }
                }
            });
        }
    }

    private void getNextPageFromNet(List<Common.ArticleKey> allArticles, IResultListener<List<Common.ArticleKey>> listener) {
        if (allArticles != null && allArticles.size() != 0) {
            // Paging request (type 2) anchored on the oldest known article id. An empty key list
            // sends nothing, and the listener gets an error in that case.
            long requestArticleId = allArticles.get(allArticles.size() - 1).getArticleId();
            GetFriendArticleFeedsRequestUtil.GetFriendArticleFeeds(2, requestArticleId, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((GetFriendArticleFeedsRequestBase.ResponseInfo) result);
                }

                public void handleResponse(GetFriendArticleFeedsRequestBase.ResponseInfo result) {
                    if (result.response != null) {
                        List<Common.ArticleKey> keyList = result.response.getArticleKeyListList();
                        // A paging response with hasMore 0 clears articleHasMore, which ends the
                        // fetch recursion in getNextPageMoment.
                        articleHasMore = result.response.getHasMore() == 1;
                        Logger.i(tag, "loadNextMomentPage keyList.size " + keyList.size() + " hasMore " + result.response.getHasMore());
                        if (listener != null) {
                            listener.onSuccess(keyList);
                        }
                    } else if (listener != null) {
                        listener.onError(-999, "empty response");
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (listener != null) {
                        listener.onError(errCode, errMsg);
                    }
                }
            });
        } else {
            Logger.i(tag, "getNextPageFromNet with empty articleKeys");
            if (listener != null) {
                listener.onError(-999, "empty articleKeys");
            }
        }
    }

    /**
     * Shows the article list, optionally with a recommended-friends row, on the UI thread. Null
     * keys are removed from a copy first, and an empty or null list leaves the view unchanged. The
     * moments adapter is swapped back in if needed, and an autoplay check is scheduled after the
     * update.
     */
    private void showRecommendRowArticleList(List<RecommendFriendInfoModel> recommends, List<Common.ArticleKey> tempdisplayArticleList) {
        if (tempdisplayArticleList != null && tempdisplayArticleList.size() > 0) {
            Logger.i(tag, "showRecommendRowArticleList tempLocal size " + tempdisplayArticleList.size());
            List<Common.ArticleKey> displayList = new ArrayList<>(tempdisplayArticleList);
            for (Iterator<Common.ArticleKey> iterator = displayList.iterator(); iterator.hasNext(); ) {
                Common.ArticleKey next = iterator.next();
                if (next == null) {
                    iterator.remove();
                }
            }
            Logger.i(tag, "showRecommendRowArticleList tempLocal size  after remove null" + tempdisplayArticleList.size());
            pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    List<RecommendFriendInfoModel> showList = recommends;
                    if (recommends != null && recommends.size() > 10) {
                        try {
                            showList = recommends.subList(showList.size() - 10 - 1, showList.size() - 1);
                        } catch (IndexOutOfBoundsException e) {
                            Logger.e("MomentFollow", e.getMessage());
                        }
                    }
                    // The instanceof check keeps the preloader from being added again on every
                    // update while the moments adapter is already set.
                    if (!(recyclerView.getAdapter() instanceof MomentsListAdapter)) {
                        recyclerView.setAdapter(momentsAdapter);
                        recyclerView.addOnScrollListener(preloader);
                    }
                    //有推荐好友的情况
                    if (showList != null && showList.size() > 0) {
                        tagHelper.load(recommends, new RecommendTagHelper.Listener() {
                            @Override
                            public void onLoaded() {

                            }

                            @Override
                            public void onUpdated() {
                                // When tags load, only adapter position 0 is rebound.
                                if (null != momentsAdapter && momentsAdapter.getItemCount() > 0) {
                                    momentsAdapter.notifyItemChanged(0);
                                }
                            }
                        });
                        momentsAdapter.updateItems(displayList, showList);
                        momentsAdapter.setFooterHasMore(nextPageIndex < allArticleList.size());
                    } else {
                        momentsAdapter.updateItems(displayList, null);
                        momentsAdapter.setFooterHasMore(nextPageIndex < allArticleList.size());
                    }
                    scheduleAutoPlayCheck();
                }
            });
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

    /**
     * Shows recommended friends ten at a time on the UI thread. A header item (the empty type when
     * there are no friends, type 1 otherwise) is set only when recommendOffset is 0, and later
     * calls append. For 25 friends, calls add items 0 to 9, then 10 to 19, then 20 to 24; the
     * third call clears recommendHasMore and shows the footer.
     */
    private void displayRecommend(List<RecommendFriendInfoModel> recommends) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // Swapping to the recommend adapter also removes the article preloader, whose
                // scroll callbacks belong to the moments adapter.
                if (!(recyclerView.getAdapter() instanceof MomentRecommendAdapter)) {
                    recyclerView.setAdapter(recommendAdapter);
                    if (preloader != null) {
                        recyclerView.removeOnScrollListener(preloader);
                    }
                }
                List<RecommendItem> items = new ArrayList<>();
                if (recommends == null || recommends.size() == 0) {
                    items.add(new RecommendItem(RecommendItem.TYPE_EMPTY));
                } else {
                    items.add(new RecommendItem(1));
                }
                if (recommendOffset == 0) {
                    recommendAdapter.setDatas(items);
                }

                List<RecommendFriendInfoModel> nextPage = null;
                // Exactly 20 friends at offset 10 fail this test (20 is not above 20), so the last
                // ten go through the tail branch and hasMore ends there.
                if (recommends != null && recommendOffset >= 0 && recommends.size() > recommendOffset + 10) {
                    try {
                        nextPage = recommends.subList(recommendOffset, recommendOffset + 10);
                        recommendOffset += 10;
                        recommendHasMore = true;
                    } catch (IndexOutOfBoundsException e) {
                        Logger.e("MomentFollow", e.getMessage());
                    }
                } else {
                    if (recommends != null && recommends.size() > 0) {
                        if (recommendOffset >= 0 && recommendOffset < recommends.size()) {
                            try {
                                nextPage = recommends.subList(recommendOffset, recommends.size());
                            } catch (IndexOutOfBoundsException e) {
                                Logger.e("MomentFollow", e.getMessage());
                            }
                        }
                        recommendOffset = recommends.size();
                    }
                    recommendHasMore = false;
                }
                if (nextPage != null) {
                    tagHelper.load(nextPage, new RecommendTagHelper.Listener() {
                        @Override
                        public void onLoaded() {

                        }

                        @Override
                        public void onUpdated() {
                            // Only redraws if the fragment is still in recommendation mode when
                            // tags arrive.
                            if (showRecommend && recommendAdapter != null) {
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    recommendAdapter.appendDatas(RecommendItem.wrapFriends(nextPage));
                }
                if (!recommendHasMore) {
                    recommendAdapter.showFoot();
                } else {
                    recommendAdapter.hideFoot();
                }
                // Shows the empty state when the adapter has no data after this update.
                if (recommendAdapter.getDataCount() == 0) {
                    recommendAdapter.showEmptyState();
                }
            }
        });
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newAccountId) {

    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * On tab reselection, unless it counts as a double click, scrolls to the top and then starts a
     * refresh unless one is already running. The refresh is posted so it runs after the scroll
     * request.
     */
    @Override
    public void notifyCurrentTab(DiscoveryFragment.TabReselectable.DiscoveryTab discoveryTab) {
        if (pullToRefreshRecyclerView != null && !NoDoubleClickUtils.isDoubleClick()) {
            scrollToTop();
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
     * Handles the recommended-friends response. On success the list is read from the
     * recommend-friend table on a background thread, then assigned on the UI thread with
     * recommendOffset reset to 0, and shown either as a row above articles or as the full
     * recommendation list.
     */
    private class RecommendFriendCallback implements IResultListener {

        /**
         * Articles to show with the recommend row; an empty list when the fragment is in
         * recommendation mode.
         */
        List<Common.ArticleKey> articles;

        @Override
        public void onSuccess(Object result) {
            handleResponse((GetRecommendFriendListRequest.ResponseInfo) result);
        }

        public RecommendFriendCallback(List<Common.ArticleKey> articles) {
            this.articles = articles;
        }

        public void handleResponse(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
            showNoMomentsEmpty();
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    final List<RecommendFriendInfoModel> loaded = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            recommendFriends = loaded;
                            recommendOffset = 0;
                            if (!showRecommend) {
                                showRecommendRowArticleList(recommendFriends, articles);
                            } else {
                                displayRecommend(recommendFriends);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Shows the error text, then falls back to the friends already in the recommend-friend
         * table, queried on the calling thread.
         */
        @Override
        public void onError(int errCode, String errMsg) {
            showErrorState(errCode, errMsg);
            // 请求失败时使用本地缓存
            final List<RecommendFriendInfoModel> friends = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
            // On error, the cached friends replace the existing list.
            recommendFriends = new ArrayList<>(friends);
            // This path renders displayArticleList rather than the articles passed to the
            // callback.
            if (!showRecommend) {
                showRecommendRowArticleList(recommendFriends, displayArticleList);
            } else {
                displayRecommend(friends);
            }
        }
    }

    /**
     * On hide, it runs any deferred full refresh, stops video, music clip and push-to-talk,
     * records the hide time and reports how far the list was viewed. On show, it announces the
     * follow tab, resets the new-article counter, and after a hide longer than staleThresholdMs
     * scrolls up and refreshes with needRefresh forced true. It also checks autoplay after 350 ms
     * when articles are shown and nothing is loading.
     */
    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        if (!visible && pendingRefresh) {
            pendingRefresh = false;
            refresh(true);
            refreshFromDB(false, displayArticleList);
        }
        // 隐藏时暂停视频播放
        if (!visible) {
            VideoViewManager.getInstance().pausePlayback();
            MusicClipPlayer.stop();
            if (GMEManager.getGmePTT() != null)
                GMEManager.getGmePTT().stopPTT();  // 停止说话
            lastHiddenTime = System.currentTimeMillis();
            if (pullToRefreshRecyclerView != null && pullToRefreshRecyclerView.getRefreshableView() != null && momentsAdapter != null) {
                MtaReporter.trackCustomEvent("viewfeed_connection_sum", new Properties() {
                    {
                        // The count is reported only when the moments adapter is the one attached;
                        // then maxRealPosition is set from the last visible item plus one.
                        put("sum", pullToRefreshRecyclerView.getRefreshableView().getAdapter() == momentsAdapter ? momentsAdapter.maxRealPosition : 0);
                        momentsAdapter.maxRealPosition = momentsAdapter.getRealItemPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1);
                    }
                }, true);
            }
        }
        if (visible) {
            FriendTabEvent.post2(FriendTabEvent.FriendTab.FOLLOW);
            SharePreferenceManager.getInstance().getUserSP().putInt("discover_new_friend_article_number", 0);
            // With the 180000 ms threshold, a show 181000 ms after the hide triggers the refresh
            // and a show after 60000 ms does not; lastHiddenTime is zeroed so it fires once.
            if (lastHiddenTime > 0 && System.currentTimeMillis() - lastHiddenTime > staleThresholdMs) {
                lastHiddenTime = 0;
                scrollToTop();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        needRefresh = true;
                        pullToRefreshRecyclerView.setRefreshing();
                    }
                });
            }
            if (!showRecommend && recyclerView != null && !isLoading) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            checkAutoPlay(recyclerView, (LinearLayoutManager) manager, 0.5f);
                        }
                    }
                }, 350);
            }
        }
    }

    /**
     * While the fragment is hidden, moving lastHiddenTime back by the threshold makes the next
     * show count as stale. Hidden at t, the value becomes t - 180000, so any later show sees more
     * than 180000 ms elapsed.
     */
    public void onEventMainThread(RedDotRefreshEvent event) {
        if (!isParentAndSelfVisible() && lastHiddenTime > 0) {
            lastHiddenTime -= staleThresholdMs;
        }
    }

    /**
     * Removes deleted articles from the displayed list and from pending local posts, then
     * re-renders if anything matched. It is ignored in recommendation mode.
     */
    public void onEventMainThread(DeleteMomentEvent deleteMomentEvent) {
        if (deleteMomentEvent.articleKeyList != null && deleteMomentEvent.articleKeyList.size() > 0) {
            Logger.i(tag, "DeleteMomentEvent call  event.articleKeyList.size() " + deleteMomentEvent.articleKeyList.size());
            if (showRecommend || displayArticleList == null) {
                return;
            }
            // This local shadows the needRefresh field, which this handler never changes.
            boolean needRefresh = false;
            for (Iterator<Common.ArticleKey> iterator = displayArticleList.iterator(); iterator.hasNext(); ) {
                Common.ArticleKey key = iterator.next();
                if (deleteMomentEvent.match(key)) {
                    Logger.i(tag, "DeleteMomentEvent call  remove  displayArticleList" + key);
                    iterator.remove();
                    needRefresh = true;
                }
            }
            if (localArticles.size() > 0) {
                for (Iterator<Map.Entry<String, Common.ArticleKey>> iterator = localArticles.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, Common.ArticleKey> next = iterator.next();
                    if (deleteMomentEvent.match(next.getValue())) {
                        Logger.i(tag, "DeleteMomentEvent call  remove  localArticles " + next.getValue());
                        iterator.remove();
                        needRefresh = true;
                    }
                }
            }
            if (needRefresh) {
                refreshFromDB(false, displayArticleList);
            }
        }
    }

    /**
     * Sets the no-articles text on the recommend adapter and on the empty view; it does nothing
     * before the recommend adapter exists.
     */
    private void showNoMomentsEmpty() {
        if (recommendAdapter != null) {
            recommendAdapter.updateEmptyText("暂无动态", null);
            ListEmptyView lv = (ListEmptyView) pullToRefreshRecyclerView.findViewById(R.id.empty_view);
            if (lv != null) {
                lv.setBigText("暂无动态");
                lv.setSmallText("");
            }
        }
    }

    private void showErrorState(int errCode, String errMsg) {
        if (this.recommendAdapter != null) {
            // Network errors, as judged by RequestCode, get a different message from other
            // failures.
            String bigText = RequestCode.isNetworkError(errCode) ? "网络不给力" : "动态加载失败";
            recommendAdapter.updateEmptyText(bigText, null);
            ListEmptyView lv = (ListEmptyView) pullToRefreshRecyclerView.findViewById(R.id.empty_view);
            if (lv != null) {
                lv.setBigText(bigText);
                lv.setSmallText("");
            }
        }
    }

    /**
     * Picks one visible video to auto-play, only when the network type is 3 and the feed is
     * neither loading nor in recommendation mode. Visible positions are scanned in order: the
     * first video whose container clears the top and bottom margins by its full height plays at
     * once. Failing that, the first one clearing them by floatPosition times its height is used.
     */
    private void checkAutoPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager, float floatPosition) {
        if (NetworkUtil.getNetworkType(true) != 3) {
            return;
        }
        // 推荐动态 和 刷新 不自动播放
        if (isLoading || showRecommend) {
            return;
        }
        int posBegin = layoutManager.findFirstVisibleItemPosition();
        int posEnd = layoutManager.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posBegin + "  posE:" + posEnd);
        // An 84 dp margin used in both edge tests; at density 3.0 it is 252 px.
        float headShield = 84 * VitualDom.getDensity();
        Message.VideoMsg videoMsg = null;
        View videoContainer = null;
        VideoWidget videoWidget = null;
        // 没有完整可见的视频时，播放第一个可见比例达标的视频
        Message.VideoMsg candidateMsg = null;
        View candidateContainer = null;
        VideoWidget candidateWidget = null;
        while (true) {
            if (posBegin > posEnd) {
                videoMsg = candidateMsg;
                videoContainer = candidateContainer;
                videoWidget = candidateWidget;
                break;
            }
            View view = layoutManager.findViewByPosition(posBegin);
            posBegin++;
            if (view == null || recyclerView.findContainingViewHolder(view) instanceof BaseMomentViewHolder == false) {
                continue;
            }
            View container = view.findViewById(R.id.moment_video_container);
            if (container != null && container.getParent() instanceof VideoWidget) {
                VideoWidget widget = (VideoWidget) container.getParent();
                if (widget.getData() != null) {
                    Message.VideoMsg msg = widget.getData().getArticleContent().getNormalArticle().getVideoMsg();
                    container.getLocationInWindow(locationInWindow);
                    // Worked example at 252 px margin: a 600 px container at window y 400 in an
                    // 1800 px list gives offsetTop 748 and offsetBottom 1652, both above 600, so
                    // it plays. At y 0 offsetTop is 348, which only passes the 0.5 test (300).
                    float offsetTop = container.getHeight() + locationInWindow[1] - headShield;
                    float offsetBottom = recyclerView.getHeight() + headShield - locationInWindow[1];
                    Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + offsetTop + "  offsetBottom:" + offsetBottom);
                    if (offsetTop > container.getHeight() && offsetBottom > container.getHeight()) {
                        videoMsg = msg;
                        videoContainer = container;
                        videoWidget = widget;
                        break;
                    }
                    // candidateWidget being null keeps the first qualifying candidate rather than
                    // a later one.
                    if (offsetTop > container.getHeight() * floatPosition && offsetBottom > container.getHeight() * floatPosition && candidateWidget == null) {
                        candidateMsg = msg;
                        candidateContainer = container;
                        candidateWidget = widget;
                    }
                }
            }
        }

        if (null != videoMsg) {
            // Plays only while this fragment is attached and it and both ancestors are visible,
            // and only when the URL is not an existing local video file.
            if (isAdded() && isParentAndSelfVisible() && !ImageHelper.isLocalVideoAndFileExist(videoMsg.getVideoUrl())) {
                Logger.i("VideoViewManager", "checkCanPlay call play");
                VideoViewManager.getInstance().playNews(
                        videoContainer,
                        "" + videoWidget.getData().getArticleKey().getArticleId(),
                        VideoViewManager.getSignedUrl(videoMsg.getVideoUrl()),
                        videoWidget.getCallBack(),
                        true,
                        VideoViewManager.PlayFrom.LIST
                );
            }
        }
    }

    /**
     * Rechecks autoplay 100 ms after an update, using a stricter 0.6 fraction than the 0.5 used
     * after scrolling.
     */
    private void scheduleAutoPlayCheck() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    checkAutoPlay(recyclerView, (LinearLayoutManager) manager, 0.6f);
                }
            }
        }, 100);
    }

    /**
     * True only when this fragment, its parent and its grandparent are all visible, and both
     * ancestors are BaseFragments; any other ancestor type gives false.
     */
    private boolean isParentAndSelfVisible() {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + getIsVisible());
        if(!getIsVisible()) {
            Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
            return false;
        }
        Fragment parent = getParentFragment();
        if(!(parent instanceof BaseFragment)) {
            Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
            return false;
        }
        if(!((BaseFragment)parent).getIsVisible()) {
            Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
            return false;
        }
        Fragment grandParent = parent.getParentFragment();
        if(!(grandParent instanceof BaseFragment)) {
            Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
            return false;
        }
        boolean visible = ((BaseFragment)grandParent).getIsVisible();
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is " + visible);
        return visible;
    }

    /**
     * Buffer reused by checkAutoPlay for each container's window position; it holds valid data
     * only right after getLocationInWindow fills it.
     */
    private int[] locationInWindow = new int[]{0, 0};

    @Override
    public void doWhenDestroy() {
        // Clears the reporter's state for this feed scene.
        MomentArticleViewReporter.getInstance().clearType(MomentDisplayPage.FeedScene.discovery_follow);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void refreshNetworkStatus(BaseFragment.NetworkStatus status) {
        // When the status is ING and the first item is fully visible, it starts a refresh unless
        // one is running or the network type is 1.
        if (status == NetworkStatus.ING && null != recyclerView) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (null != manager && manager.findFirstCompletelyVisibleItemPosition() == 0) {
                Log.i(tag, "refreshNetworkStatus: " + status);
                pullToRefreshRecyclerView.post(new Runnable() {
                    public void run() {
                        if (!pullToRefreshRecyclerView.isRefreshing() && NetworkUtil.getNetworkType(true) != 1) {
                            pullToRefreshRecyclerView.setRefreshing(false);
                        }
                    }
                });
            }
        }
    }
}
