package com.tencent.solromex.social.module.record.model;

import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;

/**
 * One row of a match detail list: a camp header or a player of that camp. Ranked and special
 * matches use their own row types.
 */
public class CombatRecordItem {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_PLAYER = 2;
    public static final int TYPE_RANKED_HEADER = 3;
    public static final int TYPE_RANKED_PLAYER = 4;
    public static final int TYPE_CAMP_HEADER = 5;
    public static final int TYPE_SPECIAL_CAMP_HEADER = 6;
    public static final int TYPE_SPECIAL_PLAYER = 7;

    public int type;

    /** The player of the row; for a header, the first player of the camp (may be null). */
    public GameMatchPlayerInfoModel player;

    /** Whether the row belongs to the viewer's camp. */
    public boolean ours;
    public boolean selfCamp;

    public boolean expanded;
    public boolean collapsed;
    public boolean enabled;
    public boolean first;

    /** Adapter position, written each time the row is bound. */
    public int position;
}
