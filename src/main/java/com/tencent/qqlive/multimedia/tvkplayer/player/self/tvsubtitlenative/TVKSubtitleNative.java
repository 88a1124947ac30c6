/*
 * Wraps a native subtitle library. initSubtitle hands native code a weak reference to this object
 * along with the URL, and keeps the returned id. Native code later reports load results through
 * the static onSuccLoaded and onFailedLoaded methods, which forward that id to the callback. Text
 * and seek calls pass straight through to native code, and any Exception becomes EV_OTHER_ERROR.
 * unInitSubtitle deletes the native side and clears the callback.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative;

import com.tencent.qqlive.multimedia.tvkcommon.utils.k;

import java.lang.ref.WeakReference;

public class TVKSubtitleNative {
	private static final String TAG = "MediaPlayerMgr[TVKSubTitleNative.java]";

	public static final int EV_INVAILD_ARG = -1;
	public static final int EV_PENDING = -100;
	public static final int EV_FALSE = -101;
	public static final int ERROR_END_OF_FILE = -102;
	public static final int EV_OTHER_ERROR = -199;
	
	private ITVKSubtitleNativeCallBack mCallback = null;
	
	/**
	 * Stays -1 until subtitleCreate returns. It is the id that both load callbacks report.
	 */
	private long mSubtitleId = -1;

	// Read and written by the native library.
	private long mNativeContext = 0;
	private long mNativeListenerContext = 0;

	public TVKSubtitleNative(ITVKSubtitleNativeCallBack cb) {
        mCallback = cb;
	}
	
	/**
	 * Called from native code when the subtitle has been loaded.
	 */
	private static void onSuccLoaded(Object self, String filePath) {
		// self is the WeakReference given to subtitleCreate. Once this object has been collected,
		// get() returns null and the event is dropped.
		TVKSubtitleNative subTitleNative = (TVKSubtitleNative) ((WeakReference<?>) self).get();
		if (null == subTitleNative) {
			k.e(TAG, "onSuccLoaded, subtitle is null ");
			return;
		}

		// The callback is null after unInitSubtitle, so late native events stop here.
		if (null == subTitleNative.mCallback) {
			k.e(TAG, "onSuccLoaded, cb is null ");
			return;
		}
		
    	k.c(TAG, "onSuccLoaded, subtitle url:" + filePath);

    	// Reports mSubtitleId as it is when this runs. If the event arrives before subtitleCreate
    	// returns, that value is still -1.
    	subTitleNative.mCallback.onSuccessLoaded(subTitleNative.mSubtitleId, filePath);
	}
	
	/**
	 * Called from native code when loading the subtitle failed.
	 */
	private static void onFailedLoaded (Object self, String filePath)
	{
		TVKSubtitleNative subTitleNative = (TVKSubtitleNative) ((WeakReference<?>) self).get();
		if (null == subTitleNative) {
			k.e(TAG, "onFailedLoaded, subtitle is null ");
			return;
		}

		if (null == subTitleNative.mCallback) {
			k.e(TAG, "onFailedLoaded, cb is null ");
			return;
		}	

    	k.c(TAG, "onFailedLoaded, subtitle url:" + filePath);

    	subTitleNative.mCallback.onFailedLoaded(subTitleNative.mSubtitleId, filePath);
	}
	
	
    public long initSubtitle (String url) {
    	if (null != url) {
    		// Reset first so that a create call that throws leaves -1, not an earlier id.
    		mSubtitleId = -1;
    		
    		try {
    			// The weak reference lets native code hold this object without keeping it alive.
    			WeakReference<TVKSubtitleNative> weakThiz = new WeakReference<TVKSubtitleNative>(this);
    			mSubtitleId = subtitleCreate(weakThiz, url);
    			if (-1 == mSubtitleId) {
    				return EV_INVAILD_ARG;
    			}
    			return mSubtitleId;
    		} catch (Exception e) {
    			k.a(TAG, e);
    		} 
    	}
    	
    	return EV_INVAILD_ARG;
    }
    
    public void unInitSubtitle() {
		try {
			subtitleDelete();
		} catch (Exception e) {
			k.a(TAG, e);
		} 
		
		// Cleared after the native delete so that any callback arriving later is ignored.
		mCallback = null;
    }
    
    public int subtitleText (long subId, int time, byte[] txtBuf) {
    	try {
    		return getSubText(subId, time, txtBuf);
    	} catch (Exception e) {
    		k.a(TAG, e);
    	} 
    	
    	// Reached only if getSubText threw an Exception. A native result is returned unchanged,
    	// for example ERROR_END_OF_FILE (-102).
    	return EV_OTHER_ERROR;
    }
    
    public int subtitleSeekTo (long subId, int time) {
    	try {
    		return subSeekTo(subId, time);
    	} catch (Exception e) {
    		k.a(TAG, e);
    	} 
    	
    	return EV_OTHER_ERROR;
    }
    

    public native void subtitleDelete();
    public native int subtitleCreate( Object subtitle_this, String file_path);
    public native int getSubText(long subId, int time, byte[] textBuf);
    public native int subSeekTo(long subId, int time);
}
