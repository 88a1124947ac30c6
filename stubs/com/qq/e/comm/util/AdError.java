// Stand-in for GDT/Tangram ads SDK (not served): only the members this project calls, written from its callers.
package com.qq.e.comm.util;

/** An ad error: code and message. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
