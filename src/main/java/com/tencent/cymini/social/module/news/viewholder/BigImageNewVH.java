/*
 * Shows a news item with a large cover image that also serves as the surface for inline video
 * playback in a list. bindNews fills the title, cover, counts, author, time and GM entry. It then
 * registers playCallback with VideoPlayManager under the item's id_news, so playback events switch
 * the cover, the play icon, the placeholder view and a delayed loading spinner. A tap on the cover
 * or its container goes to onItemClick, which needs a network or an ongoing playback, may hand the
 * item to NewsStateManager's small window, and then starts playback with the current cover
 * drawable. initView has to run before bindNews, because binding uses the views and the callback
 * it creates.
 */
package com.tencent.cymini.social.module.news.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.network.util.NetworkUtil;
import com.tencent.cymini.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.cymini.social.core.protocol.request.util.NewsUtil;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.qzone.textview.CellTextView;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.comment.CommentHelper;
import com.tencent.cymini.social.module.news.VideoPlayManager;
import com.tencent.cymini.social.module.news.state.NewsStateManager;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.record.view.SimpleRotationView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.utils.TimeUtils;

public class BigImageNewVH extends BaseViewHolder {

    private TextView topLabel;
    private TextView authorView;
    private TextView timeView;

    private CellTextView titleView;
    private NetworkImageView coverImage;


    private TextView likeCountView;
    private TextView commentCountView;

    private ImageView playIcon;
    private ViewGroup imageContainer;
    private SimpleRotationView loadingView;

    private ImageView gmEnter;

    private NewsListItem newsItem; //绑定的新闻item
    private int position; //列表位置

    //视频播放时显示的默认占位 view
    private View defaultVideoView;

    //是否正处等待播放状态
    boolean loadingPending = false;

    private String videoUrlFormat = "http://images.example/vpic/0/%s.png/0";

    /**
     * Created once in initView and reused for every bind. The same instance goes to bindCallback
     * and play, so VideoPlayManager events reach this holder's views for whichever item was bound
     * last.
     */
    private VideoPlayManager.VideoHolderCallBack playCallback;

    public BigImageNewVH(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        defaultVideoView = findViewById(R.id.video_default);

        titleView = (CellTextView) findViewById(R.id.title);
        titleView.setClickable(false);
        titleView.setLongClickable(false);

        coverImage = (NetworkImageView) findViewById(R.id.image_one);
        authorView = (TextView) findViewById(R.id.author);
        topLabel = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);

        playIcon = (ImageView) findViewById(R.id.play_icon);
        imageContainer = (ViewGroup) findViewById(R.id.image_container);
        loadingView = (SimpleRotationView) findViewById(R.id.play_loading);

        gmEnter = (ImageView) findViewById(R.id.gm_enter);
        likeCountView = (TextView) findViewById(R.id.like_num);
        commentCountView = (TextView) findViewById(R.id.comment_num);

        // Each callback resets the spinner and swaps the cover and the placeholder. INVISIBLE
        // rather than GONE keeps the cover's layout size while the video is drawn over it.
        playCallback = new VideoPlayManager.VideoHolderCallBack() {
            @Override
            public void onPlayStart() {
                hideLoading();
                defaultVideoView.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.INVISIBLE);
            }

            // The play icon hides at once, but the spinner only appears if no other callback calls
            // hideLoading within 1500 ms.
            @Override
            public void onPrepare() {
                playIcon.setVisibility(View.INVISIBLE);
                showLoading();
            }

            @Override
            public void onStop() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                defaultVideoView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                defaultVideoView.setVisibility(View.INVISIBLE);

            }

            // Unlike onStop and onComplete, a pause restores the cover and icon but leaves
            // defaultVideoView's visibility unchanged.
            @Override
            public void onPause() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
            }
        };
    }


    @Override
    public void bind(Object data, int position) {
        bindNews((NewsListItem) data, position);
    }


    /**
     * Posted with a delay by showLoading. The loadingPending check stops the spinner from showing
     * if hideLoading cleared the flag before the delay ran out.
     */
    Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingPending) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startRotate();
            }
        }
    };


    /**
     * Sets the flag first so the runnable sees it. If playback starts within 1500 ms, onPlayStart
     * calls hideLoading, which removes the post, and the spinner never shows.
     */
    private void showLoading() {
        loadingPending = true;
        loadingView.postDelayed(showLoadingRunnable, 1500);
    }

    /**
     * Clears the flag, cancels any pending runnable and hides and stops the spinner. Calling it
     * when nothing is pending only hides the view again, which is why bindNews and detach can call
     * it unconditionally.
     */
    private void hideLoading() {
        loadingPending = false;
        loadingView.removeCallbacks(showLoadingRunnable);
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stopRotate();
    }

    public VideoPlayManager.VideoHolderCallBack getPlayCallback() {
        return playCallback;
    }


    /**
     * A null item returns early and leaves the previous item's content and fields in place. The
     * stored position is the one given at bind time and is later passed to onItemDetached, while
     * onItemClick uses getAdapterPosition instead.
     */
    public void bindNews(final NewsListItem item, int position) {
        if (item != null) {
            this.position = position;
            this.newsItem = item;

            // This holder caps the title at two lines; the text-only and single-image holders
            // allow three.
            titleView.setMaxLine(2);
            titleView.setTextSize(ViewUtils.dpToPx(16.0F));
            titleView.setTextColor(ResUtils.getColor(R.color.color_6));
            titleView.setText(item.sTitle);
            // The same drawable serves as the placeholder while loading and as the fallback on
            // failure. The URL first goes through normalizeUrl.
            ImageLoadManager.getInstance().loadImage(coverImage, normalizeUrl(item.sIMG), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);

            // The cover and its container both route to onItemClick, so a tap anywhere in the
            // image area attempts playback.
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(item);
                }
            });
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(item);
                }
            });
            //默认设置隐藏，播放回调决定是否要设置它显示
            hideLoading();

            // The GM entry is shown and wired only for GM accounts. It is hidden with GONE
            // otherwise, so it takes no space.
            if (AccountManager.getInstance().isGmAccount()) {
                gmEnter.setVisibility(View.VISIBLE);
                gmEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsUtil.newsGMOperation(((BaseFragmentActivity) view.getContext()), item.docid, item.type);
                    }
                });
            } else {
                gmEnter.setVisibility(View.GONE);
            }

            likeCountView.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);
            // Counts of zero or less show empty text instead of "0". For example, likeNum 0 shows
            // "" and likeNum 12 shows "12".
            if (item.likeNum > 0) {
                likeCountView.setText(item.likeNum + "");
            } else {
                likeCountView.setText("");
            }
            // Only isLike == 1 selects the liked icon; any other value shows the unliked one.
            if (item.isLike == 1) {
                likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.faxian_zixun_icon_zan_yixuan, 0, 0, 0);
            } else {
                likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.faxian_zixun_icon_zan_weixuan, 0, 0, 0);
            }
            // The article is looked up only when articleId is nonzero, keyed by
            // makeUpId(articleAuthorUid, articleId). This listener does not touch the count text
            // or icon itself.
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentHelper.CommentParams params = new CommentHelper.CommentParams();
                    params.newsItem = item;
                    if (item.articleId != 0){
                        params.article = MomentManager.getArticle(ArticleDetailModel.makeUpId(item.articleAuthorUid, item.articleId));
                    }
                    CommentHelper.toggleLike(params);
                }
            });
            if (item.commentNum > 0) {
                commentCountView.setText(item.commentNum + "");
            } else {
                commentCountView.setText("");
            }

            topLabel.setVisibility(item.isTop ? View.VISIBLE : View.GONE);
            authorView.setText(item.sAuthor);

            // req_time is treated as seconds and scaled to milliseconds, e.g. 1500000000 becomes
            // 1500000000000. The time label is hidden when TimeUtils.isAfter24Hour reports true.
            long timestamp = Long.valueOf(item.req_time) * 1000;
            if (TimeUtils.isAfter24Hour(timestamp)) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatDateString(timeView.getContext(), timestamp));
            }

            // Runs on every bind. On a holder that has not yet been laid out, the cover height is
            // 0 and nothing changes.
            ensureImageHeight();

            //绑定当前的playback 回调
            VideoPlayManager.getInstance().bindCallback(item.id_news, coverImage, playCallback);

        }
    }
    /**
     * Forces the cover to 211 dp and the container to 221 dp when the measured height plus 20 raw
     * pixels falls below 211 dp. For example, at density 3 the limit is 633 px: a measured 600
     * gives 620 and is forced to 633 with a 663 px container, while a measured 620 gives 640 and
     * is left alone.
     */
    private void ensureImageHeight() {
        if (coverImage != null && coverImage.getHeight() != 0) {

            int heightLimit = (int) (211 * VitualDom.getDensity());

            int realHeight = coverImage.getHeight() + 20;
            //先判断是否需要强制设置高度
            if (realHeight < heightLimit) {
                Logger.i("VideoViewManager", "ensureHeight , VitualDom.getDensity() something wrong");

                if (coverImage.getLayoutParams() != null) {
                    Logger.i("VideoViewManager", "ensureHeight , imageOne.getLayoutParams().height " + coverImage.getLayoutParams().height);

                    //强制改imageOne 的高度
                    coverImage.getLayoutParams().height = (int) (211 * VitualDom.getDensity());

                    Logger.i("VideoViewManager", "ensureHeight , imageOne.getLayoutParams().height after" + coverImage.getLayoutParams().height);

                    // Setting the same params object again is what triggers a relayout; changing
                    // the height field alone does not.
                    coverImage.setLayoutParams(coverImage.getLayoutParams());
                }

                if (imageContainer.getLayoutParams() != null) {
                    //强制改imageContainer的高度
                    imageContainer.getLayoutParams().height = (int) (221 * VitualDom.getDensity());
                    imageContainer.setLayoutParams(imageContainer.getLayoutParams());
                }
            }
        }
    }

    /**
     * Proceeds when the network is available or a video is already playing; otherwise it shows a
     * toast and returns. The small window is reassigned only when nothing is playing. Playback
     * starts only if the cover already has a drawable, so a tap before the image loads plays
     * nothing.
     */
    private void onItemClick(NewsListItem item) {
        if (NetworkUtil.isNetworkAvailable() || VideoPlayManager.getInstance().isPlaying()) {
            if (!VideoPlayManager.getInstance().isPlaying()) {
                //只有当前视频没有播放的时候 才可以 给小窗口设置视频
                NewsStateManager.getInstance().setSmallWindowVideo(getAdapterPosition(), false, false, item);
                NewsStateManager.getInstance().refreshSmallWindow();
            }
            if (coverImage.getDrawable() != null) {
                // mutate() gives VideoPlayManager a drawable whose state is not shared with other
                // views that use the same image.
                VideoPlayManager.getInstance().setCoverDrawable(coverImage.getDrawable().mutate());
                VideoPlayManager.getInstance().play(coverImage, item.id_news, item.sVID, CommentHelper.buildPlayExtra(item, null), playCallback, false, VideoPlayManager.PlayScene.LIST);
                //记录播放的窗口位置
                NewsStateManager.getInstance().recordPlayPosition(getAdapterPosition(),item);
            }
        } else {
            CustomToastView.showToastView("网络不通哦~");
            return;
        }
    }

    /**
     * Reports the bound item to NewsStateManager each time the view enters the window; a holder
     * that was never bound reports nothing.
     */
    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        if (newsItem != null) {
            NewsStateManager.getInstance().onItemAttached(newsItem);

        }
    }

    /**
     * hideLoading runs first so a pending spinner post cannot fire after detach. The item is
     * detached and its callback unbound only while isScrolling() is true; otherwise the callback
     * stays registered for id_news.
     */
    @Override
    protected void onDetachedFromWindow() {
        //重置loading status;
        hideLoading();

        if (newsItem != null) {
            //退出列表前需要解绑 playCallback
            if (isScrolling()) {
                NewsStateManager.getInstance().onItemDetached(position,newsItem);
                VideoPlayManager.getInstance().unbindCallback(newsItem.id_news);
            }
        }
        super.onDetachedFromWindow();

    }
    private String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return "http:" + url;
        }
        return url;
    }
}
