/*
 * Event that names which of three pages, guide, login or main, is the source.
 */
package com.tencent.solromex.social.core.event;

public class MainUIFinishEvent extends BaseEvent{
    public enum Page {
        GuidePage,
        LoginPage,
        MainPage
    }

    public Page mSourcePage;

    public MainUIFinishEvent(Page sourcePage) {
        mSourcePage = sourcePage;
    }
}
