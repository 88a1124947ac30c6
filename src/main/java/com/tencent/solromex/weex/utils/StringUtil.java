package com.tencent.solromex.weex.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text helpers for Weex network requests.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * URL-encodes str as UTF-8 for use as a request parameter key or value.
     */
    public static String encodeStr(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
