/*
 * Shows one news video page: the title, source, time and watch count come from the arguments, then
 * the video details are fetched by URL and fed to the player. The resume point lives in
 * playPosition. It is seeded from VideoViewManager by news id, refreshed from the player on pause
 * and stop, and written back when the view is destroyed. Entering or leaving fullscreen hides or
 * restores the text views and title bar and posts a room visibility event. A type -1 fetch failure
 * arms a single retry that the next network-available event carries out. syncRenderFirstScreen
 * must run before loadVideo, because it creates newsUtil.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.news.NewsVideoModel;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.RoomWindow;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.video.ShareListener;
import com.tencent.solromex.social.module.video.PlayerView;
import com.tencent.solromex.social.module.video.ScreenChangeListener;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.VideoControllerCallback;
import com.tencent.solromex.social.module.video.player.VideoInfoListener;
import com.tencent.solromex.social.module.video.player.VideoPlayerHelper;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

/**
 * 视频详情页
 */
public class VideoDetailFragment extends BaseTitleBarFragment {


    /**
     * All eight view fields are filled by the generated ViewBinder's bind and nulled by its
     * unbind, so they are null outside that window.
     */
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

    @Bind(R.id.cover)
    ImageView cover;

    @Bind(R.id.play_icon)
    ImageView playIcon;


    /**
     * Wall-clock milliseconds at which the page last became visible to the user.
     */
    private long visibleStartTime;

    /**
     * Resume offset for the player. It is seeded from VideoViewManager, refreshed in onPause and
     * onStop, and saved back in onDestroyView only when it is greater than zero.
     */
    private long playPosition = 0;

    /**
     * Snapshot of playPosition taken once at first render, before any playback updates it.
     */
    private long startPosition = 0;

    /**
     * When true, the next player info code 62 pauses playback and clears this flag.
     */
    private boolean seekPending = false;
    /**
     * Both flags are set together only after a successful detail fetch has configured the player.
     */
    private boolean videoLoaded;
    private boolean videoInfoReady;
    private int watchCount;
    private String publicTime;
    private int listPosition = 0;

    private String eventId;
    private String newsId;
    /**
     * Stays "0" until a fetch succeeds, and that is the id sent in NewsEvent if the player later
     * rejects the video.
     */
    private String vid = "0";
    private String videoUrl;
    private String title;
    private String author;

    /**
     * Caps automatic retries at one: the second -1 failure finds retryCount at 1 and does not arm
     * needRetry again.
     */
    private int retryCount = 0;

    /**
     * Set only by a type -1 failure in loadVideo. The network-change handler checks it before
     * reloading and clears it when it starts the reload.
     */
    boolean needRetry = false;
    /**
     * Tracks the player's fullscreen state from the screen-change callbacks, so back press can
     * leave fullscreen first.
     */
    private boolean fullScreen = false;


    /**
     * Built in syncRenderFirstScreen for the local user; loadVideo calls through it, so it must
     * exist before any load or retry.
     */
    public NewsUtil newsUtil;

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout params are not applied
        // from a parent here.
        return inflater.inflate(R.layout.fragment_video_detail, null, false);
    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View fragmentView, Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so strings read as null and the numeric values
        // read as 0.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        videoUrl = bundle.getString("url");
        watchCount = bundle.getInt("watch_cnt");
        eventId = bundle.getString("event_id");
        title = bundle.getString("key_title");
        author = bundle.getString("key_author");
        long publicTimeFromServer = bundle.getLong("public_time");
        newsId = bundle.getString("key_news_id");
        listPosition = bundle.getInt("key_list_pos");

        newsUtil = new NewsUtil(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2()));

        // Server time is in seconds and 0 means absent, so it falls back to the current seconds; a
        // value of 1000 becomes 1,000,000 ms for formatting.
        long time = publicTimeFromServer == 0 ? System.currentTimeMillis() / 1000 : publicTimeFromServer;

        publicTime = TimeUtils.formatDateString(getContext(), time * 1000);

        // Without a news id no saved position is looked up and playback starts from 0.
        if (!TextUtils.isEmpty(newsId)) {
            playPosition = VideoViewManager.getInstance().getSavedPosition(newsId);
        }

        startPosition = playPosition;

        titleTv.setText(title);
        sourceTv.setText("" + author);
        publicTimeTv.setText("" + publicTime);
        // Concatenation turns the int count into text for setText.
        watchCountTv.setText("" + watchCount);

        getTitleBar().setFragment(this);
        // Anonymous ImageProp subclass whose instance initializer sets its fields; the click only
        // shows a toast message.
        ImageProp rightImage = new ImageProp() {
            {
                drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.gerenzhuye_icon_gengduo_fanse);
                gravity = Gravity.TOP_RIGHT;
                drawableOffsetY = 8;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object o) {
                        CustomToastView.showToastView("功能开发中");
                    }
                };
            }
        };

        // Tapping the cover hides it and the play icon and starts playback; the player's notice
        // action shows them again.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cover.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.INVISIBLE);
                if (playerView != null) {
                    playerView.startPlayback();
                    NewsStatisticReporter.getInstance().reportVideoPlayClick();
                }
            }
        });

        getTitleBar().setRightImage(rightImage);

        // The fetch starts only after the text views are filled from the arguments.
        loadVideo(videoUrl);

    }

    /**
     * Asks NewsUtil for the video details behind the URL and, on success, loads the cover and
     * configures and prepares the player.
     */
    private void loadVideo(String url) {
        newsUtil.getNewsVideoDetail(url, new IResultListener<NewsVideoModel>() {
            @Override
            public void onSuccess(NewsVideoModel result) {
                // Drops a null result, or one that arrives after the fragment is detached, because
                // the steps below need views and the activity.
                if (result == null || !isAdded()) {
                    return;
                }

                // The image URL goes through fixUrl so a scheme-less value still loads; the
                // default drawable covers loading and failure.
                ImageLoadManager.getInstance().loadImage(cover, fixUrl(result.sIMG), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);

                playerView.setAutoResizeStatusBarMargin(false);
                playerView.setWidthDp(VitualDom.getWidthDp());
                playerView.attachActivity(getActivity());
                vid = result.sVID;
                // The start time is playPosition, so a saved or earlier position resumes; quality
                // comes from config after normalization.
                playerView.setVid(result.sVID).setTitle("").setSourceMode(0).setSourceType(0).setLiveId(result.sUrl)
                        .setSourceId(VideoPlayerHelper.normalizeQuality(ConfigUtil.getZixunVideoArticulation()))
                        .setHideSimpleTop(true).setTouchLocked(true).setStartTime(playPosition);

                bindPlayerListeners();

                videoLoaded = true;
                videoInfoReady = true;

                // The video is reloaded and prepared, but it only starts by itself on Wi-Fi;
                // otherwise the user taps the cover.
                playerView.reloadVideo();
                playerView.preparePlayback();

                if (NetworkUtil.isWifi()) {
                    playerView.startPlayback();
                }
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                // Only a type -1 error, on the first failure and while attached, arms the retry
                // that onEvent performs.
                if (errorType == -1 && retryCount < 1 && isAdded()) {
                    needRetry = true;
                    retryCount++;
                }
            }
        });
    }

    /**
     * Registers the player callbacks; it runs on each successful load, so a retry sets them again.
     */
    private void bindPlayerListeners() {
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
                // The anonymous subclass sets the room name to the VIDEO tab before posting
                // ROOM_VISIBLE; exit posts ROOM_INVISIBLE the same way.
                EventBus.getDefault().post(new KaiheiRoomEvent(null, KaiheiRoomEvent.EventType.ROOM_VISIBLE) {
                    {
                        mRoomName = RoomWindow.RoomTab.VIDEO;
                    }
                });
                fullScreen = true;
                applyVisibility(View.GONE);
                VideoViewManager.getInstance().setBufferingFlag(true);
            }

            @Override
            public void onExitFullscreen() {
                EventBus.getDefault().post(new KaiheiRoomEvent(null, KaiheiRoomEvent.EventType.ROOM_INVISIBLE) {
                    {
                        mRoomName = RoomWindow.RoomTab.VIDEO;
                    }
                });
                fullScreen = false;
                applyVisibility(View.VISIBLE);
                // Removes the window's fullscreen flag on return to the normal layout, checking
                // the activity and window for null first.
                if (mActivity != null && mActivity.getWindow() != null)
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                VideoViewManager.getInstance().setBufferingFlag(false);
            }

            @Override
            public void onNoticeAction() {
                // Posted through ThreadPool.postUI so the cover and play icon come back and the
                // user can tap to play again.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        playIcon.setVisibility(View.VISIBLE);
                        cover.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onEnterPortrait() {

            }

            @Override
            public void onExitPortrait() {

            }

            @Override
            public void onLiveDestroy() {

            }
        });
        playerView.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onVideoPreparing(ITVKMediaPlayer iTVKMediaPlayer) {

            }

            @Override
            public void onError(ITVKMediaPlayer iTVKMediaPlayer, int what, int errorCode, int extra, String detail, Object o) {
                // the player rejected this video: report it and close the page
                if (errorCode == 1300062) {
                    // The posted event carries the vid of the last successful fetch.
                    EventBus.getDefault().post(new NewsEvent(vid, NewsEvent.NewsEventType.Video.ordinal()));
                    finishSelf();
                }

            }

            @Override
            public void onVideoPrepared(ITVKMediaPlayer iTVKMediaPlayer) {

            }

            @Override
            public void onCompletion(ITVKMediaPlayer iTVKMediaPlayer) {

            }

            @Override
            public void onInfo(ITVKMediaPlayer iTVKMediaPlayer, int i, Object o) {
                // Pauses the player at most once for each time seekPending is set.
                if (62 == i && seekPending) {
                    playerView.pause();
                    seekPending = false;
                }
            }
        });
    }

    /**
     * Called with GONE on entering fullscreen and VISIBLE on leaving it. The cast requires the
     * player's parent to give FrameLayout params. GONE zeroes the player's side margins and makes
     * the cover match its parent (height -1).
     */
    private void applyVisibility(int visibility) {
        getTitleBar().setVisibility(visibility);

        titleTv.setVisibility(visibility);
        sourceTv.setVisibility(visibility);
        publicTimeTv.setVisibility(visibility);
        watchCountTv.setVisibility(visibility);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        if (layoutParams != null) {

            if (visibility == View.GONE) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                if (cover.getLayoutParams() != null) {
                    cover.getLayoutParams().height = -1;
                    cover.setLayoutParams(cover.getLayoutParams());
                }
            } else {
                if (cover.getLayoutParams() != null) {
                    // The normal cover height is 211 dp in pixels, truncated by the cast; at
                    // density 2.75 this gives 580.25, so 580.
                    cover.getLayoutParams().height = (int) (211 * VitualDom.getDensity());
                    cover.setLayoutParams(cover.getLayoutParams());
                }
            }

            playerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initTitleBar() {

    }


    private String fixUrl(String sIMG) {
        if (!TextUtils.isEmpty(sIMG) && !sIMG.startsWith("http")) {
            sIMG = "http:" + sIMG;
        }
        return sIMG;
    }


    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View fragmentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, fragmentView, savedInstanceState);

    }

    /**
     * The account and database hooks here are left empty, so the page ignores login, logout, role
     * changes and database updates.
     */
    @Override
    public void onAccountLogin(long roleId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * On becoming visible it records the time and stops any playing or completed video; on hiding
     * it pauses such a video.
     */
    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis();
            if (playerView != null) {
                if (playerView.isCompleted() || playerView.isPlaying()) {
                    playerView.stop();
                }
            }
        } else {
            if (playerView != null) {
                if (playerView.isCompleted() || playerView.isPlaying()) {
                    playerView.pause();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            if (playerView.isCompleted() || playerView.isPlaying()) {
                long position = playerView.getDisplayPosition();
                // A non-positive display position keeps the previous value, so with playPosition
                // 5000 and a reported 0 the resume point stays 5000.
                playPosition = position <= 0 ? playPosition : position;
                // Handing the position to the player makes the next start resume there rather than
                // at the first load's start time.
                playerView.setStartTime(playPosition);
                playerView.pause();
            }
        }
    }

    /**
     * Nothing restarts playback on resume; the user has to tap the cover or the player controls.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            if (playerView.isCompleted() || playerView.isPlaying()) {
                // Same capture as onPause, but the player is not paused here.
                long position = playerView.getDisplayPosition();
                playPosition = position <= 0 ? playPosition : position;
                playerView.setStartTime(playPosition);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The player is destroyed and reset before getConfigVideo is read. The position is saved
        // only when it is positive and the player still has a video source.
        if (playerView != null) {
            playerView.destroy();
            playerView.reset();
            if (playPosition > 0) {
                VideoSource sourceItem = this.playerView.getConfigVideo();
                if (sourceItem != null) {
                    sourceItem.updateTime = playPosition;
                    // Saved under newsId so syncRenderFirstScreen can seed playPosition from it
                    // next time.
                    VideoViewManager.getInstance().savePosition(newsId, playPosition);
                    if (!TextUtils.isEmpty(eventId)) {
                        // The upload report is sent only for pages opened with an event id.
                        NewsStatisticReporter.getInstance().reportVideoPlayUpload();
                    }
                }

            }
        }
        super.onDestroyView();
    }

    @Override
    public void doWhenDestroy() {
        // Runs on destroy, regardless of whether a position was saved: the list item resumes at
        // the position this page reached.
        VideoViewManager.getInstance().markPendingSeek();
    }

    @Override
    protected boolean onBackPressed() {
        // In fullscreen, back leaves fullscreen and consumes the press; otherwise the base class
        // handles it.
        if (playerView != null && fullScreen) {
            playerView.exitFullscreen();
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    /**
     * EventBus handler for network changes. It checks isAdded both before posting and inside the
     * runnable, because the fragment can detach in between. needRetry is cleared before reloading,
     * so a second event does not start another load.
     */
    public void onEvent(final NetworkChangedEvent event) {
        if (isAdded()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (event.mIsNetAvaliable && needRetry && isAdded() && !TextUtils.isEmpty(videoUrl)) {
                        needRetry = false;
                        loadVideo(videoUrl);
                    }
                }
            });
        }
    }


}
