// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Base of native modules callable from pages. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
