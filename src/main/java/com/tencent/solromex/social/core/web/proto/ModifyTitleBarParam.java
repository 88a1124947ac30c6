/*
 * Request parameters with the title text and an int style code for a title bar.
 */
package com.tencent.solromex.social.core.web.proto;

public class ModifyTitleBarParam extends CommonParam {
    public String titleText;
    public int titleBarStyle;
}
