/*
 * Exposes device, configuration and environment data as static methods that return plain strings,
 * numbers or booleans, and wraps a few UI and system actions. Most getters read from the MSDKEnv
 * singleton, its DeviceInfo, QosReport or ConfigManager, log the value, and return "" when
 * DeviceInfo or QosReport is missing. The network notifier keeps one static receiver.
 * startInternetConnectionNotifier registers it against the current activity, and
 * stopInternetConnectionNotifier unregisters it only when handed that same activity, so the two
 * calls must be paired per activity.
 */
package com.tencent.msdk.framework.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.request.QosReport;
import com.tencent.msdk.stat.DeviceInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MSDKJniHelper{
	private static final String DEFAULT_CHANNEL = "00000000";
	/**
	 * The only receiver instance. Non-null means it is registered, and it goes back to null only
	 * after a matching unregister.
	 */
	private static NetworkChangeReceiver networkChangeReceiver;

	public static void startInternetConnectionNotifier(){

		MLog.i("Register NetworkChangeReceiver");

		// A second start while registered does nothing, so repeated calls never register twice.
		if(networkChangeReceiver != null){
			MLog.i("no need register");
			return;
		}else if(MSDKEnv.getInstance().currentActivity != null){
			MLog.i("Register NetworkChangeReceiver for activity "+MSDKEnv.getInstance().currentActivity.toString());
			// The receiver is bound to whichever activity is current now, and stop must later
			// receive that same activity.
			networkChangeReceiver = new NetworkChangeReceiver(MSDKEnv.getInstance().currentActivity);
		}else{
			// Without an activity nothing is registered and the field stays null, so a later start
			// can try again.
			MLog.e("currentActivity of MSDKEnv is null, may be not init MSDK!");
			return;
		}

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens only for connectivity-change broadcasts, on the activity captured above.
        MSDKEnv.getInstance().currentActivity.registerReceiver(networkChangeReceiver, intentFilter);
    }

	public static void stopInternetConnectionNotifier(Activity currentActivity){

		MLog.i("unRegister NetworkChangeReceiver");

		if(networkChangeReceiver == null){
            MLog.i("no need unregister");
            return;
        }

		if(currentActivity == null){
			MLog.w("currentActivity to destroy is null");
			return;
        }

		MLog.i("unRegister NetworkChangeReceiver for activity "+currentActivity.toString());
		
		// This is a reference comparison: any other activity, even of the same class, leaves the
		// receiver registered and the field set.
		if(networkChangeReceiver.getRegisterActivity() != currentActivity){
			MLog.w("Registered activity is not currentActivity");
			return;
		}

		currentActivity.unregisterReceiver(networkChangeReceiver);
		// Clearing the field lets a later start register again.
		networkChangeReceiver = null;
	}

	/**
	 * 检测是否可以按UTF-8编码格式解码字符串
	 * @param data 待测字符串数据的字节数组
	 * @return 是否可以按UTF-8编码格式解码字符串
	 */
	public static boolean isUtf8String(byte[] data){
		boolean result = false;
		try {
			// Decoding with UTF-8 replaces each malformed byte sequence with U+FFFD, so finding
			// that character marks the input invalid. Bytes that themselves encode U+FFFD
			// therefore also yield false.
			String utf8Str = new String(data, "UTF-8");
			String replaceStr = String.valueOf('\uFFFD');
			if (utf8Str == null) {
				MLog.w("utf8Str is null");
			} else if (utf8Str.contains(String.valueOf(replaceStr))) {
				MLog.w("utf8Str:" + utf8Str + ", contain invalid utf8 character");
			} else {
				result = true;
			}
		} catch (Exception e) {
			// A null array throws inside the try, so the method ends as false.
			MLog.e(e);
		}
		return result;
	}
	
	// 打开伪协议url
	public static void openPseudoProtocol(String url)
	{
		try {
			// Parses the URL with the intent-URI rules, so it may carry an action, categories and
			// extras. A parse error is caught below.
			Intent intent =  Intent.parseUri(Uri.parse(url).toString(), Intent.URI_INTENT_SCHEME);
			// Launches the target in its own task rather than the caller's.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Adding BROWSABLE and clearing the component keep the intent implicit. It then
			// resolves only to activities that accept browsable links, not to a class named inside
			// the URL.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			// setSelector exists only from API 15, and the selector is cleared for the same reason
			// as the component.
			if(Build.VERSION.SDK_INT >= 15){
				intent.setSelector(null);
			}
			// A null currentActivity or no matching activity throws into the catch, so a failure
			// is only logged.
			MSDKEnv.getInstance().currentActivity.startActivity(intent);
		} catch (Exception e) {
			MLog.e("open pseudo protocol failed : " + url);
			MLog.e(e);
		}
	}
	
	// 获取设备Model
	public static String getDeviceModel()
	{
		String result = "";
		DeviceInfo mDeviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		
		if(mDeviceInfo == null){
			MLog.i("DeviceInfo is null");
		}else{
			result = mDeviceInfo.getModel();
		}

		MLog.i("DeviceModel:" + result);
		
		return result;
	}
	
	// 获取内存总大小(MB)
	public static String getRamSize()
	{	
		String result[] = {"", ""};
		DeviceInfo mDeviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		
		if(mDeviceInfo == null){
			MLog.i("DeviceInfo is null");
		}else{
			// Returns DeviceInfo's RAM string as is, or "" when DeviceInfo is unavailable.
			result[0] = mDeviceInfo.getRAMInfo();
		}
		
		MLog.i("getRamSize:" + result[0]);
		
		return result[0];
	}
	
	// 获取ROM总大小(MB)
	public static String getRomSize()
	{
		String result[] = {"", ""};
		DeviceInfo mDeviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		
		if(mDeviceInfo == null){
			MLog.i("DeviceInfo is null");
		}else{
			result[0] = mDeviceInfo.getROMInfo();
		}
		
		MLog.i("getRomSize:" + result[0]);
		
		return result[0];
	}
		
	// 获取剩余Ram空间百分比
    // 若返回-1，则存在异常
    public static float getFreeRamPercent() {
        // The value is the free share of the external storage volume, as a percentage from 0 to
        // 100. Every failure path returns -1.
        final float FAILED = -1;
        float freeRamPercent = FAILED;

        String rootPath;
        // 判断是否存在SD卡，若存在SD卡，则获取SD卡路径，否则返回失败
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdCardFile = Environment.getExternalStorageDirectory();
            if (sdCardFile == null) {
                MLog.w("getExternalStorageDirectory is null");
                return freeRamPercent;
            } else if (sdCardFile.isDirectory() && sdCardFile.exists()) {
                rootPath = sdCardFile.getPath();
            } else {
                MLog.w("get sdcard path error!");
                return freeRamPercent;
            }
        } else {
            MLog.w("sdcard is unavailable, state : " + Environment.getExternalStorageState());
            return freeRamPercent;
        }

        StatFs statFs = new StatFs(rootPath);
        // Holding blockSize in a long makes the products below long arithmetic, so large volumes
        // do not overflow int.
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        // Example: 4096-byte blocks with 1,000,000 total and 250,000 available give 4,000,000 KB
        // and 1,000,000 KB, hence 25.0.
        long totalSize = totalBlocks * blockSize / 1024;
        long freeSize = availableBlocks * blockSize / 1024;
        // Guards the division: a volume reporting no blocks returns -1.
        if (totalSize == 0) {
            MLog.e("total size is 0");
            return freeRamPercent;
        } else {
            // 100.0 makes the division floating point; integer division would give 0 for any
            // partly full volume.
            freeRamPercent = (float)(100.0 * freeSize / totalSize);
            MLog.i("total size " + totalSize + "KB " + "free size " + freeSize + "KB " + "free percent " + freeRamPercent + "%");
            return freeRamPercent;
        }
    }
	
	// 获取CPU型号
	public static String getCPUType()
	{
		String result = "";
		DeviceInfo mDeviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		
		if(mDeviceInfo == null){
			MLog.i("DeviceInfo is null");
		}else{
			result = mDeviceInfo.getCpuInfo();
		}
		
		MLog.i("getCPUType:" + result);
		
		return result;
	}
	
	// 获取系统版本
	public static String getOSVersion()
	{
		String result = Build.VERSION.RELEASE;
		MLog.i("getOSVersion:" + result);
		return result;
	}
	
	// 获取分辨率
	public static String getResolution()
	{
		String result = "";
		DeviceInfo mDeviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		
		if(mDeviceInfo == null){
			MLog.i("DeviceInfo is null");
		}else{
			result = mDeviceInfo.getResolution();
		}
		
		MLog.i("getResolution:" + result);
		
		return result;
	}
	
	// 获取屏幕像素密度
	public static float getScreenDpi()
	{
		return MSDKEnv.getInstance().getScreenDpi();
	}
	
	// 获取屏幕方向
	public static int getScreenDirection()
	{
		return MSDKEnv.getInstance().getScreenDirection();
	}
	
	// 获取唯一标识ID
	public static String getMatId()
	{
		String result = MSDKEnv.getInstance().getQimei();

		MLog.i("getMatId:" + result);

		return result;
	}
	
	// 获取唯一标识ID
	public static String getIMEI()
	{
		// Returns the same MSDKEnv Qimei value as getMatId.
		String result = MSDKEnv.getInstance().getQimei();

		MLog.i("getIMEI:" + result);

		return result;
	}
	
	// 获取当前网络类型
	public static String getAPN()
	{	
		String result = "";
		DeviceInfo mDeviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		
		if(mDeviceInfo == null){
			MLog.i("DeviceInfo is null");
		}else{
			result = mDeviceInfo.getApn();
			MLog.i("getAPN:" + result);
		}
		
		return result;
	}
	
	// 获取本地IP
	public static String getLocalIPAddress()
	{
		String result = "";
		QosReport mQosReport = QosReport.getInstance();
		
		if(mQosReport == null){
			MLog.i("QosReport is null");
		}else{
			result = mQosReport.getLocalIpAddress();
			MLog.i("getLocalIPAddress:" + result);
		}
		
		return result;
	}
	
	// 获取MSDK版本号
	public static String getMSDKVersion()
	{
		String result = MSDKEnv.getInstance().getMSDKVersion();
		MLog.i("getMSDKVersion:" + result);
		return result;
	}
	
	// 获取QQ APPID
	public static String getQQAppId()
	{
		String result = MSDKEnv.getInstance().gameInfo.qqAppId;
		MLog.d("getQQAppId:" + result);
		return result;
	}
	
	// 获取WX AppId
	public static String getWXAppId()
	{
		String result = MSDKEnv.getInstance().gameInfo.wxAppId;
		MLog.d("getWXAppId:" + result);
		return result;
	}
	
	// 获取MSDKKEY
	public static String getMSDKKey()
	{
		String result = MSDKEnv.getInstance().gameInfo.msdkKey;
		// Only the call is logged here, not the key value, unlike the sibling getters.
		MLog.d("getMSDKKey");
		return result;
	}
	
	// 获取OfferId
	public static String getOfferId()
	{
		String result = MSDKEnv.getInstance().gameInfo.offerId;
		MLog.d("getOfferId:" + result);
		return result;
	}
	
	// 获取域名环境
	public static String getMSDKEnv(){	
		// The current activity is passed as the context to ConfigManager here and in each config
		// getter below.
		String result = ConfigManager.getMSDKEnv(MSDKEnv.getInstance().currentActivity);
		MLog.d("getMSDKEnv:" + result);
		return result;
	}
	
	// 获取API域名
	public static String getMSDKUrl(){
		String result = ConfigManager.getApiDomain(MSDKEnv.getInstance().currentActivity);
		MLog.d("getMSDKUrl:" + result);
		return result;
	}
	
	// 获取实名认证开关
	public static int getRealNameAuthSwitch(){
        int realNameAuthSwitch = ConfigManager.isRealNameAuth(MSDKEnv.getInstance().currentActivity);
        MLog.i("getRealNameAuthSwitch:" + realNameAuthSwitch);
		return realNameAuthSwitch;
	}
	
	// 是否需要公告
	public static boolean needNotice(){
		boolean needNotice = ConfigManager.needNotice(MSDKEnv.getInstance().currentActivity);
        MLog.i("needNotice:" + needNotice);
		return needNotice;
	}
	
	// 是否需要微信token自动刷新
	public static boolean needAutoRefresh(){
        boolean needAutoRefresh = ConfigManager.needWXTokenRefresh(MSDKEnv.getInstance().currentActivity);
        MLog.i("needAutoRefresh:" + needAutoRefresh);
		return needAutoRefresh;
	}

    // 是否需要推送
    public static boolean needPush() {
        boolean needPush = ConfigManager.needPushRefactor(MSDKEnv.getInstance().currentActivity);
        MLog.i("needPush:" + needPush);
        return needPush;
    }

    // 是否需要自动更新
    public static boolean needAutoUpdate() {
        boolean needAutoUpdate = ConfigManager.needAutoUpdate(MSDKEnv.getInstance().currentActivity);
        MLog.i("needAutoUpdate:" + needAutoUpdate);
        return needAutoUpdate;
    }

    // 获取App版本号
    public static String getAppVersion() {
        return MSDKEnv.getInstance().getAppVersion();
    }
	
	// 获取公告刷新时间
	public static int getNoticeRefreshTime(){
        // Scales ConfigManager's notice time by 60, so for example 10 becomes 600.
        int noticeTime = ConfigManager.getNoticeTime(MSDKEnv.getInstance().currentActivity) * 60;
        MLog.i("getNoticeRefreshTime:" + noticeTime);
		return noticeTime;
	}
	
	// 获取渠道号
	public static String getChannelId()
	{
		String result = ChannelUtil.getChannelId();
		MLog.i("getChannelId:" + result);
		return result;
	}
	
	// 获取平台号
	public static String getPlatformId()
	{
		String result = ChannelUtil.getPlatformId();
		MLog.i("getPlatformId:" + result);
		return result;
	}
	
	// 获得userAgent的组串返给sdk
	public static String getOpenUserAgent() {
		// With SDK_INT 23, DEVICE "x" and RELEASE "6.0" the string is "AndroidSDK_23_x_6.0". The
		// fields are joined unescaped.
		String result = "AndroidSDK_" + Build.VERSION.SDK_INT
				+ "_" + Build.DEVICE + "_"
				+ Build.VERSION.RELEASE;
		MLog.d("getOpenUserAgent:" + result);
		return result;
	}
	
	// 获取设备信息
	public static String getDeciceInfoStr() {
        String result = "";
        DeviceInfo mDeviceInfo = MSDKEnv.getInstance().getDeviceInfo();

        if(mDeviceInfo == null){
            MLog.i("DeviceInfo is null");
        }else{
           // Whatever getAllDeviceInfo returns is flattened with toString.
           result = mDeviceInfo.getAllDeviceInfo().toString();
            MLog.d("getDeciceInfoStr:" + result);
        }
		
		return result;
	}
	
	// 显示MSDK测试环境Tips
	public static void showMSDKTestEnvTips(String msg){
		// The dialog is built on the current activity and shown at once, so call this on the main
		// thread while an activity is set.
		AlertDialog.Builder builder = new AlertDialog.Builder(MSDKEnv.getInstance().currentActivity);
		builder.setTitle("");
		builder.setMessage(msg);
		// The single button only dismisses the dialog, and no result is reported back.
		builder.setPositiveButton("Sure", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
		
		MLog.i("Show MSDKTestEnv Tips");
	}

    public static boolean checkUrl(String url, String script) {
        Pattern p = Pattern.compile(script);
        Matcher m = p.matcher(url);
        return m.matches();
    }
}
