/*
 * Carries a float x and y position, both public fields set by the constructor.
 */
package com.tencent.solromex.social.module.task.event;

import com.tencent.solromex.social.core.event.BaseEvent;

public class TaskRewardFlyEvent extends BaseEvent {
    public float posX;
    public float posY;
    public TaskRewardFlyEvent(float posX,float posY) {
        this.posX = posX;
        this.posY = posY;
    }
}
