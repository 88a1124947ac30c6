// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.common;

/** A Weex runtime failure. */
public class WXRuntimeException extends RuntimeException {
    public WXRuntimeException(String message) {
        super(message);
    }
}
