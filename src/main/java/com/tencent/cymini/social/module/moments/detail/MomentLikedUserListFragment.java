/*
 * Shows the users who liked one article, reading their ids from the cached article detail and
 * revealing them 20 at a time. start passes the article id and author uid as arguments.
 * initOnActivityCreated builds the article key, wires the list and shows the first page from
 * cache, and onEnterAnimationEnd then asks the server for a fresh like list. Each successful
 * refresh rebuilds the list from cache, and scrolling to the footer row reveals the next page
 * after a short delay.
 */
package com.tencent.cymini.social.module.moments.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.article.GetArticleLikeListRequestBase;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.user.UserInfoLoader;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.DataReport;

import java.util.ArrayList;

public class MomentLikedUserListFragment extends TitleBarFragment {

    PullToRefreshRecyclerView<RecyclerView> refreshLayout;
    LinearLayoutManager layoutManager;
    MomentLikedUserAdapter adapter;

    /**
     * Holds every liked uid from the cache, in cache order; the adapter only ever sees the prefix
     * of length loadedCount.
     */
    public ArrayList<Long> likedUserIds = new ArrayList<>();
    private int loadedCount = 0;
    private final int pageSize = 20;
    /**
     * Set before the delayed page load is posted and cleared at its end, so idle-scroll events
     * arriving within the delay do not post a second load.
     */
    private volatile boolean loadingMore = false;
    /**
     * Decided from newsDocid on each cache read; until then it is false and statistics report the
     * article module.
     */
    private boolean isNews;
    Common.ArticleKey articleKey;

    @Override
    protected DataReport.ModuleType getStatModuleType() {
        return isNews ? DataReport.ModuleType.kModuleNews : DataReport.ModuleType.kModuleArticle;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("比心列表");
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moments_liked_uid_list, null);
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as 0, so a key is built whenever arguments exist; it is null only
            // when the fragment has no arguments.
            long articleId = bundle.getLong("article_id");
            long author = bundle.getLong("article_author_id");
            articleKey = Common.ArticleKey.newBuilder().setArticleId(articleId).setAuthorUid(author).build();
        }

        if (articleKey == null) {
            CustomToastView.showToastView("参数错误");
            return;
        }

        refreshLayout = (PullToRefreshRecyclerView) rootView.findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(getContext());
        refreshLayout.getRefreshableView().setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //do nothing
            }
        });

        refreshLayout.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter adds one footer row, so with 20 ids shown the item count is 21, and
                // a fully visible position 20 (the footer) starts loading the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        adapter = new MomentLikedUserAdapter(getContext());
        refreshLayout.getRefreshableView().setAdapter(adapter);

        initLikedUsers();
    }

    private void initLikedUsers() {
        likedUserIds.clear();

        ArticleDetailModel model = MomentManager.getArticleDetail(articleKey);
        // A nonzero newsDocid marks a news item, which switches the title and the statistics
        // module.
        isNews = model != null && model.newsDocid != 0;
        if (model != null && model.likedUidList != null) {
            likedUserIds.addAll(model.likedUidList);
        }

        if (isNews) {
            getTitleBar().setTitle("点赞列表");
        }

        // Resets paging to the first page: 45 ids give loadedCount 20, 7 ids give 7, and an empty
        // list gives 0 with an empty sublist.
        loadedCount = likedUserIds.size() >= pageSize ? pageSize : likedUserIds.size();

        updateAdapter();

        // Only the visible page is passed to UserInfoLoader; later pages are passed as loadMore
        // reveals them.
        UserInfoLoader.load(likedUserIds.subList(0, loadedCount), null);
    }

    private void refreshFromServer() {
        refreshLayout.setRefreshing(false);
        ArticleDetailModel model = MomentManager.getArticleDetail(articleKey);
        isNews = model != null && model.newsDocid != 0;
        // The request carries the cached likeUserVersion, or 0 when no detail is cached.
        MomentManager.requestLikeList(articleKey, model == null ? 0 : model.likeUserVersion, new IResultListener() {
            @Override
            public void onSuccess(Object obj) {
                onLikeListLoaded((GetArticleLikeListRequestBase.ResponseInfo) obj);
            }

            // The response itself is not read; the list is rebuilt from MomentManager's cache,
            // which also resets paging to the first page.
            public void onLikeListLoaded(GetArticleLikeListRequestBase.ResponseInfo response) {
                refreshLayout.onRefreshComplete();
                initLikedUsers();
            }

            @Override
            public void onError(int errorCode, String msg) {
                refreshLayout.onRefreshComplete();
            }
        });
    }

    private void loadMore() {
        // There is nothing to do while a load is pending or once every id is shown.
        if (loadingMore || loadedCount == likedUserIds.size()) {
            return;
        }
        loadingMore = true;
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                // With 45 ids, the first run moves loadedCount from 20 to 40 and loads uids 20 to
                // 39. The next run goes to 60, is capped at 45 and loads the last five, after
                // which the guard stops further calls.
                int lastPage = loadedCount;
                loadedCount += pageSize;
                loadedCount = Math.min(loadedCount, likedUserIds.size());
                updateAdapter();
                if (likedUserIds.size() >= loadedCount) {
                    UserInfoLoader.load(likedUserIds.subList(lastPage, loadedCount), null);
                }
                loadingMore = false;
            }
        }, 300);
    }

    private void updateAdapter() {
        if (likedUserIds.size() >= loadedCount) {
            // The guard keeps subList in bounds; the second argument tells the adapter whether its
            // footer should show the end message.
            adapter.setUserIds(likedUserIds.subList(0, loadedCount), loadedCount == likedUserIds.size());
        }
    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        refreshFromServer();
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * The bundle keys must match those read in initOnActivityCreated.
     */
    public static void start(BaseFragmentActivity activity, long articleId, long authorId) {
        Bundle bundle = new Bundle();
        bundle.putLong("article_id", articleId);
        bundle.putLong("article_author_id", authorId);
        activity.startFragment(new MomentLikedUserListFragment(), bundle, true, 1, true);
    }
}
