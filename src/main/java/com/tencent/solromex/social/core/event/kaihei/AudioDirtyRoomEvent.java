/*
 * Event carrying one voice room id as a string, stored as given, including null.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

public class AudioDirtyRoomEvent extends BaseEvent {
    public String mVoiceRoomId;

    public AudioDirtyRoomEvent(String mVoiceRoomId) {
        this.mVoiceRoomId = mVoiceRoomId;
    }
}
