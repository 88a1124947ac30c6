/*
 * Single-field event carrying a user id as a long, stored without checks.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

public class KaiheiInviteMsgSendEvent extends BaseEvent {
    public long mUserId;

    public KaiheiInviteMsgSendEvent(long uid) {
        mUserId = uid;
    }
}
