// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.model;

/** Base of legacy COS requests. */
public class COSRequest {
}
