/*
 * Request adding a single text string to the common fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class TextParam extends CommonParam {
    public String text;
}
