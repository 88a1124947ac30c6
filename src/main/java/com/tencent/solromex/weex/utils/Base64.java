package com.tencent.solromex.weex.utils;

/**
 * Base64 text of bytes, on one line or wrapped in 76-character lines.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encodeToString(byte[] data, boolean lineBreak) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, lineBreak ? android.util.Base64.DEFAULT : android.util.Base64.NO_WRAP);
    }
}
