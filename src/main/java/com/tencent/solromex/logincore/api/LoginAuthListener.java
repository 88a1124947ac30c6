/*
 * Receives the integer result code of a login authorization attempt.
 */
package com.tencent.solromex.logincore.api;

public interface LoginAuthListener {
    void onLoginAuthResult(int resultCode);
}
