/*
 * List of per-user volume entries.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.List;

public class GetVoiceChangeResult {
    public List<VoiceStatus> list;

    public static class VoiceStatus {
        public long uid;
        public long volume;

        /**
         * Volume starts at 1 for each new entry, so any other level must be set afterwards.
         */
        public VoiceStatus(long uid) {
            this.uid = uid;
            this.volume = 1;
        }
    }

    public GetVoiceChangeResult(List<VoiceStatus> list) {
        this.list = list;
    }


}
