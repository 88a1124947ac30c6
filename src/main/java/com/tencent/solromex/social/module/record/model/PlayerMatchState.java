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

    /**
     * Row kinds of a match detail list: a camp header or a player of that camp; ranked matches
     * use their own pair.
     */
    public static final int TYPE_PLAYER = 2;
    public static final int TYPE_RANK_HEADER = 3;
    public static final int TYPE_RANK_PLAYER = 4;
    public static final int TYPE_CAMP_HEADER = 5;

    public int type;
    /** Whether the row belongs to the viewer's camp. */
    public boolean isMyCamp;
    public boolean expanded;
    public boolean enabled;
    /** Adapter position, written each time the row is bound. */
    public int position;
}
