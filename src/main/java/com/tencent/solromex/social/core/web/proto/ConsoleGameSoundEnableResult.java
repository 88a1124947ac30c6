/*
 * Wraps a single flag telling whether game sound is enabled.
 */
package com.tencent.solromex.social.core.web.proto;

public class ConsoleGameSoundEnableResult {
    public boolean enable;

    public ConsoleGameSoundEnableResult(boolean enable) {
        this.enable = enable;
    }
}
