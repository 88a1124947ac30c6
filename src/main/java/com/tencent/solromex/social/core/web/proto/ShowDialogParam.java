/*
 * Dialog request parameters with an int key, a title, a description and an array of button labels.
 */
package com.tencent.solromex.social.core.web.proto;

public class ShowDialogParam extends CommonParam {
    public int key;
    public String title;
    public String desc;
    public String[] buttons;
}
