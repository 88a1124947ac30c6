// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.jni;

import com.tencent.gsdk.SpeedInfo;

/**
 * GSDK's native speed engine. No native engine here: every probe and request fails (-1), no socket
 * is opened and no speed info exists.
 */
public class Speed {
    public static void init(int gameId, boolean debug) {
    }

    public static int setLogDebug(boolean debug) {
        return 0;
    }

    public static int getCPPVersion() {
        return 0;
    }

    public static SpeedInfo getSpeedInfo(String domain, int port) {
        return null;
    }

    public static void addDomainIp(String domain, String ip) {
    }

    public static int startSpeed(String cloudIp, int cloudPort, String gsIp, int vport, int vtype, String options,
                                 String localInfo, int delay, String openId, String mnaIp, int mnaPort, String reqId,
                                 int flags) {
        return -1;
    }

    public static void endSpeed(String vip, int vport) {
    }

    public static void forceEndSpeed(String vip, int vport) {
    }

    public static String getDetailInfo(String vip, int vport) {
        return "";
    }

    public static void addDetailInfo(String key, int value, String extra, boolean flag) {
    }

    public static int requestCloud(String cloudIp, int port, String info) {
        return -1;
    }

    public static int cdnReqCloudMaster(String cloudIp, int port, int appId, String openId) {
        return -1;
    }

    public static String getKartinEdge() {
        return "";
    }

    public static int getSocketFd() {
        return -1;
    }

    public static void closeSocketFd(int fd) {
    }

    public static int doNetCheckOnce(String ip, int port, boolean flag, int fd) {
        return -1;
    }

    public static int cdnDoNetCheckOnce(boolean flag, int a, int fd) {
        return -1;
    }

    public static void checkAllDelay(int delay, int fallbackDelay) {
    }

    public static int cdnCheckAllDelay(int delay, int fallbackDelay) {
        return -1;
    }

    public static void initTask(String vip, int vport) {
    }

    public static void endTask() {
    }

    public static void cdnInitTask() {
    }

    public static void cdnEndTask() {
    }

    public static void executeTask() {
    }

    public static void cdnExecTask() {
    }

    public static String getDelayReportInfoString() {
        return "";
    }

    public static String getSpeedIp() {
        return "";
    }

    public static void startUdpSendLoop(int fd, String ip, int port, int interval, int doubleSend, int packetSize,
                                        int packetCount, int threadCount) {
    }
}
