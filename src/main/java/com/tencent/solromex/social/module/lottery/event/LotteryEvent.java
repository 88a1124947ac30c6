package com.tencent.solromex.social.module.lottery.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Marker event: the lottery items changed and the lottery page refreshes them.
 */
public class LotteryEvent extends BaseEvent {
}
