/*
 * Binds the list of friends playing now into one horizontal row of HomeOnlineFriendItemView cells.
 * The adapter reads both the count and each entry straight from the message held in the field, so
 * setFriendsPlaying only has to swap that message and redraw.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.home.online.HomeOnlineFriendItemView;

import solromex.RoomProxy;

/**
 * The home row of friends playing now: one horizontal line of friend cells, replaced whenever
 * new data is set.
 */
public class FriendsPlayingView extends RecyclerView {

    /**
     * Starts as an empty message, so the row reports zero items before any data arrives.
     */
    private RoomProxy.FriendsPlaying friendsPlaying = RoomProxy.FriendsPlaying.newBuilder().build();

    public FriendsPlayingView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new FriendsAdapter());
    }

    public void setFriendsPlaying(RoomProxy.FriendsPlaying friendsPlaying) {
        // A null argument becomes an empty message, so the adapter never needs a null check. Every
        // cell is rebound because nothing is diffed.
        this.friendsPlaying = friendsPlaying != null ? friendsPlaying : RoomProxy.FriendsPlaying.newBuilder().build();
        getAdapter().notifyDataSetChanged();
    }

    private class FriendsAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(new HomeOnlineFriendItemView(parent.getContext(), R.layout.view_home_online_friend_item_second)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((HomeOnlineFriendItemView) holder.itemView).bindInfo(friendsPlaying.getFriendsPlayingList(position));
        }

        @Override
        public int getItemCount() {
            return friendsPlaying.getFriendsPlayingListCount();
        }
    }
}
