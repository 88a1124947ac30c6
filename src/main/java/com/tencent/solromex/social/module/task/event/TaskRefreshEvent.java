/*
 * Empty event extending BaseEvent that carries no data, only its type.
 */
package com.tencent.solromex.social.module.task.event;

import com.tencent.solromex.social.core.event.BaseEvent;

public class TaskRefreshEvent extends BaseEvent {

}
