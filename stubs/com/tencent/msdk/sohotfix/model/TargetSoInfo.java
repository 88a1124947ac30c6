// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.sohotfix.model;

/** The native library version that the hotfix config asks for. */
public class TargetSoInfo {
    private String soURL = "";
    private int soVersion;
    private String soMD5 = "";
    private String soName = "";
    private int rollback;

    public String getSoURL() { return soURL; }
    public void setSoURL(String soURL) { this.soURL = soURL; }
    public int getSoVersion() { return soVersion; }
    public void setSoVersion(int soVersion) { this.soVersion = soVersion; }
    public String getSoMD5() { return soMD5; }
    public void setSoMD5(String soMD5) { this.soMD5 = soMD5; }
    public String getSoName() { return soName; }
    public void setSoName(String soName) { this.soName = soName; }
    public int getRollback() { return rollback; }
    public void setRollback(int rollback) { this.rollback = rollback; }
}
