package com.tencent.solromex.social.module.resource;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 签到刷新
 */
public class CheckInEvent extends BaseEvent {
}
