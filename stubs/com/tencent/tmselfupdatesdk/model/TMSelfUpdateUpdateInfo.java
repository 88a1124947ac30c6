// Stand-in for YYB self-update SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tmselfupdatesdk.model;

/** Result of a self-update check. */
public class TMSelfUpdateUpdateInfo {
    private long newApkSize;
    private String newFeature = "";
    private long patchSize;
    private int status;
    private String updateDownloadUrl = "";
    private int updateMethod;

    public long getNewApkSize() { return newApkSize; }
    public String getNewFeature() { return newFeature; }
    public long getPatchSize() { return patchSize; }
    public int getStatus() { return status; }
    public String getUpdateDownloadUrl() { return updateDownloadUrl; }
    public int getUpdateMethod() { return updateMethod; }
}
