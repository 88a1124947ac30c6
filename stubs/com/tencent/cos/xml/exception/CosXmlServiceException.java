// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml.exception;

/** A COS failure reported by the service. */
public class CosXmlServiceException extends Exception {
    private final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
