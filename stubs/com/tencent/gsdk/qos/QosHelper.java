// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.qos;

import com.tencent.gsdk.utils.Logger;

import java.util.List;

/** Network QoS guarantee. No QoS service here: nothing is requested and QosWorked stays 0. */
public class QosHelper {
    /** First response of a QoS request. */
    public static class QosRsp1 {
        public int adjFlag;
        public int ensureAdj;
        public String req2Data = "";
    }

    /** Third response of a QoS request: result and session. */
    public static class QosRsp3 {
        public int result = -1;
        public String sessionId = "";
    }

    public static volatile boolean isDoingReqQos;
    public static volatile boolean isDoingReqUnQos;
    public static QosRsp1 sQosRsp1;
    public static QosRsp3 sQosRsp3;

    public static int QosWorked;
    public static int QosFlag;
    public static int QosAdj;
    public static String QosSid = "";
    public static String QosPip = "";

    public static String Appid = "";
    public static String SdkVer = "";
    public static String Openid = "";
    public static String SvrIp = "";

    public static void init(String appId, String sdkVer) {
        Appid = appId;
        SdkVer = sdkVer;
    }

    public static void setUserName(String openId) {
        Openid = openId;
    }

    public static void clearFlag() {
        QosWorked = 0;
        QosFlag = 0;
        QosAdj = 0;
        QosSid = "";
        QosPip = "";
    }

    public static void sendMsg(int level, String msg) {
        Logger.d("qos: " + msg);
    }

    static boolean req1() {
        sendMsg(0, "QoS not available");
        return false;
    }

    static void req2() {
    }

    static void reqQos(List ipList) {
    }

    public static void doQos(int delay, int signal, List<String> ips) {
        sendMsg(0, "QoS not available");
    }

    public static void doUnQos() {
    }
}
