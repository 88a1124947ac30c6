/*
 * Bundles a task reward's tap position, currency wallet and amount for posting as an event. All
 * four fields are public, and nothing in this class checks their values.
 */
package com.tencent.solromex.social.module.task.event;

import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 触发任务奖励事件
 *
 */
public class TaskRewardEvent extends BaseEvent {
    /**
     * 点击的X,Y坐标
     */
    public float rewardX, rewardY;

    /**
     * 当前任务获取的货币类型
     */
    public WalletModel wallet;

    /**
     * 当前任务获取的货币数量
     */
    public int rewardCount;

    /**
     * The wallet is stored by reference, so later changes to that model object are visible through
     * this event.
     */
    public TaskRewardEvent(float rewardX, float rewardY, WalletModel wallet, int rewardCount) {
        this.rewardX = rewardX;
        this.rewardY = rewardY;
        this.wallet = wallet;
        this.rewardCount = rewardCount;
    }
}
