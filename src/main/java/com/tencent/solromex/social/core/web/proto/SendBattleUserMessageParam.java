/*
 * Request parameters with a long battle id and int message type and message id.
 */
package com.tencent.solromex.social.core.web.proto;

public class SendBattleUserMessageParam extends CommonParam {

    public long battleId;

    public int msgType;

    public int msgId;

}
