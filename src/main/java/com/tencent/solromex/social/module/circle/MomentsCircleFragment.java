/*
 * Shows a pull-to-refresh feed of circle articles in a RecyclerView, and swaps in a circle
 * directory when the server returns no articles. On first render, cached rows for this list are
 * read from the database off the main thread and shown, and then refreshFeeds asks CircleManager
 * for article keys. Details are then fetched in pages of at most 20 through ArticleDataManager, so
 * loadedArticleKeys grows behind articleKeys. Scroll-idle events drive paging and video autoplay.
 * Database observers, registered in requestData and removed in releaseResources, put locally
 * created or updated articles at the head of the list.
 */
package com.tencent.solromex.social.module.circle;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.protobuf.ByteString;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleFeedsRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsRecommendViewHolder;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ArticleConf;
import solromex.Common;
import solromex.Message;
import solromex.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app bar offset so that pull-to-refresh starts only when the bar is fully expanded,
 * and on tab reselect scrolls to the top and starts a refresh.
 */
public class MomentsCircleFragment extends BaseHeiheiFragment implements AppBarOffsetListener, DiscoveryFragment.TabReselectable {

    /**
     * Set in createInnerView2 and wired up in renderFirstScreenWithCache; the inner RecyclerView
     * is kept separately in recyclerView.
     */
    PullToRefreshRecyclerView<RecyclerView> refreshView;
    /**
     * Paging cursor passed to the next getCircleFeeds call; it is only overwritten when the
     * response reports hasMore, so after the last page it keeps the previous value.
     */
    private ByteString serverKey;
    /**
     * All keys received from the server in order; cleared on refresh, and extended without
     * duplicates by loadMore.
     */
    private ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
    /**
     * Keys whose details have been fetched and which the adapter shows; each page is taken from
     * articleKeys starting at this list's size.
     */
    private ArrayList<Common.ArticleKey> loadedArticleKeys = new ArrayList<>();

    /**
     * Row models handed to the adapter with the keys; replaced by the local load and by refresh,
     * appended to by loadMore.
     */
    private ArrayList<ArticleListModel> articleListModels = new ArrayList<>();
    /**
     * True only when the last feed response had hasMore equal to 1.
     */
    private volatile boolean hasMore = false;
    /**
     * Guards the key-page request in loadMore, so that only one is outstanding.
     */
    private volatile boolean isLoadingMore = false;
    /**
     * Guards detail fetches; loadMore returns while either flag is set.
     */
    private volatile boolean isLoadingDetails = false;
    /**
     * Incremented by every loadArticleDetails call; callbacks compare their captured value against
     * it, so only the newest fetch may touch the lists or clear isLoadingDetails.
     */
    private int detailsGeneration = 0;

    RecyclerView recyclerView;
    MomentsListAdapter momentsAdapter;
    CircleListFragment.CircleListAdapter circleAdapter;
    /**
     * Articles reported by the database observer, shown ahead of the server keys until the next
     * refresh finishes loading details and clears them.
     */
    private ArrayList<ArticleDetailModel> localArticles = new ArrayList<>();
    List<CircleListFragment.CircleListItem> listItems = new ArrayList<>();
    List<Integer> joinedCircleIds = new ArrayList<>();

    /**
     * Merges database changes into localArticles. State 2 or 3 replaces every entry with the same
     * id, or inserts at the front when there is none. State 1 only replaces entries with the same
     * clientTid and never inserts. Any change redraws the list and scrolls to the top.
     */
    private IDBObserver<ArticleDetailModel> articleDetailObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> arrayList) {
            boolean hasArticleUpdated = false;
            for (ArticleDetailModel articleDetailModel : arrayList) {
                if (articleDetailModel.state == 2 || articleDetailModel.state == 3) {
                    boolean found = false;
                    for (int i = 0; i < localArticles.size(); i++) {
                        // The loop does not break, so every entry sharing the id is replaced.
                        if (localArticles.get(i).id.equals(articleDetailModel.id)) {
                            localArticles.set(i, articleDetailModel);
                            found = true;
                        }
                    }

                    if (!found) {
                        // Newest first; withPendingArticles keeps this order when it prepends the
                        // keys.
                        localArticles.add(0, articleDetailModel);
                    }
                    hasArticleUpdated = true;
                } else if (articleDetailModel.state == 1) {
                    for (int i = 0; i < localArticles.size(); i++) {
                        // A state-1 article with no matching clientTid is ignored.
                        if (localArticles.get(i).clientTid == (articleDetailModel.clientTid)) {
                            localArticles.set(i, articleDetailModel);
                            hasArticleUpdated = true;
                        }
                    }
                }
            }

            if (hasArticleUpdated) {
                refreshAdapter();
                // Scrolls to the top so the changed item, which sits at the head of the list, is
                // on screen.
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Registered only for the current account's uid; any change reloads the feed, because
     * startRealLoad builds the joined circles from this record.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            refreshFeeds();
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Set by onOffsetChanged2; it is true only while the app bar offset is 0, and it gates
     * pull-to-refresh.
     */
    private boolean isAtTop;

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected View createInnerView2(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only the pull-to-refresh view is kept here; the adapters and listeners are attached
        // later in renderFirstScreenWithCache.
        View view = layoutInflater.inflate(R.layout.fragment_circle_latest_moments, null, false);
        refreshView = (PullToRefreshRecyclerView<RecyclerView>) view.findViewById(R.id.recycler_view);
        return view;
    }

    /**
     * Runs when scrolling goes idle and triggers paging rather than touching any title bar. It
     * maps the last completely visible adapter position to a real item position and calls loadMore
     * when that position is within two of the end of loadedArticleKeys. For example, with 20
     * loaded keys, position 18 gives 18 >= 18, so loadMore runs.
     */
    private void inflateTitleBar() {
        // Both guards cover calls that arrive before renderFirstScreenWithCache has created the
        // view and the adapter.
        if (refreshView == null) {
            return;
        }

        if (momentsAdapter == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) refreshView.getRefreshableView().getLayoutManager();
        if (momentsAdapter != null && layoutManager != null) {
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int realItemPosition = momentsAdapter.getRealItemPosition(lastVisibleItemPosition);

            //距底部不足2条时加载更多
            int lastItemCountFromBottom = realItemPosition + 1;
            if (realItemPosition >= loadedArticleKeys.size() - 2) {
                loadMore();
            }
        }

    }

    /**
     * Wires the refresh behaviour, scroll hooks, decoration and adapters, then loads cached rows
     * and only after that requests the network feed. recyclerView must be assigned before that
     * chain starts, because refreshAdapter and checkVideoPlayDelayed use it.
     */
    @Override
    protected void renderFirstScreenWithCache(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // Pull-down is allowed only when the app bar is expanded; pull-up is always refused,
        // because paging is driven by scroll-idle instead.
        refreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return isAtTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshFeeds();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging and the autoplay check wait until scrolling stops, so they do not run on
                // every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    inflateTitleBar();
                    checkVideoPlayDelayed();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll delta, and every pull offset below, lets VideoViewManager lay out
                // again so it stays in step with the moving list.
                VideoViewManager.getInstance().refreshLayout();
            }
        });

        refreshView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollValue) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        recyclerView = refreshView.getRefreshableView();

        // A negative 12 dp offset converted to pixels, e.g. -36 at density 3; it is applied only
        // to adapter position 0, which moves the first row up.
        int paddingOffset = (int) -(12  * VitualDom.getDensity());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos != RecyclerView.NO_POSITION) {
                    if (pos == 0) {
                        outRect.set(0, paddingOffset, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            }
        });
        // The circle adapter is only installed by startRealLoad when the feed is empty;
        // refreshAdapter switches back to momentsAdapter.
        circleAdapter = new CircleListFragment.CircleListAdapter(getContext());
        momentsAdapter = new MomentsListAdapter(getContext(), null, MomentDisplayPage.FeedScene.moments_circle, null);
        refreshView.getRefreshableView().setAdapter(momentsAdapter);
        // A LinearLayoutManager is required, because inflateTitleBar casts to it and
        // checkVideoPlayDelayed checks for it.
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));

        //先加载本地的
        loadLocalArticles(new ICallback<Integer>() {
            @Override
            public void onCallback(boolean b, int i, String s, Integer integer) {
                // The local load always reports success, so the network refresh follows it whether
                // or not cached rows were found.
                refreshFeeds();
            }
        });
    }

    @Override
    protected void loadData(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // Only reports the exposure event; the data itself comes from renderFirstScreenWithCache.
        MtaReporter.trackCustomEvent("feed_all_followtab2_expose", true);
    }

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    protected void requestData() {
        // These registrations must stay paired with the unregistrations in releaseResources.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleDetailObserver);
        // The uid filter is fixed when the observer is registered.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, ObserverConstraint.create()
                .addEqual("uid", AccountManager.getInstance().getUid()));
    }

    @Override
    protected void releaseResources() {
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleDetailObserver);
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
    }

    @Override
    protected void cancelRequests() {

    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onUserIdChanged(long l) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Reads this list's cached rows on a ThreadPool worker, then posts to the UI thread so the
     * list models and the adapter are changed only there. An empty or null result leaves the
     * adapter untouched, but the refresh indicator and the callback still run.
     */
    private void loadLocalArticles(final ICallback<Integer> callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                List<ArticleListModel> articleList = DatabaseHelper.getArticleListDao().queryBySource(getListSource());
                final ArrayList<Common.ArticleKey> keys = new ArrayList<>();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (articleList != null && articleList.size() > 0) {
                            for (ArticleListModel model : articleList) {
                                keys.add(model.getArticleKey());
                            }
                            articleListModels.clear();
                            articleListModels.addAll(articleList);
                            momentsAdapter.updateItems(keys, null, articleListModels, null, null);
                        }
                        // Enters the first refresh state; each later network path ends it with
                        // onRefreshComplete.
                        refreshView.setRefreshingFirstTime(true);
                        callback.onCallback(true, 0, "", 0);
                    }
                });
            }
        });
    }

    /**
     * Fixed source value that selects this feed's rows from the article list table.
     */
    private int getListSource() {
        return 5;
    }

    /**
     * Requests the first page, passing a null server key. A non-empty key list starts a refresh
     * detail fetch, which clears the loaded keys and local articles only once details arrive, so
     * the old content stays visible until then. An empty list stops the spinner and shows the
     * circle directory instead.
     */
    private void refreshFeeds() {

        CircleManager.getCircleFeeds(null, new CircleManager.FeedListCallback() {
            @Override
            public void onSuccess(GetCircleFeedsRequestBase.ResponseInfo responseInfo, ArrayList<ArticleListModel> articleList) {
                articleKeys.clear();
                articleListModels.clear();
                articleListModels.addAll(articleList);

                if (responseInfo.response.getArticleListCount() > 0) {
                    articleKeys.addAll(responseInfo.response.getArticleListList());
                    loadArticleDetails(true);
                } else {
                    refreshView.onRefreshComplete();
                    startRealLoad(true);
                }

                // Any value other than 1 ends paging; the stale serverKey is then never sent,
                // because loadMore returns once every key is loaded and hasMore is false.
                hasMore = responseInfo.response.getHasMore() == 1;
                if (hasMore)
                    serverKey = responseInfo.response.getServerKey();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the spinner stops; the current lists and adapter are left as
                // they were.
                refreshView.onRefreshComplete();
                CustomToastView.showToastView("刷新失败:" + code + "," + msg);
            }
        });
    }

    /**
     * Chooses between three cases. If every key is loaded and there is nothing more, it does
     * nothing. If keys remain unfetched, it loads their details; for example, 45 keys with 20
     * loaded fetches the next page of details. Otherwise it requests the next key page with
     * serverKey and then loads details for the new keys.
     */
    private void loadMore() {
        if (isLoadingMore || isLoadingDetails)
            return;

        if (loadedArticleKeys.size() == articleKeys.size() && !hasMore) {
            return;
        }

        if (loadedArticleKeys.size() < articleKeys.size()) {
            loadArticleDetails(false);
        } else {
            isLoadingMore = true;
            CircleManager.getCircleFeeds(serverKey, new CircleManager.FeedListCallback() {
                @Override
                public void onSuccess(GetCircleFeedsRequestBase.ResponseInfo responseInfo, ArrayList<ArticleListModel> articleList) {
                    if (responseInfo.response.getArticleListCount() > 0) {
                        for (Common.ArticleKey articleKey : responseInfo.response.getArticleListList()) {
                            // ArticleKey is a protobuf message, so contains compares by value and
                            // a key already present is not added twice; articleListModels is
                            // appended as received.
                            if (!articleKeys.contains(articleKey)) {
                                articleKeys.add(articleKey);
                            }
                        }
                    }
                    articleListModels.addAll(articleList);

                    hasMore = responseInfo.response.getHasMore() == 1;
                    if (hasMore)
                        serverKey = responseInfo.response.getServerKey();

                    // Cleared before the detail fetch so that loadArticleDetails, not this flag,
                    // governs the next step.
                    isLoadingMore = false;
                    loadArticleDetails(false);
                }

                @Override
                public void onError(int code, String msg) {
                    CustomToastView.showToastView("拉取更多动态失败:" + code + "," + msg);
                    // Clearing the flag lets the next idle scroll try again.
                    isLoadingMore = false;
                }
            });
        }
    }

    /**
     * Only one detail fetch counts at a time, and a refresh supersedes a pending one; the page is
     * at most 20 keys starting at 0 on refresh or at the count already loaded otherwise, e.g. 45
     * keys with 20 loaded fetches keys 20 to 39.
     */
    private void loadArticleDetails(final boolean refresh) {
        if (isLoadingDetails && !refresh)
            return;

        isLoadingDetails = true;
        // The generation is captured now; any later call, including a refresh, makes this call's
        // callbacks return without effect.
        final int generation = ++detailsGeneration;
        int index = 0;
        if (!refresh) {
            index = loadedArticleKeys.size();
        }
        // The page end is capped at the list size, e.g. 45 keys with index 40 gives end 45, so the
        // page holds 5 keys.
        final int end = Math.min(articleKeys.size(), index + 20);
        // Copied because subList is only a view, and articleKeys may be changed before the
        // callback runs.
        final List<Common.ArticleKey> keys = new ArrayList<>(articleKeys.subList(index, end));

        // An empty page happens when index already equals articleKeys.size(); it finishes at once,
        // without a request.
        if (keys.size() > 0) {
            ArticleDataManager.batchGetArticleDetail(keys, new IResultListener<ArrayList<ArticleDetailModel>>() {
                @Override
                public void onSuccess(ArrayList<ArticleDetailModel> articleDetailModels) {
                    // A superseded result is dropped without clearing isLoadingDetails, because
                    // the newer call owns that flag.
                    if (generation != detailsGeneration)
                        return;
                    refreshView.onRefreshComplete();
                    // loadedArticleKeys grows by the requested keys, whatever the returned list
                    // holds.
                    onArticlesLoaded(refresh, keys, end);
                    isLoadingDetails = false;
                }

                @Override
                public void onError(int errorNo, String msg) {
                    if (generation != detailsGeneration)
                        return;
                    refreshView.onRefreshComplete();
                    CustomToastView.showToastView("拉取动态详情失败:" + errorNo + "," + msg);
                    isLoadingDetails = false;
                    // Runs even on error, so that playback is re-evaluated for the rows already
                    // shown.
                    checkVideoPlayDelayed();
                }
            });
        } else {
            refreshView.onRefreshComplete();
            isLoadingDetails = false;
            onArticlesLoaded(refresh, keys, end);
        }
    }

    /**
     * A refresh drops the loaded keys and the pending local articles, so that the server order
     * replaces them. The footer shows more when the server has more pages or fetched keys are
     * still unloaded: 45 keys with end 40 gives true even if hasMore is false, while end 45 with
     * hasMore false gives false.
     */
    void onArticlesLoaded(boolean refresh, List<Common.ArticleKey> loadedKeys, int end) {
        if (refresh) {
            loadedArticleKeys.clear();
            localArticles.clear();
        }
        if (loadedKeys != null) {
            loadedArticleKeys.addAll(loadedKeys);
        }

        refreshAdapter();
        momentsAdapter.setFooterHasMore(hasMore || end < articleKeys.size());
        checkVideoPlayDelayed();
    }

    /**
     * Builds the circle directory and replaces the feed adapter with circleAdapter. Joined circles
     * come from the locally stored user info and are kept only if the article config knows them.
     * Visible configured circles that were not joined form the second group.
     */
    void startRealLoad(boolean isCached) {
        List<ArticleConf.ArticleCircleConf> circleConfs = ArticleConfigUtil.getVisibleArticleCircles();

        CircleInfoModel.CircleInfoDao allCircleInfoDao = DatabaseHelper.getCircleInfoDao();
        listItems.clear();
        joinedCircleIds.clear();
        final long nowUid = AccountManager.getInstance().getUid();
        boolean isCurrentUserAndSelfDifferent = nowUid != AccountManager.getInstance().getUid();
        List<CircleListFragment.CircleListItem> joinedItems = new ArrayList<>();
        List<CircleListFragment.CircleListItem> unJoinedItems = new ArrayList<>();
        AllUserInfoModel allUserInfo = UserInfoManager.getLocalUserInfo(nowUid);
        if (allUserInfo != null && allUserInfo.getCircleList() != null && allUserInfo.getCircleList().size() > 0) {
            for (Profile.CircleItem item : allUserInfo.getCircleList()) {
                int circleId = item.getCircleId();
                // Unknown circles are skipped, so joinedCircleIds holds only configured ids; it
                // also filters the unjoined group below.
                if (ArticleConfigUtil.getCircle(circleId) != null) {
                    joinedCircleIds.add(circleId);
                    CircleListFragment.CircleListItem joinedItem = new CircleListFragment.CircleListItem(2, ArticleConfigUtil.getCircle(circleId), item);
                    // When isCached is true, stored circle info is attached; refreshFeeds always
                    // passes true.
                    if (isCached && allCircleInfoDao != null) joinedItem.circleInfo = allCircleInfoDao.query(circleId);
                    joinedItems.add(joinedItem);
                }
            }
        }
        if (!isCurrentUserAndSelfDifferent && circleConfs != null && circleConfs.size() > 0) {
            for (ArticleConf.ArticleCircleConf circleConf : circleConfs) {
                if (!joinedCircleIds.contains(circleConf.getCircleId())) {
                    CircleListFragment.CircleListItem unJoinedItem = new CircleListFragment.CircleListItem(3, circleConf, null);
                    unJoinedItems.add(unJoinedItem);
                }
            }
        }


        // With both groups, the result is a header, the joined items, a type-1 item, a second
        // header and the unjoined items. With only unjoined circles, it is a different header, a
        // type-4 item and the unjoined items. With only joined circles, it is a header and the
        // joined items. With neither, the list is empty.
        if (joinedItems.size() > 0) {
            if (!isCurrentUserAndSelfDifferent) {
                listItems.add(new CircleListFragment.CircleListItem("已加入的圈子"));
            }
            listItems.addAll(joinedItems);
        }
        if (unJoinedItems.size() > 0) {
            if (joinedItems.size() > 0) {
                listItems.add(new CircleListFragment.CircleListItem(1, null, null));
                listItems.add(new CircleListFragment.CircleListItem("发现圈子"));
            } else {
                listItems.add(new CircleListFragment.CircleListItem("还未加入圈子，你可能感兴趣的圈子"));
                listItems.add(new CircleListFragment.CircleListItem(4, null, null));
            }
            listItems.addAll(unJoinedItems);
        }
        circleAdapter.setData(listItems);
        recyclerView.setAdapter(circleAdapter);
    }

    /**
     * Relays every offset to the video layout first. The touch and expand flags are set only while
     * the offset is 0, and a repeated 0 returns early. For example, offsets of -50, 0 and 0 make
     * isAtTop false, then true with the flags set once, then an early return.
     */
    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        VideoViewManager.getInstance().refreshLayout();
        if (verticalOffset == 0) {
            if (isAtTop)
                return;
        }
        isAtTop = verticalOffset == 0;
        if (refreshView != null && isAtTop) {
            refreshView.shouldDispatchATouchEventNow(true);
            refreshView.coodinateExpendFlag(true);
        }
    }

    /**
     * Reinstalls momentsAdapter if the circle directory was showing, then pushes the loaded keys
     * with the pending local ones in front.
     */
    private void refreshAdapter() {
        if (recyclerView.getAdapter() != momentsAdapter) {
            recyclerView.setAdapter(momentsAdapter);
        }
        momentsAdapter.updateItems(withPendingArticles(loadedArticleKeys), null, articleListModels, null, null);
    }

    /**
     * With no local articles, the same list instance comes back uncopied; otherwise a copy is
     * made, so loadedArticleKeys itself is never changed. Walking backwards and inserting at 0
     * keeps their order: with locals A and B and loaded X, the result is B, X and then A, B, X.
     * Keys the server already returned are not added again.
     */
    private List<Common.ArticleKey> withPendingArticles(List<Common.ArticleKey> loadedArticleKeys) {
        List<Common.ArticleKey> newList = localArticles.size() == 0 ? loadedArticleKeys : new ArrayList<>(loadedArticleKeys);

        if (localArticles.size() > 0) {
            //加在列表头
            for (int i = localArticles.size() - 1; i >= 0; i--) {
                ArticleDetailModel article = localArticles.get(i);
                // The key is rebuilt from the author uid and article id, so that contains can
                // match it against the server's keys.
                Common.ArticleKey localKey = Common.ArticleKey.newBuilder().setAuthorUid(article.authorUid).setArticleId(article.articleId).build();
                if (!newList.contains(localKey)) {
                    newList.add(0, localKey);
                }
            }
        }
        return newList;
    }

    /**
     * Removes every key matching the deleted moment from the fetched, loaded and local lists. It
     * walks backwards so that removals do not skip entries, and redraws only if something matched;
     * articleListModels is not touched.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        boolean handled = false;
        for (int i = articleKeys.size() - 1; i >= 0; i--) {
            if (event.match(articleKeys.get(i))) {
                articleKeys.remove(i);
                handled = true;
            }
        }
        for (int i = loadedArticleKeys.size() - 1; i >= 0; i--) {
            if (event.match(loadedArticleKeys.get(i))) {
                loadedArticleKeys.remove(i);
                handled = true;
            }
        }
        for (int i = localArticles.size() - 1; i >= 0; i--) {
            if (event.match(localArticles.get(i).getArticleKey())) {
                localArticles.remove(i);
                handled = true;
            }
        }

        if (handled) {
            refreshAdapter();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // A full-screen video consumes the back press before the default handling.
        if (VideoViewManager.getInstance().isFullScreen()) {
            VideoViewManager.getInstance().exitFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        if (!visible) {
            // Leaving view stops any list video that is playing.
            VideoViewManager.getInstance().stopPlayback();
        }
    }

    /**
     * The 100 ms delay lets the list finish layout before visible positions and video bounds are
     * measured; 0.6 is the minimum visible fraction that checkCanPlay accepts.
     */
    private void checkVideoPlayDelayed() {
        //延时检测滚动
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {

                    checkCanPlay(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
                }
            }
        }, 100);
    }

    /**
     * A buffer reused by each getLocationInWindow call, which fills in the x and y window
     * coordinates.
     */
    private int[] windowLocation = {0,0};
    /**
     * Runs only for network type 3, and picks one video among the visible rows of
     * MomentsRecommendViewHolder. It takes the first fully shown one, or else the first that
     * passes the minimum fraction. For example, with height 300, space 0 and list height 1000:
     * y=100 gives 400 and 900, which is full; y=850 gives an offsetBottom of 150, below 180, so
     * that row is rejected; y=-100 gives 200 and 1100, which is partial.
     */
    private void checkCanPlay(RecyclerView mRecyclerView, LinearLayoutManager layoutManager, float minPercent) {
        if (NetworkUtil.getNetworkType() != 3) {
            return;
        }

        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posB + "  posE:" + posE);
        int index = -1;
        VideoWidget momentVideoContainer = null;
        View contentView = null;
        Message.VideoMsg videoMsg = null;
        // Margin from VideoViewManager, scaled by the screen density and applied to both edges.
        float space = VideoViewManager.getInstance().detailTopOffset * VitualDom.getDensity();
        for (int i = posB; i <= posE; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView == null) {
                continue;
            }
            RecyclerView.ViewHolder containingViewHolder = mRecyclerView.findContainingViewHolder(itemView);
            if (containingViewHolder instanceof MomentsRecommendViewHolder) {
                View acceptCurrentVideoPlay = itemView.findViewById(R.id.moment_video_container);

                if (acceptCurrentVideoPlay == null || !(acceptCurrentVideoPlay.getParent() instanceof VideoWidget)) {
                    continue;
                }

                VideoWidget momentVideoContainerTemp = (VideoWidget) acceptCurrentVideoPlay.getParent();
                if (momentVideoContainerTemp.getData() == null) {
                    continue;
                }

                Message.VideoMsg videoMsgTemp = momentVideoContainerTemp.getData().getArticleContent().getNormalArticle().getVideoMsg();
                acceptCurrentVideoPlay.getLocationInWindow(windowLocation);
                // Both measures exceed the video height only when y is greater than space and y
                // plus the height is less than the list height plus space.
                float offsetTop = windowLocation[1] + acceptCurrentVideoPlay.getHeight() - space;
                float offsetBottom = mRecyclerView.getHeight()+space - windowLocation[1];

                Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + offsetTop + "  offsetBottom:" + offsetBottom);
                //视频完全显示时直接选中它并停止查找
                if (offsetTop > acceptCurrentVideoPlay.getHeight() && offsetBottom > acceptCurrentVideoPlay.getHeight()) {
                    // The first fully shown video wins, and the scan stops here.
                    index = i;
                    videoMsg = videoMsgTemp;
                    contentView = acceptCurrentVideoPlay;
                    momentVideoContainer = momentVideoContainerTemp;
                    break;
                } else if (offsetTop > acceptCurrentVideoPlay.getHeight() * minPercent && offsetBottom > acceptCurrentVideoPlay.getHeight() * minPercent && index == -1) {
                    //如果显示的部分大于最小面积比例的视频,但是如果之前已经有符合要求的则跳过
                    index = i;
                    // Kept only while nothing has been chosen yet, so the earliest partly shown
                    // video is used if no full one follows.
                    videoMsg = videoMsgTemp;
                    contentView = acceptCurrentVideoPlay;
                    momentVideoContainer = momentVideoContainerTemp;
                }
            }
        }
        if (index != -1 && videoMsg != null && isAdded() && isParentAndSelfVisible() && !ImageHelper.isLocalVideoAndFileExist(videoMsg.getVideoUrl())) {
            Logger.i("VideoViewManager", "checkCanPlay call play");
            // Playback starts only when the fragment is added and it and its parent are visible,
            // and is skipped when ImageHelper reports the URL as an existing local video file. The
            // article id is passed as a string, together with the signed URL.
            VideoViewManager.getInstance().playNews(
                    contentView,
                    "" + momentVideoContainer.getData().getArticleKey().getArticleId(),
                    VideoViewManager.getSignedUrl(videoMsg.getVideoUrl()),
                    momentVideoContainer.getCallBack(),
                    true,
                    VideoViewManager.PlayFrom.LIST);
        }
    }

    /**
     * True only when this fragment and its parent are both visible; a parent that is missing or is
     * not a BaseFragment gives false.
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

    /**
     * Ignores double taps. Otherwise it jumps to the top and posts setRefreshing so that it runs
     * after the scroll, skipping it if a refresh is already running.
     */
    @Override
    public void notifyCurrentTab(DiscoveryFragment.TabReselectable.DiscoveryTab tab) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            recyclerView.scrollToPosition(0);
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    if (!(refreshView.isRefreshing())) {
                        refreshView.setRefreshing();
                    }
                }
            });
        }

    }
}
