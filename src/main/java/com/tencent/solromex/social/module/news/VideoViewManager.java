package com.tencent.solromex.social.module.news;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.event.CommonFloatingWindowEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.module.moments.article.ArticleNavigator;
import com.tencent.solromex.social.module.video.ScreenChangeListener;
import com.tencent.solromex.social.module.video.PlayerView;
import com.tencent.solromex.social.module.video.controls.SmallVideoBarLayout;
import com.tencent.solromex.social.module.video.player.VideoInfoListener;
import com.tencent.solromex.social.module.video.player.VideoPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.zennoren.lib.utils.ViewUtils;
import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that drives one shared PlayerView inside a container and moves it over whichever list
 * item (the anchor view) is playing. Positions are remembered per doc id, so switching items and
 * coming back resumes where it left off.
 */
public class VideoViewManager implements VideoInfoListener {

    public NewsUtil newsUtil;

    // 1 = playing, 2 = paused, 3 = stopped
    private int status = 0;
    private boolean fullScreen = false;
    private View anchorView;
    /**
     * Maps a doc id to its last position. Entries are only ever overwritten, and reset() is the
     * only thing that clears them.
     */
    private Map<String, Long> playPositions = new HashMap<>();
    private String newsId, videoId;
    /**
     * The vid last handed to the player, kept here to tell a paused video that can be resumed from
     * one that must be loaded.
     */
    private String playerVid;
    private PlayerView playerView;
    private PlayFrom playFrom = PlayFrom.DEFAULT;
    private Drawable coverMap;
    /**
     * The user's choice for list videos: they start without sound until it is turned on.
     */
    private boolean autoMuteEnabled = true;
    private boolean startMuted = true;
    private PlaybackCallback callback;
    private ViewGroup container;
    /**
     * The containers the manager was given, the newest last: MainActivity's, then each page's bound
     * over it. A page that unbinds its own gives the player back to the newest one left.
     */
    private final List<ViewGroup> containers = new ArrayList<>();
    private String source = "";
    private int[] location = new int[]{0, 0};
    private boolean pendingSeek = false;
    private String searchUrlTemplate = "http://portal.example/wmp/v3.1/public/search.php?p0=75&source=yxtt.app&id=%s&openId=%s&agent=android&channel=&area=";
    private final String tag = "VideoViewManager";

    /**
     * Page insets of list mode, in dp: the pages pass them to setListModeExtTop, and also read
     * them to tell whether an item is in view. The list default is 73 dp above (title and tabs)
     * and 50 dp below (the bottom bar).
     */
    public int defaultTopOffset = 50;
    public int listTopOffset = 73;
    public int listPaddingTop = 0;
    public int listPaddingBottom = 50;
    public int commentTopOffset = 50;
    public int detailTopOffset = 73;
    public int expandedTopOffset = 73;
    public int tallTopOffset = 108;
    public int scrollOffset = 0;
    public int bottomOffset = 50;
    private int listExtTop = 73;
    private int listExtBottom = 50;
    /**
     * Whether the page shows the 45 dp no-network bar above its list while offline.
     */
    private boolean listNetworkBar = true;
    private int screenHeight = 0;
    private String openId = "";
    /**
     * False while the player moves into or out of full screen; the controls ignore taps until it
     * ends.
     */
    private boolean transitionEnd = true;
    /**
     * A page's own player (the video detail page) is in full screen.
     */
    private boolean otherPlayerFullScreen = false;
    private OnFullScreenListener fullScreenListener;

    private static class InstanceHolder {
        public static final VideoViewManager INSTANCE = new VideoViewManager();
    }

    public static final VideoViewManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private so every caller goes through getInstance() and shares the one player view.
     */
    private VideoViewManager() {
    }

    public void setContainer(ViewGroup containerView) {
        this.container = containerView;
        containers.add(containerView);
    }

    public void setSource(String from) {
        this.source = from;
        // A fresh NewsUtil is built on every call, so it reflects whichever user is logged in at
        // that moment.
        newsUtil = new NewsUtil(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId()));
    }

    /**
     * Does nothing until setContainer has been called, or when the header, doc id or video id is
     * missing. A play for the same doc and the same anchor that is already playing only
     * repositions the player. It also toggles pause unless the call came from scrolling.
     */
    public void play(final View headerView, final String docId, final String videoId,
                     PlaybackCallback remover, boolean fromScroll) {
        if (container == null || headerView == null || TextUtils.isEmpty(docId) ||
                TextUtils.isEmpty(videoId)) {
            return;
        }
        log("play", "status " + status + " id:" + this.newsId + " newId:" + docId + " sVID:"
                + videoId);
        createVideoViewIfNotExist();
        if (isPlaying()) {
            // A different doc or a different anchor view counts as a switch. The old item's
            // position is saved before pausing, so a later play of it resumes there.
            if (!TextUtils.equals(docId, this.newsId) || this.anchorView != headerView) {
                if (callback != null) {
                    callback.onStop();
                }
                long playPosition = playerView.getDisplayPosition();
                savePlayPosition(this.newsId, playPosition);
                playerView.pause();
                container.setVisibility(View.INVISIBLE);
                log("play", "stop old");
            } else {
                this.anchorView = headerView;
                updatePlayerPosition();
                if (!fromScroll) {
                    if (playerView.isPaused()) {
                        playerView.resume();
                    } else {
                        playerView.pause();
                    }
                }
                log("play", "resum old byScroll:" + fromScroll);
                return;
            }
        }
        this.anchorView = headerView;
        this.newsId = docId;
        this.callback = remover;
        this.videoId = videoId;
        // Status must be 1 before the player events fire. onVideoPreparing and onVideoInfo stop
        // the player whenever status is anything else.
        setPlaying();
        updatePlayerPosition();
        applyListItemLayout();
        // The player still holds this video and is only paused, so it is restarted instead of
        // reloaded. A seek is applied only if markPendingSeek() asked for one.
        if (TextUtils.equals(playerVid, this.videoId) &&
                playerView.isPaused()) {
            log("play", "newsVideoModel cache and video pause");
            playerView.resume();
            if (pendingSeek) {
                pendingSeek = false;
                playerView.seekTo(getPlayPosition(docId));
            }
            container.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onStart();
                callback.onReady();
            }
        } else {
            // A full reload starts from the saved position anyway, so any pending seek is dropped
            // here.
            pendingSeek = false;
            log("play", "newsVideoModel cache and video start");
            startPlayback();
        }
    }

    public void refreshPosition() {
        if (isPlaying() && anchorView != null) {
            // The anchor's row has been scrolled out of its list (it has no place in the window
            // any more): the item is paused rather than the player left at the window's top.
            if (!anchorView.isAttachedToWindow()) {
                pause(newsId);
                return;
            }
            updatePlayerPosition();
        }
    }

    private void startPlayback() {
        // Returns 0 for a doc with no saved position, so a new item starts from the beginning.
        long startPosition = getPlayPosition(newsId);
        playerView.setAutoResizeStatusBarMargin(false);
        playerView.setWidthDp(VitualDom.getWidthDp());
        // The activity of the item's page: the main screen's container is inflated with the application.
        playerView.attachActivity(ViewUtils.getActivityFromView(anchorView));
        playerView.setVid(videoId)
                .setAutoPlay(false)
                .setSourceType(0)
                .setStartTime(startPosition);
        playerView.setFrom(playFrom);
        if (coverMap != null) {
            playerView.setCoverMap(coverMap);
        }
        playerVid = videoId;
        playerView.startPlaybackAt(startPosition);
        playerView.setOutputMute(startMuted);
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Ignored unless docId is the item currently playing. This stops a stale item, for example one
     * scrolled off screen, from pausing a newer one.
     */
    public void pause(String docId) {
        log("pause with id", "id:" + docId);
        if (TextUtils.equals(docId, newsId) && isPlaying()) {
            long playPosition = playerView.getDisplayPosition();
            savePlayPosition(newsId, playPosition);
            playerView.pause();
            setPaused();
            if (callback != null) {
                callback.onStop();
            }
            // Clearing the ids means the next play() of this doc goes through the full-start path,
            // but it still resumes from the position saved above.
            callback = null;
            anchorView = null;
            newsId = "";
            videoId = "";
            container.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void markPendingSeek() {
        pendingSeek = true;
    }

    /**
     * Back pressed during full-screen or portrait playback: leaves that mode, and the video goes
     * on in its list item.
     */
    public void resumeIfNeeded() {
        if (playerView != null) {
            playerView.exitFullscreen();
        }
    }

    /**
     * While in full screen only the player is stopped. Status, callback and container visibility
     * are left alone so that leaving full screen can restore the list layout.
     */
    public void pauseForBackground() {
        log("pause", "isInFullScreen:" + isFullScreen());
        if (!isFullScreen()) {
            if (isPlaying()) {
                long playPosition = playerView.getDisplayPosition();
                savePlayPosition(newsId, playPosition);
                playerView.pause();
                setPaused();
                if (callback != null) {
                    callback.onStop();
                }
            }
            container.setVisibility(View.INVISIBLE);
        } else {
            playerView.pause();
        }
    }

    public void onStart() {
        log("onStart", "status " + status + " id:" + newsId);
    }

    @Override
    public void onError(ITVKMediaPlayer player, int what, int errorCode, int extra, String detail, Object obj) {
        log("onError", "status " + status + " id:" + newsId + " i:" + what + " i1:" + errorCode + " i2:" + extra + " s:" + detail);
        if (isPlaying()) {
            playerView.pause();
            if (callback != null) {
                callback.onError();
            }
            setStopped();
        }
        container.setVisibility(View.INVISIBLE);
        // This one error code additionally broadcasts the current video id on the EventBus.
        if (errorCode == 1300062) {
            EventBus.getDefault().post(new VideoIdEvent(videoId));
        }
    }

    @Override
    public void onCompletion(ITVKMediaPlayer player) {
        log("onComplete", "status " + status + " id:" + newsId);
        // In list mode a finished video is hidden and its position reset to 0. In full screen the
        // player resumes instead of closing, with its saved position still reset to 0.
        if (!isFullScreen()) {
            if (isPlaying()) {
                if (callback != null) {
                    callback.onComplete();
                }
                container.setVisibility(View.INVISIBLE);
                playerView.pause();
                savePlayPosition(newsId, 0);
                playerVid = null;
                setPaused();
            }
            container.setVisibility(View.INVISIBLE);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
            savePlayPosition(newsId, 0);
            playerView.resume();
        }
    }

    @Override
    public void onInfo(ITVKMediaPlayer player, int what, Object obj) {
        log("onVideoInfo", "what " + what);
        // Info arriving after playback was paused or stopped halts the underlying player, so a
        // late-loading video never plays in the background.
        if (!isPlaying() && player != null) {
            log("onVideoInfo", "stop in mid");
            player.stop();
        }
        switch (what) {
            case 61: {
                if (isPlaying()) {
                    // Delayed 16 ms, about one frame, so the layout settles before the player is
                    // placed over the anchor. Full screen is checked again when this runs because
                    // it may have changed in the meantime.
                    playerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!fullScreen) {
                                updatePlayerPosition();
                                if (callback != null) {
                                    callback.onReady();
                                }
                            } else {
                                playerView.pause();
                            }
                        }
                    }, 16l);
                } else {
                    log("onVideoPrepared", "mid pause");
                    playerView.pause();
                }
            }
            break;
        }
    }

    @Override
    public void onVideoPrepared(ITVKMediaPlayer iMediaPlayer) {
        log("onVideoPrepared", " ");
    }

    @Override
    public void onVideoPreparing(ITVKMediaPlayer iMediaPlayer) {
        log("onVideoPrepared", "status ");
        if (isPlaying()) {
            if (!fullScreen) {
                container.setVisibility(View.VISIBLE);
                // Shifted up by the container height, presumably keeping the view out of sight
                // until updatePlayerPosition places it on the anchor. Skipped in full screen,
                // where the translation must stay 0.
                playerView.setTranslationY(-container.getHeight());
            }
        } else {
            log("onVideoPreparing", "mid pause");
            playerView.pause();
        }
    }

    public long getPlayPosition(String docId) {
        Long l = playPositions.get(docId);
        return l == null ? 0 : l.longValue();
    }

    public void savePlayPosition(String docId, long pos) {
        playPositions.put(docId, pos);
    }

    private void log(String m, String s) {
        Logger.i(tag, m + " called ,msg:" + s);
    }

    private void setPaused() {
        Logger.i(tag, "setPause call");
        status = 2;
    }

    private void setStopped() {
        Logger.i(tag, "setStop call");
        status = 3;
    }

    private void setPlaying() {
        Logger.i(tag, "setPlaying call");
        status = 1;
    }

    public boolean isPlaying() {
        return status == 1;
    }

    private void applyListItemLayout() {
        log("setListItemMode", "status " + status);
        if (container != null) {
            // The top inset is the page's (73 dp by default), plus another 45 dp while the network
            // is unavailable on pages with the no-network bar. For example, at density 2 with no
            // network that is 236 px. updatePlayerPosition subtracts the same value.
            if (playFrom == PlayFrom.VIDEO_LIST) {
                applyFullScreenLayout();
                return;
            }
            container.setPadding(0, listTopInset(), 0, dpToPx(listExtBottom));
            if (playerView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(211));
                playerView.setLayoutParams(layoutParams);
            }
        }
    }

    private void applyFullScreenLayout() {
        log("setFullScreenMode", "status " + status);
        if (container != null) {
            container.setPadding(0, 0, 0, 0);
            if (playerView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(layoutParams);
                playerView.setTranslationY(0);
            }
        }
    }

    /**
     * Creates the view lazily, once per container lifetime. The listener is re-registered on every
     * call because reset() clears it.
     */
    public void createVideoViewIfNotExist() {
        if (container != null) {
            if (playerView == null) {
                log("createVideoViewIfNotExit", "create really");
                playerView = new PlayerView(container.getContext(), null);
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPx(211));
                container.addView(playerView);
                playerView.setLayoutParams(fp);
                playerView.setSourceType(0);
                playerView.initVideoView();
                playerView.setOnScreenChangeListener(new ScreenChangeListener() {
                    @Override
                    public void onEnterPortrait() {
                        onEnterFullscreen();
                    }

                    @Override
                    public void onExitPortrait() {
                        onExitFullscreen();
                    }

                    @Override
                    public void onNoticeAction() {
                    }

                    @Override
                    public void onLiveDestroy() {
                    }

                    @Override
                    public void onEnterFullscreen() {
                        EventBus.getDefault().post(new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_VISIBLE));
                        fullScreen = true;
                        transitionEnd = false;
                        // Posted so the layout change runs after the player's own full-screen
                        // transition, not in the middle of the callback.
                        playerView.post(new Runnable() {
                            @Override
                            public void run() {
                                applyFullScreenLayout();
                                transitionEnd = true;
                            }
                        });
                    }

                    @Override
                    public void onExitFullscreen() {
                        EventBus.getDefault().post(new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_INVISIBLE));
                        fullScreen = false;
                        transitionEnd = false;
                        playerView.post(new Runnable() {
                            @Override
                            public void run() {
                                applyListItemLayout();
                                updatePlayerPosition();
                                transitionEnd = true;
                            }
                        });
                        if (fullScreenListener != null) {
                            fullScreenListener.onQuitVideoFullScreen();
                        }
                    }
                });
            }
            playerView.setVideoInfoListener(this);
        }
    }

    private void updatePlayerPosition() {
        if (!fullScreen) {
            createVideoViewIfNotExist();
            if (playerView != null && anchorView != null) {
                // Window coordinates minus the container's top padding give the anchor's position
                // inside the container. For example, an anchor at window y 400 with density 2 and
                // network available gives a translationY of 400 - 146 = 254. In the video list the
                // player fills the item's own container.
                if (playFrom == PlayFrom.VIDEO_LIST) {
                    playerView.setTranslationX(0);
                    playerView.setTranslationY(0);
                    return;
                }
                anchorView.getLocationInWindow(location);
                playerView.setTranslationX(location[0]);
                playerView.setTranslationY(location[1] - listTopInset());
            }
        }
    }

    public void reset() {
        log("reset", "");
        // pause() is tried first so the callback is notified and the current position saved. That
        // position is then discarded by clearing the map.
        pause(newsId);
        newsId = "";
        videoId = "";
        playPositions.clear();
        if (playerView != null) {
            playerView.setVideoInfoListener(null);
        }
        if (anchorView != null) {
            anchorView = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (playerView != null) {
            playerView.pause();
        }
        setStopped();
    }

    /**
     * After this the singleton can be reused. The next play() builds a new PlayerView.
     */
    public void destroy() {
        log("destory", "");
        reset();
        if (playerView != null) {
            if (playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            playerView.destroy();
            playerView = null;
        }
    }

    private int dpToPx(int dp) {
        return (int) (VitualDom.getDensity() * dp);
    }

    // ---------------- list playback API of the feeds ----------------

    /**
     * Where a video is played from; the player shows the controls of that place.
     */
    public enum PlayFrom {
        DEFAULT,
        LIST,
        VIDEO_LIST,
    }

    /**
     * Play state of one list item, for its play icon and buffering spinner.
     */
    public interface PlayCallback {
        void onBufferEnd();

        void onPlayStart();

        void onPause();

        void onPlayError();

        void onPlayComplete();
    }

    /**
     * The article a video belongs to, for the player's like, comment and share controls.
     */
    public static class ArticleHolder {
        public ArticleNavigator.ArticleTarget item;
    }

    /**
     * The url the player loads for a video url of an article. No signing key exists in this
     * program, so it is the url itself.
     */
    public static String getSignedUrl(String url) {
        return url;
    }

    /**
     * Plays docId's video over the anchor view of a list item (see play); the item hears the
     * state through callback.
     */
    public void playNews(View anchorView, String docId, String videoId, final PlayCallback callback, boolean fromScroll, PlayFrom from) {
        playFrom = from != null ? from : PlayFrom.DEFAULT;
        play(anchorView, docId, videoId, wrap(callback), fromScroll);
    }

    private static PlaybackCallback wrap(final PlayCallback callback) {
        return callback == null ? null : new PlaybackCallback() {
            @Override
            public void onStart() {
                callback.onPlayStart();
            }

            @Override
            public void onReady() {
                callback.onBufferEnd();
            }

            @Override
            public void onStop() {
                callback.onPause();
            }

            @Override
            public void onComplete() {
                callback.onPlayComplete();
            }

            @Override
            public void onError() {
                callback.onPlayError();
            }
        };
    }

    public void pauseWithId(String docId) {
        pause(docId);
    }

    /**
     * Pauses whatever item plays now.
     */
    public void pausePlayback() {
        pause(newsId);
    }

    /**
     * Moves the player over its item again (after a scroll or a layout change).
     */
    public void refreshLayout() {
        refreshPosition();
    }

    /**
     * The picture shown while the next video loads (the tapped item's cover).
     */
    public void setCoverMap(Drawable drawable) {
        coverMap = drawable;
        if (playerView != null) {
            playerView.setCoverMap(drawable);
        }
    }

    /**
     * A page's player container: the shared player moves into it (the item playing in another
     * page is paused first).
     */
    public void bindVideoContainer(ViewGroup containerView) {
        if (container == containerView) {
            return;
        }
        pausePlayback();
        if (playerView != null && playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        containers.remove(containerView);
        containers.add(containerView);
        container = containerView;
        if (playerView != null && containerView != null) {
            containerView.addView(playerView);
        }
    }

    /**
     * The page goes away: its item stops and the player goes back into the container that is the
     * manager's again (the one bound before it, or MainActivity's).
     */
    public void unbindVideoContainer(ViewGroup containerView) {
        containers.remove(containerView);
        if (container != containerView || containerView == null) {
            return;
        }
        pausePlayback();
        if (playerView != null && playerView.getParent() == containerView) {
            containerView.removeView(playerView);
        }
        container = containers.isEmpty() ? null : containers.get(containers.size() - 1);
        if (playerView != null && container != null) {
            container.addView(playerView);
        }
    }

    public boolean isAutoMuteEnabled() {
        return autoMuteEnabled;
    }

    public void setAutoMuteEnabled(boolean enabled) {
        autoMuteEnabled = enabled;
    }

    /**
     * Sound of the video playing now and of the next ones started.
     */
    public void setStartMuted(boolean muted) {
        startMuted = muted;
        if (playerView != null) {
            playerView.setOutputMute(muted);
        }
    }

    /**
     * The player of the shared view, for the controls that drive it; null before the first play.
     */
    public VideoPlayer getVideoProxy() {
        return playerView != null ? playerView.getVideoProxy() : null;
    }

    public long getTotalVideoTime() {
        return playerView != null ? playerView.getTotalVideoTime() : 0;
    }

    public long getCurrentPosition() {
        return playerView != null ? playerView.getDisplayPosition() : 0;
    }

    /**
     * A seek from the controls: the item playing now resumes there next time.
     */
    public void savePositionForCurrent(long position) {
        savePlayPosition(newsId, position);
    }

    public void savePosition(String docId, long position) {
        savePlayPosition(docId, position);
    }

    public long getSavedPosition(String docId) {
        return getPlayPosition(docId);
    }

    /**
     * Full screen and portrait (vertical full screen) both count.
     */
    public boolean isInPortraitOrFullScreen() {
        return fullScreen;
    }

    /**
     * A full-screen player is kept over everything; jumps to rooms wait until it is left.
     */
    public boolean isKeepingPlayer() {
        return (playerView != null && fullScreen) || otherPlayerFullScreen;
    }

    /**
     * Leaves full screen at once, without the exit animation, and stops the item.
     */
    public void exitVideoDirectly() {
        if (playerView != null && fullScreen) {
            playerView.cancelFullscreen();
        }
        pausePlayback();
    }

    /**
     * The page's list insets in dp (top and bottom of the area the list video may cover);
     * networkBar: the page shows the no-network bar over its list while offline. The item playing
     * is moved at once.
     */
    public void setListModeExtTop(int extTop, int extBottom, boolean networkBar) {
        listExtTop = extTop;
        listExtBottom = extBottom;
        listNetworkBar = networkBar;
        if (!fullScreen) {
            applyListItemLayout();
            refreshPosition();
        }
    }

    private int listTopInset() {
        return dpToPx(listExtTop + (listNetworkBar && !NetworkUtil.isNetworkAvailable() ? 45 : 0));
    }

    /**
     * The page's header moved (app bar offset): the player follows its item, and the item is
     * paused once it has left the screen.
     */
    public void fixVideoPos(int verticalOffset) {
        if (!isPlaying() || anchorView == null || fullScreen) {
            return;
        }
        updatePlayerPosition();
        anchorView.getLocationInWindow(location);
        int bottom = screenHeight > 0 ? screenHeight : dpToPx(VitualDom.getHeightDp());
        if (location[1] + anchorView.getHeight() < listTopInset() || location[1] > bottom) {
            pause(newsId);
        }
    }

    public void setScreenHeight(int height) {
        screenHeight = height;
    }

    public void setOpenId(String openId) {
        this.openId = openId == null ? "" : openId;
    }

    /**
     * The full-screen state of a page's own player (the video detail page).
     */
    public void setBufferingFlag(boolean otherFullScreen) {
        otherPlayerFullScreen = otherFullScreen;
    }

    public boolean isTransitionEnd() {
        return transitionEnd;
    }

    /**
     * A list item was bound again: when it is the item playing, the player follows its (maybe
     * recycled) view and reports to its new callback; when the view playing was recycled for
     * another item, that play is paused.
     */
    public void updateCallback(String docId, ImageView anchor, PlayCallback playCallback) {
        if (!isPlaying() || anchor == null) {
            return;
        }
        if (TextUtils.equals(docId, newsId)) {
            anchorView = anchor;
            callback = wrap(playCallback);
            updatePlayerPosition();
            if (callback != null) {
                callback.onStart();
                callback.onReady();
            }
        } else if (anchorView == anchor) {
            pause(newsId);
        }
    }

    /**
     * playNews with the article the player's like, comment and share controls act on.
     */
    public void playNewsWithHolder(ImageView anchor, String docId, String videoId, ArticleHolder holder,
                                   PlayCallback playCallback, boolean fromScroll, PlayFrom from) {
        createVideoViewIfNotExist();
        if (playerView != null) {
            playerView.setExtraData(holder);
        }
        playNews(anchor, docId, videoId, playCallback, fromScroll, from);
    }

    /**
     * playNewsWithHolder for any anchor view, with the sound state of this play (muted true: no
     * sound until the user turns it on).
     */
    public void playNewsFull(View anchor, String docId, String videoId, ArticleHolder holder,
                             PlayCallback playCallback, boolean fromScroll, boolean muted, PlayFrom from) {
        createVideoViewIfNotExist();
        if (playerView != null) {
            playerView.setExtraData(holder);
        }
        startMuted = muted;
        playNews(anchor, docId, videoId, playCallback, fromScroll, from);
    }

    public void stopPlayback() {
        pausePlayback();
    }

    public void stop() {
        pausePlayback();
    }

    public void exitFullScreen() {
        resumeIfNeeded();
    }

    /**
     * The item finished while in full screen: the player halts there, the position kept, until
     * full screen is left.
     */
    public void pausePlayerInFullScreen() {
        if (playerView != null) {
            savePlayPosition(newsId, playerView.getDisplayPosition());
            playerView.pause();
        }
    }

    /**
     * The video list's item container: the shared player moves into it and fills it.
     */
    public void bindVideoInVideoListContainer(FrameLayout containerView) {
        playFrom = PlayFrom.VIDEO_LIST;
        bindVideoContainer(containerView);
        createVideoViewIfNotExist();
        applyFullScreenLayout();
    }

    /**
     * The controls outside the player (the video list item's bar).
     */
    public void setOutsideLayout(SmallVideoBarLayout layout) {
        if (playerView != null) {
            playerView.setOutsideLayout(layout);
        }
    }

    /**
     * A volume key while a muted video plays turns its sound on.
     */
    public void onKeyDown2(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && isPlaying() && startMuted) {
            setStartMuted(false);
            setAutoMuteEnabled(false);
        }
    }

    /**
     * A page that shows only the full-screen player (the portrait page) hears when it is left.
     */
    public interface OnFullScreenListener {
        void onQuitVideoFullScreen();
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        fullScreenListener = listener;
    }

    public static abstract class PlaybackCallback {
        public abstract void onStart();

        public abstract void onStop();

        public abstract void onComplete();

        public void onReady() {
        }

        public void onError() {
        }
    }
}
