// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.ui.action;

/** Layout size of a component. */
public class GraphicSize {
    public float width;
    public float height;
}
