package com.tencent.solromex.social.module.main;

import com.tencent.solromex.social.core.event.BaseEvent;

import de.greenrobot.event.EventBus;

/**
 * Posted on the default EventBus when the content of a main page changed and its lists should be
 * redrawn.
 */
public class MainPageEvent extends BaseEvent {

    public boolean refresh = false;

    public MainPageEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public static void post(boolean refresh) {
        EventBus.getDefault().post(new MainPageEvent(refresh));
    }
}
