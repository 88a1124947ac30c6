/*
 * Event that carries a task jump link; UserTaskUtil.postTaskJump posts it through EventBus.
 */
package com.tencent.solromex.social.module.task.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 任务跳转
 *
 */
public class TaskJumpEvent extends BaseEvent {
    public String url;

    public TaskJumpEvent(String url){
        this.url = url;
    }
}
