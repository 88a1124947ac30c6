/*
 * Carries a tab, a visibility flag and a state through EventBus; the two static helpers post
 * either a show event with state -1 or a hide event with state 0 for one tab.
 */
package com.tencent.solromex.social.module.main;

import com.tencent.solromex.social.core.event.BaseEvent;
import com.tencent.solromex.social.module.main.view.Tabbar;

import de.greenrobot.event.EventBus;

public class MainTabEvent extends BaseEvent {

    public Tabbar.TabType tab;
    public boolean visible;

    /**
     * showTab always sets -1 and hideTab always sets 0; any other value comes only from calling
     * the constructor directly.
     */
    public int state;

    public MainTabEvent(Tabbar.TabType tab, boolean visible, int state) {
        this.tab = tab;
        this.visible = visible;
        this.state = state;
    }

    public static void showTab(Tabbar.TabType tab) {
        EventBus.getDefault().post(new MainTabEvent(tab, true, -1));
    }

    public static void hideTab(Tabbar.TabType tab) {
        EventBus.getDefault().post(new MainTabEvent(tab, false, 0));
    }
}
