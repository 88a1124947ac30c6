/*
 * Parses tcls/tcls_connection_info.xml from the app's assets into a TclsInfo holding the root
 * env_id and a map of TclsServer entries keyed by en_name. getTclsInfo caches the result in a
 * static field and reloads whenever the cache is missing or its envId is 0, so a parse that failed
 * before reading env_id is retried on the next call. getEnvId and getServer both go through
 * getTclsInfo. Parsing walks XmlPullParser events, keeping the server being built between its
 * <tcls> start and end tags and the name of the current child tag so each text event fills the
 * right field.
 */
package com.tencent.solromex.social.module.asset;

import android.text.TextUtils;
import android.util.Xml;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.BaseAppLike;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TclsServerConfig {
    private static TclsInfo tclsInfo;

    public static TclsInfo getTclsInfo() {
        // An envId of 0 is treated as not loaded; an exception before the root tag leaves it at 0.
        if (tclsInfo == null || tclsInfo.envId == 0) {
            tclsInfo = loadTclsInfo();
        }
        return tclsInfo;
    }

    public static long getEnvId() {
        TclsInfo tclsInfo = getTclsInfo();
        return tclsInfo != null ? tclsInfo.envId : 0;
    }

    public static TclsServer getServer(String envName) {
        TclsInfo tclsInfo = getTclsInfo();
        // Lookup is by exact en_name, since HashMap keys are case-sensitive; unknown names or a
        // missing map give null.
        return tclsInfo != null && tclsInfo.servers != null ? tclsInfo.servers.get(envName) : null;
    }

    /**
     * A new TclsInfo is returned even when parsing throws, keeping whatever fields were set before
     * the error.
     */
    public static TclsInfo loadTclsInfo() {
        TclsInfo tclsInfo = new TclsInfo();

        InputStream inputStream = null;

        try {
            TclsServer tclsServer = null;
            // Holds the name of the current leaf element for the following TEXT event; it is reset
            // to "" on every end tag except </tcls>, so whitespace between tags matches no field.
            String nodeContent = "";

            inputStream = BaseAppLike.getGlobalContext().getAssets().open("tcls/tcls_connection_info.xml");

            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(inputStream, "utf-8");

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("tcls_connection_info".equalsIgnoreCase(parser.getName())) {
                            // A missing or non-numeric env_id makes parseLong throw, which ends
                            // parsing through the catch below.
                            tclsInfo.envId = Long.parseLong(parser.getAttributeValue(null, "env_id"));
                            tclsInfo.servers = new HashMap<>();
                        } else if ("tcls".equalsIgnoreCase(parser.getName())) {
                            tclsServer = new TclsServer();
                        } else {
                            nodeContent = parser.getName();
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Text outside a <tcls> block is ignored.
                        if (tclsServer != null) {
                            String content = parser.getText();
                            if ("id".equalsIgnoreCase(nodeContent)) {
                                tclsServer.serverId = content;
                            } else if ("en_name".equalsIgnoreCase(nodeContent)) {
                                tclsServer.enName = content;
                            } else if ("cn_name".equalsIgnoreCase(nodeContent)) {
                                tclsServer.cnName = content;
                            } else if ("domain".equalsIgnoreCase(nodeContent)) {
                                tclsServer.domain = content;
                            } else if ("ip_list".equalsIgnoreCase(nodeContent)) {
                                if (!TextUtils.isEmpty(content)) {
                                    // String.split drops trailing empty entries, so "a;b;" yields
                                    // [a, b]; empty text keeps the default empty list.
                                    String[] list = content.split(";");
                                    tclsServer.ipList = new ArrayList<>();
                                    if (list != null && list.length > 0) {
                                        for (String str : list) {
                                            tclsServer.ipList.add(str);
                                        }
                                    }
                                }
                            } else if ("port_list".equalsIgnoreCase(nodeContent)) {
                                if (!TextUtils.isEmpty(content)) {
                                    String[] list = content.split(";");
                                    tclsServer.portList = new ArrayList<>();
                                    if (list != null && list.length > 0) {
                                        for (String str : list) {
                                            tclsServer.portList.add(str);
                                        }
                                    }
                                }
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("tcls".equalsIgnoreCase(parser.getName())) {
                            // A later server with the same en_name replaces the earlier one; this
                            // put needs the map created by the root tag.
                            tclsInfo.servers.put(tclsServer.enName, tclsServer);
                            tclsServer = null;
                        } else {
                            nodeContent = "";
                        }
                        break;
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            // Any parse or read error is only logged, and the partial result is still returned.
            Logger.e("SolromexTclsUtil", "parseTclsServer error ", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return tclsInfo;
    }

    public static class TclsInfo {
        public long envId;
        public HashMap<String, TclsServer> servers;
    }

    public static class TclsServer {
        public String serverId;
        public String enName;
        public String cnName;
        public String domain;
        /**
         * Both lists start empty and are replaced only when ip_list or port_list has non-empty
         * text.
         */
        public List<String> ipList = new ArrayList<>();
        public List<String> portList = new ArrayList<>();
    }
}
