// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.common;

/** A JS exception reported by the engine (never reported here: there is no JS engine). */
public class WXJSExceptionInfo {
    private final String instanceId;
    private final String exception;

    public WXJSExceptionInfo(String instanceId, String exception) {
        this.instanceId = instanceId;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{instanceId=" + instanceId + ", exception=" + exception + "}";
    }
}
