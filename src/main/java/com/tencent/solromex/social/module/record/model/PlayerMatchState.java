package com.tencent.solromex.social.module.record.model;

import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;

/**
 * Unassigned, STATE_NONE is 0. These fields are not final, so they can be reassigned at runtime.
 */
public class PlayerMatchState {
    public static int STATE_NONE;
    public static int STATE_ONLINE = 1;
    public static int STATE_PLAYING = 2;
    public static int STATE_FINISHED = 3;

    public boolean isSelf;
    public GameMatchPlayerInfoModel playerInfo;
    public int level;
    public int heroId;
    public boolean isFriend;
    public boolean isSelected = false;
}
