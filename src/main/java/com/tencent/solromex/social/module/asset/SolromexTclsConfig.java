package com.tencent.solromex.social.module.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the new (solromex) TCLS resource channel: the bundled resource time sent with an
 * update check, and the server entries read from the bundled tcls connection file.
 */
public class SolromexTclsConfig {

    /**
     * The time of the resources bundled in the assets, in seconds, or -1 when it cannot be read.
     */
    public static long getInnerResModifyTime() {
        return ResourceUpdateManager.getInnerResTimestamp();
    }

    /**
     * Returns the entry for the given server name from the bundled tcls connection file, or null
     * when there is none.
     */
    public static ServerInfo getServerInfo(String serverName) {
        TclsServerConfig.TclsServer server = TclsServerConfig.getServer(serverName);
        if (server == null) {
            return null;
        }
        ServerInfo info = new ServerInfo();
        info.name = server.enName;
        info.domain = server.domain;
        info.ips = new ArrayList<>(server.ipList);
        info.ports = new ArrayList<>(server.portList);
        return info;
    }

    public static class ServerInfo {
        public String name;
        public String domain;
        public List<String> ips = new ArrayList<>();
        public List<String> ports = new ArrayList<>();
    }
}
