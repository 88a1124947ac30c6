/*
 * Wraps each native process call in a try that catches Throwable, logs it and returns a neutral
 * value: false for the boolean calls, null for textures and 0 for the handler. Callers can
 * therefore treat a failed native call, an unloaded library or a null array argument as an
 * ordinary failed result. Array lengths are read from the arrays here, so callers pass only the
 * bytes.
 */
package com.tencent.monet.core;

import com.tencent.monet.utils.TPMonetLog;

public class TPMonetProcessNativeWrapper {

    private static final String TAG = "[Monet]TPMonetProcessNativeWrapper";

    /**
     * One native process object per wrapper, created in the constructor.
     */
    private TPMonetProcessNative mMonetProcessNative = null;

    public TPMonetProcessNativeWrapper() {

        mMonetProcessNative = new TPMonetProcessNative();
    }

    public boolean initProcess(ITPMonetProcessCallback callback) {
        try {
            return mMonetProcessNative.initMonetProcess(callback);
        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }
        return false;
    }

    public boolean registerProcessProtocol(String name, byte[] proto) {
        boolean ret = false;
        try {
            // proto.length is read inside the try, so a null proto is logged and reported as false
            // instead of throwing.
            ret = mMonetProcessNative.registerProcessProtocol(name, proto, proto.length);

        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }
        return ret;
    }

    public TPMonetTexture createMonetTexture(String name,
                                             int type,
                                             int format,
                                             int width,
                                             int height) {
        // Stays null if the native call throws; the callers in TPMonetProcessModel check for that
        // null.
        TPMonetTexture monetTexture = null;
        try {
            monetTexture = mMonetProcessNative.createMonetTexture(name, type, format, width, height);

        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }

        return monetTexture;
    }

    public TPMonetTexture createMonetTexture(String name,
                                             byte[] dataDef,
                                             int width,
                                             int height,
                                             int type) {
        TPMonetTexture monetTexture = null;
        try {
            // Uses the protocol variant of the native call, passing the serialised definition and
            // its length.
            monetTexture = mMonetProcessNative.createMonetTextureWithProto(name, dataDef, dataDef.length, width, height, type);

        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }

        return monetTexture;
    }

    public void setParams(String name, byte[] args) {

        try {
            // A null args array fails at args.length and is only logged, since setParams has no
            // result to report it through.
            mMonetProcessNative.setParams(name, args, args.length);

        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }
    }

    public void deInit() {

        try {
            // Goes through deInitMonetProcess, which also clears the stored callback.
            mMonetProcessNative.deInitMonetProcess();

        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }
    }

    public long getDataCallbackHandler() {

        // Stays 0 when the native call throws.
        long h = 0;
        try {
            h = mMonetProcessNative.getDataCallbackHandler();
        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }
        return h;
    }

    public boolean run(String name) {

        boolean ret = false;
        try {
            // A throw inside run, such as UnsatisfiedLinkError, yields false just like a run that
            // reports failure.
            ret = mMonetProcessNative.run(name);

        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }
        return ret;
    }

    public void setData(String name, TPMonetData monetData) {

        try {

            mMonetProcessNative.setData(name, monetData);

        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }
    }
}
