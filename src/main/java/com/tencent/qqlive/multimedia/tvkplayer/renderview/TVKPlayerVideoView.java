/*
 * Hosts one display view, a surface or texture view picked by DisplayViewFactory, inside a
 * full-size FrameLayout, and passes that view's surface lifecycle on to two listener lists. When
 * external rendering is on, frames can also go through a render manager for VR or GPU
 * post-processing. The display view's callback records readiness and the surface object, creates
 * the render manager when external rendering is enabled, and only then notifies listeners; on
 * destruction it stops and drops the manager. setPostProcessingModel and enableExtRender switch
 * the render mode at runtime, and updateVideoRenderConfig replays settings stored earlier into
 * each newly created manager. resetView swaps in a fresh display view on the UI thread, and
 * readyRender later removes the view left over from that swap.
 */
package com.tencent.qqlive.multimedia.tvkplayer.renderview;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.LogUtil;
import com.tencent.qqlive.multimedia.tvkcommon.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.GPUPostProcessorRenderMgr;
import com.tencent.qqlive.multimedia.tvkplayer.gpupostprocessor.TVKPostProcessorParameters;
import com.tencent.qqlive.multimedia.tvkplayer.player.IPlayerVideoView;
import com.tencent.qqlive.multimedia.tvkplayer.vr.VRRenderMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves two listener families: ITVKVideoViewBase callbacks go to mVideoViewCallBackList, and
 * IPlayerVideoView callbacks go to mVideoSurfaceBackList. Both receive the same surface events.
 */
public class TVKPlayerVideoView extends FrameLayout implements ITVKVideoViewBase, IPlayerVideoView {
    private static final String TAG = "MediaPlayerMgr[TVK_PlayerVideoView.java]";
    /**
     * Last surface object reported by the display view, kept as Object because its type depends on
     * the display view. It is handed unchanged to render managers and listeners, and resetView
     * clears it.
     */
    private Object mSurfaceOrHolder;
    /**
     * Both lists are created lazily on the first add, so they may be null. CopyOnWriteArrayList
     * lets the notify loops iterate while listeners are added or removed.
     */
    private List<IPlayerVideoView.SurfaceCallBack> mVideoSurfaceBackList;
    private List<ITVKVideoViewBase.IVideoViewCallBack> mVideoViewCallBackList;
    /**
     * Random value set in the constructor and possibly negative; it appears in log lines and is
     * returned by getSerialNO.
     */
    private int mSerialNO = 0;
    private IDisplayView mDisPlayView = null;
    /**
     * Display view replaced by resetView. It stays attached until readyRender or the next reset
     * removes it, unless reset_del_view is set.
     */
    private IDisplayView mLastDisplayView = null;
    /**
     * Created in onViewCreated or enableExtRender. Set to null after stopRender on surface
     * destruction, on reset, on a mode change, or when readyRender runs without external
     * rendering.
     */
    private ITVKRenderMgr mRenderMgr = null;
    /**
     * Set by readyRender and cleared by resetView(true), so a reset swaps the display view only
     * after it has been rendered to.
     */
    private boolean mHaveUsedView = false;
    /**
     * When true, isSurfaceReady and getRenderObject depend on mRenderMgr existing rather than on
     * the raw surface.
     */
    private boolean misEnableExtRender = false;
    private boolean mIsSupportTextureView = false;
    private ViewGroup mSubView = null;
    /**
     * Axis type from setXYaxis; a replacement display view receives it, and getViewRenderMode
     * returns it.
     */
    private int mType = 0;
    /**
     * Stores settings such as the VR pattern so they survive the render manager being recreated.
     */
    private HashMap<ITVKRenderMgr.VIDEO_RENDER_CONFIG, Object> mVideoRenderConfigMap = new HashMap();
    private ITVKVideoViewBase.IFilterRenderProperties mVideoFilterProperties = null;
    /**
     * Last filter type and colour-blind mode, replayed into each new render manager.
     */
    private TVKPostProcessorParameters mVideoFilterParameters = null;
    private Map<String, String> mVRConfig = null;
    private boolean mViewIsReady = false;
    /**
     * Selects the render manager type: 1 is VR; otherwise post-processing. When it is 1, the
     * display view factory is also told to build a VR-capable view.
     */
    private int mExtRenderType = 0;
    private boolean mIsZOrderOnTop = false;
    private boolean mIsZOderMediaOverlay = false;
    /**
     * Size last passed through onViewChanged, used to drop repeated size reports.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private IDisplayView.IViewCallBack mViewCallBack = new IDisplayView.IViewCallBack() {
        @Override
        public void onViewCreated(Object sf, int width, int height) {
            // Readiness is set before the manager is built, so the manager and listeners created
            // below see a ready view.
            TVKPlayerVideoView.this.mViewIsReady = true;
            LogUtil.info(TVKPlayerVideoView.TAG, "onViewCreated, is textrueview: " + TVKPlayerVideoView.this.mIsSupportTextureView + "NO: " + TVKPlayerVideoView.this.mSerialNO + ", w: " + width + ", h: " + height + ", pw: " + TVKPlayerVideoView.this.getWidth() + ", ph: " + TVKPlayerVideoView.this.getHeight());
            TVKPlayerVideoView.this.mSurfaceOrHolder = sf;
            TVKPlayerVideoView.this.mWidth = 0;
            TVKPlayerVideoView.this.mHeight = 0;
            // A manager is built only if external rendering is on and none exists yet. Type 1
            // gives VRRenderMgr and any other type gives GPUPostProcessorRenderMgr, both sized
            // from the display view's current width and height.
            if (TVKPlayerVideoView.this.misEnableExtRender && TVKPlayerVideoView.this.mRenderMgr == null) {
                if (TVKPlayerVideoView.this.mExtRenderType == 1) {
                    TVKPlayerVideoView.this.mRenderMgr = new VRRenderMgr(TVKPlayerVideoView.this.mContext, TVKPlayerVideoView.this.mSurfaceOrHolder, ((View) TVKPlayerVideoView.this.mDisPlayView).getWidth(), ((View) TVKPlayerVideoView.this.mDisPlayView).getHeight(), TVKPlayerVideoView.this.mVRConfig);
                } else {
                    TVKPlayerVideoView.this.mRenderMgr = new GPUPostProcessorRenderMgr(TVKPlayerVideoView.this.mContext, TVKPlayerVideoView.this.mSurfaceOrHolder, ((View) TVKPlayerVideoView.this.mDisPlayView).getWidth(), ((View) TVKPlayerVideoView.this.mDisPlayView).getHeight());
                    ((GPUPostProcessorRenderMgr) TVKPlayerVideoView.this.mRenderMgr).setSurfaceSize(((View) TVKPlayerVideoView.this.mDisPlayView).getWidth(), ((View) TVKPlayerVideoView.this.mDisPlayView).getHeight());
                }
                // Replays the stored VR pattern, filter, colour-blind mode and VR config into the
                // new manager.
                TVKPlayerVideoView.this.updateVideoRenderConfig();
            }
            // Listeners are notified after the manager exists, so isSurfaceReady and
            // getRenderObject called from a listener already reflect it.
            TVKPlayerVideoView.this.callOnSurfaceCreate(sf);
        }

        @Override
        public void onViewChanged(Object sf, int width, int height) {
            // Repeated reports of the same size are dropped. mWidth and mHeight start at 0 and
            // onViewCreated resets them to 0, so the first non-zero change for each surface passes.
            if (TVKPlayerVideoView.this.mWidth == width && TVKPlayerVideoView.this.mHeight == height) {
                return;
            }
            LogUtil.info(TVKPlayerVideoView.TAG, "onViewChanged, NO: " + TVKPlayerVideoView.this.mSerialNO + ", w: " + width + ", h: " + height + ", pw: " + TVKPlayerVideoView.this.getWidth() + ", ph: " + TVKPlayerVideoView.this.getHeight());
            TVKPlayerVideoView.this.mWidth = width;
            TVKPlayerVideoView.this.mHeight = height;
            // The surface object is refreshed here too, so later getRenderObject calls return what
            // the display view last reported.
            TVKPlayerVideoView.this.mSurfaceOrHolder = sf;
            if (TVKPlayerVideoView.this.mRenderMgr != null) {
                // The manager is resized before listeners hear of the change.
                TVKPlayerVideoView.this.mRenderMgr.onViewSizeChanged(width, height);
            }
            TVKPlayerVideoView.this.callOnSurfaceChanged(sf);
        }

        @Override
        public void onViewDestroyed(Object sf) {
            LogUtil.info(TVKPlayerVideoView.TAG, "surfaceDestroyed, NO: " + TVKPlayerVideoView.this.mSerialNO);
            // Readiness drops first, so isSurfaceReady is false while destroy listeners run.
            TVKPlayerVideoView.this.mViewIsReady = false;
            // A failing stopRender is only logged. The manager is still dropped and listeners are
            // still notified.
            try {
                if (TVKPlayerVideoView.this.mRenderMgr != null) {
                    LogUtil.info(TVKPlayerVideoView.TAG, "onViewDestroyed, stop glrender, NO: " + TVKPlayerVideoView.this.mSerialNO);
                    TVKPlayerVideoView.this.mRenderMgr.stopRender();
                }
            } catch (Exception e) {
                LogUtil.printException(TVKPlayerVideoView.TAG, e);
            }
            TVKPlayerVideoView.this.mRenderMgr = null;
            TVKPlayerVideoView.this.callOnSurfaceDestroy(sf);
        }
    };
    private Context mContext;

    public TVKPlayerVideoView(Context ctx, boolean enableTextureView) {
        // The view and every render manager hold the application context, not the context passed
        // in.
        super(ctx.getApplicationContext());
        this.mContext = ctx.getApplicationContext();
        this.mIsSupportTextureView = enableTextureView;
        this.mSerialNO = new Random().nextInt();
        // TextureView needs API 14, so below that the surface-based display view is forced.
        if (Build.VERSION.SDK_INT < 14) {
            this.mIsSupportTextureView = false;
        }
        initViewAfterV4();
    }

    /**
     * Besides the texture-view choice, also sets the z-order flags and the initial external-render
     * flag. mExtRenderType stays 0, so a manager made later in onViewCreated is a
     * GPUPostProcessorRenderMgr unless setPostProcessingModel changes the type.
     */
    public TVKPlayerVideoView(Context ctx, boolean enableTextureView, boolean isZOrderOnTop, boolean isZOderMediaOverlay, boolean enableExtRender) {
        super(ctx.getApplicationContext());
        this.mContext = ctx.getApplicationContext();
        this.mIsSupportTextureView = enableTextureView;
        this.mIsZOrderOnTop = isZOrderOnTop;
        this.mIsZOderMediaOverlay = isZOderMediaOverlay;
        this.misEnableExtRender = enableExtRender;
        this.mSerialNO = new Random().nextInt();
        if (Build.VERSION.SDK_INT < 14) {
            this.mIsSupportTextureView = false;
        }
        initViewAfterV4();
    }

    private void initViewAfterV4() {
        // -1 is MATCH_PARENT and 17 is Gravity.CENTER, so the display view fills this layout and
        // is centred.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
        FrameLayout.LayoutParams gp = new FrameLayout.LayoutParams(-1, -1);
        gp.gravity = 17;
        setLayoutParams(p);
        // mExtRenderType is still 0 during construction, so the factory's VR argument is false
        // here.
        this.mDisPlayView = DisplayViewFactory.createDisplayView(this.mContext, this.mIsSupportTextureView, this.mIsZOrderOnTop, this.mIsZOderMediaOverlay, this.mExtRenderType == 1);
        this.mDisPlayView.setViewCallBack(this.mViewCallBack);
        addView((View) this.mDisPlayView, gp);
    }

    private void initFilterRenderProperties() {
        // Existing parameters are kept, so filter values recorded earlier survive re-creation of
        // the properties object.
        if (this.mVideoFilterParameters == null) {
            this.mVideoFilterParameters = new TVKPostProcessorParameters();
        }
        // Each setter forwards to the live manager when external rendering is on. changeFilter and
        // setColorBlindnessType also record the value for replay. setFilterParams is only
        // forwarded and not stored, so updateVideoRenderConfig does not replay it.
        this.mVideoFilterProperties = new ITVKVideoViewBase.IFilterRenderProperties() {
            @Override
            public void changeFilter(TVKPostProcessorParameters.FilterType filter) {
                if (TVKPlayerVideoView.this.misEnableExtRender && TVKPlayerVideoView.this.mRenderMgr != null) {
                    TVKPlayerVideoView.this.mRenderMgr.changeFilter(filter.getCode());
                }
                TVKPlayerVideoView.this.mVideoFilterParameters.setFilterType(filter);
            }

            @Override
            public void setFilterParams(float srengthValue, int index) {
                if (TVKPlayerVideoView.this.misEnableExtRender && TVKPlayerVideoView.this.mRenderMgr != null) {
                    TVKPlayerVideoView.this.mRenderMgr.setFilterParams(srengthValue, index);
                }
            }

            @Override
            public void setColorBlindnessType(String type) {
                if (TVKPlayerVideoView.this.misEnableExtRender && TVKPlayerVideoView.this.mRenderMgr != null) {
                    TVKPlayerVideoView.this.mRenderMgr.setColorBlindnessType(type);
                }
                TVKPlayerVideoView.this.mVideoFilterParameters.setColorBlindMode(type);
            }
        };
    }

    @Override
    public void setPostProcessingModel(int mode) {
        LogUtil.info(TAG, "onViewSetPostProcessingModel::" + mode);
        if (!TVKMediaPlayerConfig.PlayerConfig.use_postprocessing_model.getValue().booleanValue() && mode == 2) {
            this.mExtRenderType = 0;
            this.misEnableExtRender = false;
        } else if (mode == 0) {
            this.mExtRenderType = 0;
            this.misEnableExtRender = false;
            enableExtRender(false);
        } else if (mode == 1 || Build.VERSION.SDK_INT > 17) {
            this.mExtRenderType = mode;
            enableExtRender(mode != 0);
        } else {
            LogUtil.info(TAG, "set Post-Processing Model failed, because API level < 17");
        }
    }

    /**
     * Acts only when the requested state differs from the current one. It stops any manager, and
     * when turning on with a ready surface it builds one: type 2 gives the post-processing manager
     * and any other type gives VR. If the surface is not ready yet, only the flag changes and
     * onViewCreated builds the manager later.
     */
    private void enableExtRender(boolean isExtRender) {
        if (this.misEnableExtRender != isExtRender) {
            if (this.mRenderMgr != null) {
                this.mRenderMgr.stopRender();
                this.mRenderMgr = null;
            }
            if (isExtRender && this.mViewIsReady) {
                if (this.mExtRenderType == 2) {
                    this.mRenderMgr = new GPUPostProcessorRenderMgr(this.mContext, this.mSurfaceOrHolder, ((View) this.mDisPlayView).getWidth(), ((View) this.mDisPlayView).getHeight());
                    ((GPUPostProcessorRenderMgr) this.mRenderMgr).setSurfaceSize(((View) this.mDisPlayView).getWidth(), ((View) this.mDisPlayView).getHeight());
                } else {
                    this.mRenderMgr = new VRRenderMgr(this.mContext, this.mSurfaceOrHolder, ((View) this.mDisPlayView).getWidth(), ((View) this.mDisPlayView).getHeight(), this.mVRConfig);
                }
                // Set before updateVideoRenderConfig because that method returns early while the
                // flag is false.
                this.misEnableExtRender = isExtRender;
                updateVideoRenderConfig();
            }
        }
        // Stored in every case, including when nothing changed or the surface was not ready.
        this.misEnableExtRender = isExtRender;
    }

    @Override
    public int getCurrentRenderType() {
        return this.mExtRenderType;
    }

    @Override
    public void addViewCallBack(ITVKVideoViewBase.IVideoViewCallBack cb) {
        // Null listeners are ignored and duplicates are not added twice.
        if (cb != null) {
            if (this.mVideoViewCallBackList == null) {
                this.mVideoViewCallBackList = new CopyOnWriteArrayList();
            }
            if (!this.mVideoViewCallBackList.contains(cb)) {
                this.mVideoViewCallBackList.add(cb);
            }
        }
    }

    @Override
    public void removeViewCallBack(ITVKVideoViewBase.IVideoViewCallBack cb) {
        if (this.mVideoViewCallBackList != null && cb != null && this.mVideoViewCallBackList.contains(cb)) {
            this.mVideoViewCallBackList.remove(cb);
        }
    }

    /**
     * ITVKVideoViewBase listeners hear first, then IPlayerVideoView listeners; null entries are
     * skipped. The destroy and change notifiers below follow the same order.
     */
    private void callOnSurfaceCreate(Object sf) {
        if (this.mVideoViewCallBackList != null) {
            Iterator<ITVKVideoViewBase.IVideoViewCallBack> iterator = this.mVideoViewCallBackList.iterator();
            while (iterator.hasNext()) {
                ITVKVideoViewBase.IVideoViewCallBack cb = iterator.next();
                if (cb != null) {
                    cb.onSurfaceCreated(sf);
                }
            }
        }
        if (this.mVideoSurfaceBackList != null) {
            for (IPlayerVideoView.SurfaceCallBack cb2 : this.mVideoSurfaceBackList) {
                if (cb2 != null) {
                    cb2.onSurfaceCreated(sf);
                }
            }
        }
    }

    private void callOnSurfaceDestroy(Object sf) {
        if (this.mVideoViewCallBackList != null) {
            Iterator<ITVKVideoViewBase.IVideoViewCallBack> iterator = this.mVideoViewCallBackList.iterator();
            while (iterator.hasNext()) {
                ITVKVideoViewBase.IVideoViewCallBack cb = iterator.next();
                if (cb != null) {
                    cb.onSurfaceDestroy(sf);
                }
            }
        }
        if (this.mVideoSurfaceBackList != null) {
            for (IPlayerVideoView.SurfaceCallBack cb2 : this.mVideoSurfaceBackList) {
                if (cb2 != null) {
                    cb2.onSurfaceDestroyed(sf);
                }
            }
        }
    }

    private void callOnSurfaceChanged(Object sf) {
        if (this.mVideoViewCallBackList != null) {
            Iterator<ITVKVideoViewBase.IVideoViewCallBack> iterator = this.mVideoViewCallBackList.iterator();
            while (iterator.hasNext()) {
                ITVKVideoViewBase.IVideoViewCallBack cb = iterator.next();
                if (cb != null) {
                    cb.onSurfaceChanged(sf);
                }
            }
        }
        if (this.mVideoSurfaceBackList != null) {
            for (IPlayerVideoView.SurfaceCallBack cb2 : this.mVideoSurfaceBackList) {
                if (cb2 != null) {
                    cb2.onSurfaceChanged(sf);
                }
            }
        }
    }

    @Override
    public boolean isSurfaceReady() {
        // With external rendering, the player must wait for the manager too, because
        // getRenderObject then returns the manager's object.
        if (this.misEnableExtRender) {
            return this.mViewIsReady && this.mRenderMgr != null;
        }
        return this.mViewIsReady;
    }

    @Override
    public void readyRender() {
        LogUtil.info(TAG, "readyRender, , NO: " + this.mSerialNO + ", w: " + ((View) this.mDisPlayView).getWidth() + ", h: " + ((View) this.mDisPlayView).getHeight() + ", pw: " + getWidth() + ", ph: " + getHeight());
        this.mHaveUsedView = true;
        // View changes must run on the main thread. From another thread they are posted and this
        // method continues without waiting, so the code after the branch may run before them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // With reset_del_view on, resetView has already removed the old view, so only the
            // reference is cleared.
            if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue().booleanValue()) {
                this.mLastDisplayView = null;
            } else {
                if (this.mLastDisplayView != null) {
                    removeView((View) this.mLastDisplayView);
                }
                this.mLastDisplayView = null;
            }
            // Marks the current view opaque and gives it focus now that rendering starts.
            this.mDisPlayView.setOpaqueInfo(true);
            ((View) this.mDisPlayView).requestFocus();
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue().booleanValue()) {
                        TVKPlayerVideoView.this.mLastDisplayView = null;
                    } else {
                        if (TVKPlayerVideoView.this.mLastDisplayView != null) {
                            TVKPlayerVideoView.this.removeView((View) TVKPlayerVideoView.this.mLastDisplayView);
                        }
                        TVKPlayerVideoView.this.mLastDisplayView = null;
                    }
                    TVKPlayerVideoView.this.mDisPlayView.setOpaqueInfo(true);
                    ((View) TVKPlayerVideoView.this.mDisPlayView).requestFocus();
                }
            });
        }
        this.mDisPlayView.setRadio(0, 0);
        // With external rendering, an existing manager is told to start rendering. Without it, any
        // leftover manager is stopped and dropped.
        if (this.misEnableExtRender) {
            if (this.mRenderMgr != null) {
                this.mRenderMgr.readyRender();
                return;
            }
            return;
        }
        try {
            if (this.mRenderMgr != null) {
                LogUtil.info(TAG, "readyRender, stop glrender, NO: " + this.mSerialNO);
                this.mRenderMgr.stopRender();
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
        this.mRenderMgr = null;
    }

    @Override
    public void setFixedSize(int width, int height) {
        LogUtil.info(TAG, "setFixedSize, vW: " + width + ", vH: " + height + ", NO: " + this.mSerialNO);
        // Zero or negative sizes are ignored. The layout request is made on the UI thread,
        // directly or by posting.
        if (width > 0 && height > 0) {
            this.mDisPlayView.setFixedSize(width, height);
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ((View) this.mDisPlayView).requestLayout();
            } else {
                ThreadUtil.postToUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((View) TVKPlayerVideoView.this.mDisPlayView).requestLayout();
                    }
                });
            }
        }
    }

    @Override
    public Object getRenderObject() {
        // For example, with external rendering on but no manager yet this returns null even if the
        // surface exists. With it off, the surface is returned only while mViewIsReady is true.
        if (this.misEnableExtRender) {
            if (this.mRenderMgr != null) {
                return this.mRenderMgr.getRenderObject();
            }
            return null;
        } else if (this.mViewIsReady) {
            return this.mSurfaceOrHolder;
        } else {
            return null;
        }
    }

    @Override
    public int getViewRenderMode() {
        return this.mType;
    }

    @Override
    public void addSurfaceCallBack(IPlayerVideoView.SurfaceCallBack cb) {
        if (cb != null) {
            if (this.mVideoSurfaceBackList == null) {
                this.mVideoSurfaceBackList = new CopyOnWriteArrayList();
            }
            if (!this.mVideoSurfaceBackList.contains(cb)) {
                this.mVideoSurfaceBackList.add(cb);
            }
        }
    }

    @Override
    public void removeSurfaceCallBack(IPlayerVideoView.SurfaceCallBack cb) {
        if (this.mVideoSurfaceBackList != null && cb != null && this.mVideoSurfaceBackList.contains(cb)) {
            this.mVideoSurfaceBackList.remove(cb);
        }
    }

    /**
     * mType changes only if the display view accepts the type without throwing. The layout request
     * is always posted, not run inline.
     */
    @Override
    public void setXYaxis(final int type) {
        try {
            this.mDisPlayView.setXYaxis(type);
            this.mType = type;
            ThreadUtil.postToUiThread(new Runnable() {
                @Override
                public void run() {
                    ((View) TVKPlayerVideoView.this.mDisPlayView).requestLayout();
                }
            });
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
    }

    @Override
    public void setVrViewPattern(int pattern) {
        // The pattern is stored even when no manager exists, so it is applied when one is built
        // later.
        if (this.misEnableExtRender && this.mRenderMgr != null) {
            this.mRenderMgr.setVrViewPattern(pattern);
        }
        if (this.mVideoRenderConfigMap != null) {
            this.mVideoRenderConfigMap.put(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN, Integer.valueOf(pattern));
        }
    }

    @Override
    public void setVRConfig(Map<String, String> vrViewConfig) {
        if (this.misEnableExtRender && this.mRenderMgr != null) {
            this.mRenderMgr.setVRConfig(vrViewConfig);
        }
        // The given map reference is kept as is and replayed by updateVideoRenderConfig.
        this.mVRConfig = vrViewConfig;
    }

    @Override
    public void setScaleParam(float scale) {
        this.mDisPlayView.setScaleParam(scale);
    }

    @Override
    public void resetView(final boolean clear) {
        try {
            if (this.mRenderMgr != null) {
                LogUtil.info(TAG, "resetView, stop glrender, NO: " + this.mSerialNO);
                this.mRenderMgr.stopRender();
                this.mRenderMgr = null;
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TVKPlayerVideoView.this.resetView(clear);
                }
            });
            return;
        }
        // Swap in a fresh display view; the old one is kept until the next render unless reset_del_view is set
        if (this.mViewIsReady && this.mHaveUsedView && clear) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
            p.gravity = 17;
            this.mViewIsReady = false;
            this.mSurfaceOrHolder = null;
            this.mRenderMgr = null;
            // The old view's callback is detached first, so its later destroy event cannot clear
            // readiness or listeners' state for the new view.
            this.mDisPlayView.setViewCallBack(null);
            IDisplayView dpv = DisplayViewFactory.createDisplayView(this.mContext, this.mIsSupportTextureView, this.mIsZOrderOnTop, this.mIsZOderMediaOverlay, this.mExtRenderType == 1);
            dpv.setViewCallBack(this.mViewCallBack);
            ((View) dpv).setVisibility(0);
            dpv.setOpaqueInfo(true);
            // The replacement view inherits the current axis type and is made opaque while the old
            // one is made non-opaque.
            dpv.setXYaxis(this.mType);
            this.mDisPlayView.setOpaqueInfo(false);
            if (TVKMediaPlayerConfig.PlayerConfig.reset_del_view.getValue().booleanValue()) {
                removeView((View) this.mDisPlayView);
                this.mLastDisplayView = null;
            } else {
                // Only one old view is retained at a time; an older leftover is removed before the
                // current one takes its place.
                if (this.mLastDisplayView != null) {
                    removeView((View) this.mLastDisplayView);
                }
                this.mLastDisplayView = this.mDisPlayView;
            }
            addView((View) dpv, p);
            this.mDisPlayView = dpv;
        } else {
            this.mRenderMgr = null;
        }
        // A clearing reset turns external rendering off, so setPostProcessingModel must be called
        // again. The VR config is dropped, but the config map and filter parameters are kept.
        if (clear) {
            this.mExtRenderType = 0;
            this.misEnableExtRender = false;
            this.mHaveUsedView = false;
            LogUtil.info(TAG, "resetView , NO: " + this.mSerialNO);
            this.mVRConfig = null;
        }
        // Children of the middle layout are removed on every reset, whether or not clear is set.
        if (this.mSubView != null) {
            this.mSubView.removeAllViews();
        }
    }

    @Override
    public void setMidLayout(View subView) {
        // A ViewStub is inflated and its inflated root must be a ViewGroup. Other non-group views
        // and null are ignored, leaving any earlier layout in place.
        if (subView != null) {
            if (subView instanceof ViewStub) {
                this.mSubView = (ViewGroup) ((ViewStub) subView).inflate();
            } else if (subView instanceof ViewGroup) {
                this.mSubView = (ViewGroup) subView;
            }
        }
    }

    @Override
    public ViewGroup getMidLayout() {
        return this.mSubView;
    }

    @Override
    public View getCurrentDisplayView() {
        return (View) this.mDisPlayView;
    }

    @Override
    public void doRotate(float x, float y, float z) {
        if (this.misEnableExtRender && this.mRenderMgr != null) {
            this.mRenderMgr.doRotate(x, y, z);
        }
    }

    @Override
    public String getSerialNO() {
        return String.valueOf(this.mSerialNO);
    }

    @Override
    public ITVKVideoViewBase.IFilterRenderProperties getFilterRenderProperties() {
        // The properties object is created on first request and then reused.
        if (this.mVideoFilterProperties == null) {
            initFilterRenderProperties();
        }
        return this.mVideoFilterProperties;
    }

    @Override
    public boolean setDegree(int degree) {
        // Returns the display view's own result; the layout request is posted and a failure there
        // is only logged.
        boolean ret = this.mDisPlayView.setDegree(degree);
        ThreadUtil.postToUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((View) TVKPlayerVideoView.this.mDisPlayView).requestLayout();
                } catch (Exception e) {
                    LogUtil.info(TVKPlayerVideoView.TAG, "setdegree not in main looper ");
                }
            }
        });
        return ret;
    }

    private void updateVideoRenderConfig() {
        // Does nothing unless external rendering is on and a manager exists. It replays the VR
        // pattern, then colour-blind mode and filter, then the VR config.
        if (this.misEnableExtRender && this.mVideoRenderConfigMap != null && this.mRenderMgr != null) {
            if (this.mVideoRenderConfigMap.containsKey(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN)) {
                this.mRenderMgr.setVrViewPattern(((Integer) this.mVideoRenderConfigMap.get(ITVKRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN)).intValue());
            }
            if (this.mVideoFilterParameters != null) {
                this.mRenderMgr.setColorBlindnessType(this.mVideoFilterParameters.getColorBlindMode());
                LogUtil.info(TAG, "setColorBlindnessType " + this.mVideoFilterParameters.getColorBlindMode());
                this.mRenderMgr.changeFilter(this.mVideoFilterParameters.getFilterCode());
                LogUtil.info(TAG, "Filter: changed " + this.mVideoFilterParameters.getFilterCode());
            }
            LogUtil.info(TAG, "TVKVrConfig updated " + this.mVideoRenderConfigMap.toString());
            if (this.mVRConfig != null) {
                this.mRenderMgr.setVRConfig(this.mVRConfig);
            }
        }
    }

    @Override
    public void setRadio(int width, int height) {
        // The null check keeps calls made before a display view exists from failing.
        if (this.mDisPlayView != null) {
            this.mDisPlayView.setRadio(width, height);
        }
    }
}
