/*
 * Carries serialized ranking rise push bytes, decoding them on first access and keeping the
 * decoded message.
 */
package com.tencent.solromex.social.core.event.interprocess.game;

import com.tencent.solromex.log.Logger;

import solromex.Push;

import java.io.Serializable;

public class RankingRisePushInfoEvent implements Serializable {
    public byte[] bytes;
    /**
     * Transient, so a deserialized copy has only the bytes and decodes them again when first
     * asked.
     */
    transient private Push.RankingRisePushInfo rankingRisePushInfo;

    public RankingRisePushInfoEvent(byte[] bytes) {
        this.bytes = bytes;
    }

    public Push.RankingRisePushInfo getRankingRisePushInfo() {
        if (rankingRisePushInfo == null) {
            try {
                rankingRisePushInfo = Push.RankingRisePushInfo.parseFrom(bytes);
            } catch (Exception e) {
                // Nothing is cached on failure, so this call returns null and every later call
                // retries and logs again.
                Logger.e("RankingRisePushInfoEvent", "parse failed");
            }
        }
        return rankingRisePushInfo;
    }
}
