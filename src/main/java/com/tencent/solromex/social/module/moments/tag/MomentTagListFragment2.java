/*
 * Shows one tag's moments as a pull-to-refresh list and keeps it in step with the local article
 * cache, the server and the signed-in user's own drafts. Cached rows are loaded first; a pull-down
 * fetches the first page, fetches its article details, replaces the cached rows for that list type
 * and tag, then redraws on the UI thread. Scrolling near the end appends the next page the same
 * way, without deleting. The server keys (articleKeys and articleList, kept together) are shared
 * state, as are the pending drafts collected by the database observer, which the adapter always
 * shows above them. After scrolls, redraws and visibility changes, a delayed pass picks one
 * visible video to auto-play. The item count and scroll deltas are reported to a parent
 * MomentTagGroupFragment when there is one.
 */
package com.tencent.solromex.social.module.moments.tag;

import android.os.Bundle;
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
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetTagArticleListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetTagArticleListRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.momentrecommend.BaseMomentViewHolder;
import com.tencent.solromex.social.module.moments.MomentArticleViewReporter;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.publish.ArticleDetailWrapper;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Common;
import solromex.Message;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implements AppBarOffsetListener so that the parent's app bar offset decides, through atTop,
 * whether a pull-down refresh may start.
 */
public class MomentTagListFragment2 extends BaseTitleBarFragment implements AppBarOffsetListener {

    /**
     * Both views are set in initInflateViewInner and used without null checks, so nothing that
     * touches them may run before inflation.
     */
    PullToRefreshRecyclerView<RecyclerView> pullRefreshRecyclerView;
    /**
     * The inner list that the pull view wraps; the layout manager, adapter, preloader and both
     * scroll listeners attach here.
     */
    RecyclerView recyclerView;

    /**
     * True only while the last reported app bar offset was 0. It starts false, so a pull-down
     * cannot begin until onOffsetChanged2 reports the top.
     */
    private boolean atTop;
    /**
     * Read from the arguments; it filters cached rows, requests, observer updates and publish
     * events to this one tag.
     */
    private int tagId;
    /**
     * Read from the arguments, but no shown code in this class reads it afterwards.
     */
    private boolean fromCircle;
    /**
     * Local list type: 0 maps to the hot feed scene and request type 4, while 1 and every other
     * value map to the latest scene and request type 3.
     */
    private int type;
    /**
     * Created in syncRenderFirstScreen; the scroll listener and the empty and error views check it
     * for null, but refreshAdapter does not.
     */
    private MomentsListAdapter adapter;

    /**
     * Minimum gap between two network refreshes; a pull-down within 10 000 ms of the last
     * successful refresh only redraws from memory.
     */
    private final long REFRESH_INTERVAL_MS = 10 * 1000;
    /**
     * A page that returns exactly this many keys sets hasMore; for example, 20 keys leave paging
     * on, while 19 keys turn it off.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Starts false, so loadMoreArticles does nothing until a refresh has returned a full page.
     */
    private boolean hasMore = false;
    /**
     * Set for the whole refresh chain and cleared on success or on either failure; while it is
     * set, load-more and new refreshes are refused.
     */
    private boolean loading = false;
    private boolean loadingMore = false;
    /**
     * Updated only when a refresh succeeds, so a failed refresh never starts the 10-second gate.
     * Its initial 0 always passes the time check.
     */
    private long lastRefreshTime = 0;
    /**
     * Server total for the tag. Publish and delete events adjust it locally, and the next
     * successful refresh replaces it.
     */
    private int totalNum = 0;

    /**
     * Server keys in display order. Refresh and cached load replace this list, load-more appends
     * to it, and delete events remove from it.
     */
    private ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
    /**
     * List rows built from the same keys as articleKeys; the adapter receives them alongside the
     * merged key list.
     */
    private ArrayList<ArticleListModel> articleList = new ArrayList<>();
    /**
     * The user's own article details reported by the database observer. The newest unknown one is
     * inserted at index 0, and all of them are drawn above the server keys.
     */
    private ArrayList<ArticleDetailModel> pendingArticles = new ArrayList<>();

    @Override
    protected void initTitleBar() {

    }

    /**
     * Left empty because the arguments are read in syncRenderFirstScreen.
     */
    @Override
    public void readArguments(Bundle savedInstanceState, Bundle arguments) {

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container,
                                        Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout parameters are not applied
        // here; the host attaches the returned view.
        View contentView = inflater.inflate(R.layout.view_common_pullrefresh_recyclerview, null, false);
        pullRefreshRecyclerView = contentView.findViewById(R.id.pull_refresh_recycler_view);
        recyclerView = pullRefreshRecyclerView.getRefreshableView();
        return contentView;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        // Bundle getters return 0 or false for absent keys, so missing arguments give tag 0 and
        // type 0 (hot).
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getInt("tag_id");
            fromCircle = bundle.getBoolean("from_circle");
            type = bundle.getInt("type");
        }

        // The class object is the key; refreshArticles later sets the cache flag under the same
        // key.
        ListLoadingManager.listLoadingInit(pullRefreshRecyclerView, MomentTagListFragment2.class);
        // Pull-start is allowed only at the top; pull-end is always refused, so paging relies on
        // the scroll listener below.
        pullRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return atTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        // Only pull-down does anything; it refreshes with the current local type.
        pullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshArticles(type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        // Refreshes the video manager's layout while the header is being dragged.
        pullRefreshRecyclerView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int state) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        // Paging and auto-play are checked only when a scroll settles (idle state), not on every
        // frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (adapter != null && linearLayoutManager != null) {

                        // True once the last visible position is within the final two items; for
                        // example, with 22 items a last visible position of 20 or 21 triggers
                        // load-more.
                        boolean isLastPos = linearLayoutManager.findLastVisibleItemPosition() > adapter
                                .getItemCount() - 3;
                        if (isLastPos) {
                            loadMoreArticles(type);
                        }

                        // Runs on every idle settle, whether or not load-more was triggered.
                        scheduleAutoPlay();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VideoViewManager.getInstance().refreshLayout();
                // Scroll deltas go to the parent only when it is a MomentTagGroupFragment; the
                // parent uses them to update its publish button.
                Fragment parent = getParentFragment();
                if (parent instanceof MomentTagGroupFragment) {
                    ((MomentTagGroupFragment) parent).updatePublishButton(dx, dy);
                }
            }
        });

        // getListType reads type, so the arguments must be read above before the adapter is built.
        // The bindEmptyView override only calls super.
        adapter = new MomentsListAdapter(getContext(), null, getListType(), null) {

            @Override
            public void bindEmptyView(ListEmptyView emptyView) {
                super.bindEmptyView(emptyView);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The preloader is added as a second scroll listener and is tied to the same adapter.
        recyclerView.addOnScrollListener(PreloadGenerator.createRecyclerViewPreloader(this, adapter));
        recyclerView.setAdapter(adapter);

        // The footer shows "more" before any data arrives; refreshAdapter later sets it from
        // hasMore.
        adapter.setFooterHasMore(true);
        // The cached rows are drawn first. The callback does nothing, so loading continues through
        // the pull view's first-refresh call inside loadCachedArticles.
        loadCachedArticles(new ICallback<Integer>() {
            @Override
            public void onCallback(boolean succ, int errCode, String msg, Integer result) {

            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView,
                                           Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);

    }

    /**
     * Receives detail rows written for the signed-in author (see registerDBObservers) and turns
     * the ones for this tag into pending entries. It redraws and jumps to the top only when some
     * entry changed.
     */
    private IDBObserver<ArticleDetailModel> dbObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> data) {
            boolean updated = false;
            for (ArticleDetailModel updatedArticle : data) {
                // Rows for other tags are skipped, so a draft published to another tag never
                // appears here.
                if (updatedArticle.tagId != tagId) {
                    continue;
                }

                // For states 2 and 3 the row is upserted by id: every pending entry with the same
                // id is replaced, and if none matched the row is prepended. In both cases a redraw
                // follows.
                if (updatedArticle.state == 2
                        || updatedArticle.state == 3) {
                    boolean updatedInPendingArticles = false;
                    for (int i = 0; i < pendingArticles.size(); i++) {
                        if (pendingArticles.get(i).id.equals(updatedArticle.id)) {
                            pendingArticles.set(i, updatedArticle);
                            updatedInPendingArticles = true;
                        }
                    }

                    // A first sighting goes to index 0, so the latest new draft appears at the
                    // very top of the list.
                    if (!updatedInPendingArticles) {
                        pendingArticles.add(0, updatedArticle);
                    }

                    updated = true;
                } else if (updatedArticle.state == 1) {
                    // State 1 rows only replace existing pending entries, matched by clientTid
                    // rather than id; a state 1 row with no match is ignored and does not trigger
                    // a redraw.
                    for (int i = 0; i < pendingArticles.size(); i++) {
                        if (pendingArticles.get(i).clientTid == updatedArticle.clientTid) {
                            pendingArticles.set(i, updatedArticle);
                            updated = true;
                        }
                    }
                }
            }

            // The jump to position 0 makes the changed pending entry, which sits at the top,
            // visible.
            if (updated) {
                refreshAdapter();
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void registerDBObservers() {
        // The constraint limits notifications to rows whose author_id equals the current user id
        // from AccountManager.
        DatabaseHelper.getArticleDetailDao()
                .registerObserver(dbObserver, new ObserverConstraint().addEqual("author_id", AccountManager.getInstance().getUserId2()));
    }

    @Override
    protected void unRegisterDBObservers() {
        // Removes the same observer instance that registerDBObservers added.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(dbObserver);
    }

    /**
     * Queries the cached rows for this tag and stored list type on a worker thread, then swaps
     * them in on the UI thread. A null or empty result leaves the lists as they are, and the
     * callback reports success with 0 either way.
     */
    private void loadCachedArticles(final ICallback<Integer> callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<ArticleListModel> list =
                        DatabaseHelper.getArticleListDao().queryTagArticles(toRequestType(type), tagId);
                final ArrayList<Common.ArticleKey> keys = new ArrayList<>();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // Keys are derived from the queried rows here, so articleKeys and
                        // articleList are replaced from the same source in the same UI-thread
                        // pass.
                        if (list != null && list.size() > 0) {
                            for (ArticleListModel articleListModel : list) {
                                keys.add(articleListModel.getArticleKey());
                            }
                            articleList.clear();
                            articleList.addAll(list);
                            articleKeys.clear();
                            articleKeys.addAll(keys);

                            refreshAdapter();

                            showEmptyView();
                        }

                        // Called whether or not any cached rows were found.
                        pullRefreshRecyclerView.setRefreshingFirstTime();
                        callback.onCallback(true, 0, "", 0);
                    }
                });
            }
        });
    }

    /**
     * Maps the local type to a feed scene: 0 gives tag_group_hot, and every other value gives
     * tag_group_latest. The adapter, the widget uid clearing and the view reporter all key on this
     * scene.
     */
    private MomentDisplayPage.FeedScene getListType() {
        if (type == 0) {
            return MomentDisplayPage.FeedScene.tag_group_hot;
        } else if (type == 1) {
            return MomentDisplayPage.FeedScene.tag_group_latest;
        } else {
            return MomentDisplayPage.FeedScene.tag_group_latest;
        }
    }

    /**
     * For example, with the last success at 100 000 ms, a pull at 105 000 ms gives a 5 000 ms gap,
     * which is below 10 000, so the refresh is refused.
     */
    private boolean shouldRefresh() {
        // A refresh or load-more already in flight also blocks a new one, so responses can't
        // overwrite or interleave with each other.
        return !loading && !loadingMore && System.currentTimeMillis() - lastRefreshTime >= REFRESH_INTERVAL_MS;
    }

    /**
     * Pushes totalNum to the parent only when it is a MomentTagGroupFragment. The cast to
     * BaseFragment runs before that check.
     */
    private void notifyParentCount() {
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent != null && parent instanceof MomentTagGroupFragment) {
            ((MomentTagGroupFragment) parent).updateArticleCount(totalNum);
        }
    }

    /**
     * Loads the first page (lastId 0), fetches its details, then on a worker thread deletes this
     * tag's cached rows for the list type and inserts the new ones. Finally, on the UI thread, it
     * replaces the in-memory lists and redraws.
     */
    private void refreshArticles(final int requestType) {
        // A refused refresh still ends the pull animation, reports the count and redraws from
        // memory, so the pull indicator does not stay open.
        if (!shouldRefresh()) {
            notifyParentCount();
            pullRefreshRecyclerView.onRefreshComplete();
            refreshAdapter();
            return;
        }

        // Set before the request goes out, so an idle scroll during the request cannot start a
        // load-more.
        loading = true;
        GetTagArticleListRequestUtil.GetTagArticleList(tagId, 0L, PAGE_SIZE, requestType,
                new IResultListener<GetTagArticleListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(final GetTagArticleListRequestBase.ResponseInfo info) {
                        // Runs on every successful list response, even if the later detail fetch
                        // fails.
                        ListLoadingManager.setListCacheFlag(MomentTagListFragment2.class);

                        // Computed before the detail fetch, so a later detail failure still leaves
                        // hasMore matching this page.
                        hasMore = (info.response.getArticleListCount() == PAGE_SIZE);
                        totalNum = info.response.getTotalNum();
                        // The returned detail list is not read in this callback; the adapter is
                        // later given the keys and the list rows built from them.
                        ArticleDataManager.batchGetArticleDetail
                                (info.response.getArticleListList(), new IResultListener<ArrayList<ArticleDetailModel>>() {
                                    @Override
                                    public void onSuccess(ArrayList<ArticleDetailModel> result) {
                                        ThreadPool.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The request used the local type, while the cache
                                                // is keyed by the converted type. For example, local
                                                // 0 is stored as 4, which matches the query in
                                                // loadCachedArticles.
                                                final int listType = toRequestType(requestType);
                                                // Deleting before inserting leaves the cache holding
                                                // only this first page for the tag and list type;
                                                // any previously appended pages are dropped.
                                                DatabaseHelper.getArticleListDao()
                                                        .deleteTagArticles(listType, tagId);
                                                final ArrayList<ArticleListModel> records = new ArrayList<>();
                                                if (info.response.getArticleListCount() > 0) {
                                                    for (Common.ArticleKey key : info.response.getArticleListList()) {
                                                        ArticleListModel model = new ArticleListModel(listType, key);
                                                        model.tagId = tagId;
                                                        records.add(model);
                                                    }
                                                }

                                                // The insert callback posts to the UI thread; its
                                                // success flag is not checked, so the in-memory swap
                                                // happens either way.
                                                DatabaseHelper.getArticleListDao()
                                                        .batchInsertOrUpdate(records, new ICallback<Integer>() {
                                                            @Override
                                                            public void onCallback(boolean succ, int errCode, String msg,
                                                                                   Integer result) {
                                                                ThreadPool.postUI(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Iterates backwards so that removing an entry does
                                                                        // not shift the entries still to be visited. Only
                                                                        // state 1 entries are dropped; state 2 and 3 entries
                                                                        // stay on top.
                                                                        for (int i = pendingArticles.size() - 1;
                                                                             i >= 0; i--) {
                                                                            ArticleDetailModel pendingArticle =
                                                                                    pendingArticles.get(i);
                                                                            if (pendingArticle != null
                                                                                    && pendingArticle.state == 1) {
                                                                                pendingArticles.remove(i);
                                                                            }
                                                                        }
                                                                        // Clearing loading and stamping the time happen only
                                                                        // on this success path.
                                                                        loading = false;
                                                                        lastRefreshTime = System.currentTimeMillis();
                                                                        articleList.clear();
                                                                        articleList.addAll(records);
                                                                        articleKeys.clear();
                                                                        articleKeys.addAll(info.response
                                                                                                   .getArticleListList());
                                                                        // Clears widget uids for this feed scene before the
                                                                        // adapter redraws.
                                                                        refreshTagType();
                                                                        refreshAdapter();
                                                                        pullRefreshRecyclerView.onRefreshComplete();
                                                                        notifyParentCount();

                                                                        showEmptyView();
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        // A detail failure also reports the count, because
                                        // totalNum was already updated from the list response.
                                        loading = false;
                                        refreshAdapter();
                                        pullRefreshRecyclerView.onRefreshComplete();
                                        notifyParentCount();

                                        // Error -8080 is not treated as a failure: no toast is
                                        // shown, and the empty texts are used instead of the error
                                        // texts.
                                        if (errorCode != -8080) {
                                            CustomToastView.showToastView("刷新失败，请稍后再试");
                                            showErrorState(errorCode, msg);
                                        } else {
                                            showEmptyView();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // A list failure leaves hasMore, totalNum and lastRefreshTime unchanged,
                        // so the user can retry immediately with another pull.
                        loading = false;
                        refreshAdapter();
                        pullRefreshRecyclerView.onRefreshComplete();

                        CustomToastView.showToastView("刷新失败，请稍后再试");
                        showErrorState(errorCode, msg);
                    }
                });
    }

    /**
     * Appends the next page after the current keys. Unlike refresh, it adds records to the cache
     * instead of replacing them, and it never changes totalNum.
     */
    private void loadMoreArticles(final int requestType) {
        // Refused while either load is running or after a short page; the pull view is still told
        // to complete.
        if (loading || loadingMore || !hasMore) {
            pullRefreshRecyclerView.onRefreshComplete();
            return;
        }

        loadingMore = true;
        // Pending drafts are not in articleKeys, so neither the offset nor the last id counts
        // them. For example, with 40 server keys the offset sent is 40.
        long lastId;
        // The hot list pages by offset, the others by the last article id
        if (requestType == 0) {
            lastId = articleKeys.size();
        } else {
            // With no keys yet, the id-based request starts from 0, which is the same as a
            // first-page request.
            if (articleKeys.size() == 0) {
                lastId = 0;
            } else {
                lastId = articleKeys.get(articleKeys.size() - 1).getArticleId();
            }
        }

        // The local type is sent unconverted, as in refreshArticles.
        GetTagArticleListRequestUtil.GetTagArticleList(tagId, lastId, PAGE_SIZE, requestType,
                new IResultListener<GetTagArticleListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(final GetTagArticleListRequestBase.ResponseInfo info) {
                        ArticleDataManager.batchGetArticleDetail
                                (info.response.getArticleListList(), new IResultListener<ArrayList<ArticleDetailModel>>() {
                                    @Override
                                    public void onSuccess(ArrayList<ArticleDetailModel> result) {
                                        ThreadPool.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                final int listType = toRequestType(requestType);
                                                // Records get the converted list type and this tag,
                                                // so the query in loadCachedArticles can find them
                                                // later.
                                                final ArrayList<ArticleListModel> records = new ArrayList<>();
                                                if (info.response.getArticleListCount() > 0) {
                                                    for (Common.ArticleKey key : info.response.getArticleListList()) {
                                                        ArticleListModel model = new ArticleListModel(listType, key);
                                                        model.tagId = tagId;
                                                        records.add(model);
                                                    }
                                                }

                                                // The insert callback's success flag is ignored; the
                                                // page is appended in memory whatever the result.
                                                DatabaseHelper.getArticleListDao()
                                                        .batchInsertOrUpdate(records, new ICallback<Integer>() {
                                                            @Override
                                                            public void onCallback(boolean succ, int errCode, String msg,
                                                                                   Integer result) {
                                                                ThreadPool.postUI(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        loadingMore = false;
                                                                        // For example, a page of 7 keys sets hasMore to
                                                                        // false, and every later load-more returns at the
                                                                        // guard.
                                                                        hasMore = (info.response.getArticleListCount() == PAGE_SIZE);
                                                                        articleList.addAll(records);
                                                                        articleKeys.addAll(info.response
                                                                                                   .getArticleListList());
                                                                        refreshAdapter();

                                                                        scheduleAutoPlay();
                                                                        pullRefreshRecyclerView.onRefreshComplete();

                                                                        showEmptyView();
                                                                    }
                                                                });
                                                            }
                                                        });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        // Failure keeps the current keys and hasMore, so the next
                                        // idle scroll near the end retries the same page.
                                        loadingMore = false;
                                        adapter.setFooterHasMore(hasMore);
                                        pullRefreshRecyclerView.onRefreshComplete();
                                    }
                                });
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Same recovery as a detail failure: the footer is reset from hasMore and
                        // the pull view is completed.
                        loadingMore = false;
                        adapter.setFooterHasMore(hasMore);
                        pullRefreshRecyclerView.onRefreshComplete();
                    }
                });
    }

    /**
     * The single redraw path: it merges the pending drafts over the server keys, passes the list
     * rows, sets the footer from hasMore, and queues an auto-play check.
     */
    private void refreshAdapter() {
        adapter.setShowEmptyItem(true);
        // setShowEmptyItem(true) lets the adapter show its empty item when the merged list has
        // nothing to draw.
        adapter.updateItems(mergePendingArticles(articleKeys), null, articleList, null, null);
        adapter.setFooterHasMore(hasMore);

        scheduleAutoPlay();
    }

    /**
     * Returns the server keys with one key per pending draft in front, in pendingArticles order.
     * For example, pending [A, B] and keys [K1, K2] give [A, B, K1, K2].
     */
    private ArrayList<Common.ArticleKey> mergePendingArticles(ArrayList<Common.ArticleKey> fromKeys) {

        ArrayList<Common.ArticleKey> keys;
        // With no pending drafts, the same list object is returned, so the adapter receives
        // articleKeys itself.
        if (pendingArticles.size() == 0) {
            keys = fromKeys;
        } else {
            keys = new ArrayList<>(fromKeys);  // Copy so the source list stays unchanged.
        }

        if (pendingArticles.size() > 0) {
            // 添加pending的記錄條目
            for (int i = pendingArticles.size() - 1; i >= 0; i--) {
                ArticleDetailModel ad = pendingArticles.get(i);
                // Inserting from the last pending entry to the first, each at index 0, leaves the
                // first pending entry at the very top.
                keys.add(0,
                        Common.ArticleKey.newBuilder().setAuthorUid(ad.authorUid).setArticleId(ad.articleId).build());
            }
        }

        return keys;
    }

    /**
     * Sets the adapter's empty texts and also updates an empty view that is already attached
     * inside the list, if one is found. It runs after loads even when the list has items.
     */
    private void showEmptyView() {
        if (adapter != null) {
            adapter.setEmptyText("暂无动态", "发布第一条动态吧");

            // findViewById on the RecyclerView searches its current child views, so it finds the
            // empty view only while that item is bound on screen.
            ListEmptyView emptyView = recyclerView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setBigText("暂无动态");
                emptyView.setSmallText("发布第一条动态吧");
            }
        }
    }

    /**
     * Like showEmptyView, but chooses the network text when RequestCode classes the code as a
     * network error and the load-failure text otherwise; the small text is cleared.
     */
    private void showErrorState(int errorCode, String msg) {
        if (adapter != null) {
            adapter.setEmptyText(RequestCode.isNetworkError(errorCode) ? "网络不给力" : "动态加载失败", null);

            ListEmptyView emptyView = recyclerView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setBigText(RequestCode.isNetworkError(errorCode) ? "网络不给力" : "动态加载失败");
                emptyView.setSmallText("");
            }
        }
    }

    /**
     * Picks at most one video among the visible moment items and asks the video manager to play
     * it. A fully visible video wins at once; otherwise the first one whose visible share on both
     * edges exceeds percentage is used.
     */
    private void autoPlayVideo(RecyclerView recyclerView, LinearLayoutManager lm, float percentage) {
        // Nothing plays unless NetworkUtil reports type 3, and nothing plays during a load-more.
        if (NetworkUtil.getNetworkType(true) != 3 || loadingMore) {
            return;
        }
        int poStart = lm.findFirstVisibleItemPosition();
        int poEnd = lm.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call" + " posB:" + poStart + "  posE:" + poEnd);
        // The video manager's expanded top offset, scaled by the display density, shifts both edge
        // measurements below.
        final float extraSpace = VideoViewManager.getInstance().expandedTopOffset * VitualDom.getDensity();
        VideoWidget willPlayVideo = null;
        View visibleView = null;
        Message.VideoMsg willPlayVideoMsg = null;
        // Only positions the layout manager reports as visible are checked, and only for items
        // whose view holder is a BaseMomentViewHolder.
        for (int i = poStart; i <= poEnd; i++) {
            View childView = lm.findViewByPosition(i);
            if (childView != null && recyclerView.findContainingViewHolder(childView) instanceof BaseMomentViewHolder) {
                View videoContainer = childView.findViewById(R.id.moment_video_container);
                if (videoContainer != null && videoContainer.getParent() instanceof VideoWidget) {
                    VideoWidget videoWidget = (VideoWidget) videoContainer.getParent();
                    if (videoWidget.getData() != null) {
                        Message.VideoMsg videoMsg = videoWidget.getData().getArticleContent().getNormalArticle().getVideoMsg();
                        // Writes the container's window x and y into scrollLocation; only the y
                        // value at index 1 is used.
                        videoContainer.getLocationInWindow(scrollLocation);
                        final float offsetTop = videoContainer.getHeight() + scrollLocation[1] - extraSpace;
                        final float offsetBottom = recyclerView.getHeight() + extraSpace - scrollLocation[1]; //计算底部
                        Logger.i("VideoViewManager", "checkCanPlay call" + " offsetTop:" + offsetTop + "  offsetBottom:" + offsetBottom);
                        // Example with extraSpace 0 and height 400: at y 100 in a 1600-pixel list,
                        // offsetTop is 500 and offsetBottom is 1500, both above 400, so the video
                        // is fully visible. At y -200, offsetTop is 200, below 240 (0.6 × 400), so
                        // the video is skipped.
                        if (offsetTop > videoContainer.getHeight() && offsetBottom > videoContainer.getHeight()) {
                            // A fully visible video takes precedence
                            willPlayVideo = videoWidget;
                            visibleView = videoContainer;
                            willPlayVideoMsg = videoMsg;
                            break;
                        } else if (offsetTop > (videoContainer.getHeight() * percentage) && offsetBottom > (videoContainer.getHeight() * percentage)) {
                            // Among partly visible candidates the first one wins; a later fully
                            // visible one still replaces it and ends the scan.
                            if (willPlayVideo == null) {
                                willPlayVideo = videoWidget;
                                visibleView = videoContainer;
                                willPlayVideoMsg = videoMsg;
                            }
                        }
                    }
                }
            }
        }

        // Playback also requires the fragment to be added and visible, and the URL not to be an
        // existing local video file. The article id is passed as a string key, and the URL is
        // signed before playback.
        if (willPlayVideoMsg != null && isAdded() && getIsVisible()
                && !ImageHelper.isLocalVideoAndFileExist(willPlayVideoMsg.getVideoUrl())) {
            Logger.i("VideoViewManager", "checkCanPlay call" + " play");
            VideoViewManager.getInstance().playNews(visibleView, "" + willPlayVideo.getData().getArticleKey().getArticleId(), VideoViewManager.getSignedUrl(willPlayVideoMsg.getVideoUrl()),
                    willPlayVideo.getCallBack(), true, VideoViewManager.PlayFrom.LIST);
        }
    }

    /**
     * A two-element buffer reused by each getLocationInWindow call in autoPlayVideo.
     */
    private int[] scrollLocation = new int[]{0, 0};

    /**
     * Posts one auto-play check to run 100 ms later on the UI thread with a 0.6 visibility
     * threshold. Each call posts its own runnable, so several calls can each run a check.
     */
    private void scheduleAutoPlay() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    autoPlayVideo(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
                }
            }
        }, 100);
    }

    /**
     * Publish event handler: it adjusts only the count and leaves the list untouched. It counts
     * the detail only when its tagId is positive, equals this tag, and its openType is 1; any
     * exception is logged instead of thrown.
     */
    public void onEventMainThread(ArticleDetailWrapper wrapper) {
        try {
            if (wrapper.detail != null && wrapper.detail.tagId > 0
                    && wrapper.detail.openType == 1 &&
                    wrapper.detail.tagId == tagId) {
                // For example, a total of 12 becomes 13, and the parent is told at once.
                totalNum += 1;
                notifyParentCount();
            }
        } catch (Exception e) {
            Logger.e("Logger", e.toString(), e);
        }
    }

    /**
     * Removes every server key and pending draft that the event matches, lowers totalNum once per
     * match, and redraws only if something was removed. articleList is left as it was.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        boolean deleted = false;
        for (int i = articleKeys.size() - 1; i >= 0; i--) {
            if (event.match(articleKeys.get(i))) {
                articleKeys.remove(i);
                deleted = true;
                totalNum--;
            }
        }

        // Pending drafts are matched through their own article key, so a deleted draft leaves the
        // top of the list.
        for (int i = pendingArticles.size() - 1; i >= 0; i--) {
            if (event.match(pendingArticles.get(i).getArticleKey())) {
                pendingArticles.remove(i);
                deleted = true;
                totalNum--;
            }
        }

        if (deleted) {
            notifyParentCount();
            refreshAdapter();
        }
    }

    /**
     * A sentinel unlikely to equal a real offset, so the first reported offset is treated as a
     * change.
     */
    int lastAppBarOffset = -9999999;

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Repeated reports of offset 0 while already at the top are ignored.
        if (verticalOffset == 0 && atTop) {
            return;
        }

        // The video layout refresh and the atTop update run only when the offset actually changes.
        if (lastAppBarOffset != verticalOffset) {
            lastAppBarOffset = verticalOffset;
            VideoViewManager.getInstance().refreshLayout();
            // Arriving at the top sets both pull-view flags; leaving the top only clears atTop.
            atTop = (verticalOffset == 0);
            if (pullRefreshRecyclerView != null) {
                if (atTop) {
                    pullRefreshRecyclerView.shouldDispatchATouchEventNow(true);
                    pullRefreshRecyclerView.coodinateExpendFlag(true);
                }
            }
        }
    }

    /**
     * Hiding pauses playback. Showing resets the list-mode top offset, then after 250 ms checks
     * auto-play with a looser 0.5 threshold than the 0.6 used after scrolls.
     */
    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        if (!visible) {
            VideoViewManager.getInstance().pausePlayback();
        } else {
            // The list-mode top offset is restored before the delayed check, which reads
            // expandedTopOffset again.
            VideoViewManager.getInstance().setListModeExtTop(VideoViewManager.getInstance().expandedTopOffset, 0, false);
            if (recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            autoPlayVideo(recyclerView, (LinearLayoutManager) layoutManager, 0.5f);
                        }
                    }
                }, 250);
            }
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    /**
     * Clears widget uids for this feed scene, the same call a successful refresh makes.
     */
    @Override
    public void doWhenDestroy() {
        refreshTagType();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    /**
     * While the video manager is in portrait or full-screen mode, back resumes the video and is
     * consumed; otherwise the base class handles it.
     */
    @Override
    protected boolean onBackPressed() {
        if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            VideoViewManager.getInstance().resumeIfNeeded();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Clears ArticleDataManager's widget uids for the current feed scene.
     */
    private void refreshTagType() {
        ArticleDataManager.clearWidgetUids(getListType());
    }

    /**
     * The reporter key is the feed scene together with the tag id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MomentArticleViewReporter.getInstance().removeKey(getListType(), tagId);
    }

    /**
     * 本地Type找请求Type
     */
    private int toRequestType(int type) {
        if (type == 0) {
            return 4;
        } else if (type == 1) {
            return 3;
        } else {
            return 3;
        }
    }

}
