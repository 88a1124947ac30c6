// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.tools;

/** Base64 decoding, delegating to android.util.Base64. */
public class Base64 {
    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
