/*
 * Wraps a display child in a full-size FrameLayout and relays the child's surface lifecycle to two
 * listener lists; TVKViewFactory builds the child from the texture-support and z-order flags. The
 * child reports create, change and destroy through mViewCallBack, which stores the reported object
 * in mSurfaceOrHolder, tracks readiness and size, and fans each event out to IVideoViewCallBack
 * and IVideoSurfaceCallBack listeners. Size, scale, axis and rotation setters forward to the child
 * and then request a layout on the main thread. storeSurfaceTexture, resumeSurfaceTexture and
 * releaseSurfaceTexture share mDetachingView and mStoredSurfaceTexture, so a TVKTextureView child
 * can change parent without its surface being reported as destroyed.
 */
package com.tencent.qqlive.tvkplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TVKPlayerVideoView extends FrameLayout implements ITVKVideoViewBase, ITVKPlayerView, ITVKRenderSurface {

    private static final String TAG = "TVKPlayer[TVKPlayerVideoView.java]";
    /**
     * Created on first add as copy-on-write lists, so the callOnSurface* loops can iterate while
     * listeners are added or removed.
     */
    private List<IVideoViewCallBack> mVideoViewCallBackList;
    private List<ITVKRenderSurface.IVideoSurfaceCallBack> mVideoSurfaceBackList;
    /**
     * Set by storeSurfaceTexture and cleared by resumeSurfaceTexture; while set, the lifecycle
     * handlers below do not relay events to listeners.
     */
    private AtomicBoolean mDetachingView;
    /**
     * Random value used only to tell instances apart in log lines.
     */
    private int mSerialNO = 0;
    private boolean mIsZOrderOnTop = false;
    private boolean mIsZOderMediaOverlay = false;
    private boolean mIsSupportTextureView = false;
    /**
     * Set by setMidLayout; resetView removes all its children.
     */
    private ViewGroup mSubView        = null;
    /**
     * Last axis mode the child accepted in setXYaxis; getViewRenderMode returns it, 0 until then.
     */
    private int       mType           = 0;
    private float     mScale          = 1.0f;
    /**
     * True from a relayed create until a relayed destroy; getRenderObject returns null while
     * false.
     */
    private boolean   mViewIsReady    = false;
    /**
     * Last size passed on by onViewChanged; 0 x 0 lets the next report through.
     */
    private int       mWidth          = 0;
    private int       mHeight         = 0;
    /**
     * Last size accepted by setFixedSize, kept to skip repeated calls with the same size.
     */
    private int       mVideoWidth     = 0;
    private int       mVideoHeight    = 0;
    private Context   mContext        = null;
    private ITVKViewBase mDisPlayView = null;
    /**
     * Last object the child reported; getRenderObject handles a Surface, a SurfaceHolder or a
     * SurfaceTexture.
     */
    private Object mSurfaceOrHolder;
    /**
     * Texture kept by onViewDestroyed while detaching; resumeSurfaceTexture reinstalls it or
     * releaseSurfaceTexture frees it.
     */
    private SurfaceTexture mStoredSurfaceTexture;
    private ITVKViewBase.viewCreateCallBack mViewCallBack = new ITVKViewBase.viewCreateCallBack() {
        @Override
        public void onViewCreated(Object obj, int width, int height) {
            TVKLogUtil.i(TAG, "onViewCreated, is textrueview: " + mIsSupportTextureView + "NO: " + mSerialNO + ", w: " + width + ", h: " + height + ", pw: " + getWidth() + ", ph: " + getHeight());
            // Stored before the detaching check, so getRenderObject sees the newest object even
            // when no event is relayed.
            mSurfaceOrHolder = obj;
            if (mDetachingView.get()) {
                TVKLogUtil.i(TAG, "onViewCreated mDetachingView=true");
                return;
            }
            mViewIsReady = true;
            // Zeroing the last size makes the first onViewChanged for this surface pass its size
            // check.
            mWidth = 0;
            mHeight = 0;
            callOnSurfaceCreate(obj);
        }

        @Override
        public void onViewChanged(Object obj, int width, int height) {
            // Only a real size change is passed on. mWidth and mHeight are reset to 0 for each new
            // surface, so its first report always goes through.
            if (mWidth != width || mHeight != height) {
                TVKLogUtil.i(TAG, "onViewChanged, NO: " + mSerialNO + ", w: " + width + ", h: " + height + ", pw: " + getWidth() + ", ph: " + getHeight());
                mWidth = width;
                mHeight = height;
            } else {
                return;
            }
            // The size is recorded even while detaching, so a later report of the same size is
            // dropped.
            mSurfaceOrHolder = obj;
            if (mDetachingView.get()) {
                TVKLogUtil.i(TAG, "onViewChanged mDetachingView=true");
                return;
            }
            callOnSurfaceChanged(obj, width, height);
        }

        @Override
        public boolean onViewDestroyed(Object obj) {
            TVKLogUtil.i(TAG, "surfaceDestroyed, NO: " + mSerialNO);
            // 正在切换父view时保存SurfaceTexture，不通知销毁
            if (mDetachingView.get() && mDisPlayView instanceof TVKTextureView) {
                TVKLogUtil.i(TAG, "surfaceDestroyed mDetachingView=true");
                mStoredSurfaceTexture = ((TVKTextureView) mDisPlayView).getSurfaceTexture();
                return false;
            }
            // Clearing readiness first means listeners calling getRenderObject during their
            // destroy callback get null.
            mViewIsReady = false;
            callOnSurfaceDestroy(obj);
            // Returns false on the detaching path above, and otherwise true only when the API
            // level is above 19.
            return (Build.VERSION.SDK_INT > 19) ? true : false;
        }
    };

    public TVKPlayerVideoView(Context context, boolean isSupportTextureView) {
        // Both the superclass and mContext take the application context, so the view does not hold
        // the context that was passed in.
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mIsSupportTextureView = isSupportTextureView;
        mDetachingView = new AtomicBoolean(false);
        Random rand = new Random();
        mSerialNO = rand.nextInt();
        // Below API 14 the texture flag is forced off before the factory reads it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mIsSupportTextureView = false;
        }
        // Must come last, because the factory reads the flags set above.
        initViewAfterV4();
    }

    /**
     * @param isZOrderOnTop        是否设置ZOrderOnTop
     * @param isZOderMediaOverlay  是否设置ZOrderMediaOverlay
     */
    public TVKPlayerVideoView(Context context, boolean isSupportTextureView, boolean isZOrderOnTop, boolean isZOderMediaOverlay) {
        // Same steps as the two-argument constructor, and the z-order flags are passed on to the
        // factory.
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mIsSupportTextureView = isSupportTextureView;
        mIsZOrderOnTop = isZOrderOnTop;
        mIsZOderMediaOverlay = isZOderMediaOverlay;
        mDetachingView = new AtomicBoolean(false);
        Random rand = new Random();
        mSerialNO = rand.nextInt();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mIsSupportTextureView = false;
        }
        initViewAfterV4();
    }

    /**
     * Gives this container match-parent params and adds the child centred with its own
     * match-parent params. The callback is registered before addView, so creation events after
     * attachment reach mViewCallBack.
     */
    private void initViewAfterV4() {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.gravity = Gravity.CENTER;
        this.setLayoutParams(frameLayoutParams);
        this.mDisPlayView = TVKViewFactory.createPlayView(mContext, mIsSupportTextureView, mIsZOrderOnTop, mIsZOderMediaOverlay);
        ((ITVKViewBase) this.mDisPlayView).setViewCallBack(this.mViewCallBack);
        ((ITVKViewBase) this.mDisPlayView).setOpaqueInfo(true);
        this.addView((View) this.mDisPlayView, mainParams);
    }

    /*
     * 获取Surface或者HolderSize生命周期内的反馈
     */
    public void addViewCallBack(IVideoViewCallBack back) {
        // A null listener is ignored, and contains() keeps a listener from being registered twice.
        if (back == null) {
            return;
        }

        if (mVideoViewCallBackList == null) {
            mVideoViewCallBackList = new CopyOnWriteArrayList<IVideoViewCallBack>();
        }

        if (!mVideoViewCallBackList.contains(back)) {
            mVideoViewCallBackList.add(back);
        }
    }

    /*
     * 不再获取Surface或者HolderSize生命周期内的反馈
     */
    public void removeViewCallBack(IVideoViewCallBack back) {
        // Safe to call before any add; removing an unknown listener does nothing.
        if (mVideoViewCallBackList == null || back == null) {
            return;
        }

        if (mVideoViewCallBackList.contains(back)) {
            mVideoViewCallBackList.remove(back);
        }
    }

    /**
     * Listeners of the IVideoViewCallBack list are called first, then those of the
     * IVideoSurfaceCallBack list, each in registration order.
     */
    private void callOnSurfaceCreate(Object obj) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack back : mVideoViewCallBackList) {
                if (back != null) {
                    back.onSurfaceCreated(obj);
                }
            }
        }
        if (mVideoSurfaceBackList != null) {
            for (ITVKRenderSurface.IVideoSurfaceCallBack back : mVideoSurfaceBackList) {
                if (back != null) {
                    back.onSurfaceCreated(obj);
                }
            }
        }
    }

    private void callOnSurfaceDestroy(Object obj) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack back : mVideoViewCallBackList) {
                if (back != null) {
                    back.onSurfaceDestroy(obj);
                }
            }
        }
        if (mVideoSurfaceBackList != null) {
            for (ITVKRenderSurface.IVideoSurfaceCallBack back : mVideoSurfaceBackList) {
                if (back != null) {
                    back.onSurfaceDestroy(obj);
                }
            }
        }
    }

    /**
     * IVideoViewCallBack listeners get only the object; only IVideoSurfaceCallBack listeners
     * receive the width and height.
     */
    private void callOnSurfaceChanged(Object obj, int width, int height) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack back : mVideoViewCallBackList) {
                if (back != null) {
                    back.onSurfaceChanged(obj);
                }
            }
        }
        if (mVideoSurfaceBackList != null) {
            for (ITVKRenderSurface.IVideoSurfaceCallBack back : mVideoSurfaceBackList) {
                if (back != null) {
                    back.onSurfaceChanged(obj, width, height);
                }
            }
        }
    }

    /*
     * 判断已经生成可以render的Surface或者HolderSize
     */
    public boolean isSurfaceReady() {
        return mViewIsReady;
    }

    /*
     * 设置显示view的视频大小并重新布局
     */
    public void setFixedSize(final int vW, final int vH) {
        TVKLogUtil.i(TAG, "setFixedSize, vW: " + vW + ", vH: " + vH + ", NO: " + mSerialNO);
        // Non-positive sizes are ignored, so a 0 x 0 report never reaches the child's measurement.
        if (vW <= 0 || vH <= 0) {
            return;
        }

        if (vW == mVideoWidth && vH == mVideoHeight) {
            return;
        }

        // The child gets the size before it is cached, and the layout request makes its onMeasure
        // use the new ratio.
        mDisPlayView.setVideoWidthAndHeight(vW, vH);
        mVideoWidth = vW;
        mVideoHeight = vH;

        // On the main thread the layout is requested at once; from other threads it is posted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ((View) mDisPlayView).requestLayout();
        } else {
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                public void run() {
                    ((View)mDisPlayView).requestLayout();
                }
            });
        }
    }

    /*
     * 拿到Surface或者HolderSize生命周期内，可以用来render的对象
     */
    public Surface getRenderObject() {
        // Returns null while not ready or before any object has been reported.
        if (!mViewIsReady || mSurfaceOrHolder == null) {
            return null;
        }

        if (mSurfaceOrHolder instanceof Surface) {
            return ((Surface) mSurfaceOrHolder);
        } else if (mSurfaceOrHolder instanceof SurfaceHolder) {
            return ((SurfaceHolder) mSurfaceOrHolder).getSurface();
        } else if (mSurfaceOrHolder instanceof SurfaceTexture) {
            // A new Surface is wrapped around the texture on every call, so each caller gets its
            // own instance.
            return new Surface((SurfaceTexture) mSurfaceOrHolder);
        }

        return null;
    }

    @Override
    public int getViewRenderMode() {
        return mType;
    }

    /*
     * 增加一个反馈监听器
     */
    public void addSurfaceCallBack(ITVKRenderSurface.IVideoSurfaceCallBack back) {
        if (back == null) {
            return;
        }

        if (mVideoSurfaceBackList == null) {
            mVideoSurfaceBackList = new CopyOnWriteArrayList<ITVKRenderSurface.IVideoSurfaceCallBack>();
        }

        if (!mVideoSurfaceBackList.contains(back)) {
            mVideoSurfaceBackList.add(back);
        }
    }

    public void removeSurfaceCallBack(ITVKRenderSurface.IVideoSurfaceCallBack back) {
        if (mVideoSurfaceBackList == null || back == null) {
            return;
        }
        if (mVideoSurfaceBackList.contains(back)) {
            mVideoSurfaceBackList.remove(back);
        }
    }

    /*
     * 设置显示模式并重新布局
     */
    public void setXYaxis(final int type) {
        // Repeating the current mode does nothing.
        if (mType == type) {
            return;
        }

        // mType is updated only if the child accepts the mode without throwing; the layout request
        // is always posted, even from the main thread.
        try {
            this.mDisPlayView.setXYaxis(type);
            mType = type;
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                public void run() {
                    ((View)mDisPlayView).requestLayout();
                }
            });
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    public void setScaleParam(final float scale) {
        // Exact float comparison: only the same scale value skips the update.
        if (scale == mScale) {
            return;
        }

        try {
            mDisPlayView.setScaleParam(scale);
            mScale = scale;
            TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
                public void run() {
                    ((View)mDisPlayView).requestLayout();
                }
            });
        } catch (Exception e) {
            TVKLogUtil.e(TAG, e);
        }
    }

    public void resetView() {
        TVKLogUtil.i(TAG, "resetView , NO: " + mSerialNO);
        // Removes the mid-layout children, if a mid-layout was set, and puts the child's rotation
        // back to 0.
        if (mSubView != null) {
            mSubView.removeAllViews();
        }

        mDisPlayView.setDegree(0);
    }

    public void setMidLayout(View byView) {
        // A ViewStub is inflated and its result kept; a plain ViewGroup is kept as is; null or any
        // other view leaves mSubView unchanged.
        if (byView != null) {
            if (byView instanceof ViewStub) {
                mSubView = (ViewGroup) ((ViewStub) byView).inflate();
            } else if (byView instanceof ViewGroup) {
                mSubView = (ViewGroup) byView;
            }
        }
    }

    public ViewGroup getMidLayout() {
        return mSubView;
    }

    public View getCurrentDisplayView() {
        return (View) mDisPlayView;
    }

    public boolean storeSurfaceTexture() {
        // Returns true when detaching has started, now or earlier. Returns false with no child, no
        // ready surface or a child that is not a TVKTextureView.
        if (mDisPlayView == null) {
            return false;
        }

        if (!mViewIsReady) {
            TVKLogUtil.i(TAG, "detach from old parent view , but view not ready");
            return false;
        }

        if (mDetachingView.get()) {
            TVKLogUtil.i(TAG, "detach from old parent view , but is detaching");
            return true;
        } else if (!(mDisPlayView instanceof TVKTextureView)) {
            TVKLogUtil.i(TAG, "detach from old parent view , but not texture view");
            return false;
        }

        TVKLogUtil.i(TAG, "detach from old parent view");
        // With the flag set, the next onViewDestroyed keeps the texture instead of reporting
        // destruction.
        mDetachingView.set(true);
        return true;
    }

    public boolean resumeSurfaceTexture() {
        TVKLogUtil.i(TAG, "attach to new parent view");
        // The stored texture is reinstalled only on API 16 or later, but it is dropped on every
        // API level.
        if (mDisPlayView != null && mDisPlayView instanceof TVKTextureView && mStoredSurfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((TVKTextureView) mDisPlayView).setSurfaceTexture(mStoredSurfaceTexture);
            }

            mStoredSurfaceTexture = null;
        }

        // The flag is cleared even when nothing was stored, and the method always returns true.
        mDetachingView.set(false);
        return true;
    }

    public void releaseSurfaceTexture() {
        TVKLogUtil.i(TAG, "api call releaseSurfaceTexture");
        // Frees a texture kept during detaching; an exception from release is logged and the
        // reference is still cleared.
        if (mDisPlayView != null && mDisPlayView instanceof TVKTextureView && mStoredSurfaceTexture != null) {
            try {
                TVKLogUtil.i(TAG, "release SurfaceTexture");
                mStoredSurfaceTexture.release();
            } catch (Exception e) {
                TVKLogUtil.e(TAG, e);
            }
            mStoredSurfaceTexture = null;
        }
    }

    public boolean setDegree(int degree) {
        // The child's result is returned unchanged; the layout request is posted in any case, and
        // an exception while running it is only logged.
        boolean result = this.mDisPlayView.setDegree(degree);
        TVKThreadUtil.postRunnableOnMainThread(new Runnable() {
            public void run() {
                try {
                    ((View)mDisPlayView).requestLayout();
                } catch (Exception e) {
                    TVKLogUtil.i(TAG, "setdegree not in main looper ");
                }
            }
        });
        return result;
    }

}
