// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.bridge;

/** A JS function handed to a module method. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
