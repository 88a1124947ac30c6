// Stand-in for YYB SDK utilities (not served): only the members this project calls, written from its callers.
package com.tencent.yybsdk.apkpatch.zip;

/** Byte-order helpers: the reader's buffers are big-endian, zip fields little-endian. */
class Utils {
    static short toLittleEndian(short v) {
        return Short.reverseBytes(v);
    }

    static int toLittleEndian(int v) {
        return Integer.reverseBytes(v);
    }
}
