/*
 * Renders a moment's video cover and drives playback through the shared VideoViewManager.
 * renderArticle stores the article in data, hides the row when it has no video message, and sizes
 * and loads the cover. play later reads the same data for the URL and hands videoContainer and the
 * callback to the manager, keyed by the article id as a string. The callback's events toggle the
 * play icon and a delayed buffering spinner, coordinated by buffering and showLoadingRunnable;
 * setup pauses the same key and resets the icons.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.zennoren.lib.utils.network.NetworkUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;
import solromex.Message;

/**
 * The video row of a moment in a feed: the cover (a blurred 325dp backdrop with the sharp cover on
 * top for portrait videos, one 211dp image for landscape ones), a play icon and a buffering
 * spinner. Its direct child with id moment_video_container is where the lists' auto-play puts the
 * shared player; a tap plays or pauses the video there.
 */
public class VideoWidget extends MomentDisplayPage {

    private View videoContainer;
    private ImageView imageOne;
    private ImageView coverImage;
    private ImageView playIcon;
    private SimpleRotationView loadingView;
    /**
     * One instance per widget, so the manager gets the same callback on every play and getCallBack
     * returns it.
     */
    private VideoViewManager.PlayCallback callback;
    private ArticleDetailModel data;
    /**
     * True from onPlayStart until any hide; the delayed runnable checks it so a spinner scheduled
     * before buffering ended never appears.
     */
    private boolean buffering;
    private Runnable showLoadingRunnable;

    public VideoWidget(Context context) {
        super(context);
    }

    @Override
    protected void createLayout() {
        videoContainer = LayoutInflater.from(getContext()).inflate(R.layout.item_moment_video_view, this, false);
        // The inflated root gets this fixed id, so code elsewhere can find the player slot by id.
        videoContainer.setId(R.id.moment_video_container);
        addView(videoContainer);
        loadingView = videoContainer.findViewById(R.id.play_loading);
        playIcon = videoContainer.findViewById(R.id.play_icon);
        coverImage = videoContainer.findViewById(R.id.image_cover);
        imageOne = videoContainer.findViewById(R.id.image_one);
    }

    @Override
    protected void initViews() {
        // Built here, not in field initializers: this runs from the super constructor.
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                if (buffering) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startRotation();
                }
            }
        };
        callback = new VideoViewManager.PlayCallback() {
            @Override
            public void onBufferEnd() {
                hideLoading();
            }

            // Hides the icon and schedules the spinner; onBufferEnd cancels it, so a quick start
            // never shows one.
            @Override
            public void onPlayStart() {
                playIcon.setVisibility(View.INVISIBLE);
                showLoading();
            }

            // Pause, error and completion all end in the same state: no spinner and the play icon
            // back.
            @Override
            public void onPause() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayError() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayComplete() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
            }
        };
        videoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    private void play() {
        Message.VideoMsg videoMsg = getVideoMsg();
        if (videoMsg == null) {
            return;
        }
        // The cover handed to the manager is whichever image is in front: the sharp cover for
        // portrait videos, otherwise the single image.
        VideoViewManager.getInstance().setCoverMap(coverImage.getVisibility() == VISIBLE ? coverImage.getDrawable() : imageOne.getDrawable());
        // Offline, only a video already playing can still be paused.
        if (!NetworkUtil.isNetworkAvailable() && !VideoViewManager.getInstance().isPlaying()) {
            CustomToastView.showToastView("网络不通哦~");
            return;
        }
        // The string form of articleId is the key that pauseWithId in setup uses, so both must
        // keep the same format.
        VideoViewManager.getInstance().playNews(videoContainer, "" + articleId, VideoViewManager.getSignedUrl(videoMsg.getVideoUrl()),
                callback, false, VideoViewManager.PlayFrom.LIST);
    }

    @Override
    protected void renderArticle(ArticleDetailModel articleDetail, FeedScene scene) {
        data = articleDetail;
        Message.VideoMsg videoMsg = getVideoMsg();
        if (videoMsg == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The spinner and play icon are reset before the new cover is bound, so no state from an
        // earlier render or playback remains.
        hideLoading();
        playIcon.setVisibility(View.VISIBLE);
        bindCover(videoMsg.getCoverUrl(), videoMsg.getVideoWidth(), videoMsg.getVideoHeight());
    }

    private Message.VideoMsg getVideoMsg() {
        // Null means no article, no content or no video message; renderArticle then hides the row
        // and play does nothing.
        if (data == null || data.getArticleContent() == null || !data.getArticleContent().getNormalArticle().hasVideoMsg()) {
            return null;
        }
        return data.getArticleContent().getNormalArticle().getVideoMsg();
    }

    /**
     * Portrait (height above width): blurred 325dp backdrop, sharp cover scaled to that height.
     * Otherwise one 211dp image.
     */
    private void bindCover(String imageUrl, int width, int height) {
        // Height greater than width means portrait; a square video takes the landscape branch.
        if (height > width) {
            coverImage.setVisibility(View.VISIBLE);
            setHeight(imageOne, (int) (325 * VitualDom.getDensity()));
            // Zero or negative sizes skip the width computation and keep the cover's current
            // layout width.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams params = coverImage.getLayoutParams();
                // Width scales by the same factor that brings the height to 325dp; e.g. a 720x1280
                // video at density 2 gives 720 * 650 / 1280 = 365px wide.
                params.width = (int) ((float) width * (325 * VitualDom.getDensity()) / (float) height);
                coverImage.setLayoutParams(params);
            }
            GlideUtils.load(imageUrl)
                    .placeholder(R.drawable.default_empty_bg_news)
                    .transform(new BlurTransformation(10, 20))
                    .into(imageOne);
            // The backdrop loads the raw URL with a blur, while the sharp cover loads the path
            // returned by ArticleShareHelper.getLocalImagePath for that URL.
            GlideUtils.load(ArticleShareHelper.getLocalImagePath(imageUrl))
                    .placeholder(R.drawable.default_empty_bg_news)
                    .into(coverImage);
        } else {
            // Full alpha is set explicitly, and the front cover is removed so only this image
            // shows.
            imageOne.setImageAlpha(255);
            coverImage.setVisibility(View.GONE);
            setHeight(imageOne, (int) (211 * VitualDom.getDensity()));
            GlideUtils.load(imageUrl)
                    .placeholder(R.drawable.default_empty_bg_news)
                    .into(imageOne);
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layout params are reassigned only when the height changes, avoiding a new layout request
        // for rows already at the right size.
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * A spinner only for buffering that lasts over 1500 ms.
     */
    private void showLoading() {
        buffering = true;
        // 1500 ms later the runnable shows the spinner only if buffering is still true; a
        // hideLoading before then also removes the post.
        loadingView.postDelayed(showLoadingRunnable, 1500);
    }

    private void hideLoading() {
        buffering = false;
        // Removing the pending post and clearing buffering both stop a late spinner; each hide
        // also stops any rotation already running.
        loadingView.removeCallbacks(showLoadingRunnable);
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stopRotation();
    }

    /**
     * The article shown, null before the first bind.
     */
    public ArticleDetailModel getData() {
        return data;
    }

    public VideoViewManager.PlayCallback getCallBack() {
        return callback;
    }

    /**
     * Back to the cover: stops this article's video if it plays and shows the play icon again.
     */
    public void setup() {
        // Pauses by the same string key that play registered, so only this article's video is
        // affected.
        VideoViewManager.getInstance().pauseWithId("" + articleId);
        hideLoading();
        playIcon.setVisibility(View.VISIBLE);
    }
}
