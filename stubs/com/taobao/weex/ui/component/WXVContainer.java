// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;

/** A component that holds child views. */
public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        super(instance, parent, data);
    }

    public void addSubView(View child, int index) {
        ViewGroup group = (ViewGroup) getRealView();
        if (group != null && child != null) {
            group.addView(child, index < 0 || index > group.getChildCount() ? group.getChildCount() : index);
        }
    }
}
