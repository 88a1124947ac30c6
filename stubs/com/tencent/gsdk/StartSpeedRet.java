// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk;

/** Result of a speed start. */
public class StartSpeedRet {
    public String vip;
    public int vport;
    public int type;
    public int flag;
    public String desc;

    public StartSpeedRet(String vip, int vport, int type, int flag, String desc) {
        this.vip = vip;
        this.vport = vport;
        this.type = type;
        this.flag = flag;
        this.desc = desc;
    }
}
