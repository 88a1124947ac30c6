/*
 * Drives a TVK SDK media player for PlayerManager. createView builds the video view and media
 * player and binds the SDK callbacks, prepareVideoInfo builds the vid-based open parameters, and
 * startPlayback opens the stream either by vid (errorCode 0) or by a URL that PlayLineParser
 * derives from the config (errorCode 1). Most SDK callbacks are posted through mainHandler, so
 * uiListener, playerStateListener and playerCallback run on the main thread. playState holds the
 * last requested action and is what getState returns. Calls are expected in the order createView,
 * prepareVideoInfo, then play or startPlayback; mediaPlayer is null before createView and after
 * release.
 */
package com.tencent.solromex.social.module.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.solromex.social.module.video.PlayLineParser;
import com.tencent.solromex.social.module.video.VideoInfo;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityLevels extends PlayerStateInfo {

    public static Map<String, String> qualityLabels;
    public static List<String> qualityOrder;

    static {
        // Definition keys in fixed order from msd to fhd; each also has a label in qualityLabels.
        qualityOrder = new ArrayList<>();
        qualityOrder.add("msd");
        qualityOrder.add("sd");
        qualityOrder.add("hd");
        qualityOrder.add("shd");
        qualityOrder.add("fhd");

        // Maps a definition key to its display label; non is the key labelled as unknown, and
        // getDefinitionInfo reads this map.
        qualityLabels = new HashMap<>();
        qualityLabels.put("non", "未知");
        qualityLabels.put("msd", "流畅");
        qualityLabels.put("sd", "标清");
        qualityLabels.put("hd", "高清");
        qualityLabels.put("shd", "超清");
        qualityLabels.put("fhd", "蓝光");
    }

    private Context context;
    private ITVKProxyFactory proxyFactory;

    private VideoInfo config;

    private ITVKVideoViewBase videoView;//视频view
    /**
     * Null until createView succeeds and again after release; most methods check it, but
     * updateConfig, switchDefinition and the size getters require it to be set.
     */
    private ITVKMediaPlayer mediaPlayer = null;
    private TVKUserInfo userInfo = null;
    private TVKPlayerVideoInfo playerVideoInfo = null;
    private PlayState playState = PlayState.NONE;

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread the
     * SDK callback arrived on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public QualityLevels(Context context, VideoInfo config) {
        this.context = context;
        this.config = config;

        proxyFactory = TVKSDKMgr.getProxyFactory();
    }

    @Override
    public void setUiListener(NoticeListener uiListener) {
        this.uiListener = uiListener;
    }

    @Override
    public void setPlayerCallback(VideoInfoListener callback) {
        playerCallback = callback;
    }

    @Override
    public View createView() {
        // A null config falls through to the scroll variant of the view.
        if (config != null && config.isFullscreen) {
            videoView = proxyFactory.createVideoView(context);
        } else {
            videoView = proxyFactory.createVideoView_Scroll(context); //创建UI对象(Scroll)ITVKVideoViewBase
        }

        //创建多平台播放器对象ITVKMediaPlayer，调用播放器相关方法控制播放
        mediaPlayer = proxyFactory.createMediaPlayer(context, videoView);
        // When the SDK returns no player, no listeners are bound and the caller gets a null view;
        // the null-checked methods then do nothing.
        if (mediaPlayer == null) {
            return null;
        }
        // Listeners are bound on each newly created player, so another createView binds them to
        // the new instance.
        bindPlayerListeners();

        return (View)videoView;
    }

    @Override
    public void prepareVideoInfo() {
        //创建openMediaPlayer参数对象
        //TVKPlayerVideoInfo(播放类型,播放vid,播放cid)
        if (config.errorCode == 0) {
            // The open parameters come from the config: toPlayMode turns retryCount into the SDK
            // play type and coverUrl is passed as the vid, with empty user info and cid.
            int playType = toPlayMode(config.retryCount);
            String vid = config.coverUrl;
            userInfo = new TVKUserInfo("", "");
            playerVideoInfo = new TVKPlayerVideoInfo(playType, vid, "");
        } else if (config.errorCode == 1) {
        }
    }

    /**
     * Always opens at position 0; PlayerManager routes saved positions to startPlayback instead.
     */
    @Override
    public void play() {
        startPlayback(0);
    }

    @Override
    public void startPlayback(long positionMs) {
        if (mediaPlayer != null) {
            // Stopping an active or paused stream first makes the open below start a fresh
            // session.
            if (isPlaying() || isPausing()) {
                mediaPlayer.stop();
            }
            if (config.errorCode == 0) {
                // The stored favourite definition, defaulting to hd, is requested; userInfo and
                // playerVideoInfo must already be built by prepareVideoInfo.
                String currentDefinition = SharePreferenceManager.getInstance().getUserSP().getString("FAVORITE_VIDEO_QUALITY", "hd");
                mediaPlayer.openMediaPlayer(context, userInfo, playerVideoInfo, currentDefinition, positionMs, 0);
            } else if (config.errorCode == 1) {
                // The resolution list is rebuilt from the config before a URL is chosen, and
                // listeners hear about it before the stream opens.
                config.resolutions = PlayLineParser.getResolutions(config);
                String url;
                // retryCount 3 opens the favourite-quality URL; every other value opens the
                // default URL.
                if (config.retryCount == 3) {
                    url = PlayLineParser.getFavoriteQualityUrl(config);
                } else {
                    url = PlayLineParser.getDefaultUrl(config);
                }
                playerStateListener.onDefinitionsUpdated();
                mediaPlayer.openMediaPlayerByUrl(context, url, "", positionMs, 0);
            }
            // Mute is reapplied after each open so a reopened stream keeps the config's setting.
            mediaPlayer.setOutputMute(config.isMuted); //静音设置
            playState = PlayState.START;
        }
    }

    /**
     * playState is set even with no player, and a PAUSE recorded before preparation finishes makes
     * onVideoPrepared pause again after it starts playback.
     */
    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause(); // 暂停播放
        }
        playState = PlayState.PAUSE;
    }

    /**
     * Resumes through the SDK start call; playState becomes RESUME even when there is no player.
     */
    @Override
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start(); // 恢复播放
        }
        playState = PlayState.RESUME;
    }

    /**
     * Reopens at position 0 with the new config; the vid path asks for config.resolution rather
     * than the stored favourite, and mediaPlayer must already exist.
     */
    @Override
    public void updateConfig(VideoInfo newConfig) {
        config = newConfig;
        if (config.errorCode == 0) {
            // Video info is rebuilt from each new vid-based config, so its vid is applied.
            prepareVideoInfo();
            mediaPlayer.openMediaPlayer(context, userInfo, playerVideoInfo, config.resolution, 0, 0);
        } else if (config.errorCode == 1) {
            String url;
            if (config.retryCount == 3) {
                url = PlayLineParser.getFavoriteQualityUrl(config);
            } else {
                url = PlayLineParser.getDefaultUrl(config);
            }
            mediaPlayer.openMediaPlayerByUrl(context, url, "", 0, 0);
        }
        mediaPlayer.setOutputMute(config.isMuted); //静音设置
        // RESTART is only set here, marking a reopen caused by a config change.
        playState = PlayState.RESTART;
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
        //一定要调用释放接口,不需要播放器对象的时候,必须释放。
        //请在UI线程(主线程)调用。
        if (mediaPlayer != null) {
            mediaPlayer.release(); //销毁播放器对象
            // Dropping the reference makes isPlaying and isPausing false and turns the
            // null-checked calls into no-ops until createView runs again.
            mediaPlayer = null;
        }
        playState = PlayState.RELEASE;
    }

    /**
     * Returns a one-element list holding the label for the key, e.g. shd yields [超清]; an unknown
     * key yields a list containing null.
     */
    @Override
    public List<Object> getDefinitionInfo(String newDefinition) {
        //清晰度列表
        List<Object> infoList = new ArrayList<>();
        infoList.add(qualityLabels.get(newDefinition));
        return infoList;
    }

    @Override
    public void switchDefinition(String newDefinition) {

        // For a vid stream the switch is handed to the SDK, and it is skipped when nothing is
        // playing or paused.
        if (config.errorCode == 0) {
            //判断播放器是否在播放中,只有播放中支持切换
            if (isPausing() || isPlaying()) {
                mediaPlayer.switchDefinition(newDefinition); //切清晰度
            }
        } else if (config.errorCode == 1) {
            // For a URL stream the switch is a reopen at the URL for the new definition.
            String url = PlayLineParser.getSecurityUrl(newDefinition, config);
            long startTime = 0;
            // retryCount 0, 2 and 3 resume at the current position; retryCount 1 or any other
            // value restarts at 0.
            if (config.retryCount == 0 || config.retryCount == 2 || config.retryCount == 3) {
                startTime = mediaPlayer.getCurrentPosition();
            }
            // An empty URL leaves the current stream as it is.
            if (!TextUtils.isEmpty(url)) {
                if (isPlaying() || isPausing()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.openMediaPlayerByUrl(context, url, "", startTime, 0);
            }
        }
        // The preference is saved, listeners are notified and playState becomes START even when no
        // switch took place, so the next vid-based startPlayback opens with this definition.
        SharePreferenceManager.getInstance().getUserSP().putString("FAVORITE_VIDEO_QUALITY", newDefinition);
        playerStateListener.onQualitySwitched(newDefinition);
        playState = PlayState.START;
    }

    /** 切线路 **/
    @Override
    public void switchLine(String newDefinition) {
        // Only URL streams change line; the new line opens at position 0, and playState becomes
        // START even if the URL was empty.
        if (config.errorCode == 1) {
            String url = PlayLineParser.getPreferredUrl(newDefinition, config);
            if (!TextUtils.isEmpty(url)) {

                if (isPlaying() || isPausing()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.openMediaPlayerByUrl(context, url, "", 0, 0);
            }
            playState = PlayState.START;
        }
    }

    /**
     * isContinuePlaying also counts as playing, so the stop-before-reopen paths treat that state
     * as active.
     */
    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isContinuePlaying());
    }

    @Override
    public boolean isPausing() {
        return mediaPlayer != null && mediaPlayer.isPausing();
    }

    @Override
    public void setLoopback(boolean isLoopback) {
        if (mediaPlayer != null) {
            mediaPlayer.setLoopback(isLoopback);  //循环播放
        }
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null) {
            // The long position is narrowed to int, so values beyond Integer.MAX_VALUE
            // milliseconds wrap around.
            mediaPlayer.seekTo((int) position); //拖放到指定时间
            playState = PlayState.START;
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (mediaPlayer != null) {
            mediaPlayer.setOutputMute(isMute);
        }
    }

    /**
     * Both position getters report 0 when no player exists.
     */
    @Override
    public long getDuration() {                  //视频总时长
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {                  //当前播放位置
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setPlayerStateListener(PlayerEventListener listener) {
        playerStateListener = listener;
    }

    /**
     * Registers the SDK callbacks on the current mediaPlayer; UI work is posted to mainHandler,
     * while seek completion, preroll start and the definition list act directly on the callback's
     * thread.
     */
    private void bindPlayerListeners() {
        // 1) 前贴片广告准备中回调
        //当前贴片广告准备中回调。
        mediaPlayer.setOnPreAdListener(new ITVKMediaPlayer.OnPreAdListener() {

            @Override
            public void onPreAdPreparing(ITVKMediaPlayer mp) {

            }

            @Override
            public void onPreAdPrepared(ITVKMediaPlayer mp, long duration) {
                // Playback is started directly in the callback; only the buffering UI update is
                // posted to the main thread.
                mediaPlayer.start();

                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uiListener.hideBuffering();
                        }
                    });
                }
            }

            @Override
            public void onPreAdPlayCompleted(ITVKMediaPlayer mp) {

            }

            @Override
            public void onPreAdCloseClick(ITVKMediaPlayer mp) {

            }
        });

        // 2) 视频准备中回调
        mediaPlayer.setOnVideoPreparingListener(new ITVKMediaPlayer.OnVideoPreparingListener() {
            // onPrepared fires here, when preparation begins, together with the loading message.
            @Override
            public void onVideoPreparing(final ITVKMediaPlayer mp) {
                Logger.i("TVKManager", "onVideoPreparing");
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uiListener.showMessage("视频加载中...");
                            playerStateListener.onPrepared();

                            if (playerCallback != null) {
                                playerCallback.onVideoPreparing(mp);
                            }
                        }
                    });
                }

            }
        });

        //3) 视频信息回调
        mediaPlayer.setOnNetVideoInfoListener(new ITVKMediaPlayer.OnNetVideoInfoListener() {

            // Only logs the media state.
            @Override
            public void onNetVideoInfo(ITVKMediaPlayer mediaPlayer, TVKNetVideoInfo netVideoInfo) {
                Logger.i("TVKManager", "onNetVideoInfo:" + netVideoInfo.getMediaVideoState());
            }

        });

        // Only logs the index of each output frame.
        mediaPlayer.setOnVideoOutputFrameListener(new ITVKMediaPlayer.OnVideoOutputFrameListener() {
            @Override
            public void OnVideoOutputFrame(byte[] frameData, int frameIndex, int frameWidth, int frameHeight, int format, long millisecond) {
                Logger.i("TVKManager", "OnVideoOutputFrame:" + frameIndex);
            }
        });

        //4) 视频准备完成回调
        //视频准备完成回调video_prepared。
        mediaPlayer.setOnVideoPreparedListener(new ITVKMediaPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(final ITVKMediaPlayer mp) {
                Logger.i("TVKManager", "onVideoPrepared");

                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // mediaPlayer is checked again inside the runnable because release may
                            // clear it between the post and the run.
                            if (mediaPlayer != null) {
                                //隐藏进度条
                                uiListener.hideBuffering();

                                //开始播放
                                mediaPlayer.start();

                                if (playerCallback != null) {
                                    playerCallback.onVideoPrepared(mp);
                                }

                                //准备完成前已调用暂停时，稍后再暂停
                                if (playState == PlayState.PAUSE) {
                                    //暂停播放
                                    mainHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Checked again because release may run during the 100
                                            // ms delay.
                                            if (mediaPlayer != null) {
                                                mediaPlayer.pause();
                                            }
                                        }

                                    }, 100);
                                }
                            }
                        }
                    });
                }
            }
        });

        //5) 错误回调error
        mediaPlayer.setOnErrorListener(new ITVKMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final ITVKMediaPlayer mp, final int what, final int extra, final int extra2, final String detail, final Object object) {

                if (mainHandler != null) {

                    // playerCallback gets the raw error first; the UI runnable is posted after it,
                    // so it runs second on the main thread.
                    if (playerCallback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerCallback.onError(mp, what, extra, extra2, detail, object);
                            }
                        });
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // extra 8 shows a message instead of an error; any other extra goes
                            // into the error text, e.g. extra 5 produces 视频加载出错（错误码：5）.
                            if (extra == 8) {
                                uiListener.showMessage("直播已结束");
                            } else {
                                uiListener.showError(2, "视频加载出错（错误码：" + extra + "）");
                            }

                            // Every error, including extra 8, is reported to the state listener as
                            // 2.
                            playerStateListener.onPlaybackError(2);
                        }
                    });
                }

                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new ITVKMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ITVKMediaPlayer mp) {
                // The listeners and playerCallback are all posted to the main thread.
                mainHandler.post(new Runnable() {
                    // Order on the main thread: state listener, then UI, then playerCallback.
                    @Override
                    public void run() {
                        playerStateListener.onCompleted();
                        uiListener.showCompletion();
                        if (playerCallback != null) {
                            playerCallback.onCompletion(mp);
                        }
                    }
                });
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new ITVKMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(ITVKMediaPlayer mp) {
                // Called directly on the callback thread, not posted.
                playerStateListener.onSeekComplete();
            }
        });

        // Replaces config.resolution and the config's resolution list with what the SDK reports,
        // then notifies listeners directly on the callback thread; config.resolutions must already
        // exist, because it is cleared, not recreated.
        mediaPlayer.setOnNetVideoInfoListener(new ITVKMediaPlayer.OnNetVideoInfoListener() {

            @Override
            public void onNetVideoInfo(ITVKMediaPlayer mediaPlayer, TVKNetVideoInfo netVideoInfo) {
                config.resolution = netVideoInfo.getCurDefinition().getDefn();
                ArrayList<TVKNetVideoInfo.DefnInfo> list = netVideoInfo.getDefinitionList();
                config.resolutions.clear();
                for (TVKNetVideoInfo.DefnInfo defn : list) {
                    config.resolutions.add(defn.getDefn());
                }

                playerStateListener.onDefinitionsUpdated();
            }

        });

        // Only logs the new size; the size getters query the player instead.
        mediaPlayer.setOnVideoSizeChangedListener(new ITVKMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(ITVKMediaPlayer mp, int width, int height) {
                Log.e("datata", "width = " + width + ", height = " + height);
            }
        });

        //onInfo卡顿等回调
        mediaPlayer.setOnInfoListener(new ITVKMediaPlayer.OnInfoListener() {
            private long bufferStartMillis;
            private Date bufferStartDate;

            @Override
            public boolean onInfo(final ITVKMediaPlayer mp, final int what, final Object object) {

                // Every info event reaches playerCallback, posted ahead of the buffering cases
                // below.
                if (playerCallback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playerCallback.onInfo(mp, what, object);
                        }
                    });
                }

                switch (what) {
                    case 21: {
                        //缓冲开始，显示缓冲提示
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uiListener.showBuffering();
                            }
                        });
                        bufferStartMillis = System.currentTimeMillis();
                        bufferStartDate = Calendar.getInstance().getTime();
                        break;
                    }

                    case 22:
                        //缓冲结束，关闭缓冲提示
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uiListener.hideBuffering();
                            }
                        });

                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * retryCount 1 maps to play type 1; 0, 2 and 3 map to 2; any other value keeps 0, e.g. 5 gives
     * 0.
     */
    private int toPlayMode(int retrytimes) {
        int playType = 0;
        switch (retrytimes) {
            case 0:
                playType = 2;
                break;
            case 1:
                playType = 1;
                break;
            case 2:
                playType = 2;
                break;
            case 3:
                playType = 2;
                break;
        }
        return playType;
    }

    /**
     * Uses mediaPlayer directly, so it needs a player from createView;
     * PlayerManager.isVideoSizeValid calls both size getters.
     */
    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    /**
     * Returns the last recorded action, not a state queried from the SDK, so it can read START
     * while the stream is still preparing.
     */
    @Override
    public PlayState getState() {
        return playState;
    }
}
