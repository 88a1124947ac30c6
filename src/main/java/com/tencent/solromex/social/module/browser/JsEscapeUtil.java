/*
 * Escapes a Java string so that it can be placed inside a quoted JavaScript string literal.
 */
package com.tencent.solromex.social.module.browser;

public class JsEscapeUtil {
    /**
     * java字符串转js支持的格式
     */
    public static String escapeJs(String str) {

        // Null and empty input both return "", so callers never get null back.
        if (str == null || str.length() == 0) {
            return "";
        }

        int i;
        int len = str.length();
        StringBuilder sb = new StringBuilder();
        char c;
        for (i = 0; i < len; i++) {
            c = str.charAt(i);
            switch (c) {
                case '\\':
                case '"':
                case '\'':
                    sb.append('\\');
                    sb.append(c);
                    break;
                // The forward slash is escaped so that the sequence "</" never appears in the
                // output.
                case '/':
                    sb.append('\\');
                    sb.append(c);
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < ' ') {
                        String t = "000" + Integer.toHexString(c);
                        sb.append("\\u" + t.substring(t.length() - 4));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
