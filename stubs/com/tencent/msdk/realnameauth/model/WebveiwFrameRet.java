// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.realnameauth.model;

import java.util.ArrayList;
import java.util.List;

/** Frame settings of the real-name web page. */
public class WebveiwFrameRet {
    public String openurl = "";
    public boolean showTitleBar = true;
    public boolean showTitle = false;
    public List<ButtonInfo> buttons = new ArrayList<ButtonInfo>();
}
