/*
 * Carries serialized exit push bytes across serialization and decodes them into the protobuf
 * message on first access.
 */
package com.tencent.solromex.social.core.event.interprocess.game;

import com.tencent.solromex.log.Logger;

import solromex.Push;

import java.io.Serializable;

public class UserExitLsGamePushInfoEvent implements Serializable {
    public byte[] bytes;
    /**
     * Transient, so it is dropped when serialized and rebuilt from the bytes by the getter
     * afterwards.
     */
    transient private Push.UserExitLsGamePushInfo userExitLsGamePushInfo;

    public UserExitLsGamePushInfoEvent(byte[] bytes) {
        this.bytes = bytes;
    }

    public Push.UserExitLsGamePushInfo getUserExitLsGamePushInfo() {
        if (userExitLsGamePushInfo == null) {
            try {
                userExitLsGamePushInfo = Push.UserExitLsGamePushInfo.parseFrom(bytes);
            } catch (Exception e) {
                // The cache stays null after a failure, so the getter returns null now and repeats
                // the parse and log next call.
                Logger.e("UserExitLsGamePushInfoEvent", "parse failed");
            }
        }
        return userExitLsGamePushInfo;
    }
}
