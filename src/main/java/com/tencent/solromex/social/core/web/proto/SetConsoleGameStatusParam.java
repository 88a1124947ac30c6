/*
 * Request parameters carrying one int status for the console game.
 */
package com.tencent.solromex.social.core.web.proto;

public class SetConsoleGameStatusParam extends CommonParam {
    public int status;
}
