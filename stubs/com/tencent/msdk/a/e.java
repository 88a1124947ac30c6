// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.a;

/** The MSDK parameter cipher. No cipher is available here: it encrypts to nothing. */
public class e {
    public e(byte[] key) {
    }

    public byte[] f1(byte[] data) {
        return new byte[0];
    }
}
