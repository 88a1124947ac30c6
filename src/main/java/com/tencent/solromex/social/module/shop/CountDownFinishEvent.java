package com.tencent.solromex.social.module.shop;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Posted when a shop count-down reaches zero.
 */
public class CountDownFinishEvent extends BaseEvent {
}
