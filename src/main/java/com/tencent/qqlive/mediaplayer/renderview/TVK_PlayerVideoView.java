package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.gpupostprocessor.GpuPostProcessRenderMgr;
import com.tencent.qqlive.mediaplayer.utils.MainThreadHelper;
import com.tencent.qqlive.mediaplayer.utils.PlayerLog;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.view.PostProcessorParameters;
import com.tencent.qqlive.mediaplayer.vr.VRRenderMgr;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class TVK_PlayerVideoView extends FrameLayout implements IVideoViewBase {
    private static final String TAG = "MediaPlayerMgr";
    /**
     * Container set by setMidLayout; resetView empties its children but keeps the reference.
     */
    private ViewGroup msubview;
    /**
     * Random value used only in log lines and returned as text by getSeriableNO.
     */
    private int mSeriableNO = 0;

    private static final String FILE_NAME = "TVK_PlayerVideoView.java";
    /**
     * The display view currently attached and receiving mViewCallBack; chooseDisplayView and
     * resetView replace it with a freshly created one.
     */
    private DisplayView mDisPlayView = null;
    /**
     * Previous display view that resetView leaves attached when reset_del_view is false; the next
     * chooseDisplayView or resetView removes it.
     */
    private DisplayView mLastDisplayView = null;
    /**
     * Null until a surface exists and something builds a renderer; set back to null on surface
     * destruction, reset, external-render toggling and in chooseDisplayView when external
     * rendering is off.
     */
    private IRenderMgr mRenderMgr = null;

    /**
     * True from onSurfaceCreated until onSurfaceDestroyed, or until chooseDisplayView or resetView
     * swaps in a new view that has no surface yet.
     */
    private boolean mViewIsReady = false;
    private Context mContext;
    /**
     * Last id accepted by chooseDisplayView (1, 2 or 3); onSurfaceChanged refreshes the renderer
     * only for 3 and setDegree branches on 2 and 3.
     */
    private int mDispViewID = 1;
    /**
     * Set by chooseDisplayView and cleared by resetView; resetView replaces the display view only
     * while it is set.
     */
    private boolean mHaveUsedView = false;

    private boolean misEnableExtRender = false;
    /**
     * 0 means no external renderer; 1 also makes DisplayViewFactory build its view with the last
     * flag true; 2 selects GpuPostProcessRenderMgr in enableExtRender and drawFrame.
     */
    private int mExtRenderType = 0;
    private boolean mIsSupportTextureview = false;

    private boolean mIsZorderOnTop = false;
    private boolean mIsZoderMediaOverlay = false;
    /**
     * Surface object handed over by the display view; it is null after a view swap until the new
     * view reports a surface.
     */
    private Object mSurfaceOrHolder;

    /**
     * Last size forwarded by onSurfaceChanged; zeroed on each new surface so the first change
     * always passes the comparison.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Only the VRPATTERN key is written (setVrViewPattern) and read (updateVideoRenderConfig).
     */
    private HashMap<IRenderMgr.VIDEO_RENDER_CONFIG, Object> mVideoRenderConfigMap = new HashMap<IRenderMgr.VIDEO_RENDER_CONFIG, Object>();
    private IFilterRenderProperties mVideoFilterProperties = null;
    /**
     * Holds the filter type and colour-blindness equation so updateVideoRenderConfig can replay
     * them on a rebuilt renderer.
     */
    private PostProcessorParameters mVideoFilterParameters = null;
    /**
     * Created on the first addViewCallBack as a CopyOnWriteArrayList, so a listener may add or
     * remove listeners during dispatch without a ConcurrentModificationException.
     */
    private List<IVideoViewCallBack> mVideoViewCallBackList;
    private Map<String, String> mVRConfig = null;

    /**
     * display view call back interface instance.
     */
    private DisplayView.DisplayViewCallBack mViewCallBack = new DisplayView.DisplayViewCallBack() {

        @Override
        public void onSurfaceCreated(Object surface, int frameWidth, int frameHeight) {
            // Readiness is set before the renderer is built because isSurfaceReady and
            // getRenderObject read it.
            mViewIsReady = true;

            PlayerLog.log(FILE_NAME, 0, 40, TAG, "onViewCreated, NO: " + mSeriableNO + ", w: "
                    + frameWidth + ", h: " + frameHeight + ", pw: " + getWidth() + ", ph: " + getHeight());
            mSurfaceOrHolder = surface;
            // With the size zeroed, the next onSurfaceChanged is forwarded even if the new surface
            // has the same size as the old one.
            mWidth = 0;
            mHeight = 0;
            /**
            * if external render is enabled, create the matching render manager for the new surface.
            */
            if (misEnableExtRender && mRenderMgr == null) {
                // Here type 1 builds the VR manager and every other type, including 0, builds the
                // GPU post-processing manager. Both are sized from the display view's current
                // width and height.
                if(mExtRenderType == 1){
                    mRenderMgr = new VRRenderMgr(mContext, mSurfaceOrHolder,
                            ((View) mDisPlayView).getWidth(), ((View) mDisPlayView).getHeight(),mVRConfig);
                }else{
                    mRenderMgr = new GpuPostProcessRenderMgr(mContext, mSurfaceOrHolder,
                            ((View) mDisPlayView).getWidth(), ((View) mDisPlayView).getHeight());
                }
                // Replays the stored VR pattern, filter settings and VR config onto the new
                // renderer.
                updateVideoRenderConfig();
            }
            // Listeners are notified after any renderer is built, so getRenderObject can already
            // return its object.
            callOnSurfaceCreate(surface);
        }


        @Override
        public void onSurfaceChanged(Object surface, int width, int height) {
            // Only a real size change reaches the renderer and listeners; repeated callbacks with
            // the same size are ignored. The stored size is reset to 0x0 for each new surface.
            if (mWidth != width || mHeight != height) {
                PlayerLog.log(FILE_NAME, 0, 40, TAG, "onViewChanged, NO: " + mSeriableNO + ", w: " + width + ", h: " + height
                                                                    + ", pw: " + getWidth() + ", ph: " + getHeight());
                mWidth = width;
                mHeight = height;
                mSurfaceOrHolder = surface;
                if (mRenderMgr != null) {
                    mRenderMgr.setSize(width, height);
                }
                try {
                    // Only for view id 3, the aspect-keeping choice in chooseDisplayView; a
                    // failure is logged so listeners are still notified.
                    if (mDispViewID == 3
                            && mRenderMgr != null) {
                        mRenderMgr.refresh();
                    }
                } catch (Exception e) {
                    PlayerLog.logException(TAG, e);
                }
                callOnSurfaceChanged(surface);
            }
        }

        @Override
        public void onSurfaceDestroyed(Object surface) {
            PlayerLog.log(FILE_NAME, 0, 40, TAG, "surfaceDestoryed, NO: " + mSeriableNO);
            // Readiness is cleared first; release sits in a try so a failing release still leads
            // to the renderer being nulled and listeners being told.
            mViewIsReady = false;
            try {
                if (mRenderMgr != null) {
                    PlayerLog.log(FILE_NAME, 0, 40, TAG, "onViewDestroyed, stop glrender, NO: " + mSeriableNO);
                    mRenderMgr.release();
                }
            } catch (Exception e) {
                PlayerLog.logException(TAG, e);
            }
            mRenderMgr = null;
            callOnSurfaceDestory(surface);

        }
    };

    /**
     * Axis and scale cached while no renderer exists; drawFrame applies them only when they differ
     * from these defaults (0, 0, 0, 1).
     */
    private int mType = 0;
    private int mOffsetX = 0;
    private int mOffsetY = 0;
    private float mScale = 1;
    /**
     * Holds the display view being replaced in chooseDisplayView until the main thread removes it.
     */
    private DisplayView tmpView;

    public TVK_PlayerVideoView(Context context, boolean suportTextureView) {
        // Both the view and the renderers receive the application context, not the context passed
        // in.
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mIsSupportTextureview = suportTextureView;
        mSeriableNO = new Random().nextInt();
        // TextureView is only available from API 14, so the flag is forced off below that level.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            mIsSupportTextureview = false;
        }
        initView_AfterV4();
    }

    /**
     * Adds z-order flags and an initial external-render flag. The render type stays 0 here, so if
     * the flag is true, onSurfaceCreated builds a GpuPostProcessRenderMgr.
     */
    public TVK_PlayerVideoView(Context context, boolean suportTextureView, boolean isOnTop,
                               boolean isZoderMediaOverlay, boolean isEnableExtRender) {
        super(context.getApplicationContext());
        mContext = context.getApplicationContext();
        mIsSupportTextureview = suportTextureView;
        mIsZorderOnTop = isOnTop;
        mIsZoderMediaOverlay = isZoderMediaOverlay;
        misEnableExtRender = isEnableExtRender;
        mSeriableNO = new Random().nextInt();
        if (android.os.Build.VERSION.SDK_INT < 14) {
            mIsSupportTextureview = false;
        }
        initView_AfterV4();

    }

    /**
     * mExtRenderType is still 0 when the constructors call this, so the factory's last argument is
     * false for the first display view.
     */
    private void initView_AfterV4() {
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams displayLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        displayLayoutParams.gravity = Gravity.CENTER;
        setLayoutParams(containerLayoutParams);

        mDisPlayView = DisplayViewFactory.create(mContext, mIsSupportTextureview, mIsZorderOnTop, mIsZoderMediaOverlay,
                mExtRenderType == 1);
        mDisPlayView.setViewCallBack(mViewCallBack);

        addView((View) mDisPlayView, displayLayoutParams);

    }

    /**
     * Each setter forwards to the renderer only when external rendering is on and a renderer
     * exists. Filter type and colour-blindness are also stored for replay. setFilterParams values
     * are forwarded only, so a renderer built later does not get them.
     */
    private void initFilterRenderProperties() {
        if (mVideoFilterParameters == null) {
            mVideoFilterParameters = new PostProcessorParameters();
        }
        mVideoFilterProperties = new IFilterRenderProperties() {

            @Override
            public void changeFilter(PostProcessorParameters.FilterType english) {
                if (misEnableExtRender && mRenderMgr != null) {
                    mRenderMgr.changeFilter(english.getValue());
                }
                mVideoFilterParameters.setFilterType(english);
            }

            @Override
            public void setFilterParams(float value, int type) {
                if (misEnableExtRender && mRenderMgr != null) {
                    mRenderMgr.setFilterParams(value, type);
                }
            }

            @Override
            public void setColorBlindnessType(String equation) {
                if (misEnableExtRender && mRenderMgr != null) {
                    mRenderMgr.setColorBlindnessType(equation);
                }
                mVideoFilterParameters.setColorBlindnessType(equation);
            }

        };
    }

    /**
     * Example traces: model 2 with use_postprocessing_model off clears the flags and returns
     * without releasing a renderer. Model 0 releases any renderer through enableExtRender(false).
     * Model 2 or 3 on API 17 or lower only logs. Model 2 on API 21 with the config on sets type 2
     * and builds a GpuPostProcessRenderMgr if the surface is ready.
     */
    @Override
    public void setPostProcessingModel(int model) {
        PlayerLog.log(FILE_NAME, 0, 40, TAG, "onViewsetPostProcessingModel::"+model);

        if (!MediaPlayerConfig.PlayerConfig.use_postprocessing_model && model == 2) {
            mExtRenderType = 0;
            misEnableExtRender = false;
            return;
        }else if(model == 0){
            mExtRenderType = 0;
            enableExtRender(false);
            misEnableExtRender = false;
            return;
        }else if (model != 1){
            if(Build.VERSION.SDK_INT <= 17){ // Android SDK Version must > 4.2 (SDK Version 17)
                PlayerLog.log(FILE_NAME, 0, 40, TAG, "set Post-Processing Model faild, because API level < 17");
                return;
            }
        }

        mExtRenderType = model;
        enableExtRender(model != 0);
    }

    /**
     * Acts only when the state changes. Any current renderer, ext or default, is released. When
     * enabling with a ready surface, the new renderer is built at once; otherwise drawFrame or
     * onSurfaceCreated builds it later. The flag is assigned before the stored config is replayed.
     */
    private void enableExtRender(boolean enabled) {
        if (misEnableExtRender != enabled) {
            if (mRenderMgr != null) {
                mRenderMgr.release();
                mRenderMgr = null;
            }
            if (enabled && mViewIsReady) {
                // Here type 2 builds the GPU manager and any other type, such as 1, builds the VR
                // manager.
                if(mExtRenderType == 2){
                    mRenderMgr = new GpuPostProcessRenderMgr(mContext, mSurfaceOrHolder,
                            ((View) mDisPlayView).getWidth(), ((View) mDisPlayView).getHeight());
                }else{
                    mRenderMgr = new VRRenderMgr(mContext, mSurfaceOrHolder,
                            ((View) mDisPlayView).getWidth(), ((View) mDisPlayView).getHeight(),mVRConfig);
                }
                misEnableExtRender = enabled;
                updateVideoRenderConfig();
            }

        }
        misEnableExtRender = enabled;
    }

    @Override
    public int getCurrentRenderType() {
        return mExtRenderType;
    }

    /**
     * Duplicates are skipped by the contains check; a null entry can be added but every dispatch
     * loop skips nulls.
     */
    @Override
    public void addViewCallBack(IVideoViewCallBack callback) {
        if (mVideoViewCallBackList == null) {
            mVideoViewCallBackList = new CopyOnWriteArrayList<>();
        }
        if (!mVideoViewCallBackList.contains(callback)) {
            mVideoViewCallBackList.add(callback);
        }
    }

    @Override
    public void removeViewCallBack(IVideoViewCallBack callback) {
        if (mVideoViewCallBackList != null && mVideoViewCallBackList.contains(callback)) {
            mVideoViewCallBackList.remove(callback);
        }

    }

    /**
     * Listeners are called in registration order on whatever thread delivered the display view
     * callback.
     */
    private void callOnSurfaceCreate(Object surfaceHolderTexture) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack callback :
                    mVideoViewCallBackList) {
                if (callback != null) {
                    callback.onSurfaceCreated(surfaceHolderTexture);
                }
            }
        }
    }


    private void callOnSurfaceDestory(Object surfaceHolderTexture) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack callback :
                    mVideoViewCallBackList) {
                if (callback != null) {
                    callback.onSurfaceDestory(surfaceHolderTexture);
                }
            }
        }

    }

    private void callOnSurfaceChanged(Object surface) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack callback :
                    mVideoViewCallBackList) {
                if (callback != null) {
                    callback.onSurfaceChanged(surface);
                }
            }
        }

    }


    /**
     * With external rendering, readiness also needs the renderer, because getRenderObject then
     * returns the renderer's object rather than the raw surface.
     */
    @Override
    public boolean isSurfaceReady() {
        if (misEnableExtRender) {
            return mViewIsReady && mRenderMgr != null;
        } else {
            return mViewIsReady;
        }
    }

    /**
     * choose to display view by the ID.
     */
    @Override
    public void chooseDisplayView(int viewID)throws Exception {
        PlayerLog.log(FILE_NAME, 0, 40, TAG, "chooseDisplayView, viewID: " + viewID + ", NO: " + mSeriableNO
                       + ", w: " + ((View) mDisPlayView).getWidth() + ", h: " + ((View) mDisPlayView).getHeight()
                                                    + ", pw: " + getWidth() + ", ph: " + getHeight());
        mHaveUsedView = true;
        int w = ((View) mDisPlayView).getWidth();
        int h = ((View) mDisPlayView).getHeight();
        // A display view with no size yet is thrown away and replaced. The old one waits in
        // tmpView, and readiness and the surface are cleared because the new view has no surface
        // yet. Example: a 0x0 view with id 1 schedules the swap and then throws; with id 3 it
        // swaps and continues with the new view.
        if (w <= 0 || h <= 0) {
            PlayerLog.log(FILE_NAME, 0, 10, TAG, "chooseDisplayView, view size is error, w: " + w + ", h: " + h);
            tmpView = mDisPlayView;
            mViewIsReady = false;
            mSurfaceOrHolder = null;
            mDisPlayView = DisplayViewFactory.create(mContext, mIsSupportTextureview, mIsZorderOnTop,
                    mIsZoderMediaOverlay, mExtRenderType == 1);
            mDisPlayView.setViewCallBack(mViewCallBack);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // With reset_del_view on, resetView already removed the old view, so only the
                // reference is dropped; otherwise the view kept by resetView is removed here.
                if (MediaPlayerConfig.PlayerConfig.reset_del_view){
                    mLastDisplayView = null;
                }else{
                    if (mLastDisplayView != null) {
                        removeView((View)mLastDisplayView);
                    }
                    mLastDisplayView = null;
                }

                // The callback is detached before removal so later surface callbacks from the old
                // view are not routed to mViewCallBack, where they would clear the new view's
                // state.
                tmpView.setViewCallBack(null);
                removeView((View) tmpView);

                FrameLayout.LayoutParams displayLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                displayLayoutParams.gravity = Gravity.CENTER;
                ((View) mDisPlayView).setVisibility(View.VISIBLE);
                addView((View) mDisPlayView, displayLayoutParams);
                this.requestLayout();

            } else {

                // Off the main thread the same swap is posted; exceptions inside the posted task
                // are swallowed.
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (MediaPlayerConfig.PlayerConfig.reset_del_view){
                                mLastDisplayView = null;
                            }else{
                                if (mLastDisplayView != null) {
                                    removeView((View)mLastDisplayView);
                                }
                                mLastDisplayView = null;
                            }
                            tmpView.setViewCallBack(null);
                            removeView((View) tmpView);
                            FrameLayout.LayoutParams displayLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            displayLayoutParams.gravity = Gravity.CENTER;
                            ((View) mDisPlayView).setVisibility(View.VISIBLE);
                            addView((View) mDisPlayView, displayLayoutParams);
                            TVK_PlayerVideoView.this.requestLayout();
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // The exception is thrown after the swap is already scheduled, so the new view is
            // attached either way.
            if (viewID != 3) {
                throw new Exception("chooseView failed, view size error");
            }

        } else {
            // With a valid size, only the view retained by resetView is cleaned up, on the main
            // thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (MediaPlayerConfig.PlayerConfig.reset_del_view){
                    mLastDisplayView = null;
                }else{
                    if (mLastDisplayView != null) {
                        removeView((View)mLastDisplayView);
                    }
                    mLastDisplayView = null;
                }
            } else {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MediaPlayerConfig.PlayerConfig.reset_del_view){
                            mLastDisplayView = null;
                        }else{
                            if (mLastDisplayView != null) {
                                removeView((View)mLastDisplayView);
                            }
                            mLastDisplayView = null;
                        }
                    }
                });
            }
        }
        // Display is enabled and the ratio reset to 0x0 before the id decides aspect keeping.
        mDisPlayView.setDisplayEnabled(true);
        mDisPlayView.setRatio(0, 0);
        ((View) mDisPlayView).requestFocus();

        // Ids 1 and 2 stretch and 3 keeps the aspect ratio. Any other id throws after display was
        // enabled, leaving mDispViewID unchanged.
        switch (viewID) {
            case 1:
                mDisPlayView.setKeepAspect(false);
                break;
            case 2:
                mDisPlayView.setKeepAspect(false);
                break;
            case 3:
                mDisPlayView.setKeepAspect(true);
                break;
            default:
                throw new Exception("chooseView failed, not contain this view");
        }

        mDispViewID = viewID;

        // With external rendering, an existing renderer is started. Otherwise any renderer is
        // released so the next drawFrame builds a fresh DefaultRenderMgr for the current view.
        if (misEnableExtRender) {
            if (mRenderMgr != null) {
                mRenderMgr.start();
            }
        } else {
            try {
                if (mRenderMgr != null) {
                    PlayerLog.log(FILE_NAME, 0, 40, TAG, "chooseDisplayView, stop glrender, NO: " + mSeriableNO);
                    mRenderMgr.release();
                }
            } catch (Exception e) {
                PlayerLog.logException(TAG, e);
            }

            mRenderMgr = null;
        }
    }

    /**
     * set the fixed video width and height.
     *
     * @param videoWidth  the video width
     * @param videoHeight the video height
     */
    @Override
    public void setFixedSize(int videoWidth, int videoHeight) {
        PlayerLog.log(FILE_NAME, 0, 40, TAG, "setFixedSize, vW: " + videoWidth + ", vH: " + videoHeight + ", NO: " + mSeriableNO);

        // Zero or negative sizes are ignored; relayout runs on the main thread directly or is
        // posted there.
        if (videoWidth > 0 && videoHeight > 0) {
            mDisPlayView.setFixedSize(videoWidth, videoHeight);
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ((View) mDisPlayView).requestLayout();
            } else {
                MainThreadHelper.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((View) mDisPlayView).requestLayout();
                    }
                });
            }
        }
    }

    @Override
    public Object getRenderObject() {
        // With external rendering the renderer's object is returned, null until a renderer is
        // built; otherwise the raw surface, only while it is ready.
        if (misEnableExtRender) {
            if (this.mRenderMgr != null) {
                return mRenderMgr.getRenderObject();
            }

        } else {
            if (mViewIsReady) {
                return this.mSurfaceOrHolder;
            }
        }

        return null;
    }

    @Override
    public void setXYaxis(int type) {
        try {
            // The display view always gets the axis; a live renderer gets it directly, otherwise
            // it is cached in mType for the next DefaultRenderMgr.
            mDisPlayView.setAxis(type);

            if (mRenderMgr != null) {
                mRenderMgr.setAxis(type);
            } else {
                this.mType = type;
            }
            ((View) mDisPlayView).requestLayout();
        } catch (Exception e) {
            PlayerLog.logException(TAG, e);
        }



    }

    @Override
    public void setVrViewPattern(int pattern) {
        if (misEnableExtRender && this.mRenderMgr != null) {
            mRenderMgr.setVrPattern(pattern);
        }
        // The pattern is stored whether or not a renderer exists, so updateVideoRenderConfig can
        // replay it onto a renderer built later.
        if(mVideoRenderConfigMap != null){
            mVideoRenderConfigMap.put(IRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN, pattern);
        }

    }

    @Override
    public void setVRConfig(Map<String, String> vrConfig) {
        if (misEnableExtRender && this.mRenderMgr != null) {
            mRenderMgr.setVRConfig(vrConfig);
        }
        // Stored by reference and passed to VRRenderMgr constructors and to
        // updateVideoRenderConfig; resetView clears it.
        this.mVRConfig = vrConfig;

    }
    @Override
    public void setScaleParam(int x, int y, float scale) {
        // Same caching as setXYaxis. For example, setScaleParam(10, 20, 1.5f) with no renderer
        // makes the next DefaultRenderMgr receive setScale(10, 20, 1.5f).
        mDisPlayView.setScaleParam(x, y, scale);
        if (mRenderMgr != null) {
            mRenderMgr.setScale(x, y, scale);
        } else {
            mOffsetX = x;
            mOffsetY = y;
            mScale = scale;
        }

    }

    @Override
    public void drawFrame(byte[] videoy, byte[] videoUVBuffer, byte[] videoUBuffer,
                          int videoStride, int sizeMoreThan16, int u_w, int yHeight,
                          float timestamp, boolean yuv420p, int w, int h) {
        // A renderer is built only when none exists and the surface is ready; otherwise the frame
        // goes to the existing renderer or is dropped.
        if (mRenderMgr == null && mViewIsReady) {
            PlayerLog.log(FILE_NAME, 0, 40, TAG, "-------------drawFrame, create glRender-------------, w: " + ((View) mDisPlayView).getWidth()
                    + ", h: " + ((View) mDisPlayView).getHeight() + ", pw: " + getWidth() + ", ph: " + getHeight());

            int frameWidth = ((View) mDisPlayView).getWidth();
            int frameHeight = ((View) mDisPlayView).getHeight();

            // If the display view has no size yet, a relayout is posted and this frame is dropped;
            // the next frame retries creation.
            if (frameWidth <= 0 || frameHeight <= 0) {
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerLog.log(FILE_NAME, 0, 10, TAG, "-------------drawFrame, request layout ");
                        ViewGroup.LayoutParams lp = ((View) mDisPlayView).getLayoutParams();
                        // FILL_PARENT has the same value as MATCH_PARENT.
                        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
                        ((View) mDisPlayView).setLayoutParams(lp);
                        ((View) mDisPlayView).requestLayout();
                        ((View) mDisPlayView).requestFocus();
                        TVK_PlayerVideoView.this.requestLayout();
                    }
                });
                PlayerLog.log(FILE_NAME, 0, 10, TAG, "-------------drawFrame, view size is error, w: " + frameWidth + ", h: " + frameHeight);
                return;
            }

            // The surface can be null while readiness is true, for example after a view swap
            // before the new surface arrives; then nothing is built and the frame is dropped.
            if (mSurfaceOrHolder != null && frameWidth > 0 && frameHeight > 0) {
                if (misEnableExtRender) {
                        if (mRenderMgr == null) {
                            PlayerLog.log(FILE_NAME, 0, 40, TAG, "VRRenderMgr VRcreated  at drawframe2");
                            // Type 2 builds the GPU manager and any other type builds the VR
                            // manager, then the stored settings are replayed.
                            if(mExtRenderType == 2){
                                mRenderMgr = new GpuPostProcessRenderMgr(mContext, mSurfaceOrHolder,
                                        ((View) mDisPlayView).getWidth(), ((View) mDisPlayView).getHeight());
                            }else{
                                mRenderMgr = new VRRenderMgr(mContext, mSurfaceOrHolder,
                                        ((View) mDisPlayView).getWidth(), ((View) mDisPlayView).getHeight(),mVRConfig);
                            }
                            updateVideoRenderConfig();
                        }
                } else {
                    /**
                     * default render.
                     */
                    mRenderMgr = new DefaultRenderMgr(mSurfaceOrHolder, frameWidth, frameHeight);
                    if(mType != 0){
                        mRenderMgr.setAxis(mType);
                    }
                    if(mOffsetX != 0 || mOffsetY != 0 || mScale != 1){
                        mRenderMgr.setScale(mOffsetX, mOffsetY, mScale);
                    }

                }
            } else {
                PlayerLog.log(FILE_NAME, 0, 10, TAG, "drawFrame, mSurfaceOrHolder is null");
            }
        }
        // render data .
        if (mRenderMgr != null) {
            mRenderMgr.drawFrame(videoy, videoUVBuffer,
                    videoUBuffer, videoStride, sizeMoreThan16,
                    u_w, yHeight, timestamp, yuv420p, w, h);
        }


    }

    /**
     * Same flow as the byte-array overload, but with ByteBuffer planes and a separate uvHeight
     * passed through to the renderer.
     */
    @Override
    public void drawFrame(ByteBuffer videoYBuffer, ByteBuffer videoUVBuffer, ByteBuffer videoUBuffer,
                          int videoStride, int sizeMoreThan16, int u_w, int yHeight, int uvHeight,
                          float timestamp, boolean yuv420p, int w, int h) {
        if (mRenderMgr == null && mViewIsReady) {
            PlayerLog.log(FILE_NAME, 0, 40, TAG, "-------------drawFrame, create glRender-------------, w: " + ((View) mDisPlayView).getWidth()
                    + ", h: " + ((View) mDisPlayView).getHeight() + ", pw: " + getWidth() + ", ph: " + getHeight());

            int frameWidth = ((View) mDisPlayView).getWidth();
            int frameHeight = ((View) mDisPlayView).getHeight();

            if (frameWidth <= 0 || frameHeight <= 0) {
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerLog.log(FILE_NAME, 0, 10, TAG, "-------------drawFrame, request layout ");
                        ViewGroup.LayoutParams lp = ((View) mDisPlayView).getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
                        ((View) mDisPlayView).setLayoutParams(lp);
                        ((View) mDisPlayView).requestLayout();
                        ((View) mDisPlayView).requestFocus();
                        TVK_PlayerVideoView.this.requestLayout();
                    }
                });
                PlayerLog.log(FILE_NAME, 0, 10, TAG, "-------------drawFrame, view size is error, w: " + frameWidth + ", h: " + frameHeight);
                return;
            }

            if (mSurfaceOrHolder != null && frameWidth > 0 && frameHeight > 0) {
                if (misEnableExtRender) {
                        if (mRenderMgr == null) {
                            PlayerLog.log(FILE_NAME, 0, 40, TAG, "VRRenderMgr VRcreated  at drawframe1");
                            if(mExtRenderType == 2){
                                mRenderMgr = new GpuPostProcessRenderMgr(mContext, mSurfaceOrHolder,
                                        ((View) mDisPlayView).getWidth(), ((View) mDisPlayView).getHeight());
                            }else{
                                mRenderMgr = new VRRenderMgr(mContext, mSurfaceOrHolder,
                                        ((View) mDisPlayView).getWidth(), ((View) mDisPlayView).getHeight(),mVRConfig);
                            }
                            updateVideoRenderConfig();
                        }
                } else {
                    /**
                     * default render.
                     */
                    mRenderMgr = new DefaultRenderMgr(mSurfaceOrHolder, frameWidth, frameHeight);
                    if(mType != 0){
                        mRenderMgr.setAxis(mType);
                    }
                    if(mOffsetX != 0 || mOffsetY != 0 || mScale != 1){
                        mRenderMgr.setScale(mOffsetX, mOffsetY, mScale);
                    }

                }
            } else {
                PlayerLog.log(FILE_NAME, 0, 10, TAG, "drawFrame, mSurfaceOrHolder is null");
            }
        }
        // render data .
        if (mRenderMgr != null) {
            mRenderMgr.drawFrame(videoYBuffer, videoUVBuffer, videoUBuffer,
                    videoStride, sizeMoreThan16, u_w, yHeight, uvHeight,
                    timestamp, yuv420p, w, h);
        }

    }

    @Override
    public void resetView(final boolean isChangeSameUrls) {
        // release the current renderer first
        try {
            // Release runs on the calling thread; when the task re-runs on the main thread, this
            // step finds the renderer already null.
            if (mRenderMgr != null) {
                PlayerLog.log(FILE_NAME, 0, 40, TAG, "resetView, stop glrender, NO: " + mSeriableNO);
                mRenderMgr.release();
                mRenderMgr = null;
            }
        } catch (Exception e) {
            PlayerLog.logException(TAG, e);
        }

        // All view changes below need the main thread, so off-thread calls re-post the whole
        // method with the same argument.
        if (Looper.myLooper() != Looper.getMainLooper()) {

            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    resetView(isChangeSameUrls);

                }
            });
            return;
        }
        // The display view is replaced only when its surface is ready, chooseDisplayView has been
        // used and the caller asks for it. Otherwise only the renderer reference is cleared.
        if (mViewIsReady && mHaveUsedView && isChangeSameUrls) {
            FrameLayout.LayoutParams displayLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            displayLayoutParams.gravity = Gravity.CENTER;

            mViewIsReady = false;
            mSurfaceOrHolder = null;

            mRenderMgr = null;

            // The old view is detached from mViewCallBack first so its surface teardown cannot
            // mark the new view's state unready.
            mDisPlayView.setViewCallBack(null);

            DisplayView tmpView = DisplayViewFactory.create(mContext, mIsSupportTextureview, mIsZorderOnTop,
                    mIsZoderMediaOverlay, mExtRenderType == 1);
            tmpView.setViewCallBack(mViewCallBack);
            ((View) tmpView).setVisibility(View.VISIBLE);
            tmpView.setDisplayEnabled(true);
            // The new view inherits the last axis cached in mType.
            tmpView.setAxis(mType);

            mDisPlayView.setDisplayEnabled(false);
            // Either the old view is removed now, or it stays attached as mLastDisplayView, after
            // removing any earlier one, until the next chooseDisplayView or resetView.
            if (MediaPlayerConfig.PlayerConfig.reset_del_view) {
                this.removeView((View) mDisPlayView);
                mLastDisplayView = null;
            }else{
                if (mLastDisplayView != null) {
                    removeView((View)mLastDisplayView);
                }
                mLastDisplayView = mDisPlayView;
            }
            // The new view is added last, so it sits above any retained old view in the container.
            addView((View) tmpView, displayLayoutParams);
            mDisPlayView = tmpView;
        }else {
            mRenderMgr = null;
        }

        // External rendering is switched off, but the VR pattern map and filter parameters stay,
        // so they are replayed if it is enabled again.
        mExtRenderType = 0;
        misEnableExtRender = false;
        mHaveUsedView = false;

        PlayerLog.log(FILE_NAME, 0, 40, TAG, "resetView , NO: " + mSeriableNO);
        mVRConfig = null;
        // Only the mid layout's children are removed; the container itself stays referenced.
        if (msubview != null && msubview instanceof  ViewGroup) {
            ((ViewGroup) msubview).removeAllViews();
        }


    }

    @Override
    public void setMidLayout(View view) {
        if(view != null){
            // A ViewStub is inflated and the inflated root used; any other non-ViewGroup view and
            // null are ignored.
            if (view instanceof ViewStub) {
                msubview = (ViewGroup) ((ViewStub)view).inflate();
            }else if  (view instanceof  ViewGroup) {
                msubview = (ViewGroup) view;
            }

        }
    }

    @Override
    public ViewGroup getMidLayout() {
        return msubview;
    }

    @Override
    public View getCurrentDisplayView() {
        return (View)mDisPlayView;
    }

    @Override
    public void doRotate(float xAngle, float yAngle, float zAngle) {
        // Rotation only reaches an external renderer; the default renderer and the cached settings
        // are untouched.
        if (misEnableExtRender && mRenderMgr != null) {
            mRenderMgr.rotate(xAngle, yAngle, zAngle);
        }
    }

    @Override
    public String getSeriableNO(){
        return String.valueOf(mSeriableNO);
    }

    @Override
    public IFilterRenderProperties getFilterRenderProperties() {
        // Built on first request; this also creates the filter parameters that
        // updateVideoRenderConfig replays.
        if (mVideoFilterProperties == null) {
            initFilterRenderProperties();
        }
        return mVideoFilterProperties;
    }

    @Override
    public void setDegree(int degree) {
        // A positive degree with view id 3 turns off aspect keeping and sets rotate mode 0. With
        // id 2 it applies the degree and mode 2. Zero or negative degrees and id 1 change nothing.
        if (degree > 0
                && mDispViewID == 3) {

            mDisPlayView.setKeepAspect(false);
            mDisPlayView.setRotateMode(0);
        } else if (degree > 0
                && mDispViewID == 2) {

            try {
                mDisPlayView.setRotateDegree(degree);
                ((View) mDisPlayView).requestLayout();
                mDisPlayView.setRotateMode(2);
            } catch (Exception e) {
                // Any exception from the rotation calls is only logged.
                PlayerLog.log(FILE_NAME, 0, 40, TAG, "setdegree not in main looper ");
            }
        }

    }

    private void updateVideoRenderConfig(){
        // Acts only with external rendering on and a renderer present. Filter settings are
        // replayed only after getFilterRenderProperties has created the parameters.
        if(misEnableExtRender && mVideoRenderConfigMap != null && mRenderMgr != null){
            if(mVideoRenderConfigMap.containsKey(IRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN)){
                // The stored Integer is unboxed; setVrViewPattern is the only writer of this key.
                int vrpattern = (Integer) mVideoRenderConfigMap.get(IRenderMgr.VIDEO_RENDER_CONFIG.VRPATTERN);
                mRenderMgr.setVrPattern(vrpattern);
            }
            if(mVideoFilterParameters != null){
                mRenderMgr.changeFilter(mVideoFilterParameters.getFilterType());
                PlayerLog.log(FILE_NAME, 0, 40, TAG, "Filter: changed " + mVideoFilterParameters.getFilterType());
                mRenderMgr.setColorBlindnessType(mVideoFilterParameters.getColorBlindnessType());
                PlayerLog.log(FILE_NAME, 0, 40, TAG, "setColorBlindnessType " + mVideoFilterParameters.getColorBlindnessType());
            }

            PlayerLog.log(FILE_NAME, 0, 40, TAG, "VRConfig updated " + mVideoRenderConfigMap.toString());
            if(mVRConfig != null){
                mRenderMgr.setVRConfig(mVRConfig);
            }
        }
    }

    @Override
    public void setRadio(int width, int height) {
        // Forwards the ratio to the display view; chooseDisplayView resets it to 0x0.
        if(mDisPlayView != null){
            mDisPlayView.setRatio(width,height);
        }
    }

    private void callOnViewSizeChanged(int w, int h, int oldw, int oldh) {
        if (mVideoViewCallBackList != null) {
            for (IVideoViewCallBack callback :
                    mVideoViewCallBackList) {
                if (callback != null) {
                    callback.onVideoViewSize(w, h, oldw, oldh);
                }
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reports the container's own size change, which is separate from the surface size
        // reported through onSurfaceChanged.
        callOnViewSizeChanged(w, h, oldw, oldh);
        PlayerLog.log(FILE_NAME, 0, 40, TAG, "onSizeChanged, w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);

    }
}
