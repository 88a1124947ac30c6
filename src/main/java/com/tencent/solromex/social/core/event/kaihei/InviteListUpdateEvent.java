/*
 * Has no constructor; the id field defaults to zero until assigned.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

public class InviteListUpdateEvent extends BaseEvent {
    public long id;//通告id
}
