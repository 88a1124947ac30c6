/*
 * Holds serialized battle-result bytes and decodes them lazily on first getter call, caching the
 * parsed message.
 */
package com.tencent.solromex.social.core.event.interprocess.game;

import com.tencent.solromex.log.Logger;

import solromex.Push;

import java.io.Serializable;

public class BattleResultInfoEvent implements Serializable {
    public byte[] bytes;
    /**
     * Transient, so only the bytes cross serialization and the cache starts null again afterwards.
     */
    transient private Push.BattleResultInfo battleResultInfo;

    public BattleResultInfoEvent(byte[] bytes) {
        this.bytes = bytes;
    }

    public Push.BattleResultInfo getBattleResultInfo() {
        if (battleResultInfo == null) {
            try {
                battleResultInfo = Push.BattleResultInfo.parseFrom(bytes);
            } catch (Exception e) {
                // Failure leaves the cache null, so the getter returns null and retries the parse
                // on the next call.
                Logger.e("BattleResultInfoEvent", "parse failed");
            }
        }
        return battleResultInfo;
    }
}
