// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

/** Receives JS exceptions. */
public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
