// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.realnameauth.model;

/** A title-bar button of the real-name web page. */
public class ButtonInfo {
    public String name;
    public int action;
    public int buttonId;

    public ButtonInfo(String name, int action, int buttonId) {
        this.name = name;
        this.action = action;
        this.buttonId = buttonId;
    }
}
