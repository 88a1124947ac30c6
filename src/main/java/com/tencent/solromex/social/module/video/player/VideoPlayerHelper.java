/*
 * Drives one SDK media player for a single VideoSource, branching on config.height between playing
 * by video id (0) and by URL or local file (1). createView builds the view and player and
 * registers the SDK listeners. prepareVideoInfo builds the user and video info that play opens
 * with, so the calls run createView, prepareVideoInfo, then play. SDK callbacks are posted to the
 * main looper, where they reach the inherited uiCallback, eventListener and playbackCallback.
 * playState records the last requested action, and the prepared handler reads it to re-pause a
 * video the user paused while it loaded.
 */
package com.tencent.solromex.social.module.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.video.VideoPlayLines;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.network.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayerHelper extends PlayerState {

    private Context context;
    /**
     * Null until createView succeeds and again after release. Most methods return early or return
     * 0 while it is null.
     */
    private ITVKMediaPlayer mediaPlayer = null;
    private ITVKVideoViewBase videoView;
    private ITVKProxyFactory proxyFactory;
    private TVKUserInfo userInfo = null;
    private TVKPlayerVideoInfo videoInfo = null;
    private VideoSource config;
    /**
     * Set right after each request, before the SDK reacts. SDK events do not change it.
     */
    private PlayState playState = PlayState.NONE;
    /**
     * Guards restoreSurface, so a texture is resumed only after it was stored, and only once per
     * store.
     */
    public boolean surfaceStored = false;
    /**
     * The coverUrl that was played last. When it changes, play releases the old surface texture
     * first.
     */
    private String currentUrl = "";
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Descriptor of the local file last opened. Closed before the next local open and on release.
     */
    private ParcelFileDescriptor localPfd = null;

    public VideoPlayerHelper(Context context, VideoSource sourceConfig) {
        this.context = context;
        this.config = sourceConfig;
        proxyFactory = TVKSDKMgr.getProxyFactory();
    }

    @Override
    public void restoreSurface() {
        if (videoView != null && surfaceStored) {
            videoView.resumeSurfaceTexture();
            surfaceStored = false;
        }
    }

    @Override
    public void storeSurface() {
        if (videoView != null) {
            surfaceStored = true;
            videoView.storeSurfaceTexture();
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public void setUiCallback(VideoNoticeCallback callback) {
        this.uiCallback = callback;
    }

    @Override
    public void setEventListener(VideoInfoListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public View createView() {
        // isMuted picks between the two SDK view kinds. The media player is then bound to
        // whichever view was made.
        if (config != null && config.isMuted) {
            videoView = proxyFactory.createVideoView(context);
        } else {
            videoView = proxyFactory.createVideoView_Scroll(context);
        }

        mediaPlayer = proxyFactory.createMediaPlayer(context, videoView);

        if (mediaPlayer == null) {
            // With no player, the view is kept but null is returned and no listeners are attached.
            return null;
        }

        setupPlayerListeners();

        return (View) this.videoView;
    }


    /**
     * Only heights 0 and 1 build info. For any other height, userInfo and videoInfo keep their
     * earlier values.
     */
    @Override
    public void prepareVideoInfo() {
        if (config.height == 0) {
            // The source's width maps to the SDK scene, for example width 3 gives scene 2.
            // coverUrl serves as the video id.
            int sceneMode = toSceneMode(config.width);
            String videoId = config.coverUrl;
            String cookieKey = "";
            String cookieVal = "";
            // Both cookie parts are empty strings, so the user info carries no login cookie.
            userInfo = new TVKUserInfo(cookieKey, cookieVal);
            videoInfo = new TVKPlayerVideoInfo(sceneMode, videoId, "");
            // The same keep_last_frame option is set in both branches.
            videoInfo.addConfigMap("keep_last_frame", "True");
        } else if (config.height == 1) {
            userInfo = new TVKUserInfo("", "");
            videoInfo = new TVKPlayerVideoInfo();
            videoInfo.addConfigMap("keep_last_frame", "True");

        }
    }

    public static List<String> QUALITY_ORDER = new ArrayList<>();

    static {
        QUALITY_ORDER.add("msd");
        QUALITY_ORDER.add("sd");
        QUALITY_ORDER.add("hd");
        QUALITY_ORDER.add("shd");
        QUALITY_ORDER.add("fhd");
    }

    /**
     * Display label for each definition key. The non key covers an unknown definition.
     */
    public static Map<String, String> QUALITY_LABELS = new HashMap<>();

    static {
        QUALITY_LABELS.put("non", "未知");
        QUALITY_LABELS.put("msd", "流畅");
        QUALITY_LABELS.put("sd", "标清");
        QUALITY_LABELS.put("hd", "高清");
        QUALITY_LABELS.put("shd", "超清");
        QUALITY_LABELS.put("fhd", "蓝光");
    }

    /**
     * Passes the five known keys through and turns anything else, including an empty string, into
     * shd. The argument must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static String normalizeQuality(String quality) {
        switch (quality) {
            case "msd":
                return "msd";
            case "sd":
                return "sd";
            case "hd":
                return "hd";
            case "shd":
                return "shd";
            case "fhd":
                return "fhd";
            default:
                return "shd";
        }
    }


    @Override
    public void start() {
        // Always opens at position 0. VideoPlayer applies a saved position by calling play
        // instead.
        play(0);
    }

    @Override
    public void play(long currentPosition) {
        if (mediaPlayer == null) {
            // Nothing happens until createView has made a player, and nothing happens after
            // release.
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a null coverUrl matches a null
        // currentUrl.
        if (!TextUtils.equals(config.coverUrl, currentUrl)) {
            videoView.releaseSurfaceTexture();
            currentUrl = config.coverUrl;
        }
        // Stops a playing or paused video, so the open below starts a fresh session.
        if (isActive() || isPausing()) {
            mediaPlayer.stop();
        }

        // Rebinds the view before each open, in case the surface was released above.
        mediaPlayer.updatePlayerVideoView(videoView);
        if (config.height == 0) {
            // The stored quality setting is normalized first, so an unknown value opens in shd.
            String quality = normalizeQuality(ConfigUtil.getZixunVideoArticulation());
            Logger.i("TVKManager", "play with quality " + quality);
            mediaPlayer.openMediaPlayer(context, userInfo, videoInfo, quality, currentPosition, 0);
        } else if (config.height == 1) {
            // The definition list is rebuilt from the source and listeners are told before
            // opening, so the control bar can show it at once.
            config.qualities = VideoPlayLines.getResolutions(config);
            String playUrl = config.playInfoJson;
            playbackCallback.onDefinitionsUpdated();

            // playInfoJson holds either a remote URL or a local file path, and the local check
            // decides which.
            if (!ImageHelper.isLocalUrlFormat(config.playInfoJson)) {
                mediaPlayer.openMediaPlayerByUrl(context, playUrl, "", currentPosition, 0, userInfo, videoInfo);
            } else {
                try {
                    // Closes the previous file's descriptor before opening a new one, so only one
                    // is held at a time.
                    closeLocalPfd();
                    File file = new File(config.playInfoJson);
                    ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    // Kept open while the player reads it. It is closed on the next local open or
                    // on release.
                    localPfd = pfd;

                    mediaPlayer.openMediaPlayerByPfd(context, pfd, currentPosition, 0);
                } catch (FileNotFoundException e) {
                    Logger.i("TVKManager", e.getMessage());
                }

            }
        }
        // Mute follows config.isHd and is applied after the open call.
        mediaPlayer.setOutputMute(config.isHd);

        // Marks the request, not actual playback. The SDK may still be preparing.
        playState = PlayState.START;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // Set even without a player. The prepared handler checks for PAUSE and pauses again.
        playState = PlayState.PAUSE;
    }

    @Override
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        playState = PlayState.RESUME;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        playState = PlayState.STOP;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Closed after the player is released, so the player no longer holds the file.
        closeLocalPfd();
        playState = PlayState.RELEASE;
    }


    @Override
    public List<Object> getQualityLabels(String sourceDefinition) {
        List<Object> result = new ArrayList<>();
        result.add(QUALITY_LABELS.get(sourceDefinition));
        return result;
    }

    @Override
    public void switchQuality(String definition) {
        if (config.height == 0) {
            // For height 0 the SDK switches in place, but only while a video is playing or paused.
            if (isPausing() || isActive()) {
                mediaPlayer.switchDefinition(definition);
            }
        } else if (config.height == 1) {
            String url = VideoPlayLines.getSecurityUrl(definition, config);
            long currentPosition = 0;
            // Only widths 0, 2 and 3 carry the current position over. For example, width 1 at
            // 42000 ms reopens at 0, while width 0 reopens at 42000.
            if (config.width == 0
                    || config.width == 2
                    || config.width == 3) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
            // With an empty URL nothing is reopened, but the preference below is still saved and
            // listeners are still told.
            if (!TextUtils.isEmpty(url)) {
                if (isActive() || isPausing()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.openMediaPlayerByUrl(context, url, "", currentPosition, 0);
            }

        }
        // Saved for every height and outcome, as the user's preferred quality.
        SharePreferenceManager.getInstance().getUserSP().putString("FAVORITE_VIDEO_QUALITY", definition);
        playbackCallback.onQualitySwitched(definition);
        playState = PlayState.START;
    }

    @Override
    public void switchDefinition(String definition) {
        if (config.height == 1) {
            String url = VideoPlayLines.getPlayUrl(definition, config);
            if (!TextUtils.isEmpty(url)) {
                if (isActive() || isPausing()) {
                    mediaPlayer.stop();
                }
                // Always reopens at position 0, and passes no user or video info, unlike play.
                mediaPlayer.openMediaPlayerByUrl(context, url, "", 0, 0);
            }
            // Heights other than 1 change nothing, not even playState.
            playState = PlayState.START;
        }
    }

    @Override
    public boolean isActive() {
        // Counts the SDK's continue-playing state as active as well as actual playing.
        return mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isContinuePlaying());
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPausing() {
        return mediaPlayer != null && mediaPlayer.isPausing();
    }

    @Override
    public void setLoopback(boolean loopback) {
        if (mediaPlayer != null) {
            mediaPlayer.setLoopback(loopback);
        }
    }

    @Override
    public void seekTo(long mills) {
        if (mediaPlayer != null) {
            // The position is cast to int, so values above Integer.MAX_VALUE milliseconds wrap
            // around.
            mediaPlayer.seekToAccuratePos((int) mills);
            playState = PlayState.START;
        }
    }

    @Override
    public void setMute(boolean loopback) {
        // The parameter named loopback is used as the mute flag.
        if (mediaPlayer != null) {
            mediaPlayer.setOutputMute(loopback);
        }
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setPlaybackCallback(PlayerEventListener callback) {
        // VideoPlayer installs its fan-out callback here in its constructor.
        this.playbackCallback = callback;
    }

    /**
     * Runs once per successful createView, with mediaPlayer already non-null.
     */
    private void setupPlayerListeners() {
        mediaPlayer.setOnPreAdListener(new ITVKMediaPlayer.OnPreAdListener() {
            @Override
            public void onPreAdPreparing(ITVKMediaPlayer iTVKMediaPlayer) {

            }

            @Override
            public void onPreAdPrepared(ITVKMediaPlayer iTVKMediaPlayer, long l) {
                // When the pre-ad is ready, this rebinds the view and starts playback right away.
                mediaPlayer.updatePlayerVideoView(videoView);
                mediaPlayer.start();

                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uiCallback.onBufferingEnd();
                        }
                    });
                }
            }

            @Override
            public void onPreAdPlayCompleted(ITVKMediaPlayer iTVKMediaPlayer) {

            }

            @Override
            public void onPreAdCloseClick(ITVKMediaPlayer iTVKMediaPlayer) {

            }
        });

        mediaPlayer.setOnVideoPreparingListener(new ITVKMediaPlayer.OnVideoPreparingListener() {
            @Override
            public void onVideoPreparing(ITVKMediaPlayer iTVKMediaPlayer) {
                Logger.i("TVKManager", "onVideoPreparing");
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Preparing shows notice level 5 and fires the listeners' onPrepared
                            // at this early stage.
                            uiCallback.showMessage(5, "");
                            playbackCallback.onPrepared();
                            if (eventListener != null) {
                                eventListener.onVideoPreparing(iTVKMediaPlayer);
                            }
                        }
                    });

                }
            }
        });

        mediaPlayer.setOnNetVideoInfoListener(new ITVKMediaPlayer.OnNetVideoInfoListener() {
            @Override
            public void onNetVideoInfo(ITVKMediaPlayer iTVKMediaPlayer, TVKNetVideoInfo
                    tvkNetVideoInfo) {
                // Only logs. A second OnNetVideoInfoListener is set below.
                Logger.i("TVKManager", "onNetVideoInfo:" + tvkNetVideoInfo.getMediaVideoState());
            }
        });


        mediaPlayer.setOnVideoOutputFrameListener(new ITVKMediaPlayer.OnVideoOutputFrameListener() {
            @Override
            public void OnVideoOutputFrame(byte[] data, int size, int width, int height, int format, long timeMs) {
                Logger.i("TVKManager", "OnVideoOutputFrame:" + size);

            }
        });

        mediaPlayer.setOnVideoPreparedListener(new ITVKMediaPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(final ITVKMediaPlayer iTVKMediaPlayer) {
                Logger.i("TVKManager", "onVideoPrepared");
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // release may run between the post and this runnable, so a missing
                            // player ends the handler.
                            if (mediaPlayer == null) {
                                return;
                            }
                            uiCallback.onBufferingEnd();

                            // Playback starts automatically once prepared, whatever was requested.
                            mediaPlayer.start();

                            if (eventListener != null) {
                                eventListener.onVideoPrepared(iTVKMediaPlayer);
                            }
                            // If the user paused during loading, playback is paused again 100 ms
                            // after this start.
                            if (playState == PlayState.PAUSE) {
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mediaPlayer != null) {
                                            mediaPlayer.pause();
                                        }
                                    }
                                }, 100);
                            }
                        }
                    });
                }
            }
        });

        mediaPlayer.setOnErrorListener(new ITVKMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final ITVKMediaPlayer iTVKMediaPlayer, final int type, final int code, final int subCode,
                                   final String msg, final Object o) {
                if (mainHandler != null) {

                    // Posted before the UI runnable, so the raw error reaches eventListener first.
                    if (eventListener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                eventListener.onError(iTVKMediaPlayer,
                                        type, code, subCode, msg, o);
                            }
                        });
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Branches on code, the SDK's second int, which VideoInfoListener
                            // receives as errorDomain.
                            if (code == 8) {
                                uiCallback.showEndMessage("直播已结束");
                            } else if (code == 112028 || code == 112003 || code == 1410005) {
                                //加载视频出错
                                if (!NetworkUtil.isNetworkAvailable()) {
                                    //网络不通提示网络错误
                                    uiCallback.showMessage(2, "网络不通哦~");
                                } else {
                                    uiCallback.showMessage(2, "视频加载出错（错误码：" + code + "）");
                                }
                            } else if (code == 1401002) {
                                //加载视频出错
                                uiCallback.showMessage(2, "视频加载出错");


                            } else if (code == 1300062) {
                                uiCallback.showMessage(2, "视频已下架，请查看其他视频");
                            } else {
                                uiCallback.showMessage(2, "视频加载出错（错误码：" + code + "）");
                            }

                            // Listeners always get 2 here, whatever the SDK code was.
                            playbackCallback.onPlaybackError(2);

                        }
                    });

                }
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new ITVKMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final ITVKMediaPlayer iTVKMediaPlayer) {
                // The buffering-end notice is reposted from inside this runnable, so it runs after
                // onCompletion, onCompleted and onPlayCompleted.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (uiCallback != null) {
                                        uiCallback.onBufferingEnd();
                                    }

                                }
                            });
                        }

                        if (eventListener != null) {
                            eventListener.onCompletion(iTVKMediaPlayer);
                        }


                        // Through VideoPlayer this sets its completed flag and reaches the state
                        // listeners' onComplete.
                        playbackCallback.onCompleted();

                        uiCallback.onPlayCompleted();
                    }
                });

            }
        });

        mediaPlayer.setOnSeekCompleteListener(new ITVKMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(final ITVKMediaPlayer iTVKMediaPlayer) {
                // Not posted to the main looper, so it runs on the thread the SDK calls it on.
                playbackCallback.onSeekComplete();
            }
        });

        mediaPlayer.setOnNetVideoInfoListener(new ITVKMediaPlayer.OnNetVideoInfoListener() {
            @Override
            public void onNetVideoInfo(ITVKMediaPlayer iTVKMediaPlayer, TVKNetVideoInfo
                    iTVKVideoInfo) {
                // Replaces resolution with the SDK's current definition and refills qualities from
                // its list. For example, a list of sd and hd leaves exactly those two keys.
                config.resolution = iTVKVideoInfo.getCurDefinition().getDefn();
                ArrayList<TVKNetVideoInfo.DefnInfo> list = iTVKVideoInfo.getDefinitionList();
                config.qualities.clear();
                for (TVKNetVideoInfo.DefnInfo output : list) {
                    config.qualities.add(output.getDefn());
                }
                playbackCallback.onDefinitionsUpdated();
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new ITVKMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(ITVKMediaPlayer iTVKMediaPlayer, int width, int height) {
                Log.e("datata", "width = " + width + ", height = " + height);
            }
        });

        mediaPlayer.setOnInfoListener(new ITVKMediaPlayer.OnInfoListener() {
            private long startTime;
            private Date startDate;

            @Override
            public boolean onInfo(final ITVKMediaPlayer iTVKMediaPlayer, final int i, final Object o) {
                // Every info event is forwarded, including ones the switch below ignores.
                if (eventListener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventListener.onInfo(iTVKMediaPlayer, i, o);
                        }
                    });
                }

                switch (i) {
                    // buffering started
                    case 21:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uiCallback.onBufferingStart();
                            }
                        });
                        startTime = System.currentTimeMillis();
                        Calendar calendar = Calendar.getInstance();
                        startDate = calendar.getTime();
                        break;
                    // buffering ended
                    case 22:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uiCallback.onBufferingEnd();
                            }
                        });
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Close errors are only logged. The field is cleared anyway, so a second call does nothing.
     */
    private void closeLocalPfd() {
        if (localPfd != null) {
            try {
                localPfd.close();
            } catch (IOException e) {
                Logger.i("TVKManager", e.getMessage());
            }
            localPfd = null;
        }
    }

    /**
     * For example, 0, 2 and 3 give 2, 1 gives 1, and any other value gives 0.
     */
    private int toSceneMode(int scene) {
        switch (scene) {
            case 0:
            case 2:
            case 3:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public PlayState getPlayState() {
        // Returns the last requested state kept by this class, not a query to the SDK.
        return playState;
    }
}
