/*
 * EventBus event that Outbox.finish posts when a task does not succeed, carrying the finished
 * model so subscribers can tell which request failed.
 */
package com.tencent.solromex.social.core.outbox;

import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel;
import com.tencent.solromex.social.core.event.BaseEvent;

public class OutboxRequestErrorEvent extends BaseEvent {
    public OutboxInfoModel outboxTaskModel;

    public OutboxRequestErrorEvent(OutboxInfoModel outboxTaskModel) {
        this.outboxTaskModel = outboxTaskModel;
    }
}
