/*
 * Builds a RecyclerView whose MomentsListAdapter scene is chosen from feedType when the view is
 * created. It fills the list with article keys from ArticleListLoader: a refresh on creation, then
 * appended pages as the user scrolls down. hasMore and loading gate paging so only one request
 * runs at a time. Video autoplay is re-checked when scrolling stops, when the page becomes visible
 * and after a refresh is laid out, and every check is skipped when autoPlayEnabled is false.
 */
package com.tencent.solromex.social.module.friend.articlelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.tabs.VideoAutoPlayManager;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.news.VideoViewManager;

import java.util.ArrayList;
import java.util.List;

import solromex.Common;

/**
 * One feed page of the square: feedType 1 lists the fresh moments, 2 the video moments. Pages are
 * loaded through ArticleListLoader, the next one when the list nears its end.
 */
public class SquareFeedFragment extends BaseTitleBarFragment {
    private static final String TAG = "SquareFeedFragment";

    /**
     * Must be set before the view is created, because the adapter scene is fixed there. Any value
     * other than 2 gets the fresh scene.
     */
    private int feedType = 1;
    private boolean autoPlayEnabled = true;

    private final ArticleListLoader loader = new ArticleListLoader();
    /**
     * Accumulates keys across pages. The whole list is handed to the adapter after each load.
     */
    private final ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();
    private final VideoAutoPlayManager autoPlayManager = new VideoAutoPlayManager();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MomentsListAdapter feedAdapter;
    /**
     * Taken from the last successful response. A failure leaves it as it was.
     */
    private boolean hasMore = true;
    /**
     * True from the start of a request until its callback runs. It blocks further paging from
     * scroll events.
     */
    private boolean loading = false;

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new MomentsListAdapter(inflater.getContext(), null,
                feedType == 2 ? MomentDisplayPage.FeedScene.square_video : MomentDisplayPage.FeedScene.square_fresh, null);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only once scrolling settles, not on every scroll frame.
                    checkAutoPlay();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Called on every scroll event, so the shared video views follow the list.
                VideoViewManager.getInstance().refreshLayout();
                // The next page starts once the last visible row is within two of the end.
                if (dy > 0 && hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= feedAdapter.getItemCount() - 2) {
                    // E.g. with 20 items, a last visible position of 18 meets 18 and loads. dy > 0
                    // limits this to downward scrolls, and loading blocks a second request.
                    loadArticles(false);
                }
            }
        });
        // The first page is requested as a refresh as soon as the view exists.
        loadArticles(true);
        return recyclerView;
    }

    @Override
    protected void initTitleBar() {
        // A page of the square's pager; the square shows the title.
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        if (isVisible && autoPlayEnabled) {
            // Re-applies the shared manager's stored top offset and bottom padding before the
            // autoplay check.
            VideoViewManager.getInstance().setListModeExtTop(VideoViewManager.getInstance().listTopOffset, VideoViewManager.getInstance().listPaddingBottom, true);
            checkAutoPlay();
        }
    }

    private void checkAutoPlay() {
        // recyclerView is null before view creation, and isAdded stops checks from callbacks that
        // arrive after detachment.
        if (autoPlayEnabled && recyclerView != null && isAdded()) {
            autoPlayManager.checkCanPlay(recyclerView, layoutManager, 0.6f, this, false);
        }
    }

    /**
     * A refresh replaces the list with the first page; otherwise the next page is appended.
     */
    private void loadArticles(final boolean isRefresh) {
        // Set before the request, so scroll events cannot start another one.
        loading = true;
        loader.loadArticles(isRefresh, feedType, new ArticleListLoader.Callback2() {
            @Override
            public void onSuccess2(@NonNull List<Common.ArticleKey> articleKeyList, boolean more) {
                // Cleared before the isAdded check, so a detached fragment does not stay marked as
                // loading.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                if (isRefresh) {
                    // A refresh empties the list first, so its page replaces the old rows. Other
                    // loads append.
                    articleKeys.clear();
                }
                articleKeys.addAll(articleKeyList);
                hasMore = more;
                feedAdapter.updateItems(articleKeys, null);
                feedAdapter.setFooterHasMore(hasMore);
                if (isRefresh) {
                    // Posted so the check runs after the RecyclerView lays out the new rows.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            checkAutoPlay();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Only the flag is cleared, and hasMore stays unchanged, so the next downward
                // scroll near the end tries again.
                loading = false;
                Logger.e(TAG, "loadArticles failed, feedType " + feedType + ": " + errMsg);
            }
        });
    }
}
