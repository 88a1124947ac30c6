/*
 * Builds a two-line upload and download text for a monitor panel by subtracting the device-wide
 * byte totals from TrafficStats saved on the previous call from the current totals, so each
 * onGetContent call reports the bytes moved since the call before.
 */
package com.tencent.solromex.social.core.tools.MonitorWindow;

import android.net.TrafficStats;

public class TrafficStater implements Monitorable {
    /**
     * Totals seen at the last poll; -1 means no sample yet, so the first poll only stores a
     * baseline and returns -1.
     */
    private long        lastTransmitAmount;
    private long        lastReceivedAmount;

    public TrafficStater() {
        lastTransmitAmount = -1;
        lastReceivedAmount = -1;
    }

    @Override
    public String onGetContent() {
        // Tx is sampled before Rx, and both baselines move on every call, so right after
        // construction both lines show -- .
        return "上行流量 : " + getTrafficDesc(statTx()) + "\n" + "下行流量 : " + getTrafficDesc(statRx());
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    private long statRx() {
        long currentAmount = TrafficStats.getTotalRxBytes();
        if (lastReceivedAmount < 0) {
            lastReceivedAmount = currentAmount;
            return -1;
        } else {
            long result = currentAmount - lastReceivedAmount;
            lastReceivedAmount = currentAmount;
            return result;
        }
    }

    private long statTx() {
        long currentAmount = TrafficStats.getTotalTxBytes();
        if (lastTransmitAmount < 0) {
            lastTransmitAmount = currentAmount;
            return -1;
        } else {
            long result = currentAmount - lastTransmitAmount;
            lastTransmitAmount = currentAmount;
            return result;
        }
    }

    /**
     * Scales in steps of 1024 with integer division, e.g. 1536 gives 1KB/s and 5,000,000 gives
     * 4MB/s; a negative value, from the first poll, gives --.
     */
    private String getTrafficDesc(long trafficBytes) {
        if (trafficBytes < 0) return "--";
        if (trafficBytes < 1024) return trafficBytes + "B/s";
        if (trafficBytes < 1024 * 1024) return trafficBytes / 1024 + "KB/s";
        if (trafficBytes < 1024 * 1024 * 1024) return trafficBytes / (1024 * 1024) + "MB/s";
        return trafficBytes / (1024 * 1024 * 1024) + "GB/s";
    }
}
