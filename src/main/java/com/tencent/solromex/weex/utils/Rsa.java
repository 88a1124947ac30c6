package com.tencent.solromex.weex.utils;

import com.tencent.solromex.log.Logger;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Checks the key block of a downloaded Weex package: the block is RSA-encrypted with the
 * publisher's private key, so decrypting it with the publisher's public key gives the package MD5.
 * Anything that does not decrypt with that key yields null, and the package is then refused.
 */
public final class Rsa {

    private static final String TAG = "Rsa";

    /**
     * X.509 (Base64) public key of the Weex package publisher; supplied with the release config.
     */
    private static final String PUBLIC_KEY = "YOUR_WEEX_RSA_PUBLIC_KEY";

    private Rsa() {
    }

    /**
     * @param base64Data the encrypted block, Base64 encoded
     * @return the decrypted text, or null when it cannot be decrypted with the publisher's key
     */
    public static String decryptByPublic(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        try {
            byte[] keyBytes = android.util.Base64.decode(PUBLIC_KEY, android.util.Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] plain = cipher.doFinal(android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT));
            return new String(plain, Charset.forName("UTF-8")).trim();
        } catch (Exception e) {
            Logger.e(TAG, "decryptByPublic failed", e);
            return null;
        }
    }
}
