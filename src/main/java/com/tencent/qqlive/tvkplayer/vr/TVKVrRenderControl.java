/*
 * Bridges a video decoder and a display surface for VR playback. The decoder gets a Surface backed
 * by a SurfaceTexture, and a dedicated render thread draws each decoded frame through TVKVrRender
 * into an EGL context bound to the real output surface. The constructor starts the gyroscope
 * listener and the render thread. That thread initialises GL, creates the texture, waits for the
 * first sized frame, then loops: it runs queued GL tasks, latches the frame, draws and swaps until
 * releaseRender sets the stop state. Callers on other threads post EGL work through mGLHandler so
 * that it runs on the render thread.
 */
package com.tencent.qqlive.tvkplayer.vr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vr.config.ITVKVrConfigChooser;
import com.tencent.qqlive.tvkplayer.vr.config.TVKVrConfig;
import com.tencent.qqlive.tvkplayer.vr.render.TVKVrRender;
import com.tencent.qqlive.tvkplayer.vr.sensor.ITVKRefreshCallback;
import com.tencent.qqlive.tvkplayer.vr.sensor.TVKVrSensorListener;
import com.tencent.qqlive.tvkplayer.vr.vrtools.utils.TVKGLHandler;

import java.util.Map;

public class TVKVrRenderControl implements ITVKRenderSurface, ITVKRenderSurface.IVideoSurfaceCallBack, ITVKInnerVRControl {
    private static final String TAG = "TVKPlayer[TVKVrRenderControl.java]";
    private Context mContext;
    /**
     * Stays true until doFirstFrame runs with a texture present. While true, setRenderSurface
     * posts no rebind, because doFirstFrame will bind the current surface, and only then does
     * onFrameAvailable wake the render thread.
     */
    private boolean mIsFirstFrame = true;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private ITVKRenderSurface mRenderObject = null;
    /**
     * Surface handed to the decoder; it wraps mDecodeTexture and is created on the render thread
     * in initTexture.
     */
    private Surface mOutputSurface = null;
    private SurfaceTexture mDecodeTexture = null;
    private boolean mOutputSurfaceIsReady = false;
    private TVKVrRender mVRRender;
    private Thread mTextureThread = null;
    /**
     * Queue of runnables drained by the render loop through dealMessage, so posted work runs on
     * the render thread between frames.
     */
    private TVKGLHandler mGLHandler = new TVKGLHandler();
    /**
     * Lock guarding mIsDataReady; the render thread waits on it until the first frame arrives or
     * the state leaves running.
     */
    private Object mDataSync = new Object();
    /**
     * One-element array used as both the lock and the flag; set true when initTexture finishes or
     * initGL fails, which releases callers blocked in getRenderObject.
     */
    private boolean[] mTexSync = new boolean[] { false };
    /**
     * The render thread notifies this after teardown, and releaseRender waits on it.
     */
    private Object mStopSync = new Object();
    private boolean mIsDataReady = false;
    /**
     * Assigned running in the constructor and stop in releaseRender; the render loop and the
     * public control methods check it.
     */
    private int mBaseState;
    private static final int STATE_IDLE = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_STOP = 3;
    private TVKVrConfig mConfig = null;
    private ITVKVrConfigChooser mConfigChooser = null;
    private static final int DEFAULT_REFRESH_RATE = 600;
    private TVKVrSensorListener mGypSensor = null;
    private int mCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;
    private TVKEGLContext mEGLContext;
    /**
     * Render-loop errors are logged once per 20 occurrences: with mLogCount at 0, 20, 40, and so
     * on.
     */
    private static int MAX_LOG_COUNT = 20;
    private int mLogCount = 0;

    /**
     * The render state is set to running before the thread starts, so the loop's checks pass. The
     * chooser returns the mConfig field at each call, so the renderer sees later config changes.
     */
    public TVKVrRenderControl(final Context context, final ITVKRenderSurface surface, final Map<String, String> params) {
        TVKLogUtil.i(TAG, "--------TVKVrRenderControl Constructor-------");
        mContext = context;
        mConfig = new TVKVrConfig();
        mConfig.setVRConfigMap(params);
        mConfigChooser = new ITVKVrConfigChooser() {

            @Override
            public TVKVrConfig getVRConfig() {
                return mConfig;
            }
        };
        mRenderObject = surface;
        if (mRenderObject != null) {
            mOutputSurfaceIsReady = mRenderObject.isSurfaceReady();
        }
        mEGLContext = new TVKEGLContext();
        mBaseState = STATE_RUNNING;
        if (mRenderObject == null || !mRenderObject.isSurfaceReady()) {
            TVKLogUtil.w(TAG, "---TVKVrRenderControl---, render surface not ready");
        }
        initSensor();
        {
            // Created before the thread starts because RenderThread.run uses it immediately.
            mVRRender = new TVKVrRender(mConfigChooser);
            mTextureThread = new RenderThread("TVK_VRGLThread");
            mTextureThread.start();
        }
        TVKLogUtil.i(TAG, "--------TVKVrRenderControl-------");
    }

    private void initSensor() {
        // Angle callbacks are skipped when the renderer is missing or the gyroscope is disabled in
        // config.
        mGypSensor = new TVKVrSensorListener(mContext, new ITVKRefreshCallback() {

            @Override
            public void updateAngle(float xAngle, float yAngle, float zAngle) {
                if (mVRRender == null) {
                    return;
                }
                if (!mConfig.isEnalbeGypsenor()){
                    return;
                }
                // Orientation is re-read on each update; if no application context exists, the
                // last value is kept, which starts as undefined and takes the default branch.
                if (TVKCommParams.getApplicationContext() != null) {
                    mCurrentOrientation = TVKCommParams.getApplicationContext().getResources().getConfiguration().orientation;
                }
                switch (mCurrentOrientation) {
                    // Portrait swaps axes: sensor angles (10, 5, 0) become doRotate(-5, 10, 0).
                    case Configuration.ORIENTATION_PORTRAIT: {
                        mVRRender.doRotate(-yAngle, xAngle, zAngle);
                    }
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE: {
                        mVRRender.doRotate(xAngle, yAngle, zAngle);
                    }
                        break;
                    default: {
                        mVRRender.doRotate(xAngle, yAngle, zAngle);
                    }
                        break;
                }
            }

            @Override
            public void updateSensor(float[] rotationMatrix) {
                TVKVrRender.updateSensorMat(rotationMatrix);
            }

            @Override
            public void updateSensorRun(Runnable run) {
                // Posted so that sensor work runs on the render thread with the GL context
                // current.
                mGLHandler.post(run);
            }
        });
        mGypSensor.setFrameRate(DEFAULT_REFRESH_RATE);
        // The result is only logged; construction continues whether or not the sensor started.
        if (mGypSensor.start()) {
            TVKLogUtil.i(TAG, "prepareRender, start Gyroscope sensor success");
        } else {
            TVKLogUtil.i(TAG, "prepareRender, start Gyroscope sensor error");
        }
    }

    @Override
    public void setRenderSurface(final ITVKRenderSurface surface) {
        TVKLogUtil.i(TAG, "setRenderSurface ：" + surface);
        mRenderObject = surface;
        // Readiness is taken from the new surface, and a null surface counts as not ready.
        if (mRenderObject != null) {
            mOutputSurfaceIsReady = mRenderObject.isSurfaceReady();
        } else {
            mOutputSurfaceIsReady = false;
        }
        // After the first frame, the EGL rebind must run on the render thread, so it is posted;
        // before that, doFirstFrame binds whatever mRenderObject is current.
        if (!mIsFirstFrame) {
            mGLHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRenderObject != null)
                        mEGLContext.makeCurrent(mRenderObject.getRenderObject());
                    else
                        mEGLContext.makeCurrent(null);
                }
            });
        }
    }

    /**
     * Runs once on the render thread after the data wait, including when the wait ended because
     * releaseRender set stop. It binds EGL to the output surface, reapplies the video size, and
     * gives the renderer its GL setup and viewport from the EGL surface size.
     */
    private void doFirstFrame() {
        if (mRenderObject != null)
            mEGLContext.makeCurrent(mRenderObject.getRenderObject());
        if (mDecodeTexture != null) {
            mDecodeTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);
            mIsFirstFrame = false;
        }
        mVRRender.onSurfaceCreated();
        mVRRender.onSurfaceChanged(mEGLContext.getWidth(), mEGLContext.getHeight());
    }

    @Override
    public void readyRender() {
        TVKLogUtil.i(TAG, "--------readyRender-------");
    }

    @Override
    public void releaseRender() {
        // Setting stop first makes both the data wait and the render loop exit, and notify wakes
        // the thread if it is still waiting for the first frame.
        TVKLogUtil.i(TAG, "--------stopRender-------");
        mBaseState = STATE_STOP;
        mGypSensor.stop();
        synchronized (mDataSync) {
            mIsDataReady = false;
            mDataSync.notify();
        }
        // The wait is bounded to 50 ms, so this can return before teardown ends; if the thread's
        // notify comes before the wait starts, the timeout ends it.
        synchronized (mStopSync) {
            try {
                mStopSync.wait(50);
            } catch (InterruptedException e) {
                TVKLogUtil.e(TAG, "VR sync exception" + e.toString());
            }
        }
    }

    @Override
    public void setFixedSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // The size is pushed only when both sides are positive and the texture exists; the stored
        // values also gate onFrameAvailable.
        if (mDecodeTexture != null && mVideoWidth > 0 && mVideoHeight > 0) {
            mDecodeTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);
        }
    }

    private void destroyGL() {
        TVKLogUtil.i(TAG, "destroyGL");
        mEGLContext.destroyGL();
        TVKLogUtil.i(TAG, "--------destroyGL-------");
    }

    /**
     * Runs on the render thread right after initGL. The texture id comes from the renderer, so
     * decoded frames land in the texture it samples.
     */
    private void initTexture() {
        int textureId = mVRRender.getRenderTextureId();
        TVKLogUtil.i(TAG, "onPrepared, textureId = " + textureId);
        mDecodeTexture = new SurfaceTexture(textureId);
        mDecodeTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Frames are ignored until a video size has been set, so the render thread keeps
                // waiting.
                if (mVideoHeight <= 0 || mVideoWidth <= 0) {
                    return;
                }
                // Only the first-frame phase wakes the render thread; later frames are latched by
                // the loop's updateTexImage.
                if (mIsFirstFrame) {
                    TVKLogUtil.i(TAG, "onFrameAvailable first");
                    mDecodeTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);
                    synchronized (mDataSync) {
                        mIsDataReady = true;
                        mDataSync.notify();
                    }
                }
            }
        });
        mDecodeTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);
        mOutputSurface = new Surface(mDecodeTexture);
        mVRRender.setRenderMode(1);
        // The flag is set last so that a caller released from getRenderObject sees mOutputSurface
        // already assigned.
        synchronized (mTexSync) {
            mTexSync[0] = true;
            mTexSync.notify();
        }
    }

    @Override
    public int setVrViewPattern(int type) {
        TVKLogUtil.i(TAG, "setVrViewPattern : " + type);
        // Returns 10002 when idle or stopped, without changing config; otherwise it returns 10001.
        if (mBaseState == STATE_STOP || mBaseState == STATE_IDLE) {
            return 10002;
        }
        if (mConfig == null) {
            mConfig = new TVKVrConfig();
        }
        mConfig.setVrVisonType(type);

        return 10001;
    }

    @Override
    public int doRotate(float xDelta, float yDelta, float zDelta) {
        TVKLogUtil.i(TAG, "doRotate :angleX=" + xDelta + "angleY=" + yDelta + "angleZ=" + zDelta);
        if (mBaseState == STATE_STOP || mBaseState == STATE_IDLE) {
            return 10002;
        }
        // Applied directly on the caller's thread, not posted to the GL handler.
        if (mVRRender != null) {
            mVRRender.doRotate(xDelta, yDelta, zDelta);
        }
        return 10001;
    }

    @Override
    public int setVRConfig(Map<String, String> map) {
        TVKLogUtil.i(TAG, "setVRConfig ");
        if (mBaseState == STATE_STOP || mBaseState == STATE_IDLE) {
            return 10002;
        }
        if (mConfig == null) {
            mConfig = new TVKVrConfig();
        }
        TVKLogUtil.i(TAG, "setVRConfig : ");
        // Merges the map into the existing config, which the renderer reads through
        // mConfigChooser.
        mConfig.setVRConfigMap(map);
        return 10001;
    }
    /**
     * Unlike the other setters, this is not gated on state; the sensor callback checks the flag on
     * every angle update.
     */
    public void enableGypsensor(boolean enable){
        if (mConfig == null) {
            mConfig = new TVKVrConfig();
        }
        mConfig.setGypsenor(enable);
    }

    @Override
    public Surface getRenderObject() {
        TVKLogUtil.i(TAG, "getRenderObject, got it, " + (mOutputSurface == null ? "null " : "not null"));
        if (mOutputSurface != null) {
            TVKLogUtil.i(TAG, "getRenderObject, got it 1, " + mOutputSurface);
            return mOutputSurface;
        }
        // This blocks until the render thread's initTexture has created mOutputSurface or GL init
        // has failed, polling every 20 ms, so spurious or missed notifies are harmless.
        synchronized (mTexSync) {
            if (mOutputSurface == null) {
                while (!mTexSync[0]) {
                    try {
                        mTexSync.wait(20);
                    } catch (InterruptedException e) {
                        TVKLogUtil.e(TAG, e);
                    }
                }
            }
        }
        // If initGL failed, mOutputSurface stays null and callers get null.
        TVKLogUtil.i(TAG, "getRenderObject, got it, " + mOutputSurface);
        return mOutputSurface;
    }

    @Override
    public boolean isSurfaceReady() {
        // Reports the display surface's readiness, not the decoder surface's.
        return mOutputSurfaceIsReady;
    }

    @Override
    public void onSurfaceCreated(Object holder) {
        mOutputSurfaceIsReady = true;
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads mRenderObject when the runnable runs on the render thread, not when it is
                // posted.
                mEGLContext.makeCurrent(mRenderObject.getRenderObject());
            }
        });
    }

    @Override
    public void onSurfaceDestroy(Object holder) {
        mOutputSurfaceIsReady = false;
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unbinds the EGL surface on the render thread so that no draw targets the
                // destroyed window.
                mEGLContext.makeCurrent(null);
            }
        });

    }

    @Override
    public void onSurfaceChanged(Object holder, final int width, final int height) {
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                // The viewport comes from the EGL surface size, not from the passed width and
                // height.
                mVRRender.onSurfaceChanged(mEGLContext.getWidth(), mEGLContext.getHeight());
            }
        });
    }

    @Override
    public void addSurfaceCallBack(IVideoSurfaceCallBack surfaceCallBack) {
    }

    @Override
    public void removeSurfaceCallBack(IVideoSurfaceCallBack surfaceCallBack) {
    }

    private class RenderThread extends Thread {
        RenderThread(final String name) {
            super(name);
        }

        public void run() {
            TVKLogUtil.i(TAG, "--------RenderThread start-------");
            // init gl
            if (!mEGLContext.initGL()) {
                TVKLogUtil.i(TAG, "--------RenderThread initGL failed！-------");
                synchronized (mTexSync) {
                    mTexSync[0] = true;
                    mTexSync.notify();
                }
                return;
            }
            initTexture();
            TVKLogUtil.i(TAG, "--------RenderThread, initGL finished-------");
            synchronized (mDataSync) {
                // The loop re-checks after each wake and exits on the first sized frame or when
                // the state leaves running.
                while (mBaseState == STATE_RUNNING && !mIsDataReady) {
                    try {
                        mDataSync.wait();
                    } catch (InterruptedException e) {
                        TVKLogUtil.e(TAG, "VR sync exception" + e.toString());
                    }
                }
            }

            TVKLogUtil.i(TAG, "----RenderThread ready to render----: state: " + mBaseState);
            doFirstFrame();
            while (mBaseState == STATE_RUNNING) {
                try {
                    // Posted tasks run first, so surface rebinds take effect before this frame is
                    // drawn.
                    mGLHandler.dealMessage();
                    // The newest frame is latched even when the display surface is invalid, so the
                    // decoder keeps getting buffers back.
                    mDecodeTexture.updateTexImage();
                    if (mRenderObject == null || !mRenderObject.isSurfaceReady() ||
                            !mRenderObject.getRenderObject().isValid()) {
                        if (mLogCount % MAX_LOG_COUNT == 0) {
                            TVKLogUtil.e(TAG, "--------surface is invalid-------");
                        }
                        mLogCount++;
                        continue;
                    }
                    // Called each frame so that the viewport follows any change in the EGL surface
                    // size.
                    mVRRender.onSurfaceChanged(mEGLContext.getWidth(), mEGLContext.getHeight());
                    mVRRender.onDrawFrame();
                    mEGLContext.swapbuffer();
                } catch (Exception e) {
                    //容错处理，捕获异常，不能导致崩溃
                    if (mLogCount % MAX_LOG_COUNT == 0) {
                        TVKLogUtil.e(TAG, "Render exception, need restart " + e.toString());
                    }
                    mLogCount++;
                }
            }
            // Teardown runs on the render thread after the loop ends: renderer, texture, decoder
            // surface, then EGL, and only then is releaseRender notified.
            if (mVRRender != null) {
                mVRRender.reset();
            }
            if (mDecodeTexture != null) {
                mDecodeTexture.release();
                mDecodeTexture = null;
            }
            if (mOutputSurface != null) {
                mOutputSurface.release();
            }
            destroyGL();
            synchronized (mStopSync) {
                mStopSync.notify();
            }
        }
    }

}
