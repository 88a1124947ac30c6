/*
 * Plays a single news video. onCreate reads the title, author, publish time, watch count, url and
 * news id from the Intent, shows the text, and asks NewsUtil for the video detail; when it
 * arrives, PlayerView is set up and started from the last saved position. That position is stored
 * in the user SharedPreferences under the news id, updated in onStop and written in onDestroy, so
 * the next opening of the same news resumes there. Fullscreen hides the text and drops the
 * player's side margins, and Back leaves fullscreen before it closes the page.
 */
package com.tencent.solromex.social.module.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.news.NewsVideoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.video.ScreenChangeListener;
import com.tencent.solromex.social.module.video.ShareListener;
import com.tencent.solromex.social.module.video.PlayerView;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.VideoControllerCallback;
import com.tencent.solromex.social.module.video.player.VideoPlayerHelper;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

public class VideoDetailActivity extends SolromexBaseActivity {
    @Bind(R.id.tv_title)
    TextView titleTv;
    @Bind(R.id.tv_source)
    TextView sourceTv;
    @Bind(R.id.tv_public_time)
    TextView publicTimeTv;
    @Bind(R.id.fl_video_container)
    FrameLayout videoContainerFl;
    @Bind(R.id.watch_count)
    TextView watchCountTv;
    @Bind(R.id.iplayer_view)
    PlayerView playerView;

    /**
     * Created in onCreate from the local user's info; loadVideoDetail depends on it.
     */
    public NewsUtil newsUtil;

    private String url;

    private String title;
    private String author;

    private int watchCount;
    private String publicTime;
    private String eventId;

    /**
     * playPrepared turns true only once handleVideoDetail has configured the player, so onStop
     * reads the position only after that.
     */
    private boolean playPrepared;
    private boolean playStarted;
    private long resumeTime;
    /**
     * lastPosition is loaded in onCreate, refreshed in onStop and written in onDestroy;
     * savedPosition keeps the value loaded at start.
     */
    private long lastPosition = 0L;
    private long savedPosition = 0L;

    /**
     * vid holds "0" until a video detail model arrives and supplies sVID.
     */
    private String vid = "0";
    private String newsId;

    private boolean fullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_detail);

        Intent intent = getIntent();
        if (intent == null) {
            // A null Intent is replaced by an empty one, so every extra falls back to its default.
            intent = new Intent();
        }

        this.url = intent.getStringExtra("url");
        this.watchCount = intent.getIntExtra("watch_cnt", 5357);
        this.eventId = intent.getStringExtra("event_id");
        this.title = intent.getStringExtra("key_title");
        this.author = intent.getStringExtra("key_author");
        long publicTimeInSecond = intent.getLongExtra("public_time", 0L);
        this.newsId = intent.getStringExtra("key_news_id");
        newsUtil = new NewsUtil(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2()));
        // public_time is in seconds, and 0 means now; the value is multiplied by 1000 to get
        // milliseconds, so 60 becomes 60000.
        this.publicTime = TimeUtils.formatDateString(this, (publicTimeInSecond == 0L ? System.currentTimeMillis() / 1000L : publicTimeInSecond) * 1000L);

        if (!TextUtils.isEmpty(this.newsId)) {
            // The news id itself is the preference key; an empty or null id skips the lookup, so
            // playback starts at 0.
            lastPosition = SharePreferenceManager.getInstance().getUserSP().getLong(this.newsId, 0);
        }
        savedPosition = lastPosition;

        titleTv.setText(title);
        sourceTv.setText("来自：" + author);
        publicTimeTv.setText("发布时间：" + publicTime);
        watchCountTv.setText(watchCount + "");

        loadVideoDetail(url);
    }

    private void loadVideoDetail(String url) {
        // On error nothing is done, so the text stays on screen and the player is never prepared.
        newsUtil.getNewsVideoDetail(url, new IResultListener() {
            @Override
            public void onSuccess(@Nullable Object result) {
                // The result is cast to NewsVideoModel; a null result reaches handleVideoDetail,
                // which ignores it.
                NewsVideoModel model = (NewsVideoModel) result;
                handleVideoDetail(model);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    private void handleVideoDetail(@Nullable NewsVideoModel model) {
        if (model != null) {
            playerView.setAutoResizeStatusBarMargin(false);
            playerView.attachActivity(this);
            vid = model.sVID;
            // Video quality comes from the config after normalizeQuality, and
            // setStartTime(lastPosition) resumes from the stored position.
            playerView.setVid(model.sVID)
                    .setTitle("")
                    .setSourceMode(0)
                    .setSourceType(0)
                    .setLiveId(model.sUrl)
                    .setSourceId(VideoPlayerHelper.normalizeQuality(ConfigUtil.getZixunVideoArticulation()))
                    .setHideSimpleTop(true)
                    .setStartTime(lastPosition);

            // Callbacks are registered before initVideoView and startPlayback, so fullscreen
            // changes are handled from the start.
            setupPlayerCallbacks();
            playPrepared = true;
            playStarted = true;
            playerView.initVideoView();
            playerView.reloadVideo();
            playerView.startPlayback();
        }
    }

    private void setupPlayerCallbacks() {
        playerView.setOnShareListener(new ShareListener() {
            @Override
            public void onShare() {
            }
        });
        playerView.setVideoControllerCallback(new VideoControllerCallback() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }
        });
        playerView.setOnScreenChangeListener(new ScreenChangeListener() {

            @Override
            public void onEnterFullscreen() {
                fullScreen = true;
                setDetailVisibility(View.GONE);
            }

            @Override
            public void onExitFullscreen() {
                fullScreen = false;
                setDetailVisibility(View.VISIBLE);
            }

            @Override
            public void onEnterPortrait() {
            }

            @Override
            public void onExitPortrait() {
            }

            @Override
            public void onNoticeAction() {
            }

            @Override
            public void onLiveDestroy() {
            }
        });
    }

    private void setDetailVisibility(int visibility) {
        sourceTv.setVisibility(visibility);
        publicTimeTv.setVisibility(visibility);
        watchCountTv.setVisibility(visibility);
        titleTv.setVisibility(visibility);

        // The cast requires the player's layout params to be FrameLayout params; leaving
        // fullscreen restores 15 dp margins on each side, while entering it sets both to 0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        if (layoutParams != null) {
            if (visibility == View.GONE) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = ViewUtils.dpToPx(15.0F);
                layoutParams.rightMargin = ViewUtils.dpToPx(15.0F);
            }
            playerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused only when it is playing or completed.
        if (playerView != null && (playerView.isCompleted() || playerView.isPlaying())) {
            playerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (playerView != null && (playerView.isCompleted() || playerView.isPlaying())) {
            playerView.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null && playPrepared) {
            // A position of 0 or less keeps the previous value; for example, a display position of
            // 0 with lastPosition 30000 leaves 30000, and setStartTime makes the next start seek
            // there.
            long currentPlayPosition = playerView.getDisplayPosition();
            lastPosition = currentPlayPosition <= 0 ? lastPosition : currentPlayPosition;
            playerView.setStartTime(lastPosition);
            if (playerView.isCompleted() || playerView.isPlaying()) {
                playerView.destroy();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (playerView != null) {
            playerView.destroy();
            playerView.reset();
            // The position is saved only when it is positive and the player still has a config
            // video; it is stored under the news id.
            boolean needSave = lastPosition > 0;
            if (needSave) {
                VideoSource source = playerView.getConfigVideo();
                if (source != null) {
                    source.updateTime = lastPosition;
                    SharePreferenceManager.getInstance().getUserSP().putLong(this.newsId, lastPosition);
                    TextUtils.isEmpty(eventId);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While fullscreen, Back only leaves fullscreen; otherwise the activity handles Back as
        // usual.
        if (playerView != null && fullScreen) {
            playerView.exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }
}
