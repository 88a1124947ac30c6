/*
 * Feeds a list of PlayerRecordEntry items to a RecyclerView, choosing per position between a
 * sidebar item view and a no-record detail card. setItems replaces the list and refreshes every
 * row. setShowEmpty decides whether entries lacking a record get the no-record card, and it
 * triggers no refresh of its own.
 */
package com.tencent.solromex.social.module.record.webgame;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.record.view.card.WebGameNoRecordDetailCard;
import com.tencent.solromex.social.module.record.view.card.WebGameRecordSidebarItemView;
import com.tencent.solromex.social.module.record.model.PlayerRecordEntry;

import java.util.ArrayList;
import java.util.List;

public class WebGameRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PlayerRecordEntry> items = new ArrayList<>();
    private boolean showEmptyRecords = false;

    /**
     * Copies into the adapter's own list, so later changes to newItems don't reach it; null or
     * empty input leaves the list empty.
     */
    public void setItems(List<PlayerRecordEntry> newItems) {
        this.items.clear();

        if (newItems != null && !newItems.isEmpty()) {
            items.addAll(newItems);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than the sidebar constant builds the no-record card.
        if (viewType == WEB_GAME_RECORD_SIDEBAR_ITEM) {
            WebGameRecordSidebarItemView itemView = new WebGameRecordSidebarItemView(parent.getContext());
            return new SidebarHolder(itemView);
        } else {
            WebGameNoRecordDetailCard itemView = new WebGameNoRecordDetailCard(parent.getContext());
            return new NormalHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class picked in onCreateViewHolder decides which view receives the entry.
        if (holder instanceof SidebarHolder) {
            ((SidebarHolder) holder).view.setWebGameRecordData(items.get(position));
        } else {
            ((NormalHolder) holder).view.setWebGameRecordData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the itemView already cast, so binding needs no further casts.
     */
    private static class NormalHolder extends RecyclerView.ViewHolder {
        private WebGameNoRecordDetailCard view;

        private NormalHolder(View itemView) {
            super(itemView);
            this.view = (WebGameNoRecordDetailCard) itemView;
        }
    }

    private static class SidebarHolder extends RecyclerView.ViewHolder {
        private WebGameRecordSidebarItemView view;

        private SidebarHolder(@NonNull View itemView) {
            super(itemView);
            this.view = (WebGameRecordSidebarItemView) itemView;
        }
    }

    /****************** 抽屉侧边栏 *********************/
    public static final int WEB_GAME_RECORD_SIDEBAR_ITEM = 0x111;
    /**
     * Returned for an entry with no record when showEmptyRecords is true; onCreateViewHolder turns
     * it into the no-record card.
     */
    public static final int WEB_GAME_RECORD_NEW_ITEM = 0x222;

    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return WEB_GAME_RECORD_SIDEBAR_ITEM;
        }
        // Entries without a record get their own card only when empty records are shown
        return items.get(position).webRecord == null && showEmptyRecords ? WEB_GAME_RECORD_NEW_ITEM : WEB_GAME_RECORD_SIDEBAR_ITEM;
    }

    /**
     * With the default false, every entry uses the sidebar item view.
     */
    public void setShowEmpty(boolean showEmpty) {
        this.showEmptyRecords = showEmpty;
    }
}
