/*
 * Runs named processing nets through the native engine, sending its engine calls through the
 * shared worker handler so native and GL work stays on one thread. The constructor initialises the
 * native process through postSync. addNet, setData and setParams are queued with post and
 * serialise their protocol messages inside the task. run, createTexture and release use postSync
 * because they return or depend on a result. Since the handler runs tasks in the order posted,
 * nets, data and params queued before run are applied before it executes.
 */
package com.tencent.monet.core;

import android.content.Context;

import com.tencent.monet.api.ITPMonetEventCallback;
import com.tencent.monet.api.ITPMonetProcessModel;
import com.tencent.monet.protocol.TPMonetProtocol;
import com.tencent.monet.utils.TPMonetHandler;
import com.tencent.monet.utils.TPMonetLog;

public class TPMonetProcessModel implements ITPMonetProcessModel {

    private static final String      TAG = "[Monet]TPMonetProcessModel";

    private TPMonetHandler           mProcessHandler = null;

    private Context                  mContext = null;
    /**
     * Native wrapper; every call on it is made from inside a handler task.
     */
    private TPMonetProcessNativeWrapper   mMonetProcess = null;
    private ITPMonetEventCallback mCallback = null;
    /**
     * Carries the result of the worker task in run back to the calling thread.
     */
    private boolean mRunRet = false;
    /**
     * Duration in milliseconds of the last run, measured on the worker thread around the native
     * call only, so time spent waiting in the queue is excluded.
     */
    public long runtime;
    private ITPMonetProcessCallback mMonetProcessCallback = new ITPMonetProcessCallback() {

        @Override
        public void onEvent(int eventId, final long arg1, final long arg2, final Object obj) {

        }
    };

    public TPMonetProcessModel(Context context, TPMonetHandler handler) {

        mProcessHandler = handler;
        mContext = context;
        // The wrapper is built on the calling thread, but its native init runs below on the worker
        // thread.
        mMonetProcess = new TPMonetProcessNativeWrapper();


        // Done through postSync so the native process is initialised before the later queued calls
        // reach it.
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                mMonetProcess.initProcess(mMonetProcessCallback);

            }
        });
    }

    @Override
    public void addNet(final String name, final TPMonetProtocol.NetDef def) {

        // Queued without waiting; def is serialised on the worker thread when the task runs, not
        // at the call.
        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                TPMonetLog.i("Monet","register monet protocol");
                mMonetProcess.registerProcessProtocol(name, def.toByteArray());
            }
        });
    }

    @Override
    public void setData(final String dataName, final TPMonetData data) {
        // data is handed as the same object to the native setData when the task runs; nothing is
        // copied here.
        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                mMonetProcess.setData(dataName, data);
            }
        });
    }

    @Override
    public void setParams(final String name, final TPMonetProtocol.Argument arg) {
        // Serialised to protocol bytes on the worker thread, as in addNet.
        mProcessHandler.post(new Runnable() {
            @Override
            public void run() {
                mMonetProcess.setParams(name, arg.toByteArray());
            }
        });
    }

    /**
     * mRunRet is reset to false before posting, so a result left over from an earlier run is never
     * returned.
     */
    @Override
    public boolean run(final String netName) {
        // run is waited for, so this returns the outcome of this run.
        mRunRet = false;
      mProcessHandler.postSync(new Runnable() {
          @Override
          public void run() {
              // Wall-clock timing with currentTimeMillis; a run shorter than one millisecond can
              // record 0.
              long start = System.currentTimeMillis();
              mRunRet = mMonetProcess.run(netName);
              long end = System.currentTimeMillis();
              runtime = end-start;
          }
      });
        return mRunRet;
    }

    @Override
    public long getRunTime() {
        return runtime;
    }

    @Override
    public void setEventCallback(ITPMonetEventCallback callback) {
        mCallback = callback;
    }

    @Override
    public TPMonetTexture createTexture(final String name,
                                        final int type,
                                        final int format,
                                        final int width,
                                        final int height) {

        // The caller gets this object, which the task fills in place; on failure every field keeps
        // its default (ids 0, name null).
        final TPMonetTexture monetTexutre = new TPMonetTexture();
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                _createMonetTexture(name, type, format, width, height, monetTexutre);
            }
        });
        return monetTexutre;
    }

    @Override
    public TPMonetTexture createTexture(final String name,
                                        final TPMonetProtocol.DataDef dataDef,
                                        final int width,
                                        final int height,
                                        final int type) {
        final TPMonetTexture monetTexutre = new TPMonetTexture();
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                _createMonetTexture(name, dataDef, width, height, type, monetTexutre);
            }
        });
        return monetTexutre;
    }

    @Override
    public TPMonetData createMonetData(
            final String name, TPMonetProtocol.DataDef dataDef, final int width, final int height, final int type) {

        // Built on the calling thread; only the texture creation inside goes through the handler.
        TPMonetData monetData = new TPMonetData();
        monetData.mTexture = createTexture(name, dataDef, width, height, type);
        // Maps the protocol format to TPMonetDataFormat by enum constant name, so both enums must
        // use the same names or valueOf throws IllegalArgumentException.
        monetData.mFormat = TPMonetData.TPMonetDataFormat.valueOf(dataDef.getFormat().name());
        return monetData;
    }

    /**
     * Copies each field of the native result into the caller's texture, because a value created
     * inside the posted task cannot be returned from it directly.
     */
    private void _createMonetTexture(final String name,
                                     final TPMonetProtocol.DataDef dataDef,
                                     final int width,
                                     final int height,
                                     final int type,
                                     TPMonetTexture texture) {
        try {
            TPMonetTexture monetTexture = mMonetProcess.createMonetTexture(name, dataDef.toByteArray(), width, height, type);
            // The wrapper returns null when the native call throws; that leaves the caller's
            // texture untouched.
            if (monetTexture == null) {
                return;
            }
            texture.mFrameBufferId = monetTexture.mFrameBufferId;
            texture.mTextureId = monetTexture.mTextureId;
            texture.mHeight = monetTexture.mHeight;
            texture.mWidth = monetTexture.mWidth;
            texture.mFormat = monetTexture.mFormat;
            texture.mName = monetTexture.mName;
            texture.mTextureType = monetTexture.mTextureType;



        } catch (NullPointerException e) {
            // A null dataDef throws here at toByteArray, before the native call; the failure is
            // only logged.
            TPMonetLog.e(TAG, "create monet texture failed, error: " + e);
            return;
        }
    }

    /**
     * Same as the overload above, but passes the raw type and format ints straight to the native
     * call.
     */
    private void _createMonetTexture(final String name,
                                     final int type,
                                     final int format,
                                     final int width,
                                     final int height,
                                     TPMonetTexture texture) {
        try {
            TPMonetTexture monetTexture = mMonetProcess.createMonetTexture(name, type, format, width, height);
            if (monetTexture == null) {
                return;
            }

            texture.mFrameBufferId = monetTexture.mFrameBufferId;
            texture.mTextureId = monetTexture.mTextureId;
            texture.mHeight = monetTexture.mHeight;
            texture.mWidth = monetTexture.mWidth;
            texture.mFormat = monetTexture.mFormat;
            texture.mName = monetTexture.mName;
            texture.mTextureType = monetTexture.mTextureType;
        } catch (NullPointerException e) {
            TPMonetLog.e(TAG, "create monet texture failed, error: " + e);
            return;
        }
    }

    @Override
    public void release() {

        TPMonetLog.i(TAG, "RenderModel release start!");
        // Torn down through postSync on the worker thread, the same thread its native calls ran
        // on.
        mProcessHandler.postSync(new Runnable() {
            @Override
            public void run() {
                TPMonetLog.i(TAG, "RenderModel release!");
                mMonetProcess.deInit();
            }
        });
        TPMonetLog.i(TAG, "ProcessModel release end!");

    }


}
