package com.tencent.solromex.social.module.task.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Posted the first time the user opens the check-in task page.
 */
public class TaskFirstEnterEvent extends BaseEvent {
}
