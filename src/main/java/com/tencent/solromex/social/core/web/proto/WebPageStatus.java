/*
 * Carries one flag telling the web page whether the app is in the background.
 */
package com.tencent.solromex.social.core.web.proto;

public class WebPageStatus {
    public boolean isAppBackground;

    public WebPageStatus(boolean isAppBackground) {
        this.isAppBackground = isAppBackground;
    }
}
