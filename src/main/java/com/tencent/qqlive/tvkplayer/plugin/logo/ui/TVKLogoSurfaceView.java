/*
 * Provides a translucent SurfaceView for logo drawing that sizes itself to the video frame
 * according to the render mode passed to setVideoWidthHeight. Each call to that method requests a
 * new layout, so onMeasure recomputes the size from the stored video dimensions. The view
 * registers itself as its holder's callback to track whether the surface currently exists.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TVKLogoSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    private boolean mIsSurfaceReady = false;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoRenderMode;

    public TVKLogoSurfaceView(Context context)
    {
        super(context);
        initView();

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    // 设置视频的大小与模式
    public void setVideoWidthHeight(int videoWidth, int videoHeight, int videoRenderMode)
    {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
        this.mVideoRenderMode = videoRenderMode;
        requestLayout();
    }

    private void initView()
    {
        // 透明化
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // From API 26 the surface is not a media overlay; on older releases it is.
        if(Build.VERSION.SDK_INT >= 26)
        {
            setZOrderMediaOverlay(false);
        }
        else
        {
            setZOrderMediaOverlay(true);
        }
    }

    // 返回surface是否可用
    public boolean isSurfaceReady()
    {
        return mIsSurfaceReady;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Until both video dimensions are positive, the default measurement is used unchanged.
        if (mVideoWidth > 0 && mVideoHeight > 0)
        {
            // 计算view的大小
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

            // 以下代码用于显示模式调整
            float extraScale = 1.0f;
            // Modes 2 and 1 call the superclass, but setMeasuredDimension below still replaces its
            // result with the getDefaultSize values.
            if (mVideoRenderMode == 2)
            {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else if (mVideoRenderMode == 6) // 全屏填满
            {
                // width保持不变
                if ((mVideoWidth * height) > (mVideoHeight * width))
                {
                    height = (mVideoHeight * width) / mVideoWidth;
                }
                else if ((mVideoWidth * height) < (mVideoHeight * width))
                {
                    // A 1080x1920 video in 1000x1000 gives width 562 and extraScale 1000/562.5 ≈
                    // 1.78, so the result is about 999x1777: full width, overflowing height.
                    width = (mVideoWidth * height) / mVideoHeight;
                    // 使用额外的缩放调整View大小
                    float heightF = height;
                    extraScale = heightF / ((float) mVideoWidth / mVideoHeight * heightF);
                }
            }
            else if (mVideoRenderMode == 1)
            {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else // 等比缩放，自适应屏幕
            {
                if ((mVideoWidth * height) > (mVideoHeight * width))
                {
                    height = (mVideoHeight * width) / mVideoWidth;
                }
                else if ((mVideoWidth * height) < (mVideoHeight * width))
                {
                    width = (mVideoWidth * height) / mVideoHeight;
                }
            }
            // extraScale stays 1 except in mode 6 when the video is narrower than the space.
            setMeasuredDimension((int)(width * 1 * extraScale), (int)(height * 1 * extraScale));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Set by the holder callback registered in the constructor; isSurfaceReady reports it.
        mIsSurfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        mIsSurfaceReady = false;
    }
}
