/*
 * Fieldless EventBus signal posted after a group notice update succeeds.
 */
package com.tencent.solromex.social.module.homepage.chat;

import com.tencent.solromex.social.core.event.BaseEvent;

public class ChatNoticeUpdateEvent extends BaseEvent {
}
