/*
 * Wraps an ITVKRenderSurface and registers an inner callback on it that reposts surface created,
 * changed and destroyed events to a Handler on the given looper. There they reach the single outer
 * callback set through addSurfaceCallBack. Created and changed return at once. Destroy holds a
 * write lock, posts the forward and then waits on the lock's condition, bounded by timeout, until
 * the posted runnable or recycle signals it. The render object, the readiness check and the fixed
 * size go straight to the real surface. recycle unhooks the inner callback, drops pending posts
 * and signals any waiting destroy.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKReadWriteLock;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;

/**
 * Wraps a real render surface and forwards its surface callbacks
 * onto the given looper's thread.
 */
class TVKPlayerWrapperRenderSurface implements ITVKPlayerLogged, ITVKPlayerRecycled, ITVKRenderSurface {

    private ITVKRenderSurface mRealSurface;

    /**
     * Holds one outer callback only: addSurfaceCallBack replaces any earlier callback, and
     * removeSurfaceCallBack clears it only for that same instance.
     */
    private ITVKRenderSurface.IVideoSurfaceCallBack mCallback;

    /**
     * Added to the real surface in the constructor and removed in recycle.
     */
    private ITVKRenderSurface.IVideoSurfaceCallBack mInnerCallback;

    private Handler mHandler;

    private TVKReadWriteLock mCallbackLock;

    /**
     * Default tag until logContext derives one from the player's log context.
     */
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * Wait bound passed to writeLockCondWait while a surface destroy is being forwarded.
     */
    private static final long timeout = 500L;

    TVKPlayerWrapperRenderSurface(@NonNull ITVKRenderSurface surface, @NonNull Looper looper) {

        mRealSurface = surface;
        mCallbackLock = new TVKReadWriteLock();
        mHandler = new Handler(looper);
        mInnerCallback = new IVideoSurfaceCallBack() {
            @Override
            public void onSurfaceCreated(final Object surfaceOrHolder) {
                TVKLogUtil.i(mTag, "TVKPlayerWrapperRenderSurface onSurfaceCreated");
                // Posted without waiting. mCallback is read when the runnable runs, so a callback
                // removed in between is skipped.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSurfaceCreated(surfaceOrHolder);
                        }
                    }
                });
            }

            @Override
            public void onSurfaceDestroy(final Object surfaceOrHolder) {

                TVKLogUtil.i(mTag, "TVKPlayerWrapperRenderSurface onSurfaceDestroy start");

                // The write lock is held across the post and the wait. The posted runnable takes
                // the same lock before signalling, and recycle signals too, so either one can
                // release this wait.
                mCallbackLock.write();

                // forward destroy on the handler thread, then wait for it (bounded by timeout)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TVKLogUtil.i(mTag, "TVKPlayerWrapperRenderSurface run");
                        if (mCallback != null) {
                            mCallback.onSurfaceDestroy(surfaceOrHolder);
                        }

                        mCallbackLock.write();
                        TVKLogUtil.i(mTag, "TVKPlayerWrapperRenderSurface writeLockCondSignalAll");
                        mCallbackLock.writeLockCondSignalAll();
                        mCallbackLock.unWriteLock();

                    }
                });

                // The surface thread stays here until a signal arrives or the timeout passes, so
                // the forwarded destroy normally runs before this method returns.
                surfaceCallbackWait("player_surface_destroyed");
                mCallbackLock.unWriteLock();

                TVKLogUtil.i(mTag, "TVKPlayerWrapperRenderSurface onSurfaceDestroy end");
            }

            @Override
            public void onSurfaceChanged(final Object surfaceOrHolder, final int width, final int height) {
                TVKLogUtil.i(mTag, "TVKPlayerWrapperRenderSurface onSurfaceChanged");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSurfaceChanged(surfaceOrHolder, width, height);
                        }
                    }
                });
            }
        };


        if (mRealSurface != null) {
            mRealSurface.addSurfaceCallBack(mInnerCallback);
        }

    }

    @Override
    public Surface getRenderObject() {
        if (mRealSurface != null) {
            return mRealSurface.getRenderObject();
        }
        return null;
    }

    @Override
    public boolean isSurfaceReady() {
        if (mRealSurface != null) {
            return mRealSurface.isSurfaceReady();
        }
        return false;
    }

    @Override
    public void addSurfaceCallBack(IVideoSurfaceCallBack callback) {
        mCallback = callback;
    }

    @Override
    public void removeSurfaceCallBack(IVideoSurfaceCallBack callback) {
        if (mCallback == callback) {
            mCallback = null;
        }
    }

    @Override
    public void setFixedSize(int width, int height) {
        if (mRealSurface != null) {
            mRealSurface.setFixedSize(width, height);
        }
    }


    /*****************************************************************************************/
    /***************************************    Logger  *****************************************/
    /*****************************************************************************************/

    @Override
    public void logContext(TVKPlayerLogContext logContext) {
        mTag = TVKPlayerLogContext.commonPlayerTag(logContext);
    }

    private void surfaceCallbackWait(@NonNull final String msg) {
        long timeRecord = System.currentTimeMillis();

        boolean isTimeout = mCallbackLock.writeLockCondWait(timeout);

        long coastTime = System.currentTimeMillis() - timeRecord;

        // Logs the elapsed wall-clock time of the wait and the negated result of
        // writeLockCondWait.
        TVKLogUtil.i(mTag, msg + " , process done , coast time : " + coastTime + ", is timeout :" + !isTimeout);
    }


    @Override
    public void recycle() {
        TVKLogUtil.i(mTag, "TVKPlayerWrapperRenderSurface recycle");
        if (mRealSurface != null) {
            mRealSurface.removeSurfaceCallBack(mInnerCallback);
        }
        // Drops pending posts, so a queued destroy runnable may never signal; the signal below
        // releases any thread still waiting in onSurfaceDestroy.
        mHandler.removeCallbacksAndMessages(null);

        mCallbackLock.write();
        TVKLogUtil.i(mTag, "TVKPlayerWrapperRenderSurface release writeLockCondSignalAll");
        mCallbackLock.writeLockCondSignalAll();
        mCallbackLock.unWriteLock();
        // Cleared last, so a runnable already running when recycle starts may still reach the old
        // callback.
        mCallback = null;
    }
}
