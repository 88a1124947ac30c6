/*
 * Request parameters carrying one long millisecond value.
 */
package com.tencent.solromex.social.core.web.proto;

public class TimeParam extends CommonParam {
    public long millisecond;
}
