// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

import java.util.HashMap;
import java.util.Map;

/** Network-interface counters. Not read here: every counter is 0. */
public class NetStatsUtils {
    public static class DevStats {
        public int rxErrors;
        public int rxDropped;
        public int txErrors;
        public int txDropped;
    }

    public static class FlowStats {
        public int recvPackets;
        public int sendPackets;
    }

    public static String baseTime = "0";
    public static Map baseStats = new HashMap();

    public static void onSpeedStarted() {
        baseTime = String.valueOf(System.currentTimeMillis() / 1000);
        baseStats = getCurrentStats();
    }

    /** {"dev": DevStats, "flow": FlowStats}. */
    public static Map<String, Object> readNetStats() {
        Map<String, Object> stats = new HashMap<String, Object>();
        stats.put("dev", new DevStats());
        stats.put("flow", new FlowStats());
        return stats;
    }

    public static Map<String, Object> diffNetStats(Map<String, Object> start, Map<String, Object> end) {
        DevStats d0 = start == null ? null : (DevStats) start.get("dev");
        DevStats d1 = end == null ? null : (DevStats) end.get("dev");
        FlowStats f0 = start == null ? null : (FlowStats) start.get("flow");
        FlowStats f1 = end == null ? null : (FlowStats) end.get("flow");
        if (d0 == null || d1 == null || f0 == null || f1 == null) {
            return null;
        }
        DevStats dev = new DevStats();
        dev.rxErrors = d1.rxErrors - d0.rxErrors;
        dev.rxDropped = d1.rxDropped - d0.rxDropped;
        dev.txErrors = d1.txErrors - d0.txErrors;
        dev.txDropped = d1.txDropped - d0.txDropped;
        FlowStats flow = new FlowStats();
        flow.recvPackets = f1.recvPackets - f0.recvPackets;
        flow.sendPackets = f1.sendPackets - f0.sendPackets;
        Map<String, Object> diff = new HashMap<String, Object>();
        diff.put("dev", dev);
        diff.put("flow", flow);
        return diff;
    }

    public static String formatNetStats(Map<String, Object> stats) {
        if (stats == null) {
            return "";
        }
        DevStats d = (DevStats) stats.get("dev");
        FlowStats f = (FlowStats) stats.get("flow");
        if (d == null || f == null) {
            return "";
        }
        return f.recvPackets + "," + d.rxErrors + "," + d.rxDropped + "," + f.sendPackets + "," + d.txErrors + ","
                + d.txDropped;
    }

    public static Map getCurrentStats() {
        return new HashMap();
    }

    public static Map getSysNetStats() {
        return new HashMap();
    }

    public static String format(Map stats) {
        return stats == null ? "" : stats.toString();
    }
}
