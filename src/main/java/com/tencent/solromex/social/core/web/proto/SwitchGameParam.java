/*
 * Request parameters naming the game id to switch to.
 */
package com.tencent.solromex.social.core.web.proto;

public class SwitchGameParam extends CommonParam {
    public int toGameId;
}
