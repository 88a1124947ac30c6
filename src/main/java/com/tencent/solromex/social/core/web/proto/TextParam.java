/*
 * Request parameters carrying one text string.
 */
package com.tencent.solromex.social.core.web.proto;

public class TextParam extends CommonParam {
    public String text;
}
