package com.java.module_trtc.customcapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.trtc.TRTCCloudDef;

/**
 * Custom video capture from a media file (the music video of the song being played): about 15
 * times a second the frame of the file at the current music position is taken, turned into an
 * I420 frame and handed to DataTransferManager, from which the local render picks it up. The
 * position follows the background music (setBgmProgress/seekTo) and runs on by itself in between;
 * with loop it starts over at the end of the file. While the camera is used, or while suspended,
 * no frames are sent. The file's own sound is not sent: the same file plays as background music.
 */
public class TestSendCustomData {
    private static final String TAG = "TestSendCustomData";
    private static final int FPS = 15;

    private final Context mContext;
    private final String mUserId;
    private final String mVideoPath;
    private final boolean mLoop;

    private HandlerThread mThread;
    // last stopped thread; the next open waits until it has released its file
    private HandlerThread mStoppedThread;
    private Handler mHandler;
    private MediaMetadataRetriever mRetriever;
    private long mDurationMs;

    private volatile boolean mUseCameraData;
    private volatile boolean mSuspend;
    private volatile boolean mAudioStopped;
    // music position and the uptime it was taken at
    private volatile long mProgressMs;
    private volatile long mProgressUptimeMs;

    public TestSendCustomData(Context context, String userId, String videoPath, boolean loop) {
        mContext = context;
        mUserId = userId;
        mVideoPath = videoPath;
        mLoop = loop;
    }

    private final Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {
            long begin = SystemClock.uptimeMillis();
            if (!mUseCameraData && !mSuspend) {
                sendFrame();
            }
            if (mHandler != null) {
                mHandler.postDelayed(this, Math.max(0, 1000 / FPS - (SystemClock.uptimeMillis() - begin)));
            }
        }
    };

    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mProgressUptimeMs = SystemClock.uptimeMillis();
        final HandlerThread previous = mStoppedThread;
        mStoppedThread = null;
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException ignored) {
                    }
                }
                openFile();
            }
        });
        mHandler.post(mSendRunnable);
    }

    public synchronized void stop() {
        if (mThread == null) {
            return;
        }
        final Handler handler = mHandler;
        mHandler = null;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                releaseFile();
            }
        });
        mThread.quitSafely();
        mStoppedThread = mThread;
        mThread = null;
    }

    private void openFile() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        try {
            mRetriever = new MediaMetadataRetriever();
            mRetriever.setDataSource(mVideoPath);
            String duration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mDurationMs = duration != null ? Long.parseLong(duration) : 0;
        } catch (Exception e) {
            Log.e(TAG, "open " + mVideoPath + " failed", e);
            releaseFile();
        }
    }

    private void releaseFile() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (Exception ignored) {
            }
            mRetriever = null;
        }
    }

    private long currentPositionMs() {
        long position = mProgressMs + (mSuspend ? 0 : SystemClock.uptimeMillis() - mProgressUptimeMs);
        if (mDurationMs > 0 && position >= mDurationMs) {
            position = mLoop ? position % mDurationMs : mDurationMs - 1;
        }
        return Math.max(position, 0);
    }

    private void sendFrame() {
        if (mRetriever == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = mRetriever.getFrameAtTime(currentPositionMs() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            Log.e(TAG, "read frame failed", e);
        }
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        bitmap.recycle();
        TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
        frame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420;
        frame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY;
        frame.data = argbToI420(argb, width, height);
        frame.width = width;
        frame.height = height;
        frame.timestamp = currentPositionMs();
        DataTransferManager.getInstance().transferData(frame);
    }

    static byte[] argbToI420(int[] argb, int width, int height) {
        int frameSize = width * height;
        byte[] yuv = new byte[frameSize * 3 / 2];
        int uIndex = frameSize;
        int vIndex = frameSize + frameSize / 4;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = argb[index];
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[index++] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uIndex++] = (byte) Math.max(0, Math.min(255, u));
                    yuv[vIndex++] = (byte) Math.max(0, Math.min(255, v));
                }
            }
        }
        return yuv;
    }

    /**
     * True: the camera is the video source and no file frames are sent.
     */
    public void setUseCameraData(boolean useCameraData) {
        mUseCameraData = useCameraData;
    }

    public void setSuspend(boolean suspend) {
        if (mSuspend == suspend) {
            return;
        }
        // keep the position where it was while suspended
        mProgressMs = currentPositionMs();
        mProgressUptimeMs = SystemClock.uptimeMillis();
        mSuspend = suspend;
    }

    /**
     * The file's sound is played as background music by TRTCManager, so only the state is kept.
     */
    public void stopAudio(boolean stop) {
        mAudioStopped = stop;
    }

    public boolean isAudioStopped() {
        return mAudioStopped;
    }

    /**
     * The music's position in milliseconds; frames are taken from there on.
     */
    public void setBgmProgress(long progressMs) {
        mProgressMs = progressMs;
        mProgressUptimeMs = SystemClock.uptimeMillis();
    }

    /**
     * Jumps to positionMs (offsetMs is the jump made, for the log).
     */
    public void seekTo(long positionMs, long offsetMs) {
        Log.i(TAG, "seekTo " + positionMs + " (" + offsetMs + " ms), user " + mUserId);
        setBgmProgress(positionMs);
    }
}
