/*
 * SurfaceView child for the player container: it reports holder lifecycle events to a
 * viewCreateCallBack and sizes itself to the video under the current axis mode and scale.
 * setVideoWidthAndHeight, setXYaxis and setScaleParam only store values; onMeasure reads them on
 * the next layout pass. setOpaqueInfo does nothing, and setDegree always returns false.
 */
package com.tencent.qqlive.tvkplayer.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

public class TVKSurfaceView extends SurfaceView implements ITVKViewBase {
  private static final String TAG = "TVKPlayer[QQLiveSurfaceView.java]";
  private int mVideoWidth;
  private int mVideoHeight;
  private int mType = 0;
  private float mScale = 1.0f;
  private viewCreateCallBack mViewCallBack;

  private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
    public void surfaceCreated(SurfaceHolder holder) {
      if (mViewCallBack != null) {
        mViewCallBack.onViewCreated(holder, getWidth(), getHeight());
      }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
      if (mViewCallBack != null) {
        // Passes the view's current width and height, not the surface's w and h.
        mViewCallBack.onViewChanged(holder, getWidth(), getHeight());
      }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
      if (mViewCallBack != null) {
        mViewCallBack.onViewDestroyed(holder);
      }
    }
  };

  public TVKSurfaceView(Context context) {
    super(context);
    initView();
  }

  public TVKSurfaceView(Context context, boolean isZOrderOnTop, boolean isZOderMediaOverlay) {
    super(context);
    if (isZOrderOnTop) {
      setZOrderOnTop(true);
    }

    if (isZOderMediaOverlay) {
      setZOrderMediaOverlay(true);
    }

    initView();
  }

  private void initView() {
    mScale = 1.0f;
    mType = 0;

    // A transparent pixel format is set before the holder callback is registered.
    getHolder().setFormat(PixelFormat.TRANSPARENT);
    getHolder().addCallback(mSurfaceCallback);
  }

  @Override
  public void setXYaxis(int type) {
    mType = type;
    // Choosing a mode resets the scale to 1.
    mScale = 1.0f;
  }

  @Override
  public void setScaleParam(float scale) {
    // Only positive scales are accepted, and each one switches the mode back to 0.
    if (scale > 0) {
      mType = 0;
      mScale = scale;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float specialScale = 1.0f;
    // getDefaultSize returns the spec size, or the video size when the spec is UNSPECIFIED.
    int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
    int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

    if (mVideoWidth > 0 && mVideoHeight > 0) {
      // If the layout params are not FrameLayout params, the cast throws and the default
      // measurement is used.
      try {
        ((FrameLayout.LayoutParams) this.getLayoutParams()).topMargin = 0;
        ((FrameLayout.LayoutParams) this.getLayoutParams()).bottomMargin = 0;
        // Mode 2 grows one side to cover the box: video 1920x1080 in 1000x1000 gives width
        // 1000*1920/1080 = 1777.
        if (mType == 2) {
          if (mVideoWidth * height > width * mVideoHeight) {
            width = height * mVideoWidth / mVideoHeight;
          } else if (mVideoWidth * height < width * mVideoHeight) {
            height = width * mVideoHeight / mVideoWidth;
          }
        } else if (mType == 1) {

        } else if (mType == 6) {
          // Mode 6 fits wider video like the default branch. Video 1080x1920 in 1000x1000 gives
          // width 562 and specialScale 1000/562.5 ≈ 1.78, so the result is about 999x1777.
          if (mVideoWidth * height > width * mVideoHeight) {
            height = width * mVideoHeight / mVideoWidth;
          } else if (mVideoWidth * height < width * mVideoHeight) {
            width = height * mVideoWidth / mVideoHeight;
            specialScale = (float) height / ((float) mVideoWidth / mVideoHeight * height);
          }
        } else {
          // Default modes fit inside the box: video 1920x1080 in 1000x1000 gives height
          // 1000*1080/1920 = 562, so the view is 1000x562.
          if (mVideoWidth * height > width * mVideoHeight) {
            height = width * mVideoHeight / mVideoWidth;
          } else if (mVideoWidth * height < width * mVideoHeight) {
            width = height * mVideoWidth / mVideoHeight;
          }
        }
        TVKLogUtil.i(TAG, "TVKSurfaceView onMeasure width=" + width + "height=" + height
            + "mScale=" + mScale + "scale=" + specialScale);
        // mScale and specialScale multiply both sides last, and the products are truncated to int.
        setMeasuredDimension((int) (width * mScale * specialScale),
            (int) (height * mScale * specialScale));
      } catch (Exception e) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public void setVideoWidthAndHeight(int width, int height) {
    mVideoWidth = width;
    mVideoHeight = height;
  }

  @Override
  public void setViewCallBack(viewCreateCallBack callback) {
    mViewCallBack = callback;
  }

  @Override
  public void setOpaqueInfo(boolean isAbove) {

  }

  @Override
  public boolean setDegree(int degree) {
    return false;
  }
}
