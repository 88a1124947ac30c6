// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.dom;

/** Requested image quality. */
public enum WXImageQuality {
    ORIGINAL,
    LOW,
    NORMAL,
    HIGH
}
