package com.tencent.solromex.social.module.team.event;

import com.tencent.solromex.social.module.team.GameFilterFragment;

/**
 * Posted by GameFilterFragment when the user confirms the game filter sheet.
 */
public class GameFilterEvent {
    public final GameFilterFragment.FilterInfo filterInfo;

    public GameFilterEvent(GameFilterFragment.FilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }
}
