// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.model;

/** Result of a legacy COS request. */
public class COSResult {
    public int code;
    public String msg;
}
