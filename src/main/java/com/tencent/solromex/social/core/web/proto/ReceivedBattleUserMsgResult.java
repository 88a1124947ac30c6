/*
 * Copies a pushed in-battle user message into public fields, turning the battle id and sender uid
 * into strings with String.valueOf while game id, message type and message id stay ints.
 */
package com.tencent.solromex.social.core.web.proto;

import solromex.Push;

public class ReceivedBattleUserMsgResult {

    public int gameId;
    public String battleId;
    public int msgType;
    public int msgId;
    public String sendUid;

    public ReceivedBattleUserMsgResult(Push.BattleUserMsgInfo pushInfo) {

        this.gameId = pushInfo.getGameId();
        this.battleId = String.valueOf(pushInfo.getBattleId());
        this.msgType = pushInfo.getMsgType();
        this.msgId = pushInfo.getMsgId();
        this.sendUid = String.valueOf(pushInfo.getSendUid());
    }
}
