// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.ui.action;

import com.taobao.weex.WXSDKInstance;

/** A UI action queued by the engine for a component. */
public abstract class BasicGraphicAction {
    private final WXSDKInstance instance;
    private final String ref;

    public BasicGraphicAction(WXSDKInstance instance, String ref) {
        this.instance = instance;
        this.ref = ref;
    }

    public abstract void executeAction();
}
