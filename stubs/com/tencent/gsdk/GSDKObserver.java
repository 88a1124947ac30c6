// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk;

/** Receives GSDK speed and Kartin results. */
public interface GSDKObserver {
    void OnStartSpeedNotify(int type, int flag, String desc);

    void OnQueryKartinNotify(String tag, int flag, String desc, int jumpNetwork, int jumpSignal, int jumpRouter,
                             int routerStatus, String routerDesc, int jumpExport, int exportStatus, String exportDesc,
                             int jumpTerminal, int terminalStatus, String terminalDesc, int jumpProxy, int jumpEdge,
                             String signalDesc, int signalStatus, int jumpDirect, int directStatus, String directDesc,
                             int netinfoStatus, String netinfoDesc);
}
