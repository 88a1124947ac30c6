package com.tencent.solromex.social.module.news;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Tells the video comment page whether its input box should make room for the video controls.
 */
public class VideoVisibilityEvent extends BaseEvent {

    public boolean hideInputBox;

    public VideoVisibilityEvent(boolean hideInputBox) {
        this.hideInputBox = hideInputBox;
    }
}
