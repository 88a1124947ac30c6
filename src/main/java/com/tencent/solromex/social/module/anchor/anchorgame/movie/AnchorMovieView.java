/*
 * Plays a room's shared movie in a FrameLayout through the TVK player, and draws its own loading,
 * paused and error overlay plus auto-hiding controls. playMovie stores the movie via setMovieInfo
 * and checks there is something to play. It then either resumes a prepared player or reopens it
 * through playResolvedMovie, which opens a signed URL or a vid on a player built lazily by
 * ensurePlayer. Every state change goes through applyMovieState, whose stateUpdater redraws the
 * overlay, pauses the player and starts or stops the one-second progressUpdater. Room owners
 * change play state through MovieDataLogic; guests can only pause locally.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.AudioHelper;
import com.tencent.solromex.social.core.audio.AudioVolumeChangeReceiver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.widget.MovieResolutionChooseView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.BattleMovie;
import solromex.MovieConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * Acts as the click listener for the play, setting, resolution, fullscreen and close views that
 * initViews registers; onClick routes each click by view id.
 */
public class AnchorMovieView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "AnchorMovieView";

    /**
     * Taken from TVKSDKMgr in initViews and used only by ensurePlayer, to create the video view
     * and the media player.
     */
    private ITVKProxyFactory proxyFactory;

    /**
     * Looked up by id in the operation layout instead of bound, so it can be null; initViews
     * checks for null before adding its click listener.
     */
    ImageView commentOpenView;
    /**
     * Root of the inflated state layout. stateUpdater shows it only for the loading, paused and
     * error states.
     */
    ViewGroup stateContainer;

    @Bind(R.id.movie_name_text)
    TextView nameTextView;

    @Bind(R.id.movie_desc_text)
    TextView descTextView;

    @Bind(R.id.setting_image)
    View settingView;

    @Bind(R.id.play_image)
    ImageView playImageView;

    @Bind(R.id.movie_played_time_text)
    TextView playedTimeTextView;
    @Bind(R.id.movie_total_time_text)
    TextView totalTimeTextView;

    @Bind(R.id.movie_fullscreen)
    ImageView fullScreenView;

    @Bind(R.id.movie_seek_bar)
    CustomHorizontalSeekBar progressSeekBar;

    /**
     * Null until ensurePlayer builds a player, and null again after releasePlayer. Every use
     * checks for null first, and ensurePlayer uses it as its "already built" guard.
     */
    private ITVKMediaPlayer mediaPlayer = null;
    /**
     * Created once by ensurePlayer and kept through releasePlayer, so a new player reuses the same
     * view.
     */
    private ITVKVideoViewBase videoView;

    /**
     * Resolutions offered in the chooser. Cloud movies fill it from MovieConf in setMovieInfo; vid
     * sources fill it in buildResolutionItems once the player reports its definitions. It is
     * cleared when a different movie arrives. An empty list is what tells onNetVideoInfo and
     * playResolvedMovie that the vid's resolutions are still unknown.
     */
    private ArrayList<MovieConfOuterClass.MovieResolutionItem> resolutionItems = new ArrayList<>();
    /**
     * Changed only through applyMovieState, which keeps the overlay, the polling and the player
     * pause in step with it.
     */
    private MovieState movieState = MovieState.Unset;
    /**
     * Overwritten on every state change: setMovieState passes null, and only the player's error
     * listener passes its errCode as an Integer, which stateUpdater then compares.
     */
    private Object errorInfo = null;//用于记录movie state=error时的错误信息


    /**
     * Called by volumeReceiver on system volume changes. It ignores the passed value and re-reads
     * the music stream volume for the sound seek bar.
     */
    private AudioVolumeChangeReceiver.OnVolumeChangeListener volumeListener = new AudioVolumeChangeReceiver.OnVolumeChangeListener() {
        @Override
        public void onVolumeChange(int volume) {
            soundSeekBar.setProgress(getMovieVolume(), false);
        }
    };

    /**
     * Both are rebuilt before each open in playWithUrl and playWithVid.
     */
    private TVKUserInfo userInfo;
    private TVKPlayerVideoInfo videoInfo;


    /**
     * Stores the movie and, for source 1, its MovieConf. A movie that differs from the stored one
     * by equals resets isPrepared and the resolution list, so the next play reopens the player
     * instead of resuming; this includes the first call, when none is stored. A null argument is
     * only logged and changes nothing, so the previous movie stays in effect.
     */
    public void setMovieInfo(BattleMovie.MovieInfo movieInfo) {
        if (movieInfo != null) {
            if (!movieInfo.equals(this.movieInfo)) {
                isPrepared = false;
                resolutionItems.clear();
                currentResolutionItem = null;
            }
            this.movieInfo = movieInfo;
            if (movieInfo.getSource() == 1) {
                MovieConfOuterClass.MovieConf conf = MovieDataManager.Companion.getInstance().getMovieConf(movieInfo.getMovieId());
                if (conf == null) {
                    Logger.e(TAG, "movieConf is null");
                }
                if (conf != null) {
                    if (conf.getSource() == MovieConfOuterClass.ResVideoSource.RES_MOVIE_SOURCE_TYPE_TX_CLOUD) {
                        // Filled only while empty, so calling again with the same movie keeps the
                        // list and the resolution the user picked.
                        if (resolutionItems.size() == 0) {
                            resolutionItems.addAll(conf.getResolutionListList());
                            currentResolutionItem = pickDefaultResolution(resolutionItems);
                        }
                    }
                }
                // Assigned even when null, so a missing conf clears the one left from the previous
                // movie.
                movieConf = conf;
            } else if (movieInfo.getSource() == 2) {
                // Source 2 plays by the vid in MovieInfo itself and has no MovieConf; any other
                // source also ends with no conf.
                movieConf = null;
            } else {
                movieConf = null;
            }
        } else {
            Logger.e(TAG, "movieInfo is null");
        }
    }

    /**
     * Uses PlayReason.Normal, which resumes an already prepared player as long as it has not
     * drifted from the room's progress.
     */
    public void playMovie(BattleMovie.MovieInfo movieInfo, long position) {
        playMovie(movieInfo, position, PlayReason.Normal);
    }

    /**
     * Entry point for room updates and local actions. It resolves what would be played only to
     * reject a missing source early. It then either resumes, or hands off to playResolvedMovie,
     * which works out the URL or vid again from the stored fields.
     */
    public void playMovie(BattleMovie.MovieInfo movieInfo, long position, PlayReason reason) {
        setMovieInfo(movieInfo);
        if (this.movieInfo == null) {
            return;
        }
        // A guest's local pause blocks every play request, including room progress updates, until
        // onPlayClicked moves the state back to Paused.
        if (movieState == MovieState.GuestLocalPaused) {
            Logger.d(TAG, "PausedByLocalUser,can not play");
            return;
        }
        String playUrl = null;
        if (movieInfo.getSource() == 1 && movieConf != null) {
            if (movieConf.getSource() == MovieConfOuterClass.ResVideoSource.RES_MOVIE_SOURCE_TYPE_TX_CLOUD) {
                if (currentResolutionItem != null) {
                    playUrl = currentResolutionItem.getUrl();
                } else {
                    // A cloud movie without a usable resolution item gets an empty URL, so the
                    // check below rejects it.
                    playUrl = "";
                }
            } else if (movieConf.getSource() == MovieConfOuterClass.ResVideoSource.RES_MOVIE_SOURCE_TYPE_TX_VIDEO) {
                playUrl = movieConf.getVideoId();
            } else {
                Logger.e(TAG, "unknown source:" + movieConf.getSource().name());
            }
        } else if (movieInfo.getSource() == 2) {
            playUrl = movieInfo.getVid();
        } else {
            Logger.e(TAG, "unknown movieInfo:" + movieInfo.toString());
            CustomToastView.showToastView("暂不支持此视频源");
        }

        // Also covers unknown sources, a null vid or videoId, and a source 1 movie whose MovieConf
        // was not found, since playUrl then stays null.
        if (TextUtils.isEmpty(playUrl)) {
            Logger.d(TAG, "movie url is empty");
            CustomToastView.showToastView("没有可播放的资源");
            return;
        }

        // UpdateProgress and AdjustResolution always reopen the player at the given position.
        boolean needPlay = (reason == PlayReason.UpdateProgress || reason == PlayReason.AdjustResolution);
        // Resumes instead of reopening only when the player has been prepared and the local
        // position is within 30 s of the room's progress. Example: playPosition 120000 and room
        // progress 140000 differ by 20000 ms, so playback resumes; with room progress 160000, the
        // 40000 ms gap forces a reopen at position.
        if (isPrepared && !needPlay && !isPositionDrifted(playPosition, AnchorRoomManager.getInstance().getMovieProgress())) {
            resumePlayback();
            return;
        }

        playResolvedMovie(this.movieInfo, this.movieConf, position, currentResolutionItem, reason);
    }

    /**
     * Last known position in milliseconds. It is set to the start position on each open and
     * refreshed from the player every second while Playing. It is compared with the room progress
     * to detect drift, and used as the start position when resolutions are rebuilt.
     */
    private long playPosition = 0;

    /**
     * Opens the player for the resolved source. It first stops the progress polling and shows the
     * start position once. The loading state depends on reason: a guest following the owner's
     * UpdateProgress gets LoadingByOwnerUpdateProgress, which shows guests a different text, while
     * OnlyGetMovieInfo keeps the state the caller set and starts no polling. Afterwards it
     * refreshes and hides the chooser and fills in the name, description and total time.
     */
    private void playResolvedMovie(@NonNull BattleMovie.MovieInfo movieInfo,
                                   @Nullable MovieConfOuterClass.MovieConf movieConf,
                                   long position,
                                   @Nullable MovieConfOuterClass.MovieResolutionItem movieResolutionItem,
                                   PlayReason reason) {

        MovieConfOuterClass.MovieListConf movieListConf = MovieDataManager.Companion.getInstance().getMovieListConf(movieInfo.getListId());
        ThreadPool.removeUICallback(progressUpdater);
        playPosition = position;
        // false only repaints the seek bar and time without scheduling the next tick; the drift
        // check inside can still call refreshMovieInfo.
        updateProgress(false);

        boolean needPlay = (reason == PlayReason.UpdateProgress && !AnchorRoomManager.getInstance().isRoomOwner());

        if (movieInfo.getSource() == 1 && movieConf != null && movieConf.getSource() == MovieConfOuterClass.ResVideoSource.RES_MOVIE_SOURCE_TYPE_TX_CLOUD) {
            // Cloud sources need a chosen resolution item, because its URL is what gets opened;
            // without one nothing is opened and only an error is logged.
            if (movieResolutionItem != null) {
                if (reason != PlayReason.OnlyGetMovieInfo) {
                    setMovieState(needPlay ? MovieState.LoadingByOwnerUpdateProgress : MovieState.Loading);
                }
                playWithUrl(movieResolutionItem.getUrl(), position, reason);
                descTextView.setText(movieListConf != null ? "来自" + movieListConf.getListName() : "");
            } else {
                Logger.e(TAG, "cloud resource movieResolutionItem is null");
            }
        } else if (movieInfo.getSource() == 2 || (movieInfo.getSource() == 1 && movieConf != null && movieConf.getSource() == MovieConfOuterClass.ResVideoSource.RES_MOVIE_SOURCE_TYPE_TX_VIDEO)) {

            if (reason != PlayReason.OnlyGetMovieInfo) {
                // With no resolution list yet, LoadingResolution makes onVideoPrepared ignore this
                // first open. onNetVideoInfo then builds the list, and buildResolutionItems calls
                // playMovie again at the picked resolution.
                if (resolutionItems.size() == 0) {
                    setMovieState(MovieState.LoadingResolution);
                } else {
                    setMovieState(needPlay ? MovieState.LoadingByOwnerUpdateProgress : MovieState.Loading);
                }
            }

            String vid = null;
            if (movieInfo.getSource() == 2) {
                vid = movieInfo.getVid();
            } else if (movieInfo.getSource() == 1 && movieConf != null) {
                vid = movieConf.getVideoId();
            }

            // movieResolutionItem may be null here; resolutionToCode then asks for msd.
            playWithVid(vid, movieResolutionItem, position, reason);
        } else {
            Logger.e(TAG, "playMovie called,but resource is unknown");
            CustomToastView.showToastView("没有可播放的资源");
        }

        // Runs for every branch, so the chooser always reflects the list and the item just opened.
        // The text keeps its old value when no item was passed.
        resolutionChooseView.populate(resolutionItems, movieResolutionItem);
        if (movieResolutionItem != null) {
            updateResolutionText(movieResolutionItem);
        }

        // Opening a movie always closes an open resolution chooser together with its mask.
        resolutionChooseView.setVisibility(GONE);
        resolutionMaskView.setVisibility(GONE);
        if (movieConf != null) {
            nameTextView.setText(movieConf.getMovieName());
            descTextView.setText(movieListConf != null ? "来自" + movieListConf.getListName() : "");
        } else {
            // No MovieConf means a source 2 or unknown movie. A fixed title is shown, and the
            // description names the anchor from the locally cached user info, or uses a generic
            // word when none is cached.
            nameTextView.setText("腾讯视频原创短视频");
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AnchorRoomManager.getInstance().getAnchorUid());
            descTextView.setText("来自" + (allUserInfoModel != null ? allUserInfoModel.getShowName() : "用户") + "的分享");
        }
        // MovieInfo durations are in seconds, which formatTime expects; getTotalDuration
        // multiplies the same value by 1000 for millisecond math.
        totalTimeTextView.setText(formatTime(movieInfo.getDuration()));
    }

    /**
     * Opens a cloud movie by URL. The URL is signed through VideoViewManager, any current playback
     * is stopped, and the player is opened with position. An empty URL, or a player that could not
     * be built, returns without touching the state.
     */
    private void playWithUrl(String url, long position, PlayReason reason) {
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "playWithUrl,but url is empty");
            return;
        }
        ensurePlayer();
        if (mediaPlayer == null) {
            return;
        }
        Logger.d(TAG, "playWithUrl,pos:" + position + ",url:" + url);

        userInfo = new TVKUserInfo("", "");
        videoInfo = new TVKPlayerVideoInfo();
        String signedUrl = VideoViewManager.getSignedUrl(url);
        Logger.e(TAG, "playWithUrl,finalUrl:" + signedUrl);
        mediaPlayer.stop();
        mediaPlayer.openMediaPlayerByUrl(getContext(), signedUrl, "", position, 0, userInfo, videoInfo);
        if (reason != PlayReason.OnlyGetMovieInfo) {
            // Polling starts for every other reason even before the player is prepared;
            // progressUpdater only reads the player position while the state is Playing.
            startProgressUpdates();
        }
    }

    /**
     * Opens a vid source. playType is the definition code of the requested resolution, the inverse
     * of the names buildResolutionItems reads, so a null item or 240P asks for msd. An empty vid
     * or a missing player returns early, as in playWithUrl.
     */
    private void playWithVid(String vid, MovieConfOuterClass.MovieResolutionItem movieResolutionItem, long position, PlayReason reason) {
        if (TextUtils.isEmpty(vid)) {
            Logger.e(TAG, "playWithVid,but vid is empty");
            return;
        }
        ensurePlayer();
        if (mediaPlayer == null) {
            return;
        }
        Logger.d(TAG, "playWithVid,pos:" + position + ",vid:" + vid);

        userInfo = new TVKUserInfo("", "");
        videoInfo = new TVKPlayerVideoInfo(2, vid, "");
        String playType = resolutionToCode(movieResolutionItem);

        mediaPlayer.stop();
        mediaPlayer.openMediaPlayer(getContext(), userInfo, videoInfo, playType, position, 0);
        if (reason != PlayReason.OnlyGetMovieInfo) {
            startProgressUpdates();
        }
    }

    /**
     * Turns the definition names reported by the player into resolution items for vid sources.
     * Each item carries the vid as its URL, which keeps it through pickDefaultResolution's
     * empty-URL filter; the vid path plays by resolutionToCode, not by that URL. Unknown names are
     * skipped. After picking a default and refreshing the text and chooser, it replays at
     * playPosition if the state is active.
     */
    private void buildResolutionItems(ArrayList<String> defnNames) {
        resolutionItems.clear();
        String videoResourceUrl = "";
        if (movieInfo != null) {
            if (movieInfo.getSource() == 1) {
                if (movieConf != null) {
                    videoResourceUrl = movieConf.getVideoId();
                }
            } else if (movieInfo.getSource() == 2) {
                videoResourceUrl = movieInfo.getVid();
            }
        }
        boolean has360 = false;
        // Example: the names [msd, hd, shd] give 480P and 720P in this loop, and 240P is appended
        // afterwards because no sd was seen.
        for (String defnName : defnNames) {
            MovieConfOuterClass.ResMovieResolutionType resolutionType = null;

            switch (defnName) {
                case "sd":
                    resolutionType = MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_360P;
                    has360 = true;
                    break;
                case "hd":
                    resolutionType = MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_480P;
                    break;
                case "shd":
                    resolutionType = MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_720P;
                    break;
                case "fhd":
                    resolutionType = MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_1080P;
                    break;
                default:
                    break;
            }

            if (resolutionType != null) {
                MovieConfOuterClass.MovieResolutionItem resolutionItem = MovieConfOuterClass.MovieResolutionItem.newBuilder()
                        .setResolution(resolutionType)
                        .setUrl(videoResourceUrl)
                        .build();
                resolutionItems.add(resolutionItem);
            }
        }

        // msd becomes 240P only when sd is absent, so 240P and 360P are never both offered;
        // resolutionToCode maps 240P back to msd.
        if (!has360 && defnNames.contains("msd")) {
            MovieConfOuterClass.MovieResolutionItem resolutionItem = MovieConfOuterClass.MovieResolutionItem.newBuilder()
                    .setResolution(MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_240P)
                    .setUrl(videoResourceUrl)
                    .build();
            resolutionItems.add(resolutionItem);
        }
        currentResolutionItem = pickDefaultResolution(resolutionItems);
        if (currentResolutionItem == null) {
            Logger.e(TAG, "movieResolutionItem is null after playWithVidAfterGetResolutionList");
        }
        updateResolutionText(currentResolutionItem);
        resolutionChooseView.populate(resolutionItems, currentResolutionItem);

        // isActive is true in LoadingResolution, so the deferred first open proceeds now. A paused
        // or unset view only keeps the list for a later play.
        if (isActive()) {
            playMovie(movieInfo, playPosition);
        }
    }

    /**
     * True when the two millisecond positions are 30 s or more apart in either direction: a gap of
     * 29999 is not drift, but 30000 is.
     */
    private boolean isPositionDrifted(long position1, long position2) {
        return Math.abs(position1 - position2) >= 30000;
    }

    /**
     * Active means loading, playing or error. onVideoPrepared and buildResolutionItems use it to
     * decide whether a finished load should start playback.
     */
    public boolean isActive() {
        return movieState != MovieState.Paused && movieState != MovieState.GuestLocalPaused && movieState != MovieState.Unset;
    }

    /**
     * Last non-null movie passed to setMovieInfo.
     */
    private BattleMovie.MovieInfo movieInfo;
    @Nullable
    private MovieConfOuterClass.MovieConf movieConf;
    @Nullable
    private MovieConfOuterClass.MovieResolutionItem currentResolutionItem;

    /**
     * Local view of playback. Paused follows the room's suspend. LoadingByOwnerUpdateProgress is
     * loading caused by the owner seeking, and guests see their own text for it.
     */
    private enum MovieState {
        Unset,
        LoadingResolution,
        Playing,
        Paused,
        GuestLocalPaused,//房客在本地暂停播放，点击播放可成功
        Loading,
        LoadingByOwnerUpdateProgress,
        Error;

        /**
         * Maps only the playing and suspend scenes; null and every other scene give Unset.
         * onPlayClicked uses it to restore the state after a failed continue request.
         */
        public static MovieState fromScene(BattleMovie.MovieScene movieScene) {
            if (movieScene == null) {
                return Unset;
            }
            MovieState movieState = MovieState.Unset;
            switch (movieScene) {
                case MOVIE_SCENE_PLAYING:
                    movieState = MovieState.Playing;
                    break;
                case MOVIE_SCENE_SUSPEND:
                    movieState = MovieState.Paused;
                    break;
                default:
                    break;
            }
            return movieState;
        }
    }

    /**
     * Why play was requested. Normal may resume a prepared player, while UpdateProgress and
     * AdjustResolution always reopen it. OnlyGetMovieInfo opens the media without changing the
     * state or starting progress polling.
     */
    public enum PlayReason {
        Normal,
        UpdateProgress,
        AdjustResolution,
        OnlyGetMovieInfo
    }

    @Bind(com.alterex.solromex.R.id.close_text)
    TextView closeTextView;
    @Bind(R.id.back_to_normal_image)
    View backToNormalImageView;
    @Bind(R.id.resolution_text)
    TextView resolutionTextView;
    @Bind(R.id.resolution_choose_mask)
    View resolutionMaskView;
    @Bind(R.id.resolution_choose_view)
    MovieResolutionChooseView resolutionChooseView;


    @Bind(R.id.movie_state_loading_image)
    SimpleRotationView movieStateLoadingImageView;
    @Bind(R.id.movie_state_play_image)
    ImageView movieStatePlayImageView;
    @Bind(R.id.movie_state_text)
    TextView movieStateTextView;

    @Bind(R.id.normal_op_container)
    ViewGroup normalOpContainer;
    @Bind(R.id.setting_op_container)
    ViewGroup settingOpContainer;

    @Bind(R.id.sound_seek_bar)
    CustomHorizontalSeekBar soundSeekBar;
    @Bind(R.id.sound_setting_area)
    ViewGroup soundSettingArea;
    @Bind(R.id.bottom_align_tool)
    View bottomAlignToolView;

    @Bind(R.id.thumb_image)
    ImageView thumbImageView;

    private FrameLayout operationContainer;
    private volatile boolean isFullScreen = false;
    /**
     * Set true only when the state becomes Playing. It is cleared when a new movie arrives, when a
     * resolution is chosen while paused, and on player info type 21. playMovie resumes instead of
     * reopening only while it is true.
     */
    private volatile boolean isPrepared = false;//只有未prepared时才显示thumb图

    /**
     * Redraws everything that depends on movieState. It may run later via setMovieStateDelayed, so
     * it reads movieState at run time, not the state requested when it was posted. Besides the
     * overlay, it starts polling for Playing, and for both paused states it stops polling and
     * pauses the player; setting a paused state is therefore what pauses playback.
     */
    private Runnable stateUpdater = new Runnable() {
        @Override
        public void run() {
            boolean showStateContainer = movieState == MovieState.Loading
                    || movieState == MovieState.LoadingResolution
                    || movieState == MovieState.LoadingByOwnerUpdateProgress
                    || movieState == MovieState.Paused
                    || movieState == MovieState.GuestLocalPaused
                    || movieState == MovieState.Error;
            if (showStateContainer) {
                stateContainer.setVisibility(VISIBLE);
                if (movieState == MovieState.Loading || movieState == MovieState.LoadingResolution || movieState == MovieState.LoadingByOwnerUpdateProgress) {
                    movieStateLoadingImageView.setVisibility(VISIBLE);
                    movieStateLoadingImageView.startRotation();
                } else {
                    movieStateLoadingImageView.setVisibility(GONE);
                    movieStateLoadingImageView.stopRotation();
                }

                // Only the room owner gets the overlay play button; guests see text only.
                boolean showPlay = AnchorRoomManager.getInstance().isRoomOwner() && (movieState == MovieState.Paused || movieState == MovieState.GuestLocalPaused || movieState == MovieState.Error);
                movieStatePlayImageView.setVisibility(showPlay ? VISIBLE : GONE);


                String textValue = "";
                if (movieState == MovieState.Loading || movieState == MovieState.LoadingResolution) {
                    textValue = "缓冲中...";
                } else if (movieState == MovieState.LoadingByOwnerUpdateProgress) {
                    if (AnchorRoomManager.getInstance().isRoomOwner()) {
                        textValue = "缓冲中...";
                    } else {
                        textValue = "房主拖动了进度，缓冲中";
                    }
                } else if (movieState == MovieState.Error) {
                    // errorInfo is the player's errCode, boxed by the error listener. One specific
                    // code gets its own message, and every other error gets the retry message.
                    if (errorInfo instanceof Integer && errorInfo.equals(1300080)) {
                        textValue = "版权限制，仅对中国大陆地区提供腾讯视频服务，望您见谅";
                    } else {
                        textValue = "加载失败，点击重试";
                    }
                } else if (movieState == MovieState.Paused) {
                    // Owners see no text while paused, so the text view is hidden and only the
                    // play button shows.
                    if (!AnchorRoomManager.getInstance().isRoomOwner()) {
                        textValue = "房主已暂停播放";
                    }
                }
                if (!TextUtils.isEmpty(textValue)) {
                    movieStateTextView.setVisibility(VISIBLE);
                    movieStateTextView.setText(textValue);
                } else {
                    movieStateTextView.setVisibility(GONE);
                }
            } else {
                stateContainer.setVisibility(GONE);
            }

            // The main button shows one icon while playing or loading and the other icon in every
            // remaining state, including LoadingByOwnerUpdateProgress.
            playImageView.setImageResource((movieState == MovieState.Playing || movieState == MovieState.Loading || movieState == MovieState.LoadingResolution) ? R.drawable.youle_yiqikandianying_icon_zhantingbofang : R.drawable.youle_yiqikandianying_icon_kaishibofang);

            if (movieState == MovieState.Playing) {
                // startProgressUpdates drops any running chain first, so re-entering Playing never
                // doubles the ticks.
                startProgressUpdates();
            }

            //暂停
            if (movieState == MovieState.Paused || movieState == MovieState.GuestLocalPaused) {
                // Must be removed here, since progressUpdater reschedules itself every second.
                ThreadPool.removeUICallback(progressUpdater);
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }

            // The cover stands in for the video only before the first successful play of this
            // movie, and needs a MovieConf for its image path.
            if (movieState == MovieState.Paused && !isPrepared && movieConf != null) {
                thumbImageView.setVisibility(VISIBLE);
                ImageLoadManager.getInstance().loadImage(thumbImageView, CDNConstant.getCompleteUrl(movieConf.getCover()));
            } else {
                thumbImageView.setVisibility(GONE);
            }

            // Dimmed while resolutions load, matching onClick, which will not open the chooser in
            // that state.
            if (movieState == MovieState.LoadingResolution) {
                resolutionTextView.setAlpha(0.3f);
            } else {
                resolutionTextView.setAlpha(1);
            }
        }
    };


    //region 时间与进度
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // One polling tick. Positions are compared in whole seconds, and each time the second
            // changes during Playing the game controller's insert count goes up. For example, 4999
            // ms to 5001 ms moves from 4 to 5 and counts once. updateProgress(true) always
            // schedules the next tick a second later, so the chain only ends through
            // removeUICallback.
            int oldPos = (int) (playPosition / 1000);
            int newPos = -1;
            if (movieState == MovieState.Playing && mediaPlayer != null) {
                playPosition = mediaPlayer.getCurrentPosition();
                newPos = (int) (playPosition / 1000);
                if (newPos != oldPos) {
                    MovieDataLogic gameController = AnchorRoomManager.getInstance().getMovieGameController();
                    if (gameController != null) {
                        gameController.incrementInsertCount();
                    }
                }
            }
            updateProgress(true);
        }
    };

    /**
     * Hides the control layer and the resolution chooser and tells the listener to hide both bars.
     * scheduleHideOps posts it 5 s after the last interaction.
     */
    private Runnable hideOpsTask = new Runnable() {
        @Override
        public void run() {
            operationContainer.setVisibility(GONE);
            resolutionMaskView.setVisibility(GONE);
            resolutionChooseView.setVisibility(GONE);
            if (movieViewListener != null) {
                movieViewListener.onTopBarVisibility(GONE);
                movieViewListener.onBottomBarVisibility(GONE);
            }
        }
    };

    /**
     * Registered on the application context in onAttachedToWindow and unregistered in
     * onDetachedFromWindow.
     */
    private AudioVolumeChangeReceiver volumeReceiver;

    private OnMovieViewListener movieViewListener;

    /**
     * Implemented by the host to react to the fullscreen button, and to show or hide its own bars
     * as the controls toggle.
     */
    public interface OnMovieViewListener {
        void onFullScreenClick();

        void onTopBarVisibility(int visibility);

        void onMessageToggle(boolean isEnabled);

        void onBottomBarVisibility(int visibility);
    }

    /**
     * Only this constructor exists, so the view is built in code rather than inflated from XML.
     * initViews has to finish first, because it binds the views every other method uses.
     */
    public AnchorMovieView(@NonNull Context context) {
        super(context);
        initViews();
        volumeReceiver = new AudioVolumeChangeReceiver(volumeListener);
    }

    /**
     * Builds the child hierarchy and wires the listeners. The state layout is added before the
     * operation layout so the controls draw above the overlay, and ensurePlayer later inserts the
     * video view at index 0 beneath both. ButterKnife.bind must come after both addView calls,
     * because the bound ids live in those layouts.
     */
    private void initViews() {
        setKeepScreenOn(true);
        setBackgroundColor(getResources().getColor(R.color.black));
        proxyFactory = TVKSDKMgr.getProxyFactory();
        stateContainer = (FrameLayout) inflate(getContext(), R.layout.layout_ancor_movie_state, null);
        addView(stateContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        operationContainer = (FrameLayout) inflate(getContext(), R.layout.layout_ancor_movie_op, null);
        commentOpenView = operationContainer.findViewById(R.id.comment_open);
        addView(operationContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, this);

        // Tapping the video toggles the control layer and always returns it to the normal controls
        // rather than settings. The 5 s auto-hide restarts only when the layer becomes visible.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int targetVisibility = operationContainer.getVisibility() == VISIBLE ? GONE : VISIBLE;
                operationContainer.setVisibility(targetVisibility);
                normalOpContainer.setVisibility(VISIBLE);
                settingOpContainer.setVisibility(GONE);
                if (movieViewListener != null) {
                    movieViewListener.onTopBarVisibility(GONE);
                    movieViewListener.onBottomBarVisibility(targetVisibility);
                }
                if (targetVisibility == VISIBLE) {
                    scheduleHideOps();
                }
            }
        });

        if (commentOpenView != null) {
            commentOpenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isEnabled = MovieDataManager.Companion.getInstance().getEnabled();
                    MovieDataManager.Companion.getInstance().setEnabled(!isEnabled);
                    if (movieViewListener != null) {
                        // Receives the value read before the toggle, that is, the previous enabled
                        // state.
                        movieViewListener.onMessageToggle(isEnabled);
                    }
                    updateCommentIcon();
                }
            });
        }

        fullScreenView.setOnClickListener(this);

        // Seek bar progress is a percentage. While dragging, the time label previews total ms ×
        // progress / 100, converted to seconds: a 7200 s movie at 25 gives 1800 s, shown as 30:00.
        progressSeekBar.setOnSeekBarChangeListener(new CustomHorizontalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CustomHorizontalSeekBar seekBar, float progress, boolean fromUser) {
                if (fromUser) {
                    playedTimeTextView.setText(formatTime((int) (getTotalDuration() * (progress / 100.f) / 1000f)));
                }
            }
        });

        // Dragging stops polling and auto-hide so neither overwrites the preview. On release, the
        // position in ms is only sent to MovieDataLogic.updateProgress; the player is not seeked
        // here, and polling is not restarted here.
        progressSeekBar.setOnSeekGestureListener(new CustomHorizontalSeekBar.OnSeekGestureListener() {
            @Override
            public void onGestureStart(float progress) {
                ThreadPool.removeUICallback(progressUpdater);
                ThreadPool.removeUICallback(hideOpsTask);
            }

            @Override
            public void onGestureComplete(float progress) {
                long positionMs = (long) (getTotalDuration() * (progress / 100.f));
                MovieDataLogic movieDataLogic = AnchorRoomManager.getInstance().getMovieGameController();
                if (movieDataLogic != null) {
                    movieDataLogic.updateProgress(positionMs);
                }
                scheduleHideOps();
                MtaReporter.trackCustomEvent("movieroom_adjust_progress");
            }
        });

        // Starts at 0 before any movie is known.
        progressSeekBar.setProgress(0, false);

        // The sound bar is configured from the music stream's maximum, so its progress is in
        // volume steps and goes to setMovieVolume after an int cast.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundSeekBar.setSeekParam(maxVolume, 1);

        soundSeekBar.setOnSeekBarChangeListener(new CustomHorizontalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CustomHorizontalSeekBar seekBar, float progress, boolean fromUser) {
                if (fromUser) {
                    setMovieVolume((int) progress);
                }
            }
        });

        soundSeekBar.setOnSeekGestureListener(new CustomHorizontalSeekBar.OnSeekGestureListener() {
            @Override
            public void onGestureStart(float progress) {
                ThreadPool.removeUICallback(hideOpsTask);
            }

            @Override
            public void onGestureComplete(float progress) {
                scheduleHideOps();
                // Reported as a percentage of the maximum: with a maximum of 15 and progress 6,
                // 100 × 6 / 15 gives 40. progress is a float, so the division is not truncated.
                final int volume = (int) (100 * (progress / maxVolume));

                MtaReporter.trackCustomEvent("movieroom_adjustvolume", new Properties() {
                    {
                        put("type", AnchorRoomManager.getInstance().isRoomOwner() ? "0" : "1");
                        put("volume", volume);
                    }
                });
            }
        });

        volumeReceiver = new AudioVolumeChangeReceiver(volumeListener);

        //点击事件设置
        settingView.setOnClickListener(this);
        backToNormalImageView.setOnClickListener(this);

        closeTextView.setOnClickListener(this);

        resolutionMaskView.setOnClickListener(this);
        resolutionTextView.setOnClickListener(this);
        resolutionChooseView.setOnClickListener(this);
        resolutionChooseView.setOnClickListener(this);

        movieStatePlayImageView.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        // Persists the choice as the new default for pickDefaultResolution. While Paused the
        // player is not reopened, and clearing isPrepared makes the next play reopen at the new
        // resolution instead of resuming the old stream. In any other state it reopens right away
        // with AdjustResolution.
        resolutionChooseView.setOnChooseListener(new MovieResolutionChooseView.ResolutionChooseListener() {
            @Override
            public void onResolutionChosen(MovieConfOuterClass.MovieResolutionItem data) {
                resolutionMaskView.setVisibility(GONE);
                resolutionChooseView.setVisibility(GONE);
                currentResolutionItem = data;
                setDefaultResolutionType(data.getResolution());
                updateResolutionText(data);
                resolutionChooseView.populate(resolutionItems, data);
                if (movieState == MovieState.Paused) {
                    // Called with the same movie, so the list and the chosen item stay as they
                    // are.
                    setMovieInfo(movieInfo);
                    isPrepared = false;
                } else {
                    // With no player built yet, the last known position is used.
                    playResolvedMovie(movieInfo, movieConf, mediaPlayer != null ? mediaPlayer.getCurrentPosition() : playPosition, data, PlayReason.AdjustResolution);
                }
            }
        });

        // Guests do not get the times, the progress bar or the close button. The check is skipped
        // when isInEditMode is true.
        if (!isInEditMode()) {
            boolean isRoomOwner = AnchorRoomManager.getInstance().isRoomOwner();
            totalTimeTextView.setVisibility(isRoomOwner ? VISIBLE : GONE);
            playedTimeTextView.setVisibility(isRoomOwner ? VISIBLE : GONE);
            progressSeekBar.setVisibility(isRoomOwner ? VISIBLE : GONE);
            closeTextView.setVisibility(isRoomOwner ? VISIBLE : GONE);
        }
    }

    /**
     * Reflects the global comment switch held by MovieDataManager. commentOpenView must be
     * non-null when this runs.
     */
    private void updateCommentIcon() {
        boolean isEnabled = MovieDataManager.Companion.getInstance().getEnabled();
        commentOpenView.setImageResource(isEnabled ? R.drawable.youle_yiqikandianying_icon_xiaoxi : R.drawable.youle_yiqikandianying_icon_xiaoxiguanbi);
    }


    /**
     * Maps the resolution to the button label. Null, and any type other than 480P, 720P and 1080P
     * (such as 240P or 360P), share one default label.
     */
    private void updateResolutionText(MovieConfOuterClass.MovieResolutionItem movieResolutionItem) {
        String result;
        if (movieResolutionItem == null) {
            result = "流畅";
        } else {
            switch (movieResolutionItem.getResolution()) {
                case RES_MOVIE_RESOLUTION_TYPE_480P:
                    result = "高清";
                    break;
                case RES_MOVIE_RESOLUTION_TYPE_720P:
                    result = "超清";
                    break;
                case RES_MOVIE_RESOLUTION_TYPE_1080P:
                    result = "蓝光";
                    break;
                default:
                    result = "流畅";
                    break;
            }
        }
        resolutionTextView.setText(result);
    }

    /**
     * Inverse of the name mapping in buildResolutionItems: 360P to sd, 480P to hd, 720P to shd,
     * 1080P to fhd. Null and every other type, including 240P, request msd.
     */
    private String resolutionToCode(MovieConfOuterClass.MovieResolutionItem movieResolutionItem) {
        if (movieResolutionItem == null) {
            return "msd";
        } else {
            switch (movieResolutionItem.getResolution()) {
                case RES_MOVIE_RESOLUTION_TYPE_360P:
                    return "sd";
                case RES_MOVIE_RESOLUTION_TYPE_480P:
                    return "hd";
                case RES_MOVIE_RESOLUTION_TYPE_720P:
                    return "shd";
                case RES_MOVIE_RESOLUTION_TYPE_1080P:
                    return "fhd";
                default:
                    return "msd";
            }
        }
    }


    /**
     * Adopts the room scene only while the view is still Unset. In every other case it re-applies
     * the current state, which applyMovieState returns from as unchanged, so later scene changes
     * are not picked up here.
     */
    public void syncMovieState() {
        BattleMovie.MovieScene scene = AnchorRoomManager.getInstance().getMovieScene();
        MovieState newState = null;
        if (scene == BattleMovie.MovieScene.MOVIE_SCENE_PLAYING) {
            newState = MovieState.Playing;
        } else if (scene == BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND) {
            newState = MovieState.Paused;
        }
        if (movieState == MovieState.Unset && newState != null) {
            setMovieState(newState);
        } else {
            setMovieState(movieState);
        }
    }

    /**
     * Applies at once and clears errorInfo, since it passes null.
     */
    private void setMovieState(MovieState newState) {
        applyMovieState(newState, 0, null);
    }

    /**
     * Sets movieState now but defers the redraw by delay ms; any later change to a different state
     * cancels the pending redraw.
     */
    private void setMovieStateDelayed(MovieState newState, int delay) {
        applyMovieState(newState, delay, null);
    }

    /**
     * The single place that changes movieState. An unchanged state returns before anything else,
     * so a repeated Error does not replace errorInfo. Entering Playing marks the movie prepared.
     * Any pending redraw is removed so the latest change wins, and callers such as isActive
     * already see the new state while a delayed redraw waits.
     */
    private void applyMovieState(MovieState newState, int delay, Object errorInfo) {
        if (movieState == newState) {
            return;
        }
        movieState = newState;
        this.errorInfo = errorInfo;
        if (movieState == MovieState.Playing) {
            isPrepared = true;
        }
        // The Throwable is passed only to log the calling stack of each change.
        Logger.d(TAG, "setMovieState:" + newState.name() + ",", new Throwable());
        ThreadPool.removeUICallback(stateUpdater);
        if (delay <= 0) {
            stateUpdater.run();
        } else {
            ThreadPool.postUIDelayed(stateUpdater, delay);
        }
    }

    /**
     * Chooses among the items with a non-empty URL, sorted by enum number. It returns the stored
     * preference if present, else the highest entry below it, else the lowest entry above it.
     * Example with A < B < C and a preference between B and C: A and B are below and C is above,
     * so B is returned. A preference below A gives A, and one above C gives C. Null, empty or
     * all-URL-less input gives null.
     */
    private MovieConfOuterClass.MovieResolutionItem pickDefaultResolution(List<MovieConfOuterClass.MovieResolutionItem> items) {
        if (items == null || items.size() == 0) {
            return null;
        }

        MovieConfOuterClass.MovieResolutionItem defaultItem = null;
        MovieConfOuterClass.ResMovieResolutionType defaultResolution = getDefaultResolutionType();
        ArrayList<MovieConfOuterClass.MovieResolutionItem> tempItems = new ArrayList<>();

        for (MovieConfOuterClass.MovieResolutionItem item : items) {
            // Entries without a URL could not be opened on the cloud path, so they are never
            // picked.
            if (!TextUtils.isEmpty(item.getUrl())) {
                tempItems.add(item);
            }
        }

        Collections.sort(tempItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareResolution((MovieConfOuterClass.MovieResolutionItem) o1, (MovieConfOuterClass.MovieResolutionItem) o2);
            }

            public int compareResolution(MovieConfOuterClass.MovieResolutionItem item1, MovieConfOuterClass.MovieResolutionItem item2) {
                return Integer.compare(item1.getResolution().getNumber(), item2.getResolution().getNumber());
            }
        });

        for (int i = 0; i < tempItems.size(); i++) {
            MovieConfOuterClass.MovieResolutionItem item = tempItems.get(i);
            if (item.getResolution() == defaultResolution) {
                return item;
            } else if (item.getResolution().getNumber() > defaultResolution.getNumber()) {
                if (i > 0) {
                    return tempItems.get(i - 1);
                } else {
                    return item;
                }
            } else {
                if (i == tempItems.size() - 1) {
                    return item;
                }
            }
        }

        return tempItems.size() > 0 ? tempItems.get(0) : defaultItem;
    }

    /**
     * Reads the last chosen resolution number from the user preferences. forNumber returns null
     * for the -1 default and for any number the enum does not know, and 480P is used then.
     */
    public MovieConfOuterClass.ResMovieResolutionType getDefaultResolutionType() {
        MovieConfOuterClass.ResMovieResolutionType resolutionType = MovieConfOuterClass.ResMovieResolutionType.forNumber(

                SharePreferenceManager.getInstance()
                        .getUserSP()
                        .getInt("last_select_movie_resolution", -1)
        );
        if (resolutionType != null) {
            return resolutionType;
        }
        return MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_480P;
    }

    /**
     * Written whenever the user picks a resolution; read back by getDefaultResolutionType.
     */
    public void setDefaultResolutionType(MovieConfOuterClass.ResMovieResolutionType resolutionType) {
        SharePreferenceManager.getInstance().getUserSP().putInt("last_select_movie_resolution", resolutionType.getNumber());
    }

    /**
     * Handles the views registered in initViews, by id. Every click, including ids not listed
     * here, ends by restarting the 5 s auto-hide.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.movie_state_play_image:
            case R.id.play_image:
                onPlayClicked();
                break;
            case R.id.resolution_text:
                // The chooser stays closed while resolutions are still loading.
                if (movieState != MovieState.LoadingResolution) {
                    resolutionMaskView.setVisibility(VISIBLE);
                    resolutionChooseView.setVisibility(VISIBLE);
                }
                break;
            case R.id.resolution_choose_mask:
                resolutionMaskView.setVisibility(GONE);
                resolutionChooseView.setVisibility(GONE);
                break;
            case R.id.movie_fullscreen:
                if (videoView != null) {
                    // Stores the surface texture before the host is told; onAttachedToWindow
                    // resumes it on the next attach.
                    boolean result = videoView.storeSurfaceTexture();
                    Logger.d(TAG, "storeSurfaceTexture success : " + result);
                }

                if (movieViewListener != null) {
                    movieViewListener.onFullScreenClick();
                }

                MtaReporter.trackCustomEvent("movieroom_fullscreen_click", new Properties() {
                    {
                        put("type", AnchorRoomManager.getInstance().isRoomOwner() ? "0" : "1");
                    }
                });
                break;
            case R.id.setting_image:
                // Switches to the settings panel and syncs the sound bar with the current system
                // volume.
                normalOpContainer.setVisibility(GONE);
                settingOpContainer.setVisibility(VISIBLE);
                if (AnchorRoomManager.getInstance().isRoomOwner()) {
                    MtaReporter.trackCustomEvent("movieroom_quitseemovie_expse");
                }
                soundSeekBar.setProgress(getMovieVolume(), false);
                if (movieViewListener != null) {
                    movieViewListener.onTopBarVisibility(VISIBLE);
                    movieViewListener.onBottomBarVisibility(GONE);
                }
                MtaReporter.trackCustomEvent("movieroom_setbutton", new Properties() {
                    {
                        put("type", AnchorRoomManager.getInstance().isRoomOwner() ? "0" : "1");
                    }
                });
                break;
            case R.id.back_to_normal_image:
                normalOpContainer.setVisibility(VISIBLE);
                settingOpContainer.setVisibility(GONE);
                if (movieViewListener != null) {
                    movieViewListener.onTopBarVisibility(GONE);
                    movieViewListener.onBottomBarVisibility(VISIBLE);
                }
                break;
            case com.alterex.solromex.R.id.close_text:
                // The quit dialog is told whether this view is in fullscreen.
                MovieWidgetManager.showQuitDialog(isFullScreen);
                break;
        }
        scheduleHideOps();
    }

    //点击播放
    private void onPlayClicked() {
        // Ignored while any loading state is active. Otherwise a MovieDataLogic is required:
        // owners send continuePlay and suspendMovie through it, while guests only read its scene.
        if (movieState == MovieState.Loading || movieState == MovieState.LoadingByOwnerUpdateProgress || movieState == MovieState.LoadingResolution) {

        } else {
            final MovieDataLogic movieDataLogic = AnchorRoomManager.getInstance().getMovieGameController();
            if (movieDataLogic != null) {
                if (movieState == MovieState.Paused || movieState == MovieState.GuestLocalPaused) {
                    if (AnchorRoomManager.getInstance().isRoomOwner()) {
                        // Loading is set now but drawn after 1 s, and any different state set
                        // within that second cancels the pending redraw. If the continue request
                        // fails, the state is restored from the room scene.
                        setMovieStateDelayed(MovieState.Loading, 1000);
                        movieDataLogic.continuePlay(new IResultListener() {
                            @Override
                            public void onSuccess(Object response) {

                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                setMovieState(MovieState.fromScene(AnchorRoomManager.getInstance().getMovieScene()));
                            }
                        });
                    } else {
                        //房客恢复播放本地的暂停
                        BattleMovie.MovieScene scene = movieDataLogic.getScene();
                        // A guest leaves the local pause only when the room is not suspended. The
                        // state becomes Paused so playMovie is no longer blocked, and
                        // MovieGameManager.refreshMovieInfo is called. While the room is
                        // suspended, the click does nothing.
                        if (scene != BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND) {
                            setMovieState(MovieState.Paused);
                            MovieGameManager.getInstance().refreshMovieInfo();
                        }
                    }
                } else if (movieState == MovieState.Playing) {
                    if (AnchorRoomManager.getInstance().isRoomOwner()) {
                        // The owner's player pauses immediately, before the room confirms. If the
                        // suspend request fails, resumePlayback restarts it and sets Playing.
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        setMovieStateDelayed(MovieState.Loading, 1000);

                        movieDataLogic.suspendMovie(new IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo responseInfo) {
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                resumePlayback();
                            }
                        });

                    } else {
                        // A guest who pauses a playing movie pauses it only on this device.
                        pauseMovie(true);
                    }
                } else if (movieState == MovieState.Error) {
                    // From Error, a click only calls refreshMovieInfo.
                    MovieGameManager.getInstance().refreshMovieInfo();
                } else {
                    Logger.e(TAG, "click play,but movieState is " + movieState.name());
                }
            } else {
                Logger.e(TAG, "click play,but movieDataLogic is null");
            }
        }
    }

    /**
     * An Unset view with a movie goes to Paused and opens the media with OnlyGetMovieInfo at the
     * room's progress; Paused is inactive, so onVideoPrepared will not start it. Error ignores
     * pauses. Owners always go to Paused. For guests, a local pause, or one already in place, wins
     * over a room pause, so GuestLocalPaused is kept until the guest presses play.
     */
    public void pauseMovie(boolean byLocalUser) {
        if (movieState == MovieState.Unset) {
            if (movieInfo != null) {
                setMovieState(MovieState.Paused);
                playMovie(movieInfo, AnchorRoomManager.getInstance().getMovieProgress(), PlayReason.OnlyGetMovieInfo);
            }
        } else {
            if (movieState == MovieState.Error) {
                return;
            }
            if (AnchorRoomManager.getInstance().isRoomOwner()) {
                setMovieState(MovieState.Paused);
            } else {
                if (byLocalUser || movieState == MovieState.GuestLocalPaused) {
                    setMovieState(MovieState.GuestLocalPaused);
                } else {
                    setMovieState(MovieState.Paused);
                }
            }
        }
    }

    /**
     * Reattaches the video view and starts the player only when both exist, but sets Playing in
     * any case, which marks the movie prepared and restarts polling through stateUpdater.
     */
    public void resumePlayback() {
        if (mediaPlayer != null && videoView != null) {
            mediaPlayer.updatePlayerVideoView(videoView);
            mediaPlayer.start();
        }
        setMovieState(MovieState.Playing);
    }

    /**
     * Stops and drops the player. videoView is kept, and ensurePlayer builds a new player on it
     * the next time one is needed.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Polling stops as well; movieState is left unchanged.
        ThreadPool.removeUICallback(progressUpdater);
    }

    /**
     * Removing before posting keeps a single polling chain, since each tick reschedules itself.
     */
    private void startProgressUpdates() {
        ThreadPool.removeUICallback(progressUpdater);
        ThreadPool.postUI(progressUpdater);
    }

    /**
     * Converts the MovieInfo duration from seconds to ms: 5400 s gives 5,400,000, and 0 with no
     * movie.
     */
    public int getTotalDuration() {
        return movieInfo != null ? movieInfo.getDuration() * 1000 : 0;
    }

    /**
     * mediaPlayer works as the "already built" guard. The videoView is created and added once and
     * reused; if createMediaPlayer returns null, the next call tries again.
     */
    private void ensurePlayer() {

        if (mediaPlayer != null) {
            return;
        }

        if (videoView == null) {
            videoView = proxyFactory.createVideoView_Scroll(getContext());
            // Index 0 keeps the video behind the state overlay and the controls added in
            // initViews.
            addView((View) videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mediaPlayer = proxyFactory.createMediaPlayer(getContext(), videoView);

        if (mediaPlayer == null) {
            Logger.e(TAG, "mVideoPlayer is null");
            return;
        }

        bindPlayerListeners();
    }

    /**
     * Attaches callbacks to a freshly built player; ensurePlayer calls it once for each new
     * player.
     */
    private void bindPlayerListeners() {
        mediaPlayer.setOnPreAdListener(new ITVKMediaPlayer.OnPreAdListener() {
            @Override
            public void onPreAdPreparing(ITVKMediaPlayer iTVKMediaPlayer) {
                Logger.d(TAG, "mVideoPlayer onPreAdPreparing");
            }

            @Override
            public void onPreAdPrepared(ITVKMediaPlayer iTVKMediaPlayer, long l) {
                Logger.d(TAG, "mVideoPlayer onPreAdPrepared");
            }

            @Override
            public void onPreAdCloseClick(ITVKMediaPlayer iTVKMediaPlayer) {

            }

            @Override
            public void onPreAdPlayCompleted(ITVKMediaPlayer iTVKMediaPlayer) {
                Logger.d(TAG, "mVideoPlayer onPreAdPlayCompleted");
            }
        });

        mediaPlayer.setOnVideoPreparedListener(new ITVKMediaPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(ITVKMediaPlayer iTVKMediaPlayer) {

                Logger.d(TAG, "mVideoPlayer onVideoPrepared");

                // The player may have been released before this callback arrives.
                if (mediaPlayer == null) {
                    return;
                }

                // An inactive view, for example one opened with OnlyGetMovieInfo while Paused,
                // keeps the prepared media without starting it.
                if (!isActive()) {
                    Logger.d(TAG, "onVideoPrepared,but now movieState is " + movieState.name() + ",just return");
                    return;
                }

                if (movieState == MovieState.LoadingResolution) {
                    Logger.d(TAG, "mVideoPlayer onVideoPrepared,but now is LoadingResolution,just return");
                    return;
                }

                // Playing is set before start, so isPrepared is true and polling is running when
                // playback begins.
                setMovieState(MovieState.Playing);
                mediaPlayer.updatePlayerVideoView(videoView);
                mediaPlayer.start();

                Properties properties = new Properties();
                if (movieInfo != null) {
                    // Source 2 movies are reported by vid, all others by movieId.
                    properties.put("movieid", movieInfo.getSource() == 2 ? movieInfo.getVid() : movieInfo.getMovieId());
                    properties.put("status", "1");
                }
                MtaReporter.trackCustomEvent("movieroom_startplaymovie", properties);
            }
        });

        mediaPlayer.setOnErrorListener(new ITVKMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(ITVKMediaPlayer iTVKMediaPlayer, int errType, int errCode, int detailcode, String errInfo, Object o) {
                Logger.e(TAG, "video error:" + errType + "," + errCode + "," + detailcode + "," + errInfo);
                // errCode becomes the error info that stateUpdater uses to choose its message.
                applyMovieState(MovieState.Error, 0, errCode);
                CustomToastView.showToastView("电影播放失败，请稍后重试");

                Properties properties = new Properties();
                if (movieInfo != null) {
                    properties.put("movieid", movieInfo.getSource() == 2 ? movieInfo.getVid() : movieInfo.getMovieId());
                    properties.put("status", "0");
                    properties.put("Errorcode", errCode);
                }
                MtaReporter.trackCustomEvent("movieroom_startplaymovie", properties);
                return false;
            }
        });

        mediaPlayer.setOnInfoListener(new ITVKMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(ITVKMediaPlayer iTVKMediaPlayer, final int infoType, Object o) {
                Logger.d(TAG, "mVideoPlayer onInfo called,what:" + infoType);
                // Only info types 21 and 22 are handled, and their state changes are posted
                // through ThreadPool.postUI rather than applied inline. Type 21 clears isPrepared
                // and enters Loading unless a loading state is already active; type 22 enters
                // Playing.
                switch (infoType) {
                    case 21: {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                isPrepared = false;
                                if (movieState != MovieState.Loading && movieState != MovieState.LoadingResolution && movieState != MovieState.LoadingByOwnerUpdateProgress) {
                                    setMovieState(MovieState.Loading);
                                }
                            }
                        });
                    }
                    break;

                    case 22: {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                setMovieState(MovieState.Playing);
                            }
                        });

                    }
                    break;
                }

                return false;
            }
        });

        mediaPlayer.setOnNetVideoInfoListener(new ITVKMediaPlayer.OnNetVideoInfoListener() {
            @Override
            public void onNetVideoInfo(ITVKMediaPlayer iTVKMediaPlayer, TVKNetVideoInfo tvkNetVideoInfo) {
                // Cloud movies already have a list from MovieConf, and vid movies only need the
                // first report, so a non-empty list ends here.
                if (resolutionItems.size() > 0) {
                    return;
                }
                ArrayList<String> onlineDefNames = new ArrayList<>();
                StringBuilder log = new StringBuilder();
                if (tvkNetVideoInfo != null && tvkNetVideoInfo.getDefinitionList() != null) {
                    for (TVKNetVideoInfo.DefnInfo defnInfo : tvkNetVideoInfo.getDefinitionList()) {
                        String name = defnInfo.getDefn();
                        if (!TextUtils.isEmpty(name)) {
                            onlineDefNames.add(name);
                        }
                        // Empty names still appear in the log but are not passed on.
                        log.append(name).append(",");
                    }
                }
                Log.d(TAG, "tencent video resolution list:" + log);
                // Built in a posted task. onResolutionsReady checks again that the list is still
                // empty, since it may have been filled before the task runs.
                ThreadPool.postUI(() -> onResolutionsReady(onlineDefNames));
            }

            private void onResolutionsReady(ArrayList<String> defNames) {
                if (resolutionItems.size() == 0) {
                    buildResolutionItems(defNames);
                }
            }
        });
    }

    /**
     * Shows playPosition on the seek bar and the time label. Example: 90,000 ms of a 5,400,000 ms
     * movie is about 1.67 %, shown as 01:30. Passing true schedules the next tick in 1 s. Each
     * call also compares the position with the room progress, and refreshMovieInfo runs every time
     * they are 30 s or more apart.
     */
    private void updateProgress(boolean scheduleNext) {
        float progress = ((float) playPosition / getTotalDuration()) * 100;
        progressSeekBar.setProgress(progress, false);
        int curTime = (int) (playPosition / 1000);
        playedTimeTextView.setText(formatTime(curTime));

        if (scheduleNext) {
            ThreadPool.postUIDelayed(progressUpdater, 1000);
        }

        if (isPositionDrifted(playPosition, AnchorRoomManager.getInstance().getMovieProgress())) {
            MovieGameManager.getInstance().refreshMovieInfo();
        }
    }

    /**
     * Formats seconds as mm:ss, with an unpadded hour prefix when needed; zero and negative values
     * give 00:00. Example: 3725 s gives hour 1 with 125 s left, which is 2 min and 5 s, so
     * 1:02:05.
     */
    private String formatTime(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }

        int hour = seconds / 3600;
        int remainSeconds = seconds - hour * 3600;
        int min = remainSeconds / 60;
        int temp = remainSeconds - min * 60;
        String result = padTwoDigits(min) + ":" + padTwoDigits(temp);
        if (hour > 0) {
            result = "" + hour + ":" + result;
        }
        return result;
    }

    /**
     * Values up to 9 get a leading zero, so 5 gives 05 and 12 stays 12.
     */
    public String padTwoDigits(long num) {
        if (num > 9) {
            return "" + num;
        }
        return "0" + num;
    }
    //endregion

    private void scheduleHideOps() {
        ThreadPool.removeUICallback(hideOpsTask);
        ThreadPool.postUIDelayed(hideOpsTask, 5000);
    }

    public void setOnMovieViewListener(OnMovieViewListener l) {
        movieViewListener = l;
    }

    /**
     * Adapts the controls to fullscreen or inline layout. It swaps the fullscreen icon and shows
     * the comment toggle only in fullscreen. It lifts the bottom tool row by 16 dp using
     * VitualDom's density, centers the sound settings vertically instead of aligning them to the
     * bottom, and pads the normal controls by VitualDom.getPixelInt(34) on both sides. Both
     * parents must use RelativeLayout.LayoutParams for the casts.
     */
    public void setIsFullScreenView(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        fullScreenView.setImageResource(isFullScreen ?
                R.drawable.youle_yiqikandianying_icon_shouqi : R.drawable.youle_yiqikandianying_icon_quanqing);
        commentOpenView.setVisibility(this.isFullScreen ? VISIBLE : GONE);
        int bottomMargin = isFullScreen ? (int) (16 * VitualDom.getDensity()) : 0;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomAlignToolView.getLayoutParams();
        // Layout params are set again only when the margin actually changes, so an unchanged
        // margin does not request a new layout.
        if (params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin;
            bottomAlignToolView.setLayoutParams(params);
        }
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) soundSettingArea.getLayoutParams();
        // Both rules are removed before one is added, so switching back and forth never leaves
        // both set.
        params2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.removeRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(isFullScreen ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM);
        soundSettingArea.setLayoutParams(params2);

        normalOpContainer.setPadding(isFullScreen ? VitualDom.getPixelInt(34) : 0, 0,
                isFullScreen ? VitualDom.getPixelInt(34) : 0, 0);

        updateCommentIcon();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoView != null) {
            boolean result = videoView.resumeSurfaceTexture();
            Logger.d(TAG, "resumeSurfaceTexture success : " + result);
        }
        if (operationContainer.getVisibility() == VISIBLE) {
            scheduleHideOps();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        BaseAppLike.getGlobalContext().registerReceiver(volumeReceiver, filter);
    }

    /**
     * Reads the music stream volume through AudioHelper, on the same scale the sound seek bar was
     * configured with.
     */
    public int getMovieVolume() {
        return AudioHelper.getMusicVolume(getContext());
    }

    public void setMovieVolume(int volume) {
        AudioHelper.setMusicVolume(getContext(), volume);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            BaseAppLike.getGlobalContext().unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            Logger.e(TAG, "unregisterReceiver failed", e);
        }
    }
}
