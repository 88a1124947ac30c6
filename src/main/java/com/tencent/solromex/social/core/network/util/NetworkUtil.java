/*
 * Reports what the device is connected through: the connection type (none, mobile, wifi or other),
 * the mobile generation, the SIM operator and a local IP address. It also picks the server address
 * to connect to. getNetEnvType turns the connection and SIM operator into a Dir.NetworkCarrier,
 * and selectServerByCarrier uses that carrier to choose an address from a realm item or from the
 * directory entry that getDirServerItem loads. The directory config file depends on SocialUtil's
 * server type, looked up in sDnsServerConfigMap. getNetworkType returns sCurrentNetwork instead of
 * querying whenever that cache is not -1.
 */
package com.tencent.solromex.social.core.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.socket.realm.RealmMainServerItem;
import com.tencent.solromex.social.core.network.util.ServerDnsUtil.DirCarrierItem;
import com.tencent.solromex.social.core.network.util.ServerDnsUtil.DirServer;
import com.tencent.solromex.social.core.network.util.ServerDnsUtil.DirServerItem;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;

import solromex.Dir;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class NetworkUtil {

    /**
     * Values returned by getNetworkType; isNetworkAvailable treats only NETWORK_NULL as offline,
     * so NETWORK_UNKNOWN still counts as connected.
     */
    public static final int NETWORK_NULL = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_WIFI = 3;
    public static final int NETWORK_UNKNOWN = 4;

    /**
     * Each value equals the generation number it names, and 0 when getNetWorkClass does not
     * recognise the radio type.
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 2;
    public static final int NETWORK_CLASS_3_G = 3;
    public static final int NETWORK_CLASS_4_G = 4;

    /**
     * getMainSimNetworkOperator returns Unknown when the IMSI or the SIM operator code is empty,
     * and Others for a code outside its prefix lists.
     */
    public static enum SimOperatorType {
        ChinaTelecom,
        ChinaUnicom,
        ChinaMobile,
        Others,
        Unknown
    }

    /**
     * -1 means nothing is cached; any other value is returned by getNetworkType as-is, and
     * resetNetworkType puts -1 back.
     */
    private static int sCurrentNetwork = -1;

    public final static String DNS_CONFIG_DAILY = "server/dir_conf_daily.xml";
    public final static String DNS_CONFIG_TEST = "server/dir_conf_test.xml";
    public final static String DNS_CONFIG_ONLINE = "server/dir_conf_online.xml";
    public final static String DNS_CONFIG_CE = "server/dir_conf_ce.xml";
    /**
     * Keyed by the server type string from SocialUtil.getServerType; getDirServer falls back to
     * the online file for any key not filled in below.
     */
    public static HashMap<String, String> sDnsServerConfigMap = new HashMap<String, String>();

    static {
        sDnsServerConfigMap.clear();
        sDnsServerConfigMap.put("0", DNS_CONFIG_DAILY);
        sDnsServerConfigMap.put("1", DNS_CONFIG_TEST);
        sDnsServerConfigMap.put("2", DNS_CONFIG_ONLINE);
        sDnsServerConfigMap.put("3", DNS_CONFIG_CE);
    }

    public static final String TAG = NetworkUtil.class.getSimpleName();

    public static void selectGameServerNotify(int gameId){
        Logger.i(TAG, "selectGameServerNotify: " + gameId);
    }
    /*
    * 获取网络连接类型
    * 1 没有连接 2手机网络 3wifi 4其他
    * */
    public static int getNetworkType() {
        // A cached type skips the ConnectivityManager query entirely.
        if (sCurrentNetwork != -1) {
            return sCurrentNetwork;
        }
        int ret = NetworkUtil.NETWORK_NULL;
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) BaseAppLike.getGlobalContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();

            // No active network info means no usable connection.
            if (networkInfo == null) {
                ret = NetworkUtil.NETWORK_NULL;
            } else {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    ret = NetworkUtil.NETWORK_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    ret = NetworkUtil.NETWORK_MOBILE;
                } else {
                    ret = NetworkUtil.NETWORK_UNKNOWN;
                }
            }

        } catch (Exception e) {
            // Any failure is reported as no connection, so isNetworkAvailable then returns false.
            Logger.e(TAG, "getNetworkType error ", e);
            ret = NetworkUtil.NETWORK_NULL;
        }
        return ret;
    }

    /**
     * @return 移动网络的代数（2G/3G/4G），无法识别时为NETWORK_CLASS_UNKNOWN
     */
    public static int getNetWorkClass() {
        TelephonyManager mTelephonyManager = (TelephonyManager) BaseAppLike.getGlobalContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        int nType = mTelephonyManager.getNetworkType();
        // Any radio type not listed below, including newer ones, yields NETWORK_CLASS_UNKNOWN.
        switch (nType) {
            //2G
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NETWORK_CLASS_2_G;
            //3G
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_CLASS_3_G;
            //4G
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    public static void resetNetworkType(Context context) {
        sCurrentNetwork = -1;
    }

    public static boolean isNetworkAvailable() {
        return getNetworkType() != NetworkUtil.NETWORK_NULL;
    }


    /**
     * Server type "1" selects the test file; an unmapped type such as "9", or null, gets null from
     * the map and so the online file.
     */
    private static DirServer getDirServer() {
        // 获取DNS配置文件
        String serverType = SocialUtil.getServerType();
        Logger.e(TAG, "initDirServer - " + serverType);
        String configFileName = sDnsServerConfigMap.get(serverType);
        if (TextUtils.isEmpty(configFileName)) {
            configFileName = DNS_CONFIG_ONLINE;
        }
        DirServer dirServer = ServerDnsUtil.getDnsServer(configFileName);
        return dirServer;
    }

    /**
     * The directory is loaded again through ServerDnsUtil on every call, and the result depends
     * only on the current server type.
     */
    public static DirServerItem getDirServerItem(int gameId) {
            return getDirServer().mQQServer;
    }


    /**
     * Reads the address field for the carrier; any carrier without its own case uses the telecom
     * address.
     */
    public static String selectServerByCarrier(RealmMainServerItem realmMainServerItem, Dir.NetworkCarrier networkCarrier) {
        String server;

        switch (networkCarrier) {
            case kChinaTelecom:
                server = realmMainServerItem.getTelecom();
                break;
            case kChinaMobile:
                server = realmMainServerItem.getCM();
                break;
            case kUnicom:
                server = realmMainServerItem.getUnicom();
                break;
            case kCap:
                server = realmMainServerItem.getCap();
                break;
            case kHongKong:
                server = realmMainServerItem.getHK();
                break;
            default:
                server = realmMainServerItem.getTelecom();
                break;
        }
        return server;
    }

    /**
     * Returns the first IP of the entry whose carrier number matches, else of the entry numbered
     * 1, else "". For example, with entries {1: [a], 2: [b, c]}, carrier number 2 gives "b", and
     * carrier number 5 gives "a". If several entries share a number, the last one in the list
     * wins.
     */
    public static String selectServerByCarrier(DirServerItem dirServerItem, Dir.NetworkCarrier networkCarrier) {
        String server = "";

        List<DirCarrierItem> carrierList = dirServerItem.mCarrierList;
        DirCarrierItem targetCarrier = null;
        DirCarrierItem telecomCarrier = null;
        for (DirCarrierItem item: carrierList) {
            // mCarrier is compared with the protobuf enum number, not with the enum constant.
            if (item.mCarrier == networkCarrier.getNumber()) {
                targetCarrier = item;
            }
            if (item.mCarrier == 1) {
                telecomCarrier = item;
            }
        }

        if (targetCarrier == null) {
            targetCarrier = telecomCarrier; //如果未匹配到运营商则使用电信运营商
        }

        if (targetCarrier != null) {
            List<String> ipList = targetCarrier.mIpList;
            // A matched entry with a null or empty IP list still yields "".
            if (ipList != null && ipList.size() > 0) {
                //使用第一个ip
                server = ipList.get(0);
            }
        }

        return server;

    }

    /**
     * The carrier chosen here is the key that selectServerByCarrier matches against.
     */
    public static Dir.NetworkCarrier getNetEnvType() {
        Dir.NetworkCarrier networkCarrier;

        // On wifi the SIM is not consulted; the telecom carrier is used.
        if (isWifi()) {
            networkCarrier = Dir.NetworkCarrier.kChinaTelecom;
        } else {
            SimOperatorType operatorType = getMainSimNetworkOperator();
            switch (operatorType) {
                case ChinaMobile:
                    networkCarrier = Dir.NetworkCarrier.kChinaMobile;
                    break;
                case ChinaUnicom:
                    networkCarrier = Dir.NetworkCarrier.kUnicom;
                    break;
                case ChinaTelecom:
                    networkCarrier = Dir.NetworkCarrier.kChinaTelecom;
                    break;
                case Others:
                    // Operators outside the three named ones map to kHongKong, while Unknown falls
                    // to the default telecom carrier.
                    networkCarrier = Dir.NetworkCarrier.kHongKong;
                    break;
                default:
                    networkCarrier = Dir.NetworkCarrier.kChinaTelecom;
            }
        }

        return networkCarrier;
    }

    /**
     * Gives the SIM operator as a readable name, or "unknown" when the operator type is Unknown.
     */
    public static String getNetworkOperatorName() {
        SimOperatorType operatorType =  getMainSimNetworkOperator();
        String networkOperatorName = "unknown";
        switch (operatorType) {
            case ChinaMobile:
                networkOperatorName = "ChinaMobile";
                break;
            case ChinaUnicom:
                networkOperatorName = "ChinaUnicom";
                break;
            case ChinaTelecom:
                networkOperatorName = "ChinaTelecom";
                break;
            case Others:
                networkOperatorName = "Others";
                break;
        }
        return networkOperatorName;
    }

    /**
     * Queries ConnectivityManager on every call, unlike getNetworkType, so it ignores the
     * sCurrentNetwork cache.
     */
    public static boolean isWifi() {
        ConnectivityManager connectivityMgr = (ConnectivityManager) BaseAppLike.getGlobalContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();

        if (networkInfo == null) return false;

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }


    /**
     * Returns the first address in enumeration order that is neither link-local nor loopback, so
     * it can be IPv4 or IPv6.
     */
    public static String getLocalIP() {
        String ipStr = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en != null && en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLinkLocalAddress() && !inetAddress.isLoopbackAddress()) {
                        ipStr = inetAddress.getHostAddress();
                        return ipStr;
                    }
                }
            }
        } catch (SocketException e) {
            // On a SocketException the method returns "".
            Log.e("Error", "get local ip failed,message : " + e.getMessage());
        }

        return ipStr;
    }

    public static SimOperatorType getMainSimNetworkOperator() {
        TelephonyManager manager = (TelephonyManager) BaseAppLike.getGlobalContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        try {
            // Without phone-state permission this throws a SecurityException, which is treated as
            // no IMSI and makes the result Unknown.
            imsi = manager.getSubscriberId();
        } catch (SecurityException e) {
            imsi = null;
        }
        String simOp = manager.getSimOperator();

        Logger.i(TAG, "MainSimNetworkOperator, sim= " + simOp + ", imsi= " + imsi);

        SimOperatorType type = SimOperatorType.Unknown;
        // Both values must be present; for example simOp "46011" matches the third branch and
        // gives ChinaTelecom, while a non-empty code matching no listed prefix gives Others.
        if (!TextUtils.isEmpty(imsi) && !TextUtils.isEmpty(simOp)) {
            if (simOp.startsWith("46000") || simOp.startsWith("46002") || simOp.startsWith("46007")) {
                type = SimOperatorType.ChinaMobile;
            } else if (simOp.startsWith("46001") || simOp.startsWith("46006")) {
                type = SimOperatorType.ChinaUnicom;
            } else if (simOp.startsWith("46003") || simOp.startsWith("46005")
                    || simOp.startsWith("46011")) {
                type = SimOperatorType.ChinaTelecom;
            } else {
                type = SimOperatorType.Others;
            }
        }

        return type;
    }


}
