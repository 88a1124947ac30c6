/*
 * Shows one dynamic-logo image as a child view, positioned from the top-right corner of a host
 * ViewGroup. prepare downloads the bitmap into the owned TVKLogoImageView. addLogo and removeLogo
 * toggle the mAdded flag; while it is set, any change to video size, window size, surface scale
 * mode or host view recomputes the layout through calculate and re-attaches the view in flush.
 * View operations run directly on the main thread or are posted to it, and the public methods lock
 * the instance so the flag and sizes change together.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.plugin.logo.utils.TVKLogoDownload;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKLogoInfo;

// 使用ImageView实现的动态logo显示
public class TVKDynamicLogoImageView implements ITVKDynamicLogoView {
    private final static String TAG = "DynamicsLogo[TVKDynamicLogoImageView]";
    /**
     * Owned image view, created once and moved between hosts; its bitmap is filled in by the
     * download callback from prepare.
     */
    private TVKLogoImageView    mView;
    private ViewGroup           mVg;
    private TVKLogoInfo         mLogo;

    private int                 mViewW;
    private int                 mViewH;
    private int                 mVideoW;
    private int                 mVideoH;
    /**
     * Player surface scale mode. calculate handles 2 and 6 specially and treats any other value as
     * the plain fit.
     */
    private int                 mMode                   = 0;
    /**
     * True between addLogo and removeLogo; size, mode and host changes redo the layout only while
     * it is set.
     */
    private boolean             mAdded                  = false;
    private Context             mCtx;
    /**
     * Divisor passed to calculate; the logo size factor is the video's shorter side divided by it.
     */
    private int                 mScale;

    // 创建
    public TVKDynamicLogoImageView(Context ctx, TVKLogoInfo logo, int scale) {
        mCtx = ctx;
        mLogo = logo;
        mView = new TVKLogoImageView(mCtx);
        this.mScale = scale;
    }

    @Override
    // 准备，提前把资源获取到
    public void prepare() throws IllegalStateException {
        TVKLogUtil.i(TAG, "TVKDynamicLogoImageView prepare.");

        TVKLogoDownload download = new TVKLogoDownload(mCtx, new TVKLogoDownload.CallBack() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                TVKLogUtil.i(TAG, "dynamic logo download onSuccess.");
                mView.setBitmap(bitmap);
                mView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(int errorCode) {
                TVKLogUtil.i(TAG, "dynamic logo download onFailure.");
            }
        });

        download.execute(mLogo.getLogoUrl(), mLogo.getLogoHttpsUrl(), mLogo.getMd5(),
                String.valueOf(mLogo.getId()));
    }

    /**
     * Result of calculate: size, right margin and top margin in host-view pixels.
     */
    private static class LogoShowInfo {
        private float mRightX = 0.0f;
        private float mRightY = 0.0f;
        private float mWidth = 0.0f;
        private float mHeight = 0.0f;
        private int mAlpha = 100;
    }

    private boolean flush() {
        final ViewGroup vg = mVg;
        TVKLogUtil.i(TAG, "flush, vg:" + vg + ", mVideoW:" + mVideoW + ", mVideoH:" + mVideoH + ", mViewH:" + mViewH
                + ", mViewW:" + mViewW);
        // With no host, or with any zero or negative video or view dimension, nothing is laid out.
        // A logo added before its sizes are known therefore appears only when a later update calls
        // flush again.
        if (vg == null || mVideoW <= 0 || mVideoH <= 0 || mViewH <= 0 || mViewW <= 0) {
            return false;
        }

        LogoShowInfo info = calculate(mLogo, mScale);
        // Sizes and margins are cut to int. Gravity pins the view top-right, with mRightX as the
        // right margin and mRightY as the top margin.
        final FrameLayout.LayoutParams viewparas = new FrameLayout.LayoutParams((int) info.mWidth, (int) info.mHeight);
        viewparas.setMargins(0, (int) info.mRightY, (int) info.mRightX, 0);
        viewparas.gravity = Gravity.TOP | Gravity.RIGHT;
        
        TVKLogUtil.i(TAG, "logoW=" + info.mWidth + "::logoH" + info.mHeight
                + "x=" + info.mRightX + "y=" + info.mRightY);
        // 如果在主线程使用主线程执行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The view is detached from whatever parent holds it before being added to the current
            // host, since Android refuses to add a view that already has a parent; this also moves
            // it off an old host.
            if (null != mView.getParent()) {
                ((ViewGroup) (mView.getParent())).removeView(mView);
                vg.addView(mView, viewparas);
            } else {
                vg.removeView(mView);
                vg.addView(mView, viewparas);
            }
        } else { // 否则切换到主线程并执行操作
            // Off the main thread the re-attach is posted, so flush returns true before the view
            // is actually placed.
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mView.getParent()) {
                        ((ViewGroup) (mView.getParent())).removeView(mView);
                        vg.addView(mView, viewparas);
                    } else {
                        vg.removeView(mView);
                        vg.addView(mView, viewparas);
                    }
                }
            });
        }
        return true;
    }

    @Override
    // 视频宽高变化
    public synchronized void updateVideoWH(int width, int height) {
        // Only a real change is acted on. The sizes are recorded even while the logo is not added,
        // so a later addLogo uses them.
        if (mVideoH != height || mVideoW != width) {
            mVideoH = height;
            mVideoW = width;
            if (mAdded == true) {
                TVKLogUtil.i(TAG, "updateVideoWH, width:" + width + ", height:" + height);
                flush();
            }
        }
    }

    @Override
    // 窗口的宽高变化
    public synchronized void updateViewWH(final int width, final int height) {
        if (mViewH != height || mViewW != width) {
            mViewH = height;
            mViewW = width;
            if (mAdded == true) {
                // The view is removed now, or the removal is posted, and the re-layout is posted.
                // The posted task checks mAdded again under the lock, so a removeLogo in between
                // keeps the view off.
                _removeLogo();

                TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (TVKDynamicLogoImageView.this) {
                            if (mAdded == true) {
                                TVKLogUtil.i(TAG, "updateViewWH flush");
                                flush();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    // 屏幕显示模式的变化
    public synchronized void updatePlayerSurfaceScaleMode(int mode) {
        if (mMode != mode) {
            mMode = mode;
            if (mAdded) {
                TVKLogUtil.i(TAG, "updatePlayerSurfaceScaleMode flush");
                flush();
            }
        }
    }

    @Override
    // 更换承载的父view
    public synchronized void updataView(ViewGroup vg) {
        // The same host needs nothing. When the logo is not added, the new host is only recorded
        // for the next addLogo.
        if (mVg == vg) {
            return;
        }
        if (mAdded == false) {
            mVg = vg;
            return;
        }
        // removeLogo clears mAdded, which lets addLogo attach the view to the new host; with a
        // null new host the logo stays removed.
        if (mVg != null) {
            removeLogo();
        }
        
        mVg = vg;
        if (mVg != null) {
            addLogo();
        }
    }

    /**
     * Maps the logo's box into view pixels, scaled by the view/video ratio and by the video's
     * shorter side divided by gScaleSlope. Example: video 1920x1080, view 1280x1080, scale 1080
     * gives horScale 0.667, verScale 1.0 and factor 1.0. The width-fit branch runs, a logo width
     * of 100 becomes 66.7, and rightY = (1080 - 720)/2 + y*0.667, which is 180 + y*0.667.
     */
    private LogoShowInfo calculate(TVKLogoInfo logo, int gScaleSlope) {
        LogoShowInfo info = new LogoShowInfo();
        float rightX = 0.0f;
        float rightY = 0.0f;
        float logoW = 0.0f;
        float logoH = 0.0f;
        int alpha = 0;

        // Without a positive video size or a logo, every value stays 0, giving an empty layout at
        // the corner.
        if (mVideoH > 0 && mVideoW > 0 && logo != null) {
            float horScale = (float) mViewW / mVideoW;
            float verScale = (float) mViewH / mVideoH;
            float baseScale = 0.0f;

            float dynamicsLogoScale = 0f;
            if (mVideoH > mVideoW) {
                dynamicsLogoScale = (float) (mVideoW) / (float) gScaleSlope;
            } else {
                dynamicsLogoScale = (float) (mVideoH) / (float) gScaleSlope;
            }
            // This reduces to mVideoH / mVideoW, for example 1080/1920 = 0.5625; only mode 6 uses
            // it.
            float fullScreenScale = mViewH / ((float) (mVideoW) / mVideoH * mViewH);
            baseScale = verScale;
            // The 0.001 margin sends nearly equal ratios to the width-fit branch below.
            if (horScale - verScale > 0.001) { // 窗口比视频更宽，按高度放缩，宽度方向做偏移
                alpha = logo.getAlpha();
                baseScale = verScale;
                if (mMode == 6) {
                    logoW = logo.getWidth() * baseScale * dynamicsLogoScale * fullScreenScale;
                    logoH = logo.getHeight() * baseScale * dynamicsLogoScale * fullScreenScale;
                    rightX = (mViewW - mVideoW * baseScale * fullScreenScale) / 2.0f + logo.getX() * baseScale
                            * dynamicsLogoScale * fullScreenScale;
                    rightY = logo.getY() * baseScale * dynamicsLogoScale * fullScreenScale;
                } else if (mMode == 2) {
                    logoW = logo.getWidth() * horScale * dynamicsLogoScale;
                    logoH = logo.getHeight() * horScale * dynamicsLogoScale;
                    rightX = logo.getX() * horScale * dynamicsLogoScale;
                    rightY = logo.getY() * horScale * dynamicsLogoScale;
                } else { // 普通的放大模式
                    logoW = logo.getWidth() * baseScale * dynamicsLogoScale;
                    logoH = logo.getHeight() * baseScale * dynamicsLogoScale;
                    // Horizontal centring offset. For example, view 1920x1080 with video 1280x1080
                    // gives verScale 1 and an offset of (1920 - 1280)/2 = 320, which is added to
                    // the scaled x.
                    rightX = (mViewW - mVideoW * baseScale) / 2.0f 
                            + logo.getX() * baseScale * dynamicsLogoScale;
                    rightY = logo.getY() * baseScale * dynamicsLogoScale;
                }
            } else { // 按宽度放缩，高度方向做偏移
                logoW = logo.getWidth() * horScale * dynamicsLogoScale;
                logoH = logo.getHeight() * horScale * dynamicsLogoScale;
                alpha = logo.getAlpha();
                rightX = logo.getX() * horScale * dynamicsLogoScale;
                rightY = (mViewH - mVideoH * horScale) / 2.0f 
                        + logo.getY() * horScale * dynamicsLogoScale;
            }
        }
        // 设置计算好的信息
        info.mWidth = logoW;
        info.mHeight = logoH;
        info.mAlpha = alpha;
        info.mRightX = rightX;
        info.mRightY = rightY;
        return info;
    }

    @Override
    public synchronized void addLogo() {
        // Repeated calls do nothing until removeLogo runs.
        if (mAdded) {
            return;
        }
        mAdded = true;
        TVKLogUtil.i(TAG, "addLogo flush");
        flush();

    }

    /**
     * Detaches the view without touching mAdded; the callers set the flag.
     */
    private void _removeLogo() {
        final ViewGroup vg = mVg;
        if (vg == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            vg.removeView(mView);
        } else {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                @Override
                public void run() {
                    vg.removeView(mView);
                }
            });
        }
    }

    @Override
    public synchronized void removeLogo() {
        if (!mAdded) {
            return;
        }
        mAdded = false;
        TVKLogUtil.i(TAG, "removeLogo flush");
        _removeLogo();
    }
}
