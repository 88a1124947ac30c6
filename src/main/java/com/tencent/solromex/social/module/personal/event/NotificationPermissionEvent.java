package com.tencent.solromex.social.module.personal.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Posted when the user comes back from the system notification permission page; subscribers read
 * the permission again.
 */
public class NotificationPermissionEvent extends BaseEvent {

}
