/*
 * Event that carries a single visibility flag; postVisible wraps the flag in a new event and posts
 * it on the default EventBus.
 */
package com.tencent.solromex.social.module.main;

import com.tencent.solromex.social.core.event.BaseEvent;

import de.greenrobot.event.EventBus;

public class MainVisibleEvent extends BaseEvent {

    public boolean visible = false;

    public MainVisibleEvent(boolean visible) {
        this.visible = visible;
    }


    public static void postVisible(boolean visible){
        EventBus.getDefault().post(new MainVisibleEvent(visible));
    }

}
