/*
 * Shows one circle's moment feed in a pull-to-refresh RecyclerView, either the hot list or the
 * latest list as chosen by the "type" argument. Cached list rows from the database fill the first
 * screen. A pull or a tab action then fetches article keys from CircleManager and their details in
 * batches of 20 through ArticleDataManager, and scrolling near the end pages onward with the
 * stored serverKey. For the latest list, a database observer merges locally published articles
 * ahead of the server keys. Scroll, visibility and app bar callbacks all lead to one check that
 * may auto-play a suitably visible video.
 */
package com.tencent.solromex.social.module.circle.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleArticleListRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.AppBarScrollHelper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.ActionCallback;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.articlelist.PlayTimeoutGuard;
import com.tencent.solromex.social.module.friend.momentrecommend.BaseMomentViewHolder;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentArticleViewReporter;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Common;
import solromex.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Implements AppBarOffsetListener to learn when the parent's app bar is fully expanded,
 * ActionCallback to scroll to the top on an action, and TabReselectable so that reselecting the
 * tab scrolls up and refreshes; the account callbacks are left empty.
 */
public class CircleMomentsFragment extends BaseTitleBarFragment implements AppBarOffsetListener, ActionCallback, DiscoveryFragment.TabReselectable {

    PullToRefreshRecyclerView<RecyclerView> recyclerContainer;
    RecyclerView recyclerView;
    private ImageView publishImage;

    private boolean appBarExpanded;

    private MomentsListAdapter adapter;

    /**
     * Read from the "circle_id" argument and used for every list request, the database observer
     * constraint, publishing and the reported events.
     */
    private int circleId;
    // 0 热门 1 最新
    private int listType;
    /**
     * Paging cursor returned with each key page: refreshData sends null to get the first page, and
     * loadMore sends the stored value to get the next one.
     */
    private ByteString serverKey;
    /**
     * Every key known for the list, top articles first, in server order; it grows page by page in
     * loadMore and is replaced on a successful refresh.
     */
    private ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
    /**
     * Prefix of articleKeys whose details have been fetched. Its size is the start index of the
     * next batch, and these keys, not articleKeys, feed the adapter.
     */
    private ArrayList<Common.ArticleKey> loadedArticleKeys = new ArrayList<>();
    /**
     * List rows handed to the adapter together with the keys; filled from the database first,
     * replaced on a refresh and appended to on each new page.
     */
    private ArrayList<ArticleListModel> articleModels = new ArrayList<ArticleListModel>();

    /**
     * Server flag from the last key page, true when getHasMore() returns 1.
     */
    private volatile boolean hasMore = false;
    /**
     * Set only while loadMore fetches the next page of keys; it blocks a second page request and
     * any detail batch started through loadMore.
     */
    private volatile boolean refreshing = false;
    /**
     * True while a detail batch from loadArticles is in flight. Only a batch's own
     * current-generation callback clears it, so a superseded batch leaves the flag to the newer
     * one.
     */
    private volatile boolean loadingMore = false;
    /**
     * Incremented for each detail batch; a callback whose captured generation no longer matches
     * drops its result.
     */
    private int loadGeneration = 0;
    /**
     * Time of the last refresh whose details arrived; it stays -1 until then, so the first pull is
     * never throttled.
     */
    private long lastRefreshTime = -1;
    /**
     * Minimum gap in milliseconds between a finished refresh and the next refresh request, checked
     * in refreshData.
     */
    private final int refreshIntervalMs = 5000;
    /**
     * Highest one-based count of items read, taken as the last fully visible data position plus
     * one; reset on refresh and reported when the fragment is hidden.
     */
    private int viewedCount = 0;

    /**
     * Value of the "from" argument, default 0; the value 1 lets a pull start even with the app bar
     * collapsed and makes the publish button eligible to show.
     */
    private int showStyleSource;

    /**
     * Receives every visibility change in doWhenVisibleChanged; when checkTimeout returns true the
     * list scrolls up and refreshes, and setFeedEnabled switches it on or off.
     */
    private PlayTimeoutGuard feedExposureTracker = new PlayTimeoutGuard();

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // With no arguments bundle every field keeps its default of 0, which selects the hot list.
        if (arguments != null) {
            circleId = arguments.getInt("circle_id");
            listType = arguments.getInt("type");
            showStyleSource = arguments.getInt("from", 0);
        }
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_circle_latest_moments, null, false);
        recyclerContainer = rootLayout.findViewById(R.id.recycler_view);
        ListLoadingManager.listLoadingInit(recyclerContainer, getClass());

        // A pull-down may start only when the app bar is fully expanded, or at any time when
        // showStyleSource is 1. Pull-up never starts, so further pages come from the scroll
        // listener instead.
        recyclerContainer.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return showStyleSource == 1 || appBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        // Only pull-down is handled, and it goes through refreshData and its throttle.
        recyclerContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        recyclerContainer.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work waits until scrolling settles: read progress is recorded, paging may start,
                // then a video is looked for with the 0.6 threshold.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateReadCount();
                    checkVideoDelayed();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refreshes the player layout on every scroll step and passes the scroll delta to
                // a CircleDetailFragment parent for its own publish button.
                VideoViewManager.getInstance().refreshLayout();
                Fragment fragment = getParentFragment();
                if (fragment instanceof CircleDetailFragment) {
                    ((CircleDetailFragment) fragment).updatePublishButton(dx, dy);
                }
            }
        });
        // A pull gesture moves the list too, so the player layout is refreshed here as well.
        recyclerContainer.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int pullStatus) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });

        recyclerView = recyclerContainer.getRefreshableView();
        // Keeps up to 8 detached item views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(8);

        publishImage = rootLayout.findViewById(R.id.publish_image);
        publishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish page preset to this circle, with the remaining share arguments
                // left empty.
                MomentsPublishFragment.launchWithShare((BaseFragmentActivity) getActivity(), circleId, 0, "", null, null, null);
            }
        });
        return rootLayout;
    }

    /**
     * Derives read progress from the last fully visible item and triggers paging near the end.
     * Example: with 20 loaded keys and the last fully visible data position at 18, readCount
     * becomes 19, and because 18 >= 18 loadMore starts.
     */
    private void updateReadCount() {
        if (recyclerContainer == null || adapter == null) {
            return;
        }
        RecyclerView recyclerView = recyclerContainer.getRefreshableView();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (adapter != null && layoutManager != null) {
            // The adapter maps the layout position to a data position before it is used.
            int position = adapter.getRealItemPosition(layoutManager.findLastCompletelyVisibleItemPosition());
            int readCount = position + 1;
            viewedCount = readCount > viewedCount ? readCount : viewedCount;

            if (position >= loadedArticleKeys.size() - 2) {
                loadMore();
            }
        }
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        int style = getArguments().getInt("SHOW_STYLE", 0);
        // The adapter must exist before loadLocalArticles posts its result, because that result
        // and every later refresh go straight into it.
        adapter = new MomentsListAdapter(getContext(), null, getModuleType(), null, false, style);
        adapter.setEmptyText("暂无动态", "发布第一条动态吧");

        // The preloader is added as an extra scroll listener beside the one set up in
        // initInflateViewInner.
        recyclerContainer.getRefreshableView().addOnScrollListener(PreloadGenerator.createRecyclerViewPreloader(this, adapter));
        recyclerContainer.getRefreshableView().setAdapter(adapter);
        recyclerContainer.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));

        // Shows database rows at once; the posted part then starts the first refresh through
        // setRefreshingFirstTime. The callback result is ignored.
        loadLocalArticles(new ICallback<Integer>() {
            @Override
            public void onCallback(boolean success, int code, String errMsg, Integer count) {

            }
        });

        updatePublishButton();

        // Exposure event for this circle, sent each time the first screen renders.
        MtaReporter.trackCustomEvent("circle_eachpage_expose", new Properties() {{
            put("circleid", circleId);
        }}, true);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Articles from the database observer, used only for the latest list, where buildDisplayKeys
     * puts them before the server keys. Entries with state 1 are dropped on each refresh, and
     * delete events remove matching entries.
     */
    private ArrayList<ArticleDetailModel> localArticles = new ArrayList<>();

    /**
     * Merges database changes into localArticles. State 2 or 3 rows are matched by id and
     * replaced, while an unmatched one goes to the front and the parent switches to its latest
     * tab. State 1 rows only replace entries with the same clientTid and are never added. Any
     * change rebuilds the list and scrolls to the top.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> arrayList) {
            boolean needUpdate = false;
            for (ArticleDetailModel model : arrayList) {
                if (model.state == 2 || model.state == 3) {
                    boolean found = false;
                    for (int i = 0; i < localArticles.size(); i++) {
                        // There is no break, so every entry with the same id is replaced.
                        if (localArticles.get(i).id.equals(model.id)) {
                            needUpdate = true;
                            found = true;
                            localArticles.set(i, model);
                        }
                    }
                    if (!found) {
                        localArticles.add(0, model);
                        Fragment parentFragment = getParentFragment();
                        if (parentFragment instanceof CircleDetailFragment) {
                            ((CircleDetailFragment) parentFragment).selectLatestTab();
                        }

                        needUpdate = true;
                    }
                } else if (model.state == 1) {
                    for (int i = 0; i < localArticles.size(); i++) {
                        if (localArticles.get(i).clientTid == model.clientTid) {
                            localArticles.set(i, model);
                            needUpdate = true;
                        }
                    }
                }
            }
            if (needUpdate) {
                refreshAdapter();
                // Scrolling to position 0 brings a new or changed local article into view, since
                // local articles sit at the head of the list.
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Reused buffer for getLocationInWindow, so a visibility check allocates no array; index 1
     * holds the window y coordinate.
     */
    private int[] videoLocation = new int[]{0, 0};

    @Override
    protected void registerDBObservers() {
        // Only the latest list (listType 1) watches the article table, and only rows whose
        // circle_id equals this circle.
        if (listType == 1) {
            DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addEqual("circle_id", circleId));
        }
    }

    @Override
    protected void unRegisterDBObservers() {
        if (listType == 1) {
            DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
        }
    }

    /**
     * Runs the database query on a pool thread and touches the adapter and views only in the
     * posted UI task. A null or empty result leaves the list as it is, but the first refresh still
     * starts and the callback still reports success with a count of 0.
     */
    private void loadLocalArticles(final ICallback<Integer> callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                List<ArticleListModel> list = DatabaseHelper.getArticleListDao().queryCircleArticles(getListType(), circleId);
                // The key list is filled on the UI thread in the same order as the models.
                ArrayList<Common.ArticleKey> articleKeys = new ArrayList<Common.ArticleKey>();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                            for (ArticleListModel m : list) {
                                articleKeys.add(m.getArticleKey());
                            }
                            articleModels.clear();
                            articleModels.addAll(list);
                            adapter.updateItems(articleKeys, null, articleModels, null, null);
                        }
                        recyclerContainer.setRefreshingFirstTime();
                        callback.onCallback(true, 0, "", 0);
                    }
                });
            }
        });
    }

    /**
     * Maps the list type to the value passed to queryCircleArticles: 0 gives 4, and 1 or any other
     * value gives 3.
     */
    private int getListType() {
        if (listType == 0) {
            return 4;
        } else if (listType == 1) {
            return 3;
        }
        return 3;
    }

    /**
     * Fetches the first page of keys with a null cursor and replaces articleKeys and
     * articleModels. If the page has keys, the first detail batch is loaded as a refresh; if not,
     * the empty item shows and the indicator ends here. Example: with a refresh finished at t, a
     * pull at t+3000 ms is under the 5000 ms gap and ends without a request.
     */
    private void refreshData() {
        if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime < refreshIntervalMs) {
            recyclerContainer.onRefreshComplete();
            return;
        }
        CircleManager.getCircleArticleList(circleId, listType, null,
                new CircleManager.ArticleListCallback() {
                    @Override
                    public void onSuccess(GetCircleArticleListRequestBase.ResponseInfo data, ArrayList<ArticleListModel> models) {
                        articleKeys.clear();
                        articleModels.clear();
                        articleModels.addAll(models);
                        // 用于拉取动态数据
                        if (data.response.getTopArticleListCount() > 0) {
                            // Top articles are added first, so they lead the list and the first
                            // detail batch.
                            articleKeys.addAll(data.response.getTopArticleListList());
                        }
                        if (data.response.getArticleListCount() > 0) {
                            articleKeys.addAll(data.response.getArticleListList());
                        }

                        serverKey = data.response.getServerKey();
                        hasMore = data.response.getHasMore() == 1;

                        // With no keys, loadedArticleKeys is cleared so old items disappear; local
                        // articles of the latest list still show through refreshAdapter.
                        if (articleKeys.size() == 0) {
                            adapter.setShowEmptyItem(true);
                            loadedArticleKeys.clear();
                            refreshAdapter();
                            recyclerContainer.onRefreshComplete();
                        } else {
                            loadArticles(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On failure the empty item shows with no subtitle, and the toast appears
                        // only when the fragment is visible.
                        adapter.setEmptyText("暂无动态", "");
                        recyclerContainer.onRefreshComplete();

                        adapter.setShowEmptyItem(true);
                        adapter.notifyDataSetChanged();
                        if (isVisible()) {
                            CustomToastView.showToastView("刷新失败，" + errorMsg);
                        }
                    }
                });
    }

    /**
     * Handles three cases. It stops when every known key is loaded and the server has no more. It
     * loads the next detail batch when known keys remain. Once every known key is loaded, it
     * requests a new page of keys with serverKey and then loads a batch.
     */
    private void loadMore() {
        // While a key page or a detail batch is in flight, further calls from repeated idle
        // scrolls return here, so one request runs at a time.
        if (refreshing || loadingMore) {
            return;
        }
        if (loadedArticleKeys.size() == articleKeys.size() && hasMore == false) {
            return;
        }
        if (loadedArticleKeys.size() < articleKeys.size()) {
            loadArticles(false);
        } else {   // 拉取新的一页id
            refreshing = true;
            CircleManager.getCircleArticleList(circleId, listType, serverKey,
                    new CircleManager.ArticleListCallback() {
                        @Override
                        public void onSuccess(GetCircleArticleListRequestBase.ResponseInfo data, ArrayList<ArticleListModel> models) {
                            if (data.response.getArticleListCount() > 0) {
                                for (Common.ArticleKey key : data.response.getArticleListList()) {
                                    // Keys already in the list are skipped, so a page that
                                    // overlaps the previous one adds no duplicates; protobuf
                                    // messages compare by value.
                                    if (!articleKeys.contains(key)) {
                                        articleKeys.add(key);
                                    }
                                }
                            }
                            articleModels.addAll(models);
                            serverKey = data.response.getServerKey();
                            hasMore = data.response.getHasMore() == 1;
                            // The flag is cleared before loadArticles runs, so a later scroll can
                            // page again once the batch finishes.
                            refreshing = false;
                            loadArticles(false);
                        }
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            CustomToastView.showToastView("拉取更多动态失败:" + errorCode + "," + errorMsg);
                            // On failure nothing else changes, so the next idle scroll near the
                            // end retries the same page.
                            refreshing = false;
                        }
                    });
        }
    }

    private void loadArticles(final boolean refresh) {
        // A load-more call while a batch is in flight is dropped rather than queued, while a
        // refresh supersedes the batch in flight, whose result is then ignored.
        if (loadingMore && !refresh) {
            return;
        }
        loadingMore = true;
        // Each batch takes a new generation; a refresh started later bumps it again, so this
        // batch's callbacks then return early.
        final int generation = ++loadGeneration;
        int start = refresh ? 0 : loadedArticleKeys.size();
        int fetchCount = 20;
        // A batch holds at most 20 keys. Example: with 45 keys and 40 loaded, start is 40 and end
        // is 45, so five keys are fetched; a refresh always starts at 0.
        final int end = Math.min(articleKeys.size(), start + fetchCount);

        // Copied so that later changes to articleKeys, such as deletions, cannot alter the keys
        // this batch adds to loadedArticleKeys.
        final List<Common.ArticleKey> ids = new ArrayList<>(articleKeys.subList(start, end));
        ArticleDataManager.batchGetArticleDetail(ids, new IResultListener() {
            @Override
            public void onSuccess(Object o) {
                if (generation != loadGeneration) {
                    return;
                }
                ArrayList<ArticleDetailModel> articles = (ArrayList<ArticleDetailModel>) o;
                onArticlesLoaded(articles);
            }

            public void onArticlesLoaded(ArrayList<ArticleDetailModel> articles) {
                recyclerContainer.onRefreshComplete();

                // A refresh resets the loaded keys, drops state 1 local articles, stamps
                // lastRefreshTime for the throttle, clears the widget cache for this feed and
                // restarts the read count.
                if (refresh) {
                    loadedArticleKeys.clear();

                    for (int i = localArticles.size() - 1; i >= 0; i--) {
                        ArticleDetailModel model = localArticles.get(i);
                        if (model != null && model.state == 1) {
                            localArticles.remove(i);
                        }
                    }
                    lastRefreshTime = System.currentTimeMillis();

                    clearMomentsCache();

                    viewedCount = 0;
                }

                // The fetched keys extend the loaded prefix; after a refresh they form the whole
                // prefix.
                loadedArticleKeys.addAll(ids);

                refreshAdapter();

                // The footer keeps offering more while the server has pages or known keys are
                // still unfetched.
                adapter.setFooterHasMore(hasMore || end < articleKeys.size());
                loadingMore = false;

                // A new batch may bring a video into view, so playback is checked again.
                checkVideoDelayed();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On error the loaded keys stay as they were, and clearing the flag lets a later
                // scroll retry the same range.
                if (generation != loadGeneration) {
                    return;
                }
                recyclerContainer.onRefreshComplete();

                CustomToastView.showToastView("拉取动态详情失败:" + errCode + "," + errMsg);
                loadingMore = false;

                checkVideoDelayed();
            }
        });
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        VideoViewManager.getInstance().fixVideoPos(verticalOffset);
        if (verticalOffset == 0 && appBarExpanded) {
            return;
        }
        appBarExpanded = verticalOffset == 0;
        // On reaching full expansion, the pull container is told it may take touches and start a
        // pull.
        if (recyclerContainer != null && appBarExpanded) {
            recyclerContainer.shouldDispatchATouchEventNow(true);
            recyclerContainer.coodinateExpendFlag(true);
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    /**
     * Every list change goes through here, so the adapter always gets the loaded server keys
     * combined with local articles.
     */
    private void refreshAdapter() {
        List<Common.ArticleKey> keys = buildDisplayKeys(loadedArticleKeys);
        adapter.updateItems(keys, null, articleModels, null, null);
    }

    /**
     * The hot list (listType 0) shows only server keys. For the other type the local articles are
     * put before them in their list order, building from the back with add(0) and skipping any key
     * already in the list. The list is copied first so that loadedArticleKeys itself is never
     * changed.
     */
    private List<Common.ArticleKey> buildDisplayKeys(List<Common.ArticleKey> keys) {
        if (listType == 0) {
            return keys;
        } else {
            if (localArticles.size() != 0) {
                keys = new ArrayList<>(keys);
            }
            if (localArticles.size() > 0) {
                for (int i = localArticles.size() - 1; i >= 0; i--) {
                    ArticleDetailModel model = localArticles.get(i);
                    Common.ArticleKey key = Common.ArticleKey.newBuilder()
                            .setAuthorUid(model.authorUid)
                            .setArticleId(model.articleId)
                            .build();
                    if (!keys.contains(key)) {
                        keys.add(0, key);
                    }
                }
            }
        }
        return keys;
    }

    /**
     * Removes a deleted moment from the known keys, the loaded keys and the local articles. Each
     * list is walked backward so that removals do not shift indexes not yet visited. The adapter
     * is rebuilt only if something matched.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        boolean needUpdate = false;
        for (int i = articleKeys.size() - 1; i >= 0; i--) {
            if (event.match(articleKeys.get(i))) {
                articleKeys.remove(i);
                needUpdate = true;
            }
        }
        for (int i = loadedArticleKeys.size() - 1; i >= 0; i--) {
            if (event.match(loadedArticleKeys.get(i))) {
                loadedArticleKeys.remove(i);
                needUpdate = true;
            }
        }
        for (int i = localArticles.size() - 1; i >= 0; i--) {
            if (event.match(localArticles.get(i).getArticleKey())) {
                localArticles.remove(i);
                needUpdate = true;
            }
        }
        if (needUpdate) {
            refreshAdapter();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // A back press while the player is in portrait or full screen is consumed and handed to
        // resumeIfNeeded instead of closing the page.
        if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            VideoViewManager.getInstance().resumeIfNeeded();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        if (visible) {
            updatePublishButton();
            if (recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            playVisibleVideo(recyclerView, (LinearLayoutManager) layoutManager, 0.5f);
                        }
                    }
                }, 250);
            }
        } else {
            VideoViewManager.getInstance().pausePlayback();
            // 停留埋点
            if (viewedCount > 0) {
                MtaReporter.trackCustomEvent("viewfeed_circle_each", new Properties() {{
                    put("sum", viewedCount);
                    put("circleid", circleId);
                    put("recommendtype", listType == 0 ? 1 : 2);
                }}, true);
            }
        }
        // Runs on both show and hide; a true result from the tracker scrolls up and refreshes.
        if (feedExposureTracker.checkTimeout(visible)) {
            scrollToTopAndRefresh();
        }
    }

    public void setFeedEnabled(boolean enableFeed) {
        feedExposureTracker.setEnabled(enableFeed);
    }

    /**
     * The button is shown only when showStyleSource is 1 and isCircleWhiteUser returns true;
     * nothing here hides it again.
     */
    private void updatePublishButton() {
        int showStyle = showStyleSource;
        if (showStyle != 1) {
            return;
        }
        if (AccountManager.getInstance().isCircleWhiteUser() && publishImage != null) {
            publishImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doWhenDestroy() {
        // Clears widget data for this feed and removes this circle's entry from the view reporter.
        clearMomentsCache();
        MomentArticleViewReporter.getInstance().removeKey(getModuleType(), circleId);
    }

    /**
     * The 100 ms delay lets the list lay out before positions are read; this check uses the 0.6
     * threshold.
     */
    private void checkVideoDelayed() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    playVisibleVideo(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
                }
            }
        }, 100);
    }

    /**
     * Picks one video among the visible items. The first video fully inside the area below the top
     * offset wins at once; otherwise the first one with less than (1 - percent) of its height cut
     * off on each side is chosen. It returns at once unless the network type is 3.
     */
    private void playVisibleVideo(RecyclerView rv, LinearLayoutManager layoutManager, float percent) {
        if (NetworkUtil.getNetworkType(true) != 3) {
            return;
        }
        int posBegin = layoutManager.findFirstVisibleItemPosition();
        int posEnd = layoutManager.findLastVisibleItemPosition();

        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posBegin + "  posE:" + posEnd);

        // topHeight is the detail page top offset multiplied by the screen density.
        float topHeight = VideoViewManager.getInstance().detailTopOffset * VitualDom.getDensity();
        VideoWidget targetVideoView = null;
        View targetPlayTarget = null;
        Message.VideoMsg targetVideoMsg = null;

        for (int i = posBegin; i <= posEnd; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if ((itemView == null || !(rv.findContainingViewHolder(itemView) instanceof BaseMomentViewHolder))) {
                continue;
            }
            View videoView = itemView.findViewById(R.id.moment_video_container);
            if (videoView == null
                    || !(videoView.getParent() instanceof VideoWidget)
                    || ((VideoWidget) videoView.getParent()).getData() == null) {
                continue;
            }

            VideoWidget videoWidget = (VideoWidget) videoView.getParent();
            Message.VideoMsg videoMsg = videoWidget.getData().getArticleContent().getNormalArticle().getVideoMsg();
            videoView.getLocationInWindow(videoLocation);

            // topOffset is how far the video's bottom lies below the top line, and bottomOffset is
            // how much room the list leaves below the video's top. Example: height 200, topHeight
            // 100 and y 50 give topOffset 150, which is above 0.6 × 200 = 120 but not above 200,
            // so this video is only a fallback.
            float topOffset = videoView.getHeight() + videoLocation[1] - topHeight;
            float bottomOffset = rv.getHeight() + topHeight - videoLocation[1];
            Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + topOffset + "  offsetBottom:" + bottomOffset);
            // 完全可见的视频优先播放
            if (topOffset > videoView.getHeight() && bottomOffset > videoView.getHeight()) {
                targetPlayTarget = videoView;
                targetVideoView = videoWidget;
                targetVideoMsg = videoMsg;
                break;
            }
            if (topOffset > videoView.getHeight()*percent && bottomOffset > videoView.getHeight()*percent) {
                if (targetVideoView == null) {
                    targetPlayTarget = videoView;
                    targetVideoView = videoWidget;
                    targetVideoMsg = videoMsg;
                }
            }
        }

        // 播放
        if (targetVideoMsg != null && isAdded() && isSelfAndParentVisible() && !ImageHelper.isLocalVideoAndFileExist(targetVideoMsg.getVideoUrl())) {
            // Nothing plays if the fragment is detached, if it or its parent is hidden, or if the
            // video is a local file that exists.
            Logger.i("VideoViewManager", "checkCanPlay call play");
            // The article id serves as the play key, and the URL is signed through
            // VideoViewManager before playback.
            VideoViewManager.getInstance().playNews(targetPlayTarget, targetVideoView.getData().getArticleKey().getArticleId() + "",
                    VideoViewManager.getSignedUrl(targetVideoMsg.getVideoUrl()),
                    targetVideoView.getCallBack(), true, VideoViewManager.PlayFrom.LIST);
        }
    }

    /**
     * Returns true only when both this fragment and a BaseFragment parent report visible; with any
     * other parent it returns false.
     */
    private boolean isSelfAndParentVisible() {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + getIsVisible());
        if (getIsVisible()) {
            Fragment parent = getParentFragment();
            if (parent instanceof BaseFragment) {
                return ((BaseFragment) parent).getIsVisible();
            }
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }

    private void clearMomentsCache() {
        ArticleDataManager.clearWidgetUids(getModuleType());
    }

    /**
     * Gives the hot scene for type 0 and the latest scene for any other value; it keys the
     * adapter, the cache clearing and the view reporter.
     */
    private MomentDisplayPage.FeedScene getModuleType() {
        return listType == 0
                ?
                MomentDisplayPage.FeedScene.circle_hot : MomentDisplayPage.FeedScene.circle_latest;
    }

    @Override
    public void onAction() {
        // Scrolls to the top without refreshing, unlike tab reselection.
        AppBarScrollHelper.scrollToTop(recyclerView);
    }

    @Override
    public void notifyCurrentTab(DiscoveryFragment.TabReselectable.DiscoveryTab currentTab) {
        scrollToTopAndRefresh();
    }

    /**
     * Playback pauses before the double-click guard, so even a rejected tap stops the video. The
     * refresh is posted so that it runs after the scroll to position 0 is handled.
     */
    private void scrollToTopAndRefresh() {
        VideoViewManager.getInstance().pausePlayback();
        if (recyclerContainer == null || NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (recyclerView != null && recyclerContainer != null) {
            recyclerView.scrollToPosition(0);
            recyclerContainer.post(this::refreshIfIdle);
        }
    }

    private void refreshIfIdle() {
        // A refresh that is already running is left alone rather than started again.
        if (!recyclerContainer.isRefreshing()) {
            recyclerContainer.setRefreshing();
        }
    }
}
