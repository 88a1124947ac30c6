// Stand-in for YYB SDK utilities (not served): only the members this project calls, written from its callers.
package com.tencent.yybsdk.apkpatch.util;

/** Hex encoding (lower case). */
public class HexUtils {
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
