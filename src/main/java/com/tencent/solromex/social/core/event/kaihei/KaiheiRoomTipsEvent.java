/*
 * Carries a single tip string, stored as given, null included.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

public class KaiheiRoomTipsEvent extends BaseEvent {
    public String tipString;

    public KaiheiRoomTipsEvent(String tipString) {
        this.tipString = tipString;
    }
}
