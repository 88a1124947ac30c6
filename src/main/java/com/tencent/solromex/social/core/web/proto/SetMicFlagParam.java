/*
 * Request parameters with an int mic-open flag, a battle id string and an open-until time.
 */
package com.tencent.solromex.social.core.web.proto;

public class SetMicFlagParam extends CommonParam {
    public int micOpen;
    public String battleId;//主机才能设置
    public int openTillTime;
}
