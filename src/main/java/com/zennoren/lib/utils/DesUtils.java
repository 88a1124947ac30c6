/*
 * Encrypts bytes with DES under a key built from a string and returns the cipher text as lowercase
 * hex, two characters per byte. Any exception is printed and gives null.
 */
package com.zennoren.lib.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 */
public class DesUtils {

    private final static String[] strDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * 字符串编码(des)
     */
    public static String desCrypto(byte[] data, String key) {
        String encryptStr = null;
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec uses the first 8 bytes of the key in the platform default encoding and
            // throws if there are fewer, which makes the method return null.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            byte encryptedData[] = cipher.doFinal(data);
            encryptStr = byteToString(encryptedData);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return encryptStr;
    }

    /**
     * Negative bytes get 256 added to fall in 0..255, which is then split into two hex digits,
     * e.g. byte -16 becomes 240, giving 15 and 0, or "f0".
     */
    private static String byteToArrayString(byte bByte) {
        int iRet = bByte;
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }

    private static String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }

}
