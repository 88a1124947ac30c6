package com.tencent.solromex.social.module.team.model;

import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;

/**
 * Pairs a seat index with the room filter state used for that seat.
 */
public class TeamInfo {
    public int             seatIndex;
    public KaiheiDataManager.RoomFilter seatState;
}
