/*
 * Pairs a seat index with a KaiheiListManager room filter as its state.
 */
package com.tencent.solromex.social.module.team.model;

import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager;

public class TeamInfo {
    public int             seatIndex;
    public KaiheiListManager.RoomFilter seatState;
}
