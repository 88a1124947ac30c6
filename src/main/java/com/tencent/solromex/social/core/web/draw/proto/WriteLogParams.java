/*
 * Log request: integer type, text and tag on top of the common fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class WriteLogParams extends CommonParam {
    public int type;
    public String text;
    public String tag;
}
