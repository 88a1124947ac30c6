/*
 * Runnable that starts a native UDP send loop through Speed. It combines its own packet size,
 * packet count and thread count with the socket descriptor, target address, send interval and
 * double-send setting held in LossRateCounter's static fields. Those statics are read when run
 * executes, not at construction, so they must be set before the task runs.
 */
package com.tencent.gsdk.utils;

import com.tencent.gsdk.jni.Speed;

final class UdpSendLoopTask implements Runnable {
    final int packetSize;
    final int packetCount;
    final int threadCount;

    UdpSendLoopTask(int packetSize, int packetCount, int threadCount) {
        this.packetSize = packetSize;
        this.packetCount = packetCount;
        this.threadCount = threadCount;
    }

    public void run() {
        Speed.startUdpSendLoop(LossRateCounter.sFd,
                LossRateCounter.sSpeedIp,
                LossRateCounter.sSpeedPort,
                LossRateCounter.sSendInterval,
                LossRateCounter.sDoubleSend,
                packetSize,
                packetCount,
                threadCount);
    }
}
