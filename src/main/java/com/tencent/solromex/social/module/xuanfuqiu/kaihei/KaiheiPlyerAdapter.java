/*
 * Shows a room's seats as a compact player row, keeping its own copy of the seat list plus match,
 * edit and room flags. Each seat's SeatType ordinal is its view type, which picks one of three
 * layouts: a player card, an invite slot or a closed slot. The constructor and setData both fill
 * the list and then recompute whether any seat holds the leader, and setData also rebinds the
 * whole list. Player cards show avatar, name, grade badge and a ready or host icon chosen by the
 * member's leader flag and playerStatus.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.kaihei.adapter.GameRoomPlayerRecyclerAdapter;
import com.tencent.solromex.social.module.kaihei.adapter.GameRoomPlayerViewHolder;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerListController;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

public class KaiheiPlyerAdapter extends GameRoomPlayerRecyclerAdapter{

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to the holder type that onCreateViewHolder gets from createPlayerViewHolder, then
        // binds through the overridable hook.
        bindPlayerViewHolder((GameRoomPlayerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayerViewHolder(parent, viewType);
    }

    /**
     * This class's own seat list; the constructor and setData copy entries into it instead of
     * keeping the caller's list, so later changes to that list don't reach it.
     */
    protected List<PlayerListController.Seat> players = new ArrayList<>();  //座位列表
    protected boolean isMatching = false;   //是否已经开始匹配
    protected boolean isEditable;   //是否可编辑
    private boolean isPrivateRoom;  //是否私有房间
    protected Common.RouteInfo routeInfo2;
    private int playerCount;

    /**
     * True when at least one seat's member is the leader; refreshOccupiedState recomputes it after
     * each fill of the seat list.
     */
    private boolean hasHostPlayer;  //是否拥有房主

    public KaiheiPlyerAdapter(Context context, List<PlayerListController.Seat> players, boolean isMatching, boolean isEditable, Common.RouteInfo routeInfo2, boolean isPrivateRoom, int playerCount) {
        super(context, players, isMatching, isEditable, routeInfo2, isPrivateRoom, playerCount);
        this.context = context;
        this.isMatching = isMatching;
        this.isEditable = isEditable;
        this.routeInfo2 = routeInfo2;
        this.isPrivateRoom = isPrivateRoom;
        this.playerCount = playerCount;

        // A null or empty input leaves the seat list empty.
        if (players != null && players.size() > 0) {
            this.players.addAll(players);
        }

        refreshOccupiedState();
    }


    /**
     * 设置数据
     */
    @Override
    public void setData(List<PlayerListController.Seat> players, boolean isMatching, boolean isEditable, int playerCount) {
        // Replaces the seats and the match, edit and count flags, then rebinds every row with
        // notifyDataSetChanged; routeInfo2 and isPrivateRoom keep their constructor values.
        this.isMatching = isMatching;
        this.isEditable = isEditable;
        this.playerCount = playerCount;
        this.players.clear();
        if (players != null && players.size() > 0) {
            this.players.addAll(players);
        }

        refreshOccupiedState();
        notifyDataSetChanged();
    }

    /**
     * 刷新房间占据状态
     */
    private void refreshOccupiedState() {
        // Stops at the first seat whose member is the leader; seats with no member are skipped,
        // and an empty list yields false.
        for (PlayerListController.Seat item : players) {
            if (item.member != null && item.member.isLeader) {
                hasHostPlayer = true;
                return;
            }
        }
        hasHostPlayer = false;
    }

    @Override
    public void setGameStarted(boolean isGamePlayIng) {
        isEditable = isGamePlayIng;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the seat's SeatType ordinal; createPlayerViewHolder and
        // bindPlayerViewHolder compare against the same ordinals, so both stay in step with the
        // enum's order.
        return players.get(position).type.ordinal();
    }

    @Override
    public GameRoomPlayerViewHolder createPlayerViewHolder(ViewGroup parent, int viewType) {
        View playerView = null;
        // Only PLAYER and the invite and closed types get a layout here.
        if (viewType == PlayerListController.Seat.SeatType.PLAYER.ordinal()) {
            playerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xfq_kaihei_player_user, null);
        } else if (viewType == PlayerListController.Seat.SeatType.INVITE.ordinal()
                || viewType == PlayerListController.Seat.SeatType.MANITO_INVITE.ordinal()
                || viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            playerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xfq_kaihei_player_add, null);
        } else if (viewType == PlayerListController.Seat.SeatType.CLOSED.ordinal()
                || viewType == PlayerListController.Seat.SeatType.MANITO_CLOSED.ordinal()
                || viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {
            playerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xfq_kaihei_player_empty, null);
        }
        return new GameRoomPlayerViewHolder(playerView, viewType);
    }

    @Override
    public void bindPlayerViewHolder(GameRoomPlayerViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        PlayerListController.Seat item = players.get(position);
        if (holder.itemView != null) {
            // The first row gets 15dp left padding and the others 5dp, all with 5dp top padding,
            // so the list starts further in from its edge.
            if (position == 0) {
                holder.itemView.setPadding(ViewUtils.dpToPx(15), ViewUtils.dpToPx(5), 0, 0);
            } else {
                holder.itemView.setPadding(ViewUtils.dpToPx(5), ViewUtils.dpToPx(5), 0, 0);
            }
        }

        if (itemViewType == PlayerListController.Seat.SeatType.PLAYER.ordinal()) {
            // This branch expects item.member and its userInfo to be non-null.
            holder.roleType = position;
            holder.avatarImage.setUserId(item.member.userRef.uid);

            holder.avatarImage.setShowVip(false);

            int grade = item.member.gradeLevel;
            holder.userNameText.setUserId(item.member.userRef.uid);
            // A negative gradeLevel hides the badge; zero or more loads the small grade image for
            // that level, with a transparent placeholder and error image.
            if (grade >= 0) {
                holder.gradeLevelImage.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadImage(holder.gradeLevelImage, CDNConstant.getSmobaGradeImgSmallUrl(grade), R.drawable.transparent, R.drawable.transparent, null);
            } else {
                holder.gradeLevelImage.setVisibility(View.GONE);
            }

            // Leaders never show the ready icon; their host icon uses the jinruyouxi drawable when
            // playerStatus is 3 and the fangzhu drawable otherwise.
            if (item.member.isLeader) {
                holder.readyIcon.setVisibility(View.GONE);
                holder.hostIcon.setVisibility(View.VISIBLE);
                if (item.member.state.playerStatus == 3) {
                    holder.hostIcon.setImageResource(R.drawable.kaihei_icon_jinruyouxi);
                } else {
                    holder.hostIcon.setImageResource(R.drawable.kaihei_dashenkaihei_icon_fangzhu);
                }
            } else {
                // Every branch sets both readyIcon and hostIcon visibility, so a recycled holder
                // keeps no icon from an earlier row: status 2 shows only the ready icon, status 3
                // shows only the host icon with the jinruyouxi drawable, and any other status
                // hides both.
                if (item.member.state.playerStatus == 2) {
                    holder.readyIcon.setVisibility(View.VISIBLE);
                    holder.hostIcon.setVisibility(View.GONE);
                } else if (item.member.state.playerStatus == 3) {
                    holder.hostIcon.setVisibility(View.VISIBLE);
                    holder.hostIcon.setImageResource(R.drawable.kaihei_icon_jinruyouxi);
                    holder.readyIcon.setVisibility(View.GONE);
                } else {
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.GONE);
                }
            }

            // The kick-out control and self default text are hidden on every player card.
            holder.kickoutImage.setVisibility(View.GONE);

            holder.selfDefaultText.setVisibility(View.GONE);
        } else if (itemViewType == PlayerListController.Seat.SeatType.INVITE.ordinal()
                || itemViewType == PlayerListController.Seat.SeatType.MANITO_INVITE.ordinal()
                || itemViewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            // Seats are labelled by their one-based number: position 2 passes 3 to Utils.numToText
            // and appends 号位.
            String roleName = Utils.numToText(position + 1);
            holder.inviteText.setText(roleName + "号位");
        } else if (itemViewType == PlayerListController.Seat.SeatType.CLOSED.ordinal()
                || itemViewType == PlayerListController.Seat.SeatType.MANITO_CLOSED.ordinal()
                || itemViewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {

        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public PlayerListController.Seat getItem(int position) {
        // Positions map one-to-one to seats, so getItem(position) matches the row bound at that
        // position.
        return players.get(position);
    }
}
