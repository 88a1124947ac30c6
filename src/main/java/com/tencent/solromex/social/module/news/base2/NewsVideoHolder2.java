/*
 * Binds a video news row and drives inline playback from it. bindData fills the title, metadata
 * and counts, sizes imageCover to the video's aspect ratio, and loads the cover into imageCover
 * and a blurred copy into coverImage. At the end of each bind it registers coverImage and
 * playListener with VideoViewManager under the item's id_news. A click on the cover, the blurred
 * image or the container goes to onCoverClick, which starts playback through VideoViewManager
 * anchored on coverImage. playListener, created in initView and so available only after it,
 * toggles the play icon, the cover and a delayed loading spinner.
 */
package com.tencent.solromex.social.module.news.base2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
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

public class NewsVideoHolder2 extends NewsLikeHolder {

    private CellTextView title;
    private TextView topView;
    private TextView author;
    private TextView timeView;
    private NetworkImageView imageCover;
    private ViewGroup imageContainer;
    private ImageView coverImage;
    private ImageView playIcon;
    private SimpleRotationView loadingView;
    private ImageView gmEnter;
    private TextView commentNum;

    /**
     * Set by bindData and passed to onExploreEnd when the row detaches.
     */
    public int position;
    private VideoViewManager.PlayCallback playListener;
    /**
     * Set by startLoading and cleared by stopLoading. loadingTask checks it when it runs, so the
     * spinner appears only if loading is still pending after the delay.
     */
    boolean loading = false;
    Runnable loadingTask = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startRotation();
            }
        }
    };

    private String coverUrlFormat = "http://puui.qpic.cn/vpic/0/%s.png/0";

    @Override
    public void bind(NewsListItem object, int pos) {
        bindData(object, pos);
    }

    public NewsVideoHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        title = (CellTextView) findViewById(R.id.title);
        title.setClickable(false);
        title.setLongClickable(false);
        coverImage = (ImageView) findViewById(R.id.image_one);
        imageCover = (NetworkImageView) findViewById(R.id.image_cover);
        author = (TextView) findViewById(R.id.author);
        topView = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        imageContainer = (ViewGroup) findViewById(R.id.image_container);
        loadingView = (SimpleRotationView) findViewById(R.id.play_loading);
        gmEnter = (ImageView) findViewById(R.id.gm_enter);
        likeImage = (ImageView)findViewById(R.id.like_image);
        likeCount = (TextView)findViewById(R.id.like_num);
        commentNum = (TextView)findViewById(R.id.comment_num);
        // onPlayStart hides the play icon and schedules the spinner. onBufferEnd stops the spinner
        // and makes imageCover invisible. Completion, pause and error each stop the spinner and
        // show the play icon and imageCover again.
        playListener = new VideoViewManager.PlayCallback() {
            @Override
            public void onBufferEnd() {
                stopLoading();
                imageCover.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPlayStart() {
                playIcon.setVisibility(View.INVISIBLE);
                startLoading();
            }

            @Override
            public void onPlayComplete() {
                stopLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {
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


    /**
     * The spinner waits 1500 ms. If stopLoading runs within that time it removes the task, so a
     * short buffer never shows a spinner.
     */
    private void startLoading() {
        loading = true;
        loadingView.postDelayed(loadingTask, 1500);
    }

    /**
     * Besides the callbacks, this is called from bindData and onDetachedFromWindow, so a recycled
     * or detached row keeps no spinner or pending task from an earlier item.
     */
    private void stopLoading() {
        loading = false;
        loadingView.removeCallbacks(loadingTask);
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stopRotation();
    }

    /**
     * Returns null until initView has run.
     */
    public VideoViewManager.PlayCallback getPlayListener() {
        return playListener;
    }

    public void bindData(final NewsListItem newsItem, int pos) {
        if (newsItem != null) {
            item = newsItem;
            position = pos;
            title.setMaxLine(2);
            title.setTextSize(ViewUtils.dpToPx(16.0F));
            title.setTextColor(ResUtils.getColor(R.color.color_6));
            title.setText(newsItem.sTitle);
            // The layout width changes only when it differs from the computed width by more than 5
            // px. This skips a relayout when a recycled row gets a video of nearly the same shape.
            if(Math.abs(imageCover.getLayoutParams().width-(int)calcCoverWidth(newsItem)) > 5) {
                imageCover.getLayoutParams().width = (int) calcCoverWidth(newsItem);
                imageCover.setLayoutParams(imageCover.getLayoutParams());
                Log.i("VerticalVideoVH"," imageOne.setLayoutParams");
            }
            ImageLoadManager.getInstance().loadImage(imageCover, completeUrl(newsItem.sIMG),
                    R.drawable.default_empty_bg_news,
                    R.drawable.default_empty_bg_news, null);
            imageCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCoverClick(newsItem);
                }
            });

            // The same cover URL is loaded a second time through Glide, blurred, into coverImage.
            // That ImageView is also the view that onCoverClick and updateCallback hand to
            // VideoViewManager.
            GlideUtils.load(completeUrl(newsItem.sIMG))
                    .placeholder(R.drawable.default_empty_bg_news)
                    .error(R.drawable.default_empty_bg_news)
                    .blur(10, 20)
                    .into(coverImage);
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCoverClick(newsItem);
                }
            });
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCoverClick(newsItem);
                }
            });

            // Clears any spinner state left over from a previous item in this holder.
            stopLoading();


            if (AccountManager.getInstance().hasAccessLevel(3)) {
                gmEnter.setVisibility(View.VISIBLE);
                gmEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsUtil.newsGMOperation(BaseFragmentActivity.sTopActivity, newsItem.docid, newsItem.type);
                    }
                });
            } else {
                gmEnter.setVisibility(View.GONE);
            }
            topView.setVisibility(newsItem.isTop ? View.VISIBLE : View.GONE);
            author.setText(newsItem.sAuthor);
            long reqTime = Long.valueOf(newsItem.req_time) * 1000;
            if (!TimeUtils.isAfter24Hour(reqTime)) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatDateString(timeView.getContext(), reqTime));
            } else {
                timeView.setVisibility(View.GONE);
            }
            likeCount.setVisibility(View.VISIBLE);
            commentNum.setVisibility(View.VISIBLE);
            if(newsItem.likeNum>0){
                likeCount.setText(""+newsItem.likeNum);
            }else {
                likeCount.setText("");
            }
            if(newsItem.isLike ==1){
                likeImage.setImageResource(R.drawable.faxian_zixun_icon_zan_yixuan);
                likeCount.setTextColor(ResUtils.sAppTxtColor_3);
            }else {
                likeImage.setImageResource(R.drawable.faxian_zixun_icon_zan_weixuan);
                likeCount.setTextColor(ResUtils.sAppTxtColor_7);
            }
            if(newsItem.commentNum>0){
                commentNum.setText(""+newsItem.commentNum);
            }else {
                commentNum.setText("");
            }
            // Registration happens after every view for this item is set, on each bind.
            VideoViewManager.getInstance().updateCallback(newsItem.id_news, coverImage, playListener);
        }
    }

    /**
     * Width in px is vW / vH times density times 325, which fits the video's aspect ratio to a 325
     * dp height. For example, vW 16, vH 9 and density 3 give 16/9 × 975 ≈ 1733 px. vW 9 and vH 16
     * give about 548 px. A null item or a non-positive dimension gives 0.
     */
    private float calcCoverWidth(NewsListItem listItem) {

        float minMaxRatio = 325;
        if (listItem != null && listItem.vH > 0 && listItem.vW > 0) {
            float newWidth = ((float) listItem.vW / listItem.vH) * (VitualDom.getDensity() * minMaxRatio);
            return newWidth;
        }
        return 0f;
    }

    private void onCoverClick(NewsListItem listItem) {
        if (!NetworkUtil.isNetworkAvailable() && !VideoViewManager.getInstance().isPlaying()) { //无网络且未在播放
            CustomToastView.showToastView("网络不通哦~");
        } else {
            if (coverImage != null) {
                // mutate() gives the manager a drawable whose later changes are not shared with
                // coverImage or other users of the same drawable state.
                VideoViewManager.getInstance().setCoverMap(coverImage.getDrawable().mutate());
            }
            // Play-start statistics are recorded only when nothing is playing, so a click during
            // playback is not counted as a new start. The fullscreen report below runs on every
            // accepted click.
            if (!VideoViewManager.getInstance().isPlaying()) {
                NewsStatisticReporter.getInstance().onVideoPlayStart(getAdapterPosition(), false, false, listItem);
                NewsStatisticReporter.getInstance().reportVideoPlayClick();
            }
            VideoViewManager.getInstance().playNewsWithHolder(coverImage,
                    listItem.id_news,
                    listItem.sVID,
                    ArticleNavigator.createNewsEntry(listItem, null),
                    playListener,
                    false,
                    VideoViewManager.PlayFrom.LIST);
            NewsStatisticReporter.getInstance().reportFullscreenVideoPlay(getAdapterPosition(), listItem);
        }
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreStart(item);
        }
        // animationView, an inherited field, is paused and hidden whenever the row reattaches, so
        // no animation carries over.
        if(animationView!=null) {
            animationView.pauseAnimation();
            animationView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The spinner stops first. The video with this id_news is paused only when isScrolling()
        // is true, so a detach at other times leaves playback untouched. The exposure report
        // follows, and super is called last.
        stopLoading();
        if (item != null && isScrolling()) {
            VideoViewManager.getInstance().pauseWithId(item.id_news);
        }
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreEnd(position, item);
        }
        super.onDetachedFromWindow();
    }

    private String completeUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return "http:" + url;
        } else {
            return url;
        }
    }
}
