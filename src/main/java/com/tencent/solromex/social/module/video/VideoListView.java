/*
 * Vertical feed showing one video per page, built on a RecyclerView with a PagerSnapHelper; each
 * page is a full-size VideoListItemView. Whenever scrolling comes to rest, snapAndPlay either
 * nudges the list onto the more visible page or, once a page is fully visible, handles that page.
 * Handling means stopping the previous video, asking the page to select its item, reporting the
 * article to the VideoPlayListener and requesting more data near the end. VideoItem objects come
 * from article keys via buildItems; updateData either replaces the list and reselects, or diffs it
 * in place with DiffCallback. EnabledEvent posts received over EventBus while attached switch
 * scrolling off or on.
 */
package com.tencent.solromex.social.module.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.article.ArticleNavigator;
import com.tencent.solromex.social.module.news.EnabledEvent;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.zennoren.lib.utils.ViewUtils;

import solromex.Common;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoListView extends FrameLayout implements VideoListItemView.PlayNextListener {
    private RecyclerView recyclerView;
    private BaseListAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;

    /**
     * Called by loadMoreIfNeeded; its result and any exception it throws are discarded.
     */
    Callable loadMoreCallable;
    private VideoPlayListener playListener;

    /**
     * Adapter position of the page treated as current; -1 means none, which is both the start
     * state and the state after the view is hidden.
     */
    int currentPosition = -1;
    /**
     * Last item reported to playListener, kept so that repeat reports for the same article id are
     * suppressed.
     */
    VideoItem lastBrowsedItem;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Read by the layout manager's canScrollVertically, so false blocks finger scrolling and also
     * zeroes the vertical distance of this class's smoothScrollBy calls.
     */
    private boolean scrollEnabled = true;
    /**
     * Passed to each page through bindItem; this class does not interpret it.
     */
    private int from;

    public VideoListView(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Makes sure the shared video view exists before any page is created.
        VideoViewManager.getInstance().createVideoViewIfNotExist();
        inflate(getContext(), R.layout.view_video_list, this);
        snapHelper = new PagerSnapHelper();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return scrollEnabled;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // On every transition to idle, snapAndPlay(false) runs first and the event is then
        // forwarded. It goes to the single external listener from setOnScrollListener, which a
        // later call replaces.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapAndPlay(false);
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        snapHelper.attachToRecyclerView(recyclerView);

        PlayerView.setActivityFullScrenStatus(ViewUtils.getActivityFromView(this));
    }

    /**
     * Fires when the last visible position exceeds itemCount minus 3, i.e. one of the last two
     * items is on screen: with 10 items the trigger is 7, so positions 8 and 9 fire. It runs at
     * the end of each snapAndPlay that gets that far, so the callable can be called repeatedly
     * near the end and has to tolerate repeats.
     */
    private void loadMoreIfNeeded(@NonNull RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null || adapter == null) {
            return;
        }
        int currentPosition = layoutManager.findLastVisibleItemPosition();
        int triggerPosition = adapter.getItemCount() - 3;
        if (currentPosition > triggerPosition) {
            if (loadMoreCallable != null) {
                try {
                    loadMoreCallable.call();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void updateData(boolean refresh, List<VideoItem> datas) {
        // Posting snapAndPlay(true) after replacing the data lets page selection happen once
        // RecyclerView has laid out the new items.
        if (refresh) {
            adapter.setDatas(datas);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    snapAndPlay(refresh);
                }
            });
        } else {
            // The adapter's list is rewritten in place, so a snapshot is taken first to serve as
            // the diff's old side. detectMoves is false, so reordered items show up as removals
            // plus insertions.
            List<VideoItem> originData = (List<VideoItem>) adapter.getOriginData();
            List<VideoItem> oldList = new ArrayList<>(originData);
            List<VideoItem> newList = datas;
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldList, newList), false);
            originData.clear();
            originData.addAll(newList);
            diffResult.dispatchUpdatesTo(adapter);
        }
    }

    /**
     * Appends without diffing and without selecting a page; the next idle scroll state runs
     * snapAndPlay over the new pages.
     */
    public void appendData(List<VideoItem> datas) {
        adapter.appendDatas(datas);
    }

    /**
     * Makes one VideoItem per returned detail, in order; articles without a video still produce an
     * item whose fields stay null.
     */
    public List<VideoItem> buildItems(List<Common.ArticleKey> keys) {
        ArrayList<ArticleDetailModel> details = ArticleDataManager.getArticleDetailsByKeys(keys);
        ArrayList<VideoItem> items = new ArrayList<>();
        for (ArticleDetailModel article : details) {
            items.add(new VideoItem(article));
        }
        return items;
    }

    public void setLoadMoreCallable(Callable callable) {
        this.loadMoreCallable = callable;
    }

    /**
     * autoPlay is true only on the refresh path, and user-driven calls pass false. Only the false
     * path updates currentPosition and stops the previous video.
     */
    public void snapAndPlay(boolean autoPlay) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int completePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // With no page fully visible, the list scrolls toward whichever of the first two visible
        // pages shows more, with the first winning ties. Landing there returns the list to idle,
        // which calls this method again with a fully visible page.
        if (-1 == completePosition) {
            RecyclerView.ViewHolder viewHolder1 = recyclerView.findViewHolderForAdapterPosition(firstPosition);
            RecyclerView.ViewHolder viewHolder2 = recyclerView.findViewHolderForAdapterPosition(firstPosition + 1);
            if (null != viewHolder1 && null != viewHolder2) {
                int[] distance;
                if (((VideoListItemView) viewHolder1.itemView).getVisiblePercent() >= ((VideoListItemView) viewHolder2.itemView).getVisiblePercent()) {
                    distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, viewHolder1.itemView);
                } else {
                    distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, viewHolder2.itemView);
                }
                if (distance != null) {
                    recyclerView.smoothScrollBy(distance[0], distance[1]);
                }
            }
        } else {
            if (currentPosition != completePosition) {
                if (!autoPlay) {//手动滑动暂停上一个
                    // Stop is skipped while currentPosition is -1, as on the first selection or
                    // after the view was hidden.
                    if (currentPosition != -1) {
                        VideoViewManager.getInstance().stop();
                    }
                    currentPosition = completePosition;
                }
            } else {
                // Settling back on the same page at either end shows a toast and returns before
                // load-more. For example, with 5 data items, a drag that snaps back to position 4
                // takes the second branch.
                if (currentPosition == 0) {
                    CustomToastView.showToastView("");
                    return;
                } else if (currentPosition == adapter.getDataCount() - 1) {
                    CustomToastView.showToastView("");
                    return;
                }
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(completePosition);
            if (viewHolder != null) {
                // selectItem can return null, in which case nothing is reported or tracked.
                VideoItem videoItem = ((VideoListItemView) viewHolder.itemView).selectItem(autoPlay);
                if (playListener != null && videoItem != null) {
                    // The first reported item sets lastBrowsedItem without the browse event. After
                    // that, the same article id returns early, skipping onPlay and load-more. A
                    // new id resets the previous article's saved position to 0 and counts one
                    // valid browse.
                    if (lastBrowsedItem == null) {
                        lastBrowsedItem = videoItem;
                    } else {
                        if (TextUtils.equals(lastBrowsedItem.articleId, videoItem.articleId)) {
                            return;
                        } else {
                            savePlayPosition(lastBrowsedItem);
                            lastBrowsedItem = videoItem;
                            MtaReporter.trackCustomEvent("video_valid_browser", true);
                        }
                    }
                    // onPlay receives the id from the detail's article, not the articleId string
                    // field.
                    if (videoItem.detail != null && videoItem.detail.article != null) {
                        playListener.onPlay(videoItem.detail.article.id);
                    }
                }
            }
        }
        loadMoreIfNeeded(recyclerView);
    }

    public void setOnVideoPlay(VideoPlayListener listener) {
        this.playListener = listener;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration spans the attached lifetime, so EnabledEvent posts reach this view only
        // while it is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPlayNext() {
        // Scrolls by one page height from the first visible page, but only if another data item
        // follows. The resulting idle transition then selects the next page through
        // snapAndPlay(false).
        int currentScrollPosition = layoutManager.findFirstVisibleItemPosition();
        if (adapter.getDataCount() > currentScrollPosition + 1) {
            RecyclerView.ViewHolder viewHolder1 = recyclerView.findViewHolderForAdapterPosition(currentScrollPosition);
            if (viewHolder1 != null) {
                recyclerView.smoothScrollBy(0, viewHolder1.itemView.getHeight());
            }
        }
    }

    /**
     * Hiding resets currentPosition, so the next show treats the page as newly selected without a
     * stop call; it also pauses playback and clears the activity's full-screen flag. Showing
     * restores the flag and reselects immediately. Both flag changes are posted to run after the
     * current message.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            currentPosition = -1;
            VideoViewManager.getInstance().pausePlayback();
            post(new Runnable() {
                @Override
                public void run() {
                    PlayerView.clearFullScreenFlag(ViewUtils.getActivityFromView(VideoListView.this));
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    PlayerView.setActivityFullScrenStatus(ViewUtils.getActivityFromView(VideoListView.this));
                }
            });
            snapAndPlay(false);
        }
    }

    private class VideoAdapter extends DefaultListAdapter {

        @Override
        public void onItemClick(Object o, int position, View itemView) {
            onVideoItemClick((VideoItem) o, position, itemView);
        }

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            VideoListItemView itemView = new VideoListItemView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(itemView) {
                VideoListItemView videoItemView;

                @Override
                protected void bind(Object data, int position) {
                    bindVideoItem((VideoItem) data, position);
                }

                @Override
                public void initView(View view) {
                    videoItemView = (VideoListItemView) view;
                }

                // Every bind except position 0 resets that article's saved play position to 0
                // before binding. The first and last flags come from comparing the position with
                // the data count.
                protected void bindVideoItem(VideoItem videoItem, int position) {
                    if (videoItem != null) {
                        if (position != 0) {
                            savePlayPosition(videoItem);
                        }
                        videoItemView.bindItem(videoItem, from);
                        videoItemView.setLast(position == VideoAdapter.this.getDataCount() - 1);
                        videoItemView.setPlayNextListener(VideoListView.this);
                        videoItemView.setFirst(position == 0);

                    }
                }
            };
        }

        /**
         * Empty hook reached from onItemClick, so item clicks do nothing in this class.
         */
        public void onVideoItemClick(VideoItem videoItem, int position, View v) {
        }
    }

    public static class VideoItem {
        public boolean selected = false;
        public String articleId;
        public String playUrl;
        public String coverUrl;
        public ArticleNavigator.ArticleTarget detail;

        public VideoItem(ArticleDetailModel articleDetailModel) {
            // Any missing piece leaves every field null. Such items match each other by articleId
            // in DiffCallback and in snapAndPlay's repeat check, because TextUtils.equals treats
            // two nulls as equal.
            if (articleDetailModel != null && articleDetailModel.getArticleContent() != null && articleDetailModel.getArticleContent().hasNormalArticle()) {
                if (articleDetailModel.getArticleContent().getNormalArticle().hasVideoMsg()) {
                    Message.VideoMsg videoMsg = articleDetailModel.getArticleContent().getNormalArticle().getVideoMsg();
                    this.playUrl = VideoViewManager.getSignedUrl(videoMsg.getVideoUrl());

                    this.articleId = articleDetailModel.getArticleKey().getArticleId() + "";
                    this.coverUrl = CDNConstant.getCompleteUrl(videoMsg.getCoverUrl());
                    this.detail = new ArticleNavigator.ArticleTarget();
                    this.detail.article = articleDetailModel;
                }
            }
        }
    }

    public interface VideoPlayListener {
        void onPlay(String articleId);
    }

    /**
     * Identity is articleId. Equal contents also require both details and both articles to be
     * present with equal commentNum and isLike, so an item lacking detail is reported changed and
     * rebound.
     */
    public class DiffCallback extends DiffUtil.Callback {

        private final List<VideoItem> oldList;
        private final List<VideoItem> newList;

        public DiffCallback(List<VideoItem> oldList, List<VideoItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPos, int newPos) {
            // The index checks stop out-of-range positions from throwing; such positions count as
            // different items.
            if (oldPos < oldList.size() && newPos < newList.size()) {
                return TextUtils.equals(oldList.get(oldPos).articleId, newList.get(newPos).articleId);
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldPos, int newPos) {
            if (oldPos < oldList.size() && newPos < newList.size()) {
                VideoItem oldData = oldList.get(oldPos);
                VideoItem newData = newList.get(newPos);
                return TextUtils.equals(oldList.get(oldPos).articleId, newList.get(newPos).articleId) && (oldData.detail != null && newData.detail != null) &&
                        (oldData.detail.article != null && newData.detail.article != null) &&
                        (oldData.detail.article.commentNum == newData.detail.article.commentNum) &&
                        (oldData.detail.article.isLike == newData.detail.article.isLike);
            }
            return false;
        }
    }

    /**
     * Writes 0L as the saved position for the article id, replacing any earlier value.
     */
    private void savePlayPosition(VideoItem videoItem) {
        VideoViewManager.getInstance().savePosition(videoItem.articleId, 0L);
    }

    /**
     * EventBus delivers events to onEventMainThread on the main thread. An enabled event turns
     * scrolling off and a disabled one turns it back on.
     */
    public void onEventMainThread(EnabledEvent event) {
        if(event.enabled){
            scrollEnabled = false;
        }else{
            scrollEnabled = true;
        }
    }
}
