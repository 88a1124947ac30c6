/*
 * Holds a single public flag telling whether a share option is enabled.
 */
package com.tencent.solromex.social.module.personal.share;

public class ShareOption {
    public boolean enabled;
    public ShareOption(boolean enabled) {
        this.enabled = enabled;
    }
}
