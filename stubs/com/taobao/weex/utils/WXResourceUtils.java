// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.utils;

import android.graphics.Color;

/** Colour parsing of page attributes. */
public class WXResourceUtils {
    /** The colour ("#rgb", "#rrggbb", "#aarrggbb" or a name), or Integer.MIN_VALUE when it cannot be parsed. */
    public static int getColor(String color) {
        if (color == null) {
            return Integer.MIN_VALUE;
        }
        String c = color.trim();
        if (c.length() == 4 && c.charAt(0) == '#') {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Integer.MIN_VALUE;
        }
    }
}
