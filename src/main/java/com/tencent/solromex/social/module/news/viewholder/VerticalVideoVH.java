/*
 * Renders a vertical-video news row: a blurred background copy of the cover, a foreground cover
 * sized to the video's aspect ratio, text fields, counts and a play control tied to
 * VideoViewManager. initView builds one PlayCallback that toggles the play icon, the cover and a
 * delayed loading spinner. renderItem registers that callback for the item's id_news, and taps on
 * either image or the container run playVideo, which passes imageOne, the item and the callback to
 * VideoViewManager. The loading flag and showLoadingTask are shared by startLoading and
 * stopLoading, so the spinner appears only if buffering lasts past 1.5 seconds. Attach and detach
 * report exploration to NewsStatisticReporter, and a detach during scrolling also pauses the
 * item's video.
 */
package com.tencent.solromex.social.module.news.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.article.ArticleNavigator;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.VideoViewManager.PlayCallback;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.widget.NetWorkBlurImageView;

public class VerticalVideoVH extends BaseViewHolder {
    private CellTextView title;
    private NetWorkBlurImageView imageOne;
    private NetworkImageView imageCover;
    private TextView author;
    private TextView timeView;
    /**
     * Set by renderItem and reported with onExploreEnd when the row detaches.
     */
    public int position;
    private TextView topLabel;
    private NewsListItem newsItem;

    private ImageView playIcon;
    private ViewGroup imageContainer;
    private PlayCallback playStateListener;
    private SimpleRotationView loadingView;
    private ImageView gmEnterView;
    private TextView likeView;
    private TextView commentView;

    /**
     * Set by startLoading and cleared by stopLoading. showLoadingTask checks it, so a task that
     * runs after stopLoading shows nothing.
     */
    boolean loading = false;
    /**
     * Posted on loadingView with a 1500 ms delay; stopLoading removes it if it has not run yet.
     */
    Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startRotation();
            }

        }
    };

    @Override
    public void bind(Object data, int position) {
        renderItem((NewsListItem) data, position);
    }

    public VerticalVideoVH(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        title = (CellTextView) findViewById(R.id.title);
        title.setClickable(false);
        title.setLongClickable(false);
        imageOne = (NetWorkBlurImageView) findViewById(R.id.image_one);
        imageCover = (NetworkImageView) findViewById(R.id.image_cover);
        author = (TextView) findViewById(R.id.author);
        topLabel = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        imageContainer = (ViewGroup) findViewById(R.id.image_container);
        loadingView = (SimpleRotationView) findViewById(R.id.play_loading);
        // Blur scale and radius are set once here, before any image is loaded into the view.
        imageOne.setScale(0.05f);
        imageOne.setRadius(10);
        gmEnterView = (ImageView) findViewById(R.id.gm_enter);
        likeView = (TextView) findViewById(R.id.like_num);
        commentView = (TextView) findViewById(R.id.comment_num);
        // Built once per holder. The same instance is passed to updateCallback and play, so playback
        // events update this holder's views.
        playStateListener = new PlayCallback() {
            @Override
            public void onBufferEnd() {
                // Ends the spinner and hides the cover, leaving the play icon as onPlayStart left
                // it.
                stopLoading();
                imageCover.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPlayStart() {
                // Hides the play icon and schedules the spinner, which becomes visible only if
                // none of the other callbacks calls stopLoading within 1.5 seconds.
                playIcon.setVisibility(View.INVISIBLE);
                startLoading();
            }

            @Override
            public void onPause() {
                // onPause, onPlayComplete and onPlayError all restore the same idle state: spinner
                // stopped, play icon and cover shown.
                stopLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayComplete() {
                stopLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayError() {
                stopLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageCover.setVisibility(View.VISIBLE);
            }
        };

    }

    private void startLoading() {
        loading = true;
        // Calling this twice queues the task twice; stopLoading's removeCallbacks drops every
        // pending copy.
        loadingView.postDelayed(showLoadingTask, 1500);
    }

    /**
     * Works even when nothing is pending, and hides and stops the spinner at once, without waiting
     * for the delay.
     */
    private void stopLoading() {
        loading = false;
        loadingView.removeCallbacks(showLoadingTask);
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stopRotation();
    }

    public PlayCallback getPlayStateListener() {
        return playStateListener;
    }

    private String coverUrlFormat = "http://cdn.example/vpic/0/%s.png/0";

    public void renderItem(final NewsListItem item, final int pos) {
        if (item == null) {
            return;
        }
        this.newsItem = item;
        this.position = pos;
        // 设置标题
        title.setMaxLine(2);
        title.setTextSize(ViewUtils.dpToPx(16.0F));
        title.setTextColor(ResUtils.getColor(R.color.color_6));
        title.setText(item.sTitle);

        // Width is reassigned only when it differs by more than 5 px, to avoid needless relayouts.
        // With vW 720, vH 1280 and density 3, the width is 720/1280 × 975 ≈ 548 px.
        if (Math.abs(imageCover.getLayoutParams().width - (int) calculateCoverWidth(item)) > 5) {
            imageCover.getLayoutParams().width = (int) calculateCoverWidth(item);
            imageCover.setLayoutParams(imageCover.getLayoutParams());
            Log.i("VerticalVideoVH", " imageOne.setLayoutParams");
        }


        // Both images load the same sIMG URL; the blurred imageOne also requests ARGB_8888.
        ImageLoadManager.getInstance().loadImage(imageCover, addHttpPrefix(item.sIMG), R.drawable
            .default_empty_bg_news, R.drawable.default_empty_bg_news, null);
        // All three click targets call playVideo with the item captured at this bind.
        imageCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(item);
            }
        });

        ImageLoadManager.getInstance().loadImage(imageOne, addHttpPrefix(item.sIMG), R.drawable
            .default_empty_bg_news, R.drawable.default_empty_bg_news, Bitmap.Config.ARGB_8888, null);
        imageOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(item);
            }
        });
        imageContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(item);
            }
        });
        // Resetting the loading state on bind clears any spinner or pending task left from the
        // row's previous item.
        stopLoading();

        if (AccountManager.getInstance().isGmUser()) {
            gmEnterView.setVisibility(View.VISIBLE);
            gmEnterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtil.newsGMOperation((BaseFragmentActivity) v.getContext(), item.docid, item.type);
                }
            });
        } else {
            gmEnterView.setVisibility(View.GONE);
        }

        // 置顶标签
        topLabel.setVisibility(item.isTop ? View.VISIBLE : View.GONE);
        // 作者
        author.setText(item.sAuthor);

        // Seconds are scaled to milliseconds, and the time is shown only within 24 hours, as in
        // the other list rows.
        long publishTime = Long.valueOf(item.req_time) * 1000;
        if (!TimeUtils.isAfter24Hour(publishTime)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatDateString(timeView.getContext(), publishTime));
        } else {
            timeView.setVisibility(View.GONE);
        }

        likeView.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.VISIBLE);
        if (item.likeNum > 0) {
            likeView.setText("" + item.likeNum);
        } else {
            likeView.setText("");
        }
        if (item.isLike == 1) {
            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.faxian_zixun_icon_zan_yixuan, 0, 0, 0);
        } else {
            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.faxian_zixun_icon_zan_weixuan, 0, 0, 0);
        }
        // Here a tap on the like count opens the news item through ArticleNavigator. The article
        // is attached only when articleId is non-zero.
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator.ArticleTarget target = new ArticleNavigator.ArticleTarget();
                target.newsItem = item;
                if (item.articleId != 0) {
                    target.article = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(item.articleAuthorUid, item.articleId));
                }
                ArticleNavigator.openNewsItem(target);
            }
        });
        if (item.commentNum > 0) {
            commentView.setText("" + item.commentNum);
        } else {
            commentView.setText("");
        }

        // When this item is the one playing, the player follows this holder's background image and
        // reports to its state listener.
        VideoViewManager.getInstance().updateCallback(item.id_news, imageOne, this.playStateListener);
    }


    /**
     * Scales a fixed 325 dp height by the video's width-to-height ratio. It returns 0 for a null
     * item or a non-positive dimension, which sets the cover width to 0 unless it is already
     * within 5 px of that.
     */
    private float calculateCoverWidth(NewsListItem item) {

        if (item != null && item.vH > 0 && item.vW > 0) {
            // Multiplying by 1.f forces floating-point division, so 9/16 gives 0.5625 instead of
            // 0.
            float width = item.vW * 1.f / item.vH * (325 * VitualDom.getDensity());
            return width;
        }
        return 0;
    }

    private void playVideo(NewsListItem item) {
        // The offline toast appears only when nothing is playing. If a video is already playing,
        // the tap still goes to VideoViewManager.
        if (!NetworkUtil.isNetworkAvailable() && !VideoViewManager.getInstance().isPlaying()) {
            CustomToastView.showToastView("网络不通哦~");
        } else {
            if (imageOne != null) {
                // mutate() gives the drawable handed to VideoViewManager its own state, so changes
                // made there don't reach other drawables that share the loaded image's state.
                VideoViewManager.getInstance().setCoverMap(imageOne.getDrawable().mutate());
            }

            //未播放时才更新adapter
            if (!VideoViewManager.getInstance().isPlaying()) {
                NewsStatisticReporter.getInstance().onVideoPlayStart(getAdapterPosition(), false, false, item);
                NewsStatisticReporter.getInstance().reportVideoPlayClick();
            }
            // Passes the same imageOne and playStateListener that renderItem gave to
            // updateCallback.
            VideoViewManager.getInstance().playNewsWithHolder(imageOne, item.id_news, item.sVID,
                ArticleNavigator.createNewsEntry(item, null), playStateListener, false, VideoViewManager.PlayFrom.LIST);
            NewsStatisticReporter.getInstance().reportListItemClick(getAdapterPosition(), item);
        }
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        if (newsItem != null) {
            NewsStatisticReporter.getInstance().onExploreStart(newsItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The spinner is cleared on every detach. Exploration end and the pause happen only while
        // isScrolling() is true, and super runs last.
        stopLoading();
        if (newsItem != null && isScrolling()) {
            NewsStatisticReporter.getInstance().onExploreEnd(position, newsItem);
            VideoViewManager.getInstance().pauseWithId(newsItem.id_news);
        }

        super.onDetachedFromWindow();
    }

    private String addHttpPrefix(String cover) {
        if (!TextUtils.isEmpty(cover) && !cover.startsWith("http")) {
            cover = "http:" + cover;
        }
        return cover;
    }
}
