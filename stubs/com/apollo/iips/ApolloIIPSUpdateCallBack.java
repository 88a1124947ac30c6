// Stands in for the Apollo IIPS resource-update SDK's callback interface (com.apollo.iips, native
// libapollo), not served by any registry: the callbacks the project's ApolloIIPSManager implements
// and the version types the callers read.
package com.apollo.iips;

public interface ApolloIIPSUpdateCallBack {

    class ApolloIIPSAppVersion {
        public short versionNumberOne;
        public short versionNumberTwo;
        public short versionNumberThree;
        public short versionNumberFour;

        @Override
        public String toString() {
            return versionNumberOne + "." + versionNumberTwo + "." + versionNumberThree + "." + versionNumberFour;
        }
    }

    class ApolloIIPSVersionInfo {
        public ApolloIIPSAppVersion newAppVersion;
        public boolean isAppUpdating;
        public boolean isNeedUpdating;
        public boolean isForcedUpdating;
        public long needDownloadSize;

        @Override
        public String toString() {
            return "newAppVersion=" + newAppVersion + " isAppUpdating=" + isAppUpdating
                    + " isNeedUpdating=" + isNeedUpdating + " isForcedUpdating=" + isForcedUpdating
                    + " needDownloadSize=" + needDownloadSize;
        }
    }

    boolean onGetNewVersionInfo(ApolloIIPSVersionInfo newVersionInfo);

    void onProgress(int progressType, long total, long now);

    void onError(int errorStage, int errorCode);

    void onSuccess();

    boolean onNoticeInstallAPK(String apkPath);

    boolean onActionMsgArrive(String msg);
}
