// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.utils;

import java.util.HashMap;
import java.util.Map;

/** The engine's font registry. */
public class TypefaceUtil {
    private static final Map<String, FontDO> FONTS = new HashMap<String, FontDO>();

    public static void putFontDO(FontDO fontDO) {
        if (fontDO != null) {
            synchronized (FONTS) {
                FONTS.put(fontDO.getFontFamilyName(), fontDO);
            }
        }
    }
}
