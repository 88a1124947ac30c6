/*
 * Request adding one long millisecond value to the common fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class TimeParam extends CommonParam {
    public long millisecond;
}
