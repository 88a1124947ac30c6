// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.a;

/** Key source for the MSDK parameter cipher. No key is shipped here. */
public class a {
    public static byte[] c(String s) {
        return new byte[0];
    }
}
