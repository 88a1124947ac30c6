/*
 * Turns connectivity broadcasts into event bus posts. After the first broadcast, every broadcast
 * posts a NetworkReceiverEvent. A NetworkChangedEvent follows only when the network type or the
 * connected state differs from the last values seen. Those last values are static, so all receiver
 * instances in the process share them.
 */
package com.tencent.solromex.social.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

/**
 * 用来监听网络变化的Receiver
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    // 用来检测网络是否从断开到连接转变中
    private static boolean sHasInited = false;
    private static String sLastNetworkType = "";
    private static boolean sLastIsNoConnect = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The first broadcast in the process is only logged and swallowed, with no event posted
        // and no network type recorded.
        if (!sHasInited) {
            Logger.i("NetworkChangedReceiver", "NetworkChangedReceiver - sHasInited = false");
            sHasInited = true;
            return;
        }
        EventBus.getDefault().post(new NetworkReceiverEvent());


        String netType = getNetworkType(context);
        boolean noCon = TextUtils.isEmpty(netType);
        Logger.i("NetworkChangedReceiver", "NetworkChangedReceiver - netType = " + netType + "  noCon = " + noCon);
        // The start state is an empty type with sLastIsNoConnect false, so the first broadcast
        // checked here always posts. For example, "wifi" posts true, and an empty type gives noCon
        // true, which differs from false, so it posts false. After that, going from "wifi" to
        // "mobile" posts true and going from "wifi" to "" posts false.
        if (netType.equals(sLastNetworkType) && sLastIsNoConnect == noCon) {
            return;
        }

        sLastNetworkType = netType;
        sLastIsNoConnect = noCon;
        EventBus.getDefault().post(new NetworkChangedEvent(!sLastIsNoConnect));
    }

    /**
     * Returns "wifi", "mobile" or "unknown" for the active network. Returns an empty string when
     * there is no active network or the lookup throws, and onReceive treats an empty string as
     * disconnected.
     */
    public static String getNetworkType(Context context) {
        String netType = "";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "";
            } else {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi";
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    netType = "mobile";
                } else {
                    netType = "unknown";
                }
            }
        } catch (Exception e) {
            Logger.e("NetworkChangedReceiver", "getNetworkType error ", e);
        }

        return netType;
    }

}
