/*
 * Carries serialized battle user message bytes, parsing and caching them on first access.
 */
package com.tencent.solromex.social.core.event.interprocess.game;

import com.tencent.solromex.log.Logger;

import solromex.Push;

import java.io.Serializable;

public class BattleUserMsgInfoEvent implements Serializable {
    public byte[] bytes;
    /**
     * Transient, so only the bytes survive serialization; the cache starts null afterwards.
     */
    transient private Push.BattleUserMsgInfo battleUserMsgInfo;

    public BattleUserMsgInfoEvent(byte[] bytes) {
        this.bytes = bytes;
    }

    public Push.BattleUserMsgInfo getBattleUserMsgInfo() {
        if (battleUserMsgInfo == null) {
            try {
                battleUserMsgInfo = Push.BattleUserMsgInfo.parseFrom(bytes);
            } catch (Exception e) {
                // The cache stays null, so this call returns null and the next call parses again.
                Logger.e("BattleUserMsgInfoEvent", "parse failed");
            }
        }
        return battleUserMsgInfo;
    }
}
