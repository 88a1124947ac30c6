/*
 * Request to close the H5 page, where doubleCheckType takes one of the three TYPE constants and
 * defaults to 0, TYPE_DEFAULT.
 */
package com.tencent.solromex.social.core.web.proto;

public class CloseH5Param extends CommonParam {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FORCE_DOUBLE_CHECK = 1;
    public static final int TYPE_FORCE_CLOSE = 2;

    public int doubleCheckType;
}
