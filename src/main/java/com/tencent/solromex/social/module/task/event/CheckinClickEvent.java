/*
 * Empty marker type with no fields, and it does not extend BaseEvent.
 */
package com.tencent.solromex.social.module.task.event;

public class CheckinClickEvent {
}
