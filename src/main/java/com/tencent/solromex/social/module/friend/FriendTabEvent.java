/*
 * Posts the index of a friend-page tab on the default EventBus, where subscribers to
 * FriendTabEvent receive it.
 */
package com.tencent.solromex.social.module.friend;

import de.greenrobot.event.EventBus;

public class FriendTabEvent {
    public int tab;//0关注，1圈子

    public static void post2(FriendTab tab) {
        FriendTabEvent event = new FriendTabEvent();
        // tab holds the enum ordinal, so reordering the enum changes the numbers subscribers
        // receive.
        event.tab = tab.ordinal();
        EventBus.getDefault().post(event);
    }

    public enum FriendTab {
        FOLLOW, //关注
        CIRCLE, //圈子
        NEWS //动态
    }
}
