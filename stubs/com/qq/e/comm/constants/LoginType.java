// Stand-in for GDT/Tangram ads SDK (not served): only the members this project calls, written from its callers.
package com.qq.e.comm.constants;

/** Account platform of the viewer. */
public enum LoginType {
    QQ,
    WeiXin
}
