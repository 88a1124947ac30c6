/*
 * Binds a video news item into a row and ties it to the shared VideoViewManager player.
 * bindVideoItem fills the texts and counts and loads the cover. It makes the cover and its
 * container start playback through onVideoClick, then passes the item's news id, the cover view
 * and this row's callback to the manager. Through the callback, starting play hides the play icon
 * and schedules a delayed spinner, buffering end swaps the cover for videoDefault, and pause,
 * error and completion bring the cover and icon back. Detaching cancels the spinner, pauses this
 * item's video while scrolling and reports the end of exposure.
 */
package com.tencent.solromex.social.module.news.base2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.article.ArticleNavigator;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

public class NewsVideoHolder extends NewsLikeHolder {

    private CellTextView title;
    private NetworkImageView imageOne;
    private TextView author;
    private TextView withTop;
    private TextView timeView;
    private ImageView playIcon;
    private ViewGroup imageContainer;
    private SimpleRotationView playLoading;
    private TextView commentNum;
    private ImageView gmEnter;
    private int position;
    private VideoViewManager.PlayCallback videoCallback;
    /**
     * True from showLoading until hideLoading. The delayed runnable checks it, so a run that
     * happens after hideLoading shows nothing.
     */
    boolean showingLoading = false;
    Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows and spins the loader only if loading is still pending when the 1500 ms delay
            // ends, so a short buffering phase never flashes it.
            if (showingLoading) {
                playLoading.setVisibility(View.VISIBLE);
                playLoading.startRotation();
            }
        }
    };

    /**
     * Shown in place of the cover once buffering ends, and hidden again on pause or error.
     */
    private View videoDefault;
    private String coverUrlFormat = "http://cdn.example/vpic/0/%s.png/0";

    public NewsVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        videoDefault = findViewById(R.id.video_default);
        title = (CellTextView) findViewById(R.id.title);
        title.setClickable(false);
        title.setLongClickable(false);
        imageOne = (NetworkImageView) findViewById(R.id.image_one);
        author = (TextView) findViewById(R.id.author);
        withTop = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        imageContainer = (ViewGroup) findViewById(R.id.image_container);
        playLoading = (SimpleRotationView) findViewById(R.id.play_loading);
        gmEnter = (ImageView) findViewById(R.id.gm_enter);
        commentNum = (TextView) findViewById(R.id.comment_num);

        // The callbacks hide views with INVISIBLE rather than GONE, so the cover, videoDefault and
        // play icon keep their space and the row keeps its size as playback state changes.
        videoCallback = new VideoViewManager.PlayCallback() {
            @Override
            public void onBufferEnd() {
                hideLoading();
                videoDefault.setVisibility(View.VISIBLE);
                imageOne.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPlayStart() {
                // The play icon hides at once, while the spinner waits 1500 ms.
                playIcon.setVisibility(View.INVISIBLE);
                showLoading();
            }

            @Override
            public void onPause() {
                // Pause and error both restore the cover and play icon and hide videoDefault.
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageOne.setVisibility(View.VISIBLE);
                videoDefault.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPlayError() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageOne.setVisibility(View.VISIBLE);
                videoDefault.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPlayComplete() {
                // Unlike pause and error, completion leaves videoDefault's visibility as it was.
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageOne.setVisibility(View.VISIBLE);
            }
        };
    }

    private void showLoading() {
        // The flag is set before posting, so it is already true when the runnable checks it 1500
        // ms later.
        showingLoading = true;
        playLoading.postDelayed(loadingRunnable, 1500);
    }

    private void hideLoading() {
        showingLoading = false;
        // Clearing the flag and removing the pending runnable both prevent a late spinner. Hiding
        // the view and stopping rotation cover the case where it was already showing.
        playLoading.removeCallbacks(loadingRunnable);
        playLoading.setVisibility(View.INVISIBLE);
        playLoading.stopRotation();
    }

    /**
     * Returns the instance created in initView, which bindVideoItem also hands to
     * VideoViewManager; null before initView runs.
     */
    public VideoViewManager.PlayCallback getVideoCallback() {
        return videoCallback;
    }

    @Override
    public void bind(NewsListItem data, int position) {
        bindVideoItem(data, position);
    }

    public void bindVideoItem(final NewsListItem newsItem, int position) {
        if (newsItem != null) {
            this.position = position;
            this.item = newsItem;
            // Video titles are limited to two lines, one fewer than the text and image rows.
            title.setMaxLine(2);
            title.setTextSize(ViewUtils.dpToPx(16f));
            title.setTextColor(ResUtils.getColor(R.color.color_6));
            title.setText(newsItem.sTitle);
            // The cover comes from sIMG, normalized by toFullUrl, with the same default drawable
            // in both fallback slots.
            ImageLoadManager.getInstance().loadImage(imageOne, toFullUrl(newsItem.sIMG), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);

            // Both the cover and its container start playback, and each listener captures this
            // bind's item.
            imageOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClick(newsItem);
                }
            });
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClick(newsItem);
                }
            });
            // Clears any spinner state shown before this bind.
            playLoading.stopRotation();
            playLoading.setVisibility(View.INVISIBLE);

            // The action icon is visible only with access level 3; otherwise it is GONE.
            if (AccountManager.getInstance().hasAccessLevel(3)) {
                gmEnter.setVisibility(View.VISIBLE);
                gmEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsUtil.newsGMOperation(BaseFragmentActivity.sTopActivity, newsItem.docid, newsItem.type);
                    }
                });
            } else {
                gmEnter.setVisibility(View.GONE);
            }
            likeCount.setVisibility(View.VISIBLE);
            commentNum.setVisibility(View.VISIBLE);
            if (newsItem.likeNum > 0) {
                likeCount.setText("" + newsItem.likeNum);
            } else {
                likeCount.setText("");
            }
            if (newsItem.isLike == 1) {
                likeImage.setImageResource(R.drawable.faxian_zixun_icon_zan_yixuan);
                likeCount.setTextColor(ResUtils.sAppTxtColor_3);
            } else {
                likeImage.setImageResource(R.drawable.faxian_zixun_icon_zan_weixuan);
                likeCount.setTextColor(ResUtils.sAppTxtColor_7);
            }
            if (newsItem.commentNum > 0) {
                commentNum.setText("" + newsItem.commentNum);
            } else {
                commentNum.setText("");
            }
            withTop.setVisibility(newsItem.isTop ? View.VISIBLE : View.GONE);
            author.setText(newsItem.sAuthor);
            // Seconds string to milliseconds, e.g. "60" becomes 60000. A null or non-numeric
            // req_time throws NumberFormatException.
            long time = Long.valueOf(newsItem.req_time) * 1000;
            if (TimeUtils.isAfter24Hour(time)) {
                //超过24小时 就隐藏
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatDateString(timeView.getContext(), time));
            }
            // The height check runs before the cover view is handed to the manager on the next
            // line.
            ensureImageHeight();
            VideoViewManager.getInstance().updateCallback(newsItem.id_news, imageOne, videoCallback);
        }
    }

    private void ensureImageHeight() {
        // Acts only once the image has been laid out (height not 0) and its height plus 20 px is
        // still below 211 dp. At density 3 the limit is 633 px: height 600 gives 620, which is
        // below, so the image becomes 633 px and the container 663 px. Height 620 gives 640, so
        // nothing changes.
        if(imageOne != null && imageOne.getHeight() != 0 && imageOne.getHeight() + 20 < (int) (211 * VitualDom.getDensity())) {
            Logger.i("VideoViewManager","ensureHeight , VitualDom.getDensity() something wrong");

            if (imageOne.getLayoutParams() != null) {
                Logger.i("VideoViewManager","ensureHeight , imageOne.getLayoutParams().height " + imageOne.getLayoutParams().height);
                imageOne.getLayoutParams().height = (int) (211 * VitualDom.getDensity());
                Logger.i("VideoViewManager","ensureHeight , imageOne.getLayoutParams().height after" + imageOne.getLayoutParams().height);
                imageOne.setLayoutParams(imageOne.getLayoutParams());
            }

            if (imageContainer.getLayoutParams() != null) {
                // The container is set 10 dp taller than the image (221 dp against 211 dp).
                imageContainer.getLayoutParams().height = (int) (221 * VitualDom.getDensity());
                imageContainer.setLayoutParams(imageContainer.getLayoutParams());
            }
        }
    }

    private void onVideoClick(NewsListItem item) {
        // With no network and the manager not playing, only a toast is shown. If the manager
        // reports playing, the click goes ahead even offline.
        if (!NetworkUtil.isNetworkAvailable()
                && !VideoViewManager.getInstance().isPlaying()) {
            CustomToastView.showToastView("网络不通哦~");
        } else {
            // Play-start and click statistics are reported only when the manager is not already
            // playing.
            if(!VideoViewManager.getInstance().isPlaying()) {
                NewsStatisticReporter.getInstance().onVideoPlayStart(getAdapterPosition(), false, false, item);
                NewsStatisticReporter.getInstance().reportVideoPlayClick();
            }

            // Playback starts only once the cover drawable exists. A click before the image loads
            // reports statistics at most and plays nothing. mutate() hands the manager a drawable
            // whose state is not shared with other drawables from the same source.
            if (imageOne.getDrawable() != null) {
                VideoViewManager.getInstance().setCoverMap(imageOne.getDrawable().mutate());
                VideoViewManager.getInstance().playNewsWithHolder(imageOne, item.id_news, item.sVID
                        , ArticleNavigator.createNewsEntry(item, null), videoCallback, false, VideoViewManager.PlayFrom.LIST);
                // The fullscreen report uses the current adapter position, not the stored bind
                // position.
                NewsStatisticReporter.getInstance().reportFullscreenVideoPlay(getAdapterPosition(), item);
            }
        }
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreStart(item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The spinner is cancelled first, so its delayed runnable cannot show it on a row that has
        // left the window.
        hideLoading();
        // This item's video is paused on detach only when isScrolling() returns true.
        if (item != null && isScrolling()) {
            VideoViewManager.getInstance().pauseWithId(item.id_news);
        }
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreEnd(position, item);
        }
        // super runs last here, after the item-based work, and resets the like animation.
        super.onDetachedFromWindow();
    }

    private String toFullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return "http:"+ url;
    }
}
