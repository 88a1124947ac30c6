/*
 * A horizontal RecyclerView whose adapter reads the games list directly. refresh rebuilds that
 * list from HomeDataManager's cloud 1v1 item and then reports a full data change. Until the first
 * refresh, the list is empty and the row shows nothing.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.home.Cloud1v1Item;
import com.tencent.solromex.social.module.home.HomeDataManager;

import java.util.ArrayList;
import java.util.List;

import solromex.Common;

/**
 * The home row of cloud 1v1 games: one horizontal line of game cards from the home data's
 * 1v1 game list, read again on every refresh.
 */
public class SingleBattleGameListView extends RecyclerView {

    /**
     * Cleared and refilled in place, never replaced, so the adapter always reads the current
     * contents.
     */
    private final List<Common.HomeGameInfo> games = new ArrayList<>();

    public SingleBattleGameListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new GamesAdapter());
    }

    public void refresh() {
        // Cleared first, so a missing item or missing game info leaves the row empty instead of
        // showing the previous games.
        games.clear();
        Cloud1v1Item cloud1v1Item = HomeDataManager.getInstance().getCloud1v1Info();
        if (cloud1v1Item != null && cloud1v1Item.gameInfo != null) {
            games.addAll(cloud1v1Item.gameInfo.getGameListList());
        }
        getAdapter().notifyDataSetChanged();
    }

    private class GamesAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass. Each holder wraps a new
            // GameCardView.
            return new ViewHolder(new GameCardView(parent.getContext())) {};
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((GameCardView) holder.itemView).bind(games.get(position));
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }
}
