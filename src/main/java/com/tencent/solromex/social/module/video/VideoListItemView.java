/*
 * Shows one full-screen entry of a video list, with a cover image, a delayed loading spinner, a
 * first-item scroll tip and a deleted notice over a black background, and hands playback to the
 * shared VideoViewManager. bindItem stores the item and cover, and selectItem, only while
 * attached, moves the shared player into this view's container and starts playback with
 * playerListener. The listener's callbacks switch the cover and spinner and, on completion,
 * advance through the PlayNextListener or defer that advance via waitingForPlayback until an
 * EnabledEvent with enabled false arrives. A database observer keyed on the article id updates the
 * item and switches it to the deleted display when the article state becomes 4. Attaching
 * registers EventBus and the observer; detaching unregisters both and resets the player.
 */
package com.tencent.solromex.social.module.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.architecture.UIAdapter;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.news.EnabledEvent;
import com.tencent.solromex.social.module.news.NewsPlaceholder;
import com.tencent.solromex.social.module.news.VideoListFragment;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.tencent.solromex.social.module.video.controls.SmallVideoBarLayout;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VideoListItemView extends FrameLayout {
    private String TAG = "VideoListItemView";

    /**
     * Reused buffer filled by getLocationInWindow in getVisiblePercent, so no array is allocated
     * per call.
     */
    private int[] location = new int[2];
    /**
     * Set when playback completes while the player is in portrait or full screen; the EnabledEvent
     * handler clears it and advances to the next item.
     */
    private boolean waitingForPlayback = false;
    private VideoViewManager.PlayCallback playerListener;
    private FrameLayout container;
    private SmallVideoBarLayout videoView;
    private ImageView backgroundImage;
    private SimpleRotationView loadingView;;
    private PlayNextListener playNextListener;
    private VideoListView.VideoItem itemInfo;
    private int position;
    /**
     * When true, completion neither re-shows the cover nor calls playNext.
     */
    private boolean isLast = false;
    private TextView scrollTip;
    private TextView deletedText;

    public VideoListItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView(){
        // videoView is added after inflation, so as the last FrameLayout child it draws above the
        // inflated cover, spinner and texts.
        inflate(getContext(), R.layout.view_video_list_item, this);
        setBackgroundColor(Color.BLACK);
        container = (FrameLayout) findViewById(R.id.video_container);
        scrollTip = (TextView) findViewById(R.id.scroll_tip);
        backgroundImage = (ImageView) findViewById(R.id.bg_image);
        loadingView = (SimpleRotationView) findViewById(R.id.play_loading);
        deletedText = (TextView) findViewById(R.id.deleted_text);
        videoView = new SmallVideoBarLayout(getContext());
        // -1 is MATCH_PARENT for both width and height.
        videoView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        addView(videoView);
        deletedText.setVisibility(INVISIBLE);
        playerListener = new VideoViewManager.PlayCallback() {
            @Override
            public void onBufferEnd() {
                hideLoading();
                // Hiding the cover only once buffering ends keeps it on screen until frames are
                // available.
                backgroundImage.setVisibility(INVISIBLE);
            }

            @Override
            public void onPlayStart() {
                // The spinner appears only if buffering runs longer than the delay in showLoading.
                showLoading();
            }

            @Override
            public void onPause() {
                hideLoading();
                // A deleted item keeps its cover hidden so the deleted notice stays the only
                // content.
                if (!isDeleted()) {
                    backgroundImage.setVisibility(VISIBLE);
                }
                // Clearing this global flag stops setFirst from showing the scroll tip again on
                // any item.
                VideoListFragment.defaultEnabled = false;
                scrollTip.setVisibility(GONE);
            }

            @Override
            public void onPlayError() {
                hideLoading();
                if (!isDeleted()) {
                    backgroundImage.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPlayComplete() {
                VideoListFragment.defaultEnabled = false;
                scrollTip.setVisibility(GONE);
                if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {//如果正在全屏 暂停全屏的播放，退出全屏时在播放下一条
                    waitingForPlayback = true;
                    VideoViewManager.getInstance().pausePlayerInFullScreen();
                } else {
                    // On the last item the cover stays hidden and playNext does nothing.
                    if (!isDeleted() && !isLast) {
                        backgroundImage.setVisibility(VISIBLE);
                    }
                    playNext();
                }
                // Runs in both branches, so the spinner and its pending task are cleared whether
                // the list advances or waits.
                hideLoading();
            }
        };
        // The context must be an Activity or the cast throws; top padding is max(status bar,
        // Huawei notch height) minus 24dp, e.g. 80px and 90px at density 3 give 90 − 72 = 18px.
        if (ScreenNotchUtil.hasNotchInScreen((Activity) getContext()) || ScreenNotchUtil.isSamsungCutoutScreen()) {
            final int i = Math.max(ScreenNotchUtil.getStatusBarHeight(), ScreenNotchUtil.getHuaweiNotchHeight(getContext())) - UIAdapter.dp2px(24.0F);
            videoView.setPadding(videoView.getPaddingLeft(), i, videoView.getPaddingRight(), videoView.getPaddingBottom());
        }
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * The tip shows only while the global defaultEnabled is still set, this is the first item, and
     * the player is not in portrait or full screen.
     */
    public void setFirst(boolean first) {
        if (VideoListFragment.defaultEnabled && first && !VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            scrollTip.setVisibility(VISIBLE);
        } else {
            scrollTip.setVisibility(GONE);
        }
    }

    /**
     * Article state 4 counts as deleted; any null link in the chain means not deleted.
     */
    private boolean isDeleted() {
        return itemInfo != null && itemInfo.detail != null && itemInfo.detail.article != null && itemInfo.detail.article.state == 4;
    }

    /**
     * Checked by showLoadingTask; hideLoading clears it together with removing the pending task.
     */
    boolean loadingVisible = false;
    private void showLoading() {
        loadingVisible = true;
        // Buffering shorter than 1500 ms never flashes the spinner.
        loadingView.postDelayed(showLoadingTask, 1500);
    }

    Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            if (loadingVisible) {
                loadingView.setVisibility(VISIBLE);
                loadingView.startRotation();
            }
        }
    };

    private void hideLoading() {
        loadingVisible = false;
        loadingView.removeCallbacks(showLoadingTask);
        loadingView.setVisibility(INVISIBLE);
        loadingView.stopRotation();
    }

    /**
     * A null item only clears itemInfo; the cover, player and any registered observer are left as
     * they were.
     */
    public void bindItem(VideoListView.VideoItem videoItem, int position) {
        itemInfo = videoItem;
        this.position = position;
        if (itemInfo != null) {
            ImageLoadManager.getInstance().loadImage(backgroundImage, videoItem.coverUrl);
            videoView.setFrom(position);
            // The anonymous ArticleHolder sets its item field in an instance initializer, handing
            // the article detail to the bar layout.
            videoView.setExtraData(new VideoViewManager.ArticleHolder() {
                {
                    item = videoItem.detail;
                }
            });
            if (itemInfo.detail != null && itemInfo.detail.article != null) {
                // The observer is filtered to rows whose id equals this article's id.
                DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addEqual("id", itemInfo.detail.article.id));
            }
        }
    }

    /**
     * Returns the item when playback has been scheduled, and null when detached, when no item is
     * bound or when the item is deleted.
     */
    public VideoListView.VideoItem selectItem(boolean findGirlCard) {
        if (isAttachedToWindow()) {
            //选中item 绑定播放器
            EventBus.getDefault().post(new NewsPlaceholder());
            // The shared player is bound to this container even when itemInfo is null.
            VideoViewManager.getInstance().bindVideoInVideoListContainer(container);
            if (itemInfo != null) {
                Logger.i(TAG, "select videoInfoItem " + itemInfo.articleId + "  " + itemInfo.playUrl);
                if (isDeleted()) {
                    showDeleted();
                    return null;
                } else {
                    // Playback setup is posted to the container's queue, so the item is returned
                    // before resetPlayer and playNews run.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            videoView.resetPlayer();
                            videoView.setVideoProxy(VideoViewManager.getInstance().getVideoProxy());
                            VideoViewManager.getInstance().setOutsideLayout(videoView);
                            VideoViewManager.getInstance().playNews(container, itemInfo.articleId, itemInfo.playUrl, playerListener, false, VideoViewManager.PlayFrom.VIDEO_LIST);
                        }
                    });
                    return itemInfo;
                }

            }
        } else {
            Logger.i(TAG, "select after DetachedFromWindow" );
        }
        return null;
    }



    /**
     * Only the first row of the update is read, so the list must be non-empty or get(0) throws.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> list) {
            ArticleDetailModel detailModel = list.get( 0 );
            // The numeric articleId is compared as a string, e.g. 123 becomes "123" before
            // matching itemInfo.articleId.
            if (itemInfo == null || detailModel == null || detailModel.id == null || !TextUtils.equals("" +detailModel.articleId,itemInfo.articleId)) {
                return;
            }
            //从数据库更新数据
            itemInfo.detail.article = detailModel;
            // A live article gets a fresh holder for the bar layout; state 4 switches the view to
            // the deleted display.
            if (detailModel.state != 4) {
                if (videoView != null) {
                    videoView.setExtraData(new VideoViewManager.ArticleHolder() {
                        {
                            item = itemInfo.detail;
                        }
                    });
                }
            } else {
                showDeleted();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus delivers EnabledEvent to onEventMainThread on the main thread only while
        // registered.
        EventBus.getDefault().register(VideoListItemView.this);
        // Detaching unregisters the observer, so it is registered again here on each reattach.
        if (itemInfo != null && itemInfo.detail != null && itemInfo.detail.article != null) {
            DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addEqual("id", itemInfo.detail.article.id));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(VideoListItemView.this);
        // Resetting the player on detach stops a recycled view from continuing to play off screen.
        stopPlayback();
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
    }

    public void stopPlayback() {
        if (videoView != null) {
            videoView.resetPlayer();
        }
    }

    /**
     * Example: screen 640dp at density 3 is 1920px; a container top at −480px gives 1 − 480/1920 =
     * 0.75, and offsets beyond the screen height yield negative values.
     */
    public float getVisiblePercent() {
        container.getLocationInWindow(location);
        // Only location[1] is used: its distance from the top, divided by the screen height converted to pixels.
        return 1 - (float) Math.abs(location[1]) / (VitualDom.getHeightDp() * VitualDom.getDensity());
    }

    public void onEventMainThread(EnabledEvent event) {
        if (videoView != null) {
            // enabled true hides and releases the bar layout and the tip; false reconnects it to
            // the shared proxy, refreshes and shows it.
            if (event.enabled) {
                videoView.setVisibility(GONE);
                videoView.release();
                scrollTip.setVisibility(GONE);
            } else {
                videoView.setVideoProxy(VideoViewManager.getInstance().getVideoProxy());
                VideoViewManager.getInstance().setOutsideLayout(videoView);
                videoView.refresh();
                videoView.setVisibility(VISIBLE);
                if (waitingForPlayback) {
                    waitingForPlayback = false;
                    // Deferred to this view's queue so the cover and advance run after the bar
                    // layout has been refreshed and shown.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            backgroundImage.setVisibility(VISIBLE);
                            playNext();
                        }
                    });
                }
            }
        }
    }

    private void playNext() {
        // No-op when no listener is set or this is the last item.
        if (playNextListener != null && !isLast) {
            playNextListener.onPlayNext();
        }
    }

    public void setPlayNextListener(PlayNextListener playNextListener) {
        this.playNextListener = playNextListener;
    }

    /**
     * Does nothing unless the article is deleted; otherwise it clears the container, which removes
     * any player bound there, pauses shared playback and shows only the notice.
     */
    public void showDeleted() {
        if (isDeleted()) {
            container.removeAllViews();
            VideoViewManager.getInstance().pausePlayback();
            backgroundImage.setVisibility(INVISIBLE);
            deletedText.setVisibility(VISIBLE);
            videoView.resetPlayer();
        }
    }

    public interface PlayNextListener {
        void onPlayNext();
    }
}
