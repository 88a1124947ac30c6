package com.tencent.solromex.social.module.team.event;

/**
 * Posted by KaiheiWallView each time its match wall is shown or hidden: the wall step after the
 * change and whether the wall is now shown.
 */
public class TeamMatchVisibilityEvent {
    public final int step;
    public final boolean show;

    public TeamMatchVisibilityEvent(int step, boolean show) {
        this.step = step;
        this.show = show;
    }
}
