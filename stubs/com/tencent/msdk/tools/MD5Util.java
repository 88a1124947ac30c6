// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.tools;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 of bytes and of files. */
public class MD5Util {
    public static byte[] encode(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns the file's MD5 as hex, or null when it cannot be read. */
    public static String encodeFile2HexStr(String filePath) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return HexUtil.bytes2HexStr(md.digest());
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
