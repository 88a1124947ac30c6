/*
 * Derives a label for the current network and removes entries from the shared Resolver.cache map.
 * getNetworkKey turns the active connection into a string, such as the Wi-Fi SSID plus "_wifi" or
 * a subscriber prefix plus a generation suffix. Resolver stores that string as the result's
 * netType. removeCachedEntry drops one domain when its TTL runs out, and ConnectReceiver empties
 * the whole map on each broadcast it receives, so the next lookup goes back to the network.
 * Neither touches the map while it is still null, before Resolver.init has run.
 */
package com.tencent.special.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class Cache {
	
	//获取移动的网络
	public static String getNetworkKey(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the key is an empty string, not null.
        if (info == null)
        {
            return "";
        }
        
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifi_service.getConnectionInfo();
            return wifiinfo.getSSID() + "_wifi";
        }
        else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            int type = info.getSubtype();
            String name = "";
            TelephonyManager tManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String subscriberId = null;
            // getSubscriberId throws SecurityException when phone-state permission is missing; the
            // prefix then falls back to empty, which gives keys like "_4g".
            try
            {
                subscriberId = tManager.getSubscriberId();
            }
            catch (SecurityException e)
            {
                subscriberId = null;
            }
            // Keeps at most the first five characters, so "abcdefgh" becomes "abcde"; shorter IDs
            // are kept whole.
            String ProvidersName = subscriberId == null ? "" : subscriberId.substring(0, Math.min(5, subscriberId.length())); 
            // An unknown subtype, and any subtype not listed below, both leave the name empty.
            if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN)
            {
                name = "";
            }
            else if (type == TelephonyManager.NETWORK_TYPE_GPRS
                    || type == TelephonyManager.NETWORK_TYPE_EDGE
                    || type == TelephonyManager.NETWORK_TYPE_1xRTT
                    || type == TelephonyManager.NETWORK_TYPE_IDEN || type == TelephonyManager.NETWORK_TYPE_CDMA)
            {
                name = ProvidersName + "_2g";
            }
            else if (type == TelephonyManager.NETWORK_TYPE_UMTS
                     || type == TelephonyManager.NETWORK_TYPE_HSDPA || type == TelephonyManager.NETWORK_TYPE_HSPA
                    || type == TelephonyManager.NETWORK_TYPE_EVDO_0 || type == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || type == TelephonyManager.NETWORK_TYPE_EHRPD || type == TelephonyManager.NETWORK_TYPE_HSUPA
                    || type == TelephonyManager.NETWORK_TYPE_EVDO_B || type == TelephonyManager.NETWORK_TYPE_HSPAP
                    )
            {
                name = ProvidersName + "_3g";
            }
            else if (type == TelephonyManager.NETWORK_TYPE_LTE)
            {
                name = ProvidersName + "_4g";
            }
            
            return name;
        }
        // Connection types other than Wi-Fi and mobile also map to an empty key.
        return "";
	}
	
	public  static void removeCachedEntry(String key) {
		LogOut.d("TTL time out refresh cache");
        // The cache is null until Resolver.init runs, so calls made before init do nothing.
        if (Resolver.cache != null)
        {
            if (Resolver.cache.get(key) != null)
            {
            	Resolver.cache.remove(key);
            }
        }
	}

	public static class ConnectReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogOut.d("Connectivity changed clean cache");
			if(Resolver.cache!=null){
				Resolver.cache.clear();
			}
		}
	}
}
