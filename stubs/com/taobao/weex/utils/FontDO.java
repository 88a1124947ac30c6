// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.utils;

import android.graphics.Typeface;

import com.taobao.weex.WXSDKInstance;

/** A font family declared to the engine. */
public class FontDO {
    private final String fontFamilyName;
    private final String src;
    private Typeface typeface;

    public FontDO(String fontFamilyName, String src, WXSDKInstance instance) {
        this.fontFamilyName = fontFamilyName;
        this.src = src;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
