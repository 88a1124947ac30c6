/*
 * Device-info payload built through its constructor; platform is not a constructor argument and
 * keeps its default unless assigned directly.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class GetDeviceInfoResult {
    public String model;
    public String version;
    public int platform = 1;
    public int loginType;
    public String serverType;

    public GetDeviceInfoResult(String model, String version, int loginType, String serverType) {
        this.model = model;
        this.version = version;
        this.loginType = loginType;
        this.serverType = serverType;
    }
}
