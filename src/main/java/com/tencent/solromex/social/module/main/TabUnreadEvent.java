/*
 * Event that sets a tab's unread badge through the default EventBus. postTabUnread sends showing
 * true with a count. postTabHidden sends showing false and 0, and Tabbar turns that into a count
 * of 0.
 */
package com.tencent.solromex.social.module.main;

import com.tencent.solromex.social.core.event.BaseEvent;
import com.tencent.solromex.social.module.main.view.Tabbar;

import de.greenrobot.event.EventBus;

public class TabUnreadEvent extends BaseEvent {

    public Tabbar.TabType tab;
    public int unreadCount;
    public boolean showing;

    public TabUnreadEvent(Tabbar.TabType tab, boolean showing, int unreadCount) {
        this.tab = tab;
        this.showing = showing;
        this.unreadCount = unreadCount;
    }

    public static void postTabUnread(Tabbar.TabType tab, int unreadCount) {
        EventBus.getDefault().post(new TabUnreadEvent(tab, true, unreadCount));
    }

    public static void postTabHidden(Tabbar.TabType tab) {
        EventBus.getDefault().post(new TabUnreadEvent(tab, false, 0));
    }

}
