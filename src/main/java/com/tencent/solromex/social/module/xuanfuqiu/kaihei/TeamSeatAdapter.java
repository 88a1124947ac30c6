/*
 * Adapts the floating window's seat list for a RecyclerView. It keeps its own copy of the seats,
 * picks a layout per seat type, and binds either the player's avatar, name, grade badge and host
 * or ready marks, or a numbered invite label. Each row's view type is its seat type's ordinal, and
 * createSeatHolder and bindSeat both branch on that same value, so a type handled in one must be
 * handled in the other. updateData replaces the copy and redraws every row at once.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.kaihei.seat.SeatAdapter;
import com.tencent.solromex.social.module.kaihei.seat.SeatViewHolder;
import com.tencent.solromex.social.module.kaihei.ui.team.RoomSeatManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Common;
import solromex.Room;
import solromex.SmobaRoomConf;

import java.util.ArrayList;
import java.util.List;

public class TeamSeatAdapter extends SeatAdapter {

    /**
     * The adapter's own seat copy; the item count, view types and getSeat all read this list, not
     * the one given to the superclass.
     */
    protected List<RoomSeatManager.SeatInfo> seats2 = new ArrayList<>();
    protected boolean isLocked = false;
    protected Common.RouteInfo routeInfo2;
    protected SmobaRoomConf.SmobaRoomType roomType;

    private int seatCount;
    /**
     * True when any seated player is the local user; set by refreshReadyState.
     */
    private boolean hasReadyPlayer2;
    private boolean isRoomOwner;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSeat((SeatViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSeatHolder(parent, viewType);
    }

    public TeamSeatAdapter(Context context, List<RoomSeatManager.SeatInfo> seats, boolean isLocked, Room.RoomStatus status, Common.RouteInfo routeInfo, boolean isRoomOwner, int seatCount, SmobaRoomConf.SmobaRoomType roomType) {
        super(context, seats, isLocked, status, routeInfo, isRoomOwner, seatCount);
        this.context = context;
        this.isLocked = isLocked;
        this.routeInfo2 = routeInfo;
        this.isRoomOwner = isRoomOwner;
        this.seatCount = seatCount;
        this.roomType = roomType;
        // A null or empty list leaves seats2 empty, which gives zero rows.
        if (seats != null && seats.size() > 0)
            seats2.addAll(seats);

        refreshReadyState();
    }

    @Override
    public void updateData(List<RoomSeatManager.SeatInfo> newseats, boolean isLocked, boolean isGaming, int seatCount) {
        // Stores the new lock, game and count flags, then swaps the whole seat copy; the
        // full-dataset notify rebinds every row.
        this.isLocked = isLocked;
        this.isGaming = isGaming;
        this.seatCount = seatCount;
        seats2.clear();
        if (newseats != null && newseats.size() > 0)
            seats2.addAll(newseats);


        refreshReadyState();
        notifyDataSetChanged();
    }

    /**
     * Stops at the first seat whose player is the local user; seats with no player are skipped,
     * and an empty list yields false.
     */
    private void refreshReadyState() {

        for (RoomSeatManager.SeatInfo seatInfo : seats2) {
            if (seatInfo.player != null) {
                if (seatInfo.player.isSelf) {
                    hasReadyPlayer2 = true;
                    return;
                }
            }
        }
        hasReadyPlayer2 = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads seats2, so position must be within its size.
        return seats2.get(position).type.ordinal();
    }

    @Override
    public SeatViewHolder createSeatHolder(ViewGroup parent, int viewType) {

        View view = null;

        // Only PLAYER and the invite and closed types get a layout. For any other type, view stays
        // null and is passed to SeatViewHolder as is.
        if (viewType == RoomSeatManager.SeatInfo.SeatType.PLAYER.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xfq_kaihei_player_user, null);
        } else if (viewType == RoomSeatManager.SeatInfo.SeatType.INVITE.ordinal()
                || viewType == RoomSeatManager.SeatInfo.SeatType.MANITO_INVITE.ordinal()
                || viewType == RoomSeatManager.SeatInfo.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xfq_kaihei_player_add, null);
        } else if (viewType == RoomSeatManager.SeatInfo.SeatType.CLOSED.ordinal()
                || viewType == RoomSeatManager.SeatInfo.SeatType.MANITO_CLOSED.ordinal()
                || viewType == RoomSeatManager.SeatInfo.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xfq_kaihei_player_empty, null);
        }

        return new SeatViewHolder(view, viewType);
    }

    @Override
    public void bindSeat(final SeatViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        RoomSeatManager.SeatInfo seatInfo = seats2.get(position);

        if (holder.rootView != null) {
            // The first seat gets 15dp of left padding and the others 5dp, so the row starts with
            // a wider margin; all seats get 5dp on top.
            if (position == 0) {
                holder.rootView.setPadding(ViewUtils.dpToPx(15), ViewUtils.dpToPx(5), 0, 0);
            } else {
                holder.rootView.setPadding(ViewUtils.dpToPx(5), ViewUtils.dpToPx(5), 0, 0);
            }
        }

        if (viewType == RoomSeatManager.SeatInfo.SeatType.PLAYER.ordinal()) {

            int level = 0;
            holder.seatPosition = position;
            // Enabled seats are bound from the live player by uid, others from the stored user's
            // url, nick and grade, so seatInfo.user must be set for a disabled player seat.
            if (seatInfo.enabled) {
                holder.avatarImage.setUserId(seatInfo.player.userRef.uid);
                holder.userNameText.setUserId(seatInfo.player.userRef.uid);
                level = seatInfo.player.gradeLevel;
            } else {
                holder.avatarImage.setAvatarUrl(seatInfo.user.headUrl);
                holder.userNameText.setText(seatInfo.user.nick);
                level = seatInfo.user.gameGradeLevel;
            }

            holder.avatarImage.setShowVip(false);
            // A negative level hides the badge; 0 and above load the small grade image for that
            // level.
            if (level >= 0) {
                holder.gradeLevelImage.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadImage(holder.gradeLevelImage, CDNConstant.getSmobaGradeImgSmallUrl(level), R.drawable.transparent, R.drawable.transparent, null);
            } else {
                holder.gradeLevelImage.setVisibility(View.GONE);
            }

            // In expert rooms only the leader gets a mark, the host icon with whatever image it
            // already has, and ready state is never shown.
            if (roomType == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeExpert) {
                if (seatInfo.player.isLeader) {
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.GONE);
                }
            } else {
                if (seatInfo.player.isLeader) {
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.VISIBLE);
                    // playerStatus 3 swaps the leader's icon to the in-game image, except in quick
                    // rooms, where the plain host image stays.
                    if (seatInfo.player.state.playerStatus == 3 && roomType != SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick) {
                        holder.hostIcon.setImageResource(R.drawable.kaihei_biaoqian_yijinruyouxi);
                    } else {
                        holder.hostIcon.setImageResource(R.drawable.kaihei_biaoqian_fangzhu);
                    }
                } else if (roomType != SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick) {
                    // Non-leaders outside quick rooms: status 2 shows the ready icon, status 3
                    // shows the in-game image in the host slot, and any other status shows
                    // neither.
                    if (seatInfo.player.state.playerStatus == 2) {
                        holder.readyIcon.setVisibility(View.VISIBLE);
                        holder.hostIcon.setVisibility(View.GONE);
                    } else if (seatInfo.player.state.playerStatus == 3) {
                        holder.hostIcon.setVisibility(View.VISIBLE);
                        holder.hostIcon.setImageResource(R.drawable.kaihei_biaoqian_yijinruyouxi);
                        holder.readyIcon.setVisibility(View.GONE);
                    } else {
                        holder.readyIcon.setVisibility(View.GONE);
                        holder.hostIcon.setVisibility(View.GONE);
                    }
                } else {
                    // Quick rooms show no mark on non-leaders.
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.GONE);
                }
            }
            // Kick-out and the self placeholder text are always hidden in this view.
            holder.kickoutImage.setVisibility(View.GONE);

            holder.selfDefaultText.setVisibility(View.GONE);

        } else if (viewType == RoomSeatManager.SeatInfo.SeatType.INVITE.ordinal() || viewType == RoomSeatManager.SeatInfo.SeatType.MANITO_INVITE.ordinal() || viewType == RoomSeatManager.SeatInfo.SeatType.MANITO_WUJUN_INVITE.ordinal()) {

            // Seats are labelled from 1: position 2 is passed as 3 to numToText, then 号位 is
            // appended.
            String desc = Utils.numToText(position + 1);

            holder.inviteText.setText(desc + "号位");

        } else if (viewType == RoomSeatManager.SeatInfo.SeatType.CLOSED.ordinal() || viewType == RoomSeatManager.SeatInfo.SeatType.MANITO_CLOSED.ordinal()) {


        } else if (viewType == RoomSeatManager.SeatInfo.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {


        }
    }

    @Override
    public int getItemCount() {
        return seats2.size();
    }

    @Override
    public RoomSeatManager.SeatInfo getSeat(int position) {
        return seats2.get(position);
    }
}
