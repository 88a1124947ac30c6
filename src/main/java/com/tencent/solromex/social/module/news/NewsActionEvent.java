package com.tencent.solromex.social.module.news;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * An action taken on a news item elsewhere: actionType is an ActionType ordinal, targetId the
 * video id (Video) or the docid (GM) of the item to remove.
 */
public class NewsActionEvent extends BaseEvent {

    public enum ActionType {
        Video,
        GM
    }

    public int actionType;
    public String targetId;

    public NewsActionEvent(ActionType actionType, String targetId) {
        this.actionType = actionType.ordinal();
        this.targetId = targetId;
    }
}
