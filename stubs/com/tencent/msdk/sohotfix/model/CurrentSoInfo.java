// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.sohotfix.model;

import android.os.Build;

/** The native library version in use. */
public class CurrentSoInfo {
    private String soMD5 = "";
    private int soVersionCode;

    public String getDefaultSoMD5() { return ""; }
    public String getSoMD5() { return soMD5; }
    public void setSoMD5(String soMD5) { this.soMD5 = soMD5; }
    public int getSoVersionCode() { return soVersionCode; }
    public void setSoVersionCode(int soVersionCode) { this.soVersionCode = soVersionCode; }
    public String getMsdkVersion() { return "0.0.0"; }

    public String[] getSoABI() {
        return Build.SUPPORTED_ABIS;
    }
}
