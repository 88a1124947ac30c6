/*
 * Connects an activity's lifecycle to the WGPlatform SDK and to native code that is loaded when
 * the class is first used. The shared instance keeps the activity and the platform info given to
 * setMSDKInfo. onCreate(Activity, Bundle) passes that info to onInitialize, which initializes
 * WGPlatform only when useMSDK is set and all five ID fields are present and not "0", then hands
 * the info to native code. Later lifecycle callbacks forward to WGPlatform, and new intents go
 * through HandleCallback.
 */
package com.elriren.apollo.plugin.msdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.gcloud.plugin.GCloudAppLifecycleObserver;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.tools.Logger;

public class ApolloPluginMsdk  extends GCloudAppLifecycleObserver {

	private final static String TAG = "ApolloPluginMsdk";
	static {
		System.loadLibrary("gcloudcore");
		System.loadLibrary("apollo");
		System.loadLibrary("MSDKSystem");
		System.loadLibrary("MsdkAdapter");
	}
    
	private Activity mActivity = null;
	private ApolloPlatformInfo mMSDKInfo = null;

	public static ApolloPluginMsdk instance = new ApolloPluginMsdk(); 
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setMSDKInfo(ApolloPlatformInfo info) {
		mMSDKInfo = info;
	}

	private boolean onInitialize(Activity act, Object args) {

		Log.i(TAG, "OnInitialize");

		// Returns false and skips all setup when WGPlatform.IsDifferentActivity reports true for
		// act.
		if(WGPlatform.IsDifferentActivity(act))
		{
			return false;
		}

		ApolloPlatformInfo platform_info = (ApolloPlatformInfo)args;

		boolean useMSDK = platform_info.useMSDK;
		// A missing or "0" ID skips setup but still returns true. For example, useMSDK true with
		// offerId "0" logs "not init" and returns without calling WGPlatform.
		if (!useMSDK
				|| (platform_info.qqAppId == null)
				|| (platform_info.qqAppKey == null)
				|| (platform_info.wxAppId == null)
				|| (platform_info.msdkKey == null)
				|| (platform_info.offerId == null)
				|| "0".equals(platform_info.qqAppId)
				|| "0".equals(platform_info.qqAppKey)
				|| "0".equals(platform_info.wxAppId)
				|| "0".equals(platform_info.msdkKey)
				|| "0".equals(platform_info.offerId)) {
			Log.i("Apollo.Initialize", "MSDK Attached to Apollo not init");

			return true;
		}

		Log.i("Apollo.Initialize", "MSDK Attached to Apollo init");

		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = platform_info.qqAppId;
		baseInfo.wxAppId = platform_info.wxAppId;
		baseInfo.msdkKey = platform_info.msdkKey;
		baseInfo.offerId = platform_info.offerId;
		WGPlatform.Initialized(act, baseInfo);

		WGPlatform.WGSetPermission(16777215);
		Logger.d(act.getIntent());
		// The launching intent is passed on after initialization, so a callback that started the
		// activity is still handled.
		WGPlatform.handleCallback(act.getIntent());

		// A failure in the native call is only printed, so the method still returns true.
		try {
			nativeSetPlatformInfo(args);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	private boolean IsEmtpy(String data) {
		return data == null || data.length() == 0;
	}

	/**
	 * Tries the keys in a fixed order and keeps the first non-empty value. Returns "" for null
	 * extras, and may return null when every key is empty or absent.
	 */
	private String getPlatformId(Bundle extras) {
		if (extras == null) {
			return "";
		}
        String platformId = extras.getString("platformId");
        if (IsEmtpy(platformId)) {
            platformId = extras.getString("platform");
            if (IsEmtpy(platformId)) {
                platformId = extras.getString("current_uin");
                if (IsEmtpy(platformId)) {
                    platformId = extras.getString("wx_callback");
                    if (IsEmtpy(platformId)) {
                        platformId = extras.getString("KEY_REPORT_CHID");
                    } 
                } 
            } 
        } 
        
        Log.i("MsdkAdapter", "getPlatformId:" + platformId);
		return platformId;
	}

	public void HandleCallback(Intent intent) {
		Bundle extras = intent.getExtras();
		// Native code hears of a wake-up only when some key yields a value, but
		// WGPlatform.handleCallback receives every intent.
		if (extras != null
				&& (IsEmtpy(getPlatformId(extras))) == false) {
			hasBeenWokenup();
		}
		WGPlatform.handleCallback(intent);
	}

	@Override
	public void onCreate(Activity act, Bundle savedInstanceState) {
		mActivity = act;
		// Uses whatever setMSDKInfo stored earlier, so that call must come before this callback.
		onInitialize(mActivity, mMSDKInfo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void onStart() {
		Log.i("MsdkAdapter", "Apollo onStart");

	}

	@Override
	public void onResume() {
		Log.i("MsdkAdapter", "Apollo onResume");

		WGPlatform.onResume();
	}

	@Override
	public void onPause() {
		Log.i("MsdkAdapter", "Apollo onPause");

		WGPlatform.onPause();
	}

	@Override
	public void onStop() {
		Log.i("MsdkAdapter", "Apollo OnRestart");

		WGPlatform.onStop();
	}

	@Override
	public void onDestroy() {
		Log.i("MsdkAdapter", "Apollo onDestroy");
		// Clearing the field stops a second onDestroy from reaching WGPlatform again.
		if (mActivity != null ) WGPlatform.onDestory(mActivity);
		mActivity = null;
	}

	@Override
	public void onRestart() {
		Log.i("MsdkAdapter", "Apollo OnRestart");

		WGPlatform.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		HandleCallback(intent);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("MsdkAdapter", "OnActivityResult");

		WGPlatform.onActivityResult (requestCode, resultCode, data);

	}

	private native void nativeSetPlatformInfo(Object args);

	private native void hasBeenWokenup();
}
