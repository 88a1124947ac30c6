package com.tencent.solromex.social.module.home.online;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;

/**
 * Opens the list of friends playing now (FriendsPlayingFragment) from the entrances that show
 * online players: the chat tab's entrance row, the home "more" button and the home banner. The
 * list is one page, so the tab and source a caller names do not change what opens.
 */
public class OnlineListNavigator {

    public enum Tab {
        MESSAGE_TAB
    }

    public enum Source {
        HOME_MORE
    }

    public enum EntranceSource {
        HOME_BANNER
    }

    public static final OnlineListNavigator navigator = new OnlineListNavigator();

    public void open(BaseFragmentActivity activity, Tab tab, int tabId) {
        start(activity);
    }

    public static void open(BaseFragmentActivity activity, Source source) {
        start(activity);
    }

    public static void launch(BaseFragmentActivity activity, EntranceSource source, int tabId) {
        start(activity);
    }

    private static void start(BaseFragmentActivity activity) {
        if (activity != null) {
            FriendsPlayingFragment.start(activity);
        }
    }
}
