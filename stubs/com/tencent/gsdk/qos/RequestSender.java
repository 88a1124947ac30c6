// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.qos;

/** Sends a QoS request. No QoS service here: the answer is "". */
final class RequestSender {
    static String send(String serverIp, String body) {
        return "";
    }
}
