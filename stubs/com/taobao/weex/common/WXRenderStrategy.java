// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.common;

/** How a page is rendered. */
public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
