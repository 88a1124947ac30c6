/*
 * Holds serialized voice switch bytes and lazily parses them, caching the resulting message.
 */
package com.tencent.solromex.social.core.event.interprocess.game;

import com.tencent.solromex.log.Logger;

import solromex.Battle;

import java.io.Serializable;

public class BattleVoiceSwitchEvent implements Serializable {
    public byte[] bytes;
    /**
     * Skipped by serialization; rebuilt from the bytes on the first getter call afterwards.
     */
    transient private Battle.CVoiceSwitchInfo switchInfo;

    public BattleVoiceSwitchEvent(byte[] bytes) {
        this.bytes = bytes;
    }

    public Battle.CVoiceSwitchInfo getSwitchInfo() {
        if (switchInfo == null) {
            try {
                switchInfo = Battle.CVoiceSwitchInfo.parseFrom(bytes);
            } catch (Exception e) {
                // Unparseable bytes make the getter return null, and each later call tries to
                // parse again.
                Logger.e("BattleVoiceSwitchEvent", "parse failed");
            }
        }
        return switchInfo;
    }
}
