/*
 * Payload wrapping a list of per-user voice entries; each entry's constructor takes only a uid,
 * and volume starts at 1 until reassigned.
 */
package com.tencent.solromex.social.core.web.draw.proto;

import java.util.List;

public class GetVoiceChangeResult {
    public List<VoiceStatus> list;

    public GetVoiceChangeResult(List<VoiceStatus> list) {
        this.list = list;
    }

    public static class VoiceStatus {
        public long uid;
        public long volume = 1;

        public VoiceStatus(long uid) {
            this.uid = uid;
        }
    }
}
