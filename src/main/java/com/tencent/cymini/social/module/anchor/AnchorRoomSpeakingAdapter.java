/*
 * Shows a fixed row of seven voice-room seats followed by an online-member count, built from the
 * room's member list and the per-position open/closed state. updateSeats rebuilds the seat list,
 * drops emoji entries for users who have left and refreshes all eight rows. Binding turns each
 * row's view type into one of three layouts: occupied seat, open or closed empty seat, and member
 * count. showEmoji and setMemberNum refresh single rows, and emojiMap is shared between showEmoji,
 * updateSeats and the binding step that plays and then clears each emoji. Clicks report the tapped
 * position and seat state to the registered listener.
 */
package com.tencent.cymini.social.module.anchor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.anchor.AnchorRoomManager.Seat;
import com.tencent.cymini.social.module.anchor.emoji.EmojiLottieAnimationView;
import com.tencent.cymini.social.module.anchor.emoji.EmojiManager;
import com.tencent.cymini.social.module.common.GameRoomUtils;
import com.tencent.cymini.social.module.fm.SpeakingMicImageView;
import com.tencent.cymini.social.module.kaihei.ui.widget.MicWaveView;

import solromex.Chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class AnchorRoomSpeakingAdapter extends RecyclerView.Adapter {
    protected LayoutInflater inflater;
    /**
     * Filled only by updateSeats, with exactly seven entries after the first call, and empty
     * before it; row 7 (the member count) never has an entry here.
     */
    protected ArrayList<AnchorRoomManager.Seat> seats = new ArrayList<>();

    private int memberNum = 1;
    private OnSeatClickListener listener;

    /**
     * Pending emoji per user id; an entry stays until its animation ends on a bound row or until
     * updateSeats finds the user no longer in the member list.
     */
    private HashMap<Long, EmojiManager.EmojiInfo> emojiMap = new HashMap<>();

    public AnchorRoomSpeakingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    private boolean selfInRoom = false;
    private boolean gameStarted = false;
    private int roomMode;
    private boolean inGame;

    /**
     * The first element of members is taken as the host and kept in seat 0, and the rest are
     * ordered by seatComparator. Members are then handed out in that order to open positions,
     * while closed positions are skipped and take no one. Example: host H plus A and B with
     * position 1 closed gives H, closed, A, B, then three open empty seats. Any members beyond the
     * open positions are dropped.
     */
    public void updateSeats(@Nullable Collection<Seat> members, @Nullable Collection<Chat.SpeakingPosInfo> speakingPosInfos, boolean hasStart, int roomMode, boolean inGame) {
        seats.clear();
        selfInRoom = false;
        gameStarted = hasStart;
        this.roomMode = roomMode;
        this.inGame = inGame;
        ArrayList<Seat> memberCopy = new ArrayList<>();
        if (members != null && members.size() > 0) {
            memberCopy.addAll(members);
            for (Seat seat : members) {
                if (seat.userId == AccountManager.getInstance().getUid()) {
                    selfInRoom = true;
                }
            }
            // Removing and re-adding the host around the sort keeps the host first whatever its
            // ready state; this relies on the collection's iteration order putting the host first.
            Seat host = memberCopy.remove(0);
            Collections.sort(memberCopy, seatComparator);
            memberCopy.add(0, host);
        }
        //按麦位依次填充座位
        for (int i = 0; i < 7; i++) {
            Seat seat = new Seat();
            seat.position = i;
            boolean isClose = false;
            if (speakingPosInfos != null && speakingPosInfos.size() > 0) {
                for (Chat.SpeakingPosInfo posInfo : speakingPosInfos) {
                    if (posInfo.getPosId() == seat.position) {
                        // An open status of 1 marks the position as closed; a position with no
                        // matching entry stays open.
                        isClose = posInfo.getOpenStatus() == 1;
                        break;
                    }
                }
            }
            if (isClose) {
                seat.isEmpty = true;
                seat.status = 1;
            } else {
                // Every field is copied onto a fresh Seat so that its position follows the loop
                // index rather than the member's own value.
                if (memberCopy.size() > 0) {
                    Seat e = memberCopy.remove(0);
                    seat.isEmpty = false;
                    seat.userId = e.userId;
                    seat.userInfo = e.userInfo;
                    seat.isPresent = e.isPresent;
                    seat.voiceImage = e.voiceImage;
                    seat.micStatus = e.micStatus;
                    seat.voiceStatus = e.voiceStatus;
                    seat.extraInfo = e.extraInfo;
                    seat.readyStatus = e.readyStatus;
                    seat.gradeInfo = e.gradeInfo;
                    seat.readyOrder = e.readyOrder;
                    seat.afkStatus = e.afkStatus;
                } else {
                    seat.isEmpty = true;
                    seat.status = 0;
                }

            }
            seats.add(seat);
        }
        //删掉已不在房间的用户的表情
        ArrayList<Long> removeUserIds = new ArrayList<>();
        for (long userId : emojiMap.keySet()) {
            boolean inRoom = false;
            if (members != null && members.size() > 0) {
                for (Seat m : members) {
                    if (m.userId == userId) {
                        inRoom = true;
                        break;
                    }
                }
            }
            if (!inRoom) {
                removeUserIds.add(userId);
            }
        }
        for (Long userId : removeUserIds) {
            emojiMap.remove(userId);
        }
        // Covers all eight rows, the member-count row included.
        notifyItemRangeChanged(0, getItemCount());
    }

    public interface OnSeatClickListener {
        void onSeatClick(int pos, boolean isEmpty, int status, long userId);
    }

    /**
     * The emoji is stored even when the user has no seat, so it plays if that user is bound later,
     * unless updateSeats removes it first. Only the first seat with a matching id is refreshed.
     */
    public void showEmoji(long userId, EmojiManager.EmojiInfo emojiInfo) {
        emojiMap.put(userId, emojiInfo);
        int pos = -1;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).userId == userId) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Orders members by ready state: seats with readyStatus 0 go after any other status, and two
     * seats both at 1 are ordered by ascending readyOrder. Example: A(0), B(1, order 5), C(1,
     * order 2) sorts to C, B, A. Collections.sort is stable, so ties keep their incoming order.
     */
    private Comparator<Seat> seatComparator = new Comparator<Seat>() {
        @Override
        public int compare(Seat o1, Seat o2) {
            return compareSeats(o1, o2);
        }

        public int compareSeats(Seat o1, Seat o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            // Nulls sort after non-null seats.
            if (o1 == null && o2 != null) {
                return 1;
            }
            if (o1 != null && o2 == null) {
                return -1;
            }
            if (o1.readyStatus == o2.readyStatus) {
                if (o1.readyStatus == 1) {
                    if (o1.readyOrder > o2.readyOrder) {
                        return 1;
                    } else if (o1.readyOrder < o2.readyOrder) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } else {
                if (o1.readyStatus == 0) {
                    return 1;
                }
                if (o2.readyStatus == 0) {
                    return -1;
                }
                return 0;
            }
        }
    };

    /**
     * Row 7 is the member-count row, so only that row is redrawn.
     */
    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
        notifyItemChanged(7);
    }

    public void setOnSeatClickListener(AnchorRoomSpeakingAdapter.OnSeatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Types 2 and 3 share the empty-seat layout and differ only in the drawable bound later. The
     * same click listener is attached to every layout, the member-count row included.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_anchor_room_speaking, parent, false);
        } else if (viewType == 2 || viewType == 3) {
            view = inflater.inflate(R.layout.item_anchor_room_speaking_empty, parent, false);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.item_anchor_room_speaking_member_num, parent, false);

        }
        if (view != null) {
            view.setOnClickListener(itemClickListener);
        }
        return new ViewHolder(view);
    }

    /**
     * Each branch rewrites every view it uses, because holders are recycled between users and seat
     * states.
     */
    public void bindItemViewHolder(final ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            Seat sp = seats.get(position);
            final long userId = sp.userId;
            // Compared against the current host uid rather than seat 0, so the host mark follows
            // the manager's value.
            boolean isMaster = userId == AnchorRoomManager.getInstance().getHostUid();
            //有人时设置头像、麦克风和名字
            if (sp.isPresent) {
                holder.avatarImage.setUserId(userId);
                holder.micWaveView.setVisibility(View.VISIBLE);
                // Treated as muted only when both micStatus and voiceStatus are 0.
                boolean isMute = (sp.micStatus == 0 && sp.voiceStatus == 0);
                holder.micImage.setVisibility(View.VISIBLE);
                holder.micImage.updateMicState(userId, isMute);
                //游戏界面显示段位
                if (gameStarted && (sp.readyStatus == 1 || isMaster)) {
                    String title = "--";
                    if (sp.gradeInfo != null) {
                        title = GameRoomUtils.getGradeName(roomMode, sp.gradeInfo);
                        if ("未知段位".equals(title)) {
                            title = "--";
                        }
                    }
                    holder.nameText.setDefaultText(title);
                    // Passes -1 instead of the real id, as the absent branch does whenever it
                    // shows fixed text.
                    holder.nameText.setUserId(-1L);
                } else {
                    holder.nameText.setUserId(userId);
                }
            } else {
                holder.avatarImage.setUserId(-1L);
                holder.avatarImage.setImageResourceWithoutUrl(R.drawable.transparent);
                holder.avatarImage.setBackgroundResource(R.drawable.yulefangjian_touxiang_moren);
                // An absent host keeps the host label; any other absent member shows "--".
                holder.nameText.setDefaultText(userId == AnchorRoomManager.getInstance().getHostUid() ? "主持人" : "--");
                holder.nameText.setUserId(-1L);
                holder.micWaveView.setVisibility(View.GONE);
                holder.micImage.setVisibility(View.GONE);
            }
            //托管保护状态 显示
            if (sp.afkStatus == 1 && AnchorRoomManager.getInstance().isAfkProtectEnabled()) {
                holder.playerStatusImage.setImageResource(R.drawable.icon_kaihei_player_status_afk);
                holder.playerStatusImage.setVisibility(View.VISIBLE);
            } else {
                holder.playerStatusImage.setVisibility(View.GONE);
            }
            // The user id and voice image are stored on the wave view so code reading these tags
            // can tie voice-level updates to this seat.
            holder.micWaveView.setTag(R.id.voice_level, sp.userId);
            holder.micWaveView.setTag(R.id.voice_image, sp.voiceImage);
            if (gameStarted) {
                boolean isReady = sp.readyStatus == 1;
                // The in-game icon overrides the host and ready icons. A player who is neither
                // host nor ready still has the icon set, but it is hidden just below.
                if (inGame) {
                    holder.flagImage.setImageResource(R.drawable.kaihei_yulefangjian_icon_youxizhong);
                } else if (isMaster) {
                    holder.flagImage.setImageResource(R.drawable.kaihei_yulefanjian_icon_fangzhu);
                } else if (isReady) {
                    holder.flagImage.setImageResource(R.drawable.kaihei_yulefanjian_icon_zhunbei);
                }
                if (inGame) {
                    holder.readyCircleImage.setImageResource(R.drawable.kaihei_yulefangjian_touxiangkuang_youxi);
                } else {
                    holder.readyCircleImage.setImageResource(R.drawable.kaihei_yulefangjian_touxiangkuang_circle);
                }
                holder.flagImage.setVisibility((isMaster || isReady) ? View.VISIBLE : View.GONE);
                holder.readyCircleImage.setVisibility((isMaster || isReady) ? View.VISIBLE : View.GONE);
            } else {
                // Before the game starts only the host gets a flag, chosen by presence, and the
                // ready ring is always hidden.
                if (isMaster) {
                    holder.flagImage.setImageResource(sp.isPresent ? R.drawable.kaihei_yulefanjian_icon_fangzhu : R.drawable.kaihei_yulefangjian_touxiangkuang_fangzhu_likai);
                    holder.readyCircleImage.setImageResource(R.drawable.kaihei_yulefangjian_touxiangkuang_circle);
                }
                holder.flagImage.setVisibility(isMaster ? View.VISIBLE : View.GONE);
                holder.readyCircleImage.setVisibility(View.GONE);
            }
            //表情动画
            if (emojiMap.containsKey(userId)) {
                EmojiManager.EmojiInfo model = emojiMap.get(userId);
                // The listener is replaced on every bind so a recycled holder clears the emoji of
                // the user it now shows. Clearing the map entry at animation end stops a later
                // rebind from replaying it.
                holder.lottieView.setOnAnimationListener(new EmojiLottieAnimationView.OnAnimationListener() {
                    @Override
                    public void onEmojiAnimationEnd(int frame) {
                        emojiMap.remove(userId);
                        holder.aniEmojiBg.setVisibility(View.GONE);
                    }
                });
                holder.lottieView.playEmoji(model, 2700);
                if (EmojiManager.hasBackground(model.emojiId)) holder.aniEmojiBg.setVisibility(View.VISIBLE);
                else holder.aniEmojiBg.setVisibility(View.GONE);
            } else {
                // With no pending emoji, any animation left from a previous user on this recycled
                // holder is stopped.
                holder.lottieView.stopEmoji(false);
                holder.aniEmojiBg.setVisibility(View.GONE);
            }

        } else if (type == 2) {
            boolean isManager = AnchorRoomManager.getInstance().isManager();
            // Managers see the invite image on open seats; others see the default avatar.
            holder.anchorAvatar.setBackgroundResource(isManager ? R.drawable.yulefangjian_touxiang_yaoqing : R.drawable.yulefangjian_touxiang_moren);
            // Seat labels are one-based: position 3 reads "4号位".
            holder.emptyText.setText((position + 1) + "号位");
        } else if (type == 3) {
            holder.anchorAvatar.setBackgroundResource(R.drawable.yulefangjian_touxiang_guanbi);
            holder.emptyText.setText((position + 1) + "号位");
        } else if (type == 4) {
            holder.onlineMemberNumText.setText(String.valueOf(memberNum));
        }
        // The click listener reads this tag to know which row was tapped.
        holder.itemView.setTag(R.id.position_tag, position);

        if (type != 4) {
            holder.itemView.setTag(R.id.mic_wave_view, holder.micWaveView);
        }
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows at or past seats.size() report empty with status 0 and user 0. This covers the
            // member-count row and every row before the first updateSeats. For a real seat, status
            // is reported only when the seat is empty and is 0 otherwise.
            int pos = (int) v.getTag(R.id.position_tag);
            boolean isEmpty = pos >= seats.size() ? true : false;
            Seat seat = isEmpty ? null : seats.get(pos);
            if (listener != null) {
                listener.onSeatClick(pos, seat != null ? seat.isEmpty : isEmpty, seat != null ? (seat.isEmpty ? seat.status : 0) : 0, seat != null ? seat.userId : 0);
            }
        }
    };

    /**
     * One holder class serves all three layouts; findViewById returns null for views a layout
     * lacks, so each field is set only for the layouts that contain it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagImage;
        public ImageView readyCircleImage;
        public AvatarRoundImageView avatarImage;
        public AvatarTextView nameText;
        public SpeakingMicImageView micImage;
        public TextView emptyText;
        public TextView onlineMemberNumText;
        public MicWaveView micWaveView;
        public View anchorAvatar;
        public View aniEmojiBg;
        public EmojiLottieAnimationView lottieView;
        public ImageView playerStatusImage;

        public ViewHolder(View itemView) {
            super(itemView);
            flagImage = (ImageView) itemView.findViewById(R.id.room_player_flag_img);
            readyCircleImage = (ImageView) itemView.findViewById(R.id.room_player_ready_circle);
            avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
            micImage = (SpeakingMicImageView) itemView.findViewById(R.id.mic_image);
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            micWaveView = (MicWaveView) itemView.findViewById(R.id.mic_wave_view);
            anchorAvatar = itemView.findViewById(R.id.anchor_avatar);
            aniEmojiBg = itemView.findViewById(R.id.ani_emoji_bg);
            lottieView = (EmojiLottieAnimationView) itemView.findViewById(R.id.lottie);
            onlineMemberNumText = (TextView) itemView.findViewById(R.id.online_member_num_text);
            playerStatusImage = (ImageView) itemView.findViewById(R.id.item_player_status_img);
            if (lottieView != null) {
                lottieView.useHardwareAcceleration();
                // A repeat count of -1 equals ValueAnimator.INFINITE, so the emoji loops until
                // stopped.
                lottieView.setRepeatCount(-1);
                lottieView.setRepeatMode(ValueAnimator.RESTART);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (position == 7) {
            type = 4;
        } else {
            if (position >= seats.size()) {
                type = 2;
            } else {
                Seat s = seats.get(position);
                if (s.isEmpty) {
                    if (s.status == 1) {
                        type = 3;
                    } else {
                        type = 2;
                    }
                } else {
                    type = 1;
                }
            }
        }
        //type 1:有人 2:空位 3:关闭 4:在线人数
        return type;
    }

    @Override
    public int getItemCount() {
        // Always seven seats plus the member-count row, whatever the number of members.
        return 8;
    }

    /**
     * Returns the first seat index holding uid, or -1 when no seat matches or updateSeats has not
     * run yet.
     */
    public int findSeatPosition(long uid) {
        int pos = -1;
        if (seats != null && seats.size() > 0) {
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).userId == uid) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
