/*
 * Wraps TMSelfUpdateManager in a lazily created singleton that initialises it once on the main
 * thread and relays its update and download callbacks to static methods on Myapp. The constructor
 * calls init, which runs initMyapp at once on the main thread and otherwise posts it to the main
 * looper. initMyapp sets isinit only when MSDKEnv supplies a non-null application context. Every
 * public operation checks isinit first and only logs when it is false, so calls made before the
 * posted initialisation runs, or after a null context, do nothing.
 */
package com.tencent.msdk.sdkwrapper.myapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public class MyappMananger {
	/**
	 * Set only by initMyapp, after the manager's init call returns, and checked by every public
	 * method before it touches the manager.
	 */
	private boolean isinit = false;
	private static final String YYB_CHANNELID = "992183";
	private static volatile MyappMananger instance;
	/**
	 * Passed to the manager's init as its download listener; state and progress changes are logged
	 * and handed to Myapp unchanged.
	 */
	private YYBDownloadListener mYYBDownloadListener = new YYBDownloadListener() {
		@Override
		public void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
			MLog.i("url=" + url + " state=" + state + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
			Myapp.onDownloadYYBStateChanged(url, state, errorCode, errorMsg);
		}

		@Override
		public void onCheckDownloadYYBState(String url, int state, long receiveDataLen, long totalDataLen) {

		}

		@Override
		public void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {
			MLog.i("url=" + url + " receiveDataLen=" + receiveDataLen + " totalDataLen=" + totalDataLen);
			Myapp.onDownloadYYBProgressChanged(url, receiveDataLen, totalDataLen);
		}
	};
	
	/**
	 * Update-check results are unpacked field by field into Myapp.onCheckNeedUpdateInfo; a null
	 * info object is only logged and nothing is forwarded.
	 */
	private ITMSelfUpdateListener mITMSelfUpdateListener = new ITMSelfUpdateListener() {
		@Override
		public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo updateInfo) {
			if (updateInfo != null) {
				MLog.i("NewApkSize=" + updateInfo.getNewApkSize() + " NewFeature=" + updateInfo.getNewFeature() + " PatchSize=" + updateInfo.getPatchSize() + " Status="
						+ updateInfo.getStatus() + " UpdateDownloadUrl=" + updateInfo.getUpdateDownloadUrl() + " UpdateMethod=" + updateInfo.getUpdateMethod());
				Myapp.onCheckNeedUpdateInfo(updateInfo.getNewApkSize(), updateInfo.getNewFeature(), updateInfo.getPatchSize(), updateInfo.getStatus(),
						updateInfo.getUpdateDownloadUrl(), updateInfo.getUpdateMethod());
			} else {
				MLog.e("yyb TMSelfUpdateUpdateInfo is null");
			}
		}
		@Override
		public void onDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
			MLog.i("state=" + state + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
			Myapp.onDownloadAppStateChanged(state, errorCode, errorMsg);
		}
		@Override
		public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {
			MLog.i("receiveDataLen=" + receiveDataLen + " totalDataLen=" + totalDataLen);
			Myapp.onDownloadAppProgressChanged(receiveDataLen, totalDataLen);
		}
	};

	/**
	 * 在主线程初始化YYB.
	 */
	private MyappMananger() {
		init();
	}
	
	/**
	 * Double-checked lazy creation. The instance field is volatile, so no thread sees a partly
	 * constructed instance.
	 */
	public static MyappMananger getInstance() {
		if (null == instance) {
			synchronized (MyappMananger.class) {
				if (null == instance) {
					instance = new MyappMananger();
				}
			}
		}
		return instance;
	}
	
	private void init() {
		// Comparing the current thread with the main looper's thread decides whether
		// initialisation runs inline. When it is posted instead, getInstance returns before isinit
		// is set, so an immediate checkNeedUpdate from a worker thread only logs that it is not
		// initialised.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			initMyapp();
			MLog.i("init main Thread");
		} else {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					initMyapp();
				}
			});
			MLog.i("init not main Thread");
		}
	}

	private void initMyapp() {
		// The context comes from MSDKEnv, so it must be set before the first getInstance call. If
		// it is null, initialisation fails and is not retried, because the constructor runs only
		// once for the singleton.
		Context mContext = MSDKEnv.getInstance().application;
		if (null != mContext) {
			TMSelfUpdateManager.getInstance().init(mContext, YYB_CHANNELID, mITMSelfUpdateListener, mYYBDownloadListener, null);
			isinit = true;
			MLog.i("init success");
		}else{
			MLog.e("context is null");
		}
	}
	
	public void checkNeedUpdate() {
		if(isinit){
			TMSelfUpdateManager.getInstance().checkSelfUpdate();
			MLog.i("checkNeedUpdate");
		}else{
			MLog.i("myapp not init");
		}
	}

	public int checkYYBInstalled() throws Exception {
		// Stays -1 when not initialised, so callers get -1 instead of a value from the manager.
		int installed = -1;
		if(isinit){
			installed = TMSelfUpdateManager.getInstance().checkYYBInstallState();
			MLog.i("installed="+installed);
		} else {
			MLog.i("myapp not init");
		}
		
		return installed;
	}

	public void startSaveUpdate(boolean isUseYYB) throws Exception {
		if (isinit) {
			TMSelfUpdateManager.getInstance().startSelfUpdate(isUseYYB);
			MLog.i("isUseYYB=" + isUseYYB);
		} else {
			MLog.i("myapp not init");
		}
	}
	
	public void onResume() throws Exception {
		if (isinit) {
			MLog.i("onResume");
			TMSelfUpdateManager.getInstance().onActivityResume();
		}else{
			MLog.i("myapp not init");
		}
		
	}

	public void onDestroy() {
		if(isinit){
			MLog.i("onDestroy");
			TMSelfUpdateManager.getInstance().destroy();
		}else{
			MLog.i("myapp not init");
		}
	}	
}
