/*
 * Lists recommended rooms in a RecyclerView and reports which items are currently on screen.
 * RoomAdapter turns each HomeListItem's type ordinal into a view type, creates a cloud game room
 * view or a chat room view for the two known types, and binds the item into it. getVisibleItems
 * reads the visible range from layoutManager and returns the matching items from the adapter, so
 * both fields must hold their objects before it is called.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.home.HomeListItem;

import java.util.ArrayList;
import java.util.List;

public class HomeEntertainmentRoomView extends LinearLayout {

    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    private RoomAdapter adapter;
    private LinearLayoutManager layoutManager;

    public List<HomeListItem> getVisibleItems() {
        // Both lookups return -1 (RecyclerView.NO_POSITION) when nothing is laid out. start is
        // clamped to 0, and a last of -1 ends the loop at once, giving an empty list. The item
        // count bound guards against a stale last position. Example: start 2, last 5 and 4 items
        // give positions 2 and 3.
        int start = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        List<HomeListItem> itemList = new ArrayList<>();
        for (int i = Math.max(0, start); i < adapter.getItemCount() && i <= last; i++) {
            itemList.add(adapter.getItem(i));
        }
        return itemList;
    }

    protected HomeEntertainmentRoomView() {
        super(null);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the room list and keeps creation and binding in step through the item type.
     */
    private static class RoomAdapter extends RecyclerView.Adapter {

        private ArrayList<HomeListItem> items;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindRoomItem(((ItemViewHolder) holder), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createRoomViewHolder(parent, viewType);
        }


        @NonNull
        public ItemViewHolder createRoomViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the ordinal from getItemViewType, so values()[viewType] recovers the
            // same enum constant.
            HomeListItem.ItemType itemType = HomeListItem.ItemType.values()[viewType];
            View itemView;
            switch (itemType) {
                case RECOMMEND_ROOM_CLOUD: {
                    itemView = new CloudGameRoomItemView(parent.getContext());
                    break;
                }
                case RECOMMEND_ROOM_CHAT: {
                    itemView = new ChatRoomItemView(parent.getContext());
                    break;
                }
                // Types without a case here, KAIHEI included, get a plain empty view, which is not
                // bound.
                default: {
                    itemView = new View(parent.getContext());
                    break;
                }
            }
            return new ItemViewHolder(itemView);
        }

        public void bindRoomItem(@NonNull ItemViewHolder holder, int position) {
            HomeListItem item = getItem(position);
            // The casts rely on createRoomViewHolder having made the matching class for the same
            // type. Any other type is left unbound, in step with the plain View created for it.
            switch (item.type) {
                case RECOMMEND_ROOM_CLOUD: {
                    CloudGameRoomItemView view = (CloudGameRoomItemView) holder.itemView;
                    view.bind(item);
                    break;
                }
                case RECOMMEND_ROOM_CHAT: {
                    ChatRoomItemView view = (ChatRoomItemView) holder.itemView;
                    view.bind(item);
                    break;
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Each type's ordinal is used as the view type, so holders are only reused for items
            // of the same type.
            return items.get(position).type.ordinal();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public HomeListItem getItem(int pos) {
            return items.get(pos);
        }
    }
}
