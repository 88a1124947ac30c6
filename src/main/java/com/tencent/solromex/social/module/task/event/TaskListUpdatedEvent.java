package com.tencent.solromex.social.module.task.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 通知任务系统刷新界面
 */
public class TaskListUpdatedEvent extends BaseEvent {
}
