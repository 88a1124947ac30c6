/*
 * Bridges Java to a native processing engine. initProcess stores the caller's callback, hands
 * native code a weak reference to this object, and returns the native handle, or -1 if the call
 * throws. prepareProcess flattens a string map into parallel key and value arrays for the native
 * overload. Native code calls back into the private static methods. Each one resolves the weak
 * reference and forwards its arguments to the stored callback, or logs an error and returns when
 * the object is gone or no callback is set.
 */
package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

import android.content.Context;
import android.view.Surface;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TVKMonetProcessNative {
    private static final String TAG = "MediaPlayerMgr[TVKMonetProcessNative.java]";
    /**
     * Init type values passed to initProcess; INIT_TYPE_ST is also the only type for which
     * prepareProcess accepts a "licensepath" entry without logging that it is missing.
     */
    private static final int INIT_TYPE_ENGINE = 0;
    private static final int INIT_TYPE_ST = 1;
    public static final int EVENT_STICKER_AUDIO_DATA_LOAD = 0;
    public static final int EVENT_STICKER_AUDIO_DATA_PLAY = 1;
    public static final int EVENT_STICKER_AUDIO_DATA_STOP = 2;
    public static final int EVENT_FACE_DETECT_RESULT = 3;
    public static final int EVENT_EGL_CONTEXT = 4;
    public static final int EVENT_HAS_WIDGET_PLAY = 5;
    public static final int EVENT_WIDGET_PLAY_ERROR = 6;
    public static final int EVENT_CHANGE_RATIO = 7;
    public static final int EVENT_WIDGET_LAST_POSITION = 8;

    private long mNativeContext;
    private long mNativeListenerContext;

    private ITVKMonetNativeCallback mCallBack = null;
    private Context mContext;

    private boolean SENSETIMEDEBUG = false;

    public TVKMonetProcessNative(Context context) {
        mContext = context;
    }

    /**
     * mCallBack is assigned before the native call, so callbacks made during native initialisation
     * can already reach it. Only Exception is caught, so an Error thrown by the native call
     * propagates to the caller.
     */
    public long initProcess(ITVKMonetNativeCallback callBack, int initType) {
        long nativeContext = -1;
        mCallBack = callBack;
        try {
            // A weak reference does not keep this wrapper alive while native code holds it, which
            // is why every callback below checks for a null referent.
            nativeContext = initProcess(new WeakReference<TVKMonetProcessNative>(this), initType);
        } catch (Exception e) {
            TVKLogUtil.printException(TAG, e);
        }
        return nativeContext;
    }


    /**
     * Returns the native result, or -1 if the native call throws. For example,
     * {"licensepath":"/a"} becomes keys ["licensepath"], values ["/a"] and a count of 1. A null or
     * empty map passes null arrays and a count of 0.
     */
    public int prepareProcess(int type, Map<String, String> extremeParams) {
        int prepareRet = -1;
        String[] strKeys = null;
        String[] strValues = null;

        try {
            if (extremeParams != null && extremeParams.size() > 0) {
                strKeys = new String[extremeParams.size()];
                strValues = new String[extremeParams.size()];
                // One index fills both arrays in the map's iteration order, so strKeys[i] always
                // pairs with strValues[i].
                int i = 0;
                for (Map.Entry<String, String> entry : extremeParams.entrySet()) {
                    strKeys[i] = entry.getKey();
                    strValues[i] = entry.getValue();
                    TVKLogUtil.info(TAG, "prepareVision: key:" + entry.getKey() + "value:" + entry.getValue());
                    i++;
                }
            }

            // This check only logs and never blocks the native call. The message appears for any
            // type other than INIT_TYPE_ST, and for INIT_TYPE_ST when the key is absent.
            if (!(type == TVKMonetProcessNative.INIT_TYPE_ST && null != extremeParams && extremeParams.containsKey("licensepath"))) {
                TVKLogUtil.info(TAG, "licensepath not set  ");
            }
        } catch (Throwable t) {
            TVKLogUtil.info(TAG, "prepareProcess " + t.toString());
        }

        try {
            // The count passed is the map size, or 0 for a null map, and always matches the array
            // lengths once the copy completes.
            prepareRet = prepareProcess(type, strKeys, strValues, (null == extremeParams ? 0 : extremeParams.size()));
        } catch (Throwable e) {
            TVKLogUtil.info(TAG, "prepareProcess:" + e.toString());
        }

        return prepareRet;
    }


    /**
     * weakThiz is passed as a plain Object; native code returns the same object as the first
     * argument of each static callback.
     */
    public native long initProcess(Object weakThiz, int initType);
    public native int doAction(int action, long point);
    public native int setExtraParams(int type, int dataLen, String data);
    public native void setSurface(Surface surface);
    public native int prepareProcess(int type, String[] strKeys, String[] strValues, int extremeParamNums);
    public native void onFrameAvailable(int srcTex ,int srcTexWidth, int srcTexHeight,int dstTex,int texWidth,int texHeight, int unlockSurface,int typeFlag,int mediaType, int doDiscard, long pts);
    public native void stop();
    public native void release();
    public native long getCurPosition();
    public native int switchDataOutMode(int outMode, int format, int bufferNum);
    public native int updateMonetComposition(long handle);



    // Native callbacks below receive the weak reference passed to initProcess.
    private static void onPreParedTextureId(Object weakThiz, int textureId) {
        // The cast assumes native code passes back the WeakReference created in initProcess; a
        // null referent means this wrapper has been garbage-collected.
        TVKMonetProcessNative monetProcessNative = (TVKMonetProcessNative)((WeakReference)weakThiz).get();
        if (monetProcessNative == null) {
            TVKLogUtil.error(TAG, "onPreParedTextureId, render is null ");
            return;
        }

        if (monetProcessNative.mCallBack == null) {
            TVKLogUtil.error(TAG, "onPreParedTextureId, cb is null ");
            return;
        }
        monetProcessNative.mCallBack.onTextureReady(textureId);
    }

    /**
     * Returns 0 when there is no live wrapper or callback; otherwise it returns whatever the
     * callback's onUpdateTexImage returns.
     */
    private static long onUpdateTexImage(Object weakThiz) {
        TVKMonetProcessNative monetProcessNative = (TVKMonetProcessNative)((WeakReference)weakThiz).get();
        if (monetProcessNative == null) {
            TVKLogUtil.error(TAG, "onUpdateTexImage, render is null ");
            return 0;
        }

        if (monetProcessNative.mCallBack == null) {
            TVKLogUtil.error(TAG, "onUpdateTexImage, cb is null ");
            return 0;
        }
        return monetProcessNative.mCallBack.onUpdateTexImage();
    }

    /**
     * Texture variant of video output. It is chosen by native code through its signature, as
     * opposed to the byte-array overload below.
     */
    private static void onVideoData(Object weakThiz, int texId, int width, int height, long pts) {
        TVKMonetProcessNative monetProcessNative = (TVKMonetProcessNative)((WeakReference)weakThiz).get();
        if (monetProcessNative == null) {
            TVKLogUtil.error(TAG, "onVideoData, render is null ");
            return;
        }

        if (monetProcessNative.mCallBack == null) {
            TVKLogUtil.error(TAG, "onVideoData, cb is null ");
            return;
        }
        monetProcessNative.mCallBack.onVideoData(texId,width,height,pts);
    }

    /**
     * Byte-buffer variant. It also carries rotation degree and line size, which are forwarded
     * unchanged along with the pts.
     */
    private static void onVideoData(Object weakThiz, byte[] data, int degree, int width, int height, int lineSize, long pts) {
        TVKMonetProcessNative monetProcessNative = (TVKMonetProcessNative)((WeakReference)weakThiz).get();
        if (monetProcessNative == null) {
            TVKLogUtil.error(TAG, "onVideoData, render is null ");
            return;
        }

        if (monetProcessNative.mCallBack == null) {
            TVKLogUtil.error(TAG, "onVideoData, cb is null ");
            return;
        }
        monetProcessNative.mCallBack.onVideoData(data,degree,width,height,lineSize,pts);
    }

    /**
     * All four event values are forwarded unchanged; interpreting wParam is left to the callback.
     */
    private static void onEvent(Object weakThiz, int wParam, long lParam, long middle, byte[] data) {
        TVKMonetProcessNative monetProcessNative = (TVKMonetProcessNative)((WeakReference)weakThiz).get();
        if (monetProcessNative == null) {
            TVKLogUtil.error(TAG, "onEvent, render is null ");
            return;
        }

        if (monetProcessNative.mCallBack == null) {
            TVKLogUtil.error(TAG, "onEvent, cb is null ");
            return;
        }
        monetProcessNative.mCallBack.onEvent(wParam, lParam, middle, data);
    }

    /**
     * Left and right channel buffers each come with their own length, forwarded as given.
     */
    private static void onAudioData(Object weakThiz, byte[] left, int leftLen, byte[] right, int rightLen) {
        TVKMonetProcessNative monetProcessNative = (TVKMonetProcessNative)((WeakReference)weakThiz).get();
        if (monetProcessNative == null) {
            TVKLogUtil.error(TAG, "onAudioData, render is null ");
            return;
        }

        if (monetProcessNative.mCallBack == null) {
            TVKLogUtil.error(TAG, "onAudioData, cb is null ");
            return;
        }
        monetProcessNative.mCallBack.onAudioData(left, leftLen, right, rightLen);
    }

    /**
     * PCM buffer forwarded with its size, channel count and pts unchanged.
     */
    private static void onAudioPcmData(Object weakThiz, byte[] pcm, int size, int channels, long pts) {
        TVKMonetProcessNative monetProcessNative = (TVKMonetProcessNative)((WeakReference)weakThiz).get();
        if (monetProcessNative == null) {
            TVKLogUtil.error(TAG, "onAudioPcmData, render is null ");
            return;
        }

        if (monetProcessNative.mCallBack == null) {
            TVKLogUtil.error(TAG, "onAudioPcmData, cb is null ");
            return;
        }
        monetProcessNative.mCallBack.onAudioPcmData(pcm, size, channels, pts);
    }



}
