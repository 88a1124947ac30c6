/*
 * Result holding one boolean for whether the unlock worked.
 */
package com.tencent.solromex.social.core.web.proto;

public class UnlockGameResult {
    public boolean isSuccess;
}
