// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk;

import com.tencent.gsdk.expr.KartinParams;

/** Result of a Kartin (network diagnosis) query. */
public class KartinRet {
    public String tag = "";
    public int flag;
    public String desc = "";
    public int jump_network;
    public int jump_signal;
    public int jump_router;
    public int jump_export;
    public int jump_terminal;
    public int jump_direct;
    public int jump_proxy;
    public int jump_edge;
    public int router_status;
    public String router_desc = "";
    public int export_status;
    public String export_desc = "";
    public int terminal_status;
    public String terminal_desc = "";
    public int signal_status;
    public String signal_desc = "";
    public int direct_status;
    public String direct_desc = "";
    public int netinfo_status;
    public String netinfo_desc = "";
    public int network_star;

    public KartinRet() {
    }

    /** A result whose jump values are not computed here (no diagnosis engine): all 0. */
    public KartinRet(KartinParams params) {
    }
}
