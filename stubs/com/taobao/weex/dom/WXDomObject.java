// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.dom;

/** A node of the legacy Weex DOM. */
public class WXDomObject {
}
