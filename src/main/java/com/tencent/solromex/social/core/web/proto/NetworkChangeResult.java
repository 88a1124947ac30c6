/*
 * Turns two int network codes into a connected flag and a display string taken from the nested
 * enum, so a web page can receive them as JSON. The constructor checks the codes in a fixed order
 * and stops at the first match, so the main code is settled before the subtype is ever looked at.
 */
package com.tencent.solromex.social.core.web.proto;

public class NetworkChangeResult {
    public boolean isConnected;
    public String networkType;

    /**
     * this.networkType is written explicitly because the int parameter shadows the String field of
     * the same name. Example: codes (2, 4) pass the first three checks, skip subType 0 and give
     * "4G"; (3, 4) stops at the Wifi branch and ignores subType.
     */
    public NetworkChangeResult(int networkType, int subType) {
        // 1 表示无网络
        isConnected = networkType != 1;
        if (!isConnected) {
            this.networkType = WebNetWorkType.notReach.getValue();
            return;
        }

        // wifi网络单独处理
        if (networkType == 3) {
            this.networkType = WebNetWorkType.wifi.getValue();
            return;
        }

        // 网络连接，但是无法解析网络，理论上不可能出现，添加做好降级
        if (networkType == 4) {
            this.networkType = WebNetWorkType.unknown.getValue();
            return;
        }

        // 网络连接，但是无法解析网络类型
        if (subType == 0) {
            this.networkType = WebNetWorkType.wwan.getValue();
            return;
        }

        // 网络可用，网络类型可区分
        if (subType == 2) {
            this.networkType = WebNetWorkType.e2g.getValue();
        } else if (subType == 3) {
            this.networkType = WebNetWorkType.e3g.getValue();
        } else if (subType == 4) {
            this.networkType = WebNetWorkType.e4g.getValue();
        } else {
            // Subtypes outside 0, 2, 3 and 4 fall back to the generic WWAN string.
            this.networkType = WebNetWorkType.wwan.getValue();
        }
    }

    /**
     * The value strings, not the constant names, are what end up in networkType.
     */
    public enum WebNetWorkType {
        wifi("Wifi"),
        e2g("2G"),
        e3g("3G"),
        e4g("4G"),
        wwan("WWAN"),
        unknown("UnKnown"),
        notReach("NotReach"),;

        private final String value;

        private WebNetWorkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
