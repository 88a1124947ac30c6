/*
 * Dialog request: title, desc text, integer key and an array of button labels.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class ShowDialogParam extends CommonParam {
    public String title;
    public String desc;
    public int key;
    public String[] buttons;
}
