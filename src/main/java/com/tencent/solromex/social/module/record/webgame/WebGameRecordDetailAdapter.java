/*
 * Lists web-game play records in a RecyclerView, one WebGameRecordSidebarItemView per
 * PlayerRecordEntry. setItems replaces the adapter's own list and redraws everything. Every holder
 * comes from createCardViewHolder, whatever the view type, which is why onBindViewHolder can cast
 * to the nested ViewHolder.
 */
package com.tencent.solromex.social.module.record.webgame;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.module.record.model.PlayerRecordEntry;
import com.tencent.solromex.social.module.record.view.card.WebGameRecordSidebarItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示网页游戏战绩记录
 */
public class WebGameRecordDetailAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list; setItems copies entries into it, so later changes to the caller's
     * list do not affect it.
     */
    private ArrayList<PlayerRecordEntry> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
        bindCardViewHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    public void setItems(List<PlayerRecordEntry> list) {
        items.clear();
        // A null or empty list leaves the adapter empty.
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    public ViewHolder createCardViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same sidebar item view.
        return new WebGameRecordDetailAdapter.ViewHolder(new WebGameRecordSidebarItemView(parent.getContext()));

    }

    public void bindCardViewHolder(@NonNull ViewHolder holder, int position) {
        holder.card.setWebGameRecordData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public WebGameRecordSidebarItemView card;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            // Only valid when itemView is a WebGameRecordSidebarItemView, as createCardViewHolder guarantees.
            card = (WebGameRecordSidebarItemView) itemView;

        }
    }
}
