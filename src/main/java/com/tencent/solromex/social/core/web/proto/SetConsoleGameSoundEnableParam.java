/*
 * Request parameters with one boolean to turn console game sound on or off.
 */
package com.tencent.solromex.social.core.web.proto;

public class SetConsoleGameSoundEnableParam extends CommonParam {
    public boolean enable;
}
