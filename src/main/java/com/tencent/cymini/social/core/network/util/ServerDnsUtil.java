/*
 * Reads a directory-server configuration from an XML asset into a DirServer holding a QQ entry and
 * a WX entry. Each entry has a domain, a port and lists of IPs per carrier. getDnsServer caches
 * the parsed result per file name, and parseDNSServer builds it in one pull-parser pass. The
 * parser keeps the current server, carrier and IP list in local variables that change as tags open
 * and close, so the result depends on the tags being nested as the code expects.
 */
package com.tencent.cymini.social.core.network.util;

import android.util.Xml;

import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ServerDnsUtil {

    /**
     * Parsed content of one config file; a field stays null if its tag never closes.
     */
    public static class DirServer {
        public DirServerItem mQQServer;
        public DirServerItem mWXServer;

    }

    public static class DirServerItem {
        public String mDomainUrl; // 服务器地址
        public int mIpPort; // 服务器端口
        public List<DirCarrierItem> mCarrierList = new ArrayList<>();
    }

    /**
     * One carrier code with the Tgw IPs listed under its Dir element.
     */
    public static class DirCarrierItem {
        public int mCarrier; // 运营商类型
        public List<String> mIpList = new ArrayList<>(); // 运营商ip服务器列表
    }

    /**
     * Cache keyed by file name; accessed only under the class lock held by getDnsServer, so each
     * file is parsed at most once.
     */
    private  static HashMap<String, DirServer> sDnsServerMap = new HashMap<>();

    /**
     * Synchronized so concurrent callers asking for the same file cause only one parse. Because
     * parseDNSServer catches its own errors, a partly filled result is cached the same way as a
     * complete one.
     */
    public static synchronized DirServer getDnsServer(String configFileName) {
        DirServer dirServer = sDnsServerMap.get(configFileName);
        if (dirServer == null) {
            dirServer = parseDNSServer(configFileName);
            sDnsServerMap.put(configFileName, dirServer);
        }

        return dirServer;
    }

    /**
     * Never throws: any exception is logged and whatever was built up to that point is returned.
     */
    public static DirServer parseDNSServer(String configFileName) {

        DirServer dirServer = new DirServer();

        InputStream inputStream = null;
        try {
            inputStream = BaseAppLike.getGlobalContext().getAssets().open(configFileName);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "utf-8");

            int nEventType;
            nEventType = pullParser.getEventType();

            DirServerItem dirServerItem = null;
            List<DirCarrierItem> carrierItemList = new ArrayList<>();
            DirCarrierItem dirCarrierItem = null;
            // True between DNSDirs tags; it tells apart the two uses of Dir, a server address
            // inside and a carrier entry outside.
            boolean cmDnsList = false;
            List<String> ipList = new ArrayList<>();
            while (nEventType != XmlPullParser.END_DOCUMENT) {
                switch (nEventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        if ("QQDir".equalsIgnoreCase(pullParser.getName())) {
                            // QQDir and WXDir both start a fresh item; the matching end tag
                            // decides which field receives it.
                            dirServerItem = new DirServerItem();

                        } else if ("WXDir".equalsIgnoreCase(pullParser.getName())) {
                            dirServerItem = new DirServerItem();

                        } else if ("DNSDirs".equalsIgnoreCase(pullParser.getName())) {
                            cmDnsList = true;
                        } else if ("Dir".equalsIgnoreCase(pullParser.getName())) {
                            if (cmDnsList) {
                                // A missing IP or Port attribute makes parseInt throw, which ends
                                // the whole parse in the catch below.
                                dirServerItem.mDomainUrl = pullParser.getAttributeValue(null, "IP");
                                dirServerItem.mIpPort = Integer.parseInt(pullParser.getAttributeValue(null, "Port"));

                                // Starts an empty carrier list, so carriers collected for the QQ
                                // entry do not carry over into the WX entry.
                                carrierItemList = new ArrayList<>();
                            } else {
                                dirCarrierItem = new DirCarrierItem();
                                dirCarrierItem.mCarrier = Integer.parseInt(pullParser.getAttributeValue(null, "Carrier"));
                            }
                        } else if ("IPDirs".equalsIgnoreCase(pullParser.getName())) {

                        } else if ("Tgw".equalsIgnoreCase(pullParser.getName())) {
                            String ip = pullParser.getAttributeValue(null, "IP");
                            // Collects the Tgw IPs for the carrier Dir that is currently open.
                            ipList.add(ip);
                        }
                    }

                    break;
                    case XmlPullParser.END_TAG: {
                        if ("QQDir".equalsIgnoreCase(pullParser.getName())) {
                            dirServer.mQQServer = dirServerItem;
                            dirServerItem = null;
                        } else if ("WXDir".equalsIgnoreCase(pullParser.getName())) {
                            dirServer.mWXServer = dirServerItem;
                            dirServerItem = null;
                        } else if ("DNSDirs".equalsIgnoreCase(pullParser.getName())) {
                            cmDnsList = false;

                        } else if ("IPDirs".equalsIgnoreCase(pullParser.getName())) {
                            // Moves all carriers collected since the DNS Dir into the current
                            // server item.
                            dirServerItem.mCarrierList.addAll(carrierItemList);
                        } else if ("Dir".equalsIgnoreCase(pullParser.getName()) && !cmDnsList) {
                            // addAll copies the entries, so clearing ipList afterwards leaves the
                            // carrier's list intact. For example, Carrier="1" with two Tgw
                            // children becomes mCarrier=1 with a two-element mIpList.
                            dirCarrierItem.mIpList.addAll(ipList);
                            carrierItemList.add(dirCarrierItem);
                            ipList.clear();
                        }
                    }
                    break;
                } // end switch
                nEventType = pullParser.next();
            } //end while

        } catch (Exception e) {
            Logger.e("ServerDnsUtil", "parseDNSServer error ", e);
        } finally {
            // The asset stream is closed whether the parse succeeded or failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return dirServer;
    }

}
