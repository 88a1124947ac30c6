// Stands in for the Apollo IIPS resource-update SDK's ApolloIIPSUpdateInterface (com.apollo.iips,
// native libapollo), not served by any registry: the handle calls the project's ApolloIIPSManager
// makes. The update servers cannot be reached from here: a version check reports onError on the
// next poll, the way the real engine reports a failed check; nothing is downloaded.
package com.apollo.iips;

public class ApolloIIPSUpdateInterface {
    /** Error stage and code reported for a version check: the update service is not available. */
    public static final int ERROR_STAGE_CHECK_VERSION = 1;
    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 1;

    private ApolloIIPSUpdateCallBack callBack;
    private boolean created;
    private boolean checkPending;

    public boolean createApolloUpdateHandle() {
        created = true;
        return true;
    }

    public boolean initApolloUpdateHandle(ApolloIIPSUpdateCallBack callBack, String configJson) {
        if (!created) {
            return false;
        }
        this.callBack = callBack;
        return true;
    }

    public boolean checkAppUpdate() {
        if (callBack == null) {
            return false;
        }
        checkPending = true;
        return true;
    }

    public boolean setNextStage(boolean goOn) {
        return callBack != null;
    }

    public void pollCallBack() {
        if (checkPending && callBack != null) {
            checkPending = false;
            callBack.onError(ERROR_STAGE_CHECK_VERSION, ERROR_CODE_SERVICE_UNAVAILABLE);
        }
    }

    public void uninitApolloUpdateHandle() {
        callBack = null;
        checkPending = false;
    }

    public void deleteApolloUpdateHandle() {
        created = false;
    }
}
