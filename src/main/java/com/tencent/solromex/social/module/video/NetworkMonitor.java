/*
 * Classifies the device's active connection into an integer code held in the static networkType,
 * and pushes changes to listeners. updateNetworkType reads ConnectivityManager. For mobile links
 * it also checks the system proxy and asks is3GNetwork about the radio type, so the Context from
 * setContext has to be in place before it runs. A connectivity broadcast does not notify at once:
 * connectivityReceiver reschedules notifyTask on the handler. notifyTask then recomputes the type
 * and operator, converts the code to a NetworkType value and calls each listener that is still
 * reachable.
 */
package com.tencent.solromex.social.module.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennoren.lib.utils.network.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * produce a single instance.
     */
    private static NetworkMonitor instance;
    private Context context;

    /**
     * Static and overwritten by every updateNetworkType call; notifyTask reads it straight after
     * recomputing it, so listeners get the value just computed.
     */
    private static int networkType;

    private Handler handler;

    private NetworkMonitor() {
    }

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 0：无网络 1：wap 2：2g 3：3G 4：Wifi
     */
    public int updateNetworkType() {
        // A missing or disconnected active network yields 0 and a Wi-Fi type name yields 4; mobile
        // is split by proxy and radio type, and any other connected type falls to the last branch.
        // The code is both stored and returned, e.g. an HSDPA link with no proxy host gets true
        // from is3GNetwork and returns 3.
        ConnectivityManager cm = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            networkType = 0;
        } else {
            // The type name is compared case-insensitively, so a lower-case name still matches.
            String typeName = ni.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                networkType = 4;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                // 有代理视为 wap，否则按制式区分 3G / 2G
                if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                    networkType = 1;
                } else if (is3GNetwork()) {
                    networkType = 3;
                } else {
                    networkType = 2;
                }
            } else {
                // Connected, but neither Wi-Fi nor mobile (e.g. Ethernet): no cellular data.
                networkType = 4;
            }
        }
        return networkType;
    }

    /**
     * Returns true only for the radio types listed with true; every other value, including any the
     * switch does not name, returns false, which updateNetworkType turns into code 2.
     */
    private boolean is3GNetwork() {
        TelephonyManager manager = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            // These raw int cases are matched against getNetworkType's result exactly like the
            // named constants above.
            case 11:
                return false;
            case 12:
                return true;
            case 13:
                return true;
            case 14:
                return true;
            case 15:
                return true;
            default:
                return false;
        }
    }

    /**
     * Set only by updateOperator; an operator type outside its three cases leaves the previous
     * value in place.
     */
    private String operator;

    private void updateOperator() {
        NetworkUtil.SimOperatorType type = NetworkUtil.getMainSimNetworkOperator();
        switch (type) {
            case ChinaMobile:
                operator = "";
                break;
            case ChinaTelecom:
                operator = "";
                break;
            case ChinaUnicom:
                operator = "";
                break;
        }
    }

    /**
     * Consumers are held only through WeakReference in listeners, so registering does not keep a
     * consumer alive.
     */
    public interface NetworkListener {
        void onNetworkTypeChanged(NetworkType networkType);
    }

    /**
     * Declared in the same order as the integer codes, INVALID through WIFI, though notifyTask
     * converts codes with an explicit switch rather than by ordinal.
     */
    public enum NetworkType {
        INVALID, WAP, _2G, _3G, WIFI
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity-change action is acted on. Removing the pending task before
            // posting it again debounces bursts: broadcasts at 0 ms and 300 ms produce a single
            // notifyTask run at about 800 ms.
            if (intent != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                handler.removeCallbacks(notifyTask);
                handler.postDelayed(notifyTask, 500);
            }
        }
    };

    private Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            updateNetworkType();
            updateOperator();
            for (WeakReference<NetworkListener> ref : listeners) {
                NetworkListener listener = ref.get();
                if (listener != null) {
                    NetworkType type;
                    switch (networkType) {
                        case 0:
                            type = NetworkType.INVALID;
                            break;
                        case 1:
                            type = NetworkType.WAP;
                            break;
                        case 2:
                            type = NetworkType._2G;
                            break;
                        case 3:
                            type = NetworkType._3G;
                            break;
                        case 4:
                            type = NetworkType.WIFI;
                            break;
                        // Any code outside 0 to 4 is reported as INVALID.
                        default:
                            type = NetworkType.INVALID;
                            break;
                    }
                    listener.onNetworkTypeChanged(type);
                }
            }
        }
    };

    /**
     * Entries whose listener has been garbage-collected stay in the list; notifyTask skips them by
     * checking ref.get() for null.
     */
    private List<WeakReference<NetworkListener>> listeners = new ArrayList<>();
}
