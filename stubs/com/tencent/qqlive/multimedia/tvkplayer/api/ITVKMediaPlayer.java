// Stands in for the older TVK player SDK API's ITVKMediaPlayer (the video player interface), not served by any
// registry: the methods and listener types the app calls.
package com.tencent.qqlive.multimedia.tvkplayer.api;

import android.content.Context;

public interface ITVKMediaPlayer {

    interface OnPreAdListener {
        void onPreAdPreparing(ITVKMediaPlayer mediaPlayer);

        void onPreAdPrepared(ITVKMediaPlayer mediaPlayer, long adDuration);
    }

    interface OnVideoPreparingListener {
        void onVideoPreparing(ITVKMediaPlayer mediaPlayer);
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared(ITVKMediaPlayer mediaPlayer);
    }

    interface OnNetVideoInfoListener {
        void onNetVideoInfo(ITVKMediaPlayer mediaPlayer, TVKNetVideoInfo netVideoInfo);
    }

    interface OnVideoOutputFrameListener {
        void OnVideoOutputFrame(byte[] data, int size, int width, int height, int format, long timeMs);
    }

    interface OnErrorListener {
        boolean onError(ITVKMediaPlayer mediaPlayer, int model, int what, int position, String detailInfo, Object info);
    }

    interface OnInfoListener {
        boolean onInfo(ITVKMediaPlayer mediaPlayer, int what, Object extra);
    }

    interface OnCompletionListener {
        void onCompletion(ITVKMediaPlayer mediaPlayer);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ITVKMediaPlayer mediaPlayer);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ITVKMediaPlayer mediaPlayer, int width, int height);
    }

    void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
            String definition, long startTimeMsec, long skipEndTimeMs);

    void openMediaPlayerByUrl(Context context, String url, long startTimeMsec, long skipEndTimeMs);

    void updatePlayerVideoView(ITVKVideoViewBase videoView);

    void start();

    void pause();

    void stop();

    void release();

    void switchDefinition(String definition);

    void seekTo(int positionMs);

    void seekToAccuratePos(int positionMs);

    boolean setOutputMute(boolean isMute);

    void setLoopback(boolean loop);

    boolean isPlaying();

    boolean isPausing();

    boolean isContinuePlaying();

    long getDuration();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    void setOnPreAdListener(OnPreAdListener listener);

    void setOnVideoPreparingListener(OnVideoPreparingListener listener);

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnNetVideoInfoListener(OnNetVideoInfoListener listener);

    void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
}
