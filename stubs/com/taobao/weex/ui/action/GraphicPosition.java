// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.ui.action;

/** Layout position of a component. */
public class GraphicPosition {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
