/*
 * Obtains the device location for a numbered request type and reports it to the Lbs wrapper.
 * getLocationInfo starts LocationService with a LocationListener when coarse-location permission
 * is held; otherwise it asks for that permission with a request code built from the type.
 * onRequestPermissionResult matches that code and then either retries or shows a tip. On success
 * the listener packs phone identifiers, visible cells and Wi-Fi access points into JSON strings
 * for Lbs.locationSucceed; on failure it maps the error to a negative code for Lbs.locationFail.
 */
package com.tencent.msdk.lbs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.permission.PermissionChecker;
import com.tencent.msdk.sdkwrapper.lbs.Lbs;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbsRefactor {

	/**
	 * Offset added to the request type to form the permission request code; type 3 gives 10101003,
	 * and onRequestPermissionResult rebuilds the same value from the type carried in extras.
	 */
	private static int request_code_base = 10101000;

	public static void getLocationInfo(int lbsType) {
		Activity activity = MSDKEnv.getInstance().currentActivity;
		boolean hasPermission = PermissionChecker.checkPermission(
				activity, "android.permission.ACCESS_COARSE_LOCATION");
		MLog.i("hasPermission=" + hasPermission);
		if (hasPermission) {
			LocationService.Init(activity);
			LocationService.getInstance().startLocating(new LocationListener(lbsType));
		} else {
			// The type also travels as the extras string, so the result handler can recompute the
			// expected code without any stored state.
			PermissionChecker.requestPermissions(activity,
					"android.permission.ACCESS_COARSE_LOCATION", request_code_base + lbsType, "" + lbsType);
		}
	}

	static class LocationListener implements LocationService.LocatorListener {

		/**
		 * Request type passed back to Lbs with every result so the caller can pair the result with
		 * its request.
		 */
		private int reqType = -1;

		public LocationListener(int reqType) {
			this.reqType = reqType;
		}

		@Override
		public void onSuccess(int resultCode) {
			MLog.i("Get phone location success, resultCode:" + resultCode);
			double latitude = LocationService.getInstance().getLatitude();
			double longitude = LocationService.getInstance().getLongitude();
			JSONObject userInfo = new JSONObject();
			TelephonyManager tm = (TelephonyManager) MSDKEnv.getInstance().currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
			// If adding any identifier fails, the error is only printed; fields added before it
			// stay in the object and the rest are left out.
			try {
				userInfo.put("imei", tm.getDeviceId());
				userInfo.put("imsi", tm.getSubscriberId());
				userInfo.put("phonenum", tm.getLine1Number());
				userInfo.put("qq", 10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONArray cellJsons = new JSONArray();
			Vector<CellIDInfo> cellIDInfos = LocationService.getInstance()
					.getCellInfoList();
			// Holding the vector's own lock blocks other synchronized Vector operations during the
			// loop, so the list cannot change mid-iteration.
			synchronized (cellIDInfos) {
				for (CellIDInfo cellIDInfo : cellIDInfos) {
					LocationInfo.Cell cell = new LocationInfo.Cell();
					cell.setCellid(cellIDInfo.cellId);
					cell.setLac(cellIDInfo.locationAreaCode);
					cell.setMcc(cellIDInfo.mobileCountryCode);
					cell.setMnc(cellIDInfo.mobileNetworkCode);
					cell.setRssi(cellIDInfo.rssi);
					cellJsons.put(cell);
				}
			}
			JSONArray wifiJsons = new JSONArray();
			Vector<WifiInfo> wifiInfos = LocationService.getInstance()
					.getWifiInfoList();
			synchronized (wifiInfos) {
				for (WifiInfo wifiInfo : wifiInfos) {
					LocationInfo.Wifi wifi = new LocationInfo.Wifi();
					wifi.setMac(wifiInfo.mac);
					wifi.setRssi(wifiInfo.rssi);
					wifiJsons.put(wifi);
				}
			}
			Lbs.locationSucceed(reqType, longitude, latitude,
					userInfo.toString(), cellJsons.toString(),
					wifiJsons.toString());
		}

		@Override
		public void onFail(int errorCode) {
			MLog.i("Get phone location success, errorCode:" + errorCode);
			int retCode = 0;
			// Error codes 0, 1 and 2 become -4, -5 and -6; any other value reaches Lbs as 0.
			switch (errorCode) {
				case 0:
					retCode = -4;
					break;
				case 1:
					retCode = -5;
					break;
				case 2:
					retCode = -6;
					break;
			}
			Lbs.locationFail(reqType, retCode);
		}
	}

	public static void onRequestPermissionResult(int requestCode, String extras,String[] permissions,
			int[] grantResults) {
		MLog.i("onRequestPermissionResult:requestCode=" + requestCode + " extra="
				+ extras);
		try {
			// A non-numeric extras string throws NumberFormatException, which is logged, and the
			// result is then ignored.
			int type = Integer.valueOf(extras);
			// Results carrying any other request code fall through with no action.
			if (requestCode == request_code_base + type) {
				// Only the first grant result is checked, because only one permission is ever
				// requested. An empty array is treated as not granted.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Granted: run the whole flow again, which now passes the permission check.
					getLocationInfo(type);
				} else {
					Activity activity = MSDKEnv.getInstance().currentActivity;
					Toast.makeText(activity, getLbsTips(activity), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (NumberFormatException e) {
			MLog.i("onRequestPermissionResult NumberFormatException");
			MLog.e(e);
		}
	}

	private static String getLbsTips(Context context) {
		String lbs_tips = null;
		if (context != null) {
			Resources resources = context.getResources();
			// The tip is looked up by resource name in the host app's package, so the app supplies
			// the text; a null context or an empty string falls back to the built-in message
			// below.
			lbs_tips = resources.getString(resources.getIdentifier("msdk_open_lbs_tips", "string",
					context.getPackageName()));
		} else {
			MLog.w("context is null");
		}
		if (TextUtils.isEmpty(lbs_tips)) {
			lbs_tips = "请在设置中开启位置权限";
		}
		return lbs_tips;
	}
}
