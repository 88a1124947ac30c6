package com.java.module_trtc;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the TRTC user signature of a user id from the app id and app key that TRTCManager.start
 * was given (TRTCManager.SET_APP_ID_DEBUG / SET_APP_KEY_DEBUG): an HMAC-SHA256 over the user id,
 * app id, time and expiry, packed with those values as JSON, zlib-compressed and base64 encoded
 * with '*', '-' and '_' for '+', '/' and '='. Valid for seven days.
 */
public class GenerateTestUserSig {

    private static final int EXPIRETIME = 604800;

    public static String genTestUserSig(String userId) {
        return genUserSig(TRTCManager.SET_APP_ID_DEBUG, TRTCManager.SET_APP_KEY_DEBUG, userId, EXPIRETIME);
    }

    private static String hmacsha256(long sdkAppId, String key, String identifier, long currTime, long expire) {
        String contentToBeSigned = "TLS.identifier:" + identifier + "\n"
                + "TLS.sdkappid:" + sdkAppId + "\n"
                + "TLS.time:" + currTime + "\n"
                + "TLS.expire:" + expire + "\n";
        try {
            byte[] byteKey = key.getBytes(Charset.forName("UTF-8"));
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(byteKey, "HmacSHA256"));
            byte[] byteSig = hmac.doFinal(contentToBeSigned.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(byteSig, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "" when the key is missing or the signature cannot be made.
     */
    private static String genUserSig(long sdkAppId, String key, String userId, long expire) {
        if (key == null || key.isEmpty() || userId == null) {
            return "";
        }
        long currTime = System.currentTimeMillis() / 1000;
        String sig = hmacsha256(sdkAppId, key, userId, currTime, expire);
        if (sig.isEmpty()) {
            return "";
        }
        try {
            JSONObject sigDoc = new JSONObject();
            sigDoc.put("TLS.ver", "2.0");
            sigDoc.put("TLS.identifier", userId);
            sigDoc.put("TLS.sdkappid", sdkAppId);
            sigDoc.put("TLS.expire", expire);
            sigDoc.put("TLS.time", currTime);
            sigDoc.put("TLS.sig", sig);
            Deflater compressor = new Deflater();
            compressor.setInput(sigDoc.toString().getBytes(Charset.forName("UTF-8")));
            compressor.finish();
            byte[] compressedBytes = new byte[2048];
            int compressedBytesLength = compressor.deflate(compressedBytes);
            compressor.end();
            byte[] base64 = Base64.encode(Arrays.copyOfRange(compressedBytes, 0, compressedBytesLength), Base64.NO_WRAP);
            return new String(base64, Charset.forName("UTF-8")).replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (Exception e) {
            return "";
        }
    }
}
