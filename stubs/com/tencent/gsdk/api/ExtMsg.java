// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.api;

/** GSDK's cloud-control settings, as parsed by GSDKJniApi. */
public class ExtMsg {
    public int debugLog;
    public int delayAdj;
    public int delayTop;
    public int autoBreak;
    public int repTimes;
    public int testTime;
    public int breakDelay;
    public int mna;
    public int diagnose;
    public int qos;
    public int preDelayMax;
    public int curMinDelay;
    public int jumpDvalue;
    public int rPort;
    public String rProxyIp;
    public int startTimeout;
    public int checkTimeout;
    public int cdn;
    public int dSend;
    public int cdnProxy;
    public String speedIp;
    public int speedPort;
    public int spTimeout;

    public ExtMsg(int debugLog, int delayAdj, int delayTop, int autoBreak, int repTimes, int testTime, int breakDelay,
                  int mna, int diagnose, int qos, int preDelayMax, int curMinDelay, int jumpDvalue, int rPort,
                  String rProxyIp, int startTimeout, int checkTimeout, int cdn, int dSend, int cdnProxy,
                  String speedIp, int speedPort, int spTimeout) {
        this.debugLog = debugLog;
        this.delayAdj = delayAdj;
        this.delayTop = delayTop;
        this.autoBreak = autoBreak;
        this.repTimes = repTimes;
        this.testTime = testTime;
        this.breakDelay = breakDelay;
        this.mna = mna;
        this.diagnose = diagnose;
        this.qos = qos;
        this.preDelayMax = preDelayMax;
        this.curMinDelay = curMinDelay;
        this.jumpDvalue = jumpDvalue;
        this.rPort = rPort;
        this.rProxyIp = rProxyIp;
        this.startTimeout = startTimeout;
        this.checkTimeout = checkTimeout;
        this.cdn = cdn;
        this.dSend = dSend;
        this.cdnProxy = cdnProxy;
        this.speedIp = speedIp;
        this.speedPort = speedPort;
        this.spTimeout = spTimeout;
    }
}
