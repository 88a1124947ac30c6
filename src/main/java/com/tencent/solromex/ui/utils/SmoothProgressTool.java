/*
 * Drives a fake download progress bar on the main thread. startDownload resets state and starts a
 * refresh loop that reposts itself, updateRealProgress feeds real percentages and sizes the fake
 * duration from the file size, and destroy stops the loop. Each refresh takes the larger of the
 * time-based fake progress and the real progress, passes it through a decelerate curve, and never
 * lets the reported value go backwards. startDownload must run before updateRealProgress, because
 * the Handler is created there.
 */
package com.tencent.solromex.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.tencent.solromex.log.Logger;

public class SmoothProgressTool {

    // 假进度加载动画时长
    private static float TOTAL_DURATION = 20 * 1000;//20s
    // 假进度最大值 下载成功时满1
    private static final float FAKE_PERCENT_MAX = 0.85F;

    private Handler mHandler;
    private SmoothDownloadListener mListener;
    private boolean mIsDestroyed;
    private float mCurProgress;
    private float mRealProgress;
    private long mStartTime;
    //下载文件大小
    private long mFileTotalSize;
    /**
     * A factor of 1.5 gives 1-(1-x)^3, so an input of 0.5 maps to 0.875 and the 0.85 cap maps to
     * about 0.997.
     */
    private Interpolator mAnimiationInterpolator = new DecelerateInterpolator(1.5f);

    public void startDownload(SmoothDownloadListener listener) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mIsDestroyed = false;
        mRealProgress = 0;
        mCurProgress = 0;
        mListener = listener;
        mStartTime = System.currentTimeMillis();
        refreshProgress();
    }

    /**
     * @param percent           百分比 例如下载到50% percent = 0.5
     * @param curDownloadedSize 当前已下载大小
     * @param totalDownloadSize 文件总大小
     */
    public void updateRealProgress(float percent, long curDownloadedSize, long totalDownloadSize) {
        mRealProgress = percent;
        /**
         * 设置动画时长 ：动画时长 = (总大小MB + 3)秒 ,时长限制为[5s,60s] ，超过范围时取边界值
         */
        if (totalDownloadSize > 0 && mFileTotalSize != totalDownloadSize) {
            mFileTotalSize = totalDownloadSize;
            // The duration in seconds is the size in megabytes plus three; for example, 10 MB
            // gives 13000 ms, which is then clamped to 5–60 s.
            float caculateDuration = (mFileTotalSize / 1024.0f / 1024.0f + 3) * 1000;
            // TOTAL_DURATION is static, so this duration also applies to every other instance.
            TOTAL_DURATION = Math.min(60 * 1000, Math.max(5 * 1000, caculateDuration));

            Logger.i("SmoothProgressTool", "updateRealProgress set totalDownloadSize = " + totalDownloadSize + " curDownloadedSize = " + curDownloadedSize +
                    " TOTAL_DURATION = " + TOTAL_DURATION + " caculateDuration = " + caculateDuration);
        }
        refreshProgress();
        // Stops further refreshes once the download is complete; the refresh already posted still
        // delivers the final value.
        if (mRealProgress >= 1) {
            destroy();
        }
    }

    public void destroy() {
        mIsDestroyed = true;
    }

    private void refreshProgress() {
        if (mIsDestroyed) {
            return;
        }

        // Elapsed time over the duration, kept within [0.01, 0.85].
        float percent = Math.min(FAKE_PERCENT_MAX, Math.max(0.01f, ((float) (System.currentTimeMillis() - mStartTime)) / TOTAL_DURATION));
        boolean needAutoRefresh = true;
        if (mRealProgress > percent) {
            percent = mRealProgress;
        } else if (percent == FAKE_PERCENT_MAX) {
            //进度条已经达到FAKE_PERCENT_MAX, 下载未完毕的话也不需要继续自动刷新了
            needAutoRefresh = false;
        }
        // Taking the max with mCurProgress keeps the bar monotonic, and only real progress of 1
        // lets it reach exactly 1.
        final float finalPercent = Math.min(Math.max(Math.max(mAnimiationInterpolator.getInterpolation(percent), mCurProgress), 0.01f), 1);
        final boolean isChanged = mCurProgress != finalPercent;
        mCurProgress = finalPercent;
        final boolean finalNeedAutoRefresh = needAutoRefresh;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isChanged && mListener != null) {
                    mListener.onProgress(finalPercent);
                }
                // Reposts with no delay until completion, the fake cap or destroy ends the loop.
                if (mRealProgress < 1 && finalPercent < 1 && finalNeedAutoRefresh) {
                    refreshProgress();
                }
            }
        });
    }

    public interface SmoothDownloadListener {

        void onProgress(float percent);
    }
}
