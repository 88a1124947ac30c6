/*
 * Shows a list of user results as avatar cells, one per user, with an optional rank badge.
 * rankVisible picks the cell width: wideWidth with the badge shown, narrowWidth with it hidden.
 * The badge background differs for ranks below 4. Each bind rewrites the cell's width and right
 * margin, marks the current account's cell with a tag, and sets the avatar's user id.
 */
package com.tencent.solromex.social.module.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Common;

import java.util.List;

public class GameEndUserAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; setUsers only swaps it, so a notify call is needed for the list to
     * redraw.
     */
    private List<Common.CUserResult> users;
    private Context context;
    private boolean rankVisible;

    /**
     * Both widths are computed once when the adapter is built, truncating VitualDom.getPixel to
     * int.
     */
    private final int narrowWidth = (int) VitualDom.getPixel(37f);
    private final int wideWidth = (int) VitualDom.getPixel(50f);

    public GameEndUserAdapter(Context context, List<Common.CUserResult> models) {
        this.users = models;
        this.context = context;
    }

    public void setUsers(List<Common.CUserResult> users) {
        this.users = users;
    }

    public void setRankVisible(boolean rankVisible) {
        this.rankVisible = rankVisible;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_chat_anchor_room_game_end_item, parent, false);
        UserViewHolder holder = new UserViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates UserViewHolder, so this cast holds; it forwards to the
        // typed overload below.
        onBindViewHolder((UserViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        AvatarRoundImageView avatar;
        TextView myTag, rankText;
        FrameLayout root;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ariv_user);
            avatar.setClickJumpPersonalPage(true);
            avatar.setShowVip(false);
            avatar.setIsShowOfficial(false);
            myTag = itemView.findViewById(R.id.tv_is_my);
            rankText = itemView.findViewById(R.id.tv_rank);
            root = (FrameLayout) itemView;
        }
    }

    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        // These are the params produced by inflating against the parent; each branch below writes
        // both margin and width, so a recycled view never keeps values from another position.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
        if (position == users.size() - 1) {
            // Only the last cell gets a trailing margin of 15; with 5 users, that is position 4.
            layoutParams.rightMargin = (int) VitualDom.getPixel(15f);
        } else {
            layoutParams.rightMargin = 0;
        }
        if (rankVisible) {
            layoutParams.width = wideWidth;
            holder.rankText.setVisibility(View.VISIBLE);
            // Ranks below 4 cover 1 to 3 but also 0 or a negative value, and all of these get the
            // first background.
            if (this.users.get(position).getRank() < 4) {
                holder.rankText.setBackground(context.getResources().getDrawable(R.drawable.kaihei_biaoqian_paiming_hong));
            } else {
                holder.rankText.setBackground(context.getResources().getDrawable(R.drawable.kaihei_biaoqian_paiming_zi));
            }
            holder.rankText.setText(String.valueOf(this.users.get(position).getRank()));
        } else {
            // Hiding the badge also narrows the cell, so toggling rankVisible changes the width of
            // every bound item.
            layoutParams.width = narrowWidth;
            holder.rankText.setVisibility(View.GONE);
        }

        // The tag is shown only for the cell whose uid matches the current account's getUserId2;
        // every other cell hides it, clearing any state left by recycling.
        if (this.users.get(position).getUid() == AccountManager.getInstance().getUserId2()) {
            holder.myTag.setVisibility(View.VISIBLE);
        } else {
            holder.myTag.setVisibility(View.GONE);
        }
        holder.avatar.setUserId(this.users.get(position).getUid());
    }
}
