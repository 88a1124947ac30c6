/*
 * Hashes strings, byte arrays or file contents with the platform MD5 digest and renders the 16
 * result bytes through toHex.
 */
package com.zennoren.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two digits, high nibble first; the & 0x0f undoes sign extension,
            // e.g. byte 0xAB shifts to 0xFFFFFFFA, masks to 10 and prints "a", then "b".
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * Digest of the UTF-8 bytes of the text; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        return md5(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String md5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Digest of the file's content; null when it cannot be read.
     */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Reads 8 KiB at a time so a large file is never held in memory whole; only the
                // count bytes of each read are hashed.
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
