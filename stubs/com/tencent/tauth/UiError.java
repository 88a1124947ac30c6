// Stand-in for QQ Connect login/share SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tauth;

/** An error reported by the QQ SDK. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
