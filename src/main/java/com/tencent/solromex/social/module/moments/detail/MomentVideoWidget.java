/*
 * Shows a moment's video cover in a detail row and hands playback to the shared VideoViewManager
 * on tap. initView inflates the layout once and installs a PlayCallback that toggles the play icon
 * and a delayed loading spinner. bindData lays out the cover for portrait or landscape sizes and
 * loads the images through Glide. A tap passes the visible cover drawable to the manager and then
 * starts full playback keyed by the article id, the same key stopVideo uses to pause.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.zennoren.lib.utils.network.NetworkUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MomentVideoWidget extends FrameLayout {
    private View rootView;
    private ImageView imageOne;
    private ImageView coverImage;
    private ImageView playIcon;
    private SimpleRotationView loadingView;
    private VideoViewManager.PlayCallback callback;

    private String articleId;
    private String title;

    public MomentVideoWidget(@NonNull Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // Inflating with a null parent drops the layout root's own layout params, so addView below
        // gives it the FrameLayout's defaults.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_moment_video_view, null);
        loadingView = rootView.findViewById(R.id.play_loading);
        playIcon = rootView.findViewById(R.id.play_icon);
        coverImage = rootView.findViewById(R.id.image_cover);
        imageOne = rootView.findViewById(R.id.image_one);

        // onPlayStart hides the play icon and schedules the spinner. Buffer end, pause, error and
        // completion all cancel it, and the last three also bring the play icon back.
        callback = new VideoViewManager.PlayCallback() {
            @Override
            public void onBufferEnd() {
                hideLoading();
            }

            @Override
            public void onPlayStart() {
                playIcon.setVisibility(View.INVISIBLE);
                showLoading();
            }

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

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In portrait layouts the sharp coverImage sits over the blurred imageOne, so
                // whichever image is visible is handed over as the cover.
                if(coverImage.getVisibility() == VISIBLE){
                    VideoViewManager.getInstance().setCoverMap(coverImage.getDrawable());
                }else{
                    VideoViewManager.getInstance().setCoverMap(imageOne.getDrawable());

                }
                // The toast appears only when the network is down and nothing is playing; if the
                // manager reports playing, the tap still goes to playNewsFull.
                if (!NetworkUtil.isNetworkAvailable() && !VideoViewManager.getInstance().isPlaying()) {
                    CustomToastView.showToastView("网络不通哦~");
                } else {
                    // The article id is turned into a string key here; stopVideo builds the same
                    // key to pause it.
                    VideoViewManager.getInstance().playNewsFull(
                            rootView,
                            "" + articleId,
                            title,
                            null,
                            callback,
                            false,
                            false,
                            VideoViewManager.PlayFrom.DEFAULT);
                }
            }
        });
        addView(rootView);
        rootView.setId(R.id.moment_video_container);
    }

    public VideoViewManager.PlayCallback getCallBack() {
        return callback;
    }

    /**
     * True between showLoading and hideLoading; the delayed runnable checks it so the spinner does
     * not appear after playback has moved on.
     */
    boolean playing = false;

    Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startRotation();
            }
        }
    };

    private void showLoading() {
        playing = true;
        // The spinner appears only if buffering lasts 1500 ms; hideLoading removes the pending
        // runnable, so shorter waits show nothing.
        loadingView.postDelayed(showLoadingRunnable, 1500);
    }

    private void hideLoading() {
        playing = false;
        loadingView.removeCallbacks(showLoadingRunnable);
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stopRotation();
    }

    public void stopVideo() {
        VideoViewManager.getInstance().pauseWithId(""+articleId);
    }

    /**
     * Resets the spinner first because a recycled widget may still show it from a previous video.
     */
    public void bindData(String imageUrl, int width, int height,String id,String title) {
        this.title = title;
        this.articleId = id;
        loadingView.stopRotation();
        loadingView.setVisibility(INVISIBLE);
        // Portrait sizes (height > width) get a 325 dp frame with a blurred background and a sharp
        // cover scaled to that height. Other sizes get a 211 dp frame with only imageOne.
        if (height > width){
            coverImage.setVisibility(View.VISIBLE);
            int targetHight = (int) (325*VitualDom.getDensity());
            ViewGroup.LayoutParams params = imageOne.getLayoutParams();
            // Layout params change only when they differ by more than 5 px, which avoids a
            // relayout on every rebind.
            if(Math.abs(params.height-targetHight)>5){
                params.height = targetHight;
                imageOne.setLayoutParams(params );
            }
             // E.g. 720 x 1280 at density 3 gives a 975 px frame and a cover width of 720 * 975 /
             // 1280 = 548.4, stored as 548.
             float targetWidth = calcWidth(width,height);
            if(targetWidth > 0) {
                ViewGroup.LayoutParams params2 = coverImage.getLayoutParams();
                if(Math.abs(params2.width-targetWidth)>5){
                    params2.width = (int) targetWidth;
                    coverImage.setLayoutParams(params2 );
                }
            }else{
                // A zero result keeps the previous cover width and only logs.
                Logger.i("VideoWidget","articleId:"+id+" getImageWidth==0");
            }
            GlideUtils.load(imageUrl)
                    .placeholder(R.drawable.default_empty_bg_news)
                    .transform(new BlurTransformation(10, 20))
                    .into(imageOne);
            GlideUtils.load(ArticleShareHelper.getLocalImagePath(imageUrl))
                    .placeholder(R.drawable.default_empty_bg_news)
                    .into(coverImage);
        } else {
            // Sets imageOne back to full opacity before the landscape image loads.
            imageOne.setImageAlpha(255);
            coverImage.setVisibility(View.GONE);
            int targetHight = (int) (211*VitualDom.getDensity());
            ViewGroup.LayoutParams params = imageOne.getLayoutParams();
            if(Math.abs(params.height-targetHight)>5){
                params.height = targetHight;
                imageOne.setLayoutParams(params );
            }
            GlideUtils.load(imageUrl)
                    .placeholder(R.drawable.default_empty_bg_news)
                    .into(imageOne);
        }
    }

    /**
     * 计算图片高大于宽时按325dp高度等比缩放后的宽度
     */
    private float calcWidth(int width, int height) {
        // Returns 0 when either side is not positive, which bindData logs instead of resizing.
        if(height > 0 && width > 0){
            return (float)width * (325*VitualDom.getDensity())/(float)height;
        }else{
            return 0;
        }
    }
}
