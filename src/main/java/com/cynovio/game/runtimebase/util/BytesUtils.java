package com.cynovio.game.runtimebase.util;

/**
 * Byte array helpers.
 */
public class BytesUtils {

    /**
     * Parses a hex string ("0a1B..."), two characters per byte; an odd trailing character and any
     * non-hex input give null.
     */
    public static byte[] hexStr2ByteArray(String hexStr) {
        if (hexStr == null || hexStr.length() % 2 != 0) {
            return null;
        }
        int len = hexStr.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int high = Character.digit(hexStr.charAt(i * 2), 16);
            int low = Character.digit(hexStr.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
