/*
 * Maps the device's active network to one of the TYPE_ constants below. No network, or one that is
 * not connected, gives TYPE_NONET and Wi-Fi gives TYPE_WIFI. A mobile link is sorted by its
 * telephony subtype into 2G, 3G or 4G, then by subtype name, and otherwise gives TYPE_UNKNOW. Each
 * call queries ConnectivityManager afresh and keeps no state.
 */
package com.tencent.msdk.emweb.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.msdk.framework.mlog.MLog;

public class EmWebNetWorkUtil {

	/**
	 * 未联网情况的网络类型
	 */
	public static final int TYPE_NONET = 0;
	/**
	 * wifi
	 */
	public static final int TYPE_WIFI = 1;
	/**
	 * 2G
	 */
	public static final int TYPE_2G = 2;
	/**
	 * 3G
	 */
	public static final int TYPE_3G = 3;
	/**
	 * 4G (LTE)
	 */
	public static final int TYPE_4G = 4;
	/**
	 * 未知网络类型
	 */
	public static final int TYPE_UNKNOW = 10;

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 */
	public static int getNetworkType(Context context) {
		// Stays TYPE_NONET when there is no active network or it is not connected, because the
		// branch below is then skipped.
		int netType = TYPE_NONET;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connMgr.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			int nType = network.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				MLog.i("Network Type : " + TYPE_WIFI);
				netType = TYPE_WIFI;
				// Wi-Fi returns at once, so the closing log line is not reached on this path.
				return netType;
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				String subtypeName = network.getSubtypeName();
				MLog.e("Network getSubtypeName : " + subtypeName);
				int networkType = network.getSubtype();
				// Subtype constants are grouped by generation: NETWORK_TYPE_HSDPA, for example,
				// falls through the 3G group, and NETWORK_TYPE_LTE alone yields TYPE_4G.
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN: // api<8 : replace by
															// 11
					netType = TYPE_2G;
					MLog.e("Network Type : " + netType);
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B: // api<9 : replace by
															// 14
				case TelephonyManager.NETWORK_TYPE_EHRPD: // api<11 : replace by
															// 12
				case TelephonyManager.NETWORK_TYPE_HSPAP: // api<13 : replace by
															// 15
					netType = TYPE_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by
														// 13
					netType = TYPE_4G;
					break;
				// Subtypes not listed above are matched by name, ignoring case, so a subtype
				// reported as "wcdma" still counts as 3G; any other name yields TYPE_UNKNOW.
				default:
					// 中国移动 联通 电信 三种3G制式 ,导致3G多了两种制式
					if (subtypeName.equalsIgnoreCase("TD-SCDMA")
							|| subtypeName.equalsIgnoreCase("WCDMA")
							|| subtypeName.equalsIgnoreCase("CDMA2000")) {
						netType = TYPE_3G;
					} else {
						netType = TYPE_UNKNOW;
					}
				}
				MLog.e("Network getSubtype : "
						+ Integer.valueOf(networkType).toString());

			} else {
				// A connected network that is neither Wi-Fi nor mobile is reported as TYPE_UNKNOW
				// rather than TYPE_NONET.
				netType = TYPE_UNKNOW;
			}
		}
		MLog.e("Network Type : " + netType);
		return netType;
	}

}
