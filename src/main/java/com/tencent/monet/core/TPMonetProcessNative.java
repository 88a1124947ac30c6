/*
 * Binds Java to the native Monet process library. A static block asks the loader for the library
 * when the class initialises and records whether that worked. initMonetProcess gives the native
 * side a weak reference to this object and keeps the Java callback. onPrintLog is private, static
 * and not called from Java code here; it turns UTF-8 log bytes into Java log calls at a matching
 * level. The native methods do the processing and are reached through the wrapper.
 */
package com.tencent.monet.core;

import com.tencent.monet.TPMonetNativeLibraryLoader;
import com.tencent.monet.utils.TPMonetLog;

import java.lang.ref.WeakReference;

public class TPMonetProcessNative {

    private static final String             TAG                 = "[Monet]TPMonetProcessNative";
    // constant
    private static final int                TEXTURE_TYPE_OES    = 1000;
    private static final int                TEXTURE_TYPE_2D     = 1001;

    private long mNativeMonetContext = 0;
    private long mNativeMonetCallback = 0;
    /**
     * Static, so the load result is shared by every instance.
     */
    private static boolean mMonetLoadSucess = false;
    private ITPMonetProcessCallback mMonetProcessCallback = null;


    static {

        try {
            // Only UnsupportedOperationException is caught below; any other throwable escapes the
            // static initialiser and fails class initialisation.
            TPMonetNativeLibraryLoader.loadLibIfNeeded(null);
            mMonetLoadSucess = true;
        } catch (UnsupportedOperationException e) {
            TPMonetLog.e(TAG, "load monet" +  e.toString());
            mMonetLoadSucess = false;
        }
    }

    public TPMonetProcessNative() {
        TPMonetLog.i(TAG, "TPMonetProcessNative!");

    }

    public boolean initMonetProcess(ITPMonetProcessCallback callback) {

        try {
            // Stored before initProcess is called, so the field is already set when native code
            // runs.
            mMonetProcessCallback = callback;
            // A WeakReference is passed, so that reference alone does not keep this object
            // reachable.
            return initProcess(new WeakReference<TPMonetProcessNative>(this));
        } catch (Throwable e) {
            // Catching Throwable also covers UnsatisfiedLinkError when the library did not load,
            // which is reported as false.
            TPMonetLog.e(TAG, "initMonetProcess failed" + e.toString());
            return false;
        }
    }

    public void deInitMonetProcess() {
        try {
            // Cleared before native deInit, so the Java side drops the callback even if deInit
            // throws.
            mMonetProcessCallback = null;
            deInit();
        } catch (Throwable e) {
            TPMonetLog.e(TAG, "deInitMonetProcess failed" + e.toString());
        }
    }

    private static void onPrintLog(
            int level,
            byte[] tagBytes,
            int tagLen,
            byte[] msgBytes,
            int msgLen
    ) {

        try {
            // Only the first tagLen and msgLen bytes are decoded, so the arrays may be longer than
            // the text.
            String tag = new String(tagBytes, 0, tagLen, "UTF-8");
            String msg = new String(msgBytes, 0, msgLen, "UTF-8");

            // Levels 0 to 4 map to error, warn, info, debug and verbose; any other level is
            // dropped without logging.
            if (level == 0) { /* error */
                TPMonetLog.e(tag, msg);
            } else if (1 == level) { /* warn */
                TPMonetLog.w(tag, msg);
            } else if (2 == level) { /* Info */
                TPMonetLog.i(tag, msg);
            } else if (3 == level) { /* Debug */
                TPMonetLog.d(tag, msg);
            } else if (4 == level) { /* verbose */
                TPMonetLog.v(tag, msg);
            }
        } catch (OutOfMemoryError e) {
            // A decode that runs out of memory, or fails in any other way, is logged under this
            // class's tag instead of being thrown back to the caller.
            TPMonetLog.e(TAG, e.toString());
        } catch (Throwable e) {
            TPMonetLog.e(TAG, e.toString());
        }
    }

    public native boolean initProcess(Object callback);
    public native void deInit();
    public native long getDataCallbackHandler();
    public native boolean registerProcessProtocol(String name, byte[] data, int dataLen);
    public native TPMonetTexture createMonetTexture(String name, int type,
                                                    int format, int width, int height);
    public native TPMonetTexture createMonetTextureWithProto(String name, byte[] def,
                                                             int defLen, int width, int height, int type);
    public native boolean run(String name);
    public native void setParams(String name, byte[] args, int argsLen);
    public native void setData(String name, TPMonetData data);
}
