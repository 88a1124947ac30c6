/*
 * Shows the users who liked one article, in a pull-to-refresh list that reveals cached user ids in
 * pages of 20. Setup reads the article key from the fragment arguments, wires the list and fills
 * it from the cached article detail. When the enter animation ends, a server request starts, and
 * on success the list is refilled from the cache. Scrolling to the last item reveals the next page
 * after a short delay and fetches user info only for the ids just shown. likedUserIds, loadedCount
 * and the loading flag are the state shared by these paths.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetArticleLikeListRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.moments.ArticleManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;

import java.util.ArrayList;

public class MomentLikedUserListFragment extends TitleBarFragment {

    Common.ArticleKey articleKey;

    PullToRefreshRecyclerView<RecyclerView> refreshLayout;
    LinearLayoutManager layoutManager;
    MomentLikedUserAdapter adapter;

    /**
     * The full liked-user id list copied from the cached detail; only the first loadedCount ids
     * are handed to the adapter.
     */
    public ArrayList<Long> likedUserIds = new ArrayList<>();
    /**
     * Number of ids currently shown; each update clamps it to the list size.
     */
    private int loadedCount = 0;
    private final int pageSize = 20;
    /**
     * Set while a delayed page load is pending so repeated idle-scroll events do not queue
     * overlapping loads.
     */
    private volatile boolean loading = false;

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("比心列表");
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moments_liked_uid_list, null);
        return rootView;
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {

        // Bundle.getLong returns 0 for a missing key, so articleKey stays null only when there are
        // no arguments at all.
        Bundle bundle = getArguments();
        if (bundle != null) {
            long articleId = bundle.getLong("article_id");
            long articleAuthorId = bundle.getLong("article_author_id");

            articleKey = Common.ArticleKey.newBuilder().setArticleId(articleId).setAuthorUid(articleAuthorId).build();
        }

        // In that case a toast is shown and the list, listeners and adapter are not set up.
        if (articleKey == null) {
            CustomToastView.showToastView("参数错误");
            return;
        }

        refreshLayout = (PullToRefreshRecyclerView<RecyclerView>) rootView.findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(getContext());
        refreshLayout.getRefreshableView().setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshFromServer();
            }

            // Pull-up is left empty because paging is driven by the scroll listener below.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        refreshLayout.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the adapter's last position fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadMoreUsers();
                }
            }
        });
        adapter = new MomentLikedUserAdapter(getContext());
        refreshLayout.getRefreshableView().setAdapter(adapter);

        // The first fill uses the cache only; the server refresh follows in onEnterAnimationEnd.
        loadLikedUsers();
    }

    private void loadLikedUsers() {
        // Rebuilds the list from scratch each time, so a refresh drops any pages revealed earlier.
        likedUserIds.clear();
        ArticleDetailModel mainDetailModel = ArticleManager.queryArticleDetailByKey(articleKey);
        if (mainDetailModel != null && mainDetailModel.likedUidList != null) {
            likedUserIds.addAll(mainDetailModel.likedUidList);
        }
        // Shows at most one page. For example, 45 ids give 20 and 7 ids give 7.
        loadedCount = likedUserIds.size() < pageSize ? likedUserIds.size() : pageSize;
        updateAdapter();
        // User info is requested only for the ids being shown.
        UserInfoManager.fetchUserInfos(likedUserIds.subList(0, loadedCount), null);
    }

    private void refreshFromServer() {

        // In this pull-to-refresh library the call marks the list as refreshing, and the argument
        // controls whether it scrolls to show the header; both callbacks end the state with
        // onRefreshComplete.
        refreshLayout.setRefreshing(false);

        ArticleDetailModel mainDetailModel = ArticleManager.queryArticleDetailByKey(articleKey);
        // Sends the cached likeUserVersion, or 0 when no detail is cached. onSuccess does not read
        // the response; it reloads the ids from ArticleManager's cache.
        ArticleManager.getLikeList(articleKey, mainDetailModel == null ? 0 : mainDetailModel.likeUserVersion, new IResultListener() {
            @Override
            public void onSuccess(Object object) {
                GetArticleLikeListRequestBase.ResponseInfo respInfo = (GetArticleLikeListRequestBase.ResponseInfo) object;
                refreshLayout.onRefreshComplete();
                loadLikedUsers();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Returns early while a load is pending or once every id is shown.
     */
    private void loadMoreUsers() {
        if (loading) {
            return;
        }
        if(loadedCount == likedUserIds.size()) {
            return;
        }
        loading = true;
        // Runs on the UI thread after 300 ms, and the flag is cleared only at the end of the
        // runnable.
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, with 45 ids and 20 shown, loadedCount becomes 40 and ids 20 to 39
                // are fetched; the next run caps it at 45 and fetches ids 40 to 44.
                int lastLoadedCount = loadedCount;
                loadedCount += pageSize;
                loadedCount = loadedCount < likedUserIds.size() ? loadedCount : likedUserIds.size();
                updateAdapter();
                if(likedUserIds.size() >= loadedCount) {
                    UserInfoManager.fetchUserInfos(likedUserIds.subList(lastLoadedCount, loadedCount), null);
                }
                loading = false;
            }
        }, 300);
    }

    /**
     * Passes the shown prefix as a subList view of likedUserIds, plus a flag that is true once
     * every id is shown.
     */
    private void updateAdapter() {
        if(likedUserIds.size() >= loadedCount) {
            adapter.setUserIds(likedUserIds.subList(0, loadedCount), loadedCount == likedUserIds.size());
        }
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // The server refresh waits until the enter animation has finished.
        refreshFromServer();
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Stores the ids under the same keys that initOnActivityCreated reads back.
     */
    public static void start(BaseFragmentActivity activity, long articleId, long authorUid) {
        Bundle bundle = new Bundle();
        bundle.putLong("article_id", articleId);
        bundle.putLong("article_author_id", authorUid);
        activity.startFragment(new MomentLikedUserListFragment(), bundle, true, 1, true);
    }

}
