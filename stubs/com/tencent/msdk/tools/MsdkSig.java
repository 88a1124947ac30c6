// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.tools;

/** Request signature. No MSDK key service here: the signature is empty. */
public class MsdkSig {
    public static String make(String timestamp, String key) {
        return "";
    }
}
