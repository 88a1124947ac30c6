// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.HashMap;
import java.util.Map;

/**
 * A native component of a page, hosting one view. No engine drives it here: it is only made and
 * used by the project's own code.
 */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final Map<String, Object> attrs = new HashMap<String, Object>();
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
        this.parent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        this.instance = instance;
        this.parent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    /** Makes the host view (once) and hands it to onHostViewInitialized. */
    public void createView() {
        if (hostView == null && getContext() != null) {
            hostView = initComponentHostView(getContext());
            if (hostView != null) {
                onHostViewInitialized(hostView);
            }
        }
    }

    protected void onHostViewInitialized(T host) {
    }

    protected boolean setProperty(String key, Object param) {
        attrs.put(key, param);
        return false;
    }

    public T getHostView() {
        return hostView;
    }

    public View getRealView() {
        return hostView;
    }

    public Context getContext() {
        return instance == null ? null : instance.getContext();
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    /** Events go to the page's JS, which does not exist here: dropped. */
    public void fireEvent(String type) {
    }
}
