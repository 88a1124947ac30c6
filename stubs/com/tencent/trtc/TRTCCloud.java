// Stands in for LiteAV/TRTC's TRTCCloud (the TRTC real-time audio/video engine, native
// libliteavsdk): the calls the app makes. A plain engine: settings are kept; there is no TRTC
// service, camera or audio device on this host, so entering a room reports failure through
// onEnterRoom (a negative result, the SDK's failure form); nothing is captured or sent. Background
// music plays as on a device with no speaker: a track runs for its length (its file's size read
// as 128 kbit/s audio) from start through progress to completion; no file, a failed start.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    /** onEnterRoom / onBGMStart result here: the service or device is not available. */
    public static final int ERR_NOT_AVAILABLE = -1;

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudListener listener;
    private static String logDirPath;
    private static int logLevel;
    /** The background track playing (null: none), when it started, where it stands (ms). */
    private Runnable bgm;
    private long bgmStart;
    private long bgmPosition;

    public interface BGMNotify {
        void onBGMStart(int errCode);

        void onBGMProgress(long progressMS, long durationMS);

        void onBGMComplete(int errCode);
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public static void setLogDirPath(String path) {
        logDirPath = path;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEnterRoom(ERR_NOT_AVAILABLE);
                }
            }
        });
    }

    public void exitRoom() {
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
    }

    public void setSystemVolumeType(int type) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void startLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopAllRemoteView() {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void setAudioCaptureVolume(int volume) {
    }

    public void setAudioPlayoutVolume(int volume) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void playBGM(String path, final BGMNotify notify) {
        stopBGM();
        final long duration = new java.io.File(path).length() / 16;
        handler.post(() -> notify.onBGMStart(duration > 0 ? 0 : ERR_NOT_AVAILABLE));
        if (duration == 0) {
            return;
        }
        bgm = new Runnable() {
            @Override
            public void run() {
                if (bgmStart == 0) {
                    bgmStart = SystemClock.uptimeMillis() - bgmPosition;
                }
                long progress = Math.min(SystemClock.uptimeMillis() - bgmStart, duration);
                notify.onBGMProgress(progress, duration);
                if (progress < duration) {
                    handler.postDelayed(this, 1000);
                } else {
                    bgm = null;
                    notify.onBGMComplete(0);
                }
            }
        };
        handler.post(bgm);
    }

    public void stopBGM() {
        pauseBGM();
        bgm = null;
        bgmPosition = 0;
    }

    public void pauseBGM() {
        if (bgm != null && bgmStart != 0) {
            bgmPosition = SystemClock.uptimeMillis() - bgmStart;
        }
        handler.removeCallbacks(bgm);
        bgmStart = 0;
    }

    public void resumeBGM() {
        if (bgm != null) {
            handler.post(bgm);
        }
    }

    public int setBGMPosition(int positionMs) {
        bgmPosition = positionMs;
        if (bgmStart != 0) {
            bgmStart = SystemClock.uptimeMillis() - positionMs;
        }
        return 0;
    }

    public void setBGMVolume(int volume) {
    }
}
