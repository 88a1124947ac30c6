/*
 * Loads the server directory for the current environment from an XML asset and picks a server
 * address by login platform and network carrier. getDirServerItem maps the server type to an asset
 * path through sDnsServerConfigMap, using the online config when there is no match. It then
 * fetches a DirServer from the synchronized cache in getDnsServer, which parses each asset once
 * with parseDNSServer. A DirServer holds mQQServer and mWXServer, each with a domain, a port and
 * per-carrier IP lists. selectServerByCarrier takes an IP from one of those lists, and
 * getNetEnvType supplies the carrier from the current network state.
 */
package com.tencent.solromex.social.core.network.util;

import android.text.TextUtils;
import android.util.Xml;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Dir;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ServerDnsUtil {


    public static final String DNS_CONFIG_TEST     = "server/dir_conf_test.xml";
    public static final String DNS_CONFIG_ONLINE   = "server/dir_conf_online.xml";
    public static final String DNS_CONFIG_EXP      = "server/dir_conf_ce.xml";
    public static final String DNS_CONFIG_PRE      = "server/dir_conf_pre.xml";
    public static final String DNS_CONFIG_DAILY    = "server/dir_conf_daily.xml";


    /**
     * Keys are the server-type strings from NetworkModuleDelegate.getServerType, "0" to "4"; any
     * other value gives null, and getDirServer then uses the online config.
     */
    public static HashMap<String,String> sDnsServerConfigMap = new HashMap<>();
    static {
        sDnsServerConfigMap.clear();
        sDnsServerConfigMap.put("0", DNS_CONFIG_DAILY);
        sDnsServerConfigMap.put("1", DNS_CONFIG_TEST);
        sDnsServerConfigMap.put("2", DNS_CONFIG_ONLINE);
        sDnsServerConfigMap.put("3", DNS_CONFIG_EXP);
        sDnsServerConfigMap.put("4", DNS_CONFIG_PRE);
    }

    /**
     * Cache keyed by asset path. parseDNSServer never returns null, so the result of a failed
     * parse is cached too, and that asset is not parsed again.
     */
    private static HashMap<String, DirServer> sDnsServerMap = new HashMap<>();

    /**
     * Synchronized so that concurrent callers neither parse the same asset twice nor modify the
     * HashMap at the same time.
     */
    public static synchronized DirServer getDnsServer(String configName) {
        DirServer dnsServer = sDnsServerMap.get(configName);

        if (dnsServer == null) {
            dnsServer = parseDNSServer(configName);
            sDnsServerMap.put(configName, dnsServer);
        }

        return dnsServer;
    }

    /**
     * One carrier code with the IPs from the Tgw children of its Dir element.
     */
    public static class DirCarrierItem {
        public int mCarrier;
        public List<String> mIpList = new ArrayList<>();
    }

    /**
     * mDomainUrl and mIpPort come from the Dir inside DNSDirs; mCarrierList comes from the Dir
     * elements inside IPDirs.
     */
    public static class DirServerItem {
        public String mDomainUrl;
        public int mIpPort;
        public List<DirCarrierItem> mCarrierList = new ArrayList<>();
    }

    /**
     * A field stays null when the asset has no matching QQDir or WXDir element.
     */
    public static class DirServer {
        public DirServerItem mQQServer;
        public DirServerItem mWXServer;
    }

    /**
     * Expects QQDir or WXDir blocks, each holding DNSDirs with one Dir (IP and Port attributes)
     * and IPDirs with Dir elements (a Carrier attribute) that hold Tgw children with IP
     * attributes. Any exception stops parsing; it is logged and the partly filled DirServer is
     * returned.
     */
    public static DirServer parseDNSServer(String configPath) {
        DirServer dirServer = new DirServer();

        InputStream is = null;
        try {
            is = NetworkModuleDelegate.getGlobalContext().getAssets().open(configPath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");

            DirServerItem serverItem = null;
            DirCarrierItem carrierItem = null;

            int eventType = parser.getEventType();
            // Tells the two uses of Dir apart: inside DNSDirs it sets domain and port, elsewhere
            // it opens a carrier entry.
            boolean bInDnsDirs = false;
            List<DirCarrierItem> carrierList = new ArrayList<DirCarrierItem>();
            // Collects the Tgw IPs of the current carrier Dir and is cleared when that Dir closes,
            // after addAll has copied them into the item.
            List<String> tgwIpList = new ArrayList<String>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("QQDir".equalsIgnoreCase(parser.getName())) {
                            serverItem = new DirServerItem();
                        } else if ("WXDir".equalsIgnoreCase(parser.getName())) {
                            serverItem = new DirServerItem();
                        } else if ("DNSDirs".equalsIgnoreCase(parser.getName())) {
                            bInDnsDirs = true;
                        } else if ("Dir".equalsIgnoreCase(parser.getName())) {
                            if (bInDnsDirs) {
                                // Requires an enclosing QQDir or WXDir so that serverItem is set.
                                // Port must be an integer, or the parse error ends parsing through
                                // the catch.
                                serverItem.mDomainUrl = parser.getAttributeValue(null, "IP");
                                serverItem.mIpPort = Integer.parseInt(parser.getAttributeValue(null, "Port"));

                                // A fresh list per server block keeps carriers from an earlier
                                // block out of this block's mCarrierList.
                                carrierList = new ArrayList<DirCarrierItem>();
                            } else {
                                carrierItem = new DirCarrierItem();

                                carrierItem.mCarrier = Integer.parseInt(parser.getAttributeValue(null, "Carrier"));
                            }
                        } else if ("IPDirs".equalsIgnoreCase(parser.getName())) {

                        } else if ("Tgw".equalsIgnoreCase(parser.getName())) {
                            tgwIpList.add(parser.getAttributeValue(null, "IP"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("QQDir".equalsIgnoreCase(parser.getName())) {
                            dirServer.mQQServer = serverItem;
                            serverItem = null;
                        } else if ("WXDir".equalsIgnoreCase(parser.getName())) {
                            dirServer.mWXServer = serverItem;
                            serverItem = null;
                        } else if ("DNSDirs".equalsIgnoreCase(parser.getName())) {
                            bInDnsDirs = false;
                        } else if ("IPDirs".equalsIgnoreCase(parser.getName())) {
                            // Moves the carrier entries gathered in this block into the server
                            // item when IPDirs closes.
                            serverItem.mCarrierList.addAll(carrierList);
                        } else if ("Dir".equalsIgnoreCase(parser.getName())) {
                            if (!bInDnsDirs) {
                                // For example, Dir Carrier="2" with two Tgw children yields an
                                // item with carrier 2 and both IPs.
                                carrierItem.mIpList.addAll(tgwIpList);
                                carrierList.add(carrierItem);

                                tgwIpList.clear();
                            }
                        }
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            Logger.e("ServerDnsUtil", "parseDNSServer error ", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return dirServer;
    }


    /**
     * Package-private; an unmapped or empty server type falls back to the online config.
     */
    static DirServer getDirServer() {
        String activeEnv = NetworkModuleDelegate.getServerType();

        Logger.i("NetworkUtil", "initDirServer - " + activeEnv);
        String customConfig = sDnsServerConfigMap.get(activeEnv);
        if (TextUtils.isEmpty(customConfig)) {
            customConfig = DNS_CONFIG_ONLINE;
        }

        return ServerDnsUtil.getDnsServer(customConfig);
    }

    /**
     * Returns null when the asset has no element for the chosen platform.
     */
    public static DirServerItem getDirServerItem(int loginPlatform) {
        boolean isWechatServer = NetworkModuleDelegate.isPlatformWechat(loginPlatform);
        Logger.i("NetworkUtil", "getDirServerItem - loginPlatform " + (isWechatServer? "Wechat" : "QQ") + " " + loginPlatform);

        ServerDnsUtil.DirServer dirServer = getDirServer();

        DirServerItem serverItem = (isWechatServer) ? dirServer.mWXServer : dirServer.mQQServer;

        return serverItem;
    }

    /**
     * Scans every entry, so if several entries share a carrier code, the last one wins. For
     * example, with entries for carriers 1 and 3 and a request for carrier 2, it returns the first
     * IP of carrier 1. It returns "" when neither carrier exists or the chosen list is empty.
     * serverItem must be non-null.
     */
    public static String selectServerByCarrier(DirServerItem serverItem, Dir.NetworkCarrier carrierType) {
        DirCarrierItem destCarrierItem = null;
        DirCarrierItem defaultCarrierItem = null;
        for (DirCarrierItem carrierItem : serverItem.mCarrierList) {
            if (carrierItem.mCarrier == carrierType.getNumber()) {
                destCarrierItem = carrierItem;
            }

            if (carrierItem.mCarrier == 1) {//缺省carrier
                defaultCarrierItem = carrierItem;
            }
        }

        if (destCarrierItem == null) {//回退到缺省carrier
            destCarrierItem = defaultCarrierItem;
        }

        if (destCarrierItem != null) {
            if (destCarrierItem.mIpList != null && destCarrierItem.mIpList.size() > 0) {
                return destCarrierItem.mIpList.get(0);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * On Wi-Fi it returns kChinaTelecom whatever the SIM. Otherwise it maps the main SIM operator,
     * with Others going to kHongKong and any unlisted value to kChinaTelecom.
     */
    public static Dir.NetworkCarrier getNetEnvType() {
        if (NetworkUtil.isWifi()) {
            return Dir.NetworkCarrier.kChinaTelecom;
        } else {
            NetworkUtil.SimOperatorType simType = NetworkUtil.getMainSimNetworkOperator();
            switch (simType) {
                case ChinaTelecom:
                    return Dir.NetworkCarrier.kChinaTelecom;
                case ChinaUnicom:
                    return Dir.NetworkCarrier.kUnicom;
                case ChinaMobile:
                    return Dir.NetworkCarrier.kChinaMobile;
                case Others:
                    return Dir.NetworkCarrier.kHongKong;
                default:
                    return Dir.NetworkCarrier.kChinaTelecom;
            }
        }
    }

    /**
     * Only logs the given server id.
     */
    public static void selectGameServerNotify(int gameServerId) {
        Logger.i("NetworkUtil", "selectGameServerNotify: " + gameServerId);
    }
}
