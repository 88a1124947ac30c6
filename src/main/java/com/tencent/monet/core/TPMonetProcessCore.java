/*
 * Owns a worker thread and the EGL context built on it; the models and plugins it creates share
 * that thread. The constructor starts a HandlerThread and wraps its looper in a TPMonetHandler.
 * init then creates the EGL context on that thread. Only after init succeeds do the create methods
 * hand out process models, render models and plugins bound to the same handler. deinit releases
 * the context on that thread before stopping the thread.
 */
package com.tencent.monet.core;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.monet.api.ITPMonetPlugin;
import com.tencent.monet.api.ITPMonetProcessCore;
import com.tencent.monet.api.ITPMonetProcessModel;
import com.tencent.monet.api.ITPMonetRenderModel;
import com.tencent.monet.gles.TPMonetEGLContext;
import com.tencent.monet.plugin.TPMonetPluginFactory;
import com.tencent.monet.utils.TPMonetHandler;
import com.tencent.monet.utils.TPMonetLog;

public class TPMonetProcessCore implements ITPMonetProcessCore {

    private static final String TAG = "[Monet]TPMonetProcessCore";

    /**
     * Written on the worker thread inside init's task and read on the caller's thread, hence
     * volatile.
     */
    private volatile boolean mInited = false;
    private HandlerThread mHandlerThread = null;
    private TPMonetHandler mProcessHandler = null;
    private TPMonetEGLContext mTPMonetEGLContext = null;
    private Context mContext = null;

    public TPMonetProcessCore(Context context) {
        mContext = context;
        mInited = false;
        mTPMonetEGLContext = new TPMonetEGLContext();
        try {
            mHandlerThread = new HandlerThread("TP-Monet");
            mHandlerThread.start();
            // Falls back to the main looper if the started thread yields no looper, so
            // mProcessHandler is still set.
            if (mHandlerThread.getLooper() != null) {
                mProcessHandler = new TPMonetHandler(mHandlerThread.getLooper());
            } else {
                mProcessHandler = new TPMonetHandler(Looper.getMainLooper());
            }
        } catch (Throwable e) {
            // If thread or handler creation throws, the failure is only logged and the constructor
            // returns normally.
            TPMonetLog.i(TAG, "create TPMonetProcessCore failed!");
        }
    }

    @Override
    public EGLContext init(final EGLContext eglContext) {
        // The EGL context is created on the worker thread that later runs the GL work; mInited is
        // read right after this returns, so the method relies on postSync having run the task.
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                mInited = mTPMonetEGLContext.initEglContext(eglContext, null);
            }
        });
        // On failure null is returned instead of a context, and the create methods below keep
        // returning null until a later init succeeds.
        if (!mInited) {
            return null;
        }
        return mTPMonetEGLContext.getEglContext();
    }

    @Override
    public ITPMonetProcessModel createProcessModel() {
        // Each create method checks mInited first, so calling any of them before a successful
        // init, or after deinit, yields null.
        if (!mInited) {
            TPMonetLog.i(TAG, "create createProcessModel failed! no init");
            return null;
        }
        return new TPMonetProcessModel(mContext, mProcessHandler);
    }

    @Override
    public ITPMonetRenderModel createRenderModel() {
        if (!mInited) {
            TPMonetLog.i(TAG, "create createRenderModel failed! no init");
            return null;
        }
        // The render model builds its EGL surface from this shared context, and gets the same
        // handler so its GL calls run on the context's thread.
        return new TPMonetRenderModel(mContext, mTPMonetEGLContext, mProcessHandler);
    }

    @Override
    public ITPMonetPlugin createMonetPlugin(int pluginType) {
        if (!mInited) {
            TPMonetLog.i(TAG, "create createRenderModel failed! no init");
            return null;
        }
        // Plugins get the same handler, so their work is queued in order with the models' tasks.
        ITPMonetPlugin plugin = TPMonetPluginFactory.createPlugin(mContext, pluginType, mProcessHandler);
        return plugin;
    }

    @Override
    public void deinit() {
        // Cleared first, so create calls made during teardown already return null.
        mInited = false;
        TPMonetLog.i(TAG, "ProcessCore deinit start!");
        // The context is released on the thread that created it, before that thread is stopped
        // below.
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                TPMonetLog.i(TAG, "ProcessCore deinit!");
                mTPMonetEGLContext.release();

            }
        });
        TPMonetLog.i(TAG, "ProcessCore deinit end!");
        if (null != mHandlerThread) {
            // quitSafely needs API 18; older versions fall back to quit, which drops queued tasks
            // that have not run yet.
            if(Build.VERSION.SDK_INT >= 18) {
                mHandlerThread.quitSafely();
            } else {
                mHandlerThread.quit();
            }
            // Nulled so a repeated deinit does not quit the thread again.
            mHandlerThread = null;
        }
    }

    @Override
    public void runOnEglContext(Runnable runnable, boolean block) {
        // This method checks the handler for null and does nothing when there is none. block
        // chooses postSync, the call other methods use when they read a result right after it;
        // otherwise the task is only queued with post.
        if (null != mProcessHandler) {
            if (block) {
                mProcessHandler.postSync(runnable);
            } else {
                mProcessHandler.post(runnable);
            }
        }
    }

}
