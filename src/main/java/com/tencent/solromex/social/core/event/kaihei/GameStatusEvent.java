/*
 * Carries a boxed Boolean status, so it may be null as well as true or false.
 */
package com.tencent.solromex.social.core.event.kaihei;

/**
 * 游戏状态改变会发送此事件
 *
 * @see com.tencent.solromex.social.core.event.kaihei.GameStatusEvent#status status为true表示在游戏中，为false表示游戏结束
 */
public class GameStatusEvent {
    public Boolean status;

    public GameStatusEvent(Boolean status) {
        this.status = status;
    }
}
