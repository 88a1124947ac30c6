// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.request;

/** Quality reporting. Nothing is reported. */
public class QosReport {
    private static final QosReport INSTANCE = new QosReport();

    public static QosReport getInstance() {
        return INSTANCE;
    }

    public String getLocalIpAddress() {
        return "";
    }
}
