package com.tencent.solromex.social.module.personal.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Marker event for a change of the notification settings; subscribers read the notification
 * permission again.
 */
public class NotificationSettingEvent extends BaseEvent {

}
