/*
 * Supplies a seat manager whose adapter is a TeamSeatAdapter built from the state inherited from
 * RoomSeatManager. It keeps that adapter so callers can reach it by its team-specific type, while
 * the constructor only forwards its arguments to the superclass.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.kaihei.seat.SeatAdapter;
import com.tencent.solromex.social.module.kaihei.ui.team.RoomSeatManager;

import java.util.List;

public class XuanfuKaiheiTeamPanel extends RoomSeatManager {
    /**
     * Set only by createAdapter, so it stays null and getTeamSeatAdapter returns null until that
     * method has run.
     */
    TeamSeatAdapter adapter3;
    public XuanfuKaiheiTeamPanel(Context context, RecyclerView teamMemberListView, int currentRows, boolean teamMemberListViewMeasured) {
        super(context, teamMemberListView, currentRows, teamMemberListViewMeasured);
    }

    @Override
    public SeatAdapter createAdapter(List<SeatInfo> seats) {
        // Each call replaces the stored adapter, so getTeamSeatAdapter always returns the most
        // recently created one.
        adapter3 = new TeamSeatAdapter(context, seats, isFull, roomStatus, routeInfo,
                isManitoMode, roomMode, roomType);
        return adapter3;
    }

    public TeamSeatAdapter getTeamSeatAdapter() {
        return adapter3;
    }
}
