// Stand-in for GDT/Tangram ads SDK (not served): only the members this project calls, written from its callers.
package com.qq.e.comm.constants;

import java.util.Map;

/** Parameters of an ad load. */
public class LoadAdParams {
    private LoginType loginType;
    private String loginAppId;
    private String loginOpenid;
    private int flowSourceId;
    private Map passThroughInfo;
    private String uid;

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public void setFlowSourceId(int flowSourceId) {
        this.flowSourceId = flowSourceId;
    }

    public void setPassThroughInfo(Map passThroughInfo) {
        this.passThroughInfo = passThroughInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
