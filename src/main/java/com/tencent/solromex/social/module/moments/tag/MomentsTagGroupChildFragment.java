/*
 * Shows one tag's moment list in a pull-to-refresh RecyclerView. Article keys are paged from
 * GetTagArticleListRequestUtil, and local pending articles reported by a database observer are
 * placed above them. renderFirstScreenWithCache reads the tag arguments, wires the pull, scroll
 * and load-more listeners and starts the first refresh. refreshArticles replaces articleKeys and
 * loadMore appends to it; both fetch details through ArticleDataManager before calling
 * updateAdapter. isRefreshing blocks a second refresh and any load-more, and lastRefreshTime
 * limits network refreshes to one per ten seconds. List updates, scrolling and visibility changes
 * schedule checkCanPlay, which picks a visible video to auto-play, and the parent
 * MomentTagGroupFragment receives the total count and scroll deltas.
 */
package com.tencent.solromex.social.module.moments.tag;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetTagArticleListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetTagArticleListRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsRecommendViewHolder;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.publish.ArticleDetailWrapper;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.tencent.solromex.log.Logger;

import solromex.Common;
import solromex.Message;

import java.util.ArrayList;

/**
 * Implements AppBarOffsetListener so that pull-to-refresh can start only while the enclosing app
 * bar is fully expanded.
 */
public class MomentsTagGroupChildFragment extends BaseHeiheiFragment implements AppBarOffsetListener{
    RecyclerView recyclerView;
    PullToRefreshRecyclerView<RecyclerView> refreshLayout;

    /**
     * These three are set from the fragment arguments in renderFirstScreenWithCache, because
     * parseArguments is empty.
     */
    private int tagId;
    private boolean fromCircle;
    /**
     * Also passed as the sort type. 0 selects the hot scene and count-based paging; any other
     * value selects the latest scene and paging by the last article id.
     */
    private int listType;
    /**
     * Written only by onOffsetChanged2; the pull listener reads it to allow or refuse a
     * pull-start.
     */
    private boolean isAppBarExpanded;

    private MomentsListAdapter adapter;
    /**
     * Minimum gap between network refreshes, checked in inflateTitleBar.
     */
    private final long refreshIntervalMs = 10 * 1000;
    /**
     * hasMore is true only when a response holds exactly this many keys. For example, 20 keys keep
     * paging on and 13 keys stop it.
     */
    private final int pageSize = 20;
    private boolean hasMore = false;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private long lastRefreshTime = 0;
    /**
     * Server total from the last successful refresh, raised locally by ArticleDetailWrapper events
     * and pushed to the parent by notifyParentCount.
     */
    private int totalCount = 0;

    /**
     * Server keys in display order: replaced on refresh, appended on load-more and pruned on
     * delete. It is never mixed with pending entries; mergePendingArticles builds a copy for that.
     */
    private ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();

    /**
     * Local articles of this tag, newest first, shown above the server keys.
     */
    private ArrayList<ArticleDetailModel> pendingArticles = new ArrayList<>();
    /**
     * Registered in requestData with an author_id constraint equal to the current user, so only
     * that user's articles reach this callback.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> elements) {

            boolean updateApdater = false;
            for (ArticleDetailModel model : elements) {
                // The observer is not limited by tag, so every model from another tag is skipped
                // here.
                if(model.tagId != tagId){
                    continue;//过滤掉其它标签得文章
                }
                // A model in state 2 or 3 replaces every pending entry with the same id. If
                // nothing matched, it is inserted at the front, so the newest appears first.
                if(model.state == 2 || model.state == 3){
                    boolean isReplace = false;
                    for (int i = 0; i < pendingArticles.size(); i++) {
                        if (pendingArticles.get(i).id.equals(model.id)) {
                            pendingArticles.set(i, model);
                            isReplace = true;
                        }
                    }

                    if (!isReplace) {
                        pendingArticles.add(0, model);
                    }
                    updateApdater = true;
                }else if(model.state == 1){
                    for (int i = 0; i < pendingArticles.size(); i++) {
                        if (pendingArticles.get(i).clientTid == model.clientTid) {
                            pendingArticles.set(i, model);
                            updateApdater = true;
                        }
                    }
                }
            }
            // Scrolls to the top so a pending article that was just inserted or changed is
            // visible.
            if(updateApdater){
                updateAdapter();
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the base class decides where the returned view is attached.
        View view = inflater.inflate(R.layout.view_common_pullrefresh_recyclerview, null, false);
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.pull_refresh_recycler_view);
        // All list work below goes through this inner RecyclerView of the pull layout.
        recyclerView = refreshLayout.getRefreshableView();
        return view;
    }

    @Override
    protected void ensureFullScreenLoadingView() {
        //不显示loadoutView
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState, Bundle arguments) {
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        // With no arguments, tagId and listType stay 0, which selects the hot scene.
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagId = arguments.getInt("tag_id");
            fromCircle = arguments.getBoolean("from_circle");
            listType = arguments.getInt("type");
        }
        // Pull-start depends on the app bar being expanded. Pull-end always returns false, so
        // paging at the bottom comes only from the scroll listener below.
        refreshLayout.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return isAppBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshArticles(listType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });

        refreshLayout.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int diffY) {
                // Keeps the video overlay in line with the list while the pull header moves.
                VideoViewManager.getInstance().refreshLayout();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more and the video check run only once scrolling has stopped.
                if (RecyclerView.SCROLL_STATE_IDLE != newState) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (adapter == null || layoutManager == null) {
                    return;
                }
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads more once the last visible position passes itemCount minus 3. For example,
                // with 23 items the threshold is 20, so position 21 or 22 triggers it.
                boolean shouldLoadMore = lastVisibleItem > adapter.getItemCount() - 3;
                if (shouldLoadMore) {
                    loadMore(listType);
                }
                scheduleVideoCheck();
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The video overlay is re-laid out on every scroll step so it follows its row.
                VideoViewManager.getInstance().refreshLayout();

                // Forwards the scroll deltas only when the parent is MomentTagGroupFragment, so it
                // can update its publish button.
                Fragment parent = getParentFragment();
                if(parent instanceof MomentTagGroupFragment){
                    ((MomentTagGroupFragment) parent).updatePublishButton(dx, dy);
                }
            }
        });

        // The scene passed here comes from listType, which must already have been read from the
        // arguments above.
        adapter = new MomentsListAdapter(getContext(), null, getListType(), null) {
            @Override
            public void bindEmptyView(ListEmptyView emptyView) {
                super.bindEmptyView(emptyView);
            }
        };


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The footer starts in the "has more" state until the first refresh sets hasMore.
        adapter.setFooterHasMore(true);
        refreshArticles(listType);
    }

    @Override
    protected void loadData(FragmentActivity activity, View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void requestData() {
        // Registration here is paired with unregisterObserver in releaseResources.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver,
                new ObserverConstraint().addEqual("author_id", AccountManager.getInstance().getUserId()));
    }

    @Override
    protected void releaseResources() {
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
    }

    @Override
    protected void cancelRequests() {
        // Clears the widget uid record for this list's scene by calling refreshTagGroupData.
        refreshTagGroupData();
    }


    private boolean inflateTitleBar() {
        boolean ret = false;
        // True only when no refresh is running and at least 10 s have passed since the last
        // successful one. lastRefreshTime starts at 0, so the first call passes; a pull 4000 ms
        // after a success returns false.
        if (!isRefreshing && System.currentTimeMillis() - lastRefreshTime >= refreshIntervalMs) {
            ret = true;
        }
        return ret;
    }

    private void notifyParentCount(){
        // The count goes out only when the parent is MomentTagGroupFragment.
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent != null && parent instanceof MomentTagGroupFragment){
            ((MomentTagGroupFragment) parent).updateArticleCount(totalCount);
        }
    }

    private void refreshArticles(int sortType) {
        // On a throttled pull, no request is sent. The spinner is still stopped and the list is
        // redrawn from the current keys, so the pull never hangs.
        if (!inflateTitleBar()) {
            notifyParentCount();
            refreshLayout.onRefreshComplete();
            updateAdapter();
            return;
        }

        // Set before the request so another pull or a load-more is refused until a callback clears
        // it. lastRefreshTime advances only on full success, so a failure allows an immediate
        // retry.
        isRefreshing = true;
        GetTagArticleListRequestUtil.GetTagArticleList(tagId, 0, pageSize, sortType, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                GetTagArticleListRequestBase.ResponseInfo responseInfo = (GetTagArticleListRequestBase.ResponseInfo) data;
                handleResponse(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                isRefreshing = false;
                updateAdapter();
                refreshLayout.onRefreshComplete();
                CustomToastView.showToastView("刷新失败，请稍后再试");
                showError(errCode, errMsg);
            }

            public void handleResponse(GetTagArticleListRequestBase.ResponseInfo responseInfo) {
                // hasMore and totalCount are updated before the detail fetch, so they change even
                // if that fetch later fails.
                hasMore = (responseInfo.response.getArticleListCount() == pageSize);
                totalCount = responseInfo.response.getTotalNum();
                // The new keys are shown only after batchGetArticleDetail reports success.
                ArticleDataManager.batchGetArticleDetail(responseInfo.response.getArticleListList(), new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleArticles((ArrayList<ArticleDetailModel>) data);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        isRefreshing = false;
                        updateAdapter();
                        refreshLayout.onRefreshComplete();
                        notifyParentCount();
                        // Error code -8080 shows the empty text; any other code shows a toast and
                        // the error text.
                        if(errCode != -8080) {
                            CustomToastView.showToastView("刷新失败，请稍后再试");
                            showError(errCode, errMsg);
                        } else {
                            showEmptyView();
                        }
                    }

                    public void handleArticles(ArrayList<ArticleDetailModel> articleDetails) {
                        // Walks backwards so removing an entry does not shift indices still to
                        // visit. State-1 entries are dropped; state-2 and state-3 entries stay
                        // pending.
                        for (int i = pendingArticles.size() - 1; i >= 0; i--) {
                            ArticleDetailModel detailModel = pendingArticles.get(i);
                            if (detailModel != null && detailModel.state == 1) {
                                pendingArticles.remove(i);
                            }
                        }

                        isRefreshing = false;
                        lastRefreshTime = System.currentTimeMillis();
                        // A refresh replaces the keys instead of appending. The widget uid record
                        // for the scene is then cleared before the list is redrawn.
                        articleKeys.clear();
                        articleKeys.addAll(responseInfo.response.getArticleListList());
                        refreshTagGroupData();
                        updateAdapter();
                        refreshLayout.onRefreshComplete();
                        notifyParentCount();
                        showEmptyView();
                    }
                });
            }
        });
    }

    private void refreshTagGroupData() {
        // Clears the widget uid record kept for this fragment's scene.
        ArticleDataManager.clearWidgetUids(getListType());
    }

    private MomentDisplayPage.FeedScene getListType() {
        // Scene used for the adapter and the widget uids: 0 gives tag_group_hot, and every other
        // value gives tag_group_latest.
        return listType == 0 ? MomentDisplayPage.FeedScene.tag_group_hot : MomentDisplayPage.FeedScene.tag_group_latest;
    }

    private void loadMore(int sortType) {
        // Paging runs only when no refresh or load-more is in flight and the last page was full.
        // Otherwise only the pull animation is completed.
        if (!isRefreshing && !isLoadingMore && hasMore) {
            isLoadingMore = true;
            long offset;
            //类型为0时按已加载数量分页，否则按最后一篇文章ID
            if(sortType == 0){
                // For sort type 0 the offset is a count: after 20 loaded keys the next request
                // uses offset 20. Other sort types use the last article id as the cursor, or 0
                // when nothing is loaded.
                offset = articleKeys.size();
            }else{
                offset = articleKeys.size() == 0 ? 0 : articleKeys.get(articleKeys.size() - 1).getArticleId();
            }

            // Uses the same tag, page size and sort type as the refresh, with the offset computed
            // above.
            GetTagArticleListRequestUtil.GetTagArticleList(tagId, offset, pageSize,sortType, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    GetTagArticleListRequestBase.ResponseInfo responseInfo = (GetTagArticleListRequestBase.ResponseInfo) data;
                    handleResponse(responseInfo);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // On failure the keys are kept and the footer is restored from hasMore.
                    // isLoadingMore is cleared, so the next idle scroll near the end tries again.
                    isLoadingMore = false;
                    adapter.setFooterHasMore(hasMore);
                    refreshLayout.onRefreshComplete();
                }

                public void handleResponse(GetTagArticleListRequestBase.ResponseInfo responseInfo) {
                    // Updated before the detail fetch, so it stays updated even if that fetch
                    // fails.
                    hasMore = (responseInfo.response.getArticleListCount() == pageSize);
                    ArticleDataManager.batchGetArticleDetail(responseInfo.response.getArticleListList(), new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            handleArticles((ArrayList<ArticleDetailModel>) data);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            isLoadingMore = false;
                            adapter.setFooterHasMore(hasMore);
                            refreshLayout.onRefreshComplete();
                        }

                        public void handleArticles(ArrayList<ArticleDetailModel> articleDetails) {
                            isLoadingMore = false;
                            // New keys are appended after the existing ones, which moves the next
                            // offset forward for both paging modes.
                            articleKeys.addAll(responseInfo.response.getArticleListList());
                            updateAdapter();
                            // A video check is scheduled again because checkCanPlay returns early
                            // while isLoadingMore was set.
                            scheduleVideoCheck();
                            refreshLayout.onRefreshComplete();
                            showEmptyView();
                        }
                    });
                }
            });
        } else {
            // A refused load-more still ends any pull animation.
            refreshLayout.onRefreshComplete();
        }
    }

    private void updateAdapter() {
        // The footer first says "more"; the real paging state is set from hasMore after the rows.
        adapter.setFooterHasMore(true);
        // Sends the merged key list, pending entries first, with a fresh PositionHolder.
        adapter.updateItems(mergePendingArticles(articleKeys), null, null, new MomentsListAdapter.PositionHolder(), null);
        adapter.setFooterHasMore(hasMore);
        scheduleVideoCheck();
    }


    private ArrayList<Common.ArticleKey> mergePendingArticles(ArrayList<Common.ArticleKey> articleKeys) {
        // With no pending articles, articleKeys itself is passed. Otherwise a copy is made, so the
        // inserted pending keys never enter articleKeys.
        ArrayList<Common.ArticleKey> result = articleKeys;
        if (pendingArticles.size() != 0) {
            result = new ArrayList<>(result);
        }
        if (pendingArticles.size() > 0) {
            // Inserts from the last pending entry to the first, each at index 0, so the order is
            // kept. For example, pending [A,B] with keys [K1,K2] gives [A,B,K1,K2].
            for (int i = pendingArticles.size() - 1; i >= 0; i--) {
                ArticleDetailModel article = pendingArticles.get(i);
                result.add(0, Common.ArticleKey.newBuilder()
                        .setAuthorUid(article.authorUid)
                        .setArticleId(article.articleId)
                        .build());
            }
        }
        return result;
    }

    private void showEmptyView(){
        if(adapter == null){
            return;
        }
        adapter.setEmptyText("暂无动态~", null);
        // The empty view is looked up inside the list and may not be attached, hence the null
        // check.
        ListEmptyView emptyView = (ListEmptyView) recyclerView.findViewById(R.id.empty_view);
        if(emptyView != null){
            emptyView.setBigText("暂无动态~");
            emptyView.setSmallText("");
        }
    }

    private void showError(int errCode, String errMsg) {
        if (adapter == null) {
            return;
        }
        // Network-error codes get one message and every other code gets the generic load-failure
        // text.
        String emptyText = RequestCode.isNetworkError(errCode) ? "网络不给力" : "动态加载失败";
        adapter.setEmptyText(emptyText, null);

        ListEmptyView emptyView = (ListEmptyView) recyclerView.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setBigText(emptyText);
            emptyView.setSmallText("");
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            // Pauses the shared video player when this page is hidden.
            VideoViewManager.getInstance().pausePlayback();
        } else {
            // On becoming visible, resets the player's top offset. It then waits 250 ms for layout
            // before checking with a 0.5 visibility threshold.
            VideoViewManager.getInstance().setListModeExtTop(VideoViewManager.getInstance().expandedTopOffset, 0, false);

            if (recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            checkCanPlay(recyclerView, (LinearLayoutManager) layoutManager, 0.5f);
                        }
                    }
                }, 250);
            }
        }
    }

    private void checkCanPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager, float percent) {
        // Auto-play runs only when NetworkUtil.getNetworkType() returns 3 and no load-more is in
        // flight.
        if (3 != NetworkUtil.getNetworkType()) {
            return;
        }
        if (isLoadingMore) {
            return;
        }

        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posB + "  posE:" + posE);
        // Converts the expanded top offset to pixels with the screen density. It is used as slack
        // at both the top and the bottom edges.
        float padding = VideoViewManager.getInstance().expandedTopOffset * VitualDom.getDensity();

        Message.VideoMsg video = null;
        View bestVideoContainerView = null;
        VideoWidget bestMomentVideoContainer = null;
        // Scans the visible positions. Only MomentsRecommendViewHolder rows whose video container
        // sits in a VideoWidget with data are candidates.
        for (int i = posB; i <= posE; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView == null) {
                continue;
            }
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(itemView);
            if (holder instanceof MomentsRecommendViewHolder) {
                final View containerView = itemView.findViewById(R.id.moment_video_container);
                if (containerView == null) {
                    continue;
                }

                if (containerView.getParent() instanceof VideoWidget) {
                    VideoWidget container = (VideoWidget) containerView.getParent();
                    if (container.getData() != null) {
                        Message.VideoMsg videoMsg = container.getData().getArticleContent().getNormalArticle().getVideoMsg();

                        containerView.getLocationInWindow(location);
                        // Example: height 300, padding 100, window y 500 and list height 1500 give
                        // offsetTop 500+300-100=700 and offsetBottom 1500+100-500=1100. Both
                        // exceed 300, so the video counts as fully shown.
                        float offsetTop = location[1] + containerView.getHeight() - padding;
                        float offsetBottom = recyclerView.getHeight() + padding - location[1];
                        Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + offsetTop + "  offsetBottom:" + offsetBottom);
                        // The first fully shown video wins and ends the scan.
                        if (offsetTop > containerView.getHeight() && offsetBottom > containerView.getHeight()) {
                            //找到一个完整出现在屏幕中的可排放得视频
                            video = videoMsg;
                            bestVideoContainerView = containerView;
                            bestMomentVideoContainer = container;
                            break;
                        }

                        // Otherwise the first video shown beyond the percent threshold (180 px at
                        // 0.6 for a 300 px container) is kept as a fallback. A later fully shown
                        // video still overrides it.
                        if (offsetTop > containerView.getHeight() * percent && offsetBottom > containerView.getHeight() * percent
                                && bestVideoContainerView == null && bestMomentVideoContainer == null) {
                            video = videoMsg;
                            bestVideoContainerView = containerView;
                            bestMomentVideoContainer = container;
                        }
                    }
                }
            }
        }


        // Plays only while the fragment is added and visible, and only when ImageHelper reports no
        // local file for the URL.
        if (video != null && isAdded() && isVisible()) {
            if (!ImageHelper.isLocalVideoAndFileExist(video.getVideoUrl())) {
                Logger.i("VideoViewManager", "checkCanPlay call play");
                //如果视频文件不存在,则执行一次播放
                VideoViewManager.getInstance().playNews(bestVideoContainerView, bestMomentVideoContainer.getData().getArticleKey().getArticleId() + "", VideoViewManager.getSignedUrl(video.getVideoUrl()), bestMomentVideoContainer.getCallBack(), true, VideoViewManager.PlayFrom.LIST);
            }

        }
    }

    /**
     * Reused buffer for getLocationInWindow, so no array is allocated per row.
     */
    private int[] location = {0, 0};

    private void scheduleVideoCheck() {
        // Waits 100 ms so the adapter update can lay out before checking, using a 0.6 threshold.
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

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onUserIdChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected boolean onBackPressed() {
        boolean isBackPressConsumed;
        // A back press first leaves full-screen video and counts as consumed; otherwise it goes to
        // the base class.
        if(VideoViewManager.getInstance().isFullScreen()){
            VideoViewManager.getInstance().exitFullScreen();
            isBackPressConsumed = true;
        }else{
            isBackPressConsumed = super.onBackPressed();
        }
        return isBackPressConsumed;
    }

    /**
     * Only openType 1 events for this fragment's tag raise the count and notify the parent. Events
     * with tagId 0 or less are ignored, and any exception is logged.
     */
    public void onEventMainThread(ArticleDetailWrapper event) {
        try {
            if (event.detail == null) {
                return;
            }
            //必须是有标签ID的
            if(event.detail.tagId <= 0){
                return;
            }
            switch (event.detail.openType) {
                case 1:
                    if(event.detail.tagId == tagId){
                        totalCount++;
                        notifyParentCount();
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
    }

    /**
     * Starts at a value no real offset takes, so the first callback is always processed.
     */
    private int appBarOffset = -9999999;
    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Returns early when the bar is already marked expanded at offset 0, or when the offset
        // has not changed.
        if (verticalOffset == 0 && isAppBarExpanded) {
            return;
        }
        if (appBarOffset == verticalOffset) {
            return;
        }
        appBarOffset = verticalOffset;
        VideoViewManager.getInstance().refreshLayout();
        isAppBarExpanded = verticalOffset == 0;
        // Once expanded, the pull layout is told to take touch events at once, so a downward drag
        // can start a refresh.
        if (refreshLayout != null && isAppBarExpanded) {
            //可以直接下滑刷新中断
            refreshLayout.shouldDispatchATouchEventNow(true);
            refreshLayout.coodinateExpendFlag(true);
        }
    }

    /**
     * Removes every matching entry from both the server keys and the pending articles, walking
     * backwards for safe removal. The list is redrawn only if something was removed.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        boolean isUpdate = false;
        for (int i = articleKeys.size() - 1; i >= 0; i--) {
            if (event.match(articleKeys.get(i))) {
                articleKeys.remove(i);
                isUpdate = true;
            }
        }

        for (int i = pendingArticles.size() - 1; i >= 0; i--) {
            if (event.match(pendingArticles.get(i).getArticleKey())) {
                pendingArticles.remove(i);
                isUpdate = true;
            }
        }

        if (isUpdate) {
            updateAdapter();
        }
    }


}
