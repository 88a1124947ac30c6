// Stands in for the TVK player SDK's TVKSDKMgr (entry point of the native video player), not served by
// any registry. Its factory makes a plain player: no media is decoded; an open reports preparing, the
// video info (the requested definition, the nominal length in seconds) and prepared through the listeners the code registers, and a
// started video reports info 61 (it plays: the list player is then put over its item), plays for a nominal length of clock
// time (PLAIN_DURATION_MS) and then reports completion once (not when looping), so that the callers' flow goes on.
package com.tencent.qqlive.tvkplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;

import java.util.concurrent.CopyOnWriteArrayList;

public class TVKSDKMgr {

    /** Length the plain player pretends every video has (ten minutes: long enough to seek in). */
    static final long PLAIN_DURATION_MS = 600000;

    private static final ITVKProxyFactory PROXY_FACTORY = new PlainProxyFactory();

    public static ITVKProxyFactory getProxyFactory() {
        return PROXY_FACTORY;
    }

    static class PlainProxyFactory implements ITVKProxyFactory {
        @Override
        public ITVKVideoViewBase createVideoView(Context context) {
            return new PlainVideoView(context);
        }

        @Override
        public ITVKVideoViewBase createVideoView_Scroll(Context context) {
            return new PlainVideoView(context);
        }

        /**
         * The view argument is ignored in this stub and each call gives a new player that renders
         * nothing, while the SDK's factory gives a player that draws into that view.
         */
        @Override
        public ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView) {
            return new PlainMediaPlayer();
        }
    }

    /** An empty frame: nothing is rendered into it. */
    static class PlainVideoView extends FrameLayout implements ITVKVideoViewBase {
        private final CopyOnWriteArrayList<IVideoViewCallBack> callBacks = new CopyOnWriteArrayList<>();
        private final FrameLayout midLayout;
        private int xyAxis;
        private float scale = 1.0f;

        PlainVideoView(Context context) {
            super(context);
            midLayout = new FrameLayout(context);
            addView(midLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public void addViewCallBack(IVideoViewCallBack back) {
            if (back != null) {
                callBacks.addIfAbsent(back);
            }
        }

        @Override
        public void removeViewCallBack(IVideoViewCallBack back) {
            callBacks.remove(back);
        }

        @Override
        public boolean storeSurfaceTexture() {
            return false;
        }

        @Override
        public boolean resumeSurfaceTexture() {
            return false;
        }

        @Override
        public void releaseSurfaceTexture() {
        }

        @Override
        public void setXYaxis(int type) {
            xyAxis = type;
        }

        @Override
        public void setScaleParam(float scale) {
            this.scale = scale;
        }

        @Override
        public void setMidLayout(View view) {
            midLayout.removeAllViews();
            if (view != null) {
                midLayout.addView(view);
            }
        }

        @Override
        public ViewGroup getMidLayout() {
            return midLayout;
        }
    }

    /** Plays nothing; keeps the state a real player would report and calls the listeners on the main thread. */
    static class PlainMediaPlayer implements ITVKMediaPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnPreAdListener preAdListener;
        private OnVideoPreparingListener preparingListener;
        private OnVideoPreparedListener preparedListener;
        private OnNetVideoInfoListener netVideoInfoListener;
        private OnErrorListener errorListener;
        private OnInfoListener infoListener;
        private OnCompletionListener completionListener;
        private OnSeekCompleteListener seekCompleteListener;
        private OnVideoSizeChangedListener videoSizeChangedListener;

        private int openSerial;
        private int playSerial;
        private boolean prepared;
        private boolean playing;
        private boolean pausing;
        private boolean completed;
        private boolean loopback;
        private boolean mute;
        private long position;
        private long playStartUptime;

        @Override
        public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                String definition, long startTimeMsec, long skipEndTimeMs) {
            open(videoInfo != null ? videoInfo.getVid() : "", definition, startTimeMsec);
        }

        @Override
        public void openMediaPlayerByUrl(Context context, String url, String definition, long startTimeMsec,
                long skipEndTimeMs) {
            open("", definition, startTimeMsec);
        }

        @Override
        public void openMediaPlayerByUrl(Context context, String url, String definition, long startTimeMsec,
                long skipEndTimeMs, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) {
            open(videoInfo != null ? videoInfo.getVid() : "", definition, startTimeMsec);
        }

        @Override
        public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startTimeMsec,
                long skipEndTimeMs) {
            open("", "", startTimeMsec);
        }

        private void open(final String vid, final String definition, long startTimeMsec) {
            final int serial = ++openSerial;
            prepared = false;
            playing = false;
            pausing = false;
            completed = false;
            position = Math.min(PLAIN_DURATION_MS, Math.max(0, startTimeMsec));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (serial != openSerial) {
                        return;
                    }
                    if (preparingListener != null) {
                        preparingListener.onVideoPreparing(PlainMediaPlayer.this);
                    }
                    if (netVideoInfoListener != null) {
                        TVKNetVideoInfo info = new TVKNetVideoInfo();
                        TVKNetVideoInfo.DefnInfo defn = new TVKNetVideoInfo.DefnInfo();
                        defn.setDefn(TextUtils.isEmpty(definition) ? "" : definition);
                        info.setCurDefinition(defn);
                        info.addDefinition(defn);
                        info.setVid(vid);
                        info.setDuration((int) (PLAIN_DURATION_MS / 1000));
                        netVideoInfoListener.onNetVideoInfo(PlainMediaPlayer.this, info);
                    }
                    if (serial != openSerial) {
                        return;
                    }
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onVideoPrepared(PlainMediaPlayer.this);
                    }
                }
            });
        }

        /**
         * Ignores the new view in this stub, whereas the SDK's player moves its rendering to the
         * view it is given.
         */
        @Override
        public void updatePlayerVideoView(ITVKVideoViewBase videoView) {
        }

        @Override
        public void start() {
            if (!prepared || playing) {
                return;
            }
            playing = true;
            pausing = false;
            playStartUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
            if (infoListener != null) {
                infoListener.onInfo(this, 61, null);
            }
        }

        /** Completion comes when the remaining nominal length has passed on the clock; a later start, pause or seek replaces it. */
        private void scheduleCompletion() {
            final int serial = openSerial;
            final int play = ++playSerial;
            if (loopback || completed) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (serial != openSerial || play != playSerial || !playing || loopback || completed) {
                        return;
                    }
                    position = PLAIN_DURATION_MS;
                    playing = false;
                    completed = true;
                    if (completionListener != null) {
                        completionListener.onCompletion(PlainMediaPlayer.this);
                    }
                }
            }, Math.max(0, PLAIN_DURATION_MS - position));
        }

        @Override
        public void pause() {
            if (playing) {
                position = getCurrentPosition();
                playing = false;
                pausing = true;
                playSerial++;
            }
        }

        @Override
        public void stop() {
            openSerial++;
            prepared = false;
            playing = false;
            pausing = false;
            position = 0;
        }

        @Override
        public void release() {
            stop();
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Ignores the requested definition in this stub, so playback state and listeners are
         * untouched, while the SDK's player switches the stream to that definition.
         */
        @Override
        public void switchDefinition(String definition) {
        }

        @Override
        public void seekTo(int positionMs) {
            position = Math.min(PLAIN_DURATION_MS, Math.max(0, positionMs));
            playStartUptime = SystemClock.uptimeMillis();
            completed = false;
            if (playing) {
                scheduleCompletion();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete(PlainMediaPlayer.this);
                    }
                }
            });
        }

        @Override
        public void seekToAccuratePos(int positionMs) {
            seekTo(positionMs);
        }

        @Override
        public boolean setOutputMute(boolean isMute) {
            mute = isMute;
            return true;
        }

        @Override
        public void setLoopback(boolean loop) {
            loopback = loop;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public boolean isPausing() {
            return pausing;
        }

        @Override
        public boolean isContinuePlaying() {
            return playing;
        }

        @Override
        public long getDuration() {
            return PLAIN_DURATION_MS;
        }

        @Override
        public long getCurrentPosition() {
            return playing ? Math.min(PLAIN_DURATION_MS, position + SystemClock.uptimeMillis() - playStartUptime) : position;
        }

        /**
         * Always 0 here, as is the height below, because no frame exists, whereas the SDK's player
         * reports the size of the video it decodes.
         */
        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public void setOnPreAdListener(OnPreAdListener listener) {
            preAdListener = listener;
        }

        @Override
        public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
            preparingListener = listener;
        }

        @Override
        public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
            netVideoInfoListener = listener;
        }

        /**
         * The listener is dropped in this stub, so no frame is ever handed out, unlike the SDK's
         * player, which passes decoded frames to it.
         */
        @Override
        public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener) {
        }

        /**
         * Kept but never called in this stub, since no step here fails, while the SDK's player
         * reports its playback errors through it.
         */
        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            infoListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            seekCompleteListener = listener;
        }

        /**
         * Kept but never called in this stub, because the reported size stays 0 by 0.
         */
        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
            videoSizeChangedListener = listener;
        }
    }
}
