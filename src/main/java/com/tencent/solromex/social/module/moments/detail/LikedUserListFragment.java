/*
 * Shows the users who liked an article, taking the uid list from ArticleDataManager's cached
 * detail model and revealing it 20 at a time. syncRenderFirstScreen builds the article key from
 * the arguments, wires up the list, and shows the first page. Scrolling until the footer is fully
 * visible calls loadMore, which shows the next page after a short delay. Pulling down asks the
 * server for the like list and then reloads the cache from the start. User profiles are fetched
 * only for uids as they become visible.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleLikeListRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.DataReport;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * function:文章点赞用户列表页
 **/
public class LikedUserListFragment extends BaseTitleBarFragment {

    /**
     * This stays null when no arguments were given; the screen then stops after a toast.
     */
    Common.ArticleKey articleKey;

    PullToRefreshRecyclerView<RecyclerView> refreshView;
    LinearLayoutManager layoutManager;
    LikedUserAdapter adapter;

    public ArrayList<Long> likedUids = new ArrayList<>();//点赞uid列表
    /**
     * Stays between 0 and likedUids.size(); updateAdapter relies on this to cut a valid subList.
     */
    private int shownCount = 0;//已展示用户数
    private final int pageSize = 20;//单页展示用户数
    /**
     * Stops a second loadMore from being queued while one delayed page step is waiting.
     */
    private volatile boolean loadingMore = false;//是否正在加载更多
    /**
     * True when the cached article has a nonzero newsDocid. It is set by loadLikedUsers and
     * refreshFromServer and controls the stat module and the title.
     */
    private boolean isNewsArticle;

    @Override
    protected int getStatModuleType() {
        // Before loadLikedUsers first runs, isNewsArticle is false, so this reports the article
        // module.
        if (isNewsArticle) {
            return DataReport.ModuleType.kModuleNews.getNumber();
        }
        return DataReport.ModuleType.kModuleArticle.getNumber();
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("比心列表");
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_moments_liked_uid_list, null);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong returns 0 for a missing key, so a key is built whenever any bundle
            // exists.
            long articleId = bundle.getLong("article_id");
            long authorUid = bundle.getLong("article_author_id");
            articleKey = Common.ArticleKey.newBuilder().setArticleId(articleId).setAuthorUid(authorUid).build();
        }

        // Returning here leaves refreshView and adapter null.
        if (articleKey == null) {
            CustomToastView.showToastView("参数错误");
            return;
        }

        refreshView = (PullToRefreshRecyclerView<RecyclerView>) rootView.findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(getContext());
        refreshView.getRefreshableView().setLayoutManager(layoutManager);
        // Only pull-down is handled; the pull-up callback is empty because paging is driven by the
        // scroll listener.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 visible uids there are 21 items, so this fires once position 20, the
                    // footer, is fully on screen after scrolling stops.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 1) {
                        loadMore();
                    }
                }
            }
        });

        adapter = new LikedUserAdapter(getContext());
        refreshView.getRefreshableView().setAdapter(adapter);
        loadLikedUsers();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * 加载点赞用户id列表
     */
    private void loadLikedUsers() {
        // Reloading clears the list and recomputes shownCount, so every call resets paging to the
        // first page.
        likedUids.clear();
        ArticleDetailModel articleDetailModel = ArticleDataManager.getArticleDetailByKey(articleKey);
        isNewsArticle = articleDetailModel != null && articleDetailModel.newsDocid != 0;
        if (articleDetailModel != null && articleDetailModel.likedUidList != null) {
            likedUids.addAll(articleDetailModel.likedUidList);
        }

        if (isNewsArticle) {
            getTitleBar().setTitle("点赞列表");
        }
        // This is the smaller of the uid count and the page size: 45 uids gives 20, 7 uids gives
        // 7.
        shownCount = likedUids.size() < pageSize ? likedUids.size() : pageSize;
        updateAdapter();
        // Profiles are requested only for the uids now on screen.
        UserInfoManager.fetchUserInfoList(likedUids.subList(0, shownCount), null);
    }

    /**
     * 刷新数据
     */
    private void refreshFromServer() {
        refreshView.setRefreshing(false);
        ArticleDetailModel articleDetailModel = ArticleDataManager.getArticleDetailByKey(articleKey);
        isNewsArticle = articleDetailModel != null && articleDetailModel.newsDocid != 0;
        // The cached likeUserVersion is sent, or 0 if there is no cached detail.
        ArticleDataManager.getArticleLikeList(articleKey, articleDetailModel != null ? articleDetailModel.likeUserVersion : 0,
                new IResultListener<GetArticleLikeListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetArticleLikeListRequestBase.ResponseInfo responseInfo) {
                        handleResponse(responseInfo);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // On error only the refresh indicator is stopped; the shown list is left
                        // unchanged.
                        refreshView.onRefreshComplete();
                    }

                    // The response fields are not read; the list is rebuilt from
                    // ArticleDataManager's cache through loadLikedUsers.
                    public void handleResponse(GetArticleLikeListRequestBase.ResponseInfo responseInfo) {
                        refreshView.onRefreshComplete();
                        loadLikedUsers();
                    }
                });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Nothing is done while a step is pending or once every uid is shown.
        if (!loadingMore && shownCount != likedUids.size()) {
            loadingMore = true;
            // The step runs 300 ms later on the UI thread, so the footer's loading text stays
            // visible in between.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    int oldCount = shownCount;
                    shownCount += pageSize;
                    // With 45 uids, shownCount goes 20, 40, 45. At 45 it equals the list size, so
                    // the guard above blocks further loads and the footer goes blank.
                    shownCount = Math.min(shownCount, likedUids.size());
                    updateAdapter();
                    if (likedUids.size() >= shownCount) {
                        // Profiles are fetched only for the newly revealed range, from oldCount to
                        // shownCount.
                        UserInfoManager.fetchUserInfoList(likedUids.subList(oldCount, shownCount), null);
                    }
                    loadingMore = false;
                }
            }, 300);
        }
    }

    /**
     * 更新列表
     */
    private void updateAdapter() {
        // The guard keeps subList in range. The finished flag passed to the adapter is true once
        // every uid is shown.
        if (likedUids.size() >= shownCount) {
            adapter.setUids(likedUids.subList(0, shownCount), shownCount == likedUids.size());
        }
    }

    /**
     * The bundle keys written here must match the ones read in syncRenderFirstScreen.
     */
    public static void start(BaseFragmentActivity context, long articleId, long authorUid) {
        Bundle bundle = new Bundle();
        bundle.putLong("article_id", articleId);
        bundle.putLong("article_author_id", authorUid);
        context.startFragment(new LikedUserListFragment(), bundle, true, 1, true);
    }


    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }
}
