/*
 * Controls one scene of a dynamic logo. It creates one TVKDynamicLogoImageView per logo in the
 * scene and forwards preparation and every host, size and scale-mode update to all of them. On
 * each flush it uses the timeline to decide whether the whole set is shown. Until start is called
 * with a positive duration, flush returns at once. Visibility comes from the cycle number and the
 * offset inside the current cycle.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;

// 一个场景，如果只有一个logo的话，就相当于是一个一直不变的场景
public class TVKDynamicLogoScene {
    private final static String         TAG = "DynamicsLogo[TVKDynamicLogoScene]";
    private ITVKDynamicLogoView[]       mView;
    private TVKLogoCommonDefine.Scene   mScene;

    private long                        mStartTime      = 0;
    private long                        mDuration       = 0;
    private int                         mRepeat         = 0;
    private boolean                     mShowed         = false;

    private Context                     mCtx;

    public TVKDynamicLogoScene(Context ctx, TVKLogoCommonDefine.Scene scene, int scale) throws Exception {
        if (scene == null || scene.logoInfo == null || scene.logoInfo.length <= 0) {
            throw new java.lang.IllegalArgumentException();
        }

        mCtx = ctx;
        mScene = scene;
        // One view per logo; the constructor's check means the array is never empty.
        mView = new TVKDynamicLogoImageView[scene.logoInfo.length];
        for (int i = 0;i < scene.logoInfo.length;i++) {
            mView[i] = new TVKDynamicLogoImageView(ctx, scene.logoInfo[i], scale);
        }
    }
    
    // 提前准备好资源
    public void prepare() throws IllegalStateException {
        ITVKDynamicLogoView[] views = mView;
        for (ITVKDynamicLogoView v : views) {
            v.prepare();
        }
    }

    // 设置开始时间、周期和重复次数
    public void start(long startTimeSec, long durationSec, int repeat) throws IllegalArgumentException {
        if (durationSec <= 0) {
            throw new IllegalArgumentException();
        }

        mStartTime = startTimeSec;
        mDuration = durationSec;
        mRepeat = repeat;
    }

    // 重置开始时间
    public void resetStartTime() {
        // With start time 0, flush measures the cycle from its time argument instead of from
        // playerTime.
        mStartTime = 0;
    }
    
    public void pause() {
        // 什么都不需要干
    }

    private void showLogo(ITVKDynamicLogoView view) {
        // mShowed is shared by all views of the scene and is updated by flush after every view
        // of the pass has been handled.
        if (mShowed) {
            return;
        }
        view.addLogo();
    }

    private void removeLogo(ITVKDynamicLogoView view) {
        if (!mShowed) {
            return;
        }
        view.removeLogo();
    }

    public void flush(long time, long playerTime) {
        if (mDuration <= 0) {
            return;
        }
        long endTime = 0;
        // 计算结束时间，repeat不大于0则不结束
        if (mRepeat > 0) {
            // End of the last cycle, in the same unit as the start. For example, start 1000,
            // duration 60 and repeat 3 give 1180; with mStartTime 0 this is just repeat*duration,
            // compared against time.
            endTime = mStartTime + mRepeat * mDuration;
        } else {
            endTime = Long.MAX_VALUE;
        }
        long offset = 0;
        long round = 0;
        boolean historyDis = false;
        if (mStartTime == 0) { // 未设置开始时间，使用time计算
            // 当前时间在周期内的偏移和所在的周期数
            offset = (time % mDuration);
            round = (time / mDuration);
            historyDis = (time < endTime);

        } else { // 已设置开始时间，使用playerTime相对开始时间计算
            // For example, playerTime 1150 with start 1000 and duration 60 gives offset 30 in
            // cycle 2.
            offset = ((playerTime - mStartTime) % mDuration);
            round = ((playerTime - mStartTime) / mDuration);
            historyDis = (playerTime < endTime);
        }

        // 对每一个view进行显示处理
        ITVKDynamicLogoView[] views = mView;
        // An end of 0 means every cycle qualifies; the in bound is inclusive and the out bound
        // is exclusive, so a logo is shown exactly at inTimeSec.
        boolean show = historyDis && (mScene.end == 0 || (round >= mScene.start && round < mScene.end))
                && offset >= mScene.inTimeSec && offset < mScene.outTimeSec;
        for (ITVKDynamicLogoView v : views) {
            if (show) {
                // 位于将显示区域，需要进行显示
                showLogo(v);
            } else { // 不需要显示
                removeLogo(v);
            }
        }
        // Recorded after the loop, so on the next pass views are added only on a change from
        // hidden to shown and removed only on the reverse.
        mShowed = show;
    }

    /**
     * This and the other forwarding methods pass the same value to every view; each view decides
     * for itself whether to lay itself out again.
     */
    public void updateView(ViewGroup vg) {
        ITVKDynamicLogoView[] views = mView;
        for (ITVKDynamicLogoView v : views) {
            v.updataView(vg);
        }
    }

    public void updatePlayerSurfaceScaleMode(int scalemode) {
        ITVKDynamicLogoView[] views = mView;
        for (ITVKDynamicLogoView v : views) {
            v.updatePlayerSurfaceScaleMode(scalemode);
        }
    }
    
    public void updateViewWH(int width, int height) {
        ITVKDynamicLogoView[] views = mView;
        for (ITVKDynamicLogoView v : views) {
            v.updateViewWH(width, height);
        }
    }
    
    public void updateVideoWH(int width, int height) {
        ITVKDynamicLogoView[] views = mView;
        for (ITVKDynamicLogoView v : views) {
            v.updateVideoWH(width, height);
        }
    }
}
